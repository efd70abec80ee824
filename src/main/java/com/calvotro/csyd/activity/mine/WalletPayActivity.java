/*
 * Runs a top-up screen with a three-column grid of fixed amounts, a popup for choosing WeChat or
 * Alipay, and a server request whose returned charge is handed to the Pingpp SDK. A tap on a grid
 * cell arrives as an "is_sel" notification, which marks that cell as selected and copies its
 * amount into selmoney. The popup's pay button then posts selmoney and the chosen channel. Pingpp
 * reports the outcome through onActivityResult, where a success adds selmoney to the locally
 * stored balance and closes the screen. App indexing starts in onStart and ends in onStop on the
 * same client.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.recycleview.ScrollGridLayoutManager;
import com.calvotro.csyd.utils.AlphaUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.viewholder.WalletGoPayViewHolder;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WalletPayActivity extends CommonTitle implements View.OnClickListener,NotificationListener {
    private RecyclerView rv_payinfo;
    private TextView tv_pay_ok;
    private int amount = 1;
    private BaseRecyclerAdapter adapter;
    private ScrollView sv;
    private LoadingDialog dialog;
    private TextView tv_money,tv_pay_money,tv_phone,tv_pay_alipay,tv_pay_wx;
    private UserData userData;
    /**
     * Backing list for the grid; each map holds "money" (the amount as text) and "issel" ("y" or
     * "n"), and exactly one entry is "y" after init and after each handled notification.
     */
    private List<Map<String,String>> StrList;
    private List<String> listStr;
    private GoogleApiClient client;
    /**
     * The open popup, or null when none is shown; createMenu builds a new one only when this is
     * null, and every dismiss path sets it back to null.
     */
    private PopupWindow pop;
    /**
     * Anchor view the popup is shown against, looked up in onCreate before any click can reach
     * createMenu.
     */
    private View view;
    String status = "";
    String errorDescription = "";
    String dataObject = "";
    /**
     * Channel sent with the charge request, either "wx" or "alipay"; createMenu resets it to "wx"
     * each time the popup opens.
     */
    private String selPayType = "wx";
    private String selPaymoney = "1";
    /**
     * Format pattern loaded from resources in onCreate and filled with selmoney for the popup's
     * amount label.
     */
    private String paymoney = "10";
    /**
     * Amount that is posted to the server and, on success, added to the balance; it starts at "10"
     * to match the first grid entry, which init preselects.
     */
    private String selmoney = "10";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_QPAY = "qpay";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_wallet_pay);
        setTitle("充值");
        setShowNoTvSave();
        userData= UserData.getInstance();

        // 设置是否开启打印日志
        Pingpp.DEBUG = false;
        Pingpp.enableDebugLog(true);
        // Grid selections are delivered through this "is_sel" listener, and onDestroy removes it
        // again.
        NotificationCenter.defaultCenter.addListener("is_sel",this);
        setTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        view = findViewById(R.id.ll);
        // Must be loaded before createMenu formats the popup label with it.
        paymoney = getResources().getString(R.string.paymoney);
        init();

        // Built here but only connected in onStart, so the first app-indexing call comes after
        // this client exists.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void init() {

        rv_payinfo = (RecyclerView) findViewById(R.id.rv_payinfo);
        tv_pay_ok = (TextView) findViewById(R.id.tv_pay_ok);
        sv = (ScrollView) findViewById(R.id.sc);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_money.setText(userData.getAcount());
        if (!TextUtils.isEmpty(userData.getPhone())) {
            tv_phone.setText(userData.getPhone());
        } else {
            tv_phone.setText("暂未绑定手机号");
        }
        // Starts the page scrolled to the top.
        sv.smoothScrollTo(0,0);
        tv_pay_ok.setOnClickListener(this);

        // Three columns with dimen_10 spacing, matching the column count given to the layout
        // manager on the next line.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        rv_payinfo.addItemDecoration(new GridSpaceItemDecoration(3, spacingInPixels,false));
        rv_payinfo.setLayoutManager(new ScrollGridLayoutManager(this,3, LinearLayoutManager.VERTICAL,false));
        rv_payinfo.setItemAnimator(new DefaultItemAnimator());
        StrList= new ArrayList<>();
        Map<String,String> mapElse2;
        // Builds 10, 30, 50, 70 and 90 (i*20+10: i=0 gives 10, i=4 gives 90), with only the first
        // marked selected; four more entries follow, for nine cells in all.
        for (int i = 0; i < 5; i++) {
            Map<String,String> mapElse = new HashMap<>();
            mapElse.put("money",(i*20+10)+"");
            if (i==0)
                mapElse.put("issel","y");
            else
                mapElse.put("issel","n");
            StrList.add(mapElse);
        }
        mapElse2 = new HashMap<>();
        mapElse2.put("money","100");
        mapElse2.put("issel","n");
        StrList.add(mapElse2);
        Map<String,String> mapElse3 = new HashMap<>();
        mapElse3.put("money","399");
        mapElse3.put("issel","n");
        Map<String,String> mapElse4 = new HashMap<>();
        mapElse4.put("money","699");
        mapElse4.put("issel","n");
        Map<String,String> mapElse5 = new HashMap<>();
        mapElse5.put("money","999");
        mapElse5.put("issel","n");
        StrList.add(mapElse3);
        StrList.add(mapElse4);
        StrList.add(mapElse5);

        initPayInfo(StrList);

    }

    /**
     * Builds the prepaid request with the amount taken from the selmoney field, the channel, a
     * fixed subject and the address from GetIp, then posts it asynchronously; results arrive later
     * in the callback, not through the returned value.
     */
    private String sendReqCharge(final String selPayType,final String money) {
        RequestParams params=  XutilsHeader.initParams(SeverUrl.APP_PAYPREPAID_URL);
        params.addBodyParameter("amount",""+selmoney);
        params.addBodyParameter("payType",selPayType);//wx 微信；alipay 支付宝
        params.addBodyParameter("subject","云币");
        params.addBodyParameter("ip",""+GetIp());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==result==",result.toString());

                Gson gson = new Gson();
                ReceivedData.OrderData orderData = gson.fromJson(result, ReceivedData.OrderData.class);
                // Code 1 carries a charge string that Pingpp.createPayment opens for payment and
                // later answers through onActivityResult; code 2 shows the server message and
                // opens LoginActivity; any other code only shows the message.
                if (orderData.code == 1){
                    Log.d("charge",orderData.data.getCharge());
                    Pingpp.createPayment(WalletPayActivity.this, orderData.data.getCharge());
                } else if (orderData.code == 2) {
                    ToastUtils.showToast(WalletPayActivity.this,orderData.message);
                    UIHelper.startActivity(WalletPayActivity.this, LoginActivity.class);
                } else {
                    ToastUtils.showToast(WalletPayActivity.this,orderData.message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==",ex.toString());
                // Network or parsing failures only show a toast; no state is changed, so the user
                // can tap pay again.
                ToastUtils.showToast(WalletPayActivity.this,"充值请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==",cex.toString());
            }
            @Override
            public void onFinished() {
                Log.i("==err==","filed");
            }
        });
        return dataObject;
    }

    /**
     * Describes this page as a completed view action; onStart and onStop each build their own copy
     * with the same content.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("WalletPay Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing start call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart in reverse order, ending the action before the client is disconnected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * 显示错误信息的代码示例
     *
     * @param title
     * @param msg1  错误信息
     * @param msg2  错误原因或者有可能包含的一些其他信息
     */
    public void showMsg(String title, String msg1, String msg2) {
        // Appends each non-empty part on its own line, so showMsg("invalid", "", "x") yields
        // "invalid\nx" because the empty middle part is skipped.
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Walks every interface and returns the first address that is not loopback and parses as IPv4.
     * If there is none, or enumeration throws, it builds "a.b.0.16" with a and b each drawn from 0
     * to 254, since nextInt(255) excludes 255.
     */
    public String GetIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress
                            .getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Random ran1 = new Random();
            int ran1a = ran1.nextInt(255);
            int ran1b = ran1.nextInt(255);
            return ran1a + "." + ran1b + ".0.16";
        }
        Random ran2 = new Random();
        int ran2a = ran2.nextInt(255);
        int ran2b = ran2.nextInt(255);
        return ran2a + "." + ran2b + ".0.16";
    }

    private void initPayInfo(List<Map<String,String>> StrList){

        // The adapter reads the same list object as the StrList field, so the in-place edits made
        // in onNotification appear after notifyDataSetChanged.
        adapter = new BaseRecyclerAdapter(getBaseContext(),StrList){
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                WalletGoPayViewHolder viewHolder=new WalletGoPayViewHolder(LayoutInflater.from(WalletPayActivity.this).inflate(R.layout.wallet_pay_type,parent,false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                WalletGoPayViewHolder viewHolder=(WalletGoPayViewHolder)holder;
                Map<String,String> name=StrList.get(position);
                // Each cell gets its map and index; the holder draws the amount and the selected
                // state from "money" and "issel".
                viewHolder.UpdateUI(name,position);
            }
        };
        rv_payinfo.setAdapter(adapter);

    }

    private void createMenu() {
        // Because pop is nulled on every dismiss, the popup is rebuilt each time, so this reset
        // and the layout's default text colours always match.
        selPayType = "wx";

        if (pop==null){
            View popMenu = LayoutInflater.from(this).inflate(R.layout.sel_paytype_popwindow,null);
            // Full-screen and focusable; the dismiss listener restores the window alpha and clears
            // pop, whatever closed the popup.
            pop = new PopupWindow(popMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
            pop.setFocusable(true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AlphaUtils.backgroundAlpha(WalletPayActivity.this, 1f);
                    pop = null;
                }
            });
            tv_pay_money = (TextView) popMenu.findViewById(R.id.tv_pay_money);
            // Filled once when the popup is built, which is each time it opens, so the label shows
            // the latest grid choice.
            tv_pay_money.setText(String.format(paymoney,selmoney));
            tv_pay_alipay = (TextView) popMenu.findViewById(R.id.tv_alipay);
            tv_pay_wx = (TextView) popMenu.findViewById(R.id.tv_wx);
            popMenu.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selPayType = "wx";
                    // The chosen channel is highlighted in tv_pay colour and the other is set to
                    // white; the Alipay handler below does the reverse.
                    tv_pay_alipay.setTextColor(getResources().getColor(R.color.white));
                    tv_pay_wx.setTextColor(getResources().getColor(R.color.tv_pay));
                }
            });
            popMenu.findViewById(R.id.tv_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selPayType = "alipay";
                    tv_pay_alipay.setTextColor(getResources().getColor(R.color.tv_pay));
                    tv_pay_wx.setTextColor(getResources().getColor(R.color.white));
                }
            });
            popMenu.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //充值
                    sendReqCharge(selPayType, selPaymoney);
                    AlphaUtils.backgroundAlpha(WalletPayActivity.this, 1f);
                    // dismiss also fires the dismiss listener, which repeats the alpha reset and
                    // the null assignment.
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_cannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlphaUtils.backgroundAlpha(WalletPayActivity.this,1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Shown at the bottom of the anchor's window on every open.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_ok:
                // Dims the window before the popup appears; every dismiss path restores alpha to
                // 1.
                AlphaUtils.backgroundAlpha(this,0.8f);
                createMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tv_pay_ok.setOnClickListener(this);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The extras are read only when the payment activity returns RESULT_OK, so other
                // result codes leave the balance untouched.
                String result = data.getExtras().getString("pay_result");
                Log.d("==result==",result);
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                if (result.equals("success")) {
                    //充值成功：更新账户金额
                    userData.setAcount("" + (Double.parseDouble(userData.getAcount()) + Double.parseDouble(selmoney)));
                    userData.saveUserInfo();
                    finish();

                }else if (result.equals("invalid")){
                    // Picks which app to name in the message from the channel chosen in the popup.
                    if (selPayType.contains("wx")){
                        showMsg(result,"","微信未安装");
                    }else {
                        showMsg(result,"","支付宝未安装");
                    }
                }
            }
        }
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Returns true only for the "is_sel" key; arg1 is a grid index and must lie between 0 and
        // 8. For example, arg1 2 selects the third entry, so selmoney becomes "50".
        boolean handler = false;
        if (notification.key.equals("is_sel")){
            int position = notification.arg1;
            for (int i = 0;i<StrList.size();i++){
                if (position == i)
                    StrList.get(position).put("issel","y");
                else
                    StrList.get(i).put("issel","n");
            }
            selmoney = StrList.get(position).get("money");
            // Redraws the whole grid so the previous selection loses its highlight.
            adapter.notifyDataSetChanged();
            handler = true;
        }
        return handler;
    }

    /**
     * 页面销毁时移除通知监听
     * */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the notification center from calling into this activity after it is destroyed.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
