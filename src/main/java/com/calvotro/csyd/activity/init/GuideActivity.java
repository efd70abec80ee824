/*
 * Shows the guide layout. Its button opens MainActivity and finishes the guide, so pressing Back
 * on the main screen does not return here.
 */
package com.calvotro.csyd.activity.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;

/**
 * 引导页，只在第一次进入应用时由启动页打开（启动页已记下"进入过"）；点按钮进入主页。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
