/*
 * Hosts a RecommendTagPostsFragment in the content frame, entering with a fade-in and leaving with
 * a fade-out. It registers itself with the application in onCreate and removes itself in
 * onDestroy. The tracker is enabled on create, resumed in onResume and closed in onPause, and
 * snapshots are turned off.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.AppInfo;
import com.quarorix.android.widget.dashboard.RecommendTagPostsFragment;
import com.netease.mobidroid.DATracker;

public class RecommendTagPostsActivity extends SnapshotActivity {

    private RecommendTagPostsFragment postsFragment;

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    protected final boolean isTouchDisabled() {
        // Touches are blocked while the fragment's menu is showing; before the fragment exists
        // they are allowed.
        return postsFragment == null ? false : postsFragment.isMenuShowing();
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEvent("精选页面浏览");
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default transition.
        this.overridePendingTransition(R.anim.long_hold, R.anim.fade_out);
    }

    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.fade_in, R.anim.long_hold);
        setContentView(R.layout.content_frame);
        ((QuarorixApplication) this.getApplication()).pushActivity(this);
        // Enables the tracker with the app key, the app's version name and its channel.
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", AppInfo.versionName, ActivityUtils.getChannel(this));
        // On a fresh start the fragment is created and added under its tag; after recreation the
        // fragment manager has restored it, so it is looked up by the same tag instead of adding a
        // second copy.
        if (savedInstanceState == null) {
            postsFragment = new RecommendTagPostsFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, postsFragment, "recommendTagPostsFragment_tag")
                    .commit();
        } else {
            postsFragment = (RecommendTagPostsFragment) this.getSupportFragmentManager().findFragmentByTag("recommendTagPostsFragment_tag");
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the pushActivity from onCreate.
        super.onDestroy();
        ((QuarorixApplication) this.getApplication()).removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the tracker while paused; onResume resumes it.
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }

}
