package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's pull-to-refresh list. Below the last row a footer shows either a spinner while the
 * next page loads or a note that there is no more; otherwise it takes no space.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout footer = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerContent.setPadding(padding, padding, padding, padding);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setPadding(padding, 0, 0, 0);
		footerContent.addView(footerText);
		footer.addView(footerContent, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		footerContent.setVisibility(View.GONE);
		getRefreshableView().addFooterView(footer, null, false);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalListView(this, context, attrs);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView) refreshableView).getContextMenuInfo();
	}

	public final ListView getRefreshableView() {
		return (ListView) refreshableView;
	}

	public final int getFirstVisibleItem() {
		return getRefreshableView().getFirstVisiblePosition();
	}

	public final void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void scrollToItem(int position) {
		getRefreshableView().setSelection(position);
	}

	/**
	 * True shows the footer's spinner while the next page loads; false hides the footer.
	 */
	public final void setLoadingMore(boolean loading) {
		if (loading) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("正在加载...");
			footerContent.setVisibility(View.VISIBLE);
		} else {
			hideFooter();
		}
	}

	public final void showNoMore() {
		footerProgress.setVisibility(View.GONE);
		// Scroll listeners call this on every layout of the list; the same text set again would
		// ask for another layout, without end.
		if (!"没有更多了".contentEquals(footerText.getText())) {
			footerText.setText("没有更多了");
		}
		footerContent.setVisibility(View.VISIBLE);
	}

	public final void hideFooter() {
		footerContent.setVisibility(View.GONE);
	}

	// The callers name the same few calls in several ways; each name below is one of the calls
	// above.

	public final void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public final void setRefreshCallback(RefreshCallback listener) {
		setOnRefreshListener(listener);
	}

	public final void setRefreshListener(RefreshCallback listener) {
		setOnRefreshListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		setScrollListener(listener);
	}

	public final void setOnLoadMoreListener(AbsListView.OnScrollListener listener) {
		setScrollListener(listener);
	}

	public final void setLoading(boolean loading) {
		setLoadingMore(loading);
	}

	public final void setLoadingFooter(boolean loading) {
		setLoadingMore(loading);
	}

	public final void setFooterLoading(boolean loading) {
		setLoadingMore(loading);
	}

	public final void showFooter(boolean loading) {
		setLoadingMore(loading);
	}

	public final void showNoMoreData() {
		showNoMore();
	}

	public final void showNoMoreFooter() {
		showNoMore();
	}

	public final void showEndFooter() {
		showNoMore();
	}

	public final void hideLoadingMore() {
		hideFooter();
	}

	public final void onLoadMoreComplete() {
		hideFooter();
	}

	public final void finishLoadMore() {
		hideFooter();
	}

	public final void resetFooter() {
		hideFooter();
	}

	public final void resetLayout() {
		hideFooter();
	}

	// Called before a first load or a reload: the footer leaves any no-more note.

	public final void initLoadingMore() {
		hideFooter();
	}

	public final void initRefreshState() {
		hideFooter();
	}

	public final void prepareRefresh() {
		hideFooter();
	}

	public final void refreshData() {
		hideFooter();
	}

	public final void showLoadingHeader() {
		hideFooter();
	}
}
