package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.HotItemViewHolder;

/**
 * Opens a row's link, but only for a user holding an xauth token.
 */
final class HotItemClickListener implements AdapterView.OnItemClickListener {
    final HotActivity activity;

    HotItemClickListener(HotActivity paramHotActivity) {
        this.activity = paramHotActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The footer row has no HotItemViewHolder tag, so it must be excluded before the cast.
        if ((paramView != this.activity.footerView) && (!TextUtils.isEmpty(VisitorInfo.getXauthToken()))) {
            String str = ((HotItemViewHolder) paramView.getTag()).linkUrl;
            ActivityUtils.openUrlSimple(this.activity, str);
        }
    }
}
