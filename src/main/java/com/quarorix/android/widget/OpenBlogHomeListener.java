/*
 * Opens BlogHomeActivity for the blog id captured when GroupChatAdapter bound a received message,
 * after recording an analytics event.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class OpenBlogHomeListener
    implements android.view.View.OnClickListener
{

    final GroupChatAdapter adapter;
    /**
     * Holds the string form of the message's blog id, as built in GroupChatAdapter.getView.
     */
    final String blogId;

    OpenBlogHomeListener(GroupChatAdapter groupChatAdapter, String id)
    {
        super();
        adapter = groupChatAdapter;
        blogId = id;
    }

    public final void onClick(View view)
    {
        ActivityUtils.trackEventSimple("个人博客浏览来自群组");
        Intent intent = new Intent(adapter.context, BlogHomeActivity.class);
        intent.putExtra("blogId", blogId);
        adapter.context.startActivity(intent);
    }
}
