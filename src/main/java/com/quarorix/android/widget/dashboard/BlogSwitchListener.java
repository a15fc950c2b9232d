/*
 * Switches the account page to the blog picked in the popup list: it logs a tracking event,
 * records the index, closes the popup with that item marked, clears the main-blog flag and cached
 * blog info, sets the blog domain and reloads posts.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class BlogSwitchListener implements AdapterView.OnItemClickListener {
    final AccountFragment fragment;

    BlogSwitchListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtils.trackEventSimple("\u8d26\u53f7\u9875\u9876\u680f\u5207\u6362\u535a\u5ba2\u70b9\u51fb");
        fragment.selectedBlogIndex = position;
        fragment.blogPopup.dismiss();
        fragment.blogPopup.selectItem(fragment.selectedBlogIndex);
        fragment.isMainBlog = false;
        fragment.blogInfo = null;
        // position indexes VisitorInfo.getBlogInfos(), so the popup list must keep the same order
        // as that array.
        BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
        // The blog is addressed by domain. For example, the blog name "abc" gives
        // "abc.quarorix.com".
        fragment.blogDomain = blogInfos[position].getBlogName() + ".quarorix.com";
        fragment.loadPosts(true, true);
    }
}
