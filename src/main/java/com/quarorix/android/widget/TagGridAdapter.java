/*
 * Lays out tags as a list of rows with three cells each, for a ListView. Tags of type 1 or 5 show
 * text. Other types show an image, with an overlay chosen by type. setTags and appendTags fill a
 * flat tag list, buildRows splits it into rows, and getView binds one row to three TagViewHolders
 * stored in the row view's tag. While the scrolling flag is set, images are shown only from the
 * memory cache, and refreshImages later fills a row's missing images. Parsed HTML text is cached
 * by tag name and cleared on setTags but not on appendTags.
 */
package com.quarorix.android.widget;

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
import com.quarorix.android.entity.TagData;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TagGridAdapter extends BaseAdapter {
	/**
	 * Only the key "50-3" is ever stored, so this holds at most one size pair.
	 */
	private Map<String, int[]> sizeCache = new HashMap<String, int[]>();
	/**
	 * Holds up to 20 parsed content texts, keyed "tag-" plus the tag name.
	 */
	protected LruCache<String, CharSequence> textCache = new LruCache<String, CharSequence>(
			20);

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	private float density;
	/**
	 * Also read by TagImageCallback.isScrolling, which is why this field is package-visible.
	 */
	boolean scrolling = false;
	private LayoutInflater inflater;
	private List<TagData> tags = new ArrayList<TagData>();
	/**
	 * Each entry is a List<TagData> of one to three tags, rebuilt from tags by buildRows.
	 */
	private List<Object> rows = new ArrayList<Object>();
	/**
	 * Lets getCount build rows lazily if neither setTags nor appendTags has run.
	 */
	private boolean rowsBuilt = false;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * One listener is shared by every cell. It finds the clicked tag through the view's tag, which
	 * bindRow sets to the holder.
	 */
	private View.OnClickListener clickListener = new TagGridClickListener(this);

	public TagGridAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	public final void refreshImages(Object tag) {
		// The argument must be a row view's tag, the holder list made in getView. Text-type slots
		// and slots never given a tag are skipped.
		for (TagViewHolder holder : (List<TagViewHolder>) tag) {
			if (holder.tag == null || holder.tag.getType() == 1
					|| holder.tag.getType() == 5)
				continue;
			loadTagImage(holder);
		}
	}

	private void loadTagImage(TagViewHolder holder) {
		String tagImage = holder.tag.getImage();
		// The try block skips the reload when this URL is already showing a bitmap. Any exception
		// here, such as a drawable that is not a BitmapDrawable, falls through to the reload path.
		try {
			// 图片URL未变且已加载
			if (!TextUtils.isEmpty(holder.imageUrl)
					&& holder.imageUrl.equals(tagImage)
					&& holder.imageView != null
					&& holder.imageView.getDrawable() != null
					&& ((BitmapDrawable) holder.imageView.getDrawable())
							.getBitmap() != null) {
				holder.coverView.setVisibility(View.VISIBLE);
				holder.imageNameView.setVisibility(View.VISIBLE);
				return;
			}
		} catch (Exception e) {
		}
		holder.imageUrl = tagImage;
		// Clears any bitmap from a recycled view, so the previous tag's image does not show while
		// this one loads.
		holder.imageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(tagImage)) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(tagImage,
					holder.imageSize, holder.imageSize);
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap); // 直接放图
				holder.coverView.setVisibility(View.VISIBLE); // 遮挡
				holder.imageNameView.setVisibility(View.VISIBLE);
			} else if (!scrolling) { // 滚动中不加载
				imageLoader.requestImageFull(tagImage,
						new TagImageCallback(this, holder),
						holder.imageSize, holder.imageSize, true,
						false);
			}
		} else {
			// With no image URL, only the cover and name are shown, over an empty image.
			holder.imageView.setImageBitmap(null);
			holder.coverView.setVisibility(View.VISIBLE);
			holder.imageNameView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Worked example: widthPixels 1080 and density 3 give displayWidth 1080 - 150 = 930, a column
	 * width of 310px and an image size of (int)(930 / 3) / 3 = 103 in dp. Computed on the first
	 * call and reused after that.
	 */
	private int[] getImageSize() {
		int size[];
		if (this.sizeCache.containsKey("50-3")) {
			size = this.sizeCache.get("50-3");
		} else {
			int displayWidth = context.getResources().getDisplayMetrics().widthPixels
					- (int) (50 * density + .5f);
			int space = (int) (displayWidth / density) / 3; // =dp
			int p[] = { displayWidth / 3, space };
			size = p;
			this.sizeCache.put("50-3", size);
		}
		return size;
	}

	/**
	 * Stores the caller's list itself, so a later appendTags adds into that same list. The text
	 * cache is cleared because names may now map to different content.
	 */
	public final void setTags(List<TagData> tags) {
		this.tags = tags;
		buildRows();
		this.textCache.evictAll();
	}

	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * A null argument is ignored. The rows are rebuilt from the whole list, but cached text is
	 * kept.
	 */
	public final void appendTags(List<TagData> tags) {
		if (tags != null) {
			if (this.tags == null) {
				this.tags = new ArrayList<TagData>();
			}
			this.tags.addAll(tags);
			buildRows();
		}
	}

	/**
	 * Splits tags into rows of three in order. For example, 7 tags give rows [0,1,2], [3,4,5] and
	 * [6]. A null tag list yields no rows.
	 */
	private void buildRows() {
		rows.clear();
		if (tags != null) {
			for (int i = 0; i < tags.size(); i += 3) {
				List<TagData> tagsInRow = new ArrayList<TagData>();
				tagsInRow.add(tags.get(i));
				if ((i + 1) < tags.size()) {
					tagsInRow.add(tags.get(i + 1));
				}
				if ((i + 2) < tags.size()) {
					tagsInRow.add(tags.get(i + 2));
				}
				rows.add(tagsInRow);
			}
		}
		rowsBuilt = true;
	}

	@Override
	public final int getCount() {
		if (!rowsBuilt) {
			buildRows();
		}
		return rows.size();
	}

	@Override
	public final Object getItem(int i) {
		return rows.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	/**
	 * Every row view gets three holders for its three cells. Only the first holder also looks up
	 * the row-level box, wrapper and dividers, which bindRow uses only for i == 0.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		List<TagViewHolder> holders = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.explore_tag, null);
			holders = new ArrayList<TagViewHolder>();
			for (int i = 0; i < 3; ++i) {
				TagViewHolder h = new TagViewHolder();
				switch (i) {
				case 0:
					h.itemView = view.findViewById(R.id.explore_tag_1);
					h.itemBox = view.findViewById(R.id.explore_tag_item);
					h.itemWrapper = view
							.findViewById(R.id.explore_tag_wrapper);
					h.topDivider = view.findViewById(R.id.explore_tag_item_top);
					h.bottomDivider = view
							.findViewById(R.id.explore_tag_item_bottom);
					break;
				case 1:
					h.itemView = view.findViewById(R.id.explore_tag_2);
					break;
				default:
					h.itemView = view.findViewById(R.id.explore_tag_3);
					break;
				}
				h.textWrapper = h.itemView
						.findViewById(R.id.tag_txt_wrapper);
				h.titleView = (TextView) h.itemView
						.findViewById(R.id.tag_title);
				h.contentView = (TextView) h.itemView
						.findViewById(R.id.tag_content);
				h.nameView = (TextView) h.itemView
						.findViewById(R.id.tag_txt_name);
				h.imageWrapper = h.itemView
						.findViewById(R.id.tag_img_wrapper);
				h.imageView = (ImageView) h.itemView
						.findViewById(R.id.tag_image);
				h.overlayView = (ImageView) h.itemView
						.findViewById(R.id.tag_image_overlay);
				h.imageNameView=(TextView)h.itemView.findViewById(R.id.tag_image_name);
				h.coverView=h.itemView.findViewById(R.id.tag_img_cover);
				// Every holder in every row gets the same cached size pair: width in pixels and
				// image size from getImageSize.
				int[] size = getImageSize();
				h.columnWidth =  size[0];
				h.imageSize = size[1];
				holders.add(h);
			}
			view.setTag(holders);
		} else {
			view = convertView;
			holders = (List<TagViewHolder>) view.getTag();
		}
		bindRow(position, holders);
		return view;
	}

	private void bindRow(int position, List<TagViewHolder> holders) {
		// The row may hold fewer than three tags, and only the last row can.
		List<TagData> row = (List<TagData>) rows.get(position);
		int height, width;
		for (int i = 0; i < 3; ++i) {
			TagViewHolder holder = holders.get(i);
			if (i < row.size()) {
				holder.tag = row.get(i);

				holder.itemView.setVisibility(View.VISIBLE);
				if (holder.tag.getType() == 1
						|| holder.tag.getType() == 5) {
					holder.textWrapper.setTag(holder);
					holder.textWrapper.setOnClickListener(clickListener);
				} else {
					holder.imageWrapper.setTag(holder);
					holder.imageWrapper.setOnClickListener(clickListener);
				}
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
				// stay aligned with the columns above.
				holder.itemView.setVisibility(View.INVISIBLE);
			}

			// The text wrapper, image and image wrapper are all made square at columnWidth for
			// every slot, including empty ones.
			ViewGroup.LayoutParams params = holder.textWrapper
					.getLayoutParams();
			height = holder.columnWidth;
			width = holder.columnWidth;
			params.height = height;
			params.width = width;
			holder.textWrapper.setLayoutParams(params);

			params = holder.imageView.getLayoutParams();
			params.height = height;
			params.width = width;
			holder.imageView.setLayoutParams(params);

			params = holder.imageWrapper.getLayoutParams();
			params.height = height;
			params.width = width;
			holder.imageWrapper.setLayoutParams(params);
			
			// The name labels are capped at the column width less 10dp.
			holder.nameView.setMaxWidth(holder.columnWidth-DensityUtils.dpToPx(10.0F));
			holder.imageNameView.setMaxWidth(holder.columnWidth-DensityUtils.dpToPx(10.0F));

			// 空位没有标签数据
			if (holder.tag == null) {
				continue;
			}

			if (holder.tag.getType() == 1
					|| holder.tag.getType() == 5) {
				holder.imageWrapper.setVisibility(View.GONE);
				holder.textWrapper.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(holder.tag.getTitle().trim())) {
					holder.titleView.setVisibility(View.GONE);
				} else {
					holder.titleView.setVisibility(View.VISIBLE);
				}

				holder.titleView.setText(holder.tag.getTitle());
				// The cache key is built from the name only, so two tags with the same name share
				// one parsed content text.
				holder.contentView.setText(buildTagContent("tag-"
						+ holder.tag.getName(), holder.tag.getContent()));

				holder.overlayView.setVisibility(View.GONE);
				holder.nameView.setText(holder.tag.getName());
			} else {
				// The name and cover stay hidden until loadTagImage or TagImageCallback has an
				// image to show under them.
				holder.textWrapper.setVisibility(View.GONE);
				holder.imageNameView.setVisibility(View.GONE);
				holder.coverView.setVisibility(View.GONE);
				holder.imageWrapper.setVisibility(View.VISIBLE);

				holder.imageNameView.setText(holder.tag.getName());
				loadTagImage(holder);

				// Type 3 gets the music overlay, type 4 the video overlay, type 2 the gif overlay
				// only when isGif is true, and any other type no overlay.
				switch (holder.tag.getType()) {
				case 3:
					holder.imageWrapper.setBackgroundResource(R.color.item_music_bg);
					holder.overlayView.setImageResource(R.drawable.music_overlay);
					holder.overlayView.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.imageWrapper.setBackgroundResource(R.color.item_video_bg);
					holder.overlayView.setImageResource(R.drawable.video_overlay);
					holder.overlayView.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.imageWrapper.setBackgroundResource(R.color.item_bg);
					holder.overlayView.setVisibility(View.GONE);
					if(holder.tag.isGif()){
						holder.overlayView.setImageResource(R.drawable.gif_overlay);
						holder.overlayView.setVisibility(View.VISIBLE);
					}else{
						holder.overlayView.setVisibility(View.GONE);
					}
					break;
				default:
					holder.imageWrapper.setBackgroundResource(R.color.item_bg);
					
					holder.overlayView.setVisibility(View.GONE);
					break;
				}
			}

			// Only the first holder has divider views. The top divider shows on the first row and
			// the bottom divider on the last, so a single row shows both.
			if (i == 0) {
				if (position == 0) {
					holder.topDivider.setVisibility(View.VISIBLE);
				} else {
					holder.topDivider.setVisibility(View.GONE);
				}
				if (position == rows.size() - 1) {
					holder.bottomDivider.setVisibility(View.VISIBLE);
				} else {
					holder.bottomDivider.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Builds content once per key. Each QuoteSpan is replaced by a QuarorixQuoteSpan plus a 5dp
	 * leading margin over the same range and flags.
	 */
	private CharSequence buildTagContent(String string, String content) {
		// On a cache miss the content is parsed with Html.fromHtml, and the cast assumes that call
		// returns a SpannableStringBuilder.
		CharSequence result = this.textCache.get(string);
		if (result == null) {
			SpannableStringBuilder sb = (SpannableStringBuilder) Html
					.fromHtml(content);

			Object spans[] = sb.getSpans(0, sb.length(), Object.class);
			if (spans.length > 0) {
				for (Object span : spans) {
					if (span instanceof QuoteSpan) {
						QuoteSpan quoteSpan = (QuoteSpan) span;
						int start = sb.getSpanStart(quoteSpan);
						int end = sb.getSpanEnd(quoteSpan);

						// 5dp rounded to pixels, for example 15px at density 3.
						int padding = (int) (5 * density + .5f);
						LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(
								padding);
						QuarorixQuoteSpan quarorixQuoteSpan = new QuarorixQuoteSpan(density);
						int flags = sb.getSpanFlags(quoteSpan);

						// The new spans are added before the QuoteSpan is removed, with the same
						// start, end and flags.
						sb.setSpan(quarorixQuoteSpan, start, end, flags);
						sb.setSpan(leadingMarginSpan, start, end, flags);
						sb.removeSpan(quoteSpan);
					}
				}
			}
			int len = sb.length();
			// Removes at most two trailing newlines: "ab\n" and "ab\n\n" both become "ab", while
			// "ab\n\n\n" becomes "ab\n".
			if (len > 0 && sb.charAt(len - 1) == '\n') {// 末位的\n最多去掉两个
				if (len >= 2 && sb.charAt(len - 2) == '\n') {// 倒数第二个字符也是\n
					sb.delete(len - 2, len);
				} else {
					sb.delete(len - 1, len);
				}
			}
			result = sb;

			// The same mutable builder is cached and returned on each later hit for this key.
			this.textCache.put(string, result);
		}

		return result;
	}

	/**
	 * Applies the same rule as the inline trim in buildTagContent: it deletes one or two trailing
	 * '\n' characters, and does nothing when the text is empty or does not end in one.
	 */
	private static void trimTrailingNewline(SpannableStringBuilder sb) {
		int len = sb.length();
		if (len > 0 && sb.charAt(len - 1) == '\n') {
			if (len >= 2 && sb.charAt(len - 2) == '\n')
				sb.delete(len - 2, len);
			else
				sb.delete(len - 1, len);
		}
	}

}
