/*
 * Enables the dialog's confirm button with white text once any character is entered, and disables
 * it with the account text colour while the field is empty.
 */
package com.quarorix.android.widget.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.quarorix.android.R;

final class PasswordTextWatcher implements TextWatcher {
    final PasswordDialog dialog;
    final Button button;
    
    PasswordTextWatcher(PasswordDialog dg, Button btn) {
        this.dialog = dg;
        this.button = btn;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
        // This reads the dialog's field rather than the argument; both hold the field's current
        // text.
        if(this.dialog.passwordInput.getText().toString().length() > 0) {
            this.button.setTextColor(dialog.activity.getResources().getColor(R.color.white));
            this.button.setClickable(true);
        } else {
            this.button.setTextColor(dialog.activity.getResources().getColor(R.color.account_textcolor));
            this.button.setClickable(false);
        }
    }

    /**
     * The before-change and on-change callbacks do nothing; only the text after each edit matters.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
