package com.calvotro.csyd.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.calvotro.csyd.R;

/**
 * Picker dialog: one wheel of values (the vocations in R.array.account_vocations), starting at the
 * value passed in when it is one of them. 确定 reports the shown value and its index to the
 * listener, then closes; 取消 only closes.
 */
public class WheelAddress extends Dialog implements View.OnClickListener {

	private String[] values;
	private NumberPicker np_value;
	private OnAddressCListener listener;

	public WheelAddress(Context context, String initial) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_wheel_address);
		values = context.getResources().getStringArray(R.array.account_vocations);
		np_value = (NumberPicker) findViewById(R.id.np_value);
		np_value.setDisplayedValues(values);
		np_value.setMinValue(0);
		np_value.setMaxValue(values.length - 1);
		np_value.setWrapSelectorWheel(false);
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(initial)) {
				np_value.setValue(i);
			}
		}
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	public void setAddresskListener(OnAddressCListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok && listener != null) {
			int index = np_value.getValue();
			listener.onClick(values[index], String.valueOf(index));
		}
		dismiss();
	}

	public interface OnAddressCListener {
		void onClick(String name, String id);
	}
}
