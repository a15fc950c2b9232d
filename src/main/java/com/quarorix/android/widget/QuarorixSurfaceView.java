/*
 * SurfaceView that passes touch events to a FilterTouchHandler only when touch is enabled and a
 * handler is set; otherwise it uses the default SurfaceView handling.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.quarorix.android.widget.filters.FilterTouchHandler;

public class QuarorixSurfaceView extends SurfaceView {
    private FilterTouchHandler touchHandler;
    /**
     * Starts false, so touches reach the handler only after setTouchEnabled(true).
     */
    private boolean touchEnabled;

    public QuarorixSurfaceView(Context c, AttributeSet s) {
        super(c, s);
    }

    public final void setTouchHandler(FilterTouchHandler f) {
        this.touchHandler = f;
    }

    public final void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (this.touchEnabled && this.touchHandler != null) {
            // The handler's return value decides whether the event counts as consumed.
            return this.touchHandler.handleTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
