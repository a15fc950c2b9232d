/*
 * Base for list tabs that keep one root view for their whole life and redraw their list on return.
 * onCreateView builds the view once through createView and hands back the same instance
 * afterwards. Destroying the view or the fragment sets needsRefresh, and the next onResume uses it
 * to notify the list adapter. Subclasses set listView and implement refreshItem, which
 * refreshVisibleItems calls for each row on screen.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public abstract class BaseTabFragment extends Fragment {

	protected PullToRefreshListView listView;
	private static final String TAG = "TabFragment";
	protected View rootView;

	public abstract View createView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle);

	abstract void refreshItem(final View view);

	protected boolean needsRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// createView runs only on the first call; later calls reuse the cached view, so its state
		// survives recreation.
		if (rootView == null) {
			rootView = createView(inflater, group, bundle);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		needsRefresh = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Makes the next onResume notify the adapter once.
		needsRefresh = true;
		// Detaches the cached view so the next onCreateView can hand it to a new container, since
		// an Android view can have only one parent.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only once an adapter exists, so a resume before the list is bound
		// keeps the refresh pending.
		if (needsRefresh && listView != null && listView.getRefreshableView().getAdapter() != null) {
			needsRefresh = false;
			ListAdapter adapter = listView.getRefreshableView().getAdapter();
			if (adapter != null) {
				// Only an adapter wrapped in a HeaderViewListAdapter, whose inner adapter is a
				// BaseAdapter, receives notifyDataSetChanged here.
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (adapter != null) {
						if (adapter instanceof BaseAdapter) {
							((BaseAdapter) adapter).notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	protected final void refreshVisibleItems() {
		if (listView == null) {
			Log.e(TAG, "listView == null");
		} else {
			// Child views are only the rows laid out on screen, so off-screen items are left for
			// the adapter to bind later.
			int count = listView.getRefreshableView().getChildCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					View v = listView.getRefreshableView().getChildAt(i);
					if (v != null) {
						refreshItem(v);
					}
				}
			}
		}
	}
}
