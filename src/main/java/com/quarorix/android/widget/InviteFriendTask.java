/*
 * Sends a friend invitation through friend.api in doInBackground and shows a confirmation when the
 * server accepts it. The task takes site, id, name and nick as four string arguments and reduces
 * the reply to a status number, which onPostExecute checks.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class InviteFriendTask extends AsyncTask{
	final FindFriendsAdapter adapter;
    
    private InviteFriendTask(FindFriendsAdapter findfriendsitemadapter)
    {
    	super();
    	adapter = findfriendsitemadapter;
    }

    InviteFriendTask(FindFriendsAdapter findfriendsitemadapter, byte b)
    {
        this(findfriendsitemadapter);
    }

    /**
     * Returns 0 for fewer than four arguments, a null response, a parse error or any status other
     * than 200 or 304. A 304 reply counts as sent, the same as 200.
     */
    private Integer requestInvite(Object args[])
    {
        Integer status = Integer.valueOf(0);
        String response;
        Integer result;
        if(args.length < 4)
        {
            result = status;
        } else
        {
            HashMap params = new HashMap();
            params.put("type", "invite");
            params.put("site", (String)args[0]);
            params.put("id", (String)args[1]);
            // The name parameter is left out when it is empty or null.
            if(!TextUtils.isEmpty((String)args[2]))
                params.put("name", (String)args[2]);
            params.put("nick", (String)args[3]);
            response = ActivityUtils.requestApi(adapter.context, "friend.api", params);
            result = status;
            if(response != null)
            {
                Log.v("FindFriendsItemAdapter", (new StringBuilder("jasonData:")).append(response).toString());
                try
                {
                    JSONObject meta = (new JSONObject(response)).getJSONObject("meta");
                    int statusCode = meta.getInt("status");
                    if(statusCode == 200 || statusCode == 304)
                        status = Integer.valueOf(statusCode);
                }
                catch(Exception exception)
                {
                    Log.e("FindFriendsItemAdapter", "\u9080\u8BF7\u597D\u53CB\u8FD4\u56DE\u6570\u636E\u51FA\u9519", exception);
                }
                result = status;
            }
        }
        return result;
    }

    private void handleInviteResult(Integer status)
    {
        if(status.intValue() > 0)
            ActivityUtils.showMessage((Activity)adapter.context, "\u9080\u8BF7\u5DF2\u53D1\u9001", true);
        super.onPostExecute(status);
    }

    protected final Object doInBackground(Object args[])
    {
        return requestInvite(args);
    }

    /**
     * Any positive status, that is 200 or 304, shows the fixed confirmation message; 0 shows
     * nothing.
     */
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        if(status.intValue() > 0)
            ActivityUtils.showMessage((Activity)adapter.context, "\u9080\u8BF7\u5DF2\u53D1\u9001", true);
        super.onPostExecute(status);
    }

}
