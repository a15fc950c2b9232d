package com.quarorix.android.widget;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

/**
 * 单击博主头像的事件处理
 *
 */
final class BlogNameClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    final String blogName;
    final String nickname;

    BlogNameClickListener(CommentAdapter adapter, String blogName, String nickname) {
        this.adapter = adapter;
        this.blogName = blogName;
        this.nickname = nickname;
    }

    @Override
    public void onClick(View v) {
        String url = blogName;
        if (blogName.indexOf("http://") < 0) {
            url = "http://" + blogName + ".quarorix.com";
        }
        Bundle params = new Bundle();
        // The nickname goes along with the URL as a parameter.
        params.putString("nickname", nickname);

        ActivityUtils.openUrl(adapter.context, url, params);
    }

}
