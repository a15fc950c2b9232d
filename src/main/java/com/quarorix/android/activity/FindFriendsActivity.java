/*
 * Friend-finding list screen whose behaviour depends on the site intent extra: 0 means the
 * top-level page, and any other value means a secondary page. Only the top-level page reads the
 * new-friend count, registers friendReceiver and toggles the new-friend highlight on pause and
 * resume. Only secondary pages post FriendFollowBroadcastRunnable from showFriends. onCreate
 * builds the nav bar, adapter and pull-to-refresh list, then starts FindFriendsLoadTask.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.FindFriendsAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class FindFriendsActivity extends BaseActivity
{
    private static final String ACTION_REFRESH = "com.quarorix.android.activity.FindFriendsActivity";
    FindFriendsAdapter adapter;
    boolean endReached;
    private BroadcastReceiver friendReceiver;
    boolean fetching;
    boolean friendsLoaded;
    View loadingView;
    boolean loading;
    PullToRefreshListView listView;
    int newFriendCount;
    int pageNumber;
    int pageOffset;
    private final String tag = "FindFriendsActivity";
    private static final String TYPE_FRIEND = "friend";
    int site;
    private static final int PAGE_SIZE = 20;

    public FindFriendsActivity()
    {
        super();
        this.endReached = false;
        this.pageOffset = 0;
        this.fetching = false;
        this.pageNumber = 0;
        this.friendsLoaded = false;
        // Created here, but registered in onCreate only when site is 0.
        this.friendReceiver = new FriendFollowReceiver(this);
        return;
    }

    /**
     * Does nothing on the top-level page; on other pages it posts the runnable to the UI thread
     * with the id and follow state.
     */
    public final void showFriends(String id, boolean following)
    {
        if (this.site != 0) {
            this.runOnUiThread(new FriendFollowBroadcastRunnable(this, id, following));
        }

        return;
    }

    /**
     * Chooses the page-view event by site, so top-level and secondary visits are counted
     * separately.
     */
    @Override
    protected final void trackPageView()
    {
        if (this.site == 0) {
            ActivityUtils.trackEventSimple("找好友页浏览");
        }
        else {
            ActivityUtils.trackEventSimple("找好友二级页浏览");
        }

        return;
    }

    /**
     * Any returning activity result refreshes the list through FindFriendsNotifyRunnable, provided
     * the adapter has been built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.adapter != null) {
            this.runOnUiThread(new FindFriendsNotifyRunnable(this));
        }

        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.find_friends);
        // A missing extra defaults to 0, which selects the top-level page.
        this.site = this.getIntent().getIntExtra("site", 0);
        String title = this.getIntent().getStringExtra("title");
        if (this.site == 0) {
            this.newFriendCount = VisitorInfo.getNewFriendCount();
            this.registerReceiver(this.friendReceiver, new IntentFilter("com.quarorix.android.activity.FindFriendsActivity"));
        }

        this.loadingView = this.findViewById(R.id.loadingView);
        // A null or empty title falls back to the built-in nav bar label.
        if (!TextUtils.isEmpty(title)) {
            ActivityUtils.showNavBar((Activity) this, title, (String) null, (View.OnClickListener) null, (View.OnClickListener) null);
        }
        else {
            ActivityUtils.showNavBar((Activity) this, "\u6dfb\u52a0\u597d\u53cb", (String) null, (View.OnClickListener) null,
                    (View.OnClickListener) null);
        }

        this.adapter = new FindFriendsAdapter(this);
        this.listView = (PullToRefreshListView) this.findViewById(R.id.find_friends_listview);
        this.listView.setListAdapter(this.adapter);
        this.listView.setScrollListener(new FindFriendsScrollListener(this));
        this.listView.setRefreshListener(new FindFriendsRefreshListener(this));
        new FindFriendsLoadTask(this).execute();
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Mirrors the site check in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if ((this.site == 0) && (this.friendReceiver != null)) {
            this.unregisterReceiver(this.friendReceiver);
        }

        return;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Top-level page only: the new-friend highlight is switched off when the screen is left,
        // and onResume redraws the list.
        if ((this.site == 0) && (this.adapter != null)) {
            this.adapter.disableNewHighlight();
        }

        return;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if ((this.site == 0) && (this.adapter != null)) {
            this.adapter.notifyDataSetChanged();
        }

        return;
    }
}
