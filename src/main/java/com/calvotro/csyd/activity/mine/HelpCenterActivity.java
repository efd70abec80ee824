/*
 * Shows the help-center screen and routes taps on its rows and buttons. The feedback and about
 * rows open their own screens, and back closes this screen. The exit button wipes the stored user
 * data and then opens the login screen. The activity itself is the single click listener for every
 * view it wires up.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.UserData;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends CommonTitle implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_help_center);
        setTitle("帮助中心");
        // setTitleLeft returns the title bar's left view, and its clicks reach onClick through
        // this listener just like the rows below.
        setTitleLeft().setOnClickListener(this);
        initView();
    }

    private void initView() {
        RelativeLayout contact_service = (RelativeLayout) findViewById(R.id.contact_service);
        RelativeLayout feedback = (RelativeLayout) findViewById(R.id.feedback);
        RelativeLayout aboutOurs = (RelativeLayout) findViewById(R.id.aboutOurs);
        Button bt_exsit = (Button) findViewById(R.id.bt_exsit);
        feedback.setOnClickListener(this);
        contact_service.setOnClickListener(this);
        aboutOurs.setOnClickListener(this);
        bt_exsit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart only by id, so each wired view needs a matching case here for a tap
        // to do anything.
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.feedback://意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.aboutOurs://关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.bt_exsit://退出
                //清除用户数据
                UserData.getInstance().clearUserInfo();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
