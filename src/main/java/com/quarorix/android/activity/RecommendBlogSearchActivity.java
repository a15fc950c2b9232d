/*
 * Shows blogs matching the searchName extra in a list with a loading footer. onCreate sets the
 * layout, registers a receiver for the follower broadcast, wires the scroll and item listeners and
 * the adapter, then starts BlogSearchTask for the first results. offset, PAGE_SIZE, loadingMore
 * and resultCount are package-private, within reach of the helper classes that receive this
 * activity. On back, a broadcast goes to the tags screen when clearSearch was passed in, and
 * onDestroy unregisters the receiver.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.RecommendBlogSearchAdapter;

public class RecommendBlogSearchActivity extends BaseActivity {
	
	ListView resultList;
	String searchName;
	TextView totalTips;
    View noDataView;
    View loadingView;
    RelativeLayout footerView;
    RecommendBlogSearchAdapter resultAdapter;
    
    private final String TAG= "RecommendBlogSearchActivity";
    int offset = 0;
    final int PAGE_SIZE = 20;
    boolean loadingMore = false;
    int resultCount;
    /**
     * From the clearSearch extra; false when absent.
     */
    private boolean clearSearch = false;
    
    /**
     * Created with the activity, so it exists before onCreate registers it.
     */
    private BroadcastReceiver receiver = new RecommendBlogFollowReceiver(this);

	/**
	 * Repeats onCreate's setup step for step, including the receiver registration and the search
	 * task.
	 */
	private void initPrevPage() {
		this.setContentView(R.layout.blog_search_common);
	    registerReceiver(receiver, new IntentFilter("com.quarorix.android.activity.BlogFollowerActivity"));
		Intent intent = this.getIntent();
		searchName = intent.getStringExtra("searchName");
		clearSearch = intent.getBooleanExtra("clearSearch", false);
        noDataView = findViewById(R.id.no_data_desc);
        ((TextView) noDataView.findViewById(R.id.no_data_view)).setText("未搜索到相关博客!");
        totalTips = (TextView)findViewById(R.id.total_tips);     
		ActivityUtils.initTitleBar(this, searchName, null, null, new RecommendBlogBackListener(this));
        loadingView = findViewById(R.id.loadingView);
		resultList = (ListView)findViewById(R.id.blog_search_listview);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
		resultList.addFooterView(footerView);
        resultList.setOnScrollListener(new RecommendBlogScrollListener(this));
        resultList.setOnItemClickListener(new RecommendBlogItemClickListener(this));
		resultAdapter = new RecommendBlogSearchAdapter(this);
		resultList.setAdapter(resultAdapter);
		new BlogSearchTask(this, (byte) 0).execute();
	}	
	
	final void clearPrevPage() {
		Intent intent = new Intent("com.quarorix.android.activity.TagsActivity");
		// Only a launch with clearSearch true sends the broadcast, and its search extra is then
		// always true.
		if (clearSearch) {
			intent.putExtra("search", clearSearch);
			sendBroadcast(intent);
		}
	}
	
    @Override
    public void onBackPressed() { 
    	// Sent before super.onBackPressed so it goes out before the activity finishes.
    	clearPrevPage();
    	super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after the layout is set.
		this.setContentView(R.layout.blog_search_common);
	    registerReceiver(receiver, new IntentFilter("com.quarorix.android.activity.BlogFollowerActivity"));
		Intent intent = this.getIntent();
		searchName = intent.getStringExtra("searchName");
		clearSearch = intent.getBooleanExtra("clearSearch", false);
        noDataView = findViewById(R.id.no_data_desc);
        ((TextView) noDataView.findViewById(R.id.no_data_view)).setText("未搜索到相关博客!");
        totalTips = (TextView)findViewById(R.id.total_tips);     
		ActivityUtils.initTitleBar(this, searchName, null, null, new RecommendBlogBackListener(this));
        loadingView = findViewById(R.id.loadingView);
		resultList = (ListView)findViewById(R.id.blog_search_listview);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
		// The footer is added before setAdapter, since older ListView versions accept footers only
		// before an adapter is set.
		resultList.addFooterView(footerView);
        resultList.setOnScrollListener(new RecommendBlogScrollListener(this));
        resultList.setOnItemClickListener(new RecommendBlogItemClickListener(this));
		resultAdapter = new RecommendBlogSearchAdapter(this);
		resultList.setAdapter(resultAdapter);
		// Starts loading the first results once the adapter is attached.
		new BlogSearchTask(this, (byte) 0).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
}
