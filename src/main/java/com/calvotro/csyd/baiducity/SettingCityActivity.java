/*
 * Lists the cities from R.array.account_cities with the stock one-line item layout; tapping a city
 * returns its name and closes the screen. The clicked position indexes the same array the adapter
 * shows, so the returned name always matches the tapped row.
 */
package com.calvotro.csyd.baiducity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;

/**
 * 选择城市. PersonActivity starts it for request 103; a picked city comes back with result 104 and
 * the city name under "data". Back returns nothing.
 */
public class SettingCityActivity extends CommonTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Colours the status bar before setContentView, as TitleGetBar requires.
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_setting_city);
		setTitle("选择城市");
		setShowNoTvSave();
		setTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		final String[] cities = getResources().getStringArray(R.array.account_cities);
		ListView lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("data", cities[position]);
				// Only a tap on a city sets a result. Back and the title button finish without
				// one, so the caller gets RESULT_CANCELED and no "data".
				setResult(104, intent);
				finish();
			}
		});
	}
}
