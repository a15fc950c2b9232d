package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.pushservice.core.IMessageService;
import com.quarorix.android.activity.AllMessageActivity;
import com.quarorix.android.activity.GroupChatActivity;
import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.websocket.MessageListener;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Private messages, notices, group chat, and the websocket and push messages that tell of them. */
public class MessagesTest extends AppTest {
	private static final String FRIEND = "friend@quarorix.com";

	/** A message from a friend shows in the message centre; the reply typed there is held by the server. */
	@Test
	public void replyToAPrivateMessage() throws Exception {
		signIn();
		String friendBlog = friend();
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "你好");
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("the friend's message in the message centre", () -> findText(centre, "你好") != null);
		click(findText(centre, "你好"));
		MessageReplyActivity chat = (MessageReplyActivity) nextScreen();
		View list = chat.findViewById(R.id.msgreplay_listview);
		waitFor("the conversation", () -> findText(list, "你好") != null);
		((EditText) chat.findViewById(R.id.edit_msg_content)).setText("好久不见");
		chat.findViewById(R.id.btn_send_msg).performClick();
		waitFor("the reply in the conversation", () -> findText(list, "好久不见") != null);
		assertTrue(call(FRIEND, "usertimeline", "method", "getMessageList", "blogid", friendBlog, "otherblogid",
				VisitorInfo.getMainBlogId()).toString().contains("好久不见"));
	}

	/** A friend's comment on the person's post shows in the notices the message centre opens. */
	@Test
	public void seeACommentInTheNotices() throws Exception {
		signIn();
		friend();
		String post = call(EMAIL, "postNew", "blogdomain", BLOG, "type", "Text", "title", "Hello", "content", "<p>Mine</p>")
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsString();
		call(FRIEND, "commentAdd", "commentjson", "{\"postId\":" + post + ",\"content\":\"真好看\"}");
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("the notices row", () -> findText(centre, "通知") != null);
		click(findText(centre, "通知"));
		Activity notices = nextScreen();
		waitFor("the comment in the notices", () -> findText(notices, "真好看") != null);
	}

	/** From a tag's page the person opens its group chat, reads the friend's message, joins and says something. */
	@Test
	public void joinATagsGroupChat() throws Exception {
		signIn();
		friend();
		call(FRIEND, "postNew", "blogdomain", "friend", "type", "Text", "title", "Lake", "content", "<p>Lake</p>", "tag", "旅行");
		String group = call(FRIEND, "usertimeline", "method", "search", "tag", "旅行").getAsJsonObject()
				.getAsJsonObject("group").get("id").getAsString();
		call(FRIEND, "groupmessage", "groupid", group, "op", "join");
		call(FRIEND, "groupmessage", "groupid", group, "op", "add", "text", "有人吗");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailHomeActivity.class).putExtra("tagName", "旅行");
		TagDetailHomeActivity tag = open(TagDetailHomeActivity.class, intent);
		waitFor("the group chat entry", () -> tag.findViewById(R.id.activityTag_qunliao).isShown());
		tag.findViewById(R.id.activityTag_qunliao).performClick();
		GroupChatActivity chat = (GroupChatActivity) nextScreen();
		View list = chat.findViewById(R.id.msgreplay_listview);
		waitFor("the friend's message", () -> findText(list, "有人吗") != null);
		chat.findViewById(R.id.layout_join).performClick();
		waitFor("the send bar", () -> chat.findViewById(R.id.layout_send).isShown());
		((EditText) chat.findViewById(R.id.edit_msg_content)).setText("我在");
		chat.findViewById(R.id.btn_send_msg).performClick();
		waitFor("the message in the chat", () -> findText(list, "我在") != null);
		assertTrue(call(FRIEND, "usertimeline", "method", "getGroupMessageList", "groupid", group).toString().contains("我在"));
	}

	/** Over the websocket the home screen starts, a friend's new message shows on the home tab and as a notification. */
	@Test
	public void aNewMessageArrivesOverTheWebsocket() throws Exception {
		Activity home = signIn();
		String friendBlog = friend();
		openWebSocket();
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "在吗");
		waitFor("the notification", () -> "1条新通知".equals(notification(MessageListener.NOTIFICATION_ID_MESSAGE)));
		TextView badge = home.findViewById(R.id.dashboard_new_tip);
		waitFor("the new-message badge", () -> badge.isShown() && "1".contentEquals(badge.getText()));
	}

	/** Signed in and launched, the app registers with the push service; a message the server then pushes reaches its handler. */
	@Test
	public void aPushedMessageReachesTheApp() throws Exception {
		Activity home = signIn();
		open(SplashActivity.class);
		String friendBlog = friend();
		IMessageService push = runPushService();
		waitFor("the registration", () -> forwardStarts() && push.isRegistered("quarorix.com") && reconnected);
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "在吗");
		waitFor("the notification", () -> forwardStarts() && "1条新通知".equals(notification(MessageListener.NOTIFICATION_ID_MESSAGE)));
		TextView badge = home.findViewById(R.id.dashboard_new_tip);
		waitFor("the new-message badge", () -> badge.isShown() && "1".contentEquals(badge.getText()));
	}

	// ---- the rules these jobs rest on ----

	/** Send waits for text that is not blank. */
	@Test
	public void sendWaitsForText() throws Exception {
		signIn();
		String friendBlog = friend();
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "你好");
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("the friend's message in the message centre", () -> findText(centre, "你好") != null);
		click(findText(centre, "你好"));
		MessageReplyActivity chat = (MessageReplyActivity) nextScreen();
		EditText text = chat.findViewById(R.id.edit_msg_content);
		View send = chat.findViewById(R.id.btn_send_msg);
		assertFalse(send.isEnabled());
		text.setText("   ");
		assertFalse(send.isEnabled());
		text.setText(" 嗯 ");
		assertTrue(send.isEnabled());
	}

	/**
	 * The websocket brings every blog's counts; the app keeps only those of the visitor's blogs, so
	 * the person's own message to a friend adds nothing to the badge, the friend's answer adds one.
	 */
	@Test
	public void countsOfOtherBlogsAreNotShown() throws Exception {
		Activity home = signIn();
		String friendBlog = friend();
		openWebSocket();
		long received = websocketMessages();
		call(EMAIL, "message", "targetblogid", VisitorInfo.getMainBlogId(), "blogid", friendBlog, "msgtype", "add",
				"msgcontent", "在吗");
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "在");
		waitFor("both counts to arrive", () -> websocketMessages() == received + 2);
		assertEquals(1, VisitorInfo.getNewMsgCount());
		TextView badge = home.findViewById(R.id.dashboard_new_tip);
		waitFor("the new-message badge", () -> badge.isShown() && "1".contentEquals(badge.getText()));
	}

	/** A member of a group finds the send bar on opening its chat; one who is not finds the join bar. */
	@Test
	public void onlyMembersGetTheSendBar() throws Exception {
		signIn();
		friend();
		call(FRIEND, "postNew", "blogdomain", "friend", "type", "Text", "title", "Lake", "content", "<p>Lake</p>", "tag", "湖");
		String group = call(FRIEND, "usertimeline", "method", "search", "tag", "湖").getAsJsonObject()
				.getAsJsonObject("group").get("id").getAsString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("groupid", group)
				.putExtra("tagName", "湖");
		GroupChatActivity stranger = open(GroupChatActivity.class, intent);
		waitFor("the chat to load", () -> !stranger.findViewById(R.id.loadingView).isShown());
		assertTrue(stranger.findViewById(R.id.layout_join).isShown());
		assertFalse(stranger.findViewById(R.id.layout_send).isShown());
		call(EMAIL, "groupmessage", "groupid", group, "op", "join");
		GroupChatActivity member = open(GroupChatActivity.class, intent);
		waitFor("the chat to load", () -> !member.findViewById(R.id.loadingView).isShown());
		assertTrue(member.findViewById(R.id.layout_send).isShown());
		assertFalse(member.findViewById(R.id.layout_join).isShown());
	}

	// ---- steps and another person ----

	/** How many websocket broadcasts the home screen has received. */
	private static long websocketMessages() {
		return ShadowLog.getLogsForTag("TabHomeActivity").stream().filter(l -> "receiver websocket msg".equals(l.msg)).count();
	}

	/** The text of the notification the app shows under this id, or null. */
	private static String notification(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Clicks the view as a finger on it does: the nearest view up from it that listens for clicks. */
	private static void click(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * Adds the friend's account (with its blog "friend"), the signed-in person having read what
	 * earlier tests left unread; returns the id of the friend's blog.
	 */
	private static String friend() throws Exception {
		servers.api().addAccount(FRIEND, PASSWORD);
		String blog = call(FRIEND, "usercounts").getAsJsonObject().get("main_blog_id").getAsString();
		call(EMAIL, "usertimeline", "method", "getMessageList", "blogid", VisitorInfo.getMainBlogId(), "otherblogid", blog,
				"updateviewtime", "true");
		call(EMAIL, "usertimeline", "method", "getUserNoticeListWithShare");
		return blog;
	}
}
