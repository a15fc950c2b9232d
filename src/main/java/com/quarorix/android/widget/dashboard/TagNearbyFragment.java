/*
 * Shows a pull-to-refresh list of nearby users' blogs for a tag. onCreateView must run before
 * onActivityCreated: it inflates the layout and wires the scroll and refresh listeners, and
 * onActivityCreated then reads the tag from the activity's intent, attaches the adapter and starts
 * a BlogListLoader for the first page. The package-private fields are state shared with the
 * listeners, runnables and loader, with pageOffset, hasMore, loading and refreshing controlling
 * paging. When location is off for a signed-in visitor, the back-nav button is hidden and a prompt
 * to enable location is posted.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.NearbyBlogAdapter2;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.quarorix.android.widget.ui.ActionDialog;

public final class TagNearbyFragment extends Fragment implements PostRefresher {

    String firstBlogId;
    String tagType;
    String tagName;
    boolean isActTag;
    PullToRefreshListView listView;
    NearbyBlogAdapter2 adapter;
    ProgressDialog2 progressDialog;
    View loadingView;
    boolean loading = false;
    boolean hasMore = true;
    int pageOffset = 0;
    private final int pageSize = 10;
    public static final String NEARBY_USER_TYPE = "nearby-user";
    boolean refreshing = false;

    /**
     * Builds a one-item action dialog whose item clears the location; the dialog is passed to its
     * listener so the listener can dismiss it, and it is also returned to the caller.
     */
    ActionDialog showClearLocationDialog() {
        ActionDialog dialog = new ActionDialog(getActivity());
        dialog.addItem("清除位置并退出", new ClearLocationClickListener(this, dialog));
        dialog.show();
        return dialog;
    }

    public final void refresh() {
        listView.setRefreshing(true);
    }

    /**
     * Called after location is enabled; it does nothing before onCreateView has set listView, and
     * otherwise posts the refresh instead of running it now.
     */
    @Override
    public final void initPrevPage() {
        if (listView != null) {
            new Handler().post(new RefreshNearbyRunnable(this));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        Intent intent = getActivity().getIntent();
        firstBlogId = intent.getStringExtra("firstblogid");
        tagType = "tag";
        tagName = intent.getStringExtra("tagName");
        isActTag = intent.getBooleanExtra("isActTag", false);
        progressDialog = new ProgressDialog2(getActivity(), "位置信息清理中");
        ActivityUtils.showBackNavBar(getActivity(), tagName, null,
                new NearbyLocationClickListener(this), null);
        adapter = new NearbyBlogAdapter2(getActivity(), isActTag);
        listView.setAdapter(adapter);
        listView.refreshData();
        new BlogListLoader(this, pageOffset).execute();

        // The prompt is posted on loadingView so it runs after the view is attached, and the
        // hidden button goes with it so the confirm handler can show it again.
        if (!VisitorInfo.isLocationOpen() && !TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
            final View btn = getActivity().findViewById(R.id.back_nav_button);
            btn.setVisibility(View.INVISIBLE);
            loadingView.post(new ShowLocationDialogRunnable(this, btn));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_tagnearby, null);
        loadingView = view.findViewById(R.id.loading_view);
        listView = (PullToRefreshListView) view.findViewById(R.id.nearby_listview);
        listView.setOnScrollListener(new NearbyScrollListener2(this));
        listView.setOnRefreshListener(new NearbyRefreshListener2(this));
        return view;
    }
}
