/*
 * Runnable that calls fetchHotTags on the owning task's activity with the cache key it holds, and
 * discards the returned array.
 */
package com.quarorix.android.activity;

final class HotTagsCacheRunnable implements Runnable {
    final String tagKey;
    final HotTagsLoadTask task;

    HotTagsCacheRunnable(HotTagsLoadTask task, String tagKey) {
        this.task = task;
        this.tagKey = tagKey;
    }

    @Override
    public final void run() {
        this.task.activity.fetchHotTags(this.tagKey);
    }
}
