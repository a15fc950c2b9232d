/*
 * Feeds an AdapterView whose row 0 shows the current location and whose later rows each show one
 * blog: a header with avatar, name, tips and follow button, then up to four post tiles. setBlogs
 * replaces the data and reloads the location, appendBlogs extends it, and getView inflates or
 * reuses a row and binds it through holders kept in view tags. Images come from ImageLoader's
 * memory cache or are requested asynchronously with callbacks that keep this adapter and a holder.
 * While the scrolling flag is set no requests start, and refreshImages reruns the loads for a row
 * when called. Text post digests are parsed from HTML once and kept in a small LRU cache.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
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
import com.quarorix.android.entity.Location;
import com.quarorix.android.entity.PostData;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NearbyBlogAdapter extends BaseAdapter {
	 /**
	  * Package-private so the click listeners, the clear task and the image callbacks can start
	  * activities and show toasts through it.
	  */
	 Activity activity;
	private ImageLoader imageLoader;
	/**
	 * Holds the list passed to setBlogs itself, so appendBlogs adds to that same list object.
	 */
	private List<BlogData> blogs = new ArrayList<BlogData>();
	/**
	 * Ids of every blog added through setBlogs or appendBlogs, so containsBlog can answer without
	 * scanning the list.
	 */
	private Set<Long> blogIds = new HashSet<Long>();
	/**
	 * Bitmap size requested from the loader for tiles; the constructor derives it from the tile
	 * space divided by density.
	 */
	private int postImageLoadSize;
	/**
	 * Side length in pixels of each of the four post tiles, applied to the overlay, image and
	 * loading views.
	 */
	private int postImageSize;
	private float density;
	private int avatarSize;
	private LayoutInflater inflater;
	private FollowClickListener3 followClickListener;

	/**
	 * Read by the image callbacks' isScrolling; while true, the load methods start no requests and
	 * leave cache misses empty.
	 */
	boolean scrolling = false;
	/**
	 * Parsed digests keyed by "post-" plus permalink, at most 20 entries; setBlogs evicts them
	 * all.
	 */
	protected LruCache<String, CharSequence> textCache = new LruCache<String, CharSequence>(
			20);
	/**
	 * Round default avatar at the 45dp avatar size, also shown by RoundAvatarLoadListener when a
	 * load fails.
	 */
	Bitmap defaultAvatar;
	/**
	 * Set by setBlogs, with Location.UNKNOWN used in place of null, and bound into row 0.
	 */
	private Location currentLocation;
	NearbyActionListener listener;
	/**
	 * Set through setRefreshing; only while it is true can an unresolved address in row 0 raise a
	 * toast.
	 */
	private boolean locationRequested;
	/**
	 * Shown by ClearLocationClickListener just before the clear task starts.
	 */
	ProgressDialog2 loadingDialog;

	public NearbyBlogAdapter(Activity activity, NearbyActionListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(activity);
		density = activity.getResources().getDisplayMetrics().density;
		// Tile space is the screen width minus a 55dp margin rounded to pixels; at width 1080 and
		// density 3 that is 1080 - 165 = 915px.
		postImageSize = activity.getResources().getDisplayMetrics().widthPixels
				- (int) (55 * density + 0.5F);
		// This must run before postImageSize is divided: 915 / 3 = 305, then / 4 gives a load size
		// of 76, while the tile size becomes 915 / 4 = 228px.
		postImageLoadSize = (int) (postImageSize / density) / 4;
		postImageSize = postImageSize / 4;
		followClickListener = new FollowClickListener3(this, (byte) 0);
		loadingDialog = new ProgressDialog2(activity, "位置信息清理中");
		avatarSize = DensityUtils.dpToPx(45);
		// The default avatar is built once here: the drawable's bitmap is scaled to the avatar
		// size and then cropped to a circle.
		defaultAvatar = ActivityUtils.toCircleBitmap(Bitmap
				.createScaledBitmap(
						((BitmapDrawable) activity.getResources().getDrawable(
								R.drawable.blog_avator_default)).getBitmap(),
						avatarSize, avatarSize, true));
	}

	/**
	 * Binds row 0; a recycled view can be reused as is because view type 0 only ever holds this
	 * layout. currentLocation must be non-null, which setBlogs ensures.
	 */
	private View bindLocationItem(View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_location_item, null);
		}
		TextView locationDesc = (TextView) convertView
				.findViewById(R.id.location_desc);
		locationDesc.setText(currentLocation.getAddress());
		// The toast needs both the flag and an address equal to a fixed string; as this runs on
		// every bind, it can show again each time row 0 is rebound while the flag stays set.
		if (locationRequested
				&& "未知位置".equals(currentLocation.getAddress())) {
			ActivityUtils.showToast(activity, "无法定位", false);
		}
		convertView.setOnClickListener(new LocationClickListener(this));
		return convertView;
	}

	private ActionDialog showClearLocationDialog() {
		ActionDialog dialog = new ActionDialog(activity);
		dialog.addAction("清除位置", new ClearLocationClickListener(this,dialog));
		dialog.showDialog();
		return dialog;
	}

	/**
	 * Returns the cached text for key when present; otherwise it parses tip as HTML, swaps its
	 * quote spans, trims trailing newlines and caches the result. A later call with the same key
	 * returns the cached text even if tip has changed.
	 */
	private CharSequence getFormattedDigest(String key, String tip) {
		CharSequence text = textCache.get(key);
		if (text == null) {
			// The cast relies on Html.fromHtml returning a SpannableStringBuilder, which lets
			// spans be added and removed in place.
			SpannableStringBuilder builder = (SpannableStringBuilder) Html
					.fromHtml(tip);
			QuoteSpan[] spans = builder.getSpans(0, builder.length(),
					QuoteSpan.class);
			if (spans.length > 0) {
				// Each quote span is replaced by QuarorixQuoteSpan plus a 5dp leading margin over
				// the same range with the same flags. At density 2 the indent is (int)10.5 = 10px.
				for (QuoteSpan span : spans) {
					Object changeSpan;
					int start = builder.getSpanStart(span);
					int end = builder.getSpanEnd(span);
					int indent = (int) (5 * density + 0.5F);
					LeadingMarginSpan.Standard indentSpan = new LeadingMarginSpan.Standard(
							indent);
					changeSpan = new QuarorixQuoteSpan(density);
					int flags = builder.getSpanFlags(span);
					builder.setSpan(changeSpan, start, end, flags);
					builder.setSpan(indentSpan, start, end, flags);
					builder.removeSpan(span);
				}
			}
			// Up to two trailing newlines left by the HTML conversion are cut so the digest does
			// not end in blank lines.
			trimTrailingNewlines(builder);
			text = builder;
			textCache.put(key, text);
		}
		return text;
	}

	/**
	 * 绑定博客生成view
	 * 
	 * @param position
	 *            博客列表的索引值
	 * @param holder
	 *            博客view持有对象
	 */
	private void bindBlogItem(int position, BlogItemHolder2 holder) {
		// getItem subtracts one for the location row, so position is the list row and not the blog
		// index.
		holder.blog = (BlogData) getItem(position);
		holder.nameText.setText(holder.blog.getBlogInfo().getBlogNickName());
		loadAvatar(holder);
		// A liked count of 0 adds nothing; a count of 3 appends a fixed label around the number 3.
		holder.tipsText.setText(holder.blog.getTip()
				+ (holder.blog.getLikedCount() > 0 ? "  被喜欢"
						+ holder.blog.getLikedCount() + "次" : ""));
		// TextUtils.isEmpty treats null as empty, so a missing reason also hides the
		// recommendation line.
		if (TextUtils.isEmpty(holder.blog.getRecReason())) {
			holder.recommendText.setVisibility(View.GONE);
		} else {
			holder.recommendText.setText(holder.blog.getRecReason());
			holder.recommendText.setVisibility(View.VISIBLE);
		}
		// A new listener per bind; it reads the holder's blog only when tapped.
		holder.header.setOnClickListener(new BlogHomeClickListener(this,holder));
		// Followed blogs hide the button; otherwise the shared follow listener gets this row's
		// holder from the button's tag.
		if (holder.blog.isFollowing()) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);
			holder.followButton.setTag(holder);
			holder.followButton.setOnClickListener(followClickListener);
		}
		holder.postWrapper.setVisibility(View.VISIBLE);
		// Clears any click listener left on the container of a recycled row.
		holder.container.setOnClickListener(null);
		// Always four slots, matching the four tiles built in getView; slots without a post,
		// including when the post list is null, become INVISIBLE so the row keeps its layout.
		for (int i = 0; i < 4; i++) {
			PostViewHolder2 postHolder = holder.posts.get(i);
			if (holder.blog.getPosts() == null
					|| i >= holder.blog.getPosts().size()) {
				postHolder.container.setVisibility(View.INVISIBLE);
				continue;
			}
			postHolder.post = holder.blog.getPosts().get(i);
			postHolder.container.setVisibility(View.VISIBLE);
			// Types 1 and 5 are drawn as text on the overlay and every other type as an image on
			// the loading view; the click listener goes on whichever of the two is shown.
			if (postHolder.post.getType() == 1 || postHolder.post.getType() == 5) {
				postHolder.overlay.setTag(postHolder);
				postHolder.overlay.setOnClickListener(new TextPostClickListener2(this,postHolder));
			} else {
				postHolder.loadingView.setTag(postHolder);
				postHolder.loadingView.setOnClickListener(new ImagePostClickListener2(this,postHolder));
			}
			ViewGroup.LayoutParams params = postHolder.overlay.getLayoutParams();
			params.height = postImageSize;
			params.width = postImageSize;
			postHolder.overlay.setLayoutParams(params);

			params = postHolder.imageView.getLayoutParams();
			params.height = postImageSize;
			params.width = postImageSize;
			postHolder.imageView.setLayoutParams(params);

			params = postHolder.loadingView.getLayoutParams();
			params.height = postImageSize;
			params.width = postImageSize;
			postHolder.loadingView.setLayoutParams(params);

			PostData post = postHolder.post;
			if (post.getType() == 1 || post.getType() == 5) {
				postHolder.loadingView.setVisibility(View.GONE);
				postHolder.overlay.setVisibility(View.VISIBLE);
				// With no title after trimming, the title is hidden and the digest gets four lines
				// instead of three.
				if (TextUtils.isEmpty(post.getTitle().trim())) {
					postHolder.subtitleView.setMaxLines(4);
					postHolder.titleView.setVisibility(View.GONE);
				} else {
					postHolder.subtitleView.setMaxLines(3);
					postHolder.titleView.setVisibility(View.VISIBLE);
				}
				postHolder.titleView.setText(post.getTitle());
				postHolder.subtitleView.setText((getFormattedDigest("post-"
						+ post.getPermalink(), post.getDigest())));
				postHolder.gifBadge.setVisibility(View.GONE);
			} 
			else 
			{
				postHolder.overlay.setVisibility(View.GONE);
				postHolder.loadingView.setVisibility(View.VISIBLE);
				loadPostImage(postHolder);
				// Each branch sets the badge's visibility, so a recycled tile never keeps a badge
				// from an earlier post. Type 2 gets a badge only for image URLs ending in ".gif",
				// while types 3 and 4 always show their own badge and background.
				switch (post.getType()) {
				case 2:
					postHolder.loadingView.setBackgroundResource(R.color.item_bg);
					if (postHolder.post.getImage() != null && postHolder.post.getImage().endsWith(".gif")) {
						postHolder.gifBadge
								.setImageResource(R.drawable.gif_overlay);
						postHolder.gifBadge.setVisibility(View.VISIBLE);
					} else {
						postHolder.gifBadge.setVisibility(View.GONE);
					}
					break;
				case 3:
					postHolder.loadingView
							.setBackgroundResource(R.color.item_music_bg);
					postHolder.gifBadge.setImageResource(R.drawable.music_overlay);
					postHolder.gifBadge.setVisibility(View.VISIBLE);
					break;
				case 4:
					postHolder.loadingView
							.setBackgroundResource(R.color.item_video_bg);
					postHolder.gifBadge.setImageResource(R.drawable.video_overlay);
					postHolder.gifBadge.setVisibility(View.VISIBLE);
					break;
				default:
					postHolder.loadingView.setBackgroundResource(R.color.item_bg);
					postHolder.gifBadge.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	/**
	 * Removes at most two trailing newlines: "ab\n\n" becomes "ab", "ab\n" becomes "ab",
	 * "ab\n\n\n" becomes "ab\n", and an empty builder is left as it is.
	 */
	private static void trimTrailingNewlines(SpannableStringBuilder builder) {
		int length = builder.length();
		if (length > 0 && builder.charAt(length - 1) == '\n') {
			if (length >= 2 && builder.charAt(length - 2) == '\n') {
				builder.delete(length - 2, length);
			} else {
				builder.delete(length - 1, length);
			}
		}
	}

	private void loadAvatar(BlogItemHolder2 holder) {
		String url = holder.blog.getBlogInfo().getAvatorUrl();
		// Nothing is reloaded when the view already shows a bitmap for this same URL; the catch
		// covers a drawable that is not a BitmapDrawable, and in that case the avatar is reloaded.
		try {
			if (!TextUtils.isEmpty(holder.avatarUrl)
					&& holder.avatarUrl.equals(url)
					&& holder.avatarView != null
					&& holder.avatarView.getDrawable() != null
					&& ((BitmapDrawable) holder.avatarView.getDrawable())
							.getBitmap() != null) {
				return;
			}
		} catch (Exception e) {
		}
		// The URL is recorded and the old image cleared first, so a recycled row never shows the
		// previous blog's avatar while loading.
		holder.avatarUrl = url;
		holder.avatarView.setImageBitmap(null);
		int avatarSize = DensityUtils.dpToPx(45);
		// A memory-cached bitmap is shown at once, cropped round; a miss is requested only when
		// not scrolling, otherwise the view stays empty until a later reload. An empty URL shows
		// the default avatar.
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(url, avatarSize,
					avatarSize);
			if (bitmap == null) {
				if (!scrolling) {
					imageLoader.requestImageFull(url,
							new RoundAvatarLoadListener(this,holder), avatarSize,
							avatarSize, true, false);
				}
			} else {
				holder.avatarView.setImageBitmap(ActivityUtils
						.toCircleBitmap(bitmap));
			}
		} else {
			holder.avatarView.setImageBitmap(defaultAvatar);
		}
	}

	private void loadSmallAvatar(BlogItemHolder2 holder, String url) {
		holder.avatarView.setImageBitmap(null);
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(url, 30, 30);
			if (bitmap == null) {
				if (!scrolling) {
					imageLoader.requestImageFull(url,
							new SmallAvatarLoadListener(this,holder), 30, 30, true,
							false);
				}
			} else {
				holder.avatarView.setImageBitmap(bitmap);
			}
		} else {
			holder.avatarView.setImageResource(R.drawable.blog_avator_default);
		}
	}

	/**
	 * Follows the same skip-or-reload steps as loadAvatar, keyed by the post's image URL and sized
	 * by postImageLoadSize; an empty URL leaves the tile blank instead of showing a default.
	 */
	private void loadPostImage(PostViewHolder2 postHolder) {
		try {
			if (!TextUtils.isEmpty(postHolder.imageUrl)
					&& postHolder.imageUrl.equals(postHolder.post.getImage())
					&& postHolder.imageView != null
					&& postHolder.imageView.getDrawable() != null
					&& ((BitmapDrawable) postHolder.imageView.getDrawable())
							.getBitmap() != null) {
				return;
			}
		} catch (Exception e) {
		}
		postHolder.imageUrl = postHolder.post.getImage();
		postHolder.imageView.setImageBitmap(null);
		String url = postHolder.post.getImage();
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(url, postImageLoadSize,
					postImageLoadSize);
			if (bitmap == null) {
				if (!scrolling) {
					imageLoader.requestImageFull(url,
							new PostImageLoadListener(this,postHolder),
							postImageLoadSize, postImageLoadSize, true, false);
				}
			} else {
				postHolder.imageView.setImageBitmap(bitmap);
			}
		} else {
			postHolder.imageView.setImageBitmap(null);
		}
	}

	/**
	 * Expects a row's tag, which must be a BlogItemHolder2, and reruns the avatar and image loads,
	 * so loads skipped while scrolling start now. Slots whose post is null, and posts of types 1
	 * and 5, are skipped.
	 */
	public final void refreshImages(Object holder) {
		BlogItemHolder2 blogHolder = (BlogItemHolder2) holder;
		loadAvatar(blogHolder);
		for (PostViewHolder2 postViewHolder : blogHolder.posts) {
			PostData post = postViewHolder.post;
			if (post != null && post.getType() != 1 && post.getType() != 5) {
				loadPostImage(postViewHolder);
			}
		}
	}

	/**
	 * blogs must be non-null. The id set is rebuilt from the new list, the location is reloaded,
	 * and the digest cache is evicted so text from the old data is not reused.
	 */
	public final void setBlogs(List<BlogData> blogs) {
		this.blogs = blogs;
		this.blogIds.clear();
		for (BlogData blog : blogs) {
			blogIds.add(blog.getBlogId());
		}
		currentLocation = ActivityUtils.loadLocation();
		if (currentLocation == null) {
			currentLocation = Location.UNKNOWN;
		}
		textCache.evictAll();
	}

	public final void setRefreshing(boolean locationRequested) {
		this.locationRequested = locationRequested;
	}

	public final boolean containsBlog(long blogId) {
		return blogIds.contains(blogId);
	}

	/**
	 * A null list is ignored; duplicate blogs are not filtered here, so containsBlog lets callers
	 * check first.
	 */
	public final void appendBlogs(List<BlogData> blogs) {
		if (blogs != null) {
			this.blogs.addAll(blogs);
			for (BlogData blog : blogs) {
				blogIds.add(blog.getBlogId());
			}
		}
	}

	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	@Override
	public final int getCount() {
		// An empty list gives 0 rows, hiding the location row too; otherwise one extra row is
		// added, so 3 blogs give 4 rows.
		return blogs.size() <= 0 ? 0 : blogs.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Row 0 has no item, and row 1 maps to blogs.get(0).
		return position == 0 ? null : blogs.get(position - 1);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Two view types keep a recycled location row from being handed to a blog row and the
		// other way round.
		return position == 0 ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Row 0 goes to bindLocationItem only while currentLocation is set.
		if (position == 0
				&& currentLocation != null) {
			convertView = bindLocationItem(convertView);
		} else {
			BlogItemHolder2 holder;
			if (convertView == null) {
				// On first use of a blog row, every view is looked up once and kept in a holder
				// stored as the view's tag.
				holder = new BlogItemHolder2((byte) 0);
				convertView = inflater.inflate(R.layout.nearby_blog_item, null);
				holder.container = convertView.findViewById(R.id.nearby_blog_view);
				holder.header = convertView.findViewById(R.id.blog_header_layout);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.blog_image);
				holder.nameText = (TextView) convertView.findViewById(R.id.blog_name_text);
				holder.tipsText = (TextView) convertView.findViewById(R.id.blog_name_tips);
				holder.followButton = convertView.findViewById(R.id.blog_follow);
				holder.followIcon = convertView.findViewById(R.id.blog_follow_icon);
				holder.followText = convertView.findViewById(R.id.blog_follow_text);
				holder.recommendText = (TextView) convertView.findViewById(R.id.blog_recommend_desc);
				holder.postWrapper = convertView.findViewById(R.id.post_wrapper);
				List<PostViewHolder2> posts = new ArrayList<PostViewHolder2>();
				// Four tiles, post_1 to post_4; each child view is looked up inside its own tile,
				// because the same child ids repeat in every tile.
				for (int i = 0; i < 4; i++) {
					PostViewHolder2 post = new PostViewHolder2((byte) 0);
					switch (i) {
					case 0:
						post.container = convertView.findViewById(R.id.post_1);
						break;
					case 1:
						post.container = convertView.findViewById(R.id.post_2);
						break;
					case 2:
						post.container = convertView.findViewById(R.id.post_3);
						break;
					default:
						post.container = convertView.findViewById(R.id.post_4);
						break;
					}
					post.overlay = post.container.findViewById(R.id.post_txt_wrapper);
					post.titleView = (TextView) post.container.findViewById(R.id.post_title);
					post.subtitleView = (TextView) post.container.findViewById(R.id.post_content);
					post.loadingView = post.container.findViewById(R.id.post_img_wrapper);
					post.imageView = (ImageView) post.container.findViewById(R.id.post_image);
					post.gifBadge = (ImageView) post.container.findViewById(R.id.post_image_overlay);
					posts.add(post);
				}
				holder.posts = posts;
				convertView.setTag(holder);
			} else {
				// A reused view already carries its holder in the tag.
				holder = (BlogItemHolder2) convertView.getTag();
			}
			bindBlogItem(position, holder);
		}
		return convertView;
	}
}
