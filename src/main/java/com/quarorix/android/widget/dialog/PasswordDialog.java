/*
 * Asks for a password and gives the caller a hashed value. setConfirmListener must be called
 * before the dialog is created, because onCreate attaches the listener to the button once.
 * PasswordTextWatcher keeps the button clickable only while the field has text. A back press
 * closes the dialog and is also passed to the owning activity.
 */
package com.quarorix.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.quarorix.android.R;
import com.quarorix.android.util.PasswordHasher;

public final class PasswordDialog extends Dialog {
    Activity activity;
    EditText passwordInput;
    private android.view.View.OnClickListener confirmListener;
    
    public PasswordDialog(final Activity act) {
        super(act, R.style.quarorix_custom_dialog);
        this.activity = act;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews() {
        Button confirmBtn = (Button) findViewById(R.id.btn_custom_dialog);
        confirmBtn.setOnClickListener(this.confirmListener);
        this.passwordInput = (EditText) findViewById(R.id.edit_custom_password);
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this, confirmBtn));
    }
    
    public String getPassword() {
        if(this.passwordInput == null) {
            // Before onCreate there is no field, so an empty string is returned without hashing.
            return "";
        }
        String plainText = this.passwordInput.getText().toString();
        return PasswordHasher.hash(plainText);
    }

    public void setConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.activity.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.quarorix_custom_password_dialog);
        Button confirmBtn = (Button) findViewById(R.id.btn_custom_dialog);
        confirmBtn.setOnClickListener(this.confirmListener);
        this.passwordInput = (EditText) findViewById(R.id.edit_custom_password);
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this, confirmBtn));
    }

    @Override
    public void show() {
        super.show();
        if(this.passwordInput != null) {
            // super.show creates the views on the first show, so the field exists here. Clearing
            // it drops any earlier entry and runs the watcher, which disables the button.
            this.passwordInput.setText("");
        }
    }
}
