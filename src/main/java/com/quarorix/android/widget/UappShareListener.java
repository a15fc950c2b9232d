/*
 * Share button handler for an app row. It collects the app's share URL, big avatar, nickname and a
 * post-and-like description from the holder's blog info. It passes them as a map to
 * ActivityUtils.buildShareDialog from the adapter's activity.
 */
package com.quarorix.android.widget;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class UappShareListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        Map<String, String> map = new HashMap<String, String>();
        // Same subdomain form as the share URL that UappOpenListener passes to the browser.
        map.put("url", (new StringBuilder("http://")).append(holder.blogInfo.getBlogName()).append(".blogsite.example/app").toString());
        map.put("img", holder.blogInfo.getBigAvaImg());
        map.put("nickName", holder.blogInfo.getNickName());
        // Built as in UappOpenListener: the post phrase when the post count is positive, then the
        // like phrase, with a separator only when both appear; empty if neither count is positive.
        String s = "";
        if (holder.blogInfo.getBlogStat() != null && holder.blogInfo.getBlogStat().getPublicPostCount() > 0)
        {
            s = (new StringBuilder("\u5171")).append(holder.blogInfo.getBlogStat().getPublicPostCount()).append("\u7BC7\u6587\u7AE0").toString();
        }
        if (holder.blogInfo != null && holder.blogInfo.getBlogStat() != null && holder.blogInfo.getBlogStat().getLikedCount() > 0)
        {
            if (!TextUtils.isEmpty(s))
            {
                s = (new StringBuilder(String.valueOf(s))).append("\uFF0C").toString();
            }
            s = (new StringBuilder(String.valueOf(s))).append(holder.blogInfo.getBlogStat().getLikedCount()).append("\u4EBA\u559C\u6B22").toString();
        }
        map.put("description", s);
        ActivityUtils.buildShareDialog(adapter.activity, map);
    }
    final UappAdapter adapter;
	final BlogItemHolder3 holder;
    UappShareListener(UappAdapter uappAdapter, BlogItemHolder3 blogItemHolder)
    {
    	adapter = uappAdapter;
    	holder = blogItemHolder;
    }
}
