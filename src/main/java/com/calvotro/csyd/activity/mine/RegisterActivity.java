/*
 * Registers a user by phone number, verification code and password. Tapping tv_yzm checks the
 * phone and calls sendHttpRegister(1), which posts the phone to the is-register endpoint. On code
 * 1 the handler disables tv_yzm and starts a Timer that counts recLen down from 60 once per
 * second. The timer thread only decrements recLen and posts HANDLE_TIME, and the handler updates
 * the label on the main thread. Tapping tv_next checks all three fields and calls
 * sendHttpRegister(2). On code 1 the handler finishes the LoginActivity that MyApplication holds
 * and opens a new LoginActivity.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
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
import android.widget.LinearLayout;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends Activity implements View.OnClickListener {
	
	private EditText     et_phone,et_yzm,et_mm;
	private TextView tv_yzm;
	private Button tv_next;

	private LinearLayout ll_back;
	private LoadingDialog dialog;
	private boolean isStop=false;
	/**
	 * The number of seconds left in the countdown; stopTimer resets it to 60.
	 */
	private int recLen = 60;
	/**
	 * mTimer and mTimerTask are non-null only while a countdown runs. stopTimer sets both to null
	 * because a cancelled java.util.Timer or TimerTask cannot be scheduled again.
	 */
	private Timer mTimer;
	TimerTask mTimerTask ;
	private final int HANDLE_YZM=1;
	private final int HANDLE_TIME=2;
	/**
	 * sendHttpRegister sets this, and onSuccess reads it back to choose which response class to
	 * parse.
	 */
	private int url_num=0;
	Handler  handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.w("cje", "handleMessage = "+msg.obj);
			// onSuccess sends 123456 and 12590 for the two requests; the timer task sends
			// HANDLE_TIME.
			if(msg.what==123456){
				Log.w("cje", "模版信息......");
				Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show(); 
				// Disabling tv_yzm blocks another code request until the countdown ends.
				tv_yzm.setEnabled(false);

				startTimer();

			}else if(msg.what==12590){
				MyApplication.getInstance();
				MyApplication.getLoginActivity().finish();
				// The phone and password typed here are passed on to UIHelper.startActivity for
				// the new LoginActivity.
				UIHelper.startActivity(RegisterActivity.this, LoginActivity.class,getPhone(),getPWD());
				finish();
			}else if(msg.what==HANDLE_TIME){
				tv_yzm.setTextColor(0xffd8bfd8);
				tv_yzm.setText("获取验证码("+recLen+")");
				// Worked through: the first tick comes 1 s after the start and shows 59. The tick
				// that shows 0 is followed by one at -1, which stops the timer, resets recLen to
				// 60 and restores the plain label and enabled state.
				if(recLen<0)
				{
					stopTimer();
					tv_yzm.setEnabled(true);
					tv_yzm.setText("获取验证码");
					tv_yzm.setTextColor(0xffffffff);
				}
			}
		}
		
	};


    InputMethodManager manager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		MyApplication.getInstance();
		MyApplication.addActvity(this);
		setContentView(R.layout.activity_register);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		init();
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before queued HANDLE_TIME messages are removed, so no new tick can
		// be posted after the queue is cleared.
		stopTimer();
		handler.removeMessages(HANDLE_TIME);
		super.onDestroy();
	}
	
	private void init() {
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_yzm=(EditText)findViewById(R.id.et_yzm);
		et_mm=(EditText)findViewById(R.id.et_mm);
		tv_yzm=(TextView)findViewById(R.id.tv_yzm);
		tv_next=(Button)findViewById(R.id.tv_next);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_yzm.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}
	private void sendHttpRegister(int i){
			url_num=i;
			LoadingUtils.show(RegisterActivity.this);
			RequestParams params=null;
			// onClick only ever passes 1 or 2.
			if(url_num==1){
				params = new RequestParams(SeverUrl.APP_ISREGISTER_URL);
				params.addBodyParameter("phone", getPhone());
			}else if (url_num==2) {
				params = new RequestParams(SeverUrl.APP_REGISTER_URL);
				params.addBodyParameter("phone", getPhone());
				params.addBodyParameter("password", getPWD());
				params.addBodyParameter("msgCode", getYZM());
			}
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					Log.i("==cex err==",cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("==ex err==",ex.toString());
					LoadingUtils.cannel();
					Toast.makeText(RegisterActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinished() {
					Log.i("==err==","filed");
				}

				@Override
				public void onSuccess(String result) {
					Log.i("==Result==",result);
					LoadingUtils.cannel();
					Gson gson=new Gson();
					if(url_num==1){
						ReceivedData.appReqData response=gson.fromJson(result, ReceivedData.appReqData.class);
						if (response.code == 1) {
							Message message = new Message();
							message.what = 123456;
							handler.sendMessage(message);
						}else {
							Toast.makeText(RegisterActivity.this, response.data, Toast.LENGTH_SHORT).show();
						}
					}else if (url_num==2) {
						// The registration reply has a nested data object, so a failure shows
						// data.msg instead of data.
						ReceivedData.appReqBindData response=gson.fromJson(result, ReceivedData.appReqBindData.class);
						if (response.code == 1) {
							Message message = new Message();
							message.what = 12590;
							handler.sendMessage(message);
						}else {
							Toast.makeText(RegisterActivity.this, response.data.msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

	}

	private String getPhone() {
		return et_phone.getText().toString().trim();
	}
	private String getPWD() {
		return et_mm.getText().toString().trim();
	}
	private String getYZM() {
		return et_yzm.getText().toString().trim();
	}
	private void startTimer(){

		if(mTimer == null){
			mTimer = new Timer();
		}
		if(mTimerTask==null){

			mTimerTask =new TimerTask(){
				@Override
				public void run() {
					// This runs on the Timer thread, so it does no view work; the handler applies
					// the change on the main thread.
					recLen--;
					handler.sendEmptyMessage(HANDLE_TIME );
				}
			};
		}
		if(mTimer != null && mTimerTask != null ){
			// The first run comes after 1000 ms and later runs every 1000 ms.
			mTimer.schedule(mTimerTask, 1000, 1000);	
		}

	}

	private void stopTimer(){

		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;  
		}
		isStop=false;
		recLen=60;
	}

	private boolean checkPhoneInput() {
		boolean checkResult = false;
		String phoneStr =getPhone();
		if (TextUtils.isEmpty(phoneStr)) {
			et_phone.requestFocus();
			Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!RegularHelper.isMobileNO(phoneStr)) {
			et_phone.requestFocus();
			Toast.makeText(RegisterActivity.this, "手机号输入不正确!", Toast.LENGTH_SHORT).show();
		} else {
			checkResult = true;
		}

		return checkResult;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_yzm:
			if (checkPhoneInput()) {
				   sendHttpRegister(1);
			}
			break;
		case R.id.tv_next:
			if (checkPhoneInput()) {
				if (TextUtils.isEmpty(getYZM())) {
					ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.input_yzm));
					break;
				}
				// The length is measured after trimming and must be from 6 to 16 inclusive, so 5
				// characters is rejected and 16 is accepted.
				if (TextUtils.isEmpty(getPWD()) || getPWD().length() < 6 || getPWD().length() > 16) {
					ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.er_mm));
					break;
				}
				   sendHttpRegister(2);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives touches that no view consumed, so a press on empty space hides the
		// keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {  
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}  
		}  
		return super.onTouchEvent(event);  
	}
}
