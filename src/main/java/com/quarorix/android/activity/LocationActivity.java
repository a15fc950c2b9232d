/*
 * Lets the user pick a place for a post and hands it back to the caller as the location extra with
 * RESULT_OK. onCreate sets up a pull-to-refresh list of nearby POIs backed by PoiDetailAdapter,
 * with a loading view and an empty view that asks the user to enable location. It then starts
 * location updates through QuarorixApplication.startLocation with a LocationReceiver. Taps on the
 * read-only search bar go to LocationSearchClickListener and LocationPopupWindow. Results from the
 * search screen arrive as a broadcast handled by LocationFinishReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.quarorix.android.R;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class LocationActivity extends BaseActivity {

	View backNavBar; // 返回导航栏
	PullToRefreshListView listView;
	PoiDetailAdapter adapter;
	/**
	 * Read from the launching Intent; null when the caller passed no location.
	 */
	PostLocation selectedLocation;
	LocationPopupWindow searchPopup;
	View loadingView;
	View searchArea;
	View poiSearchView;

	// 完成选择
	void returnLocation(PostLocation location) {
		Intent it = new Intent();
		// PostLocation travels as a Serializable extra, the same way onCreate reads it back with
		// getSerializableExtra, under the key location.
		it.putExtra("location", location);
		setResult(Activity.RESULT_OK, it);
		// setResult comes before finish so the caller receives the chosen location.
		finish();
	}

	private void initPrevPage() {
		searchPopup = new LocationPopupWindow(this);

		searchBar = findViewById(R.id.search_bar);
		searchBar.findViewById(R.id.search_input).setFocusable(false);

		LocationSearchClickListener searchClickListener = new LocationSearchClickListener(this);
		searchBar.setOnClickListener(searchClickListener);
		searchBar.findViewById(R.id.search_input).setOnClickListener(searchClickListener);
	}

	private View searchBar;

	/**
	 * Created at field initialization; it receives nothing until onCreate registers it.
	 */
	private BroadcastReceiver receiver = new LocationFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		ActivityUtils.initTitleBar(this, "添加位置", null, null, null);

		// The action string equals LocationSearchActivity.ACTION_LOCATION_SEARCH, so broadcasts
		// sent with that action reach this receiver.
		IntentFilter filter = new IntentFilter("com.quarorix.android.activity.LocationSearchActivity");
		registerReceiver(receiver, filter);

		backNavBar = this.findViewById(R.id.back_nav_bar);
		loadingView = this.findViewById(R.id.loadingView);

		searchArea = findViewById(R.id.location_search_area);
		poiSearchView = findViewById(R.id.poi_search);

		listView = (PullToRefreshListView) findViewById(R.id.poi_listview);
		adapter = new PoiDetailAdapter(this);
		listView.setAdapter(adapter);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.location_no_open, null);
		// The open button is hidden; the subtitle only asks the user to enable location in
		// settings and retry.
		emptyView.findViewById(R.id.open_btn).setVisibility(View.GONE);
		((TextView) emptyView.findViewById(R.id.sub_title)).setText("请确保已在手机设置中开启定位，再重试");
		listView.setEmptyView(emptyView);
		loadingView.setVisibility(View.VISIBLE);
		listView.setOnRefreshListener(new LocationRefreshListener(this));

		selectedLocation = (PostLocation) getIntent().getSerializableExtra("location");
		//初始化定位
		QuarorixApplication.startLocation(locationListener);
		
		searchPopup = new LocationPopupWindow(this);

		searchBar = findViewById(R.id.search_bar);
		// The input is not focusable, so a tap opens the search flow instead of the keyboard; both
		// the bar and the input get the same listener, so either tap triggers it.
		searchBar.findViewById(R.id.search_input).setFocusable(false);

		LocationSearchClickListener searchClickListener = new LocationSearchClickListener(this);
		searchBar.setOnClickListener(searchClickListener);
		searchBar.findViewById(R.id.search_input).setOnClickListener(searchClickListener);
	}

	/**
	 * Field initializers run before onCreate, so this listener exists when startLocation receives
	 * it.
	 */
	BDLocationListener locationListener = new LocationReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with registerReceiver in onCreate.
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onResume() {
		// A search popup that was showing when the activity left the foreground is shown again on
		// resume.
		if (searchPopup.isShowing()) {
			searchPopup.show();
		}
		super.onResume();
	}
}
