/*
 * Hosts HotPostFragment in content_frame. On first creation it adds a new instance under a fixed
 * tag, and after recreation it looks up the restored one by that tag. Touch is disabled while the
 * fragment is loading more posts.
 */
package com.quarorix.android.activity;

import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.HotPostFragment;

public class HotPostActivity extends BaseActivity {
    
    private HotPostFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.content_frame);
        if (savedInstanceState == null) {
            this.fragment = (new HotPostFragment());
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.fragment, "hotPostFragment_tag")
                    .commit();
        } else {
            this.fragment = (HotPostFragment) this.getSupportFragmentManager().findFragmentByTag("hotPostFragment_tag");
        }
        
    }

    @Override
    protected final boolean isTouchDisabled() {
        // When no fragment was found, touch stays enabled.
        return (fragment != null) ? this.fragment.isLoadingMore() : false;
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("热门文章页浏览");
    }
}
