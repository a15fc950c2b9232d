/*
 * Loads one page of a tag's posts from the usertimeline API and applies it to a TagDetailFragment.
 * doInBackground fetches and parses the page and also writes several fragment fields from the
 * worker thread, such as offset, recentBloggers, group and the recommend and favourite state.
 * onPostExecute then fills the adapter and updates header views on the UI thread. A run with no
 * arguments loads a first page that replaces the list and header, while a run given the last post
 * time appends items; each instance executes once.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.message.Group;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class TagDetailLoadTask extends AsyncTask {
    final TagDetailFragment fragment;
    /**
     * Set when the task received a last-post-time argument; showResult then appends items and
     * leaves the header alone.
     */
    boolean loadMore = false;
    /**
     * Set only after a status-200 response was parsed as far as the state fields; showResult uses
     * it for the operation area and the end-of-list check.
     */
    boolean loaded = false;
    JSONObject activityTagExts;
    int offset = 0;
    // The header's topic or brand and card, handed to the fragment on the UI thread: they add the
    // list's header row, whose count may change only with notifyDataSetChanged.
    ActivityTag activityTag;
    /**
     * thirdpartyTag object from a first page, copied to the fragment in showResult only when not
     * null.
     */
    JSONObject tagExtra;

    TagDetailLoadTask(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    TagDetailLoadTask(TagDetailFragment fragment, byte marker) {
        this(fragment);
    }

    /**
     * Runs on the worker thread and returns the items array, or null when the request gave no
     * data, the status was not 200, items was JSON null, or parsing threw before items was read.
     */
    private JSONArray fetchTagDetail(Object... args) {
        JSONArray jsonArray = null;
        if (args.length > 0) {
            this.loadMore = true;
            // An AsyncTask runs once, so this.offset starts at 0 and ends equal to the fragment's offset, e.g. 36
            // after two pages.
            this.offset += this.fragment.offset;
        } else {
            this.offset = 0;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Page size 18. The offset step and the short-page check in showResult use the same
        // number.
        params.put("limit", String.valueOf(Integer.valueOf(18)));
        params.put("tag", this.fragment.tagName);
        params.put("firstpermalink", this.fragment.firstPermalink);
        params.put("type", String.valueOf(Integer.valueOf(0)));
        params.put("offset", String.valueOf(this.offset));
        if (this.loadMore) {
            params.put("lastposttime", String.valueOf(args[0]));
        }
        params.put("method", "search");
        params.put("postdigestnew", String.valueOf(Integer.valueOf(1)));
        params.put("supportposttypes", "1,2,3,4,5");
        params.put("needRecomTag", "true");
        String jsonData = ActivityUtils.requestApi(this.fragment.getActivity(), "usertimeline.api",
                params);
        // With no data, parsing is skipped, loaded stays false and the method returns null.
        if (jsonData != null) {
            try {
                Log.v("TagDetailHomeFragment", "jasonData:" + jsonData);
                JSONObject responseJson = new JSONObject(jsonData);
                // Any other status leaves loaded false and returns null; a missing meta or status
                // throws into the catch instead.
                if (responseJson.getJSONObject("meta").getInt("status") == 200) {
                    JSONObject postContainJson = responseJson.getJSONObject("response");
                    // Only a first page hands the whole response to the adapter, while tag name,
                    // permalink and list type are set on every successful page.
                    if (this.offset == 0) {
                        ((ActivityHostFragment) fragment.adapter).setResponseJson(responseJson);
                    }
                    ((ActivityHostFragment) fragment.adapter).setTagName(fragment.tagName);
                    ((ActivityHostFragment) fragment.adapter)
                            .setFirstPermalink(fragment.firstPermalink);
                    ((ActivityHostFragment) fragment.adapter).setListType("tag");
                    if (postContainJson.has("redirectTagId")) {
                        this.fragment.tagPath = postContainJson.getString("redirectTagId");
                    }
                    if (postContainJson.get("items") != JSONObject.NULL)
                        jsonArray = postContainJson.getJSONArray("items");

                    // Header data such as bloggers, activity or brand tag, group and counts is
                    // read only for a first page, so load-more pages leave those fragment fields
                    // unchanged.
                    if (offset == 0) {
                        // 获取推荐博主
                        List<BlogInfo> recentBloggers = new ArrayList<BlogInfo>();
                        // get throws when recomBlogs is absent, so such a first page goes to the
                        // catch with items already read and loaded still false; a JSON null value
                        // gives an empty list.
                        if (postContainJson.get("recomBlogs") != JSONObject.NULL) {
                            JSONArray recomBlogsArray = postContainJson
                                    .getJSONArray("recomBlogs");
                            for (int i = 0; i < recomBlogsArray.length(); i++) {
                                JSONObject blogObj = recomBlogsArray.getJSONObject(i);
                                BlogInfo blogInfo = new BlogInfo();
                                blogInfo.setBlogId(blogObj.getString("blogId"));
                                blogInfo.setBigAvaImg(blogObj.getString("bigAvaImg"));
                                recentBloggers.add(blogInfo);
                            }
                        }
                        this.fragment.recentBloggers = recentBloggers;

                        // 获取活动或品牌标签
                        if (!postContainJson.isNull("activity")) {
                            Gson gson = new Gson();
                            this.activityTag = gson.fromJson(postContainJson
                                    .getJSONObject("activity").toString(), ActivityTag.class);
                        }

                        // brand is parsed after activity, so when a response has both, the brand
                        // object ends up in activityTag.
                        if (!postContainJson.isNull("brand")) {
                            Gson gson = new Gson();
                            this.activityTag = gson.fromJson(
                                    postContainJson.getJSONObject("brand").toString(),
                                    ActivityTag.class);
                        }

                        if (postContainJson.has("recommended")) {
                            this.fragment.isActivity = postContainJson.getBoolean("recommended");
                        }

                        if (postContainJson.has("imgUrl")
                                && postContainJson.get("imgUrl") != JSONObject.NULL) {
                            this.fragment.localImagePath = postContainJson.getString("imgUrl");
                        }

                        if (postContainJson.has("thirdpartyTag")
                                && !postContainJson.isNull("thirdpartyTag")) {
                            this.tagExtra = postContainJson
                                    .getJSONObject("thirdpartyTag");
                        }

                        // isNull is also true for an absent key, so the fragment's group keeps its
                        // old value unless the response carries a non-null group object.
                        if (!postContainJson.isNull("group")) {
                            Gson gson = new Gson();
                            this.fragment.group = gson.fromJson(postContainJson
                                    .getJSONObject("group").toString(), Group.class);
                        }

                        if (postContainJson.has("postAllCount")) {
                            this.fragment.pendingState = postContainJson.getInt("postAllCount");
                        }
                    }

                    // 状态
                    loaded = true;
                    // getString and getBoolean throw if the key is absent. The catch then returns
                    // items already read, with loaded true but offset not advanced.
                    this.fragment.recommendType = postContainJson.getString("recommType"); // 推荐类型
                    // favorited is stored in isRefreshing, which showResult uses to pick the
                    // back-nav switcher child; favoritedTagId is read only when favorited is true.
                    this.fragment.isRefreshing = postContainJson.getBoolean("favorited"); // 是否已收藏
                    if (this.fragment.isRefreshing) {
                        this.fragment.tagType = postContainJson.getString("favoritedTagId");
                    }
                    if (postContainJson.has("activityTagExts")
                            && !postContainJson.isNull("activityTagExts"))
                        activityTagExts = postContainJson.getJSONObject("activityTagExts");
                    // offset resets on a first page and grows by 18 per page: 18, then 36.
                    if (jsonArray != null) {
                        if (offset == 0) {
                            this.fragment.offset = 0;
                        }
                        this.fragment.offset += 18;
                        if (activityTagExts != null) {
                            // Each non-null item's post object gets the same activityTagExts; an
                            // item without a post object throws into the catch after offset has
                            // already grown by 18.
                            for (int t = 0; t < jsonArray.length(); t++) {
                                if (jsonArray.get(t) != null
                                        && !jsonArray.get(t).equals(JSONObject.NULL)) {
                                    (((JSONObject) jsonArray.get(t)).getJSONObject("post")).put(
                                            "activityTagExts", activityTagExts);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TagDetailHomeFragment", "获取TagDetail数据出错", e);
            }
        }
        return jsonArray;
    }

    /**
     * Runs on the UI thread with fetchTagDetail's result. A load-more page is appended; a first
     * page copies the parsed tag and extra into the fragment, updates the recommend, group and
     * operation views and replaces the adapter's items. Both paths then clear the loading footer,
     * test for the end of the list and reset isLoadingMore.
     */
    private void showResult(JSONArray postArray) {
        if (loadMore) {
            this.fragment.adapter.addItems(postArray);
        } else {
            // Fields are overwritten only with non-null values, so a reload whose response lacks
            // activity and brand keeps the fragment's previous tag.
            if (this.activityTag != null) {
                this.fragment.activityTag = this.activityTag;
            }
            if (this.tagExtra != null) {
                this.fragment.tagExtra = this.tagExtra;
            }

            if (this.fragment.activityTag != null) {
                if (!this.fragment.handled) {
                    this.fragment.buildPostButton();
                    this.fragment.activityTag.getType();
                }
                // Type 2 logs one page-view event and any other type another; a page with no tag
                // logs a third.
                if (this.fragment.activityTag.getType() == 2) {
                    ActivityUtils.trackEventSimple("品牌标签页浏览");
                } else {
                    ActivityUtils.trackEventSimple("话题标签页浏览");
                }
            } else {
                ActivityUtils.trackEventSimple("非话题标签页浏览3.1");
            }
            ImageView recomImage = (ImageView) this.fragment.recomLayout
                    .findViewById(R.id.activityTag_recom_img);
            TextView recomText = (TextView) this.fragment.recomLayout
                    .findViewById(R.id.activityTag_recom_txt);
            // isActivity comes from the response's recommended field or from
            // RecommendStateUpdater; when true the button shows its disabled, recommended state.
            if (this.fragment.isActivity) {
                this.fragment.recomLayout.setEnabled(false);
                recomImage.setImageResource(R.drawable.activity_recomed_yes);
                recomText.setTextColor(Color.parseColor("#75A9DC"));
                recomText.setText("已推荐");
            }
            // With a group, the join, recommend and share columns are resized, the group entry is
            // shown and the share label hidden; the recommend entry then keeps only its text when
            // recommended, or only its icon when not.
            if (this.fragment.group != null) {
                this.fragment
                        .setColumnWidth(this.fragment.joinLayout, 15, 0);
                this.fragment.setColumnWidth(this.fragment.recomLayout, 11, 10);
                this.fragment.setColumnWidth(this.fragment.shareLayout, 11, 10);
                this.fragment.qunLayout.setVisibility(View.VISIBLE);
                this.fragment.shareLayout
                        .findViewById(R.id.activityTag_share_txt)
                        .setVisibility(View.GONE);
                if (this.fragment.isActivity) {
                    recomImage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams relieveParams = (LinearLayout.LayoutParams) recomText
                            .getLayoutParams();
                    relieveParams.leftMargin = 0;
                } else {
                    recomText.setVisibility(View.GONE);
                }
            }

            // Because loaded is set only after a status-200 response reached the state fields, the
            // operation area stays hidden after a failed first load.
            if (this.loaded) {
                this.fragment.operationArea.setVisibility(View.VISIBLE);
                if (this.fragment.activityTag != null
                        && this.fragment.activityTag.getType() == 1) {
                    long remainTime = this.fragment.activityTag.getRemain();
                }
            }

            // A null array keeps the current items, but the list is still redrawn and the refresh
            // and loading views are still cleared.
            if (postArray != null)
                this.fragment.adapter.setItems(postArray);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.listView.onRefreshComplete();
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.VISIBLE);
        }

        this.fragment.listView.setLoading(false);
        // Marks the end of the list. Example: a first page of 12 items sets offset to 18, and
        // 12 < 18 sets isBusy. A first page with null items leaves offset at 0 and is not
        // marked.
        if ((this.fragment.offset != 0 || !this.loaded)
                && ((this.loaded && postArray == null)
                || (postArray != null && postArray.length() < 18))) {
            this.fragment.isBusy = true;
            this.fragment.listView.getViewTreeObserver().addOnGlobalLayoutListener(
                    this.fragment.layoutListener);
        }

        // isRefreshing holds the favorited flag here: child 1 for a favourited tag, child 0
        // otherwise.
        if (this.fragment.isRefreshing) {
            this.fragment.backNavSwitcher.setDisplayedChild(1);
        } else {
            this.fragment.backNavSwitcher.setDisplayedChild(0);
        }
        this.fragment.backNavSwitcher.setVisibility(View.VISIBLE);
        this.fragment.isLoadingMore = false;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params is empty for a first page, or holds the last post time for a load-more run.
        return fetchTagDetail(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        showResult((JSONArray) result);
        super.onPostExecute(result);
    }
}
