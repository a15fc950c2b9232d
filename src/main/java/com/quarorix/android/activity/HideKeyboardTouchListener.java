/*
 * Runs ActivityUtils.runOnUiRefresh on every touch of the view it is attached to.
 */
package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class HideKeyboardTouchListener implements View.OnTouchListener {

    final MessageReplyActivity activity;

    HideKeyboardTouchListener(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ActivityUtils.runOnUiRefresh(activity);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
