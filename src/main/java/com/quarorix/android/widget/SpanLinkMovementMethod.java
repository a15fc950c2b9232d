/*
 * Extends link movement so taps on LinkSpan ranges get visual feedback. On press the touched span
 * is recoloured with a highlight and remembered; on release or cancel it gets its normal colour
 * back, and on release its click runs unless the adapter's dialog is showing. The normal colour
 * for UnderlineLinkSpan differs from the one for other LinkSpans. A hit consumes the event, while
 * a touch on no span restores the remembered span's colour and goes on to the superclass.
 */
package com.quarorix.android.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quarorix.android.R;

final class SpanLinkMovementMethod extends LinkMovementMethod {
	/**
	 * Set only on ACTION_DOWN and not reset here, so later events may restore its colour again.
	 */
	LinkSpan activeSpan;
	final DashboardAdapter adapter;
	SpanLinkMovementMethod(DashboardAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	SpanLinkMovementMethod(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Touch coordinates become layout coordinates by removing padding and adding scroll;
			// for example, x 120 with 16 left padding and scroll 0 maps to 104.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			// getOffsetForHorizontal gives the character offset nearest x on the line at y, and
			// getSpans(off, off) finds the spans covering that offset.
			int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			LinkSpan[] link = buffer.getSpans(off, off, LinkSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					int fromIndex = buffer.getSpanStart(link[0]);
					int toIndex = buffer.getSpanEnd(link[0]);
					int tagColor = adapter.context.getResources().getColor(R.color.alert_textcolor);
					if (link[0] instanceof UnderlineLinkSpan) {
						tagColor = adapter.context.getResources().getColor(R.drawable.dashboard_body_color);
					}
					buffer.setSpan(new ForegroundColorSpan(tagColor), fromIndex, toIndex, 0);
					// If the release lands on a different span than the one pressed, the pressed
					// span's colour is restored as well, provided it is still attached to the
					// buffer (start and end not -1).
					if (activeSpan != null && activeSpan != link[0]) {
						int startMe = buffer.getSpanStart(activeSpan);
						int endMe = buffer.getSpanEnd(activeSpan);
						int activeColor = adapter.context.getResources().getColor(activeSpan instanceof UnderlineLinkSpan ? R.drawable.dashboard_body_color : R.color.alert_textcolor);
						if (startMe != -1 && endMe != -1) {
							buffer.setSpan(new ForegroundColorSpan(activeColor), startMe, endMe, 0);
						}
					}
					if (action == MotionEvent.ACTION_UP) {
						// The click is skipped while the adapter's dialog is showing.
						if (adapter.dialog == null || (adapter.dialog != null && !adapter.dialog.isShowing())) {
							link[0].onClick(widget);
						}
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					activeSpan = link[0];
					int startSelect = buffer.getSpanStart(link[0]);
					int endSelect = buffer.getSpanEnd(link[0]);
					buffer.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7594B3")), startSelect, endSelect, 0);
				}
				// A hit consumes the event, so the superclass does not handle it.
				return true;
			}else{
				// A touch outside every span restores the remembered span's normal colour and then
				// falls through to the superclass.
				if(activeSpan != null){
					int startMe = buffer.getSpanStart(activeSpan);
					int endMe = buffer.getSpanEnd(activeSpan);
					int tagColor = adapter.context.getResources().getColor(R.color.alert_textcolor);
					if (activeSpan instanceof UnderlineLinkSpan) {
						tagColor = adapter.context.getResources().getColor(R.drawable.dashboard_body_color);
					}
					if (startMe != -1 && endMe != -1) {
						buffer.setSpan(new ForegroundColorSpan(tagColor), startMe, endMe, 0);
					}
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
