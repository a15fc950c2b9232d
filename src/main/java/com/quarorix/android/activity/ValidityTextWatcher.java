/*
 * Watches the nickname field. On each edit it shows the clear button only when the field has text
 * and re-evaluates the register button; unlike the domain watcher, it leaves layout and width
 * alone.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class ValidityTextWatcher implements TextWatcher {
    final RegisterActivity activity;
    final ImageButton clearButton;

    ValidityTextWatcher(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ActivityUtils.hasText(activity.nickNameEditText)) {
            clearButton.setVisibility(View.VISIBLE);
        } else
            clearButton.setVisibility(View.GONE);
        activity.updateRegisterButton();
    }
}
