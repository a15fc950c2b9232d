/*
 * Shows one or more posts as pages of a ViewPager and lets the user move between them, remove the
 * current one or act on it. onCreate sets the layout, reads the launch extras and a cached post
 * result from preferences, builds the adapter and page listener, then starts PostPageLoader. A
 * horizontal drag past the first or last page posts a delayed runnable, and swipeNavigating blocks
 * further ones while it is set. Menu, reblog and link requests go to the PostDetailFragment on the
 * current page, and onDestroy removes the cached result key from preferences.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogEncryption;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.PostPagerAdapter;
import com.quarorix.android.widget.dashboard.PostDetailFragment;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.BlogPasswordAccessView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity {

	private static final String TAG = "PostDetailActivity";

	/**
	 * Taken from the third-from-last path segment of the url extra; stays null when the url does
	 * not split that way.
	 */
	String blogDomain;
	Long firstPostId;
	int position;
	String type;
	String firstPermalink;
	String tag;
	String blogId;
	/**
	 * 顶层视图
	 */
	protected ViewPager viewPager;

	/**
	 * 解密口令
	 */
	Map<String, BlogEncryption> encryptions = new HashMap<String, BlogEncryption>();

	PostPagerAdapter pagerAdapter;
	
	int pageSize = 18;

	volatile boolean loading;

	/**
	 * Set by markNoMoreData once no further page exists.
	 */
	boolean pendingLoad;
	
	View loadingView;
	
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to measure the drag.
	 */
	private int touchStartX = 0;

	boolean swipeNavigating = false;
	
	boolean needsRefresh;
	
	int preloadCount = 4;
	
	/**
	 * Cached post result read from preferences; while null or empty, edge swipes are ignored.
	 */
	JSONObject postData;
	
	private static final int POST_DELAY_MS = 3000;
	
	/**
	 * Ids of posts already shown, gathered by updateRecommendPosts; as a set it stores a repeated
	 * id once.
	 */
	Set<Long> viewedPostIds = new HashSet<Long>();
	
	TextView titleView;
	
	JSONObject postResult;

	BlogPasswordAccessView passwordAccessView;
	
	HtmlBlogPrefs preferenceStore;
	
	int startPosition;
	
	/**
	 * Parsed from the hex number after the first underscore of the url's last segment; stays null
	 * when parsing fails.
	 */
	Long postId;

	/**
	 * 在首页或末页继续横向滑动时，延迟后触发翻页
	 */
	private void handleSwipeTouch(MotionEvent event) {
		// Without a cached result there is no edge navigation, so the gesture is dropped before
		// any position is recorded.
		if (this.postData == null || this.postData.length() <= 0) {
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (swipeNavigating) {
				break;
			}
			// Example: down at x=400 and up at x=250 gives 150, more than 100, so a leftward drag
			// on the last page schedules SwipeLastPageRunnable after POST_DELAY_MS.
			if (touchStartX - event.getX() > 100 && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
				if (!loading) {
					boolean pending = pendingLoad;
				}
				// Set before posting, so later drags stop at the swipeNavigating check above while
				// this one is pending.
				swipeNavigating = true;
				new Handler().postDelayed(new SwipeLastPageRunnable(this), POST_DELAY_MS);
				break;
			}
			// A rightward drag of more than 100 pixels, for example from 200 to 350, counts only
			// on page 0.
			if (touchStartX - event.getX() < -100 && viewPager.getCurrentItem() == 0) {
				swipeNavigating = true;
				new Handler().postDelayed(new SwipeFirstPageRunnable(this), POST_DELAY_MS);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 读取启动参数并初始化视图
	 */
	private void markResumePending() {
		this.registerReceiver(postReceiver, new IntentFilter("com.quarorix.android.PostThread"));
		// A missing nickname or url becomes an empty string; an empty url splits into one empty
		// part, so the index lookups below throw and leave blogDomain and postId unset.
		String nickname = getIntent().getStringExtra("nickname") == null? "" : getIntent().getStringExtra("nickname");
		String url = getIntent().getStringExtra("url") == null? "" : getIntent().getStringExtra("url");
		firstPostId = getIntent().getLongExtra("firstpostid", 0);
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getStringExtra("type");
		firstPermalink = getIntent().getStringExtra("firstPermalink");
		tag = getIntent().getStringExtra("tag");
		if (TextUtils.isEmpty(type)) {
			type = "bloghome";
		}
		blogId = getIntent().getStringExtra("blogId");
		String[] urlParts = url.split("/");
		preferenceStore = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		boolean fromBlogHomeActivity = this.getIntent().getBooleanExtra("postDetailPostResult", false);
		// The cached result is read only when the launcher set the flag; otherwise any stored
		// value is deleted so a later launch cannot pick it up.
		String postResultAsString = fromBlogHomeActivity? preferenceStore.getStringOrDefault("postDetailPostResult", "") : null;
		if (!fromBlogHomeActivity) {
			preferenceStore.remove("postDetailPostResult");
		}
		if (!TextUtils.isEmpty(postResultAsString)) {
			try {
				postData = new JSONObject(postResultAsString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			blogDomain = urlParts[urlParts.length - 3];
			// Example: a last segment of post_1f gives 0x1f, so postId is 31.
			postId = Long.parseLong(urlParts[urlParts.length - 1].split("_")[1], 16);
		} catch (Exception e) {
			// url格式不符时不设置博客域名和日志id
		}
		// The store is built again with the activity as context; this instance supplies the
		// encryptions and is the one cleared in onDestroy.
		preferenceStore = new HtmlBlogPrefs(PostDetailActivity.this);
		ActivityUtils.loadBlogEncryptions(encryptions, preferenceStore);
		this.viewPager = (ViewPager) this.findViewById(R.id.postdetail_viewpager);
		ActivityUtils.initTitleBar(this, nickname, null, new PostDetailClickListener(this), null);
		passwordAccessView = (BlogPasswordAccessView) findViewById(R.id.blog_password_access);
		passwordAccessView.setOnAccessListener(new CommentSubmitListener2(this));
		loadingView = findViewById(R.id.loadingView);
		titleView = (TextView) findViewById(R.id.back_nav_title);
	}
	
	/**
	 * Must run after markResumePending, which assigns viewPager.
	 */
	private void clearResumePending() {
		pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PostPageChangeListener(this, (byte) 0));
	}
	
	/**
	 * Closes the activity when only one post is left; otherwise removes the current post and sets
	 * the adapter again to rebuild the pages. If the last page was removed the previous one is
	 * selected, e.g. count 3 at index 2 selects 1; otherwise the same index now shows the
	 * following post.
	 */
	public final void clearAnimations() {
		int currentItem = this.viewPager.getCurrentItem();
		int count = pagerAdapter.getCount();
		if(count == 1){
			this.finish();
		} else{
			try{
				pagerAdapter.removeItem(currentItem);
				this.viewPager.setAdapter(pagerAdapter);
				if(currentItem == count-1){
					this.viewPager.setCurrentItem(currentItem - 1);
				}else{
					this.viewPager.setCurrentItem(currentItem);
				}
				pagerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
	}
	
	@Override
	protected final void trackPageView() {
		// A page view is tracked only for a PostDetailActivity that is not an AccountActivity.
		if (!AccountActivity.class.isInstance(this)) {
			if(PostDetailActivity.class.isInstance(this)) {
				ActivityUtils.trackEvent("单日志页面浏览");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.post_detail);
		// The layout must be set first because markResumePending looks up views in it, and the
		// adapter then needs the pager found there.
		markResumePending();
		clearResumePending();
		new PostPageLoader(this, (byte) 0).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (preferenceStore != null) {
			// Clears the cached result so it does not outlive this screen.
			preferenceStore.remove("postDetailPostResult");
		}
		if (postReceiver != null) {
			unregisterReceiver(postReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here even when needsRefresh is false and no menu is built.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			initPrevPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final boolean isTouchDisabled() {
		// Touch is disabled while the current post's menu is showing; with no fragment or on an
		// exception, touches are allowed.
		try {
			if (this.getCurrentFragment() != null) {
				return this.getCurrentFragment().isMenuShowing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns null before the adapter and pager exist or when the current page is not a
	 * PostDetailFragment.
	 */
	private PostDetailFragment getCurrentFragment(){
		if (pagerAdapter != null && viewPager != null) {
			Fragment fragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
			if (fragment != null && fragment instanceof PostDetailFragment) {
				return (PostDetailFragment)fragment;
			}
		}
		return null;
	}

	/**
	 * Does nothing when no post page is current.
	 */
	public final void updateCurrentPost(String postUrl) {
		if (getCurrentFragment() != null) {
			getCurrentFragment().openLink(postUrl, null);
		}
	}
	
	/**
	 * Does nothing when no post page is current.
	 */
	public final void notifyCurrentFragment(String rebloggedPostId) {
		if (getCurrentFragment() != null) {
			getCurrentFragment().reblogPost(rebloggedPostId);
		}
	}

	public final void initPrevPage() {
		if (needsRefresh) {
			PostDetailFragment currentFragment = getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.buildMoreMenu();
			}
		}
	}

	/**
	 * Returns the current post's menu dialog, or null when there is no current post page.
	 */
	public final ActionDialog clearPrevPage() {
		PostDetailFragment currentFragment = getCurrentFragment();
		return currentFragment == null? null : currentFragment.getMenuDialog();
	}

	/**
	 * No further page: the page change listener stops asking for more.
	 */
	static void markNoMoreData(PostDetailActivity activity) {
		activity.pendingLoad = true;
	}

	/**
	 * Redraws the pages with the posts they hold.
	 */
	static void refreshCurrentPage(PostDetailActivity activity) {
		if (activity.pagerAdapter != null) {
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Before the next page of recommended posts is asked for, the posts shown so far are noted as
	 * viewed.
	 */
	static void updateRecommendPosts(PostDetailActivity activity) {
		// Entries without a post object or id throw JSONException and are skipped, so the rest are
		// still recorded.
		for (Object item : activity.pagerAdapter.getItems()) {
			try {
				activity.viewedPostIds.add(((JSONObject) item).getJSONObject("post").getLong("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Field initializers run at construction, so the receiver exists before markResumePending
	 * registers it and before onDestroy unregisters it.
	 */
	private BroadcastReceiver postReceiver = new PostEditReceiver(this);

}
