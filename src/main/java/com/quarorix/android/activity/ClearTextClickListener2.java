/*
 * Clear button for the nickname field: empties it, hides the button, then re-evaluates the
 * register button. Unlike the domain clear action, it does not adjust any width.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

final class ClearTextClickListener2 implements View.OnClickListener {
    final RegisterActivity activity;
    final ImageButton clearButton;

    ClearTextClickListener2(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void onClick(View view) {
        if (activity.nickNameEditText != null) {
            activity.nickNameEditText.setText("");
            clearButton.setVisibility(View.GONE);
        }
        activity.updateRegisterButton();
    }
}
