/*
 * Static helpers called from activities and services, with three pieces of process-wide state: the
 * retry delay, whether a stored token was restored, and whether the mobile-network notice is still
 * due. Network requests check connectivity first through isNetworkAvailable, which also records
 * the network type in ApiClient. Toasts are not shown directly but broadcast to
 * PostBroadcastReceiver with msg, ok and duration extras. Many public methods are thin aliases
 * forwarding to one worker: fillNavBar for every bar, trackEvent for tracking, refreshVisitorInfo
 * for the session. Sharing builds a map of url, title, description and img and sends it by site
 * number.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.mobidroid.DATracker;
import com.netease.pushservice.core.ServiceManager;
import com.quarorix.android.R;
import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.PhotoViewNewActivity;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.QuarorixBrowerActivity;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.db.PrefKeys;
import com.quarorix.android.entity.BlogEncryption;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.entity.Location;
import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.entity.SiteConnectInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.PostBroadcastReceiver;
import com.quarorix.android.service.music.QuarorixMusicService;
import com.quarorix.android.service.share.weibo.WeiboSender;
import com.quarorix.android.service.websocket.MessageListener;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.ui.ActionDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers every screen shares: blog API requests, tracking, toasts, title bars, sign-in state,
 * opening links and screens, sharing, and the values kept in HtmlBlogPrefs.
 */
public final class ActivityUtils {
    /** Wait before a failed request is tried again; ToastManager keeps a shown toast this long. */
    public static long requestDelay = 2000;
    /** Set once the stored token of the last login has been put back into VisitorInfo. */
    public static boolean tokenRestored;
    /** Set when a mobile-network notice is due; cleared once it has been shown. */
    private static boolean mobileNoticeDue = true;

    private static final String BLOG_DOMAIN_SUFFIX = ".quarorix.com";
    /**
     * Parallel arrays indexed together in buildShareWebsites: SITE_TYPES[i] is matched against
     * getSiteType, and the title and both icons at the same index describe that site, so all four
     * must keep the same length and order.
     */
    private static final int[] SITE_TYPES = {1, 6, 5};
    private static final String[] SITE_TITLES = {"新浪微博", "腾讯微博", "人人网"};
    private static final int[] SITE_ICONS = {R.drawable.ic_friend_sina, R.drawable.ic_friend_qq,
            R.drawable.ic_friend_renren};
    private static final int[] SITE_ICONS_OFF = {R.drawable.header_friend_sina,
            R.drawable.header_friend_qq, R.drawable.header_friend_renren};

    /**
     * Never instantiated; every member is static.
     */
    private ActivityUtils() {
    }

    // ---- blog API ----

    /** Posts to the blog API, trying once more after requestDelay; null when both fail. */
    public static String requestApi(Context context, String api, Map params) {
        // At most two attempts: the first runs at once, the second after sleeping requestDelay ms
        // (2000 unless changed).
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(requestDelay);
                } catch (InterruptedException e) {
                    // An interrupt abandons the retry and falls through to the failure toast and
                    // null.
                    break;
                }
            }
            // Offline, the attempt is skipped but still counts, so both passes fail and the toast
            // shows after one delay.
            if (isNetworkAvailable()) {
                String result = ApiClient.postApiWithTimeout(api, params, -1, -1, null);
                // An empty reply is treated like null, as a failure worth a retry.
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        // Reached only after both attempts fail; the toast task is run directly on the calling
        // thread.
        new FetchDataFailedToast(context).run();
        return null;
    }

    /** One GET to the blog API; null without a network or an answer. */
    public static String requestApiNoRetry(Context context, String api) {
        // Unlike requestApi, this neither retries nor toasts; callers must handle null themselves.
        if (!isNetworkAvailable()) {
            return null;
        }
        String result = ApiClient.getApi(api);
        // Empty replies become null so callers only check one case.
        return TextUtils.isEmpty(result) ? null : result;
    }

    /** One post without a read timeout, for publishing, which may take long. */
    public static String requestApiWithParams(Context context, String api, Map<String, String> params) {
        if (!isNetworkAvailable()) {
            return null;
        }
        // Passes 10000 and 0 for the timeouts, where requestApi passes -1 and -1.
        String result = ApiClient.postApiWithTimeout(api, params, 10000, 0, null);
        return TextUtils.isEmpty(result) ? null : result;
    }

    // ---- tracking ----

    public static void trackEvent(String event) {
        // Every tracking variant below ends here or in the two-argument form.
        DATracker.getInstance().trackEvent(event);
    }

    /** Sends the event with the selection sequence it came from. */
    public static void trackEvent(String event, String seq) {
        // A fresh map each call, holding only the seq attribute.
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("seq", seq);
        DATracker.getInstance().trackEvent(event, attrs);
    }

    /**
     * The wrappers from here to trackEventWithValue add nothing: the one-argument ones forward to
     * trackEvent(event), the two-argument ones to trackEvent(event, seq).
     */
    public static void trackEventSimple(String event) {
        trackEvent(event);
    }

    public static void trackEventNoSession(String event) {
        trackEvent(event);
    }

    public static void trackPageView(String page) {
        trackEvent(page);
    }

    public static void trackEventWithSession(String event, String seq) {
        trackEvent(event, seq);
    }

    public static void trackEventWithValue(String event, String seq) {
        trackEvent(event, seq);
    }

    /** Events (and the feed that waits for them) go out only while a network is up. */
    public static boolean isReadyForTracking() {
        // Also updates ApiClient.networkType, as a side effect of isNetworkAvailable.
        return isNetworkAvailable();
    }

    // ---- toasts, dialogs, keyboard ----

    /** Shows msg through PostBroadcastReceiver with the ok or error icon. */
    public static void sendToastBroadcast(Context context, String msg, boolean ok) {
        // Without a duration extra, the receiver decides how long the toast stays.
        Intent intent = toastIntent(context, msg);
        intent.putExtra("ok", ok);
        context.sendBroadcast(intent);
    }

    /** As sendToastBroadcast, shown for the given Toast duration. */
    public static void sendMessageBroadcast(Context context, String msg, boolean ok, int duration) {
        Intent intent = toastIntent(context, msg);
        intent.putExtra("ok", ok);
        // The duration is passed through unchanged, as a Toast length value.
        intent.putExtra("duration", duration);
        context.sendBroadcast(intent);
    }

    /** A toast without icon. */
    public static void sendPostBroadcast(Context context, String msg) {
        // Neither ok nor duration is set, so the receiver gets only msg.
        context.sendBroadcast(toastIntent(context, msg));
    }

    private static Intent toastIntent(Context context, String msg) {
        // The action is the receiver's class name and setClass makes the intent explicit, so only
        // PostBroadcastReceiver gets it.
        Intent intent = new Intent(PostBroadcastReceiver.class.getName());
        intent.setClass(context, PostBroadcastReceiver.class);
        intent.putExtra("msg", msg);
        return intent;
    }

    /**
     * showToast and showMessage are the same broadcast as sendToastBroadcast with the activity as
     * context; neither shows anything itself.
     */
    public static void showToast(Activity activity, String msg, boolean ok) {
        sendToastBroadcast(activity, msg, ok);
    }

    public static void showMessage(Activity activity, String msg, boolean ok) {
        sendToastBroadcast(activity, msg, ok);
    }

    public static void showAlert(Activity activity, String title, String msg) {
        // Builds and shows the dialog directly, so unlike the runOnUiThread helpers below it must
        // be called on the UI thread.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new NoOpDialogClickListener()).show();
    }

    public static void showDialogOnUi(Activity activity, Dialog dialog) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise, so from a worker thread it happens after this returns.
        activity.runOnUiThread(new DialogShowTask(dialog));
    }

    /** Closes the dialog on the UI thread. */
    public static void showDialogOnUiAlt(Activity activity, Dialog dialog) {
        activity.runOnUiThread(new DialogCancelTask(dialog));
    }

    /** Shows the progress dialog on the UI thread. */
    public static void dismissProgressOnUi(Activity activity, ProgressDialog2 dialog) {
        activity.runOnUiThread(new ShowDialogRunnable(dialog));
    }

    /** Hides the soft keyboard on the UI thread. */
    public static void runOnUiRefresh(Activity activity) {
        activity.runOnUiThread(new ActivityFinishRunnable(activity));
    }

    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus is null when no view has focus; then there is no window token and
        // nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void focusAndShowKeyboard(EditText editText) {
        // Focus is requested first so the input method has a view to attach to; SHOW_IMPLICIT
        // marks the request as not made by the user.
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean hasText(EditText editText) {
        // Whitespace-only text counts as empty: "  " gives false.
        return editText.getText().toString().trim().length() > 0;
    }

    public static void copyToClipboard(Context context, String text, String toast) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
        // Reports success with the ok icon once the clip is set.
        sendToastBroadcast(context, toast, true);
    }

    public static void copyWithToast(Context context, String text) {
        copyToClipboard(context, text, "已复制到剪贴板");
    }

    // ---- title and navigation bars ----

    /**
     * Fills the bar of the screen's layout: back_nav_title gets the title, back_icon goes back
     * (or runs back), back_nav_button shows text and runs its listener, or is hidden without
     * both.
     */
    private static void fillNavBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back, View.OnClickListener titleListener,
            boolean showBack) {
        // Each view is looked up in the current layout and skipped when absent, so screens lacking
        // some bar parts still work.
        View bar = activity.findViewById(R.id.back_nav_bar);
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
        TextView titleView = (TextView) activity.findViewById(R.id.back_nav_title);
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
            // A null titleListener replaces any listener the title had before.
            titleView.setOnClickListener(titleListener);
        }
        View backIcon = activity.findViewById(R.id.back_icon);
        if (backIcon != null) {
            // INVISIBLE rather than GONE keeps the hidden icon's space, so the title does not
            // shift; with no back listener a BackClickListener for this activity is set.
            backIcon.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            backIcon.setOnClickListener(back != null ? back : new BackClickListener(activity));
        }
        TextView button = (TextView) activity.findViewById(R.id.back_nav_button);
        if (button != null) {
            button.setText(buttonText);
            button.setOnClickListener(buttonListener);
            // Either text or a listener is enough to show the button: text with no listener shows
            // a button that does nothing on click; neither gives GONE, which frees its space.
            button.setVisibility(buttonText != null || buttonListener != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * From here to the five-argument showActionBar the setters are aliases: each calls fillNavBar
     * with no title listener and the back icon shown, and differ only in which of text, listener
     * and back they pass as null.
     */
    public static void showTitleBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void showNavBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void showBackNavBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void showBackNavBarFull(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void showBackNavBarWithListener(Activity activity, String title,
            View.OnClickListener buttonListener) {
        fillNavBar(activity, title, null, buttonListener, null, null, true);
    }

    public static void initTitleBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void setupTitleBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    public static void setupNavBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    /**
     * No button text or listener, so the button is GONE and the back icon gets a
     * BackClickListener.
     */
    public static void initNavBar(Activity activity, String title) {
        fillNavBar(activity, title, null, null, null, null, true);
    }

    public static void showActionBar(Activity activity, String title, String buttonText,
            View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, title, buttonText, buttonListener, back, null, true);
    }

    /** The title is prefix + name + suffix; showBack false hides the back icon. */
    public static void showActionBar(Activity activity, String prefix, String name, String suffix,
            String buttonText, View.OnClickListener buttonListener, View.OnClickListener back,
            View.OnClickListener titleListener, boolean showBack) {
        fillNavBar(activity, joinTitle(prefix, name, suffix), buttonText, buttonListener, back,
                titleListener, showBack);
    }

    /**
     * Same as the nine-argument showActionBar with no title listener and the back icon shown;
     * showTitleBarExt below is identical.
     */
    public static void showChatTitle(Activity activity, String prefix, String name, String suffix,
            String buttonText, View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, joinTitle(prefix, name, suffix), buttonText, buttonListener, back, null, true);
    }

    public static void showTitleBarExt(Activity activity, String prefix, String name, String suffix,
            String buttonText, View.OnClickListener buttonListener, View.OnClickListener back) {
        fillNavBar(activity, joinTitle(prefix, name, suffix), buttonText, buttonListener, back, null, true);
    }

    private static String joinTitle(String prefix, String name, String suffix) {
        // Null parts count as empty: ("@", null, "的博客") gives "@的博客".
        return (prefix == null ? "" : prefix) + (name == null ? "" : name) + (suffix == null ? "" : suffix);
    }

    // ---- device ----

    /** Reads the connection state and keeps ApiClient.networkType in step with it. */
    public static boolean isNetworkAvailable() {
        // Uses the application instance, so it can be called without an Activity.
        ConnectivityManager cm = (ConnectivityManager) QuarorixApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network at all; isConnected also rejects a network
        // still connecting.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Updated only when connected, so offline the last known type stays; any type other than
        // TYPE_WIFI is recorded as NETWORK_MOBILE.
        ApiClient.networkType = info.getType() == ConnectivityManager.TYPE_WIFI
                ? ApiClient.NETWORK_WIFI : ApiClient.NETWORK_MOBILE;
        return true;
    }

    public static boolean isWifiConnected() {
        // Relies on the type isNetworkAvailable has just stored, so the order of the two checks
        // matters.
        return isNetworkAvailable() && ApiClient.NETWORK_WIFI.equals(ApiClient.networkType);
    }

    public static boolean isLoggedInFlag() {
        // True until resetNetworkFlag runs; it tells whether the mobile-network notice is still
        // due.
        return mobileNoticeDue;
    }

    /** Tells once that pictures load in low quality on the mobile network. */
    public static void resetNetworkFlag() {
        // Nothing in this class sets the flag back to true, so after this call isLoggedInFlag
        // stays false for the rest of the process.
        mobileNoticeDue = false;
        sendToastBroadcast(QuarorixApplication.getInstance(), "当前为移动网络，已开启省流量模式", true);
    }

    public static int getScreenWidth(Activity activity) {
        // Pixel size of the default display as the window manager reports it; getScreenHeight
        // reads the same metrics.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The circle fits the largest centred square: a 200x120 bitmap gives size 120.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as a mask; SRC_IN then keeps the bitmap only where the circle
        // has pixels, leaving the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Offsets crop the centre: for 200x120, left is 40 and top is 0, so the source rect is
        // (40,0)-(160,120).
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** The screen as it is drawn now; null before the window has a size. */
    public static Bitmap captureScreenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        // RGB_565 uses half the memory of ARGB_8888 but has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
        // draw renders the current view tree synchronously on the calling thread, which must be
        // the UI thread.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Cancels only the message notification id, leaving other notifications of the app in place.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(MessageListener.NOTIFICATION_ID_MESSAGE);
    }

    /** Forgets the group whose new-message count was shown. */
    public static void clearGroupId(Context context) {
        // The key is per user: the prefix followed by the visitor's email, so another account's
        // entry stays.
        new HtmlBlogPrefs(context).remove(PrefKeys.NEW_COUNT_GROUP_ID_KEY + VisitorInfo.getEmail());
    }

    /** The market the package was published on: the "market" meta-data of the manifest. */
    public static String readMarketName(Context context) {
        // A missing package or meta-data entry both end in ""; a non-string value such as a number
        // is turned into text by String.valueOf.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("market") != null) {
                return String.valueOf(info.metaData.get("market"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static String getChannel(Context context) {
        return readMarketName(context);
    }

    // ---- sign-in and session ----

    /** Puts the stored login back when none is in memory; true when a token is there. */
    public static boolean hasLoginToken(Context context) {
        // The database is read only when memory has no token, so a token already in VisitorInfo is
        // never replaced here.
        if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
            AccountDb.loadVisitorInfo(context);
            if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
                // Set only on this path and never cleared in this class.
                tokenRestored = true;
                // A new thread runs ContextRunnable with the context; this method does not wait
                // for it.
                new Thread(new ContextRunnable(context)).start();
            }
        }
        // Checked again after the load: true if the token was in memory or came back from
        // AccountDb.
        return !TextUtils.isEmpty(VisitorInfo.getXauthToken());
    }

    /** As hasLoginToken; without a login the loading screen sends the user to sign in. */
    public static boolean ensureLogin(Activity activity) {
        if (hasLoginToken(activity)) {
            return true;
        }
        // The caller is not finished here; a false return is its cue to stop its own setup.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        return false;
    }

    /**
     * Fetches the visitor's user info with the current token (usercounts.api), keeps it in
     * VisitorInfo and the account table, and returns the answer's status (-1 without one).
     */
    public static int refreshVisitorInfo(Context context) {
        // -1 here means no request was made at all.
        if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
            return -1;
        }
        // A null reply, offline or empty, makes the JSONObject constructor throw, and the catch
        // leaves status at -1.
        String result = requestApiNoRetry(context, "usercounts.api");
        int status = -1;
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than 200 is returned as is, without touching stored data.
            status = json.getJSONObject("meta").getInt("status");
            if (status == 200) {
                String userInfo = json.getJSONObject("response").toString();
                VisitorInfo.initVisitorInfo(userInfo);
                // The stored row is deleted and written again with the token, secret and cookie
                // already in VisitorInfo plus the fresh user JSON.
                AccountDb.deleteVisitorInfo(context);
                AccountDb.insertVisitorInfo(context, VisitorInfo.getXauthTokenSecret(),
                        VisitorInfo.getXauthToken(), userInfo, VisitorInfo.getCookieToken());
            }
        } catch (Exception e) {
        }
        return status;
    }

    public static void refreshVisitorInfoAsync(Context context) {
        // Runs synchronously on the caller's thread and drops the status.
        refreshVisitorInfo(context);
    }

    public static int reLogin(Context context) {
        return refreshVisitorInfo(context);
    }

    /** Leaves the app for the one that shared into it: closes every screen and stops the services. */
    public static void logoutAndStopServices(Context context) {
        context.stopService(new Intent(context,
                com.quarorix.android.service.websocket.WebSocketService.class));
        context.stopService(new Intent(context, QuarorixMusicService.class));
        QuarorixApplication.getInstance().finishAllActivities();
    }

    /**
     * Registers this device with the push service under the app's domain, and binds the signed-in
     * person to it (the binding LogoutClickListener cancels), so pushes to that person reach it.
     */
    public static void registerPusher(Context context) {
        // Register and bind both pass the same domain property, package name and "1", so they name
        // the same app registration.
        ServiceManager manager = QuarorixApplication.getInstance().getServiceManager();
        manager.register(context, manager.getProperty("NETEASE_DOMAIN"), context.getPackageName(),
                "1", null, new NoOpEventHandler());
        // Binding is skipped with no visitor or no user id; registration still happens.
        if (!VisitorInfo.isNull() && !TextUtils.isEmpty(VisitorInfo.getUserId())) {
            manager.bindAccount(context, VisitorInfo.getUserId(), manager.getProperty("NETEASE_DOMAIN"),
                    context.getPackageName(), "1", "", "", "", true, null, new NoOpEventHandler());
        }
    }

    /** A websocket message intent: true when it leaves unread messages to tell about. */
    public static boolean handleIntent(Intent intent, Activity activity) {
        // Three checks: a non-empty message extra, a type other than msgGroup (a missing type
        // passes), and unread messages in VisitorInfo.
        return !TextUtils.isEmpty(intent.getStringExtra("message"))
                && !"msgGroup".equals(intent.getStringExtra("type")) && VisitorInfo.hasNewMsg();
    }

    public static void goToHomeScreen(Activity activity) {
        // ACTION_MAIN with CATEGORY_HOME brings up the launcher; FLAG_ACTIVITY_NEW_TASK starts it
        // in its own task, leaving this app in the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // ---- links and screens ----

    /** The blog domain of a link to a blog on this service, or "" for any other link. */
    public static String extractBlogUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (host != null && host.endsWith(BLOG_DOMAIN_SUFFIX) && !host.startsWith("www.")) {
                return host;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String appendQueryParam(String url, String param) {
        // The separator depends on any ? already present: "a?x=1" plus "y=2" gives "a?x=1&y=2",
        // and "a" gives "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /** Opens a blog or post link in its screen and any other link in the in-app browser. */
    public static void openUrl(Context context, String url, Bundle extras) {
        Intent intent;
        String domain = extractBlogUrl(url);
        // Any link that is not a blog host goes to the in-app browser.
        if (TextUtils.isEmpty(domain)) {
            intent = new Intent(context, QuarorixBrowerActivity.class);
        } else if (Uri.parse(url).getPath() != null && Uri.parse(url).getPath().startsWith("/post/")) {
            // On a blog host, a path starting with /post/ opens the post screen; every other path
            // opens the blog home with blogDomain set.
            intent = new Intent(context, PostDetailActivity.class);
        } else {
            intent = new Intent(context, BlogHomeActivity.class);
            intent.putExtra("blogDomain", domain);
        }
        // Every target gets the full url; extras are added last and may overwrite url or
        // blogDomain.
        intent.putExtra("url", url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void openUrlSimple(Context context, String url) {
        openUrl(context, url, null);
    }

    public static void openSystemBrowser(Context context, String url) {
        // Leaves the app for whatever handles ACTION_VIEW on the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Plays an outside video page with whatever app handles it. */
    public static void openMediaUrl(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /** Opens the photos of a post (photoLinks JSON) from index, zooming from rect. */
    public static void openPhotoViewer(Activity activity, int index, String photoLinks, Rect rect, String postJson) {
        ArrayList<GetPhotoResponse> photos = new ArrayList<GetPhotoResponse>();
        // The display metrics give the photo width both in dp and in pixels: 1080 px at density 3
        // is passed as 360 and 1080.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Any parse failure stops the loop; photos read so far are kept and the viewer opens
        // anyway, possibly with an empty list.
        try {
            JSONObject post = new JSONObject(postJson);
            JSONObject blog = post.optJSONObject("blogInfo");
            JSONArray links = new JSONArray(photoLinks);
            for (int i = 0; i < links.length(); i++) {
                JSONObject link = links.getJSONObject(i);
                // orign is required for each photo; ow and oh default to 0 when absent.
                photos.add(new GetPhotoResponse(link.getString("orign"), link.optInt("ow"), link.optInt("oh"),
                        (int) (dm.widthPixels / dm.density), dm.widthPixels, post.optBoolean("imageProtected"),
                        blog == null ? null : blog.optString("blogNickName"), post.optString("blogId")));
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(activity, PhotoViewNewActivity.class);
        intent.putExtra("urlList", photos);
        intent.putExtra("index", index);
        intent.putExtra("originalRect", rect);
        activity.startActivity(intent);
    }

    /** Opens the post editor: optType "edit", "reblog", "answerOnly" or "answerPublic". */
    public static void openPostEditor(Activity activity, int postType, String optType, String blogName,
            String postJson) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("type", postType);
        intent.putExtra("optType", optType);
        intent.putExtra("blogName", blogName);
        // Gson turns the post JSON into a PostInfo; a null string gives a null post.
        intent.putExtra("post", new Gson().fromJson(postJson, PostInfo.class));
        BlogInfo[] blogs = VisitorInfo.getBlogInfos();
        // With duplicate blog names the last match sets selIndex; with no match it is not set.
        for (int i = 0; blogs != null && i < blogs.length; i++) {
            if (blogs[i].getBlogName() != null && blogs[i].getBlogName().equals(blogName)) {
                intent.putExtra("selIndex", i);
            }
        }
        activity.startActivity(intent);
    }

    // ---- music ----

    /** Plays listenUrl, or the song address when there is none. */
    public static void startMusicService(Context context, String songUrl, String listenUrl, String title,
            String singer) {
        Intent intent = new Intent(context, QuarorixMusicService.class);
        // listenUrl wins when non-empty; either way the extra is named songUrl.
        intent.putExtra("songUrl", TextUtils.isEmpty(listenUrl) ? songUrl : listenUrl);
        intent.putExtra("title", title);
        intent.putExtra("description", singer);
        context.startService(intent);
    }

    public static void sendXiamiBroadcast(Context context) {
        // The intent names no class, so any receiver registered for the stop action gets it.
        context.sendBroadcast(new Intent(QuarorixMusicService.STOP_ACTION));
    }

    // ---- blog passwords ----

    private static String encryptionKey() {
        // Per-user key: the visitor's email followed by BLOG_ENCR_SUFFIX, so each account has its
        // own password list.
        return VisitorInfo.getEmail() + PrefKeys.BLOG_ENCR_SUFFIX;
    }

    /** Reads the remembered blog passwords, by blog domain. */
    public static void loadBlogEncryptions(Map<String, BlogEncryption> encryptions, HtmlBlogPrefs prefs) {
        String stored = prefs.getString2(encryptionKey());
        // Nothing stored and the literal "null" are both treated as empty, leaving the map as it
        // was.
        if (TextUtils.isEmpty(stored) || "null".equals(stored)) {
            return;
        }
        try {
            // Entries are merged into the given map: a later entry for the same domain replaces an
            // earlier one, and entries without a domain are dropped.
            for (BlogEncryption encr : new Gson().fromJson(stored, BlogEncryption[].class)) {
                if (!TextUtils.isEmpty(encr.getBlogDomain())) {
                    encryptions.put(encr.getBlogDomain(), encr);
                }
            }
        } catch (Exception e) {
        }
    }

    /** Remembers the password a request carried for its blog. */
    public static void loadBlogEncryptions(Map<String, String> params, Map<String, BlogEncryption> encryptions) {
        String domain = params.get("blogdomain");
        // Needs both blogdomain and pwd; a request lacking either changes nothing.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(params.get("pwd"))) {
            return;
        }
        BlogEncryption encr = encryptions.get(domain);
        // blogid is set only when the entry is created; an existing entry keeps its old blogid and
        // only gets the new password.
        if (encr == null) {
            encr = new BlogEncryption();
            encr.setBlogDomain(domain);
            encr.setBlogid(params.get("blogid"));
            encryptions.put(domain, encr);
        }
        encr.setValue(params.get("pwd"));
    }

    public static void storeBlogEncryption(Map<String, String> params, Map<String, BlogEncryption> encryptions) {
        loadBlogEncryptions(params, encryptions);
    }

    /** Adds the remembered password of the request's blog, when it carries none. */
    public static void saveBlogEncryptions(Map<String, String> params, Map<String, BlogEncryption> encryptions) {
        BlogEncryption encr = encryptions.get(params.get("blogdomain"));
        // A password already in the request is kept; only a missing or empty pwd is filled.
        if (TextUtils.isEmpty(params.get("pwd")) && encr != null) {
            params.put("pwd", encr.getValue());
        }
    }

    public static void fillBlogPassword(Map params, Map encryptions) {
        saveBlogEncryptions(params, encryptions);
    }

    /** Stores the remembered blog passwords under the key WebViewUtils reads. */
    public static void saveBlogEncryptions(Map<String, BlogEncryption> encryptions, HtmlBlogPrefs prefs) {
        // An empty map writes nothing, so a list stored earlier is never cleared here.
        if (!encryptions.isEmpty()) {
            // Stored as a JSON array of the values, the form the prefs-reading loadBlogEncryptions
            // parses back.
            prefs.putString(encryptionKey(), new Gson().toJson(encryptions.values().toArray()));
        }
    }

    public static void saveEncryptionPrefs(Map<String, BlogEncryption> encryptions, HtmlBlogPrefs prefs) {
        saveBlogEncryptions(encryptions, prefs);
    }

    // ---- post settings and location ----

    /**
     * Fetches postsetting.api (copyright types, domains and connected sites of the visitor's
     * blogs), keeping the last answer to fall back on offline; null without either.
     */
    public static ResponsedPostSettingInfo loadPostSettings(Context context) {
        HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
        // Cache key is per user: the prefix followed by the visitor's email.
        String key = PrefKeys.STORE_POST_SETTING_KEY + VisitorInfo.getEmail();
        String json = requestApiNoRetry(context, "postsetting.api");
        try {
            // Only a reply whose meta.status is 200 replaces the cache; anything else, offline
            // included, falls back to the cached JSON.
            if (json != null && new JSONObject(json).getJSONObject("meta").getInt("status") == 200) {
                prefs.putString(key, json);
            } else {
                json = prefs.getStringOrDefault(key, null);
            }
            // The cached JSON is parsed without checking its status again; a malformed cache or
            // reply ends in null through the catch.
            return json == null ? null : new Gson().fromJson(json, ResponsedPostSettingInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ResponsedPostSettingInfo loadPostSettingInfo(Context context) {
        return loadPostSettings(context);
    }

    /** The last location saved, or null. */
    public static Location loadLocation() {
        String json = new HtmlBlogPrefs(QuarorixApplication.getInstance())
                .getStringOrDefault(PrefKeys.LOCATION_KEY, null);
        try {
            // LocationTypeToken supplies the target type for Gson; bad JSON gives null rather than
            // an exception.
            return json == null ? null : (Location) new Gson().fromJson(json, new LocationTypeToken().getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveLocation(Location location) {
        // Gson writes a null location as "null", which loadLocation reads back as null.
        new HtmlBlogPrefs(QuarorixApplication.getInstance()).putString(PrefKeys.LOCATION_KEY,
                new Gson().toJson(location));
    }

    /** "0" location open, "1" closed, as VisitorInfo.isLocationOpen reads it. */
    public static void saveLocationState(String state) {
        new HtmlBlogPrefs(QuarorixApplication.getInstance()).putString(PrefKeys.LOCATION_OPEN_KEY, state);
    }

    /** The apps that may post through the SDK, by app id, as kept under THIRD_PARTY_APPS_KEY. */
    public static Map loadThirdPartyApps(Context context) {
        String json = new HtmlBlogPrefs(context).getStringOrDefault(PrefKeys.THIRD_PARTY_APPS_KEY, null);
        try {
            // Parsed into a plain Map, so Gson picks the value types itself and numbers come back
            // as Double.
            return json == null ? null : new Gson().fromJson(json, Map.class);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- sharing ----

    /** The sites a blog can sync to, bound ones with their nickname; unbound ones too if asked. */
    public static List<ShareWebsite> buildShareWebsites(SiteConnectInfo[] connects, boolean withUnbound) {
        List<ShareWebsite> sites = new ArrayList<ShareWebsite>();
        // The result follows SITE_TYPES order, not the order of connects.
        for (int i = 0; i < SITE_TYPES.length; i++) {
            SiteConnectInfo connect = null;
            for (int j = 0; connects != null && j < connects.length; j++) {
                // With several connects of the same type the last one wins.
                if (connects[j].getSiteType() == SITE_TYPES[i]) {
                    connect = connects[j];
                }
            }
            // Example: connects holding only type 6 with withUnbound false gives one site, for
            // index 1; with withUnbound true all three come back, two of them with bind false.
            if (connect == null && !withUnbound) {
                continue;
            }
            ShareWebsite site = new ShareWebsite();
            site.setSiteType(SITE_TYPES[i]);
            site.setTitle(SITE_TITLES[i]);
            site.setImgId(SITE_ICONS[i]);
            site.setUnSelImgId(SITE_ICONS_OFF[i]);
            site.setBind(connect != null);
            if (connect != null) {
                site.setNickName(connect.getNickName());
                site.setExpireTime(connect.getExpireTime());
            }
            sites.add(site);
        }
        return sites;
    }

    /** Sync sites for the post screen: none when editing; only managers (1, 10) see unbound ones. */
    public static List<ShareWebsite> filterShareWebsites(SiteConnectInfo[] connects, boolean photo,
            boolean edit, int role) {
        // Editing returns an empty list whatever the role.
        if (edit) {
            return new ArrayList<ShareWebsite>();
        }
        // Roles other than 1 and 10 see only bound sites.
        return buildShareWebsites(connects, role == 1 || role == 10);
    }

    /**
     * The row of share targets (weibo, WeChat friend and moments, Yixin friend and moments) for
     * params or a post's JSON; added to dialog when it is an ActionDialog.
     */
    public static View createShareSiteView(Context context, Object dialog, Map<String, String> params,
            JSONObject post, int type) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // labels and listeners are parallel: the label at i gets listener i, so both arrays must
        // keep the same order and length.
        String[] labels = {"新浪微博", "微信好友", "朋友圈", "易信好友", "易信朋友圈"};
        // Every listener gets the same type, context, params, dialog and post; they differ only by
        // class.
        View.OnClickListener[] listeners = {
                new ShareClickListener2(type, context, params, dialog, post),
                new ShareToWeChatFriendClickListener(type, context, params, dialog, post),
                new ShareToWeChatMomentsClickListener(type, context, params, dialog, post),
                new ShareToYixinFriendClickListener(type, context, params, dialog, post),
                new ShareToYixinMomentsClickListener(type, context, params, dialog, post)};
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(listeners[i]);
            // Width 0 with weight 1 gives each of the five items an equal share of the row.
            row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The row is returned as well, so a caller with another kind of dialog can place it
        // itself.
        if (dialog instanceof ActionDialog) {
            ((ActionDialog) dialog).addCustomItem(row);
        }
        return row;
    }

    public static void addShareActions(Activity activity, ActionDialog dialog, Map<String, String> params,
            JSONObject post, int type) {
        createShareSiteView(activity, dialog, params, post, type);
    }

    /** Share menu of an app page: to the visitor's blogs and to the outside sites. */
    public static void buildShareDialog(Activity activity, Map<String, String> params) {
        ActionDialog dialog = new ActionDialog(activity);
        BlogInfo[] blogs = VisitorInfo.getBlogInfos();
        for (int i = 0; blogs != null && i < blogs.length; i++) {
            // Each row's tag holds the blog's name and its index in VisitorInfo's blog list.
            Map<String, Object> tag = new HashMap<String, Object>();
            tag.put("blogname", blogs[i].getBlogName());
            tag.put("index", i);
            TextView item = new TextView(activity);
            item.setText("分享到 " + blogs[i].getBlogNickName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setTag(tag);
            item.setOnClickListener(new ShareClickListener(activity, dialog, params));
            dialog.addCustomItem(item);
        }
        // Page shares pass type 6 and no post, so the share targets get params only.
        createShareSiteView(activity, dialog, params, null, 6);
        dialog.showMenu();
    }

    /**
     * The reblog menu of a post: with other, a row for each of the visitor's other blogs to reblog
     * it into; share targets, and its page in the browser or copied.
     */
    public static ActionDialog buildPostMenuDialog(Activity activity, DashboardAdapter adapter, DashboardItem item,
            int type, boolean canShare, boolean other) {
        ActionDialog dialog = new ActionDialog(activity);
        BlogInfo[] blogs = VisitorInfo.getBlogInfos();
        for (int i = 0; other && blogs != null && i < blogs.length; i++) {
            // Skips the blog the post already belongs to, comparing the ids as strings.
            if (!String.valueOf(item.blogId).equals(blogs[i].getBlogId())) {
                Map<String, String> tag = new HashMap<String, String>();
                tag.put("blogname", blogs[i].getBlogName());
                TextView row = new TextView(activity);
                row.setText("转载到 " + blogs[i].getBlogNickName());
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, 24, 0, 24);
                row.setTag(tag);
                row.setOnClickListener(new BlogNameClickListener(activity, adapter, item, dialog, (byte) 0));
                dialog.addCustomItem(row);
            }
        }
        if (canShare) {
            // Share targets get the item's post JSON and no params.
            createShareSiteView(activity, dialog, null, item.postJson, type);
        }
        dialog.addItem("浏览器打开", new WatermarkShareClickListener(dialog, item, activity));
        dialog.addItem("复制链接", new WatermarkCopyClickListener(dialog, item, activity));
        dialog.showMenu();
        // The dialog is already on screen when returned.
        return dialog;
    }

    /**
     * Shares params or a post: scene 0 a friend, 1 the moments; site 0 Yixin, 1 WeChat, 2 weibo.
     * WeChat and Yixin wait for the picture, shown as thumbnail. A post's topic share words, where
     * it carries them, take the place of its digest (temppostShareWeixin) and, on weibo, its title
     * (temppostShareWeibo).
     */
    public static void shareContent(Context context, Map params, JSONObject post, int scene, int site, int type) {
        Map<String, String> share = new HashMap<String, String>();
        if (params != null) {
            // The caller's map is copied so the changes below never reach it.
            share.putAll(params);
        }
        if (post != null) {
            // A post overrides url, title, description and img from params, with empty strings
            // where its fields are missing, since optString returns "" for them.
            share.put("url", post.optString("blogPageUrl"));
            share.put("title", post.optString("title"));
            // temppostShareWeixin wins over digest when present.
            share.put("description", post.optString("temppostShareWeixin", post.optString("digest")));
            share.put("img", post.optString("firstImageUrl"));
            try {
                // The first photo's orign replaces firstImageUrl; if photoLinks is missing, empty
                // or malformed the exception leaves firstImageUrl in place.
                share.put("img", new JSONArray(post.getString("photoLinks")).getJSONObject(0).getString("orign"));
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(share.get("title"))) {
            // Title falls back to nickName, then tagName, then the fixed app name.
            share.put("title", firstText(share.get("nickName"), share.get("tagName"), "Quarorix"));
        }
        if (TextUtils.isEmpty(share.get("description"))) {
            // Description falls back to content, then tagDesc, then "".
            share.put("description", firstText(share.get("content"), share.get("tagDesc"), ""));
        }
        // context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        if (site == 2) {
            // Weibo text is temppostShareWeibo when the post has that key, else the title, with
            // the url appended after a space.
            String words = post != null && post.has("temppostShareWeibo") ? post.optString("temppostShareWeibo") : share.get("title");
            // A false return from shareText is the only failure reported; weibo needs no picture
            // here.
            if (!WeiboSender.getInstance(activity).shareText(words + " " + share.get("url"))) {
                sendToastBroadcast(activity, "分享失败", false);
            }
        } else if (TextUtils.isEmpty(share.get("img"))) {
            // No picture: the share goes out at once without a thumbnail.
            shareAfterImageLoad(activity, share, scene, site);
        } else {
            ProgressDialog2 dialog = new ProgressDialog2(activity);
            dialog.show();
            // The progress dialog stays up while the picture loads at 100x100; ImageLoadCallback2
            // gets the dialog, share map, scene and site to finish with.
            ImageLoader.getInstance(activity).requestImage(share.get("img"),
                    new ImageLoadCallback2(dialog, activity, share, scene, site), 100, 100);
        }
    }

    private static String firstText(String a, String b, String c) {
        // First non-empty of the three; c is returned even if it is empty.
        return !TextUtils.isEmpty(a) ? a : !TextUtils.isEmpty(b) ? b : c;
    }

    /** Sends the prepared share (url, title, description, img) to WeChat (1) or Yixin (0). */
    public static void shareAfterImageLoad(Activity activity, Map params, int scene, int site) {
        Map<String, String> share = params;
        // getBitmap2 asks at the same 100x100 size that requestImage used; with no img, thumb
        // stays null and the share goes out text only.
        Bitmap thumb = TextUtils.isEmpty(share.get("img")) ? null
                : ImageLoader.getInstance(activity).getBitmap2(share.get("img"), 100, 100);
        // WeChat and Yixin take the share only when their app is there to take it.
        if (!sendToApp(thumb, share.get("title"), share.get("description"), share.get("url"), scene, site)) {
            sendToastBroadcast(activity, "分享失败", false);
        }
    }

    /** Shares a picture with text (weibo, site 2) or a link with it (WeChat 1, Yixin 0). */
    public static boolean shareToSns(Activity activity, Bitmap image, String text, String description,
            String url, int scene, int site) {
        if (site == 2) {
            // Weibo gets the full bitmap with text as the whole message; description and url are
            // not passed.
            return WeiboSender.getInstance(activity).shareTextAndImage(text, image);
        }
        // Any site other than 2 goes to sendToApp, which treats 1 as WeChat and every other value
        // as Yixin.
        return sendToApp(image, text, description, url, scene, site);
    }

    private static boolean sendToApp(Bitmap thumb, String title, String description, String url, int scene,
            int site) {
        byte[] thumbData = null;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Scaled to exactly 100x100 whatever the aspect ratio, then JPEG at quality 85,
            // keeping the byte array small.
            Bitmap.createScaledBitmap(thumb, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            thumbData = out.toByteArray();
        }
        // The current time in milliseconds serves as the request's transaction id.
        String transaction = String.valueOf(System.currentTimeMillis());
        if (site == 1) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = title;
            msg.description = description;
            msg.thumbData = thumbData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;
            // scene 1 goes to the timeline, any other value to a chat session.
            req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            return QuarorixApplication.getInstance().getWeixinApi().sendReq(req);
        }
        // Reached for every site other than 1, so 0 and any unknown value share to Yixin.
        YXWebPageMessageData page = new YXWebPageMessageData();
        page.webPageUrl = url;
        YXMessage msg = new YXMessage(page);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;
        SendMessageToYX.Req req = new SendMessageToYX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToYX.Req.YXSceneTimeline : SendMessageToYX.Req.YXSceneSession;
        return QuarorixApplication.getInstance().getYixinApi().sendRequest(req);
    }
}
