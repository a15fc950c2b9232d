/*
 * Base for dashboard list tabs. onActivityCreated registers five broadcast receivers and onDestroy
 * unregisters them. onPostUpdated writes changed items back to AccountDb, and a quick-return bar
 * slides away as the list scrolls down and back as it scrolls up. setupQuickReturn must run before
 * onListScrolled, because onListScrolled starts and cancels the animators it creates. The animator
 * listeners update state, which onListScrolled reads to pick the next move, and onPause calls
 * adapter.releasePlayer.
 */
package com.quarorix.android.widget.dashboard;

import com.nineoldandroids.animation.ObjectAnimator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.DashboardItem;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDashboardFragment extends
		BaseTabFragment {
	private final String LOG_TAG = "BaseDashboardActivity";

	protected DashboardAdapter adapter;

	private BroadcastReceiver postReceiver = new PostUpdateReceiver(
			this);
	private BroadcastReceiver xiamiReceiver = new RefreshDisableReceiver(
			this);
	private BroadcastReceiver songReadyReceiver = new RefreshEnableReceiver(
			this);

	private BroadcastReceiver commentReceiver = new ResponseCountReceiver(
			this);

	private BroadcastReceiver followerReceiver = new DispatchReceiver(
			this);
	/**
	 * A nonzero value makes shouldHideBar return true.
	 */
	protected int offset = 0;
	/**
	 * Adapter position of the top row and its top edge in pixels at the last scroll event.
	 * onListScrolled compares against them to tell the scroll direction.
	 */
	protected int lastFirstVisible;
	protected int lastY;
	/**
	 * Phase of the quick-return bar. It starts at ON_SCREEN and is kept in step by
	 * ReturnAnimatorListener and HideAnimatorListener.
	 */
	protected TransitionState state;
	protected ObjectAnimator showAnimator;
	protected ObjectAnimator hideAnimator;

	public BaseDashboardFragment() {
		state = TransitionState.ON_SCREEN;
	}

	/**
	 * Writes the changed item back to AccountDb. DashboardFragment items are keyed by eventId and
	 * post type; BlogHomeFragment items are keyed by post id. Other subclasses store nothing,
	 * and JSON errors are ignored.
	 */
	final void onPostUpdated(
			JSONObject newdataJsonObject) {
		try {
			if (this instanceof DashboardFragment) {
				AccountDb.updateDashboardItem(
						getActivity(),
						newdataJsonObject
								.getString("eventId"),
						String.valueOf(newdataJsonObject
								.getJSONObject(
										"post")
								.getInt("type")),
						newdataJsonObject
								.toString());
			}
			if (this instanceof BlogHomeFragment) {
				AccountDb.updateItemJson(getActivity(),
						String.valueOf(newdataJsonObject
								.getJSONObject(
										"post")
								.getString("id")),
						newdataJsonObject
								.toString());
			}
		} catch (JSONException e) {
		}
	}

	// 判断动画的状态
	private boolean isShowAnimating() {
		// isStarted also covers an animation still in its start delay, so that time counts as
		// animating.
		return showAnimator.isRunning() || showAnimator.isStarted();
	}

	// 判断动画的状态
	private boolean isHideAnimating() {
		return hideAnimator.isRunning() || hideAnimator.isStarted();
	}

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	/**
	 * 接收关注状态更新通知进行关注状态数据刷新
	 * 
	 * @param context
	 * @param intent
	 */
	protected void onFollowChanged(Context context, Intent intent) {
		// A missing blogId extra reads as 0 and nothing changes. Otherwise the adapter's cached
		// first-post JSON for that blog gets followed set to 1 or 0 and is written back through
		// onPostUpdated.
		long blogId = intent.getLongExtra("blogId", 0);
		boolean followed = intent.getBooleanExtra("following", false);
		if (blogId != 0) {
			Map<Long, JSONObject> blogFirstPost = adapter.getBlogFirstPosts();
			if (blogFirstPost.containsKey(blogId)) {
				JSONObject jsonObject = blogFirstPost.get(blogId);
				try {
					jsonObject.put("followed", followed ? 1L : 0L);
					onPostUpdated(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 重新刷新当前已关注博客的关注状态显示
				if (!(this instanceof BlogHomeFragment))
					adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	final void refreshItem(View itemView) {
		// Rows without a tag are skipped. A tagged row's DashboardItem is handed to the adapter
		// for recycling.
		Object tag = itemView.getTag();
		if (tag != null) {
			DashboardItem item = (DashboardItem) tag;
			adapter.recycleHolder(item);
		}
	}

	/**
	 * Direction comes from the top row: a different first visible row decides on its own, and with
	 * the same row a lower or higher top edge does. An empty list counts as y 0.
	 */
	protected final void onListScrolled(AbsListView view, int firstVisibleItem) {
		boolean animating = false;
		View topChild = view.getChildAt(0);
		int y = topChild == null ? 0 : topChild.getTop();

		Log.v(LOG_TAG, "y_position:" + y + "," + "_last_y" + lastY + ",_state:"
				+ state);
		// Example in ON_SCREEN: lastFirstVisible 3 and lastY -40, now row 3 with top -60. Since y
		// < lastY the content moved up, so hideAnimator starts unless it is already running.
		switch (state) {
			case OFF_SCREEN : // 隐藏条当前不可见
				animating = isShowAnimating();
				if ((!animating && firstVisibleItem == lastFirstVisible && y > lastY)
						|| firstVisibleItem < lastFirstVisible) {
					showAnimator.start();
				}
				break;
			case ON_SCREEN : // 正常显示中，也就是隐藏条没有动画
				animating = isHideAnimating();
				if ((!animating && firstVisibleItem == lastFirstVisible && y < lastY)
						|| firstVisibleItem > lastFirstVisible) {
					hideAnimator.start();
				}
				break;
			// Scrolling down while the bar returns cancels showAnimator, whose listener sets
			// OFF_SCREEN. Starting hideAnimator then moves state to HIDING.
			case RETURNING : // 显示动画进行中
				if ((firstVisibleItem == lastFirstVisible && y < lastY)
						|| firstVisibleItem > lastFirstVisible) {
					showAnimator.cancel();
					hideAnimator.start();
				}
				break;
			// The mirror case: scrolling up while hiding cancels the hide and starts the return.
			case HIDING : // 隐藏动画进行中
				if ((firstVisibleItem == lastFirstVisible && y > lastY)
						|| firstVisibleItem < lastFirstVisible) {
					hideAnimator.cancel();
					showAnimator.start();
				}
				break;
		}

		// Saved after the switch so the next event compares against this one.
		lastFirstVisible = firstVisibleItem;
		lastY = y;
	}

	/**
	 * 设置显示和隐藏的动画效果
	 */
	protected final void setupQuickReturn(View t) {
		// showAnimator moves the bar to translationY 0. hideAnimator moves it down by the
		// quick_return_bar_height dimension, and its listener also gets that height for older
		// platforms.
		showAnimator = ObjectAnimator.ofFloat(t, "translationY",
				new float[]{0f});
		showAnimator.addListener(new ReturnAnimatorListener(
				this, t));

		final float height = getResources()
				.getDimension(
						R.dimen.quick_return_bar_height);
		hideAnimator = ObjectAnimator.ofFloat(t, "translationY",
				new float[]{height});
		hideAnimator.addListener(new HideAnimatorListener(
				this, t, height));

		// Seeds the scroll baseline from the list's current position so the first onListScrolled
		// call has values to compare against.
		lastFirstVisible = listView.getFirstVisibleItem();
		View topChild = listView
				.getChildAt(lastFirstVisible);
		lastY = topChild == null ? 0 : topChild
				.getTop();
	}

	/**
	 * Not final, so subclasses can use another rule for when the bar may hide.
	 */
	protected boolean shouldHideBar() {
		return offset != 0;
	}

	public final boolean isMenuShowing() {
		// Reports false while no adapter exists.
		return adapter != null
				? adapter.isPopupShowing()
				: false;
	}

	/**
	 * Does nothing before the adapter is set. onPause and onPublishMenuShow both call it.
	 */
	public final void pauseLoading() {
		if (adapter != null) {
			adapter.releasePlayer();
		}
	}

	/**
	 * The publish menu opens over this list: its video stops as when the tab is left.
	 */
	public final void onPublishMenuShow() {
		pauseLoading();
	}

	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onDestroy unregisters all five receivers. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so registration here and removal there must
		// stay paired.
		IntentFilter postIntentFilter = new IntentFilter(
				"com.quarorix.android.PostThread");
		IntentFilter songReadyIntentFilter = new IntentFilter(
				"com.quarorix.android.service.xiami.songready");
		IntentFilter mediaServiceIntentFilter = new IntentFilter(
				"com.quarorix.android.service.xiami.QuarorixXiamiService");
		// for getting response count broadcast
		IntentFilter responseCountIntentFilter = new IntentFilter(
				"com.quarorix.android.activity.CommentListActivity");
		getActivity().registerReceiver(
				postReceiver, postIntentFilter);
		getActivity().registerReceiver(
				xiamiReceiver,
				mediaServiceIntentFilter);
		getActivity().registerReceiver(
				songReadyReceiver,
				songReadyIntentFilter);
		getActivity().registerReceiver(
				commentReceiver,
				responseCountIntentFilter);
		getActivity().registerReceiver(
				followerReceiver,
				new IntentFilter(
						"com.quarorix.android.activity.BlogFollowerActivity"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (postReceiver != null) {
			getActivity().unregisterReceiver(
					postReceiver);
		}
		if (xiamiReceiver != null) {
			getActivity().unregisterReceiver(
					xiamiReceiver);
		}
		if (songReadyReceiver != null) {
			getActivity().unregisterReceiver(
					songReadyReceiver);
		}
		if (commentReceiver != null) {
			getActivity().unregisterReceiver(
					commentReceiver);
		}
		if (followerReceiver != null) {
			getActivity().unregisterReceiver(
					followerReceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseLoading();
	}

	@Override
	public void startActivity(Intent intent) {
		// Starts from the host activity when attached, otherwise falls back to the Fragment
		// implementation.
		Activity activity = getActivity();
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			super.startActivity(intent);
		}
	}
}
