package com.quarorix.android.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a label (the layout's android:text) and a checkbox at its end. The row takes the
 * taps: by default a tap toggles the checkbox, a click listener set on the row replaces that.
 */
public class LableCheckBox extends LinearLayout {

	CheckBox checkBox;

	public LableCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		CharSequence label = a.getText(0);
		a.recycle();
		TextView labelView = new TextView(context);
		labelView.setText(label);
		addView(labelView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setClickable(true);
		setOnClickListener(new LableCheckBoxClickListener(this));
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}
}
