/*
 * Shows the about page with the app-coloured status bar and the installed version name read from
 * the package manager.
 */
package com.calvotro.csyd.activity.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;

/**
 * 关于我们: the app's logo, name and version (opened from the help centre).
 */
public class AboutActivity extends CommonTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as TitleGetBar requires.
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_about);
		setTitle("关于我们");
		setShowNoTvSave();
		setTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// This looks up the app's own package, so the lookup normally succeeds and the text
		// becomes "Version_" followed by versionName. If it does fail, the text view keeps
		// whatever the layout gave it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText("Version_" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
