/*
 * Handles the copy-link item of the blog-domain menu. It logs an event only when the host's inner
 * fragment is an AccountFragment, closes the menu, builds the blog URL from blogName and copies it
 * with a toast.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.AccountFragment;

import org.json.JSONException;

/**
 * <p>博客域名菜单-复制链接按钮点击处理</p>
 */
final class CopyBlogLinkClickListener implements View.OnClickListener {
    
    final ActivityHostFragment fragment;
    
    CopyBlogLinkClickListener(ActivityHostFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        if (AccountFragment.class.isInstance(fragment.fragment)) {
            ActivityUtils.trackEventSimple("账号页头部卡片域名复制链接点击");
        }
        fragment.contextMenu.dismiss();
        String blogName;
        try {
            blogName = new StringBuilder().append(fragment.blogInfo.getString("blogName")).append(".quarorix.com").toString();
        } catch (JSONException ex) {
            // Without a blogName the menu is already closed and nothing is copied.
            return;
        }
        ActivityUtils.copyWithToast(fragment.context, new StringBuilder().append("http://").append(blogName).toString());
    }
}
