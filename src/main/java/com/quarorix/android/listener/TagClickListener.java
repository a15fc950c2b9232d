/*
 * Opens TagDetailHomeActivity with the clicked view's text passed as tagName.
 */
package com.quarorix.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;

public final class TagClickListener implements View.OnClickListener {
    private PostDetailActivity detailActivity;
    /**
     * onClick needs a PostDetailActivity: for any other activity detailActivity stays null.
     */
    public TagClickListener(Activity activity){
        if(activity instanceof PostDetailActivity){
            detailActivity = (PostDetailActivity)activity;
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The clicked view must be a TextView; its shown text becomes the tag name.
        intent.putExtra("tagName", ((TextView)view).getText().toString());
        intent.setClass(detailActivity, TagDetailHomeActivity.class);
        detailActivity.startActivity(intent);
    }
}
