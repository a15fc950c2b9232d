/*
 * Popup that shows one tip described by a TipType. The type supplies the background and text
 * resources of an inflated popup_camcorder view and decides the width, and it is kept for getType.
 * The popup is created as not focusable.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;

public final class TipPopupWindow extends PopupWindow {

    private TipType type;

    public TipPopupWindow (Context context, TipType type)
    {
        // The content view is built by static helpers because nothing can run before the super
        // call. The final false makes the popup not focusable.
        super(createPopupView(context, type.getBackgroundRes(), type.getTextRes()),
                getPopupWidth(type), ViewGroup.LayoutParams.WRAP_CONTENT,
                false);

        this.type = type;
    }

    private static int getPopupWidth (TipType type)
    {
        // TAP_TO_RECORD gets a fixed width of 70 dp converted to pixels, and every other type
        // wraps its content.
        return (type == TipType.TAP_TO_RECORD) ? DensityUtils.dpToPx(70f) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static View createPopupView (Context context, int res_bg, int res_text)
    {
        // The view is inflated with a null parent, so the root's own layout parameters from the
        // XML are not applied.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_camcorder, null, false);
        contentView.findViewById(R.id.popup_root).setBackgroundResource(res_bg);

        TextView tv_text = (TextView)contentView.findViewById(R.id.popup_textview);
        tv_text.setText(res_text);

        return contentView;
    }

    public TipType getType() {
        return type;
    }
}
