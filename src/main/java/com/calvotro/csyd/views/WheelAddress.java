package com.calvotro.csyd.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvotro.csyd.R;

/**
 * Picker dialog: a list of values (the vocations in R.array.account_vocations) with the value
 * passed in marked. Tapping one reports it and its index to the listener and closes; 取消 only
 * closes.
 */
public class WheelAddress extends Dialog {

	private OnAddressCListener listener;

	public WheelAddress(Context context, String initial) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_wheel_address);
		final String[] values = context.getResources().getStringArray(R.array.account_vocations);
		ListView lv_value = (ListView) findViewById(R.id.lv_value);
		lv_value.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, values));
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(initial)) {
				lv_value.setItemChecked(i, true);
			}
		}
		lv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(values[position], String.valueOf(position));
				}
				dismiss();
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void setAddresskListener(OnAddressCListener listener) {
		this.listener = listener;
	}

	public interface OnAddressCListener {
		void onClick(String name, String id);
	}
}
