/*
 * Signs the user in either with phone and password or through QQ/WeChat authorization via
 * ShareSDK, then stores the server's answer in the UserData singleton. Phone login is validated in
 * onClick and calls sendHttpLogin(6) directly. Third-party login runs ThreadLogin, then a ShareSDK
 * callback, then UIHandler, then handleMessage, which calls sendHttpLogin with 4 for QQ or 5
 * otherwise, using the UserLoginDto built in onComplete. A successful response clears and refills
 * UserData, saves it, and posts 123456 to the inner handler, which finishes the screen; that
 * handler is also given to Cut_SDK and removed in onDestroy.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.user.UcenterAccount;
import com.calvotro.csyd.bean.user.UcenterUser;
import com.calvotro.csyd.bean.user.UcenterUserOauth;
import com.calvotro.csyd.bean.user.UserLoginDto;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.SharedPreUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登陆注册
 */
public class LoginActivity extends Activity implements View.OnClickListener, Handler.Callback,
        PlatformActionListener {
    private Button tv_login;
    private TextView xieyi, register_num, wjmm;
    private EditText et_phone, et_mm;
    private LoadingDialog dialog;
    /**
     * Set as what on every ShareSDK callback message, but handleMessage tells outcomes apart only
     * by arg1: 1 completed, 2 error, 3 cancelled.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private RelativeLayout pbBar;
    private LinearLayout ll_back;
    private UserData userData;
    /**
     * phone and password start from the "data" and "data1" extras; name, icon, gender and id are
     * filled from the third-party profile in onComplete.
     */
    private String phone = "", password = "", name = "", icon = "", gender = "", id = "";
    /**
     * Overwritten with platform.getName() in onComplete; handleMessage sends tag 4 only when it
     * equals QQ.NAME, and 5 for anything else.
     */
    private String LoginType = "QQ";
    /**
     * Built in onComplete and read only by sendHttpLogin for tags 4 and 5, where it is sent as
     * JSON and persisted.
     */
    private UserLoginDto uld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_login);
        // Hands this instance to the application object, which keeps it as the login screen and in
        // its activity list.
        MyApplication.getInstance().setLoginActivity(this);
        MyApplication.getInstance().addActvity(this);
        /**
         * 设置推送的handler
         */
        Cut_SDK.getInstance().setHandler(handler);

        // Assigned here because the field starts null at its declaration and onTouchEvent uses it
        // on every touch-down.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        init();
    }

    /**
     * Besides Cut_SDK, sendHttpLogin posts here: 123456 is the success signal sent after user data
     * is saved and closes this screen, while 12590 is received but does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            //消息可通过message.what>0判断
            if (msg.what == 123456) {
                finish();
            } else if (msg.what == 12590) {


            }
        }
    };

    private void init() {
        userData = UserData.getInstance();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_mm = (EditText) findViewById(R.id.et_mm);
        tv_login = (Button) findViewById(R.id.tv_login);
        xieyi = (TextView) findViewById(R.id.xieyi);
        register_num = (TextView) findViewById(R.id.register_num);
        wjmm = (TextView) findViewById(R.id.wjmm);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        // getStringExtra returns null for a missing extra; setText then shows empty text, though
        // phone and password themselves hold null.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("data");
            password = intent.getStringExtra("data1");
            et_phone.setText(phone);
            et_mm.setText(password);
        }
        // 设置光标位置，到字尾
        et_phone.setSelection(et_phone.getText().length());
        et_mm.setSelection(et_mm.getText().length());
        String Str = getResources().getString(R.string.xieyi);
        // fromHtml turns the markup in the agreement string into styled text; a tap on it opens
        // XieYiActivity through onClick.
        xieyi.setText(Html.fromHtml(Str));


        tv_login.setOnClickListener(this);
        register_num.setOnClickListener(this);
        wjmm.setOnClickListener(this);


        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        xieyi.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    /**
     * 接口调用，这里用xutils的post方式
     *
     * @param tag 6 手机号登录，4 QQ登录，5 微信登录
     */
    private void sendHttpLogin(int tag) {
        // The loading indicator shown here is dismissed in onSuccess or onError.
        LoadingUtils.show(this);
        RequestParams params = null;
        // Tag 6 posts the phone, the trimmed password and the push client id as separate form
        // fields.
        if (tag == 6) {
            params = new RequestParams(SeverUrl.APP_LOGIN_URL);
            params.addBodyParameter("phone", getPhone());
            params.addBodyParameter("password", getPWD());
            params.addBodyParameter("pushId", Cut_SDK.getInstance().getClentId());
        } else if (tag == 4) {
            params = new RequestParams(SeverUrl.APP_LOGIN_QQ_URL);
            // QQ and WeChat send the whole UserLoginDto as one JSON body parameter with an empty
            // name and keep a serialized copy through SharedPreUtils; a failed save is only logged
            // and the request still goes out.
            params.addBodyParameter("", new Gson().toJson(uld));
            try {
                SharedPreUtils.saveObject(this, SharedPreUtils.serialize(uld));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (tag == 5) {
            params = new RequestParams(SeverUrl.APP_LOGIN_WX_URL);
            params.addBodyParameter("", new Gson().toJson(uld));
            try {
                SharedPreUtils.saveObject(this, SharedPreUtils.serialize(uld));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The post runs asynchronously; its result arrives in one of onSuccess, onError or
        // onCancelled, followed by onFinished.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", "login response received");
                LoadingUtils.cannel();
                Gson gson = new Gson();
                // Code 1 means success; any other code shows data.msg from the response as a
                // toast.
                ReceivedData.LoginData loginData = gson.fromJson(result, ReceivedData.LoginData.class);
                if (loginData.code == 1) {
                    // Clearing first means fields the new response leaves out do not keep values
                    // from a previous account.
                    userData.clearUserInfo();
                    /***---1. 用户基本信息 */
                    UcenterUser user = loginData.data.user;
                    if (user != null) {
                        userData.setUserId(user.getUserId());
                        userData.setPhone(user.getPhone());
                        // The password comes from the input field, not the response; after a QQ or
                        // WeChat login it is whatever the field holds, possibly empty.
                        userData.setPassword(getPWD());
                        userData.setCreateIp(user.getCreateIp());
                        userData.setLocation(user.getLocation());
                        userData.setCompanyName(user.getCompanyName());
                        userData.setNickname(user.getNickname());
                        userData.setToken(user.getToken());
                        userData.setSex(user.getSex());
                        // The VIP flag is stored as a string, so 1 becomes "1".
                        userData.setIsvip("" + user.getIsVip());
                        userData.setLastLoginTime(user.getVipEtime());
                        userData.setVocation(user.getVocation());
                        // A missing or empty avatar is stored as an empty string.
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            userData.setAvatar(user.getAvatar());
                        } else {
                            userData.setAvatar("");
                        }
                    }
                    /***---2.用户认证信息 */
                    ArrayList<UcenterUserOauth> userOauth = loginData.data.userOauth;
                    StringBuilder sb = new StringBuilder();
                    // Only links with status 1 count. Their type names are appended with no
                    // separator, so a user with both QQ and WeChat linked gets
                    // "QQ_LOGINWECHAT_LOGIN". The matching openId is saved for each platform.
                    for (UcenterUserOauth uuq : userOauth) {
                        //status 1是已认证 0是未认证
                        if (uuq.getStatus() == 1) {
                            sb.append(uuq.getTypeName());
                            if (uuq.getTypeName().equals("QQ_LOGIN")) {
                                userData.setQqThread_id(uuq.getOpenId());
                            } else if (uuq.getTypeName().equals("WECHAT_LOGIN")) {
                                userData.setWxThread_id(uuq.getOpenId());
                            }
                        }
                    }
                    userData.setLoginTypeStr(sb.toString());


                    /***账户信息*/
                    UcenterAccount ua = loginData.data.ucenterAccount;
                    if (ua != null) {
                        // The balance is updated only when the response includes an account
                        // object.
                        userData.setAcount(ua.getUserMoney());
                    }

                    // The data is saved before the finish message is posted, so stored data is
                    // complete when the screen closes.
                    userData.saveUserInfo();
                    Message msg = new Message();
                    msg.what = 123456;
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.showToast(LoginActivity.this, loginData.data.msg);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                // Any request failure shows the same generic message; the cause is only logged.
                ToastUtils.showToast(LoginActivity.this, "登录失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                // Runs after every outcome and only logs.
                Log.i("==err==", "filed");
            }
        });
    }

    private String getPhone() {
        return et_phone.getText().toString().trim();
    }

    private String getPWD() {
        return et_mm.getText().toString().trim();

    }


    /**
     * 手机号码格式验证
     *
     * @return
     */
    private boolean checkPhoneInput() {
        // Checks run in order: empty input first, then RegularHelper's mobile-number pattern. On
        // either failure focus returns to the phone field for correction.
        boolean passed = false;
        if (TextUtils.isEmpty(getPhone())) {
            et_phone.requestFocus();
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!RegularHelper.isMobileNO(getPhone())) {
            et_phone.requestFocus();
            Toast.makeText(this, "手机号输入不正确!", Toast.LENGTH_SHORT).show();
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * 第三方登陆
     *
     * @param QQ_or_WX
     */
    private void ThreadLogin(String QQ_or_WX) {
        Platform weixinfd = ShareSDK.getPlatform(QQ_or_WX);
        weixinfd.setPlatformActionListener(this);
        // Dropping an already authorized account makes each login go through authorization again
        // instead of reusing the cached one.
        if (weixinfd.isValid()) {
            weixinfd.removeAccount();
        }
        // showUser(null) requests the current account's profile; because this activity is the
        // platform listener, the outcome arrives in onComplete, onError or onCancel.
        weixinfd.showUser(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_login://登陆:
                //验证输入的手机号
                if (checkPhoneInput()) {
                    // An empty field is rejected before the length rule is applied.
                    if (et_mm.getText().toString().equals("")) {
                        ToastUtils.showToast(this, "密码不能为空");
                    } else {
                        // The range is inclusive: 5 characters is rejected, 6 and 16 pass, and 17
                        // is rejected.
                        if ((et_mm.getText().toString().length() < 6) || (et_mm.getText().toString().length() > 16)) {
                            ToastUtils.showToast(this, "请输入6-16位密码");
                        } else {
                            sendHttpLogin(6);
                        }
                    }
                }
                break;
            case R.id.register_num:
                UIHelper.startActivity(this, RegisterActivity.class);
                break;
            case R.id.wjmm:
                UIHelper.startActivity(this, RetPasswordActivity.class);
                break;
            case R.id.qq_login:
                //QQ第三方登录
                LoadingUtils.show(this);
                ThreadLogin(QQ.NAME);
                break;
            case R.id.wechat_login:
                //WX第三方登录
                LoadingUtils.show(this);
                ThreadLogin(Wechat.NAME);
                break;
            case R.id.xieyi:
                UIHelper.startActivity(this, XieYiActivity.class);
                break;
        }
    }

    /**
     * 第三方登陆回调
     *
     * @param platform
     * @param action
     * @param res
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        System.out.println(res);
        // A new UserLoginDto is built on every completed authorization, replacing any earlier one.
        uld = new UserLoginDto();
        uld.setOpenId(platform.getDb().getUserId());
        uld.setPushId(Cut_SDK.getInstance().getClentId());
        uld.setUserName(platform.getDb().getUserName());
        uld.setLocation((String) res.get("city"));
        name = platform.getDb().getUserName();
        id = platform.getDb().getUserId();
        LoginType = platform.getName();
        // QQ reports gender as text, where "男" maps to sex "1" and anything else to "0"; WeChat's
        // sex value is passed through unchanged.
        if (platform.getName().equals(QQ.NAME)) {
            gender = (String) res.get("gender");
            icon = (String) res.get("figureurl_qq_2");
            uld.setAvatar(icon);
            if (gender.equals("男")) {
                uld.setSex("1");
            } else {
                uld.setSex("0");
            }

        } else if (platform.getName().equals(Wechat.NAME)) {
            gender = (String) res.get("sex");
            uld.setSex(gender);
            icon = (String) res.get("headimgurl");
            uld.setAvatar(icon);
        }

        // The result is handed to handleMessage via UIHandler instead of acting here; arg1 1 marks
        // success and arg2 carries the action.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();

        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        // arg1 2 marks failure, and the Throwable travels in obj.
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);

        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        // arg1 3 marks cancellation.
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Switches on arg1, the outcome code set by the three platform callbacks; each of the
        // three cases dismisses the loading indicator.
        switch (msg.arg1) {
            case 1:
                LoadingUtils.cannel();
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();

                // The platform recorded in onComplete picks the endpoint: QQ uses tag 4 and any
                // other platform tag 5, and sendHttpLogin then shows a fresh loading indicator.
                if (LoginType.equals(QQ.NAME)) {
                    sendHttpLogin(4);
                } else {
                    sendHttpLogin(5);
                }
                break;
            case 2:
                LoadingUtils.cannel();
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                LoadingUtils.cannel();
                Toast.makeText(this, "取消授权····", Toast.LENGTH_SHORT).show();
                break;

        }
        return false;
    }


    /**
     * 获取推送的clentId
     *
     * @return
     */
    private String getPersonClentId() {
        String clentId = Cut_SDK.getInstance().getClentId();
        return clentId;
    }

    /**
     * 点击返回键关闭页面
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the handler given to Cut_SDK in onCreate, so later push messages no longer reach
        // this destroyed screen's handler.
        Cut_SDK.getInstance().setHandler(null);
        super.onDestroy();
    }

    private InputMethodManager manager = null;

    /**
     * 点击非EditText位置隐藏键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no child view consumed, so taps on blank
        // areas hide the keyboard on touch-down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘

            if (getCurrentFocus() != null) {
                // Hiding is attempted only when the focused view has a window token to pass to the
                // input manager.
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        }
        return super.onTouchEvent(event);
    }


}
