/*
 * Watches the domain field and keeps its layout in step on every edit. With text, the suffix view
 * sits just right of editTextDomain and the clear button shows. When empty, the suffix is pinned
 * to the parent's right edge and the button hides. Each change then recomputes the domain width
 * and register-button state.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class DomainTextWatcher implements TextWatcher {
    final RegisterActivity activity;
    final ImageButton clearButton;

    DomainTextWatcher(RegisterActivity activity, ImageButton button) {
        this.activity = activity;
        clearButton = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ActivityUtils.hasText(activity.domainEditText)) {
            RelativeLayout.LayoutParams textViewParam = (RelativeLayout.LayoutParams) activity.domainPostfixView
                    .getLayoutParams();
            // Passing 0 clears ALIGN_PARENT_RIGHT, so only the RIGHT_OF anchor positions the
            // suffix; the empty branch does the reverse.
            textViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            textViewParam.addRule(RelativeLayout.RIGHT_OF, R.id.editTextDomain);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams textViewParam = (RelativeLayout.LayoutParams) activity.domainPostfixView
                    .getLayoutParams();
            textViewParam.addRule(RelativeLayout.RIGHT_OF, 0);
            textViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            clearButton.setVisibility(View.GONE);
        }
        // Runs after the clear button's visibility is set, so the width calculation sees the final
        // state.
        activity.adjustDomainWidth(activity.domainEditText, clearButton);
        activity.updateRegisterButton();

    }
}
