/*
 * Shows the follow-and-like activity feed in a pull-to-refresh list. createView wires the scroll
 * and refresh listeners and a LatestFollowAdapter, then starts a LatestFollowingTask with no
 * arguments to load the first page. The task and the listeners read and write the cursor and flag
 * fields directly. onActivityCreated creates settingsStore, which setUserVisibleHint needs before
 * it can show the one-time settings tip.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.widget.LatestFollowAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class LatestFollowingFragment extends BaseDashboardFragment implements PostRefresher {
    public static final String CACHE_KEY = "latest-follow-like";
    private final String TAG4 = "LatestFollowingFragment";
    View loadingView;
    /**
     * Paging cursor from the last response: -1 until a response supplies one, 0 when the server
     * reports the end, otherwise sent back as maxTime for the next page.
     */
    long lastTime = -1L;
    long lastSourceId = -1L;
    HtmlBlogPrefs settingsStore;
    /**
     * isLoading blocks a second load-more while one runs. isRefreshing is set when lastTime
     * becomes 0, and it then stops load-more and shows the no-more-data footer.
     */
    boolean isLoading = false;
    boolean isRefreshing = false;
    private final int PAGE_SIZE = 10;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.common_list_fragment, null);
        loadingView = layout.findViewById(R.id.loading_view);
        listView = (PullToRefreshListView) layout.findViewById(R.id.tab_listview);
        listView.setOnScrollListener(new LatestFollowingScrollListener(this));
        listView.setOnRefreshListener(new LatestFollowingRefreshListener(this));
        adapter = new LatestFollowAdapter(this);
        listView.setAdapter((ListAdapter) adapter);
        listView.initRefreshState();
        ExecutorUtils.executeTask(new LatestFollowingTask(this, (byte) 0));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingsStore = new HtmlBlogPrefs(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tip needs both the prefs store and the view, so it is skipped until the activity and
        // the view exist, and also for visitors without a user id.
        if (isVisibleToUser && settingsStore != null && loadingView != null) {
            String userId = VisitorInfo.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // The key is per user, so each account sees the tip once; TipDismissListener and
                // TipOpenSettingsListener store a value under it.
                String key = "dongtai_tip_prefix_key" + userId;
                if (TextUtils.isEmpty(settingsStore.getStringOrDefault(key, null))) {
                    // Posting to loadingView runs the popup on the UI thread after the view's
                    // pending work.
                    loadingView.post(new ShowHiddenTipRunnable(this, key));
                }
            }
        }
    }

    @Override
    public final void initPrevPage() {
        if (listView != null) {
            // The list is put into its refreshing state from a posted message rather than
            // directly.
            new Handler().post(new StartRefreshRunnable(this));
        }
    }
}
