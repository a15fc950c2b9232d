/*
 * Pull-to-refresh callback for BrandsFragment. It logs an event, resets hasMore and offset, and
 * starts a BrandTagTask from offset 0.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class RefreshListener implements RefreshCallback {
    final BrandsFragment owner;

    RefreshListener(BrandsFragment brandsFragment) {
        this.owner = brandsFragment;
    }

    @Override
    public final void onRefresh() {
        ActivityUtils.trackEventNoSession("发现页品牌帧浏览");
        this.owner.hasMore = true;
        this.owner.offset = 0;
        new BrandTagTask(this.owner, this.owner.offset).execute(new Object[0]);
    }
}
