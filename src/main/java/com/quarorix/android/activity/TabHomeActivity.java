/*
 * Hosts the main screen: three tab views, each backed by a fragment created on first use, plus a
 * fourth publish button that opens PublishSelectWindow with open and dismiss animations. Fragments
 * sit in the fragments array by tab index (0 dashboard, 1 explore, 2 account). selectTab hides
 * them all, then creates or shows the target. The current tab is not stored: it is found by
 * scanning for the first visible fragment. onCreate wires the views, registers two broadcast
 * receivers, starts WebSocketService and may jump to the tab given by the appentryindex extra,
 * while most other lifecycle callbacks return early when needsLoginCheck is false.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.websocket.WebSocketService;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.dashboard.AccountFragment;
import com.quarorix.android.widget.dashboard.DashboardPagerFragment;
import com.quarorix.android.widget.dashboard.ExploreFragment;
import com.quarorix.android.widget.ui.AppSharePopup;
import com.quarorix.android.widget.ui.BrandTipPopup;
import com.quarorix.android.widget.ui.PublishSelectWindow;
import com.quarorix.android.widget.update.AppUpdater;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TabHomeActivity extends BaseActivity {

    /**
     * Set by handleSdkSendIntent; onDestroy clears it only while it still points at this activity,
     * so a newer instance's reference is not wiped.
     */
    public static TabHomeActivity instance = null;
    public static final String ACTIVITY_NAME = "com.quarorix.android.activity.TabHomeActivity";
    final int[] tabIconResIds;
    private final String tag = "TabHomeActivity";
    /**
     * True when the activity was started with a non-negative appentryindex extra; Back then uses
     * the default behaviour instead of sending the user to the home screen.
     */
    private boolean fromAppEntry;
    private FragmentManager fragmentManager;
    /**
     * Holds only the three navigation tabs; the publish button (tab_item3) is wired separately, so
     * loops over this array never touch it.
     */
    private View[] tabViews;
    private HtmlBlogPrefs prefs;
    /**
     * Slots stay null until selectTab first shows that tab; each index matches the same index in
     * fragmentClassNames.
     */
    Fragment[] fragments;
    private String[] fragmentClassNames;
    private BroadcastReceiver websocketReceiver;
    private BroadcastReceiver tabNewReceiver;
    private AppSharePopup sharePopup;

    public TabHomeActivity() {
        tabIconResIds = (new int[]{
                R.drawable.bb_btn_home_select, R.drawable.bb_btn_label_select, R.drawable.bb_btn_account_select,
                R.drawable.bb_btn_post_select
        });
        fromAppEntry = false;
        tabViews = new View[3];
        fragments = new Fragment[3];
        fragmentClassNames = (new String[]{
                com.quarorix.android.widget.dashboard.DashboardPagerFragment.class.getName(),
                com.quarorix.android.widget.dashboard.ExploreFragment.class.getName(),
                com.quarorix.android.widget.dashboard.AccountFragment.class.getName()});
        // The receivers are built in the constructor so they exist before onCreate registers them
        // and onDestroy unregisters them.
        websocketReceiver = new TabHomeWebsocketReceiver(this);
        tabNewReceiver = new TabHomeNewReceiver(this);
    }

    /**
     * Forwards an SDK send intent to PostActivity as a standard SEND; clone keeps all extras and
     * data. The activity's own intent action is then blanked so a later pass over getIntent() no
     * longer matches.
     */
    private void handleSdkSendIntent(Intent intent) {
        if ("android.intent.action.quarorix.sdk.send".equals(intent.getAction())) {
            Intent sendIntent = (Intent) intent.clone();
            sendIntent.setClass(this, PostActivity.class);
            sendIntent.setAction("android.intent.action.SEND");
            startActivity(sendIntent);
            getIntent().setAction("");
            instance = this;
        }
    }

    /**
     * Only queues a hide for each created fragment; the caller must still commit the transaction.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        int i = 0;
        do {
            if (i >= fragments.length) {
                return;
            }
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            i++;
        } while (true);
    }

    /**
     * Returns true when the intent is a followUpdateCount push, which switches to the dashboard
     * tab. Any other intent makes the account fragment start its loader, if it exists, and returns
     * false.
     */
    private boolean handleFollowUpdate(Intent intent) {
        if ("followUpdateCount".equals(intent.getStringExtra("type"))) {
            ActivityUtils.trackEventSimple("每日关注更新推送点击");
            selectTab(0);

            // Each fragment call sits in its own try, so a missing explore fragment (the getter
            // returns null, giving a NullPointerException) does not stop the dashboard refresh.
            try {
                getExploreFragment().bindTabClicks();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getDashboardFragment().refreshDashboard();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Resets the type and from extras once the push has been handled.
            intent.putExtra("type", "");
            intent.putExtra("from", "");
            // onStart passes getIntent() here on every start, so the cleared type keeps the same
            // push from switching tabs again each time the activity returns.
            return true;
        }
        if (getAccountFragment() != null) {
            getAccountFragment().startLoader();
        }
        return false;
    }

    /**
     * Runs before each tab switch and on pause. The dashboard scrolls to the top, the account tab
     * pauses its loading, and tab 1 needs nothing.
     */
    private void pauseCurrentTab() {
        try {
            switch (getCurrentIndex()) {
                case 0: {
                    if (getDashboardFragment() != null) {
                        getDashboardFragment().scrollToTop();
                    }
                    return;
                }
                case 2: {
                    if (getAccountFragment() != null) {
                        getAccountFragment().pauseLoading();
                    }
                    return;
                }
                default:{
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The badge count is capped for display: 1500 shows "999". A count of zero or less hides the
     * badge.
     */
    public final void updateNewMsgTip() {
        TextView view = (TextView) findViewById(R.id.dashboard_new_tip);
        int newMessageCount = VisitorInfo.getNewMsgCount();
        if (newMessageCount > 999) {
            newMessageCount = 999;
        }
        if (newMessageCount > 0) {
            view.setText(String.valueOf(newMessageCount));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        try {
            if (getAccountFragment() != null) {
                getAccountFragment().refreshNotice();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }

    public final void onPublishTipDismissed() {
        onPublishWindowDismiss();
    }

    /**
     * The open animations use fill-after and leave the icon in their end state; clearAnimation
     * drops that state so the icon is drawn normally again.
     */
    public final void onPublishWindowDismiss() {
        ImageView view = (ImageView) findViewById(R.id.tab_item3).findViewById(R.id.tab_icon3);
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }


    private void recordOpenTime() {
        HtmlBlogPrefs prefs = new HtmlBlogPrefs(this);
        // Stored as epoch milliseconds in string form.
        prefs.putString("last_open_time_key", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Today's date is formatted as yyyyMMdd in the default time zone. The upload task is queued
     * whenever the stored deviceinfo_prefix differs from it, and it receives prefs and that date
     * string.
     */
    private void uploadDeviceInfoIfNeeded() {
        Calendar today = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyyMMdd").format(today.getTime());
        HtmlBlogPrefs prefs = new HtmlBlogPrefs(this);
        String currentPrefix = prefs.getStringOrDefault("deviceinfo_prefix", "");
        if (!date.equals(currentPrefix)) {
            ExecutorUtils.execute(new UploadDeviceInfoTask(this, prefs, date));
        }
    }

    /**
     * 处理当前选项卡的重复点击
     *
     * @param index 选项卡位置
     * @return 是否进行了重选操作
     */
    boolean handleReselect(int index) {
        // Only a tap on the tab already visible counts, and only if that fragment implements
        // PostRefresher; the return value tells the caller the tap was consumed.
        if (index == getCurrentIndex() && fragments[index] != null
                && fragments[index] instanceof PostRefresher) {
            ((PostRefresher) fragments[index]).initPrevPage();
            return true;
        }
        return false;
    }

    /**
     * pauseCurrentTab runs first, while the old fragment is still visible, because getCurrentIndex
     * finds the current tab by visibility. commitAllowingStateLoss lets this run after state is
     * saved, as from onNewIntent, without throwing, though the change can be lost if the activity
     * is recreated.
     */
    void selectTab(int index) {
        pauseCurrentTab();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        updateTabBackgrounds(index);
        if (fragments[index] == null) {
            try {
                // If instantiation fails the slot stays null and nothing is added, so the tab
                // shows empty and the next selection tries again.
                fragments[index] = Fragment.instantiate(this, fragmentClassNames[index], null);
                fragmentTransaction.add(R.id.frame_layout, fragments[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragmentTransaction.show(fragments[index]);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    private void switchTab(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        updateTabBackgrounds(index);
        if (fragments[index] == null) {
            try {
                fragments[index] = Fragment.instantiate(this, fragmentClassNames[index], null);
                fragmentTransaction.add(R.id.frame_layout, fragments[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragmentTransaction.show(fragments[index]);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    private void updateCurrentTabBackground() {
        updateTabBackgrounds(getCurrentIndex());
    }

    /**
     * The selected tab gets a transparent background and the others get the selector drawable.
     * tabViews must already be filled from the layout, or this throws on a null view.
     */
    private void updateTabBackgrounds(int selectedIndex) {
        int i = 0;
        do {
            if (i >= tabViews.length) {
                return;
            }
            if (selectedIndex == i) {
                tabViews[i].setBackgroundResource(R.color.trans);
            } else {
                tabViews[i].setBackgroundResource(R.drawable.tab_home_item_selector);
            }
            i++;
        } while (true);
    }

    private void initTabs() {
        fragmentManager = getSupportFragmentManager();
        tabViews[0] = findViewById(R.id.tab_item0);
        tabViews[1] = findViewById(R.id.tab_item1);
        tabViews[2] = findViewById(R.id.tab_item2);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(new TabClickListener(this));
        }

        final View tabItem = findViewById(R.id.tab_item3);
        final ImageView iconView = (ImageView) tabItem.findViewById(R.id.tab_icon3);
        final PublishSelectWindow popup = new PublishSelectWindow(this);
        popup.setOnDismissListener(new PopupDismissListener(this, iconView));
        Animation up = AnimationUtils.loadAnimation(iconView.getContext(), R.anim.publish_btn_open_fadeout);
        final AnimationSet openAnimation = new AnimationSet(false);
        openAnimation.addAnimation(up);
        Animation down = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_down_scale);
        openAnimation.addAnimation(down);
        openAnimation.setFillAfter(true);
        Animation dismissUp = AnimationUtils.loadAnimation(iconView.getContext(), R.anim.publish_btn_open_fadein);
        final AnimationSet dismissAnimation = new AnimationSet(false);
        dismissAnimation.setFillAfter(true);
        dismissAnimation.addAnimation(dismissUp);
        Animation dismissDown = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_cancle_scale);
        dismissAnimation.addAnimation(dismissDown);
        final Animation finalUp = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_up_scale);
        finalUp.setAnimationListener(new PopupAnimationListener(this, popup, iconView));

        tabItem.setOnClickListener(new PublishClickListener(this, tabItem, iconView));

        tabItem.setOnLongClickListener(new TabLongClickListener(this, popup, tabItem, iconView, finalUp));

        tabItem.setOnTouchListener(new TabTouchListener(this, iconView, openAnimation, popup, dismissAnimation));

        selectTab(0);
    }

    private void initTabViews() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(new TabClickListener(this));
        }
        final View publishButton = findViewById(R.id.tab_item3);
        final ImageView publishButtonIcon = (ImageView) publishButton.findViewById(R.id.tab_icon3);
        final PublishSelectWindow publishOptionPopup = new PublishSelectWindow(this);
        publishOptionPopup.setOnDismissListener(new PopupDismissListener(this, publishButtonIcon));
        Animation fadeOut = AnimationUtils.loadAnimation(publishButtonIcon.getContext(), R.anim.publish_btn_open_fadeout);
        final AnimationSet openAnimation = new AnimationSet(false);
        openAnimation.addAnimation(fadeOut);
        Animation scaleDown = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_down_scale);
        openAnimation.addAnimation(scaleDown);
        openAnimation.setFillAfter(true);
        Animation fadeIn = AnimationUtils.loadAnimation(publishButtonIcon.getContext(), R.anim.publish_btn_open_fadein);
        final AnimationSet dismissAnimation = new AnimationSet(false);
        dismissAnimation.setFillAfter(true);
        dismissAnimation.addAnimation(fadeIn);
        Animation scaleUp = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_cancle_scale);
        dismissAnimation.addAnimation(scaleUp);
        final Animation iconRotation = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_up_scale);
        iconRotation.setAnimationListener(new PopupAnimationListener(this, publishOptionPopup, publishButtonIcon));

        publishButton.setOnClickListener(new PublishClickListener(this, publishButton, publishButtonIcon));

        publishButton.setOnLongClickListener(new TabLongClickListener(this, publishOptionPopup, publishButton, publishButtonIcon, iconRotation));

        publishButton.setOnTouchListener(new TabTouchListener(this, publishButtonIcon, openAnimation, publishOptionPopup, dismissAnimation));

        selectTab(0);
    }

    private void initPublishButton() {
        final View publishButton = findViewById(R.id.tab_item3);
        final ImageView publishButtonIcon = (ImageView) publishButton.findViewById(R.id.tab_icon3);
        final PublishSelectWindow publishOptionPopup = new PublishSelectWindow(this);
        publishOptionPopup.setOnDismissListener(new PopupDismissListener(this, publishButtonIcon));
        Animation fadeOut = AnimationUtils.loadAnimation(publishButtonIcon.getContext(), R.anim.publish_btn_open_fadeout);
        final AnimationSet openAnimation = new AnimationSet(false);
        openAnimation.addAnimation(fadeOut);
        Animation scaleDown = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_down_scale);
        openAnimation.addAnimation(scaleDown);
        openAnimation.setFillAfter(true);
        Animation fadeIn = AnimationUtils.loadAnimation(publishButtonIcon.getContext(), R.anim.publish_btn_open_fadein);
        final AnimationSet dismissAnimation = new AnimationSet(false);
        dismissAnimation.setFillAfter(true);
        dismissAnimation.addAnimation(fadeIn);
        Animation scaleUp = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_cancle_scale);
        dismissAnimation.addAnimation(scaleUp);
        final Animation iconRotation = AnimationUtils.loadAnimation(publishButton.getContext(), R.anim.publish_btn_open_up_scale);
        iconRotation.setAnimationListener(new PopupAnimationListener(this, publishOptionPopup, publishButtonIcon));

        publishButton.setOnClickListener(new PublishClickListener(this, publishButton, publishButtonIcon));

        publishButton.setOnLongClickListener(new TabLongClickListener(this, publishOptionPopup, publishButton, publishButtonIcon, iconRotation));

        publishButton.setOnTouchListener(new TabTouchListener(this, publishButtonIcon, openAnimation, publishOptionPopup, dismissAnimation));
    }

    private static void noop() {}

    /**
     * The visible fragment decides whether Back is consumed. Tab 1, a missing fragment (exception
     * caught) or a false answer leaves handled false.
     */
    private boolean handleCurrentTabBack() {
        boolean handled = false;
        int index = getCurrentIndex();
        switch (index) {
            case 0: {
                try {
                    handled = getDashboardFragment().setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    handled = getAccountFragment().canGoBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return handled;
    }

    /**
     * Returns the index of the first visible fragment. It returns 0 when none is visible, for
     * example before the first transaction has run, since commits are applied asynchronously.
     */
    final int getCurrentIndex() {
        int i = 0;
        do {
            if (i >= fragments.length) {
                return 0;
            }
            if (fragments[i] != null && fragments[i].isVisible()) {
                return i;
            }
            i++;
        } while (true);
    }

    /**
     * Returns null when the slot is empty or holds another type; the other two getters follow the
     * same rule.
     */
    final DashboardPagerFragment getDashboardFragment() {
        Fragment fragment = fragments[0];
        if (fragment == null) {
            return null;
        } else if (fragment instanceof DashboardPagerFragment) {
            return (DashboardPagerFragment) fragment;
        } else {
            return null;
        }
    }

    final ExploreFragment getExploreFragment() {
        Fragment fragment = fragments[1];
        if (fragment == null) {
            return null;
        } else if (fragment instanceof ExploreFragment) {
            return (ExploreFragment) fragment;
        } else {
            return null;
        }
    }

    final AccountFragment getAccountFragment() {
        Fragment fragment = fragments[2];
        if (fragment == null) {
            return null;
        } else if (fragment instanceof AccountFragment) {
            return (AccountFragment) fragment;
        } else {
            return null;
        }
    }

    public final void onThirdPartShareResult(String msg, boolean isSuccess) {
        try {
            if (sharePopup != null && !sharePopup.isShowing()) {
                sharePopup.showResult(isSuccess, msg);
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean interceptBack() {
        // Back handling is delegated to the current tab's fragment through handleCurrentTabBack.
        return handleCurrentTabBack();
    }

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    /**
     * Results reach the account fragment only when tab 2 is current, or when tab 1 is current and
     * the dashboard fragment reports page 1; every other index returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (getCurrentIndex()) {
            case 1: {
                if (getDashboardFragment() == null) {
                    return;
                }
                if (getDashboardFragment().getCurrentPage() != 1) {
                    return;
                }
                break;
            }
            default:
                return;
            case 2: {
                break;
            }
        }
        if (getAccountFragment() != null) {
            getAccountFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the activity did not come from an app entry, Back closes the explore search popup if it
     * is open. Otherwise it sends the user to the home screen instead of finishing, so this
     * activity stays alive.
     */
    public void onBackPressed() {
        if (fromAppEntry) {
            super.onBackPressed();
            return;
        }
        if (getCurrentIndex() == 1) {
            if (getExploreFragment().isSearchPopupShowing()) {
                getExploreFragment().bindTabClicks();
                return;
            }
        }
        ActivityUtils.goToHomeScreen(this);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns before setContentView; the other callbacks check the same flag so they never
        // touch views, fragments or receivers that were not set up.
        if (!needsLoginCheck) {
            return;
        }
        Intent intent = getIntent();
        // The SDK send is forwarded before any layout is set, so PostActivity starts at once.
        handleSdkSendIntent(getIntent());
        if (intent.getBooleanExtra("autoLogin", false)) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.anim_snapsoot_in);
        } else if (intent.getBooleanExtra("isFromLogin", false)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        setContentView(R.layout.tab_home_new);
        // -10 marks a missing extra; any value of 0 or more flags an entry launch. That value is
        // later passed to selectTab, so it must be 0 to 2, the bounds of the fragments array.
        if (intent != null && intent.getIntExtra("appentryindex", -10) >= 0) {
            fromAppEntry = true;
        }

        fragmentManager = getSupportFragmentManager();

        tabViews[0] = findViewById(R.id.tab_item0);
        tabViews[1] = findViewById(R.id.tab_item1);
        tabViews[2] = findViewById(R.id.tab_item2);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(new TabClickListener(this));
        }

        final View tabItem = findViewById(R.id.tab_item3);
        final ImageView iconView = (ImageView) tabItem.findViewById(R.id.tab_icon3);
        final PublishSelectWindow popup = new PublishSelectWindow(this);
        // The dismiss listener restores the publish icon when the popup closes.
        popup.setOnDismissListener(new PopupDismissListener(this, iconView));
        Animation up = AnimationUtils.loadAnimation(iconView.getContext(), R.anim.publish_btn_open_fadeout);
        // Both sets use fill-after so the icon holds its end pose between the touch and the popup
        // closing; they are handed to the touch listener with the popup.
        final AnimationSet openAnimation = new AnimationSet(false);
        openAnimation.addAnimation(up);
        Animation down = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_down_scale);
        openAnimation.addAnimation(down);
        openAnimation.setFillAfter(true);
        Animation dismissUp = AnimationUtils.loadAnimation(iconView.getContext(), R.anim.publish_btn_open_fadein);
        final AnimationSet dismissAnimation = new AnimationSet(false);
        dismissAnimation.setFillAfter(true);
        dismissAnimation.addAnimation(dismissUp);
        Animation dismissDown = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_cancle_scale);
        dismissAnimation.addAnimation(dismissDown);
        final Animation finalUp = AnimationUtils.loadAnimation(tabItem.getContext(), R.anim.publish_btn_open_up_scale);
        // This animation's listener receives the popup and icon, and the animation itself is given
        // to the long-click listener.
        finalUp.setAnimationListener(new PopupAnimationListener(this, popup, iconView));

        tabItem.setOnClickListener(new PublishClickListener(this, tabItem, iconView));

        tabItem.setOnLongClickListener(new TabLongClickListener(this, popup, tabItem, iconView, finalUp));

        tabItem.setOnTouchListener(new TabTouchListener(this, iconView, openAnimation, popup, dismissAnimation));

        // The dashboard is the default tab; it is selected only after all listeners are wired.
        selectTab(0);

        IntentFilter intentFilter = new IntentFilter("com.quarorix.android.service.websocket.MessageListener");
        // Both receivers are registered behind the same needsLoginCheck as the unregister calls in
        // onDestroy, so only registered receivers are unregistered.
        registerReceiver(websocketReceiver, intentFilter);
        startService(new Intent(this, WebSocketService.class));
        IntentFilter postFilter = new IntentFilter("com.quarorix.android.activity.PostActivity");
        registerReceiver(tabNewReceiver, postFilter);
        // Update download failures are ignored, so they never block the home screen.
        if (ActivityUtils.isNetworkAvailable()) {
            try {
                AppUpdater appUpdater = new AppUpdater(this);
                appUpdater.downloadApk();
            } catch (Exception exception) {
            }
        }
        if (intent != null && intent.getIntExtra("appentryindex", -10) >= 0) {
            selectTab(intent.getIntExtra("appentryindex", 0));
        }
        // Created last; onRestart and onDestroy null-check it before dismissing.
        sharePopup = new AppSharePopup(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the needsLoginCheck return, so it is reset even when onCreate returned
        // early.
        if (instance == this) {
            instance = null;
        }
        if (!needsLoginCheck) {
            return;
        }
        if (websocketReceiver != null) {
            unregisterReceiver(websocketReceiver);
        }
        if (tabNewReceiver != null) {
            unregisterReceiver(tabNewReceiver);
        }
        try {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                try {
                    // If the account fragment has not been created yet, the exception is caught
                    // and the Menu key is still consumed.
                    getAccountFragment().showMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!needsLoginCheck) {
            return;
        }
        handleSdkSendIntent(intent);
        handleFollowUpdate(intent);
        // The flags are compared for equality, so only an intent with exactly
        // FLAG_ACTIVITY_CLEAR_TOP and no other flag resets to the dashboard tab.
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            selectTab(0);
        }
    }

    protected void onPause() {
        super.onPause();
        if (!needsLoginCheck) {
            return;
        }
        pauseCurrentTab();
    }

    protected void onRestart() {
        super.onRestart();
        if (!needsLoginCheck) {
            return;
        }
        // Account data is reloaded only when the account tab is visible on return.
        if (getCurrentIndex() == 2) {
            try {
                getAccountFragment().reloadAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        if (!needsLoginCheck) {
            return;
        }
        try {
            if (getExploreFragment() != null) {
                getExploreFragment().focusSearchIfNotEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void onStart() {
        super.onStart();
        if (!needsLoginCheck) {
            return;
        }
        // Sends the same action the websocketReceiver filters on, so this activity's own receiver
        // gets it on each start.
        sendBroadcast(new Intent("com.quarorix.android.service.websocket.MessageListener"));
        // Runs on every start with the launch intent; a handled push has its type cleared, so it
        // acts only once.
        handleFollowUpdate(getIntent());

        QuarorixApplication.setLocationEnabled(true);

        uploadDeviceInfoIfNeeded();

        recordOpenTime();

        try {
            // Any exception while restoring tab backgrounds is ignored.
            updateCurrentTabBackground();
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);
        if (prefs == null) {
            prefs = new HtmlBlogPrefs(this);
        }
        // Runs on every focus change, gain or loss. The brand tip is shown only while its key is
        // empty, at the bottom centre of frame_layout, and storing "1" keeps it from showing
        // again.
        if (TextUtils.isEmpty(prefs.getStringOrDefault("tag_brand_tip_key", ""))) {
            BrandTipPopup brandTipPopup = new BrandTipPopup(this);
            brandTipPopup.showAtLocation((View) findViewById(R.id.frame_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            prefs.putString("tag_brand_tip_key", "1");
        }
    }
}
