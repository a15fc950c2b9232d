/*
 * Listens for content changes, including ones its own process causes, and on each one calls update
 * on the owning upload task with that task's info.
 */
package com.quarorix.android.upload;

import android.database.ContentObserver;
import android.os.Handler;

final class ChangeObserver extends ContentObserver {
    final UploadTask owner;
    public ChangeObserver(UploadTask owner) {
        super(new Handler());
        this.owner = owner;
    }
    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }
    @Override
    public final void onChange(boolean selfChange) {
        this.owner.update(this.owner.info);
    }
}
