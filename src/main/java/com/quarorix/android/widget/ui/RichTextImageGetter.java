/*
 * Image getter for Html parsing that ignores the source and returns the same placeholder drawable
 * for every image, sized to its intrinsic dimensions.
 */
package com.quarorix.android.widget.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.quarorix.android.R;

final class RichTextImageGetter implements Html.ImageGetter {
    final RichEditText richEditText;

    RichTextImageGetter(RichEditText richEditText) {
        this.richEditText = richEditText;
    }

    public final Drawable getDrawable(String source) {
        Drawable drawable = richEditText.getResources().getDrawable(
                R.drawable.rich_text_img_holder);
        // Drawables start with empty bounds, so without setBounds the placeholder would be drawn
        // at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
