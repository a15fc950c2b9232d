package com.quarorix.android.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Per-row view holder and post data shared by the dashboard listeners, which read it from a view's
 * tag.
 */
public final class DashboardItem implements Cloneable {
    public boolean loaded;
    public boolean hasVideo;
    public boolean expanded;
    public boolean selected;
    public boolean animating;
    public int viewCount;
    public int imageCount;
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

    public long blogId;
    public String failReason;
    public long postId;
    public ImageView.ScaleType scaleType; // 图片缩放模式
    public boolean shared; //是否已经被推荐
    public int index;
    public String queueId;
    public List<DashboardItem> children;
    public Drawable placeholder;
    public int lastHeight;
    public int postType;
    public TextView linkView;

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

    public final boolean isLoaded() {
    	return loaded;
    }
    
    /**
     * Shallow copy from Object.clone. Views, the children list and the JSON objects are shared
     * with the original, so edits to a clone's postJson or extraJson change the original's data
     * too.
     */
    protected final Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }
    
    /**
     * caption starts as "", avatars are shown by default, and children is never null after
     * construction.
     */
    public DashboardItem() {
        super();
        caption = "";
        showAvatar = true;
        children = new ArrayList<>();
    }
}
