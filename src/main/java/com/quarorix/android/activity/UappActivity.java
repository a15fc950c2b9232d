/*
 * Lists the user's personal apps in a pull-to-refresh list that loads in pages. The paging state
 * (hasMore, offset, pageIndex, loading) is package-visible so the refresh, scroll and load helpers
 * can share it with the activity. onCreate sets the title bar, registers a receiver for a
 * websocket uapp action, wires the list and starts the first UappLoadTask at offset 0. Two static
 * helpers end paging when a load comes back empty and broadcast ACTION_UAPP when a load finishes.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.UappAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class UappActivity extends BaseActivity {
    public static final String ACTION_UAPP = "explore-uapp";
    public static final String KEY_FROM_EXPLORE = "fromExplore";
    PullToRefreshListView listView;
    UappAdapter adapter;
    /**
     * Stays true until a load brings no blogs and updateEmptyState clears it.
     */
    boolean hasMore = true;
    /**
     * Starts at 0 and is passed to the first UappLoadTask in onCreate.
     */
    int offset = 0;
    int pageIndex;
    boolean loading = false;
    private final int pageSize = 20;
    private HtmlBlogPrefs database = new HtmlBlogPrefs(QuarorixApplication.getInstance());
    private Handler handler;

    View loadingView;
    private View emptyView;

    private BroadcastReceiver receiver = new UappReceiver(this);

    /**
     * A load that brought no blogs: there is nothing more to page in.
     */
    static void updateEmptyState(UappActivity activity) {
        activity.hasMore = false;
    }

    /**
     * Announces a finished load of the personal-app list.
     */
    static void notifyUappLoaded(UappActivity activity) {
        // Sends ACTION_UAPP, which is not the action this activity's own receiver is registered
        // for.
        activity.sendBroadcast(new Intent(ACTION_UAPP));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uapp);

        // Shows the nav bar titled "个人应用" with every other slot null.
        ActivityUtils.showNavBar(this, "个人应用", null, null, null);
        // The receiver listens for the websocket listener's uapp action and is unregistered in
        // onDestroy.
        registerReceiver(receiver, new IntentFilter("com.quarorix.android.service.websocket.MessageListener.uapp"));
        // Created in onCreate, so it is bound to the main thread's looper.
        handler = new Handler();
        listView = (PullToRefreshListView) findViewById(R.id.uapp_listview);
        loadingView = findViewById(R.id.loadingView);
        
        listView.setOnRefreshListener(new UappRefreshListener(this));
        listView.setScrollListener(new UappScrollListener(this));
        this.adapter = new UappAdapter(this);
        listView.setAdapter(adapter);
        
        // Loads the first page using the initial offset of 0.
        new UappLoadTask(this, offset).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
