/*
 * Form screen that collects name, company, QQ, phone and email for an ad request and posts them to
 * APP_RECRUIT_URL. onClick dispatches on the view id. The phone label opens the dialer, commit
 * validates the form and calls sendReqMsgPost, and back hides the keyboard and closes the screen.
 * The network callback reports through the handler: message 1 shows a success toast and opens
 * CommitADActivity, and message 2 shows a failure toast. Views are injected by xUtils in onCreate
 * before initData wires their listeners.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.bean.param.RecruitAD;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 广告活动
 */
public class ADActivity extends CommonTitle implements View.OnClickListener {

    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_commpany)
    EditText et_commpany;
    @ViewInject(R.id.et_qq)
    EditText et_qq;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_email)
    EditText et_email;
    @ViewInject(R.id.commit)
    TextView commit;

    private RequestParams params;

    /**
     * This Handler is created during construction, so it is bound to the looper of the
     * constructing thread, which for an activity is the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 comes from onSuccess with code 1, and message 2 comes from onError.
            if (msg.what == 1) {//上传成功

                Log.w("text", "上传成功......");
                ToastUtils.showToast(ADActivity.this, "上传成功", Toast.LENGTH_SHORT);
                // By the time this message is handled, onSuccess has already called finish, so
                // CommitADActivity opens as this screen closes.
                startActivity(new Intent(ADActivity.this, CommitADActivity.class));
            } else if (msg.what == 2) {//上传失败
                ToastUtils.showToast(ADActivity.this, "上传失败", Toast.LENGTH_SHORT);
            }
        }
    };

    public static final String TFGG_ID = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        setTitle(getResources().getString(R.string.ad));

        setTitleLeft().setOnClickListener(this);

        // Injection must come before initData, because the @ViewInject fields are null until it
        // runs.
        x.view().inject(this);
        initData();
    }

    private void initData() {

        commit.setOnClickListener(this);

        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                //跳转到拨号界面
                String phoneNumber = tv_phone.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.commit:

                // All five fields must be non-empty first, and then email, phone and name get
                // format checks. QQ and company only need to be non-empty. Because &&
                // short-circuits, only the first failing check shows its toast; for example, a
                // valid email and phone with a non-Chinese name shows only the name toast and
                // sends nothing.
                if (!TextUtils.isEmpty(getEmail()) && !TextUtils.isEmpty(getPhone())
                        && !TextUtils.isEmpty(getCompanyName()) && !TextUtils.isEmpty(getQQnumber())
                        && !TextUtils.isEmpty(getUserName())) {
                    //以上五项都已填写时
                    if (checkEmailInput() && checkPhoneInput() && checkNameInput()) {
                        sendReqMsgPost();
                    }
                } else {
                    //未填写完整时提示
                    ToastUtils.showToast(this, "请补全资料再提交", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.ll_back:
                KeyBoardCancle();//输入法取消
                finish();
                break;
        }
    }

    /**
     * 提交
     */
    private void sendReqMsgPost() {

        // The loading indicator is dismissed in onSuccess and onError.
        LoadingUtils.show(this);

        //设置广告typeStatus=1
        RecruitAD ra = new RecruitAD();
        ra.setCompanyName(getCompanyName());
        ra.setUserName(getUserName());
        ra.setEmail(getEmail());
        ra.setQqNumber(getQQnumber());
        ra.setPhone(getPhone());
        ra.setTypeStatus(1);

        params = XutilsHeader.initParams(SeverUrl.APP_RECRUIT_URL);
        Gson gson = new Gson();
        // The whole RecruitAD object is serialized by Gson and sent as one body parameter with an
        // empty name.
        params.addBodyParameter("", gson.toJson(ra));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                Log.i("==Result==", result);
                LoadingUtils.cannel();
                Gson gson = new Gson();
                // code 1 is success. code 2 shows message and opens LoginActivity. Any other code
                // shows data as the message.
                ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                //提交成功

                if (appReqData.code == 1) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    ADActivity.this.finish();
                } else if (appReqData.code == 2) {
                    ToastUtils.showToast(ADActivity.this, appReqData.message);
                    // For code 2 this screen stays open underneath the login screen.
                    UIHelper.startActivity(ADActivity.this, LoginActivity.class);
                } else {
                    ToastUtils.showToast(ADActivity.this, appReqData.data);
                }
            }

            //请求错误回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                // A failed request hides the loading indicator and posts message 2 for the failure
                // toast.
                handler.sendEmptyMessage(2);
            }

            //用户取消,关闭时调用
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            //网络请求完成后调用
            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });

    }

    /**
     * Each getter reads the field again and trims it, so validation and the request both ignore
     * leading and trailing spaces.
     */
    private String getEmail() {
        String email = et_email.getText().toString().trim();
        return email;
    }

    private String getQQnumber() {
        String qq = et_qq.getText().toString().trim();
        return qq;
    }

    private String getPhone() {

        String phone = et_phone.getText().toString().trim();

        return phone;
    }

    private String getUserName() {
        String username = et_name.getText().toString().trim();
        return username;
    }

    private String getCompanyName() {
        String companyName = et_commpany.getText().toString().trim();
        return companyName;
    }

    /**
     * Each check returns true when its RegularHelper test passes, and otherwise shows its own
     * toast and returns false.
     */
    private boolean checkEmailInput() {
        boolean flag = false;
        if (!RegularHelper.checkEmail(getEmail())) {  //邮箱
            ToastUtils.showToast(this, "亲,请填写正确的邮箱!", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkPhoneInput() {
        boolean flag = false;
        if (!RegularHelper.isMobileNO(getPhone())) {  //手机号码
            ToastUtils.showToast(this, "亲,请填写正确的电话!", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkNameInput() {
        boolean flag = false;
        if (!RegularHelper.isChinese(getUserName())) {  //联系人姓名
            ToastUtils.showToast(this, "亲,请填写您的姓名!", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden here as well, so a screen closed other than by the back view also
        // leaves no keyboard up.
        KeyBoardCancle();//输入法取消
    }

    /**
     * 强制隐藏输入法键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
