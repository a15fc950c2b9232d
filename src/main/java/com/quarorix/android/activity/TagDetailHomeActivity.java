/*
 * Shows the posts under a tag by hosting a TagDetailFragment in the content frame. Back handling
 * asks the fragment first. When leaving with a known tag name, it broadcasts a reset-count action
 * to the subscribe-tag listener. A launch whose type extra is actPaster records a tracking event.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.TagAction;
import com.quarorix.android.widget.dashboard.TagDetailFragment;

/**
 * 更多 标签下面的帖子
 *
 */
public class TagDetailHomeActivity extends BaseActivity {

    private TagDetailFragment tagDetailFragment;

    @Override
    protected final boolean interceptBack() {
        // Back is intercepted only when the fragment exists and asks for it; a null fragment means
        // no interception.
        return tagDetailFragment != null ? tagDetailFragment.interceptBack() : false;
    }

    @Override
    public void onBackPressed() {
        // The broadcast is sent before super, carrying the tag name with TagAction.RESET_COUNT. A
        // fragment with no tag name sends nothing.
        if(tagDetailFragment!=null&&tagDetailFragment.getTagName()!=null){
            Intent data = new Intent("com.quarorix.android.widget.fragment.SubscribeTagFragment");
            data.putExtra("type", TagAction.RESET_COUNT);
            data.putExtra("tag", tagDetailFragment.getTagName());
            sendBroadcast(data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // On first creation a new fragment is added under a fixed tag. After a restore the
        // framework has already re-added it, so it is found by that tag instead of being added
        // again.
        if(savedInstanceState == null) {
            tagDetailFragment = new TagDetailFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, tagDetailFragment, "tagDetailHomeFragment_tag")
                    .commit();
        } else {
            tagDetailFragment = (TagDetailFragment) getSupportFragmentManager().findFragmentByTag("tagDetailHomeFragment_tag");
        }
        Intent intent = getIntent();
        // The type extra actPaster marks an opening from the daily sticker push, which is tracked
        // without a session.
        if ( (intent != null) && ("actPaster".equals(intent.getStringExtra("type"))) ){
            ActivityUtils.trackEventNoSession("每日贴纸推送点击");
        }
    }

}
