/*
 * Runnable that broadcasts a fixed data-fetch failure message through
 * ActivityUtils.sendToastBroadcast for the captured context, passing false as the flag.
 */
package com.quarorix.android.util;

import android.content.Context;

final class FetchDataFailedToast implements Runnable {
    final Context context;

    FetchDataFailedToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ActivityUtils.sendToastBroadcast(this.context, "获取数据失败，请稍后重试", false);

    }
}
