package com.quarorix.android.activity;

/**
 * Refreshes the cached hot tags for tagKey; the returned value is discarded.
 */
final class HotTagsCacheRunnable implements Runnable {
    final String tagKey;
    final HotTagsLoadTask task;

    HotTagsCacheRunnable(HotTagsLoadTask task, String tagKey) {
        this.task = task;
        this.tagKey = tagKey;
    }

    @Override
    public final void run() {
        TagsEditorActivity.access$1700(this.task.activity, this.tagKey);
    }
}
