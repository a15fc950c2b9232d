/*
 * One-shot layout listener that cuts a text view to three lines with a trailing "..." once its
 * layout exists. It marks the trimmed view with the tag "111", which ExpandToggleListener reads as
 * the collapsed state.
 */
package com.quarorix.android.widget;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * <p>文字超过三行时省略的布局监听</p>
 */
final class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final ActivityHostFragment fragment;
    final TextView textView;
    
    EllipsizeLayoutListener(ActivityHostFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }
    
    @Override
    public final void onGlobalLayout() {
        // Removed first, so the layout pass caused by setText below does not call this again.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (textView.getLineCount() > 3) {
            if (textView.getTag() == null) {
                String line = new StringBuilder()
                    .append("Line[")
                    .append(textView.getLineCount())
                    .append("]")
                    .append(textView.getText()).toString();
                // getLineEnd(2) is the end offset of the third line, and three characters are
                // dropped for the ellipsis. For example, an end of 120 keeps characters 0 to 116.
                int lineEnd = textView.getLayout().getLineEnd(2);
                String text = textView.getText().subSequence(0, lineEnd - 3) + "...";
                textView.setText(text);
                textView.setTag("111");
            }
        }
    }
}
