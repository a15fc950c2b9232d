/*
 * Login dialog. The constructor inflates the layout, makes the back icon dismiss the dialog,
 * builds the inputs, then sets the login button's first state. initViews fills in the username
 * from the stored last login value, attaches suffix suggestions, and hooks text watchers plus
 * focus and clear listeners to both fields, then sets click listeners for login and registration.
 * Those listener classes reach back into the package-visible fields and call
 * updateLoginButtonState, showLoading or hideLoading.
 */
package com.quarorix.android.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.SimpleArrayAdapter;

public final class LoginPopupWindow extends Dialog {
   private static final String[] EMAIL_SUFFIXES = new String[]{"@163.com", "@126.com", "@yeah.net", "@qq.com", "@gmail.com", "@hotmail.com", "@sina.com", "@yahoo.com"};
   public static final String USER_COUNTS_API = "usercounts.api";
   /**
    * Package-visible so the watcher and listener classes can read and change these views.
    */
   AutoCompleteTextView usernameInput;
   EditText passwordInput;
   View rootView;
   private View backIcon;
   View usernameDivider;
   View passwordDivider;
   private View loginButton;
   private View loginProgress;
   private TextView loginButtonText;
   Context context;
   HtmlBlogPrefs dbHelper;

   public LoginPopupWindow(Context context) {
      super(context, R.style.quarorix_login_dialog);
      this.context = context;
      this.rootView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.login, null);
      this.setContentView(this.rootView);
      this.backIcon = this.rootView.findViewById(R.id.back_icon);
      this.backIcon.setOnClickListener(new DismissClickListener(this));
      this.initViews();
      // Must follow initViews, which finds the fields and button it reads; it also overrides the
      // clickable state that setOnClickListener turned on.
      this.updateLoginButtonState();
   }

   // Leaves room on the right for the clear button while it is visible
   static void setClearButtonPadding(TextView textView, ImageButton clearButton) {
      // 12dp when the button is gone, 54dp when it shows.
      textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), DensityUtils.dpToPx((float)(clearButton.getVisibility() == View.GONE?12:54)), textView.getPaddingBottom());
   }

   static boolean isValidEmail(String email) {
      return email.lastIndexOf("@") > 0 && email.lastIndexOf(".") > 0 && email.lastIndexOf(".") > email.lastIndexOf("@") + 1 && email.lastIndexOf(".") < email.length() - 1;
   }

   private void initViews() {
      this.dbHelper = new HtmlBlogPrefs(this.context);
      // One-time task, run only while the flag is not yet stored
      boolean firstCheck = this.dbHelper.getStringOrDefault("DeleteImageCached", null) == null;
      // The flag is written right after starting the task, so it runs only on the first
      // construction. It runs on a thread of its own, which ends with it, not on the UI thread.
      if(firstCheck) {
         new Thread(new DelayedInitTask(this)).start();
         this.dbHelper.putString("DeleteImageCached", "true");
      }
      this.usernameDivider = this.rootView.findViewById(R.id.editTextUName_divider);
      this.passwordDivider = this.rootView.findViewById(R.id.editTextPwd_divider);
      SimpleArrayAdapter autoTextAdapter = new SimpleArrayAdapter(this.context, R.layout.login_autocomplete_item, EMAIL_SUFFIXES);
      this.usernameInput = (AutoCompleteTextView)this.rootView.findViewById(R.id.editTextUName);
      int normalColor = this.context.getResources().getColor(R.color.white_opacity);
      int errorColor = this.context.getResources().getColor(R.color.white_trans_30);
      ImageButton uName_ImageButton = (ImageButton)this.rootView.findViewById(R.id.imagetBtnUname);
      if(this.usernameInput != null) {
         // A missing stored value and the literal text "null" both leave the field empty.
         this.usernameInput.setText(this.dbHelper.getString2("lastLoginEmail") == null || "null".equals(this.dbHelper.getString2("lastLoginEmail"))?"":this.dbHelper.getString2("lastLoginEmail"));
         Editable focusable = this.usernameInput.getText();
         // Moves the cursor to the end of the filled-in text.
         Selection.setSelection(focusable, focusable.length());
         this.usernameInput.setAdapter(autoTextAdapter);
         this.usernameInput.addTextChangedListener(new UsernameTextWatcher(this, uName_ImageButton, normalColor, errorColor));
         this.usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this, uName_ImageButton));
      }

      if(uName_ImageButton != null) {
         uName_ImageButton.setOnClickListener(new UsernameClearClickListener(this, uName_ImageButton));
      }

      this.passwordInput = (EditText)this.rootView.findViewById(R.id.editTextPwd);
      ImageButton pwdBtn = (ImageButton)this.rootView.findViewById(R.id.imageBtnPwd);
      if(this.passwordInput != null) {
         // When a username is already present, focus goes straight to the password.
         if(ActivityUtils.hasText(this.usernameInput)) {
            this.passwordInput.requestFocus();
         }

         this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this, normalColor, pwdBtn, errorColor));
         this.passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this, pwdBtn));
      }

      if(pwdBtn != null) {
         pwdBtn.setOnClickListener(new PasswordClearClickListener(this, pwdBtn));
      }

      this.usernameInput.setOnItemClickListener(new AccountItemClickListener(this));
      this.loginButtonText = (TextView)this.rootView.findViewById(R.id.buttonLoginText);
      this.loginProgress = this.rootView.findViewById(R.id.progressbar_login);
      this.loginButton = this.rootView.findViewById(R.id.buttonLogin);
      if(this.loginButton != null) {
         this.loginButton.setOnClickListener(new LoginClickListener(this));
      }

      TextView viewText = (TextView) rootView.findViewById(R.id.textForgot);
      if(viewText != null) {
         viewText.setOnClickListener(new RegisterClickListener(this));
      }

      viewText = (TextView) rootView.findViewById(R.id.register_urs);
      viewText.setOnClickListener(new EmailRegisterClickListener(this));
   }

   // Login is enabled only when both username and password are filled in
   final void updateLoginButtonState() {
      String userStr = this.usernameInput.getText().toString();
      String passStr = this.passwordInput.getText().toString();
      // Example: username "a" with an empty password gives the muted color and a button that
      // ignores clicks.
      if(userStr.length() > 0 && passStr.length() > 0) {
         this.loginButtonText.setTextColor(this.context.getResources().getColor(R.color.white));
         this.loginButton.setClickable(true);
      } else {
         this.loginButtonText.setTextColor(this.context.getResources().getColor(R.color.account_textcolor));
         this.loginButton.setClickable(false);
      }
   }

   /**
    * The button's clickable state is left unchanged while loading.
    */
   public final void showLoading() {
      // The progress bar takes the text's place inside the login button.
      this.loginButtonText.setVisibility(View.GONE);
      this.loginProgress.setVisibility(View.VISIBLE);
   }

   public final void hideLoading() {
      this.loginButtonText.setVisibility(View.VISIBLE);
      this.loginProgress.setVisibility(View.GONE);
   }

   public final void show() {
      super.show();
   }
}
