/*
 * Full-screen popup offering a text post entry and, on capable devices, a video post entry. The
 * constructor inflates the layout, loads every animation once and wires the listeners;
 * showAtLocation plays the entrance animations and dims the background. Touching an icon leads to
 * restoreLastPostBlog and then startPostActivity, which posts a task that starts the editor and
 * dismisses the window. dismiss only starts a fade-out: PublishWindowAnimListener reverses the dim
 * and, after the fade ends, posts PublishWindowDismissTask, which calls dismissWindow for the real
 * removal.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;

public final class PublishSelectWindow extends PopupWindow {

    /**
     * Index into blogInfos of the blog a new post goes to. Only restoreLastPostBlog assigns it;
     * otherwise it keeps its previous value, 0 at first.
     */
    int selectedBlogIndex;
    private AnimationSet textIconAnimSet;
    private AnimationSet videoIconAnimSet;
    private AnimationSet bannerAnimSet;
    private Animation postDescFadeOutAnim;
    private Animation closeBtnAnim;
    /**
     * Touch animations shared by both icons. The item listeners reset the listener on the cancel
     * and enlarge animations before each use.
     */
    Animation touchDownAnim;
    Animation touchUpScaleLargeAnim;
    Animation touchUpScaleSmallAnim;
    Animation touchUpFadeOutAnim;
    Animation touchCancelAnim;
    private Animation dismissFadeOutAnim;
    /**
     * Preference store read for the "lastpostindex" entry.
     */
    HtmlBlogPrefs lastPostStore;

    /**
     * Blog list snapshot taken at construction and refreshed by restoreLastPostBlog before each
     * post.
     */
    BlogInfo[] blogInfos;
    Context context;
    View rootView;
    View popLayout;
    View textPostIcon;
    View videoPostIcon;

    private View postDesc;
    private View closeButton;
    private View textPostDesc;
    private View videoPostDesc;
    /**
     * Two-layer background, from transparent to 0xbf000000: the forward transition dims on show
     * and the reverse transition clears it during dismissal.
     */
    TransitionDrawable backgroundTransition;

    public PublishSelectWindow(Context context) {
        super(context);
        this.context = context;
        // Separate sets are built so that each view runs its own animation instance.
        this.bannerAnimSet = this.createIconAnimation();
        this.textIconAnimSet = this.createIconAnimation();
        this.videoIconAnimSet = this.createIconAnimation();
        this.postDescFadeOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.publish_desc_fade_out);
        this.closeBtnAnim = AnimationUtils.loadAnimation(context, R.anim.publish_btn_close);
        this.touchDownAnim = AnimationUtils.loadAnimation(context, R.anim.publish_win_touch_down);
        this.touchUpScaleLargeAnim = AnimationUtils.loadAnimation(context,
                R.anim.publish_win_touch_up_scale_large);
        this.touchUpScaleSmallAnim = AnimationUtils.loadAnimation(context,
                R.anim.publish_win_touch_up_scale_small);
        this.touchUpFadeOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.publish_win_touch_up_fade_out);
        this.touchCancelAnim = AnimationUtils.loadAnimation(context, R.anim.publish_win_touch_cancle);
        this.dismissFadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.medium_fade_out);
        // This listener completes dismissal: without it, dismiss() would only fade the root view
        // and leave the popup showing.
        this.dismissFadeOutAnim.setAnimationListener(new PublishWindowAnimListener(this));
        this.lastPostStore = new HtmlBlogPrefs(context);
        this.blogInfos = VisitorInfo.getBlogInfos();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the window size is set explicitly below.
        this.rootView = inflater.inflate(R.layout.publish_window, null);
        this.popLayout = this.rootView.findViewById(R.id.pop_layout);
        this.closeButton = this.rootView.findViewById(R.id.close_btn);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable, so the popup receives key input while it is open.
        setFocusable(true);
        ColorDrawable[] colors = {
                new ColorDrawable(0x0), new ColorDrawable(0xbf000000)
        };
        this.backgroundTransition = new TransitionDrawable(colors);
        setBackgroundDrawable(this.backgroundTransition);

        this.closeButton.setOnClickListener(new PublishWindowCloseListener(this));
        // A tap that reaches the root dismisses the window with its fade; taps on children that
        // handle clicks never get here.
        this.rootView.setOnClickListener(new PublishWindowRootClickListener(this));

        this.textPostIcon = this.popLayout.findViewById(R.id.text_post_icon);
        this.textPostDesc = this.popLayout.findViewById(R.id.text_post_desc);
        this.videoPostIcon = this.popLayout.findViewById(R.id.video_post_icon);
        this.videoPostDesc = this.popLayout.findViewById(R.id.video_post_desc);

        // When video is unsupported, both the video icon and its description are removed from the
        // layout.
        if (!PublishSelectWindow.isVideoSupported()) {
            videoPostIcon.setVisibility(View.GONE);
            videoPostDesc.setVisibility(View.GONE);
        }

        this.postDesc = this.popLayout.findViewById(R.id.post_desc);

        // The no-op listener makes the description views consume their own clicks, so tapping them
        // does not dismiss the window through the root listener.
        View.OnClickListener descClickLiser = new PublishWindowNoOpClickListener(this);

        this.textPostDesc.setOnClickListener(descClickLiser);

        this.videoPostDesc.setOnClickListener(descClickLiser);

        View.OnTouchListener ontouchLiser = new PublishItemTouchListener(this);
        this.textPostIcon.setOnTouchListener(ontouchLiser);

        // The video touch listener is attached only when the icon is shown;
        // PublishItemSelectAnimListener applies the same check when it nulls the video slot.
        if (PublishSelectWindow.isVideoSupported()) {
            this.videoPostIcon.setOnTouchListener(ontouchLiser);
        }

        this.setContentView(this.rootView);
    }

    // Fades the window out first; the real dismiss runs when the fade-out ends.
    @Override
    public void dismiss() {
        // The home activity is notified as the fade begins, before the window is actually gone.
        if (context instanceof TabHomeActivity) {
            ((TabHomeActivity) context).onPublishWindowDismiss();
        }
        this.rootView.startAnimation(this.dismissFadeOutAnim);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Clears the fade-out that a previous selection started on popLayout before the window
        // shows again.
        this.popLayout.clearAnimation();
        // Dims the background over 400 ms; PublishWindowAnimListener reverses it over 300 ms.
        this.backgroundTransition.startTransition(400);
        this.textPostIcon.startAnimation(this.textIconAnimSet);

        if (PublishSelectWindow.isVideoSupported()) {
            this.videoPostIcon.startAnimation(this.videoIconAnimSet);
        }

        this.postDesc.startAnimation(this.postDescFadeOutAnim);
        this.closeButton.startAnimation(this.closeBtnAnim);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * The set is built with shareInterpolator false, so the scale keeps DampedCosineInterpolator
     * and the fade keeps the interpolator from its own resource.
     */
    private AnimationSet createIconAnimation() {
        Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.publish_icon_scale);
        scaleAnim.setInterpolator(new DampedCosineInterpolator());
        Animation fadeoutAnim = AnimationUtils.loadAnimation(context, R.anim.publish_icon_fade_out);
        AnimationSet animeSet = new AnimationSet(false);
        animeSet.addAnimation(fadeoutAnim);
        animeSet.addAnimation(scaleAnim);
        return animeSet;
    }

    /**
     * Packs the request into an Intent for PostActivity under the keys type, optType, post,
     * selIndex and blogName. It records an event only for post types 1, 2 and 4.
     */
    void startPostActivity(int postType, String fromType, PostInfo info, int selectedBlog,
            String blogName) {
        Intent intent = new Intent();
        intent.putExtra("type", postType);
        intent.putExtra("optType", fromType);
        intent.putExtra("post", info);
        intent.putExtra("selIndex", selectedBlog);
        intent.putExtra("blogName", blogName);
        intent.setClass(context, PostActivity.class);
        switch (postType) {
            case 1:
                ActivityUtils.trackEventSimple("文字发布入口点击");
                break;
            case 2:
                ActivityUtils.trackEventSimple("图片发布入口点击");
                break;
            case 4:
                ActivityUtils.trackEventSimple("视频发布入口点击");
                break;
        }
        // Starting the activity and dismissing the window are deferred to a task on the root
        // view's queue rather than done inside this call.
        this.rootView.post(new StartPostActivityTask(this, intent));
    }

    /**
     * True only on API 14 or later when screen height minus screen width is at least dpToPx(160);
     * for example, a 1920-tall, 1080-wide screen passes whenever dpToPx(160) is 840 or less.
     */
    public static boolean isVideoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && DensityUtils.getScreenHeight() - DensityUtils.getScreenWidth() >= DensityUtils
                        .dpToPx(160.0F);
    }

    // Picks the blog used for the last post if it still exists, otherwise the main blog.
    void restoreLastPostBlog() {
        // The list is re-read so that the checks below use the current blogs.
        this.blogInfos = VisitorInfo.getBlogInfos();
        // The default "-1,0" fails the index check, so a blog with no stored last post falls
        // through to the main-blog search.
        String defLastBlogInfo = "-1,0";
        String lastBlogInfo = this.lastPostStore.getStringOrDefault("lastpostindex",
                defLastBlogInfo);
        // The stored value has the form "index,blogId", and both parts must match to be reused:
        // for example, "2,abc" selects index 2 only if blogInfos[2] has id "abc".
        String[] infos = lastBlogInfo.split(",");
        int lastBlogIndex = Integer.valueOf(infos[0]);
        if (lastBlogIndex >= 0 && this.blogInfos != null && this.blogInfos.length > lastBlogIndex
                && this.blogInfos[lastBlogIndex].getBlogId().equals(infos[1])) {
            this.selectedBlogIndex = lastBlogIndex;
        } else if (this.blogInfos != null) {
            for (int i = 0; i < this.blogInfos.length; i++) {
                if (VisitorInfo.getMainBlogId().equals(this.blogInfos[i].getBlogId())) {
                    this.selectedBlogIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Calls PopupWindow.dismiss directly, skipping the overridden fade path;
     * PublishWindowDismissTask calls it once the fade ends.
     */
    void dismissWindow() {
        super.dismiss();
    }

}
