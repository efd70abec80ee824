/*
 * Shows a static page from the activity_setting_xy layout under the title held in the xy string
 * resource, and the title bar's left button closes it.
 */
package com.calvotro.csyd.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;

public class XieYiActivity extends CommonTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		setContentView (R.layout.activity_setting_xy);
		setTitle(getResources().getString(R.string.xy));
		setShowNoTvSave();
		setTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
