/*
 * Styles a span in notice text with the alert color from the owning adapter's resources, never
 * bold or underlined, and ignores clicks.
 */
package com.quarorix.android.widget;

import android.text.TextPaint;
import android.view.View;

import com.quarorix.android.R;

final class AlertLinkSpan extends LinkSpan {

	final BlogNoticesItemAdapter owner;

	AlertLinkSpan(BlogNoticesItemAdapter b) {
        super(null);
        owner = b;
    }

    /**
     * Empty, so tapping the span has no effect.
     */
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(owner.context.getResources().getColor(R.color.alert_textcolor));
        tp.setFakeBoldText(false);
        tp.setUnderlineText(false);
    }

}
