/*
 * Quote span that draws a solid stripe in a fixed color and reserves a leading margin, both scaled
 * by the density given to its constructor. Only the color is written to and read from a parcel.
 */
package com.quarorix.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.style.QuoteSpan;

public class QuarorixQuoteSpan extends QuoteSpan {
    private static final int STRIPE_MULTIPLIER = 2;
    private static final int MARGIN_MULTIPLIER = 5;
    private int color;
    private float density;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Paint style and color are saved and put back afterwards, so the text drawn later with
        // this paint is unaffected.
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
        // The stripe is round(2 × density) wide and runs from x in the direction given by dir: at
        // density 3 it covers x to x + 6 in left-to-right text, and x − 6 to x in right-to-left
        // text.
        canvas.drawRect((float) x, (float) top, (float) (((int) ((2.0f * this.density) + 0.5f)) * dir + x), (float) bottom, paint);
        paint.setStyle(style);
        paint.setColor(color);
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // At density 3 this returns 15px. With the no-argument constructor density stays 0, so
        // both the margin and the stripe are zero.
        return (int) ((5.0f * this.density) + 0.5f);
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the color is written; density does not survive parceling.
        parcel.writeInt(this.color);
    }

    public QuarorixQuoteSpan() {
        this.color = -2302756;
    }

    public QuarorixQuoteSpan(float density) {
        this();
        this.density = density;
    }

    /**
     * Restores the color only, leaving density at 0.
     */
    private QuarorixQuoteSpan(Parcel parcel) {
        this.color = parcel.readInt();
    }
}
