/*
 * Collects a company name, contact name, phone, email and QQ number from a form and posts them as
 * one JSON value to the recruit endpoint. A tap on the commit button goes through onClick, which
 * checks that the required fields are filled and then checks the phone and name formats. It then
 * calls sendReqMsgPost, which builds a RecruitAD and posts it through xUtils. The reply's code
 * decides the next step: code 1 goes through the handler to CommitRecruitActivity, code 2 sends
 * the user to LoginActivity, and any other code shows a toast.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.param.RecruitAD;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecruitActivity extends CommonTitle implements View.OnClickListener{
	
	/**
	 * These view fields are assigned by x.view().inject in onCreate and stay null until then.
	 */
	@ViewInject(R.id.et_commpany)
	EditText      et_commpany;
	@ViewInject(R.id.et_name)
	EditText     et_name;
	@ViewInject(R.id.et_phone)
	EditText      et_phone;
	@ViewInject(R.id.et_email)
	EditText    et_email;
    @ViewInject(R.id.et_qq)
    EditText   et_qq;
    @ViewInject(R.id.commit)
    Button commit;
        
	/**
	 * The string fields below cache the last trimmed value that each getter read from its
	 * EditText.
	 */
	private RequestParams params;
	private String companyName;
	private String username;
	private String qq;
	private String phone;
	private String email;
	public static final String SJSZM_id = "2";
	private LoadingDialog dialog;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, so
	 * handleMessage runs on the main thread, the same thread as the activity.
	 */
	private Handler  handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only onSuccess sends what 1, and only when the server answered with code 1.
			if(msg.what==1){
				Log.w("text", "上传成功......");
				ToastUtils.showToast(RecruitActivity.this, "上传成功", Toast.LENGTH_SHORT);

				startActivity(new Intent(RecruitActivity.this,CommitRecruitActivity.class));
				finish();
			}else if(msg.what==2){
			}
		}
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_recruit);
        setTitle(getResources().getString(R.string.recruit));
        setTitleLeft().setOnClickListener(this);
		// This has to run before initData, because commit is only assigned by the injection.
		x.view().inject(this);
		initData();
	}

	private void initData() {

	    commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.commit:
				// Email is not in this list, so an empty email passes and is sent as an empty
				// string. The empty-field check comes first so the format checks never show a
				// toast for a blank field.
				if (TextUtils.isEmpty(getPhone()) || TextUtils.isEmpty(getCompanyName()) ||
						TextUtils.isEmpty(getQQnumber()) || TextUtils.isEmpty(getUserName())) {
					ToastUtils.showToast(RecruitActivity.this, "请补全资料再提交", Toast.LENGTH_SHORT);
					break;
				}
				// Because of short-circuit evaluation, an invalid phone stops the check before the
				// name is tested, so only one toast appears.
				if (checkPhoneInput() && checkNameInput()) {
					sendReqMsgPost();
				}
				break;
			case R.id.ll_back:
				// The soft keyboard is hidden before finish so it does not stay on screen after
				// the activity closes.
				KeyBoardCancle();
				finish();
				break;
		}
	}

	private void sendReqMsgPost(){
		// The loading indicator is dismissed by LoadingUtils.cannel in onError and in onSuccess.
		LoadingUtils.show(RecruitActivity.this);
		RecruitAD recruitAD = new RecruitAD();
		recruitAD.setCompanyName(getCompanyName());
		recruitAD.setUserName(getUserName());
		recruitAD.setEmail(getEmail());
		recruitAD.setQqNumber(getQQnumber());
		recruitAD.setPhone(getPhone());
		// Every submission from this screen sends typeStatus 2.
		recruitAD.setTypeStatus(2);
		params = XutilsHeader.initParams(SeverUrl.APP_RECRUIT_URL);
		// The whole RecruitAD goes out as a single JSON body parameter, not as one parameter per
		// field.
		params.addBodyParameter("", new Gson().toJson(recruitAD));
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				Log.i("==cex err==",cex.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("==ex err==",ex.toString());
				LoadingUtils.cannel();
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
				ReceivedData.appReqData response=gson.fromJson(result, ReceivedData.appReqData.class);
				// For example, a reply with code 2 shows the server message and opens
				// LoginActivity.
				if (response.code == 1) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}else if(response.code==2){
					ToastUtils.showToast(RecruitActivity.this, response.message);
					UIHelper.startActivity(RecruitActivity.this,LoginActivity.class);
				}else {
					ToastUtils.showToast(RecruitActivity.this, response.data);
				}

			}
		});

	}

	/**
	 * Each getter reads its EditText again on every call, trims it and updates the cached field,
	 * so the values always reflect the current input.
	 */
	private String getEmail() {
		email = et_email.getText().toString().trim();
		return email;
	}

	private String getQQnumber() {
		qq = et_qq.getText().toString().trim();
		return qq;
	}

	private String getPhone() {
		phone =et_phone.getText().toString().trim();
		return phone;
	}

	private String getUserName() {
		username =et_name.getText().toString().trim();
		return username;
	}



	private String getCompanyName() {
		companyName =et_commpany.getText().toString().trim();
		return companyName;
	}
	/**
	 * Returns true only when RegularHelper.checkEmail accepts the trimmed email, and shows a toast
	 * otherwise.
	 */
	private boolean checkEmailInput() {
		boolean checkResult = false;
		if (!RegularHelper.checkEmail(getEmail())) {
			ToastUtils.showToast(RecruitActivity.this, "亲,请填写正确的邮箱哦!", Toast.LENGTH_SHORT);
		} else {
			checkResult = true;
		}
		return checkResult;
	}
	private boolean checkPhoneInput() {
		boolean checkResult = false;
		if (!RegularHelper.isMobileNO(getPhone())) {
			ToastUtils.showToast(RecruitActivity.this, "亲,请填写正确的电话哦!", Toast.LENGTH_SHORT);
		} else {
			checkResult = true;
		}
		return checkResult;
	}
	private boolean checkNameInput() {
		boolean checkResult = false;
		// The name passes only if RegularHelper.isChinese accepts it.
		if (!RegularHelper.isChinese(getUserName())) {
			ToastUtils.showToast(RecruitActivity.this, "亲,请填写您的姓名哦!", Toast.LENGTH_SHORT);
		} else {
			checkResult = true;
		}
		return checkResult;
	}


	public void KeyBoardCancle()
	{
		// peekDecorView returns null when the window decor has not been created, and the check
		// avoids using a null window token.
		View view = getWindow().peekDecorView();
		if (view != null)
		{
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KeyBoardCancle();
	}
}
