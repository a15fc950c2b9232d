/*
 * Opens a questioner's blog from a question card. The listener keeps the blog name and nickname,
 * and on click asks the adapter to open the blog's home address built from the name, with both
 * numeric arguments zero.
 */
package com.quarorix.android.widget;

import android.view.View;

final class BlogLinkClickListener3 implements View.OnClickListener {
    final QuestionAdapter adapter;

    final String blogName;
    final String blogNickName;

    BlogLinkClickListener3(QuestionAdapter adapter, final String blogName,
                           final String blogNickName) {
        this.adapter = adapter;
        this.blogName = blogName;
        this.blogNickName = blogNickName;
    }

    public final void onClick(View view) {
        adapter.openPost("http://" + blogName + ".quarorix.com", 0L,
                blogNickName, 0);
    }
}
