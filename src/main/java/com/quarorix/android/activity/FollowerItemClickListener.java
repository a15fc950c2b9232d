/*
 * Opens a follower's blog when a row of the follower list is tapped. It builds the blog address
 * from the user's blog name and passes the nickname along in a Bundle.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.UserFollowed;
import com.quarorix.android.util.ActivityUtils;

final class FollowerItemClickListener implements AdapterView.OnItemClickListener {

    final BlogFollowerActivity activity;

    FollowerItemClickListener(BlogFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The loading footer is also a list row, so taps on it are ignored here.
        if (view == activity.footerView) {
            return;
        } else if (activity.actType == 3) {
            ActivityUtils.trackEventSimple("个人博客浏览来自群组成员");
        }
        UserFollowed user = (UserFollowed) activity.adapter.getItem(position);
        // The blog name becomes the subdomain of the blog host, so each follower gets a distinct
        // address.
        String url = "http://" + user.getBlogInfo().getBlogName()
                + ".blogsite.example";
        Bundle bundle = new Bundle();
        bundle.putString("nickname", user.getBlogInfo().getBlogNickName());
        ActivityUtils.openUrl(activity, url, bundle);
    }
}
