/*
 * Per-row state for the dashboard list code: one object holds the inflated row's views together
 * with the post, blog, queue and image values that binders and listeners read. Listeners get it as
 * a view tag and work on a clone. Because the clone is Object's field-by-field copy, it shares
 * views, JSON objects and the children list with the tagged item, so edits made through either one
 * are seen by both. Primitive fields reassigned on a clone are not shared. The constructor sets
 * only caption, showAvatar and children; every other field starts at Java's default.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DashboardItem implements Cloneable {
    public boolean loaded;
    public boolean hasVideo;
    public boolean expanded;
    public boolean selected;
    public boolean animating;
    public int viewCount;
    public TextView imageCount;
    public int itemType;
    public int width;
    public String sourceUrl;
    public View rootView;
    public View bottomView;
    public View loadingView;
    public View retryView;
    public ImageView deleteButton;
    public LinearLayout tagLayout;
    public LinearLayout imageLayout;
    public View overlayView;

    public View moreView;
    public ImageView iconView;
    public TextView countView;
    public TextView titleView;
    public ImageView photoView;
    public LinearLayout contentLayout;
    public LinearLayout actionLayout;
    public TextView reblogCountView;
    public TextView commentCountView;
    public TextView likeCountView;
    public TextView timeView;
    public TextView dateView;
    public View actionBar;
    public ProgressBar progressBar;
    public String blogName;
    public ImageView avatarView;
    public String avatarUrl;
    public TextView nameView;
    public TextView blogNameView;
    public View headerView;
    public View footerView;
    public String caption;
    public int position;
    public View menuView;
    public View shareButton;//推荐按钮

    /**
     * Sent as blogid to share.api, and checked with DashboardAdapter.isMyBlog before deletion is
     * offered.
     */
    public long blogId;
    /**
     * When this is non-empty, the retry listener does not upload again and keeps the post as a
     * temporary save instead.
     */
    public String failReason;
    /**
     * Sent as postid to share.api, and used as the key of the adapter's pending share requests.
     */
    public long postId;
    public ImageView.ScaleType scaleType; // 图片缩放模式
    public boolean shared; //是否已经被推荐
    public int index;
    /**
     * Identifies the stored queued post; editing, retrying, deleting and the upload thread all
     * pass it on.
     */
    public String queueId;
    /**
     * Never null after construction, and a clone points to the same list.
     */
    public List<DashboardItem> children;
    public Drawable placeholder;
    public int lastHeight;
    /**
     * The queue listeners branch on this value: 1 is a text post, 4 a video post (its file is also
     * deleted with the row), and any other value a photo post.
     */
    public int postType;
    public TextView linkView;

    /**
     * The menu listeners read viewRank and type from it, and the share thread reads tag and the
     * postCount counters.
     */
    public JSONObject postJson;

    public JSONObject extraJson;

    public boolean showAvatar;

    public View divider;

    public TextView zhiDing;
    public TextView bodyView;
    public TextView noteView;
    public TextView noteCountView;
    public ImageView thumbView;
    public ImageView coverView;
    public int colorIndex;
    public ImageView badgeView;

    // Row views, set where each adapter inflates its row (createViewHolder, createPostHolder,
    // inflateProfileView ...), and the values its binders and listeners read.
    public View card;
    public LinearLayout cardLayout;
    public ImageView image;
    public ImageView cover;
    public ImageView gifBadge;
    public ImageView overlayImage;
    public ImageView playButton;
    public ImageView videoPlayButton;
    public View videoAction;
    public View cropTips;
    public View glossLine;
    public TextView titleText;
    public TextView bodyText;
    public TextView textView;
    public TextView descView;
    public TextView nameText;
    public TextView tipsText;
    public TextView songName;
    public TextView artistName;
    public TextView gotoPost;
    public TextView locationText;
    public View extraSpace;
    public TextView heatText;
    public View hotLayout;
    public View commentLayout;
    public TextView commentCount;
    public ImageView reblogButton;
    public TextView reblogText;
    public LinearLayout reblogLayout;
    public View recommendLayout;
    /**
     * Cast to ImageView when recommending, so rows wired to that listener must put an ImageView
     * here.
     */
    public View actionButton;
    public TextView recommendText;
    public View likeLayout;
    /**
     * The queue delete confirmation also disables this while the row is being removed.
     */
    public ImageView likeButton;
    public TextView likeText;
    public ProgressBar uploadProgress;
    public LinearLayout questionerLayout;
    public LinearLayout questionBlogLayout;
    public TextView questionerName;
    public View followButton;
    public ImageView followIcon;
    public View followLayout;
    public View avaLayout;
    public View profileLayout;
    public View firstLayout;
    public View secondLayout;
    public View thirdLayout;
    public View fourthLayout;
    public View rowOne;
    public View rowTwo;
    public LinearLayout archiveHeader;
    public LinearLayout archiveFooter;
    public TextView articleCount;
    public TextView likeCount;
    public TextView fansCount;
    public TextView followCount;
    public TextView tabDesc;
    public View tabLayout;
    public View placeholderView;

    // Image loading (DashboardAdapter.loadImage and ImageLoadCallback)
    public String imageUrl;
    public String loadedUrl;
    public int imageWidth;
    public int imageHeight;
    public int imageHeightPx;
    public int backgroundColor;
    public boolean placeholderEnabled;
    public boolean cropToFit;
    public boolean isAvatar;
    public boolean showFailure;
    public boolean imageLoaded;
    public boolean loadImageEnabled;
    public boolean useScaleType;
    public boolean ready;
    public int cornerRes;
    public Bitmap cachedImage;

    // Post and blog values
    public JSONObject itemJson;
    public JSONObject blogJson;
    public JSONObject adObject;
    public long itemId;
    public long targetId;
    public String targetBlogName;
    public String pageUrl;
    public String blogNickName;
    public String photoLinks;
    public int archivePosition;
    public int trackType;
    public int followState;
    public int heat;
    public boolean liked;
    public boolean manager;
    public boolean loftRecom;
    public boolean questionerClickable;

    /**
     * Avatar rows fall back to the shared default avatar when their image is missing or fails.
     */
    public final boolean isDefaultAvatar() {
        return isAvatar;
    }

    public final boolean isLoaded() {
    	return loaded;
    }
    
    /**
     * A shallow copy. The class implements Cloneable, so Object.clone does not throw here, but
     * callers still have to catch the declared checked exception.
     */
    protected final Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }
    
    /**
     * caption starts as an empty string and children as an empty list, so neither needs a null
     * check; avatars are shown unless turned off.
     */
    public DashboardItem() {
        super();
        caption = "";
        showAvatar = true;
        children = new ArrayList<>();
    }
}
