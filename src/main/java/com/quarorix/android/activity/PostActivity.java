package com.quarorix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.db.DraftStore;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.listener.PostItemClickListener;
import com.quarorix.android.listener.PostPageChangeListener;
import com.quarorix.android.listener.PostPageClickListener;
import com.quarorix.android.posttype.PostType;
import com.quarorix.android.posttype.PostTypeFactory;
import com.quarorix.android.posttype.Refreshable;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.entity.SiteConnectInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.service.PostThread;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.util.BlogListCache;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.util.ImageDiskCache;
import com.quarorix.android.util.ResourceUtils;
import com.quarorix.android.widget.BlogItemHolder;
import com.quarorix.android.widget.BlogSpinnerAdapter;
import com.quarorix.android.widget.FixedDurationScroller;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ListPagerAdapter;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.BlogSpinnerPopup;
import com.mixin.helper.media.VideoConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends BaseActivity implements Refreshable {
	public static final int REQUEST_LOCATION = 1001;
	public static final int REQUEST_COPYRIGHT = 2001;
	private static final int REQUEST_TAGS = 3001;
	private final String logTag = "PostActivity";
	/**
	 * Preference store for per-user flags. Here it only holds the "location_canceled_while_post"
	 * key plus the account email, which onLocationResult sets and setLocation removes.
	 */
	final HtmlBlogPrefs draftDb = new HtmlBlogPrefs(this);
	Uri videoUri;// 视频路径
	VideoConverter.Params videoParams;
	BlogInfo[] blogInfos ;// 所有博客
	private BlogSpinnerAdapter blogAdapter; // 博客列表适配器
	private Map<String, SiteConnectInfo[]> connectMap;// 同步站点
	/**
	 * The blog index the screen opened with, lowered by initBlogs for reblogs. blogIndex starts as
	 * a copy of it, so a difference between the two means the user picked another blog; submitPost
	 * sends that as editChanged.
	 */
	int selectedBlogIndex; // intent：选中的博客索引
	int blogIndex;// adapter博客列表索引
	/**
	 * Null until saveDraft inserts the first draft row. After that it holds the row id, and later
	 * saves update that row instead of inserting a new one.
	 */
	String queueId; // intent：草稿队列号
	String optType; // intent：操作类型
	int postType; // intent：发文类型
	String blogName;// intent：博客名称
	private int entrance; // intent：发文入口
	PostInfo postInfo;// intent：发文信息（编辑和转载）
	boolean isRepost; // intent：是否重新发布
	/**
	 * Written by setPublishFlag and read back only through getPublishFlag.
	 */
	private int publishFlag = 0;
	/**
	 * Keeps setNavButtonText from widening the answer-and-publish button a second time, since
	 * setAllowViewState calls it again on every visibility change.
	 */
	private boolean navButtonWidened;
	BitmapUtils2 imageCapture;// 拍照，选择图片
	Uri imageUri; // （图片）保存路径 （视频）缩略图路径

	String tagText; // 标签
	int rotateAngle; // 图片旋转角度（图片）
	int filterNo; // 图片滤镜（图片）
	boolean isHdr; // 图片高动态
	/**
	 * -1 means no blur effect. saveDraft writes the position and size only when this is not -1,
	 * and writes degree only when it is 1.
	 */
	int dofType = -1; // 图片虚化效果（图片）
	float posX = 0, posY = 0, size = 0, degree = 0;// 图片虚化参数（图片）
	String waterMarkUrl;// 水印URL（图片）
	String watermarkName;// 水印名称（图片）
	private String watermarkRelatedTag;
	/**
	 * Maps an app id to that app's settings Map. The code reads the keys "name", "hideDesc",
	 * "hideTag" and "tags" from it. It is filled by collectAppTags, and also by loadAppConfig.
	 */
	private Map appConfigMapValues = null;// 应用信息（来自非LOFTER应用）
	private String sharedTitle;// intent：标题（来自非LOFTER应用）
	private String sharedText;// intent：文本（来自非LOFTER应用）
	/**
	 * Comma-joined tags set in the app configuration, in their configured order. onTagsResult puts
	 * them back in front of whatever tags the user picks.
	 */
	private String sharedTags = null;// 标签（来自非LOFTER应用）
	float[] matrixValues;// 贴图矩阵（图片）
	int stickerViewHeight, stickerViewWidth, sampleViewHeight, sampleViewWidth;// 贴图显示画布大小（图片）
	private boolean isContribute; // 是否跟随发文（编辑）
	Bitmap imageBitmap;// 缩略图（图片）
	CaptureSource imageType;// 图片来源类型
	boolean hasSubmitted;// 是否已提交
	ProgressDialog2 loadingDialog;// 进度条
	PostLocation postLocation;// 获取地理位置或者从缓存获取地址
	int copyrightStatement;// 版权声明类型
	long startTime;

	TextView locationText;
	private View locationArea;
	String thirdPartAppName;

	/**
	 * Visibility mode 0, 1 or 2. updatePublishMarks shows the only-me mark for 1 and the
	 * publish-once mark otherwise. bindShareSites hides the sync sites when it is 1, and
	 * setAllowViewState hides them when it is not 0.
	 */
	private int allowView; // 可见性

	/**
	 * Created only for new posts. confirmDiscard, submitPost and onDestroy each cancel it.
	 */
	Timer draftTimer;
	// 界面
	ViewPager viewPager;
	private RelativeLayout postScreen;
	private RelativeLayout optionsView;
	private TextView titleView;
	private EditText contentEdit;
	private EditText captionEdit;
	TextView tagView;
	private ImageView imageView;
	private LinearLayout blogSpinnerLayout;// 博客名称列表
	ImageView blogAvatar;
	private TextView blogNameText;// 选中的博客名称
	ImageView blogArrow;
	private TextView copyrightLogo;// 版权logo
	BlogSpinnerPopup blogPopup;
	ImageLoader imageLoader;
	PostType postController;
	ResponsedPostSettingInfo postSettingInfo;
	List<ShareWebsite> shareWebsites;
	private Object pendingCopyright;
	/**
	 * A comma-terminated list of site types to preselect. hasDefaultSites makes bindShareSites
	 * apply it once, and bindShareSites clears the flag at its end.
	 */
	private String defaultSyncSites;
	private boolean hasDefaultSites;
	/**
	 * Set by markSessionExpired and handed to PostThread.setClearSaveContent when the post is
	 * submitted.
	 */
	boolean sessionExpired;
	private final String locationHint = "位置获取中";
	private BDLocationListener locationListener = new PostLocationListener(this);
	private BroadcastReceiver postReceiver = new PostLocationReceiver(this);

	/**
	 * 草稿定时器
	 */
	private PostTimerTask draftTask;

	/**
	 * Only new posts get periodic saving. The PostTimerTask first runs after 2 seconds and then
	 * every 5 seconds on the Timer's own thread.
	 */
	private void startDraftTimer() {
		if("new".equalsIgnoreCase(optType)){
			draftTask = new PostTimerTask(this, (byte) 0);
			draftTimer = new Timer();
			draftTimer.schedule(draftTask, 2000L, 5000L);
		}
	}
	
	/**
	 * Must run before initBlogs and initViews, because both rely on optType, postType,
	 * selectedBlogIndex, postInfo and tagText set here. The tag rules below run in order, so later
	 * steps can override earlier ones.
	 */
	private void readIntent(){
		Intent intent = getIntent();
		isRepost = intent.getBooleanExtra("repost", false);
		queueId = intent.getStringExtra("queueId");
		optType = intent.getStringExtra("optType");// edit编辑 reblog转载 new新建
		postType = intent.getIntExtra("type", 0);// 1.文字2.图片4.视频
		selectedBlogIndex = intent.getIntExtra("selIndex", 0);
		blogName = intent.getStringExtra("blogName");
		entrance = intent.getIntExtra("entrance", 0);// 0正常入口1问答回复时入口
		postInfo = (PostInfo) intent.getSerializableExtra("post");// 编辑与转载时有值
		tagText = intent.getStringExtra("tag");

		watermarkName = intent.getStringExtra("watermarkname");
		watermarkRelatedTag = intent.getStringExtra("watermarkRelatedTag");
		// A watermark name, plus its related tag if given, is added to the tags unless the tags
		// already equal the name (ignoring case). For example, tags "cat" with name "W" and
		// related tag "R" become "cat,W,R"; with no tags they become "W,R".
		if(intent.hasExtra("watermarkname")){
			String add = watermarkName;
			if(watermarkRelatedTag!=null)
			{
				add+=","+watermarkRelatedTag;
			}
			if(tagText==null)
				tagText = add;
			else if(!tagText.equalsIgnoreCase(watermarkName)) {
				tagText+= ","+add;
			}
		}
		// collectAppTags also loads appConfigMapValues when the intent carries an app id, and the
		// shared-content branch below needs that map.
		String appTags = collectAppTags(intent);
		if(!TextUtils.isEmpty(appTags)){
			if(TextUtils.isEmpty(tagText)){
				tagText = appTags;
			}else{
				tagText +=","+appTags;
			}
		}
		// The LOFTCam extra replaces every tag gathered so far.
		if(intent.hasExtra("LOFTCam")){
			tagText = "LOFTCam";
		}
		// The trailing commas make the test match whole entries. For tags "a" and related tag
		// "a,b", "a,b," contains "a,", so the tags become "a,b". For "x,y" and "y" nothing
		// changes. For "x" and "y" the result is "x,y".
		if(!TextUtils.isEmpty(tagText) && intent.hasExtra("relatedTag")){
			String rTag = intent.getStringExtra("relatedTag");
			String ss = tagText.trim();
			if((rTag+",").contains(ss+",")){
				tagText = rTag;
			}else if(!(ss+",").contains(rTag+",")){
				tagText+=","+rTag;
			}
		}

		if("sinaShare".equals(optType)){
			tagText = "UAPP";
		}
		// isContribute is taken from the post before a repost turns optType into "new". initViews
		// uses it to decide whether the blog can be changed.
		if(postInfo!=null)
			isContribute = postInfo.isContribute();
		if (isRepost) {
			optType = "new";// 重新载入时作为新文处理
		}
		// loading
		if ("edit".equals(optType) || "reblog".equals(optType)) {
			// Edit and reblog open with a cancelable progress dialog shown at once.
			loadingDialog = new ProgressDialog2(this);
			loadingDialog.setCancelable(true);
			loadingDialog.show();

		}
		// 判断是否是从其他应用调入
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			String mimeType = intent.getType();
			final String action = intent.getAction();
			// Content shared from another app always starts as a new post. It is posted to the
			// account's main blog when that blog is in the list; otherwise selectedBlogIndex keeps
			// its intent value.
			if (Intent.ACTION_SEND
					.equals(action)) {
				optType = "new";
				intent.putExtra("optType", optType);
				BlogInfo[] infos = VisitorInfo.getBlogInfos();
				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (VisitorInfo.getMainBlogId().equals(
								infos[i].getBlogId())) {
							selectedBlogIndex = i;
							break;
						}
					}
				}

				// The type starts as text (1) and is changed to image (2) when the intent carries
				// image bytes or an image stream. Shared text and a title only fill sharedText and
				// sharedTitle.
				postType = 1;// 文字
				// 图片类型
				if (intent
						.hasExtra("extra_sdk_image_data")) {
					byte[] imgData = intent
							.getByteArrayExtra("extra_sdk_image_data");
					if (imgData != null && imgData.length > 0) {
						postType = 2;// 图片
						// 写图片缓存
						InputStream is = new ByteArrayInputStream(imgData);
						ImageDiskCache idc = ImageDiskCache
								.getInstance(this);
						// The cache key comes from the array's identity hash code, not from its
						// contents. The saved cache entry's URI becomes imageUri.
						String key = "" + imgData.hashCode();
						imageUri = idc.saveStream(is, key, 0, 0,
								false, null, 0L);
					}
				}
				// 流类型
				if (extras
						.containsKey("android.intent.extra.STREAM")
						&& mimeType.startsWith("image/")) {
					// A stream extra counts only with an "image/" MIME type. If the parcelable
					// read throws, imageUri ends up null but postType stays 2.
					postType = 2;// 图片
					try {
						imageUri = extras
								.getParcelable("android.intent.extra.STREAM");
					} catch (Exception e) {
						imageUri = null;
					}
				}
				// 文本类型
				if (extras.containsKey("android.intent.extra.TEXT")) {
					sharedText = extras
							.getString("android.intent.extra.TEXT");
				}
				// 标题
				if (extras.containsKey("extra_sdk_text_title")) {
					sharedTitle = extras
							.getString("extra_sdk_text_title");
				}

				// If the app id has no entry in appConfigMapValues, map stays null. A non-empty
				// app id with no config then blanks sharedText, and so does a config with hideDesc
				// "true".
				Map map = null;
				String appId = intent
						.getStringExtra("extra_sdk_appid");
				if (appConfigMapValues != null) {
					map = appConfigMapValues.get(appId) == null ? null
							: (Map) appConfigMapValues.get(appId);
				}
				if (!TextUtils.isEmpty(appId)) {
					if (map == null) {
						sharedText = "";// 未配置的应用不显示描述
					} else {
						String hideDesc = map.get("hideDesc") == null ? null
								: (String) map.get("hideDesc");
						if ("true".equals(hideDesc)) {
							sharedText = "";// 配置要求隐藏描述
						}
					}
				}
				if (map != null) {
					thirdPartAppName = map.get("name") == null ? null
							: (String) map.get("name");// 呼出应用的名称
				}

				// The final type is written back into the intent, so later reads of the "type"
				// extra see the shared-content result.
				intent.putExtra("type", postType);
			}
		}
		// Both answer modes force entrance 1, and setNavButtonText uses that to pick the answer
		// labels.
		if (optType.equals("answerOnly") || optType.equals("answerPublic")) {
			entrance = 1;
		}
		imageLoader = ImageLoader.getInstance(this);
	}

	/**
	 * 初始化所有博客信息
	 */
	private void initBlogs() {
		// If no blog list is available, an alert is shown and the adapter, imageCapture and
		// postController stay null, and the later view setup depends on those.
		blogInfos = VisitorInfo.getBlogInfos();
		if (blogInfos == null) {
			ActivityUtils.showAlert(PostActivity.this, "", "暂时无法获取博客信息,请稍候尝试");
		} else {
			// Reblogging may not target the source blog, so that blog is removed from the list.
			// A removed entry at or before the selected index lowers it by one, and the result is
			// held at a minimum of 0.
			if ("reblog".equals(optType)) {// 调整选择博客，不包括原文所在博客
				if (blogInfos != null) {
					List rpList = new ArrayList();
					String blogId = String.valueOf(postInfo.getBlogId());
					// Example: with blogs [A,B,C], source blog B and selectedBlogIndex 2, B is
					// found at i=1 and the index drops to 1. That is still C in the filtered list
					// [A,C].
					for (int i = 0; i < blogInfos.length; i++) {
						if (!blogId.equals(blogInfos[i].getBlogId()))
							rpList.add(blogInfos[i]);
						else if (i <= selectedBlogIndex) {
							selectedBlogIndex--;
						}
					}
					if (selectedBlogIndex < 0) {
						selectedBlogIndex = 0;
					}
					blogInfos = (BlogInfo[]) rpList
							.toArray(new BlogInfo[rpList.size()]);
				}

			} else {
				// For other operations an index past the end falls back to the first blog. No
				// entries are removed in that case.
				if (selectedBlogIndex >= blogInfos.length)
					selectedBlogIndex = 0;
			}

			// 从缓存获取博客列表适配器
			blogAdapter = BlogListCache.getInstance(this).getGallery();
			blogAdapter.setBlogs(blogInfos);
			// 生成图片获取类
			imageCapture = new BitmapUtils2(this);
			// 读取发文设置
			loadPostSettingInfo();
			// For edit and reblog, a post with allowView 100 starts in mode 1. A post that is
			// neither published nor contributed then gets mode 2, which overrides that.
			if (!"new".equals(optType)) {// 编辑或转载
				if (100 == postInfo
						.getAllowView()) {
					allowView = 1;
				}
				if (!(postInfo.isPublished() || postInfo.isContribute())) {
					allowView = 2;

				}
			}
			// Answer-and-publish only chooses between mode 1 (when the source post has 100) and
			// mode 0.
			if ("answerPublic".equals(optType)) {// 回复并发布
				if (100 == postInfo
						.getAllowView()) {
					allowView = 1;
				} else {
					allowView = 0;
				}
			}
			// The controller is chosen by postType. onDestroy releases it by the postType held at
			// that time.
			postController = PostTypeFactory.create(this, postType);// 发文控制器

		}
	}

	/**
	 * Fills appConfigMapValues from ActivityUtils.loadThirdPartyApps. collectAppTags does the same
	 * when an app id is present.
	 */
	private void loadAppConfig (){
		appConfigMapValues = ActivityUtils.loadThirdPartyApps(this);
	}

	/**
	 * Builds both pages and puts them into the pager. It needs blogInfos, blogAdapter and
	 * postController from initBlogs, and the same steps are also found split up in initBaseViews,
	 * initOptionsViews, setupTagField and the other setup methods.
	 */
	@SuppressWarnings("unchecked")
	private void initViews(){
		setContentView(R.layout.basepost);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so each page is a detached view. ListPagerAdapter
		// later adds it to the pager.
		View v = inflater
				.inflate(R.layout.basepost_type, viewPager, false);
		postScreen = (RelativeLayout)v.findViewById(R.id.edit_post_screen);

		// 初始化标签、地点行
		tagView = (TextView) postScreen.findViewById(R.id.post_tag_text);
		locationArea = postScreen.findViewById(R.id.post_location_area);
		locationText = (TextView) postScreen.findViewById(R.id.post_location_text);
		locationText.setOnClickListener(new PostLocationPickerClickListener(this));
		// 载入导航栏
		final LinearLayout navBarLayout = (LinearLayout) postScreen
				.findViewById(R.id.back_nav_bar);
		navBarLayout.setVisibility(View.VISIBLE);

		blogSpinnerLayout = (LinearLayout) navBarLayout
				.findViewById(R.id.blog_spinner);
		blogAvatar = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_image);
		blogNameText = (TextView) blogSpinnerLayout
				.findViewById(R.id.manage_head_name);
		blogArrow = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_arrow);// 注意，这个箭头可能不显示
		// The blog picker opens only for non-contributed posts of a type other than 5, with more
		// than one blog. Otherwise the name shows in the normal text color and the arrow is
		// hidden.
		if (!isContribute && postType != 5
				&& blogInfos.length > 1) {
			blogSpinnerLayout
					.setOnClickListener(new PostBlogSelectClickListener(this,
							navBarLayout));
		} else {
			blogNameText.setTextColor(getResources().getColor(
					R.color.normal_textcolor));
			blogArrow.setVisibility(View.GONE);
		}
		showBlogItem(selectedBlogIndex);

		final TextView navButton = (TextView) navBarLayout
				.findViewById(R.id.back_nav_button);
		setNavButtonText(navButton);
		navButton.setOnClickListener(new PostSubmitClickListener(this));
		navBarLayout.findViewById(R.id.back_icon).setOnClickListener(
				new PostBackClickListener(this));

		// 初始化设置视图
		v = inflater
				.inflate(R.layout.basepost_set, viewPager, false);
		// The settings page is inflated here, but the pager shows it only when the operation is
		// not answerOnly.
		optionsView = (RelativeLayout)v
				.findViewById(R.id.edit_post_options_view);

		// 初始化类型布局
		postController.createView();

		// 标签
		String tag  = tagText;
		// Every operation except new and sinaShare replaces tagText with the post's stored tags,
		// so intent tags only apply to new posts.
		if(!"new".equals(optType) && !"sinaShare".equals(optType)){
			tag  = postInfo.getTag();
			tagText = tag;
		}
		tagView.setTag(tagText);
		if (tag != null) {
			// Full-width commas and both kinds of semicolon become plain commas for display. The
			// view's tag keeps the raw tagText.
			tag = tag.replaceAll("，", ",").replace(";", ",").replace("；", ",");
			tagView.setText(tag);
			// When editing an image post with no watermark yet, the first tag that matches a
			// watermark activity name (ignoring case) becomes watermarkName. After that,
			// watermarkName is no longer null, so later tags are skipped.
			if("edit".equals(optType) && postType == 2){
				String[]  tags = tag.split(",");
				nextTag:for(String t:tags){
					if(!TextUtils.isEmpty( t) && watermarkName == null && VisitorInfo.getWatermarkActivities() != null){//检查是否存在水印
						for(ActivityTag at:VisitorInfo.getWatermarkActivities()){
							if(at.getTagName().equalsIgnoreCase(t)){
								watermarkName = t;
								continue nextTag;
							}
						}
					}
				}
			}
		}
		// Answer-and-publish appends the controller's type name to the source post's tags, or uses
		// the type name alone if the post has no tags.
		if (optType.equals("answerPublic")) {
			String orgTag = postInfo.getTag();
			if (orgTag != null) {
				tagText = orgTag + "," + postController.getTypeName();
				tag = tagText.replaceAll("，", ",").replace(";", ",").replace(
						"；", ",");
				tagView.setText(tag);
			} else {
				tagText = postController.getTypeName();
				tagView.setText(tagText);
			}

			tagView.setTag(tagText);
		}
		// 仅回答时不显示标签
		if (optType.equals("answerOnly")) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setVisibility(View.VISIBLE);
		}
		// 仅回答时标签不可编辑
		if (!optType.equals("answerOnly")) {
			tagView.setOnClickListener(new PostTagsClickListener(this));
		}

		// 初始化发文设置
		final View postTypeBtn = postScreen
				.findViewById(R.id.post_type_btn);
		postTypeBtn.setOnClickListener(new PostTabSettingsClickListener(this));
		if (optType.equals("answerOnly")) {
			postTypeBtn.setVisibility(View.GONE);
		} else {
			postTypeBtn.setVisibility(View.VISIBLE);
		}
	
		// 初始化导航栏
		final LinearLayout optionsNavBarLayout = (LinearLayout) optionsView
				.findViewById(R.id.back_nav_bar);
		optionsNavBarLayout.setVisibility(View.VISIBLE);
		optionsNavBarLayout.findViewById(R.id.back_nav_button).setVisibility(
				View.GONE);
		final TextView navTitle = (TextView) optionsNavBarLayout
				.findViewById(R.id.back_nav_title);
		navTitle.setText("同步及设置");
		optionsNavBarLayout.findViewById(R.id.back_icon).setOnClickListener(
				new PostTabFirstClickListener(this));


		// 博客选择Popup
		blogIndex = selectedBlogIndex;
		// The popup is created once and shows the starting blog selected. Its item clicks go to
		// PostItemClickListener.
		if (blogPopup == null) {
			final View blogPopupCoverView = postScreen
					.findViewById(R.id.spinner_popup_cover);
			blogPopup = new BlogSpinnerPopup(this, blogInfos);
			blogPopup.setOnItemClickListener(new PostItemClickListener(this));
			blogPopup.setListener(new PostNoticeBarCallback(this,
					blogPopupCoverView));
			blogPopup.selectItem(blogIndex);
		}
		// Mode 1 is used for edits of posts that are already published or contributed, and for
		// type 5. Every other case uses mode 0.
		boolean needShowPublishOnce = "edit".equals(optType)
				&& (postInfo.isPublished() || postInfo.isContribute());
		if (needShowPublishOnce || postType == 5) {
			setupPublishOptions(1);
		} else {
			setupPublishOptions(0);
		}
		// 版权
		final View copyState = optionsView
				.findViewById(R.id.copyStateLayout);
		copyrightLogo = (TextView) copyState
				.findViewById(R.id.copyrightLogoView);

		// The post's own cctype wins unless it is -100. Otherwise the order is: the pending choice
		// (also written into the cached settings), then the per-blog cctypes entry, then -1.
		Integer copyright = -1;
		if (postInfo != null && postInfo.getCctype() != -100) {
			copyright = postInfo.getCctype();
		} else {
			loadPostSettingInfo();
			ResponsedPostSettingInfo settingInfo = postSettingInfo;
			long blogId = Long.valueOf(blogInfos[blogIndex].getBlogId());
			if (settingInfo != null) {
				if (pendingCopyright != null) {
					copyright = (Integer) pendingCopyright;
					settingInfo.getResponse().getCctypes().put(String.valueOf(blogId), copyright);
				} else {
					copyright = settingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				copyrightStatement = copyright == null ? -1 : copyright;
			}
			if (copyright == null) {
				copyright = -1;
			}
		}
		copyrightStatement = copyright;
		if (CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement) != 0) {
			final Drawable cc = getResources().getDrawable(
					CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement));
			cc.setBounds(0, 0, cc.getMinimumWidth(), cc.getMinimumHeight());
			copyrightLogo.setCompoundDrawables(null, null, cc, null);
		}
		copyState.setOnClickListener(new PostCopyrightClickListener(this));
		refreshShareSites();
		
		final List<View> views = new ArrayList<View>();
		views.add(postScreen);
		// answerOnly has a single page, so the back key never finds position 1 and there is no
		// settings page to swipe to.
		if(!optType.equals("answerOnly")){
			views.add(optionsView);
		}
		ListPagerAdapter pagerAdapter = new ListPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PostPageChangeListener(this));

	}

	/**
	 * Returns null when the intent has no app id or the app has no config. Otherwise it returns
	 * the configured tags followed by the intent's tags, joined with commas, which can be an empty
	 * string.
	 */
	private String collectAppTags(Intent intent) {
		String def = null;
		if(intent.hasExtra("extra_sdk_appid")){
			appConfigMapValues = ActivityUtils.loadThirdPartyApps(this);
			Map map = null;
			if (appConfigMapValues != null) {
				String appId = intent.getStringExtra("extra_sdk_appid");
				map = appConfigMapValues.get(appId) == null ? null
						: (Map) appConfigMapValues.get(appId);
			}
			if(map!=null){
				String hideTag = null;
				List<String> defTags = null;
				if (map != null) {
					hideTag = map.containsKey("hideTag")?(map.get("hideTag") == null ? null
							: (String) map.get("hideTag")):null;
					if (map.containsKey("tags")&& map.get("tags") != null) {
						defTags = (List<String>) map.get("tags");
					}
				}
				LinkedHashSet<String> tagList = new LinkedHashSet<String>();
				if (defTags != null
						&& defTags.size() > 0) {
					// Example: configured tags [a,b] with intent tags [b,c] give "a,b,c", because
					// the LinkedHashSet keeps the first position of each tag. With hideTag "true"
					// the intent tags are dropped and the result is "a,b". sharedTags becomes
					// "a,b" in both cases.
					for (String s : defTags) {
						if(tagList.size()==0){
							sharedTags=s;
						}else
							sharedTags+=","+s;
						tagList.add(s);
					}
				}
				if(!"true".equals(hideTag)) {
					String[] tags = intent
							.getStringArrayExtra("extra_sdk_tags");
					if (tags != null && tags.length > 0)
						for (String s : tags)
							tagList.add(s);
				}
				StringBuilder sb = new StringBuilder();
				if (tagList.size() > 0) {
					for (String s:tagList) {
						if (sb.length() == 0) {
							sb.append(s);
						} else {
							sb.append(",");
							sb.append(s);
						}
					}
				}
				def = sb.toString();
			}
		}
		return def;
	}

	/**
	 * Shows or hides the two settings-page marks that show the current visibility mode.
	 */
	private void setMarkVisibility(int publishOnceVisibility,int onlyMeVisibility){
		optionsView.findViewById(R.id.publishOnceMark).setVisibility(publishOnceVisibility);
		optionsView.findViewById(R.id.onlyMeVisibleMark).setVisibility(onlyMeVisibility);
	}
	/**
	 * 反射改变Viewpager切换速度
	 */
	@SuppressWarnings("unchecked")
	private static void setPagerScrollDuration(ViewPager viewPager, int duration) {
		try {
			Class viewpagerClass = ViewPager.class;
			// mScroller is a private ViewPager field, so it is replaced by reflection. If the
			// field is missing or the set fails, the pager keeps its default scroller and the
			// error is only printed.
			Field field = viewpagerClass.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(
					viewPager.getContext(), new AccelerateInterpolator());
			field.set(viewPager, scroller);
			scroller.setDuration(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示同步站点可选列表
	 */
	private void bindShareSites(BlogInfo mBlog) {
		// Returns without touching any view when the blog or its id is null, so an earlier binding
		// stays on screen.
		if (mBlog == null || mBlog.getBlogId() == null)
			return;
		SiteConnectInfo[] allSiteInfos = null;
		if (connectMap != null) {
			allSiteInfos = connectMap.get(mBlog.getBlogId());
		}
		// Filters the blog's connected sites using whether the post is an image, whether this is
		// an edit, and the blog's role.
		shareWebsites =  ActivityUtils.filterShareWebsites(allSiteInfos,
				(2==postType),
				"edit".equalsIgnoreCase(optType),
				mBlog.getRole());
		View syncToParent = optionsView
				.findViewById(R.id.table_share_site);
		View synToText = optionsView
				.findViewById(R.id.synToTextView);
		// The sync section is hidden first. It appears only when at least one site is available
		// and allowView is not 1.
		syncToParent.setVisibility(View.GONE);
		synToText.setVisibility(View.GONE);
		// 无分享站点，则不显示最下方的布局
		if (shareWebsites == null || shareWebsites.size() == 0)
			return;
		if (allowView != 1) {
			syncToParent.setVisibility(View.VISIBLE);
			synToText.setVisibility(View.VISIBLE);
		}
		int cptSite = shareWebsites.size();// 可选站点数
		// There are ten slots, and (i+1)/2 puts two slots in each of five rows. Odd slots control
		// the whole row and its separator line; even slots only control their own icon and title.
		for (int i = 1; i <= 10; i++) {
			// 根据控件的id获取控件
			View syncToLineView = optionsView.findViewById(ResourceUtils
					.getViewId("line_separator" + ((i + 1) / 2)));
			View shareSiteRow = optionsView.findViewById(ResourceUtils
					.getViewId("layout_row_share_site" + ((i + 1) / 2)));
			ImageView imgSiteIcon = (ImageView) optionsView
					.findViewById(ResourceUtils.getViewId("img_share_site_icon"
							+ i));
			TextView textSiteTitle = (TextView) optionsView
					.findViewById(ResourceUtils
							.getViewId("txt_share_site_title" + i));
			View rlShareSiteLayout = optionsView.findViewById(ResourceUtils
					.getViewId("layout_share_site" + i));
			// Each slot starts unclickable. Setting a click listener below makes it clickable
			// again, so only slots that get a site respond to taps.
			rlShareSiteLayout.setClickable(false);
			// 初始化站点布局
			if (i % 2 == 1) {// 奇数显示分隔行
				if (syncToLineView != null)
					syncToLineView.setVisibility(View.VISIBLE);
				if (shareSiteRow != null)
					shareSiteRow.setVisibility(View.VISIBLE);
			}
			imgSiteIcon.setVisibility(View.VISIBLE);
			textSiteTitle.setVisibility(View.VISIBLE);

			// 如果可选站点数量不够，则不显示
			if (i > cptSite) {
				// With 3 sites, slot 4 hides just its icon and title while row 2 stays visible for
				// slot 3. Slot 5 hides rows 3, and the later odd slots hide rows 4 and 5.
				if (i % 2 == 1) {// 奇数隐藏分隔行
					if (syncToLineView != null)
						syncToLineView.setVisibility(View.GONE);
					if (shareSiteRow != null)
						shareSiteRow.setVisibility(View.GONE);
				} else {
					imgSiteIcon.setVisibility(View.GONE);
					textSiteTitle.setVisibility(View.GONE);
				}
			}
			// 显示站点图标和文字
			else {
				ShareWebsite site = shareWebsites.get(i - 1);
				// 是否已绑定
				boolean isBind = site.isBind();
                if (isBind) {
                    // A site with a positive expiry time in the past shows the unselected icon and
                    // the expired suffix, and a tap on it starts binding again.
                    boolean isOvertime = site.getExpireTime()>0&&site.getExpireTime()<System.currentTimeMillis();
                    if (isOvertime){//显示已过期标记
                        if (imgSiteIcon != null) {
                            imgSiteIcon.setImageResource(site.getUnSelImgId());
                        }
                        if (textSiteTitle != null) {
                            textSiteTitle.setText(site.getTitle() + "(已过期)");
                            textSiteTitle
                                    .setTextColor(getResources().getColor(R.color.normal_text_font));
                        }
                        if (rlShareSiteLayout != null) {
                            rlShareSiteLayout.setOnClickListener(new PostBindClickListener(
                                    PostActivity.this, mBlog, site));
                        }
                    }else{
                        // 已绑定
                        if (isRepost || hasDefaultSites) {
                            // Default sites apply on repost or once after setDefaultSyncSites. A
                            // site is selected when its type followed by a comma appears in the
                            // list; for example, type 5 is selected by "2,5,".
                            if (!TextUtils.isEmpty(defaultSyncSites) && defaultSyncSites.contains(site.getSiteType() + ",")) {
                                site.setDefaultSel(true);
                            }else{
                                site.setDefaultSel(false);
                            }
                        }
                        if (imgSiteIcon != null) {
                            imgSiteIcon.setImageResource(site.isDefaultSel() ? site
                                            .getImgId()
                                            : site.getUnSelImgId());
                        }
                        if (textSiteTitle != null) {
                            textSiteTitle.setText(site.getTitle());
                            textSiteTitle
                                    .setTextColor(getResources().getColor(site.isDefaultSel() ? R.color.normal_textcolor
                                            : R.color.normal_text_font));
                        }
                        if (rlShareSiteLayout != null) {
                            rlShareSiteLayout
                                    .setOnClickListener(new PostShareToggleListener(
                                            PostActivity.this, site,
                                            textSiteTitle, imgSiteIcon));
                        }
                    }
				} else {
					// 未绑定
					if (imgSiteIcon != null) {
						imgSiteIcon.setImageResource(site.getUnSelImgId());
					}
					if (textSiteTitle != null) {
						textSiteTitle.setText(site.getTitle());
						textSiteTitle
								.setTextColor(getResources()
										.getColor(R.color.normal_text_font));
					}
					if (rlShareSiteLayout != null) {
						rlShareSiteLayout
								.setOnClickListener(new PostSyncClickListener(
										PostActivity.this, mBlog, site));
					}
				}
			}
		}
		// Any later rebind, such as after a blog switch, keeps the selections the user made
		// instead of applying the defaults again.
		hasDefaultSites = false;// 默认同步站点已经使用过一次，不能再使用
	}

	private void setPostSettingInfo(ResponsedPostSettingInfo settingInfo) {
		this.postSettingInfo = settingInfo;
	}

	private void setPostController(PostType postController) {
		this.postController = postController;
	}

	/**
	 * 发文前的标签与统计参数处理，然后启动发文线程
	 */
	private void submitWithParams(Map<String, String> params, String apiPath, boolean editChanged) {
		// The launching tag is sent as an activity or common tag only if it still appears as a
		// whole entry in the displayed tags. The user may have removed it.
		if(getIntent().getBooleanExtra("isJoinActivity", false) || getIntent().hasExtra("tag") ){
			String tag = getIntent().getStringExtra("tag");
			String tagsString = tagView.getText().toString()+",";
			if(!TextUtils.isEmpty(tag) && tagsString.contains(tag+",")){
				if(getIntent().getBooleanExtra("isJoinActivity", false)){
					params.put("isJoinActivity",tag);
				}else{
					params.put("commonTag",getIntent().getStringExtra("tag"));
				}
			}
		}
		if(getIntent().getBooleanExtra("isJoinBrand", false)){
			params.put("isJoinBrand","true");
		}
		int publishFromTag = getIntent().getIntExtra("publishFromTag", -1);
		if(publishFromTag>0){
			params.put("publishFromTag",String.valueOf(publishFromTag));
		}
		if (getIntent().getBooleanExtra("statSelectCover", false)) {
			params.put("statSelectCover", "");
		}
		if (getIntent().getBooleanExtra("statLocalVideo", false)) {
			params.put("statLocalVideo", "");
		}
		// The watermark name is put in front of the tags unless it is already one of them; for
		// example, "a,b" with watermark "W" becomes "W,a,b".
		String tags = params.get("tag");
		if(watermarkName!=null && !(tags+",").contains(watermarkName+",")){
			params.put("tag", watermarkName+","+tags);
		}

		// The thread gets the media URIs, the video conversion values, the API path and every
		// parameter. The setters below add the type, the image source and stamping details.
		final PostThread thread = new PostThread(getApplicationContext(),imageUri,videoUri,videoParams,apiPath,params);
		thread.setOptType(optType);
		thread.setClearSaveContent(sessionExpired);
		thread.setType(postType);
		thread.setPhotoSource(imageType);
		//在提交发布时，检测尺寸
		if("App首页交给你".equalsIgnoreCase(params.get("isJoinActivity"))&&VisitorInfo.isAppIndexActActive()&&"new".equalsIgnoreCase(optType)&&postType==2){
			try{
				// The image is decoded within 1280×1280 only to check its size. Below 480 high or
				// 320 wide, a warning is broadcast and submission still goes on.
				Bitmap bitmap = BitmapUtils2.decodeBitmap(imageUri, this, 1280, 1280);
				if(bitmap.getHeight()<480||bitmap.getWidth()<320){
					ActivityUtils.sendToastBroadcast(this, "尺寸未达要求，可能影响效果", false);
				}
				bitmap.recycle();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Blogs with digital image stamping pass their blog id to the thread.
		if(blogInfos[blogIndex].isImageDigitStamp()){
			thread.setDigitMark(blogInfos[blogIndex].getBlogId());
		}
		if (blogInfos[blogIndex].isImageStamp()) {
			Map<String, String> domains = postSettingInfo.getResponse().getDomains();
			String domain = null;
			if(domains!=null&&domains.size()>0){
				domain =  domains.get(blogInfos[blogIndex].getBlogId());
			}
			thread.setStampString(TextUtils.isEmpty(domain)? blogInfos[blogIndex].getBlogName() + ".quarorix.com":domain.replace("http://","").replace("/",""));
			thread.setStampName(blogInfos[blogIndex].getBlogNickName());
		}
		thread.setQueueId(queueId);
		if (editChanged) {
			thread.markEditPostChanged();
		}
		if(postInfo!=null){
			thread.setPostId(postInfo.getId());
		}
		// Ordinary posts run the thread in the background. Answers call run() on this thread and
		// wait for it, so RESULT_OK with the post id is set only after it has succeeded.
		if(!optType.equals("answerOnly") && !optType.equals("answerPublic")){
			thread.start();
		}else{
			boolean suc;
			try {
				thread.run();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				suc = thread.isSucceeded();
			}
			if(suc){
				Intent intent = new Intent();
				intent.putExtra("postId",postInfo.getId());
				setResult(RESULT_OK,intent);
			}
		}
		if ("new".equalsIgnoreCase(optType)) {
			sendPostBroadcast();
		}
		finish();
	}

	/**
	 * 退出发文页面
	 */
	void exitPost(boolean keepDraft, boolean notify) {
		// Keeping the draft saves it as a final draft. Otherwise any existing draft row is
		// deleted. With no queueId and no keep, nothing is stored.
		if (keepDraft) {
			saveDraft(false);
		} else if (queueId != null) {
			DraftStore.deleteDraft(this, queueId);
		}
		if (notify) {
			sendPostBroadcast();
		}
		finish();
		// When the screen was opened from another app, the home activity's task is moved to the
		// back, or the activity is finished if that fails. The static instance is then cleared.
		if (!TextUtils.isEmpty(thirdPartAppName) && TabHomeActivity.instance != null) {
			if (!TabHomeActivity.instance.moveTaskToBack(true)) {
				TabHomeActivity.instance.finish();
			}
			TabHomeActivity.instance = null;
		}
	}

	private boolean isSessionExpired(){
		return sessionExpired;
	}
	private int getPublishFlag(){
		return publishFlag;
	}

	private BlogSpinnerAdapter getBlogAdapter(){
		return blogAdapter;
	}

	private Uri getVideoUri(){
		return videoUri;
	}

	private VideoConverter.Params getVideoParams(){
		return videoParams;
	}

	private HtmlBlogPrefs getDraftDb(){
		return draftDb;
	}

	private int getSelectedBlogIndex(){
		return selectedBlogIndex;
	}
	private Map<String,SiteConnectInfo[]> getConnectMap(){
		return connectMap;
	}

    /**
     * Sets up the settings page title and back button the same way initViews and initOptionsViews
     * do.
     */
    private void setupOptionsNavBar(){
        final LinearLayout optionsNavBarLayout = (LinearLayout) optionsView
                .findViewById(R.id.back_nav_bar);
        optionsNavBarLayout.setVisibility(View.VISIBLE);
        optionsNavBarLayout.findViewById(R.id.back_nav_button).setVisibility(
                View.GONE);
        final TextView navTitle = (TextView) optionsNavBarLayout
                .findViewById(R.id.back_nav_title);
        navTitle.setText("同步及设置");
        optionsNavBarLayout.findViewById(R.id.back_icon).setOnClickListener(
                new PostTabFirstClickListener(this));
    }

	private void setupCopyright(){
		final View copyState = optionsView
				.findViewById(R.id.copyStateLayout);
		copyrightLogo = (TextView) copyState
				.findViewById(R.id.copyrightLogoView);

		Integer copyright = -1;
		if (postInfo != null && postInfo.getCctype() != -100) {
			copyright = postInfo.getCctype();
		} else {
			loadPostSettingInfo();
			ResponsedPostSettingInfo settingInfo = postSettingInfo;
			long blogId = Long.valueOf(blogInfos[blogIndex].getBlogId());
			if (settingInfo != null) {
				if (pendingCopyright != null) {
					copyright = (Integer) pendingCopyright;
					settingInfo.getResponse().getCctypes().put(String.valueOf(blogId), copyright);
				} else {
					copyright = settingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				copyrightStatement = copyright;
			}
			if (copyright == null) {
				copyright = -1;
			}
		}
		copyrightStatement = copyright;
		if (CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement) != 0) {
			final Drawable cc = getResources().getDrawable(
					CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement));
			cc.setBounds(0, 0, cc.getMinimumWidth(), cc.getMinimumHeight());
			copyrightLogo.setCompoundDrawables(null, null, cc, null);
		}
		copyState.setOnClickListener(new PostCopyrightClickListener(this));
	}

	/**
	 * Rebinds the sync sites for the blog now selected. optionsView must already exist.
	 */
	private void refreshShareSites() {
		bindShareSites(blogInfos[blogIndex]);
	}

	private void initPublishOptions() {
		// && binds tighter than ||, so type 5 alone gives mode 1, and edits need a published or
		// contributed post.
		if ("edit".equals(optType) && (postInfo.isPublished() || postInfo.isContribute()) || postType == 5) {
			setupPublishOptions(1);
		} else {
			setupPublishOptions(0);
		}
	}

	/**
	 * Resets blogIndex to the starting blog every time, but builds the popup only the first time.
	 */
	private void initBlogPopup(){
		blogIndex = selectedBlogIndex;
		if (blogPopup == null) {
			final View blogPopupCoverView = postScreen
					.findViewById(R.id.spinner_popup_cover);

			blogPopup = new BlogSpinnerPopup(this, blogInfos);
			blogPopup.setOnItemClickListener(new PostItemClickListener(this));
			blogPopup.setListener(new PostNoticeBarCallback(this,
					blogPopupCoverView));
			blogPopup.selectItem(blogIndex);
		}
	}

	private void initBaseViews(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unlike initViews, this inflates with attachToRoot true. v is then the ViewPager itself,
		// and the lookups search all of its children.
		View v = inflater
				.inflate(R.layout.basepost_type, viewPager, true);
		postScreen = (RelativeLayout)v.findViewById(R.id.edit_post_screen);

		// 初始化标签、地点行
		tagView = (TextView) postScreen.findViewById(R.id.post_tag_text);
		locationArea = postScreen.findViewById(R.id.post_location_area);
		locationText = (TextView) postScreen.findViewById(R.id.post_location_text);
		locationText.setOnClickListener(new PostLocationPickerClickListener(this));
		// 载入导航栏
		final LinearLayout navBarLayout = (LinearLayout) postScreen
				.findViewById(R.id.back_nav_bar);
		navBarLayout.setVisibility(View.VISIBLE);

		blogSpinnerLayout = (LinearLayout) navBarLayout
				.findViewById(R.id.blog_spinner);
		blogAvatar = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_image);
		blogNameText = (TextView) blogSpinnerLayout
				.findViewById(R.id.manage_head_name);
		blogArrow = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_arrow);// 注意，这个箭头可能不显示
		if (!isContribute && postType != 5
				&& blogInfos.length > 1) {
			blogSpinnerLayout
					.setOnClickListener(new PostBlogSelectClickListener(this,
							navBarLayout));
		} else {
			blogNameText.setTextColor(getResources().getColor(
					R.color.normal_textcolor));
			blogArrow.setVisibility(View.GONE);
		}
		showBlogItem(selectedBlogIndex);

		final TextView navButton = (TextView) navBarLayout
				.findViewById(R.id.back_nav_button);
		setNavButtonText(navButton);
		navButton.setOnClickListener(new PostSubmitClickListener(this));
		navBarLayout.findViewById(R.id.back_icon).setOnClickListener(
				new PostBackClickListener(this));

		// 初始化类型布局
		postController.createView();

		// 标签
		String tag  = tagText;
		if(!"new".equals(optType) && !"sinaShare".equals(optType)){
			tag  = postInfo.getTag();
			tagText = tag;
		}
		tagView.setTag(tagText);
		if (tag != null) {
			tag = tag.replaceAll("，", ",").replace(";", ",").replace("；", ",");
			tagView.setText(tag);
			if("edit".equals(optType) && postType == 2){
				String[]  tags = tag.split(",");
				nextTag:for(String t:tags){
					if(!TextUtils.isEmpty( t) && watermarkName == null && VisitorInfo.getWatermarkActivities() != null){//检查是否存在水印
						for(ActivityTag at:VisitorInfo.getWatermarkActivities()){
							if(at.getTagName().equalsIgnoreCase(t)){
								watermarkName = t;
								continue nextTag;
							}
						}
					}
				}
			}
		}
		if (optType.equals("answerPublic")) {
			String orgTag = postInfo.getTag();
			if (orgTag != null) {
				tagText = orgTag + "," + postController.getTypeName();
				tag = tagText.replaceAll("，", ",").replace(";", ",").replace(
						"；", ",");
				tagView.setText(tag);
			} else {
				tagText = postController.getTypeName();
				tagView.setText(tagText);
			}

			tagView.setTag(tagText);
		}
		// 仅回答时不显示标签
		if (optType.equals("answerOnly")) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setVisibility(View.VISIBLE);
		}
		// 仅回答时标签不可编辑
		if (!optType.equals("answerOnly")) {
			tagView.setOnClickListener(new PostTagsClickListener(this));
		}

		// 初始化发文设置
		final View postTypeBtn = postScreen
				.findViewById(R.id.post_type_btn);
		postTypeBtn.setOnClickListener(new PostTabSettingsClickListener(this));
		if (optType.equals("answerOnly")) {
			postTypeBtn.setVisibility(View.GONE);
		} else {
			postTypeBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initOptionsViews(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Also attaches to the ViewPager, so settingParent is the pager. It must run after
		// postScreen exists, because the popup cover view is looked up there.
		final View settingParent = inflater
				.inflate(R.layout.basepost_set, viewPager, true);

		// 初始化导航栏
		optionsView = (RelativeLayout)settingParent
				.findViewById(R.id.edit_post_options_view);
		final LinearLayout optionsNavBarLayout = (LinearLayout) optionsView
				.findViewById(R.id.back_nav_bar);
		optionsNavBarLayout.setVisibility(View.VISIBLE);
		optionsNavBarLayout.findViewById(R.id.back_nav_button).setVisibility(
				View.GONE);
		final TextView navTitle = (TextView) optionsNavBarLayout
				.findViewById(R.id.back_nav_title);
		navTitle.setText("同步及设置");
		optionsNavBarLayout.findViewById(R.id.back_icon).setOnClickListener(
				new PostTabFirstClickListener(this));


		// 博客选择Popup
		blogIndex = selectedBlogIndex;
		if (blogPopup == null) {
			final View blogPopupCoverView = postScreen
					.findViewById(R.id.spinner_popup_cover);
			blogPopup = new BlogSpinnerPopup(this, blogInfos);
			blogPopup.setOnItemClickListener(new PostItemClickListener(this));
			blogPopup.setListener(new PostNoticeBarCallback(this,
					blogPopupCoverView));
			blogPopup.selectItem(blogIndex);
		}
		boolean needShowPublishOnce = "edit".equals(optType)
				&& (postInfo.isPublished() || postInfo.isContribute());
		if (needShowPublishOnce || postType == 5) {
			setupPublishOptions(1);
		} else {
			setupPublishOptions(0);
		}
		// 版权
		final View copyState = optionsView
				.findViewById(R.id.copyStateLayout);
		copyrightLogo = (TextView) copyState
				.findViewById(R.id.copyrightLogoView);

		Integer copyright = -1;
		if (postInfo != null && postInfo.getCctype() != -100) {
			copyright = postInfo.getCctype();
		} else {
			loadPostSettingInfo();
			ResponsedPostSettingInfo settingInfo = postSettingInfo;
			long blogId = Long.valueOf(blogInfos[blogIndex].getBlogId());
			if (settingInfo != null) {
				if (pendingCopyright != null) {
					copyright = (Integer) pendingCopyright;
					settingInfo.getResponse().getCctypes().put(String.valueOf(blogId), copyright);
				} else {
					copyright = settingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				copyrightStatement = copyright;
			}
			if (copyright == null) {
				copyright = -1;
			}
		}
		copyrightStatement = copyright;
		if (CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement) != 0) {
			final Drawable cc = getResources().getDrawable(
					CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement));
			cc.setBounds(0, 0, cc.getMinimumWidth(), cc.getMinimumHeight());
			copyrightLogo.setCompoundDrawables(null, null, cc, null);
		}
		copyState.setOnClickListener(new PostCopyrightClickListener(this));
		refreshShareSites();

	}

	/**
	 * Adds the edit page, plus the settings page except for answerOnly, and opens on the edit
	 * page.
	 */
	private void setupPager(){
		final List<View> views = new ArrayList<View>();
		views.add(postScreen);
		if(!optType.equals("answerOnly")){
			views.add(optionsView);
		}
		ListPagerAdapter pagerAdapter = new ListPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PostPageChangeListener(this));
	}

	/**
	 * Applies the same tag rules as initViews to the existing tagView. It needs postController for
	 * the answer-and-publish type name.
	 */
	private void setupTagField(){
		String tag  = tagText;
		if(!"new".equals(optType) && !"sinaShare".equals(optType)){
			tag  = postInfo.getTag();
			tagText = tag;
		}
		tagView.setTag(tagText);
		if (tag != null) {
			tag = tag.replaceAll("，", ",").replace(";", ",").replace("；", ",");
			tagView.setText(tag);
			if("edit".equals(optType) && postType == 2){
				String[]  tags = tag.split(",");
				nextTag:for(String t:tags){
					if(!TextUtils.isEmpty( t) && watermarkName == null && VisitorInfo.getWatermarkActivities() != null){//检查是否存在水印
						for(ActivityTag at:VisitorInfo.getWatermarkActivities()){
							if(at.getTagName().equalsIgnoreCase(t)){
								watermarkName = t;
								continue nextTag;
							}
						}
					}
				}
			}
		}
		if (optType.equals("answerPublic")) {
			String orgTag = postInfo.getTag();
			if (orgTag != null) {
				tagText = orgTag + "," + postController.getTypeName();
				tag = tagText.replaceAll("，", ",").replace(";", ",").replace(
						"；", ",");
				tagView.setText(tag);
			} else {
				tagText = postController.getTypeName();
				tagView.setText(tagText);
			}

			tagView.setTag(tagText);
		}
		// 仅回答时不显示标签
		if (optType.equals("answerOnly")) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setVisibility(View.VISIBLE);
		}
		// 仅回答时标签不可编辑
		if (!optType.equals("answerOnly")) {
			tagView.setOnClickListener(new PostTagsClickListener(this));
		}
	}

	/**
	 * Hides the settings button for answerOnly, because that mode has no settings page.
	 */
	private void setupPostTypeButton(){

		final View postTypeBtn = postScreen
				.findViewById(R.id.post_type_btn);
		postTypeBtn.setOnClickListener(new PostTabSettingsClickListener(this));
		if (optType.equals("answerOnly")) {
			postTypeBtn.setVisibility(View.GONE);
		} else {
			postTypeBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wires the blog picker, the header and the submit and back buttons. blogAdapter and blogInfos
	 * must already be set.
	 */
	private void setupBlogSpinner(){
		final LinearLayout navBarLayout = (LinearLayout) postScreen
				.findViewById(R.id.back_nav_bar);
		navBarLayout.setVisibility(View.VISIBLE);

		blogSpinnerLayout = (LinearLayout) navBarLayout
				.findViewById(R.id.blog_spinner);
		blogAvatar = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_image);
		blogNameText = (TextView) blogSpinnerLayout
				.findViewById(R.id.manage_head_name);
		blogArrow = (ImageView) blogSpinnerLayout
				.findViewById(R.id.manage_head_arrow);// 注意，这个箭头可能不显示
		if (!isContribute && postType != 5
				&& blogInfos.length > 1) {
			blogSpinnerLayout
					.setOnClickListener(new PostBlogSelectClickListener(this,
							navBarLayout));
		} else {
			blogNameText.setTextColor(getResources().getColor(
					R.color.normal_textcolor));
			blogArrow.setVisibility(View.GONE);
		}
		showBlogItem(selectedBlogIndex);

		final TextView navButton = (TextView) navBarLayout
				.findViewById(R.id.back_nav_button);
		setNavButtonText(navButton);
		navButton.setOnClickListener(new PostSubmitClickListener(this));
		navBarLayout.findViewById(R.id.back_icon).setOnClickListener(
				new PostBackClickListener(this));

		}

	/**
	 * Builds the type-specific content views through the controller.
	 */
	private void prepareController(){
		postController.createView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * The settings page (1) hides the keyboard, and the edit page gives focus back to the
	 * controller's input.
	 */
	public final void onPageSelected(int position) {
		if (position == 1) {
			hideKeyboard();
		} else {
			postController.focusInput();

		}
	}

	private String getPostTag(){
		return postController.getTypeName();
	}

	/**
	 * Sets RESULT_OK with the id of the source post. postInfo must not be null.
	 */
	private void returnPostResult(){
		final Intent intent = new Intent();
		intent.putExtra("postId", postInfo.getId());
		setResult(Activity.RESULT_OK, intent);
	}

	private void setupCopyrightRow(){
		final View copyState = optionsView
				.findViewById(R.id.copyStateLayout);
		copyrightLogo = (TextView) copyState
				.findViewById(R.id.copyrightLogoView);

		Integer copyright = -1;
		if (postInfo != null && postInfo.getCctype() != -100) {
			copyright = postInfo.getCctype();
		} else {
			loadPostSettingInfo();
			ResponsedPostSettingInfo settingInfo = postSettingInfo;
			long blogId = Long.valueOf(blogInfos[blogIndex].getBlogId());
			if (settingInfo != null) {
				if (pendingCopyright != null) {
					copyright = (Integer) pendingCopyright;
					settingInfo.getResponse().getCctypes().put(String.valueOf(blogId), copyright);
				} else {
					copyright = settingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				copyrightStatement = copyright;
			}
			if (copyright == null) {
				copyright = -1;
			}
		}
		copyrightStatement = copyright;
		if (CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement) != 0) {
			final Drawable cc = getResources().getDrawable(
					CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement));
			cc.setBounds(0, 0, cc.getMinimumWidth(), cc.getMinimumHeight());
			copyrightLogo.setCompoundDrawables(null, null, cc, null);
		}
		copyState.setOnClickListener(new PostCopyrightClickListener(this));
	}

	private void updatePublishMarks(){
		// Example: mode 2 falls to the default branch, so it shows the publish-once mark just like
		// mode 0.
		switch (allowView) {
			case 0:
				setMarkVisibility(View.VISIBLE, View.GONE);
				break;
			case 1:
				setMarkVisibility(View.GONE, View.VISIBLE);
				break;
			default:
				setMarkVisibility(View.VISIBLE, View.GONE);
				break;
		}
	}
	/**
	 * True only for edits of a post that is already published or contributed.
	 */
	private boolean isEditPublished(){
		return "edit".equals(optType)
				&& (postInfo.isPublished() || postInfo.isContribute());
	}

	/**
	 * Saves a final draft for new posts and returns true in every case.
	 */
	private boolean hasBlogChanged(){
		if ("new".equalsIgnoreCase(optType)) {
			saveDraft(false);
		}
		return true;

	}
	/**
	 * True for an edit where the selected blog is no longer the one the screen opened with.
	 */
	private boolean saveDraftOnExit(){
		return "edit".equalsIgnoreCase(optType)
				&& selectedBlogIndex != blogIndex;
	}
	private String getApiPath(){
		// edit uses postEdit.api, reblog uses postReblog.api, and everything else uses
		// postNew.api. Both answer modes then switch to answer.api.
		String path = "edit".equalsIgnoreCase(optType) ? "postEdit.api"
				: "reblog".equals(optType) ? "postReblog.api" : "postNew.api";
		if (optType.equals("answerOnly") || optType.equals("answerPublic")) {
			path = "answer.api";
		}
		return path;
	}

	/**
	 * The filter screen's result comes back under FILTER_REQUEST and goes to onPhotoFilterResult.
	 */
	private void openPhotoFilter() {
		final Intent intent = new Intent();
		intent.putExtra("strPhotoPathUri", imageUri);
		intent.setClass(PostActivity.this, PhotoFilterActivity.class);
		startActivityForResult(intent, BitmapUtils2.FILTER_REQUEST);
	}

	/**
	 * Looks only at the cached per-blog value and falls back to -1. Pending choices and the post's
	 * own cctype are not considered.
	 */
	private Integer getCopyrightType() {
		Integer copyright = -1;
		if (postSettingInfo != null){
			copyright = postSettingInfo.getResponse().getCctypes().get(String.valueOf(blogInfos[blogIndex].getBlogId()));
		}
		return copyright == null ? Integer.valueOf(-1) : copyright;
	}

	private int resolveCopyright(){
		Integer copyright = -1;
		if (postInfo != null && postInfo.getCctype() != -100) {
			copyright = postInfo.getCctype();
		} else {
			loadPostSettingInfo();
			ResponsedPostSettingInfo settingInfo = postSettingInfo;
			long blogId = Long.valueOf(blogInfos[blogIndex].getBlogId());
			if (settingInfo != null) {
				if (pendingCopyright != null) {
					copyright = (Integer) pendingCopyright;
					settingInfo.getResponse().getCctypes().put(String.valueOf(blogId), copyright);
				} else {
					copyright = settingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				copyrightStatement = copyright;
			}
			if (copyright == null) {
				copyright = -1;
			}
		}
		return copyright;
	}

	/**
	 * 如果有内容，弹出提示框进行确认
	 */
	final boolean confirmDiscard() {
		// Periodic saving stops as soon as exit is requested, before the method knows whether a
		// dialog will be shown.
		if("new".equalsIgnoreCase(optType)&&draftTimer!=null){
			draftTimer.cancel();
		}
		if ("new".equals(optType)) {// 发布可能有内容

			// An empty new text post closes at once, with no draft kept and no broadcast. Any
			// existing draft row for queueId is deleted.
			if (1 == postType) {
				final String contentStr = contentEdit.getText().toString();
				final String titleStr = titleView.getText().toString();
				if (contentStr.equals("") && titleStr.equals("")) {
					// 没有内容，直接退出
					exitPost(false, false);
					// Returning false leaves the key to the default back handling, which
					// onBackPressed then handles.
					return false;
				}
			}

			hideKeyboard();
			// Other new posts always ask first. One button discards the post and the other saves a
			// temporary draft through the listeners.
			final ActionDialog mPromptDialog = new ActionDialog(PostActivity.this);
			mPromptDialog.setNegativeButton("放弃",
					new PostDiscardClickListener(PostActivity.this, mPromptDialog));
			mPromptDialog.setPositiveButton("临时保存",
					new PostSaveDraftClickListener(PostActivity.this, mPromptDialog));
			mPromptDialog.showDialog();
			return true;
		}
		if ("edit".equals(optType)) {// 正在编辑
			// Edits compare the caption for media types, and the title and content for types 1 and
			// 5. An empty field or an unchanged value means there is no prompt.
			if (1 != postType && 5 != postType) {
				final String captionStr = captionEdit.getText().toString();
				if (captionStr.equals("")) {
					// 默认的无内容
					return false;
				}
				final String orgCaptionStr = postInfo.getCaption();
				if (captionStr.equals(orgCaptionStr)) {
					// 内容没变化
					return false;
				}
			} else {
				final String contentStr = contentEdit.getText().toString();
				final String titleStr = titleView.getText().toString();
				if (contentStr.equals("") && titleStr.equals("")) {
					// 默认的无内容
					return false;
				}
				// Missing original title or content counts as an empty string, so clearing a field
				// that was null is not treated as a change.
				String orgTitleStr = postInfo.getTitle();
				if (orgTitleStr == null) {
					orgTitleStr = "";
				}
				String orgContentStr = postInfo.getContent();
				if (orgContentStr == null) {
					orgContentStr = "";
				}
				if (contentStr.equals(orgContentStr)
						&& titleStr.equals(orgTitleStr)) {
					// 内容没变化
					return false;
				}
			}

			hideKeyboard();
			// Edits get only a discard button, so edit changes cannot be saved as a draft.
			final ActionDialog mPromptDialog = new ActionDialog(PostActivity.this);
			mPromptDialog.setNegativeButton("放弃", new PostCloseClickListener(PostActivity.this));
			mPromptDialog.showDialog();
			return true;
		}

		// A reblog prompts whenever the user has typed anything. There is no original to compare
		// with, because the added text starts empty.
		if ("reblog".equals(optType)) {
			// 转载内容
			if (1 != postType && 5 != postType) {
				final String captionStr = captionEdit.getText().toString();
				if (captionStr.equals("")) {
					// 默认的无内容
					return false;
				}
			} else {
				final String contentStr = contentEdit.getText().toString();
				if (contentStr.equals("")) {
					// 默认的无内容
					return false;
				}
			}

			hideKeyboard();
			final ActionDialog mPromptDialog = new ActionDialog(PostActivity.this);
			mPromptDialog.setNegativeButton("放弃", new PostFinishClickListener(PostActivity.this));
			mPromptDialog.showDialog();

			return true;
		}

		// Other operations, such as the answer modes, never prompt here.
		return false;
	}

	/**
	 * 发送发文广播
	 */
	final void sendPostBroadcast() {
		// Receivers listening for this action are told a post was created. The fromExplore flag is
		// passed on when the screen was opened with it.
		final Intent intent = new Intent("com.quarorix.android.activity.PostActivity");
		intent.putExtra("new", true);
		if(getIntent().hasExtra("fromExplore")){
			intent.putExtra("fromExplore", true);
		}
		sendBroadcast(intent);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		// Only runs when a view has focus and that view has a window token.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			final IBinder windowToken = this.getCurrentFocus().getWindowToken();
			final InputMethodManager cancelIm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			cancelIm.hideSoftInputFromWindow(windowToken,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void onCopyrightResult(int resultCode, Intent data) {
		// 版权编辑页面返回结果
		if (resultCode == Activity.RESULT_OK) {
			Integer temp = -1;
			if(postSettingInfo != null){
				temp = postSettingInfo.getResponse().getCctypes().get(String.valueOf(blogInfos[blogIndex].getBlogId()));
			}
			copyrightStatement = data.getIntExtra("copyright_statement",
					temp == null ? -1 : temp);
			if(postSettingInfo != null){
				postSettingInfo.getResponse().getCctypes().put(blogInfos[blogIndex].getBlogId(), copyrightStatement);
			}

			Drawable cc = getResources().getDrawable(
					CopyrightStatementListActivity.copyrightIcons.get(copyrightStatement));
			cc.setBounds(0, 0, cc.getMinimumWidth(), cc.getMinimumHeight());
			copyrightLogo.setCompoundDrawables(null, null, cc, null);
		}
	}

	/**
	 * 设置发布按钮显示文字
	 */
	private void setNavButtonText(TextView navButton){
		// The reblog button label comes first. Type 5 with the normal entrance then resets it, and
		// entrance 1 sets the answer labels last.
		if ("reblog".equals(optType)) {
			navButton.setText("转 载");
		} else {
			navButton.setText("发 布");
		}
		if (entrance == 0 && postType == 5) {
			navButton.setText("发 布");
		}
		if (entrance == 1) {
			// 仅回答
			if (optType.equals("answerOnly")) {
				navButton.setText("仅回答");
			}
			// 回答并发布
			else if (optType.equals("answerPublic")) {
				navButton.setText("回答并发布");
				if (!navButtonWidened) {
					ViewGroup.LayoutParams params = navButton.getLayoutParams();
					// Example: a width of 100 px becomes 140. Wrap or match sizes are negative
					// constants and would be scaled too.
					params.width = (int) (params.width*1.4);
					navButton.setLayoutParams(params);
					navButtonWidened = true;
				}
			}
		}
	}

	/**
	 * Runs a PostImageLoadTask on the given source to load the result into imageView.
	 */
	private void runCompressTask(Object source ){
		PostImageLoadTask loadTask = new PostImageLoadTask(this,
				imageView);
		loadTask.setActivity(this);
		loadTask.execute(source);
	}

	/**
	 * A picked image goes straight to the filter screen. imageUri is set before the filter runs.
	 */
	private void onImageResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			imageUri = data.getData();
			openPhotoFilter();
		}
	}

	/**
	 * 发布或保存草稿
	 */
	void submitPost(final boolean isPublished) {
        // Stops periodic draft saving before the parameters are collected.
        if("new".equalsIgnoreCase(optType)&&draftTimer!=null){
            draftTimer.cancel();
        }
		// 增加其他数据
		final Map<String, String> params = new HashMap<String, String>();

		// Every image value is sent as a string for any post type, using its default when unset;
		// for example dofType "-1" and posX "0.0".
		params.put("isPublished", "" + isPublished);
		params.put("rotateAngle", "" + rotateAngle);
		params.put("filterNo", "" + filterNo);
		params.put("isHdr", "" + isHdr);
		params.put("dofType", "" + dofType);
		params.put("posX", "" + posX);
		params.put("posY", "" + posY);
		params.put("size", "" + size);
		params.put("degree", "" + degree);
		params.put("repost", "" + isRepost);
		//location
		if (postLocation!= null){
			params.put("location", postLocation.toJson());
		}
		// Sticker values go out only with a sticker URL. The matrix is sent as a JSON float array
		// made by Gson.
		if (!TextUtils.isEmpty(waterMarkUrl)){//存在贴纸
			params.put("watermarkname",watermarkName);
			params.put("waterMarkUrl", waterMarkUrl);

			params.put("matrixValues", new Gson().toJson(matrixValues, float[].class));
			params.put("stickerViewHeight", ""+stickerViewHeight);
			params.put("stickerViewWidth", ""+stickerViewWidth);
			params.put("sampleViewHeight", ""+sampleViewHeight);
			params.put("sampleViewWidth", ""+sampleViewWidth);
			if(getIntent().hasExtra("fromExplore")){
				params.put("fromExplore", "true");
			}
		}
		// Edited image posts send a watermark name found in their tags even when no sticker URL is
		// set.
		if("edit".equals(optType) && postType == 2 && watermarkName!=null){
			params.put("watermarkname",watermarkName);
		}


		//增加同步站点
		String syncS = "";
		// Relies on shareWebsites having been filled by bindShareSites. The result is a
		// comma-terminated list such as "2,5,", or "" when nothing is selected.
		StringBuilder sb = new StringBuilder();
		for(ShareWebsite site : shareWebsites){
			if(site.isDefaultSel()){
				sb.append(site.getSiteType()+",");
			}
		}
		syncS = sb.toString();
		params.put("syncSites",syncS);

		//第三方APP进入时统计
		if(!TextUtils.isEmpty(thirdPartAppName)){
			// A post opened from another app sends the app's name and records an analytics event
			// for the tap.
			params.put("thirdPartAppName",thirdPartAppName);
			ActivityUtils.trackEventSimple(thirdPartAppName+"分享点击");
		}

		// 增加各种类型相关的内容
		final boolean isValid = postController.fillParams(params);

		// The controller adds its own fields and returns whether the post is valid. When it is not
		// valid, nothing is sent and the screen stays open.
		if (isValid) {
			// New posts are saved as a final draft first, so the thread gets a queueId for that
			// draft row.
			if ("new".equalsIgnoreCase(optType)) {
				saveDraft(false);
			}
			// 编辑时是否更换了博客
			final boolean editChanged = "edit".equalsIgnoreCase(optType)
					&& blogIndex != selectedBlogIndex;

			// 开始提交
			String PUBLISH_API_PATH;
			// Same mapping as getApiPath: edit, reblog or new, with answer.api for both answer
			// modes.
			PUBLISH_API_PATH = "edit".equalsIgnoreCase(optType) ? "postEdit.api"
					: "reblog".equals(optType) ? "postReblog.api" : "postNew.api";
			if (optType.equals("answerOnly") || optType.equals("answerPublic")) {
				PUBLISH_API_PATH = "answer.api";
			}

			// Same tag handling as submitWithParams: the launching tag is sent only if it is still
			// an entry in the displayed tags.
			if(getIntent().getBooleanExtra("isJoinActivity", false) || getIntent().hasExtra("tag") ){
				String tag = getIntent().getStringExtra("tag");

				String tagsString = tagView.getText().toString()+",";

				if(!TextUtils.isEmpty(tag) ){
					if(tagsString.contains(tag+",")){
						if(getIntent().getBooleanExtra("isJoinActivity", false)){
							params.put("isJoinActivity",tag);
						}else{
							params.put("commonTag",getIntent().getStringExtra("tag"));
						}
					}

				}

			}
			if(getIntent().getBooleanExtra("isJoinBrand", false)){
				params.put("isJoinBrand","true");
			}
			int publishFromTag = getIntent().getIntExtra("publishFromTag", -1);
			if(publishFromTag>0){
				params.put("publishFromTag",""+publishFromTag);
			}

			if (getIntent().getBooleanExtra("statSelectCover", false)) {
				params.put("statSelectCover", "");
			}
			if (getIntent().getBooleanExtra("statLocalVideo", false)) {
				params.put("statLocalVideo", "");
			}
			String tags = params.get("tag");
			// Puts the watermark name in front unless it is already an entry; for example, "a,b"
			// becomes "W,a,b".
			if(watermarkName!=null){
				if(!(tags+",").contains(watermarkName+",")){
					tags = watermarkName+","+tags;
					params.put("tag", tags);
				}
			}

			// The thread carries the image and video URIs and the video conversion values. For
			// text posts these can be null.
			final PostThread thread = new PostThread(getApplicationContext(),imageUri,videoUri,videoParams,PUBLISH_API_PATH,params);
			thread.setOptType(optType);
			thread.setClearSaveContent(sessionExpired);
			thread.setType(postType);
			thread.setPhotoSource(imageType);
			String s = params.get("isJoinActivity");
			//在提交发布时，检测尺寸
			if("App首页交给你".equalsIgnoreCase(s)&&VisitorInfo.isAppIndexActActive()&&"new".equalsIgnoreCase(optType)&&postType==2){
				try{
					// A local bitmap used only for the size check. It shadows the imageBitmap
					// field and is recycled right after the check.
					Bitmap imageBitmap = BitmapUtils2.decodeBitmap(imageUri, this, 1280,
							1280);
					if(imageBitmap.getHeight()<480||imageBitmap.getWidth()<320){
						ActivityUtils.sendToastBroadcast(this, "尺寸未达要求，可能影响效果", false);
					}
                    imageBitmap.recycle();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			if(blogInfos[blogIndex].isImageDigitStamp()){
				thread.setDigitMark(blogInfos[blogIndex].getBlogId());
			}

			if (blogInfos[blogIndex].isImageStamp()) {
				Map<String, String> domains = postSettingInfo.getResponse().getDomains();
				String domain = null;
				if(domains!=null&&domains.size()>0){
					domain =  domains.get(blogInfos[blogIndex].getBlogId());
				}
				thread.setStampString(TextUtils.isEmpty(domain)? blogInfos[blogIndex].getBlogName() + ".quarorix.com":domain.replace("http://","").replace("/",""));
				thread.setStampName(blogInfos[blogIndex].getBlogNickName());
			}
			thread.setQueueId(queueId);
			if (editChanged) {
				thread.markEditPostChanged();
			}

			if(postInfo!=null){
				thread.setPostId(postInfo.getId());
			}
			// Ordinary posts finish the screen while the thread keeps working. Answers wait here,
			// and the post id goes back with RESULT_OK only if the thread reports success.
			if(!(optType.equals("answerOnly") || optType.equals("answerPublic"))){
				thread.start();
			}else{
				boolean suc;
				try {
					thread.run();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					suc = thread.isSucceeded();
				}
				if(suc){
					Intent intent = new Intent();
					intent.putExtra("postId",postInfo.getId());
					setResult(RESULT_OK,intent);
				}
			}

			// Only new posts broadcast. Every valid submission then closes the screen.
			if ("new".equalsIgnoreCase(optType)) {
				sendPostBroadcast();
			}
			finish();
		}
	}

	private void onTagsResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String tags = data.getStringExtra("tags");
			// App-configured tags are kept in front. For example, sharedTags "a,b" with picked
			// tags "c" gives "a,b,c"; picked tags that already contain "a,b" are left as they are.
			if (!TextUtils.isEmpty(sharedTags)) {
				if (TextUtils.isEmpty(tags)) {
					tags = sharedTags;
				} else if (!tags.contains(sharedTags)) {
					tags = sharedTags + "," + tags;
				}
			}
			setTagText(tagView, tags);
		}
	}

	/**
	 * Shows or hides the sync-site table and its header together.
	 */
	private void setShareSitesVisible(boolean visible) {
		View syncToParent = optionsView.findViewById(R.id.table_share_site);
		View synToText = optionsView.findViewById(R.id.synToTextView);
		if (visible) {
			syncToParent.setVisibility(View.VISIBLE);
			synToText.setVisibility(View.VISIBLE);
		} else {
			syncToParent.setVisibility(View.GONE);
			synToText.setVisibility(View.GONE);
		}
	}

	private void onLocationResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			postLocation = (PostLocation) data.getSerializableExtra("location");
			// Clearing the location stores a per-account flag, so onCreate stops locating
			// automatically next time. setLocation removes the flag when a location is chosen.
			if (postLocation == null) {
				draftDb.putString("location_canceled_while_post" + VisitorInfo.getEmail(), "1");
			}
			setLocation(postLocation, false);
		}
	}

	/**
	 * Index 0 is the publish-once row and index 1 is the only-me row. Both get the same mode, and
	 * the marks are redrawn for the current allowView.
	 */
	private void setupPublishOptions(int mode) {
		optionsView.findViewById(R.id.publishOnceLayout)
				.setOnClickListener(new PostPageClickListener(this, 0, mode));
		optionsView.findViewById(R.id.onlyMeVisibleLayout)
				.setOnClickListener(new PostPageClickListener(this, 1, mode));
		updatePublishMarks();
	}

	/**
	 * After a site is bound, the settings are reloaded so connectMap includes it. The sync list is
	 * then rebuilt.
	 */
	private void onBindResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			loadPostSettingInfo();
			refreshShareSites();
		}
	}

	/**
	 * The camera saved its photo at imageCapture's path. That file becomes imageUri before the
	 * filter screen opens.
	 */
	private void onCameraResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			imageUri = Uri.fromFile(new File(imageCapture.getPhotoPath()));
			Log.v(logTag, "url_close" + imageUri);
			openPhotoFilter();
		}
	}

	private void setBlogIndex(int index) {
		blogIndex = index;
	}

	public final int getFilterNo() {
		return filterNo;
	}

	public final int getRotateAngle() {
		return rotateAngle;
	}

	public final Object getChosenCctype() {
		return pendingCopyright;
	}

	public final String getPostQueueId() {
		return queueId;
	}

	public final boolean isHdr() {
		return isHdr;
	}

	public final int getDofType() {
		return dofType;
	}

	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}

	public final float getSize() {
		return size;
	}

	public final float getDegree() {
		return degree;
	}

	public final String getWaterMarkUrl() {
		return waterMarkUrl;
	}

	public final float[] getMatrixValues() {
		return matrixValues;
	}

	public final int getStickerViewHeight() {
		return stickerViewHeight;
	}

	public final int getStickerViewWidth() {
		return stickerViewWidth;
	}

	public final int getSampleViewHeight() {
		return sampleViewHeight;
	}

	public final int getSampleViewWidth() {
		return sampleViewWidth;
	}

	public final String getWatermarkName() {
		return watermarkName;
	}

	/**
	 * Returns the watermark's related tag.
	 */
	public final String getExtraTags() {
		return watermarkRelatedTag;
	}

	/**
	 * 有内容时保存临时草稿
	 */
	@Override
	public final void refresh() {
		// Text posts count as edited when they have a title or content. Image posts count when
		// they have a caption or an image. Other types are never saved here.
		boolean edited = false;
		if (1 == postType && (!contentEdit.getText().toString().equals("") || !titleView.getText().toString().equals(""))) {
			edited = true;
		} else if (2 == postType && (!captionEdit.getText().toString().equals("") || imageUri != null)) {
			edited = true;
		}
		if (edited) {
			saveDraft(true);
		}
	}

	public final void setPosX(float value) {
		posX = value;
	}

	/**
	 * Needs blogAdapter and the header views. The index refers to the possibly filtered blogInfos.
	 */
	public final void showBlogItem(int index) {
		BlogItemHolder holder = (BlogItemHolder) blogAdapter.getView(index, null, blogSpinnerLayout).getTag();
		blogAvatar.setImageDrawable(holder.avatarView.getDrawable());
		// When the adapter row has no avatar, a cached 50×50 bitmap is used if there is one.
		// Otherwise PostAvatarLoader receives it later, and a default image is shown when there is
		// no URL.
		if (!holder.hasAvatar) {
			String avatorUrl = blogInfos[index].getAvatorUrl();
			if (avatorUrl != null) {
				Bitmap bitmap = imageLoader.getBitmap2(avatorUrl, 50, 50);
				if (bitmap != null) {
					blogAvatar.setImageBitmap(bitmap);
				} else {
					imageLoader.requestImage(avatorUrl, new PostAvatarLoader(this, avatorUrl), 50, 50);
				}
			} else {
				blogAvatar.setImageResource(R.drawable.blog_avator_default);
			}
		}
		blogNameText.setText(holder.nameText.getText());
	}

	/**
	 * 滤镜页面返回结果
	 */
	public final void onPhotoFilterResult(int resultCode, Intent data) {
		// The image source is read even when the filter was cancelled. RESULT_CANCELED clears
		// the image.
		imageType = (CaptureSource) data.getSerializableExtra("imageType");
		// A cancelled filter drops the image. The other image values keep what they had before.
		if (resultCode == Activity.RESULT_CANCELED) {
			imageUri = null;
		} else {
			imageUri = (Uri) data.getParcelableExtra("strPhotoPathUri");
			imageBitmap = (Bitmap) data.getParcelableExtra("resultImg");
			rotateAngle = data.getIntExtra("rotateAngle", 0);
			filterNo = data.getIntExtra("filterNo", 0);
			isHdr = data.getBooleanExtra("isHdr", false);
			dofType = data.getIntExtra("dofType", -1);
			posX = data.getFloatExtra("posX", 0.0F);
			posY = data.getFloatExtra("posY", 0.0F);
			size = data.getFloatExtra("size", 0.0F);
			// Only dofType 1 reads degree. Other types keep the previous degree.
			if (dofType == 1) {
				degree = data.getFloatExtra("degree", 0.0F);
			}
			if (data.hasExtra("waterMarkUrl")) {
				waterMarkUrl = data.getStringExtra("waterMarkUrl");
				watermarkName = data.getStringExtra("watermarkname");
				watermarkRelatedTag = data.getStringExtra("watermarkRelatedTag");
				matrixValues = data.getFloatArrayExtra("matrix");
				stickerViewHeight = data.getIntExtra("stickerViewHeight", 0);
				stickerViewWidth = data.getIntExtra("stickerViewWidth", 0);
				sampleViewHeight = data.getIntExtra("sampleViewHeight", 0);
				sampleViewWidth = data.getIntExtra("sampleViewWidth", 0);
			} else {
				// Without a sticker, the URL, name and related tag are cleared. The matrix and
				// view sizes keep their old values, but nothing reads them once the URL is null.
				waterMarkUrl = null;
				watermarkName = null;
				watermarkRelatedTag = null;
			}
			// The filtered bitmap goes to PostImageLoadTask for display in imageView.
			Bitmap bitmap = imageBitmap;
			PostImageLoadTask loadTask = new PostImageLoadTask(this, imageView);
			loadTask.setActivity(this);
			loadTask.execute(bitmap);
		}
	}

	public final void setImageBitmap(Bitmap bitmap) {
		imageBitmap = bitmap;
	}

	public final void setImageUri(Uri uri) {
		imageUri = uri;
	}

	public final void setContentEdit(EditText text) {
		contentEdit = text;
	}

	public final void setImageView(ImageView view) {
		imageView = view;
	}

	public final void setTitleView(TextView view) {
		titleView = view;
	}

	/**
	 * The raw string is stored as the view's tag and read by saveDraft. The displayed text is
	 * cleaned up.
	 */
	public final void setTagText(TextView view, String tags) {
		tagText = tags;
		view.setTag(tagText);
		if (tags != null) {
			// Example: " a ；b , c" becomes " a ,b , c", then " a,b,c", and after trim "a,b,c".
			view.setText(tags.replaceAll("，", ",").replace(";", ",").replace("；", ",")
					.replaceAll("\\s*,\\s*", ",").trim());
		}
	}

	public final void setLocation(PostLocation location, boolean keepTags) {
		String city = null;
		locationText.setHint("添加位置");
		this.postLocation = location;
		if (location != null) {
			locationText.setText(this.postLocation.getName());
			city = this.postLocation.getCity();
			// 城市名去掉结尾的“市”
			if (city != null && city.trim().endsWith("市")) {
				// A city name that ends in the city suffix loses that one character before it is
				// used as a tag.
				city = city.trim().substring(0, city.trim().length() - 1);
			}
			// Choosing a location clears the per-account cancel flag, so automatic locating can
			// happen again.
			draftDb.removeKey("location_canceled_while_post" + VisitorInfo.getEmail());
		} else {
			locationText.setText(null);
		}
		// With keepTags false, the city is added as a tag unless it is already an entry. A
		// trailing comma is then removed, and the tags are redrawn even when nothing changed.
		if (!keepTags) {
			if (TextUtils.isEmpty(tagText)) {
				if (!TextUtils.isEmpty(city)) {
					tagText = city;
				}
			} else {
				if (!TextUtils.isEmpty(city) && !(tagText + ",").contains(city + ",")) {
					tagText = tagText + "," + city;
				}
				if (tagText.endsWith(",")) {
					tagText = tagText.substring(0, tagText.length() - 1);
				}
			}
			setTagText(tagView, tagText);
		}
	}

	public final void setVideoParams(VideoConverter.Params params) {
		this.videoParams = params;
	}

	public final void setPendingCopyright(Object copyright) {
		this.pendingCopyright = copyright;
	}

	public final void setDefaultSyncSites(String sites) {
		this.defaultSyncSites = sites;
		hasDefaultSites = true;
	}

	public final void loadThumbnail(String url, String loadUrl, ImageView view, int defaultRes) {
		if (url != null) {
			int thumbSize = DensityUtils.dpToPx(55.0F);
			Bitmap bitmap;
			// Shared content loads the full image. From the cache it also makes a 55 dp thumbnail
			// and points imageUri at the cached file, which then becomes the post's image.
			if ("sinaShare".equals(optType)) {
				bitmap = imageLoader.getBitmap2(url, 0, 0);
			} else {
				bitmap = imageLoader.getBitmap2(url, DensityUtils.getScreenWidth(), 10000);
			}
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				if ("sinaShare".equals(optType)) {
					imageBitmap = BitmapUtils2.scaleBitmap(bitmap, thumbSize, thumbSize);
					imageUri = Uri.fromFile(imageLoader.getImageFile(url, 0, 0));
				}
			} else if ("sinaShare".equals(optType)) {
				// When shared content is not cached, a progress dialog that cannot be cancelled
				// blocks the screen. A timeout runnable fires after 10 seconds unless the callback
				// handles it first.
				loadingDialog = new ProgressDialog2(this);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
				PostImageTimeoutRunnable timeout = new PostImageTimeoutRunnable(this);
				view.postDelayed(timeout, 10000L);
				imageLoader.requestImage(loadUrl, new PostImageLoadCallback(this, view, defaultRes, timeout, loadUrl, thumbSize), 0, 0);
			} else {
				// Other operations request a 55×55 image through PostPhotoLoadCallback and show
				// defaultRes until it arrives.
				imageLoader.requestImage(loadUrl, new PostPhotoLoadCallback(this, view, defaultRes, loadUrl), 55, 55);
			}
		} else {
			view.setImageResource(defaultRes);
		}
	}

	/**
	 * 保存草稿
	 */
	public final synchronized void saveDraft(boolean isTemp) {
		// synchronized, so calls on this activity from other threads run one at a time.
		JSONObject draft = new JSONObject();
		try {
			// The stored fields depend on the type. Text keeps the title and content. Images keep
			// the caption and every edit value. Video keeps the caption, both URIs and the
			// conversion values as Gson JSON. Other types keep only the common fields below.
			switch (postType) {
				case 1:
					draft.put("title", titleView.getText());
					draft.put("content", contentEdit.getText());
					break;
				case 2:
					draft.put("imageUrl", imageUri == null ? "" : imageUri.toString());
					draft.put("content", captionEdit.getText());
					draft.put("rotateAngle", rotateAngle);
					draft.put("filterNo", filterNo);
					draft.put("isHdr", isHdr);
					draft.put("dofType", dofType);
					if (dofType != -1) {
						draft.put("posX", String.valueOf(posX));
						draft.put("posY", String.valueOf(posY));
						draft.put("size", String.valueOf(size));
						if (dofType == 1) {
							draft.put("degree", String.valueOf(degree));
						}
					}
					if (!TextUtils.isEmpty(waterMarkUrl)) {
						draft.put("waterMarkUrl", waterMarkUrl);
						draft.put("watermarkname", watermarkName);
						if (watermarkRelatedTag != null) {
							draft.put("watermarkRelatedTag", watermarkRelatedTag);
						}
						draft.put("matrixValues", new Gson().toJson(matrixValues, float[].class));
						draft.put("stickerViewHeight", stickerViewHeight);
						draft.put("stickerViewWidth", stickerViewWidth);
						draft.put("sampleViewHeight", sampleViewHeight);
						draft.put("sampleViewWidth", sampleViewWidth);
					}
					break;
				case 4:
					draft.put("content", captionEdit.getText());
					draft.put("imageUrl", imageUri == null ? "" : imageUri.toString());
					draft.put("videoUrl", videoUri == null ? "" : videoUri.toString());
					draft.put("video_conver_params", new Gson().toJson(videoParams));
					break;
				default:
					break;
			}
			// 缓存缩略图
			if ((postType == 2 || postType == 4) && !isTemp && imageUri != null) {
				// The thumbnail key contains the URI and every edit value, so a changed edit gives
				// a new cache entry. For example "...;rotateAngle=90;filterNo=3;...".
				String key = imageUri.toString() + ";rotateAngle=" + rotateAngle + ";filterNo=" + filterNo
						+ ";isHdr=" + isHdr + ";dofType=" + dofType + ";posX=" + posX + ";posY=" + posY
						+ ";size=" + size + ";degree=" + degree;
				if (!TextUtils.isEmpty(waterMarkUrl)) {
					Matrix matrix = new Matrix();
					matrix.setValues(matrixValues);
					key = key + ";waterMarkUrl=" + waterMarkUrl + ";matrix=" + matrix.toString()
							+ ";stickerViewHeight=" + stickerViewHeight + ";stickerViewWidth=" + stickerViewWidth;
				}
				// The thumbnail is cached at 55×55 only for final saves, only when it is not
				// cached yet, and only when imageBitmap compresses as JPEG.
				if (!ImageDiskCache.getInstance(this).exists(key, 55, 55, false)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (imageBitmap != null && imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
						ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
						ImageDiskCache.getInstance(this).saveStream(in, key, 55, 55, false, null, 0L);
					}
				}
			}
			if (postLocation != null) {
				draft.put("postLocation", postLocation.toJson());
			}
			draft.put("publishedTo", blogInfos[blogIndex].getBlogName());
			draft.put("allowView", allowView);
			draft.put("tags", tagView.getTag() != null ? (String) tagView.getTag() : "");
			draft.put("copyrightStatement", copyrightStatement);
			StringBuilder sb = new StringBuilder();
			for (ShareWebsite site : shareWebsites) {
				if (site.isDefaultSel()) {
					sb.append(site.getSiteType() + ",");
				}
			}
			draft.put("syncSites", sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException only gets printed, and whatever part of the draft was built is still
		// written. The first save inserts a row under the main blog, and that row's id becomes
		// queueId.
		if (queueId == null) {
			queueId = String.valueOf(ContentUris.parseId(DraftStore.insertDraft(this, VisitorInfo.getMainBlogId(),
					String.valueOf(postType), draft.toString())));
		} else {
			String type = String.valueOf(postType);
			String extra = "";
			// Temporary saves tag the type with ".tmp" and pass a null extra. Final saves pass the
			// plain type with an empty extra.
			if (isTemp) {
				type = type + ".tmp";
				extra = null;
			}
			DraftStore.updateDraft(this, queueId, type, draft.toString(), extra);
		}
	}

	public final void setMatrixValues(float[] values) {
		matrixValues = values;
	}

	public final void setPosY(float value) {
		posY = value;
	}

	/**
	 * Also resets the submit button label and redraws the visibility marks.
	 */
	public final void setAllowViewState(int allow) {
		allowView = allow;
		setNavButtonText((TextView) postScreen.findViewById(R.id.back_nav_button));
		if (connectMap != null) {
			String blogId = blogInfos[blogIndex].getBlogId();
			if (connectMap.containsKey(blogId)) {
				connectMap.get(blogId);
			}
		}
		// Sync sites stay visible only in mode 0.
		if (allow != 0) {
			setShareSitesVisible(false);
		} else {
			setShareSitesVisible(true);
		}
		updatePublishMarks();
	}

	public final void setVideoUri(Uri uri) {
		this.videoUri = uri;
	}

	/**
	 * The caption field gets PostCaptionTouchListener when it is set.
	 */
	public final void setCaptionEdit(EditText text) {
		captionEdit = text;
		if (text != null) {
			text.setOnTouchListener(new PostCaptionTouchListener(this));
		}
	}

	public final void setWaterMarkUrl(String url) {
		waterMarkUrl = url;
	}

	public final void setHdr(boolean hdr) {
		isHdr = hdr;
	}

	public final void setSize(float value) {
		size = value;
	}

	/**
	 * Updates the adapter, the popup, the header and the sync list for the new blog, in that
	 * order, and then closes the popup. selectedBlogIndex is not changed.
	 */
	public final void selectBlog(int index) {
		blogIndex = index;
		blogAdapter.setSelectedIndex(blogIndex);
		blogAdapter.notifyDataSetChanged();
		blogPopup.selectItem(blogIndex);
		showBlogItem(blogIndex);
		bindShareSites(blogInfos[index]);
		blogPopup.dismiss();
	}

	public final void setWatermarkName(String name) {
		watermarkName = name;
	}

	@Override
	protected final boolean isSnapshotEnabled() {
		return false;
	}

	/**
	 * 读取发文设置和同步站点
	 */
	public final void loadPostSettingInfo() {
		// A missing response leaves connectMap as it was, so the sync list uses the previous
		// connections.
		postSettingInfo = ActivityUtils.loadPostSettingInfo(this);
		if (postSettingInfo != null && postSettingInfo.getResponse() != null) {
			connectMap = postSettingInfo.getResponse().getConnects();
		}
	}

	public final void setDegree(float value) {
		degree = value;
	}

	public final void setWatermarkRelatedTag(String tag) {
		watermarkRelatedTag = tag;
	}

	/**
	 * Returns the settings page layout.
	 */
	public final RelativeLayout clearPrevPage() {
		return optionsView;
	}

	public final void setPublishFlag(int flag) {
		publishFlag = flag;
	}

	public final void setAllowView(int allow) {
		allowView = allow;
	}

	@Override
	public void finish() {
		super.finish();
		// The horizontal_anim extra picks the side slide for the exit. Otherwise the screen slides
		// down.
		if (getIntent().getBooleanExtra("horizontal_anim", false)) {
			overridePendingTransition(R.anim.hold, R.anim.slide_from_left);
		} else {
			overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
		}
	}

	public final EditText getContentEdit() {
		return contentEdit;
	}

	public final void setFilterNo(int no) {
		filterNo = no;
	}

	@Override
	protected final boolean isSnapshotSupported() {
		return false;
	}

	public final String getOptType() {
		return optType;
	}

	public final void setRotateAngle(int angle) {
		rotateAngle = angle;
	}

	/**
	 * The operation the screen was opened for ("new", "edit", "reblog", ...), as getOptType.
	 */
	public final String markResumePending() {
		return optType;
	}

	/**
	 * The post being edited or reblogged, as getPostInfo.
	 */
	public final PostInfo clearResumePending() {
		return postInfo;
	}

	/**
	 * The text field of a text post, as getContentEdit.
	 */
	public final EditText clearAnimations() {
		return contentEdit;
	}

	/**
	 * Shows a picture of the post being edited, as loadThumbnail.
	 */
	public final void loadImage(String url, String loadUrl, ImageView view, int defaultRes) {
		loadThumbnail(url, loadUrl, view, defaultRes);
	}

	/**
	 * A draft whose publishing failed is reopened as the type it was saved with.
	 */
	public final void setPostType(int type) {
		postType = type;
	}

	/**
	 * Only reassigns postType. The controller is not rebuilt, and onDestroy releases whatever type
	 * is held at that time.
	 */
	public final void setPostTypeState(int type) {
		postType = type;
	}

	public final PostInfo getPostInfo() {
		return postInfo;
	}

	public final void setSelectedBlogIndex(int index) {
		selectedBlogIndex = index;
	}

	public final void setDofType(int type) {
		dofType = type;
	}

	public final boolean isRepost() {
		return isRepost;
	}

	public final String getSharedText() {
		return sharedText;
	}

	public final void setStickerViewHeight(int height) {
		this.stickerViewHeight = height;
	}

	public final String getSharedTitle() {
		return sharedTitle;
	}

	public final void setStickerViewWidth(int width) {
		this.stickerViewWidth = width;
	}

	public final void markSessionExpired() {
		sessionExpired = true;
	}

	public final void setSampleViewHeight(int height) {
		this.sampleViewHeight = height;
	}

	public final int getPostType() {
		return postType;
	}

	public final void setSampleViewWidth(int width) {
		this.sampleViewWidth = width;
	}

	public final int getAllowView() {
		return allowView;
	}

	/**
	 * Code 100 is the site-binding result. Other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == BitmapUtils2.PICK_IMAGE_REQUEST) {
			onImageResult(resultCode, data);
		} else if (requestCode == BitmapUtils2.TAKE_PHOTO_REQUEST) {
			onCameraResult(resultCode);
		} else if (requestCode == REQUEST_TAGS) {
			onTagsResult(resultCode, data);
		} else if (requestCode == REQUEST_LOCATION) {
			onLocationResult(resultCode, data);
		} else if (requestCode == REQUEST_COPYRIGHT) {
			onCopyrightResult(resultCode, data);
		} else if (requestCode == BitmapUtils2.FILTER_REQUEST) {
			onPhotoFilterResult(resultCode, data);
		} else if (requestCode == 100) {
			onBindResult(resultCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// The setup below runs only when needsLoginCheck is true, and onDestroy checks the same
		// flag.
		if (needsLoginCheck) {
			if (getIntent().getBooleanExtra("fromCamera", false)||getIntent().getBooleanExtra("fromPhotoPost", false)) {
				overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
			}else {
				overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold);
			}
			// The order matters: readIntent sets the fields, initBlogs uses them to build the
			// controller, and initViews needs both.
			readIntent();
			initBlogs();
			initViews();
			startDraftTimer();
			// Edit and reblog post a keyboard runnable on the main thread. It targets the text
			// field when there is one, and the caption otherwise.
			if (("edit".equals(optType)||"reblog".equals(optType))) new Handler().post(new PostKeyboardRunnable(this, (contentEdit!=null)?contentEdit:captionEdit));
			if("new".equals(optType)){
				String loc = draftDb.getStringOrDefault("location_canceled_while_post"+VisitorInfo.getEmail(), "0");
				// Automatic location runs only for a new post with no draft, with location
				// enabled, with no location yet, and when the user has not cancelled one before.
				// The listener receives the result.
				if (queueId == null && VisitorInfo.isLocationOpen() && postLocation == null && "0".equals(loc)) {
					locationText.setHint(locationHint);
					QuarorixApplication.startLocation(locationListener);
				}
				locationArea.setVisibility(View.VISIBLE);
			}
			// Listens for location search results. onDestroy unregisters it under the same
			// condition.
			IntentFilter filter = new IntentFilter("com.quarorix.android.activity.LocationSearchActivity");
			registerReceiver(postReceiver, filter);
		}
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate registers it only when signed in (a share waiting for sign-in has none).
		if (needsLoginCheck) unregisterReceiver(postReceiver);
		
		// Stops the draft timer in case the screen closed without going through confirmDiscard or
		// submitPost.
		if("new".equalsIgnoreCase(optType)&&draftTimer!=null){
			draftTimer.cancel();
		}
		// Releases the controller that PostTypeFactory built for this type.
		PostTypeFactory.release(postType);
		//释放空间
		BlogListCache.getInstance(this);
		BlogListCache.clearInstance();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("ScrollPageActivity", "onKeyUp");
		boolean isProcessed = false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			int pos = viewPager.getCurrentItem();
			// Back on the settings page scrolls back to the edit page. On the edit page,
			// confirmDiscard decides, and keys that are not used go to the default handling.
			if(pos==1){
				viewPager.setCurrentItem(0,true);
				isProcessed = true;
			}else{
				isProcessed = confirmDiscard();
			}
		}
		return isProcessed?isProcessed:super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EditText p = (contentEdit!=null)?contentEdit:captionEdit;
		// Shows the keyboard 200 ms after resuming, but only on the edit page and only when the
		// controller provided an input.
		if(p!=null&&viewPager.getCurrentItem()==0){
			p.postDelayed(new PostKeyboardRunnable(this,p),200L);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public final BlogInfo[] getBlogInfos() {
		return blogInfos;
	}

	public final RelativeLayout getPostScreen() {
		return postScreen;
	}

	public final int getBlogIndex() {
		return blogIndex;
	}

	public final TextView getTagView() {
		return tagView;
	}

	public final Uri getImageUri() {
		return imageUri;
	}

	public final BitmapUtils2 getImageCapture() {
		return imageCapture;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final EditText getCaptionEdit() {
		return captionEdit;
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final PostType getPostController() {
		return postController;
	}

	public final ResponsedPostSettingInfo getPostSettingInfo() {
		return postSettingInfo;
	}

	/**
	 * Closes the screen directly, with no prompt and no draft save.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
