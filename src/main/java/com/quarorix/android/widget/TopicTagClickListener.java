/*
 * On tap, logs a discovery-page event and starts TagDetailHomeActivity from the owner's activity.
 * It passes the tag's name as tagName and the post's permalink as firstPermalink. Both values are
 * read from the holders at click time, so they follow whatever the holders contain when tapped.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TopicTagClickListener implements View.OnClickListener {

    final ActivityTagAdapter owner;
    final ActivityTagHolder tagInfo;
    final PostItemHolder postInfo;

    TopicTagClickListener(ActivityTagAdapter owner,
            ActivityTagHolder tagInfo, PostItemHolder postInfo) {
        this.owner = owner;
        this.tagInfo = tagInfo;
        this.postInfo = postInfo;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.trackEventNoSession("发现页话题帧内容点击");
        Intent intent = new Intent(owner.activity, TagDetailHomeActivity.class);
        intent.putExtra("tagName", tagInfo.activityTag.getTagName());
        intent.putExtra("firstPermalink", postInfo.post.getPermalink());
        owner.activity.startActivity(intent);
    }

}
