package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.quarorix.android.activity.AppSettingsActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.activity.TagsActivity;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.share.weibo.WeiboSender;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

/**
 * Tags: finding a tag in the explore tab's search, its page with the posts that carry it,
 * subscribing to it and the subscribed tags list; tagging a post in the post editor; then the rules
 * these rest on (unsubscribing, the search, the tags page, a tag page's paging and its posts' tags,
 * a visitor without an account).
 */
public class TagsTest extends AppTest {
	static final String FRIEND = "friend@quarorix.com";

	/** Another account's posts, tagged as a person would tag them. */
	@BeforeClass
	public static void friendPosts() throws Exception {
		servers.api().addAccount(FRIEND, PASSWORD);
		post("海边的日落", "旅行,海");
		post("家常菜", "美食");
	}

	/** A tag searched for in the explore tab, its page, subscribed to there, then in the subscribed list. */
	@Test
	public void findsSubscribesAndListsATag() throws Exception {
		Activity home = signIn();
		exploreSearch(home).setText("旅");
		waitFor("the tag among the results", () -> inPopup("旅行") != null);
		click(inPopup("旅行"));

		Activity tagPage = nextScreen();
		waitFor("the tag's posts", () -> findText(tagPage, "海边的日落") != null);
		assertNull(findText(tagPage, "家常菜"));

		click(findText(tagPage, "订阅"));
		waitFor("the subscription", () -> findText(tagPage, "已订阅") != null);
		assertTrue(subscribed("旅行"));

		tagPage.finish();
		home.findViewById(R.id.tab_item0).performClick();
		subscribedTab(home);
		waitFor("the tag in the subscribed list", () -> findText(home, "旅行") != null);
		assertEquals(R.id.tag_item_text, findText(home, "旅行").getId());
	}

	/** Tagging a post: in the post editor's tag screen a hot tag is tapped and one typed; the post has both. */
	@Test
	public void tagsAPostInTheTagEditor() throws Exception {
		Activity editor = textEditor(signIn().findViewById(R.id.tab_item3));
		((EditText) editor.findViewById(R.id.content)).setText("周末去看海");
		click(editor.findViewById(R.id.post_tag_text));

		Activity tagScreen = nextScreen();
		waitFor("the hot tags", () -> findText(tagScreen, "旅行") != null);
		click(findText(tagScreen, "旅行"));
		EditText input = input(tagScreen.findViewById(R.id.tag_catiner));
		input.append("周末"); // as a keyboard commits a word, then the comma that ends the tag
		input.append(",");
		click(findText(tagScreen, "完 成"));
		assertTrue(tagScreen.isFinishing());
		returnResult(tagScreen, editor);
		assertEquals("旅行,周末", ((TextView) editor.findViewById(R.id.post_tag_text)).getText().toString());

		tap(findText(editor, "发 布"));
		waitFor("the post with its tags on the server", () -> tagPosts("周末").contains("\"tag\":\"旅行,周末\""));
	}

	// ---- unsubscribing: the id the server gave the subscription goes back to it ----

	/** A tag subscribed before (here, on another device) opens from the list and is dropped there. */
	@Test
	public void aSubscribedTagOpensFromTheListAndIsUnsubscribedOnItsPage() throws Exception {
		call(EMAIL, "subscribetag", "optype", "add", "tag", "海");
		Activity home = subscribedTab(signIn());
		waitFor("the subscribed tag", () -> findText(home, "海") != null);
		click(findText(home, "海"));

		Activity tagPage = nextScreen();
		waitFor("the page as subscribed", () -> findText(tagPage, "已订阅") != null);
		click(findText(tagPage, "已订阅"));
		waitFor("the page as not subscribed", () -> findText(tagPage, "订阅") != null);
		assertFalse(subscribed("海"));
		waitFor("the list without the tag", () -> findText(home, "海") == null);
	}

	/** Subscribing and at once unsubscribing on one page: the second tap sends the id the first got. */
	@Test
	public void aTagSubscribedOnItsPageIsUnsubscribedThere() throws Exception {
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("美食"));
		waitFor("the tag's page", () -> findText(tagPage, "订阅") != null);
		click(findText(tagPage, "订阅"));
		waitFor("the page as subscribed", () -> findText(tagPage, "已订阅") != null);
		click(findText(tagPage, "已订阅"));
		waitFor("the page as not subscribed", () -> findText(tagPage, "订阅") != null);
		assertFalse(subscribed("美食"));
	}

	/** A visitor without an account who taps subscribe is offered to sign in, and stays unsubscribed. */
	@Test
	public void aVisitorIsAskedToSignInToSubscribe() throws Exception {
		asVisitor();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("旅行"));
		waitFor("the tag's posts", () -> findText(tagPage, "海边的日落") != null);
		click(findText(tagPage, "订阅"));
		waitFor("the offer to sign in", () -> inPopup("登录或注册") != null);
		assertNotNull(findText(tagPage, "订阅"));
	}

	/** The tags screen lists a subscribed tag; once closed, it no longer listens for the tags' news. */
	@Test
	public void theTagsScreenStopsListeningWhenClosed() throws Exception {
		call(EMAIL, "subscribetag", "optype", "add", "tag", "日落");
		signIn();
		ActivityController<TagsActivity> tags = Robolectric.buildActivity(TagsActivity.class).setup();
		waitFor("the subscribed tag", () -> findText(tags.get(), "日落") != null);
		tags.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(TagsActivity.ACTION_TAGS)));
	}

	// ---- the explore tab: its search and its tags ----

	/** The keyboard's search key opens the page of the typed tag, without choosing a result. */
	@Test
	public void theSearchKeyOpensTheTypedTagsPage() throws Exception {
		EditText input = exploreSearch(signIn());
		input.setText("海");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Activity tagPage = nextScreen();
		waitFor("the tag's posts", () -> findText(tagPage, "海边的日落") != null);
	}

	/** The search finds blogs by their names too, and a blog found opens its own page. */
	@Test
	public void theSearchFindsBlogsByName() throws Exception {
		exploreSearch(signIn()).setText("friend");
		waitFor("the blog among the results", () -> inPopup("friend") != null);
		click(inPopup("friend"));
		Activity blog = nextScreen();
		waitFor("the blog's posts", () -> findText(blog, "海边的日落") != null);
	}

	/** The explore tab's tags page shows the tags in use, and a tag there opens its page. */
	@Test
	public void theTagsPageListsTagsInUse() throws Exception {
		Activity home = signIn();
		exploreSearch(home);
		click(home.findViewById(R.id.tab_btn_3));
		waitFor("a tag in use", () -> findText(home, "美食") != null);
		click(findText(home, "美食"));
		Activity tagPage = nextScreen();
		waitFor("the tag's posts", () -> findText(tagPage, "家常菜") != null);
	}

	// ---- a tag's page ----

	/** Scrolled to its end, a tag's page loads its older posts, page by page. */
	@Test
	public void aTagsPageLoadsOlderPostsAtItsEnd() throws Exception {
		for (int i = 1; i <= 20; i++) {
			post("猫 " + i, "猫");
		}
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("猫"));
		waitFor("the newest posts", () -> findText(tagPage, "猫 20") != null);
		ListView list = ((PullToRefreshListView) tagPage.findViewById(R.id.card_listview)).getRefreshableView();
		waitFor("the oldest post", () -> {
			list.scrollListBy(list.getHeight());
			return findText(tagPage, "猫 1") != null;
		});
	}

	/** A post's other tag opens that tag's page; the tag of the page it is on opens nothing. */
	@Test
	public void aPostsTagsOpenOtherTagsPages() throws Exception {
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("旅行"));
		View list = tagPage.findViewById(R.id.card_listview);
		waitFor("the post's tags", () -> findText(list, "海") != null);
		click(findText(list, "旅行"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(findText(list, "海"));
		Activity other = nextScreen();
		assertEquals("海", other.getIntent().getStringExtra("tagName"));
	}

	// ---- browsing without an account ----

	/** Browsing without signing in opens the picked posts of the recommended tags. */
	@Test
	public void browsingWithoutAnAccountShowsRecommendedTagsPosts() throws Exception {
		asVisitor();
		LoginQuarorixActivity login = open(LoginQuarorixActivity.class);
		findText(login, "随便看看").performClick();
		Activity picked = nextScreen();
		waitFor("the posts of the recommended tags", () -> findText(picked, "海边的日落") != null);
	}

	/** A post published from a tag page's 发布 button (held down: text) carries the tag and is listed on that page. */
	@Test
	public void publishesIntoATagFromItsPage() throws Exception {
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("灯塔"));
		waitFor("the publish button", () -> findText(tagPage, "发布") != null);
		Activity editor = textEditor((View) findText(tagPage, "发布").getParent());
		assertEquals("灯塔", ((TextView) editor.findViewById(R.id.post_tag_text)).getText().toString());
		((EditText) editor.findViewById(R.id.content)).setText("夜里的灯塔");
		tap(findText(editor, "发 布"));
		waitFor("the post with its tag on the server", () -> tagPosts("灯塔").contains("\"tag\":\"灯塔\""));
		waitFor("the post on the tag's page", () -> findText(tagPage, "夜里的灯塔") != null);
	}

	/** A tag page's 复制链接 copies the link of the tag's web page, by the id the server gives the tag. */
	@Test
	public void aTagsPageCopiesItsLink() throws Exception {
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("海"));
		waitFor("the tag's posts", () -> findText(tagPage, "海边的日落") != null);
		click(tagPage.findViewById(R.id.activityTag_share));
		waitFor("the share menu", () -> inPopup("复制链接") != null);
		click(inPopup("复制链接"));
		String id = call(EMAIL, "usertimeline", "method", "search", "tag", "海").getAsJsonObject().get("redirectTagId").getAsString();
		ClipboardManager clipboard = (ClipboardManager) tagPage.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.app.example/tag/r/" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// ---- topics, brands and tags as the staff put them up ----

	/** A topic and a sticker tag the staff put up: each tag's page shows its card, with its picture and words. */
	@Test
	public void aTopicsPageShowsItsCard() throws Exception {
		servers.api().addTopic("城市夜景", "<p>拍下夜里的城市</p>", picture());
		servers.api().addWatermark("冬日贴纸", "冬日", "<p>给照片贴上雪花</p>", 20, "晒出你的冬天");
		signIn();
		for (String[] card : new String[][] {{"城市夜景", "拍下夜里的城市"}, {"冬日贴纸", "给照片贴上雪花"}}) {
			Activity tagPage = open(TagDetailHomeActivity.class, tagIntent(card[0]));
			waitFor("the card of " + card[0], () -> findText(tagPage, card[1]) != null);
			assertTrue(tagPage.findViewById(R.id.activityTag_img).isShown());
		}
	}

	/** A tag with six bloggers or more shows them on its page; tapping them lists the tag's bloggers under its name. */
	@Test
	public void aTagsBloggersOpenFromItsPage() throws Exception {
		for (int i = 1; i <= 6; i++) {
			MediaTest.otherPost("lens" + i, "type", "Text", "title", "镜头" + i, "content", "<p>镜头</p>", "tag", "镜头");
		}
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("镜头"));
		waitFor("the bloggers on the page", () -> tagPage.findViewById(R.id.tag_detail_top) != null && tagPage.findViewById(R.id.tag_detail_top).isShown());
		click(tagPage.findViewById(R.id.tag_detail_top));
		Activity bloggers = nextScreen();
		waitFor("the tag's bloggers", () -> IntStream.rangeClosed(1, 6).anyMatch(i -> findText(bloggers, "lens" + i) != null));
		assertEquals("镜头", ((TextView) bloggers.findViewById(R.id.back_nav_title)).getText().toString());
	}

	/** 推荐 on a topic's page and on a tag's page: each is kept, so the page opened again shows 已推荐. */
	@Test
	public void recommendsATopicAndATagKeptAfterAReload() throws Exception {
		servers.api().addTopic("早餐", "<p>今天吃什么</p>", picture());
		signIn();
		for (String tag : new String[] {"早餐", "海"}) {
			Activity tagPage = open(TagDetailHomeActivity.class, tagIntent(tag));
			View recommend = tagPage.findViewById(R.id.activityTag_recom);
			waitFor("the page's buttons", recommend::isShown);
			click(recommend);
			waitFor("the recommendation", () -> findText(tagPage, "已推荐") != null);
			tagPage.finish();
			Activity again = open(TagDetailHomeActivity.class, tagIntent(tag));
			waitFor("the page again as recommended", () -> findText(again, "已推荐") != null);
		}
	}

	/**
	 * A post of a topic in the feed: its tag has the topic's look, and its shares carry the topic's
	 * words (WeChat's as the description, Weibo's before the link, kept for after the Weibo sign-in).
	 */
	@Test
	public void aTopicsTagIsMarkedInTheFeed() throws Exception {
		servers.api().addTopic("骑行", "<p>周末骑车去</p>", picture(), "一起骑车吧");
		String post = call(EMAIL, "postNew", "blogdomain", BLOG, "type", "Text", "title", "环湖一圈", "content", "环湖一圈", "tag", "骑行,湖")
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsString();
		Activity home = signIn();
		waitFor("the post's tags in the feed", () -> findText(home, "骑行") != null);
		TextView topic = findText(home, "骑行");
		assertEquals(R.drawable.activity_tag_background_selector, shadowOf(topic.getBackground()).getCreatedFromResId());
		assertNull(findText(home, "湖").getBackground());
		List<String> wechat = new ArrayList<>();
		ReflectionHelpers.setField(QuarorixApplication.getInstance(), "weixinApi", new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return wechat.add(req.message.description);
			}
		});
		tap(row(topic).findViewById(R.id.reblog));
		tapInMenu("微信好友");
		waitFor("the WeChat share", () -> !wechat.isEmpty());
		assertEquals("一起骑车吧", wechat.get(0));
		tap(row(topic).findViewById(R.id.reblog));
		tapInMenu("新浪微博");
		waitFor("the Weibo sign-in asked", () -> toasted("分享失败"));
		Object pending = ReflectionHelpers.getField(ReflectionHelpers.getField(WeiboSender.getInstance(home), "authCallback"), "textObject");
		assertTrue(((TextObject) pending).text.startsWith("一起骑车吧 http://"));
		call(EMAIL, "postDel", "postid", post); // the visitor's picks show it no more
	}

	/** A tag the staff set up as excellent, with its card: its page shows the card's picture and words. */
	@Test
	public void anExcellentTagShowsItsPictureAndCard() throws Exception {
		servers.api().setTagPage("老相机", "excellent", picture(), picture(), "<p>胶片时代的相机</p>");
		signIn();
		Activity tagPage = open(TagDetailHomeActivity.class, tagIntent("老相机"));
		waitFor("the tag's card", () -> findText(tagPage, "胶片时代的相机") != null);
		assertTrue(tagPage.findViewById(R.id.activityTag_img).isShown());
	}

	/** The app as a visitor has it: the account signed out in the settings. */
	static void asVisitor() throws Exception {
		signIn();
		findText(open(AppSettingsActivity.class), "退出登录").performClick();
		waitFor("the sign-out", () -> TextUtils.isEmpty(VisitorInfo.getXauthToken()));
	}

	/** The text field under root. */
	static EditText input(View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			EditText found = input(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The explore tab's search box. */
	static EditText exploreSearch(Activity home) throws Exception {
		home.findViewById(R.id.tab_item1).performClick();
		waitFor("the explore tab", () -> home.findViewById(R.id.search_input) != null);
		return (EditText) home.findViewById(R.id.search_input);
	}

	/** The home tab's subscribed tags page. */
	static Activity subscribedTab(Activity home) throws Exception {
		waitFor("the home tab", () -> findText(home, "订阅") != null);
		click(findText(home, "订阅"));
		return home;
	}

	static Intent tagIntent(String tag) {
		return new Intent(RuntimeEnvironment.getApplication(), TagDetailHomeActivity.class).putExtra("tagName", tag);
	}

	/** Taps the view as a finger does: the click goes to it or the first clickable view holding it. */
	static void click(View view) {
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The first view showing this text in a popup window over the screens. */
	static TextView inPopup(String text) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			TextView found = root == null || root.getClass().getSimpleName().equals("DecorView") ? null : findText(root, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The server's answer for a tag's page: the posts that carry it. */
	static String tagPosts(String tag) throws Exception {
		return call(EMAIL, "usertimeline", "method", "search", "tag", tag, "offset", "0", "limit", "18").toString();
	}

	/** Whether the server holds EMAIL's subscription of this tag. */
	static boolean subscribed(String tag) throws Exception {
		for (JsonElement t : call(EMAIL, "batchdata", "method", "favoriteTags", "offset", "0", "limit", "50")
				.getAsJsonObject().getAsJsonArray("tags")) {
			if (t.getAsJsonObject().get("name").getAsString().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/** A text post of FRIEND's with these tags; returns its id. */
	static long post(String title, String tags) throws Exception {
		return call(FRIEND, "postNew", "blogdomain", "friend", "type", "Text", "title", title, "content", title, "tag", tags)
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsLong();
	}
}
