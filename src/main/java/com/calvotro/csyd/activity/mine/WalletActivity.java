/*
 * Shows a wallet screen with the account balance and two switchable record lists, one filled by
 * request type 23 and one by type 24, which share a single RecyclerView. onCreate wires the views
 * and fires a type 23 and a type 22 request through xUtils. Each success callback hands its result
 * to the main-thread handler under a message code per type, and the handler parses it and updates
 * the balance or the list. The fields index, page, isFirst, isDown and isTop are shared state:
 * changeColor, the pull listeners and onRestart set them before a request, and the handler reads
 * them to decide between rebuilding the adapter and appending to it.
 */
package com.calvotro.csyd.activity.mine;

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
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.wallet.UcenterConsumeOrder;
import com.calvotro.csyd.bean.wallet.UcenterPrepaidPay;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.recycleview.RecyclerViewDivider;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.viewholder.WalletTypeViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 钱包
 */

public class WalletActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Tab label text colours for the selected and unselected state, read from resources in
     * onCreate; tv_pay_sel and tv_pay_nosel are the matching underline colours.
     */
    int colorSel = 0;
    int colorNoSel = 0;
    int tv_pay_sel = 0;
    int tv_pay_nosel = 0;
    private LinearLayout ll_back;//返回
    private TextView tv_pay;//充值
    private TextView tv_czjl;//充值记录
    private TextView tv_xfjl;//消费记录
    private TextView tv_money;//余额
    private View v_czjl;
    private View v_xfjl;
    private LinearLayout ll_no;
    private RecyclerView rv_payinfo;
    /**
     * Singleton holding the cached balance, shown at once by init and onRestart before the
     * server's value arrives.
     */
    private UserData userData = null;
    private XRefreshView xRefreshView;
    /**
     * Page of the shown list. Refresh, tab switch and onRestart reset it to 1, and load more
     * raises it only while it is below sumPage.
     */
    private int page = 1;
    private int xf_page = 1;
    /**
     * The handler checks isDown first, and a refreshed result replaces the adapter. Otherwise the
     * first result after a reset (isFirst false) builds a new adapter and sets isFirst, and later
     * results are appended only when isTop marks a load more.
     */
    private boolean isDown = false;//是否是下拉刷新
    private boolean isTop = false;//是否是上拉刷新
    private boolean isFirst = false;//是否是第一次加载
    private int sumPage = 0;
    private BaseRecyclerAdapter baseRecyclerAdapter = null;
    private BaseRecyclerAdapter xfRecyclerAdapter = null;
    private List<String> listStr;
    private int req_id = 0;
    /**
     * 0 selects the type 23 list and 1 the type 24 list. The handler drops a list reply whose type
     * does not match index, so a late reply for the other tab cannot overwrite the shown list.
     */
    private int index = 0;
    /**
     * Written on the network callback for type 22 and read by the handler when message 1234567
     * arrives.
     */
    ReceivedData.AccountData accountData = null;
    /**
     * Makes the loading dialog show only on the first sendReqRecord in this activity's life; later
     * requests run without it.
     */
    private boolean isFirstJoin = false;
    private ScrollView sv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_wallet);
        colorSel = getResources().getColor(R.color.tv_pay);
        colorNoSel = getResources().getColor(R.color.black);

        tv_pay_sel = getResources().getColor(R.color.tv_pay_sel);
        tv_pay_nosel = getResources().getColor(R.color.white);

        // Must be set before init, which reads the cached balance from it.
        userData = UserData.getInstance();
        init();
        // Both requests run at once and their replies may arrive in either order; the handler
        // treats each independently. Type 23 comes first because index starts at 0.
        sendReqRecord(23);
        sendReqRecord(22);
    }

    /**
     * Needs setContentView to have run first, since every lookup here reads the inflated layout.
     */
    private void init() {
        rv_payinfo = (RecyclerView) this.findViewById(R.id.rv_payinfo);

        tv_czjl = (TextView) this.findViewById(R.id.tv_czjl);
        tv_czjl.setOnClickListener(this);
        tv_xfjl = (TextView) this.findViewById(R.id.tv_xfjl);
        tv_xfjl.setOnClickListener(this);
        v_czjl = this.findViewById(R.id.v_czjl);
        v_xfjl = this.findViewById(R.id.v_xfjl);

        ll_no = (LinearLayout) this.findViewById(R.id.ll_no);
        xRefreshView = (XRefreshView) this.findViewById(R.id.xrefreshview);

        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_pay = (TextView) this.findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);

        tv_money = (TextView) this.findViewById(R.id.money);
        tv_money.setText(userData.getAcount());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_payinfo.setLayoutManager(layoutManager);
        rv_payinfo.addItemDecoration(new RecyclerViewDivider(getApplication(), 1, 1,
                ContextCompat.getColor(getApplication(), R.color.m_lines)));
        initRefreshView();
        listStr = new ArrayList<>();
    }

    /**
     * Enables pull-down refresh and release-to-load-more on the RecyclerView, with automatic load
     * more turned off.
     */
    private void initRefreshView() {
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
                // isDown makes the handler replace the adapter with the fresh data and stop the
                // refresh indicator.
                isDown = true;
                isTop = false;
                page = 1;
                if (index == 0)
                    sendReqRecord(23);
                else
                    sendReqRecord(24);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After a 1000 ms delay, loads more only while page < sumPage. With page 2 and
                // sumPage 3, page becomes 3, isTop is set and a request goes out, so the handler
                // appends. With page 3 it shows the toast and stops load more instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (page < sumPage) {
                            page++;
                            isTop = true;
                            isDown = false;
                            if (index == 0)
                                sendReqRecord(23);
                            else
                                sendReqRecord(24);
                        } else {
                            ToastUtils.showToast(WalletActivity.this, "没有更多了");
                            xRefreshView.stopLoadMore(true);
                        }
                    }
                }, 1000L);
            }
        });
    }

    /**
     * The parameter shadows the field and is copied into it. Resetting isFirst makes the next
     * reply build a fresh adapter rather than append to the other tab's one. For example,
     * changeColor(1) highlights tv_xfjl and its underline, then sends type 24.
     */
    private void changeColor(int index) {
        this.index = index;
        isFirst = false;
        isDown = false;
        isTop = false;
        page = 1;
        if (index == 0) {
            tv_czjl.setTextColor(colorSel);
            tv_xfjl.setTextColor(colorNoSel);
            v_czjl.setBackgroundColor(tv_pay_sel);
            v_xfjl.setBackgroundColor(tv_pay_nosel);
            sendReqRecord(23);
        } else {
            tv_xfjl.setTextColor(colorSel);
            tv_czjl.setTextColor(colorNoSel);
            v_xfjl.setBackgroundColor(tv_pay_sel);
            v_czjl.setBackgroundColor(tv_pay_nosel);
            sendReqRecord(24);
        }
    }

    /**
     * Builds a new adapter over the given list and swaps it into the RecyclerView. The reference
     * is kept so a later load more can call addItems on it.
     */
    private void initPayInfo(final List<UcenterPrepaidPay> dataList) {
        baseRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                WalletTypeViewHolder viewHolder = new WalletTypeViewHolder(
                        LayoutInflater.from(WalletActivity.this).inflate(
                                R.layout.wallet_payinfo_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                WalletTypeViewHolder viewHolder = (WalletTypeViewHolder) holder;
                viewHolder.UpdateUI(dataList.get(position));
            }
        };
        rv_payinfo.setAdapter(baseRecyclerAdapter);
    }

    /**
     * Same as initPayInfo but for the type 24 list; both lists use the same item layout and
     * WalletTypeViewHolder.
     */
    private void initXFPayInfo(final List<UcenterConsumeOrder> dataList) {
        xfRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                WalletTypeViewHolder viewHolder = new WalletTypeViewHolder(
                        LayoutInflater.from(WalletActivity.this).inflate(
                                R.layout.wallet_payinfo_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                WalletTypeViewHolder viewHolder = (WalletTypeViewHolder) holder;
                viewHolder.UpdateUI(dataList.get(position));
            }
        };
        rv_payinfo.setAdapter(xfRecyclerAdapter);
    }

    // 23: 充值记录, 24: 消费记录, 22: 账户余额
    private void sendReqRecord(final int requestType) {
        if (!isFirstJoin) {
            LoadingUtils.show(this);
            isFirstJoin = true;
        }
        // Only types 22, 23 and 24 are sent by the callers here; each maps to its own server URL.
        RequestParams params = null;
        if (requestType == 23) {
            params = XutilsHeader.initParams(SeverUrl.APP_RECORD_URL);
        } else if (requestType == 24) {
            params = XutilsHeader.initParams(SeverUrl.APP_SELCONSUME_URL);
        } else if (requestType == 22) {
            params = XutilsHeader.initParams(SeverUrl.APP_ACCOUNT_URL);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                LoadingUtils.cannel();
                Gson gson = new Gson();
                if (requestType == 22) {
                    accountData = gson.fromJson(result, ReceivedData.AccountData.class);
                    // Each request type has its own message code: 1234567 for type 22, 1234568 for
                    // 23 and 1234569 for 24.
                    Message msg = new Message();
                    msg.what = 1234567;
                    handler.sendMessage(msg);
                } else if (requestType == 23) {
                    Message msg = new Message();
                    msg.what = 1234568;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (requestType == 24) {
                    Message msg = new Message();
                    msg.what = 1234569;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_pay:
                // WalletPayActivity is opened on top of this screen, so returning to it triggers
                // onRestart and a reload.
                UIHelper.startActivity(this, WalletPayActivity.class);
                break;
            case R.id.tv_czjl:
                changeColor(0);
                break;
            case R.id.tv_xfjl:
                changeColor(1);
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cancels the loading dialog again, although onSuccess already did, before any message
            // is handled.
            LoadingUtils.cannel();
            if (msg.what == 1234567) {
                // Only code 1 updates the label. The value is also saved into UserData so that
                // onRestart and init show it as the cached balance.
                if (accountData.code == 1) {
                    tv_money.setText(accountData.data.getUserMoney());
                    userData.setAcount(accountData.data.getUserMoney());
                    userData.saveUserInfo();
                }
            } else if (msg.what == 1234568 && index == 0) {
                ReceivedData.PrepaidPayData prepaidPayData = new Gson().fromJson((String) msg.obj, ReceivedData.PrepaidPayData.class);
                if (prepaidPayData.code == 1) {
                    List<UcenterPrepaidPay> data = prepaidPayData.data;
                    // A null or empty list hides the refresh view and shows the ll_no view,
                    // stopping any refresh indicator first.
                    if (data != null && data.size() > 0 && !data.equals("[]")) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        if (isDown) {
                            xRefreshView.stopRefresh();
                            initPayInfo(data);
                        } else {
                            if (!isFirst) {
                                isFirst = true;
                                initPayInfo(data);
                            } else {
                                if (isTop) {
                                    xRefreshView.stopLoadMore(true);
                                    baseRecyclerAdapter.addItems(data);
                                }
                            }
                        }
                    } else {
                        xRefreshView.stopRefresh();
                        xRefreshView.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                    }
                } else if (prepaidPayData.code == 2) {
                    ToastUtils.showToast(WalletActivity.this, prepaidPayData.message);
                    UIHelper.startActivity(WalletActivity.this, LoginActivity.class);
                }
            } else if (msg.what == 1234569 && index == 1) {
                // Mirrors the type 23 branch, using xfRecyclerAdapter and initXFPayInfo.
                ReceivedData.ConsumeOrderData consumeOrderData = new Gson().fromJson((String) msg.obj, ReceivedData.ConsumeOrderData.class);
                if (consumeOrderData.code == 1) {
                    List<UcenterConsumeOrder> data = consumeOrderData.data;
                    if (data != null && data.size() > 0 && !data.equals("[]")) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        if (isDown) {
                            xRefreshView.stopRefresh();
                            initXFPayInfo(data);
                        } else {
                            if (!isFirst) {
                                isFirst = true;
                                initXFPayInfo(data);
                            } else {
                                if (isTop) {
                                    xRefreshView.stopLoadMore(true);
                                    xfRecyclerAdapter.addItems(data);
                                }
                            }
                        }
                    } else {
                        xRefreshView.stopRefresh();
                        xRefreshView.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                    }
                } else if (consumeOrderData.code == 2) {
                    ToastUtils.showToast(WalletActivity.this, consumeOrderData.message);
                    UIHelper.startActivity(WalletActivity.this, LoginActivity.class);
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the shown tab's records and the balance when returning, for example after a
        // top-up: the cached value shows until the server's arrives.
        isFirst = false;
        isDown = false;
        isTop = false;
        page = 1;
        // Only the shown tab is reloaded; the other tab reloads when changeColor switches to it.
        sendReqRecord(index == 0 ? 23 : 24);
        tv_money.setText(UserData.getInstance().getAcount());
        sendReqRecord(22);
    }
}
