/*
 * Backs a list of activity tags: each row shows the tag name, a joined-post count, an icon for
 * type 1 tags, and up to four recent-post cells. Cells for text posts (types 1 and 5) show an HTML
 * digest built by getDigestText and kept in a 20-entry LRU cache keyed by post id. Other cells
 * load a cover thumbnail through ImageLoader, from memory or by request unless loading is paused.
 * setActivityTags replaces the data and clears that cache, while appendActivityTags only extends
 * it. Rows are reused through a holder kept in the view tag, so bindActivity resets every cell on
 * each bind.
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
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.PostInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActivityTagAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private float density;
    /**
     * Pixel side of one square post cell, fixed in the constructor.
     */
    private int itemSize;
    /**
     * Passed to ImageLoader as both target width and height; it is in density-independent units,
     * not pixels.
     */
    private int thumbSize;
    private LayoutInflater inflater;
    private List<ActivityTag> activityTags;
    private Set<String> tagNameSet;
    /**
     * When true, loadPostImage only uses bitmaps already in memory and starts no new requests.
     */
    boolean imageLoadPaused;
    /**
     * Up to six distinct tag names in list order, rebuilt only by setActivityTags.
     */
    List<String> tagNames;
    Activity activity;
    /**
     * Digest text keyed by "post-" plus the post id, at most 20 entries, emptied whenever the tag
     * list is replaced.
     */
    protected LruCache<String, CharSequence> spanCache;

    public ActivityTagAdapter(Activity activity) {
        this.imageLoadPaused = false;
        this.spanCache = new LruCache(20);
        this.tagNames = new ArrayList();
        this.tagNameSet = new HashSet();
        this.activityTags = new ArrayList();
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.imageLoader = ImageLoader.getInstance(activity);
        this.density = activity.getResources().getDisplayMetrics().density;
        // The screen width minus a 55dp margin is split four ways: at 1080px and density 3 the
        // margin rounds to 165px, leaving 915px, so thumbSize becomes 305 / 4 = 76 and itemSize
        // 915 / 4 = 228px.
        this.itemSize = activity.getResources().getDisplayMetrics().widthPixels - ((int) ((55.0f * this.density) + 0.5f));
        // Built from the undivided width, so this line must stay ahead of the division below it.
        this.thumbSize = ((int) (((float) this.itemSize) / this.density)) / 4;
        this.itemSize /= 4;
    }

    // Converts the HTML digest into styled text, replacing quote spans with QuarorixQuoteSpan, and caches it.
    private CharSequence getDigestText(String cacheKey, String htmlDigest) {
        // A hit returns the already converted text, so parsing and span replacement run once per
        // key until eviction.
        CharSequence cached = this.spanCache.get(cacheKey);
        if (cached == null) {
            // The cast requires fromHtml to return a SpannableStringBuilder, which the span edits
            // and the trim below change in place.
            SpannableStringBuilder s = (SpannableStringBuilder) Html.fromHtml(htmlDigest);
            cached = s;
            Object[] spans = s.getSpans(0, s.length(), Object.class);
            if (spans.length > 0) {
                // The spans array is a snapshot, so the added QuarorixQuoteSpan, itself a QuoteSpan,
                // is never revisited and replaced again.
                for (Object span : spans) {
                    if (span instanceof QuoteSpan) {
                        QuoteSpan q = (QuoteSpan) span;
                        // Start and end are read before the old span is removed, because a removed
                        // span no longer reports its range.
                        int spanStart = s.getSpanStart(q);
                        int spanEnd = s.getSpanEnd(q);
                        QuarorixQuoteSpan quoteSpan = new QuarorixQuoteSpan(this.density);
                        // Both this span and the quote span add their margins, so at density 3
                        // quoted text is indented 15 + 15 = 30px, with a 6px stripe drawn in the
                        // quote span's part.
                        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard((int) ((5.0f * this.density) + 0.5f));
                        // The new spans reuse the old flags, so they grow or shrink with edits the
                        // way the replaced span did.
                        int spanFlags = s.getSpanFlags(q);
                        s.setSpan(quoteSpan, spanStart, spanEnd, spanFlags);
                        s.setSpan(leadingMarginSpan, spanStart, spanEnd, spanFlags);
                        s.removeSpan(q);
                    }
                }
            }
            // Trimming happens before caching, so the stored text already has the trailing
            // newlines removed.
            trimTrailingNewline(s);
            this.spanCache.put(cacheKey, cached);
        }
        return cached;
    }

    @Override
    public final int getCount() {
        return this.activityTags.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.activityTags.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Ids are positions, so the same id points at a different tag after setActivityTags swaps
        // the list.
        return (long) pos;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActivityTagHolder holder;
        View view = convertView;
        // No recycled row: inflate one, collect its views into a holder and store the holder in
        // the tag for later reuse.
        if (convertView == null) {
            PostItemHolder itemHolder;
            holder = new ActivityTagHolder();
            // Inflated with no parent, so the layout's root attributes are applied without a
            // parent's layout params.
            view = this.inflater.inflate(R.layout.activities_item, null);
            holder.root = view.findViewById(R.id.activity_view);
            holder.title = (TextView) view.findViewById(R.id.activity_title);
            holder.subtitle = (TextView) view.findViewById(R.id.activity_time);
            holder.timeView = (TextView) view.findViewById(R.id.join_blog_num);
            holder.countView = (TextView) view.findViewById(R.id.join_post_num);
            holder.bottomDivider = view.findViewById(R.id.activity_type_icon);
            holder.topDivider = view.findViewById(R.id.post_wrapper);
            List<PostItemHolder> itemList = new ArrayList();
            // Index 0 to 3 maps to post_1 to post_4; the default branch handles index 3.
            for (int i = 0; i < 4; i++) {
                itemHolder = new PostItemHolder();
                switch (i) {
                    case 0:
                        itemHolder.rootView = view.findViewById(R.id.post_1);
                        break;
                    case 1:
                        itemHolder.rootView = view.findViewById(R.id.post_2);
                        break;
                    case 2:
                        itemHolder.rootView = view.findViewById(R.id.post_3);
                        break;
                    default:
                        itemHolder.rootView = view.findViewById(R.id.post_4);
                        break;
                }
                itemHolder.imageArea = itemHolder.rootView.findViewById(R.id.post_txt_wrapper);
                itemHolder.titleText = (TextView) itemHolder.rootView.findViewById(R.id.post_title);
                itemHolder.dateText = (TextView) itemHolder.rootView.findViewById(R.id.post_content);
                itemHolder.mediaLayout = itemHolder.rootView.findViewById(R.id.post_img_wrapper);
                itemHolder.coverImage = (ImageView) itemHolder.rootView.findViewById(R.id.post_image);
                itemHolder.gifBadge = (ImageView) itemHolder.rootView.findViewById(R.id.post_image_overlay);
                itemList.add(itemHolder);
            }
            holder.items = itemList;
            view.setTag(holder);
        } else {
            holder = (ActivityTagHolder) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so every visibility, text and listener
        // must be set on each call.
        bindActivity(position, holder);
        return view;
    }

    /**
     * Removes one trailing newline, or two when the last two characters are both newlines:
     * "a\n\n\n" becomes "a\n", and "a\n" becomes "a". Empty text is left alone.
     */
    private static void trimTrailingNewline(SpannableStringBuilder s) {
        int l = s.length();
        if (l > 0 && s.charAt(l - 1) == '\n') {
            if (l >= 2 && s.charAt(l - 2) == '\n') {
                s.delete(l - 2, l);
            } else {
                s.delete(l - 1, l);
            }
        }
    }

    private void bindActivity(int position, ActivityTagHolder holder) {
        holder.activityTag = (ActivityTag) getItem(position);
        holder.title.setText(holder.activityTag.getTagName().trim());
        // A fresh listener is attached on every bind, so it always refers to the holder's current
        // tag.
        holder.title.setOnClickListener(new TagItemClickListener(this, holder));
        holder.countView.setText(holder.activityTag.getJoinedPostNum() + "参与");
        // Only type 1 tags show the activity_type_icon view; every other type hides it.
        if (holder.activityTag.getType() == 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        // With no recent posts the post wrapper is hidden and the method returns early, so the
        // cells keep whatever post they held from an earlier bind.
        if (holder.activityTag.getRecentPosts() == null || holder.activityTag.getRecentPosts().size() <= 0) {
            holder.topDivider.setVisibility(View.GONE);
            return;
        }
        holder.topDivider.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(null);
        // Exactly four cells are bound: posts beyond the fourth are ignored, and cells without a
        // post become INVISIBLE, so they still take up their space in the row.
        for (int i = 0; i < 4; i++) {
            PostItemHolder item = holder.items.get(i);
            if (holder.activityTag.getRecentPosts() == null || i >= holder.activityTag.getRecentPosts().size()) {
                item.rootView.setVisibility(View.INVISIBLE);
            } else {
                ViewGroup.LayoutParams dp;
                item.post = holder.activityTag.getRecentPosts().get(i);
                item.rootView.setVisibility(View.VISIBLE);
                // Types 1 and 5 are text posts; the others show media.
                if (item.post.getType() == 1 || item.post.getType() == 5) {
                    item.imageArea.setTag(item);
                    item.imageArea.setOnClickListener(new TopicTagClickListener(this, holder, item));
                } else {
                    item.mediaLayout.setTag(item);
                    item.mediaLayout.setOnClickListener(new TagItemClickListener2(this, holder, item));
                }
                // Text area, cover image and media frame all get the same itemSize square,
                // whichever one is shown.
                dp = item.imageArea.getLayoutParams();
                dp.height = this.itemSize;
                dp.width = this.itemSize;
                item.imageArea.setLayoutParams(dp);
                dp = item.coverImage.getLayoutParams();
                dp.height = this.itemSize;
                dp.width = this.itemSize;
                item.coverImage.setLayoutParams(dp);
                dp = item.mediaLayout.getLayoutParams();
                dp.height = this.itemSize;
                dp.width = this.itemSize;
                item.mediaLayout.setLayoutParams(dp);
                PostInfo post = item.post;
                if (post.getType() == 1 || post.getType() == 5) {
                    item.mediaLayout.setVisibility(View.GONE);
                    item.imageArea.setVisibility(View.VISIBLE);
                    // getTitle must not return null. An empty or blank title gives the digest four
                    // lines; otherwise the title appears above three lines of digest.
                    if (TextUtils.isEmpty(post.getTitle().trim())) {
                        item.dateText.setMaxLines(4);
                        item.titleText.setVisibility(View.GONE);
                    } else {
                        item.dateText.setMaxLines(3);
                        item.titleText.setVisibility(View.VISIBLE);
                    }
                    item.titleText.setText(post.getTitle());
                    // The key depends only on the post id, so a post that appears under several
                    // tags is parsed once.
                    item.dateText.setText(getDigestText("post-" + post.getId(), post.getDigest()));
                    item.gifBadge.setVisibility(View.GONE);
                } else {
                    item.mediaLayout.setVisibility(View.VISIBLE);
                    item.imageArea.setVisibility(View.GONE);
                    // Runs before the overlay switch; the badge and background below are set even
                    // when the image is still loading.
                    loadPostImage(item);
                    switch (post.getType()) {
                        case 2:
                            item.mediaLayout.setBackgroundResource(R.color.item_bg);
                            // The same badge view carries the gif, music and video overlays, so
                            // each branch sets its visibility explicitly.
                            if (item.isGif()) {
                                item.gifBadge.setVisibility(View.VISIBLE);
                                item.gifBadge.setImageResource(R.drawable.gif_overlay);
                                break;
                            } else {
                                item.gifBadge.setVisibility(View.GONE);
                                break;
                            }
                        case 3:
                            item.mediaLayout.setBackgroundResource(R.color.item_music_bg);
                            item.gifBadge.setVisibility(View.VISIBLE);
                            item.gifBadge.setImageResource(R.drawable.music_overlay);
                            break;
                        case 4:
                            item.mediaLayout.setBackgroundResource(R.color.item_video_bg);
                            item.gifBadge.setVisibility(View.VISIBLE);
                            item.gifBadge.setImageResource(R.drawable.video_overlay);
                            break;
                        default:
                            item.gifBadge.setVisibility(View.GONE);
                            item.mediaLayout.setBackgroundResource(R.color.item_bg);
                            break;
                    }
                }
            }
        }
    }

    private void loadPostImage(PostItemHolder holder) {
        // Any exception during the check, for example a drawable that is not a BitmapDrawable,
        // falls through to a full reload.
        try {
            // Skip reloading when the same image is already displayed.
            if (!(TextUtils.isEmpty(holder.coverUrl) || !holder.coverUrl.equals(holder.getFirstImage()) || holder.coverImage == null || holder.coverImage.getDrawable() == null)) {
                if (((BitmapDrawable) holder.coverImage.getDrawable()).getBitmap() != null) {
                    return;
                }
            }
        } catch (Exception e) {
        }
        // The URL is stored before loading so the next bind can see whether this cell already
        // shows that image.
        holder.coverUrl = holder.getFirstImage();
        // Clears the previous image so a recycled cell does not show another post's cover while
        // this one loads.
        holder.coverImage.setImageBitmap(null);
        String coverUrl = holder.getFirstImage();
        if (TextUtils.isEmpty(coverUrl)) {
            holder.coverImage.setImageBitmap(null);
            return;
        }
        Bitmap bmp = this.imageLoader.getMemoryBitmap(coverUrl, this.thumbSize, this.thumbSize);
        if (bmp != null) {
            holder.coverImage.setImageBitmap(bmp);
        } else if (!this.imageLoadPaused) {
            this.imageLoader.requestImageFull(coverUrl, new PostImageLoadCallback(this, holder), this.thumbSize, this.thumbSize, true, false);
        }
    }

    /**
     * The argument must be an ActivityTagHolder. All four cells are visited, including INVISIBLE
     * ones still holding a post from an earlier bind; cells with no post yet are skipped.
     */
    public final void preloadPostImages(Object tagHolder) {
        for (PostItemHolder holder : ((ActivityTagHolder) tagHolder).items) {
            PostInfo post = holder.post;
            // Text posts are skipped here too, since their cells show no cover image.
            if (post != null && !(post.getType() == 1 || post.getType() == 5)) {
                loadPostImage(holder);
            }
        }
    }

    public final void setActivityTags(List<ActivityTag> activityList) {
        // The caller's list is kept as it is, so appendActivityTags later adds to that same list
        // object.
        this.activityTags = activityList;
        this.tagNameSet.clear();
        for (ActivityTag activityTag : activityList) {
            this.tagNameSet.add(activityTag.getTagName());
        }
        this.tagNames.clear();
        for (ActivityTag activityTag : activityList) {
            // Names are added while the list holds five or fewer, so it stops at six: with eight
            // distinct tags only the first six are kept.
            if (this.tagNames.size() > 5) {
                break;
            }
            // Repeated names are skipped, so the six slots go to distinct names.
            if (!this.tagNames.contains(activityTag.getTagName())) {
                this.tagNames.add(activityTag.getTagName());
            }
        }
        // The whole digest cache is dropped, because the new list may hold different posts.
        this.spanCache.evictAll();
    }

    public final void setImageLoadPaused(boolean paused) {
        this.imageLoadPaused = paused;
    }

    public final boolean hasTagName(String name) {
        return this.tagNameSet.contains(name);
    }

    public final void appendActivityTags(List<ActivityTag> tagList) {
        // A null list is ignored. Appending updates the list and the name set only; tagNames and
        // the digest cache stay as they are, and the current list must support addAll.
        if (tagList != null) {
            this.activityTags.addAll(tagList);
            for (ActivityTag tag : tagList) {
                this.tagNameSet.add(tag.getTagName());
            }
        }
    }
}
