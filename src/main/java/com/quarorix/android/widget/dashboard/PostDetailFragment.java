/*
 * Shows one blog post in a scrolling page and wires up its actions. The post JSON and the server
 * response arrive through the two-argument constructor or the saved arguments. onCreateView builds
 * the root view and parses the page URL, then onActivityCreated calls init, which registers
 * broadcast receivers and runs showPostDetail. That pass reads flags from the response, parses the
 * post into fields, inflates one of five layouts chosen by the post type, and binds the header,
 * media, cite line, action bar, HTML body, location and tags. The listener and receiver objects
 * are all built with this fragment as an argument and share its package-private fields and final
 * accessors; onPause releases the video player and pauses the web view, and onDestroy unregisters
 * the receivers.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.BlogEncryption;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.listener.BlogLinkClickListener;
import com.quarorix.android.listener.CommentClickListener;
import com.quarorix.android.listener.EditClickListener;
import com.quarorix.android.listener.GestureTouchListener;
import com.quarorix.android.listener.HotClickListener;
import com.quarorix.android.listener.ImageClickListener;
import com.quarorix.android.listener.TagClickListener;
import com.quarorix.android.service.music.QuarorixMusicService;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.util.ViewAnimationUtils;
import com.quarorix.android.util.quickreturn.enums.QuickReturnType;
import com.quarorix.android.util.quickreturn.listeners.QuickReturnAttacher;
import com.quarorix.android.util.quickreturn.views.NotifyingScrollView;
import com.quarorix.android.video.cache.VideoCache;
import com.quarorix.android.video.player.VideoPlayer;
import com.quarorix.android.video.player.VideoPlayer2;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.link.SpanLinkMovementMethod;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.webview.WebViewEx;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs either the two-argument constructor or restored arguments before onCreateView; with
 * neither, responseJson stays null and showPostDetail returns at once, leaving the detail layout
 * empty.
 */
public final class PostDetailFragment extends Fragment {

	private static final String TAG = "PostDetailActivity";

	/**
	 * 当前用户是否可编辑该帖子
	 */
	boolean canEdit;

	/**
	 * The post's blogInfo object, set in parsePostJson; bindBlogHeader reads the nickname and
	 * optional large avatar from it, and buildMoreMenu offers follow items only once it is
	 * non-null.
	 */
	private JSONObject blogInfo;

	/**
	 * 发文题目或提问内容
	 */
	private TextView titleView;

	/**
	 * 图片
	 */
	ImageView imageView;

	/**
	 * 图片张数
	 */
	private TextView imageCountView;

	/**
	 * gif标识
	 */
	private ImageView gifOverlayView;

	/**
	 * Holds the recommend on/off icon, or the edit icon when canEdit is true; the binding code
	 * clears any running animation before it changes the drawable.
	 */
	ImageView recommendButton;

	/**
	 * Holds the like on/off icon, or the delete icon when canEdit is true; updateLike switches it
	 * to the on image before the request is sent.
	 */
	ImageView likeButton;

	/**
	 * Assigned only for post types 2, 3 and 4; it is shown while an image is requested and hidden
	 * once a cached bitmap is set, so the image loaders null-check it.
	 */
	View photoDividerView;

	/**
	 * 图片进行裁剪时的提示view
	 */
	private View cropTipsView;

	/**
	 * 回应面板
	 */
	private View commentLayout;

	/**
	 * 推荐面板
	 */
	View recommendLayout;

	/**
	 * 音频图标
	 */
	ImageView playImageView;

	private ImageView reblogButton;

	/**
	 * 音频歌名
	 */
	TextView songNameView;

	/**
	 * Text is set by updateHotText; a click opens the hot list through HotClickListener when the
	 * text is enabled.
	 */
	private TextView hotTextView;

	/**
	 * The count shown is capped: above 99 it reads 99+, and zero leaves the label empty.
	 */
	TextView commentCountView;

	/**
	 * 音频作者
	 */
	TextView artistNameView;

	/**
	 * 左上角转载自
	 */
	private TextView blogNameView;

	/**
	 * Only the type 3 layout has it; it is hidden together with the image when an audio post has
	 * no cover URL.
	 */
	private View glossLineView;

	/**
	 * For post types other than 1 it is shown only when hasContent is true after content,
	 * location, tags and cite line are bound.
	 */
	private View extraSpaceView;

	/**
	 * Type 4 only; stopVideo makes it visible again after playback ends or fails.
	 */
	ImageView videoPlayButton;

	/**
	 * 提问者博客名
	 */
	private TextView questionerNameView;

	/**
	 * 提问者博客
	 */
	private LinearLayout questionBlogLayout;

	/**
	 * 登录提示
	 */
	protected ActionDialog loginDialog;

	/**
	 * Created in init and used there only to load the stored blog encryptions into encryptionMap.
	 */
	private HtmlBlogPrefs dbHelper;

	/**
	 * 私信设置
	 */
	private int msgRank;

	/**
	 * Starts from the intent's nickname extra, or an empty string when absent, and is replaced by
	 * the blog nickname in bindBlogHeader.
	 */
	String nickName;

	/**
	 * Set only when blogInfo has bigAvaImg; an empty or null value skips the avatar request and
	 * the round placeholder stays.
	 */
	String avatarUrl;

	/**
	 * Read from the intent extra dashType with default 0. Value 0 attaches the long-press listener
	 * to the card, header, image, tags and cite line; values 1 and 2 hide the hot counter and the
	 * comment slot, and leave a reblog slot invisible rather than shown.
	 */
	private int dashType;

	FollowTask2 detailHelper;

	/**
	 * 公开类型 100:仅博客成员可见
	 */
	private int allowView;

	/**
	 * Created in init before showPostDetail runs, so every binding step can attach it; most views
	 * get it only for dashType 0, but the content web view always gets it.
	 */
	private View.OnLongClickListener longClickListener;

	/**
	 * 是否已加载完成
	 */
	private boolean loaded;

	/**
	 * Created in onCreateView only when a positive post id was parsed from the page URL.
	 */
	ImageClickListener postLoadListener;

	/**
	 * 触摸响应，文字
	 */
	private GestureTouchListener textTouchListener;

	/**
	 * 触摸响应，图片
	 */
	private GestureTouchListener imageTouchListener;

	/**
	 * 音频来源
	 */
	String audioUrl;

	private LinearLayout cardLayout;

	/**
	 * 喜欢面板
	 */
	View likeLayout;

	private View blogHeaderView;

	/**
	 * Clicking anywhere in the header opens the blog site through OpenWebsiteListener.
	 */
	private View blogHeaderLayout;

	/**
	 * 标签面板
	 */
	private LinearLayout tagLayout;

	private LinearLayout reblogLayout;

	/**
	 * Its layout weight is recomputed on each binding so the hot counter takes up the space left
	 * by hidden reblog and comment slots.
	 */
	private LinearLayout hotLayout;

	/**
	 * 博客头像
	 */
	ImageView blogAvatarView;

	/**
	 * 博客昵称
	 */
	private TextView blogNicknameView;

	/**
	 * 关注按钮
	 */
	View followButton;

	/**
	 * 内嵌webview
	 */
	private WebViewEx contentWebView;

	/**
	 * 页面面板
	 */
	LinearLayout detailLayout;

	/**
	 * Movement method from init that makes the click spans in the cite line and questioner name
	 * respond to taps.
	 */
	private SpanLinkMovementMethod linkMovement;

	/**
	 * Target height in pixels of the main image, set in bindPostContent from the content width;
	 * the image loaders cap it at ImageLoader.maxImageSize and write the capped value back.
	 */
	private int imageHeight;

	/**
	 * 图片原始地址
	 */
	private String photoLinksJson;

	/**
	 * 音频状态，0为停止，1为加载，2为播放
	 */
	int audioState;

	ActionDialog menuDialog;

	/**
	 * 无内容面板
	 */
	View noDataView;

	/**
	 * 底部空间面板
	 */
	View bottomSpaceView;

	/**
	 * Screen width in pixels less 20 dp, set in init; image heights scale from it, and the
	 * loaders' default request width is this width converted to dp.
	 */
	private int contentWidth;

	/**
	 * Shared loader instance from ImageLoader.getInstance, used for memory-cache lookups and full
	 * requests.
	 */
	private ImageLoader imageLoader;

	/**
	 * Built from the application context in init and used to inflate the per-type post layouts.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Display density from init; tag padding and margins are derived from it.
	 */
	private float density;

	/**
	 * 是否是关注博客
	 */
	volatile boolean following;

	/**
	 * Taken from isPasswordAccessOn in the response; when true, bindBlogHeader counts the blog as
	 * followed and buildMoreMenu leaves out the follow items.
	 */
	private boolean passwordAccessOn;

	/**
	 * Taken from isSelfBlog in the response, with the same effect on following and the follow menu
	 * as passwordAccessOn.
	 */
	private boolean selfBlog;

	/**
	 * Quick-return scroll view whose footer is opAreaView; the keyboard layout listener is added
	 * to its tree observer when messaging is allowed.
	 */
	NotifyingScrollView scrollView;

	/**
	 * 私信
	 */
	View opAreaView;

	/**
	 * KeyboardHeightListener created in onCreateView; showPostDetail adds it only when it shows
	 * the message area.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * Inflated in onCreateView and kept even when that method returns null, so init can still look
	 * up views in it.
	 */
	private View rootView;

	/**
	 * 视频播放器
	 */
	private VideoPlayer2 videoPlayer;

	/**
	 * 视频缓冲面板
	 */
	View videoWaitView;

	/**
	 * 视频缓冲百分比
	 */
	TextView processNumberView;

	/**
	 * Type 4 only; it is sized to a contentWidth square and receives the video touch listener.
	 */
	private View videoActionView;

	/**
	 * 视频外链
	 */
	String originUrl;

	/**
	 * 淡入动画
	 */
	private Animation fadeInAnimation;

	/**
	 * 淡出动画
	 */
	Animation fadeOutAnimation;

	/**
	 * Parsed as hexadecimal from the part after the underscore in the last URL segment, first in
	 * onCreateView and again in parsePostJson when the post has blogPageUrl; zero or less makes
	 * onCreateView return no view.
	 */
	long postId;

	/**
	 * The post's blog id; it is compared as a string with the visitor's blog ids and main blog id.
	 */
	long blogId;

	/**
	 * Third segment from the end of a page URL; parsePostJson and checkOwnBlog compare it with
	 * each visitor blog name plus the site domain.
	 */
	String blogDomain;

	/**
	 * Values 1 to 5 pick the layout and the content branch; any other value leaves postView
	 * unassigned in the inflation steps.
	 */
	private int postType;

	/**
	 * Sum of favorite, share and reblog counts; volatile, so a write from any thread is seen by
	 * the next read on another thread.
	 */
	volatile int hotCount;

	/**
	 * Starts from the intent extra url, or empty when absent, and is replaced by the post's
	 * blogPageUrl when present; openLink ignores links equal to it.
	 */
	String blogPageUrl;

	/**
	 * Blog name from blogInfo, used to build the blog home link and exposed through getBlogName.
	 */
	private String blogName;

	/**
	 * 推荐
	 */
	volatile boolean shared;

	/**
	 * 喜欢
	 */
	volatile boolean liked;

	/**
	 * From the blog's settings; zero hides the comment slot.
	 */
	private int commentRank;

	/**
	 * At 100 or more, reblogging, the comment slot and site sharing are all withheld.
	 */
	private int viewRank;

	/**
	 * Comment count from postCount, stored in parsePostJson for getResponseCount.
	 */
	int responseCount;

	/**
	 * Positive when the post cites a parent post; the cite line then gets a segment for that
	 * parent.
	 */
	private long citeParentBlogId;

	/**
	 * Starts as an empty object; when no post object is supplied, parsePostJson throws
	 * JSONException on its first required key and showPostDetail catches it. addTagView and
	 * showPostDetail add extra keys to it before it is passed on as text.
	 */
	private JSONObject postJson = new JSONObject();

	/**
	 * Outer object from the constructor or arguments; besides the post it may carry followed,
	 * following, canMessage, shared and liked, which parsePostJson reads.
	 */
	private JSONObject extraInfoJson = new JSONObject();

	/**
	 * Filled in init by ActivityUtils.loadBlogEncryptions from dbHelper.
	 */
	private Map<String, BlogEncryption> encryptionMap = new HashMap<String, BlogEncryption>();

	/**
	 * 是否是自己的博客
	 */
	private boolean ownBlog = false;

	/**
	 * 是否有内容
	 */
	private boolean hasContent = false;

	/**
	 * Per-type card inflated in showPostDetail and inserted at index 0 of detailLayout.
	 */
	private View postView = null;

	/**
	 * 活动标签扩展信息，键为小写标签名
	 */
	private Map<String, String> activityTagMap = new HashMap<String, String>();

	/**
	 * The four receivers are created with the fragment, registered in init on each
	 * onActivityCreated, and unregistered in onDestroy.
	 */
	private BroadcastReceiver xiamiServiceReceiver = new XiamiServiceReceiver(this);

	private BroadcastReceiver songReadyReceiver = new SongReadyReceiver(this);

	private BroadcastReceiver commentReceiver = new CommentReceiver(this);

	private BroadcastReceiver followerReceiver = new FollowerReceiver(this);

	/**
	 * Set on every view passed to bindTouchListener together with that view's gesture listener.
	 */
	private View.OnClickListener clickListener = new EmptyClickListener(this);

	/**
	 * Server response wrapper; showPostDetail reads its response object and its top-level
	 * sharerBlogInfo, and binds nothing when it is null.
	 */
	private JSONObject responseJson;

	/**
	 * Used when the system recreates the fragment; onCreateView then rebuilds extraInfoJson,
	 * postJson and responseJson from the arguments.
	 */
	public PostDetailFragment() {
	}

	/**
	 * extraInfo must be non-null, since it is dereferenced at once; a missing post key is only
	 * printed, leaving postJson as the empty default.
	 */
	public PostDetailFragment(JSONObject extraInfo, JSONObject responseJson) {
		extraInfoJson = extraInfo;
		try {
			postJson = extraInfo.getJSONObject("post");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.responseJson = responseJson;
		// Kept as arguments, which the system hands back when it makes the page again.
		Bundle arguments = new Bundle();
		arguments.putString("extraInfo", extraInfo.toString());
		// A null response is stored as a null string, and onCreateView turns that back into a null
		// responseJson.
		arguments.putString("response", responseJson == null ? null : responseJson.toString());
		setArguments(arguments);
	}

	/**
	 * Inflates the layout for postType, looks up the shared card views, puts a round default
	 * avatar in the header and inserts the card at the top of detailLayout. postType must be 1 to
	 * 5, because any other value leaves postView unassigned before the shared lookups. Views that
	 * a type's layout lacks keep whatever value their fields already held.
	 */
	private void inflatePostView() {
		bottomSpaceView = rootView.findViewById(R.id.view_bottom_space);
		bottomSpaceView.setVisibility(View.VISIBLE);
		switch (postType) {
		case 1:
			postView = layoutInflater.inflate(R.layout.post_text, null);
			titleView = (TextView) postView.findViewById(R.id.title_text);
			break;
		case 2:
			postView = layoutInflater.inflate(R.layout.post_photo, null);
			imageView = (ImageView) postView.findViewById(R.id.image);
			imageCountView = (TextView) postView.findViewById(R.id.image_count);
			gifOverlayView = (ImageView) postView.findViewById(R.id.gif_overlay);
			photoDividerView = postView.findViewById(R.id.dashboard_photo_divider);
			cropTipsView = postView.findViewById(R.id.crop_photo_tips);
			break;
		case 3:
			postView = layoutInflater.inflate(R.layout.post_audio, null);
			imageView = (ImageView) postView.findViewById(R.id.image);
			playImageView = (ImageView) postView.findViewById(R.id.play_image);
			songNameView = (TextView) postView.findViewById(R.id.song_name_text);
			artistNameView = (TextView) postView.findViewById(R.id.artist_name_text);
			photoDividerView = postView.findViewById(R.id.dashboard_photo_divider);
			glossLineView = postView.findViewById(R.id.dashboard_photo_gloss_line);
			break;
		case 4:
			postView = layoutInflater.inflate(R.layout.post_user_video, null);
			imageView = (ImageView) postView.findViewById(R.id.image);
			videoPlayButton = (ImageView) postView.findViewById(R.id.video_play_button);
			photoDividerView = postView.findViewById(R.id.dashboard_photo_divider);
			videoActionView = postView.findViewById(R.id.video_action);
			break;
		case 5:
			postView = layoutInflater.inflate(R.layout.post_question, null);
			titleView = (TextView) postView.findViewById(R.id.question_text);
			imageView = (ImageView) postView.findViewById(R.id.image);
			questionerNameView = (TextView) postView.findViewById(R.id.questioner_blog_name);
			questionBlogLayout = (LinearLayout) postView.findViewById(R.id.question_blog_layout);
			break;
		default:
			break;
		}
		cardLayout = (LinearLayout) postView.findViewById(R.id.dashboard_card);
		// The card's long-press menu is wired only for dashType 0.
		if (dashType == 0) {
			cardLayout.setOnLongClickListener(longClickListener);
		}
		blogNameView = (TextView) postView.findViewById(R.id.blog_name);
		tagLayout = (LinearLayout) postView.findViewById(R.id.dashboard_tag_layout);
		extraSpaceView = postView.findViewById(R.id.dashboard_extra_space);
		hotTextView = (TextView) postView.findViewById(R.id.hot_text);
		hotLayout = (LinearLayout) postView.findViewById(R.id.layout_dashboard_hot);
		commentLayout = postView.findViewById(R.id.comment_layout);
		commentCountView = (TextView) postView.findViewById(R.id.comment);
		reblogButton = (ImageView) postView.findViewById(R.id.reblog);
		reblogLayout = (LinearLayout) postView.findViewById(R.id.layout_dashboard_reblog);
		recommendLayout = postView.findViewById(R.id.layout_dashboard_recommand);
		recommendButton = (ImageView) postView.findViewById(R.id.recommand);
		likeLayout = postView.findViewById(R.id.layout_dashboard_like);
		likeButton = (ImageView) postView.findViewById(R.id.like);
		blogHeaderView = postView.findViewById(R.id.blog_home_header);
		blogHeaderView.setVisibility(View.VISIBLE);
		blogAvatarView = (ImageView) postView.findViewById(R.id.blog_image);
		// The default avatar is scaled to a 45 dp square in pixels and circle-cropped, so the
		// header shows a round placeholder until the real avatar loads at the same size.
		int avatarWidth = DensityUtils.dpToPx(45.0F);
		Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources()
				.getDrawable(R.drawable.blog_avator_default)).getBitmap(), avatarWidth, avatarWidth, true);
		BitmapDrawable d = new BitmapDrawable(getResources(), ActivityUtils.toCircleBitmap(bitmap));
		blogAvatarView.setImageDrawable(d);
		blogNicknameView = (TextView) postView.findViewById(R.id.blog_name_text);
		blogHeaderLayout = postView.findViewById(R.id.blog_header_layout);
		followButton = postView.findViewById(R.id.blog_follow);
		// Index 0 places the card above anything detailLayout already holds.
		detailLayout.addView(postView, 0);
		contentWebView = (WebViewEx) postView.findViewById(R.id.webview_post_content);
		// The web view gets the long-press listener for every dashType, unlike the other card
		// views.
		contentWebView.setOnLongClickListener(longClickListener);
	}

	/**
	 * 绑定博客头部：昵称、头像、关注按钮
	 */
	@SneakyThrows
	final void bindBlogHeader() {
		// @SneakyThrows lets a JSONException from getString escape unchecked; when called from
		// showPostDetail it reaches that method's JSONException handler and the rest of the pass
		// is skipped.
		blogHeaderLayout.setOnClickListener(new OpenWebsiteListener(this));
		if (dashType == 0) {
			blogHeaderLayout.setOnLongClickListener(longClickListener);
		}
		// Following is widened here: the visitor's own blog or a password-access blog counts as
		// followed, which hides the follow button below.
		if (selfBlog || following || passwordAccessOn) {
			following = true;
		}
		nickName = blogInfo.getString("blogNickName");
		blogNicknameView.setText(nickName);
		if (blogInfo.has("bigAvaImg")) {
			avatarUrl = blogInfo.getString("bigAvaImg");
		}
		if (following) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
		followButton.setOnClickListener(new FollowClickListener2(this));
		// screen is false, so the avatar request neither resizes the view nor uses imageHeight;
		// the 45 and 45 make the request 45 wide and 45 high.
		if (blogAvatarView != null && !TextUtils.isEmpty(avatarUrl)) {
			loadImageWithView(avatarUrl, blogAvatarView, 45, 45, false);
		}
	}

	/**
	 * Example: hotCount 12 shows 12 followed by the label and enables the text, so its click
	 * listener can fire; zero or less clears the text and disables it.
	 */
	final void updateHotText() {
		if (hotCount > 0) {
			hotTextView.setText(hotCount + " 热度");
			hotTextView.setEnabled(true);
		} else {
			hotTextView.setText("");
			hotTextView.setEnabled(false);
		}
	}

	/**
	 * Binds the counters and action slots from postJson and the current flags. The hot slot's
	 * weight ends at 40 when a reblog slot is kept, 60 when the reblog slot is gone, and 20 more
	 * when the comment slot is hidden, so a post with neither ends at 80.
	 */
	private void bindActionBar() throws JSONException {
		JSONObject countJson = postJson.getJSONObject("postCount");
		updateHotText();
		hotTextView.setOnClickListener(new HotClickListener(this));
		long postUserId = postJson.getLong("publisherUserId");
		boolean isContribute = postJson.getBoolean("isContribute");
		// When the visitor can edit, the recommend and like slots turn into edit and delete with
		// their own listeners.
		canEdit = canEditPost(blogId, postUserId, isContribute);
		if (canEdit) {
			recommendButton.clearAnimation();
			recommendButton.setImageResource(R.drawable.dashboard_edit_default);
			recommendLayout.setEnabled(true);
			likeButton.clearAnimation();
			likeButton.setImageResource(R.drawable.dashboard_delete_default);
			likeLayout.setEnabled(true);
			recommendLayout.setOnClickListener(new EditClickListener(this));
			likeLayout.setOnClickListener(new DeleteClickListener(this));
		} else {
			likeButton.clearAnimation();
			likeLayout.setEnabled(true);
			if (liked) {
				likeButton.setImageResource(R.drawable.dashboard_like_on_default);
			} else {
				likeButton.setImageResource(R.drawable.dashboard_like_off_default);
			}
			likeLayout.setOnClickListener(new RefreshClickListener(this));
			recommendButton.clearAnimation();
			recommendLayout.setEnabled(true);
			if (shared) {
				recommendButton.setImageResource(R.drawable.dashboard_recommand_on_default);
			} else {
				recommendButton.setImageResource(R.drawable.dashboard_recommand_off_default);
			}
			recommendLayout.setOnClickListener(new RecommendClickListener(this));
		}
		reblogButton.setOnClickListener(new ActionClickListener(this));
		// Question posts (type 5) and restricted posts (viewRank 100 or more) are never reblogged,
		// whatever blogs the visitor has.
		boolean hasReblog = hasOtherBlog(blogId);
		if (postType == 5 || viewRank >= 100) {
			hasReblog = false;
		}
		int hotWeight;
		if (dashType != 2 && dashType != 1 && hasReblog) {
			hotLayout.setLayoutParams(new LinearLayout.LayoutParams(0, hotLayout.getLayoutParams().height, 40.0f));
			reblogLayout.setVisibility(View.VISIBLE);
			hotWeight = 40;
		} else {
			// For dashType 1 or 2 with a reblog target, the slot stays INVISIBLE and keeps its
			// space, so the weight stays 40; with no target it is GONE and the hot slot takes 60.
			reblogLayout.setVisibility(View.INVISIBLE);
			if (!hasReblog) {
				reblogLayout.setVisibility(View.GONE);
				hotWeight = 60;
			} else {
				hotWeight = 40;
			}
		}
		if (dashType != 2 && dashType != 1) {
			hotLayout.setVisibility(View.VISIBLE);
		} else {
			hotLayout.setVisibility(View.INVISIBLE);
		}
		// A local that shadows the field; the field value from parsePostJson is not changed here.
		int responseCount = countJson.getInt("responseCount");
		// Example: 150 shows 99+, 7 shows 7, and 0 leaves the label empty.
		if (responseCount > 99) {
			commentCountView.setText("99+");
		} else if (responseCount > 0) {
			commentCountView.setText("" + responseCount);
		} else {
			commentCountView.setText("");
		}
		commentLayout.setOnClickListener(new CommentClickListener(this));
		// The comment slot needs comments enabled on the blog, dashType 0 or another value besides
		// 1 and 2, and viewRank under 100.
		if (commentRank != 0 && dashType != 2 && dashType != 1 && viewRank < 100) {
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
			hotWeight += 20;
		}
		// A width of 0 lets the weight alone decide the hot slot's width inside the action bar.
		hotLayout.setLayoutParams(new LinearLayout.LayoutParams(0, hotLayout.getLayoutParams().height, hotWeight));
	}

	/**
	 * 按帖子类型绑定内容
	 *
	 * @return 需要加载的图片地址，没有则为null
	 */
	@SneakyThrows
	private String bindPostContent() {
		// Besides returning the image URL, this sets imageHeight, media listeners and audio state;
		// showPostDetail passes the result to loadImageWithView with screen true, so imageHeight
		// must be set here first.
		String imgUrl = null;
		switch (postType) {
		case 1: {
			String title = "";
			// The title is optional; a missing or empty title hides the title view.
			if (postJson.has("title")) {
				title = postJson.getString("title");
			}
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
				break;
			}
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			// photoLinks holds the array as JSON text, so it is parsed again here.
			JSONArray photoLinks = new JSONArray(postJson.getString("photoLinks"));
			int length = photoLinks.length();
			if (length > 0) {
				imageView.setVisibility(View.VISIBLE);
				// The count badge appears only for two or more photos; with none, imgUrl stays
				// null and nothing is requested.
				if (length > 1) {
					imageCountView.setText("" + length);
					imageCountView.setVisibility(View.VISIBLE);
				} else {
					imageCountView.setVisibility(View.GONE);
				}
				JSONObject firstPhoto = photoLinks.getJSONObject(0);
				int originWidth = firstPhoto.getInt("ow");
				// Scales the first photo's height to the content width in integer arithmetic: oh
				// 1200, ow 800 and contentWidth 700 give 1050.
				imageHeight = firstPhoto.getInt("oh") * contentWidth / originWidth;
				imgUrl = firstPhoto.getString("orign");
				// Raw array text kept for getPhotoLinks.
				photoLinksJson = postJson.getString("photoLinks");
				if (dashType == 0) {
					imageView.setOnLongClickListener(longClickListener);
				}
			}
			if (imgUrl != null) {
				// The GIF overlay is shown only for a URL ending in .gif, matched
				// case-sensitively.
				if (imgUrl.endsWith(".gif")) {
					gifOverlayView.setVisibility(View.VISIBLE);
					break;
				}
				if (gifOverlayView != null) {
					gifOverlayView.setVisibility(View.GONE);
				}
			}
			break;
		}
		case 3: {
			JSONObject embed = new JSONObject(postJson.getString("embed"));
			String type = "";
			if (embed.has("type")) {
				type = embed.getString("type");
			}
			String listenUrl;
			String songId;
			// For embed types other than the three listed, playback goes by song_id with an empty
			// listen URL; for those three it goes by listenUrl with an empty song id.
			if (!type.equals("diy") && !type.equals("copyright") && !type.equals("music163")) {
				songId = embed.getString("song_id");
				listenUrl = "";
			} else {
				listenUrl = embed.getString("listenUrl");
				songId = "";
			}
			if (embed.has("song_name")) {
				String songName = embed.getString("song_name");
				try {
					// Names arrive URL-encoded, so Hello+World becomes Hello World; UTF-8 is
					// always supported in Java, so the empty catch does not run.
					songName = URLDecoder.decode(songName, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				songNameView.setText(songName);
			} else {
				songNameView.setText("");
			}
			if (embed.has("artist_name")) {
				String artistName = embed.getString("artist_name");
				try {
					artistName = URLDecoder.decode(artistName, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				artistNameView.setText(artistName);
				artistNameView.setVisibility(View.VISIBLE);
			} else {
				artistNameView.setText("");
				artistNameView.setVisibility(View.GONE);
			}
			// middle_cover is used only when the embed has a type and a non-empty listen URL.
			if (embed.has("type") && embed.has("middle_cover") && !TextUtils.isEmpty(listenUrl)) {
				imgUrl = embed.getString("middle_cover");
			} else {
				imgUrl = null;
			}
			if (embed.has("album_logo")) {
				// album_logo, when present, overrides any middle_cover choice.
				imgUrl = embed.getString("album_logo");
				if (imgUrl != null && imgUrl.contains("http://img.xiami.com")) {
					// 将图片尺寸后缀 _1. 替换为 _4.
					int lastIndexOf = imgUrl.lastIndexOf("_1.");
					// Example: cover_1.jpg becomes cover_4.jpg; a _1. found at index 0 is left
					// unchanged, since only a positive index is replaced.
					if (lastIndexOf > 0) {
						String prefix = imgUrl.substring(0, lastIndexOf);
						lastIndexOf += 3;
						imgUrl = prefix + "_4." + imgUrl.substring(lastIndexOf);
					}
				}
			}
			// Audio covers are square at the content width.
			imageHeight = contentWidth;
			if (imgUrl == null) {
				imageView.setVisibility(View.GONE);
				glossLineView.setVisibility(View.GONE);
			}
			audioUrl = listenUrl;
			// A listen URL equal, ignoring case, to the music service's current song marks this
			// post as playing (state 2); the state is never lowered here.
			if (!TextUtils.isEmpty(audioUrl) && audioUrl.equalsIgnoreCase(QuarorixMusicService.getCurrentSongUrl())) {
				audioState = 2;
			}
			// State 1 shows the rotating loading image, 2 the pause image, and any other value the
			// play image.
			switch (audioState) {
			case 1:
				playAudioAnimation(playImageView, R.drawable.progressbar_loading);
				break;
			case 2:
				playImageView.clearAnimation();
				playImageView.setImageResource(R.drawable.dashboard_audio_pause);
				break;
			default:
				playImageView.clearAnimation();
				playImageView.setImageResource(R.drawable.dashboard_audio_play);
				break;
			}
			bindTouchListener(playImageView, new AudioPlayTouchListener(this, songId));
			break;
		}
		case 4: {
			JSONObject embed = new JSONObject(postJson.getString("embed"));
			imgUrl = embed.getString("video_img_url");
			originUrl = embed.getString("originUrl");
			String videoUrl = originUrl;
			// The action area is a contentWidth square for both video kinds; only the cover height
			// differs.
			ViewGroup.LayoutParams layoutParams = videoActionView.getLayoutParams();
			layoutParams.height = contentWidth;
			layoutParams.width = contentWidth;
			videoActionView.setLayoutParams(layoutParams);
			// uservideo covers are square; other types use three quarters of the width, so 800 px
			// gives 600 px.
			if ("uservideo".equals(embed.has("type") ? embed.getString("type") : "")) {
				imageHeight = contentWidth;
				bindTouchListener(videoActionView, new UserVideoTouchListener(this, imgUrl, videoUrl));
			} else {
				imageHeight = contentWidth * 3 / 4;
				bindTouchListener(videoActionView, new ExternalVideoTouchListener(this, videoUrl, imgUrl));
			}
			if (dashType == 0) {
				videoActionView.setOnLongClickListener(longClickListener);
			}
			break;
		}
		case 5:
			// An anonymous question leaves imgUrl null, so no image is requested and the default
			// avatar resource stays.
			if (postJson.has("anonymous") ? postJson.getBoolean("anonymous") : false) {
				imageView.setImageResource(R.drawable.blog_avator_default);
				questionerNameView.setText("匿名提问");
				questionBlogLayout.setClickable(false);
			} else {
				JSONObject questionerInfo = postJson.getJSONObject("questionerBlogInfo");
				imgUrl = questionerInfo.has("bigAvaImg") ? questionerInfo.getString("bigAvaImg") : null;
				String questionerBlogName = questionerInfo.getString("blogName");
				questionBlogLayout.setClickable(true);
				questionBlogLayout.setOnClickListener(new BlogLinkClickListener(getActivity(), questionerBlogName));
				// The span passes 0 as the first post id, which is not positive, so no firstpostid
				// goes into its bundle.
				questionerNameView.setText(buildLinkText(questionerInfo.getString("blogNickName"),
						"http://" + questionerBlogName + ".quarorix.com",
						questionerInfo.getString("blogNickName"), 0L), TextView.BufferType.SPANNABLE);
				questionerNameView.setMovementMethod(linkMovement);
				questionerNameView.setClickable(true);
			}
			titleView.setText(postJson.getString("question"));
			break;
		default:
			break;
		}
		// These run for every post type; bindTouchListener skips views that are null.
		bindTouchListener(imageView, imageTouchListener);
		bindTouchListener(titleView, textTouchListener);
		bindTouchListener(contentWebView, textTouchListener);
		bindTouchListener(postView.findViewById(R.id.audio_songinfo_area), textTouchListener);
		return imgUrl;
	}

	/**
	 * 初始化视频播放器
	 */
	final VideoPlayer2 getVideoPlayer() {
		// Created on first use with its retry, stop and dismiss listeners; releaseVideoPlayer
		// clears the field, so the next call builds a fresh player.
		if (videoPlayer == null) {
			videoPlayer = new VideoPlayer();
			videoPlayer.setRetryListener(new VideoRetryListener(this));
			videoPlayer.setStopListener(new VideoPlayerStopListener(this));
			videoPlayer.setDismissListener(new VideoDismissListener(this));
		}
		return videoPlayer;
	}

	/**
	 * 停止视频
	 */
	private void releaseVideoPlayer() {
		// Does nothing before the first getVideoPlayer call; otherwise it stops through stopVideo
		// without a toast, then releases and drops the player.
		if (videoPlayer != null) {
			stopVideo(false);
			videoPlayer.release();
			videoPlayer = null;
		}
	}

	/**
	 * 生成可点击的博客链接文字
	 */
	private CharSequence buildLinkText(String text, String url, String nickname, long firstPostId) {
		// The bundle travels with the NavigateClickListener span; firstpostid is added only for a
		// positive id, so 0 omits it. The span covers the whole text.
		Bundle bundle = new Bundle();
		bundle.putString("nickname", nickname);
		if (firstPostId > 0) {
			bundle.putLong("firstpostid", firstPostId);
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		spannable.setSpan(new NavigateClickListener(this, url, url, bundle), 0, text.length(), 0);
		return spannable;
	}

	/**
	 * 生成“转载自 / 来源 / 推荐者”文字
	 */
	private CharSequence buildCiteText(final String text, final String url,
			final String text2, final String url2, final String text3,
			final String url3, final long postId1, final long postId2) {
		// Builds up to three labelled link segments in this order: reposted from, source, and
		// recommender; a null text drops its segment. The second and third segments start with a
		// space, so when only the third is present the result starts with a space.
		SpannableStringBuilder spannable = new SpannableStringBuilder();

		if (text != null) {
			String hostUrl;
			try {
				// The first two links are cut down to http plus the URL's host, dropping the path;
				// a malformed URL is used whole.
				hostUrl = "http://" + (new URL(url)).getHost();
			} catch (MalformedURLException e1) {
				hostUrl = url;
			}
			spannable.append("转载自").append(" ").append(buildLinkText(text, hostUrl, text, postId1));
		}

		if (text2 != null) {
			String hostUrl2;
			try {
				hostUrl2 = "http://" + (new URL(url2)).getHost();
			} catch (MalformedURLException e1) {
				hostUrl2 = url2;
			}
			spannable.append(" ").append("来源").append(" ").append(buildLinkText(text2, hostUrl2, text2, postId2));
		}

		if (text3 != null) {
			// The recommender link is used as given, with no first post id.
			spannable.append(" ").append("推荐者").append(" ").append(buildLinkText(text3, url3, text3, 0L));
		}

		return spannable;
	}

	/**
	 * 点击与触摸监听
	 */
	private void bindTouchListener(View view, GestureTouchListener touchListener) {
		// Null views are skipped. Setting a click listener makes the view clickable, so it takes
		// the down event and the rest of each gesture still reaches the touch listener.
		if (view != null) {
			view.setOnClickListener(clickListener);
			view.setOnTouchListener(touchListener);
		}
	}

	/**
	 * Uses the same sizing and cache steps as loadImageWithView, but checks only the URL for null,
	 * so imageView must be non-null.
	 */
	private void loadImage(ImageView imageView, String imgUrl, int imgWidthInP,
			int imgHeightInP, boolean screen) {
		if (!TextUtils.isEmpty("imgUrl")) {
			// Default request size: the content width in dp, with a height bound of 10000.
			int width = DensityUtils.pxToDp(contentWidth);
			int height = 10000;

			if (imgWidthInP != 0) {
				width = imgWidthInP;
			}

			if (imgHeightInP != 0) {
				height = imgWidthInP;
			}

			boolean adjustFlag;
			// Only calls with screen true and a known imageHeight resize the view; the current
			// bitmap is cleared first except on the header avatar.
			if (imageHeight != 0 && screen) {
				if (blogAvatarView != imageView) {
					imageView.setImageBitmap(null);
				}
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				// 超出最大高度时裁剪并显示提示
				if (imageHeight > ImageLoader.maxImageSize) {
					imageHeight = ImageLoader.maxImageSize;
					if (cropTipsView != null) {
						cropTipsView.setVisibility(View.VISIBLE);
					}
					adjustFlag = true;
				} else {
					if (cropTipsView != null) {
						cropTipsView.setVisibility(View.GONE);
					}
					adjustFlag = false;
				}
				lp.height = imageHeight;
				imageView.setLayoutParams(lp);
			} else {
				adjustFlag = false;
			}

			// A null URL leaves the view's visibility and image as they were.
			if (imgUrl != null) {
				imageView.setVisibility(View.VISIBLE);
				if (photoDividerView != null) {
					photoDividerView.setVisibility(View.VISIBLE);
				}
				// A memory-cache hit is shown at once with FIT_XY and the divider hidden.
				Bitmap bitmap = imageLoader.getMemoryBitmap(imgUrl, width, height);
				if (bitmap != null) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (photoDividerView != null) {
						photoDividerView.setVisibility(View.GONE);
					}
					// Only the header avatar is circle-cropped; other views get the bitmap
					// unchanged.
					if (blogAvatarView == imageView) {
						imageView.setImageBitmap(ActivityUtils.toCircleBitmap(bitmap));
					} else {
						imageView.setImageBitmap(bitmap);
					}
				} else {
					// On a cache miss the request runs asynchronously; ImageLoadListener receives
					// the URL and the target view, and the capped state goes in as the last
					// argument.
					imageLoader.requestImageFull(imgUrl, new ImageLoadListener(this, imgUrl, imageView),
							width, height, false, adjustFlag);
				}
			}
		}
	}

	/**
	 * 加载图片
	 *
	 * @param imgInfo 图片地址
	 * @param imageView 图片控件
	 * @param imgWidthInP 图片宽
	 * @param imgHeightInP 图片高
	 * @param screen 是否按内容高度调整控件
	 */
	private void loadImageWithView(String imgInfo, ImageView imageView,
			int imgWidthInP, int imgHeightInP, boolean screen) {
		// Returns without effect when the URL or view is null. From bindBlogHeader the request is
		// 45 by 45; from showPostDetail, with 0 and 0, it is the content width in dp by 10000.
		if (imgInfo != null && imageView != null && !TextUtils.isEmpty("imgUrl")) {
			int width = DensityUtils.pxToDp(contentWidth);
			int height = 10000;

			if (imgWidthInP != 0) {
				width = imgWidthInP;
			}

			if (imgHeightInP != 0) {
				height = imgWidthInP;
			}

			boolean adjustFlag;
			// The view height is set from imageHeight only for screen calls; the avatar keeps its
			// placeholder while others are cleared.
			if (imageHeight != 0 && screen) {
				if (blogAvatarView != imageView) {
					imageView.setImageBitmap(null);
				}
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				// A height above ImageLoader.maxImageSize is lowered to it and stored back into
				// imageHeight, so later calls see the capped value, and the crop tip is shown.
				if (imageHeight > ImageLoader.maxImageSize) {
					imageHeight = ImageLoader.maxImageSize;
					if (cropTipsView != null) {
						cropTipsView.setVisibility(View.VISIBLE);
					}
					adjustFlag = true;
				} else {
					if (cropTipsView != null) {
						cropTipsView.setVisibility(View.GONE);
					}
					adjustFlag = false;
				}
				lp.height = imageHeight;
				imageView.setLayoutParams(lp);
			} else {
				adjustFlag = false;
			}

			if (imgInfo != null) {
				// The divider shows while loading and is hidden as soon as a cached bitmap is set.
				imageView.setVisibility(View.VISIBLE);
				if (photoDividerView != null) {
					photoDividerView.setVisibility(View.VISIBLE);
				}
				Bitmap cacheImg = imageLoader.getMemoryBitmap(imgInfo, width, height);
				if (cacheImg != null) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (photoDividerView != null) {
						photoDividerView.setVisibility(View.GONE);
					}
					if (blogAvatarView == imageView) {
						imageView.setImageBitmap(ActivityUtils.toCircleBitmap(cacheImg));
					} else {
						imageView.setImageBitmap(cacheImg);
					}
				} else {
					// The listener gets the same URL used for the cache lookup, so the delivered
					// bitmap can be matched to this view.
					imageLoader.requestImageFull(imgInfo, new ImageLoadListener(this, imgInfo, imageView),
							width, height, false, adjustFlag);
				}
			}
		}
	}

	/**
	 * 添加标签
	 * @param pTagName 标签名
	 * @param pIsReccomend 是否推荐标签
	 * @param hPadding 水平内边距
	 * @param mPadding 右外边距
	 * @param view 标签面板
	 */
	private void addTagView(String pTagName, boolean pIsReccomend, int hPadding,
			int mPadding, LinearLayout view) {
		// Recommended tags get the recommended style; tags whose lowercased name is a key in
		// activityTagMap get the activity style and record the post's activity tag; all others use
		// the common text colour.
		TextView textView = new TextView(getActivity());

		textView.setText(pTagName);

		textView.setSingleLine(true);

		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		if (pIsReccomend) {
			textView.setBackgroundResource(R.drawable.recommend_tag_background_selector);
			textView.setTextColor(getResources().getColor(R.color.white_opacity));
		} else if (activityTagMap.containsKey(pTagName.toLowerCase())) {
			textView.setBackgroundResource(R.drawable.activity_tag_background_selector);
			textView.setTextColor(getResources().getColor(R.color.white_opacity));

			try {
				// Only the first activity tag seen writes type 1, its name and its share fields;
				// later activity tags skip this block because the type key already exists.
				if (!postJson.has("tempactivitytype")) {
					postJson.put("tempactivitytagname", pTagName);
					postJson.put("tempactivitytype", 1);

					String tagExtJson = activityTagMap.get(pTagName
							.toLowerCase());
					// The two share fields are copied only when non-empty; an ext string that
					// fails to parse is ignored.
					if (!TextUtils.isEmpty(tagExtJson)) {
						try {
							JSONObject object = new JSONObject(tagExtJson);
							if (object.has("postShareWeixin")
									&& !TextUtils.isEmpty(object
											.getString("postShareWeixin"))) {
								postJson.put("temppostShareWeixin",
										object.getString("postShareWeixin"));
							}
							if (object.has("postShareWeibo")
									&& !TextUtils.isEmpty(object
											.getString("postShareWeibo"))) {
								postJson.put("temppostShareWeibo", object
										.getString("postShareWeibo"));
							}
						} catch (JSONException e) {
						}
					}
				}

				// 水印活动标签优先
				if (postJson.getInt("tempactivitytype") != 2) {
					if (VisitorInfo.getWatermarkActivities() != null) {
						for (ActivityTag item : VisitorInfo
								.getWatermarkActivities()) {
							if (item.getTagName().equalsIgnoreCase(pTagName)) {
								postJson.put("tempactivitytagname", pTagName);
								postJson.put("tempactivitytype", 2);
								// self stores canEdit as the text true or false, so canEdit must
								// be computed before tags are bound, as showPostDetail does.
								postJson.put("self", String.valueOf(canEdit));
								break;
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			textView.setTextColor(getResources().getColor(R.color.post_common_textcolor));
		}
		// Tapping a tag opens it through TagClickListener; long-press is added only for dashType
		// 0.
		textView.setOnClickListener(new TagClickListener(getActivity()));

		if (dashType == 0)
			textView.setOnLongClickListener(longClickListener);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The right margin separates each tag from the next one in the row.
		layoutParams.rightMargin = mPadding;
		textView.setLayoutParams(layoutParams);

		// On screens with density above 1, the right and bottom padding each gain one pixel.
		if (density > 1.0f)
			textView.setPadding(hPadding, 0, hPadding + 1, 1);
		else
			textView.setPadding(hPadding, 0, hPadding, 0);

		textView.setTextAppearance(getActivity(), R.style.tag_text_style);

		view.addView(textView);
	}

	/**
	 * Builds the cite line from post fields and the given response: a parent post, a root post
	 * that differs from the parent, and a sharer read from that response; allowView 100 shows the
	 * members-only note instead.
	 */
	private void bindCiteInfo(JSONObject response) throws JSONException {
		boolean hasCiteInfo = false;
		String blogNickName4 = null;
		long citeParentBlogId = postJson.getLong("citeParentBlogId");
		if (allowView == 100) {
			blogNameView.setText("（仅博客成员可见）");
			blogNameView.setVisibility(View.VISIBLE);
		} else {
			postJson.getJSONObject("blogInfo").getString("blogNickName");
			String blogUrl = "http://" + blogName + ".quarorix.com";
			String blogNickName2;
			String blogUrl2;
			long postId2;
			if (citeParentBlogId > 0) {
				JSONObject citeParentBlogInfo = postJson.getJSONObject("citeParentBlogInfo");
				String citeParentBlogName = citeParentBlogInfo.getString("blogName");
				String citeParentPermalink = postJson.getString("citeParentPermalink");
				blogNickName2 = citeParentBlogInfo.getString("blogNickName");
				// The parent link path ends with the post's permalink.
				blogUrl2 = "http://" + citeParentBlogName + ".quarorix.com/post/" + citeParentPermalink;
				postId2 = postJson.getLong("citeParentPostId");
				hasCiteInfo = true;
			} else {
				postId2 = 0L;
				blogUrl2 = null;
				blogNickName2 = null;
			}
			long citeRootBlogId = postJson.getLong("citeRootBlogId");
			long postId3;
			String blogNickName3;
			String blogUrl3;
			// A root equal to the parent is shown once, as the parent: parent 7 and root 7 give a
			// single segment.
			if (citeRootBlogId > 0 && citeRootBlogId != citeParentBlogId) {
				JSONObject citeRootBlogInfo = postJson.getJSONObject("citeRootBlogInfo");
				String blogName3 = citeRootBlogInfo.getString("blogName");
				postId3 = postJson.getLong("citeRootPostId");
				blogNickName3 = citeRootBlogInfo.getString("blogNickName");
				// The root path is the blog id and post id in lowercase hex joined by an
				// underscore: blog 255 and post 16 give ff_10.
				blogUrl3 = "http://" + blogName3 + ".quarorix.com/post/" + Long.toHexString(citeRootBlogId)
						+ "_" + Long.toHexString(postId3);
				hasCiteInfo = true;
			} else {
				postId3 = 0L;
				blogNickName3 = null;
				blogUrl3 = null;
			}
			String blogUrl4;
			if (response.has("sharerBlogInfo")) {
				JSONObject sharerBlogInfo = response.getJSONObject("sharerBlogInfo");
				String blogName4 = sharerBlogInfo.getString("blogName");
				blogNickName4 = sharerBlogInfo.getString("blogNickName");
				blogUrl4 = "http://" + blogName4 + ".quarorix.com";
				hasCiteInfo = true;
			} else {
				blogUrl4 = null;
			}
			if (hasCiteInfo) {
				CharSequence textWithLinks = buildCiteText(blogNickName2, blogUrl2, blogNickName3, blogUrl3,
						blogNickName4, blogUrl4, postId2, postId3);
				blogNameView.setText(textWithLinks, TextView.BufferType.SPANNABLE);
				blogNameView.setMovementMethod(linkMovement);
				blogNameView.setClickable(true);
				if (dashType == 0) {
					blogNameView.setOnLongClickListener(longClickListener);
				}
			} else {
				// With no segment the line is hidden, so later checks do not count it as content.
				blogNameView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops and resets the player, removes the wait view from the cover's parent, fades the cover
	 * back in, shows the play button and cancels the cache download for originUrl. The cast needs
	 * that parent to be a FrameLayout, and the view fields used exist only for type 4 posts.
	 */
	final void stopVideo(boolean showToast) {
		getVideoPlayer().stop();
		getVideoPlayer().reset();
		((FrameLayout) imageView.getParent()).removeView(videoWaitView);
		videoWaitView.invalidate();
		imageView.startAnimation(fadeInAnimation);
		videoPlayButton.setVisibility(View.VISIBLE);
		if (originUrl != null) {
			VideoCache.getInstance().cancel(Uri.parse(originUrl));
		}
		// Callers pass true when playback is unsupported, showing the toast through a broadcast.
		if (showToast) {
			ActivityUtils.sendToastBroadcast(getActivity(), "该手机暂不支持视频播放", false);
		}
	}

	/**
	 * 喜欢
	 *
	 * @param fromButton 是否由喜欢按钮触发
	 * @param location 动画位置
	 */
	final void updateLike(boolean fromButton, int[] location) {
		// isLoggedIn shows the login dialog when there is no token, and editors get no like
		// action. From the button, the slot is disabled, the on image and animation play only if
		// not yet liked, and a request is always sent. From another gesture, the animation plays
		// at the given location, but an already liked post sends nothing, so that path never
		// removes a like.
		if (isLoggedIn() && !canEdit) {
			if (fromButton) {
				likeLayout.setEnabled(false);
				if (!liked) {
					likeButton.setImageResource(R.drawable.dashboard_like_on_default);
					ViewAnimationUtils.playLikeAnimation(getActivity(), likeButton, null);
				}
			} else {
				likeButton.setImageResource(R.drawable.dashboard_like_on_default);
				ViewAnimationUtils.playLikeAnimation(getActivity(), likeButton, location);
				if (liked) {
					return;
				}
			}
			ActivityUtils.trackEventSimple("喜欢来自单日志页面");
			new LikeRequestThread(this, fromButton).start();
		}
	}

	/**
	 * 当前用户是否有可转载到的其他博客
	 */
	private static boolean hasOtherBlog(long blogId) {
		// False when the visitor's blog list is null; true when it holds any count besides exactly
		// one; with exactly one, true unless the main blog id equals the post's blog id. Example:
		// main blog 5 and post blog 5 give false.
		BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
		return blogInfos != null && (blogInfos.length != 1 || !VisitorInfo.getMainBlogId().equals(String.valueOf(blogId)));
	}

	/**
	 * True only when some visitor blog has the post's blog id and either its role is 1 or 10, the
	 * visitor published the post, or the post is a contribution; ids are compared as strings. A
	 * null or empty blog list gives false.
	 */
	private static boolean canEditPost(long blogId, long publisherUserId, boolean isContribute) {
		boolean result = false;
		BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
		if (blogInfos != null && blogInfos.length > 0) {
			for (int i = 0; i < blogInfos.length; i++) {
				if (blogInfos[i].getBlogId().equals(String.valueOf(blogId)) && (blogInfos[i].getRole() == 1
						|| blogInfos[i].getRole() == 10
						|| VisitorInfo.getUserId().equals(String.valueOf(publisherUserId)) || isContribute)) {
					return true;
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * 反射调用webview的生命周期方法
	 * @param methodName 方法名
	 */
	private void invokeWebViewMethod(String methodName) {
		// Does nothing before contentWebView is bound.
		if (contentWebView != null) {
			try {
				// Looks up a public no-argument WebView method by name and invokes it on the
				// content view; any lookup or call failure is swallowed, so the call then has no
				// effect.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(contentWebView);
			} catch (NoSuchMethodException nsme) {
				String errorMessage = ("No such method: " + methodName);
				nsme.toString();
			} catch (IllegalAccessException iae) {
				String errorMessage = ("Illegal Access: " + methodName);
				iae.toString();
			} catch (InvocationTargetException ite) {
				String errorMessage = ("Invocation Target Exception: " + methodName);
				ite.toString();
			}
		}
	}

	/**
	 * Main binding pass; it must run after init has set the inflater, widths, listeners and
	 * detailLayout. loaded is set true even after a JSONException, but stays false on the early
	 * return for a missing response.
	 */
	private void showPostDetail() {
		loaded = false;

		// The NULL check also covers a response that is the JSON null sentinel.
		if (responseJson == null || responseJson == JSONObject.NULL) {
			return;
		}

		try {
			View root = rootView.findViewById(R.id.layout_post_detail);

			JSONObject responseObject = responseJson
					.getJSONObject("response");
			// Response flags are read before parsePostJson, which may then change following and
			// msgRank from the post and its extras.
			if (responseObject.has("following")) {
				following = responseObject.getBoolean("following");
			}
			if (responseObject.has("isPasswordAccessOn")) {
				passwordAccessOn = responseObject.getBoolean("isPasswordAccessOn");
			}
			if (responseObject.has("isSelfBlog")) {
				selfBlog = responseObject.getBoolean("isSelfBlog");
			}
			if (responseObject.has("blogsetting")) {
				msgRank = responseObject.getJSONObject("blogsetting")
						.getInt("msgRank");
			}

			JSONObject activityExts = null;
			// Keys are lowercased so addTagView matches tags regardless of case; a JSON null value
			// for the whole object is skipped.
			if (responseObject.has("activityTagExts")
					&& !responseObject.isNull("activityTagExts")) {
				activityExts = responseObject
						.getJSONObject("activityTagExts");
				if (!JSONObject.NULL.equals(activityExts)) {
					@SuppressWarnings("unchecked")
					Iterator<String> keys = activityExts.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						activityTagMap.put(key.toLowerCase(),
								activityExts.getString(key));
					}
				}
			}

			if (postJson != null) {
				// parsePostJson must come first: it sets postType and the ids, ranks and flags
				// that every later step reads.
				parsePostJson();

				bottomSpaceView = rootView
						.findViewById(R.id.view_bottom_space);
				bottomSpaceView.setVisibility(View.VISIBLE);

				// Same per-type inflation as inflatePostView; postType must be 1 to 5 for the
				// shared lookups below.
				switch (postType) {
				case 1:
					postView = layoutInflater.inflate(R.layout.post_text, null);
					titleView = (TextView) postView
							.findViewById(R.id.title_text);
					break;
				case 2:
					postView = layoutInflater.inflate(R.layout.post_photo,
							null);
					imageView = (ImageView) postView
							.findViewById(R.id.image);
					imageCountView = (TextView) postView
							.findViewById(R.id.image_count);
					gifOverlayView = (ImageView) postView
							.findViewById(R.id.gif_overlay);
					photoDividerView = postView
							.findViewById(R.id.dashboard_photo_divider);
					cropTipsView = postView.findViewById(R.id.crop_photo_tips);
					break;
				case 3:
					postView = layoutInflater.inflate(R.layout.post_audio,
							null);
					imageView = (ImageView) postView
							.findViewById(R.id.image);
					playImageView = (ImageView) postView
							.findViewById(R.id.play_image);
					songNameView = (TextView) postView
							.findViewById(R.id.song_name_text);
					artistNameView = (TextView) postView
							.findViewById(R.id.artist_name_text);
					photoDividerView = postView
							.findViewById(R.id.dashboard_photo_divider);
					glossLineView = postView
							.findViewById(R.id.dashboard_photo_gloss_line);
					break;
				case 4:
					postView = layoutInflater.inflate(
							R.layout.post_user_video, null);
					imageView = (ImageView) postView
							.findViewById(R.id.image);
					videoPlayButton = (ImageView) postView
							.findViewById(R.id.video_play_button);
					photoDividerView = postView
							.findViewById(R.id.dashboard_photo_divider);
					videoActionView = postView
							.findViewById(R.id.video_action);
					break;
				case 5:
					postView = layoutInflater.inflate(R.layout.post_question,
							null);
					titleView = (TextView) postView
							.findViewById(R.id.question_text);
					imageView = (ImageView) postView
							.findViewById(R.id.image);
					questionerNameView = (TextView) postView
							.findViewById(R.id.questioner_blog_name);
					questionBlogLayout = (LinearLayout) postView
							.findViewById(R.id.question_blog_layout);
					break;
				default:
					break;
				}

				cardLayout = (LinearLayout) postView
						.findViewById(R.id.dashboard_card);
				if (dashType == 0) {
					cardLayout.setOnLongClickListener(longClickListener);
				}
				blogNameView = (TextView) postView
						.findViewById(R.id.blog_name);
				tagLayout = (LinearLayout) postView
						.findViewById(R.id.dashboard_tag_layout);
				extraSpaceView = postView
						.findViewById(R.id.dashboard_extra_space);
				hotTextView = (TextView) postView
						.findViewById(R.id.hot_text);
				hotLayout = (LinearLayout) postView
						.findViewById(R.id.layout_dashboard_hot);
				commentLayout = postView
						.findViewById(R.id.comment_layout);
				commentCountView = (TextView) postView
						.findViewById(R.id.comment);
				reblogButton = (ImageView) postView
						.findViewById(R.id.reblog);
				reblogLayout = (LinearLayout) postView
						.findViewById(R.id.layout_dashboard_reblog);
				recommendLayout = postView
						.findViewById(R.id.layout_dashboard_recommand);
				recommendButton = (ImageView) postView
						.findViewById(R.id.recommand);
				likeLayout = postView
						.findViewById(R.id.layout_dashboard_like);
				likeButton = (ImageView) postView
						.findViewById(R.id.like);

				blogHeaderView = postView
						.findViewById(R.id.blog_home_header);
				blogHeaderView.setVisibility(View.VISIBLE);

				blogAvatarView = (ImageView) postView
						.findViewById(R.id.blog_image);
				int avatarWidth = DensityUtils.dpToPx(45.0F);
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.blog_avator_default)).getBitmap();
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
						avatarWidth, avatarWidth, true);

				BitmapDrawable d = new BitmapDrawable(getResources(),
						ActivityUtils.toCircleBitmap(scaledBitmap));

				blogAvatarView.setImageDrawable(d);
				blogNicknameView = (TextView) postView
						.findViewById(R.id.blog_name_text);
				blogHeaderLayout = postView
						.findViewById(R.id.blog_header_layout);
				followButton = postView.findViewById(R.id.blog_follow);

				detailLayout.addView(postView, 0);

				contentWebView = (WebViewEx) postView
						.findViewById(R.id.webview_post_content);
				contentWebView.setOnLongClickListener(longClickListener);

				// The extension object is copied into postJson, so it goes along with the post
				// JSON passed to the editor and menus.
				if (activityExts != null) {
					postJson.put("activityTagExts", activityExts);
				}

				// The header binds first; its avatar request uses screen false, so the imageHeight
				// set next by bindPostContent is not involved.
				bindBlogHeader();

				// bindPostContent runs before the load so imageHeight is ready when the main image
				// view is sized; a null URL loads nothing.
				loadImageWithView(bindPostContent(), imageView, 0, 0, true);

				long citeParentBlogId = postJson.getLong("citeParentBlogId");

				if (allowView == 100) {
					blogNameView.setText("（仅博客成员可见）");
					blogNameView.setVisibility(View.VISIBLE);
				} else {
					postJson.getJSONObject("blogInfo").getString("blogNickName");

					String blogUrl = "http://" + blogName + ".quarorix.com";

					boolean hasCiteInfo = false;
					String blogNickName2 = null;
					String blogUrl2 = null;
					long postId2 = 0;
					long postId3 = 0;

					// A positive parent blog id adds the reposted-from segment, linked to the
					// parent post's permalink.
					if (citeParentBlogId > 0) {
						hasCiteInfo = true;
						JSONObject citeParentBlogInfo = postJson
								.getJSONObject("citeParentBlogInfo");
						String citeParentBlogName = citeParentBlogInfo.getString("blogName");

						String citeParentPermalink = postJson
								.getString("citeParentPermalink");

						blogNickName2 = citeParentBlogInfo
								.getString("blogNickName");
						blogUrl2 = "http://" + citeParentBlogName + ".quarorix.com/post/"
								+ citeParentPermalink;
						postId2 = postJson.getLong("citeParentPostId");
					}

					long citeRootBlogId = postJson.getLong("citeRootBlogId");
					String blogNickName3 = null;
					String blogUrl3 = null;

					// A root that equals the parent is left out, so a single-level repost shows
					// only the parent.
					if (citeRootBlogId > 0 && citeRootBlogId != citeParentBlogId) {
						hasCiteInfo = true;
						JSONObject citeRootBlogInfo = postJson
								.getJSONObject("citeRootBlogInfo");
						String blogName3 = citeRootBlogInfo
								.getString("blogName");
						postId3 = postJson.getLong("citeRootPostId");
						blogNickName3 = citeRootBlogInfo
								.getString("blogNickName");
						blogUrl3 = "http://"
								+ blogName3
								+ ".quarorix.com/post/"
								+ Long.toHexString(citeRootBlogId)
								+ "_"
								+ Long.toHexString(postId3);
					}

					String blogNickName4 = null;
					String blogUrl4 = null;

					// Here the sharer is read from the top level of responseJson, not from its
					// response object.
					if (responseJson.has("sharerBlogInfo")) {
						hasCiteInfo = true;
						JSONObject sharerBlogInfo = responseJson
								.getJSONObject("sharerBlogInfo");
						String blogName4 = sharerBlogInfo.getString("blogName");
						blogNickName4 = sharerBlogInfo.getString("blogNickName");
						blogUrl4 = "http://" + blogName4 + ".quarorix.com";
					}

					if (hasCiteInfo) {
						CharSequence textWithLinks = buildCiteText(blogNickName2,
								blogUrl2, blogNickName3, blogUrl3,
								blogNickName4, blogUrl4, postId2, postId3);
						blogNameView.setText(textWithLinks,
								TextView.BufferType.SPANNABLE);
						blogNameView.setMovementMethod(linkMovement);
						blogNameView.setClickable(true);

						if (dashType == 0) {
							blogNameView.setOnLongClickListener(longClickListener);
						}
					} else {
						blogNameView.setVisibility(View.GONE);
					}
				}

				JSONObject countJson3 = postJson.getJSONObject("postCount");

				updateHotText();
				hotTextView.setOnClickListener(new HotClickListener(this));

				long postUserId = postJson.getLong("publisherUserId");
				boolean isContribute = postJson.getBoolean("isContribute");
				// canEdit is computed here, before bindTags, because addTagView writes it into the
				// post JSON.
				canEdit = canEditPost(blogId, postUserId, isContribute);

				if (canEdit) {
					recommendButton.clearAnimation();
					recommendButton.setImageResource(R.drawable.dashboard_edit_default);
					recommendLayout.setEnabled(true);
					likeButton.clearAnimation();
					likeButton.setImageResource(R.drawable.dashboard_delete_default);
					likeLayout.setEnabled(true);
					recommendLayout.setOnClickListener(new EditClickListener(this));
					likeLayout.setOnClickListener(new DeleteClickListener(this));
				} else {
					likeButton.clearAnimation();
					likeLayout.setEnabled(true);
					if (liked) {
						likeButton.setImageResource(R.drawable.dashboard_like_on_default);
					} else {
						likeButton.setImageResource(R.drawable.dashboard_like_off_default);
					}
					likeLayout.setOnClickListener(new RefreshClickListener(this));
					recommendButton.clearAnimation();
					recommendLayout.setEnabled(true);
					if (shared) {
						recommendButton.setImageResource(R.drawable.dashboard_recommand_on_default);
					} else {
						recommendButton.setImageResource(R.drawable.dashboard_recommand_off_default);
					}
					recommendLayout.setOnClickListener(new RecommendClickListener(this));
				}

				reblogButton.setOnClickListener(new ActionClickListener(this));

				boolean hasReblog = hasOtherBlog(blogId);
				if (postType == 5 || viewRank >= 100) {
					hasReblog = false;
				}
				// Starts at 40, so a reblog target kept invisible by dashType 1 or 2 still gives
				// 40.
				int hotWeight = 40;
				if (dashType != 2 && dashType != 1 && hasReblog) {
					hotLayout.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							hotLayout.getLayoutParams().height,
							40.0f));
					reblogLayout.setVisibility(View.VISIBLE);
				} else {
					reblogLayout.setVisibility(View.INVISIBLE);
					if (!hasReblog) {
						reblogLayout.setVisibility(View.GONE);
						hotWeight = 60;
					}
				}

				if (dashType != 2 && dashType != 1) {
					hotLayout.setVisibility(View.VISIBLE);
				} else {
					hotLayout.setVisibility(View.INVISIBLE);
				}

				int responseCount = countJson3.getInt("responseCount");
				if (responseCount > 99)
					commentCountView.setText("99+");
				else if (responseCount > 0)
					commentCountView.setText("" + responseCount);
				else
					commentCountView.setText("");
				commentLayout.setOnClickListener(new CommentClickListener(this));
				if (commentRank != 0
						&& dashType != 2
						&& dashType != 1
						&& viewRank < 100) {
					commentLayout.setVisibility(View.VISIBLE);
				} else {
					commentLayout.setVisibility(View.GONE);
					// Hiding the comment slot hands its 20 to the hot counter.
					hotWeight += 20;
				}
				hotLayout.setLayoutParams(new LinearLayout.LayoutParams(
						0,
						hotLayout.getLayoutParams().height,
						hotWeight));

				if (contentWebView != null) {
					contentWebView.setScrollbarFadingEnabled(true);
					contentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
					contentWebView.setHorizontalScrollBarEnabled(false);
					contentWebView.setHorizontalScrollbarOverlay(false);

					WebSettings webSettings = contentWebView.getSettings();

					// Script, file access, zoom and plugins are all turned off for the post HTML.
					webSettings.setJavaScriptEnabled(false);
					webSettings.setAllowFileAccess(false);
					webSettings.setBuiltInZoomControls(false);

					contentWebView.setWebViewClient(new PostWebViewClient(this,
							contentWebView));

					contentWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);

					try {
						if (postJson.has("content")
								&& !TextUtils.isEmpty(postJson.getString("content"))) {
							hasContent = true;
							contentWebView.setVisibility(View.VISIBLE);
							String strOther = getResources().getString(R.string.css_head);

							// 该机型使用较小的样式头
							if ("MI 1SC".equalsIgnoreCase(Build.MODEL)) {
								strOther = getResources().getString(R.string.css_head_small);
							}

							// The post HTML is wrapped in the head and foot style strings and
							// loaded as UTF-8 text/html with an empty base URL; any failure in
							// this block is swallowed, leaving the view as it was.
							contentWebView.loadDataWithBaseURL(
									"",
									strOther
											+ postJson.getString("content")
											+ getActivity().getResources().getString(
													R.string.css_foot), "text/html",
									"UTF-8", "");
							contentWebView.setFocusable(false);
						} else {
							contentWebView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}

				TextView dashboardLocation = (TextView) rootView
						.findViewById(R.id.dashboard_location);
				// isNull is true for both a missing key and a JSON null, and either hides the
				// location row.
				if (postJson.isNull("postLocation")) {
					dashboardLocation.setVisibility(View.GONE);
				} else {
					hasContent = true;
					dashboardLocation.setText(postJson.getJSONObject("postLocation").getString("name"));
					dashboardLocation.setVisibility(View.VISIBLE);
				}

				bindTags();

				// A visible cite line also counts as content for the extra space.
				if (blogNameView != null
						&& blogNameView.getVisibility() == View.VISIBLE) {
					hasContent = true;
				}

				// Text posts (type 1) keep the extra space as their layout sets it.
				if (postType != 1) {
					if (hasContent) {
						extraSpaceView.setVisibility(View.VISIBLE);
					} else {
						extraSpaceView.setVisibility(View.GONE);
					}
				}

				// The detail container becomes visible only when binding got this far without an
				// exception.
				root.setVisibility(View.VISIBLE);
			}

			// The message footer appears for a logged-in visitor on another blog whose settings
			// allow messages (msgRank 1), and only then is the keyboard layout listener added.
			boolean hasToken = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
			if (hasToken && !ownBlog && msgRank == 1) {
				scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
						layoutListener);
				opAreaView.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		loaded = true;
	}

	/**
	 * Binds the location row and the tags, then sets extraSpaceView from hasContent, which
	 * location, tags or a visible cite line can raise.
	 */
	private void bindLocationAndTags() throws JSONException {
		TextView dashboardLocation = (TextView) rootView
				.findViewById(R.id.dashboard_location);
		if (postJson.isNull("postLocation")) {
			dashboardLocation.setVisibility(View.GONE);
		} else {
			hasContent = true;
			dashboardLocation.setText(postJson.getJSONObject("postLocation").getString("name"));
			dashboardLocation.setVisibility(View.VISIBLE);
		}

		String tags = postJson.getString("tag");
		// Density 2 gives 4 px horizontal padding and a 16 px gap: 2×2+0.5 truncates to 4 and
		// 8×2+0.5 to 16.
		int hPadding = (int) (2.0f * density + 0.5f);
		int mPadding = (int) (8.0f * density + 0.5f);

		if (tags != null && tags.trim().length() > 0) {
			int childCount = tagLayout.getChildCount();
			// Keeps the tag layout's first child and removes the rest before adding tags again.
			tagLayout.removeViews(1, childCount - 1);

			String[] tagArray = tags.split(",");
			List<String> existedTagList = new ArrayList<String>();

			JSONArray recommendTags = null;
			if (postJson.has("recommendTags")) {
				recommendTags = postJson.getJSONArray("recommendTags");
			}

			if (recommendTags != null) {
				for (int i = 0; i < recommendTags.length(); i++) {
					addTagView(recommendTags.getString(i), true,
							hPadding, mPadding, tagLayout);
					existedTagList.add(recommendTags.getString(i));
				}
			}

			// Plain tags already added as recommended are skipped; repeats among plain tags are
			// not, and no trimming is done, so the text a, b yields a tag with a leading space.
			for (String tag : tagArray) {
				if (!existedTagList.contains(tag)) {
					addTagView(tag, false, hPadding, mPadding,
							tagLayout);
				}
			}

			hasContent = true;
			tagLayout.setVisibility(View.VISIBLE);
		} else {
			tagLayout.setVisibility(View.GONE);
		}

		if (blogNameView != null
				&& blogNameView.getVisibility() == View.VISIBLE) {
			hasContent = true;
		}

		if (postType != 1) {
			if (hasContent) {
				extraSpaceView.setVisibility(View.VISIBLE);
			} else {
				extraSpaceView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads type, ids, counts, ranks and flags into fields in order; a missing required key throws
	 * JSONException and leaves every later field unset.
	 */
	private void parsePostJson() throws JSONException {
		postType = postJson.getInt("type");

		blogId = postJson.getLong("blogId");
		// The visitor's main blog is always treated as followed.
		if (String.valueOf(blogId).equalsIgnoreCase(VisitorInfo.getMainBlogId())) {
			following = true;
		}
		JSONObject countJson2 = postJson.getJSONObject("postCount");
		// Example: 3 favorites, 2 shares and 5 reblogs give hotCount 10.
		hotCount = countJson2.getInt("favoriteCount")
				+ countJson2.getInt("shareCount")
				+ countJson2.getInt("reblogCount");

		blogName = postJson.getJSONObject("blogInfo").getString("blogName");

		if (extraInfoJson != null) {
			// A positive followed value wins; otherwise an explicit following value replaces any
			// earlier result, even with false.
			if (extraInfoJson.has("followed") && extraInfoJson.getLong("followed") > 0) {
				following = true;
			} else if (extraInfoJson.has("following")) {
				following = extraInfoJson.getBoolean("following");
			}
			// canMessage can only raise msgRank to 1 over the response's setting, never lower it.
			if (extraInfoJson.has("canMessage") && extraInfoJson.getBoolean("canMessage")) {
				msgRank = 1;
			}
			if (extraInfoJson.has("shared")) {
				shared = extraInfoJson.getBoolean("shared");
			}
			if (extraInfoJson.has("liked")) {
				liked = extraInfoJson.getBoolean("liked");
			}
		}

		blogInfo = postJson.getJSONObject("blogInfo");
		commentRank = blogInfo.getInt("commentRank");
		viewRank = postJson.getInt("viewRank");
		responseCount = countJson2.getInt("responseCount");
		citeParentBlogId = postJson.getLong("citeParentBlogId");
		allowView = postJson.getInt("allowView");

		if (postJson.has("blogPageUrl")) {
			blogPageUrl = postJson.getString("blogPageUrl");

			String[] arrayString = blogPageUrl.split("/");

			// 从地址中解析博客域名和十六进制的帖子id
			try {
				// Example: for a path ending in host, post and abc_1f, the host is the third
				// segment from the end and 1f parses to 31; a path of another shape throws and is
				// ignored, keeping earlier values.
				blogDomain = arrayString[arrayString.length - 3];
				String hexPostId = arrayString[arrayString.length - 1].split("_")[1];
				postId = Long.parseLong(hexPostId, 16);
			} catch (Exception e) {
			}
		}

		// ownBlog is only ever set to true, matching either the visitor blog name plus the site
		// domain against blogDomain, or the blog id.
		BlogInfo[] infos = VisitorInfo.getBlogInfos();
		if (infos != null) {
			for (BlogInfo info : infos) {
				if ((info.getBlogName() + ".quarorix.com").equals(blogDomain)) {
					ownBlog = true;
					break;
				} else if (info.getBlogId().equals(String.valueOf(blogId))) {
					ownBlog = true;
					break;
				}
			}
		}
	}

	/**
	 * Switches WebView plugins on, replacing the OFF state set during binding.
	 */
	private void enablePlugins() {
		contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}

	/**
	 * 设置webview并加载正文
	 */
	private void setupWebView() {
		// Configures the content view the same way as showPostDetail and loads the post HTML,
		// setting hasContent when content exists; does nothing before contentWebView is bound.
		if (contentWebView != null) {
			contentWebView.setScrollbarFadingEnabled(true);
			contentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			contentWebView.setHorizontalScrollBarEnabled(false);
			contentWebView.setHorizontalScrollbarOverlay(false);

			WebSettings webSettings = contentWebView.getSettings();

			webSettings.setJavaScriptEnabled(false);
			webSettings.setAllowFileAccess(false);
			webSettings.setBuiltInZoomControls(false);

			contentWebView.setWebViewClient(new PostWebViewClient(this,
					contentWebView));

			contentWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);

			try {
				if (postJson.has("content")
						&& !TextUtils.isEmpty(postJson.getString("content"))) {
					hasContent = true;
					contentWebView.setVisibility(View.VISIBLE);
					String strOther = getResources().getString(R.string.css_head);

					if ("MI 1SC".equalsIgnoreCase(Build.MODEL)) {
						strOther = getResources().getString(R.string.css_head_small);
					}

					contentWebView.loadDataWithBaseURL(
							"",
							strOther
									+ postJson.getString("content")
									+ getActivity().getResources().getString(
											R.string.css_foot), "text/html",
							"UTF-8", "");
					contentWebView.setFocusable(false);
				} else {
					contentWebView.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
			}

		}
	}

	@SneakyThrows
	private void bindTags() {
		// @SneakyThrows lets a JSONException from a missing tag key reach showPostDetail's
		// handler. Paddings follow the same density formula as bindLocationAndTags.
		String tags = postJson.getString("tag");
		int paddingH = (int) (2.0f * density + 0.5f);
		int paddingM = (int) (8.0f * density + 0.5f);

		if (tags != null && tags.trim().length() > 0) {
			int childCount = tagLayout.getChildCount();
			// Removing from index 1 keeps the layout's first child in place.
			tagLayout.removeViews(1, childCount - 1);

			String[] tagArray = tags.split(",");
			List<String> tagList = new ArrayList<String>();
			JSONArray recommendTags = null;

			if (postJson.has("recommendTags")) {
				recommendTags = postJson.getJSONArray("recommendTags");
			}

			if (recommendTags != null) {
				for (int i = 0; i < recommendTags.length(); i++) {

					addTagView(recommendTags.getString(i), true, paddingH,
							paddingM, tagLayout);
					tagList.add(recommendTags.getString(i));
				}

			}
			// Recommended tags come first; a plain tag equal to one of them is not added twice.
			for (String tag : tagArray) {
				if (!tagList.contains(tag)) {
					addTagView(tag, false, paddingH, paddingM,
							tagLayout);
				}

			}
			hasContent = true;

			tagLayout.setVisibility(View.VISIBLE);
		} else {
			tagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from onActivityCreated after onCreateView built rootView; showPostDetail reads every
	 * field set here, so that call must stay last.
	 */
	private void init() {
		dbHelper = new HtmlBlogPrefs(getActivity());

		ActivityUtils.loadBlogEncryptions(encryptionMap, dbHelper);
		IntentFilter completeFilter = new IntentFilter(
				"com.quarorix.android.service.xiami.songready");
		IntentFilter xiamiFilter = new IntentFilter(
				"com.quarorix.android.service.xiami.QuarorixXiamiService");
		// Each registration here is undone in onDestroy.
		getActivity().registerReceiver(xiamiServiceReceiver, xiamiFilter);
		getActivity().registerReceiver(songReadyReceiver, completeFilter);
		IntentFilter commentFilter = new IntentFilter(
				"com.quarorix.android.activity.CommentListActivity");
		getActivity().registerReceiver(commentReceiver, commentFilter);
		getActivity().registerReceiver(
				followerReceiver,
				new IntentFilter("com.quarorix.android.activity.BlogFollowerActivity"));

		noDataView = rootView.findViewById(R.id.no_data_desc);
		TextView textView = (TextView) noDataView.findViewById(R.id.no_data_view);

		textView.setText("暂无内容");

		longClickListener = new LongClickListener(this);

		linkMovement = new SpanLinkMovementMethod().setContext(getActivity());

		// Base for image sizing: screen width in pixels minus 20 dp.
		contentWidth = getResources().getDisplayMetrics().widthPixels
				- DensityUtils.dpToPx(20.0F);

		density = getResources().getDisplayMetrics().density;

		imageLoader = ImageLoader.getInstance(getActivity());

		// Inflating with the application context gives the post layouts the application's theme
		// rather than the activity's.
		layoutInflater = LayoutInflater.from(QuarorixApplication.getInstance());

		detailLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_post_detail);

		showPostDetail();
	}

	/**
	 * Same ownership test as the end of parsePostJson; blogDomain and blogId must be set first.
	 */
	private void checkOwnBlog() {
		BlogInfo[] infos = VisitorInfo.getBlogInfos();
		if (infos != null) {
			for (BlogInfo info : infos) {
				if ((info.getBlogName() + ".quarorix.com").equals(blogDomain)) {
					ownBlog = true;
					break;
				} else if (info.getBlogId().equals(String.valueOf(blogId))) {
					ownBlog = true;
					break;
				}
			}
		}
	}

	/**
	 * Wraps the post JSON and blog id in a DashboardItem. Site sharing needs viewRank under 100,
	 * and the article option also needs another blog to reblog to and a non-question post; a
	 * JSONException while reading the type allows the article option.
	 */
	final ActionDialog createMenuDialog() {
		DashboardItem post = new DashboardItem();

		post.postJson = postJson;
		post.blogId = blogId;

		boolean canShowSite = viewRank < 100;
		boolean canShowArticle;

		try {
			canShowArticle = canShowSite && hasOtherBlog(blogId)
					&& post.postJson.getInt("type") != 5;
		} catch (JSONException e) {
			e.printStackTrace();
			canShowArticle = true;
		}
		return ActivityUtils.buildPostMenuDialog(getActivity(), null, post,
				3, canShowSite, canShowArticle);
	}

	/**
	 * 更多操作菜单
	 */
	public final ActionDialog buildMoreMenu() {

		// Browser and copy-link items are always present; follow and share items depend on login,
		// ownership and load state.
		ActionDialog dialog = new ActionDialog(getActivity());
		boolean isLogined = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
		dialog.addItem("浏览器打开",
				new OpenInBrowserListener2(this, dialog));
		dialog.addItem("复制链接",
				new CopyLinkListener2(this, dialog));

		// Follow items are offered only to logged-in visitors on a blog that is not theirs and has
		// no password access, once blogInfo is parsed; the label follows the current following
		// flag.
		if (isLogined && !selfBlog && blogInfo != null
				&& !passwordAccessOn) {

			if (following) {
				dialog.addItem("取消关注",
						new FollowPerformClickListener(this, dialog));
			} else {
				dialog.addItem("关注",
						new FollowPerformClickListenerCopy(this, dialog));
			}
		}

		// Share items wait for a finished load and a viewRank under 100.
		if (viewRank < 100 && loaded) {
			ActivityUtils.createShareSiteView(getActivity(), dialog, null,
					postJson, 3);
		}

		dialog.showDialog();
		return dialog;
	}

	/**
	 * 转载
	 */
	public final void reblogPost(String pShareWeixin) {

		// Opens the editor in reblog mode with the post type, the given share text and the current
		// post JSON, including the extra keys written by addTagView.
		ActivityUtils.trackEventSimple("转载来自单日志页");

		ActivityUtils.openPostEditor(getActivity(), postType, "reblog", pShareWeixin,
				postJson.toString());
	}

	public final void openLink(String url, Bundle bundle) {
		// A link to the page already shown is ignored; url must be non-null.
		if (!url.equals(blogPageUrl)) {
			ActivityUtils.openUrl(getActivity(), url, bundle);
		}
	}

	/**
	 * 设置图片并播放旋转动画
	 */
	protected final boolean playAudioAnimation(ImageView imageView, int resourceId) {
		imageView.setImageResource(resourceId);
		try {
			// On KitKat and later the image is moved to a software layer before the rotation
			// starts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.audio_rotate);
			animation.setInterpolator(new LinearInterpolator());

			imageView.startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
			// The image resource is already set when this returns false, so only the animation is
			// missing.
			return false;
		}
		return true;
	}

	/**
	 * 判断是否登录，未登录则弹出登录对话框
	 *
	 * @return 是否登录
	 */
	public final boolean isLoggedIn() {
		// Logged in means a non-empty token; loginDialog is created in onCreateView, so this must
		// not run before it.
		boolean success = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
		if (!success) {
			loginDialog.showDialog();
		}
		return success;
	}

	public final int getHotCount() {
		return hotCount;
	}

	public final long getBlogId() {
		return blogId;
	}

	public final long getPostId() {
		return postId;
	}

	public final int getPostType() {
		return postType;
	}

	public final boolean isEditable() {
		return canEdit;
	}

	public final int getCommentRank() {
		return commentRank;
	}

	public final int getViewRank() {
		return viewRank;
	}

	public final int getResponseCount() {
		return responseCount;
	}

	public final long getCiteParentBlogId() {
		return citeParentBlogId;
	}

	public final String getBlogName() {
		return blogName;
	}

	public final String getNickName() {
		return nickName;
	}

	public final String getPostJson() {
		// Returns a serialized snapshot, so callers cannot change postJson through it.
		return postJson.toString();
	}

	public final String getPhotoLinks() {
		// Null until a type 2 post with at least one photo is bound.
		return photoLinksJson;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs rootView from onCreateView, which runs before this callback.
		init();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Restores from arguments only when no response is held, as after recreation through the
		// no-argument constructor.
		if (responseJson == null && getArguments() != null) {
			try {
				extraInfoJson = new JSONObject(getArguments().getString("extraInfo"));
				postJson = extraInfoJson.getJSONObject("post");
				String response = getArguments().getString("response");
				responseJson = response == null ? null : new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		rootView = inflater.inflate(R.layout.post_detail_fragment, null);

		scrollView = (NotifyingScrollView) rootView
				.findViewById(R.id.scroll_view);
		opAreaView = rootView.findViewById(R.id.liaotian_op_area);
		int footerHeight = DensityUtils.dpToPx(42.0F);
		// The message area is attached as the quick-return footer with a 42 dp height.
		scrollView.setOnScrollChangedListener(new QuickReturnAttacher(QuickReturnType.FOOTER, opAreaView,
				footerHeight));

		opAreaView.setOnClickListener(new PrivateMessageClickListener(this));
		scrollView.enableQuickReturn();

		layoutListener = new KeyboardHeightListener(this);

		// VideoCache is initialised here, before any video can start.
		VideoCache.init(getActivity());

		videoWaitView = inflater.inflate(R.layout.ui_image_scan_wait, null);
		processNumberView = (TextView) videoWaitView
				.findViewById(R.id.processNumber);
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.video_image_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.video_image_fade_out);

		blogPageUrl = (getActivity().getIntent().getStringExtra("url")) == null ? ""
				: getActivity().getIntent().getStringExtra("url");

		dashType = getActivity().getIntent().getIntExtra("dashType", 0);

		loginDialog = new ActionDialog(getActivity());
		loginDialog.addItem("登录或注册", new ReLoginClickListener(this));
		// An absent url extra becomes an empty string here, so the split below always has an array
		// to index.
		String[] arrayString = blogPageUrl.split("/");
		nickName = (getActivity().getIntent().getStringExtra("nickname")) == null ? ""
				: getActivity().getIntent().getStringExtra("nickname");

		// Parse failures leave postId at its earlier value, 0 at first. Example: an empty URL
		// splits into one segment, index -2 throws, and the method then returns no view.
		try {
			blogDomain = arrayString[arrayString.length - 3];
			String blogPostFix = arrayString[arrayString.length - 1].split("_")[1];
			postId = Long.parseLong(blogPostFix, 16);
		} catch (Exception e) {
		}

		View view;
		// With no valid id, ShowViewRunnable is posted to the UI thread and null is returned; init
		// still runs on rootView afterwards.
		if (postId <= 0) {
			getActivity().runOnUiThread(new ShowViewRunnable(this));
			view = null;
		} else {
			// Without a valid id these listeners stay null, and bindTouchListener then sets null
			// touch listeners.
			postLoadListener = new ImageClickListener(this);
			textTouchListener = new DoubleClickListener(this);
			imageTouchListener = new SingleTapListener(this);
			view = rootView;
		}

		return view;
	}

	@Override
	public final void onDestroy() {
		// Each receiver field is set by its initializer, so all four are unregistered; init must
		// have registered them, or unregisterReceiver throws IllegalArgumentException.
		super.onDestroy();

		if (xiamiServiceReceiver != null)
			getActivity().unregisterReceiver(xiamiServiceReceiver);
		if (songReadyReceiver != null)
			getActivity().unregisterReceiver(songReadyReceiver);
		if (commentReceiver != null)
			getActivity().unregisterReceiver(commentReceiver);
		if (followerReceiver != null)
			getActivity().unregisterReceiver(followerReceiver);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Video playback is torn down on every pause; the next play builds a new player.
		releaseVideoPlayer();

		invokeWebViewMethod("onPause");
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Resumes the web view through the same reflective call used in onPause.
		invokeWebViewMethod("onResume");
	}

	public final ActionDialog getMenuDialog() {
		return menuDialog;
	}

	public final boolean isMenuShowing() {
		// False while no menu dialog has been assigned.
		return menuDialog != null && menuDialog.isShowing();
	}
}
