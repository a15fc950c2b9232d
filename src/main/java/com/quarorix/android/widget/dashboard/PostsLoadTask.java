/*
 * Loads one page for a BlogHomeFragment and pushes the result into its adapter: the blog's posts
 * (type 0), its favorites (type 1), or a follows or members list (type 3). doInBackground runs
 * loadPosts. For an AccountFragment, loadPosts first serves pages from the AccountDb cache while
 * refreshHinted holds for the type; otherwise it builds request parameters, calls an API and
 * collects items into allPosts and postList. Along the way it updates the fragment's per-type
 * pageCounts, endReached, refreshHinted and cachedPages. parseResponse copies blog metadata onto
 * the fragment. onPostExecute renders the items only when the task's type is the adapter's current
 * tab or the task is a refresh; otherwise it parks postList in cachedPages.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostsLoadTask extends AsyncTask<Object, Object, Object> {
    final BlogHomeFragment activeFragment;
    /**
     * Set when doInBackground receives a parameter, which is sent as the timestamp. It marks the
     * call as a next-page load.
     */
    boolean loadingMore = false;
    /**
     * True once a network response with status 200 or 4200 has been handled. It stays false for
     * cache pages, null responses and exceptions.
     */
    boolean loaded = false;
    JSONObject activityTagExts;
    /**
     * Item offset of the requested page: 0 on a first load, otherwise the fragment's running page
     * count for this type.
     */
    int offset = 0;
    /**
     * allPosts keeps every accepted item, including posts with valid 32, and is what the adapter
     * receives. postList leaves those posts out and is what goes into cachedPages.
     */
    JSONArray allPosts = new JSONArray();
    List<JSONObject> postList = new ArrayList();
    int type;
    Map<String, Integer> archives;
    int statusCode;
    /**
     * Password typed by the user. When it is null, the stored blog password is filled in from
     * encryptionMap.
     */
    String pwd;
    boolean refresh;

    public PostsLoadTask(final BlogHomeFragment blogHomeFragment, final int type, final boolean refresh) {
        this.activeFragment = blogHomeFragment;
        this.type = type;
        this.refresh = refresh;
    }

    /**
     * Password-retry constructor. type stays 0 and refresh stays false, so it loads the first
     * posts page with pwd.
     */
    public PostsLoadTask(final BlogHomeFragment blogHomeFragment, final String pwd) {
        this.activeFragment = blogHomeFragment;
        this.pwd = pwd;
    }

    /**
     * Returns the items of one page as a JSONArray, or null when nothing was read. It also mutates
     * this task's lists and the fragment's paging maps.
     */
    private JSONArray loadPosts(final Object... params) {
        JSONArray result = null;
        final Map<String, String> hashMap = new HashMap<>();
        // Any parameter means a next page. The offset then jumps to the items already counted for
        // this type; for example, after two 18-item pages pageCounts holds 36 and the request
        // starts at 36.
        if (params.length > 0) {
            this.loadingMore = true;
            this.offset += this.activeFragment.pageCounts.get(this.type);
        }
        else {
            this.offset = 0;
        }
        // The account's own blogs are served from the local cache while it still has pages
        if (AccountFragment.class.isInstance(this.activeFragment)) {
            // Without a main blog id there is no cache to read, so no items are returned and the
            // network is skipped too.
            if (VisitorInfo.getMainBlogId() == null) {
                return null;
            }
            String mainBlogId = VisitorInfo.getMainBlogId();
            // Uses the id of the visitor's blog whose name plus the domain suffix equals
            // blogDomain; if none matches, the main blog id is kept.
            for (final BlogInfo blogInfo : VisitorInfo.getBlogInfos()) {
                if ((blogInfo.getBlogName() + ".quarorix.com").equals(this.activeFragment.blogDomain)) {
                    mainBlogId = String.valueOf(blogInfo.getBlogId());
                    break;
                }
            }
            // On a first load while the cache is still hinted, the stored page-0 response restores
            // blog metadata and the adapter's response JSON before any item is read. If no stored
            // response exists, the cache is dropped for this type and the network path runs below.
            if (!this.loadingMore && this.activeFragment.refreshHinted.get(this.type, true)) {
                final String[] responseByPage = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(), mainBlogId, this.type == 0 ? "posts" : "fav_posts", 0);
                if (responseByPage != null && !TextUtils.isEmpty(responseByPage[1])) {
                    try {
                        final JSONObject jsonObject = new JSONObject(responseByPage[1]);
                        JSONObject response;
                        // A stored response may be the whole API envelope or only its response
                        // object.
                        if (jsonObject.has("response")) {
                            response = jsonObject.getJSONObject("response");
                        }
                        else {
                            response = jsonObject;
                        }
                        this.parseResponse(response, hashMap);
                        if (this.offset == 0) {
                            ((ActivityHostFragment)this.activeFragment.adapter).setResponseJson(jsonObject);
                        }
                        try {
                            ((ActivityHostFragment)this.activeFragment.adapter).setBlogId(this.activeFragment.blogId);
                            if (this.type == 0) {
                                ((ActivityHostFragment)this.activeFragment.adapter).setListType("bloghome");
                            }
                            else if (this.type == 1) {
                                ((ActivityHostFragment)this.activeFragment.adapter).setListType("favorites");
                            }
                        }
                        catch (Exception e) {
                            // empty catch block
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    this.activeFragment.refreshHinted.put(this.type, false);
                }
            }
            // Reads one page of cached rows at offset. Each two-column row holds the item JSON in
            // its second column, and other rows are skipped.
            if (this.activeFragment.refreshHinted.get(this.type, true)) {
                final List<String[]> itemPage = AccountDb.getItemPage(QuarorixApplication.getInstance(), VisitorInfo.getMainBlogId(), mainBlogId, this.type == 0 ? "posts" : "fav_posts", this.offset);
                if (itemPage.size() > 0) {
                    result = new JSONArray();
                    for (final String[] row : itemPage) {
                        if (row != null && row.length == 2) {
                            try {
                                final JSONObject item = new JSONObject(row[1]);
                                result.put(item);
                                this.allPosts.put(item);
                                this.postList.add(item);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    final BlogHomeFragment activeFragment = this.activeFragment;
                    // The page count grows by 18 whenever any rows came back, whether or not each
                    // one parsed.
                    activeFragment.pageCounts.put(this.type, this.activeFragment.pageCounts.get(this.type) + 18);
                }
                // A short page means the cache is exhausted, so later loads of this type use the
                // network. For example, 5 rows returns those 5 items and clears refreshHinted.
                if (itemPage.size() < 18) {
                    this.activeFragment.refreshHinted.put(this.type, false);
                }
                // The cache branch always returns here, even with no rows; in that case result is
                // null and refreshHinted is already false.
                return result;
            }
        }
        // Network pages hold 18 items, the same size used for pageCounts and the end-of-list
        // checks.
        hashMap.put("limit", String.valueOf(18));
        String apiPath = "usertimeline.api";
        // For posts, favorites and a mixed-feed type 3, a first load asks from offset 0, while a
        // next page sends the running offset and the caller's timestamp.
        if (this.type == 0 || this.type == 1 || (this.activeFragment.mixedFeed && this.type == 3)) {
            if (!this.loadingMore) {
                hashMap.put("offset", String.valueOf(0));
            }
            else {
                hashMap.put("offset", String.valueOf(this.offset));
                hashMap.put("timestamp", String.valueOf(params[0]));
            }
        }
        hashMap.put("postdigestnew", String.valueOf(1));
        hashMap.put("supportposttypes", "1,2,3,4,5");
        hashMap.put("blogdomain", this.activeFragment.blogDomain);
        hashMap.put("targetblogid", this.activeFragment.blogId);
        hashMap.put("returnData", String.valueOf(1));
        // Posts come from publicPostsWithStatus.api with post stats and a password check.
        // firstpostid is added only when the fragment already knows a nonzero first post id.
        if (this.type == 0) {
            hashMap.put("needgetpoststat", String.valueOf(1));
            hashMap.put("checkpwd", String.valueOf(1));
            if (this.activeFragment.firstPostId != 0L) {
                hashMap.put("firstpostid", String.valueOf(this.activeFragment.firstPostId));
            }
            apiPath = "publicPostsWithStatus.api";
        }
        else if (this.type == 1) {
            hashMap.put("method", "favorites");
            hashMap.put("blogid", this.activeFragment.blogId);
            apiPath = "batchdata.api";
        }
        else if (this.type == 3) {
            hashMap.put("offset", String.valueOf(this.offset));
            if (this.activeFragment.mixedFeed) {
                hashMap.put("method", "getFollows");
            }
            else {
                hashMap.put("method", "getMembers");
            }
            hashMap.put("blogid", this.activeFragment.blogId);
        }
        // A typed password wins; otherwise fillBlogPassword may add one from encryptionMap.
        if (this.pwd != null) {
            hashMap.put("pwd", this.pwd);
        }
        else {
            ActivityUtils.fillBlogPassword((Map)hashMap, (Map)this.activeFragment.encryptionMap);
        }
        final String jasonData = ActivityUtils.requestApi(this.activeFragment.getActivity(), apiPath, hashMap);
        // A null response leaves result null and statusCode at its previous value.
        if (jasonData != null) {
            Log.v("BlogHomeFragment", "jasonData:" + jasonData);
            try {
                final JSONObject json = new JSONObject(jasonData);
                this.statusCode = json.getJSONObject("meta").getInt("status");
                if (this.statusCode == 200) {
                    // Only the first page's envelope is handed to the adapter as its response
                    // JSON.
                    if (this.offset == 0) {
                        ((ActivityHostFragment)this.activeFragment.adapter).setResponseJson(json);
                    }
                    try {
                        ((ActivityHostFragment)this.activeFragment.adapter).setBlogId(this.activeFragment.blogId);
                        if (this.type == 0) {
                            ((ActivityHostFragment)this.activeFragment.adapter).setListType("bloghome");
                        }
                        else if (this.type == 1) {
                            ((ActivityHostFragment)this.activeFragment.adapter).setListType("favorites");
                        }
                    }
                    catch (Exception e) {
                        // empty catch block
                    }
                    // A fresh load resets paging for this type: page count 0, end flag cleared and
                    // the parked page removed.
                    if (!this.loadingMore) {
                        this.activeFragment.pageCounts.put(this.type, 0);
                        this.activeFragment.endReached.put(this.type, false);
                        this.activeFragment.cachedPages.remove(this.type);
                    }
                    // After any network success, later loads of this type skip the cache.
                    this.activeFragment.refreshHinted.put(this.type, false);
                    // A password that got a 200 response is stored in encryptionMap and saved
                    // through dbHelper, so later requests can fill it in from the map.
                    if (!TextUtils.isEmpty(hashMap.get("pwd"))) {
                        ActivityUtils.storeBlogEncryption(hashMap, this.activeFragment.encryptionMap);
                        ActivityUtils.saveBlogEncryptions(this.activeFragment.encryptionMap, this.activeFragment.dbHelper);
                    }
                    if (this.type == 0) {
                        final JSONObject response = json.getJSONObject("response");
                        // The posts array is taken out of the response before parseResponse runs
                        // and before the envelope is saved to AccountDb.
                        if (response.get("posts") != JSONObject.NULL) {
                            result = response.getJSONArray("posts");
                            response.remove("posts");
                        }
                    }
                    else if (this.type == 3) {
                        // For type 3 the response itself is the item array.
                        result = json.getJSONArray("response");
                    }
                    else if (this.type == 1 && json.getJSONObject("response").get("items") != JSONObject.NULL) {
                        result = json.getJSONObject("response").getJSONArray("items");
                        json.getJSONObject("response").remove("items");
                    }
                    if (this.type == 0 || this.type == 1) {
                        this.parseResponse(json.getJSONObject("response"), hashMap);
                        // On a fresh first page of the account's own blog, the stored response is
                        // replaced and the stored items for this list are deleted, so the items
                        // saved below start a new cache.
                        if (AccountFragment.class.isInstance(this.activeFragment) && !this.loadingMore) {
                            AccountDb.saveResponse(VisitorInfo.getMainBlogId(), this.activeFragment.blogId, json.toString(), this.type == 0 ? "posts" : "fav_posts");
                            AccountDb.deleteBlogModuleItems(QuarorixApplication.getInstance(), this.activeFragment.blogId, this.type == 0 ? "posts" : "fav_posts");
                        }
                    }
                    if (result != null) {
                        final BlogHomeFragment fragment = this.activeFragment;
                        // The page count grows by 18 for every non-null page, whatever its actual
                        // length.
                        fragment.pageCounts.put(this.type, this.activeFragment.pageCounts.get(this.type) + 18);
                        for (int i = 0; i < result.length(); ++i) {
                            try {
                                // Null entries are skipped and do not count toward the lists.
                                if (result.get(i) == null || result.get(i).equals(JSONObject.NULL)) {
                                    continue;
                                }
                                JSONObject item = (JSONObject)result.get(i);
                                // Grouped entries that carry a posts array are kept only when that
                                // array holds exactly 4 posts, and they are never written to the
                                // cache.
                                if (item.has("posts")) {
                                    if (item.getJSONArray("posts").length() != 4) {
                                        continue;
                                    }
                                    this.allPosts.put(item);
                                    this.postList.add(item);
                                }
                                else {
                                    final JSONObject post = item.getJSONObject("post");
                                    if (this.activityTagExts != null) {
                                        post.put("activityTagExts", this.activityTagExts);
                                    }
                                    boolean skipCache = false;
                                    // The entry for the blog's known first post is swapped for
                                    // cachedPost from parseResponse and is not cached.
                                    if (this.type == 0 && post.getLong("id") == this.activeFragment.firstPostId) {
                                        item = this.activeFragment.cachedPost;
                                        skipCache = true;
                                    }
                                    // Posts with valid 32 go to allPosts but not to postList, and
                                    // they are not cached.
                                    if (post.getInt("valid") != 32) {
                                        this.postList.add(item);
                                    }
                                    else {
                                        skipCache = true;
                                    }
                                    this.allPosts.put(item);
                                    // Only an AccountFragment writes items to AccountDb; other
                                    // fragments stop here.
                                    if (!AccountFragment.class.isInstance(this.activeFragment)) {
                                        continue;
                                    }
                                    if (skipCache) {
                                        continue;
                                    }
                                    AccountDb.saveItem(QuarorixApplication.getInstance(), "" + post.getLong("id"), VisitorInfo.getMainBlogId(), this.activeFragment.blogId, this.type == 0 ? "posts" : "fav_posts", item.toString());
                                }
                            }
                            catch (JSONException e) {}
                        }
                    }
                    // The blog is treated as present again, so share stays visible.
                    this.loaded = true;
                    this.activeFragment.hideShare = false;
                }
                else if (this.statusCode == 4200) {
                    this.activeFragment.hideShare = true;
                    this.activeFragment.blogInfo = null;
                    this.loaded = true;
                    this.activeFragment.pageCounts.put(this.type, 0);
                }
            }
            catch (Exception e) {
                // Parse or network errors are only logged. Whatever result was assigned before the
                // exception is still returned.
                Log.e("BlogHomeFragment", "获取数据出错", (Throwable)e);
            }
        }
        return result;
    }

    /**
     * Copies each optional key that is present onto the fragment, and absent keys keep earlier
     * values. When blogInfo is present, the blog id and domain it resolves are also written back
     * into the request map.
     */
    private void parseResponse(final JSONObject jsonObject, final Map<String, String> map) throws JSONException {
        if (jsonObject.has("blogInfo")) {
            this.activeFragment.blogInfo = jsonObject.getJSONObject("blogInfo");
            this.activeFragment.blogId = this.activeFragment.blogInfo.getString("blogId");
            this.activeFragment.blogDomain = this.activeFragment.blogInfo.getString("blogName") + ".quarorix.com";
            this.activeFragment.nickname = this.activeFragment.blogInfo.getString("blogNickName");
            if (this.activeFragment.blogInfo.has("bigAvaImg")) {
                this.activeFragment.avatarUrl = this.activeFragment.blogInfo.getString("bigAvaImg");
            }
            map.put("blogdomain", this.activeFragment.blogDomain);
            map.put("targetblogid", this.activeFragment.blogId);
        }
        // A firstPost key that is present but null clears cachedPost.
        if (jsonObject.has("firstPost")) {
            if (!jsonObject.isNull("firstPost")) {
                this.activeFragment.cachedPost = jsonObject.getJSONObject("firstPost");
            }
            else {
                this.activeFragment.cachedPost = null;
            }
        }
        if (jsonObject.has("blogLink")) {
            this.activeFragment.blogLink = jsonObject.getString("blogLink");
        }
        if (jsonObject.has("blogsetting")) {
            this.activeFragment.msgRank = jsonObject.getJSONObject("blogsetting").getInt("msgRank");
        }
        if (jsonObject.has("isSelfBlog")) {
            this.activeFragment.self = jsonObject.getBoolean("isSelfBlog");
        }
        if (jsonObject.has("following")) {
            this.activeFragment.following = jsonObject.getBoolean("following");
        }
        if (jsonObject.has("isPasswordAccessOn")) {
            this.activeFragment.blacklisted = jsonObject.getBoolean("isPasswordAccessOn");
        }
        if (jsonObject.has("mainblog")) {
            this.activeFragment.mixedFeed = jsonObject.getBoolean("mainblog");
        }
        if (jsonObject.has("showLike")) {
            this.activeFragment.fansCount = jsonObject.getInt("showLike");
        }
        if (jsonObject.has("showFollow")) {
            this.activeFragment.postCount = jsonObject.getInt("showFollow");
        }
        if (jsonObject.has("showMember")) {
            this.activeFragment.showMember = jsonObject.getInt("showMember");
        }
        if (jsonObject.has("isMember")) {
            this.activeFragment.initialized = jsonObject.getBoolean("isMember");
        }
        // Builds keys from year plus a two-digit month and skips months with a zero count. For
        // example, a year string y with monthCount [0, 3] yields only y-02 mapped to 3.
        if (jsonObject.has("archives")) {
            final JSONArray archiveArray = jsonObject.getJSONArray("archives");
            this.archives = new HashMap<String, Integer>();
            for (int i = 0; i < archiveArray.length(); ++i) {
                final JSONObject archive = archiveArray.getJSONObject(i);
                final String year = archive.getString("year");
                final JSONArray monthCounts = archive.getJSONArray("monthCount");
                for (int j = 0; j < monthCounts.length(); ++j) {
                    final int count = monthCounts.getInt(j);
                    if (count > 0) {
                        this.archives.put(year + "-" + String.format("%1$02d", new Object[] { j + 1 }), count);
                    }
                }
            }
        }
        // Kept on the task so onPostExecute can attach it to cachedPost.
        if (jsonObject.has("activityTagExts") && !jsonObject.isNull("activityTagExts")) {
            this.activityTagExts = jsonObject.getJSONObject("activityTagExts");
        }
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return this.loadPosts(params);
    }

    /**
     * Runs on the main thread and applies the loaded state to the fragment's views and adapter, or
     * parks postList when the task is neither on the visible tab nor a refresh.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        final JSONArray posts = (JSONArray)result;
        // The password view's loading indicator stops whatever the outcome.
        this.activeFragment.passwordView.stopLoading();
        final ActivityHostFragment activityHostFragment = (ActivityHostFragment)this.activeFragment.adapter;
        // Only a first posts page with items logs the dashboard event and copies activityTagExts
        // into cachedPost's post.
        if (posts != null && this.type == 0 && !this.loadingMore) {
            activityHostFragment.logDashboardEvent(this.activeFragment.cachedPost);
            if (this.activeFragment.cachedPost != null && this.activityTagExts != null) {
                try {
                    this.activeFragment.cachedPost.getJSONObject("post").put("activityTagExts", this.activityTagExts);
                }
                catch (JSONException e) {
                }
            }
        }
        // Archives feed the month counts of the posts tab or the favorites tab.
        if (this.archives != null) {
            if (this.type == 0) {
                activityHostFragment.setMonthPostCounts(this.archives);
            }
            else if (this.type == 1) {
                activityHostFragment.setMonthPostCountsAlt(this.archives);
            }
        }
        // Rendering happens only when the adapter's current tab equals this task's type or the
        // task is a refresh.
        if (activityHostFragment.getTabIndex() == this.type || this.refresh) {
            // On an AccountFragment whose initialized flag is false, the loaded posts, blog info
            // and archives are discarded.
            if (!this.activeFragment.initialized && AccountFragment.class.isInstance(this.activeFragment)) {
                this.allPosts = new JSONArray();
                this.activeFragment.blogInfo = null;
                this.archives = null;
            }
            if (this.activeFragment.getActivity() != null) {
                final View backButton = this.activeFragment.getActivity().findViewById(R.id.back_nav_button);
                // Status 4106 hides the back button and dashboard and shows the password view. The
                // wrong-password toast appears only when this task carried a password.
                if (this.statusCode == 4106) {
                    backButton.setVisibility(View.INVISIBLE);
                    this.activeFragment.dashboardView.setVisibility(View.INVISIBLE);
                    this.activeFragment.passwordView.setShowing(true);
                    this.activeFragment.loadingView.setVisibility(View.GONE);
                    this.activeFragment.listView.onRefreshComplete();
                    this.activeFragment.listView.setLoadingMore(false);
                    if (this.pwd != null) {
                        ActivityUtils.sendToastBroadcast(this.activeFragment.getActivity(), "密码错误", false);
                    }
                }
                else {
                    backButton.setVisibility(View.VISIBLE);
                    this.activeFragment.dashboardView.setVisibility(View.VISIBLE);
                    this.activeFragment.passwordView.setShowing(false);
                    // Blog header data is applied only on a first posts load with blog info; the
                    // title text is set only outside AccountFragment.
                    if (this.activeFragment.blogInfo != null && this.type == 0 && !this.loadingMore) {
                        if (!(this.activeFragment instanceof AccountFragment)) {
                            ((TextView)this.activeFragment.getActivity().findViewById(R.id.back_nav_title)).setText(this.activeFragment.nickname);
                        }
                        activityHostFragment.setBlogInfo(this.activeFragment.blogInfo, this.refresh);
                        if (this.activeFragment.blogLink != null) {
                            activityHostFragment.setBlogUrl(this.activeFragment.blogLink);
                        }
                    }
                    if (this.activeFragment.blogInfo == null && this.refresh) {
                        activityHostFragment.setBlogInfo(this.activeFragment.blogInfo, this.refresh);
                    }
                    // A next-page load appends allPosts; a first load replaces the items below.
                    if (this.loadingMore) {
                        this.activeFragment.adapter.addItems(this.allPosts);
                    }
                    else {
                        // A logged-in visitor sees chatEntry when initialized is false and msgRank
                        // is 1. Over-scroll is switched off first if it was set to always.
                        if (!TextUtils.isEmpty(VisitorInfo.getXauthToken()) && !this.activeFragment.initialized && this.activeFragment.msgRank == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && this.activeFragment.listView.getRefreshableView().getOverScrollMode() == View.OVER_SCROLL_ALWAYS) {
                                this.activeFragment.listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                            }
                            this.activeFragment.chatEntry.setVisibility(View.VISIBLE);
                        }
                        // Items are replaced when there are items, a response was handled, or it
                        // is a refresh, so an empty failed first load keeps the old list.
                        if (this.allPosts.length() > 0 || this.loaded || this.refresh) {
                            this.activeFragment.adapter.setItems(this.allPosts);
                        }
                        this.activeFragment.adapter.notifyDataSetChanged();
                        this.activeFragment.listView.onRefreshComplete();
                        this.activeFragment.loadingView.setVisibility(View.GONE);
                        this.activeFragment.listView.setVisibility(View.VISIBLE);
                    }
                    this.activeFragment.listView.setLoadingMore(false);
                    // The end of list is marked after a handled network page shorter than 18 items
                    // while the cache is not hinted. For example, a page of 7 posts sets
                    // endReached. Cache pages never set it because loaded stays false.
                    if ((this.activeFragment.pageCounts.get(this.type) != 0 || !this.loaded || this.activeFragment.blogInfo != null) && this.loaded && posts != null && posts.length() < 18 && !this.activeFragment.refreshHinted.get(this.type, true)) {
                        this.activeFragment.endReached.put(this.type, true);
                    }
                    // Clearing loading lets the fragment start its next page request.
                    this.activeFragment.loading = false;
                    if (this.activeFragment.hideShare) {
                        this.activeFragment.isHideAnimating();
                        activityHostFragment.setBlogInfo(null, this.refresh);
                        ActivityUtils.sendToastBroadcast(this.activeFragment.getActivity(), "该博客不存在", false);
                    }
                    // An account fragment whose initialized flag is false also shows the left-blog
                    // toast and clears the adapter's blog info.
                    if (!this.activeFragment.initialized && AccountFragment.class.isInstance(this.activeFragment)) {
                        this.activeFragment.isHideAnimating();
                        activityHostFragment.setBlogInfo(null, this.refresh);
                        ActivityUtils.sendToastBroadcast(this.activeFragment.getActivity(), "您已退出该博客", false);
                    }
                    super.onPostExecute(posts);
                }
            }
        }
        else {
            // An off-tab load keeps postList, which leaves out posts with valid 32, for this
            // type's tab.
            this.activeFragment.cachedPages.put(this.type, this.postList);
        }
    }
}
