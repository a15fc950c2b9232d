package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TagItemClickListener2 implements View.OnClickListener {
    final ActivityTagAdapter outer;
    final ActivityTagHolder tagItem;
    final PostItemHolder postItem;

    TagItemClickListener2(ActivityTagAdapter paramActivityTagAdapter, ActivityTagHolder paramActivityTagHolder, PostItemHolder paramPostItemHolder) {
        this.outer = paramActivityTagAdapter;
        this.tagItem = paramActivityTagHolder;
        this.postItem = paramPostItemHolder;
    }

    /**
     * Opens the tag detail with the clicked post's permalink as the first entry. Both holders must
     * be bound when the click happens.
     */
    public final void onClick(View paramView) {
        ActivityUtils.trackEventNoSession("发现页话题帧内容点击");
        Intent intent = new Intent(this.outer.activity, TagDetailHomeActivity.class);
        intent.putExtra("tagName", this.tagItem.activityTag.getTagName());
        intent.putExtra("firstPermalink", this.postItem.post.getPermalink());
        this.outer.activity.startActivity(intent);
    }
}
