/*
 * Colours link spans in a TextView while they are pressed, and fires the tapped link. A down over
 * a LinkSpan records it in mLink and paints it a pressed colour. An up or cancel repaints it, and
 * any different earlier link, in their normal colours; on up it also calls the span's onClick
 * unless the activity's last dialog is showing. Touches that miss every link restore mLink's
 * colour and go on to LinkMovementMethod. setContext must be called with a PostDetailActivity
 * before any touch reaches a link.
 */
package com.quarorix.android.widget.link;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.widget.LinkSpan;
import com.quarorix.android.widget.UnderlineLinkSpan;
import com.quarorix.android.widget.ui.ActionDialog;

public final class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * Link last pressed down, kept across events so its colour can be restored when the touch ends
     * elsewhere.
     */
    private LinkSpan mLink = null;

    private Context mContext;

    public SpanLinkMovementMethod() {

    }

    public SpanLinkMovementMethod setContext(Context c) {
        mContext = c;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Converts the touch point from view to layout coordinates by removing padding and
            // adding the scroll offset, so it matches the text layout's offsets.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width query returns every LinkSpan covering the touched character; only the
            // first one is used.
            LinkSpan[] clickLinkSpan = spannable.getSpans(off, off, LinkSpan.class);
            if (clickLinkSpan.length != 0) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    int start = spannable.getSpanStart(clickLinkSpan[0]);
                    int end = spannable.getSpanEnd(clickLinkSpan[0]);

                    int c = mContext.getResources().getColor(R.color.alert_textcolor);
                    if (clickLinkSpan[0] instanceof UnderlineLinkSpan) {
                        c = mContext.getResources().getColor(R.drawable.dashboard_body_color);
                    }
                    spannable.setSpan(new ForegroundColorSpan(c), start, end, 0);
                    // Restores the previously pressed link when the finger lifts on a different
                    // one; a start or end of -1 means that span is no longer attached to this
                    // text.
                    if (mLink != null && mLink != clickLinkSpan[0]) {
                        int spanToStart = spannable.getSpanStart(mLink);
                        int spanToEnd = spannable.getSpanEnd(mLink);
                        int linkColor = mContext.getResources().getColor(mLink instanceof UnderlineLinkSpan ? R.drawable.dashboard_body_color : R.color.alert_textcolor);
                        if (spanToStart != -1 && spanToEnd != -1)
                            spannable.setSpan(new ForegroundColorSpan(linkColor), spanToStart, spanToEnd, 0);
                    }

                    // The cast requires the context passed to setContext to be a
                    // PostDetailActivity; clearPrevPage runs on both up and cancel.
                    PostDetailActivity activity = (PostDetailActivity) mContext;
                    ActionDialog lastDialog = activity.clearPrevPage();

                    if (action == MotionEvent.ACTION_UP) {
                        // On up, the click fires only when clearPrevPage returned no dialog or one
                        // that is not showing; cancel never fires it.
                        if (null == lastDialog || (null != lastDialog && !lastDialog.isShowing())) {
                            clickLinkSpan[0].onClick(textView);
                        }
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLink = clickLinkSpan[0];
                    int spanToStart = spannable.getSpanStart(clickLinkSpan[0]);
                    int spanToEnd = spannable.getSpanEnd(clickLinkSpan[0]);
                    // Pressed colour shown while the finger is down; it is painted over on up or
                    // cancel.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7594B3")), spanToStart, spanToEnd, 0);
                }
                // Consumes every down, up or cancel over a link, so the superclass never handles
                // those events.
                return true;
            } else {
                // A touch outside any link repaints the last pressed link in its normal colour,
                // but mLink is not cleared.
                if (mLink != null) {
                    int spanToStart = spannable.getSpanStart(mLink);
                    int spanToEnd = spannable.getSpanEnd(mLink);
                    int c = mContext.getResources().getColor(R.color.alert_textcolor);
                    if (mLink instanceof UnderlineLinkSpan) {
                        c = mContext.getResources().getColor(R.drawable.dashboard_body_color);
                    }
                    if (spanToStart != -1 && spanToEnd != -1)
                        spannable.setSpan(new ForegroundColorSpan(c), spanToStart, spanToEnd, 0);
                }
            }
        }
        return super.onTouchEvent(textView, spannable, motionEvent);
    }
}
