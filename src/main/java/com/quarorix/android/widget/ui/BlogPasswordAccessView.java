/*
 * Builds the whole form in code in the constructor, stacked vertically and centred: a prompt, a
 * single-line password field, a submit button that starts disabled, and a spinner that starts
 * hidden. onPasswordChanged enables the button from the field's current text, and a
 * PasswordTextWatcher2 is given this view when it is attached to the field. showLoading and
 * hideLoading swap the button and the spinner. setOnAccessListener, setVisible and stopLoading
 * pass straight through to setSubmitListener, setShowing and hideLoading.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Asks for the password of a blog that has password access on: a prompt, a password field and a
 * submit button, which is enabled while the field holds text and gives way to a spinner while the
 * password is checked.
 */
public class BlogPasswordAccessView extends LinearLayout {

	private EditText passwordInput;
	private Button submitButton;
	private ProgressBar loadingView;

	public BlogPasswordAccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 16 density-independent pixels turned into real pixels, so 16 on a density-1 screen and
		// 32 on a density-2 screen.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		TextView promptView = new TextView(context);
		promptView.setText("该博客已开启密码访问，请输入访问密码");
		addView(promptView);

		passwordInput = new EditText(context);
		passwordInput.setSingleLine(true);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.addTextChangedListener(new PasswordTextWatcher2(this));
		addView(passwordInput, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		submitButton = new Button(context);
		submitButton.setText("确定");
		// The field is empty at this point, so there is nothing to submit yet.
		submitButton.setEnabled(false);
		addView(submitButton);

		loadingView = new ProgressBar(context);
		// GONE rather than INVISIBLE, so the spinner takes up no space until showLoading puts it
		// in the button's place.
		loadingView.setVisibility(View.GONE);
		addView(loadingView);
	}

	public void setSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public void setOnAccessListener(View.OnClickListener listener) {
		setSubmitListener(listener);
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void clearInput() {
		passwordInput.setText("");
	}

	/**
	 * The button is enabled once the field holds at least one character. A password of only spaces
	 * still counts as text.
	 */
	void onPasswordChanged() {
		submitButton.setEnabled(!TextUtils.isEmpty(passwordInput.getText()));
	}

	public void setShowing(boolean showing) {
		setVisibility(showing ? View.VISIBLE : View.GONE);
	}

	public void setVisible(boolean visible) {
		setShowing(visible);
	}

	/**
	 * The button is hidden while the spinner shows, so it cannot be pressed again until
	 * hideLoading brings it back.
	 */
	public void showLoading() {
		submitButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		submitButton.setVisibility(View.VISIBLE);
	}

	public void stopLoading() {
		hideLoading();
	}
}
