/*
 * Treats a touch on the tag editor that moves less than 15 px on both axes between down and up as
 * a tap. On a tap it shows the last tag item of the last row, checks it, highlights all tags and
 * raises the soft keyboard for it.
 */
package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quarorix.android.tageditor.TagItem;

final class TagsEditorTouchListener implements View.OnTouchListener {
    final TagsEditorActivity activity;

    TagsEditorTouchListener(TagsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touchDownX2 = event.getX();
            this.activity.touchLastX = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.touchDownY2 = event.getX();
            this.activity.touchLastY = event.getY();
            // Example: down at (100, 40) and up at (110, 50) differ by 10 on each axis, so the
            // touch counts as a tap; up at (120, 40) differs by 20 on x and does not.
            if (Math.abs(this.activity.touchDownX2 - this.activity.touchDownY2) < 15.0f && Math.abs(this.activity.touchLastX - this.activity.touchLastY) < 15.0f) {
                // The rows list and its last row must each have at least one entry, because
                // getLast on an empty list throws.
                TagItem targetItem = this.activity.rows.getRows().getLast().getTags().getLast();
                EditText editText = (EditText) targetItem.getView();
                editText.setVisibility(View.VISIBLE);
                targetItem.setChecked(true);
                this.activity.highlightAllTags();
                this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(editText, 0);
            }
        }
        // Returns false so other handling of the touch still happens.
        return false;
    }
}
