/*
 * Runs an account-security screen with four rows: a phone number, a password change, QQ and
 * WeChat. Each row's state comes from whether the UserData login-type string contains PHONE_LOGIN,
 * QQ_LOGIN or WECHAT_LOGIN. Row clicks open a popup form or start a ShareSDK authorization, and
 * every server call goes through sendReqBindUnlink, whose integer tag picks the URL, the body
 * fields and how onSuccess parses the reply. Successful replies edit and save the login-type
 * string and refresh the rows. A Timer drives a countdown on the verification-code button, and
 * ShareSDK results are routed through UIHandler to handleMessage, which sends the bind request
 * after authorization succeeds.
 */
package com.calvotro.csyd.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.ValueView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handler.Callback is the target that UIHandler delivers ShareSDK results to, and
 * PlatformActionListener receives those results from ThreadLogin's platform.
 */
public class AnQuanActivity extends CommonTitle implements View.OnClickListener, Handler.Callback,PlatformActionListener{
	/**
	 * Only one popup exists at a time; every dismissal path sets it to null, and each create
	 * method inflates a new layout only while it is null.
	 */
	private  PopupWindow pop;
	/**
	 * view anchors both popups at the bottom of the screen; v is shown and hidden together with
	 * value_xgmm.
	 */
	private View view,v;
	private ValueView value_bdsjh,value_xgmm,value_bdqq,value_bdwx;
	private InputMethodManager manager;
	private EditText et_input_phone,et_yzm,et_input_szmm;
	private EditText et_input_xmm,et_input_xmms,et_input_ymm;
	/**
	 * The popup click handlers fill these with trimmed input just before sendReqBindUnlink copies
	 * them into the request body.
	 */
	private String phone = "",qq="",wx="",
			y_pwd="",x_pwd="",x_pwds="",
			et_phone="",et_yzms="",et_mm="";
	private LoadingDialog dialog;
	private UserData userData;
	private TextView tv_yzm;
	private boolean isStop=false;
	/**
	 * Countdown value shown on tv_yzm; the Timer thread decrements it and stopTimer resets it to
	 * 60.
	 */
	private int recLen = 60;
	private Timer mTimer;
	TimerTask mTimerTask;
	/**
	 * Handled only by the inner handler below; MSG_ACTION_CCALLBACK has the same value but goes
	 * through UIHandler to handleMessage, which switches on arg1 instead.
	 */
	private final int HANDLE_TIME = 2;

//  处理验证码与倒计时消息
	Handler handler = new Handler() {
		public void handleMessage(Message msg) { // handle message
			// Posted by onSuccess when a code-request reply has code 1: the loader closes, tv_yzm
			// is disabled so it can't be pressed again, and the countdown starts.
			if (msg.what == 123456) {
				Log.w("cje", "模版信息......");
				LoadingUtils.cannel();
				tv_yzm.setEnabled(false);
				Toast.makeText(AnQuanActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
				startTimer();
			}else if(msg.what == 1234567){
				LoadingUtils.cannel();
			}else if(msg.what == HANDLE_TIME){
				tv_yzm.setTextColor(0XFFD8BFD8);
				tv_yzm.setText("获取验证码(" + recLen + ")");
				if (recLen < 0) {
					stopTimer();
					tv_yzm.setEnabled(true);
					tv_yzm.setTextColor(0XFFFFFFFF);
					tv_yzm.setText("获取验证码");
				}
			}else if(msg.what == 12590){
				value_bdsjh.setTextValue(et_phone);
				value_bdsjh.setEnabled(false);
				value_xgmm.setVisibility(View.VISIBLE);
				v.setVisibility(View.VISIBLE);
				value_xgmm.setEnabled(true);
				userData.setPhone(et_phone);
				userData.setLoginTypeStr(userData.getLoginTypeStr() + "PHONE_LOGIN");
				userData.saveUserInfo();
			}
		}
	};
	/**
	 * 开启定时器
	 */
	private void startTimer() {
		// Besides cancelling any running countdown, this resets recLen to 60, so the first label
		// after a new code request reads 59.
		stopTimer();
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, so it only changes the count and posts; the
					// label is updated by the handler on the thread that created it.
					recLen--;
					handler.sendEmptyMessage(HANDLE_TIME);
				}
			};
		}
		if (mTimer != null && mTimerTask != null) {
			// The first tick fires after one second, then every second. A TimerTask can be
			// scheduled only once, so stopTimer must null both fields before this runs again.
			// startTimer calls stopTimer first, so a running countdown is cancelled and a fresh
			// task is scheduled.
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}


	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// Cancelling and nulling both objects lets the next startTimer build a fresh Timer and
		// TimerTask.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isStop = false;
		recLen = 60;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);//设置沉浸式状态栏
		setContentView(R.layout.activity_setting_anquan);
		// Kept for onTouchEvent, which hides the keyboard through it.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Gives MyApplication a reference to this instance.
		MyApplication.setAmQuanActivity(AnQuanActivity.this);
		init();
		initListener();
		setTitle(getResources().getString(R.string.zhanq));
		setShowNoTvSave();
		setTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
					finish();
			}
		});
		MyApplication.getInstance().addActvity(this);// 压入栈内

		// Built here and connected in onStart, which the framework calls after onCreate.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}



	private void init() {
		userData.getInstance();
		// userData must be assigned before the branches below read the stored phone.
		userData = UserData.getInstance();
		view = findViewById(R.id.ll_person);
		value_bdsjh=(ValueView)findViewById(R.id.value_bdsjh);
		value_xgmm=(ValueView)findViewById(R.id.value_xgmm);
		value_bdqq=(ValueView)findViewById(R.id.value_bdqq);
		value_bdwx=(ValueView)findViewById(R.id.value_bdwx);
		v=findViewById(R.id.v);
		// All linked providers share one concatenated string and are found by substring, so order
		// does not matter: "QQ_LOGINPHONE_LOGIN" shows the phone as bound and the QQ switch as
		// open.
		String loginType =UserData.getInstance().getLoginTypeStr();
		// A disabled view ignores clicks, so a bound number can't be rebound here; the password
		// row and its divider appear only when PHONE_LOGIN is present.
		if(loginType.contains("PHONE_LOGIN")){
			value_bdsjh.setTextValue(userData.getPhone());
			value_bdsjh.setEnabled(false);
			value_xgmm.setVisibility(View.VISIBLE);
			v.setVisibility(View.VISIBLE);
			value_xgmm.setEnabled(true);
		}else{
			value_bdsjh.setTextValue("暂未绑定手机号");
			value_bdsjh.setEnabled(true);
			value_xgmm.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			value_xgmm.setEnabled(false);
		}

		if(loginType.contains("QQ_LOGIN")){
			value_bdqq.setIv_value(R.mipmap.open);
		}else{
			value_bdqq.setIv_value(R.mipmap.close);
		}

		if(loginType.contains("WECHAT_LOGIN")){
			value_bdwx.setIv_value(R.mipmap.open);
		}else{
			value_bdwx.setIv_value(R.mipmap.close);
		}
	}

	/**
	 * All four rows go to onClick(View), which switches on the view id.
	 */
	private void initListener() {
		findViewById(R.id.value_bdsjh).setOnClickListener(this);
		findViewById(R.id.value_xgmm).setOnClickListener(this);
		findViewById(R.id.value_bdqq).setOnClickListener(this);
		findViewById(R.id.value_bdwx).setOnClickListener(this);
	}

	/**
	 * Holds the tag of the latest request; onSuccess reads it when the reply arrives to pick the
	 * reply type and branch.
	 */
	private int url_num=0;
	/**
	 * Tags: 9 asks for a verification code, 8 binds the phone, 10 binds and 11 unbinds a QQ or
	 * WeChat account, 12 changes the password; any other tag leaves params null.
	 */
	private void sendReqBindUnlink(int tag) {
		url_num = tag;
		LoadingUtils.show(this);
		RequestParams params = null;
		// Only the code request uses plain RequestParams; the other tags build theirs through
		// XutilsHeader.initParams.
		if(url_num ==9){
			 params = new RequestParams(SeverUrl.APP_BDPHONE_YZM_URL);//绑定手机验证码
			params.addBodyParameter("phone",et_phone);
		}else if(url_num ==8){
			 params = XutilsHeader.initParams(SeverUrl.APP_BINDPHONE_URL);//绑定手机
			params.addBodyParameter("phone",et_phone);
			params.addBodyParameter("password",et_mm);
			params.addBodyParameter("msgCode",et_yzms);
		}else if(url_num ==10){
			 params = XutilsHeader.initParams(SeverUrl.APP_BINDTHIRD_URL);//绑定第三方
			// For tags 10 and 11, id and bindType must be set before the call, either by onClick
			// for an unbind or by onComplete and handleMessage for a bind.
			params.addBodyParameter("openId",id);
			params.addBodyParameter("bindType",bindType);
		}else if(url_num ==11) {
			 params = XutilsHeader.initParams(SeverUrl.APP_UNBINDTHIRD_URL);//解绑定第三方
			params.addBodyParameter("openId",id);
			params.addBodyParameter("bindType",bindType);
		}else if(url_num ==12) {
			 params = XutilsHeader.initParams(SeverUrl.APP_UPDATEPASSWORD_URL);//修改密码
			params.addBodyParameter("oldPassword", y_pwd);
			params.addBodyParameter("password", x_pwd);
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LoadingUtils.cannel();
				Log.i("==Result==",result);
				Gson gson=new Gson();
				// Tag 9 replies parse as appReqData with a plain data string, the others as types
				// with data.msg. In each branch code 1 is success, code 2 shows the message and
				// opens LoginActivity, and any other code only shows the message.
				if(url_num == 9){
					ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
					// Success is posted to the handler as message 123456, which starts the
					// countdown.
					if(appReqData.code == 1){
						Message msg = new Message();
						msg.what = 123456;
						handler.sendMessage(msg);
					}else if(appReqData.code ==2){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data);
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class);
					}else {
						ToastUtils.showToast(AnQuanActivity.this, appReqData.data);
					}
				}else if(url_num == 8){
					ReceivedData.appReqBind appReqData = gson.fromJson(result, ReceivedData.appReqBind.class);
					// For phone binding, codes other than 1 and 2 only show the message.
					if(appReqData.code == 1){
						Message msg = new Message();
						msg.what = 12590;
						handler.sendMessage(msg);
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
					}else if(appReqData.code ==2){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class);
					}else {
						ToastUtils.showToast(AnQuanActivity.this, appReqData.data.msg);
					}
				}else if(url_num == 11){
					ReceivedData.appReqBindData appReqData = gson.fromJson(result, ReceivedData.appReqBindData.class);
					if(appReqData.code == 1){
						if(bindType=="3"){
							// Removes only the provider's own marker, for example
							// "PHONE_LOGINQQ_LOGIN" becomes "PHONE_LOGIN", then flips the switch
							// icon to closed and saves; a successful unbind shows no toast.
							String loginType = UserData.getInstance().getLoginTypeStr().replace("QQ_LOGIN", "");
							userData.setLoginTypeStr(loginType);
							value_bdqq.setIv_value(R.mipmap.close);
						}else if(bindType=="2"){
							String loginType = UserData.getInstance().getLoginTypeStr().replace("WECHAT_LOGIN", "");
							userData.setLoginTypeStr(loginType);
							value_bdwx.setIv_value(R.mipmap.close);
						}
						userData.saveUserInfo();
					}else if(appReqData.code ==2){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class);
					}else {
						ToastUtils.showToast(AnQuanActivity.this, appReqData.data.msg);
					}
				}else if(url_num == 10){
					ReceivedData.appReqBindData appReqData = gson.fromJson(result, ReceivedData.appReqBindData.class);
					if(appReqData.code == 1){
						// Appends the provider marker to the current string, for example
						// "PHONE_LOGIN" becomes "PHONE_LOGINWECHAT_LOGIN", then opens the switch
						// icon, saves and shows the server message.
						StringBuilder sb = new StringBuilder();
						if(bindType=="3"){
							sb =sb.append(UserData.getInstance().LoginTypeStr).append("QQ_LOGIN");
							UserData.getInstance().setLoginTypeStr(sb.toString());
							value_bdqq.setIv_value(R.mipmap.open);
						}else if(bindType=="2"){
							sb =sb.append(UserData.getInstance().LoginTypeStr).append("WECHAT_LOGIN");
							UserData.getInstance().setLoginTypeStr(sb.toString());
							value_bdwx.setIv_value(R.mipmap.open);
						}
						userData.saveUserInfo();
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
					}else if(appReqData.code ==2){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class);
					}else {
						ToastUtils.showToast(AnQuanActivity.this, appReqData.data.msg);
					}

				} else if(url_num == 12){
					ReceivedData.appReqBindData appReqData = gson.fromJson(result, ReceivedData.appReqBindData.class);
					// After a password change the user is sent to LoginActivity with the phone and
					// new password. getPhone is read as an argument before clearUserInfo runs, so
					// the phone still reaches it. Then the settings activity held by MyApplication
					// and this one are closed.
					if(appReqData.code == 1){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
						NotificationCenter.defaultCenter.postNotification("go_shop");
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class,userData.getPhone(),x_pwd);
						userData.clearUserInfo();
						MyApplication.getInstance();
						MyApplication.getSettingActivity().finish();
						finish();
					}else if(appReqData.code ==2){
						ToastUtils.showToast(AnQuanActivity.this,appReqData.data.msg);
						UIHelper.startActivity(AnQuanActivity.this,LoginActivity.class);
					}else {
						ToastUtils.showToast(AnQuanActivity.this, appReqData.data.msg);
					}

				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("==ex err==",ex.toString());
				LoadingUtils.cannel();
				ToastUtils.showToast(AnQuanActivity.this, "网络异常，请稍后重试");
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
	}

	/**
	 * "3" marks QQ and "2" marks WeChat in bind and unbind requests.
	 */
	private String bindType="";
	/**
	 * Records the platform name in LoginType so handleMessage can choose bindType. Any stored
	 * authorization is removed first, so showUser asks for a fresh one; the outcome arrives in
	 * onComplete, onError or onCancel.
	 */
	private void ThreadLogin(String QQ_or_WX){
		LoginType =QQ_or_WX;
		LoadingUtils.show(this);
		Platform weixinfd = ShareSDK.getPlatform(QQ_or_WX);
		weixinfd.setPlatformActionListener(this);
		if (weixinfd.isValid()){
			weixinfd.removeAccount();
		}
		weixinfd.showUser(null);
	}

	/**
	 * ThreadLogin overwrites this before any authorization result is handled.
	 */
	private String LoginType = "QQ";
	@Override protected void onResume() {
		super.onResume();

	}

	//	修改密码
	private void createMenu() {
		// Password form: fields are looked up only when a new layout is inflated, and all three
		// close paths restore full window alpha and clear pop.
		if (pop == null) {
			View popMenu = LayoutInflater.from(this).inflate(R.layout.person_upmm_popwindow, null);
			pop = new PopupWindow(popMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
			pop.setFocusable(true);
			et_input_xmm = (EditText)popMenu.findViewById(R.id.et_input_xmm);
			et_input_xmms = (EditText)popMenu.findViewById(R.id.et_input_xmms);
			et_input_ymm= (EditText)popMenu.findViewById(R.id.et_input_ymm);
			popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					y_pwd=et_input_ymm.getText().toString().trim();
					x_pwd=et_input_xmm.getText().toString().trim();
					x_pwds=et_input_xmms.getText().toString().trim();
					// Checks run in order: old password present, new present, new length 6 to 16
					// inclusive, confirmation equal. So "abc12" (5 characters) is rejected, and 16
					// characters pass.
					if(TextUtils.isEmpty(y_pwd)){
						ToastUtils.showToast(AnQuanActivity.this, "原密码不能为空");
					}else if(TextUtils.isEmpty(x_pwd)){
						ToastUtils.showToast(AnQuanActivity.this, "新密码不能为空");
					}else if(x_pwd.length()<6||x_pwd.length()>16){
						ToastUtils.showToast(AnQuanActivity.this, "请输入6-16位密码");
					}else if(!x_pwd.equals(x_pwds)){
						ToastUtils.showToast(AnQuanActivity.this, "两次密码不一致");
					}else{
						// The passwords are already copied into fields, so the request can go out
						// before the popup is dismissed and cleared.
						sendReqBindUnlink(12);//修改密码
						backgroundAlpha(1f);
						pop.dismiss();
						pop = null;
					}
				}
			});
		}
		// The dismiss listener is set again on every show, including when an existing pop is
		// reused.
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// A dismissal that does not go through the buttons or the backdrop runs only this
				// listener, which also clears pop so the next open inflates a fresh layout.
				pop.dismiss();
				pop = null;
				backgroundAlpha(1f);
			}
		});
	}

	//	绑定手机
	private void createMenuBindPhone() {
		// Phone-binding form; tv_yzm is re-bound here, so countdown ticks always update the button
		// of the latest inflated form.
		if (pop == null) {
			View popMenu = LayoutInflater.from(this).inflate(R.layout.person_bindphoto_popwindow, null);
			pop = new PopupWindow(popMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
			pop.setFocusable(true);

			et_input_phone = (EditText)popMenu.findViewById(R.id.et_input_phone);
			et_yzm = (EditText)popMenu.findViewById(R.id.et_yzm);
			et_input_szmm= (EditText)popMenu.findViewById(R.id.et_input_szmm);
			tv_yzm = (TextView)popMenu.findViewById(R.id.tv_yzm);
			popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});

			// et_phone is read first because the no-argument checkPhoneInput validates that field,
			// not the EditText.
			tv_yzm.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					et_phone=et_input_phone.getText().toString().trim();
					if (checkPhoneInput()){
						sendReqBindUnlink(9);//验证码
					}
				}
			});

			popMenu.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_phone=et_input_phone.getText().toString().trim();
					et_yzms=et_yzm.getText().toString().trim();
					et_mm=et_input_szmm.getText().toString().trim();
					// Only the password is checked before binding; the phone and code are sent as
					// typed, and the server reply decides the result.
					if(TextUtils.isEmpty(et_mm)){
						ToastUtils.showToast(AnQuanActivity.this, "密码不能为空");
					}else{
						sendReqBindUnlink(8);//绑定手机
						backgroundAlpha(1f);
						pop.dismiss();
						pop = null;
						}
				}
			});
		}

		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
				pop = null;
				backgroundAlpha(1f);
			}
		});
	}


	/**
	 * Same checks and messages as the no-argument checkPhoneInput, on the given string, without
	 * moving focus.
	 */
	private boolean checkPhoneInput(String phone) {
		boolean rationalPhone = false;
		if (TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if (! RegularHelper.isMobileNO(phone)) {
			Toast.makeText(this, "手机号输入不正确!", Toast.LENGTH_SHORT).show();
		}else {
			rationalPhone = true;
		}
		return rationalPhone;
	}

	@Override public void onClick(View view) {

		switch (view.getId()) {
		// The window is dimmed before the popup opens; each popup close path restores alpha 1.
		case R.id.value_bdsjh:
			backgroundAlpha(0.5f);
			createMenuBindPhone();
			break;
		case R.id.value_xgmm:
			backgroundAlpha(0.5f);
			createMenu();
			break;
		case R.id.value_bdqq:
			// A linked QQ account is unbound with the id stored in UserData; otherwise
			// authorization starts and the bind happens in handleMessage.
			if(UserData.getInstance().getLoginTypeStr().contains("QQ_LOGIN")){
				bindType="3";
				id=UserData.getInstance().getQqThread_id();
				sendReqBindUnlink(11);//解绑第三方qq
			}else{
				ThreadLogin(QQ.NAME);
			}
			break;
		case R.id.value_bdwx:
			// Same toggle as QQ, using the WeChat marker, id and bindType "2".
			if(UserData.getInstance().getLoginTypeStr().contains("WECHAT_LOGIN")){
				bindType="2";
				id=UserData.getInstance().getWxThread_id();
				sendReqBindUnlink(11);//解绑第三方Wechat
			}else{
				ThreadLogin(Wechat.NAME);
			}
			break;
		}

	}

	//	屏幕背景透明度修改
	public void backgroundAlpha(float bgAlpha) {
		// Dims or restores the whole activity window: 0.5 while a popup is open, 1 after it
		// closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	// 点击空白处隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only reaches here for touches that no view consumed, and hides the keyboard of whichever
		// view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev)  {
		// On each touch down, a focused EditText loses its keyboard when the touch falls outside
		// it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch with the EditText's window bounds using strict inequalities, so a touch
	 * on an edge counts as outside. With left 100 and width 200, x 150 keeps the keyboard and x
	 * 300 hides it.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right =
					left + v.getWidth();
			return !(event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom);
		}
		return false;
	}
	/**
	 * A null token is skipped.
	 */
	private void hideKeyboard(IBinder token) {
		if (token !=null){
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	/**
	 * 判断手机号输入
	 * @return
	 */
	private boolean checkPhoneInput() {
		// Reads et_phone, which the caller sets just before; on failure focus moves to the phone
		// field so it can be corrected.
		boolean rationalPhone = false;
		String telNumber = et_phone;
		if (TextUtils.isEmpty(telNumber)){
			et_input_phone.requestFocus();
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if (! RegularHelper.isMobileNO(telNumber)) {
			et_input_phone.requestFocus();
			Toast.makeText(this, "手机号输入不正确!", Toast.LENGTH_SHORT).show();
		}else {
			rationalPhone = true;
		}
		return rationalPhone;
	}


	private GoogleApiClient client;

	/**
	 * start and end each receive an action built this way, with the same name and URL.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("AmQuan Page")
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

		// The client must be connected before the indexing start call that uses it.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// The view is ended before the client is disconnected, mirroring onStart.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}


	/**
	 * Filled by onComplete; id also becomes the openId of the next bind request.
	 */
	private String name = "", icon = "",gender = "",id="";
	//回调 授权成功
	private static final int MSG_ACTION_CCALLBACK = 2;
	@Override public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		System.out.println(res);
		name = platform.getDb().getUserName();
		// id is set before the message is sent, so the bind request that handleMessage builds
		// carries it as openId.
		id = platform.getDb().getUserId();
		UIHandler.sendMessage(msg, this);
		// The provider id is stored in UserData, where onClick later reads it to unbind.
		if (platform.getName().equals(QQ.NAME)){
			UserData.getInstance().setQqThread_id(id);
			gender = (String)res.get("gender");
			icon = (String)res.get("figureurl_qq_2");
		}else if(platform.getName().equals(Wechat.NAME)){
			UserData.getInstance().setWxThread_id(id);
			gender = (String)res.get("sex");
			// The WeChat "sex" value "2" becomes 男, and any other value becomes 女.
			if(gender.equals("2")){
				gender = "男";
			}else{
				gender = "女";
			}
			icon = (String)res.get("headimgurl");
		}
		userData.getInstance().saveUserInfo();
	}
	//回调 授权错误
	@Override public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		// The Throwable, not the platform, travels in obj.
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}
	// 回调 取消授权
	@Override public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	//授权回调处理
	@Override public boolean handleMessage(Message msg) {
		// Switches on arg1, the outcome code; what is the same for every result.
		switch (msg.arg1) {
		case 1: {
			// 成功
			LoadingUtils.cannel();
			// LoginType, set by ThreadLogin, decides whether the bind goes out as QQ ("3") or
			// WeChat ("2").
			if(LoginType.equals(QQ.NAME)){
				bindType="3";
			}else{
				bindType="2";
			}
			sendReqBindUnlink(10);//绑定第三方
		}
		break;
		case 2: {
			// 失败
			LoadingUtils.cannel();
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();

		}
		break;
		case 3:
		{
			// 取消
			LoadingUtils.cannel();
			Toast.makeText(this,"取消授权····",Toast.LENGTH_SHORT).show();
		}
		break;
		}
		// Returns false for every outcome.
		return false;
	}


	//关闭本界面
	private void cleanAllActivity(){
		// The dialog field may be null, so it is dismissed only when set.
		if(dialog!=null){
			dialog.dismiss();
		}
		finish();
	}

	private String getPersonClentId(){
		// Returns the client id reported by Cut_SDK's shared instance.
		String myclentId = Cut_SDK.getInstance().getClentId();
		return myclentId;
	}
}
