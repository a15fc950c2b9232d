/*
 * Tab fragment listing subscribed tags in a pull-to-refresh list. createView inflates the list and
 * two alternative empty views, and positions the no-subscription view's bottom element. It then
 * registers TagActionReceiver for SUBSCRIBE_ACTION broadcasts, attaches scroll and refresh
 * listeners, and starts TagLoadTask2 at offset 0. Each helper is given this fragment, and the
 * receiver registered here is unregistered in onDestroy.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.TagHolder;
import com.quarorix.android.widget.TagListAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class SubscribeTagFragment extends BaseTabFragment implements PostRefresher
{
	public static final String CACHE_KEY = "subscribe-tag";
	public static final String SUBSCRIBE_ACTION = "com.quarorix.android.widget.fragment.SubscribeTagFragment";
    
	private HtmlBlogPrefs database = new HtmlBlogPrefs(QuarorixApplication.getInstance());
	private BroadcastReceiver receiver = new TagActionReceiver(this);
	
    /** 是否还有更多 */
	boolean hasMore = false;
	/** 是否正在加载 */
	boolean loading = false;
	
	TagListAdapter adapter;
	View emptyView,noSubscribeView;
	View loadingView;
	/** 加载标签的偏移量 */
	int offset = 0;
	/** 每页数量 */
	private final int pageSize = 10;
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_list_fragment, null);
		noSubscribeView = inflater.inflate(R.layout.no_subscribe_tag, null);
		emptyView = inflater.inflate(R.layout.empty, null);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide screen gives 270, then 405, and the left margin is 405 minus
		// 30 dp in pixels. The quarter is integer-divided before scaling.
		int w_screen = dm.widthPixels/4; //四分之一屏幕的宽度
		double x = w_screen*1.5;
		int marginLeft = (int)x-DensityUtils.dpToPx(30.0F);
		View aalink = noSubscribeView.findViewById(R.id.no_sub_tag_bottom);
		// The cast requires the bottom view's parent to give it margin layout params.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) aalink.getLayoutParams();
		layoutParams.leftMargin = marginLeft;
		aalink.setLayoutParams(layoutParams);
		
		//注册广播接受者
		getActivity().registerReceiver(receiver, new IntentFilter(SUBSCRIBE_ACTION));
		
		loadingView = rootView.findViewById(R.id.loading_view);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tab_listview);
		listView.setOnScrollListener(new ScrollStateListener(this));
		listView.setOnRefreshListener(new PullRefreshListener2(this));
		adapter = new TagListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.initLoadingMore();
		//加载标签数据
		(new TagLoadTask2(this, offset)).execute();
		return rootView;
	}

	
	/**更新是否显示空*/
	protected void updateEmptyView(int msize)
	{
		// Zero sets the no-subscription layout as the list's empty view, and any other size sets
		// the generic empty layout. Either one appears only while the adapter has no rows.
		if (msize==0)
		{
			listView.getRefreshableView().setEmptyView(noSubscribeView);
		}
		else
		{
			listView.getRefreshableView().setEmptyView(emptyView);
		}
	}
	
	
	@Override
	final void refreshItem(View view)
    {
        // The tag must be a TagHolder or the cast fails; untagged rows are skipped.
        TagHolder tagHolder = (TagHolder)view.getTag();
        if(tagHolder != null)
            adapter.refreshTagImage(tagHolder);
    }

    /**显示刷新**/
	public final void showRefreshing(){listView.setRefreshing(true);}
	
	@Override
	public final void initPrevPage() {
		// Before createView, listView is null and nothing is posted. Afterwards, DeferredRefresh
		// runs on a later Handler message.
		if(listView != null)
	        (new Handler()).post(new DeferredRefresh(this));
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// createView, which registers the receiver, runs once per instance since the root view is
		// reused, so the receiver is unregistered once, at destroy.
		if (rootView != null)
			getActivity().unregisterReceiver(receiver);
	}

}
