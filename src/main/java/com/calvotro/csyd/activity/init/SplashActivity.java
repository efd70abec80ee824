/*
 * Launch screen that sends the user on and then closes itself. If UserData's isfirst flag is true
 * it opens MainActivity; otherwise it sets the flag, saves it and opens GuideActivity, so the
 * guide appears only on the first launch.
 */
package com.calvotro.csyd.activity.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.helper.UIHelper;

/**
 * 启动页，根据是否首次进入跳转到主页或引导页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserData userData = UserData.getInstance();

        //判断是否是第一次进入应用
        if (userData.isfirst() == true) {

            //如果曾经进入过应用
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            //如果是第一次进入应用，就向引导页面跳转；并把是否第一次进入应用标识符设置成yes
            userData.setIsfirst(true);
            // The flag is saved before leaving so that the next launch takes the MainActivity
            // branch.
            userData.saveUserInfo();
            UIHelper.startActivity(SplashActivity.this, GuideActivity.class);
            // Finishing removes the splash from the back stack in both branches.
            finish();
        }
    }
}
