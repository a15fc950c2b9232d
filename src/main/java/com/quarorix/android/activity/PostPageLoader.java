/*
 * Background task that fetches the next batch of posts for the post detail pager and appends it.
 * onPreExecute and doInBackground set the shared activity's loading flag. doInBackground picks an
 * API and parameters from the activity's type and the last loaded item, optionally with a
 * password. onPostExecute checks meta.status, shows the password view on 4106, toasts other errors
 * and marks the end of data on short batches. It then appends the result and sets startPosition to
 * the adapter's count.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostPageLoader extends AsyncTask {
    /**
     * Set when a password was passed in, so a 4106 reply can show the password-error toast instead
     * of only the prompt.
     */
    private boolean passwordSent;
    final PostDetailActivity postDetailActivity;

    private PostPageLoader(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    PostPageLoader(PostDetailActivity postDetailActivity, byte marker) {
        this(postDetailActivity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.postDetailActivity.loading = true;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        JSONObject result;
        // Page-change listeners will not start another load while this is set. It is cleared in
        // onPostExecute, after a null result, a non-200 status or a successful append.
        this.postDetailActivity.loading = true;
        // The network is used only when there is no preloaded postData or this is not the first
        // page. Example: postData with one entry and startPosition 0 skips the request and returns
        // postData as it is.
        if (this.postDetailActivity.postData == null || this.postDetailActivity.postData.length() <= 0 || this.postDetailActivity.startPosition != 0) {
            String apiName;
            Map<String, String> params = new HashMap();
            params.put("supportposttypes", "1,2,3,4,5");
            params.put("offset", String.valueOf(this.postDetailActivity.startPosition));
            params.put("postdigestnew", "1");
            // With no postData, the single post is fetched by postId with offset 0; the limit of 1
            // set here is replaced by pageSize further down.
            if (this.postDetailActivity.postData == null || this.postDetailActivity.postData.length() <= 0) {
                params.put("offset", "0");
                params.put("limit", "1");
                params.put("postid", String.valueOf(this.postDetailActivity.postId));
                params.put("blogdomain", this.postDetailActivity.blogDomain);
                params.put("checkpwd", "1");
                params.put("needgetpoststat", "1");
                params.put("postdigestnew", "1");
                params.put("supportposttypes", "1,2,3,4,5");
                apiName = "publicPostsWithStatus.api";
            } else if ("bloghome".equals(this.postDetailActivity.type)) {
                // Blog home pages by the publishTime of the last loaded item's post, sent as
                // timestamp. With no items the timestamp is left out, and a malformed item is only
                // logged.
                if (this.postDetailActivity.pagerAdapter.getItems().size() > 0) {
                    try {
                        params.put("timestamp", String.valueOf(this.postDetailActivity.pagerAdapter.getItems().get(this.postDetailActivity.pagerAdapter.getItems().size() - 1).getJSONObject("post").getLong("publishTime")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("firstpostid", String.valueOf(this.postDetailActivity.firstPostId));
                params.put("blogdomain", this.postDetailActivity.blogDomain);
                params.put("checkpwd", "1");
                params.put("needgetpoststat", "1");
                apiName = "publicPostsWithStatus.api";
            } else if ("favorites".equals(this.postDetailActivity.type)) {
                // Favorites use the last item's own opTime rather than a field of its nested post.
                if (this.postDetailActivity.pagerAdapter.getItems().size() > 0) {
                    try {
                        params.put("timestamp", String.valueOf(this.postDetailActivity.pagerAdapter.getItems().get(this.postDetailActivity.pagerAdapter.getItems().size() - 1).getLong("opTime")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("returnData", "1");
                params.put("method", "favorites");
                params.put("blogid", this.postDetailActivity.blogId);
                params.put("targetblogid", this.postDetailActivity.blogId);
                params.put("blogdomain", this.postDetailActivity.blogDomain);
                apiName = "batchdata.api";
            } else if ("tag".equals(this.postDetailActivity.type)) {
                // Tag search sends the last item's publishTime as lastposttime.
                if (this.postDetailActivity.pagerAdapter.getItems().size() > 0) {
                    try {
                        params.put("lastposttime", String.valueOf(this.postDetailActivity.pagerAdapter.getItems().get(this.postDetailActivity.pagerAdapter.getItems().size() - 1).getJSONObject("post").getLong("publishTime")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("tag", this.postDetailActivity.tag);
                params.put("firstpermalink", this.postDetailActivity.firstPermalink);
                params.put("type", "0");
                params.put("method", "search");
                params.put("needRecomTag", "true");
                apiName = "usertimeline.api";
            } else if ("followAndLike".equals(this.postDetailActivity.type)) {
                if (this.postDetailActivity.pagerAdapter.getItems().size() > 0) {
                    try {
                        params.put("timestamp", String.valueOf(this.postDetailActivity.pagerAdapter.getItems().get(this.postDetailActivity.pagerAdapter.getItems().size() - 1).getLong("opTime")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PostDetailActivity.updateRecommendPosts(this.postDetailActivity);
                params.put("returnData", "1");
                params.put("method", "getRecommendPostHists");
                params.put("blogid", this.postDetailActivity.blogId);
                params.put("targetblogid", this.postDetailActivity.blogId);
                apiName = "usertimeline.api";
            } else {
                // Any other type uses this endpoint with only the shared parameters.
                apiName = "publicPostsWithStatus.api";
            }
            // Applies to every branch, replacing the limit of 1 set for the single-post fetch.
            params.put("limit", String.valueOf(this.postDetailActivity.pageSize));
            // A single argument is taken as a password. Otherwise the params go to
            // ActivityUtils.saveBlogEncryptions together with the activity's stored encryptions.
            if (args != null && args.length == 1) {
                params.put("pwd", String.valueOf(args[0]));
                this.passwordSent = true;
            } else {
                ActivityUtils.saveBlogEncryptions(params, this.postDetailActivity.encryptions);
            }
            String jasonData = ActivityUtils.requestApi(this.postDetailActivity, apiName, params);
            if (jasonData != null) {
                Log.v("PostDetailActivity", "jasonData:" + jasonData);
                result = null;
                try {
                    result = new JSONObject(jasonData);
                    // Stored encryptions are updated and written to preferences only when a
                    // request that carried a password gets status 200.
                    if (result.getJSONObject("meta").getInt("status") == 200 && !TextUtils.isEmpty(params.get("pwd"))) {
                        ActivityUtils.loadBlogEncryptions(params, this.postDetailActivity.encryptions);
                        ActivityUtils.saveEncryptionPrefs(this.postDetailActivity.encryptions, this.postDetailActivity.preferenceStore);
                    }
                } catch (Exception e) {
                    Log.e("PostDetailActivity", "获取publicPostsWithStatus数据出错", e);
                    e.printStackTrace();
                }
            } else {
                result = null;
            }
        } else {
            result = this.postDetailActivity.postData;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        JSONObject result = (JSONObject) resultObject;
        super.onPostExecute(result);
        this.postDetailActivity.passwordAccessView.hideLoading();
        // Stays true only for a usable result and is cleared by the branches below; a null result
        // clears it at once.
        this.postDetailActivity.loading = result != null && result != JSONObject.NULL;
        if (result != null && result != JSONObject.NULL) {
            JSONArray posts = new JSONArray();
            JSONArray newPosts = new JSONArray();
            JSONObject meta = null;
            int status = 0;
            try {
                meta = result.getJSONObject("meta");
                status = meta.getInt("status");
                // For followAndLike, later pages return response as a bare array. It is wrapped as
                // an object with a posts array so the adapter always sees the same shape; the
                // first page already has response.posts.
                if ("followAndLike".equals(this.postDetailActivity.type)) {
                    if (this.postDetailActivity.startPosition != 0) {
                        posts = result.getJSONArray("response");
                        JSONObject response = new JSONObject();
                        response.put("posts", posts);
                        result.remove("response");
                        result.put("response", response);
                    } else {
                        posts = result.getJSONObject("response").getJSONArray("posts");
                    }
                    if (posts != null) {
                        for (int index = 0; index < posts.length(); index++) {
                            try {
                                // Null entries, posts whose valid field is 32, ids already in
                                // viewedPostIds and malformed items are skipped. New ids are
                                // recorded, so newPosts holds only unseen posts.
                                if (posts.get(index) != null && !posts.get(index).equals(JSONObject.NULL)) {
                                    JSONObject item = (JSONObject) posts.get(index);
                                    JSONObject post = item.getJSONObject("post");
                                    if (post.getInt("valid") != 32) {
                                        long postId = post.getLong("id");
                                        if (!this.postDetailActivity.viewedPostIds.contains(Long.valueOf(postId))) {
                                            this.postDetailActivity.viewedPostIds.add(Long.valueOf(postId));
                                            newPosts.put(item);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // skip malformed item
                            }
                        }
                    }
                } else {
                    // Other types accept either response.posts or response.items; if neither
                    // exists, posts stays an empty array.
                    JSONObject response = result.getJSONObject("response");
                    if (response.has("posts")) {
                        posts = response.getJSONArray("posts");
                    } else if (response.has("items")) {
                        posts = response.getJSONArray("items");
                    }
                }
            } catch (Exception e) {
                // If the failure happened before meta was read, meta stays null; the status checks
                // below are then skipped and the result is still appended.
                e.printStackTrace();
            }
            if (meta != null) {
                if (status != 200) {
                    this.postDetailActivity.loading = false;
                    // Status 4106 shows the password view and hides the loading view without
                    // appending anything. The password-error toast appears only if a password was
                    // sent.
                    if (status == 4106) {
                        this.postDetailActivity.needsRefresh = false;
                        this.postDetailActivity.passwordAccessView.setVisible(true);
                        if (this.postDetailActivity.loadingView != null) {
                            this.postDetailActivity.loadingView.setVisibility(View.GONE);
                        }
                        if (this.passwordSent) {
                            ActivityUtils.sendToastBroadcast(this.postDetailActivity, "密码错误", false);
                        }
                        return;
                    }
                    ActivityUtils.sendToastBroadcast(this.postDetailActivity, ErrorMessages.getErrorMessage(status, meta), false);
                    return;
                }
                // End of data for followAndLike means a batch with no unseen posts; for other
                // types it means a batch shorter than pageSize. Example: pageSize 10 with 7 posts
                // marks no more data, but the 7 are still appended.
                if ("followAndLike".equals(this.postDetailActivity.type)) {
                    if (newPosts.length() == 0) {
                        PostDetailActivity.markNoMoreData(this.postDetailActivity);
                    }
                } else if (posts == null || posts.length() < this.postDetailActivity.pageSize) {
                    PostDetailActivity.markNoMoreData(this.postDetailActivity);
                }
            }
            this.postDetailActivity.needsRefresh = true;
            this.postDetailActivity.passwordAccessView.setVisible(false);
            this.postDetailActivity.pagerAdapter.appendData(result);
            // Only the first load moves the pager to the activity's requested position.
            if (this.postDetailActivity.startPosition == 0) {
                this.postDetailActivity.viewPager.setCurrentItem(this.postDetailActivity.position);
            }
            // The next request's offset becomes the number of pages now in the adapter.
            this.postDetailActivity.startPosition = this.postDetailActivity.pagerAdapter.getCount();
            this.postDetailActivity.loading = false;
            if (this.postDetailActivity.loadingView != null) {
                this.postDetailActivity.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
