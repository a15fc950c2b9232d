/*
 * Backs an expandable list where each group row shows a bucket's name, image count and an open or
 * closed arrow, and each child row shows up to four square thumbnails. Thumbnails come from the
 * ImageLoader memory cache when present, rotated by their orientation entry; otherwise an
 * asynchronous load starts with a GalleryImageCallback that applies the same rotation later. Each
 * cell with a path gets a GalleryImageClickListener, which reads the adapter's context and isVideo
 * flag to open an editor. The callback reads the adapter's scrolling flag.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.QuarorixGalleryBucket;
import com.quarorix.android.entity.QuarorixGalleryImage;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each group is a bucket. Each child is one QuarorixGalleryImage shown as a row of up to IMG_COUNT
 * cells; cell i uses entry i of the image's id, path, duration and rotation lists.
 */
public final class GalleryBucketAdapter extends BaseExpandableListAdapter {

	/**
	 * Gap between and around the four cells; one row spans five such gaps.
	 */
	private static final float PADDING_DP = 4.0F; // 左右padding值
	private static final int IMG_COUNT = 4; // 显式图片总共个数
	Context context;
	boolean isVideo = false; // 是否是视频
	private LayoutInflater inflater;
	private int itemSize; // 每个图片的宽高
	List<QuarorixGalleryBucket> buckets = new ArrayList<QuarorixGalleryBucket>();
	private ImageLoader imageCache;
	/**
	 * Read by GalleryImageCallback.isScrolling and changed here only through setScrolling.
	 */
	boolean scrolling;

	public GalleryBucketAdapter(final Activity context, final List<QuarorixGalleryBucket> buckets, final boolean isVideo) {
		this.context = context;
		this.buckets = buckets;
		this.isVideo = isVideo;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageCache = ImageLoader.getInstance(context);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Four cells and five gaps fill the screen width. If dpToPx(4) gives 12, a 1080-pixel
		// screen yields (1080 - 60) / 4 = 255 pixels per side, and integer division drops any
		// remainder.
		this.itemSize = (screenWidth - DensityUtils.dpToPx(PADDING_DP) * 5) / 4;
	}

	/** Formats a duration in milliseconds as m:ss. */
	private static String formatDuration(final String duration) {
		// Throws NumberFormatException on text that is not a whole number. Example: "125000" gives
		// m = 2 and s = (125000 - 120000) / 1000 = 5, so the result is "2:05"; seconds below ten
		// get a leading zero.
		long durationLong = Long.parseLong(duration);
		long m = durationLong / 60000L;
		long s = (durationLong - 60000L * m) / 1000L;
		return m + ":" + (s < 10L ? "0" + s : "" + s);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return this.buckets.get(groupPosition).getImageList().get(childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			View convertView, final ViewGroup parent) {
		ImageRowHolder holder = new ImageRowHolder();
		// Inflates a fresh row on every call and ignores convertView, so no thumbnail, listener or
		// label carries over from a recycled row.
		convertView = this.inflater.inflate(R.layout.quarorix_gallery_image_item, null);
		holder.firstWrapper = ((RelativeLayout) convertView.findViewById(R.id.img_wrapper0));
		holder.secondWrapper = ((RelativeLayout) convertView.findViewById(R.id.img_wrapper1));
		holder.thirdWrapper = ((RelativeLayout) convertView.findViewById(R.id.img_wrapper2));
		holder.fourthWrapper = ((RelativeLayout) convertView.findViewById(R.id.img_wrapper3));
		// Forces the fourth cell visible before binding.
		holder.fourthWrapper.setVisibility(View.VISIBLE);

		int i = 0;
		while (i < IMG_COUNT) {
			// Makes each of the four cells an itemSize square.
			holder.getWrapper(i).getLayoutParams().height = this.itemSize;
			holder.getWrapper(i).getLayoutParams().width = this.itemSize;
			i++;
		}
		QuarorixGalleryImage image = this.buckets.get(groupPosition).getImageList()
				.get(childPosition);
		List<String> imgIds = image.getImgIdList();
		String filePath = null;
		ImageView imageView = null;
		int rotation;
		for (i = 0; i < IMG_COUNT; i++) {
			imageView = ((ImageView) holder.getWrapper(i).findViewById(R.id.image_img));
			if (imageView != null) {
				// Clears the bitmap and listener first, so a cell whose path is missing or empty
				// stays blank and does nothing when tapped.
				imageView.setImageBitmap(null);
				imageView.setOnClickListener(null);
				if (image != null) {
					List<String> imgIds1 = image.getImgIdList();
					List<String> filePaths = image.getFilePathList();
					List<String> durations = image.getImgDurationList();
					List<Integer> rotations = image.getOrientationList();
					filePath = null;
					// Lists shorter than four leave the later cells with a null path and zero
					// rotation.
					if (i < filePaths.size()) {
						filePath = filePaths.get(i);
					}
					rotation = 0;
					if (i < rotations.size()) {
						rotation = rotations.get(i).intValue();
					}
					if (!TextUtils.isEmpty(filePath)) {
						// On a memory-cache hit the bitmap is shown at once, rotated through a new
						// matrix when the orientation is not zero.
						Bitmap bitmap = this.imageCache.getMemoryBitmap(filePath, 0, 0);
						if (bitmap != null) {
							if (rotation != 0) {
								Matrix m = new Matrix();
								m.postRotate(rotation);
								imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
										bitmap.getHeight(), m, true));
							} else {
								imageView.setImageBitmap(bitmap);
							}
						} else {
							// On a miss, the image loads asynchronously at itemSize, and the
							// callback draws and rotates the result into this same ImageView.
							this.imageCache.loadImage(this.context, filePath, this.itemSize, this.itemSize,
									new GalleryImageCallback(this, imageView, rotation), this.isVideo);
						}
						// The listener gets the cell index so it can pick this cell's id and
						// duration out of the lists.
						imageView.setOnClickListener(new GalleryImageClickListener(this, imageView, i, imgIds1,
								durations, filePath));
					}
				}
			}
			// Video rows label each cell that has an id with its duration in m:ss, using the same
			// arithmetic as formatDuration. The duration list must hold whole-number text at index
			// i, or get or parseLong throws.
			if ((i < imgIds.size()) && (this.isVideo)) {
				TextView duration = (TextView) holder.getWrapper(i).findViewById(R.id.image_tips);
				long durationLong = Long.parseLong(image.getImgDurationList().get(i));
				long m = durationLong / 60000L;
				long s = (durationLong - m * 60000L) / 1000L;
				duration.setText(m + ":" + (s < 10L ? "0" + s : "" + s));
				duration.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return this.buckets.get(groupPosition).getImageList().size();
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return this.buckets.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.buckets.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		// Group rows are recycled: the holder is stored as the view's tag on first inflation and
		// read back on later calls.
		BucketViewHolder holder;
		if (convertView == null) {
			holder = new BucketViewHolder();
			convertView = this.inflater.inflate(R.layout.quarorix_gallery_bucket_item, null);
			holder.nameText = ((TextView) convertView.findViewById(R.id.txt_bucket_name));
			holder.countText = ((TextView) convertView.findViewById(R.id.text_bucket_image_count));
			holder.itemView = convertView.findViewById(R.id.bucket_listview_item);
			holder.arrowImage = ((ImageView) convertView.findViewById(R.id.img_bucket_arr));
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}
		QuarorixGalleryBucket bucket = this.buckets.get(groupPosition);
		holder.nameText.setText(bucket.getBucketName());
		// Concatenating with an empty string makes a String, so the CharSequence overload of
		// setText is used rather than the resource-id overload.
		holder.countText.setText(bucket.getImgCount() + "");
		holder.arrowImage.setImageResource(isExpanded ? R.drawable.quarorix_gallery_open_arr
				: R.drawable.quarorix_gallery_close_arr);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they don't stay tied to an item when the bucket list
		// changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {

		// Rows themselves can't be selected; taps are handled by the per-cell click listeners.
		return false;
	}

	private boolean isScrolling() {
		return this.scrolling;
	}

	private void setScrolling(final boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * Binds one cell the same way as the loop in getChildView: clear it, take the path and
	 * rotation at position, show a cached bitmap or start a load, then attach a click listener.
	 */
	private void bindImage(final ImageView imageView, final QuarorixGalleryImage image, final int position) {
		if (imageView != null) {
			imageView.setImageBitmap(null);
			imageView.setOnClickListener(null);
			if (image != null) {
				List<String> imgIds = image.getImgIdList();
				List<String> filePaths = image.getFilePathList();
				List<String> durations = image.getImgDurationList();
				List<Integer> rotations = image.getOrientationList();
				String filePath = null;
				if (position < filePaths.size()) {
					filePath = filePaths.get(position);
				}
				int rotation = 0;
				if (position < rotations.size()) {
					rotation = rotations.get(position).intValue();
				}
				if (!TextUtils.isEmpty(filePath)) {
					Bitmap bitmap = this.imageCache.getMemoryBitmap(filePath, 0, 0);
					if (bitmap != null) {
						if (rotation != 0) {
							Matrix m = new Matrix();
							m.postRotate(rotation);
							imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
									bitmap.getHeight(), m, true));
						} else {
							imageView.setImageBitmap(bitmap);
						}
					} else {
						this.imageCache.loadImage(this.context, filePath, this.itemSize, this.itemSize,
								new GalleryImageCallback(this, imageView, rotation), this.isVideo);
					}
					imageView.setOnClickListener(new GalleryImageClickListener(this, imageView, position, imgIds,
							durations, filePath));
				}
			}
		}
	}
}
