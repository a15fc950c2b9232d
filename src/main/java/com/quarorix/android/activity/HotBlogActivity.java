/*
 * Hosts TagNearbyFragment in content_frame. On first creation it adds a new one under a fixed tag;
 * after recreation it finds the one the fragment manager restored by that tag instead of adding a
 * duplicate.
 */
package com.quarorix.android.activity;

import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.widget.dashboard.TagNearbyFragment;

public class HotBlogActivity extends BaseActivity {
    TagNearbyFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if (savedInstanceState == null) {
            this.fragment = (new TagNearbyFragment());
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.fragment, "tagNearbyuserFragment_tag")
                    .commit();
        } else {
            this.fragment = (TagNearbyFragment) this.getSupportFragmentManager().findFragmentByTag("tagNearbyuserFragment_tag");
        }
    }
}
