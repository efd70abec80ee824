/*
 * Handles a password reset: the user asks the server to send a code to a phone number, then
 * submits the phone, new password and code. onClick validates input and calls sendHttpRegister,
 * which posts with xUtils and records in url_num which request is in flight. The success callback
 * posts message codes to handler, which does the UI work on the main thread: it starts the
 * countdown after a code is sent, or finishes the login activity and starts LoginActivity after an
 * update. While counting down, a Timer decrements recLen once per second and posts HANDLE_TIME to
 * redraw the button, and stopTimer resets it.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RetPasswordActivity extends Activity implements View.OnClickListener{
	private EditText et_phone;
	private EditText et_yzm;
	private EditText et_mm;
	private TextView tv_yzm;
	private Button tv_next;
	private LoadingDialog dialog;
	private boolean isStop = false;
	/**
	 * Seconds left before the code can be requested again; stopTimer puts it back to 60.
	 */
	private int recLen = 60;
	private Timer mTimer;
	TimerTask mTimerTask;
	private final int HANDLE_YZM = 1;
	private final int HANDLE_TIME = 2;
	/**
	 * Selects the response type in onSuccess: 3 for a code request, 7 for a password update; it
	 * holds the value from the latest sendHttpRegister call.
	 */
	private int url_num = 0;
	InputMethodManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_ret_password);
		MyApplication.getInstance();
		MyApplication.addActvity(this);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}

	private void init() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_mm = (EditText) findViewById(R.id.et_mm);
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
		tv_next = (Button) findViewById(R.id.tv_next);
		tv_yzm.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.w("debug", "handleMessage = " + msg.obj);
				// Posted when the code request returns code 1; the button stays disabled until the
				// countdown ends, which blocks repeat requests.
				if (msg.what==123456){
					Log.w("debug", "模版信息......") ;
					tv_yzm.setEnabled(false);
					Toast.makeText(RetPasswordActivity.this,"验证码发送成功", Toast.LENGTH_SHORT).show();
					startTimer();
				}else if(msg.what==12590){
					MyApplication.getInstance();
					MyApplication.getLoginActivity().finish();
					UIHelper.startActivity(RetPasswordActivity.this, LoginActivity.class,getPhone(),getPWD());
					RetPasswordActivity.this.finish();
				} else if (msg.what == HANDLE_YZM) {

				} else if (msg.what == HANDLE_TIME) {
					tv_yzm.setTextColor(0xffD8BFD8);
					tv_yzm.setText("获取验证码("+recLen+")");
					// The timer decrements before posting, so from 60 the ticks show 59 down to 0;
					// the 61st tick gives -1, and the text is replaced and the button re-enabled
					// at once, about 61 seconds after the send.
					if (recLen < 0) {
						stopTimer();
						tv_yzm.setEnabled(true);
						tv_yzm.setText("重新获取验证码");
						tv_yzm.setTextColor(0xffFFFFFF);
					}
				}
		}
	};

	/**
	 * uid picks the endpoint: 7 posts phone, password and msgCode to the update URL; 3 posts only
	 * the phone to the code URL.
	 */
	private void sendHttpRegister(int uid) {
		url_num = uid;
		LoadingUtils.show(this);
		RequestParams params=null;
		if(uid==7){
			params = new RequestParams(SeverUrl.APP_UPDATEPWD_URL);;
			params.addBodyParameter("phone", getPhone());
			params.addBodyParameter("password",getPWD());
			params.addBodyParameter("msgCode", getYZM());
		}else if(uid==3){
			params = new RequestParams(SeverUrl.APP_RETPWD_URL);
			params.addBodyParameter("phone", getPhone());
		}
		x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LoadingUtils.cannel();
				Log.i("==Result==", result);
				Gson gson = new Gson();
				// The two endpoints reply in different shapes: appReqData carries the error text
				// directly in data, appReqBindData nests it in data.msg.
				if(url_num==3) {
					ReceivedData.appReqData data = gson.fromJson(result, ReceivedData.appReqData.class);
					if (data.code == 1) {
						Message msg = new Message();
						msg.what = 123456;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(RetPasswordActivity.this, data.data, Toast.LENGTH_SHORT).show();
					}
				} else if(url_num==7){
					ReceivedData.appReqBindData  data = gson.fromJson(result,ReceivedData.appReqBindData.class);
					if (data.code == 1){
						Message msg = new Message();
						msg.what = 12590;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(RetPasswordActivity.this, data.data.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("==ex err==", ex.toString());
				LoadingUtils.cannel();
				Toast.makeText(RetPasswordActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.i("==cex err==", cex.toString());
			}

			@Override
			public void onFinished() {
				Log.i("==err==", "filed");
			}
		});
	}
	private String getPhone(){
		return et_phone.getText().toString().trim();
	}
	private String getPWD(){
		return et_mm.getText().toString().trim();
	}
	private String getYZM(){
		return et_yzm.getText().toString().trim();
	}
	/**
	 * Reuses an existing timer and task; the first tick comes one second after scheduling, then
	 * one every second.
	 */
	private void startTimer() {
		if (mTimer == null)
			mTimer = new Timer();
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					recLen--;
					handler.sendEmptyMessage(HANDLE_TIME);
				}
			};
		}
		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}
	/**
	 * A cancelled Timer cannot be scheduled again, so both references are nulled and the next
	 * startTimer builds new ones.
	 */
	private void stopTimer() {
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
	@Override
	protected void onDestroy() {
		stopTimer();
		// Drops queued messages, such as a pending 12590, so none are handled after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * The phone is checked for emptiness first and then with RegularHelper.isMobileNO; either
	 * failure moves focus to the phone field and returns false.
	 */
	private boolean checkPhoneInput() {
		boolean isTrue = false;
		if (TextUtils.isEmpty(getPhone()) ) {
			et_phone.requestFocus();
			Toast.makeText(RetPasswordActivity.this, "请输入手机号",Toast.LENGTH_SHORT).show();
		} else if (!RegularHelper.isMobileNO(getPhone()) ) {
			et_phone.requestFocus();
			Toast.makeText(RetPasswordActivity.this, "手机号输入不正确!",Toast.LENGTH_SHORT).show();
		} else {
			isTrue = true;
		}
		return isTrue;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_yzm:
				if (checkPhoneInput()) {
					sendHttpRegister(3);
				}
				break;
			case R.id.tv_next:
				if (checkPhoneInput()) {
					if (TextUtils.isEmpty(getYZM())) {
						ToastUtils.showToast(RetPasswordActivity.this, getResources().getString(R.string.input_yzm));
					} else if (TextUtils.isEmpty(getPWD()) || getPWD().length()<6|| getPWD().length()>16) {
						ToastUtils.showToast(RetPasswordActivity.this, getResources().getString(R.string.er_mm));
					} else {
						sendHttpRegister(7);
					}
				}
				break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press on empty space hides the keyboard; touches consumed by a view never reach this
		// method.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(this.getCurrentFocus()!=null){
				if(this.getCurrentFocus().getWindowToken() != null){
					manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
