package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quarorix.android.activity.BlogFollowerActivity;
import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.activity.BlogMemberActivity;
import com.quarorix.android.activity.CommentActivity;
import com.quarorix.android.activity.CommentListActivity;
import com.quarorix.android.activity.FindFriendsActivity;
import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.UappActivity;
import com.netease.pushservice.core.IMessageService;


import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Comments on posts (and turned off by a blog's owner), a blog's home (and writing to it), following and unfollowing, the follower and member lists, finding friends. */
public class SocialTest extends AppTest {

	// ---- comments ----

	/** A comment typed on a post in the feed is sent, held by the server and listed under the post. */
	@Test
	public void commentsOnAPostInTheFeed() throws Exception {
		long post = post("poet", "Verse");
		call(EMAIL, "follow", "blogdomain", "poet");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Verse") != null);
		inRow(findText(home, "Verse"), R.id.comment_layout).performClick();
		CommentListActivity list = (CommentListActivity) nextScreen();
		CommentActivity write = (CommentActivity) nextScreen();
		((EditText) write.findViewById(R.id.commentText)).setText("Nice verse");
		write.findViewById(R.id.back_nav_button).performClick();
		waitFor("the comment to be sent", write::isFinishing);
		assertEquals("Nice verse", comments(post).get(0).getAsJsonObject().get("content").getAsString());
		returnResult(write, list);
		waitFor("the comment in the list", () -> findText(list, BLOG + ": Nice verse") != null);
	}

	/** The composer sends only words (not blanks), counts what is left of 200, keeps unsent words for next time. */
	@Test
	public void composerSendsOnlyWordsAndKeepsADraft() throws Exception {
		long post = post("scribe", "Draft");
		signIn();
		openComments(post, 0);
		CommentActivity write = (CommentActivity) nextScreen();
		EditText text = write.findViewById(R.id.commentText);
		assertFalse(send(write).isEnabled());
		text.setText("   ");
		assertFalse(send(write).isEnabled());
		text.setText(" Hi ");
		assertTrue(send(write).isEnabled());
		assertEquals("198", ((TextView) write.findViewById(R.id.comment_limit)).getText().toString());
		write.onBackPressed();
		openComments(post, 0);
		CommentActivity again = (CommentActivity) nextScreen();
		assertEquals(" Hi ", ((EditText) again.findViewById(R.id.commentText)).getText().toString());
		assertEquals(0, comments(post).size());
	}

	/** Only one's own comments offer 删除; deleting one removes it from the server and the list. */
	@Test
	public void deletesOnlyOwnComments() throws Exception {
		long post = post("critic", "Review");
		call("critic@quarorix.com", "commentAdd", "commentjson", "{\"postId\":" + post + ",\"content\":\"Mine\"}");
		call(EMAIL, "commentAdd", "commentjson", "{\"postId\":" + post + ",\"content\":\"Yours\"}");
		signIn();
		CommentListActivity list = openComments(post, 2);
		waitFor("the comments", () -> findText(list, BLOG + ": Yours") != null && findText(list, "critic: Mine") != null);
		clickRow(list, "critic: Mine");
		assertNull(findText(menu().getContentView(), "删除"));
		menu().dismiss();
		clickRow(list, BLOG + ": Yours");
		findText(menu().getContentView(), "删除").performClick();
		PopupWindow confirm = menu();
		findText(confirm.getContentView(), "删 除").performClick();
		waitFor("the deletion", () -> !confirm.isShowing());
		assertEquals(1, comments(post).size());
		assertNull(findText(list, BLOG + ": Yours"));
		assertNotNull(findText(list, "critic: Mine"));
	}

	/** A comment on a post deleted meanwhile is refused with the server's reason; the composer stays open. */
	@Test
	public void commentOnADeletedPostIsRefused() throws Exception {
		long post = post("ghost", "Gone");
		signIn();
		openComments(post, 0);
		CommentActivity write = (CommentActivity) nextScreen();
		call("ghost@quarorix.com", "postDel", "postid", String.valueOf(post));
		((EditText) write.findViewById(R.id.commentText)).setText("Too late");
		send(write).performClick();
		waitFor("the refusal", () -> "该日志已删除".equals(toast()));
		assertFalse(write.isFinishing());
	}

	/** A blog's owner turns comments off while one writes: the comment is refused, and the feed then offers no comment button. */
	@Test
	public void commentsTurnedOffByTheBlogsOwner() throws Exception {
		long post = post("hushed", "Quiet please");
		call(EMAIL, "follow", "blogdomain", "hushed");
		Activity home = signIn();
		openComments(post, 0);
		CommentActivity write = (CommentActivity) nextScreen();
		servers.api().allowComments("hushed", false);
		((EditText) write.findViewById(R.id.commentText)).setText("Hello?");
		send(write).performClick();
		waitFor("the refusal", () -> "对不起,你没有权限发表评论".equals(toast()));
		assertEquals(0, comments(post).size());
		home.findViewById(R.id.tab_item0).performClick();
		waitFor("the comment button to go", () -> findText(home, "Quiet please") != null
				&& !inRow(findText(home, "Quiet please"), R.id.comment_layout).isShown());
	}

	// ---- a blog's home and following ----

	/** A blog's home shows its posts; its follow button follows it on the server and goes away. */
	@Test
	public void followsABlogFromItsHome() throws Exception {
		post("star", "Shine");
		signIn();
		BlogHomeActivity blog = openBlog("star");
		waitFor("the blog's post", () -> findText(blog, "Shine") != null);
		assertNotNull(findText(blog, "1篇"));
		View follow = blog.findViewById(R.id.blog_follow);
		follow.performClick();
		waitFor("the follow on the server", () -> followers("star").contains("\"" + BLOG + "\""));
		waitFor("the button to go", () -> follow.getVisibility() != View.VISIBLE);
	}

	/** A followed blog's menu unfollows it: the server drops the follow and the button comes back. */
	@Test
	public void unfollowsFromTheMenu() throws Exception {
		addAccount("moon");
		call(EMAIL, "follow", "blogdomain", "moon");
		signIn();
		BlogHomeActivity blog = openBlog("moon");
		waitFor("the blog", () -> findText(blog, "moon.quarorix.com") != null);
		View follow = blog.findViewById(R.id.blog_follow);
		assertFalse(follow.getVisibility() == View.VISIBLE);
		blog.findViewById(R.id.back_nav_button).performClick();
		findText(menu().getContentView(), "取消关注").performClick();
		waitFor("the unfollow on the server", () -> !followers("moon").contains("\"" + BLOG + "\""));
		waitFor("the button to come back", () -> follow.getVisibility() == View.VISIBLE);
	}

	/** One's own blog offers no follow, and a blog that does not exist is reported. */
	@Test
	public void followIsOfferedOnlyOnAnothersBlog() throws Exception {
		signIn();
		BlogHomeActivity own = openBlog(BLOG);
		waitFor("the blog", () -> findText(own, BLOG + ".quarorix.com") != null);
		assertFalse(own.findViewById(R.id.blog_follow).getVisibility() == View.VISIBLE);
		own.findViewById(R.id.back_nav_button).performClick();
		assertNotNull(findText(menu().getContentView(), "复制链接"));
		assertNull(findText(menu().getContentView(), "关注"));
		assertNull(findText(menu().getContentView(), "取消关注"));
		openBlog("nobody");
		waitFor("the report", () -> "该博客不存在".equals(toast()));
	}

	/** Another's blog offers to write to it from its page, and the conversation starts there; a blog whose owner turned messages off offers none. */
	@Test
	public void writesToABlogFromItsPage() throws Exception {
		post("hermit", "Leave me be");
		servers.api().allowMessages("hermit", false);
		post("penpal", "Letters welcome");
		signIn();
		BlogHomeActivity hermit = openBlog("hermit");
		waitFor("the blog's post", () -> findText(hermit, "Leave me be") != null);
		assertFalse(hermit.findViewById(R.id.liaotian_op_area).isShown());
		BlogHomeActivity penpal = openBlog("penpal");
		waitFor("the chat entry", () -> penpal.findViewById(R.id.liaotian_op_area).isShown());
		TagsTest.click(findText(penpal, "Letters welcome"));
		Activity post = nextScreen();
		waitFor("the post's chat entry", () -> post.findViewById(R.id.liaotian_op_area) != null && post.findViewById(R.id.liaotian_op_area).isShown());
		penpal.findViewById(R.id.liaotian_op_area).performClick();
		MessageReplyActivity chat = (MessageReplyActivity) nextScreen();
		((EditText) chat.findViewById(R.id.edit_msg_content)).setText("Dear penpal");
		chat.findViewById(R.id.btn_send_msg).performClick();
		waitFor("the message on the server", () -> call("penpal@quarorix.com", "usertimeline", "method", "getMessageUserList")
				.toString().contains("Dear penpal"));
	}

	// ---- follower and member lists, finding friends ----

	/** From one's account page: 粉丝 lists the blogs that follow it, 关注 the blogs it follows. */
	@Test
	public void listsFollowersAndFollowedBlogs() throws Exception {
		addAccount("fan");
		addAccount("idol");
		call("fan@quarorix.com", "follow", "blogdomain", BLOG);
		call(EMAIL, "follow", "blogdomain", "idol");
		Activity home = signIn();
		home.findViewById(R.id.tab_item2).performClick();
		waitFor("the account page's count of followers", () -> home.findViewById(R.id.blog_fans_layout) != null
				&& findText(home.findViewById(R.id.blog_fans_layout), "1") != null);
		home.findViewById(R.id.blog_fans_layout).performClick();
		Activity fans = nextScreen();
		assertTrue(fans instanceof BlogFollowerActivity);
		waitFor("the follower", () -> scrollTo(fans, "fan") != null);
		home.findViewById(R.id.blog_follow_layout).performClick();
		Activity followed = nextScreen();
		waitFor("the followed blog", () -> scrollTo(followed, "idol") != null);
		assertNull(scrollTo(followed, "fan"));
	}

	/** A blog's member list, opened as its account page's 成员 tab opens it, shows its members, none twice when its next page is asked for with the network off. */
	@Test
	public void listsMembers() throws Exception {
		addAccount("crowd");
		for (int i = 1; i <= 20; i++) {
			addAccount("crowd" + i);
			servers.api().addMember("crowd", "crowd" + i + "@quarorix.com");
		}
		signIn();
		BlogMemberActivity members = openMembers(BLOG, 1);
		waitFor("the member", () -> findText(members, BLOG) != null);
		ListView crowd = openMembers("crowd", 21).findViewById(R.id.follower_listview);
		waitFor("the first page", () -> crowd.getAdapter().getCount() > 20);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		waitFor("the next page's outcome at the list's end", () -> {
			fling(crowd);
			return crowd.getFooterViewsCount() == 0 || crowd.getAdapter().getCount() > 21;
		});
		assertEquals(20, crowd.getAdapter().getCount() - crowd.getFooterViewsCount());
	}

	/** Finding friends from the explore page lists other people's blogs; a follow tap follows one. */
	@Test
	public void findsAndFollowsAFriend() throws Exception {
		addAccount("pal");
		Activity home = signIn();
		home.findViewById(R.id.tab_item1).performClick();
		waitFor("the explore page", () -> home.findViewById(R.id.explore_menu_btn) != null);
		home.findViewById(R.id.explore_menu_btn).performClick();
		findText(menu().getContentView(), "添加好友").performClick();
		FindFriendsActivity friends = (FindFriendsActivity) nextScreen();
		waitFor("the friend", () -> scrollTo(friends, "pal") != null);
		inRow(findText(friends, "pal"), R.id.img_finend_friends_follow).performClick();
		waitFor("the follow on the server", () -> followers("pal").contains("\"" + BLOG + "\""));
	}

	/**
	 * Blogs near me: location turned on in the explore tab lists a neighbour (of one post, so three
	 * empty tiles), which stays listed when a fling of the list ends; followed there, its post opens
	 * its blog; my location is then cleared.
	 */
	@Test
	public void blogsNearMe() throws Exception {
		post("neighbour", "Next door");
		call("neighbour@quarorix.com", "updateLocation", "latitude", "30.2745", "longitude", "120.1555");
		System.setProperty("baidu.location", "30.2741,120.1551,Hangzhou");
		Activity home = signIn();
		home.findViewById(R.id.tab_item1).performClick();
		waitFor("the explore page", () -> home.findViewById(R.id.tab_btn_1) != null);
		home.findViewById(R.id.tab_btn_1).performClick();
		waitFor("the offer to turn location on", () -> findText(home, "开启位置服务") != null);
		findText(home, "开启位置服务").performClick();
		waitFor("the neighbour", () -> findText(home, "neighbour") != null);
		fling(home.findViewById(R.id.nearby_listview)); // the drag, and the list settling, reload the rows' pictures
		assertNotNull(findText(home, "neighbour"));
		waitFor("my place on the server", () -> nearby("neighbour").contains("\"" + BLOG + "\""));
		inRow(findText(home, "neighbour"), R.id.blog_follow).performClick();
		waitFor("the follow on the server", () -> followers("neighbour").contains("\"" + BLOG + "\""));
		TagsTest.click(findText(home, "Next door")); // its post's tile opens the blog, by its id
		Activity blog = nextScreen();
		waitFor("the neighbour's blog", () -> findText(blog, "Next door") != null);
		blog.finish();

		((View) findText(home, "Hangzhou").getParent()).performClick();
		findText(menu().getContentView(), "清除位置").performClick();
		waitFor("the offer to turn location on again", () -> findText(home, "开启位置服务") != null);
		assertFalse(nearby("neighbour").contains("\"" + BLOG + "\""));
	}

	/** A shared blog's members, from its account page's 成员 tab: one promoted to manager, another removed. */
	@Test
	public void managesASharedBlogsMembers() throws Exception {
		call(EMAIL, "active", "username", "band", "nickname", "Band");
		addAccount("drummer");
		addAccount("bassist");
		servers.api().addMember("band", "drummer@quarorix.com");
		servers.api().addMember("band", "bassist@quarorix.com");
		Activity home = signIn();
		home.findViewById(R.id.tab_item2).performClick();
		waitFor("the blog switch", () -> home.findViewById(R.id.blog_spinner) != null);
		home.findViewById(R.id.blog_spinner).performClick();
		waitFor("the blogs", () -> findText(menu().getContentView(), "Band") != null);
		clickItem(findText(menu().getContentView(), "Band"));
		waitFor("the members tab", () -> findText(home, "成员") != null);
		home.findViewById(R.id.blog_follow_layout).performClick();
		BlogMemberActivity members = (BlogMemberActivity) nextScreen();
		waitFor("the members", () -> findText(members, "drummer") != null && findText(members, "bassist") != null);

		((View) findText(members, "drummer").getParent()).performClick();
		findText(menu().getContentView(), "提升为管理员").performClick();
		waitFor("the manager on the server", () -> Integer.valueOf(10).equals(roles("band").get("drummer")));
		assertEquals(View.VISIBLE, inRow(findText(members, "drummer"), R.id.blogmember_manager).getVisibility());
		((View) findText(members, "bassist").getParent()).performClick();
		findText(menu().getContentView(), "移出博客").performClick();
		findText(menu().getContentView(), "移 出").performClick();
		waitFor("the member gone from the server", () -> !roles("band").containsKey("bassist"));
		assertNull(findText(members, "bassist"));
	}

	@After
	public void forgetLocation() {
		System.clearProperty("baidu.location");
	}

	// ---- personal apps ----

	/** 个人应用 offers an app of one's own blog; once created, the server's push shows it made. */
	@Test
	public void createsAPersonalApp() throws Exception {
		Activity home = signIn();
		open(SplashActivity.class);
		IMessageService push = runPushService();
		waitFor("the push service", () -> forwardStarts() && push.isRegistered("quarorix.com"));
		home.findViewById(R.id.tab_item1).performClick();
		waitFor("the explore page", () -> home.findViewById(R.id.explore_menu_btn) != null);
		home.findViewById(R.id.explore_menu_btn).performClick();
		findText(menu().getContentView(), "个人应用").performClick();
		UappActivity apps = (UappActivity) nextScreen();
		waitFor("my blog's create button", () -> findText(apps, "我的应用") != null && findText(apps, BLOG) != null
				&& apps.findViewById(R.id.uapp_create).isShown());
		apps.findViewById(R.id.uapp_create).performClick();
		((View) findText(menu().getContentView(), "创建应用").getParent()).performClick();
		waitFor("the app made", () -> forwardStarts() && apps.findViewById(R.id.uapp_created).isShown());
		assertEquals(1, call(EMAIL, "batchdata", "method", "uappdata").getAsJsonObject().getAsJsonArray("uappInfos")
				.get(0).getAsJsonObject().get("status").getAsInt());
	}

	/** 个人应用 lists my blog; once closed, it no longer listens for the push's word on the apps. */
	@Test
	public void personalAppsStopListeningWhenClosed() throws Exception {
		signIn();
		ActivityController<UappActivity> apps = Robolectric.buildActivity(UappActivity.class).setup();
		waitFor("my blog", () -> findText(apps.get(), BLOG) != null);
		apps.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent("com.quarorix.android.service.websocket.MessageListener.uapp")));
	}

	// ---- steps ----

	/** The view with this id in the list row that holds this text. */
	private static View inRow(View text, int id) {
		for (View v = text; ; v = (View) v.getParent()) {
			if (v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
	}

	/** A finger flicked up the list and let go, as a person flings it; what the list's settling posts runs. */
	private static void fling(View list) {
		long t = SystemClock.uptimeMillis();
		int h = list.getHeight();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h * 3 / 4, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, h * 3 / 4 - i * h / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, h / 4, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the screen's list, as a person does, until a row shows this text; returns it, or null. */
	private static TextView scrollTo(Activity screen, String text) {
		AbsListView list = listIn(screen.getWindow().getDecorView());
		for (int i = 0; findText(screen, text) == null && i < list.getCount(); i++) {
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return findText(screen, text);
	}

	private static AbsListView listIn(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AbsListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private static void clickRow(CommentListActivity list, String text) {
		ListView rows = list.findViewById(R.id.hots_listview);
		View row = (View) findText(list, text).getParent();
		rows.performItemClick(row, rows.getPositionForView(row), 0);
	}

	/** The comment list of a post, opened as the post's comment button opens it. */
	private static CommentListActivity openComments(long post, int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		intent.putExtra("isEditable", false);
		intent.putExtra("canComment", true);
		intent.putExtra("totalNum", count);
		intent.putExtra("postid", post);
		intent.putExtra("blogid", 0L);
		intent.putExtra("recTagPosts", false);
		intent.putExtra("hasSyncCmt", false);
		return open(CommentListActivity.class, intent);
	}

	/** A blog's member list of this many members, opened as its account page's 成员 tab opens it. */
	private static BlogMemberActivity openMembers(String blog, int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogMemberActivity.class);
		intent.putExtra("totalNum", count);
		intent.putExtra("blogDomain", blog + ".quarorix.com");
		return open(BlogMemberActivity.class, intent);
	}

	/** A blog's home, opened as a link to the blog opens it. */
	private static BlogHomeActivity openBlog(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogHomeActivity.class);
		intent.putExtra("blogDomain", name + ".quarorix.com");
		return open(BlogHomeActivity.class, intent);
	}

	private static TextView send(CommentActivity write) {
		return write.findViewById(R.id.back_nav_button);
	}

	private static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	// ---- the server, as another client sees it ----

	private static void addAccount(String name) {
		servers.api().addAccount(name + "@quarorix.com", PASSWORD);
	}

	/** A text post with this title on the blog of a new account of this name; returns its id. */
	private static long post(String name, String title) throws Exception {
		addAccount(name);
		return call(name + "@quarorix.com", "postNew", "blogdomain", name, "type", "Text", "title", title, "content", "<p>" + title + "</p>")
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsLong();
	}

	private static JsonArray comments(long post) throws Exception {
		return call(EMAIL, "comments", "postid", String.valueOf(post)).getAsJsonArray();
	}

	/** The blogs near this account's place, as its own client lists them. */
	private static String nearby(String name) throws Exception {
		return call(name + "@quarorix.com", "batchdata", "method", "nearbyblogsNew", "latitude", "30.2745", "longitude", "120.1555",
				"offset", "0", "limit", "10").toString();
	}

	/** The blog's members, by blog name, with their roles (1 owner, 10 manager). */
	private static Map<String, Integer> roles(String blog) throws Exception {
		Map<String, Integer> roles = new HashMap<>();
		for (JsonElement m : call(EMAIL, "blogmember", "blogdomain", blog).getAsJsonObject().getAsJsonArray("members")) {
			roles.put(m.getAsJsonObject().get("userName").getAsString(), m.getAsJsonObject().get("role").getAsInt());
		}
		return roles;
	}

	/** Clicks the list row that holds this view, as a finger on it does. */
	private static void clickItem(View view) {
		while (!(view.getParent() instanceof AbsListView)) {
			view = (View) view.getParent();
		}
		AbsListView list = (AbsListView) view.getParent();
		list.performItemClick(view, list.getPositionForView(view), 0);
	}

	private static String followers(String blog) throws Exception {
		return call(EMAIL, "blogfollower", "blogdomain", blog).toString();
	}
}
