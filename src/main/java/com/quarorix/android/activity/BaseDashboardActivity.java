/*
 * Base for list screens built on a pull-to-refresh list and a DashboardAdapter, which subclasses
 * must assign before any method here uses them. Five broadcast receivers, each tied to one action
 * string, are registered in onCreate and unregistered in onDestroy. A quick-return bar is slid in
 * and out by two animators, chosen by how the list's first row moved since the last scroll.
 * attachSnapshot takes a blog id and a following flag from an intent and writes them into the
 * adapter's cached posts and, on DashboardActivity, into AccountDb.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDashboardActivity extends BaseActivity {
    protected PullToRefreshListView listView;
    protected DashboardAdapter adapter;

    private final String TAG = "BaseDashboardActivity";
    /**
     * Zero means idle; isLoading reports any other value as loading.
     */
    protected int loadingState = 0;
    protected ObjectAnimator showAnimator;
    protected ObjectAnimator hideAnimator;
    /**
     * Current position of the quick-return bar, read by handleScroll to choose which animator to
     * start or reverse.
     */
    protected ScreenState scrollState = ScreenState.ON_SCREEN;
    /**
     * Index of the first visible row and its top offset at the previous scroll; handleScroll
     * compares against this baseline and then overwrites it.
     */
    protected int lastFirstVisible;
    protected int lastY;
    private BroadcastReceiver postReceiver = new PostActionReceiver(this);
    private BroadcastReceiver xiamiServiceReceiver = new DisableAdapterReceiver(this);
    private BroadcastReceiver songReadyReceiver = new EnableAdapterReceiver(this);
    private BroadcastReceiver commentListReceiver = new ResponseCountReceiver(this);
    private BroadcastReceiver blogFollowerReceiver = new IntentForwardReceiver(this);

    /**
     * An id of 0 means no blog. Otherwise the cached first post of that blog gets "followed" set
     * to 1 or 0 and is passed to trackPostEvent. Example: blogId 42 with following true sets
     * followed to 1 on the entry keyed 42, and nothing happens if the adapter holds no entry for
     * 42; a JSONException is printed and nothing is stored.
     */
    protected final void attachSnapshot(Intent intent) {
        long blogId = intent.getLongExtra("blogId", 0l);
        boolean isFollowing = intent.getBooleanExtra("following", false);
        if (blogId != 0) {
            Map<Long, JSONObject> posts = adapter.getBlogFirstPosts();
            if (posts.containsKey(blogId)) {
                JSONObject postObj = posts.get(blogId);
                try {
                    postObj.put("followed", isFollowing ? 1l : 0l);
                    trackPostEvent(postObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected final boolean isLoading() {
        return loadingState != 0;
    }

    /**
     * Despite the name, true only when an adapter exists and reports its popup showing;
     * onTouchEvent uses this to cancel touches.
     */
    public final boolean isAdapterEmpty() {
        return adapter != null ? adapter.isPopupShowing() : false;
    }

    /**
     * Hands the holder tagged on each currently attached row back to the adapter for reuse; rows
     * without a tag are skipped, and a missing or empty list does nothing.
     */
    protected final void clearPrevPage() {
        if (listView != null) {
            ListView list = listView.getRefreshableView();
            int count = list.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View view = list.getChildAt(i);
                    if (view != null) {
                        DashboardItem holder = (DashboardItem) view.getTag();
                        if (holder != null) {
                            adapter.recycleHolder(holder);
                        }
                    }
                }
            }
        }
    }

    public final void flushAdapter() {
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    /**
     * The show animator moves the bar to translationY 0, and the hide animator pushes it down by
     * the bar height from the dimension resource; each gets a listener built with the bar. The
     * starting baseline comes from the current list position, with 0 when no child is there.
     */
    private void setupQuickReturn(final View quickReturnView) {
        final float mQuickReturnHeight = getResources().getDimension(
                R.dimen.quick_return_bar_height);
        showAnimator = ObjectAnimator.ofFloat(quickReturnView, "translationY", new float[]{0f});
        showAnimator.addListener(new DashboardShowListener(this, quickReturnView));
        hideAnimator = ObjectAnimator.ofFloat(quickReturnView, "translationY", new float[]{mQuickReturnHeight});
        hideAnimator.addListener(new DashboardHideListener(this, quickReturnView, mQuickReturnHeight));

        lastFirstVisible = listView.getFirstVisibleItem();
        View c = listView.getChildAt(lastFirstVisible);
        lastY = c == null ? 0 : c.getTop();
    }

    private void handleScroll(AbsListView absListView, int firstVisibleItem) {
        View c = absListView.getChildAt(0);
        int scrollY = c == null ? 0 : c.getTop();
        Log.v(TAG, "y_position:" + scrollY + ",_last_y" + lastY + ",_state:" + scrollState);
        // && binds tighter than ||, so a change of first visible row starts the animation even
        // while one is already running; the running checks only guard the same-row case. Example:
        // bar on screen, same first row, top moves from -20 to -40 as content moves up, so
        // hideAnimator starts; bar off screen and the first row index drops from 5 to 4, so
        // showAnimator starts.
        switch (scrollState) {
            case OFF_SCREEN:
                if (!showAnimator.isRunning() && !showAnimator.isStarted() && firstVisibleItem == lastFirstVisible
                        && scrollY > lastY || firstVisibleItem < lastFirstVisible) {
                    showAnimator.start();
                }
                break;
            case ON_SCREEN:
                if (!hideAnimator.isRunning() && !hideAnimator.isStarted() && firstVisibleItem == lastFirstVisible
                        && scrollY < lastY || firstVisibleItem > lastFirstVisible) {
                    hideAnimator.start();
                }
                break;
            // While the bar is returning or hiding, a move the other way cancels the current
            // animator and starts the opposite one, so the bar follows a reversal mid-animation.
            case RETURNING:
                if (firstVisibleItem == lastFirstVisible && scrollY < lastY
                        || firstVisibleItem > lastFirstVisible) {
                    showAnimator.cancel();
                    hideAnimator.start();
                }
                break;
            case HIDING:
                if (firstVisibleItem == lastFirstVisible && scrollY > lastY
                        || firstVisibleItem < lastFirstVisible) {
                    hideAnimator.cancel();
                    showAnimator.start();
                }
                break;
            default:
                break;
        }
        // Stored after every call so the next comparison is against this scroll.
        lastFirstVisible = firstVisibleItem;
        lastY = scrollY;
    }

    /**
     * Only DashboardActivity persists the change, keyed by the post's eventId and its post.type; a
     * missing key raises JSONException, which is dropped, so nothing is written.
     */
    void trackPostEvent(JSONObject postObj) {
        try {
            if (this instanceof DashboardActivity) {
                AccountDb.updateDashboardItem(BaseDashboardActivity.this,
                        postObj.getString("eventId"), String.valueOf(
                                postObj.getJSONObject("post").getInt("type")), postObj.toString());
            }
        } catch (JSONException e) {

        }
    }

    /**
     * isStarted also covers an animator still in its start delay, which isRunning does not.
     */
    private boolean isShowAnimatorActive() {
        return showAnimator.isRunning() || showAnimator.isStarted();
    }

    private boolean isHideAnimatorActive() {
        return hideAnimator.isRunning() || hideAnimator.isStarted();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the adapter's popup is showing, touches reach the base handling as cancelled.
        if (isAdapterEmpty()) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter postFilter = new IntentFilter(
                "com.quarorix.android.PostThread");
        IntentFilter songReadyFilter = new IntentFilter(
                "com.quarorix.android.service.xiami.songready");
        IntentFilter xiamiServiceFilter = new IntentFilter(
                "com.quarorix.android.service.xiami.QuarorixXiamiService");
        IntentFilter commentListFilter = new IntentFilter(
                "com.quarorix.android.activity.CommentListActivity");
        // Any receiver added here must also be unregistered in onDestroy.
        registerReceiver(postReceiver, postFilter);
        registerReceiver(xiamiServiceReceiver, xiamiServiceFilter);
        registerReceiver(songReadyReceiver, songReadyFilter);
        registerReceiver(commentListReceiver, commentListFilter);
        // The receiver fields are built with the object, so all five exist before registration.
        registerReceiver(blogFollowerReceiver, new IntentFilter(
                "com.quarorix.android.activity.BlogFollowerActivity"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this list must match the registrations in onCreate exactly.
        if (postReceiver != null) {
            unregisterReceiver(postReceiver);
        }
        if (xiamiServiceReceiver != null) {
            unregisterReceiver(xiamiServiceReceiver);
        }
        if (songReadyReceiver != null) {
            unregisterReceiver(songReadyReceiver);
        }
        if (commentListReceiver != null) {
            unregisterReceiver(commentListReceiver);
        }
        if (blogFollowerReceiver != null) {
            unregisterReceiver(blogFollowerReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's player is released each time the screen leaves the foreground.
        flushAdapter();
    }
}
