/*
 * Finishes a topic push toggle: when the push service delivers its event, stores the chosen state
 * locally and sends it to the server through UpdateSettingTask.
 */
package com.quarorix.android.activity;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;

/**
 * 状态通知器
 *
 */
final class PushEventHandler2 implements EventHandler {
    final PushToggleListener owner;
    final boolean success;

    PushEventHandler2(PushToggleListener activity, boolean result) {
        this.owner = activity;
        this.success = result;
    }

    /**
     * 标签推送结果回调，那么持久化到数据库
     */
    @Override
    public final void processEvent(Event event) {
        // The stored value is the state chosen at click time; nothing is read from the event.
        this.owner.activity.cacheDb.putString("selectionpushcheck",
                this.success ? "checked" : "unchecked");
        UpdateSettingTask task = new UpdateSettingTask(this.owner.activity, (byte) 0);
        task.execute("selectionpush", this.success);
    }
}
