/*
 * Shows nearby blogs in a pull-to-refresh list, or a prompt with an open button when location is
 * off. createView picks the prompt or the loading view from VisitorInfo.isLocationOpen and wires
 * NearbyScrollListener, NearbyRefreshListener and a NearbyBlogAdapter. When location is open, it
 * also loads the first page with NearbyBlogsLoader. The listeners and loaders share the fragment's
 * isLoading, hasMore, offset and isScrollPaused fields, and the shown first-page paths pass offset
 * 0.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.NearbyBlogAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class NearbyUserFragment extends BaseTabFragment implements PostRefresher {
    public static final String FRAGMENT_NAME = "com.quarorix.android.widget.fragment.NearbyUserFragment";
    public static final String CACHE_KEY = "nearby-user";
    /**
     * isLoading blocks a second page load, and hasMore false shows the no-more-data footer.
     * isScrollPaused holds back load-more until ResetScrollFlagRunnable clears it.
     */
    boolean isLoading = false;
    boolean hasMore = true;
    int offset = 0;
    int pageSize = 10;
    boolean isScrollPaused = false;
    View noLocationView;
    private View emptyView;
    private View openButton;
    NearbyBlogAdapter adapter;
    View loadingView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageSize /= 2;
        View layout = inflater.inflate(R.layout.fragment_nearby, null);
        loadingView = layout.findViewById(R.id.loading_view);
        noLocationView = layout.findViewById(R.id.location_no_open);
        emptyView = inflater.inflate(R.layout.empty, null);
        // listView is assigned before the location check because showLocationPrompt hides it.
        listView = (PullToRefreshListView) layout.findViewById(R.id.nearby_listview);
        if (!VisitorInfo.isLocationOpen()) {
            showLocationPrompt();
        } else {
            noLocationView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // openButton is set in both branches, so refreshLocation can click it once the view
            // exists.
            this.openButton = noLocationView.findViewById(R.id.open_btn);
            openButton.setOnClickListener(new OpenLocationClickListener(this));
        }
        listView.setOnScrollListener(new NearbyScrollListener(this));
        listView.setOnRefreshListener(new NearbyRefreshListener(this));
        adapter = new NearbyBlogAdapter(getActivity(), new LocationClosedListener(this));
        listView.setAdapter(adapter);
        listView.initRefreshState();
        if (VisitorInfo.isLocationOpen()) {
            // The app's location flag is turned off before the first page is requested, as in the
            // refresh path.
            QuarorixApplication.setLocationEnabled(false);
            new NearbyBlogsLoader(this, this.offset).execute();
        }
        return layout;
    }

    final void showLocationPrompt() {
        noLocationView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        this.openButton = noLocationView.findViewById(R.id.open_btn);
        openButton.setOnClickListener(new OpenLocationClickListener(this));
    }

    public final void refreshLocation() {
        // A null noLocationView means createView has not run yet, so nothing is done.
        if (noLocationView != null) {
            if (!VisitorInfo.isLocationOpen()) {
                showLocationPrompt();
            } else {
                // With location on, clicking the open button reruns its handler, which resets
                // paging and reloads from offset 0.
                openButton.performClick();
            }
        }
    }

    @Override
    final void refreshItem(View view) {
        Object tag = view.getTag();
        // Views without a tag are skipped; the tag is passed to the adapter to reload that row's
        // images.
        if (tag != null) {
            adapter.refreshImages(tag);
        }
    }

    public final void startRefresh() {
        listView.setRefreshing(true);
    }

    @Override
    public final void initPrevPage() {
        if (listView != null) {
            new Handler().post(new NearbyRefreshRunnable(this));
        }
    }
}
