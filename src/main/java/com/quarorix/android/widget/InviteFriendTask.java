package com.quarorix.android.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends an invite in the background. Arguments are site, id, optional name and nick, all strings.
 */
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
     * Needs at least four arguments; with fewer, no request is made and 0 is returned.
     */
    private Integer requestInvite(Object aobj[])
    {
        Integer integer = Integer.valueOf(0);
        String s;
        Integer integer1;
        if(aobj.length < 4)
        {
            integer1 = integer;
        } else
        {
            HashMap hashmap = new HashMap();
            hashmap.put("type", "invite");
            hashmap.put("site", (String)aobj[0]);
            hashmap.put("id", (String)aobj[1]);
            // A null or empty name is left out of the request.
            if(!TextUtils.isEmpty((String)aobj[2]))
                hashmap.put("name", (String)aobj[2]);
            hashmap.put("nick", (String)aobj[3]);
            s = ActivityUtils.requestApi(adapter.context, "friend.api", hashmap);
            integer1 = integer;
            if(s != null)
            {
                Log.v("FindFriendsItemAdapter", (new StringBuilder("jasonData:")).append(s).toString());
                try
                {
                    JSONObject jsonobject = (new JSONObject(s)).getJSONObject("meta");
                    int i = jsonobject.getInt("status");
                    // 304 counts as success like 200. Any other status, no reply or a parse
                    // failure gives 0.
                    if(i == 200 || i == 304)
                        integer = Integer.valueOf(i);
                }
                catch(Exception exception)
                {
                    Log.e("FindFriendsItemAdapter", "\u9080\u8BF7\u597D\u53CB\u8FD4\u56DE\u6570\u636E\u51FA\u9519", exception);
                }
                integer1 = integer;
            }
        }
        return integer1;
    }

    private void handleInviteResult(Integer integer)
    {
        if(integer.intValue() > 0)
            ActivityUtils.showMessage((Activity)adapter.context, "\u9080\u8BF7\u5DF2\u53D1\u9001", true);
        super.onPostExecute(integer);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return requestInvite(aobj);
    }

    /**
     * The result is never null, so only a positive status shows the sent message.
     */
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        if(integer.intValue() > 0)
            ActivityUtils.showMessage((Activity)adapter.context, "\u9080\u8BF7\u5DF2\u53D1\u9001", true);
        super.onPostExecute(integer);
    }

}
