/*
 * Feeds a list view with dashboard cards built from post JSON objects, preceded by rows for
 * locally queued uploads and drafts. getCount and getItemAt treat queue rows as the first
 * positions and posts as the rest. getView picks a layout by post type, fills a DashboardItem
 * holder, and delegates to binders for type-specific content, the blog header, the repost source
 * line, stats buttons and tags. Images load through loadImage, either at once or after the view's
 * first pre-draw pass. Audio play state and the playing video row are shared fields that scroll
 * callbacks, stopVideo and setEnabled update, with notifyDataSetChanged redrawing the rows.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.listener.GestureTouchListener;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.CharSequenceCache;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.util.ViewAnimationUtils;
import com.quarorix.android.video.cache.VideoCache;
import com.quarorix.android.video.player.VideoPlayer;
import com.quarorix.android.video.player.VideoPlayer2;
import com.quarorix.android.widget.dashboard.AccountFragment;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;
import com.quarorix.android.widget.dashboard.DashboardFragment;
import com.quarorix.android.widget.dashboard.FavPostFragment;
import com.quarorix.android.widget.dashboard.HotBlogFragment;
import com.quarorix.android.widget.dashboard.HotPostFragment;
import com.quarorix.android.widget.dashboard.SelectionFragment;
import com.quarorix.android.widget.dashboard.TagDetailFragment;
import com.quarorix.android.widget.ui.ActionDialog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

  protected final static String LOG_TAG = "DashboardAdapter";

  // 这里的类型比如TYPE_TEXT = jsonObject.getPost().getType()-1
  private static final int VIEW_TYPE_COUNT = 6;
  /**
   * getViewTypeCount returns this, so view types must fall in 0..5. getItemViewType gives 5 for
   * queue rows and the post type minus one for posts; for example, a photo post of type 2 gets
   * view type 1.
   */
  protected static final int VIEW_TYPE_MAX = 6;
  /**
   * These are raw post types as stored under post.type and passed to createViewHolder and
   * getString, not the zero-based view types.
   */
  private static final int TYPE_TEXT = 1;
  private static final int TYPE_PHOTO = 2;
  private static final int TYPE_AUDIO = 3;
  private static final int TYPE_USER_VIDEO = 4;
  private static final int TYPE_QUESTION = 5;
  private static final int TYPE_EXTRA = 7;

  protected LayoutInflater inflater;
  protected Fragment fragment;

  /**
   * defaultAvatar is the full-size resource, shown by loadImage for holders that report
   * isDefaultAvatar. roundAvatar is a 45 dp circular copy used as the placeholder for blog header
   * and questioner avatars.
   */
  protected BitmapDrawable defaultAvatar;
  protected Drawable roundAvatar;
  protected ImageLoader imageLoader;
  /**
   * Display density, used to turn dp into pixels for quote margins and tag padding.
   */
  private float density;
  /**
   * screenWidth sets the height of video, audio and photo cards. screenHeight is the default width
   * bound in loadImage when a holder gives none.
   */
  private int screenWidth;
  private int screenHeight;
  protected int cardMargin;
  protected ProgressDialog progressDialog;
  protected SpanLinkMovementMethod linkMovement;

  /**
   * These fields are static, so every adapter instance shares them. Only the audio row whose
   * postId equals playingPostId shows playState; every other audio row shows the idle play icon.
   */
  static long playingPostId;
  /*
   * 0:播放失败或结束 1:正在请求播放地址 2:正在播放
   */
  static int playState;

  /**
   * Post rows in display order. They come after all queue rows, so list position p maps to
   * dataItems[p - queueItems.size()] in getItemAt.
   */
  protected List<JSONObject> dataItems = new ArrayList<JSONObject>();
  /**
   * Each queue row is a String array: [0] the queue id, also the key for upload progress; [1] a
   * "type.status" string; [2] the item JSON text; [3] the blog name.
   */
  protected List<String[]> queueItems = new ArrayList<String[]>();
  /**
   * Maps a post id to the same row object held in dataItems. cachePost fills it, and getPostById
   * and removePost read it.
   */
  protected Map<Long, JSONObject> postsById = new HashMap<Long, JSONObject>();

  /**
   * Set through setScrolling. Within this class it is only written to the log in loadImage.
   */
  protected boolean scrolling = false;
  /**
   * Parsed digest text keyed by post id. getSpannedContent builds each entry once, so changed
   * content needs removeSpanCache or setItems before it shows.
   */
  protected CharSequenceCache spanCache = new CharSequenceCache();

  Map<Long, Boolean> followingMap = new HashMap<Long, Boolean>();
  /**
   * Post ids with a like or recommend request in flight. onLikeClicked puts the like entries.
   * While an id is present, bindPostStats disables that row's button and shows it as on.
   */
  Map<Long, Integer> likeRequests = new HashMap<Long, Integer>();
  Map<Long, Integer> shareRequests = new HashMap<Long, Integer>();
  /**
   * Last reported progress per queue id. It survives view recycling, so a rebound upload row
   * resumes at the stored value. uploadHolders maps the same key to the holder that last showed
   * that row.
   */
  private Map<String, Integer> uploadProgress = new HashMap<String, Integer>();
  private Map<String, DashboardItem> uploadHolders = new HashMap<String, DashboardItem>();

  /**
   * A blog id present here makes bindBlogHeader disable and hide the follow button, whatever the
   * value.
   */
  protected Map<Long, Integer> followStates = new HashMap<Long, Integer>();
  /**
   * The first row seen for each blog, from cachePost or getView. getView reads the follow flags
   * for the blog header from this row, not from the row being bound.
   */
  protected Map<Long, JSONObject> blogFirstPosts = new HashMap<Long, JSONObject>();
  /**
   * Values seen here: 0 and 3 attach long-press listeners; 1 and 2 hide heat, reblog and comment
   * controls; 3 needs login before a like and never shows a blog as followed.
   */
  protected int dashType = 0;
  protected Context context;
  /**
   * One wait overlay inflated once. stopVideo detaches it from the parent frame of the current
   * video image.
   */
  View waitView;
  TextView processNumberText;
  Animation fadeInAnimation;
  Animation fadeOutAnimation;
  ActionDialog dialog;
  /**
   * The video row being played, or null. stopVideo uses it to restore the cover and to cancel the
   * cache download for its url.
   */
  VideoPlayerInfo currentVideoHolder;
  /**
   * Lowercased activity tag name mapped to the JSON text of its extras. bindTags fills it and
   * addTagView reads it, and setItems clears it.
   */
  private Map<String, String> activityTagExtras = new HashMap<String, String>();

  protected ActionDialog loginPopup;

  /******************** Listeners *********************/

  private View.OnClickListener itemClickListener = new EmptyClickListener(this);

  /**
   * Created once in the constructor and shared by every row. Binders store the row's DashboardItem
   * as the view tag before attaching one of these.
   */
  View.OnClickListener hotClickListener;
  View.OnClickListener editClickListener;
  View.OnClickListener deleteClickListener;
  View.OnClickListener likeClickListener;
  View.OnClickListener recommendClickListener;
  View.OnClickListener reblogClickListener;
  View.OnClickListener commentClickListener;
  View.OnClickListener blogClickListener;
  View.OnClickListener optionClickListener;
  View.OnClickListener tagClickListener;
  View.OnClickListener queueDeleteListener;
  View.OnClickListener queueEditListener;
  View.OnClickListener queueRefreshListener;
  View.OnClickListener followClickListener;
  View.OnLongClickListener longClickListener;

  /**
   * Image views that had no measured width when bound. They are registered with preDrawListener so
   * loading waits for layout.
   */
  Vector<ImageView> pendingImages;
  ViewTreeObserver.OnPreDrawListener preDrawListener;

  GestureTouchListener textTouchListener;
  GestureTouchListener imageTouchListener;

  /**
   * Set by enableTopMargin. When true, getView gives every post card but the first a cardMargin
   * top margin.
   */
  private boolean topMarginEnabled;

  /**
   * setItems runs here while the super constructor is still executing. A subclass override of
   * getOwnerType therefore sees its own fields unset. The image loader, density and listeners are
   * also still unassigned at that point.
   */
  public DashboardAdapter(Fragment v, JSONArray array) {

    // context is the fragment's activity. It is later cast to Activity for the like animation and
    // the post editor.
    fragment = v;
    context = v.getActivity();

    VideoCache.init(context);

    inflater = LayoutInflater.from(context);
    // A single wait overlay is inflated here and reused for whichever video is loading.
    waitView = inflater.inflate(R.layout.ui_image_scan_wait, null);
    processNumberText = (TextView) waitView.findViewById(R.id.processNumber);
    fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.video_image_fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.video_image_fade_out);

    // The default avatar is scaled to 45 dp square, then cut to a circle. For example, at density
    // 2 it becomes 90×90 px before rounding.
    int size = DensityUtils.dpToPx(45);
    defaultAvatar = (BitmapDrawable) v.getResources().getDrawable(R.drawable.blog_avator_default);
    Bitmap bitmap = Bitmap.createScaledBitmap(defaultAvatar.getBitmap(), size, size, true);
    roundAvatar = new BitmapDrawable(v.getResources(), ActivityUtils.toCircleBitmap(bitmap));

    // With a null array, dataItems keeps its empty initial list and no post is cached.
    if (array != null) {
      setItems(array);
    }

    // Everything from here runs after setItems, so the rows parsed above are bound only later,
    // when getView runs with these fields set.
    imageLoader = ImageLoader.getInstance(context);
    density = context.getResources().getDisplayMetrics().density;
    screenWidth = QuarorixApplication.getInstance().getContentWidth();
    screenHeight = QuarorixApplication.getInstance().getContentHeight();
    cardMargin = DensityUtils.dpToPx(10);
    progressDialog = new ProgressDialog(context);
    linkMovement = new SpanLinkMovementMethod(this);
    hotClickListener = new HotPostClickListener(this);
    editClickListener = new EditClickListener(this);
    deleteClickListener = new DeleteClickListener(this);
    likeClickListener = new DoubleTapClickListener(this);
    recommendClickListener = new RecommendClickListener(this);
    reblogClickListener = new ReblogClickListener(this);
    commentClickListener = new CommentClickListener(this);
    blogClickListener = new BlogLinkClickListener2(this);
    optionClickListener = new ImagePreviewClickListener(this);
    textTouchListener = new TouchDoubleClickListener(this);
    imageTouchListener = new TagViewClickListener(this);
    tagClickListener = new TagClickListener3(this);
    queueDeleteListener = new DeleteQueueClickListener(this);
    queueEditListener = new QueueEditListener(this);
    queueRefreshListener = new QueueRefreshListener(this);
    followClickListener = new TopicFollowClickListener(this);
    longClickListener = new LongPressListener(this);
    pendingImages = new Vector<ImageView>();
    preDrawListener = new PreDrawListener(this);
  }

  /**
   * dashType is set after the base constructor returns, so the login popup for type 3 exists only
   * from this point.
   */
  public DashboardAdapter(Fragment v, JSONArray array, int dashType) {
    this(v, array);

    setDashType(dashType);
  }

  /**
   * Replaces the list reference without notifying. The caller must call notifyDataSetChanged for
   * the rows to change.
   */
  public final void setUploadItems(List<String[]> list) {
    queueItems = list;
  }

  /**
   * The loaded queue rows, as the dashboard screen hands them over after its posts.
   */
  public final void addItems(List<String[]> list) {
    setUploadItems(list);
  }

  /**
   * Appends posts after the current ones. It uses the same filter as setItems but keeps the
   * existing caches, then redraws.
   */
  public void addItems(JSONArray array) {
    if (null == array || array.length() == 0) {

      return;
    }

    for (int i = 0; i < array.length(); i++) {

      try {
        // JSON null entries are skipped. A non-object entry fails the cast below, and the catch
        // skips it too.
        if (array.get(i) == null || array.get(i).equals(JSONObject.NULL)) {
          continue;
        }

        JSONObject jsonItem = (JSONObject) array.get(i);
        if (!jsonItem.has("post")) {
          dataItems.add(jsonItem);
        } else if (jsonItem.getJSONObject("post").getInt("valid") != 32) {
          dataItems.add(jsonItem);
          cachePost(jsonItem);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Refreshes the list once after the whole batch rather than once per row.
    notifyDataSetChanged();
  }

  /**
   * Inserts a single row without the valid filter. With addToTop it goes to the head of the post
   * list, which still sits after every queue row.
   */
  public void updateItem(JSONObject item, boolean addToTop) {
    if (item == null || item == JSONObject.NULL) {
      return;
    }

    if (addToTop) {
      dataItems.add(0, item);
    } else {
      dataItems.add(item);
    }
    try {
      // A row lacking "post" makes cachePost throw. It is logged, but the row stays in dataItems.
      cachePost(item);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    notifyDataSetChanged();
  }

  public void setItems(JSONArray array) {
    // A new list is created rather than clearing the old one. No notify follows, so the caller
    // must redraw.
    dataItems = new ArrayList<JSONObject>();

    // Clear the span cache
    spanCache.evictAll();
    activityTagExtras.clear();
    postsById.clear();

    // Only the default owner type resets the first-post map. Subclasses that override getOwnerType
    // keep earlier blogs' entries across reloads.
    if (getOwnerType() == -1) {

      blogFirstPosts.clear();

    }

    for (int i = 0; i < array.length(); i++) {

      try {
        if (array.get(i) == null || array.get(i).equals(JSONObject.NULL)) {
          continue;
        }

        JSONObject jsonItem = (JSONObject) array.get(i);
        if (!jsonItem.has("post")) {
          dataItems.add(jsonItem);
        } else if (jsonItem.getJSONObject("post").getInt("valid") != 32) {
          dataItems.add(jsonItem);
          cachePost(jsonItem);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public final void setScrolling(boolean s) {
    scrolling = s;
  }

  /**
   * true marks the playing audio as playing (2), false as stopped (0). The full redraw updates the
   * play icon on the row matching playingPostId.
   */
  public final void setEnabled(boolean play) {
    if (play) {
      playState = 2;
    } else {
      playState = 0;
    }
    Log.v(LOG_TAG, "changePlayState:" + playState);

    notifyDataSetChanged();
  }

  /**
   * A play or stop was just asked of the music service: audio rows show the loading state until
   * its broadcast sets the state with setEnabled.
   */
  static void resetPlayState() {
    playState = 1;
  }

  public final void removeSpanCache(long postId) {
    spanCache.remove(postId);
  }

  /**
   * Only type 3 builds the login popup. getLoginPopup returns null for every other type, and
   * onLikeClicked relies on it being set for type 3.
   */
  protected final void setDashType(int type) {
    dashType = type;

    if (dashType == 3) {
      loginPopup = new ActionDialog(context);
      loginPopup.addAction("登录或注册", new LoginClickListener(this));
    }
  }

  @Override
  public int getCount() {
    // Queue rows plus posts. For example, 2 queued items and 10 posts give 12 rows.
    return dataItems.size() + queueItems.size();
  }

  @Override
  public Object getItem(int position) {
    // Queue rows return their String[]. Every other position returns the post JSON from getItemAt.
    if (position < queueItems.size()) {
      return queueItems.get(position);
    }
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;
    // Queue rows take view type 5. A post that cannot be read yields -1, which is outside the 0..5
    // range reported to the list.
    if (queueItems.size() != 0 && position < queueItems.size()) {
      viewType = 5;
    } else {
      try {
        viewType = getItemAt(position).getJSONObject("post").getInt("type") - 1;
      } catch (Exception e) {
        e.printStackTrace();
        viewType = -1;
      }
    }
    return viewType;
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_TYPE_MAX;
  }

  protected int getOwnerType() {
    return -1;
  }

  /**
   * Returns the cached text for postId when present. Otherwise it parses the HTML, restyles its
   * spans, trims trailing line breaks and caches the result under the id.
   */
  protected final CharSequence getSpannedContent(long postId, String content, boolean addClickable) {
    CharSequence text = spanCache.get(postId);
    if (text == null) {

      // The cast relies on Html.fromHtml returning a SpannableStringBuilder.
      SpannableStringBuilder builder = (SpannableStringBuilder) Html.fromHtml(content);
      text = builder;

      Object[] objects = builder.getSpans(0, builder.length(), Object.class);
      if (objects.length > 0) {
        for (Object o : objects) {
          if (o instanceof QuoteSpan) {

            QuoteSpan span = (QuoteSpan) o;
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // A 5 dp indent rounded to pixels. At density 2 this is (int)(10 + 0.5) = 10 px.
            int margin = (int) (5 * density + 0.5f);
            LeadingMarginSpan.Standard marginSpan = new LeadingMarginSpan.Standard(margin);
            QuarorixQuoteSpan quoteSpan = new QuarorixQuoteSpan(density);
            int flags = builder.getSpanFlags(span);
            builder.setSpan(quoteSpan, start, end, flags);
            builder.setSpan(marginSpan, start, end, flags);
            // The replacement spans reuse the original's range and flags before the QuoteSpan is
            // removed, so quoted text gets the custom bar plus the indent instead of the default
            // quote style.
            builder.removeSpan(span);
          } else if (o instanceof URLSpan && addClickable) {

            URLSpan span = (URLSpan) o;
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The URLSpan is kept and an underline span is layered over the same range. The body
            // colour is added only when the HTML gave that range no colour of its own.
            builder.setSpan(new UnderlineLinkSpan(span.getURL()), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan[] foreSpans = builder.getSpans(start, end, ForegroundColorSpan.class);
            if (foreSpans == null || foreSpans.length == 0) {
              builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.drawable.dashboard_body_color)), start, end,
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }
        }
      }
      // The text is trimmed before caching, so later cache hits are already trimmed.
      trimTrailingNewline(builder);
      spanCache.put(postId, text);
    }
    return text;
  }

  // Removes one trailing line break, or two when the text ends with a blank line
  protected static void trimTrailingNewline(SpannableStringBuilder text) {
    // For example, "ab\n\n" becomes "ab" and "ab\n" becomes "ab", while "ab" is left unchanged.
    int length = text.length();
    if (length > 0 && text.charAt(length - 1) == '\n') {
      if (length >= 2 && text.charAt(length - 2) == '\n') {
        text.delete(length - 2, length);
      } else {
        text.delete(length - 1, length);
      }
    }
  }

  /**
   * Binds a queue row: a thumbnail by type, plus a title and controls chosen by the status part of
   * the meta string. The delete button is always wired.
   */
  private View bindQueueItem(int position, View v) throws JSONException {

    DashboardItem holder;
    v = createViewHolder(99, position, v);
    holder = (DashboardItem) v.getTag();

    // Only the first queue row gets the card top margin.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
    if (position == 0) {
      params.topMargin = cardMargin;
    } else {
      params.topMargin = 0;
    }

    holder.card.requestLayout();

    String[] element = queueItems.get(position);
    String pageUrl = element[0];
    String postMeta = element[1];

    JSONObject itemJsonObject = new JSONObject(element[2]);
    String blogName = element[3];

    // The queue id keys both uploadProgress and uploadHolders, and it is also stored as the
    // progress bar's tag.
    holder.queueId = pageUrl;
    holder.itemJson = itemJsonObject;
    holder.blogName = blogName;
    // "2.upload" splits into ["2", "upload"]. A string made only of dots splits to an empty array,
    // so the whole string is used as parts[0].
    String[] parts = postMeta.split("\\.");
    if (parts.length == 0) {
      parts = new String[] { postMeta };
    }

    // The overlay stays hidden unless the video branch below shows it.
    holder.cover.setVisibility(View.GONE);

    if (parts[0].equalsIgnoreCase("2")) { // 图片类型
      holder.postType = 2;
      holder.image.setImageResource(R.drawable.dashboard_queue_photo);

      int rotateAngle = holder.itemJson.has("rotateAngle") ? holder.itemJson.getInt("rotateAngle")
          : 0;
      int filterNo = holder.itemJson.has("filterNo") ? holder.itemJson.getInt("filterNo") : 0;
      boolean isHdr = holder.itemJson.has("isHdr") ? holder.itemJson.getBoolean("isHdr") : false;
      int dofType = holder.itemJson.has("dofType") ? holder.itemJson.getInt("dofType") : -1;
      float posX = holder.itemJson.has("posX") ? Float.parseFloat(holder.itemJson.getString("posX")) : 0;
      float posY = holder.itemJson.has("posY") ? Float.parseFloat(holder.itemJson.getString("posY")) : 0;
      float size = holder.itemJson.has("size") ? Float.parseFloat(holder.itemJson.getString("size")) : 0;
      float degree = holder.itemJson.has("degree") ? Float.parseFloat(holder.itemJson
          .getString("degree")) : 0;

      String imgUrl = holder.itemJson.getString("imageUrl");
      if (!TextUtils.isEmpty(imgUrl)) {
        // The edit settings are appended as ";name=value" parts, so each combination gives a
        // different image key. For example
        // "a.jpg;rotateAngle=90;filterNo=0;isHdr=false;dofType=-1;posX=0.0;posY=0.0;size=0.0;degree=0.0".
        holder.imageUrl = imgUrl + ";rotateAngle=" + rotateAngle + ";filterNo=" + filterNo
            + ";isHdr=" + isHdr + ";dofType=" + dofType + ";posX=" + posX + ";posY=" + posY
            + ";size=" + size + ";degree=" + degree;
        if (holder.itemJson.has("waterMarkUrl")) {
          String wmUrl = holder.itemJson.getString("waterMarkUrl");
          Matrix matrix = new Matrix();

          if (holder.itemJson.has("matrixValues")) {
            matrix.setValues(new Gson().fromJson(holder.itemJson.getString("matrixValues"),
                float[].class));
          }
          int stickerViewHeigth = holder.itemJson.has("stickerViewHeight") ? holder.itemJson
              .getInt("stickerViewHeight") : 0;
          int stickerViewWidth = holder.itemJson.has("stickerViewWidth") ? holder.itemJson
              .getInt("stickerViewWidth") : 0;

          holder.imageUrl += ";waterMarkUrl=" + wmUrl + ";matrix=" + matrix.toString()
              + ";stickerViewHeight=" + stickerViewHeigth + ";stickerViewWidth=" + stickerViewWidth;
        }
      }

      // Queue thumbnails are requested with 55×55 bounds.
      holder.imageWidth = 55;
      holder.imageHeight = 55;

      if (holder.image != null) {
        holder.scaleType = ImageView.ScaleType.CENTER_CROP;
        holder.image.setTag(holder);

        // An unmeasured view has no size yet, so loading is left to the pre-draw listener.
        if (holder.image.getMeasuredWidth() == 0) {

          pendingImages.add(holder.image);
          holder.image.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {

          // Clearing loadedUrl makes loadImage reload even if the same key was shown before.
          holder.loadedUrl = null;
          loadImage(holder);
        }
      }
    } else if (parts[0].equalsIgnoreCase("1")) { // 文本类型

      holder.image.setImageResource(R.drawable.dashboard_queue_text);
      holder.postType = 1;
    } else if (parts[0].equalsIgnoreCase("4")) { // 视频类型
      String videoUrl = holder.itemJson.getString("imageUrl");
      holder.cover.setVisibility(View.VISIBLE);
      holder.cover.setImageResource(R.drawable.queue_video_ing);
      holder.image.setImageResource(R.drawable.queue_video_default);
      if (!TextUtils.isEmpty(videoUrl)) {

        // Uses a 55×55 cached bitmap when one exists. Otherwise a background task fills the image
        // view.
        Bitmap bitmap = imageLoader.getMemoryBitmap(videoUrl, 55, 55);

        if (bitmap == null) {
          new BitmapLoadTask(this, holder.image).execute(videoUrl);
        } else {
          holder.image.setImageBitmap(bitmap);
        }
      }
      holder.postType = 4;
    }

    if (parts.length >= 2) {
      String status = parts[1];
      // Matched literally as spelled, so the meta string must carry exactly this status word.
      if (status.equals("sucess")) {
        holder.titleText.setText("发布成功");

        holder.uploadProgress.setVisibility(View.GONE);
        holder.reblogLayout.setVisibility(View.GONE);
        holder.likeLayout.setVisibility(View.VISIBLE);
      } else if (status.equals("upload")) {
        String key = holder.queueId;

        if (holder.postType == 1) {
          holder.titleText.setText("正在发布...");
          holder.uploadProgress.setVisibility(View.GONE);
          holder.reblogLayout.setVisibility(View.GONE);
          holder.likeLayout.setVisibility(View.VISIBLE);
        } else if (holder.postType == 2) {
          holder.titleText.setText("正在发布...");
          holder.reblogLayout.setVisibility(View.GONE);
          holder.likeLayout.setVisibility(View.GONE);
          holder.uploadProgress.setTag(key);
          // Registers this holder so updateProgress can move its bar without a full redraw.
          uploadHolders.put(key, holder);
          if (uploadProgress.containsKey(key)) {
            int current = uploadProgress.get(key);

            holder.uploadProgress.setProgress(current);
          } else {

            holder.uploadProgress.setProgress(0);
          }

          holder.uploadProgress.setVisibility(View.VISIBLE);
        } else if (holder.postType == 4) {
          holder.titleText.setText("正在发布...");
          holder.reblogLayout.setVisibility(View.GONE);
          holder.uploadProgress.setTag(key);
          uploadHolders.put(key, holder);
          // For video, -1 means no progress has been reported yet. updateProgress shows the
          // processing state for it and stores -1 in the map.
          int current = -1;
          if (uploadProgress.containsKey(key)) {
            current = uploadProgress.get(key);
          }

          // Goes through updateProgress so that -1 shows the processing state the same way a live
          // report would.
          updateProgress(key, current, false);
        }
      } else {
        // Any status other than the two above is shown as failed, with the action button set to
        // retry.
        holder.titleText.setText("发布失败");
        ((ImageView) holder.actionButton).setImageResource(R.drawable.queue_refresh_selector);
        holder.actionButton.setTag(holder);
        holder.actionButton.setOnClickListener(queueRefreshListener);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.reblogLayout.setVisibility(View.VISIBLE);
        holder.likeLayout.setVisibility(View.VISIBLE);
      }
    } else {

      // Without a status part the row is a local draft, and the action button opens the editor.
      holder.uploadProgress.setVisibility(View.GONE);
      holder.reblogLayout.setVisibility(View.VISIBLE);
      holder.likeLayout.setVisibility(View.VISIBLE);
      holder.titleText.setText("临时保存");
      ((ImageView) holder.actionButton).setImageResource(R.drawable.queue_edit_selector);
      holder.actionButton.setTag(holder);
      holder.actionButton.setOnClickListener(queueEditListener);
    }

    // In queue layouts the holder's likeButton is the delete button.
    holder.likeButton.setTag(holder);
    holder.likeButton.setOnClickListener(queueDeleteListener);
    return v;
  }

  /**
   * Called with each upload report. On success both maps drop the key. Otherwise the value is
   * stored, and the bound row is updated in place or redrawn.
   */
  public final void updateProgress(String url, int progress, boolean uploadSuccess) {
    if (uploadSuccess) {

      uploadProgress.remove(url);
      uploadHolders.remove(url);
      return;
    }

    uploadProgress.put(url, progress);

    if (uploadHolders.containsKey(url)) {

      DashboardItem holder = uploadHolders.get(url);
      ProgressBar progressBar = holder.uploadProgress;
      Object tag = progressBar.getTag();
      // The bar's tag tells whether the recycled view still shows this upload. If it does, the bar
      // is updated directly.
      if (tag != null && ((String) tag).equals(url)) {
        if (holder.postType == 4) {
          if (progress >= 0) { // 视频上传中
            progressBar.setProgress(progress);
            holder.likeLayout.setVisibility(View.GONE);
            holder.uploadProgress.setVisibility(View.VISIBLE);
          } else { // 视频转码中
            holder.titleText.setText("视频处理中...");
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.reblogLayout.setVisibility(View.GONE);
            holder.uploadProgress.setVisibility(View.GONE);
          }
        } else if (holder.postType == 2) {
          progressBar.setProgress(progress);
        }
      } else {
        // The registered holder's view now shows another row, so a redraw lets bindQueueItem
        // restore the right state.
        if (progressBar.getVisibility() == View.VISIBLE) {
          notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * The first parameter is the post type (1 to 5), or 99 for queue rows. A non-null view is
   * returned untouched with its tag holder, which depends on the list recycling views of the same
   * view type.
   */
  protected final View createViewHolder(int position, int index, View v) {

    if (v == null) {

      long startTime = System.currentTimeMillis();

      DashboardItem holder = new DashboardItem();

      switch (position) {
      case TYPE_TEXT:
        v = inflater.inflate(R.layout.dashboard_text, null);
        holder.titleText = (TextView) v.findViewById(R.id.title_text);
        break;

      case TYPE_PHOTO:
        v = inflater.inflate(R.layout.dashboard_photo, null);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.imageCount = (TextView) v.findViewById(R.id.image_count);
        holder.gifBadge = (ImageView) v.findViewById(R.id.gif_overlay);
        holder.divider = v.findViewById(R.id.dashboard_photo_divider);
        holder.cropTips = v.findViewById(R.id.crop_photo_tips);
        break;

      case TYPE_AUDIO:
        v = inflater.inflate(R.layout.dashboard_audio, null);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.playButton = (ImageView) v.findViewById(R.id.play_image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          holder.playButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        holder.songName = (TextView) v.findViewById(R.id.song_name_text);
        holder.artistName = (TextView) v.findViewById(R.id.artist_name_text);
        holder.divider = v.findViewById(R.id.dashboard_photo_divider);
        holder.glossLine = v.findViewById(R.id.dashboard_photo_gloss_line);
        break;

      case TYPE_USER_VIDEO:
        v = inflater.inflate(R.layout.dashboard_user_video, null);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.videoPlayButton = (ImageView) v.findViewById(R.id.video_play_button);
        holder.divider = v.findViewById(R.id.dashboard_photo_divider);
        holder.videoAction = v.findViewById(R.id.video_action);
        break;

      case TYPE_QUESTION:
        v = inflater.inflate(R.layout.dashboard_question, null);
        holder.titleText = (TextView) v.findViewById(R.id.question_text);
        holder.questionerLayout = (LinearLayout) v.findViewById(R.id.dashboard_questioner);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.questionerName = (TextView) v.findViewById(R.id.questioner_blog_name);
        holder.questionBlogLayout = (LinearLayout) v.findViewById(R.id.question_blog_layout);
        break;

      case 99:
        v = inflater.inflate(R.layout.dashboard_queue, null);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.cover = (ImageView) v.findViewById(R.id.image_cover);
        holder.titleText = (TextView) v.findViewById(R.id.queue_text);
        holder.card = (LinearLayout) v.findViewById(R.id.dashboard_card);
        holder.likeLayout = (LinearLayout) v.findViewById(R.id.queue_tip_layout);
        holder.reblogLayout = (LinearLayout) v.findViewById(R.id.queueOperate_layout);
        holder.actionButton = (ImageView) v.findViewById(R.id.queue_refresh);
        holder.likeButton = (ImageView) v.findViewById(R.id.queue_delete);
        holder.uploadProgress = (ProgressBar) v.findViewById(R.id.queue_upload_progress);
        break;

      default:
        break;
      }

      if (position != 99) {

        holder.card = (LinearLayout) v.findViewById(R.id.dashboard_card);
        holder.blogNameView = (TextView) v.findViewById(R.id.blog_name);
        holder.bodyText = (TextView) v.findViewById(R.id.body_text);
        holder.gotoPost = (TextView) v.findViewById(R.id.goto_post);
        holder.tagLayout = (LinearLayout) v.findViewById(R.id.dashboard_tag_layout);
        holder.locationText = (TextView) v.findViewById(R.id.dashboard_location);

        // In the question adapter the common blog name line is hidden, and no blog header child is
        // created.
        if (this instanceof QuestionAdapter) {
          View comon = v.findViewById(R.id.dashboard_common);
          comon = comon.findViewById(R.id.blog_name);
          comon.setVisibility(View.GONE);
        } else {

          // Type 5 rows hide their own name view and use the one inside the common section
          // instead.
          if (position == 5) {
            holder.blogNameView.setVisibility(View.GONE);
            View comon = v.findViewById(R.id.dashboard_common);
            comon = comon.findViewById(R.id.blog_name);
            holder.blogNameView = (TextView) comon;
          }

          View blogInfoLayout = v.findViewById(R.id.blog_home_header);
          blogInfoLayout.setVisibility(View.VISIBLE);
          // The blog header holder is always children[0]. bindBlogHeader reads it without
          // checking, and getView calls it only when children is non-empty.
          DashboardItem blogHolder = new DashboardItem();
          holder.children.add(blogHolder);
          blogHolder.headerView = blogInfoLayout;
          blogHolder.hotLayout = blogInfoLayout.findViewById(R.id.blog_header_layout);
          blogHolder.image = (ImageView) blogInfoLayout.findViewById(R.id.blog_image);
          blogHolder.image.setImageDrawable(roundAvatar);
          blogHolder.blogNameView = (TextView) blogInfoLayout
              .findViewById(R.id.blog_name_text);
          blogHolder.actionButton = blogInfoLayout.findViewById(R.id.blog_follow);
          blogHolder.bodyText = (TextView) blogInfoLayout.findViewById(R.id.xiaobian_comment);
        }

        holder.extraSpace = v.findViewById(R.id.dashboard_extra_space);
        holder.heatText = (TextView) v.findViewById(R.id.hot_text);
        holder.hotLayout = (LinearLayout) v.findViewById(R.id.layout_dashboard_hot);
        holder.commentLayout = v.findViewById(R.id.comment_layout);
        holder.commentCount = (TextView) v.findViewById(R.id.comment);
        holder.reblogButton = (ImageView) v.findViewById(R.id.reblog);
        holder.reblogText = (TextView) v.findViewById(R.id.txt_reblog);
        holder.reblogLayout = (LinearLayout) v.findViewById(R.id.layout_dashboard_reblog);
        holder.recommendLayout = v.findViewById(R.id.layout_dashboard_recommand);

        holder.actionButton = (ImageView) v.findViewById(R.id.recommand);
        holder.recommendText = (TextView) v.findViewById(R.id.txt_recommand);
        holder.likeLayout = v.findViewById(R.id.layout_dashboard_like);
        holder.likeButton = (ImageView) v.findViewById(R.id.like);

        holder.likeText = (TextView) v.findViewById(R.id.txt_like);
      }

      // The holder rides on the view's tag, and getView, bindQueueItem and the listeners read it
      // back.
      v.setTag(holder);
      long e = (System.currentTimeMillis() - startTime);

      Log.v(LOG_TAG, index + " position,paint layout cost time:" + e);
    }
    return v;
  }

  /**
   * Creates the player on first use and attaches ready, finished and prepared listeners.
   * releasePlayer clears it, so the next call builds a fresh one.
   */
  VideoPlayer2 getVideoPlayer() {
    if (videoPlayer == null) {

      videoPlayer = new VideoPlayer();
      videoPlayer.setReadyListener(new VideoReadyListener(this));
      videoPlayer.setFinishedListener(new VideoFinishedListener(this));
      videoPlayer.setPreparedListener(new VideoPreparedListener(this));
    }

    return videoPlayer;
  }

  /**
   * playingPosition is the list position of the playing video, or -1 when none plays.
   */
  VideoPlayer2 videoPlayer;
  VideoHandler messageHandler = new VideoHandler(this);

  int playingPosition = -1;

  /**
   * Passes the first post id, the current dashType and the nickname to the opened page as extras.
   */
  protected void openPost(String url, long firstPostId, String blogNickName, int openType) {
    Bundle extras = new Bundle();
    extras.putLong("firstpostid", firstPostId);
    extras.putInt("dashType", dashType);
    extras.putString("nickname", blogNickName);

    ActivityUtils.openUrl(context, url, extras);
  }

  /**
   * Handles a like or double tap on a post. It reads the holder from the view tag, plays the like
   * animation, marks the request pending and starts the like task. It then records an analytics
   * event named after the hosting screen.
   */
  void onLikeClicked(View view, boolean unlike, int[] position) {

    DashboardItem holder = (DashboardItem) view.getTag();

    if (holder == null) {

      return;
    }

    // Blog managers see edit and delete instead of like, so their taps do nothing here.
    if (holder.manager) {

      return;
    }

    // Guest mode asks for login before any like.
    if (dashType == 3) {
      loginPopup.show();
      return;
    }

    // With unlike true the button is disabled at once, and the animation plays only when the post
    // was not yet liked.
    if (unlike) {
      holder.likeButton.setEnabled(false);

      if (!holder.liked) {

        holder.likeButton.setImageResource(R.drawable.dashboard_like_on_default);
        ViewAnimationUtils.playLikeAnimation((Activity) context, holder.likeButton, position);
      }
    } else {

      // Otherwise the animation always plays, but no request is sent for an already liked post.
      holder.likeButton.setImageResource(R.drawable.dashboard_like_on_default);
      ViewAnimationUtils.playLikeAnimation((Activity) context, holder.likeButton, position);

      if (holder.liked) {

        return;
      }
    }

    // Marks the request as pending before it starts, so a rebind during the request shows the
    // button disabled.
    likeRequests.put(holder.postId, 1);

    new LikeBlogTask(this, holder, unlike).start();

    /** 根据分享来源进行埋点分析 **/

    if (DashboardFragment.class.isInstance(fragment)) {

      ActivityUtils.trackEventSimple("喜欢来自dashboard");
    }

    else if (TagDetailFragment.class.isInstance(fragment)) {

      ActivityUtils.trackEventSimple("喜欢来自标签页面");

    } else if (BlogHomeFragment.class.isInstance(fragment)) {

      ActivityUtils.trackEventSimple("喜欢来自个人博客页面");

    } else if (HotBlogFragment.class.isInstance(fragment)) {

      ActivityUtils.trackEventSimple("喜欢来自热门博客页");

    } else if (SelectionFragment.class.isInstance(fragment)) {

      ActivityUtils.trackEventWithSession("内容专题文章喜欢", ((SelectionFragment) fragment).getSelectionId());

    } else if (FavPostFragment.class.isInstance(fragment)) {

      if (((FavPostFragment) fragment).isShowAnimating()) {

        ActivityUtils.trackEventSimple("喜欢来自猜你喜欢（文章）");
      } else {

        ActivityUtils.trackEventSimple("喜欢来自关注的人的喜欢页");
      }
    }

  }

  /**
   * Writes the changed post JSON back to storage by post id. Dashboard rows are also written by
   * event id and type. A missing field drops the whole write without notice.
   */
  final void updatePost(JSONObject postJson) {
    try {
      if (fragment instanceof DashboardFragment) {
        AccountDb.updateDashboardItem(context, postJson.getString("eventId"),
            String.valueOf(postJson.getJSONObject("post").getInt("type")),
            postJson.toString());
      }
      AccountDb.updateItemJson(context, String.valueOf(postJson.getJSONObject("post").getString("id")), postJson.toString());
    } catch (JSONException e) {
    }
  }

  /**
   * Fills the line above the body with the repost sources and sharer as clickable links. It hides
   * the line when there are none, or shows a members-only note when allowView is 100 outside
   * dashType 1.
   */
  private void bindBlogInfo(DashboardItem holder, JSONObject jsonObject, JSONObject post)
      throws JSONException {

    int allowView = post.getInt("allowView");
    holder.blogName = post.getJSONObject("blogInfo").getString("blogName");
    holder.pageUrl = post.getString("blogPageUrl");
    holder.blogNickName = post.getJSONObject("blogInfo").getString("blogNickName");
    long citeParentBlogId = post.getLong("citeParentBlogId");
    String blogUrl = "http://" + holder.blogName + ".quarorix.com";
    long citeRootBlogId, citeParentPostId = 0, citeRootPostId = 0;

    if (allowView == 100 && dashType != 1) {

      holder.blogNameView.setText("（仅博客成员可见）");
      holder.blogNameView.setVisibility(View.VISIBLE);
    } else {
      String currBlogName = post.getJSONObject("blogInfo").getString("blogNickName");
      String citeParentBlogName = null, citeParentBlogUrl = null;
      String citeRootBlogName = null, citeRootBlogUrl = null;
      String sharerBlogName = null, sharerBlogUrl = null;
      boolean hasCite = false;

      if (citeParentBlogId > 0) {

        hasCite = true;
        JSONObject citeParentBlogInfo = post.getJSONObject("citeParentBlogInfo");
        String citeBlogName = citeParentBlogInfo.getString("blogName");
        String permalink = post.getString("citeParentPermalink");
        citeParentBlogName = citeParentBlogInfo.getString("blogNickName");
        citeParentPostId = post.getLong("citeParentPostId");
        citeParentBlogUrl = "http://" + citeBlogName + ".quarorix.com/post/" + permalink;
      }

      citeRootBlogId = post.getLong("citeRootBlogId");

      // The root source is shown only when it is a different blog from the direct parent.
      if (citeRootBlogId > 0 && citeRootBlogId != citeParentBlogId) {

        hasCite = true;
        JSONObject citeRootBlogInfo = post.getJSONObject("citeRootBlogInfo");
        String citeBlogName = citeRootBlogInfo.getString("blogName");
        citeRootPostId = post.getLong("citeRootPostId");
        citeRootBlogName = citeRootBlogInfo.getString("blogNickName");
        // Ids are written in hex. For example, blog 255 and post 16 give ".../post/ff_10".
        citeRootBlogUrl = "http://" + citeBlogName + ".quarorix.com/post/"
            + Long.toHexString(citeRootBlogId) + "_" + Long.toHexString(citeRootPostId);
      }

      if (jsonObject.has("sharerBlogInfo")) {

        hasCite = true;
        JSONObject citeSharerBlogInfo = jsonObject.getJSONObject("sharerBlogInfo");
        String citeBlogName = citeSharerBlogInfo.getString("blogName");
        sharerBlogName = citeSharerBlogInfo.getString("blogNickName");
        sharerBlogUrl = "http://" + citeBlogName + ".quarorix.com";
      }

      // The long press is attached only in dashboard types 0 and 3, and needs the holder as the
      // tag.
      if (hasCite) {
        CharSequence text = buildSourceText(citeParentBlogName, citeParentBlogUrl,
            citeRootBlogName, citeRootBlogUrl, sharerBlogName, sharerBlogUrl, citeParentPostId,
            citeRootPostId);

        holder.blogNameView.setText(text, TextView.BufferType.SPANNABLE);
        holder.blogNameView.setMovementMethod(linkMovement);
        holder.blogNameView.setClickable(true);
        holder.blogNameView.setVisibility(View.VISIBLE);

        if (dashType == 0 || dashType == 3) {
          holder.blogNameView.setTag(holder);
          holder.blogNameView.setOnLongClickListener(longClickListener);
        }
      } else {

        holder.blogNameView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Joins up to three labelled links: reprinted-from, source and recommender. A missing name skips
   * its part. The post ids go into link extras, because the URLs are cut to their host.
   */
  private CharSequence buildSourceText(String citeParentBlogName, String citeParentBlogUrl,
      String citeRootBlogName, String citeRootBlogUrl, String sharerBlogName,
      String sharerBlogUrl, long citeParentPostId, long citeRootPostId) {

    SpannableStringBuilder taggedText = new SpannableStringBuilder();

    if (citeParentBlogName != null) {

      try {

        // Only the host is kept, so the link opens the blog home. The post permalink is carried
        // only as firstpostid in the extras.
        URL url = new URL(citeParentBlogUrl);
        String host = url.getHost();
        citeParentBlogUrl = "http://" + host;

      } catch (MalformedURLException e) {
        // keep the original url
      }

      taggedText.append("转载自").append(" ");
      taggedText.append(makeColoredLinkSpan(citeParentBlogName, citeParentBlogUrl, citeParentBlogName,
          citeParentPostId));
    }

    if (citeRootBlogName != null) {
      try {
        URL url = new URL(citeRootBlogUrl);
        String host = url.getHost();
        citeRootBlogUrl = "http://" + host;

      } catch (MalformedURLException e) {
        // keep the original url
      }

      // This part starts with a space even when the reprinted-from part is absent.
      taggedText.append(" ").append("来源").append(" ");
      taggedText.append(makeColoredLinkSpan(citeRootBlogName, citeRootBlogUrl, citeRootBlogName,
          citeRootPostId));
    }

    if (sharerBlogName != null) {

      // The recommender part adds a separating space only when something precedes it.
      if (taggedText.length() > 0) {
        taggedText.append(" ");
      }
      taggedText.append("推荐者").append(" ");
      taggedText.append(makeColoredLinkSpan(sharerBlogName, sharerBlogUrl, sharerBlogName, 0));
    }

    return taggedText;
  }

  /**
   * Wraps the title in a grey (136,136,136) navigation span to url. firstpostid is added to the
   * extras only for a positive post id, so 0 opens the blog without a target post.
   */
  protected final Spanned makeColoredLinkSpan(String title, String url, String nickName,
      long citePostId) {
    int color = Color.rgb(136, 136, 136);

    Bundle extras = new Bundle();
    extras.putString("nickname", nickName);
    if (citePostId > 0)
      extras.putLong("firstpostid", citePostId);

    SpannableStringBuilder text = new SpannableStringBuilder(title);
    text.setSpan(new NavigationClickListener(this, url, color, extras), 0, title.length(), 0);
    return text;
  }

  /**
   * Same as makeColoredLinkSpan, with a caller-chosen colour.
   */
  private CharSequence makeBlogLinkSpan(final String title, final String url,
      final String nickName, final long citePostId, final int color) {
    Bundle extras = new Bundle();
    extras.putString("nickname", nickName);
    if (citePostId > 0)
      extras.putLong("firstpostid", citePostId);

    SpannableStringBuilder text = new SpannableStringBuilder(title);
    text.setSpan(new NavigationClickListener(this, url, color, extras), 0, title.length(), 0);
    return text;
  }

  /**
   * Fills the blog header stored as children[0]: name, avatar, optional click and long-press, and
   * the follow button. The header's own holder receives the post id and JSON so its listeners act
   * on this post.
   */
  protected void bindBlogHeader(int position, DashboardItem holder, JSONObject blogInfo,
      boolean followed, boolean linked, boolean longClick) throws JSONException {

    DashboardItem mHolder = holder.children.get(0);

    mHolder.blogName = blogInfo.getString("blogName");
    mHolder.postId = holder.postId;
    mHolder.blogId = blogInfo.getLong("blogId");
    mHolder.blogNameView.setText(blogInfo.getString("blogNickName"));
    mHolder.postJson = holder.postJson;
    mHolder.hotLayout.setTag(mHolder);

    if (linked) {
      mHolder.pageUrl = "http://" + mHolder.blogName + ".quarorix.com";
      mHolder.blogNickName = blogInfo.getString("blogNickName");
      mHolder.hotLayout.setOnClickListener(blogClickListener);
    } else {
      mHolder.hotLayout.setOnClickListener(null);
    }

    if ((dashType == 0 || dashType == 3) && longClick) {
      mHolder.hotLayout.setOnLongClickListener(longClickListener);
    }

    if (blogInfo.has("bigAvaImg")) {
      mHolder.imageUrl = blogInfo.getString("bigAvaImg");
    } else {
      mHolder.imageUrl = null;
    }

    // On the account screen with owner type 0, the follow button is hidden.
    if (fragment instanceof AccountFragment && getOwnerType() == 0) {

      mHolder.actionButton.setVisibility(View.GONE);
    } else {
      // A pending follow for this blog hides and disables the button, so it cannot be pressed
      // twice.
      if (followStates.containsKey(mHolder.blogId)) {

        mHolder.actionButton.setEnabled(false);
        mHolder.actionButton.setVisibility(View.INVISIBLE);
      } else {
        mHolder.actionButton.setEnabled(true);
        mHolder.actionButton.setVisibility(View.VISIBLE);

        if (followed) {
          mHolder.actionButton.setVisibility(View.GONE);
        } else {

          mHolder.actionButton.setVisibility(View.VISIBLE);
          mHolder.actionButton.setTag(mHolder);
          // The owner type is stored on the header holder for the follow listener to read.
          mHolder.followState = getOwnerType();
          mHolder.actionButton.setOnClickListener(followClickListener);
        }
      }
    }

    // Avatars are requested at 45×45 with the round placeholder. placeholderEnabled also makes
    // loadImage cut the loaded bitmap to a circle.
    mHolder.imageWidth = 45;
    mHolder.imageHeight = 45;
    mHolder.placeholderEnabled = true;
    mHolder.placeholder = roundAvatar;

    if (mHolder.image != null) {
      mHolder.image.setTag(mHolder);

      if (TextUtils.isEmpty(mHolder.imageUrl)) {
        mHolder.image.setImageDrawable(roundAvatar);
      } else {

        if (mHolder.image.getMeasuredWidth() == 0) {

          pendingImages.add(mHolder.image);
          mHolder.image.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {

          loadImage(mHolder);
        }
      }
    }
  }

  /**
   * Rebuilds the tag strip after its first child: recommended tags first, then the post's own tags
   * that are not among them, compared without case. It returns true when tags are shown, and
   * otherwise returns hasExtra unchanged.
   */
  private boolean bindTags(DashboardItem holder, JSONObject jsonObject, boolean hasExtra)
      throws JSONException {
    String tagString = jsonObject.getString("tag");

    // At density 2, padding is (int)(4.5) = 4 px and the right margin is (int)(16.5) = 16 px.
    int padding = (int) (2 * density + 0.5f);
    int margin = (int) (8 * density + 0.5f);

    if (tagString == null || tagString.trim().length() <= 0) {
      holder.tagLayout.setVisibility(View.GONE);
    } else {

      int childCount = holder.tagLayout.getChildCount();
      // Child 0 stays, and every tag view added by an earlier bind of this recycled view is
      // removed.
      holder.tagLayout.removeViews(1, childCount - 1);
      String[] tags = tagString.split(",");
      JSONArray recommendTags = null;
      List<String> recommendTagList = new ArrayList<String>();

      if (jsonObject.has("recommendTags")) {
        recommendTags = jsonObject.getJSONArray("recommendTags");
      }

      if (jsonObject.has("activityTagExts")) {
        JSONObject exts = jsonObject.optJSONObject("activityTagExts");
        if (!JSONObject.NULL.equals(exts)) {
          Iterator<String> keys = exts.keys();
          String key;
          while (keys.hasNext()) {
            key = keys.next();
            // Keys are lowercased, and entries pile up across rows until setItems clears them.
            activityTagExtras.put(key.toLowerCase(), exts.getString(key));
          }
        }
      }

      if (recommendTags != null) {
        String tag;
        for (int step = 0; step < recommendTags.length(); step++) {
          tag = recommendTags.getString(step);
          addTagView(tag, true, padding, margin, holder.tagLayout, holder);
          recommendTagList.add(recommendTags.getString(step).toLowerCase());
        }
      }

      // For example, tags "Cat,dog" with recommended ["cat"] show "cat" styled as recommended,
      // then only "dog".
      for (String tag : tags) {
        if (!recommendTagList.contains(tag.toLowerCase())) {
          addTagView(tag, false, padding, margin, holder.tagLayout, holder);
        }
      }

      hasExtra = true;
      holder.tagLayout.setVisibility(View.VISIBLE);
    }

    return hasExtra;
  }

  /**
   * Adds one tag label. Recommended tags and known activity tags get a filled style, and other
   * tags are grey. Activity tags also write temp fields into the post JSON.
   */
  private void addTagView(String tag, boolean isRecommend, int padding, int margin,
      LinearLayout parentLayout, DashboardItem holder) {

    TextView textView = new TextView(context);
    textView.setText(tag);
    textView.setSingleLine(true);
    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    if (!isRecommend) {/** 非原创标签文字显示灰色; **/

      if (activityTagExtras.containsKey(tag.toLowerCase())) {/** 包含有活动标签了；加上点击样式；url；埋点活动ID与名称 **/

        textView.setBackgroundResource(R.drawable.activity_tag_background_selector);
        textView.setTextColor(context.getResources().getColor(R.color.white_opacity));
        try {
          // holder.postJson is the post object held inside the row in dataItems, so the temp
          // fields stay on the cached post and are passed on by reblog and updatePost.
          JSONObject jsonObject = holder.postJson;
          // Type 1 and its share texts are recorded only for the first activity tag bound to the
          // post, so later tags do not overwrite them.
          if (!jsonObject.has("tempactivitytype")) {/** 保证能缓存一个非失效的活动/水印 **/
            jsonObject.put("tempactivitytagname", tag);
            jsonObject.put("tempactivitytype", 1);
            String exts = activityTagExtras.get(tag.toLowerCase());
            if (!TextUtils.isEmpty(exts)) {
              JSONObject tagJson = null;
              try {
                tagJson = new JSONObject(exts);
                if (tagJson.has("postShareWeixin")
                    && !TextUtils.isEmpty(tagJson.getString("postShareWeixin"))) {
                  jsonObject.put("temppostShareWeixin", tagJson.getString("postShareWeixin"));
                }
                if (tagJson.has("postShareWeibo")
                    && !TextUtils.isEmpty(tagJson.getString("postShareWeibo"))) {
                  jsonObject.put("temppostShareWeibo", tagJson.getString("postShareWeibo"));
                }
              } catch (JSONException e) {
              }
            }
          }
          // A watermark activity matching the tag upgrades the type to 2 and records the tag name
          // and manager flag. Once 2 is stored, this check is skipped.
          if (jsonObject.getInt("tempactivitytype") != 2) {
            List<ActivityTag> activityTags = VisitorInfo.getWatermarkActivities(); // 显示有补丁的
            if (activityTags != null) {
              for (ActivityTag wt : activityTags) {
                if (wt.getTagName().equalsIgnoreCase(tag)) {
                  jsonObject.put("tempactivitytagname", tag);
                  jsonObject.put("tempactivitytype", 2);
                  jsonObject.put("self", String.valueOf(holder.manager));
                  break;
                }
              }
            }
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        textView.setTextColor(context.getResources().getColor(R.color.alert_textcolor));
      }

    } else {

      textView.setBackgroundResource(R.drawable.recommend_tag_background_selector);
      textView.setTextColor(context.getResources().getColor(R.color.white_opacity));
    }
    textView.setOnClickListener(tagClickListener);

    if (dashType == 0 || dashType == 3) {
      textView.setTag(holder);
      textView.setOnLongClickListener(longClickListener);
    }

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.rightMargin = margin;
    textView.setLayoutParams(lp);

    // On screens denser than 1, one extra pixel is added on the right and bottom.
    if (density > 1f) {
      textView.setPadding(padding, 0, padding + 1, 1);
    } else {
      textView.setPadding(padding, 0, padding, 0);
    }

    textView.setTextAppearance(context, R.style.tag_text_style);
    parentLayout.addView(textView);
  }

  /**
   * Stores the holder as the view tag and sets the shared click listener plus the given gesture
   * listener. A null view, such as a layout without that id, is ignored.
   */
  protected final void setItemListeners(View v, GestureTouchListener listener,
      DashboardItem holder) {
    if (v != null) {
      v.setTag(holder);
      v.setOnClickListener(itemClickListener);
      v.setOnTouchListener(listener);
    }
  }

  /**
   * Reloads the images of a post row and its header child. Queue rows, recognised by their upload
   * progress bar, are skipped.
   */
  public void recycleHolder(DashboardItem holder) {
    // queue items carry an upload progress bar and load their own image
    if (holder.uploadProgress == null) {
      loadImage(holder);
      for (DashboardItem subItem : holder.children) {
        loadImage(subItem);
      }
    }
  }

  /**
   * Records the row in both lookups. For blogFirstPosts the first row per blog wins, while
   * postsById keeps the latest row for the id.
   */
  protected final void cachePost(JSONObject jsonObject) throws JSONException {

    JSONObject post = jsonObject.getJSONObject("post");

    // A post without blogId or id throws here, before either map changes.
    Long blogId = post.getLong("blogId");
    Long postId = post.getLong("id");

    if (!blogFirstPosts.containsKey(blogId)) {

      blogFirstPosts.put(blogId, jsonObject);
    }

    postsById.put(postId, jsonObject);
  }

  /**
   * True only for a blog in the visitor's own list where the visitor's role is 1 or 10, the
   * visitor published the post, or the post is a contribution. With no blog list the answer is
   * false.
   */
  private static boolean isBlogManager(long blogId, long userId, boolean isContributor) {
    boolean isManager = false;
    BlogInfo infos[] = VisitorInfo.getBlogInfos();

    if (infos == null || infos.length <= 0) {
      return isManager;
    }

    for (int i = 0; i < infos.length; i++) {
      if (infos[i].getBlogId().equals(String.valueOf(blogId))) {
        if (infos[i].getRole() == 1 || infos[i].getRole() == 10
            || VisitorInfo.getUserId().equals(String.valueOf(userId)) || isContributor) {
          isManager = true;
          break;
        }
      }
    }
    return isManager;
  }

  // True unless the visitor has exactly one blog and it is the given one
  static boolean isMyBlog(long blogId) {
    BlogInfo[] infos = VisitorInfo.getBlogInfos();
    return infos != null && (infos.length != 1 || !VisitorInfo.getMainBlogId().equals(String.valueOf(blogId)));
  }

  /**
   * Binds the type-specific part of a post card and returns the image URL to load, or null. It
   * also sets holder.imageHeightPx, which loadImage applies to the image view.
   */
  private String getString(int dataType, JSONObject post, DashboardItem holder)
      throws JSONException {

    String imgUrl = null;
    int height = 0;

    switch (dataType) {
    case TYPE_USER_VIDEO:
      JSONObject videoJson = new JSONObject(post.getString("embed"));
      imgUrl = videoJson.getString("video_img_url");
      String url = videoJson.getString("originUrl");
      // If this recycled view last showed the playing video, the playing index moves to this row's
      // position so scroll checks keep tracking it.
      if (playingPosition != -1 && holder.image.getTag(R.id.video_position) != null && currentVideoHolder != null
          && currentVideoHolder.position == (Integer) holder.image.getTag(R.id.video_position)) {
        playingPosition = holder.position;
        currentVideoHolder.position = holder.position;
      }
      holder.image.setTag(R.id.video_position, holder.position);
      height = this.screenWidth;
      android.view.ViewGroup.LayoutParams params = holder.videoAction.getLayoutParams();
      params.height = height;
      params.width = this.screenWidth;
      holder.videoAction.setLayoutParams(params);
      String videoType = videoJson.has("type") ? videoJson.getString("type") : "";
      if ("uservideo".equals(videoType)) {

        holder.imageHeightPx = height;

        setItemListeners(holder.videoAction, new VideoClickHandler(this, imgUrl, url, holder),
            holder);
      } else {

        // User videos are square, while other embeds use a 4:3 height. For example, at a 1080 px
        // width the height is 1080 * 3 / 4 = 810 px.
        height = height * 3 / 4;
        holder.imageHeightPx = height;
        setItemListeners(holder.videoAction, new UrlClickHandler(this, url, imgUrl), holder);
      }

      if (dashType == 0 || dashType == 3) {

        holder.videoAction.setTag(holder);
        holder.videoAction.setOnLongClickListener(longClickListener);
      }

      break;

    case TYPE_AUDIO:
      JSONObject audioJson = new JSONObject(post.getString("embed"));
      String songId = "";
      String listenUrl = "";
      String songType = "";
      if (audioJson.has("type")) {
        songType = audioJson.getString("type");
      }

      // These three sources play from listenUrl, and every other source uses a song id.
      if (songType.equals("diy") || songType.equals("copyright") || songType.equals("music163")) {
        listenUrl = audioJson.getString("listenUrl");
      } else {
        songId = audioJson.getString("song_id");
      }

      String songName;
      if (audioJson.has("song_name")) {
        songName = audioJson.getString("song_name");
        try {

          // Names come URL-encoded. If decoding fails, the raw text is shown.
          songName = URLDecoder.decode(songName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        holder.songName.setText(songName);
      } else {
        holder.songName.setText("");
      }

      String artistName;
      if (audioJson.has("artist_name")) {
        artistName = audioJson.getString("artist_name");

        try {

          artistName = URLDecoder.decode(artistName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        holder.artistName.setText(artistName);
        holder.artistName.setVisibility(View.VISIBLE);
      } else {
        holder.artistName.setText("");
        holder.artistName.setVisibility(View.GONE);
      }

      // A middle cover is used only when the embed has a type and a listen URL. An album logo
      // below replaces it whenever present.
      if (audioJson.has("type")) {
        if (audioJson.has("middle_cover") && !TextUtils.isEmpty(listenUrl)) {
          imgUrl = audioJson.getString("middle_cover");
        }
      } else {
        imgUrl = null;
      }

      if (audioJson.has("album_logo")) {
        imgUrl = audioJson.getString("album_logo");
        if (imgUrl != null && imgUrl.contains("http://img.xiami.com")) {
          int imgUrlIndex = imgUrl.lastIndexOf("_1.");
          // For that host the "_1." size marker becomes "_4.". For example "x_1.jpg" becomes
          // "x_4.jpg".
          if (imgUrlIndex > 0) {
            String prefix = imgUrl.substring(0, imgUrlIndex);
            int endIndex = imgUrlIndex + 3;
            String postfix = imgUrl.substring(endIndex);
            imgUrl = prefix + "_4." + postfix;
          }
        }
      }

      holder.imageHeightPx = screenWidth;

      if (TextUtils.isEmpty(imgUrl)) {
        imgUrl = null;
      }

      // Hiding is done here, and loadImage makes the view visible again when a later bind supplies
      // a URL.
      if (imgUrl == null) {

        holder.image.setVisibility(View.GONE);
      }

      int state = 0;

      // Only the row of the post being played reflects playState: 1 spins a loading icon, 2 shows
      // pause, and anything else shows play.
      if (playingPostId == holder.postId) {
        state = playState;
      }
      switch (state) {

      case 1:
        startRotate(holder.playButton, R.drawable.dashboard_common_loading);
        break;

      case 2:
        holder.playButton.clearAnimation();
        holder.playButton.setImageResource(R.drawable.dashboard_audio_pause);
        break;

      default:
        holder.playButton.clearAnimation();
        holder.playButton.setImageResource(R.drawable.dashboard_audio_play);
        break;
      }

      holder.playButton.setOnClickListener(new ActionClickListener(this, holder, state, songId,
          listenUrl));
      break;

    case TYPE_PHOTO:
      JSONArray photoLinksArray = new JSONArray(post.getString("photoLinks"));
      int size = photoLinksArray.length();
      if (size > 0) {
        holder.image.setVisibility(View.VISIBLE);
        if (size > 1) {
          holder.imageCount.setText(size + "");
          holder.imageCount.setVisibility(View.VISIBLE);
        } else {
          holder.imageCount.setVisibility(View.GONE);
        }
        JSONObject json = photoLinksArray.getJSONObject(0);
        int w = json.getInt("ow");
        int h = json.getInt("oh");
        // Height follows the first photo's aspect ratio. For example, a 1080 px width with an
        // 800×1200 original gives 1080 * 1200 / 800 = 1620 px.
        holder.imageHeightPx = this.screenWidth * h / w;
        imgUrl = json.getString("orign");
        holder.photoLinks = post.getString("photoLinks");
        holder.image.setEnabled(true);
        if (dashType == 0 || dashType == 3) {
          holder.image.setOnLongClickListener(longClickListener);
        }
      }

      if (imgUrl != null) {
        // A gif ending shows the badge. Other photos hide it.
        if (imgUrl.endsWith(".gif")) {

          holder.gifBadge.setVisibility(View.VISIBLE);
        } else {
          if (holder.gifBadge != null) {
            holder.gifBadge.setVisibility(View.GONE);
          }
        }
      }
      break;

    case TYPE_QUESTION:
      boolean anonymous = post.has("anonymous") ? post.getBoolean("anonymous") : false;
      // Anonymous questions show the round default avatar and a fixed label, and the questioner
      // area is not clickable.
      if (anonymous) {

        holder.image.setImageDrawable(roundAvatar);
        holder.questionerName.setText("匿名提问");
        holder.questionBlogLayout.setClickable(false);
      } else {
        JSONObject blogInfo = post.getJSONObject("questionerBlogInfo");
        String finalUrl = null;
        if (blogInfo.has("bigAvaImg")) {
          finalUrl = blogInfo.getString("bigAvaImg");
        }

        String blogName = blogInfo.getString("blogName");

        holder.questionBlogLayout.setClickable(true);
        String nickName = blogInfo.getString("blogNickName");
        holder.questionBlogLayout.setOnClickListener(new BlogLinkClickListener(this, blogName,
            nickName, holder));

        CharSequence blogNamePost = makeColoredLinkSpan(blogInfo.getString("blogNickName"),
            "http://" + blogName + ".quarorix.com", blogInfo.getString("blogNickName"), 0);

        holder.questionerName.setText(blogNamePost, TextView.BufferType.SPANNABLE);

        holder.questionerName.setMovementMethod(linkMovement);
        holder.questionerName.setClickable(true);
        holder.questionerClickable = true;

        imgUrl = finalUrl;
      }

      String ask = post.getString("question");
      holder.titleText.setText(ask);
      break;

    case TYPE_TEXT:
      String title = "";
      if (post.has("title")) {
        title = post.getString("title");
      }

      if (TextUtils.isEmpty(title)) {
        holder.titleText.setVisibility(View.GONE);
      } else {
        holder.titleText.setText(title);
        holder.titleText.setVisibility(View.VISIBLE);
      }
      break;
    }
    return imgUrl;
  }

  /**
   * Sets the heat label, the like/recommend or edit/delete buttons, reblog and comment visibility,
   * and the heat layout's weight in the action bar.
   */
  protected void bindPostStats(DashboardItem holder, JSONObject jsonObject, JSONObject post,
      int type) throws JSONException {

    int heat = 0;
    if (!post.isNull("postCount")) {
      JSONObject count = post.getJSONObject("postCount");
      // Heat is favourites plus reblogs plus shares. For example 3 + 2 + 1 gives "6 热度". Zero heat
      // leaves the label empty and disabled.
      heat += count.getInt("favoriteCount") + count.getInt("reblogCount");
      heat += count.getInt("shareCount");
    }
    holder.heat = heat;

    if (heat > 0) {
      String hot = heat + " 热度";
      holder.heatText.setText(hot);
      holder.heatText.setEnabled(true);
    } else {
      holder.heatText.setText("");
      holder.heatText.setEnabled(false);
    }

    holder.heatText.setTag(holder);
    holder.heatText.setOnClickListener(hotClickListener);

    if (dashType == 2 || dashType == 1) {
      holder.hotLayout.setVisibility(View.INVISIBLE);
    } else {
      holder.hotLayout.setVisibility(View.VISIBLE);
    }

    boolean liked = false;
    long userId = post.getLong("publisherUserId");
    boolean isContributor = post.getBoolean("isContribute");
    boolean manager = isBlogManager(holder.blogId, userId, isContributor);
    holder.manager = manager;

    // Managers get edit in place of recommend and delete in place of like.
    if (manager) {
      holder.actionButton.clearAnimation();
      ((ImageView) holder.actionButton).setImageResource(R.drawable.dashboard_edit_default);

      holder.recommendLayout.setEnabled(true);
      holder.likeButton.clearAnimation();
      holder.likeButton.setImageResource(R.drawable.dashboard_delete_default);
      holder.likeLayout.setEnabled(true);

      holder.recommendLayout.setTag(holder);
      holder.recommendLayout.setOnClickListener(editClickListener);
      holder.likeLayout.setTag(holder);
      holder.likeLayout.setOnClickListener(deleteClickListener);
    } else {

      liked = jsonObject.getBoolean("liked");
      holder.liked = liked;

      // While a like request is pending the layout is disabled. A not-yet-liked post already shows
      // the on icon.
      if (likeRequests.containsKey(holder.postId)) {

        holder.likeLayout.setEnabled(false);

        if (liked) {
        } else {

          holder.likeButton.setImageResource(R.drawable.dashboard_like_on_default);
        }
      } else {
        holder.likeButton.clearAnimation();
        holder.likeLayout.setEnabled(true);

        if (liked) {

          holder.likeButton.setImageResource(R.drawable.dashboard_like_on_default);
        } else {

          holder.likeButton.setImageResource(R.drawable.dashboard_like_off_default);
        }
      }

      holder.likeLayout.setTag(holder);
      holder.likeLayout.setOnClickListener(likeClickListener);

      boolean shared = jsonObject.getBoolean("shared");
      holder.shared = shared;

      // A pending recommend works the same way: it shows on and disables the layout.
      if (shareRequests.containsKey(holder.postId)) {

        if (shared) {
        } else {
          ((ImageView) holder.actionButton)
              .setImageResource(R.drawable.dashboard_recommand_on_default);
        }

        holder.recommendLayout.setEnabled(false);
      } else {
        holder.recommendLayout.setEnabled(true);

        if (shared) {
          ((ImageView) holder.actionButton)
              .setImageResource(R.drawable.dashboard_recommand_on_default);
        } else {

          ((ImageView) holder.actionButton)
              .setImageResource(R.drawable.dashboard_recommand_off_default);
        }
      }

      holder.recommendLayout.setTag(holder);
      holder.recommendLayout.setOnClickListener(recommendClickListener);
    }

    holder.reblogButton.setTag(holder);
    holder.reblogButton.setOnClickListener(reblogClickListener);

    int viewRank = post.getInt("viewRank");
    int weight = 40;

    // viewRank of 100 or more removes reblog entirely, giving its share to the heat layout (weight
    // 60). Types 1 and 2 only make it invisible, so it still takes space.
    if (dashType == 2 || dashType == 1 || viewRank >= 100) {
      holder.reblogLayout.setVisibility(View.INVISIBLE);

      if (viewRank >= 100) {
        holder.reblogLayout.setVisibility(View.GONE);
        weight = 60;
      }
    } else {

      holder.reblogLayout.setVisibility(View.VISIBLE);
    }

    int count = 0;
    if (!post.isNull("postCount")) {

      count = post.getJSONObject("postCount").getInt("responseCount");
    }

    if (count > 99) {
      holder.commentCount.setText("99+");
    } else if (count > 0) {
      holder.commentCount.setText(count + "");
    } else {
      holder.commentCount.setText("");
    }

    holder.commentLayout.setTag(holder);
    holder.commentLayout.setOnClickListener(commentClickListener);

    // Hiding comments adds 20 to the weight. For example, viewRank 100 with comments hidden gives
    // 60 + 20 = 80.
    if (post.getJSONObject("blogInfo").getInt("commentRank") == 0 || dashType == 2
        || dashType == 1 || viewRank >= 100) {
      holder.commentLayout.setVisibility(View.GONE);
      weight += 20;
    } else {

      holder.commentLayout.setVisibility(View.VISIBLE);
    }

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
        holder.hotLayout.getLayoutParams().height, weight);
    holder.hotLayout.setLayoutParams(layoutParams);
  }

  /**
   * Logs where the repost started, and logs one more event for each watermark activity whose name
   * appears in the tags. It then opens the post editor in reblog mode with the post JSON.
   */
  public final void reblog(DashboardItem holder, String typeValue) {
    /**
     * 根据分享来源进行埋点分析
     */
    if (fragment instanceof DashboardFragment) {

      ActivityUtils.trackEventSimple("转载来自dashboard");

    } else if (fragment instanceof TagDetailFragment) {

      ActivityUtils.trackEventSimple("转载来自标签页面");

    } else if (fragment instanceof BlogHomeFragment) {

      ActivityUtils.trackEventSimple("转载来自个人博客页面");

    } else if (fragment instanceof HotPostFragment) {
      /** 热门页 **/
      ActivityUtils.trackEventSimple("转载来自热门文章页");
    }
    try {
      if (holder.postJson.has("tag")) {
        String tags = holder.postJson.getString("tag");
        List<ActivityTag> activityTags = VisitorInfo.getWatermarkActivities();
        if (activityTags != null) {
          int tagIndex = -1;
          for (ActivityTag activityTag : activityTags) {
            // This is a substring test on the raw comma-separated tag string, and an event fires
            // for every activity that matches.
            tagIndex = tags.indexOf(activityTag.getTagName());
            if (tagIndex >= 0) {
              ActivityUtils.trackEventSimple("贴纸话题文章转载");
            }
          }
        }
      }
    } catch (Exception e) {

    }

    ActivityUtils.openPostEditor((Activity) context, holder.postType, "reblog",
        typeValue, holder.postJson.toString());
  }

  public final JSONObject getPostById(long postId) {
    return postsById.get(postId);
  }

  /**
   * The cached object is the same instance stored in dataItems, so this removes that row. An
   * unknown id changes nothing and does not redraw.
   */
  public final void removePost(long postId) {
    JSONObject post = getPostById(postId);
    if (post != null) {

      dataItems.remove(post);
      postsById.remove(postId);
      notifyDataSetChanged();
    }
  }

  protected JSONObject getItemAt(int index) {
    return dataItems.get(index - queueItems.size());
  }

  public final boolean isPopupShowing() {
    return dialog != null && dialog.isShowing();
  }

  public final ActionDialog getLoginPopup() {
    return loginPopup;
  }

  /**
   * Shows the image and starts the linear rotation. It returns false, with the image set but not
   * spinning, if the animation fails to load.
   */
  protected final boolean startRotate(ImageView lyout, int imageResId) {
    lyout.setImageResource(imageResId);
    boolean finish = true;
    try {
      Animation rotateAnimation = AnimationUtils.loadAnimation(context,
          R.anim.audio_rotate);
      LinearInterpolator lir = new LinearInterpolator();
      rotateAnimation.setInterpolator(lir);
      lyout.startAnimation(rotateAnimation);
    } catch (Exception e) {
      e.printStackTrace();
      finish = false;
    }
    return finish;
  }

  /**
   * Shows the holder's image. It skips the work when the same URL already shows a real bitmap,
   * uses the memory cache when it can, and otherwise requests the image with a callback. It also
   * sizes the view from imageHeightPx.
   */
  protected final void loadImage(DashboardItem holder) {
    if (holder.image != null) {
      try {
        if (!TextUtils.isEmpty(holder.loadedUrl) && holder.loadedUrl.equals(holder.imageUrl)) {
          if (holder.image != null && holder.image.getDrawable() != holder.placeholder
              && ((BitmapDrawable) holder.image.getDrawable()).getBitmap() != null) {
            return;
          }
        }
      } catch (Exception e) {
        // do nothing
      }

      holder.loadedUrl = holder.imageUrl;
      long startTime = System.currentTimeMillis();

      // Without holder bounds the request is limited to screenHeight wide by 10000 tall. Queue
      // thumbnails (55) and avatars (45) supply their own.
      int w = screenHeight;
      int h = 10000;

      if (holder.imageWidth != 0) {
        w = holder.imageWidth;
      }

      if (holder.imageHeight != 0) {
        h = holder.imageHeight;
      }

      // Holders without a placeholder are blanked, so a recycled view never shows the previous
      // row's picture while loading.
      if (!holder.placeholderEnabled) {
        holder.image.setImageBitmap(null);
      } else if (holder.placeholder != null) {
        holder.image.setImageDrawable(holder.placeholder);
      }

      if (holder.backgroundColor == 0) {
        holder.image.setBackgroundColor(0);
      }

      boolean cropPhoto = false;
      if (holder.imageHeightPx != 0) {
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Heights above the loader's maximum are clamped, and the request asks for a crop, with
        // the crop tip shown. For example, with a maximum of 4096 a 6000 px photo is laid out at
        // 4096.
        if (holder.imageHeightPx > ImageLoader.maxImageSize) {
          holder.imageHeightPx = ImageLoader.maxImageSize;
          cropPhoto = true;

          if (holder.cropTips != null) {
            holder.cropTips.setVisibility(View.VISIBLE);
          }
        } else {

          if (holder.cropTips != null) {
            holder.cropTips.setVisibility(View.GONE);
          }
        }
        params.height = holder.imageHeightPx;
        holder.image.setLayoutParams(params);
      }

      String loadUrl = holder.imageUrl;
      if (!TextUtils.isEmpty(loadUrl)) {
        holder.image.setVisibility(View.VISIBLE);

        if (holder.divider != null) {

          holder.divider.setVisibility(View.VISIBLE);
        }

        Log.v(LOG_TAG, "scrolling:" + scrolling);

        Bitmap bitmap = imageLoader.getMemoryBitmap(loadUrl, w, h);
        if (bitmap != null) {
          if (holder.scaleType != null) {

            holder.image.setScaleType(holder.scaleType);
          } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
          }

          if (holder.divider != null) {
            holder.divider.setVisibility(View.GONE);
          }

          // The placeholder flag marks avatar holders, whose bitmaps are cut to circles.
          if (holder.placeholderEnabled) {
            holder.image.setImageBitmap(ActivityUtils.toCircleBitmap(bitmap));
          } else {
            holder.image.setImageBitmap(bitmap);
          }
        } else {
          // On a cache miss the load is asynchronous, and the callback gets the holder to fill
          // once the bitmap arrives.
          imageLoader.requestImageFull(loadUrl, new ImageLoadCallback(this, holder), w, h,
              holder.cropToFit, cropPhoto);
        }
      } else if (holder.isDefaultAvatar()) {
        holder.image.setImageDrawable(defaultAvatar);
      } else if (holder.placeholderEnabled) {
        holder.image.setImageDrawable(holder.placeholder);
      }

      long f = (System.currentTimeMillis() - startTime);
      Log.v(LOG_TAG, holder.imageUrl + " position,end getImg cost time:" + f);
    }
  }

  protected void onPostBound(JSONObject postJson) {
  }

  /**
   * Binds one row. Queue positions go to bindQueueItem. Post rows fill the holder's ids first,
   * then the type content, image, blog header, source line, stats, body, read-more link, location
   * and tags, and finally the touch listeners.
   */
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    long startTime = System.currentTimeMillis();
    View v = view;
    try {
      if (queueItems.size() != 0 && position < queueItems.size()) {
        v = bindQueueItem(position, v);
        return v;
      }

      JSONObject jsonObject = getItemAt(position);
      JSONObject post = jsonObject.getJSONObject("post");
      int type = post.getInt("type");
      v = createViewHolder(type, position, v);
      DashboardItem holder = (DashboardItem) v.getTag();

      if (dashType == 0 || dashType == 3) {

        holder.card.setTag(holder);
        holder.card.setOnLongClickListener(longClickListener);
      }

      if (topMarginEnabled) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card
            .getLayoutParams();
        // This is the reverse of queue rows: here the first card has no top margin and later cards
        // get cardMargin.
        if (position == 0) {

          params.topMargin = 0;
        } else {

          params.topMargin = cardMargin;
        }
      }

      // These are set before getString, which reads holder.position and the post id when binding
      // video and audio.
      holder.postId = post.getLong("id");
      holder.blogId = post.getLong("blogId");
      holder.postType = type;
      holder.itemJson = jsonObject;
      holder.postJson = post;
      holder.position = position;

      holder.imageUrl = getString(type, post, holder);

      if (holder.image != null) {
        holder.image.setTag(holder);

        if (holder.image.getMeasuredWidth() == 0) {
          pendingImages.add(holder.image);
          holder.image.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {

          loadImage(holder);
        }
      }

      // Only layouts given a blog header child reach this. The question adapter's rows never do.
      if (holder.children.size() > 0) {
        boolean followed = false;
        JSONObject blogInfo = post.getJSONObject("blogInfo");

        Long blogId = blogInfo.getLong("blogId");
        JSONObject firstPost = blogFirstPosts.get(blogId);

        if (firstPost == null) {

          blogFirstPosts.put(blogId, jsonObject);
          firstPost = jsonObject;
        }

        // Guest mode never marks a blog as followed. Otherwise the visitor's main blog counts as
        // followed, and then the first post's followed count or following flag decides.
        if (dashType != 3) {
          if (String.valueOf(blogId).equalsIgnoreCase(VisitorInfo.getMainBlogId())) {

            followed = true;
          } else if (firstPost.has("followed") && firstPost.getLong("followed") > 0) {

            followed = true;
          } else if (firstPost.has("following")) {

            followed = firstPost.getBoolean("following");
          }
        }

        holder.children.get(0).itemJson = firstPost;
        bindBlogHeader(position, holder, blogInfo, followed, true, true);
      }

      bindBlogInfo(holder, jsonObject, post);
      bindPostStats(holder, jsonObject, post, type);
      boolean hasExtra = false;
      String digest = post.getString("digest");

      if (TextUtils.isEmpty(digest)) {
        holder.bodyText.setVisibility(View.GONE);
      } else {

        hasExtra = true;
        holder.bodyText.setText(getSpannedContent(holder.postId, digest, true));
        holder.bodyText.setVisibility(View.VISIBLE);
        holder.bodyText.setTag(holder);
        holder.bodyText.setFocusable(false);
        holder.bodyText.setMovementMethod(linkMovement);

        if (dashType == 0 || dashType == 3) {

          holder.bodyText.setOnLongClickListener(longClickListener);
        }
      }

      String content = post.has("content") ? post.getString("content") : post.getString("digestSource");
      // Tags are stripped before counting. For example, "<p>hi</p>" counts 2 characters. More than
      // 300 characters, or any image tag, shows the read-more link.
      int textLenght = content.replaceAll("<.*?>", "").length();
      if (content.contains("<img ") || textLenght > 300) {

        hasExtra = true;
        holder.gotoPost.setVisibility(View.VISIBLE);
        holder.gotoPost.setTag(holder);
        holder.gotoPost.setOnClickListener(blogClickListener);

        if (dashType == 0 || dashType == 3) {

          holder.gotoPost.setOnLongClickListener(longClickListener);
        }

        holder.gotoPost.setOnTouchListener(new TextTouchListener(this));
      } else {

        holder.gotoPost.setVisibility(View.GONE);
      }

      if (post.isNull("postLocation")) {
        holder.locationText.setVisibility(View.GONE);
      } else {

        hasExtra = true;
        holder.locationText.setText(post.getJSONObject("postLocation").getString("name"));
        holder.locationText.setVisibility(View.VISIBLE);
      }

      hasExtra = bindTags(holder, post, hasExtra);

      if (holder.blogNameView != null && holder.blogNameView.getVisibility() == View.VISIBLE) {

        hasExtra = true;
      }

      // Text cards never change their extra space. The others show it when any of digest,
      // read-more, location, tags or a source line is shown.
      if (TYPE_TEXT != type) {
        if (hasExtra) {

          holder.extraSpace.setVisibility(View.VISIBLE);
        } else {

          holder.extraSpace.setVisibility(View.GONE);
        }
      }

      setItemListeners(holder.image, imageTouchListener, holder);
      setItemListeners(holder.titleText, textTouchListener, holder);
      setItemListeners(holder.bodyText, textTouchListener, holder);
      setItemListeners(v.findViewById(R.id.audio_songinfo_area), textTouchListener,
          holder);

      long endTime = (System.currentTimeMillis() - startTime);
      Log.v(LOG_TAG, position + " position,parse json cost time:" + endTime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return v;
  }

  /**
   * Stops the playing video once its card is less than a quarter visible, or when its row is no
   * longer among the list's children.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (playingPosition == -1 || visibleItemCount <= 0) {
      return;
    }

    View videoView = findVideoChild(view, playingPosition);

    if (videoView != null) {
      View cardView = videoView.findViewById(R.id.dashboard_card);
      // The visible card height is the smaller of the part below the list top and the part above
      // the list bottom. For example, a row top of -700 with an 800 px card leaves 100 px, under
      // 200, so playback stops.
      int top = (videoView.getTop() + cardView.getBottom() - cardView.getTop());
      int mi = Math.min(top, (view.getHeight() - (videoView.getTop() + cardView.getTop())));
      if (mi < (int) (0.25 * cardView.getHeight())) {
        stopVideo(false);
      }
    } else {

      stopVideo(false);
    }
  }

  /**
   * Returns the visible row whose image view carries the given video position tag, or null when
   * that row is scrolled off.
   */
  private static View findVideoChild(AbsListView view, int position) {
    for (int i = 0; i < view.getChildCount(); i++) {
      ImageView imageView = (ImageView) view.getChildAt(i).findViewById(R.id.image);

      if (imageView != null && imageView.getTag(R.id.video_position) != null
          && position == (Integer) imageView.getTag(R.id.video_position)) {
        return view.getChildAt(i);
      }
    }
    return null;
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {

  }

  /**
   * When showToast is true a toast is also sent. Message 4 is queued after 8000 ms even when nothing
   * was playing.
   */
  void stopVideo(boolean showToast) {
    // Pending player messages 1, 5 and 6 are dropped before stopping, so none of them acts on the
    // stopped video.
    messageHandler.removeMessages(1);
    messageHandler.removeMessages(6);
    messageHandler.removeMessages(5);
    if (playingPosition != -1) {
      getVideoPlayer().stop();
      getVideoPlayer().reset();
      if (currentVideoHolder != null) {
        // The cover and overlay come back only if the image view still belongs to the playing
        // position. A recycled view showing another row is left alone.
        if (currentVideoHolder.imageView.getTag(R.id.video_position) != null && currentVideoHolder.position == (Integer) currentVideoHolder.imageView.getTag(R.id.video_position)) {

          currentVideoHolder.imageView.clearAnimation();
          currentVideoHolder.imageView.setVisibility(View.VISIBLE);
          currentVideoHolder.overlayView.setVisibility(View.VISIBLE);
        }
        // The shared wait overlay is detached from the video frame, and the cache download for the
        // video's url is cancelled.
        FrameLayout fl = (FrameLayout) currentVideoHolder.imageView.getParent();
        fl.removeView(waitView);
        waitView.invalidate();
        VideoCache.getInstance().cancel(Uri.parse(currentVideoHolder.url));
      }
      currentVideoHolder = null;
      playingPosition = -1;
    }

    if (showToast) {

      ActivityUtils.sendToastBroadcast(context, "该手机暂不支持视频播放",
          false);
    }

    messageHandler.sendEmptyMessageDelayed(4, 8000);
  }

  /**
   * Returns the live map, not a copy, so callers' changes affect header binding.
   */
  public final Map<Long, JSONObject> getBlogFirstPosts() {
    return blogFirstPosts;
  }

  public final Map<Long, Integer> getFollowStates() {
    return followStates;
  }

  /**
   * Stops playback, then releases and drops the player, so getVideoPlayer builds a new one on next
   * use.
   */
  public final void releasePlayer() {
    if (videoPlayer != null) {
      stopVideo(false);
      videoPlayer.release();
      videoPlayer = null;
    }
  }

  public final void enableTopMargin() {
    topMarginEnabled = true;
  }

}
