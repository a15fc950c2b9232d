/*
 * Opens BlogHomeActivity for the current user's own blog when the sender-side avatar is tapped.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;

final class OpenOwnBlogHomeListener
    implements android.view.View.OnClickListener
{

    final GroupChatAdapter adapter;

    OpenOwnBlogHomeListener(GroupChatAdapter groupChatAdapter)
    {
        super();
        adapter = groupChatAdapter;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, BlogHomeActivity.class);
        // Reads currentBlogId at click time, so a later change to the adapter's field is picked
        // up.
        intent.putExtra("blogId", adapter.currentBlogId);
        adapter.context.startActivity(intent);
    }
}
