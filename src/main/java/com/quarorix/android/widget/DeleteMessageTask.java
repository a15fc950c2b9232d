/*
 * Deletes one conversation on the server off the main thread. On success it blanks that
 * conversation's entry in the locally cached response and drops it from the adapter's list. Group
 * conversations (type 1) and private ones call different APIs with different parameters. Any
 * failure yields null: a missing argument, no reply, a non-200 status or a parse error. The
 * adapter list is then left as it was, but it is still refreshed.
 */
package com.quarorix.android.widget;

import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeleteMessageTask extends
        AsyncTask<MessageUser, Void, MessageUser> {
    private final MessageListAdapter adapter;
    
    DeleteMessageTask(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final MessageUser doInBackground(MessageUser... params) {
        MessageUser message = null;
        try {
            // An execute call with no arguments throws here on the empty varargs array, and the
            // task ends with null.
            message = params[0];
        } catch (Exception e) {
            return null;
        }
        if (message == null)
            return null;
        Map<String, String> params2 = new HashMap<String, String>();
        String result = null;
        String name = "MessageItemAdapter";
        if (message.getType() == 1) {
            params2.put("op", "del");
            params2.put("groupid", message.getGroup().getId() + "");
            result = ActivityUtils.requestApi(adapter.context, "groupmessage.api",
                    params2);
        } else {
            // For private messages, the message's own blog id goes in targetblogid and the other
            // side's id goes in blogid, with msgtype delall for the whole conversation.
            params2.put("targetblogid", message.getBlogId() + "");
            params2.put("msgtype", "delall");
            params2.put("blogid", message.getOtherBlogId() + "");
            result = ActivityUtils.requestApi(adapter.context, "message.api", params2);
        }
        if (result == null) {
            return null;
        }
        // 当服务器端接口调用并没有返回成功状态时，也直接按照删除失败处理
        try {
            JSONObject all = new JSONObject(result);
            // Success is read only from meta.status. A reply without it throws and is handled by
            // the catch below as a failure.
            int status = all.getJSONObject("meta").getInt("status");
            if (status == 200) {
                // 修改数据库
                String response = AccountDb.getResponseById(message.getRowId());
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) == JSONObject.NULL)
                        continue;
                    long id = array.getJSONObject(i).getLong("id");
                    if (id == message.getId()) {
                        // The matching entry is replaced with null rather than removed, so the
                        // other cached entries keep their indexes. The NULL check above skips such
                        // slots on later passes. Only the first match is cleared.
                        array.put(i, (Object) null);
                        break;
                    }
                }
                AccountDb.updateResponse(message.getRowId(), array.toString());
                return message;
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(name, "", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(MessageUser messageUser) {
        if (messageUser != null) {
            List<MessageUser> list = adapter.getMessageUsers();
            if (list != null && list.size() > 0) {
                list.remove(messageUser);
            }
        }
        // The view is refreshed whether or not anything was removed.
        adapter.notifyDataSetChanged();
        super.onPostExecute(messageUser);
    }

}
