package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
	private static final String FRIEND = "friend@quarorix.com", FAN = "fan@quarorix.com";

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

	/**
	 * A friend's comment on the person's post, and the friend's reply to the person's comment on a post of the
	 * friend's, each say so in the notices and open their post (查看 in the row's menu).
	 */
	@Test
	public void commentAndReplyNoticesOpenTheirPosts() throws Exception {
		signIn();
		friend();
		comment(FRIEND, post(EMAIL, BLOG, "Hello").get("id").getAsString(), "真好看", "0");
		String lake = post(FRIEND, "friend", "Lake").get("id").getAsString();
		comment(FRIEND, lake, "谢谢", comment(EMAIL, lake, "好美", "0").get("publisherUserId").getAsString());
		Activity notices = notices("friend 评论了你的 文字：Hello");
		assertNotNull(findText(row(findText(notices, "friend 评论了你的 文字：Hello")), "真好看"));
		assertNotNull(findText(row(findText(notices, "friend 在 文字：Lake 回复你 ")), "谢谢"));
		opensPost(notices, "friend 评论了你的 文字：Hello", true, BLOG, "Hello");
		opensPost(notices, "friend 在 文字：Lake 回复你 ", true, "friend", "Lake");
	}

	/** A friend's reblog of the person's post says where it was taken from, and opens the post. */
	@Test
	public void reblogNoticeOpensThePost() throws Exception {
		signIn();
		friend();
		call(FRIEND, "postReblog", "blogdomain", "friend", "permalink", post(EMAIL, BLOG, "Dawn").get("permalink").getAsString(),
				"caption", "转了");
		String notice = "friend 从 reader 转载了你的 文字：Dawn 转了";
		opensPost(notices(notice), notice, false, BLOG, "Dawn");
	}

	/** The blog's owner is told of a member the staff added, and of the member made a manager. */
	@Test
	public void noticesOfTheBlogsMembers() throws Exception {
		signIn();
		friend();
		servers.api().addAccount("member@quarorix.com", PASSWORD);
		servers.api().addMember(BLOG, "member@quarorix.com");
		String member = call(EMAIL, "blogmember", "blogdomain", BLOG).getAsJsonObject().getAsJsonArray("members").get(1)
				.getAsJsonObject().get("userId").getAsString();
		call(EMAIL, "memberManage", "blogdomain", BLOG, "userid", member, "type", "promote");
		Activity notices = notices("恭喜 member 成为 reader 的管理员！");
		assertNotNull(findText(notices, "欢迎 member 成为 reader 的新成员！"));
	}

	/** Likes, reblogs, comments and recommendations of a post the person recommended are told as such, and open it. */
	@Test
	public void noticesOfAPostIRecommended() throws Exception {
		signIn();
		friend();
		servers.api().addAccount(FAN, PASSWORD);
		JsonObject pier = post(FRIEND, "friend", "Pier");
		String id = pier.get("id").getAsString();
		call(EMAIL, "share", "postid", id);
		call(FAN, "like", "postid", id);
		call(FAN, "postReblog", "blogdomain", "fan", "permalink", pier.get("permalink").getAsString(), "caption", "转了");
		comment(FAN, id, "不错", "0");
		call(FAN, "share", "postid", id);
		Activity notices = notices("fan 推荐了你推荐的 文字：Pier");
		assertNotNull(findText(row(findText(notices, "fan 评论了你推荐的 文字：Pier")), "不错"));
		assertNotNull(findText(notices, "fan 从 friend 转载了你推荐的 文字：Pier 转了"));
		opensPost(notices, "fan 喜欢了你推荐的 文字：Pier", false, "friend", "Pier");
	}

	/**
	 * A friend naming the person's blog with @ in a post and in a comment on a third blog's post:
	 * both told, the comment's post opens on the blog that holds it.
	 */
	@Test
	public void noticesOfMentions() throws Exception {
		signIn();
		friend();
		servers.api().addAccount(FAN, PASSWORD);
		post(FRIEND, "friend", "Hi", "<p>你好 @reader</p>");
		comment(FRIEND, post(FAN, "fan", "Cove").get("id").getAsString(), "@reader 来看", "0");
		Activity notices = notices("friend 在 文字：Cove 中提到了你");
		assertNotNull(findText(notices, "friend 在 文字：Hi 中提到了你"));
		opensPost(notices, "friend 在 文字：Cove 中提到了你", false, "fan", "Cove");
	}

	/** The person's post picked by the staff into an issue of the selections is told, and opens. */
	@Test
	public void noticeOfAPostSelected() throws Exception {
		signIn();
		friend();
		long tea = post(EMAIL, BLOG, "Tea").get("id").getAsLong();
		servers.api().addSelectionPost(servers.api().addSelection(0, "秋日专题", "好文", null, "茶"), tea, "值得一读");
		String notice = "你的 文字：Tea 在标签  茶 中被列入精选。";
		opensPost(notices(notice), notice, false, BLOG, "Tea");
	}

	/**
	 * The message centre marks a conversation and a group chat with unread messages, and shows the
	 * group's latest message; reading one conversation leaves another's unread messages counted.
	 */
	@Test
	public void messageRowsShowWhatIsNew() throws Exception {
		signIn();
		String friendBlog = friend();
		servers.api().addAccount(FAN, PASSWORD);
		String fanBlog = mainBlogId(FAN);
		String group = group("海边");
		call(FRIEND, "groupmessage", "groupid", group, "op", "join");
		call(FRIEND, "groupmessage", "groupid", group, "op", "add", "text", "浪很大");
		call(EMAIL, "groupmessage", "groupid", group, "op", "join");
		openWebSocket();
		call(FAN, "message", "targetblogid", fanBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "在忙吗");
		call(FRIEND, "message", "targetblogid", friendBlog, "blogid", VisitorInfo.getMainBlogId(), "msgtype", "add",
				"msgcontent", "还在吗");
		call(FRIEND, "groupmessage", "groupid", group, "op", "add", "text", "起风了");
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("the rows", () -> findText(centre, "还在吗") != null && findText(centre, "起风了") != null);
		assertTrue(row(findText(centre, "还在吗")).findViewById(R.id.img_new_msg_tip).isShown());
		assertTrue(row(findText(centre, "起风了")).findViewById(R.id.img_new_msg_tip).isShown());
		assertNotNull(findText(row(findText(centre, "起风了")), "海边"));
		click(findText(centre, "还在吗"));
		MessageReplyActivity chat = (MessageReplyActivity) nextScreen();
		waitFor("the conversation", () -> findText(chat.findViewById(R.id.msgreplay_listview), "还在吗") != null);
		// the next counts the server sends (here with a new notice) still count the fan's message
		comment(FAN, post(EMAIL, BLOG, "Dune").get("id").getAsString(), "好", "0");
		waitFor("the counts after reading", () -> VisitorInfo.getMessageInfo(VisitorInfo.getMainBlogId()) != null
				&& VisitorInfo.getMessageInfo(VisitorInfo.getMainBlogId()).getUnReadNoticeCount() == 1);
		assertEquals(1, VisitorInfo.getMessageInfo(VisitorInfo.getMainBlogId()).getUnReadMsgCount());
	}

	/** From a tag's page the person opens its group chat, reads the friend's message, joins and says something. */
	@Test
	public void joinATagsGroupChat() throws Exception {
		signIn();
		friend();
		String group = group("旅行");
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

	/** Send waits for text that is not blank; after a send that fails, the text is kept and can be sent again. */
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
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		send.performClick();
		assertFalse(send.isEnabled());
		waitFor("send enabled again after the failed send", send::isEnabled);
		assertEquals(" 嗯 ", text.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		send.performClick();
		waitFor("the message in the conversation", () -> findText(chat.findViewById(R.id.msgreplay_listview), " 嗯 ") != null);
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
		String group = group("湖");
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

	/** A text post of this title on this blog (with this content and tag, if given), as the server answers it. */
	private static JsonObject post(String email, String blog, String title, String... contentAndTag) throws Exception {
		return call(email, "postNew", "blogdomain", blog, "type", "Text", "title", title, "content",
				contentAndTag.length > 0 ? contentAndTag[0] : "<p>" + title + "</p>", "tag",
				contentAndTag.length > 1 ? contentAndTag[1] : "").getAsJsonObject().getAsJsonObject("post");
	}

	/** A comment on the post (replying to the user of this id, 0 none), as the server answers it. */
	private static JsonObject comment(String email, String post, String text, String replyTo) throws Exception {
		JsonObject json = new JsonObject();
		json.addProperty("postId", Long.parseLong(post));
		json.addProperty("content", text);
		json.addProperty("replyToUserId", Long.parseLong(replyTo));
		return call(email, "commentAdd", "commentjson", json.toString()).getAsJsonObject();
	}

	/** The id of the group chat of a tag, which the friend's post with the tag makes. */
	private static String group(String tag) throws Exception {
		post(FRIEND, "friend", "Lake", "<p>Lake</p>", tag);
		return call(FRIEND, "usertimeline", "method", "search", "tag", tag).getAsJsonObject().getAsJsonObject("group").get("id")
				.getAsString();
	}

	/** The notices the message centre's 通知 row opens, once they show this one. */
	private static Activity notices(String notice) throws Exception {
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("the notices row", () -> findText(centre, "通知") != null);
		click(findText(centre, "通知"));
		Activity notices = nextScreen();
		waitFor(notice, () -> findText(notices, notice) != null);
		return notices;
	}

	/** Taps the notice (and 查看 in its menu): the post of this title opens, at the address of its blog. */
	private static void opensPost(Activity notices, String notice, boolean menu, String blog, String title) throws Exception {
		click(findText(notices, notice));
		if (menu) {
			tapInMenu("查 看");
		}
		Activity post = nextScreen();
		assertTrue(post.getIntent().getStringExtra("url").startsWith("http://" + blog + ".quarorix.com/post/"));
		waitFor("the post " + title, () -> findText(post, title) != null);
	}

	/**
	 * Adds the friend's account (with its blog "friend"), the signed-in person having read what
	 * earlier tests left unread (conversations, group chats, notices); returns the id of the friend's blog.
	 */
	private static String friend() throws Exception {
		servers.api().addAccount(FRIEND, PASSWORD);
		String blog = mainBlogId(FRIEND);
		for (JsonElement row : call(EMAIL, "usertimeline", "method", "getMessageUserList").getAsJsonArray()) {
			JsonObject r = row.getAsJsonObject();
			if (r.get("type").getAsInt() == 0) {
				call(EMAIL, "usertimeline", "method", "getMessageList", "blogid", r.get("blogId").getAsString(), "otherblogid",
						r.get("otherBlogId").getAsString(), "updateviewtime", "true");
			} else {
				call(EMAIL, "usertimeline", "method", "getGroupMessageList", "groupid", r.get("id").getAsString());
			}
		}
		call(EMAIL, "usertimeline", "method", "getUserNoticeListWithShare");
		call(EMAIL, "usertimeline", "method", "getUserNoticeListOnlySharedPost");
		return blog;
	}
}
