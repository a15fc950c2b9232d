/*
 * Bridges a WebView's JavaScript and the Android side. The constructor registers this object as
 * "ViewControllerPush", so page scripts can call the annotated methods to toggle a loading view,
 * open pages, play media, read and write preferences, and send API requests. Native code drives
 * the page the other way by loading javascript: URLs. A per-domain map of blog passwords is loaded
 * from preferences at construction, filled into matching requests, updated from successful
 * responses, and written back by saveBlogEncrValue.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.quarorix.android.activity.CommentActivity;
import com.quarorix.android.activity.QuarorixBrowerActivity;
import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogEncryption;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.music.QuarorixMusicService;
import com.quarorix.android.widget.dialog.PasswordDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WebViewUtils {
    private final static String tag = "WebViewUtils";
    Activity context;
    View loadingView;
    WebView webView;
  /**xiami service intent*/
    private Intent xiamiIntent;
    /**
     * Set only by the three-argument constructor; stopXiami, stopOriginalMusic and stopMusic all
     * send this same broadcast.
     */
    private Intent xiamiStopIntent;

    //preference
    private HtmlBlogPrefs preferences;

    //json convertor
    private final Gson gson = new Gson();

    /**
     * Passed to startActivityForResult by loadComment, so the activity can match the comment
     * screen's result.
     */
    public static int COMMENT_REQUEST_CODE = 0;

    public static int WEBVIEW_POST_REQUEST_CODE = 1;

    /**
     * Maps a blog domain to its remembered password entry.
     */
    private Map<String, BlogEncryption> blogEncrMap = new HashMap<String, BlogEncryption>();

    /**
     * Created only by the three-argument constructor; processBlogEncryptionResponse shows it and
     * processBlogEncryptionParam cancels it.
     */
    PasswordDialog passwordDialog;

    long lastSendTokenTime = System.currentTimeMillis();

    /**
     * html提供给安卓端的接口类
     */
    public WebViewUtils(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // With a null WebView nothing is registered and loadJSFunction does nothing, but the
        // native methods still work.
        if (this.webView != null)
            this.webView.addJavascriptInterface(this, "ViewControllerPush");
        // Must be created before initBlogEncrMap, which reads from it.
        preferences = new HtmlBlogPrefs(context);
        initBlogEncrMap();
    }

    private void initBlogEncrMap() {
        // The key is the visitor's email plus "_blogencr", the same key that saveBlogEncrValue
        // writes.
        String encryption = preferences.getString2(VisitorInfo.getEmail() + "_blogencr");
        // No stored value, or the literal text "null", leaves the map empty.
        if (TextUtils.isEmpty(encryption) || "null".equals(encryption))
            return;
        // Any parse failure is ignored, and the map keeps only the entries added before it.
        try {
            Gson g = new Gson();
            BlogEncryption[] encrs = g.fromJson(encryption, BlogEncryption[].class);
            if (encrs != null && encrs.length > 0) {
                for (BlogEncryption encr : encrs) {
                    // Entries without a domain are dropped because the domain is the key; a later
                    // entry with the same domain replaces an earlier one.
                    if (!TextUtils.isEmpty(encr.getBlogDomain()))
                        blogEncrMap.put(encr.getBlogDomain(), encr);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs before a request, only for the blog status and post listing APIs, and for
     * usertimeline.api when the method is getPosts.
     */
    private void initBlogEncryptionParam(String api, Map<String, String> ap) {
        if (ap == null || TextUtils.isEmpty(api)) {
            return;
        }
        if ("poststatus.api".equals(api) || "publicPosts.api".equals(api) || "publicPostsWithStatus.api".equals(api)
                || "blogstatus.api".equals(api) || ("usertimeline.api".equals(api) && "getPosts".equals(ap.get("method")))) {
            ap.put("checkpwd", "");
            // A pwd supplied by the page wins. For example, ap {blogdomain: d} with a stored entry
            // for d gains pwd set to that entry's value; with no entry, pwd stays absent.
            if (TextUtils.isEmpty(ap.get("pwd"))) {

                BlogEncryption encr = null;
                if (!TextUtils.isEmpty(ap.get("blogdomain"))) {
                    encr = blogEncrMap.get(ap.get("blogdomain"));
                }

                if (encr != null) {
                    ap.put("pwd", encr.getValue());
                }
            }
        }
    }

    /**
     * Runs after a 200 or 304 response for the same set of APIs. It ensures an entry exists for
     * the request's domain, records the pwd that worked, and closes the password dialog.
     */
    private void processBlogEncryptionParam(String api, Map<String, String> ap) {
        if ("poststatus.api".equals(api) || "publicPosts.api".equals(api) || "publicPostsWithStatus.api".equals(api)
                || "blogstatus.api".equals(api) || ("usertimeline.api".equals(api) && "getPosts".equals(ap.get("method")))) {
            BlogEncryption encr = null;
            if (!TextUtils.isEmpty(ap.get("blogdomain"))) {
                encr = blogEncrMap.get(ap.get("blogdomain"));
            }
            if (encr == null) {
                encr = new BlogEncryption();
                encr.setBlogDomain(ap.get("blogdomain"));
                encr.setBlogid(ap.get("blogid"));
                // With an empty domain, the new entry is built but never stored.
                if (!TextUtils.isEmpty(ap.get("blogdomain"))) {
                    blogEncrMap.put(ap.get("blogdomain"), encr);
                }
            }
            // An empty pwd keeps the existing value, so a request without a password does not
            // erase a remembered one.
            if (!TextUtils.isEmpty(ap.get("pwd"))) {
                encr.setValue(ap.get("pwd"));
            }
            if (passwordDialog != null) {
                passwordDialog.cancel();
            }
        }
    }

    /**
     * Reached on status 4106. It hides the loading view and shows the password dialog with a
     * SendTokenClickListener as its confirm action; if the dialog is already showing, nothing
     * changes.
     */
    private void processBlogEncryptionResponse() {
        if (!passwordDialog.isShowing()) {
            cancelProgressDialog();

            SendTokenClickListener sendToeknListener = new SendTokenClickListener(this);
            passwordDialog.setConfirmListener(sendToeknListener);
            ActivityUtils.showDialogOnUi(context, passwordDialog);
        }
    }

    /**
     * construct
     *
     * @param context Activity
     * @param webView WebView
     * @param loadingView 加载中显示的视图
     */
    public WebViewUtils(Activity context, WebView webView, View loadingView) {
        // Runs the two-argument constructor first, so preferences and the password map exist
        // before the loading view, the music intents and the dialog are set.
        this(context, webView);
        this.loadingView = loadingView;
        this.xiamiIntent = new Intent(context, QuarorixMusicService.class);
        this.xiamiStopIntent = new Intent("com.quarorix.android.service.xiami.QuarorixXiamiService");
        this.passwordDialog = new PasswordDialog(context);
    }

    /**
     * 此方法供js调用，显示加载视图
     */
    @JavascriptInterface
    public void showProgressDialog() {
        // JavaScript calls arrive off the UI thread, so the view change is posted to it; without a
        // loading view this is a no-op.
        if (loadingView != null) {
            context.runOnUiThread(new ShowLoadingViewRunnable(this));
        }
    }

    /**
     * 此方法供js调用，取消加载视图
     */
    @JavascriptInterface
    public void cancelProgressDialog() {
        if (loadingView != null) {
            context.runOnUiThread(new HideLoadingViewRunnable(this));
        }
    }

    /**
     * toast信息提示
     */
    @JavascriptInterface
    public void toast(String msg) {
        ActivityUtils.sendToastBroadcast(context, msg, false);
    }

    /**
     * 打开新页面
     */
    @JavascriptInterface
    public void loadHtmlModule() {
        Gson gson = new Gson();
        Intent intent = context.getIntent();
        String moduleName = intent.getStringExtra("moduleName");
        int postCount = intent.getIntExtra("postCount", 0);
        int draftCount = intent.getIntExtra("draftCount", 0);
        int contributeCount = intent.getIntExtra("contributeCount", 0);
        int noticeCount = intent.getIntExtra("noticeCount", 0);
        int unRead = intent.getIntExtra("unRead",0);

        // A missing blogId becomes an empty string, and the counts default to 0.
        String blogId = intent.getStringExtra("blogId");
        if (blogId == null)
            blogId = "";
        // For example, blogId "42" and postCount 3, with all other counts 0, give
        // {"blogId":"42","postCount":3,"draftCount":0,"contributeCount":0,"noticeCount":0,"unRead":0},
        // which is passed to the page inside single quotes.
        String jsonParam = "{\"blogId\":\"" + blogId + "\",\"postCount\":" + postCount + ",\"draftCount\":" + draftCount + ",\"contributeCount\":" + contributeCount + ",\"noticeCount\":" + noticeCount + ",\"unRead\":" + unRead + "}";

        String dUrl = "javascript:mb.x.loadHtmlModule('" + VisitorInfo.getXauthToken() + "','" + VisitorInfo.getXauthTokenSecret() + "'," + gson.toJson(VisitorInfo.getBlogInfos()) + "," + VisitorInfo.getUserId() + "," + VisitorInfo.getMainBlogId() + ",'" + moduleName + "'," + ActivityUtils.tokenRestored + ",'" + jsonParam + "')";

        if (null != context) {
            context.runOnUiThread(new WebViewLoadUrlRunnable(this, dUrl));
        }

    }

    /**
     * 打开url的页面，url分两类，一类是应用内部的地址，一类是浏览器打开的url，
     * 通过解析方法extractBlogUrl来看是否能解析出内部的地址，如果是内部的地址就在应用内部打开，
     * 如果不能解析出内部的地址就在浏览器内打开
     *
     * @param url 要打开的页面地址
     */
    @JavascriptInterface
    public void loadUrl(String url) {
        // A non-null, non-empty result from extractBlogUrl marks an in-app address that the page
        // loads itself; any other URL opens in the system browser.
        if (null != ActivityUtils.extractBlogUrl(url) && !"".equals(ActivityUtils.extractBlogUrl(url))) {
            showProgressDialog();

            String dUrl = "javascript:mb.x.loadHtmlModule('" + url + "')";

            if (null != context) {
                context.runOnUiThread(new WebViewLoadUrlTask(this, dUrl));
            }
        } else {
            ActivityUtils.openSystemBrowser(context, url);
        }

    }

    /**
     * 打开浏览器
     */
    @JavascriptInterface
    public void startBrowser(String url) {
        ActivityUtils.openUrlSimple(context, url);
    }

    /**
     * 虾米音乐开始播放
     */
    @JavascriptInterface
    public void startXiami(String songUrl, String songName, String singerName) {
        // The song URL fills the first URL argument and the second is empty; playOriginalMusic
        // swaps these slots.
        ActivityUtils.startMusicService(context, songUrl, "", songName, singerName);
    }

    /**
     * 虾米音乐停止播放
     */
    @JavascriptInterface
    public void stopXiami() {
        context.sendBroadcast(this.xiamiStopIntent);
    }

    /**
     * 播放原创音乐
     */
    @JavascriptInterface
    public void playOriginalMusic(String songUrl, String songName,
                                  String singerName) {
        ActivityUtils.startMusicService(context, "", songUrl, songName, singerName);
    }

    /**
     * 停止原创音乐
     */
    @JavascriptInterface
    public void stopOriginalMusic() {
        context.sendBroadcast(this.xiamiStopIntent);
    }

    /**
     * 点评页跳转
     */
    @JavascriptInterface
    public void loadComment(String postId, String blogId, String replyToUserId, String hasSyncCmt, String nickName, String replyToBlogname) {
        Intent intent = new Intent();
        // The ids must be decimal longs; a non-numeric string throws NumberFormatException before
        // the activity starts.
        intent.putExtra("postId", Long.parseLong(postId));
        intent.putExtra("blogId", Long.parseLong(blogId));
        intent.putExtra("replyToUserId", Long.parseLong(replyToUserId));
        intent.putExtra("hasSyncCmt", hasSyncCmt);
        intent.putExtra("nickName", nickName);
        intent.putExtra("replyToBlogname", replyToBlogname);
        intent.setClass(context, CommentActivity.class);
        context.startActivityForResult(intent, COMMENT_REQUEST_CODE);
    }

    /**
     * js调用的发网络请求的函数
     *
     * @param url  调用的接口(Api的path)
     * @param ap   调用接口的参数(Json格式)
     * @param cbId 回调函数
     */
    @JavascriptInterface
    public String sendNativeReq(String url, String ap, String cbId) {
        // Returns the raw response text to JavaScript synchronously.
        String jsonString = "";
        Activity activity = context;
        // When offline, shows a toast and returns an empty string without sending anything.
        if (!ActivityUtils.isNetworkAvailable()) {
            ActivityUtils.sendToastBroadcast(context, "无法连接到网络，请检查网络配置", false);
            return jsonString;
        } else {
            // On a mobile network with saving set to "checked", picture quality becomes low and a
            // logged-in user's network flag is reset; in every other case it becomes high.
            if (ApiClient.NETWORK_MOBILE.equals(ApiClient.networkType) && "checked".equals(preferences.getString2("saving"))) {
                preferences.putString("pictureQuality", "low");
                if (ActivityUtils.isLoggedInFlag()) {
                    ActivityUtils.resetNetworkFlag();
                }
            } else {
                preferences.putString("pictureQuality", "high");
            }
            @SuppressWarnings("unchecked")
            Map<String, String> m = gson.fromJson(ap, new StringMapTypeToken(this).getType());
            initBlogEncryptionParam(url, m);
            jsonString = ActivityUtils.requestApi(context, url, m);
            if (null != jsonString) {
                try {
                    JSONObject rs = new JSONObject(jsonString);
                    JSONObject meta = rs.getJSONObject("meta");
                    int status = meta.getInt("status");

                    // Statuses 200 and 304 count as success. Status 4106 opens the password
                    // prompt, with a toast only if a pwd was sent. Any other status shows its
                    // mapped error message.
                    if (status != 200 && status != 304) {
                        if (status == 4106) {
                            // inconsistent blog encrypt value
                            if (!TextUtils.isEmpty(m.get("pwd"))) {
                                ActivityUtils.sendToastBroadcast(context, "密码不正确，请重试！", false);
                            }
                            processBlogEncryptionResponse();
                        } else {
                            ActivityUtils.sendToastBroadcast(context, ErrorMessages.getErrorMessage(status, meta), false);
                        }
                    } else {
                        // A successful follow.api broadcasts the meta message to the follower
                        // screen and does not touch stored passwords.
                        if ("follow.api".equals(url)) {
                            Intent fi = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
                            fi.putExtra("msg", meta.getString("msg"));
                            context.sendBroadcast(fi);
                        } else { //process blog encrypt field
                            processBlogEncryptionParam(url, m);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        // Returned even when parsing fails, because parse errors are ignored.
        return jsonString;
    }

    /**
     * QuarorixBrowerActivity页面前进后退设置
     */
    @JavascriptInterface
    public void setBackOrForward(boolean forward, boolean loadHtml) {
        // Acts only when the host is the browser activity, and applies the flags on the UI thread.
        if (context instanceof QuarorixBrowerActivity) {
            context.runOnUiThread(new BrowserStateRunnable(this, forward, loadHtml));
        }
    }

    @JavascriptInterface
    public void loadMessagePage(String otherBlogId, String customName, String receiverAvaImg, String bigAvaImg) {
        Intent intent = new Intent(context, MessageReplyActivity.class);
        intent.putExtra("otherBlogId", otherBlogId);
        intent.putExtra("nickName", customName);
        intent.putExtra("blogDomain", VisitorInfo.getMainBlogInfo().getBlogName() + ".quarorix.com");
        intent.putExtra("blogId", VisitorInfo.getMainBlogId());
        intent.putExtra("receiverAvaImg", receiverAvaImg);
        intent.putExtra("bigAvaImg", bigAvaImg);
        context.startActivity(intent);
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideo(String path, String name) {
        ActivityUtils.openMediaUrl(context, path, name);
    }

    /**
     * get 用户信息
     */
    @JavascriptInterface
    public String getUserInfoJson() {
        return VisitorInfo.getUserInfoJson();
    }

    /**
     * 获取preference中保存的值
     */
    @JavascriptInterface
    public String getPreferencesItem(String cbId) {
        // cbId is used as the preference key; a missing key yields an empty string.
        return preferences.getStringOrDefault(cbId, "");
    }

    /**
     * 保存值到preference
     */
    @JavascriptInterface
    public void putPreferencesItem(String key, String value) {
        // Lets the page write any key, which getPreferencesItem can read back.
        preferences.putString(key, value);
    }

    @JavascriptInterface
    public void reloadView() {
        System.out.println("reloadView");
    }

    public void loadChangePlayState(boolean jumpTag) {
        String dUrl = "javascript:mb.g.track.changePlayState(" + jumpTag + ");";
        loadJSFunction(dUrl);
    }

    /**
     * Adds the javascript: prefix and loads the script without switching threads, so callers must
     * already be on the UI thread.
     */
    public void loadJSFunction(String url) {
        if (this.webView != null) {
            webView.loadUrl("javascript:" + url);
        }
    }

    /**
     * QuarorixBrowerActivity页面翻页按钮点击事件
     */
    public void pageControler(int category) {
        String dUrl = "javascript:mb.x.setCurrentLinkFlag(" + category + ")";
        if (context != null) {
            context.runOnUiThread(new WebViewLoadUrlJob(this, dUrl));
        }
    }

    /**
     * is internet availiable
     */
    @JavascriptInterface
    public boolean isNetworkAvailable() {
        Activity activity = context;
        return ActivityUtils.isNetworkAvailable();
    }

    /**
     * 调用js函数flush评论 list
     */
    public void loadCBCmtItem(String json) {
        // json is inserted raw, so it must be a valid JavaScript expression such as an object
        // literal.
        String dUrl = "mb.x.cbCmtItem(" + json + ");";
        loadJSFunction(dUrl);
    }

    /**
     * 调用js函数cbedit
     */
    public void loadCBEdit(String bid) {
        // bid is wrapped in single quotes, so a quote inside it would end the string early.
        String dUrl = "mb.g.track.cbedit('" + bid + "');";
        loadJSFunction(dUrl);
    }

    @JavascriptInterface
    public void stopMusic() {
        context.sendBroadcast(xiamiStopIntent);
    }

    /**
     * Stores the map's values as a JSON array under the email-based key; an empty map writes
     * nothing, which leaves any earlier stored value in place.
     */
    public void saveBlogEncrValue() {
        Set<BlogEncryption> tmpEncrList = new HashSet<BlogEncryption>();
        if (blogEncrMap.size() != 0) {
            Set<Map.Entry<String, BlogEncryption>> set = blogEncrMap.entrySet();
            Iterator<Map.Entry<String, BlogEncryption>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, BlogEncryption> ms = it.next();
                tmpEncrList.add(ms.getValue());
            }
            if (tmpEncrList.size() != 0) {
                try {
                    Gson g = new Gson();
                    // Serialization errors are ignored, which also leaves the previous stored
                    // value.
                    String tmpEncry = g.toJson(tmpEncrList.toArray());
                    preferences.putString(VisitorInfo.getEmail() + "_blogencr", tmpEncry);
                } catch (Exception e) {
                }
            }
        }
    }
}
