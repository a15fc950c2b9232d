/*
 * Applies a successful subscribe or unsubscribe on the fragment's handler. It broadcasts the
 * change with the SubscribeTagFragment action and switches backNavSwitcher. It also flips
 * fragment.isRefreshing, so the next click sends the opposite operation.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

final class SubscribeResultRunnable implements Runnable {
    final SubscribeRequestThread task;

    SubscribeResultRunnable(SubscribeRequestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Any status other than 200 changes nothing: the flag, the switcher and the other screens
        // keep their state.
        if (this.task.status == 200) {
            if (this.task.parent.fragment.isRefreshing) {
                Intent intent = new Intent("com.quarorix.android.widget.fragment.SubscribeTagFragment");
                intent.putExtra("type", TagAction.UNSUBSCRIBE);
                intent.putExtra("tag", this.task.parent.fragment.tagName);
                QuarorixApplication.getInstance().sendBroadcast(intent);
                // Child 0 is shown after an unsubscribe, child 1 after a subscribe.
                this.task.parent.fragment.backNavSwitcher.setDisplayedChild(0);
            } else {
                if (this.task.parent.fragment.activityTag != null) {
                    ActivityUtils.trackEventSimple("话题标签订阅量3.1");
                } else {
                    ActivityUtils.trackEventSimple("非话题标签订阅量3.1");
                }

                Intent intent = new Intent("com.quarorix.android.widget.fragment.SubscribeTagFragment");
                intent.putExtra("type", TagAction.SUBSCRIBE);
                intent.putExtra("tag", this.task.parent.fragment.tagName);
                QuarorixApplication.getInstance().sendBroadcast(intent);
                this.task.parent.fragment.backNavSwitcher.setDisplayedChild(1);
            }

            // Flipped last, after the branch above has read the old value. Example: flag false,
            // the add succeeds, child 1 shows, and the flag becomes true, so the next click sends
            // del.
            this.task.parent.fragment.isRefreshing = this.task.parent.fragment.isRefreshing ? false : true;
        }

    }
}
