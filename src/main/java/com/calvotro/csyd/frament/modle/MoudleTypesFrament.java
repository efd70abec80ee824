/*
 * Loads the video templates of one category and shows them in a two-column staggered grid. The
 * category is picked by an index into a TemplateVo list passed in the fragment arguments.
 * onActivityCreated sends the first request. Each later LOAD_MORE notification either resets the
 * offset to 0 or moves it on by 8, then requests again. The xUtils callback stores the parsed JSON
 * in typeInfoData and, on code 1, posts message 12345678. The handler reads that field on the main
 * thread and creates, replaces or appends to the adapter. page, isfromother and moudleAdapter are
 * shared by all three steps.
 */
package com.calvotro.csyd.frament.modle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.index.TemplateVo;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.interf.ModleCallBack;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.view.ChildViewPager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoudleTypesFrament extends Fragment implements View.OnClickListener, NotificationListener {
    private View view;
    public static ChildViewPager viewPager;
    private MoudleAdapter moudleAdapter;
    private LoadingDialog dialog;
    /**
     * An offset counted in items, not a page number. It starts at 0 and grows by 8 for each
     * load-more. A failed load-more takes it back by 8, so 16 becomes 24 on the next load-more and
     * returns to 16 if that request fails.
     */
    private int page = 0;
    private List<TemplateVo> datalist;
    private ReceivedData.TypeInfoData typeInfoData;
    private List<CmsVideoTemplateVO> cmsVideoTemplateVOS;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshview;
    /**
     * True while the pending request is a load-more. On failure it picks stopLoadMore over
     * stopRefresh, and in the handler it picks append over replace. The handler clears it once it
     * has scheduled an append.
     */
    private boolean isfromother = false;
    private int position;
    private Callback.Cancelable cancelable;
    /**
     * Stores the index and the list under the keys "poisition" and "data", which onActivityCreated
     * reads back with the same spelling. The cast throws unless the list is Serializable.
     */
    public static MoudleTypesFrament getInstanse(int position, List<TemplateVo> datalist) {
        MoudleTypesFrament mtFragment = new MoudleTypesFrament();
        Bundle bundle = new Bundle();
        bundle.putInt("poisition", position);
        bundle.putSerializable("data", (Serializable) datalist);
        mtFragment.setArguments(bundle);
        return mtFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again when the fragment's view is
        // recreated, so the same RecyclerView is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.pager_new, container, false);
        }
        //初始化
        NotificationCenter.defaultCenter.addListener(NotificationKey.LOAD_MORE, this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("poisition");
            datalist = (List<TemplateVo>) getArguments().getSerializable("data");

        }
        // With this second registration onNotification receives two keys and must filter them.
        // onDestroy removes this listener.
        NotificationCenter.defaultCenter.addListener(NotificationKey.MOUDLE_TYPE, this);
        //初始化
        init(view);
        // Needs arguments holding a non-null list with an entry at position, or this throws. A new
        // fragment asks from offset 0.
        sendReqTemplateData(datalist.get(position).getType() + "");
    }


    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * 根据分类ID和限制获得该分类下的视频
     *
     * @param typeid
     */
    private void sendReqTemplateData(String typeid) {
        // The offset is the current page value and the limit of 8 matches the step by which page
        // moves. The Cancelable is kept so onDestroy can stop the request.
        RequestParams params = new RequestParams(SeverUrl.APP_TYPEID_URL);
        params.addBodyParameter("typeId", typeid);
        params.addBodyParameter("offset", page + "");
        params.addBodyParameter("limit", 8 + "");
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                Gson gson = new Gson();
                // The response is kept in a field instead of the message, so the handler uses
                // whichever response was stored last. The what value must match the case in
                // handleMessage.
                typeInfoData = gson.fromJson(result, ReceivedData.TypeInfoData.class);
                // Only a response with code 1 reaches the handler. Any other code stops the
                // refresh view.
                if (typeInfoData.code == 1) {
                    Message msg = new Message();
                    msg.what = 12345678;
                    handler.sendMessage(msg);
                } else if (isfromother) {
                    MyApplication.getInstance().getxRefreshView().stopLoadMore(false);
                } else {
                    MyApplication.getInstance().getxRefreshView().stopRefresh(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isfromother) {
                    // Undoes the advance made in onNotification, so the next load-more asks for
                    // the same offset again.
                    page -= 8;
                    MyApplication.getInstance().getxRefreshView().stopLoadMore(false);
                } else {
                    MyApplication.getInstance().getxRefreshView().stopRefresh(false);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
        // Stops the pending request and drops every queued message and runnable, including a
        // delayed append, so none of them runs after destruction.
        if (cancelable != null) {
            cancelable.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isfirstLine = false;
    @Override
    public boolean onNotification(Notification notification) {
        // Only LOAD_MORE pages the home tabs; MOUDLE_TYPE (the category browser's sort) is ignored.
        if (!notification.key.equals(NotificationKey.LOAD_MORE)) return true;
        // An arg1 of 0 is a fresh load: the offset goes back to 0 and the adapter is dropped so
        // the handler builds a new one. Any other value is a load-more that moves the offset on,
        // for example from 0 to 8.
        int postion = notification.arg1;
            if (postion == 0) {
                page = 0;
                moudleAdapter = null;
                isfromother = false;
            } else {
                page += 8;
                isfromother = true;
            }
        if (notification.key.equals(NotificationKey.LOAD_MORE)) {
            sendReqTemplateData(datalist.get(position).getType() + "");
            Log.e("--old position--", position + "");
        }
        return true;
    }
    /**
     * 数据加载更新UI
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12345678:
                    // Takes the list parsed most recently in onSuccess.
                    cmsVideoTemplateVOS = typeInfoData.data;
                    // A layout manager is set only when the list has none yet.
                    if (recyclerView.getLayoutManager() == null) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    }
                    // A null or empty list leaves the current adapter and rows as they are. It
                    // only re-enables pull refresh and stops load-more.
                    if (cmsVideoTemplateVOS != null && cmsVideoTemplateVOS.size() > 0 && !cmsVideoTemplateVOS.equals("[]")) {
                        // On the first result, or the first after a reset to offset 0, a new
                        // adapter is built on this list and set on the grid.
                        if (moudleAdapter == null) {
                            moudleAdapter = new MoudleAdapter(MyApplication.getInstance(), cmsVideoTemplateVOS);
                            recyclerView.setAdapter(moudleAdapter);
                        } else {
                            MyApplication.getInstance().getxRefreshView().setPullRefreshEnable(true);
                            MyApplication.getInstance().getxRefreshView().stopLoadMore();
                            if (isfromother) {
                                // The adapter and list go into final locals, so the append that
                                // runs 900 ms later uses these exact objects. This holds even if a
                                // reset nulls moudleAdapter or a newer response replaces
                                // cmsVideoTemplateVOS in the meantime.
                                final MoudleAdapter adapter = moudleAdapter;
                                final List<CmsVideoTemplateVO> items = cmsVideoTemplateVOS;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addItems(items);
                                    }
                                }, 900);
                                isfromother = false;
                            } else {
                                // When this is not a load-more and an adapter already exists, the
                                // old adapter is replaced rather than appended to.
                                moudleAdapter = new MoudleAdapter(MyApplication.getInstance(), cmsVideoTemplateVOS);
                                recyclerView.setAdapter(moudleAdapter);
                                moudleAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        MyApplication.getInstance().getxRefreshView().setPullRefreshEnable(true);
                        MyApplication.getInstance().getxRefreshView().stopLoadMore();
                    }
                    //条目点击
                    isfirstLine = true;
                    // The click callback is set again after every handled response, so a newly
                    // built adapter also gets it. Tapping an item opens video playback for that
                    // template.
                    if (moudleAdapter != null) {
                        moudleAdapter.setModleCallBackListener(new ModleCallBack() {
                            @Override
                            public void OnItemClick(CmsVideoTemplateVO cvtv) {
                                JumpPlayVideo.startActivity(getContext(), cvtv);
                            }
                        });
                    }
                    break;
            }
        }
    };
}
