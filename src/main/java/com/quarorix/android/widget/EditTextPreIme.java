/*
 * EditText that catches the back key before the input method handles it and passes the key down
 * event to the hosting activity's onKeyDown; other keys take the normal path.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextPreIme
        extends EditText {

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditTextPreIme(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // getContext must be an Activity. Back actions other than down return true and are
            // consumed; for a down event the activity's result is returned.
            return event.getAction() != KeyEvent.ACTION_DOWN || ((Activity)getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
