/*
 * Shows a notification setting screen with one ValueView control that flips between an open and a
 * close icon on each tap. onCreate inflates the layout, finds the control, makes this activity its
 * click listener, sets the title and makes the left title button finish the activity. The on/off
 * state is held only in isflag, and this code does not store it anywhere.
 */
package com.calvotro.csyd.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.view.ValueView;

public class SettingNoticeActivity extends CommonTitle implements View.OnClickListener {
	
	private UserData userData;;
	//set notice
	private ValueView value_notice;
	private Button bt_exsit;
	//progress dialog
	private LoadingDialog dialog;
	private PopupWindow pop;
	/**
	 * Starts false, so the first tap sets the open icon and flips this to true, and the next tap
	 * sets the close icon.
	 */
	private boolean isflag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_setting_shuju);
		// init and initListener run after setContentView because findViewById only finds views in
		// the layout once it is inflated.
		init();
		initListener();
		setTitle(getResources().getString(R.string.sjtz));
		setShowNoTvSave();
		setTitleLeft().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	private void init(){
		userData = UserData.getInstance();
	}
	private void initListener() {
		value_notice = (ValueView) findViewById(R.id.value_notive);
		value_notice.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.value_notive:
			if(isflag==false){
				value_notice.setIv_value(R.mipmap.open);
			}else{
				value_notice.setIv_value(R.mipmap.close);
			}
			// The flip comes after the icon change, so the branch above always reads the state
			// from before this tap.
			isflag = !isflag;
			break;

		default:
			break;
		}
		
	}
}
