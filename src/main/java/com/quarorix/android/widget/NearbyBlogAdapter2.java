/*
 * Supplies rows for a list of nearby blogs. Each row shows the avatar, name, stats, an optional
 * recommendation, a follow button and up to four post tiles. getView inflates or reuses a row and
 * keeps a BlogViewHolder2 with four PostViewHolder3 slots in its tag; bindView then fills it from
 * the blog at that position. Images come from ImageLoader's memory cache when present; otherwise
 * they are requested asynchronously unless scrolling is set. Listeners and the follow thread use
 * the package-visible fields activity, loginDialog, defaultAvatar, fromTopicTag and scrolling.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogData;
import com.quarorix.android.entity.PostData;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NearbyBlogAdapter2 extends BaseAdapter {
    /**
     * setBlogs keeps the caller's list object, and appendBlogs adds to that same object.
     */
    private List<BlogData> blogs;
    /**
     * Ids added through setBlogs or appendBlogs, used by containsBlogId; setBlogs rebuilds it.
     */
    private Set<Long> blogIds;
    private LayoutInflater inflater;
    private int avatarSize;
    /**
     * Scaled to the 45dp avatar size and circle-cropped once, so every row without an avatar URL
     * reuses one bitmap.
     */
    Bitmap defaultAvatar;
    private ImageLoader imageLoader;
    Activity activity;
    private float density;
    /**
     * Side of one post tile in pixels.
     */
    private int postSize;
    /**
     * The same tile width in density-independent units, passed to the image loader as the
     * requested size.
     */
    private int postImageSize;
    /**
     * One shared instance for all rows; it finds the row through the holder in the button's tag.
     */
    private FollowClickListener5 followClickListener;
    /**
     * Created only when the visitor has no login token when the adapter is built.
     */
    ActionDialog loginDialog;
    boolean fromTopicTag;
    /**
     * Formatted post digests by key, at most 20 entries, so rebinding a recycled row skips HTML
     * parsing; setBlogs clears it.
     */
    protected LruCache<String, CharSequence> textCache;
    /**
     * While true, bindView makes no network image requests, and the image callbacks report it
     * through isScrolling.
     */
    boolean scrolling;

    public NearbyBlogAdapter2(Activity activity, boolean fromTopicTag) {
        scrolling = false;
        textCache = new LruCache<String, CharSequence>(20);
        blogs = new ArrayList<BlogData>();
        blogIds = new HashSet<Long>();
        this.activity = activity;
        this.fromTopicTag = fromTopicTag;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        imageLoader = ImageLoader.getInstance(activity);
        density = activity.getResources().getDisplayMetrics().density;
        // Screen width minus 55dp of margins, rounded to pixels. Example: 1080px at density 3
        // gives 1080 - (int)165.5 = 915.
        postSize = activity.getResources().getDisplayMetrics().widthPixels - (int) (55.0f * density + 0.5f);
        // Computed before postSize is divided: 915 / 3 = 305, then / 4 gives 76.
        postImageSize = (int) (postSize / density) / 4;
        // Per-tile side in pixels: 915 / 4 = 228 in the example.
        postSize /= 4;
        followClickListener = new FollowClickListener5(this, (byte) 0);
        avatarSize = DensityUtils.dpToPx(45.0f);
        // The fallback avatar is built from the default drawable and circle-cropped to match
        // downloaded avatars.
        defaultAvatar = ActivityUtils.toCircleBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) activity.getResources().getDrawable(
                R.drawable.blog_avator_default)).getBitmap(), avatarSize, avatarSize, true));
        // FollowClickListener5 shows this dialog when a visitor without a token taps follow.
        if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
            loginDialog = new ActionDialog(activity);
            loginDialog.addAction("登录或注册", new LoginDialogClickListener(this));
        }
    }

    /**
     * Turns a post digest's HTML into styled text and caches it under the given key, so later
     * binds reuse it. The casts assume Html.fromHtml returned a SpannableStringBuilder, which can
     * be edited in place.
     */
    private CharSequence formatHtml(String cache, String html) {
        CharSequence text = textCache.get(cache);
        if (text == null) {
            text = Html.fromHtml(html);
            // Every span is collected so that quote spans can be swapped in place.
            Object[] blocks = ((SpannableStringBuilder) text).getSpans(0, ((SpannableStringBuilder) text).length(), Object.class);
            int length;
            // replace plain quote spans with the styled quote span plus a leading margin
            if (blocks.length > 0)
                for (Object block : blocks) {
                    if (block instanceof QuoteSpan) {
                        QuoteSpan oldspan = (QuoteSpan) block;
                        int spanStart = ((SpannableStringBuilder) text).getSpanStart(oldspan);
                        int spanEnd = ((SpannableStringBuilder) text).getSpanEnd(oldspan);
                        // The 5dp margin is rounded to pixels: at density 3, 5 * 3 + 0.5 = 15.5,
                        // which gives 15.
                        length = (int) (5.0f * density + 0.5f);
                        LeadingMarginSpan.Standard newspan = new LeadingMarginSpan.Standard(length);
                        QuarorixQuoteSpan styledSpan = new QuarorixQuoteSpan(density);
                        // Both new spans take the old span's range and flags, and the old span is
                        // removed only after they are set.
                        int flags = ((SpannableStringBuilder) text).getSpanFlags(oldspan);
                        ((SpannableStringBuilder) text).setSpan(styledSpan, spanStart, spanEnd, flags);
                        ((SpannableStringBuilder) text).setSpan(newspan, spanStart, spanEnd, flags);
                        ((SpannableStringBuilder) text).removeSpan(oldspan);
                    }
                }

            // drop up to two trailing newlines
            length = ((SpannableStringBuilder) text).length();
            // Example: "abc\n\n" (length 5) loses two characters and "abc\n" loses one, so both
            // become "abc"; a third trailing newline would remain.
            if (length > 0 && ((SpannableStringBuilder) text).charAt(length - 1) == '\n')
                if (length >= 2 && ((SpannableStringBuilder) text).charAt(length - 2) == '\n')
                    ((SpannableStringBuilder) text).delete(length - 2, length);
                else
                    ((SpannableStringBuilder) text).delete(length - 1, length);
            // The restyled, trimmed text is cached, so this work runs once per key until the entry
            // is evicted.
            textCache.put(cache, text);
        }
        return text;
    }

    /**
     * Fills a new or recycled row from the blog at position. It resets every view a previous blog
     * may have changed: images, visibility of the recommendation, the follow button and post
     * slots, and click listeners.
     */
    private void bindView(int position, BlogViewHolder2 holder) {
        holder.blog = (BlogData) getItem(position);
        holder.nameText.setText(holder.blog.getBlogInfo().getBlogNickName());
        String avatorUrl = holder.blog.getBlogInfo().getAvatorUrl();
        // Cleared first so that a recycled row never shows the previous blog's avatar while the
        // new one loads.
        holder.avatarImage.setImageBitmap(null);
        int avatarSize = DensityUtils.dpToPx(45.0f);
        if (!TextUtils.isEmpty(avatorUrl)) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(avatorUrl, avatarSize, avatarSize);
            // A memory hit is shown at once, circle-cropped; on a miss while scrolling the avatar
            // stays empty and no request is made.
            if (bitmap != null)
                holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap(bitmap));
            else if (!scrolling)
                imageLoader.requestImageFull(avatorUrl, new AvatarImageCallback2(this, holder), avatarSize, avatarSize, true, false);
        } else
            holder.avatarImage.setImageBitmap(defaultAvatar);
        // Shows the tip count, plus a liked-count suffix only when that count is above zero.
        holder.tipsText.setText(String.valueOf(holder.blog.getTip()) + (holder.blog.getLikedCount() > 0 ? "  被喜欢"
                + holder.blog.getLikedCount() + "次" : ""));
        // With no reason the line collapses with GONE; the else branch makes it visible again when
        // a recycled row gets a reason.
        if (TextUtils.isEmpty(holder.blog.getRecReason())) {
            holder.recommendText.setVisibility(View.GONE);
        } else {
            holder.recommendText.setText(holder.blog.getRecReason());
            holder.recommendText.setVisibility(View.VISIBLE);
        }
        // A new listener is made on each bind; it reads holder.blog when clicked.
        holder.headerLayout.setOnClickListener(new BlogHomeClickListener2(this, holder));
        // Follow is offered only when the blog is not the visitor's main blog and is not already
        // followed; the ids are compared as strings, ignoring case.
        if (!String.valueOf(holder.blog.getBlogId()).equalsIgnoreCase(VisitorInfo.getMainBlogId())
                && !holder.blog.isFollowing()) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setTag(holder);
            holder.followButton.setOnClickListener(followClickListener);
            holder.followIcon.setVisibility(View.VISIBLE);
            holder.followText.setVisibility(View.VISIBLE);
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        holder.postWrapper.setVisibility(View.VISIBLE);
        // Clears any row-level click handler, so only the header, the follow button and the post
        // tiles respond.
        holder.blogView.setOnClickListener(null);
        // There are always four slots. Slot i shows post i when the blog has that many posts;
        // otherwise it becomes INVISIBLE and keeps its space in the layout.
        for (int index = 0; index < 4; index++) {
            PostViewHolder3 postHolder = holder.posts.get(index);
            if (holder.blog.getPosts() != null && index < holder.blog.getPosts().size()) {
                postHolder.post = holder.blog.getPosts().get(index);
                postHolder.container.setVisibility(View.VISIBLE);
                // Types 1 and 5 are laid out as text tiles; every other type is an image tile.
                if (postHolder.post.getType() == 1 || postHolder.post.getType() == 5) {
                    postHolder.textWrapper.setTag(postHolder);
                    postHolder.textWrapper.setOnClickListener(new TextPostClickListener3(this, postHolder));
                } else {
                    postHolder.imageWrapper.setTag(postHolder);
                    postHolder.imageWrapper.setOnClickListener(new ImagePostClickListener3(this, postHolder));
                }
                // All three tile views are forced to a postSize square, a size derived from the
                // screen width in the constructor.
                ViewGroup.LayoutParams textWrapperLayoutParams = postHolder.textWrapper.getLayoutParams();
                textWrapperLayoutParams.height = postSize;
                textWrapperLayoutParams.width = postSize;
                postHolder.textWrapper.setLayoutParams(textWrapperLayoutParams);
                ViewGroup.LayoutParams imageLayoutParams = postHolder.image.getLayoutParams();
                imageLayoutParams.height = postSize;
                imageLayoutParams.width = postSize;
                postHolder.image.setLayoutParams(imageLayoutParams);
                ViewGroup.LayoutParams imageWrapperLayoutParams = postHolder.imageWrapper.getLayoutParams();
                imageWrapperLayoutParams.height = postSize;
                imageWrapperLayoutParams.width = postSize;
                postHolder.imageWrapper.setLayoutParams(imageWrapperLayoutParams);
                PostData post = postHolder.post;
                if (post.getType() == 1 || post.getType() == 5) {
                    postHolder.imageWrapper.setVisibility(View.GONE);
                    postHolder.textWrapper.setVisibility(View.VISIBLE);
                    // An untitled post gives the title's line to the content: 4 lines instead of
                    // 3.
                    if (TextUtils.isEmpty(post.getTitle().trim())) {
                        postHolder.contentText.setMaxLines(4);
                        postHolder.titleText.setVisibility(View.GONE);
                    } else {
                        postHolder.contentText.setMaxLines(3);
                        postHolder.titleText.setVisibility(View.VISIBLE);
                    }
                    postHolder.titleText.setText(post.getTitle());
                    // The key is built from the permalink, so a post's digest is parsed once
                    // across rebinds.
                    postHolder.contentText.setText(formatHtml("post-" + post.getPermalink(), post.getDigest()));
                    postHolder.overlayImage.setVisibility(View.GONE);
                } else {
                    postHolder.textWrapper.setVisibility(View.GONE);
                    postHolder.imageWrapper.setVisibility(View.VISIBLE);
                    String imageUrl = postHolder.post.getImage();
                    // Cleared first for the same recycling reason as the avatar.
                    postHolder.image.setImageBitmap(null);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Requested at postImageSize, the dp-based size, while the view itself is
                        // sized in pixels by postSize.
                        Bitmap bitmap = imageLoader.getMemoryBitmap(imageUrl, postImageSize, postImageSize);
                        if (bitmap != null)
                            postHolder.image.setImageBitmap(bitmap);
                        else if (!scrolling)
                            imageLoader.requestImageFull(imageUrl, new PostImageCallback2(this, postHolder), postImageSize,
                                    postImageSize, true, false);
                    } else {
                        postHolder.image.setImageBitmap(null);
                    }
                    // Types 3 and 4 get their own background and overlay. Type 2 shows the gif
                    // overlay only when the URL ends in ".gif". All other types get the plain
                    // background and no overlay.
                    switch (post.getType()) {
                        default:
                            postHolder.imageWrapper.setBackgroundResource(R.color.item_bg);
                            postHolder.overlayImage.setVisibility(View.GONE);
                            break;
                        case 3:
                            postHolder.imageWrapper.setBackgroundResource(R.color.item_music_bg);
                            postHolder.overlayImage.setImageResource(R.drawable.music_overlay);
                            postHolder.overlayImage.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            postHolder.imageWrapper.setBackgroundResource(R.color.item_video_bg);
                            postHolder.overlayImage.setImageResource(R.drawable.video_overlay);
                            postHolder.overlayImage.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            postHolder.imageWrapper.setBackgroundResource(R.color.item_bg);
                            if (imageUrl != null && imageUrl.endsWith(".gif")) {
                                postHolder.overlayImage.setImageResource(R.drawable.gif_overlay);
                                postHolder.overlayImage.setVisibility(View.VISIBLE);
                            } else {
                                postHolder.overlayImage.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                postHolder.container.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Applies the same trim as the end of formatHtml to a builder passed in; it removes at most
     * two '\n' characters from the end.
     */
    private static void trimTrailingNewlines(SpannableStringBuilder str) {
        int len = str.length();
        if (len > 0 && str.charAt(len - 1) == '\n') {
            if (len >= 2 && str.charAt(len - 2) == '\n')
                str.delete(len - 2, len);
            else
                str.delete(len - 1, len);
        }
    }

    /**
     * Takes the same avatar steps as bindView: it clears the image, shows a circle-cropped memory
     * hit, or requests the avatar unless scrolling, and uses defaultAvatar when there is no URL.
     */
    private void loadAvatar(BlogViewHolder2 holder, String avatarUrl) {
        holder.avatarImage.setImageBitmap(null);
        int avatarSize = DensityUtils.dpToPx(45.0f);
        if (!TextUtils.isEmpty(avatarUrl)) {
            Bitmap avatar = imageLoader.getMemoryBitmap(avatarUrl, avatarSize, avatarSize);
            if (avatar != null) {
                holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap(avatar));
            } else {
                if (scrolling)
                    return;
                imageLoader.requestImageFull(avatarUrl, new AvatarImageCallback2(this, holder), avatarSize, avatarSize, true, false);
            }
        } else {
            holder.avatarImage.setImageBitmap(defaultAvatar);
        }
    }

    /**
     * The post image counterpart: it clears the image and shows a memory hit at postImageSize;
     * otherwise it requests the image through PostImageCallback2 unless scrolling.
     */
    private void loadPostImage(PostViewHolder3 holder, String imageUrl) {
        holder.image.setImageBitmap(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(imageUrl, postImageSize, postImageSize);
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                if (scrolling)
                    return;
                imageLoader.requestImageFull(imageUrl, new PostImageCallback2(this, holder), postImageSize, postImageSize, true, false);
            }
        } else {
            holder.image.setImageBitmap(null);
        }
    }

    /**
     * An avatar variant at a fixed 30 by 30 size, with no circle crop. It uses
     * DefaultAvatarCallback, and the square default drawable when there is no URL.
     */
    private void loadSmallAvatar(BlogViewHolder2 holder, String avatarUrl) {
        holder.avatarImage.setImageBitmap(null);
        if (!TextUtils.isEmpty(avatarUrl)) {
            Bitmap avatar = imageLoader.getMemoryBitmap(avatarUrl, 30, 30);
            if (avatar != null) {
                holder.avatarImage.setImageBitmap(avatar);
            } else {
                if (scrolling)
                    return;
                imageLoader.requestImageFull(avatarUrl, new DefaultAvatarCallback(this, holder), 30, 30, true, false);
            }
        } else {
            holder.avatarImage.setImageResource(R.drawable.blog_avator_default);
        }
    }

    public final ActionDialog getLoginDialog() {
        return loginDialog;
    }

    /**
     * Keeps the given list object itself and rebuilds the id set from it; duplicate ids become one
     * set entry while the list keeps both. It does not call notifyDataSetChanged.
     */
    public final void setBlogs(List<BlogData> blogs) {
        this.blogs = blogs;
        blogIds.clear();
        for (BlogData blog : blogs) {
            blogIds.add(blog.getBlogId());
        }
        // Drops every cached digest, so the cache holds only text built after the new list
        // arrives.
        textCache.evictAll();
    }

    /**
     * While this is true, bindView and the load helpers make no network image requests.
     */
    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Checks the ids gathered by setBlogs and appendBlogs; the long is boxed to Long for the
     * lookup.
     */
    public final boolean containsBlogId(long blogId) {
        return blogIds.contains(blogId);
    }

    /**
     * Adds to the end of the current list and records the new ids; null input is ignored. The list
     * is not refreshed here.
     */
    public final void appendBlogs(List<BlogData> blogs) {
        if (blogs != null) {
            this.blogs.addAll(blogs);
            for (BlogData blog : blogs) {
                blogIds.add(blog.getBlogId());
            }
        }
    }

    @Override
    public final int getCount() {
        return blogs.size();
    }

    @Override
    public final Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    /**
     * Holder pattern: a new row is inflated once, and its views are looked up and stored in a
     * BlogViewHolder2 kept in the row's tag. A recycled row reuses that holder, and either way
     * bindView refills it.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BlogViewHolder2 holder = null;
        if (convertView == null) {
            holder = new BlogViewHolder2((byte) 0);
            // Inflated without a parent, so inflate does not apply the root's XML layout params.
            convertView = inflater.inflate(R.layout.nearby_blog_item, null);
            holder.blogView = convertView.findViewById(R.id.nearby_blog_view);
            holder.headerLayout = convertView.findViewById(R.id.blog_header_layout);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.blog_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.blog_name_text);
            holder.tipsText = (TextView) convertView.findViewById(R.id.blog_name_tips);
            holder.followButton = convertView.findViewById(R.id.blog_follow);
            holder.followIcon = convertView.findViewById(R.id.blog_follow_icon);
            holder.followText = convertView.findViewById(R.id.blog_follow_text);
            holder.recommendText = (TextView) convertView.findViewById(R.id.blog_recommend_desc);
            holder.postWrapper = convertView.findViewById(R.id.post_wrapper);
            List<PostViewHolder3> posts = new ArrayList<PostViewHolder3>();
            for (int index = 0; index < 4; index++) {
                PostViewHolder3 postHolder = new PostViewHolder3((byte) 0);
                // Indexes 0 to 2 map to post_1 to post_3, and the default branch gives index 3
                // post_4.
                switch (index) {
                    case 0:
                        postHolder.container = convertView.findViewById(R.id.post_1);
                        break;
                    case 1:
                        postHolder.container = convertView.findViewById(R.id.post_2);
                        break;
                    case 2:
                        postHolder.container = convertView.findViewById(R.id.post_3);
                        break;
                    default:
                        postHolder.container = convertView.findViewById(R.id.post_4);
                        break;
                }
                // Each slot's views are looked up inside its own container, because all four slots
                // use the same child ids.
                postHolder.textWrapper = postHolder.container.findViewById(R.id.post_txt_wrapper);
                postHolder.titleText = (TextView) postHolder.container.findViewById(R.id.post_title);
                postHolder.contentText = (TextView) postHolder.container.findViewById(R.id.post_content);
                postHolder.imageWrapper = postHolder.container.findViewById(R.id.post_img_wrapper);
                postHolder.image = (ImageView) postHolder.container.findViewById(R.id.post_image);
                postHolder.overlayImage = (ImageView) postHolder.container.findViewById(R.id.post_image_overlay);
                posts.add(postHolder);
            }
            holder.posts = posts;
            convertView.setTag(holder);
        } else {
            holder = (BlogViewHolder2) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
