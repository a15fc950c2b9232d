/*
 * Hosts HomeActivity and RecommendTagPostsActivity as child activities of a LocalActivityManager
 * and shows their decor views as pages of a CustomViewPager. Back presses step the pager back one
 * page before exiting. The two broadcast receivers registered in onCreate and the application
 * activity entry pushed there are undone in onDestroy, which also destroys both children by the
 * ids used to start them. The DATracker instance is closed on pause and resumed on resume.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.AppConfig;
import com.quarorix.android.util.CommonUtils;
import com.quarorix.android.widget.CustomViewPager;
import com.quarorix.android.widget.ListPagerAdapter;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含左右滑动的多个activity
 */
public class IndexViewPagerActivity extends Activity {
	private static final String TAG = "IndexViewPagerActivity";

	private List<View> pageViews;
	CustomViewPager viewPager;

	private LocalActivityManager localActivityManager = null;

	@Override
	public void onBackPressed() {
		// A pending intent on the application takes priority: it is cleared and the default back
		// handling runs instead of paging.
		if (QuarorixApplication.getInstance().getPendingIntent() != null) {
			QuarorixApplication.getInstance().clearPendingIntent();
			super.onBackPressed();
		} else {
			if (viewPager != null) {
				int currentIndex = viewPager.getCurrentItem();
				// From page 1, back moves to page 0 with animation and returns; on page 0 the app
				// exit handler runs instead.
				if (currentIndex > 0) {
					currentIndex = currentIndex - 1;
					viewPager.setCurrentItem(currentIndex, true);
					return;
				} else {
					CommonUtils.handleExit(this);
				}
			} else {
				CommonUtils.handleExit(this);
			}
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; unregistering a receiver that was
	 * never registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver viewPagerReceiver = new ViewPagerReceiver(this);

	private BroadcastReceiver loadFilterReceiver = new LoadFilterReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fade-in transition is used only when the launching intent sets fromSplashActivity to
		// true.
		if (getIntent().getBooleanExtra("fromSplashActivity", false)) {
			overridePendingTransition(R.anim.long_fade_in, R.anim.long_hold);
		}
		QuarorixApplication application = (QuarorixApplication) getApplication();
		application.onIndexCreated();
		application.pushActivity(this);
		
		DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", AppConfig.channel, CommonUtils.getAppVersion(this));
		setContentView(R.layout.view_pager);

		IntentFilter viewPagerIntentFilter = new IntentFilter(
				"RecommendTagPostsActivity_viewpager_intent");
		registerReceiver(viewPagerReceiver, viewPagerIntentFilter);
		IntentFilter loadFilterIntentFilter = new IntentFilter(
				"com.quarorix.android.activity.HomeActivity.loadfilter");
		registerReceiver(loadFilterReceiver, loadFilterIntentFilter);
		// dispatchCreate hands savedInstanceState to the manager before any child is started, so
		// restarted children can use the saved state.
		localActivityManager = new LocalActivityManager(IndexViewPagerActivity.this, true);
		localActivityManager.dispatchCreate(savedInstanceState);

		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		pageViews = new ArrayList<View>();
		Intent homeIntent = new Intent(IndexViewPagerActivity.this, HomeActivity.class);
		// isReLogin from the launching intent is passed on to HomeActivity, defaulting to false.
		homeIntent.putExtra("isReLogin", getIntent().getBooleanExtra("isReLogin", false));
		Intent tagIntent = new Intent(IndexViewPagerActivity.this, RecommendTagPostsActivity.class);
		// The order of adding fixes page indexes, Home at 0 and tags at 1; the string ids must
		// match the ones destroyed in onDestroy.
		pageViews.add(localActivityManager.startActivity("HomeActivity", homeIntent).getDecorView());
		pageViews.add(localActivityManager.startActivity("RecommendTagPostsActivity", tagIntent).getDecorView());			
		ListPagerAdapter pageAdapter = new ListPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((QuarorixApplication) getApplication()).removeActivity(this);
		if (viewPagerReceiver != null)
			unregisterReceiver(viewPagerReceiver);
		if (loadFilterReceiver != null) {
			unregisterReceiver(loadFilterReceiver);
		}
		// Any exception from destroying a child is dropped, so it does not propagate out of
		// onDestroy.
		try {
			localActivityManager.destroyActivity("HomeActivity", true);
			localActivityManager.destroyActivity("RecommendTagPostsActivity", true);

		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DATracker.getInstance().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DATracker.getInstance().resume();
	}
}
