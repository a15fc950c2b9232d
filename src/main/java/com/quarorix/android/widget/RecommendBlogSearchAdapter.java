/*
 * Feeds a list with blog search results kept as JSON objects, one row layout per blog. addItem
 * appends a blog only when its blogId is new, with blogsById used to reject duplicates. getView
 * recycles rows through a BlogViewHolder tag, fills name, intro, avatar and follow controls from
 * the blog JSON, and attaches click listeners that start a FollowRequestThread. The scrolling
 * flag, set from outside through setScrolling, stops new avatar downloads while the list moves, so
 * rows bound during a scroll show only cached avatars until bound again.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BaseAdapter} 子类，用于展示推荐博客的搜索结果
 */

public final class RecommendBlogSearchAdapter extends BaseAdapter {
    private final String TAG = "RecommendBlogSearchItemAdapter";

    /**
     * {@link JSONObject} 类型的后备数组
     */
    private List<JSONObject> blogs;

    /**
     * 后备数组包含的所有代表blog的 {@link JSONObject}，以博客的blog id作为索引
     */
    private Map<Long, JSONObject> blogsById;

    /**
     * 这个 adapter 的上下文
     */
    Context context;

    /**
     * 单块 item 的布局 id
     */
    private int itemLayoutId = 0;

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 默认的用户头像
     */
    Bitmap defaultAvatar = null;

    /**
     * 指示列表是否在滚动
     */
    boolean scrolling = false;

    /**
     * {@link LayoutInflater} 用于产生 view
     */
    private LayoutInflater inflater;

    /**
     * Returned for every position, matching the single type reported by getViewTypeCount.
     */
    private static final int VIEW_TYPE_ITEM = 0;

    private static final int VIEW_TYPE_OTHER = 1;

    @Override
    public final int getViewTypeCount() {
        // With one view type, any recycled convertView is a blogfollower_item row carrying a
        // BlogViewHolder tag, which getView depends on when it casts the tag.
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final int getCount() {
        // Counts the list, not the map; addItem keeps both the same size by adding to both or
        // neither.
        return blogs.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are list positions, not blog ids.
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return blogs.get(position);
    }

    /**
     * 用后备数组中的第 position 个 blog 填充 holder
     *
     * @param position blog 的索引
     * @param holder 被填充的 holder
     */
    private void bindView(int position, BlogViewHolder holder) {
        Log.v("RecommendBlogSearchItemAdapter", "getView:" + position);
        JSONObject blogObj = blogs.get(position);
        String blogName = null;
        boolean following = false;
        String bigImg = null;
        String name = null;
        String desc;
        try {
            // A missing key throws and skips every read after it, so later values keep null or
            // false and desc is reset to null in the catch.
            holder.blogId = blogObj.getLong("blogId");
            if (blogObj.has("bigAvaImg")) {
                bigImg = blogObj.getString("bigAvaImg");
            } else {
                bigImg = null;
            }
            following = blogObj.getBoolean("following");
            blogName = blogObj.getString("blogName");
            name = blogObj.getString("blogNickName");
            desc = blogObj.getString("selfIntro");
        } catch (JSONException e) {
            e.printStackTrace();
            desc = null;
        }
        holder.blogName = blogName;
        holder.avatarUrl = bigImg;

        // The visitor's own blog gets no follow controls at all.
        if (VisitorInfo.getMainBlogId().equalsIgnoreCase(String.valueOf(holder.blogId))) {
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (following) {
            holder.progressBar.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
        }

        Log.v("RecommendBlogSearchItemAdapter", "bigImg:" + bigImg);
        // Clearing first keeps a reused row from showing the previous blog's avatar while a new
        // one loads.
        holder.avatarView.setImageBitmap(null);
        if (bigImg != null) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(bigImg, 45, 45);
            if (bitmap != null) {
                holder.avatarView.setImageBitmap(bitmap);
            } else if (!scrolling) {
                // AvatarLoadCallback5 compares the returned URL with holder.avatarUrl, so an image
                // arriving after this row has been reused for another blog is not shown.
                imageLoader.requestImage(bigImg, new AvatarLoadCallback5(this, holder), 45, 45);
            }
        } else {
            holder.avatarView.setImageBitmap(defaultAvatar);
        }

        holder.nameView.setText(name);
        if (TextUtils.isEmpty(desc)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        }

        holder.followButton.setOnClickListener(new FollowClickListener4(this, holder, blogObj));
        // Listeners are replaced on each bind so that a click acts on the blog JSON now in this
        // row.
        holder.unfollowButton.setOnClickListener(new UnfollowClickListener(this, holder, blogObj));
    }

    /**
     * 获取或构造一个View。首先，这个方法的第二个参数 <code>convertView</code> 会被尝试使用。如果是 <code>null</code>，则实例化一个新的 View。
     * 而实例化产生的View对象会被填充进后备数组的一个blog。并伴随下载解码缓冲数据等操作
     *
     * @param position 即将被显示的 item 的索引
     * @param convertView 将被复用的旧 view
     * @param parent 容纳被返回的 view 的 view group
     *
     * @return 一个新的 view 或 复用被传入的 convertView
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result;
        BlogViewHolder holder;

        // New rows are inflated once and their child views looked up once, then cached in a
        // BlogViewHolder stored as the row's tag for later reuse.
        if (convertView == null) {
            // 没有可复用的 view，执行初始化操作
            holder = new BlogViewHolder(this);
            result = inflater.inflate(itemLayoutId, null);

            holder.avatarView = (ImageView) result.findViewById(R.id.follower_item_img);
            holder.nameView = (TextView) result.findViewById(R.id.follower_item_name);
            holder.descView = (TextView) result.findViewById(R.id.follower_item_desc);
            holder.followButton = (ImageView) result.findViewById(R.id.follower_item_add);
            holder.unfollowButton = (ImageView) result.findViewById(R.id.blog_item_unfollow);
            holder.progressBar = (ProgressBar) result.findViewById(R.id.follower_progressBar);

            result.setTag(holder);
        } else {
            result = convertView;
            // A reused holder still carries the previous blog's data, so every field and view
            // below is overwritten.
            holder = (BlogViewHolder) result.getTag();
        }

        Log.v("RecommendBlogSearchItemAdapter", "getView:" + position);

        boolean following = false;

        // 取头像，最新的情况是取大头像
        String bigImg = null;
        // 取昵称，即博客名
        String name = null;
        // 取内部名，即网站网址前缀
        String blogName = null;
        // 取博客个人介绍
        String desc = null;
        // 取blog的json描述
        JSONObject blogObj = blogs.get(position);
        try {
            // Keys are read in order and a missing one skips the rest. For example, a blog without
            // blogNickName keeps its blogName and following flag but gets a null name and no intro
            // line. A missing blogId leaves holder.blogId from the row's previous blog, or 0 for a
            // new row.
            holder.blogId = blogObj.getLong("blogId");
            if (blogObj.has("bigAvaImg")) {
                bigImg = blogObj.getString("bigAvaImg");
            }
            following = blogObj.getBoolean("following");
            blogName = blogObj.getString("blogName");
            name = blogObj.getString("blogNickName");
            desc = blogObj.getString("selfIntro");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.blogName = blogName;
        holder.avatarUrl = bigImg;

        // 处理关注/取消关注标签的显示
        if (VisitorInfo.getMainBlogId().equalsIgnoreCase(String.valueOf(holder.blogId))) {
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (following) {
            holder.progressBar.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
        }

        // 用大头像的情况
        Log.v("RecommendBlogSearchItemAdapter", "bigImg:" + bigImg);
        // bigImg可能为null，也可能是合法的URL，一开始手动清除当前显示的图像
        holder.avatarView.setImageBitmap(null);
        // bigImg为合法URL的情况
        if (bigImg != null) {
            // On a cache miss while scrolling, no download starts and the avatar stays blank until
            // the row is bound again.
            Bitmap bitmap = imageLoader.getMemoryBitmap(bigImg, 45, 45);
            // 已有就用已有的
            if (bitmap != null) {
                holder.avatarView.setImageBitmap(bitmap);
            } else if (!scrolling) {
                // 否则，尝试获取网络图像
                imageLoader.requestImage(bigImg, new AvatarLoadCallback5(this, holder), 45, 45);
            }
        } else {
            // 没有头像时使用默认头像
            holder.avatarView.setImageBitmap(defaultAvatar);
        }

        // 昵称及个人介绍保护性赋值
        holder.nameView.setText(name);
        // A missing or empty intro hides the line instead of leaving the previous row's text in
        // it.
        if (TextUtils.isEmpty(desc)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        }

        // 按钮的监听函数
        holder.followButton.setOnClickListener(new FollowClickListener4(this, holder, blogObj));
        // Both listeners are made new on each bind, replacing those of the row's previous blog, so
        // a click sends the blog JSON now shown.
        holder.unfollowButton.setOnClickListener(new UnfollowClickListener(this, holder, blogObj));

        return result;
    }

    /**
     * 单参数构造器
     *
     * @param context
     */
    public RecommendBlogSearchAdapter(Activity context) {
        // The map mirrors the list so addItem can reject a duplicate blog id without scanning the
        // list.
        this.blogs = new ArrayList<JSONObject>();
        this.blogsById = new HashMap<Long, JSONObject>();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Decoded once and reused for rows without an avatar URL and by AvatarLoadCallback5 when a
        // download fails.
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.blog_avator_default);

        itemLayoutId = R.layout.blogfollower_item;

        // The Activity is kept as context; the request threads cast it back to Activity to post
        // results to the UI thread.
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * @return {@link #blogsById}
     */
    public final Map<Long, JSONObject> getBlogMap() {
        // Returns the live map itself, so a caller's changes affect the duplicate check in
        // addItem.
        return blogsById;
    }

    /**
     * 设置列表的当前滚动状态
     *
     * @param b 布尔，即时信息
     */
    public final void setScrolling(boolean b) {
        // Read by getView before starting downloads and reported to the image loader through
        // AvatarLoadCallback5.isScrolling.
        scrolling = b;
    }

    /**
     * 把 <code>json</code> 动态初始化的blog对象 <code>blog</code> 加入后备数组和缓冲区
     *
     * @param blog 参数blog
     * @return 加入成功 <code>true</code>；否则(已经存在) <code>false</code>/
     */
    public final boolean addItem(JSONObject blog) {
        // JSONObject.NULL is rejected with false. A blog without a numeric blogId also returns
        // false after the exception is logged, and adding two objects that both have blogId 7
        // stores only the first. The list is not notified here, so callers refresh it after
        // adding.
        if (!blog.equals(JSONObject.NULL)) {
            try {
                final long blogId = blog.getLong("blogId");
                if (!blogsById.containsKey(blogId)) {
                    blogs.add(blog);
                    blogsById.put(blogId, blog);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
