/*
 * Focus handling for the domain field. Losing focus validates the domain and hides the clear
 * button; gaining focus shows the button only if the field holds text.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class FieldFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;
    final ImageButton clearButton;

    FieldFocusListener(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateDomain();
            clearButton.setVisibility(View.GONE);
        } else {
            if (ActivityUtils.hasText(activity.domainEditText))
                clearButton.setVisibility(View.VISIBLE);
        }
        // Width is recomputed in both cases, after the clear button's visibility has been settled.
        activity.adjustDomainWidth(activity.domainEditText, clearButton);
    }
}
