/*
 * Shows one blog's home page as a tabbed, pull-to-refresh list of posts, with a password gate, a
 * chat entry and a top-bar action menu. onActivityCreated reads the blog identity from the
 * launching intent, builds the adapter and starts the first load through loadPosts. loadPosts
 * either restores a tab's cached list or starts a PostsLoadTask. The helper listeners in this
 * package keep a reference to the fragment and read or write its package-private fields directly,
 * so per-tab state such as cachedPages, pageCounts, endReached and loading is shared between them.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogEncryption;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.BlogPasswordAccessView;
import com.quarorix.android.db.HtmlBlogPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogHomeFragment extends BaseDashboardFragment {
	
	private static final String POSTS_KEY = "posts";
	private static final String FAV_POSTS_KEY = "fav_posts";

	private static final int PAGE_SIZE = 18;
	
	boolean	following;
	int fansCount;
	int postCount;
	int totalPages;
	int loadCount;
	HtmlBlogPrefs dbHelper;
	JSONObject blogInfo;
	String pageToken;
	FollowTask loadTask;
	boolean blacklisted;
	View dashboardView;
	BlogPasswordAccessView passwordView;
	View chatEntry;
	View loadingView;
	
	protected String blogDomain;
	
	protected String blogId;	
	
	protected boolean hideShare;
	
	long firstPostId;
	JSONObject cachedPost;
	
	String nickname;
	String avatarUrl;
	boolean self;
	boolean mixedFeed;
	
	private final String tag = "BlogHomeFragment";
	/**
	 * Starts true, so the scroll listener sends no next-page request until something clears it;
	 * the listener sets it again before each request it starts.
	 */
	boolean loading = true;
	
	/**
	 * Post lists keyed by tab index, written when the user leaves a tab and read back by loadPosts
	 * instead of reloading; a reset wipes them.
	 */
	protected SparseArray<List<JSONObject>> cachedPages = new SparseArray<List<JSONObject>>();
	/**
	 * Per-tab value that the scroll listener reads as "more can be loaded" when it is above zero,
	 * and uses as the default paging cursor; a tab with no entry reads as 0.
	 */
	protected SparseIntArray pageCounts = new SparseIntArray();
	/**
	 * Per-tab flag: once it is set, the scroll listener stops requesting pages for that tab and
	 * shows the end footer.
	 */
	SparseBooleanArray endReached = new SparseBooleanArray();
	
	protected boolean initialized = false;
	/**
	 * From the posts answer: the blog's own link, its message setting and whether it shows members.
	 */
	String blogLink;
	int msgRank;
	int showMember;
	
	/**
	 * Filled from HtmlBlogPrefs in onActivityCreated before the first load starts.
	 */
	Map<String, BlogEncryption> encryptionMap = new HashMap<String, BlogEncryption>();
	
	/**
	 * Per-tab flag that the refresh listener reads with a default of true and sets to false once a
	 * refresh runs while the network is available.
	 */
	SparseBooleanArray refreshHinted = new SparseBooleanArray();
	
	private void startFollowTask() {
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new FollowTask(this);
			loadTask.execute();
		}
	}
	
	private ActionDialog menuDialog = null;
	
	private void toggleMenuDialog() {
		if (menuDialog != null) {
			if (menuDialog.isShowing()) {
				menuDialog.dismiss();
			} else {
				menuDialog.show();
			}
		}
	}
	
	/**
	 * 子类可重写此方法以使用不同的布局文件
	 * @param inflater
	 * @return
	 */
	protected View inflateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.blog_home, null);
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup list,
			Bundle savedInstanceState) {
		// Views are looked up by id in the inflated layout, so an override of inflateLayout must
		// keep these ids.
		View mainView = inflateLayout(inflater);
		
		passwordView = (BlogPasswordAccessView) mainView.findViewById(R.id.blog_password_access);
		dashboardView = mainView.findViewById(R.id.dashboard);
		loadingView = mainView.findViewById(R.id.loadingView);
		
		listView = (PullToRefreshListView) mainView.findViewById(R.id.card_listview);
		listView.setOnScrollListener(new BlogListScrollListener(this));
	
		listView.setRefreshCallback(new BlogRefreshListener(this));
		passwordView.setSubmitListener(new PasswordSubmitListener(this));
		
		chatEntry = mainView.findViewById(R.id.liaotian_op_area);
		// AccountFragment gets neither the chat click handler nor the quick-return behaviour on
		// this area.
		if (!(this instanceof AccountFragment)) {
			chatEntry.setOnClickListener(new MessageClickListener(this));
			setupQuickReturn(chatEntry);
		}
		
		return mainView;
	}
	
	/**
	 * Despite its name, copies nickname and blogDomain from the launching intent;
	 * onActivityCreated calls it before deciding whether it needs blogId.
	 */
	protected void isShowAnimating() {
		nickname = getActivity().getIntent().getStringExtra("nickname");
		blogDomain = getActivity().getIntent().getStringExtra("blogDomain");
	}
	
	@Override
	protected final void onFollowChanged(Context context, Intent intent) {
		// A missing blogId extra reads as 0, and then the whole update is skipped.
		long changedBlogId = intent.getLongExtra("blogId", 0);
		boolean followChanged = intent.getBooleanExtra("following", false);
		if (changedBlogId != 0) {
			// blogId is only parsed once blogInfo has been loaded.
			if (blogInfo != null && Long.parseLong(blogId) == changedBlogId) {
				following = followChanged;
			}
			
			ActivityHostFragment home = (ActivityHostFragment) adapter;
			int activeIndex = home.getTabIndex();
			// Scans tabs 1 to 3; for the active tab it uses the adapter's live list instead of a
			// cached copy, because the cache only holds lists of tabs the user has left.
			for (int i = 1; i < 4; i++) {
				List<JSONObject> pageList = cachedPages.get(i);
				if (activeIndex == i) {
					pageList = home.getPosts();
				}
				
				if (pageList != null) {
					for (JSONObject post : pageList) {
						try {
							// An entry with a posts key has its nested blog compared and its
							// following flag rewritten in place; the first entry without that key
							// hands the intent to the superclass and stops the scan of that list.
							if (post.has("posts")) {
								JSONObject blog = post.getJSONObject("blog");
								if (blog.getLong("blogId") == changedBlogId) {
									post.put("following", followChanged);
								}
							} else {
								super.onFollowChanged(context, intent);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	protected void buildMenu(final ActionDialog menuDialog) {
		// Logged in means a non-empty xauth token.
		boolean loggedIn = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
		
		menuDialog.addItem("浏览器打开", new OpenInBrowserListener(this, menuDialog));
		menuDialog.addItem("复制链接", new CopyLinkListener(this, menuDialog));
		// Follow or unfollow (取消关注) is offered only to a logged-in visitor on someone else's blog,
		// once blogInfo is loaded and the blog is not blacklisted; the unfollow item runs
		// ReloadClickListener.
		if (loggedIn && !(this instanceof AccountFragment) && !self && blogInfo != null && !blacklisted) {
			if (following) {
				menuDialog.addItem("取消关注", new ReloadClickListener(this, menuDialog));
			} else {
				menuDialog.addItem("关注", new FollowClickListener(this, menuDialog));
			}
		}
		if (!hideShare) {
			// Share data: the blog URL built from blogDomain, the avatar and whether this is the
			// visitor's own blog.
			Map<String, String> params = new HashMap<String, String>();
			params.put("url", "http://" + blogDomain);
			params.put("img", avatarUrl);
			params.put("self", "" + self);
			ActivityUtils.createShareSiteView(getActivity(), menuDialog, params, null, 1);
		}
	}
	
	/**
	 * scroll true always skips the tab cache and goes to the network; reset true clears every
	 * per-tab map and blogInfo, then reloads tab 0 behind the full-screen loading view.
	 */
	public final void loadPosts(boolean scroll, boolean reset) {
		final ActivityHostFragment home = (ActivityHostFragment) adapter;
		// When the selected tab differs from the tab whose posts the adapter holds, those posts
		// are stored under the old tab before the adapter switches. Example: moving from tab 1 to
		// tab 2 puts tab 1's list in cachedPages[1], and a cached tab 2 list is then shown without
		// a request.
		if (home.getTabIndex() != home.getTabType()) {
			// remember last tab
			cachedPages.put(home.getTabType(), home.getPosts());
			home.clearPosts();
			home.setTabType(home.getTabIndex());
		}
		
		if (!scroll && cachedPages.indexOfKey(home.getTabIndex()) >= 0) {
			home.setPosts(cachedPages.get(home.getTabIndex()));
		} else {
			int index = home.getTabIndex();
			if (reset) {
				pageCounts.clear();
				endReached.clear();
				cachedPages.clear();
				refreshHinted.clear();
				blogInfo = null;
				index = 0;
				
				loadingView.setVisibility(View.VISIBLE);
			} else if (!scroll) {
				listView.setLoadingFooter(true);
			}
			new PostsLoadTask(this, index, reset).execute();
		}
	}
	
	protected void isHideAnimating() {
	}
	
	@Override
	protected final boolean shouldHideBar() {
		// True once the current tab has a nonzero page value.
		int index = ((ActivityHostFragment) adapter).getTabIndex();
		return pageCounts.get(index) != 0;
	}
	
	public final boolean isSelf() {
		return self;
	}

	public final boolean isFollowing() {
		return following;
	}
	
	public final void setFollowing() {
		following = true;
	}
	
	public final int getFansCount() {
		return fansCount;
	}
	
	public final int getPostCount() {
		return postCount;
	}
	
	public final int getTotalPages() {
		return totalPages;
	}
	
	public final boolean isMixedFeed() {
		return mixedFeed;
	}
	
	public final boolean isInitialized() {
		return initialized;
	}
	
	public final void showMenu() {
		// Builds a new dialog on each call; it is only filled and shown while the back navigation
		// button is visible.
		menuDialog = new ActionDialog(getActivity());

		View backNavBtn = getActivity().findViewById(R.id.back_nav_button);
		if (backNavBtn != null && backNavBtn.getVisibility() == View.VISIBLE) {
			buildMenu(menuDialog);
			menuDialog.show();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		ActivityUtils.showBackNavBarFull(getActivity(), "", null, new MenuClickListener(this), null);
		
		isShowAnimating();
		firstPostId = getActivity().getIntent().getLongExtra("firstpostid", 0L);
		// blogId is read from the intent only when no domain was passed.
		if (blogDomain == null || blogDomain.length() <= 0) {
			blogId = getActivity().getIntent().getStringExtra("blogId");
		}
		
		// The adapter gets 3 for a visitor without an xauth token and 0 otherwise.
		adapter = new ActivityHostFragment(this, TextUtils.isEmpty(VisitorInfo.getXauthToken()) ? 3 : 0);
		listView.setAdapter((ListAdapter) adapter);
		
		dbHelper = new HtmlBlogPrefs(getActivity());
		// Encryption settings are loaded before the first request.
		ActivityUtils.loadBlogEncryptions(encryptionMap, dbHelper);
		
		// scroll true forces a network load for the first tab instead of a cache lookup.
		loadPosts(true, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pauseLoading();
	}
}
