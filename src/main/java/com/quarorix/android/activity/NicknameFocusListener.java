/*
 * Focus handling for the nickname field. Losing focus validates the nickname and hides its clear
 * button; gaining focus shows the button only when the field has text. No width or register-button
 * update happens here.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class NicknameFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;
    final ImageButton clearButton;

    NicknameFocusListener(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateNickName();
            clearButton.setVisibility(View.GONE);
        } else {
            if (ActivityUtils.hasText(activity.nickNameEditText))
                clearButton.setVisibility(View.VISIBLE);
        }

    }
}
