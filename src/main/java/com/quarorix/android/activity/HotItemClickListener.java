/*
 * Opens the link of a tapped HotActivity row, read from the HotItemViewHolder stored as the row
 * view's tag.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.HotItemViewHolder;

final class HotItemClickListener implements AdapterView.OnItemClickListener {
    final HotActivity activity;

    HotItemClickListener(HotActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the footer view, and any tap while the visitor has no xauth token, do nothing.
        if ((view != this.activity.footerView) && (!TextUtils.isEmpty(VisitorInfo.getXauthToken()))) {
            String linkUrl = ((HotItemViewHolder) view.getTag()).linkUrl;
            ActivityUtils.openUrlSimple(this.activity, linkUrl);
        }
    }
}
