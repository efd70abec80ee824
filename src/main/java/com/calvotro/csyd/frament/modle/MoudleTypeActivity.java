/*
 * Shows the video templates of one type in a two-column grid. onCreate reads the type id from the
 * "data" extra and the title from "data1", wires the views in init, and then requests the
 * templates with an xUtils HTTP GET. A reply with code 1 is parsed by Gson into typeInfoData and
 * sent to the handler with what 12345678. The handler builds the grid and the MoudleAdapter, and
 * its click callback opens JumpPlayVideo. The back button finishes the activity, and the more
 * button opens SearchResultActivity.
 */
package com.calvotro.csyd.frament.modle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.ModleCallBack;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.utils.LoadingUtils;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;


public class MoudleTypeActivity extends TitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private XRefreshView xRefreshview;
    private MoudleAdapter moudleAdapter;
    private ReceivedData.TypeInfoData typeInfoData;



    private LinearLayout ib_left_arrow;
    private LinearLayout ll_more;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_moudle);
        // Registers this activity in the application's activity list.
        MyApplication.getInstance().addActvity(this);

        Bundle bundle = getIntent().getExtras();
        String data = "";
        String data1 ="";
        if (bundle != null) {
            // If extras exist but lack "data", the type id defaults to "1". If there are no extras
            // at all, both strings keep their initial values.
            data = bundle.getString("data", "1");
            data1 = bundle.getString("data1", "");
        }

        // init must run before title.setText, because title is null until init looks it up.
        init();

        title.setText(data1);
        sendReqTemplateData(data);

    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        xRefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        initRefreshView(xRefreshview);

        ib_left_arrow = (LinearLayout)findViewById(R.id.ib_left_arrow);
        ib_left_arrow.setOnClickListener(this);

        ll_more = (LinearLayout)findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
    }


    /**
     * 根据typeid来查询里面的模板
     * @param typeid
     */
    private void sendReqTemplateData(final String typeid) {
        // typeId is sent as a body parameter, even though the request is a GET.
        RequestParams params = new RequestParams(SeverUrl.APP_TYPEID_URL);
        params.addBodyParameter("typeId", typeid);
        // The indicator is closed in onSuccess and onError. onCancelled and onFinished leave it
        // open.
        LoadingUtils.show(this);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                LoadingUtils.cannel();

                Gson gson = new Gson();
                // The result is stored in a field so the handler can read it after the message is
                // delivered.
                typeInfoData = gson.fromJson(result, ReceivedData.TypeInfoData.class);
                // Any code other than 1 leaves the screen unchanged and shows no message.
                if (typeInfoData.code == 1) {
                    Message msg = new Message();
                    // This value must equal the case label in handleMessage, otherwise the grid is
                    // never built.
                    msg.what = 12345678;
                    handler.sendMessage(msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.cannel(MoudleTypeActivity.this, ex);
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
    public void onDestroy() {
        super.onDestroy();
    }

    private void initRefreshView(final XRefreshView xRefreshView) {
        // Pull-to-refresh and load-more are enabled only for their animations, because neither
        // listener below requests data.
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
                // A pull-down does not reload. It only closes the header after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // A load-more fetches nothing. After 1000 ms it reports the load as complete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.setLoadComplete(true);
                    }
                }, 1000);

            }

        });
    }

    /**
     * Becomes true after the first handled reply, so the spacing decoration and fixed size are
     * applied only once rather than stacked on every reply.
     */
    private boolean isfirstLine = false;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs where
     * views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12345678:
                    List<CmsVideoTemplateVO> dataList = typeInfoData.data;

                    // A new two-column vertical GridLayoutManager replaces the previous one on
                    // every reply.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MoudleTypeActivity.this, 2, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(gridLayoutManager);




                    if (!isfirstLine && recyclerView!=null){
                        // Arguments are 2 columns and spacing 5, matching the span count above.
                        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 5, true));

                        recyclerView.setHasFixedSize(true);
                    }

                    if (dataList!=null && !dataList.equals("[]")){
                        // The adapter receives the application context and the parsed list itself.
                        // A null list keeps whatever adapter was set before.
                        moudleAdapter = new MoudleAdapter(MyApplication.getInstance(),dataList);
                        recyclerView.setAdapter(moudleAdapter);

                    }

                    if (moudleAdapter != null) {
                        moudleAdapter.notifyDataSetChanged();
                    }


                    isfirstLine = true;



                    if (moudleAdapter != null) {
                        // The callback is set after setAdapter but still takes effect, because
                        // MoudleAdapter attaches click listeners at bind time and binding happens
                        // on a later layout pass.
                        moudleAdapter.setModleCallBackListener(new ModleCallBack() {
                            @Override
                            public void OnItemClick(CmsVideoTemplateVO cvtv) {
                                JumpPlayVideo.startActivity(MoudleTypeActivity.this,cvtv);
                            }
                        });
                    }

                    break;

                default:break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left_arrow:
                // 返回
                finish();
                break;
            case R.id.ll_more:
                // Passes the key "12345678" and the static Cut_SDK.type_id through UIHelper, not
                // the type id received by this activity.
                UIHelper.startActivity(MoudleTypeActivity.this, SearchResultActivity.class, "12345678", Cut_SDK.type_id);
                break;
            default:
                break;
        }

    }
}
