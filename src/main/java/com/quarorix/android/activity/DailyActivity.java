/*
 * Shows a horizontally paged set of daily items with a row of dot indicators, a date label, and
 * share and exit buttons. The constructor makes sure a cached daily response is loaded. onCreate
 * then builds or reuses the pager adapter, attaches the page change, share and exit listeners, and
 * draws one dot per page. setCurrentPosition moves the selected dot and rewrites the date, keeping
 * currentPosition and previousPosition in step. share turns the current item, including optional
 * JSON in its ext field, into a string map for the share dialog.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.Daily;
import com.quarorix.android.service.share.weibo.WeiboSender;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.AppInitializer;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.dashboard.DailyPagerAdapter;
import com.quarorix.android.widget.ui.ActionDialog;
import com.netease.mobidroid.DATracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyActivity extends FragmentActivity {
	/**
	 * Index of the page now shown; starts at 0 and changes through setCurrentPosition.
	 */
	private int currentPosition;
	/**
	 * Page that was shown before the last setCurrentPosition call; its dot is the one reset to the
	 * plain icon.
	 */
	private int previousPosition;
	/**
	 * Turns an item's millisecond timestamp into the date label text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd",
			Locale.getDefault());
	private ImageLoader imageCache;
	private TextView dateView;
	private LinearLayout navigationLayout;
	private ViewPager viewPager;
	DailyPagerAdapter adapter;

	/**
	 * Runs before onCreate, so a cached daily response is loaded into AppInitializer before the
	 * pager adapter is created; a response already present is left as is.
	 */
	public DailyActivity() {
		if (AppInitializer.getInstance().getDailyResponse() == null) {
			AppInitializer.getInstance().loadCachedDaily();
		}
	}

	/**
	 * Queues a download only when the URL is not already on disk, so repeated calls for one photo
	 * do not fetch it again.
	 */
	private void preloadImage(String photoUrl) {
		if (!imageCache.isDiskCached(photoUrl, 0, 0)) {
			imageCache.requestImage(photoUrl, new DailyImageListener(this), 0,
					0);
		}
	}

	private void initIndicators() {
		int count = adapter.getCount();
		if (count > 1) {
			for (int i = 0; i < count; i++) {

				int resource = !(currentPosition == i) ? R.drawable.daily_view_icon
						: R.drawable.daily_view_sel_icon;
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(resource);
				imageView.setPadding(0, 0, DensityUtils.dpToPx(10.0F), 0);
				navigationLayout.addView(imageView);
			}
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			navigationLayout.setVisibility(View.GONE);
		}
	}

	private void updateIndicator() {
		if (adapter.getCount() > 1) {
			ImageView lastIndicator =
					(ImageView) navigationLayout.getChildAt(previousPosition);
			ImageView indicator =
					(ImageView) navigationLayout.getChildAt(currentPosition);
			lastIndicator.setImageResource(R.drawable.daily_view_icon);
			indicator.setImageResource(R.drawable.daily_view_sel_icon);
		}
		if (adapter.getCount() > 0)
			dateView.setText(dateFormat.format(new Date(adapter
					.getDaily(currentPosition).getTimeStamp())));
	}

	/**
	 * Does nothing when the adapter is empty. A malformed ext string only loses the title and simg
	 * entries, because the JSONException is caught before the remaining fields are added.
	 */
	public final void share() {
		ActionDialog dialog = new ActionDialog(this);

		Map<String, String> map = new HashMap<String, String>();
		String defaultWidthDip = "" + QuarorixApplication.getInstance().getContentHeight();
		// Integer arithmetic: a content height of 1000 gives "1000" for the first value and "750"
		// for this one.
		String defaultHeightDip = ""
				+ QuarorixApplication.getInstance().getContentHeight() * 3 / 4;
		if (adapter.getCount() > 0) {
			Daily daily = adapter.getDaily(currentPosition);
			String ext = daily.getExt();
			if (!TextUtils.isEmpty(ext)) {
				try {
					JSONObject json = new JSONObject(ext);
					if (json.has("weixin")) {
						map.put("title", json.getString("weixin"));
					}
					if (json.has("simg")) {
						String simg = json.getString("simg");
						if (!TextUtils.isEmpty(simg)) {
							// A small image that is not on disk yet is requested first; the local
							// file path for that URL goes into the map in either case.
							if (!imageCache.isDiskCached(simg, 0, 0)) {
								imageCache.requestImage(simg,
										new DailyImageListener(this), 0, 0);
							}
							map.put("simg", imageCache.getImageFile(simg, 0, 0).getPath());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			map.put("img", daily.getImg());
			map.put("id", String.valueOf(daily.getId()));
			map.put("defalWidthDip", defaultWidthDip);
			map.put("defalHeightDip", defaultHeightDip);
			map.put("content", daily.getContent());
			map.put("contentAuthor", daily.getContentAuthorNick());
			ActivityUtils.createShareSiteView(this, dialog, map, null, 7);
			dialog.showDialog();
		}
	}

	/**
	 * The old index is saved before it is overwritten so the previous dot can be reset. Dots exist
	 * only with at least two pages, which is why that check guards getChildAt. Example: moving
	 * from page 0 to 2 resets child 0, selects child 2, and the label then shows page 2's date.
	 */
	public final void setCurrentPosition(int position) {
		previousPosition = currentPosition;
		currentPosition = position;
		if (adapter.getCount() > 1) {
			ImageView lastIndicator =
					(ImageView) navigationLayout.getChildAt(previousPosition);
			ImageView indicator =
					(ImageView) navigationLayout.getChildAt(currentPosition);
			lastIndicator.setImageResource(R.drawable.daily_view_icon);
			indicator.setImageResource(R.drawable.daily_view_sel_icon);
		}
		if (adapter.getCount() > 0)
			dateView.setText(dateFormat.format(new Date(adapter.getDaily(
					currentPosition).getTimeStamp())));
	}

	@Override
	public void finish() {
		super.finish();
		// Pairs with the fade_in/long_hold transition set in onCreate, so the screen fades out
		// when it closes.
		overridePendingTransition(R.anim.long_hold, R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Any exception from the SSO callback is caught and dropped, so a failed Weibo login
			// does not crash this screen.
			WeiboSender.getInstance(this);
			if (WeiboSender.getSsoHandler() != null) {
				WeiboSender.getInstance(this);
				WeiboSender.getSsoHandler().authorizeCallBack(requestCode,
						resultCode, data);
			}
		} catch (Exception e) {
			// authorization callback failures are ignored
		}
	}

	@Override
	public void onBackPressed() {
		// The empty override keeps the back key from closing this screen.
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.long_hold);
		((QuarorixApplication) getApplication()).pushActivity(this);
		DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY",
				ApiClient.VERSION, ActivityUtils.readMarketName(this));

		imageCache = ImageLoader.getInstance(this);
		setContentView(R.layout.daily_view_screen);

		viewPager = (ViewPager) findViewById(R.id.daily_view_root);
		viewPager.setClickable(true);
		viewPager.setPageMargin(30);
		// An adapter already attached to the pager is reused; a new one is created and set only
		// when there is none.
		adapter = (DailyPagerAdapter) viewPager.getAdapter();
		if (adapter == null) {
			adapter = new DailyPagerAdapter(
					getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
		}
		ActivityUtils.trackEventNoSession("Daily页面浏览");

		viewPager.setOnPageChangeListener(new DailyPageChangeListener(this));

		navigationLayout =
				(LinearLayout) findViewById(R.id.navigation_layout);
		int count = adapter.getCount();
		if (count > 1) {
			for (int i = 0; i < count; i++) {

				// The dot at currentPosition gets the selected icon, and the dots are spaced by a
				// 10dp right padding. With one page or none, the row is hidden.
				int resource = !(currentPosition == i) ? R.drawable.daily_view_icon
						: R.drawable.daily_view_sel_icon;
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(resource);
				imageView.setPadding(0, 0, DensityUtils.dpToPx(10.0F), 0);
				navigationLayout.addView(imageView);
			}
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			navigationLayout.setVisibility(View.GONE);
		}

		dateView = (TextView) findViewById(R.id.daily_date);
		findViewById(R.id.daily_share).setOnClickListener(
				new DailyClickListener(this));
		findViewById(R.id.daily_exit).setOnClickListener(
				new DailyExitClickListener(this));
		// On a fresh start the first page is selected and the date label is filled; after a
		// restore this step is skipped.
		if (savedInstanceState == null) {
			setCurrentPosition(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((QuarorixApplication) getApplication()).removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closed here and resumed in onResume, so tracker sessions follow the screen being in
		// front.
		DATracker.getInstance().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DATracker.getInstance().resume();
	}

}
