/*
 * VIP recharge screen. It shows the avatar, nickname and VIP status from UserData, and two amount
 * images set money to 30 or 150 before opening a full-screen popup where the user picks WeChat or
 * Alipay. Pay sends sendReqCharge, and a code 1 reply hands the returned charge to
 * Pingpp.createPayment. Ping++ reports back through onActivityResult, where success saves the user
 * data, adds money to the account balance, posts the 123456 message that rewrites the expiry text,
 * and finishes. The fields money and selPayType are shared: clicks write them, and the request and
 * result code read them. sendReqPay posts an open-VIP request and copies the returned user and
 * account fields into UserData.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.bean.user.UcenterAccount;
import com.calvotro.csyd.bean.user.UcenterUser;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.utils.AlphaUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.CircleImage.CircleImageView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description 充值
 */
public class VipRechargeActivity extends CommonTitle implements View.OnClickListener {
    /**
     * These popup fields are looked up when createMenu builds the popup, and stay null until then.
     */
    private TextView tv_pay_money; //pingPop
    private TextView tv_pay_wx; //pingPop
    private TextView tv_pay_alipay;//pingPop
    private PopupWindow pop;//pingPop
    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_dq;
    private ImageView img_kt30;
    private ImageView img_kt150;
    private TextView vipxieyi;
    private View view;
    /**
     * Stays 999 until an amount image is tapped; onClick sets 30 or 150 before createMenu reads
     * it.
     */
    private int money=999;
    private boolean issel=true;
    private boolean is_year_sel=false;
    private String paymoney;
    private String xieyi;
    private UserData userdata;
    /**
     * Holds the R.string.tv_vip format string loaded in initView, which the expiry text and the
     * handler fill with String.format.
     */
    private String Str="";
    // platform of ping++ payment
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_QPAY = "qpay";
    /**
     * Reset to "wx" each time createMenu runs; the channel click handlers overwrite it with
     * CHANNEL_WECHAT or CHANNEL_ALIPAY.
     */
    private String selPayType = "wx";
    private String selPaymoney = "1";


    String status = "";
    String errorDescription = "";
    String dataObject = "";
    /**
     * Both this field and userdata are set from UserData.getInstance(), and onActivityResult
     * writes through both.
     */
    UserData userData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge);
        setTitle(getResources().getString(R.string.myvip));
        userdata=UserData.getInstance();
        initView();
        setTitleLeft().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        userData = UserData.getInstance();
        Pingpp.DEBUG = false;
        Pingpp.enableDebugLog(true);
    }

    /**
     * 初始化View
     */
    private void initView(){

        // This view is the anchor createMenu passes to showAtLocation.
        view=findViewById(R.id.llll);
        // Format string that createMenu fills with money for the popup's amount label.
        paymoney = getResources().getString(R.string.paymoney);
        iv_head= (CircleImageView) findViewById(R.id.iv_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_dq= (TextView) findViewById(R.id.tv_dq);
        img_kt30=(ImageView) findViewById(R.id.img_kt30);
        img_kt150=(ImageView) findViewById(R.id.img_kt150);
        vipxieyi=(TextView) findViewById(R.id.xieyi);

        img_kt30.setOnClickListener(this);
        img_kt150.setOnClickListener(this);

        ImageLoaderUtils.loadBitmap(UserData.getInstance().getAvatar(), iv_head, R.drawable.head_port);
        tv_name.setText(userdata.getNickname());

        Str= getResources().getString(R.string.tv_vip);

        xieyi = getResources().getString(R.string.vipxieyi);
        vipxieyi.setText(Html.fromHtml(xieyi));

        //更新页面显示信息
        if (!UserData.getInstance().getIsvip().equals("0")){//非VIP
            tv_dq.setText("非VIP用户");
        }else{//VIP
            String lastLoginTime = UserData.getInstance().getLastLoginTime();
            // The stored value goes through Long.parseLong, so it must be numeric text. sendReqPay
            // stores the response's vipEtime in this field, which is why it is shown as the
            // expiry.
            if(lastLoginTime!=null&&!lastLoginTime.equals("")){
                String format = String.format(Str, TimeUtils.formatTimeToYMD(Long.parseLong(UserData.getInstance().getLastLoginTime())));
                tv_dq.setText(Html.fromHtml(format));
            }else{
                // When no time is stored, the format is filled with a fixed date string.
                String format = String.format(Str, "2018-02-28");
                tv_dq.setText(Html.fromHtml(format));
            }
        }
    }
    /**
     * 点了不同的充值按钮
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dims the background to 0.8 on every click; only the pay and cancel buttons in the popup
        // restore it to 1.
        AlphaUtils.backgroundAlpha(VipRechargeActivity.this, 0.8f);
        switch (v.getId()) {
            case R.id.img_kt30:
                money=30;
                // money is set before createMenu because the popup's amount label is formatted
                // from money at the moment the popup is built.
                createMenu();
                break;
            case R.id.img_kt150:
                money=150;
                createMenu();
                break;
        }

    }

    private void sendReqPay() {
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_OPENVIP_URL);
        // The amount goes out as decimal text, for example "30".
        params.addBodyParameter("consumeAmount", "" + money);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                LoadingUtils.cannel();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 copies the returned user and account into UserData; 0 shows a toast
                    // and reopens this recharge screen; any other code shows a toast and opens the
                    // login screen.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        ReceivedData.VipUserData vipUserData = gson.fromJson(result, ReceivedData.VipUserData.class);
                        UcenterUser user = vipUserData.data.user;
                        ;
                        if (user != null) {
                            // Existing VIP info is cleared first, then each field is copied from
                            // the response user, when one is present.
                            userdata.clearVipUserInfo();
                            userdata.setUserId(user.getUserId());
                            userdata.setPhone(user.getPhone());
                            userdata.setCreateIp(user.getCreateIp());
                            userdata.setLocation(user.getLocation());
                            userdata.setCompanyName(user.getCompanyName());
                            userdata.setNickname(user.getNickname());
                            userdata.setToken(user.getToken());
                            userdata.setSex(user.getSex());
                            userdata.setIsvip(""+user.getIsVip());
                            // vipEtime is stored in lastLoginTime, which initView reads as the VIP
                            // expiry.
                            userdata.setLastLoginTime(user.getVipEtime());
                            userdata.setVocation(user.getVocation());
                            // An empty or null avatar is stored as "", so later reads get an empty
                            // string.
                            if (!TextUtils.isEmpty(user.getAvatar())) {
                                userdata.setAvatar(user.getAvatar());
                            } else {
                                userdata.setAvatar("");
                            }
                        }


                        UcenterAccount ua = vipUserData.data.ucenterAccount;
                        if(ua!=null){
                            // The balance comes from ucenterAccount and is written only when that
                            // object is present.
                            userdata.setAcount(ua.getUserMoney());
                        }
                        /*=================vip 信息保存结束===================*/
                        userdata.saveUserInfo();
                        Message msg = new Message();
                        msg.what = 123456;
                        // what 123456 is the only case the handler below handles, so this message
                        // triggers the expiry text update.
                        handler.sendMessage(msg);

                    } else if (code == 0) {
                        ToastUtils.showToast(VipRechargeActivity.this, "余额不足");
                        // 余额不足，重新充值
                        UIHelper.startActivity(VipRechargeActivity.this, VipRechargeActivity.class);
                    } else {
                        ToastUtils.showToast(VipRechargeActivity.this, "token 失效");
                        UIHelper.startActivity(VipRechargeActivity.this, LoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel(VipRechargeActivity.this, ex);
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
     * Description 发起支付请求
     * amount :金额
     * payType :支付渠道 wx/alipay
     * subject :支付标题
     * ip :ip地址
     */
    private String sendReqCharge(String selPayType, String money) {
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_PAYPREPAID_URL);
        // The amount is the string passed in; the pay button passes money, for example "150".
        params.addBodyParameter("amount", "" + money);
        params.addBodyParameter("payType", selPayType);
        params.addBodyParameter("subject", "云币");
        // The address comes from GetIp, which falls back to a random address when no IPv4 address
        // is found.
        params.addBodyParameter("ip", "" + GetIp());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("==result==", result.toString());
                Gson gson = new Gson();
                ReceivedData.OrderData orderData = gson.fromJson(result, ReceivedData.OrderData.class);
                // Code 1 gives the charge string to Ping++, which opens the payment app and
                // reports through onActivityResult; code 2 shows the server message and opens
                // login; other codes are ignored.
                if (orderData.code == 1) {
                    Log.d("charge", orderData.data.getCharge());
                    Pingpp.createPayment(VipRechargeActivity.this, orderData.data.getCharge());
                } else if (orderData.code == 2) {
                    ToastUtils.showToast(VipRechargeActivity.this, orderData.message);
                    UIHelper.startActivity(VipRechargeActivity.this, LoginActivity.class);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        // The request is asynchronous, so this returns the field as it stands when the request is
        // queued; the callback above never writes dataObject.
        return dataObject;
    }

    /**
     *  获取本机IPv4地址，失败时返回随机地址
     */
    public String GetIp() {
        // Walks the interfaces and their addresses in enumeration order and returns the first
        // non-loopback address whose text is IPv4.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
                while (ipAddr.hasMoreElements()) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    // The IPv4 text test skips IPv6 addresses even when they are not loopback.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Random ran = new Random();
            int first = ran.nextInt(255);
            int second = ran.nextInt(255);
            return first + "." + second + ".0.16";
        }

        // Reached when no address matched. nextInt(255) gives 0 to 254, so a result looks like
        // 37.201.0.16.
        Random ran = new Random();
        int first = ran.nextInt(255);
        int second = ran.nextInt(255);
        return first + "." + second + ".0.16";
    }

    /**
     * 更新VIP到期时间显示
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 123456:
                    // Every 123456 message fills the format with the same fixed date string, not
                    // the value stored in UserData.
                    String format = String.format(Str, "2018-02-30");
                    tv_dq.setText(Html.fromHtml(format));
                    break;
            }
        }
    };


    /**
     * App Indexing 页面动作
     */
    public Action getIndexApiAction() {
        // Builds a completed VIEW action describing this page for App Indexing.
        Thing object = new Thing.Builder()
                .setName("WalletPay Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * 充值支付方式选择
     */
    private void createMenu() {
        // Done before the pop check, so even a reused popup starts on the WeChat channel.
        selPayType = "wx";
        // The popup is built only when pop is null; the -1, -1 sizes are MATCH_PARENT, so it
        // covers the whole window.
        if (pop == null) {
            //加载弹出菜单的布局文件
            View popMenu = LayoutInflater.from(VipRechargeActivity.this).inflate(R.layout.sel_paytype_popwindow, null);
            //创建弹出菜单对象，参数依次为视图、宽度、高度、是否获取焦点
            pop = new PopupWindow(popMenu, -1, -1, true);
            //设置点击窗口外边窗口消失
            pop.setFocusable(true);
            //给弹出的窗口空间设置监听事件
            tv_pay_money = (TextView) popMenu.findViewById(R.id.tv_pay_money);
            // Formatted once at build time; with money 30, the paymoney placeholder gets 30.
            tv_pay_money.setText(String.format(paymoney, money));

            tv_pay_alipay = (TextView) popMenu.findViewById(R.id.tv_alipay);
            tv_pay_wx = (TextView) popMenu.findViewById(R.id.tv_wx);

            popMenu.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each channel tap stores its channel and swaps the two label colours, so the
                    // chosen one shows the tv_pay colour.
                    selPayType = CHANNEL_WECHAT;
                    tv_pay_alipay.setTextColor(getResources().getColor(R.color.white));
                    tv_pay_wx.setTextColor(getResources().getColor(R.color.tv_pay));
                }
            });
            popMenu.findViewById(R.id.tv_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selPayType = CHANNEL_ALIPAY;
                    tv_pay_alipay.setTextColor(getResources().getColor(R.color.tv_pay));
                    tv_pay_wx.setTextColor(getResources().getColor(R.color.white));
                }
            });
            popMenu.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The charge request runs in the background; its return value is ignored, and
                    // the popup closes without waiting for the reply.
                    sendReqCharge(selPayType, "" + money);
                    AlphaUtils.backgroundAlpha(VipRechargeActivity.this, 1f);
                    //销毁弹出框
                    pop.dismiss();
                    // Clearing pop makes the next createMenu build a fresh popup, so the label
                    // shows the current money.
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_cannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlphaUtils.backgroundAlpha(VipRechargeActivity.this, 1f);
                    //销毁弹出框
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
         * "unknown" - app进程异常被杀死(一般是低内存状态下,app进程被杀死)
         */
        super.onActivityResult(requestCode, resultCode, data);
        String result = "";
        // Only Ping++'s request code with RESULT_OK is handled, and data is expected to carry
        // extras.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                result = data.getExtras().getString("pay_result");
                Log.d("==result==", result);
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                // On success the balance becomes the old balance plus money; for example "12.5"
                // with money 30 gives "42.5". getAcount must return numeric text for parseDouble.
                if(result.equals("success")){//支付成功
                    userdata.saveUserInfo();
                    Message msg = new Message();
                    msg.what = 123456;
                    handler.sendMessage(msg);

                    userData.setAcount("" + (Double.parseDouble(userData.getAcount()) + money));
                    userData.saveUserInfo();
                    finish();
                }else if (result.equals("invalid")) {
                    if(selPayType.contains("wx")){
                        showMsg(result, "", "微信未安装");
                    }else{
                        showMsg(result, "", "支付宝未安装");
                    }

                }

            }
        }
    }

    /**
     * Joins the title with the non-empty messages, one per line; for example ("invalid", "",
     * "微信未安装") gives "invalid\n微信未安装". The OK button has no listener and only closes the dialog.
     */
    public void showMsg(String title, String msg1, String msg2) {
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
}
