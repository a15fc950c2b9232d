/*
 * Receives push-service broadcasts and turns their JSON payloads into app broadcasts and
 * status-bar notifications. onReceive picks a path from the suffix of the topic extra. Direct
 * messages are acknowledged and then dispatched on the type field of their content. Broadcast and
 * attachment topics go to handleBroadcast and handleAttachment. A payload is a JSON array whose
 * last element holds a message object, and that object's content field is itself a JSON string
 * that is parsed again for type and other fields. Topic and tag notifications are checked against
 * a short history of id and title pairs stored through HtmlBlogPrefs, which is loaded, updated and
 * saved together under a class lock.
 */
package com.quarorix.android.service.websocket;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.R;
import com.quarorix.android.activity.AllMessageActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.SelectionActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.activity.UappEventType;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.netease.pushservice.core.ServiceManager;
import com.netease.pushservice.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListener extends BroadcastReceiver	
{

	/**
	 * Action for message broadcasts: saveAndBroadcast sends it with the message and no type extra,
	 * while msgGroup broadcasts add a type extra of msgGroup so receivers can tell the two apart.
	 */
	public static final String ACTION_MESSAGE = MessageListener.class.getName();
	public static final String ACTION_UAPP = "com.quarorix.android.service.websocket.MessageListener.uapp";
	/**
	 * Fixed notification IDs, so a new unread-count or follow notification replaces the earlier
	 * one of the same kind; the follow ID works out to 5.
	 */
	public static final int NOTIFICATION_ID_MESSAGE = 4;
	public static final int NOTIFICATION_ID_FOLLOW = NOTIFICATION_ID_MESSAGE + 1;
	private static final String LOG_TAG = LogUtil.makeLogTag(MessageListener.class);
	public static final String TAG_NAME = "MessageListener";
	
	/**
	 * Assigned on every onReceive; handleMessage reads it to acknowledge, so it is null until the
	 * first receive.
	 */
	private ServiceManager serviceManager;
	
	
	/**
	 * Returns the content string of the last array element's message object, or null when the
	 * payload doesn't parse or lacks the field; a null message object raises inside the try and is
	 * swallowed.
	 */
	public static String getContent(String aJson){
		String content = null;
		try{
			content  = getMessageObject(aJson).getString("content");
			
		}
		catch(Exception e){
			e.printStackTrace();
		}		
		return content;
	}
	
	/**
	 * Same lookup as getContent, but for any key of the message object, with null on failure.
	 */
	private static String getJsonString(String aJson, String aKey){
		String value = null;
		try{
			value  = getMessageObject(aJson).getString(aKey);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}		
		return value;
	}
	
	/**
	 * Reads the saved history as a JSON array of objects with msgId and title; missing keys become
	 * empty strings through optString, and on a parse error it logs the raw text and returns the
	 * entries read so far.
	 */
	private static List<PushMessage> loadPushMessages(){
		List<PushMessage> outList = new ArrayList<PushMessage>();
		String items = new HtmlBlogPrefs(QuarorixApplication.getInstance())
				.getString2("has_push_message_list");
		if(items != null){
			try{
				JSONArray array = new JSONArray(items);
				for(int i=0; i< array.length(); i++){
					JSONObject obj = array.getJSONObject(i);
					PushMessage mes = new PushMessage();
					mes.msgId = obj.optString("msgId");
					mes.title = obj.optString("title");
					outList.add(mes);
				}
			}
			catch(Exception e){
				Log.e(LOG_TAG, "parse preference error:" + items);
				e.printStackTrace();
			}
		}
		return outList;
	}
	
	public static void notifyNewMessages(Context context){
		int unreadCount = VisitorInfo.getNewMsgCount();
		if(unreadCount > 0){
			// Caps the shown number at 9999, so 12000 unread messages yield 9999 followed by the
			// fixed suffix.
			String info = (unreadCount > 9999 ? 9999 : unreadCount) + "条新通知";
			// No action is set here, so with request code 0 and FLAG_UPDATE_CURRENT the same
			// PendingIntent is reused and updated each time.
			showNotification(context, 
					"QUARORIX:新通知", 
					"QUARORIX", 
					info, 
					PendingIntent.getActivity(context, 0, new Intent(context, AllMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT), 
					MessageListener.NOTIFICATION_ID_MESSAGE);
		}
	}
	
	/**
	 * Sends the same follow-count broadcast as the uappcount branch of the dispatchers.
	 */
	private static void sendUappCountBroadcast(Context context, int count) {
		Intent intent = new Intent(ACTION_UAPP);
		intent.putExtra("type", UappEventType.FOLLOW_UAPP_COUNT);
		intent.putExtra("count", count);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Only a content type of followUpdateCount produces a notification, with the template field as
	 * its text; a parse failure leaves type null and nothing is shown.
	 */
	private static void handleAttachment(Context context, String message) {
		
		Log.e("handleAttachment", message);
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String type = null;
		String template = null;
		try {
			String json = getContent(message);
			JSONObject obj = new JSONObject(json);
			type = obj.getString("type");
			template= obj.getString("template");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if("followUpdateCount".equals(type)) {
			notifyFollowUpdate(context, "新通知", "QUARORIX", template);
		}
	}
	
	private static void notifyFollowUpdate(Context context,String ticker,String title,String content){
		
		Intent intent = new Intent(context, TabHomeActivity.class);
		intent.putExtra("type", "followUpdateCount");
		// A unique action per call makes Intent.filterEquals treat the intent as new, so request
		// code 0 with FLAG_UPDATE_CURRENT gives a fresh PendingIntent instead of overwriting the
		// extras of one an earlier notification still holds.
		intent.setAction(Long.toString(System.currentTimeMillis()));
		showNotification(context, 
				ticker, 
				title, 
				content, 
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), 
				MessageListener.NOTIFICATION_ID_FOLLOW);
		
	}
	
	/**
	 * Builds a notification that cancels itself when tapped; posting again under the same
	 * notificationId replaces the one already shown.
	 */
	private static void showNotification(Context context,String ticker,String title,String content,PendingIntent intent,int notificationId){
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_stat_notify_msg;
		notification.tickerText = ticker;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, content, intent);
		nm.notify(notificationId, notification);
	}
	
	private static void notifyTagDetail(Context context,String ticker,String title,String content,String event,String id){
		
		
		Intent intent = new Intent(context, TagDetailHomeActivity.class);
		intent.putExtra("type", "actPaster");
		intent.putExtra("tagName", event);
		intent.putExtra("fromExplore", true);
		intent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar c = Calendar.getInstance();
		// The history entry uses the message id and the content as its title, or the id again when
		// the content is null.
		boolean needPush  =  recordPushMessage(id, content != null ? content : id);
		// Posts only when recordPushMessage reports the message as new; the ID is the millisecond
		// field of the current time, a value from 0 to 999.
		if(!needPush)
			showNotification(context, ticker, title, content, pendingIntent, c.get(Calendar.MILLISECOND));
	}
	
	private static void notifyTopic(Context context,String title,String content,String id,String seq,String topic,String msgId){
		
		Intent intent = new Intent(context, SelectionActivity.class);
		intent.putExtra("id", id);
		// An empty seq (null or "") passes through unchanged; otherwise it builds an issue label,
		// e.g. seq 12 and title X give 第12期专题（X）.
		String seqInfo = TextUtils.isEmpty(seq)?seq:"第"+seq+"期专题（"+title+"）";
		intent.putExtra("seq", seqInfo);
		// The type extra is 1 for topicPeople and 0 for topic; other values add no type extra.
		if("topicPeople".equals(topic))
			intent.putExtra("type", 1);
		else if("topic".equals(topic))
			intent.putExtra("type", 0);
		intent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar c = Calendar.getInstance();
		// Deduplicates on msgId and the alert title.
		boolean needPush  = recordPushMessage(msgId,title);
		if(!needPush)
			showNotification(context, title, title, content, pendingIntent, c.get(Calendar.MILLISECOND));
	}
	
	/**
	 * The notification text comes from the alert field of the message object, and the dedup id
	 * comes from the last element's msgId. actPaster opens the tag detail screen. The topic kinds
	 * need a non-empty sid and pass num as the issue number only when isTopic is true.
	 */
	private static void handleBroadcast(Context context, String message,boolean isTopic) {

		Log.e("handleBroadcast", message);
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String title = getJsonString(message, "alert");
		String type = null;
		String event = null;
		String msgId = null;
		try {
			String json = getContent(message);
			JSONObject obj = null;
			msgId = getLastMsgId(message);
			obj = new JSONObject(json);
			type = obj.has("type") ? obj.getString("type") : null;
			event = obj.has("tag") ? obj.getString("tag") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if("actPaster".equals(type)){
			notifyTagDetail(context, "新通知", "QUARORIX", title, event,msgId);
		}
		else if("topic".equals(type)||
				"topicPeople".equals(type) ){
			String id =  getMessageField(message, "sid");
			String seq =  getMessageField(message, "num");
			String titles = getMessageField(message, "detail");
			
			TextUtils.isEmpty(seq);
			if(!TextUtils.isEmpty(id)){
				if(isTopic)
					notifyTopic(context,title,titles,id,seq,type,msgId);
				else
					notifyTopic(context,title,titles,id,null,type,msgId);
			}
				
		}

	}
	
	/**
	 * Writes the list back as a JSON array of title and msgId objects, with each value escaped by
	 * JSONObject.quote, e.g. one entry gives [{"title":"a","msgId":"1"}]; a null or empty list
	 * stores null under the key.
	 */
	private static void savePushMessages(List<PushMessage> mesList){
		StringBuilder b  = null;
		if(mesList != null && mesList.size() > 0){
			b = new StringBuilder();
			b.append("[").append("{").append("\"").append("title")
					.append("\":").append(JSONObject.quote(mesList.get(0).title)).append(",")
					.append("\"").append("msgId").append("\":")
					.append(JSONObject.quote(mesList.get(0).msgId)).append("}");
			for(int i=1; i<mesList.size(); i++){
				b.append(",")
				.append("{")
				.append("\"").append("title").append("\":")
				.append(JSONObject.quote(mesList.get(i).title)).append(",")
				.append("\"").append("msgId").append("\":")
				.append(JSONObject.quote(mesList.get(i).msgId))
				
				.append("}");
			}
			b.append("]");
		}
		
		String value = b == null? null:b.toString();
		new HtmlBlogPrefs(QuarorixApplication.getInstance()).putString("has_push_message_list",value);
		
	}
	
	/**
	 * Returns the field from the parsed content, or an empty string when the field is absent or
	 * any parse step fails.
	 */
	private static String getMessageField(String message,String field) {
		String result = "";
		try {
			JSONObject obj = new JSONObject(getContent(message));
			if(obj.has(field))
				result =  obj.getString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
		/**
		 * Parses the payload as a JSON array and returns the message object of its last element,
		 * so [{...},{"message":{...}}] yields the second element's message; an empty array, a
		 * non-object element or a missing key gives null.
		 */
		private static JSONObject getMessageObject(String message) {
		JSONObject result = null;
		try {
			JSONArray array = new JSONArray(message);
			if (array.length() <= 0) {
				return result;
			}
			JSONObject obj = array.getJSONObject(array.length() - 1);
			if (obj == null || obj == JSONObject.NULL) {
				return result;
			}
			result = obj.getJSONObject("message");
			if (result == null || result == JSONObject.NULL) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Acknowledges the message to the push service first, even when it is empty, then dispatches
	 * on the content type the same way as the specify branch of onReceive; it relies on
	 * serviceManager already being set.
	 */
	private void handleMessage(Context context, String message) {

		
		serviceManager.ackMessage(context, serviceManager.getProperty("NETEASE_DOMAIN"), message);
		if (TextUtils.isEmpty(message)) {
			return;
		}

		String json = null;
		String type = null;
		String blogId = null;
		int count = 0;
		json = getContent(message);
		try {
			
			JSONObject obj = new JSONObject(json);
			type = obj.getString("type");
			blogId = obj.has("blogId") ? obj.getString("blogId") : null;
			// A missing blogId or count defaults to null or 0; if type fails to parse it stays
			// null and processing stops below.
			count = obj.has("count") ? obj.getInt("count") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(type)) {
			return;
		}
		if ("uappcount".equals(type)) {
			Intent intent = new Intent(ACTION_UAPP);
			intent.putExtra("type", UappEventType.FOLLOW_UAPP_COUNT);
			intent.putExtra("count", count);
			context.sendBroadcast(intent);
		} else if ("uappcreate".equals(type)) {
			Intent intent = new Intent(ACTION_UAPP);
			// blogId must be present and numeric, since Long.parseLong throws otherwise and this
			// line is outside the try.
			intent.putExtra("blogid", Long.parseLong(blogId));
			intent.putExtra("type", UappEventType.UAPP_CREATED);
			context.sendBroadcast(intent);
		} else if ("msg".equals(type) || "notice".equals(type)) {
			// Only the parsed content, not the array wrapper, is saved and broadcast; the
			// notification follows only when VisitorInfo reports unread messages after that
			// update.
			saveAndBroadcast(context, json);
			if (VisitorInfo.getNewMsgCount() > 0) {
				notifyNewMessageIfNeeded(context, json);
			}
		} else if("msgGroup".equals(type)) {
			Intent broadcast = new Intent(ACTION_MESSAGE);
			broadcast.putExtra("message", message);
			broadcast.putExtra("type", "msgGroup");
			context.sendBroadcast(broadcast);
		} else if ("topic".equals(type)) {
			handleBroadcast(context, message, false);
		} else if ("topicPeople".equals(type)) {
			handleBroadcast(context, message, false);
		}

	}

	/**
	 * Returns the last element of the payload array itself, without descending into message; gives
	 * null on an empty array or a parse failure.
	 */
	private static JSONObject getLastJsonObject(String message) {

		JSONObject result = null;
		try {
			JSONArray array = new JSONArray(message);
			if (array.length() <= 0) {
				return result;
			}
			JSONObject obj = array.getJSONObject(array.length() - 1);
			if (obj == null || obj == JSONObject.NULL) {
				return result;
			}
			result = obj;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void sendUappCreated(Context context, String blogId) {
		Intent intent = new Intent(ACTION_UAPP);
		intent.putExtra("blogid", Long.parseLong(blogId));
		intent.putExtra("type", UappEventType.UAPP_CREATED);
		context.sendBroadcast(intent);
	}
	
	private static void sendMsgGroupBroadcast(Context context, String message) {
		Intent broadcast = new Intent(ACTION_MESSAGE);
		broadcast.putExtra("message", message);
		broadcast.putExtra("type", "msgGroup");
		context.sendBroadcast(broadcast);
	}

	// Returns true if the message was already pushed (or cannot be identified); otherwise records it and returns false.
	private static synchronized boolean recordPushMessage(String msgId, String title){
		// Locked on the class, so two pushes can't interleave their load, check and save and lose
		// an entry; a match on either msgId or title counts as already pushed.
		boolean isHasPush = false;
		if(msgId == null || title == null)
			return true;
		PushMessage mes = new PushMessage();
		mes.msgId = msgId;
		mes.title = title;
		List<PushMessage> exsistList = loadPushMessages();
		Iterator<PushMessage> itor = exsistList.iterator();
		while(itor.hasNext()){
			PushMessage next = itor.next();
			boolean nextSameAs = next != null && next.msgId != null && next.title != null
					&& mes.msgId != null && mes.title != null
					&& (next.msgId.equals(mes.msgId) || next.title.equals(mes.title));
			if(nextSameAs){
				isHasPush = true;
				break;
			}
		}
		if(!isHasPush){
			exsistList.add(mes);
			// Keeps the ten newest: adding an eleventh entry drops index 0, the oldest, before
			// saving.
			if(exsistList.size() > 10)
				exsistList.remove(0);
			savePushMessages(exsistList);
		}
		
		return isHasPush;
		
	}
	
	/**
	 * Reads msgId directly from the last array element, not from its message object; an absent key
	 * yields null, and a parse error is logged with the raw payload.
	 */
	private static String getLastMsgId(String message){
		String id = null;
		try{
			JSONArray array = new JSONArray(message);
			if(array.length() > 0){
				JSONObject obj = array.getJSONObject(array.length() - 1);
				if(obj != null && obj != JSONObject.NULL){
					id = obj.optString("msgId", null);
				}
			}
		}catch(Exception e){
			Log.e(LOG_TAG,"parse msgid error:" + message);
			e.printStackTrace();
		}
		return id;
	}
	
	
	/**
	 * Takes a bare JSON object rather than the array wrapper; it saves and broadcasts first, then
	 * notifies only when unread messages exist and the type is notice or msg.
	 */
	void handleMessageWithCount(Context context, String message) {
		saveAndBroadcast(context, message);
		if (VisitorInfo.getNewMsgCount() <= 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			if (json == JSONObject.NULL) {
				return;
			}
			String type = json.getString("type");
			if ("notice".equals(type) || "msg".equals(type)) {
				notifyNewMessages(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the unread-count notification only for notice or msg entries; a missing type field
	 * throws into the catch, so nothing is shown.
	 */
	private static void notifyNewMessageIfNeeded(Context context, String entry) {
		try {
			JSONObject json = new JSONObject(entry);
			if (json == JSONObject.NULL) {
				return;
			}
			String type = json.getString("type");
			if ("notice".equals(type) || "msg".equals(type)) {
				notifyNewMessages(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Locks this receiver instance, not the class. The entry is stored only when VisitorInfo
	 * returns non-empty JSON from the update, but the broadcast carrying the given message is sent
	 * either way.
	 */
	private synchronized void saveAndBroadcast(Context context, String message) {
		String json = VisitorInfo.updateMessageInfo(message);
		if (json != null && !"".equals(json)) {
			AccountDb.saveMessage(context, json);
		}
		Intent broadcast = new Intent(ACTION_MESSAGE);
		broadcast.putExtra("message", message);
		context.sendBroadcast(broadcast);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The topic suffix selects the path: specify for direct messages, broadcast for topic or
		// tag pushes with issue numbers, attachment for follow updates; any other suffix is
		// ignored.
		String topic = intent.getStringExtra("topic");
		String message = intent.getStringExtra("message");
		
		// The manager is initialised on every receive, before the acknowledgement calls that use
		// it.
		serviceManager = ServiceManager.getInstance();
		serviceManager.init(context);
		if (topic.endsWith("specify")) {		
			// VisitorInfo is initialised when empty, before the message updates and unread-count
			// checks below use it.
			if(VisitorInfo.isNull()){
				VisitorInfo.init();
			}
			
			// The acknowledgement comes before the empty check, so an empty message is still
			// acknowledged.
			serviceManager.ackMessage(context, serviceManager.getProperty("NETEASE_DOMAIN"), message);
			
			if (TextUtils.isEmpty(message)) {
				return;
			}
			String json = null;
			String type = null;
			String blogId = null;
			int count = 0;
			try {
				
				json = getContent(message);
				JSONObject obj = new JSONObject(json);
				type = obj.getString("type");
				blogId = obj.has("blogId") ? obj.getString("blogId") : null;
				count = obj.has("count") ? obj.getInt("count") : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(json) || TextUtils.isEmpty(type)) {
				return;
			}
			if ("uappcount".equals(type)) {
				Intent intentx = new Intent(ACTION_UAPP);
				intentx.putExtra("type", UappEventType.FOLLOW_UAPP_COUNT);
				intentx.putExtra("count", count);
				context.sendBroadcast(intentx);
			} else if ("uappcreate".equals(type)) {
				Intent intentx = new Intent(ACTION_UAPP);
				intentx.putExtra("blogid", Long.parseLong(blogId));
				intentx.putExtra("type", UappEventType.UAPP_CREATED);
				context.sendBroadcast(intentx);
			} else if ("msg".equals(type) || "notice".equals(type)) {
				saveAndBroadcast(context, json);
				if (VisitorInfo.getNewMsgCount() > 0) {
					notifyNewMessageIfNeeded(context, json);
				}
			} else if("msgGroup".equals(type)) {
				Intent broadcast = new Intent(ACTION_MESSAGE);
				broadcast.putExtra("message", message);
				broadcast.putExtra("type", "msgGroup");
				context.sendBroadcast(broadcast);
			} else if ("topic".equals(type)) {
				// Direct topic pushes pass isTopic false, so their notification intent carries no
				// issue label.
				handleBroadcast(context, message, false);
			} else if ("topicPeople".equals(type)) {
				handleBroadcast(context, message, false);
			}
			
		}else if(topic.endsWith("broadcast")){
			// Broadcast-topic pushes pass isTopic true, so the num field becomes the issue label.
			handleBroadcast(context, message, true);
		}else if(topic.endsWith("attachment")){
			handleAttachment(context,message);
		}
	}
	
}
