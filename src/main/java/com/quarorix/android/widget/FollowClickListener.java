/*
 * Handles a tap on a selection row's follow button. It first logs analytics: when the fragment has
 * a selection id, it logs an event chosen by selection type, and it then always logs one with the
 * session. Next it clones the SelectionBlog stored as the tapped view's tag; a failed clone ends
 * the tap there. When dashType is 3, it only shows the adapter's login popup on the UI thread.
 * Otherwise it marks the blog as being followed and starts FollowBlogTask with the clone.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.SelectionBlog;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;

/**
 * 关注博客点击事件监听器
 *
 */
final class FollowClickListener implements View.OnClickListener   {
    final SelectionAdapter adapter;

    private FollowClickListener(SelectionAdapter adapter) {
        this.adapter = adapter;
    }

    FollowClickListener(SelectionAdapter adapter, byte none) {
        this(adapter);
    }

    @Override
    public void onClick(View v) {
        // adapter.fragment must be a SelectionFragment, or this cast throws.
        SelectionFragment fragment = (SelectionFragment)adapter.fragment;
        if (!TextUtils.isEmpty(fragment.getSelectionId())) {
            if (fragment.getType() == 0) {
                ActivityUtils.trackEventSimple("关注来自内容专题");
            } else {
                ActivityUtils.trackEventSimple("关注来自达人专题");
            }
        }
        ActivityUtils.trackEventWithSession("关注来自专题",
                ((SelectionFragment) adapter.fragment)
                        .getSelectionId());
        // SelectionAdapter.getView tags followLayout with its row's blog on every bind, so this is
        // the blog of the tapped row.
        SelectionBlog selectionBlog = (SelectionBlog) v.getTag();
        SelectionBlog clone = null;
        try {
            clone = (SelectionBlog) selectionBlog.clone();
        } catch (CloneNotSupportedException e) {
        }

        if (clone != null) {
            if (adapter.dashType == 3) {
                ((Activity) adapter.context).runOnUiThread(new ListRefreshRunnable(this));
            } else {
                // 标记当前正在关注
                adapter.followStates
                        .put(clone.getBlogId(), 1);

                // 调用接口关注博客
                FollowBlogTask task = new FollowBlogTask(this, clone);
                task.start();
            }
        }
    }

}
