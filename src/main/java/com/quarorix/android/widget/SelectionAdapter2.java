/*
 * Feeds selection topics into a list, each row a title over a cover image sized from the screen
 * width. getView binds a reused row through a SelectionViewHolder, and loadImage then shows a
 * cached bitmap at once or asks ImageLoader for it with a SelectionImageCallback tied to that
 * holder. The holder is also the click target's tag, which SelectionClickListener reads. The
 * scrolling flag set by setScrolling reaches the loader through the callback.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.SelectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页专题的Adapter
 */
public final class SelectionAdapter2 extends BaseAdapter {
	private List<SelectionInfo>	items			= new ArrayList<SelectionInfo>();
	Activity					activity;
	private LayoutInflater		inflater;
	private int					imageWidthDp;
	private int					imageHeightDp;
	private float				density;
	private final int			contentWidth;
	private final int			itemHeight;
	boolean						scrolling		= false;
	boolean						dirty			= false;
	private ImageLoader			imageLoader;
	private View.OnClickListener	clickListener	= new SelectionClickListener(
														this);

	public SelectionAdapter2(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance(activity);

		density = activity.getResources().getDisplayMetrics().density;
		// Content width is the screen width less 20dp in pixels: with density 2 and 1080px wide,
		// 20*2+0.5 truncates to 40, leaving 1040.
		contentWidth = activity.getResources().getDisplayMetrics().widthPixels
				- (int) (20.0F * density + 0.5F);

		// Rows are two fifths of that width tall, 416px in the example, and images are requested
		// in dp, here 520 by 208.
		this.itemHeight = (int) (2 * contentWidth / (double) 5);

		imageWidthDp = (int) (contentWidth / density);
		imageHeightDp = (int) (itemHeight / density);
	}
	
	private void bindView(int position, SelectionViewHolder holder) {
		holder.info = (SelectionInfo) this
				.getItem(position);

		holder.selectionView.setTag(holder);
		holder.selectionView.setOnClickListener(clickListener);

		holder.coverView.setVisibility(View.GONE);

		loadImage(holder);

		holder.titleView.setText(holder.info.getContent().getTitle());
	}
	private void loadImage(SelectionViewHolder holder) {

        String imgUrl = holder.info.getContent().getImg();

        try {
            // If the holder already shows a bitmap for the same URL, the image is kept and only
            // the cover is shown again. Any exception in this check, such as a drawable that is
            // not a BitmapDrawable, falls through to a full load.
            boolean isSame = !TextUtils.isEmpty(holder.imageUrl)
                    && holder.imageUrl.equals(imgUrl);
            if (isSame
                    && holder.imageView != null
                    && holder.imageView.getDrawable() != null
                    && ((BitmapDrawable) holder.imageView.getDrawable())
                    .getBitmap() != null) {
                holder.coverView.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
        }

		// Recording the URL lets the next bind of the same item take the shortcut above.
		holder.imageUrl = imgUrl;

        // Clearing first keeps a recycled row from showing the previous item's image while the new
        // one loads.
        holder.imageView.setImageBitmap(null);

        if (!TextUtils.isEmpty(imgUrl)) {
            // A memory-cache hit is shown at once; otherwise the result arrives later through the
            // callback, which checks the URL again.
            Bitmap bitmap = imageLoader.getMemoryBitmap(imgUrl, imageWidthDp,
                    imageHeightDp);

			if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
                holder.coverView.setVisibility(View.VISIBLE);
            } else {

                imageLoader.requestImageFull(imgUrl,
                        new SelectionImageCallback(this, holder),
                        imageWidthDp, imageHeightDp, true, false);
			}
        } else {
            holder.imageView.setImageBitmap(null);
            holder.coverView.setVisibility(View.VISIBLE);
        }
	}

    /**
     * 从holder加载图片
     */
    public void loadImageFromHolder(Object holder) {
        this.loadImage((SelectionViewHolder) holder);
    }

	public void setItems(List<SelectionInfo> items) {
		dirty = false;
		// The list is stored as given, so later addItems calls append to the caller's list.
		this.items = items;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	public void addItems(List<SelectionInfo> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With one row type, any recycled view can be rebound by getView.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectionViewHolder holder = null;
		if (convertView == null) {
			holder = new SelectionViewHolder((byte) 0);
			convertView = inflater
					.inflate(R.layout.selections_item, null);
			holder.selectionView = convertView.findViewById(R.id.selection_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.selection_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.selection_img);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.selection_img_cover);

			ViewGroup.LayoutParams params = holder.selectionView.getLayoutParams();
			params.height = itemHeight;
			convertView.setTag(holder);
		} else {
			holder = (SelectionViewHolder) convertView.getTag();
		}
        holder.info = (SelectionInfo) this
                .getItem(position);

        holder.selectionView.setTag(holder);
        holder.selectionView.setOnClickListener(clickListener);

        // The cover stays hidden until loadImage or the callback has an image or a failure to
        // show.
        holder.coverView.setVisibility(View.GONE);

        loadImage(holder);

        holder.titleView.setText(holder.info.getContent().getTitle());
		return convertView;
	}

}
