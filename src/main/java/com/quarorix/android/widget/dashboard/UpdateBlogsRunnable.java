/*
 * Refreshes AccountFragment's blog picker from the visitor's blogs: with two or more blogs the
 * spinner and its arrow are usable, with one, none or a null array they are disabled and hidden,
 * and the popup always receives the array as it is.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;

final class UpdateBlogsRunnable implements Runnable {
    final AccountFragment holder;


    UpdateBlogsRunnable(AccountFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
        if (blogInfos != null && blogInfos.length > 1) {
            this.holder.blogSpinner.setEnabled(true);
            this.holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            this.holder.blogSpinner.setEnabled(false);
            this.holder.arrowView.setVisibility(View.GONE);
        }
        this.holder.blogPopup.setBlogs(blogInfos);
    }
}
