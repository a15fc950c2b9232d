package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarorix.android.activity.AppEntryActivity;
import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.InterestDomainActivity;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.activity.QQLoginActivity;
import com.quarorix.android.activity.RegisterActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Links opened from outside the app (quarorix://...?r=<address>), and signing in with QQ to open a blog. */
public class EntryTest extends AppTest {
	private static final String FRIEND = "friend@quarorix.com";

	@Test
	public void linkToAnothersBlogOpensItsPage() throws Exception {
		signIn();
		friendPost("Lake", "<p>Still water</p>", "");
		Activity blog = openLink("http://friend.quarorix.com/");
		assertEquals(BlogHomeActivity.class, blog.getClass());
		waitFor("the friend's post on the blog's page", () -> findText(blog, "Lake") != null);
	}

	@Test
	public void linkToAPostOpensIt() throws Exception {
		signIn();
		String permalink = friendPost("Harbour", "<p>Boats at dawn</p>", "").get("permalink").getAsString();
		Activity post = openLink("http://friend.quarorix.com/post/" + permalink);
		assertEquals(PostDetailActivity.class, post.getClass());
		waitFor("the post", () -> findText(post, "Harbour") != null);
	}

	@Test
	public void linkToATagOpensItsPage() throws Exception {
		signIn();
		friendPost("Dunes", "<p>Sand</p>", "沙漠");
		Activity tag = openLink("http://www.quarorix.com/tag/" + URLEncoder.encode("沙漠", "UTF-8"));
		assertEquals(TagDetailHomeActivity.class, tag.getClass());
		waitFor("the tagged post", () -> findText(tag, "Dunes") != null);
	}

	/** A link to another page of the site (neither blog, post nor tag) opens the home tabs. */
	@Test
	public void linkToAnotherPageOpensHome() throws Exception {
		signIn();
		assertEquals(TabHomeActivity.class, openLink("http://www.quarorix.com/about/us").getClass());
	}

	/** Signed out, the home page's link waits for the sign-in and opens then. */
	@Test
	public void homeLinkSignedOutOpensAfterSignIn() throws Exception {
		signedOut();
		assertEquals(HomeActivity.class, openLink("http://www.quarorix.com/").getClass());
		assertEquals(LoginQuarorixActivity.class, nextScreen().getClass());
		typeSignIn(EMAIL, PASSWORD);
		Activity entry = nextScreen();
		assertEquals(AppEntryActivity.class, entry.getClass());
		assertEquals("http://www.quarorix.com/", entry.getIntent().getData().getQueryParameter("r"));
		Activity home = nextScreen();
		assertEquals(TabHomeActivity.class, home.getClass());
		assertEquals(0, home.getIntent().getIntExtra("appentryindex", -1));
	}

	/**
	 * Signing in with QQ: the QQ page's redirect with its token, then the blog opened for the new
	 * account, its domain refused while under 5 characters and while taken.
	 */
	@Test
	public void qqSignInOpensANewBlog() throws Exception {
		signedOut();
		LoginQuarorixActivity login = open(LoginQuarorixActivity.class);
		login.findViewById(R.id.qq_login).performClick();
		QQLoginActivity qq = (QQLoginActivity) nextScreen();
		WebView page = qq.findViewById(R.id.bindwebView);
		waitFor("the QQ page", () -> shadowOf(page).getLastLoadedUrl() != null);
		// the page sends the person, once they agree, to the address the app gave it, with the token
		String back = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("redirect_uri");
		shadowOf(page).getWebViewClient().onPageStarted(page, back + "#access_token=QQ1234&expires_in=7776000", null);
		waitFor("the QQ screen to close with the token", () -> qq.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
		returnResult(qq, login);

		InterestDomainActivity interests = (InterestDomainActivity) nextScreen();
		waitFor("the interests", () -> findText(interests, "下一步") != null);
		findText(interests, "下一步").performClick();
		RegisterActivity register = (RegisterActivity) nextScreen();
		((EditText) register.findViewById(R.id.editTextNickName)).setText("Penguin");
		register(register, "abcd");
		waitFor("the short domain refused", () -> toasted("域名长度不能小于5位"));
		register(register, BLOG);
		waitFor("the taken domain refused", () -> toasted("个性域名已被占用"));
		register(register, "penguin");
		Activity home = nextScreen();
		assertEquals(TabHomeActivity.class, home.getClass());
		assertEquals("penguin", VisitorInfo.getMainBlogInfo().getBlogName());
		findText(home, "我的").performClick();
		waitFor("the new blog on the account tab", () -> findText(home, "Penguin") != null);
	}

	// ---- steps ----

	/** A device where no one is signed in: no stored account, no session in memory. */
	private static void signedOut() {
		AccountDb.deleteVisitorInfo(RuntimeEnvironment.getApplication());
		VisitorInfo.destroy();
	}

	/** Opens this address as a link from outside the app does; returns the screen the app opens for it. */
	private static Activity openLink(String address) throws Exception {
		Uri link = Uri.parse("quarorix://open?r=" + URLEncoder.encode(address, "UTF-8"));
		open(AppEntryActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), AppEntryActivity.class));
		return nextScreen();
	}

	/** On the register screen, this domain and the button. */
	private static void register(RegisterActivity register, String domain) {
		((EditText) register.findViewById(R.id.editTextDomain)).setText(domain);
		register.findViewById(R.id.buttonRegister).performClick();
	}

	/** A post of the friend's (its account made if new), with this tag; returns the post as the server answers it. */
	private static JsonObject friendPost(String title, String content, String tag) throws Exception {
		servers.api().addAccount(FRIEND, PASSWORD);
		return call(FRIEND, "postNew", "blogdomain", "friend", "type", "Text", "title", title, "content", content, "tag", tag)
				.getAsJsonObject().getAsJsonObject("post");
	}
}
