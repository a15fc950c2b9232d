/*
 * Click handler for an app row. It marks a newly followed entry as read and schedules its
 * background reset. It then opens UappBrowerActivity with an app URL, a share URL, the nickname,
 * the big avatar and a description, all built from the holder's current blog info.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.activity.UappBrowerActivity;

final class UappOpenListener implements View.OnClickListener
{
    final UappAdapter adapter;
    final int position;
	final BlogItemHolder3 holder;
	UappOpenListener(UappAdapter uappAdapter, int i, BlogItemHolder3 blogItemHolder)
    {
    	adapter = uappAdapter;
        position = i;
		holder = blogItemHolder;
    }

    public final void onClick(View view)
    {
    	// Read state is recorded now; the row background is restored 500 ms later by
    	// ItemBackgroundResetTask on a Handler for this thread.
    	if (adapter.uappData.isNewFollowBlog(position))
        {
            adapter.uappData.readNewFollowBlog(position);
            (new Handler()).postDelayed(new ItemBackgroundResetTask(this), 500L);
        }
        Intent intent = new Intent(adapter.activity, UappBrowerActivity.class);
        // Both URLs embed the blog name, the first as a path segment and the second as a
        // subdomain.
        intent.putExtra("url", (new StringBuilder("http://www.blogsite.example/app/")).append(holder.blogInfo.getBlogName()).toString());
        intent.putExtra("shareUrl", (new StringBuilder("http://")).append(holder.blogInfo.getBlogName()).append(".blogsite.example/app").toString());
        intent.putExtra("nickName", holder.blogInfo.getNickName());
        // The description starts empty and stays empty when there are no stats or both counts are
        // zero.
        String s = "";
        if (holder.blogInfo.getBlogStat() != null && holder.blogInfo.getBlogStat().getPublicPostCount() > 0)
        {
            s = (new StringBuilder("\u5171")).append(holder.blogInfo.getBlogStat().getPublicPostCount()).append("\u7BC7\u6587\u7AE0").toString();
        }
        // The like phrase is joined to the post phrase with a separator only if a post phrase
        // exists. For example, 12 posts and 3 likes give post phrase, separator, like phrase,
        // while 0 posts and 3 likes give the like phrase alone.
        if (holder.blogInfo.getBlogStat() != null && holder.blogInfo.getBlogStat().getLikedCount() > 0)
        {
            if (!TextUtils.isEmpty(s))
            {
                s = (new StringBuilder(String.valueOf(s))).append("\uFF0C").toString();
            }
            s = (new StringBuilder(String.valueOf(s))).append(holder.blogInfo.getBlogStat().getLikedCount()).append("\u4EBA\u559C\u6B22").toString();
        }
        intent.putExtra("description", s);
        intent.putExtra("img", holder.blogInfo.getBigAvaImg());
        adapter.activity.startActivity(intent);
    }
}
