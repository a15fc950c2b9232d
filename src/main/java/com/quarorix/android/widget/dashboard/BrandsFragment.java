/*
 * Shows a pull-to-refresh list of brand entries. createView inflates the layout, attaches a
 * BrandAdapter, and wires a ScrollListener for paging and a RefreshListener for pull refresh back
 * to this fragment. It then starts a BrandTagTask at the current offset. The listeners and tasks
 * share the fragment's loading, hasMore, offset and throttled fields, and those fields decide
 * whether another page request may start.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.BrandAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.HashSet;
import java.util.Set;

public class BrandsFragment extends BaseTabFragment implements PostRefresher {
    public static final String brandsTag = "brands-tag";
    BrandAdapter adapter;
    View loadingView;
    boolean loading = false;
    boolean hasMore = true;
    int offset = 0;
    int pageSize = 10;
    boolean throttled = false;
    Set<String> seenIds = new HashSet();

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.pageSize /= 2;
        View view = layoutInflater.inflate(R.layout.common_list_fragment, null);
        this.loadingView = view.findViewById(R.id.loading_view);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.tab_listview);
        this.listView.setScrollListener(new ScrollListener(this));
        this.listView.setOnRefreshListener(new RefreshListener(this));
        this.adapter = new BrandAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.hideFooter();
        new BrandTagTask(this, this.offset).execute(new Object[0]);
        return view;
    }

    public final void setRefreshing() {
        this.listView.setRefreshing(true);
    }

    @Override
    final void refreshItem(View view) {
        Object tag = view.getTag();
        // Views with no tag are skipped. Tagged views have their holder refreshed by the adapter.
        if (tag != null) {
            this.adapter.refreshHolder(tag);
        }
    }

    @Override
    public final void initPrevPage() {
        if (this.listView != null) {
            // The Handler posts setRefreshing to a later pass of the current thread's message loop
            // instead of calling it inside initPrevPage.
            new Handler().post(new RefreshRunnable(this));
        }
    }
}
