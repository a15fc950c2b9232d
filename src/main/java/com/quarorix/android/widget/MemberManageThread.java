/*
 * Sends one promote or remove request for a blog member on its own thread, using the member's id
 * and the adapter's blogDomain. A meta status of 200 after a removal lowers the
 * BlogMemberActivity's total count and offset by one; any other status stores the server's msg in
 * message. The caller has already changed the adapter's list before starting it.
 */
package com.quarorix.android.widget;

import android.util.Log;

import com.quarorix.android.activity.BlogMemberActivity;
import com.quarorix.android.entity.BlogMember;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class MemberManageThread extends Thread {

	static final String ACTION_REMOVE = "remove";
	static final String ACTION_PROMOTE = "promote";
	final BlogMemberAdapter adapter;
	/**
	 * Filled from the response; status stays 0 when no response arrives or parsing fails before
	 * the status is read.
	 */
	String message;
	BlogMember member;
	int status;

	String action = ACTION_REMOVE;

	public MemberManageThread(BlogMemberAdapter bma, BlogMember m, String a) {
        adapter = bma;
        member = m;
        action = a;
    }

    @Override
    public void run() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(member.getUserId()));
        params.put("blogdomain", adapter.blogDomain);
        String apiAction = "memberManage.api?type=";
        // Any action other than ACTION_PROMOTE sends the remove type; "promote" gives
        // memberManage.api?type=promote.
        if (action.equals(ACTION_PROMOTE)) {
            apiAction = apiAction + ACTION_PROMOTE;
        } else {
            apiAction = apiAction + ACTION_REMOVE;
        }
        String postResult = ActivityUtils.requestApi(adapter.context, apiAction, params);
        Log.v("BlogMemberItemAdapter", "postResult:" + postResult);
        // A null or empty response is ignored, leaving status at 0 and message null.
        if (postResult != null && !"".equals(postResult)) {
            final JSONObject json;
            final JSONObject metajson;
            try {
                json = new JSONObject(postResult);
                metajson = json.getJSONObject("meta");
                status = metajson.getInt("status");
                if (status == 200) {
                    // After a removal the activity's total and offset each drop by one, so 20 and
                    // 20 become 19 and 19; the cast requires the context to be a
                    // BlogMemberActivity.
                    if (action.equals(ACTION_REMOVE)) {
                        ((BlogMemberActivity) adapter.context).setTotalCount(
                                ((BlogMemberActivity) adapter.context).getTotalCount() - 1
                        );
                        ((BlogMemberActivity) adapter.context).setOffset(
                                ((BlogMemberActivity) adapter.context).getOffset() - 1
                        );
                    }
                } else {
                    message = metajson.getString("msg");
                }
            } catch (JSONException e) {
                Log.v("BlogMemberItemAdapter", "操作异常", e);
            }
        }
    }
}
