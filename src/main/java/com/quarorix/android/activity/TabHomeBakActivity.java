/*
 * Hosts the app's bottom navigation. A TabHost shows four indicator tabs whose nominal content is
 * TabHomeGateActivity. The visible pages are the decor views of three activities started inside a
 * LocalActivityManager and shown in a swipeable QuarorixViewPager. Tab clicks, tab changes and
 * page swipes go through listener classes that hold this activity and call back into switchTab,
 * updateTabBackgrounds and initPrevPage. The fourth tab drives a publish popup through touch
 * animations. Lifecycle callbacks forward results, menu keys and touches to the current tab's
 * embedded activity and keep the badges fresh.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.widget.ListPagerAdapter;
import com.quarorix.android.widget.update.AppUpdater;
import com.quarorix.android.widget.ui.AppSharePopup;
import com.quarorix.android.widget.ui.QuarorixViewPager;
import com.quarorix.android.widget.ui.PublishSelectWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部带有导航
 *
 */
public class TabHomeBakActivity extends BaseActivity {

    /**
     * Both receivers are built in the constructor but only registered in onCreate, one for the
     * websocket message action and one for the post action; onDestroy unregisters them.
     */
    private BroadcastReceiver messageReceiver;
    private BroadcastReceiver postReceiver;
    /**
     * Set when the launching intent carries an appentryindex extra of zero or more. It then
     * forwards the intent's extras to the account page, selects that tab after setup, and lets
     * back take the normal path instead of going to the home screen.
     */
    private boolean fromAppEntry = false;
    private final String tabHomeName = "TabHomeActivity";
    /**
     * Result popup used by showLoading. It is created at the end of onCreate, so earlier calls are
     * ignored, and it is dismissed on restart and on destroy.
     */
    private AppSharePopup tipDialog;

    public static final String TAB_HOME_ACTIVITY_NAME = "com.quarorix.android.activity.TabHomeActivity";

    // layout
    TabHost tabHost;
    /**
     * Indicator icons indexed by tab position 0 to 3. createTabView reads the entry at its index,
     * so this order must match the order in which tabs are added.
     */
    final int[] tabIcons = {R.drawable.bb_btn_home_select, R.drawable.bb_btn_label_select,
            R.drawable.bb_btn_account_select, R.drawable.bb_btn_post_select};
    /**
     * Ids under which pages are started in localActivityManager and later looked up. Positions 0
     * to 2 match both the pager pages and the tab indices, which is why lookups use
     * tabActivityNames[currentTab].
     */
    final String[] tabActivityNames = {"DashboardActivity", "ExploreActivity",
            "AccountActivity", "PostHomeActivity"};
    TabWidget tabWidget;
    /**
     * Alpha for the backing image of non-selected tabs, on ImageView's 0 to 255 scale. 0xff makes
     * it fully opaque, while the selected tab's image is set to 0.
     */
    int inactiveTabAlpha = 0xff;
    // 滑动切换
    QuarorixViewPager tabViewPager = null;
    /**
     * Runs the embedded page activities. It is created with single-activity mode true and must
     * receive dispatchCreate before TabHost.setup uses it.
     */
    LocalActivityManager localActivityManager = null;
    /**
     * Decor views of the embedded activities in page order; the pager adapter is built from this
     * list.
     */
    List<View> tabViews;

    boolean tabChanging;


    /**
     * The receivers take this activity so that their callbacks can reach its state.
     */
    public TabHomeBakActivity() {
        messageReceiver = new TabHomeBakWebsocketReceiver(this);
        postReceiver = new TabHomeBakNewReceiver(this);
    }

    /**
     * Inflates one tab indicator. Index 0 has no padding and every other index gets one pixel of
     * left padding, which separates adjacent indicators. The backing image starts transparent, and
     * updateTabBackgrounds sets its alpha later. The index is kept on the view as an Integer tag.
     */
    private View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        if (index != 0) {
            view.setPadding(1, 0, 0, 0);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
        icon.setImageResource(tabIcons[index]);

        ImageView back = (ImageView) view.findViewById(R.id.tab_backimg);
        back.setAlpha(0);

        view.setTag(Integer.valueOf(index));
        // The publish tab gets a solid color backing drawable in place of the layout's image.
        if (index == 3) {
            back.setImageDrawable(new ColorDrawable(0xff353535));
        }
        return view;
    }

    /**
     * Starts the embedded activity under the given id and returns its window's decor view, which
     * becomes a pager page. localActivityManager must already exist and have been created.
     */
    private View startTabActivity(String activityName, Intent intent) {
        return localActivityManager.startActivity(activityName, intent)
                .getDecorView();
    }

    /**
     * Redirects an incoming share sent with the custom send action. The intent is cloned and sent
     * to PostActivity as a standard ACTION_SEND with the same extras and data. Clearing the stored
     * intent's action afterwards stops a later check of getIntent() from forwarding the share a
     * second time.
     */
    private void attachSnapshot(Intent intent) {
        if ("android.intent.action.quarorix.sdk.send".equals(intent.getAction())) {
            Intent i = (Intent) intent.clone();
            i.setClass(this, PostActivity.class);
            i.setAction(Intent.ACTION_SEND);
            startActivity(i);
            getIntent().setAction("");
        }
    }

    /**
     * Builds the tab bar and the pager in the order the framework needs. The activity manager is
     * created and given the saved state before tabHost.setup, and all four tabs must exist before
     * their child views are fetched by index. Tabs 0 to 2 share one click listener, while tab 3
     * gets a touch listener that drives the publish popup. onCreate runs this same sequence
     * inline.
     */
    private void setupTabHost(Bundle savedInstanceState) {
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        tabHost.setup(localActivityManager);
        tabHost.bringToFront();

        // Every tab's content is TabHomeGateActivity with its index passed as an extra; the
        // visible pages come from the pager built below.
        tabHost.addTab(tabHost
                .newTabSpec("0")
                .setIndicator(createTabView(0))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 0)));
        tabHost.addTab(tabHost
                .newTabSpec("1")
                .setIndicator(createTabView(1))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 1)));
        tabHost.addTab(tabHost
                .newTabSpec("2")
                .setIndicator(createTabView(2))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 2)));
        tabHost.addTab(tabHost
                .newTabSpec("3")
                .setIndicator(createTabView(3))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 3)));

        TabHomeTabClickListener tabClickListener = new TabHomeTabClickListener(this, (byte) 0);
        tabWidget.getChildTabViewAt(0).setOnClickListener(tabClickListener);
        tabWidget.getChildTabViewAt(1).setOnClickListener(tabClickListener);
        tabWidget.getChildTabViewAt(2).setOnClickListener(tabClickListener);

        // 点击弹出窗触发
        View controlView = tabWidget.getChildTabViewAt(3);
        ImageView postTabButton = (ImageView) controlView
                .findViewById(R.id.tab_icon);

        // The popup's dismiss listener is given the publish icon, so it can act on that icon when
        // the popup closes.
        PublishSelectWindow popupWindow = new PublishSelectWindow(this);
        popupWindow.setOnDismissListener(new PopupDismissListener2(this,
                postTabButton));

        Animation downAnimation = AnimationUtils.loadAnimation(
                postTabButton.getContext(), R.anim.publish_btn_open_fadeout);
        // AnimationSet(false) lets each child keep its own interpolator. The open set combines a
        // fade-out with a downward scale, and fill-after holds the icon in its final state once
        // the press animation ends.
        AnimationSet openAnimationSet = new AnimationSet(false);
        openAnimationSet.addAnimation(downAnimation);
        downAnimation = AnimationUtils.loadAnimation(controlView.getContext(),
                R.anim.publish_btn_open_down_scale);
        openAnimationSet.addAnimation(downAnimation);
        openAnimationSet.setFillAfter(true);

        Animation cancleAnimation = AnimationUtils.loadAnimation(
                postTabButton.getContext(), R.anim.publish_btn_open_fadein);
        // The cancel set pairs a fade-in with a cancel scale and is also held at its end state.
        AnimationSet cancleAnimationSet = new AnimationSet(false);
        cancleAnimationSet.setFillAfter(true);
        cancleAnimationSet.addAnimation(cancleAnimation);
        cancleAnimation = AnimationUtils.loadAnimation(controlView.getContext(),
                R.anim.publish_btn_open_cancle_scale);
        cancleAnimationSet.addAnimation(cancleAnimation);

        // The up animation's end listener receives the popup and the icon, which ties the release
        // of a press to the popup.
        Animation upAnimation = AnimationUtils.loadAnimation(
                controlView.getContext(), R.anim.publish_btn_open_up_scale);
        upAnimation.setAnimationListener(new PopupAnimationEndListener(this,
                popupWindow, postTabButton));

        // The touch listener receives all three animations, the popup and both views, so press,
        // cancel and release on tab 3 are handled in one place.
        controlView.setOnTouchListener(new TabPopupTouchListener(this,
                postTabButton, openAnimationSet, cancleAnimationSet,
                popupWindow, controlView, upAnimation));
        tabHost.setOnTabChangedListener(new TabHomeTabChangeListener(this, (byte) 0));

        tabViewPager = (QuarorixViewPager) findViewById(R.id.tabviewpager);
        tabViews = new ArrayList<View>();

        // Pages 0 and 1 both run DashboardActivity, but under separate ids, so two independent
        // instances exist. Page 2 runs AccountActivity, and tab 3 has no page.
        Intent it;
        it = new Intent(this, DashboardActivity.class);
        tabViews.add(startTabActivity(tabActivityNames[0], it));

        it = new Intent(this, DashboardActivity.class);
        tabViews.add(startTabActivity(tabActivityNames[1], it));

        it = new Intent(this, AccountActivity.class);
        // With fromAppEntry set, the account page receives every extra of the launching intent.
        if (fromAppEntry) {
            it.putExtras(getIntent());
        }
        tabViews.add(startTabActivity(tabActivityNames[2], it));

        // A limit of 3 with three pages keeps every page attached while swiping.
        tabViewPager.setOffscreenPageLimit(3);
        tabViewPager.setAdapter(new ListPagerAdapter(tabViews));
        tabViewPager.setOnPageChangeListener(new TabHomePageChangeListener(this, (byte) 0));
    }

    /**
     * Shows a success or failure message in tipDialog. A null dialog, or one already showing, is
     * left unchanged, and any exception is printed rather than thrown.
     */
    private void showLoading(String msg, boolean success) {
        try {
            if (tipDialog == null)
                return;
            if (!tipDialog.isShowing()) {
                tipDialog.showResult(success, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setPagingEnabled(boolean enable) {
        tabViewPager.setPagingEnabled(enable);
    }

    /**
     * Switches the selected tab. When leaving tab 0 or 2, it first flushes that embedded page's
     * adapter if the page is a BaseDashboardActivity. Selecting tab 1 while the nav-bar tip flag
     * is set clears the flag and reruns initPrevPage, so the badges are recomputed without it.
     */
    void switchTab(int tabId) {
        int currentTab = tabHost.getCurrentTab();
        if (currentTab == 0 || currentTab == 2) {

            Activity currentActivity = localActivityManager
                    .getActivity(tabActivityNames[currentTab]);

            if (currentActivity instanceof BaseDashboardActivity) {
                ((BaseDashboardActivity) currentActivity).flushAdapter();
            }
        }

        tabHost.setCurrentTab(tabId);
        if (tabId == 1 &&  VisitorInfo.isShowAppHomeTipeInNavBar()){
            VisitorInfo.closeAppHomeTipeInNavBar();
            initPrevPage();
        }
    }

    /**
     * Handles an intent marked as coming from the message listener. It selects tab 0, refreshes
     * the dashboard page's badges, and blanks the from extra so later calls with the same intent
     * skip this branch. It returns true only in that case; any other intent calls
     * AccountActivity.reset().
     */
    private boolean handleMessageIntent(Intent intent) {
        String activityFrom = intent.getStringExtra("from");
        boolean selected = false;
        // show dashboard when from message
        if ("MessageListener".equals(activityFrom)) {
            tabHost.setCurrentTab(0);
            // The cast depends on the page under the id DashboardActivity having been started with
            // DashboardActivity.class, as setup does.
            DashboardActivity dash = (DashboardActivity) localActivityManager
                    .getActivity("DashboardActivity");
            dash.initPrevPage();
            intent.putExtra("from", "");
            selected = true;
        } else {
            localActivityManager.getActivity("AccountActivity");
            AccountActivity.reset();
        }

        return selected;
    }

    /**
     * Stores the current epoch milliseconds as the last open time, the same write onStart makes.
     */
    private void clearPrevPage() {
        new HtmlBlogPrefs(this).putString("last_open_time_key",
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Formats today as a yyyyMMdd stamp and compares it with the stored deviceinfo_prefix. When
     * they differ, for example when nothing has been stored yet, DeviceInfoSaver runs in the
     * background through ExecutorUtils with the prefs and the new stamp.
     */
    private void clearAnimations() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String deviceKeyAdd = sdf.format(cal.getTime());

        HtmlBlogPrefs prefs = new HtmlBlogPrefs(this);
        String deviceKey = prefs.getStringOrDefault("deviceinfo_prefix", "");
        if (!deviceKeyAdd.equals(deviceKey)) {
            ExecutorUtils.execute(new DeviceInfoSaver(this, prefs,deviceKeyAdd));
        }

    }

    /**
     * Cancels any running or filled-after animation on the publish icon and makes it visible
     * again, undoing the state the open animation leaves.
     */
    private void resetPublishButton() {
        ImageView ima = (ImageView) tabWidget.getChildTabViewAt(3).findViewById(
                R.id.tab_icon);
        ima.clearAnimation();

        ima.setVisibility(View.VISIBLE);
    }

    /**
     * Recreates the page list and pager the same way the second half of setupTabHost does;
     * localActivityManager must already exist.
     */
    private void markResumePending() {
        tabViewPager = (QuarorixViewPager) findViewById(R.id.tabviewpager);
        tabViews = new ArrayList<View>();
        Intent it;
        it = new Intent(this, DashboardActivity.class);
        tabViews.add(startTabActivity(tabActivityNames[0], it));
        it = new Intent(this, DashboardActivity.class);
        tabViews.add(startTabActivity(tabActivityNames[1], it));
        it = new Intent(this, AccountActivity.class);
        if (fromAppEntry) {
            it.putExtras(getIntent());
        }
        tabViews.add(startTabActivity(tabActivityNames[2], it));
        tabViewPager.setOffscreenPageLimit(3);
        tabViewPager.setAdapter(new ListPagerAdapter(tabViews));
        tabViewPager.setOnPageChangeListener(new TabHomePageChangeListener(this, (byte) 0));
    }

    /**
     * Rebuilds the tab bar, the click and touch listeners, and the tab-change listener as the
     * first half of setupTabHost does, but reuses the existing localActivityManager instead of
     * creating one.
     */
    private void clearResumePending() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        tabHost.setup(localActivityManager);
        tabHost.bringToFront();

        tabHost.addTab(tabHost
                .newTabSpec("0")
                .setIndicator(createTabView(0))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 0)));
        tabHost.addTab(tabHost
                .newTabSpec("1")
                .setIndicator(createTabView(1))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 1)));
        tabHost.addTab(tabHost
                .newTabSpec("2")
                .setIndicator(createTabView(2))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 2)));
        tabHost.addTab(tabHost
                .newTabSpec("3")
                .setIndicator(createTabView(3))
                .setContent(
                        new Intent(this, TabHomeGateActivity.class).putExtra(
                                TabHomeGateActivity.TAB_INDEX_KEY, 3)));

        TabHomeTabClickListener tabClickListener = new TabHomeTabClickListener(this, (byte) 0);
        tabWidget.getChildTabViewAt(0).setOnClickListener(tabClickListener);
        tabWidget.getChildTabViewAt(1).setOnClickListener(tabClickListener);
        tabWidget.getChildTabViewAt(2).setOnClickListener(tabClickListener);

        // 点击弹出窗触发
        View controlView = tabWidget.getChildTabViewAt(3);
        ImageView postTabButton = (ImageView) controlView
                .findViewById(R.id.tab_icon);

        PublishSelectWindow popupWindow = new PublishSelectWindow(this);
        popupWindow.setOnDismissListener(new PopupDismissListener2(this,
                postTabButton));

        Animation downAnimation = AnimationUtils.loadAnimation(
                postTabButton.getContext(), R.anim.publish_btn_open_fadeout);
        AnimationSet openAnimationSet = new AnimationSet(false);
        openAnimationSet.addAnimation(downAnimation);
        downAnimation = AnimationUtils.loadAnimation(controlView.getContext(),
                R.anim.publish_btn_open_down_scale);
        openAnimationSet.addAnimation(downAnimation);
        openAnimationSet.setFillAfter(true);

        Animation cancleAnimation = AnimationUtils.loadAnimation(
                postTabButton.getContext(), R.anim.publish_btn_open_fadein);
        AnimationSet cancleAnimationSet = new AnimationSet(false);
        cancleAnimationSet.setFillAfter(true);
        cancleAnimationSet.addAnimation(cancleAnimation);
        cancleAnimation = AnimationUtils.loadAnimation(controlView.getContext(),
                R.anim.publish_btn_open_cancle_scale);
        cancleAnimationSet.addAnimation(cancleAnimation);

        Animation upAnimation = AnimationUtils.loadAnimation(
                controlView.getContext(), R.anim.publish_btn_open_up_scale);
        upAnimation.setAnimationListener(new PopupAnimationEndListener(this,
                popupWindow, postTabButton));

        controlView.setOnTouchListener(new TabPopupTouchListener(this,
                postTabButton, openAnimationSet, cancleAnimationSet,
                popupWindow, controlView, upAnimation));

        tabHost.setOnTabChangedListener(new TabHomeTabChangeListener(this, (byte) 0));
    }

    /**
     * Sets the selected tab's backing image to alpha 0 and every other tab's to inactiveTabAlpha.
     * With tab 1 selected out of four, tab 1 gets 0 and tabs 0, 2 and 3 get 255.
     */
    final void updateTabBackgrounds() {
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            ImageView bg = (ImageView) tabWidget.getChildTabViewAt(i)
                    .findViewById(R.id.tab_backimg);
            if (tabHost.getCurrentTab() == i) {
                bg.setAlpha(0);
            } else {
                bg.setAlpha(inactiveTabAlpha);
            }
        }
    }

    /**
     * Turns off the base class snapshot behaviour for this host.
     */
    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    /**
     * Refreshes the tab badges from VisitorInfo. Tab 2 shows the new message count capped at 999,
     * so 1500 shows as 999 and 0 hides the badge. Tab 1 shows the new friend count capped at 99,
     * so 150 shows 99. If any of the three tip conditions below holds, tab 1's count is hidden and
     * the tip image is shown instead.
     */
    public final void initPrevPage() {
        TextView newMsgTip = (TextView) tabWidget.getChildTabViewAt(2)
                .findViewById(R.id.dashboard_new_tip);

        int newTipNum = VisitorInfo.getNewMsgCount();
        if (newTipNum > 999)
            newTipNum = 999;
        if (newTipNum > 0) {
            newMsgTip.setText(newTipNum + "");
            newMsgTip.setVisibility(View.VISIBLE);
        } else {
            newMsgTip.setVisibility(View.GONE);
        }
        newMsgTip = (TextView) tabWidget.getChildTabViewAt(1).findViewById(
                R.id.dashboard_new_tip);
        ImageView tipImag = (ImageView) tabWidget.getChildTabViewAt(1)
                .findViewById(R.id.dashboard_new_tip1);
        tipImag.setVisibility(View.GONE);
        newTipNum = VisitorInfo.getNewFriendCount();

        if (newTipNum > 99)
            newTipNum = 99;
        if (newTipNum > 0) {
            newMsgTip.setText(newTipNum + "");
            newMsgTip.setVisibility(View.VISIBLE);
        } else {
            newMsgTip.setVisibility(View.GONE);
        }

        // any pending tip replaces the count with the tip image
        if (VisitorInfo.isShowAppHomeTipeInNavBar()
                || VisitorInfo.needShowActivityTip(VisitorInfo.getRecomWatermarkTagId())
                || VisitorInfo.needShowNewUappTipTabIcon()
                ) {
            newMsgTip.setVisibility(View.GONE);
            tipImag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the normal handling, forwards results to the embedded page of tab 0 or 2, cast to
     * BaseDashboardActivity. The null check skips forwarding when onCreate returned before
     * creating the manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (localActivityManager != null&&(tabHost.getCurrentTab() == 2||tabHost.getCurrentTab() == 0)) {
            ((BaseDashboardActivity)localActivityManager.getActivity(tabActivityNames[tabHost.getCurrentTab()])).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only an app-entry launch takes the normal back path. Otherwise the app is sent to the home
     * screen through ActivityUtils, and this method does not finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (!fromAppEntry)
            ActivityUtils.goToHomeScreen(this);
        else
            super.onBackPressed();
    }

    /**
     * Sets everything up only when the base class's needsLoginCheck is true. Otherwise it returns
     * right after super, leaving tabHost and the manager null, which is why the later callbacks
     * return early on the same flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!needsLoginCheck)
            return;
        Intent intent = getIntent();
        // Share redirection runs before the layout is built, so a forwarded share starts
        // PostActivity while this screen is still being set up.
        attachSnapshot(getIntent());

        // autoLogin takes precedence over isFromLogin when both extras are set.
        if (intent.getBooleanExtra("autoLogin", false)) {
            overridePendingTransition(R.anim.slide_from_right,
                    R.anim.anim_snapsoot_in);
        } else if (intent.getBooleanExtra("isFromLogin", false)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // On API 10 and below, the translucent no-title theme is applied before setContentView, so
        // it affects the inflated layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        }
        setContentView(R.layout.tab_home);
        {
            // A missing appentryindex reads as -10, so only an explicit value of zero or more
            // marks an app-entry launch.
            if (intent != null && intent.getIntExtra("appentryindex", -10) >= 0)
                fromAppEntry = true;
            localActivityManager = new LocalActivityManager(this, true);
            localActivityManager.dispatchCreate(savedInstanceState);
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            tabWidget = (TabWidget) findViewById(android.R.id.tabs);
            tabHost.setup(localActivityManager);
            tabHost.bringToFront();
            tabHost.addTab(tabHost
                    .newTabSpec("0")
                    .setIndicator(createTabView(0))
                    .setContent(
                            new Intent(this, TabHomeGateActivity.class)

                                    .putExtra(TabHomeGateActivity.TAB_INDEX_KEY,
                                            0)));
            tabHost.addTab(tabHost
                    .newTabSpec("1")
                    .setIndicator(createTabView(1))
                    .setContent(
                            new Intent(this, TabHomeGateActivity.class).putExtra(
                                    TabHomeGateActivity.TAB_INDEX_KEY, 1)));
            tabHost.addTab(tabHost
                    .newTabSpec("2")
                    .setIndicator(createTabView(2))
                    .setContent(
                            new Intent(this, TabHomeGateActivity.class).putExtra(
                                    TabHomeGateActivity.TAB_INDEX_KEY, 2)));
            tabHost.addTab(tabHost
                    .newTabSpec("3")
                    .setIndicator(createTabView(3))
                    .setContent(
                            new Intent(this, TabHomeGateActivity.class).putExtra(
                                    TabHomeGateActivity.TAB_INDEX_KEY, 3)));
            TabHomeTabClickListener tabClickListener = new TabHomeTabClickListener(this, (byte) 0);
            tabWidget.getChildTabViewAt(0).setOnClickListener(tabClickListener);
            tabWidget.getChildTabViewAt(1).setOnClickListener(tabClickListener);
            tabWidget.getChildTabViewAt(2).setOnClickListener(tabClickListener);
            // 点击弹出窗触发
            View controlView = tabWidget.getChildTabViewAt(3);
            ImageView postTabButton = (ImageView) controlView
                    .findViewById(R.id.tab_icon);
            PublishSelectWindow popupWindow = new PublishSelectWindow(this);
            popupWindow.setOnDismissListener(new PopupDismissListener2(this,
                    postTabButton));
            Animation downAnimation = AnimationUtils.loadAnimation(
                    postTabButton.getContext(), R.anim.publish_btn_open_fadeout);
            AnimationSet openAnimationSet = new AnimationSet(false);
            openAnimationSet.addAnimation(downAnimation);
            downAnimation = AnimationUtils.loadAnimation(
                    controlView.getContext(),
                    R.anim.publish_btn_open_down_scale);
            openAnimationSet.addAnimation(downAnimation);
            openAnimationSet.setFillAfter(true);
            Animation cancleAnimation = AnimationUtils.loadAnimation(
                    postTabButton.getContext(), R.anim.publish_btn_open_fadein);
            AnimationSet cancleAnimationSet = new AnimationSet(false);
            cancleAnimationSet.setFillAfter(true);
            cancleAnimationSet.addAnimation(cancleAnimation);
            cancleAnimation = AnimationUtils.loadAnimation(
                    controlView.getContext(),
                    R.anim.publish_btn_open_cancle_scale);
            cancleAnimationSet.addAnimation(cancleAnimation);
            Animation upAnimation = AnimationUtils.loadAnimation(
                    controlView.getContext(),
                    R.anim.publish_btn_open_up_scale);
            upAnimation.setAnimationListener(new PopupAnimationEndListener(
                    this, popupWindow, postTabButton));
            controlView.setOnTouchListener(new TabPopupTouchListener(this,
                    postTabButton, openAnimationSet, cancleAnimationSet,
                    popupWindow, controlView, upAnimation));
            tabHost.setOnTabChangedListener(new TabHomeTabChangeListener(this, (byte) 0));
            tabViewPager = (QuarorixViewPager) findViewById(R.id.tabviewpager);
            tabViews = new ArrayList<View>();
            Intent it;
            it = new Intent(this, DashboardActivity.class);
            tabViews.add(startTabActivity(tabActivityNames[0], it));
            it = new Intent(this, DashboardActivity.class);
            tabViews.add(startTabActivity(tabActivityNames[1], it));
            it = new Intent(this, AccountActivity.class);
            if (fromAppEntry) {
                it.putExtras(getIntent());
            }
            tabViews.add(startTabActivity(tabActivityNames[2], it));
            tabViewPager.setOffscreenPageLimit(3);
            tabViewPager.setAdapter(new ListPagerAdapter(tabViews));
            tabViewPager
                    .setOnPageChangeListener(new TabHomePageChangeListener(this, (byte) 0));
            // Listens for the websocket message action, which onStart itself broadcasts, and for
            // the post action.
            IntentFilter filter = new IntentFilter(
                    "com.quarorix.android.service.websocket.MessageListener");
            registerReceiver(messageReceiver, filter);
            filter = new IntentFilter("com.quarorix.android.activity.PostActivity");
            registerReceiver(postReceiver, filter);
            
            // The update download is attempted only when a network is available, and any exception
            // it throws is swallowed so startup continues.
            if (ActivityUtils.isNetworkAvailable()) {
            	try {
					new AppUpdater(this).downloadApk();
				} catch (Exception e) {
					
				}
            	
            }
            // After setup, the requested entry tab is selected; for example, appentryindex 2 opens
            // the account tab. The default of 0 is never reached here, because the guard has
            // already found the extra.
            if (intent != null && intent.getIntExtra("appentryindex", -10) >= 0) {
                tabHost.setCurrentTab(intent.getIntExtra("appentryindex", 0));
            }
            // tipDialog is created last, so showLoading does nothing until onCreate completes.
            tipDialog = new AppSharePopup(this);
        }
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so each
     * step is wrapped and its errors ignored. The dialog is dismissed only if it is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!needsLoginCheck)
            return;
        try {
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (postReceiver != null) {
                unregisterReceiver(postReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (tipDialog != null && tipDialog.isShowing())
                tipDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu key is always consumed and returns true. On tab 2 it also calls clearPrevPage on
     * the embedded page, cast to BlogHomeActivity. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (localActivityManager != null&&tabHost!=null) {
                    switch (tabHost.getCurrentTab()) {
                        case 2:
                            BlogHomeActivity d = (BlogHomeActivity) localActivityManager
                                    .getActivity(tabActivityNames[2]);
                            d.clearPrevPage();
                            break;
                    }
                }
                handled = true;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Processes a delivered intent with share redirection followed by the message check. The jump
     * to tab 0 compares flags by equality, so it happens only when the flags are exactly
     * FLAG_ACTIVITY_CLEAR_TOP with no other bits set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!needsLoginCheck)
            return;
        attachSnapshot(intent);
        handleMessageIntent(intent);
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            tabHost.setCurrentTab(0);
        }
    }

    /**
     * Before pausing, flushes the adapter of the visible embedded page on tab 0 or 2, the same
     * step switchTab takes before leaving those tabs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!needsLoginCheck)
            return;
        int currentTab = tabHost.getCurrentTab();
        if (currentTab == 0||currentTab == 2) {
            Activity currentActivity = localActivityManager
                    .getActivity(tabActivityNames[currentTab]);
            if (currentActivity instanceof BaseDashboardActivity) {
                ((BaseDashboardActivity) currentActivity).flushAdapter();
            }
        }

    }

    /**
     * On returning from the stopped state, reloads account data when tab 2 is visible and closes
     * any open result popup.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!needsLoginCheck)
            return;
        if (tabHost.getCurrentTab() == 2) {
            ((AccountActivity) localActivityManager.getActivity(tabActivityNames[2]))
            .loadAccountData();
        }

        try {
            if (tipDialog != null && tipDialog.isShowing())
                tipDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the tab background alphas after the tab host restores its selection. Exceptions
     * are ignored, including the one raised when onCreate skipped setup and tabWidget is null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            updateTabBackgrounds();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!needsLoginCheck)
            return;
        tabHost.getCurrentTab();

    }

    /**
     * Each start pings the websocket listener, refreshes the badges, rechecks the launching intent
     * and enables location in QuarorixApplication.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!needsLoginCheck)
            return;
        sendBroadcast(new Intent("com.quarorix.android.service.websocket.MessageListener"));
        initPrevPage();
        handleMessageIntent(getIntent());
        QuarorixApplication.getInstance().setLocationEnabled(true);

        // Runs the same daily device-info check as clearAnimations: if the stored yyyyMMdd stamp
        // differs from today's, DeviceInfoSaver starts in the background.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String deviceKeyAdd = sdf.format(cal.getTime());

        HtmlBlogPrefs prefs = new HtmlBlogPrefs(this);
        String deviceKey = prefs.getStringOrDefault("deviceinfo_prefix", "");
        if (!deviceKeyAdd.equals(deviceKey)) {
            ExecutorUtils.execute(new DeviceInfoSaver(this, prefs,deviceKeyAdd));
        }

        // Records the epoch milliseconds of this start as the last open time.
        new HtmlBlogPrefs(this).putString("last_open_time_key",
                String.valueOf(System.currentTimeMillis()));
        try {
            updateTabBackgrounds();
        } catch (Exception e) {
        }
    }

    /**
     * When the embedded page of tab 0 or 2 reports an empty adapter, the event's action is
     * rewritten to 3, MotionEvent.ACTION_CANCEL, before the default handling. Any failure, such as
     * a page that is not a BaseDashboardActivity, leaves the event unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canDelegate = false;
        try {
            if (tabHost.getCurrentTab() == 2||tabHost.getCurrentTab() == 0) {
                canDelegate = ((BaseDashboardActivity) localActivityManager
                        .getActivity(tabActivityNames[tabHost.getCurrentTab()])).isAdapterEmpty();
            }
        } catch (Exception e) {
        }
        if (canDelegate) {
            event.setAction(3);
        }
        return super.onTouchEvent(event);
    }

}
