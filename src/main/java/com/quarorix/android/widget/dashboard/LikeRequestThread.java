package com.quarorix.android.widget.dashboard;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Toggles the like state on a background thread. The UI update is posted from finally,
 * whether the request succeeded, failed or threw, as long as the fragment is still attached.
 */
final class LikeRequestThread extends Thread {

    final PostDetailFragment fragment;
    final boolean doubleTap;
    String errorMessage;                //错误信息
    int status;                            //返回数据的状态

    LikeRequestThread(PostDetailFragment fragmentIn, boolean doubleTapIn) {
        fragment = fragmentIn;
        doubleTap = doubleTapIn;
    }

    public final void run() {
        Map requestParams = new HashMap();
        requestParams.put("postid", String.valueOf(fragment.postId));
        requestParams.put("blogid", String.valueOf(fragment.blogId));
        // Without liketype the request is a like. Unlike is sent only when the post is already
        // liked.
        if (fragment.liked) {
            requestParams.put("liketype", "unlike");
        }

        try {
            String responseData = ActivityUtils.requestApi(fragment.getActivity(), "like.api", requestParams);
            // A null response leaves status at 0 and sets the generic error message.
            if (responseData != null) {
                Log.v("PostDetailActivity", "jasonData:" + responseData);
                JSONObject metaObj = new JSONObject(responseData).getJSONObject("meta");
                status = metaObj.getInt("status");
                if (status == 200) {
                    if (fragment.liked) {
                        fragment.hotCount--;
                    } else {
                        //统计喜欢
                        ActivityUtils.trackEventSimple("喜欢总量");

                        // doubleTap holds the caller's fromButton flag, so false means a double tap.
                        if (!doubleTap) {
                            ActivityUtils.trackEventSimple("双击喜欢量");
                        }

                        fragment.hotCount++;
                    }

                    // The like state flips only on status 200, after hotCount was adjusted using
                    // the old state. These fields are written here and read by
                    // LikeUiUpdateRunnable on the UI thread.
                    fragment.liked = !fragment.liked;
                } else {
                    errorMessage = ErrorMessages.getErrorMessage(status, metaObj);
                }
            } else {
                errorMessage = "操作失败,请重试!";
            }
        } catch (Exception err) {
            // If the exception comes before status is parsed, status stays 0 and this message is
            // shown.
            errorMessage = "操作失败,请重试!";
            Log.e("PostDetailActivity", "获取like.api数据出错", err);
        } finally {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LikeUiUpdateRunnable(this));
            }
        }

    }
}
