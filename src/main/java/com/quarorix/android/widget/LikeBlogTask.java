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

/**
 * Background thread that toggles the like on one post. item.liked is the state before this
 * request.
 */
final class LikeBlogTask extends Thread {
    final DashboardAdapter owner;
    final DashboardItem item;
    final boolean fromDoubleTap;
    int status;
    String errorMessage;

    LikeBlogTask(DashboardAdapter dashboardAdapter, DashboardItem paramDashboardItem, boolean paramBoolean) {
        this.owner = dashboardAdapter;
        this.item = paramDashboardItem;
        this.fromDoubleTap = paramBoolean;
    }

    public final void run() {
            Map localHashMap = new HashMap();
            localHashMap.put("postid", String.valueOf(this.item.postId));
            localHashMap.put("blogid", String.valueOf(this.item.blogId));
            JSONObject localJSONObject;
            // An already liked post is sent as an unlike. Without liketype, the request is a like.
            if (this.item.liked)
                localHashMap.put("liketype", "unlike");
        try {
            String str = ActivityUtils.requestApi(this.owner.context, "like.api", localHashMap);
            if (str != null) {
                Log.v("DashboardAdapter", "jasonData:" + str);
                localJSONObject = new JSONObject(str).getJSONObject("meta");
                this.status = localJSONObject.getInt("status");
                if (this.status == 200) {
                    // Only likes are tracked, not unlikes.
                    if (!this.item.liked) {
                        ActivityUtils.trackEventSimple("喜欢总量");
                        try {
                            // Tag matching is by substring, e.g. post tag "abc,def" matches
                            // activity tag "def". Errors in this tracking are swallowed so they
                            // cannot block the count update.
                            if (this.item.postJson.has("tag")) {
                                List<ActivityTag> localList = VisitorInfo.getWatermarkActivities();
                                Iterator iterator = localList.iterator();
                                while (true) {
                                    if (!iterator.hasNext())
                                        break;
                                    ActivityTag activityTag = (ActivityTag) iterator.next();
                                    if (this.item.postJson.getString("tag").indexOf(activityTag.getTagName()) >= 0) {
                                        ActivityUtils.trackEventSimple("贴纸话题文章喜欢");
                                    }
                                }
                            }
                        } catch (Exception localException) {
                        }
                        if (!this.fromDoubleTap)
                            ActivityUtils.trackEventSimple("双击喜欢量");
                    }
                    JSONObject localJSONObject1 = this.item.postJson.getJSONObject("postCount");
                    int i = localJSONObject1.getInt("favoriteCount");
                    Log.v("DashboardAdapter", "beforefavoriteCount:" + localJSONObject1.getInt("favoriteCount"));
                    // The local count moves against the current state: 10 becomes 9 when liked and
                    // 11 when not. Only the copy in postJson changes.
                    if (this.item.liked)
                        i--;
                    else
                        i++;
                    localJSONObject1.put("favoriteCount", i);
                    Log.v("DashboardAdapter", "favoriteCount:" + localJSONObject1.getInt("favoriteCount"));
                    // liked is flipped after the count changes, then the adapter applies the new
                    // post data.
                    this.item.itemJson.put("liked", !this.item.liked);
                    this.owner.updatePost(this.item.itemJson);
                } else {
                    this.errorMessage = ErrorMessages.getErrorMessage(this.status, localJSONObject);
                }
            }
        } catch (Exception localException2) {
            this.errorMessage = "操作失败,请重试!";
            Log.e("DashboardAdapter", "获取like.api数据出错", localException2);
        } finally {
            ((Activity) this.owner.context).runOnUiThread(new LikeFinishRunnable(this));
        }
    }
}
