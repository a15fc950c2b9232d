/*
 * Toggles a description text view between its full text and a three-line ellipsized form, keyed on
 * the view's tag. A null or "111" tag means collapsed, so the click restores the full text with
 * the tag "999". Any other tag collapses the view again.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.TextView;

/**
 * <p>展开更多文字的点击</p>
 */
final class ExpandToggleListener implements View.OnClickListener {
    
    final ActivityHostFragment fragment;
    final String text;
    
    ExpandToggleListener(ActivityHostFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }
    
    @Override
    public final void onClick(View v) {
        // The clicked view becomes the fragment's current intro view.
        fragment.introTextView = (TextView)v;
        if (v.getTag() == null || v.getTag().equals("111")) {
            ((TextView)v).setMaxLines(999);
            fragment.introTextView.setTag("999");
            fragment.introTextView.setText(text);
        } else {
            ((TextView)v).setMaxLines(3);
            fragment.introTextView.setTag(null);
            if (fragment.introTextView.getLineCount() > 3) {
                // This is the same cut as EllipsizeLayoutListener: the end of the third line,
                // minus three characters, then "...".
                int lineEnd = fragment.introTextView.getLayout().getLineEnd(2);
                String shortText = fragment.introTextView.getText().subSequence(0, lineEnd - 3) + "...";
                fragment.introTextView.setText(shortText);
            }
        }
    }
}
