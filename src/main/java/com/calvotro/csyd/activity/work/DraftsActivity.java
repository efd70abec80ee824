/*
 * Shows the user's drafts in two tabs: drafts held on the server, fetched over xUtils HTTP and
 * parsed with Gson, and drafts stored on the device, read from SQLite through
 * DraftSQLiteOpenHelper. Both loaders pass their results to the main-thread handler by message
 * code. Case 123456 builds the adapter over the server list, and case 12345678 builds it over the
 * local list. A swipe-remove stores the target in the pos, production_id or Cut_SDK.id fields, and
 * a confirmation dialog then deletes the item remotely or locally. A continue action writes shared
 * Cut_SDK state before opening the editor.
 */
package com.calvotro.csyd.activity.work;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.Draft;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.db.DraftSQLiteOpenHelper;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.share.ShareDialog;
import com.calvotro.csyd.slideviewtest.DraftsAdapter;
import com.calvotro.csyd.slideviewtest.ListSlideView;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.UpManageUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DraftsActivity extends TitleActivity implements View.OnClickListener {

    private ImageView img_back;
    private LinearLayoutManager layoutManager;
    private TextView bd_music, tj_music;
    private LinearLayout ll_sel;
    /**
     * Local drafts. This same list object is passed to DraftsAdapter and is edited in place by
     * ShowDraftsBdData and showDialog, followed by notifyDataSetChanged.
     */
    private ArrayList<Draft> dataList = new ArrayList<Draft>();
    private DraftsAdapter adapter;
    private DraftSQLiteOpenHelper helper;
    private ShareDialog dialogs;
    private XRefreshView xRefreshView;
    private boolean isrefresh = false;
    private int page = 0;
    /**
     * Last parsed server response. It is written in the HTTP success callback and read by handler
     * case 123456, so it must be set before that message is sent.
     */
    private ReceivedData.AppUserProductData data = null;
    private List<UcenterUserProductionVo> datasList = null;
    private LinearLayout ll_no;
    private View view;
    private final String TAG = DraftsActivity.class.getSimpleName();
    private View v_bd, v_tj;
    private ListSlideView list;
    private int color_sel = 0, color_no_sel = 0;
    /**
     * Index of the item waiting for delete confirmation. The remove callbacks set it and the local
     * branch of showDialog reads it.
     */
    private int pos = 0;
    /**
     * Production id sent by the tag 36 delete request. It stays empty until a server draft's
     * remove callback assigns it.
     */
    private String production_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_drafts);
        view = findViewById(R.id.ll_show);
        init();
        initlinstener();
        initRefreshView(xRefreshView);

        // Tab text colours. changeColor reads them, so they are resolved here, before any tab tap
        // can reach it.
        color_sel = getResources().getColor(R.color.black);
        color_no_sel = getResources().getColor(R.color.tv_pay);
        // The helper must exist before ShowDraftsBdData or a local delete runs. Both dereference
        // it.
        helper = new DraftSQLiteOpenHelper(this);
        // The screen opens on the server drafts tab.
        sendReqMyDrafts(35);
    }

    /**
     * @param tag 请求的动作：35 查询草稿，36 删除作品
     */
    private void sendReqMyDrafts(final int tag) {
        // Only tags 35 and 36 build request params, each with its own URL and one body field.
        RequestParams params = null;
        if (tag == 35) {
            params = XutilsHeader.initParams(SeverUrl.APP_MYWORKE_URL);
            params.addBodyParameter("makeStatus", "0");
        } else if (tag == 36) {
            params = XutilsHeader.initParams(SeverUrl.APP_DELPRODUCTION_URL);
            params.addBodyParameter("productionId", production_id);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The parsed result goes through the handler instead of updating views here. The
                // handler reads the data field that was just assigned.
                if (tag == 35) {
                    data = gson.fromJson(result, ReceivedData.AppUserProductData.class);
                    Message msg = new Message();
                    msg.what = 123456;
                    handler.sendMessage(msg);
                } else if (tag == 36) {
                    // A successful delete chains into a fresh tag 35 query, so the list reloads
                    // without the removed production.
                    sendReqMyDrafts(35);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel(DraftsActivity.this, ex);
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
     * Rebuilds dataList from every row the helper returns, toggles the empty view, and then asks
     * the handler to build the local adapter.
     */
    private void ShowDraftsBdData() {
        Cursor cursor = helper.queryData();
        // Clearing first keeps repeated tab taps from appending the same rows twice.
        if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
            dataList.clear();
        }

        // On an empty table moveToFirst returns false and the loop is skipped. The list stays
        // empty and the empty view is shown below.
        if (cursor.moveToFirst()) {
            do {
                Draft draft = new Draft();
                // Columns are read by position 0 to 7. The column order of helper.queryData must
                // match these setters.
                draft.setId(cursor.getInt(0));
                draft.setJsondata(cursor.getString(1));
                draft.setCoverimg(cursor.getString(2));
                draft.setVideotitle(cursor.getString(3));
                draft.setTemplateid(cursor.getString(4));
                draft.setVideotime(cursor.getString(5));
                draft.setCreatetime(cursor.getString(6));
                draft.setZipname(cursor.getString(7));
                dataList.add(draft);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows are copied into Draft objects.
        cursor.close();


        // A non-empty list shows the refresh container. An empty one hides it and shows ll_no.
        if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
            xRefreshView.setVisibility(View.VISIBLE);
            ll_no.setVisibility(View.GONE);
        } else {
            xRefreshView.setVisibility(View.GONE);
            ll_no.setVisibility(View.VISIBLE);
        }

        // Message 12345678 makes the handler call initMoudleInfo with dataList.
        Message msg = new Message();
        msg.what = 12345678;
        handler.sendMessage(msg);
    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        list = (ListSlideView) findViewById(R.id.silideList);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        bd_music = (TextView) findViewById(R.id.bd_music);
        tj_music = (TextView) findViewById(R.id.tj_misic);
        ll_sel = (LinearLayout) findViewById(R.id.ll_sel);

        bd_music.setOnClickListener(this);
        tj_music.setOnClickListener(this);
    }

    /**
     * Index 0 marks the server tab: its text turns black, the local tab uses the other colour, and
     * ll_sel is enabled. Any other index reverses the colours and disables ll_sel.
     */
    private void changeColor(int index) {
        if (index == 0) {
            ll_sel.setEnabled(true);
            tj_music.setTextColor(color_sel);
            bd_music.setTextColor(color_no_sel);
        } else {
            ll_sel.setEnabled(false);
            bd_music.setTextColor(color_sel);
            tj_music.setTextColor(color_no_sel);
        }
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshView(final XRefreshView xRefreshView) {
        // Configures pull-down refresh and release-to-load-more on the list container.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-to-refresh reloads nothing. It only ends the refresh animation after 500
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more fetches no page. After 500 ms it marks loading as complete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.setLoadComplete(true);
                    }
                }, 500);


            }
        });
    }

    private void initlinstener() {
        img_back.setOnClickListener(this);
    }


    /**
     * Builds the local-draft adapter inside list.post, so it runs after the list's pending layout
     * work on the UI thread.
     */
    private void initMoudleInfo(final ArrayList<Draft> dataList) {

        list.post(new Runnable() {
            @Override
            public void run() {
                adapter = new DraftsAdapter(DraftsActivity.this, dataList);
                list.setAdapter(adapter);

                adapter.setRemoveListener(new DraftsAdapter.OnRemoveListener() {
                    @Override
                    public void onContinueItem(int position) {
                        // To continue a local draft, its row id goes into Cut_SDK.id and a
                        // template object carries its cover, title and template id.
                        // JumpFodderCreate then receives the zip name and saved JSON.
                        Draft draft = dataList.get(position);
                        Cut_SDK.id = draft.getId();
                        CmsVideoTemplateVO video = new CmsVideoTemplateVO();
                        video.setVideoCoverUrl(draft.getCoverimg());
                        video.setVideoTitle(draft.getVideotitle());
                        // Appending "" turns the template id into the String the setter takes.
                        video.setTemplateId(draft.getTemplateid() + "");
                        Cut_SDK.getInstance().setVts(video);
                        JumpFodderCreate.ToJump(DraftsActivity.this, draft.getZipname(), draft.getJsondata());
                    }

                    @Override
                    public void onContinueItemAE(int position) {
                    }

                    @Override
                    public void onRemoveItem(int position) {
                        // The row id is stored in Cut_SDK.id here, and showDialog type 1 deletes
                        // that row from SQLite.
                        pos = position;
                        Cut_SDK.id = dataList.get(pos).getId();
                        showDialog("你确定删除吗？", 1);
                    }
                });

            }

        });

    }


    @Override
    public void onClick(View v) {
        // Tapping a tab recolours both labels and reloads that tab's source. The server tab sends
        // a new request, and the local tab re-queries SQLite.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tj_misic:
                changeColor(0);
                sendReqMyDrafts(35);
                break;
            case R.id.bd_music:
                changeColor(1);
                ShowDraftsBdData();
                break;

            default:
                break;

        }
    }

    /**
     * Runs on the main thread and routes each message code to the tab whose data has just loaded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            switch (msg.what) {
                case 123456:
                    // Takes the item list out of the response stored by the tag 35 callback.
                    datasList = data.data;

                    if (datasList != null && datasList.size() > 0 && !datasList.equals("[]")) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                    } else {
                        xRefreshView.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                    }

                    // The server list uses the constructor with the boolean argument, and the
                    // local list uses the two-argument one.
                    adapter = new DraftsAdapter(DraftsActivity.this, datasList, true);
                    list.setAdapter(adapter);

                    adapter.setRemoveListener(new DraftsAdapter.OnRemoveListener() {
                        @Override
                        public void onContinueItem(int position) {
                            // Both continue callbacks do the same work. They set the production
                            // id, pass the item to UpManageUtils, and set from_port to false when
                            // isUpDown equals "1" and to true otherwise. Then they open
                            // DraftsAEActivity.
                            Cut_SDK.getInstance().setProductionId(datasList.get(position).getProductionId() + "");
                            UpManageUtils.UploadManages(datasList.get(position));
                            if (datasList.get(position).getIsUpDown().equals("1")) {
                                Cut_SDK.getInstance().setFrom_port(false);
                            } else {
                                Cut_SDK.getInstance().setFrom_port(true);
                            }
                            UIHelper.startActivity(DraftsActivity.this, DraftsAEActivity.class);
                        }

                        @Override
                        public void onContinueItemAE(int position) {
                            Cut_SDK.getInstance().setProductionId(datasList.get(position).getProductionId() + "");
                            UpManageUtils.UploadManages(datasList.get(position));
                            if (datasList.get(position).getIsUpDown().equals("1")) {
                                Cut_SDK.getInstance().setFrom_port(false);
                            } else {
                                Cut_SDK.getInstance().setFrom_port(true);
                            }
                            UIHelper.startActivity(DraftsActivity.this, DraftsAEActivity.class);
                        }

                        @Override
                        public void onRemoveItem(int position) {
                            pos = position;
                            // Saved for the tag 36 request that runs once the user confirms the
                            // dialog.
                            production_id = datasList.get(pos).getProductionId() + "";
                            showDialog("你确定删除吗？", 0);
                        }
                    });
                    break;

                case 12345678:
                    initMoudleInfo(dataList);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Type 0 deletes a server production through tag 36, which then reloads the list. Any other
     * type deletes the local row and updates the list in place.
     */
    private void showDialog(String message, final int type) {
        new CommomDialog(this, R.style.show_dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (type == 0) {
                        sendReqMyDrafts(36);
                    } else {
                        // Order matters here. The row is deleted by Cut_SDK.id, scrollBack resets
                        // the swiped row, and pos is removed from the list before the adapter is
                        // notified, so the view matches the data.
                        helper.DeleteById(Cut_SDK.id);
                        list.scrollBack();
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();
                        // For example, if the last remaining draft is deleted, the list becomes
                        // empty and ll_no replaces the refresh container.
                        if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
                            xRefreshView.setVisibility(View.VISIBLE);
                            ll_no.setVisibility(View.GONE);
                        } else {
                            xRefreshView.setVisibility(View.GONE);
                            ll_no.setVisibility(View.VISIBLE);
                        }
                    }
                    // The dialog is dismissed only when confirm is true. A false confirm leaves it
                    // open.
                    dialog.dismiss();
                }
            }

            @Override
            public void onClick(Dialog dialog, int coupon_num) {
            }
        }).setTitle("提示").setShowCoupon(true).show();
    }


    /**
     * 背景透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies bgAlpha, expected between 0.0 and 1.0, to the whole window, and adds
        // FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
