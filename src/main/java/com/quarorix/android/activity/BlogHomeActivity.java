/*
 * Hosts a BlogHomeFragment in the content_frame layout and hands the menu key and touch blocking
 * to it. On a fresh start the fragment is added under the tag "blogHomeFragment_tag", and after
 * recreation it is found again by that tag.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;

public class BlogHomeActivity extends BaseActivity {
    private BlogHomeFragment fragment;

    /**
     * Shows the fragment's menu; does nothing while no fragment is set.
     */
    public final void clearPrevPage() {
        if (fragment != null) {
            fragment.showMenu();
        }
    }

    @Override
    protected final void trackPageView() {
        // Logs only for instances of BlogHomeActivity that are not also AccountActivity instances.
        if (!AccountActivity.class.isInstance(this)) {
            if (BlogHomeActivity.class.isInstance(this)) {
                ActivityUtils.trackEventSimple("个人博客页文章浏览");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean success = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            clearPrevPage();
            success = true;
        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }

    @Override
    protected final boolean isTouchDisabled() {
        // Touch is blocked only while the fragment's menu is showing, and never when no fragment
        // is set.
        return fragment != null ? fragment.isMenuShowing() : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // After recreation the fragment manager restores the fragment itself, so committing a new
        // one would put a second fragment in the frame.
        if (savedInstanceState == null) {
            fragment = new BlogHomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, "blogHomeFragment_tag").commit();
        } else {
            fragment = (BlogHomeFragment) getSupportFragmentManager().findFragmentByTag("blogHomeFragment_tag");
        }
    }
}
