/*
 * Shows one tag's post list, with a header of recent bloggers and an action strip (join, group
 * chat, recommend, share) for activity tags. onCreateView inflates the layout, sizes the avatars
 * from the screen width and wires listeners onto the action views and the pull-to-refresh list.
 * onActivityCreated then reads the tag name from the launching intent, registers two broadcast
 * receivers, installs the adapter and starts the first TagDetailLoadTask. The load tasks,
 * receivers and listener classes work on the package-visible fields (tagName, activityTag,
 * adapter, watermarkDialog, isLoadingMore, isBusy) as shared state. onDestroy unregisters both
 * receivers and dismisses any open dialogs.
 */
package com.quarorix.android.widget.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ViewSwitcher;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.entity.message.Group;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.FeaturedTab;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.WatermarkShareDialog;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagDetailFragment extends BaseDashboardFragment {
    private final String fragmentTag = "TagDetailHomeFragment";
    String tagPath;
    String selectionSeq;
    String firstPermalink;
    private int screenWidth;
    float density;
    private HtmlBlogPrefs dbHelper;
    private final int pageSize = 18;
    int defaultWidthDip;
    int defaultHeightDip;
    boolean isLoadingMore = false;
    boolean isRefreshing;
    boolean isActivity;
    ActivityTag activityTag;
    Group group;
    boolean isBusy = false;
    List<BlogInfo> recentBloggers = new ArrayList<BlogInfo>();
    /**
     * Loop bound in bindRecentBloggers; it must match the six blog_avator view ids looked up
     * there.
     */
    private final int avatarCount = 6;
    private ImageLoader imageLoader;
    private ActionDialog shareDialog = null;
    /**
     * Receives "com.quarorix.android.PostThread" broadcasts. It is registered in onActivityCreated
     * and unregistered in onDestroy, so both calls must stay paired.
     */
    private BroadcastReceiver postReceiver3 = new TagDetailReceiver(this);
    Handler handler;
    String tagName;
    JSONObject tagExtra;
    String tagType;
    String localImagePath;
    String recommendType;
    View loadingView;
    ViewSwitcher backNavSwitcher;
    View operationArea;
    LinearLayout joinLayout;
    LinearLayout qunLayout;
    LinearLayout recomLayout;
    LinearLayout shareLayout;

    int pendingState;

    /**
     * Receives "com.quarorix.android.share.watermark" broadcasts, with the same registration
     * lifetime as postReceiver3.
     */
    private BroadcastReceiver watermarkReceiver = new PublishResultReceiver(this);
    WatermarkShareDialog watermarkDialog;
    int avatarSize;

    /**
     * TagDetailRefreshListener removes this listener from the list's view tree before each reload.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ListHeightAdjuster(this);

    /**
     * Set to true by buildPostButton.
     */
    boolean handled = false;

    /**
     * Extras depend on activityTag. Type 2 sends only isJoinBrand. Any other type sends
     * isJoinActivity, plus isWatermark true only for type 1. With no activity tag, publishFromTag
     * carries the type and a tracking event is logged.
     */
    final void startPostActivity(int type) {
        Intent i = new Intent(getActivity(), com.quarorix.android.activity.PostActivity.class);
        i.putExtra("type", type);
        // relatedTag is added only when the activity tag has a non-empty one.
        if (activityTag != null && !TextUtils.isEmpty(activityTag.getRelatedTag())) {
            i.putExtra("relatedTag", activityTag.getRelatedTag());
        }
        i.putExtra("tag", tagName);
        i.putExtra("fromExplore", true);
        i.putExtra("optType", "new");
        if (activityTag != null) {
            if (activityTag.getType() == 2) {
                i.putExtra("isJoinBrand", true);
            } else {
                i.putExtra("isJoinActivity", true);
                i.putExtra("isWatermark", activityTag.getType() == 1);
            }
        } else {
            i.putExtra("publishFromTag", type);
            ActivityUtils.trackEvent("标签页发布内容按钮点击");
        }
        startActivity(i);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dbHelper = new HtmlBlogPrefs(getActivity());
        // Handler is created on the main thread here, so posts through it run on the UI thread.
        handler = new Handler();
        imageLoader = ImageLoader.getInstance(getActivity());
        Intent intent = getActivity().getIntent();
        tagName = intent.getStringExtra("tagName");
        firstPermalink = intent.getStringExtra("firstPermalink");
        selectionSeq = intent.getStringExtra("selectionSeq");
        watermarkDialog = new WatermarkShareDialog(this.getActivity());
        getActivity().registerReceiver(postReceiver3, new IntentFilter("com.quarorix.android.PostThread"));
        getActivity().registerReceiver(watermarkReceiver, new IntentFilter("com.quarorix.android.share.watermark"));
        ActivityUtils.setupNavBar((Activity) this.getActivity(), tagName, (String) null, (View.OnClickListener) null,
                (View.OnClickListener) null);
        // backNavSwitcher is assigned in onCreateView, which the fragment lifecycle runs before
        // this method.
        backNavSwitcher.setVisibility(View.GONE);

        // The third argument is 3 when no xauth token is stored (visitor not logged in) and 0
        // otherwise.
        adapter = new TagDetailHeadAdapter(this, this, TextUtils.isEmpty(VisitorInfo.getXauthToken()) ? 3 : 0);
        listView.setAdapter((ListAdapter) adapter);
        ((FeaturedTab) adapter).clearPosts();
        // No page may be asked for more until the first one is shown (showResult clears it).
        isLoadingMore = true;
        // Starts the first page load. Later loads come from TagDetailRefreshListener.
        new TagDetailLoadTask(this).execute();
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Six avatars share the screen width minus 60dp. For example, at 1080px and density 3, the
        // margin is (int)(180.5)=180, so each avatar is (1080-180)/6=150px.
        avatarSize = (screenWidth - (int) (60 * density + 0.5f)) / 6;
        View v = inflater.inflate(R.layout.tag_detail, null);
        backNavSwitcher = (ViewSwitcher) v.findViewById(R.id.back_nav_switcher);
        loadingView = v.findViewById(R.id.loadingView);
        operationArea = v.findViewById(R.id.activityTag_op_area);
        joinLayout = (LinearLayout) v.findViewById(R.id.activityTag_join);
        joinLayout.setLongClickable(true);
        joinLayout.setOnLongClickListener(new PostLongClickListener(this));
        joinLayout.setOnClickListener(new ActivityPublishClickListener(this));
        qunLayout = (LinearLayout) v.findViewById(R.id.activityTag_qunliao);
        qunLayout.setOnClickListener(new GroupChatClickListener(this));
        recomLayout = (LinearLayout) v.findViewById(R.id.activityTag_recom);
        recomLayout.setOnClickListener(new RecommendClickListener2(this));
        shareLayout = (LinearLayout) v.findViewById(R.id.activityTag_share);
        shareLayout.setOnClickListener(new ShareClickListener(this));
        listView = (PullToRefreshListView) v.findViewById(R.id.card_listview);

        // Only OVER_SCROLL_ALWAYS is switched to NEVER; any other mode is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int mode = listView.getRefreshableView().getOverScrollMode();

            if (mode == View.OVER_SCROLL_ALWAYS) {
                (listView.getRefreshableView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

            System.out.println("mode:" + mode);
        }

        listView.setOnScrollListener(new TagDetailScrollListener(this));
        listView.setOnRefreshListener(new TagDetailRefreshListener(this));
        LinearLayout backNavBar = (LinearLayout) v.findViewById(R.id.back_nav_bar);
        backNavBar.setVisibility(View.VISIBLE);
        backNavSwitcher.setOnClickListener(new SubscribeClickListener(this));
        // Quick-return behaviour is attached to the activity-tag action strip.
        setupQuickReturn(operationArea);
        return v;
    }

    /**
     * Dismissing the dialogs here stops them from outliving the fragment's activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (postReceiver3 != null) {
            getActivity().unregisterReceiver(postReceiver3);
        }
        if (watermarkReceiver != null) {
            getActivity().unregisterReceiver(watermarkReceiver);
        }
        if (watermarkDialog != null) {
            watermarkDialog.dismiss();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * The view is cleared first, so a reused ImageView never shows its previous bitmap while the
     * new one loads. A memory-cache hit is set at once. Otherwise an async request is made, and
     * its callback applies the placeholder and the circle transform. Circling is applied whenever
     * the requested width differs from defaultWidthDip. For example, avatars request 150px/3=50,
     * so they are circled unless defaultWidthDip is 50. An empty path leaves the view blank.
     */
    final void loadImage(ImageView v, String path, int width, int height, int placeHolder) {
        v.setImageBitmap(null);

        if (!TextUtils.isEmpty(path)) {
            Bitmap bmp = imageLoader.getMemoryBitmap(path, width, height);
            boolean needTransform = defaultWidthDip != width;

            if (bmp != null) {
                if (needTransform) {
                    bmp = ActivityUtils.toCircleBitmap(bmp);
                }

                v.setImageBitmap(bmp);
            } else {
                imageLoader.requestImageFull(path, new ActivityImageLoadCallback(this, placeHolder, v, needTransform, path), width,
                        height, true, false);
            }
        } else {
            v.setImageBitmap(null);
        }
    }

    // Uses the loading-failure drawable as placeholder.
    final void loadImage(ImageView v, String path, int width, int height) {
        loadImage(v, path, width, height, R.drawable.photo_loading_failure);
    }

    private void bindBackNavBar(View view) {
        LinearLayout backNavBar = (LinearLayout) view.findViewById(R.id.back_nav_bar);
        backNavBar.setVisibility(View.VISIBLE);
        backNavSwitcher.setOnClickListener(new SubscribeClickListener(this));
    }

    /**
     * Login is judged only by a non-empty xauth token. When it is missing, the adapter's login
     * popup is shown and false is returned, so callers stop their action.
     */
    final boolean ensureLoggedIn() {
        boolean loggedIn = !TextUtils.isEmpty(VisitorInfo.getXauthToken());

        if (!loggedIn) {
            adapter.getLoginPopup().showMenu();
        }

        return loggedIn;
    }

    /**
     * The download is started only when the URL is not already on disk. The no-op callback means
     * nothing waits for the result.
     */
    private void ensureImageCached(String url) {
        if (!imageLoader.isDiskCached(url, 0, 0)) {
            imageLoader.requestImage(url, new NoOpImageCallback(this), 0, 0);
        }
    }

    /**
     * Collects the share data into a string map for ActivityUtils.addShareActions. A plain tag
     * shares its name, with the "img2" image from tagExtra, or failing that a local image file. An
     * activity tag shares its own image, name, content and ext JSON, and a type-1 tag also
     * switches the URL to the watermark form. The dialog then gets browser-open and copy-link
     * actions for that URL.
     */
    private void prepareShareDialog(ActionDialog dialog) {
        int tempActivityType = 0; // 标签
        String url = "http://www.app.example/tag/r/" + tagPath;
        String pImageUrl = null, title = null, subTitle = null, params = null;

        if (activityTag == null) {
            title = tagName;

            if (tagExtra != null) {
                // A missing "img2" key is swallowed, leaving pImageUrl null in the map.
                try {
                    pImageUrl = tagExtra.getString("img2");
                } catch (JSONException e) {
                }
            } else if (!TextUtils.isEmpty(localImagePath)) {
                ensureImageCached(localImagePath);
                pImageUrl = imageLoader.getImageFile(localImagePath, 0, 0).getPath();
            }
        } else {
            tempActivityType = 1; // 非水印标签
            if (activityTag.getType() == 1) {
                url = "http://www.app.example/watermarktag/t/" + activityTag.getId();
                tempActivityType = 2; // 水印标签
            }

            pImageUrl = activityTag.getImageUrl();
            title = activityTag.getTagName();
            subTitle = activityTag.getContent();
            params = activityTag.getExt();
        }

        Map<String, String> extra = new HashMap<String, String>();

        // The default dimensions travel as strings because the extra map holds only strings.
        String defalWidthDip = "" + defaultWidthDip;
        String defalHeightDip = "" + defaultHeightDip;

        // Only activity tags set params. A parse failure is printed, and the two optional share
        // keys are then left out.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);

                if (json.has("weixinSharePicUrl")) {
                    String picUrl = json.getString("weixinSharePicUrl");

                    if (!TextUtils.isEmpty(picUrl)) {
                        ensureImageCached(picUrl);

                        // The map gets the local cache file path, not the remote URL.
                        extra.put("weixinSharePicUrl", imageLoader.getImageFile(picUrl, 0, 0).getPath());
                    }
                }

                if (json.has("weixinShareContent")) {
                    extra.put("weixinShareContent", json.getString("weixinShareContent"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        extra.put("url", url);
        extra.put("img", pImageUrl);
        extra.put("defalWidthDip", defalWidthDip);
        extra.put("defalHeightDip", defalHeightDip);
        extra.put("tagName", title);
        extra.put("tagDesc", subTitle);
        extra.put("tempactivitytype", String.valueOf(tempActivityType)); // 标签，非水印，水印
        ActivityUtils.addShareActions(getActivity(), dialog, extra, null, 4);
        dialog.addAction("浏览器打开", new DialogFirstActionListener(this, dialog, url));
        dialog.addAction("复制链接", new DialogSecondActionListener(this, dialog, url));
    }

    /**
     * The dialog is built once and reused. Its share content reflects the fields at the first
     * call, so later changes to activityTag or tagExtra are not picked up.
     */
    public final void isShowAnimating() {
        if (shareDialog == null) {
            shareDialog = new ActionDialog(this.getActivity());
            prepareShareDialog(shareDialog);
        }

        shareDialog.showDialog();
    }

    public final String getTagName() {
        return tagName;
    }

    /**
     * Back closes a menu showing over this list instead of leaving.
     */
    public final boolean interceptBack() {
        return isMenuShowing();
    }

    /**
     * The first page of an activity tag shows its join button; later pages leave it (handled).
     */
    final void buildPostButton() {
        handled = true;
        joinLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Width 0 with the given weight lets the LinearLayout split space by weight, while the current
     * height is kept. For example, width 1 and margin 8 gives weight 1 and a left margin of
     * dpToPx(8).
     */
    static void setColumnWidth(View layout, int width, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, layout.getLayoutParams().height, width);
        params.leftMargin = DensityUtils.dpToPx(margin);
        layout.setLayoutParams(params);
    }

    private ActivityTag getActivityTag() {
        return activityTag;
    }

    /**
     * Fills six fixed avatar slots from recentBloggers, sizing each to a square of avatarSize.
     * Bloggers past the sixth are ignored. Empty slots become INVISIBLE rather than GONE, so the
     * row keeps its spacing. For example, 4 bloggers leave slots 5 and 6 invisible.
     */
    final void bindRecentBloggers(View tagHeaderView) {
        int itemsCount = recentBloggers.size();
        for (int idx = 0; idx < avatarCount; idx++) {
            View avatar_container = null;
            switch (idx) {
            case 0:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator1);
                break;
            case 1:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator2);
                break;
            case 2:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator3);
                break;
            case 3:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator4);
                break;
            case 4:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator5);
                break;
            case 5:
                avatar_container = tagHeaderView.findViewById(R.id.blog_avator6);
                break;
            default:
                break;
            }
            // Every idx below avatarCount hits a case, so avatar_container is set before this
            // lookup.
            View avatar_wrapper = avatar_container.findViewById(R.id.blog_avator_wrapper);
            ImageView imageView = (ImageView) avatar_wrapper.findViewById(R.id.blog_avator);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = avatarSize;
            params.width = avatarSize;

            imageView.setLayoutParams(params);
            // The wrapper shares the same params object, so it is the same square as the image.
            avatar_wrapper.setLayoutParams(params);

            if (idx >= itemsCount) {
                avatar_container.setVisibility(View.INVISIBLE);

                continue;
            }

            BlogInfo blogInfo = recentBloggers.get(idx);

            avatar_container.setVisibility(View.VISIBLE);
            // The blog is stored as the view tag so the shared avatarClickListener can tell which
            // avatar was tapped.
            avatar_wrapper.setTag(blogInfo);
            avatar_wrapper.setOnClickListener(avatarClickListener);

            String avatarImg = blogInfo.getBigAvaImg();

            // With no big avatar URL, the default drawable is circled here to match the loaded
            // avatars.
            if (TextUtils.isEmpty(avatarImg)) {
                imageView.setImageBitmap(ActivityUtils.toCircleBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(
                        R.drawable.blog_avator_default)).getBitmap()));
            } else {
                // Sizes are passed in dp (px / density), and because they differ from
                // defaultWidthDip, loadImage circles the result.
                loadImage(imageView, avatarImg, (int) (avatarSize / density), (int) (avatarSize / density),
                        R.drawable.blog_avator_default);
            }
        }
    }

    /**
     * One listener instance serves all avatar slots; it reads the blog from the clicked view's
     * tag.
     */
    View.OnClickListener avatarClickListener = new HotBlogClickListener(this);
}
