/*
 * TimerTask whose run, on the timer's thread, hands off to the main thread through runOnUiThread,
 * where PostTimerRunnable calls the activity's refresh.
 */
package com.quarorix.android.activity;

import java.util.TimerTask;

final class PostTimerTask extends TimerTask
{
    final PostActivity activity;

    private PostTimerTask(PostActivity activity) {
        super();
        this.activity = activity;
    }

    PostTimerTask(PostActivity activity, byte marker) {
        this(activity);
    }

    public final void run() {
        activity.runOnUiThread(new PostTimerRunnable(this));
    }
}
