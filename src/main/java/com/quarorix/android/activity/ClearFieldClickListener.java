/*
 * Clear button for the domain field: empties the field and hides the button. It then recomputes
 * the domain width and register-button state, and does both even when domainEditText is null.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

final class ClearFieldClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    final ImageButton clearButton;

    ClearFieldClickListener(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void onClick(View view) {
        if (activity.domainEditText != null) {
            activity.domainEditText.setText("");
            clearButton.setVisibility(View.GONE);
        }
        activity.adjustDomainWidth(activity.domainEditText, clearButton);
        activity.updateRegisterButton();
    }
}
