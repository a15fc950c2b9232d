/*
 * Shows paged POI search results for the keyword and city passed in the launching Intent, near the
 * given coordinates. onCreate reads the extras, builds a ListView with a loading footer and a
 * PoiSearchAdapter, and starts the first PoiSearchTask through ExecutorUtils.
 * PoiSearchScrollListener handles scrolling, and stopLoadMore removes it once the last page is in.
 * The loading flag, poiList and pageIndex are state that these helpers share with the activity.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.entity.POISearchResult;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends BaseActivity {
	
	/**
	 * Also the action LocationActivity's receiver filters on; the two strings must stay equal for
	 * results to reach it.
	 */
	public static final String ACTION_LOCATION_SEARCH ="com.quarorix.android.activity.LocationSearchActivity";
    
	public static final int PAGE_SIZE = 20;  

	String cityName;
	double latitude;
	double longitude;

	ListView listView;
	RelativeLayout footerView;

	PoiSearchAdapter adapter;
	View loadingView;
	View emptyView;
	
	String searchKeyword;

	/**
	 * volatile so a write on one thread is seen by the others; the search task runs through
	 * ExecutorUtils.
	 */
	volatile boolean loading;
	
	List<POISearchResult.PoiInfo> poiList = new ArrayList<POISearchResult.PoiInfo>();

	/**
	 * The first page is index 0.
	 */
	int pageIndex = 0;

	/**
	 * The last page is in: the list stops asking for more when scrolled to its end.
	 */
	final void stopLoadMore() {
		listView.setOnScrollListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_search_activity);
		
		ActivityUtils.initTitleBar(this, "搜索结果", null, null, null);
		
		Intent intent = getIntent();
		searchKeyword = intent.getStringExtra("search");
		cityName = intent.getStringExtra("city");
		// A missing coordinate reads as -1 rather than failing.
		longitude = intent.getDoubleExtra("longitude", -1);
		latitude = intent.getDoubleExtra("latitude", -1);
		listView = (ListView) this.findViewById(R.id.poi_listview);
		
		listView.setOnScrollListener(new PoiSearchScrollListener(this));
		
		LayoutInflater inflater = LayoutInflater.from(this);
		emptyView = findViewById(R.id.emptyView);

		footerView = (RelativeLayout) inflater.inflate(
				R.layout.loading_footer, null);
		// The footer is added before setAdapter; older ListView releases accept footers only in
		// that order.
		listView.addFooterView(footerView);

		loadingView = findViewById(R.id.loadingView);

		adapter = new PoiSearchAdapter(this);
		listView.setAdapter(adapter);
		
		// The first page is fetched through ExecutorUtils only after the adapter is set.
		ExecutorUtils.execute(new PoiSearchTask(this));
	}

}
