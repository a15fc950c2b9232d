/*
 * Worker thread that asks the API to create an app for the holder's target blog and stores the
 * outcome in status and message. Status comes from the meta object of the JSON reply, and for any
 * non-200 status the response code picks the message. Whatever happens, the finally block posts
 * UappCreateResultTask to the activity's UI thread, which reads these two fields.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UappCreateThread extends Thread
{
    public final void run()
    {
        Map<String, String> map = new HashMap<String, String>();
        // The blog id is sent as a decimal string under the targetblogid key.
        map.put("targetblogid", String.valueOf(listener.parent.holder.uappInfo.getBlogId()));
        try
        {
            String response = ActivityUtils.requestApi(listener.parent.adapter.activity, "createuapp.api", map);
            // A null reply leaves status at its default 0 and message unset, so the result task
            // takes its non-200 path.
            if (response != null)
            {
                JSONObject json = new JSONObject(response);
                // A missing meta object or status field throws JSONException, which the catch
                // turns into the generic failure message.
                status = json.getJSONObject("meta").getInt("status");
                if (status != 200)
                {
                    // Response codes -10, -6, -5 and -3 each get their own message; any other code
                    // falls to the default.
                    switch (json.getInt("response"))
                    {
                    case -10:
                        message = "\u8BE5\u535A\u5BA2\u5904\u4E8E\u52A0\u5BC6\u8BBF\u95EE\u72B6\u6001\n\u6682\u4E0D\u652F\u6301\u521B\u5EFA\u5E94\u7528";
                        break;
                    case -6:
                        message = "\u7F3A\u5C11\u5934\u50CF\u6216\u6635\u79F0\n\u65E0\u6CD5\u521B\u5EFA\u5E94\u7528";
                        break;
                    case -5:
                        message = "\u8BE5\u535A\u5BA2\u5904\u4E8E\u88AB\u5C01\u7981\u72B6\u6001\n\u6682\u4E0D\u652F\u6301\u521B\u5EFA\u5E94\u7528";
                        break;
                    case -3:
                        message = "\u8BE5\u535A\u5BA2\u7BA1\u7406\u5458\u624D\u80FD\u521B\u5EFA\u5E94\u7528\n\u8BF7\u8054\u7CFB\u7BA1\u7406\u5458\u5427 \uFF1A\uFF09";
                        break;
                    default:
                        message = "\u521B\u5EFA\u5931\u8D25";
                        break;
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Any exception, including parse errors, replaces message, while status keeps whatever
            // was set before the failure.
            message = "\u64CD\u4F5C\u5931\u8D25,\u8BF7\u91CD\u8BD5!";
        }
        finally
        {
            // the result is always reported on the UI thread
            listener.parent.adapter.activity.runOnUiThread(new UappCreateResultTask(this));
        }
    }

    /**
     * Written on this thread and read by the result task after it is posted to the UI thread.
     */
    String message;
    int status;
    final UappCreateConfirmListener listener;
    UappCreateThread(UappCreateConfirmListener uappCreateConfirmListener)
    {
        listener = uappCreateConfirmListener;
    }
}
