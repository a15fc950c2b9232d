/*
 * Shows liked posts, or recommended posts, in a pull-to-refresh list with a header row.
 * onCreateView wires the list to a FavPostScrollListener and a FavPostRefreshListener.
 * onActivityCreated reads the intent extras, sets the nav bar title, installs a FavPostHeadAdapter
 * and starts a FavPostLoadTask. The package-level fields are shared state that those listeners and
 * tasks read and update.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.HashSet;
import java.util.Set;

public class FavPostFragment extends BaseDashboardFragment {
  View loadingView;
  /**
   * Taken from the firstpost extra; 0 when the extra is absent.
   */
  long firstPostId;
  /**
   * Shown in the header row by FavPostHeadAdapter, unless recommendation mode is on.
   */
  int postCount;
  /**
   * Blocks a second load-more request while one is running.
   */
  boolean loading = false;
  /**
   * Once set, the scroll listener stops requesting pages; pull-to-refresh clears it.
   */
  boolean noMore = false;
  /**
   * Page size; prepareRecommendFeed changes it to 20.
   */
  int pageLimit = 18;
  Set<Long> seenPostIds = new HashSet<Long>();
  String firstBlogId;
  String blogDomain;
  String blogId;
  private final String TAG3 = "FavPostFragment";
  /**
   * Selects the recommended-posts feed and the fixed title.
   */
  boolean loftRecom;

  public final boolean isShowAnimating() {
    return loftRecom;
  }

  /**
   * The guessed-for-you feed is asked for in pages of 20.
   */
  static void prepareRecommendFeed(FavPostFragment fragment) {
    fragment.pageLimit = 20;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // set arguments

    Intent i = getActivity().getIntent();
    firstPostId = i.getLongExtra("firstpost", 0);
    firstBlogId = i.getStringExtra("firstblogid");
    blogDomain = i.getStringExtra("blogDomain");
    blogId = getActivity().getIntent().getStringExtra("blogId");
    loftRecom = i.getBooleanExtra("isLoftRecom", false);
    String barTitle = loftRecom ? "猜你喜欢"
        : (BaseUtil.truncate(i.getStringExtra("nickname"), 12) + "的喜欢");
    ActivityUtils.showNavBar(getActivity(), barTitle, null, null,
        (View.OnClickListener) null);

    // The fragment is passed twice: once as owner for the header text and once as the Fragment
    // that FeaturedTab takes.
    adapter = new FavPostHeadAdapter(this, this);
    listView.setAdapter(adapter);
    new FavPostLoadTask(this).execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.commonposts, null);
    loadingView = v.findViewById(R.id.loadingView);
    listView = (PullToRefreshListView) v.findViewById(R.id.card_listview);

    listView.setOnScrollListener(new FavPostScrollListener(this));
    listView.setRefreshCallback(new FavPostRefreshListener(this));

    return v;
  }
}
