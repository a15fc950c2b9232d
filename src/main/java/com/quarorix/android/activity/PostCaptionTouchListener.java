package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.R;

final class PostCaptionTouchListener implements View.OnTouchListener

{
    final PostActivity activity;

    PostCaptionTouchListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.CaptionEditText) {
            // While the caption is touched, the parent may not intercept, so the text field
            // scrolls. ACTION_UP releases it.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Always returns false so the EditText still handles every event itself.
        return false;
    }
}
