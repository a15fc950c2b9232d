/*
 * Runs a two-field sign-up form (nickname and personal domain) on top of SnapshotActivity, so it
 * also gets swipe-back from the left edge. onCreate prefills the nickname from the "nickName"
 * intent extra and attaches the clear buttons, focus listeners, text watchers and click listeners.
 * updateRegisterButton keeps the register button dimmed and unclickable until both fields hold
 * text. validateInput checks the domain first and then the nickname, and each check shows its own
 * toast. adjustDomainWidth sizes the domain field to its text so the postfix label stays right
 * after it.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DensityUtils;
import com.netease.mobidroid.DATracker;

public class RegisterActivity extends SnapshotActivity {
    private static final String TAG = "RegisterActivity";
    Button registerButton;
    EditText nickNameEditText;
    EditText domainEditText;
    TextView domainPostfixView;
    /**
     * Cached pixel widths for adjustDomainWidth; 0 means not measured yet, because views report
     * width 0 before their first layout pass.
     */
    int domainPostfixWidth;
    int domainLayoutWidth;
    int captchaVisible;

    View progressBar;
    /**
     * Returns true only when the nickname field has text; otherwise shows a toast and returns
     * false.
     */
    final boolean validateNickName() {
        boolean result = false;
        if (!ActivityUtils.hasText(nickNameEditText)) {
            ActivityUtils.showToast(this, "请输入博客昵称", false);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Applies the rules in order and reports only the first one that fails, so lengths 5 to 50 are
     * allowed. For example, "ab-c" fails on length before the character rule is reached, and
     * "-abcd" passes length and characters but fails the hyphen rule.
     */
    final boolean validateDomain() {
        boolean result = false;
        EditText domain = domainEditText;
        int domainLength = domain.getText().toString().length();
        String errorInfo = null;
        if (!ActivityUtils.hasText(domain)) {
            errorInfo = "请输入个性域名";
        } else if (domainLength < 5) {
            errorInfo = "域名长度不能小于5位";
        } else if (domainLength > 50) {
            errorInfo = "域名长度不能大于50位";
        } else if (!domainEditText.getText().toString().matches("^[A-Za-z0-9-]+$")) {
            errorInfo = "仅可使用数字、字母和横线";
        } else if (domainEditText.getText().toString().startsWith("-") || domainEditText.getText().toString().endsWith("-")) {
            errorInfo = "域名的首尾不可使用横线";
        }
        if (errorInfo != null) {
            ActivityUtils.showToast(this, errorInfo, false);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Short-circuits, so the nickname is not checked (and shows no toast) while the domain is
     * invalid; the user sees at most one toast per attempt.
     */
    boolean validateInput() {
        return validateDomain() && validateNickName();
    }

    @Override
    public void onBackPressed() {
        // Clears the static VisitorInfo state before the superclass finishes the activity on back.
        VisitorInfo.destroy();
        super.onBackPressed();
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("开通博客页面浏览");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking is enabled here, and onPause and onResume close and resume the same DATracker
        // instance.
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));
        setContentView(R.layout.register);
        ActivityUtils.setupTitleBar(this, "注册", null, null, null);
        progressBar = findViewById(R.id.progressbar_register);
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickName");

        registerButton = (Button) findViewById(R.id.buttonRegister);
        domainEditText = (EditText) findViewById(R.id.editTextDomain);
        nickNameEditText = (EditText) findViewById(R.id.editTextNickName);
        domainPostfixView = (TextView) findViewById(R.id.domain_postfix);
        // A missing "nickName" extra passes null, which leaves the field empty; the caret is then
        // moved to the end of any prefilled text.
        nickNameEditText.setText(nickName);
        Editable etext = nickNameEditText.getText();
        Selection.setSelection(etext, etext.length());
        final EditText captchaEditText = (EditText)findViewById(R.id.captcha_register_text);
        final ImageButton nicknameClearBt = (ImageButton) findViewById(R.id.nickNameClearBtn);
        final ImageButton domainClearBt = (ImageButton) findViewById(R.id.domainClearBtn);
        // Either clear button may be absent from the layout, so its click listener is only
        // attached when the view exists.
        if (null != nicknameClearBt) {
            nicknameClearBt.setOnClickListener(new ClearTextClickListener2(this, nicknameClearBt));
        }
        if (null != domainClearBt) {
            domainClearBt.setOnClickListener(new ClearFieldClickListener(this, domainClearBt));
        }
        domainEditText.setOnFocusChangeListener(new FieldFocusListener(this, domainClearBt));
        DomainTextWatcher domainTextWatcher = new DomainTextWatcher(this, domainClearBt);
        ValidityTextWatcher nicknameTextWatcher = new ValidityTextWatcher(this, nicknameClearBt);
        domainEditText.addTextChangedListener(domainTextWatcher);
        domainPostfixView.setOnClickListener(new FocusUsernameClickListener(this));
        findViewById(R.id.linearLayoutDomain).setOnClickListener(new FocusUsernameFieldClickListener(this));
        nickNameEditText.setOnFocusChangeListener(new NicknameFocusListener(this, nicknameClearBt));
        nickNameEditText.addTextChangedListener(nicknameTextWatcher);

        registerButton.setOnClickListener(new RegisterClickListener(this, captchaEditText));

        findViewById(R.id.capcha_register_refresh).setOnClickListener(new SubmitClickListener2(this));
        // The recommendation section is shown only when the "sitetype" extra is exactly "1"; it
        // stays in its layout state otherwise.
        if(getIntent().hasExtra("sitetype") && getIntent().getStringExtra("sitetype").equals("1")) {
            findViewById(R.id.follow_recom_layout).setVisibility(View.VISIBLE);
        }
        // Sets the button's starting state from the prefilled text; a prefilled nickname alone
        // leaves it disabled while the domain is empty.
        updateRegisterButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }

    /**
     * Worked example: layout 600 px, postfix 200 px, close button GONE gives maxWidth = 600 - 200
     * - 12 = 388. If the text plus "1" measures 150 px, the width is 162; if it measured 400 px,
     * the width is capped at 388. When the close button is visible, 33 dp is reserved instead of
     * 12 px.
     */
    void adjustDomainWidth(TextView domain, ImageButton closeBt) {
        // Widths are read lazily and read again while still non-positive, because they are 0 until
        // the views have been laid out.
        if(domainPostfixWidth<=0) domainPostfixWidth = domainPostfixView.getWidth();
        if (domainLayoutWidth<=0) domainLayoutWidth = findViewById(R.id.linearLayoutDomain).getWidth();

        int maxWidth = 0;
        if(closeBt.getVisibility() ==  View.GONE) {
            maxWidth = domainLayoutWidth - domainPostfixWidth - 12;
        } else {
            maxWidth = domainLayoutWidth - domainPostfixWidth - DensityUtils.dpToPx(33.0F);
        }
        if(domain.getEditableText().length()>0) {
            Paint paint = new Paint();
            paint.setTextSize(domain.getTextSize());
            // The extra "1" reserves room for the next typed character, so the field grows before
            // the text is clipped.
            String text = domain.getEditableText().toString() +"1";
            int width = ((int) paint.measureText(text)) + 12;
            if(width<maxWidth) {
                domain.getLayoutParams().width = width;
            } else {
                domain.getLayoutParams().width = maxWidth;
            }
        } else {
            // An empty field falls back to WRAP_CONTENT, so its hint decides the width.
            domain.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        domain.setMaxWidth(maxWidth);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressbar_register);
        String nickName = getIntent().getStringExtra("nickName");

        registerButton = (Button) findViewById(R.id.buttonRegister);
        domainEditText = (EditText) findViewById(R.id.editTextDomain);
        nickNameEditText = (EditText) findViewById(R.id.editTextNickName);
        domainPostfixView = (TextView) findViewById(R.id.domain_postfix);
        nickNameEditText.setText(nickName);
        Editable etext = nickNameEditText.getText();
        Selection.setSelection(etext, etext.length());
        final EditText captchaEditText = (EditText)findViewById(R.id.captcha_register_text);
        final ImageButton nicknameClearBt = (ImageButton) findViewById(R.id.nickNameClearBtn);
        final ImageButton domainClearBt = (ImageButton) findViewById(R.id.domainClearBtn);
        if (null != nicknameClearBt) {
            nicknameClearBt.setOnClickListener(new ClearTextClickListener2(this, nicknameClearBt));
        }
        if (null != domainClearBt) {
            domainClearBt.setOnClickListener(new ClearFieldClickListener(this, domainClearBt));
        }
        domainEditText.setOnFocusChangeListener(new FieldFocusListener(this, domainClearBt));
        DomainTextWatcher domainTextWatcher = new DomainTextWatcher(this, domainClearBt);
        ValidityTextWatcher nicknameTextWatcher = new ValidityTextWatcher(this, nicknameClearBt);
        domainEditText.addTextChangedListener(domainTextWatcher);
        domainPostfixView.setOnClickListener(new FocusUsernameClickListener(this));
        findViewById(R.id.linearLayoutDomain).setOnClickListener(new FocusUsernameFieldClickListener(this));
        nickNameEditText.setOnFocusChangeListener(new NicknameFocusListener(this, nicknameClearBt));
        nickNameEditText.addTextChangedListener(nicknameTextWatcher);

        registerButton.setOnClickListener(new RegisterClickListener(this, captchaEditText));

        findViewById(R.id.capcha_register_refresh).setOnClickListener(new SubmitClickListener2(this));
        if(getIntent().hasExtra("sitetype") && getIntent().getStringExtra("sitetype").equals("1")) {
            findViewById(R.id.follow_recom_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks only at raw length, so whitespace-only text still enables the button; a disabled
     * button gets white text at alpha 125 instead of 255.
     */
    final void updateRegisterButton() {
        if ((domainEditText.getText().toString().length() > 0) && (nickNameEditText.getText().toString().length() > 0)) {
            registerButton.setTextColor(Color.argb(255, 255, 255, 255));
            registerButton.setClickable(true);
        } else {
            registerButton.setTextColor(Color.argb(125, 255, 255, 255));
            registerButton.setClickable(false);
        }
    }

    /**
     * Posts to the UI thread, so this and hideProgressDialog can be called from background request
     * callbacks.
     */
    void showProgressDialog() {
        this.runOnUiThread(new DisableButtonRunnable(this));
    }

    void hideProgressDialog() {
        this.runOnUiThread(new EnableButtonRunnable(this));
    }
}
