/*
 * Passes the tapped row's position to PostActivity.selectBlog; the row view and id are not used.
 */
package com.quarorix.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.activity.PostActivity;

public final class PostItemClickListener implements AdapterView.OnItemClickListener {

    private PostActivity activity;

    public PostItemClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectBlog(position);
    }
}
