/*
 * Runs the email login screen: an autocomplete user-name field prefilled from the last login and
 * given the EMAIL_SUFFIXES list, a password field with clear buttons beside both, a login button,
 * a forgot-password link and three third-party buttons wired to listeners from BaseLoginActivity.
 * The listener objects are built with this activity, and updateLoginButton, showLoading,
 * hideLoading, adjustInputPadding and isEmailFormat are reachable from other classes in the
 * package. onCreate does all the wiring itself; initViews and setupThirdPartyLogin repeat parts of
 * it. A preference flag gates a one-time image-cache cleanup thread.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.PreferenceStore;
import com.quarorix.android.util.AppConfig;
import com.quarorix.android.util.CommonUtils;
import com.quarorix.android.widget.SimpleArrayAdapter;
import com.netease.mobidroid.DATracker;

/**
 * 用户登录
 */
public class LoginActivity extends BaseLoginActivity {
	public final static String USERCOUNTS_API = "usercounts.api";

	/**
	 * 邮箱后缀
	 */
	private static final String[] EMAIL_SUFFIXES = {
			"@163.com", 
			"@126.com", 
			"@yeah.net",
			"@qq.com",
			"@gmail.com",
			"@hotmail.com",
			"@sina.com",
			"@yahoo.com"
			};
	
	/**
	 * Package-private, like passwordInput and preferenceStore, so other classes in this package
	 * can read them directly.
	 */
	AutoCompleteTextView userNameInput;
	EditText passwordInput;
	private TextView loginButtonText;
	private View progressBar;
	private View loginButton;
	PreferenceStore preferenceStore;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", AppConfig.channel, CommonUtils.getAppVersion(this));
		setContentView(R.layout.login);

		// 标题栏
		CommonUtils.setupTitleBar(this, "登录", null, null, null);

		// Created before the flag check and the last-email lookup, both of which read it.
		preferenceStore = new PreferenceStore(LoginActivity.this);

		// The flag is absent until this block has run once. The cache task starts on a thread of
		// its own, which ends with it, and the flag is written right after starting it, so the task
		// is not started again even if it has not finished.
		if (preferenceStore.getValueOrDefault("DeleteImageCached", null) == null) {
			new Thread(new DeleteImageCacheTask(LoginActivity.this)).start();
			preferenceStore.putValue("DeleteImageCached",
					"true");
		}

		// user name
		SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(
				this, R.layout.login_autocomplete_item, EMAIL_SUFFIXES);

		userNameInput = (AutoCompleteTextView) findViewById(R.id.editTextUName);
		final ImageButton imagetBtnUname = (ImageButton) findViewById(R.id.imagetBtnUname);
		if (userNameInput != null) {
			// A missing value and the literal string "null" both yield an empty field; any other
			// stored email is shown as is.
			userNameInput.setText(preferenceStore.getValue("lastLoginEmail") == null ? ""
					: "null".equals(preferenceStore.getValue("lastLoginEmail")) ? ""
							: preferenceStore.getValue("lastLoginEmail"));
			Editable etext = userNameInput.getText();
			Selection.setSelection(etext, etext.length());

			userNameInput.setAdapter(adapter);

			// 添加帐号文本输入框监听
			userNameInput.addTextChangedListener(new UserNameWatcher(this, imagetBtnUname));
			// 添加帐号文本输入框焦点监听
			userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this, imagetBtnUname));
		}
		if (imagetBtnUname != null) {
			imagetBtnUname.setOnClickListener(new ClearUserNameClickListener(this,
					imagetBtnUname));
		}

		// password
		passwordInput = (EditText) findViewById(R.id.editTextPwd);
		final ImageButton imageBtnPwd = (ImageButton) findViewById(R.id.imageBtnPwd);
		if (passwordInput != null) {
			if (CommonUtils.isTextEmpty(userNameInput)) {
				passwordInput.requestFocus();
			}

			// 添加密码文本输入框监听
			passwordInput.addTextChangedListener(new PasswordWatcher(this, imageBtnPwd));
			// 添加密码文本输入框焦点监听
			passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this, imageBtnPwd));
		}
		if (imageBtnPwd != null) {
			imageBtnPwd.setOnClickListener(new ClearPasswordClickListener(this,
					imageBtnPwd));
		}

		userNameInput.setOnItemClickListener(new EmailItemClickListener(LoginActivity.this));

		loginButtonText = (TextView) findViewById(R.id.buttonLoginText);

		progressBar = findViewById(R.id.progressbar_login);

		loginButton = findViewById(R.id.buttonLogin);
		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginClickListener(this));
		}

		final TextView textForgot = (TextView) findViewById(R.id.textForgot);
		if (textForgot != null) {
			textForgot.setOnClickListener(new ForgotPasswordClickListener(this));
		}

		// Runs last because it reads both inputs, loginButtonText and loginButton; with empty
		// password text the button starts grey and not clickable.
		updateLoginButton();

		// These three listeners are fields of BaseLoginActivity; the ids must exist in
		// R.layout.login or findViewById returns null.
		findViewById(R.id.login_sina).setOnClickListener(sinaLoginListener);
		findViewById(R.id.login_qq).setOnClickListener(qqLoginListener);
		findViewById(R.id.login_renren).setOnClickListener(renrenLoginListener);
	}

	/**
	 * Same three bindings as the end of onCreate; needs the layout already set.
	 */
	private void setupThirdPartyLogin() {
		findViewById(R.id.login_sina).setOnClickListener(sinaLoginListener);
		findViewById(R.id.login_qq).setOnClickListener(qqLoginListener);
		findViewById(R.id.login_renren).setOnClickListener(renrenLoginListener);
	}

	/**
	 * Repeats the view setup of onCreate but sets no content view, enables no tracker, makes no
	 * updateLoginButton call and binds no third-party buttons, so a layout must already be set
	 * before calling it.
	 */
	private void initViews() {
		// 标题栏
		CommonUtils.setupTitleBar(this, "登录", null, null, null);

		preferenceStore = new PreferenceStore(LoginActivity.this);

		// Same one-time flag check as in onCreate.
		if (preferenceStore.getValueOrDefault("DeleteImageCached", null) == null) {
			new Thread(new DeleteImageCacheTask(LoginActivity.this)).start();
			preferenceStore.putValue("DeleteImageCached",
					"true");
		}

		// user name
		SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(
				this, R.layout.login_autocomplete_item, EMAIL_SUFFIXES);

		userNameInput = (AutoCompleteTextView) findViewById(R.id.editTextUName);
		final ImageButton imagetBtnUname = (ImageButton) findViewById(R.id.imagetBtnUname);
		if (userNameInput != null) {
			userNameInput.setText(preferenceStore.getValue("lastLoginEmail") == null ? ""
					: "null".equals(preferenceStore.getValue("lastLoginEmail")) ? ""
							: preferenceStore.getValue("lastLoginEmail"));
			Editable etext = userNameInput.getText();
			Selection.setSelection(etext, etext.length());

			userNameInput.setAdapter(adapter);

			userNameInput.addTextChangedListener(new UserNameWatcher(this, imagetBtnUname));
			userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this, imagetBtnUname));
		}
		if (imagetBtnUname != null) {
			imagetBtnUname.setOnClickListener(new ClearUserNameClickListener(this,
					imagetBtnUname));
		}

		// password
		passwordInput = (EditText) findViewById(R.id.editTextPwd);
		final ImageButton imageBtnPwd = (ImageButton) findViewById(R.id.imageBtnPwd);
		if (passwordInput != null) {
			if (CommonUtils.isTextEmpty(userNameInput)) {
				passwordInput.requestFocus();
			}

			passwordInput.addTextChangedListener(new PasswordWatcher(this, imageBtnPwd));
			passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this, imageBtnPwd));
		}
		if (imageBtnPwd != null) {
			imageBtnPwd.setOnClickListener(new ClearPasswordClickListener(this,
					imageBtnPwd));
		}

		userNameInput.setOnItemClickListener(new EmailItemClickListener(LoginActivity.this));

		loginButtonText = (TextView) findViewById(R.id.buttonLoginText);

		progressBar = findViewById(R.id.progressbar_login);

		loginButton = findViewById(R.id.buttonLogin);
		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginClickListener(this));
		}

		final TextView textForgot = (TextView) findViewById(R.id.textForgot);
		if (textForgot != null) {
			textForgot.setOnClickListener(new ForgotPasswordClickListener(this));
		}
	}

	final void updateLoginButton() {
		if (userNameInput.getText().toString().length() > 0
				&& passwordInput.getText().toString().length() > 0) {
			loginButtonText.setTextColor(getResources().getColor(
					R.color.white));
			loginButton.setClickable(true);
		} else {
			loginButtonText.setTextColor(getResources().getColor(
					R.color.account_textcolor));
			loginButton.setClickable(false);
		}
	}

	@Override
	protected final void trackPageView() {
		CommonUtils.trackEvent("登录页面浏览");
	}

	/**
	 * 显示progress进度条
	 */
	public final void showLoading() {
		// Swaps the label for the progress bar and hideLoading swaps back; clickability is
		// untouched, so the button state still follows updateLoginButton.
		loginButtonText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏progress进度条
	 */
	public final void hideLoading() {
		loginButtonText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 根据右侧按钮是否显示调整输入框右侧内边距，供外部监听类调用
	 */
	static void adjustInputPadding(final TextView edit,
			final ImageButton imageBtn) {
		// Right padding becomes 12dp when the button is GONE and 54dp when it is VISIBLE or
		// INVISIBLE, converted to pixels; the other three sides keep their current padding.
		edit.setPadding(edit.getPaddingLeft(), edit.getPaddingTop(),
				com.quarorix.android.util.DensityUtils.dpToPx((imageBtn
						.getVisibility() == View.GONE ? 12.0f : 54.0f)),
				edit.getPaddingBottom());
	}

	/**
	 * 判断是否为邮箱格式，供外部监听类调用
	 */
	static boolean isEmailFormat(String text) {
		return text.lastIndexOf("@") > 0 && text.lastIndexOf(".") > 0
				&& text.lastIndexOf(".") > text.lastIndexOf("@") + 1
				&& text.lastIndexOf(".") < text.length() - 1;
	}
	
	/**
	 * 根据右侧按钮是否显示调整输入框右侧内边距
	 */
	private static void updatePasswordPadding(final TextView edit,
			final ImageButton imageBtn) {
		// Same 12dp or 54dp rule as adjustInputPadding.
		edit.setPadding(edit.getPaddingLeft(), edit.getPaddingTop(),
				com.quarorix.android.util.DensityUtils.dpToPx((imageBtn
						.getVisibility() == View.GONE ? 12.0f : 54.0f)),
				edit.getPaddingBottom());
	}
	
	/**
	 * 判断是否为邮箱格式
	 */
	private static boolean isValidEmail(String text) {
		int lastAt = text.lastIndexOf("@");
		int lastDot = text.lastIndexOf(".");
		if (lastAt > 0 && lastDot > 0 && lastDot > (lastAt + 1) && lastDot < (text.length() - 1)) {
			return true;
		}
		return false;
	}
}
