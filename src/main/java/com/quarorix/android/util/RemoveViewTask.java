/*
 * When run, removes the listener's target view from its parent; if the view is already detached,
 * getParent returns null and nothing happens.
 */
package com.quarorix.android.util;

import android.view.ViewGroup;
import android.view.ViewParent;

final class RemoveViewTask implements Runnable
{
    final RemoveViewAnimationListener owner;

    RemoveViewTask(RemoveViewAnimationListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        ViewParent vp = owner.targetView.getParent();
        if (null != vp)
        {
            ((ViewGroup)vp).removeView(owner.targetView);
        }
    }
}
