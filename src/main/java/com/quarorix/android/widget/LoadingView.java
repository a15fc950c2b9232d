/*
 * ImageView whose background animation runs only while the view is visible: hiding the view stops
 * the animation, and showing it posts a starter.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView
        extends ImageView {

    AnimationDrawable animationDrawable;

    private LoadingView(Context context) {
        super(context);
        // The cast requires the background, set from layout attributes, to be an
        // AnimationDrawable.
        animationDrawable = (AnimationDrawable)getBackground();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationDrawable = (AnimationDrawable)getBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        } else {
            if (visibility == View.VISIBLE) {
                // The start is posted to the view's message queue, so it runs after this call
                // returns rather than here.
                post(new AnimationStarter(this));
            }
        }
        // super is called only when the visibility changes; the animation is handled on every
        // call.
        if (getVisibility() != visibility)
        {
            super.setVisibility(visibility);
        }
    }
}
