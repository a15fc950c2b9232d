package com.quarorix.android.listener;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.activity.PostDetailActivity;

public final class BlogLinkClickListener implements View.OnClickListener {
    private PostDetailActivity detailActivity;
    private String blogName;

    public BlogLinkClickListener(Activity activity, String blogName) {
        if (activity instanceof PostDetailActivity) {
            detailActivity = (PostDetailActivity) activity;
        }
        this.blogName = blogName;
    }

    @Override
    public final void onClick(View view) {
        if (detailActivity != null) {
            detailActivity.updateCurrentPost("http://" + blogName + ".blogs.example");
        }
    }
}
