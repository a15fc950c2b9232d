/*
 * Shows a list of gallery buckets in a popup window that spans its parent's width, while the list
 * inside is sized to a given width. The constructor inflates the layout and binds a
 * BucketSpinnerAdapter over the buckets. It hooks a click listener on the outer layout and a
 * global-layout listener on the list, then makes the window focusable and closable by outside
 * touches. An optional BlogSpinnerListener is told before the window is shown and before it is
 * dismissed.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.entity.QuarorixGalleryBucket;
import com.quarorix.android.widget.BucketSpinnerAdapter;

import java.util.List;

public final class AlbumPopupWindow extends PopupWindow {

	private static final String TAG = "AlbumPopupWindow";
	ListView listView;
	private BucketSpinnerAdapter adapter;
	private BlogSpinnerListener popupListener;
	private int width;
	int bucketWidth;

	private AlbumPopupWindow(Context context) {
		super(context);
	}

	public AlbumPopupWindow(Context context, List<QuarorixGalleryBucket> buckets,
			int bucketWidth, int width) {
		this(context);
		this.bucketWidth = bucketWidth;
		this.width = width;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pView = inflater.inflate(R.layout.albumspinner, null);

		this.setContentView(pView);
		pView.findViewById(R.id.layout_album_pop).setOnClickListener(
				new DismissClickListener2(this));
		listView = (ListView) pView.findViewById(R.id.spinner_listview);

		adapter = new BucketSpinnerAdapter(context, buckets);
		listView.setAdapter(adapter);

		// Only the list takes the given width; the window itself is MATCH_PARENT wide and
		// WRAP_CONTENT tall.
		listView.getLayoutParams().width = width;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeightLimitLayoutListener(this));

		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		this.setOutsideTouchable(true);
	}

	/**
	 * Does nothing when the list view was never built.
	 */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (this.listView != null)
			this.listView.setOnItemClickListener(listener);
	}

	public final void setPopupListener(BlogSpinnerListener listener) {
		this.popupListener = listener;
	}

	/**
	 * The listener hears onBeforeDismiss while the window is still showing.
	 */
	@Override
	public final void dismiss() {
		if (this.popupListener != null) {
			this.popupListener.onBeforeDismiss();
		}
		super.dismiss();
	}

	/**
	 * onShow fires before the window appears.
	 */
	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		if (this.popupListener != null) {
			this.popupListener.onShow();
		}
		super.showAtLocation(parent, gravity, x, y);
	}

}
