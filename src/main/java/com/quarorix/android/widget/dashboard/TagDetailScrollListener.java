package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

import com.quarorix.android.widget.FeaturedTab;

import org.json.JSONException;
import org.json.JSONObject;

final class TagDetailScrollListener implements AbsListView.OnScrollListener {
    final TagDetailFragment fragment;

    TagDetailScrollListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        fragment.onListScrolled(view, firstVisibleItem);
        fragment.adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Loads the next page only when the last row is visible, a page has already arrived
        // (offset > 0), no load is running, and isBusy has not marked the end.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                && fragment.offset > 0 && !fragment.isLoadingMore && !fragment.isBusy) {
            fragment.listView.setLoading(true);
            fragment.isLoadingMore = true;
            // offset is only the fallback cursor. The last item's post publishTime replaces it
            // when it can be read.
            long lastpublishtime = fragment.offset;
            FeaturedTab tag = (FeaturedTab) fragment.adapter;
            if (tag.getPosts().size() > 0) {
                JSONObject thelastitem = tag.getPosts().get(
                        tag.getPosts().size() - 1);
                try {
                    lastpublishtime = thelastitem.getJSONObject("post").getLong("publishTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Passing any argument makes the task a load-more request.
            new TagDetailLoadTask(fragment, (byte) 0).execute(lastpublishtime);
        }
        // isBusy means the last page was short or empty, so the footer stays hidden.
        if (fragment.isBusy) {
            fragment.listView.hideFooter();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter is told it is scrolling during a fling, and
        // visible rows are refreshed once the fling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.adapter.setScrolling(true);
        } else {
            fragment.adapter.setScrolling(false);
            fragment.refreshVisibleItems();
        }
    }
}
