/*
 * Lists the hotness entries of one post. The intent supplies blogId, postId, postType (default 1)
 * and totalNum. onCreate adds a loading footer, attaches the scroll and item-click helpers, and
 * starts HotLoadTask. The helpers read and update the package-private paging state offset and
 * hasMore.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.HotItemAdapter;

/**
 * 热度页面
 */
public class HotActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private final String TAG = "HotActivity";

    ListView listView;
    HotItemAdapter adapter;
    String blogId;
    String postId;
    private int postType;
    int totalNum;
    View loadingView;
    RelativeLayout footerView;
    // 当前的offset
    int offset = 0;
    boolean hasMore = false; // 是否还有更多热度

    private void initViews() {
        setContentView(R.layout.hot);
        ActivityUtils.showTitleBar((Activity) this, "热度", (String) null, (View.OnClickListener) null, (View.OnClickListener) null);
        // 获取参数
        Intent i = getIntent();
        this.blogId = i.getStringExtra("blogId");
        this.postId = i.getStringExtra("postId");
        // Defaults to 1 when absent; passed to the adapter, which formats items by type.
        this.postType = i.getIntExtra("postType", 1);
        this.totalNum = i.getIntExtra("totalNum", 0);

        this.listView = (ListView) this.findViewById(R.id.hots_listview);
        this.loadingView = this.findViewById(R.id.loadingView);
        this.footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
        // The footer is added before setAdapter, which older list implementations require.
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(new HotScrollListener(this));

        this.listView.setOnItemClickListener(new HotItemClickListener(this));

        adapter = new HotItemAdapter(this, this.postType);

        this.listView.setAdapter(adapter);

        // Starts the first page load once the list and adapter are in place.
        new HotLoadTask(this).execute();
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("热度列表页面浏览");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hot);
        ActivityUtils.showTitleBar((Activity) this, "热度", (String) null, (View.OnClickListener) null, (View.OnClickListener) null);
        // 获取参数
        Intent i = getIntent();
        this.blogId = i.getStringExtra("blogId");
        this.postId = i.getStringExtra("postId");
        this.postType = i.getIntExtra("postType", 1);
        this.totalNum = i.getIntExtra("totalNum", 0);

        this.listView = (ListView) this.findViewById(R.id.hots_listview);
        this.loadingView = this.findViewById(R.id.loadingView);
        this.footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(new HotScrollListener(this));

        this.listView.setOnItemClickListener(new HotItemClickListener(this));

        adapter = new HotItemAdapter(this, this.postType);

        this.listView.setAdapter(adapter);

        new HotLoadTask(this).execute();
    }

}
