/*
 * Shows blogs, each with its posts, in a pull-to-refresh list: either the blogs a user follows or
 * recommended blogs. onCreateView wires the list to a FavBlogScrollListener and a
 * FavBlogRefreshListener. onActivityCreated reads the intent extras, sets the nav bar title,
 * installs a BlogListAdapter and starts the first FavBlogLoadTask. These listeners and load tasks
 * read and write this fragment's loading, noMore, pageLimit and seenBlogIds fields directly.
 * onFollowChanged sets the following flag on a matching blog entry.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.BlogListAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FavBlogFragment extends BaseDashboardFragment {
  View loadingView;
  private final String TAG2 = "FavBlogFragment";
  /**
   * Set by the scroll listener before a load-more request and cleared in
   * FavBlogLoadTask.onPostExecute, so pages are never requested twice at once.
   */
  boolean loading = false;
  /**
   * Set by the load task when no further page is expected, and cleared by pull-to-refresh.
   */
  boolean noMore = false;
  /**
   * Sent as the limit parameter; the load task switches it to 16 in recommendation mode.
   */
  int pageLimit = 18;
  /**
   * Blog ids received since the last successful full reload; in recommendation mode, repeated ids
   * are skipped.
   */
  Set<Long> seenBlogIds = new HashSet<Long>();
  String blogDomain;
  String firstBlogId;
  /**
   * Selects the recommendation feed; it decides the API method, the page size and the title.
   */
  boolean loftRecom;

  public final boolean isShowAnimating() {
    return loftRecom;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // set arguments

    Intent i = getActivity().getIntent();
    blogDomain = i.getStringExtra("blogDomain");
    firstBlogId = i.getStringExtra("firstblogid");
    loftRecom = i.getBooleanExtra("isLoftRecom", false);
    // Recommendation mode uses a fixed title; otherwise the nickname is cut by BaseUtil.truncate
    // with 12 and a suffix is added.
    String barTitle = loftRecom ? "猜你喜欢"
        : (BaseUtil.truncate(i.getStringExtra("nickname"), 12) + "的关注");
    ActivityUtils.showNavBar(getActivity(), barTitle, null, null,
        (View.OnClickListener) null);

    adapter = new BlogListAdapter(this);
    listView.setAdapter(adapter);
    // Called with no parameters, so the task does a full reload from offset 0.
    new FavBlogLoadTask(this).execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.commonposts, null);
    loadingView = v.findViewById(R.id.loadingView);
    listView = (PullToRefreshListView) v.findViewById(R.id.card_listview);

    listView.setOnScrollListener(new FavBlogScrollListener(this));
    listView.setRefreshCallback(new FavBlogRefreshListener(this));

    return v;
  }

@Override
protected final void onFollowChanged(Context c, Intent intent) {
	  // An id of 0, which is also the value when the extra is absent, leaves the list untouched.
	  long blogId = intent.getLongExtra("blogId", 0);
	  boolean follow = intent.getBooleanExtra("following", false);
	  if(blogId != 0){
		  BlogListAdapter fav = (BlogListAdapter) adapter;
		  List<JSONObject> blogs = fav.getPosts();
		  if(blogs != null){
			  for(JSONObject j : blogs){
				  try {
					  // Only entries with a posts field are checked; the first match is updated
					  // and the loop stops.
					  if(j.has("posts") && j.getJSONObject("blog").getLong("blogId") == blogId){
						  j.put("following", follow);
						  break;
					  }
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
			  }
		  }
		  // Runs whenever the id is non-zero, even if no entry matched.
		  adapter.notifyDataSetChanged();
	  }
  }
}
