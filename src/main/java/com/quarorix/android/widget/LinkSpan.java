/*
 * Styles a span of text as a link drawn in a set color, bold and without underline, and opens its
 * URL through ActivityUtils when tapped.
 */
package com.quarorix.android.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

public class LinkSpan extends ClickableSpan {
	/**
	 * Medium grey unless the two-argument constructor supplies a color.
	 */
	int color = Color.rgb(136, 136, 136);
	String url;
	boolean fakeBold = true;

	public LinkSpan(final String url) {
		this.url = url;
	}

	public LinkSpan(final String url, final int color) {
		this.url = url;
		this.color = color;
		this.fakeBold = true;
	}

	public void onClick(final View v) {
		ActivityUtils.openUrlSimple(v.getContext(), this.url);
	}

	public void updateDrawState(final TextPaint ds) {
		ds.setColor(this.color);
		ds.setFakeBoldText(this.fakeBold);
		ds.setUnderlineText(false);
	}
}
