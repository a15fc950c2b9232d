/*
 * On a tap in a discovery topic frame, tracks an analytics event and opens TagDetailHomeActivity
 * from the adapter's activity. The topic's tag name goes in the "tagName" extra and the tapped
 * post's permalink in "firstPermalink".
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TagItemClickListener2 implements View.OnClickListener {
    final ActivityTagAdapter outer;
    final ActivityTagHolder tagItem;
    final PostItemHolder postItem;

    /**
     * Holds both the tag row and the post inside it, so the listener knows which topic to open and
     * which post to show first.
     */
    TagItemClickListener2(ActivityTagAdapter outer, ActivityTagHolder tagItem, PostItemHolder postItem) {
        this.outer = outer;
        this.tagItem = tagItem;
        this.postItem = postItem;
    }

    public final void onClick(View v) {
        ActivityUtils.trackEventNoSession("发现页话题帧内容点击");
        Intent intent = new Intent(this.outer.activity, TagDetailHomeActivity.class);
        intent.putExtra("tagName", this.tagItem.activityTag.getTagName());
        intent.putExtra("firstPermalink", this.postItem.post.getPermalink());
        this.outer.activity.startActivity(intent);
    }
}
