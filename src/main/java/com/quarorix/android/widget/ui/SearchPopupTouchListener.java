/*
 * Touch handler on the search popup's scroll area. At the start of each touch it reports whether
 * the search has no keyword yet or already has one.
 */
package com.quarorix.android.widget.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

final class SearchPopupTouchListener implements View.OnTouchListener {
    final SearchTagPopup popup;

    SearchPopupTouchListener(SearchTagPopup popup) {
        this.popup = popup;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled. Later events in the gesture are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A null or empty keyword counts as a search that has not started yet.
            if (TextUtils.isEmpty(this.popup.keyword)) {
                this.popup.listener.onSearchBegin();
            } else {
                this.popup.listener.onSearchFocus();
            }
        }

        // Returning false leaves every event, including ACTION_DOWN, to the scroll area and its
        // children.
        return false;
    }
}
