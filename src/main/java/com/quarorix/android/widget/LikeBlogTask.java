/*
 * Background thread that toggles a like on a post through "like.api". When the item is already
 * liked it sends liketype "unlike"; otherwise it sends a plain like. On status 200 it tracks
 * analytics for a new like, moves favoriteCount in the post JSON by one, flips "liked" in the item
 * JSON and passes that JSON to updatePost. Any other status or an exception sets errorMessage. The
 * finally block always posts LikeFinishRunnable to the UI thread to report the result and clear
 * the pending request.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class LikeBlogTask extends Thread {
    final DashboardAdapter owner;
    final DashboardItem item;
    /**
     * Supplied by the caller; it only decides whether one analytics event is tracked on a new
     * like.
     */
    final boolean fromDoubleTap;
    /**
     * Stays 0 until a response is parsed; the finish step shows a toast for any value other than
     * 200.
     */
    int status;
    String errorMessage;

    LikeBlogTask(DashboardAdapter dashboardAdapter, DashboardItem item, boolean fromDoubleTap) {
        this.owner = dashboardAdapter;
        this.item = item;
        this.fromDoubleTap = fromDoubleTap;
    }

    public final void run() {
            Map params = new HashMap();
            params.put("postid", String.valueOf(this.item.postId));
            params.put("blogid", String.valueOf(this.item.blogId));
            JSONObject meta;
            // The direction is taken from the item's liked flag as it is before the call; leaving
            // out the liketype key means a like.
            if (this.item.liked)
                params.put("liketype", "unlike");
        try {
            String response = ActivityUtils.requestApi(this.owner.context, "like.api", params);
            if (response != null) {
                Log.v("DashboardAdapter", "jasonData:" + response);
                meta = new JSONObject(response).getJSONObject("meta");
                this.status = meta.getInt("status");
                if (this.status == 200) {
                    if (!this.item.liked) {
                        ActivityUtils.trackEventSimple("喜欢总量");
                        // This block has its own catch, so a missing or malformed tag field cannot
                        // stop the count update that follows.
                        try {
                            if (this.item.postJson.has("tag")) {
                                List<ActivityTag> activities = VisitorInfo.getWatermarkActivities();
                                Iterator iterator = activities.iterator();
                                while (true) {
                                    if (!iterator.hasNext())
                                        break;
                                    ActivityTag activityTag = (ActivityTag) iterator.next();
                                    // The match is on a substring, and each watermark activity
                                    // whose name occurs in the post's tag string tracks one event,
                                    // so a tag string that contains two activity names tracks two
                                    // events.
                                    if (this.item.postJson.getString("tag").indexOf(activityTag.getTagName()) >= 0) {
                                        ActivityUtils.trackEventSimple("贴纸话题文章喜欢");
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (!this.fromDoubleTap)
                            ActivityUtils.trackEventSimple("双击喜欢量");
                    }
                    // The count is changed in place inside postJson; for example, 5 becomes 6
                    // after a like and 4 after an unlike.
                    JSONObject postCount = this.item.postJson.getJSONObject("postCount");
                    int favoriteCount = postCount.getInt("favoriteCount");
                    Log.v("DashboardAdapter", "beforefavoriteCount:" + postCount.getInt("favoriteCount"));
                    if (this.item.liked)
                        favoriteCount--;
                    else
                        favoriteCount++;
                    postCount.put("favoriteCount", favoriteCount);
                    Log.v("DashboardAdapter", "favoriteCount:" + postCount.getInt("favoriteCount"));
                    // itemJson gets the opposite of the old flag, while item.liked itself is not
                    // assigned here; updatePost receives the edited JSON.
                    this.item.itemJson.put("liked", !this.item.liked);
                    this.owner.updatePost(this.item.itemJson);
                } else {
                    // For a status other than 200 the message comes from ErrorMessages, and the
                    // counts and flags are left as they were.
                    this.errorMessage = ErrorMessages.getErrorMessage(this.status, meta);
                }
            }
        } catch (Exception e) {
            // Catches failures from the request, the parsing and the JSON edits, such as a missing
            // postCount.
            this.errorMessage = "操作失败,请重试!";
            Log.e("DashboardAdapter", "获取like.api数据出错", e);
        } finally {
            ((Activity) this.owner.context).runOnUiThread(new LikeFinishRunnable(this));
        }
    }
}
