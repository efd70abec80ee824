/*
 * Shows the video templates of one category in a two-column staggered grid on one pager page.
 * getInstanse stores the page position and the category list as arguments. onActivityCreated reads
 * them back, subscribes to NotificationKey.MOUDLE_TYPE, finds the views and sends the first
 * request. initData asks for the templates of the category at that position using the sort
 * settings in Cut_SDK. A reply with code 1 goes through typeInfoData and the handler, which
 * rebuilds the adapter. A pull-down refresh or a MOUDLE_TYPE notification calls initData again,
 * and onDestroy removes the listener.
 */
package com.calvotro.csyd.frament.modle;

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
import com.calvotro.csyd.bean.typeforsearch.CmsCategory;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.ModleCallBack;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.utils.LoadingUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoudleTypeFrament extends Fragment implements View.OnClickListener ,NotificationListener {
    private RecyclerView recyclerView;
    private int position;
    private XRefreshView xRefreshview;
    private MoudleAdapter moudleAdapter;
    private ReceivedData.TypeInfoData typeInfoData;
    private List<CmsCategory> datalist;


    private LoadingDialog dialog;
    private View view;

    /**
     * The list must implement Serializable, or the cast throws ClassCastException. The key
     * "poisition" must be spelled the same way where it is read in onActivityCreated.
     */
    public static MoudleTypeFrament getInstanse(int position, List<CmsCategory> data) {
        MoudleTypeFrament mtFragment = new MoudleTypeFrament();

        Bundle bundle = new Bundle();
        bundle.putInt("poisition", position);

        bundle.putSerializable("data", (Serializable) data);

        mtFragment.setArguments(bundle);

        return mtFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same view object held in the field.
        if(view == null) {

            view = inflater.inflate(R.layout.pager_news, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Arguments must be set, as getInstanse does. Without them, position stays 0, datalist
            // stays null, and initData throws on datalist.get.
            position = getArguments().getInt("poisition");
            datalist = (List<CmsCategory>) getArguments().getSerializable("data");

        }
        // Subscribed before the first request so a MOUDLE_TYPE notification can trigger a reload.
        // The matching removeListener call is in onDestroy.
        NotificationCenter.defaultCenter.addListener(NotificationKey.MOUDLE_TYPE, this);

        // init must come first, because initRefreshView uses the xRefreshview field that init
        // assigns.
        init(view);
        initRefreshView(xRefreshview);
        initData();
    }

    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        xRefreshview = (XRefreshView) view.findViewById(R.id.xrefreshview);
    }

    private void initData() {

        RequestParams params = new RequestParams(SeverUrl.APP_BTITLEVIDEO_URL);
        // position must be a valid index into datalist. For example, position 2 needs at least 3
        // categories, otherwise get throws.
        params.addBodyParameter("categoryId", "" + datalist.get(position).getCategoryId());

        // Sort field and direction are static values in Cut_SDK read at every request, so a reload
        // after they change uses the new values.
        params.addBodyParameter("order", Cut_SDK.sort);
        params.addBodyParameter("sequen", Cut_SDK.upordown);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                // Stops the header only when this request came from a pull-down refresh, then
                // clears the flag for the next request.
                if (isrefresh){
                    xRefreshview.stopRefresh();
                    isrefresh = false;
                }
                Gson gson = new Gson();
                typeInfoData = gson.fromJson(result, ReceivedData.TypeInfoData.class);
                // Any code other than 1 leaves the grid as it was. If the request came from a
                // refresh, the header has already been stopped above.
                if (typeInfoData.code == 1) {
                    Message msg = new Message();
                    msg.what = 12345678;
                    handler.sendMessage(msg);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops the refresh header on failure too, so a failed pull-down does not leave
                // the spinner running.
                if (isrefresh){
                    xRefreshview.stopRefresh();
                    isrefresh = false;
                }
                LoadingUtils.cannel(MoudleTypeFrament.this.getContext(), ex );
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
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onActivityCreated.
        NotificationCenter.defaultCenter.removeListener(this);
    }




    /*
    *  针对XRefreshView的刷新
    * */
    private void initRefreshView(final XRefreshView xRefreshView) {

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        // 设置上拉自动加载更多
        xRefreshView.setAutoLoadMore(false);
        // 允许释放以自动加载
        xRefreshView.enableReleaseToLoadMore(true);
        // 启用上拉加载功能
        xRefreshView.enableRecyclerViewPullUp(true);
        // 启用当数据加载完成后的阻尼下拉功能
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Set before initData so the reply callbacks know they must close the refresh
                // header.
                isrefresh = true;
                initData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // A load-more fetches nothing. It only closes the footer after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
    }

    private boolean isfirstLine = false;
    private boolean isrefresh = false;
    /**
     * Created during fragment construction on the main thread, so handleMessage runs where views
     * may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12345678:
                    List<CmsVideoTemplateVO> dataList = typeInfoData.data;
                    // A fresh two-column vertical staggered layout manager is set on every reply.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    if (dataList!=null && !dataList.equals("[]")){
                        // Each reply builds a new adapter, so after a refresh the grid shows only
                        // the latest list. A null list keeps the previous adapter.
                        moudleAdapter = new MoudleAdapter(MyApplication.getInstance(),dataList);
                        recyclerView.setAdapter(moudleAdapter);

                    }

                    if (moudleAdapter != null) {
                        moudleAdapter.notifyDataSetChanged();
                    }


                    isfirstLine = true;

                    if (moudleAdapter!=null){
                        // Set after setAdapter, which still works because MoudleAdapter attaches
                        // click listeners when rows are bound later.
                        moudleAdapter.setModleCallBackListener(new ModleCallBack() {
                            @Override
                            public void OnItemClick(CmsVideoTemplateVO cvtv) {
                                if (cvtv.getIsUpDown().equals("0")){
                                }
                                JumpPlayVideo.startActivity(getContext(),cvtv);
                            }
                        });
                    }

                    break;

                default:break;

            }
        }
    };


    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Any notification with this key starts a new request. The method returns true for every
        // key.
        if(notification.key.equals(NotificationKey.MOUDLE_TYPE)) {
        initData();
    }
        return  true;
    }
}
