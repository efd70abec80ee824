/*
 * Fetches a list of VIP video templates from the server and shows them in a two-column grid, where
 * tapping an item opens playback for that template. onCreate sets the layout, injects the
 * annotated views through xUtils and then starts the GET request. The success callback does not
 * touch views; it posts the raw JSON to the handler with what 12345678. The handler parses it with
 * Gson and builds the grid only when code is 1 and the list is non-empty. Errors and cancellations
 * are only logged, so the grid stays empty.
 */
package com.calvotro.csyd.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.VideoInfo;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.frament.my.adapter.VIpAdapter;
import com.calvotro.csyd.interf.OnThemeItemClickListener;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * VIP会员
 */
public class VIPActivity extends CommonTitle implements View.OnClickListener {
    /**
     * Filled in by x.view().inject(this) in onCreate, so these fields are null before that call.
     */
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.re_vip)
    RecyclerView re_vip;

    private ImageLoader mImageLoader;
    private VIPActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_vip);
        setTitle(getResources().getString(R.string.vip));
        setTitleLeft().setOnClickListener(this);
        // Injection runs after setContentView so the ids resolve, and it runs before
        // sendReqVipData so re_vip is set before any response reaches the handler.
        x.view().inject(this);
        mContext = this;
        sendReqVipData();
    }

    /**
     * 请求vip模板
     */
    public void sendReqVipData() {

        RequestParams params = new RequestParams(SeverUrl.APP_VIPTEMPLATE_URL);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                // The callback passes the body as msg.obj, and 12345678 is the only what value the
                // handler acts on.
                Message msg = new Message();
                msg.what = 12345678;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only logs, and nothing is shown in the grid.
                Log.i("==ex err==", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * Built without a Looper argument, so this Handler binds to the thread that constructs the
     * activity, and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        // Kept across messages, so only the first successful response creates the adapter.
        public VIpAdapter adpter;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12345678:
                    //显示vip信息
                    Gson gson = new Gson();
                    ReceivedData.TypeInfoData typeInfoData = null;
                    try {
                        // A JsonParseException is caught and leaves typeInfoData null, so the
                        // check below skips the display.
                        typeInfoData = gson.fromJson((String) msg.obj, ReceivedData.TypeInfoData.class);
                    } catch (JsonParseException e) {
                        Log.i("==parse err==", e.toString());
                    }
                    // Only code 1 leads to a display; any other code, or a null data list, leaves
                    // the screen unchanged.
                    if (typeInfoData != null && typeInfoData.code == 1) {
                        final List<CmsVideoTemplateVO> dataObject = typeInfoData.data;
                        if (dataObject != null && dataObject.size() > 0 && !dataObject.equals("[]")) {
                            Log.d("dataObject", "dataObject-----------" + dataObject);
                            // Two spans in vertical orientation, so item 0 and item 1 share the
                            // first row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(VIPActivity.this, 2, GridLayoutManager.VERTICAL, false);
                            re_vip.setLayoutManager(gridLayoutManager);
                            //设置分割线
                            re_vip.addItemDecoration(new GridSpaceItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dimen_5), true));
                            //设置RecyclerView的的大小固定，而非wrap_content,这样可节省系统计算资源
                            re_vip.setHasFixedSize(true);
                            // A later message reuses the existing adapter, which keeps the list it
                            // was built with.
                            if (adpter == null) {
                                adpter = new VIpAdapter(VIPActivity.this, dataObject);
                                re_vip.setAdapter(adpter);
                            }
                            // The listener is set again on each handled message. Only the overload
                            // that takes a template id does anything.
                            adpter.setThemeOnItemClickListener(new OnThemeItemClickListener() {
                                @Override
                                public void OnItemClick(int position, VideoInfo adVideoInfo) {

                                }

                                @Override
                                public void OnItemClick(int position,String videoTemplateId) {
                                    // position indexes the dataObject list captured from this
                                    // message, so it must match the order the adapter shows.
                                    CmsVideoTemplateVO cmsVideoTemplateVO = dataObject.get(position);
                                    JumpPlayVideo.startActivityEase(VIPActivity.this, cmsVideoTemplateVO);
                                }
                            });

                        }

                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Only a view with id ll_back is handled here: it swaps the back icon and then finishes.
        // Other ids fall through.
        switch (v.getId()) {
            case R.id.ll_back:
                iv_back.setBackground(getResources().getDrawable(R.drawable.arrow_feedback));
                finish();
                break;

        }

    }
}
