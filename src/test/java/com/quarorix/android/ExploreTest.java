package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarorix.android.activity.AllMessageActivity;
import com.quarorix.android.activity.AppEntryActivity;
import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * What the staff pick and the explore tab shows: the daily picture at launch, the topics, the
 * brands, the selections (from their list and from a link), proposing a topic, and the tags page's tiles.
 */
public class ExploreTest extends AppTest {

	@BeforeClass
	public static void friend() {
		servers.api().addAccount(TagsTest.FRIEND, PASSWORD);
	}

	/** The app launched again after signing in opens the day's picture, with its words and photographer. */
	@Test
	public void theDailyPictureOpensAtLaunch() throws Exception {
		servers.api().addDaily(LocalDate.now(), picture(), "山就在那里", "读山的人", "拍山的人");
		signIn();
		open(SplashActivity.class);
		assertTrue(nextScreen() instanceof HomeActivity);
		Activity daily = nextScreen();
		waitFor("the day's words", () -> findText(daily, "山就在那里") != null);
		assertNotNull(findText(daily, "© 拍山的人"));
		assertNotNull(findText(daily, "读山的人"));
	}

	/** The topics tab shows a topic with a post that carries its tag; the topic opens its tag's page. */
	@Test
	public void theTopicsTabShowsTopicsAndTheirPosts() throws Exception {
		servers.api().addTopic("街拍", "拍下街上的人", picture());
		TagsTest.post("路口的人", "街拍");
		Activity home = explore(signIn(), "话题");
		waitFor("the topic's post", () -> findText(home, "路口的人") != null);
		TagsTest.click(findText(home, "街拍"));
		assertEquals("街拍", nextScreen().getIntent().getStringExtra("tagName"));
	}

	/** Pulled down while its next page is loading, the topics list still pages on to its last topic. */
	@Test
	public void topicsRefreshedWhileAPageLoadsPageOnToTheLast() throws Exception {
		for (int i = 1; i <= 16; i++) {
			servers.api().addTopic("第" + i + "题", "", picture());
		}
		Activity home = explore(signIn(), "话题");
		waitFor("the first topic", () -> findText(home, "第1题") != null);
		View topics = findText(home, "第1题");
		while (!(topics instanceof PullToRefreshListView)) {
			topics = (View) topics.getParent();
		}
		ListView list = ((PullToRefreshListView) topics).getRefreshableView();
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight());
		}
		((PullToRefreshListView) topics).setRefreshing(true);
		waitFor("the last topic", () -> {
			list.scrollListBy(list.getHeight());
			return findText(home, "第16题") != null;
		});
	}

	/** The brands tab, shown first, has a brand with its recent post; its banner opens its tag's page. */
	@Test
	public void theBrandsTabShowsBrandsAndTheirPosts() throws Exception {
		servers.api().addBrand("某牌相机", picture());
		TagsTest.post("新机上手", "某牌相机");
		Activity home = explore(signIn(), null);
		waitFor("the brand's post", () -> findText(home, "新机上手") != null);
		TagsTest.click(home.findViewById(R.id.img_brand));
		assertEquals("某牌相机", nextScreen().getIntent().getStringExtra("tagName"));
	}

	/** An issue picked from the selections tab opens with its post and the editor's words on it. */
	@Test
	public void aSelectionOpensFromTheList() throws Exception {
		long post = TagsTest.post("秋天的第一杯茶", "茶");
		long issue = servers.api().addSelection(0, "秋日专题", "秋天里的好文", picture(), null);
		servers.api().addSelectionPost(issue, post, "编辑说：值得一读");
		Activity home = explore(signIn(), "专题");
		waitFor("the issue", () -> findText(home, "秋日专题") != null);
		TagsTest.click(findText(home, "秋日专题"));
		Activity selection = nextScreen();
		waitFor("the editor's words", () -> findText(selection, "编辑说：值得一读") != null);
		assertNotNull(findText(selection, "秋天的第一杯茶"));
	}

	/** A link to an issue of featured blogs opens it, with the blog, its words and the issue before it. */
	@Test
	public void aSelectionOpensFromALink() throws Exception {
		servers.api().addSelection(0, "上一期的专题", "", picture(), null);
		long issue = servers.api().addSelection(1, "会拍海的人", "达人", picture(), "海");
		servers.api().addSelectionBlog(issue, "friend", "每天拍一张海", picture());
		signIn();
		Activity selection = openLink(issue, 1);
		waitFor("the featured blog", () -> findText(selection, "每天拍一张海") != null);
		toFoot(selection, "the issue before it", () -> findText(selection, "上一期的专题") != null);
	}

	/** The promotion at an issue's foot opens its address, and the server counts the tap. */
	@Test
	public void aSelectionsPromotionOpensAndIsCounted() throws Exception {
		long issue = servers.api().addSelection(0, "有推广的专题", "", picture(), null);
		long promotion = servers.api().addPromotion(issue, picture(), "http://friend.quarorix.com", 1);
		signIn();
		Activity selection = openLink(issue, 0);
		toFoot(selection, "the promotion", () -> selection.findViewById(R.id.adv_img) != null && selection.findViewById(R.id.adv_img).isShown());
		TagsTest.click(selection.findViewById(R.id.adv_img));
		assertEquals("friend.quarorix.com", nextScreen().getIntent().getStringExtra("blogDomain"));
		waitFor("the tap counted", () -> servers.api().promotionClicks(promotion) == 1);
	}

	/** Proposing a topic from the explore menu: a short title is refused, a good one goes to the server. */
	@Test
	public void proposesATopic() throws Exception {
		Activity home = explore(signIn(), null);
		TagsTest.click(home.findViewById(R.id.explore_menu_btn));
		waitFor("the menu", () -> TagsTest.inPopup("发起话题") != null);
		TagsTest.click(TagsTest.inPopup("发起话题"));
		Activity create = nextScreen();
		((EditText) create.findViewById(R.id.activity_title)).setText("城市清晨");
		TagsTest.click(findText(create, "提交审核"));
		waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("话题主题至少6个字\n请重新输入",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

		((EditText) create.findViewById(R.id.activity_title)).setText("一起拍城市的清晨");
		((EditText) create.findViewById(R.id.activity_content)).setText("每天早上六点");
		Thread.sleep(500); // the screen takes no submit within half a second of opening
		TagsTest.click(findText(create, "提交审核"));
		waitFor("the app's answer", () -> toasted("话题发起成功"));
		assertEquals(Map.of("blog", BLOG, "tag", "一起拍城市的清晨", "content", "每天早上六点"), servers.api().proposals().get(0));
	}

	/**
	 * The 话题 notices of my proposed topic, counted unread till read: under review, approved by the
	 * staff, joined and recommended by a friend, nearing its end; extending it once, then refused.
	 */
	@Test
	public void topicNoticesAndExtendingATopic() throws Exception {
		String tag = "雨中的城市街角", ending = "你发起的 话题：" + tag + " 即将到期，目前已有1人参与，你可以延长话题时间。";
		signIn();
		openWebSocket();
		call(EMAIL, "usertimeline", "method", "getUserNoticeListOnlyActivityTag"); // what earlier tests left, read
		call(EMAIL, "createactivity", "tag", tag, "content", "下雨天出门拍");
		long topic = servers.api().approveTopic(tag, picture());
		TagsTest.post("街角的伞", tag);
		call(TagsTest.FRIEND, "recommendActivity", "activityid", String.valueOf(topic));
		servers.api().setTopicEnd(tag, Instant.now().plus(Duration.ofDays(2)));
		AllMessageActivity centre = open(AllMessageActivity.class);
		waitFor("five unread topic notices", () -> unreadTopics(centre).equals("5"));
		TagsTest.click(findText(centre, "话题"));
		Activity notices = nextScreen();
		waitFor("the notice of the topic's end", () -> findText(notices, ending) != null);
		for (String notice : new String[] {"friend 推荐了你发起的 话题：" + tag, "friend 参与了你发起的 话题：" + tag,
				"你提交的 话题：" + tag + " 已通过审核", "你的话题申请已提交成功，请耐心等待审核，审核通过后将收到通知。"}) {
			assertNotNull(notice, findText(notices, notice));
		}
		for (String answer : new String[] {"该话题结束时间已延长30天", "已延长话题，请勿重复操作"}) {
			TagsTest.click(findText(notices, ending));
			tapInMenu("延长时间");
			waitFor(answer, () -> toasted(answer));
		}
		// read: a new one counts alone
		TagsTest.post("又一个街角", tag);
		waitFor("one unread topic notice", () -> unreadTopics(centre).equals("1"));
	}

	/** The count of unread notices on the message centre's 话题 row. */
	private static String unreadTopics(Activity centre) {
		TextView count = row(findText(centre, "话题")).findViewById(R.id.txt_msg_member_count);
		return count.isShown() ? count.getText().toString() : "";
	}

	/** The tags page shows each tag by its latest post: a text tile with the post's words, a music mark, a GIF mark. */
	@Test
	public void theTagsPageShowsTilesByTheirLatestPosts() throws Exception {
		call(TagsTest.FRIEND, "postNew", "blogdomain", "friend", "type", "Text", "title", "静夜思", "content", "<p>床前明月光</p>", "tag", "诗");
		call(TagsTest.FRIEND, "postNew", "blogdomain", "friend", "type", "Music", "content", "<p>Lin</p>", "tag", "歌", "embed",
				"{\"type\":\"diy\",\"song_name\":\"Harbour\",\"artist_name\":\"Lin\"}");
		call(TagsTest.FRIEND, "postNew", "blogdomain", "friend", "type", "Photo", "tag", "动图", "photoInfo",
				"[{\"orign\":\"" + picture().replace(".png", ".gif") + "\"}]");
		Activity home = explore(signIn(), null);
		TagsTest.click(home.findViewById(R.id.tab_btn_3));
		waitFor("the text tile", () -> findText(home, "静夜思") != null && findText(home, "床前明月光") != null);
		assertEquals(Set.of(R.drawable.music_overlay, R.drawable.gif_overlay), marks(home.getWindow().getDecorView()));
	}

	/** The screen a link to this issue opens (as from a page of the site). */
	static Activity openLink(long issue, int type) throws Exception {
		String url = "http://www.quarorix.com/selection?id=" + issue + "&type=" + type;
		open(AppEntryActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quarorix://open?r=" + URLEncoder.encode(url, "UTF-8"))));
		return nextScreen();
	}

	/** Scrolls an issue's list down until its foot shows what is waited for. */
	static void toFoot(Activity selection, String what, Callable<Boolean> shown) throws Exception {
		ListView list = ((PullToRefreshListView) selection.findViewById(R.id.card_listview)).getRefreshableView();
		waitFor(what, () -> {
			list.scrollListBy(list.getHeight());
			return shown.call();
		});
	}

	/** The pictures of the marks shown on the tag tiles under root. */
	static Set<Integer> marks(View root) {
		Set<Integer> marks = new HashSet<>();
		if (root.getId() == R.id.tag_image_overlay && root.isShown()) {
			marks.add(shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			marks.addAll(marks(((ViewGroup) root).getChildAt(i)));
		}
		return marks;
	}

	/** The explore tab of the home screen, on the page of this tab (null: the page it opens on). */
	static Activity explore(Activity home, String tab) throws Exception {
		TagsTest.exploreSearch(home);
		if (tab != null) {
			TagsTest.click(findText(home, tab));
		}
		return home;
	}
}
