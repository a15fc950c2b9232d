/*
 * When an animation ends, schedules removal of the target view from its parent 100 ms later on the
 * view's message queue; start and repeat events do nothing.
 */
package com.quarorix.android.util;

import android.view.View;
import android.view.animation.Animation;

final class RemoveViewAnimationListener implements Animation.AnimationListener
{
    View targetView = null;

    public RemoveViewAnimationListener(View v)
    {
        targetView = v;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        if (null != targetView)
        {
            targetView.postDelayed(new RemoveViewTask(this), 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }
}
