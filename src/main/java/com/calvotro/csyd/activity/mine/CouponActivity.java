/*
 * Shows the user's coupons in one RecyclerView with two tabs, usable and used, and lets the user
 * redeem a pick-up code or credit a coupon to the account. Every network call goes through
 * sendReqRecord, which picks the endpoint and body from a request code and posts with xUtils. List
 * and credit responses are forwarded as Messages to handler, which parses them with Gson and
 * decides whether to rebuild or append the adapter. That decision rests on shared state: index
 * (the tab, also sent as isUsed) and the isDown, isTop and isFirst flags, which are set by
 * pull-to-refresh, load-more, tab switches and onRestart. When MyApplication.isDromActivity is
 * set, tapping a usable coupon returns it to the caller instead.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.coupon.UcenterCouponVo;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.dialog.CouponDialog;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.recycleview.RecyclerViewDivider;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.viewholder.CouponViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>功能：优惠券页面</p>
 **/
public class CouponActivity extends CommonTitle implements View.OnClickListener {

    private RecyclerView couponinfo;
    private TextView tv_couponuse, tv_coupouused, tv_change;
    private LinearLayout ll_change;
    private View v_coupouuse, v_coupouused;
    private LinearLayout ll_no;
    private ScrollView sv;
    private XRefreshView xRefreshView;

    private LoadingDialog dialog;


    private List<String> listStr;
    int colorSel = 0;//颜色选中
    int colorNoSel = 0;//未选中颜色

    int tv_pay_sel = 0;//选中的线
    int tv_pay_nosel = 0;//未选中的线

    private UserData userData = null;

    /**
     * Current page for load-more; refresh and tab switches reset it to 1, and it only advances
     * while below sumPage.
     */
    private int page = 1;
    private int xf_page = 1;


    /**
     * Mode flags read by handler: isDown marks a pull-to-refresh, isTop a load-more, and isFirst
     * whether the current tab's adapter has been built; changeColor clears all three.
     */
    private boolean isDown = false;
    private boolean isTop = false;
    private boolean isFirst = false;
    /**
     * Page count that load-more compares page against; while it is 0, page 1 is not below it, so
     * load-more only shows the no-more toast.
     */
    private int sumPage = 0;

    private BaseRecyclerAdapter baseRecyclerAdapter = null;
    private BaseRecyclerAdapter xfRecyclerAdapter = null;
    /**
     * dataList holds the latest page parsed while req_id is 43, dataPayList the page parsed
     * otherwise; the credit dialog reads the coupon id from dataList.
     */
    private List<UcenterCouponVo> dataList = null;
    private List<UcenterCouponVo> dataPayList = null;

    /**
     * Assigned only when request 43 is built; handler uses it to choose which list field a
     * response is parsed into.
     */
    private int req_id = 0;
    /**
     * Selected tab, 1 for usable and 0 for used (see onClick); request 43 sends it unchanged as
     * the isUsed body parameter.
     */
    private int index = 1;

    private int pos = 0;//item
    private String pickCode = "";//提货码
    private String coupon_id = "";//充值优惠券id


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);  //沉浸式状态栏

        setContentView(R.layout.activity_coupon);
        setTitle(this.getResources().getString(
                R.string.coupon));
        setTitleLeft().setOnClickListener(this);

        // Label colours for the selected and unselected tab; the next pair are the underline
        // colours, both applied by changeColor.
        colorSel = this.getResources().getColor(R.color.tv_pay);
        colorNoSel = this.getResources().getColor(R.color.m_anhei);

        tv_pay_sel = this.getResources().getColor(R.color.tv_pay);
        tv_pay_nosel = this.getResources().getColor(R.color.white);

        userData = userData.getInstance();



        // Views must be bound before the first request, because the response path touches
        // xRefreshView and ll_no.
        init();

        // The indicator is closed in sendReqRecord's onSuccess or onError.
        LoadingUtils.show(this);

         // The first load runs with index 1 and isFirst false, so the usable tab is requested and
         // its response builds the adapter.
         sendReqRecord(43);
    }

    private void init() {
        couponinfo = (RecyclerView) findViewById(R.id.rv_couponinfo);

        tv_couponuse = (TextView) findViewById(R.id.tv_couponuse);//可使用的
        tv_couponuse.setOnClickListener(this);
        tv_coupouused = (TextView) findViewById(R.id.tv_coupouused);//已使用的
        tv_coupouused.setOnClickListener(this);

        v_coupouuse = findViewById(R.id.v_coupouuse);
        v_coupouused = findViewById(R.id.v_coupouused);

        ll_no = (LinearLayout) findViewById(R.id.ll_no);

        tv_change = (TextView) findViewById(R.id.tv_change);//兑换
        tv_change.setOnClickListener(this);

        ll_change = (LinearLayout) findViewById(R.id.ll_change);

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        couponinfo.setLayoutManager(layoutManager);
        couponinfo.addItemDecoration(new RecyclerViewDivider(
                this.getApplication(), 1, 1,
                ContextCompat.getColor(this.getApplication(), R.color.m_lines)));

        initRefreshView();

        listStr = new ArrayList<String>();
    }


    /**
     * Configures pull-to-refresh and pull-up loading; automatic load-more is off, so a pull-up
     * loads only after the user releases.
     */
    private void initRefreshView() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
//设置上拉加载更多是否可用
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh restarts at page 1 and marks isDown, so handler stops the refresh
                // indicator and rebuilds the adapter instead of appending.
                isDown = true;
                isTop = false;
                page = 1;
                // Both branches send the same request; the tab difference travels in index as the
                // isUsed parameter.
                if (index == 0) {
                    sendReqRecord(43);
                } else {
                    sendReqRecord(43);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page check and request run 1000 ms later through a Handler on the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with sumPage 3 and page 1, two load-mores advance to page 3; a
                        // third shows the toast and stops load-more.
                        if (page < sumPage) {
                            page++;
                            isTop = true;
                            isDown = false;
                            if (index == 0) {
                                sendReqRecord(23);
                            } else {
                                sendReqRecord(24);
                            }
                        } else {
                            ToastUtils.showToast(CouponActivity.this, "没有更多了");
                            xRefreshView.stopLoadMore(true);
                        }
                    }
                }, 1000);


            }
        });
    }

    /**
     * Builds the request for a code, where 43 is the coupon list, 46 the pick-up code and 44 the
     * coupon credit. Codes 43, 46 and 44 start from XutilsHeader.initParams, while 22 uses a bare
     * RequestParams.
     */
    private void sendReqRecord(final int uid) {
        RequestParams params = null;
        if (uid == 43) {
            // Only the list request records req_id; handler reads it later to pick the parse path.
            req_id = uid;
            params = XutilsHeader.initParams(SeverUrl.APP_FINDUSERCOUPON_URL);//优惠券列表
            params.addBodyParameter("isUsed", "" + index);

        } else if (uid == 22) {
            params = new RequestParams(SeverUrl.APP_ACCOUNT_URL);
        } else if (uid == 46) {
            params = XutilsHeader.initParams(SeverUrl.APP_PICKCODE_URL);//提货码充值
            params.addBodyParameter("code", pickCode);
        } else if (uid == 44) {
            params = XutilsHeader.initParams(SeverUrl.APP_PAYCOUPON_URL);//充值优惠券到账户
            params.addBodyParameter("couponId", coupon_id);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                // The loading indicator is closed before any parsing, for every successful
                // response.
                LoadingUtils.cannel();
                Gson gson = new Gson();
                // Redemption is handled here. On code 1 the list reloads with isFirst cleared so
                // the adapter is rebuilt, and the server's message is shown whatever the code.
                if (uid == 46) {
                    ReceivedData.appReqBindData appReqBindData = gson.fromJson(result, ReceivedData.appReqBindData.class);
                    if (appReqBindData.code == 1) {
                        isFirst = false;
                        sendReqRecord(43);
                    }
                    showOKDialog(appReqBindData.data.msg);
                } else if (uid == 44) {
                    Message msg = new Message();
                    msg.what = 123456789;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 123456;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // On failure the indicator is closed with the exception, and an active
                // pull-to-refresh is stopped.
                LoadingUtils.cannel(CouponActivity.this, ex);
                if (isDown) xRefreshView.stopRefresh();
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
     * 消息处理
     */
    Handler handler = new Handler() {
        // Created during activity construction, so messages are handled on the main thread and may
        // touch views.
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            Gson gson = new Gson();
            if (msg.what == 123456) {
                if (req_id == 43) {
                    ReceivedData.CouponData data = gson.fromJson(msg.obj.toString(), ReceivedData.CouponData.class);
                    Log.e("==czjl==", String.valueOf(data.data));
                    dataList = data.data;

                    // A non-empty page shows the list and hides the ll_no placeholder; a null or
                    // empty one does the reverse, for either tab.
                    if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        // Branch order matters: a refresh rebuilds first, then a tab's first load
                        // builds and sets isFirst, and only then does a load-more append. Example:
                        // after changeColor(1) all flags are false, so the response takes the
                        // !isFirst branch.
                        if (index == 1) {
                            if (isDown) {
                                xRefreshView.stopRefresh();
                                initCouponInfo(dataList);
                            } else if (!isFirst) {
                                isFirst = true;
                                initCouponInfo(dataList);
                            } else if (isTop) {
                                xRefreshView.stopLoadMore(true);
                                baseRecyclerAdapter.addItems(dataList);
                            }
                        } else {
                            if (isDown) {
                                xRefreshView.stopRefresh();
                                initCouponedInfo(dataList);
                            } else if (!isFirst) {
                                isFirst = true;
                                initCouponedInfo(dataList);
                            } else if (isTop) {
                                xRefreshView.stopLoadMore(true);
                                xfRecyclerAdapter.addItems(dataPayList);
                            }
                        }
                    } else {
                        xRefreshView.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when req_id is not 43. The page is parsed into dataPayList and shown
                    // with the used-coupon layout, following the same flag order as above.
                    ReceivedData.CouponData data = gson.fromJson(msg.obj.toString(), ReceivedData.CouponData.class);
                    Log.e("==coupouused==", String.valueOf(data.data));
                    dataPayList = data.data;
                    if (dataPayList != null && dataPayList.size() > 0 && !dataPayList.equals("[]")) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        if (isDown) {
                            xRefreshView.stopRefresh();
                            initCouponedInfo(dataPayList);
                        } else if (!isFirst) {
                            isFirst = true;
                            initCouponedInfo(dataPayList);
                        } else if (isTop) {
                            xRefreshView.stopLoadMore(true);
                            xfRecyclerAdapter.addItems(dataPayList);
                        }
                    } else {
                        xRefreshView.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                    }

                }
            } else if (msg.what == 123456789) {
                ReceivedData.appReqBindData appReqBindData = gson.fromJson(msg.obj.toString(), ReceivedData.appReqBindData.class);
                if (appReqBindData.code == 1) {
                    showOKDialog(appReqBindData.data.msg);
                    // After a coupon is credited, the used tab is shown and reloaded.
                    changeColor(0);
                    ll_change.setVisibility(View.GONE);

                } else if (appReqBindData.code == 2) {
                    ToastUtils.showToast(CouponActivity.this, appReqBindData.message);
                    UIHelper.startActivity(CouponActivity.this, LoginActivity.class);
                } else {
                    // Any other code shows the server's message from data.msg.
                    showOKDialog(appReqBindData.data.msg);
                }
            } else if (msg.what == 12590) {
                showOKDialog("已存到您的钱包");
            }
        }
    };

    /**
     * Switches tabs. The parameter is stored in the index field, and paging and mode flags are
     * reset so the next response rebuilds the adapter. The chosen label and underline then take
     * the selected colours, and the list is requested again with the new isUsed value.
     */
    private void changeColor(int index) {
        this.index = index;
        isFirst = false;
        isDown = false;
        isTop = false;
        page = 1;
        if (index == 1) {

            tv_couponuse.setTextColor(colorSel);
            tv_coupouused.setTextColor(colorNoSel);

            v_coupouuse.setBackgroundColor(tv_pay_sel);
            v_coupouused.setBackgroundColor(tv_pay_nosel);

            sendReqRecord(43);
        } else {

            tv_coupouused.setTextColor(colorSel);
            tv_couponuse.setTextColor(colorNoSel);

            v_coupouused.setBackgroundColor(tv_pay_sel);
            v_coupouuse.setBackgroundColor(tv_pay_nosel);
            sendReqRecord(43);
        }

    }

    //可使用的
    private void initCouponInfo(final List<UcenterCouponVo> dataList) {
        // Replaces the usable-coupon adapter with one bound to the given page; the parameter
        // shadows the field, so rows read from this page.
        baseRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CouponViewHolder viewHolder = new CouponViewHolder(LayoutInflater.from(CouponActivity.this).inflate(R.layout.activity_coupon_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final CouponViewHolder viewHolder = (CouponViewHolder) holder;
                viewHolder.UpdateUI(dataList.get(position));
                viewHolder.rl_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In picker mode a tap returns the coupon. The flag is cleared and its id
                        // goes to MyApplication.ucid, then face value and couponId are sent back
                        // as strings with RESULT_OK before finishing.
                        if (MyApplication.isDromActivity) {
                            MyApplication.isDromActivity=false;
                            MyApplication.ucid=""+dataList.get(position).getId();
                            Intent intent = new Intent();
                            intent.putExtra("couponnum", ""+dataList.get(position).getCouponfacevalue());
                            intent.putExtra("couponid", ""+dataList.get(position).getCouponId());
                            CouponActivity.this.setResult(RESULT_OK,intent);
                            finish();
                        } else if (dataList.get(position).getCoupontype().equals("1")) {
                            pos = position;
                            showDialog("直接充值到账户吗？");
                        }
                    }
                });

            }
        };

        couponinfo.setAdapter(baseRecyclerAdapter);

    }

    /**
     * Asks to confirm crediting the coupon at pos; on confirm its id is sent with request 44 and
     * the dialog closes. The id is read from the field dataList, the last list page received.
     */
    private void showDialog(String msg) {
        new CommomDialog(this, R.style.show_dialog, msg, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int coupon_num) {

            }

            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {
                // 提交充值dialog
                if (confirm) {
                    Log.e("==Tag==",""+ dataList.get(pos).getId());
                    coupon_id=""+ dataList.get(pos).getId();
                    sendReqRecord(44);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setShowCoupon(true).show();
    }


    //已使用的
    private void initCouponedInfo(final List<UcenterCouponVo> dataList) {
        // Builds the used-coupon adapter; rows are drawn with UpdateUIS and have no click action.
        xfRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CouponViewHolder viewHolder = new CouponViewHolder(LayoutInflater.from(CouponActivity.this).inflate(R.layout.activity_coupon_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final CouponViewHolder viewHolder = (CouponViewHolder) holder;
                viewHolder.UpdateUIS(dataList.get(position));
            }
        };
        couponinfo.setAdapter(xfRecyclerAdapter);

    }

    /**
     * Prompts for a pick-up code; on confirm the entered text is stored in pickCode and sent by
     * request 46.
     */
    private void showDialog() {
        new CouponDialog(this, R.style.show_dialog, "", new CouponDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String couponnum) {
                if (confirm) {
                    pickCode = couponnum;
                    sendReqRecord(46);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").show();
    }

    /**
     * Shows a message dialog whose confirm button only dismisses it.
     */
    private void showOKDialog(String message) {
        new CouponDialog(this, R.style.show_dialog, message, new CouponDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm, String couponnum) {
                if (confirm) {
                    dialog.dismiss();
                }
            }

        }).isShow().show();
    }


    @Override
    public void onClick(View v) {
        // Tab clicks also toggle ll_change, so the exchange entry is visible only on the usable
        // tab.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_couponuse://可使用的

                changeColor(1);

                ll_change.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_coupouused://已使用的
                changeColor(0);

                ll_change.setVisibility(View.GONE);
                break;
            case R.id.tv_change:
                showDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRestart() {
        // Coming back reloads the current tab, and clearing isFirst makes that response rebuild
        // the adapter.
        super.onRestart();
        isFirst = false;
        sendReqRecord(43);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without picking a coupon ends the picker mode too.
        MyApplication.isDromActivity = false;
    }
}
