/*
 * Wraps one page of a photo slideshow: an inner FrameLayout is attached to the parent once, and
 * the view shown inside it is swapped between a wait view, an inflated photo layout, a default
 * error image and a black placeholder for positions outside the list. recycleView(int) stores the
 * position, clears the old image and asks ImageLoader for the picture, from its immediate return
 * or through an async callback. Every result goes through sendMsg to mHandler, and
 * onMessageUpdateView builds the view and passes it to recycleView(View). setPhotoList must be
 * called first, or recycleView(int) loads nothing. The zoom and pan methods forward to the image
 * view inside the current view.
 */
package com.quarorix.android.widget.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarorix.android.R;
import com.quarorix.android.activity.PhotoViewActivity;
import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.widget.ImageCallback;
import com.quarorix.android.widget.ImageLoader;

import java.util.List;

// 图片幻灯片中单个 Item 视图的包装：负责视图的复用、图片的加载以及异步显示

public class PhotoSlideViewItem
{

	/**
	 * Message code for a load result: arg1 holds the requested position, and obj holds the image,
	 * or null on failure.
	 */
	static final int MSG_UPDATE_VIEW = 0; // imageCallback 的回调消息处理
	static final int MSG_SINGLE_TAB = 1;

	private final static String TAG = "PhotoSlideViewItem";

	private FrameLayout mInternalLayout = null; // 内部视图容器
	private FrameLayout mParentLayout = null; // 外部的视图容器
	PhotoViewActivity mContext;
	private LinearLayout mInvalidLayout = null; // 无效位置时显示的界面
	View mExternalView = null; // 本身需要显示的View
	/**
	 * Once cancel() sets this, sendMsg drops every result and setOffset stops scrolling; no shown
	 * code sets it back.
	 */
	private boolean mBIsCancel = false; // 是否已取消的标识
	private boolean mBIsLoading = true; // 图片是否正在加载
	/**
	 * Starts at -2, which matches no list index, so no result can match until recycleView(int)
	 * stores a position.
	 */
	private int mViewPos = -2; // 在图片列表中的位置

	private List<GetPhotoResponse> mAllImages; // 所有图片的url 之类的列表

	LayoutInflater mLayoutInflater;
	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates
	 * this item, and onMessageUpdateView runs there; only MSG_UPDATE_VIEW is acted on.
	 */
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_UPDATE_VIEW:
					onMessageUpdateView(msg);
					break;
				default:
					break;
			}
		}

	};

	// 屏幕宽度
	int mThisWidth;

	/**
	 * The internal layout is added to the parent only here, so later view swaps change only its
	 * children and never the parent's.
	 */
	public PhotoSlideViewItem(PhotoViewActivity context, FrameLayout parentView)
	{

		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParentLayout = parentView;
		mInvalidLayout = new LinearLayout(mContext);
		mInvalidLayout.setBackgroundColor(Color.BLACK);
		mInvalidLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		mInternalLayout = new FrameLayout(mContext);
		mInternalLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		mParentLayout.addView(mInternalLayout);

		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, used in onMessageUpdateView to fit GIF frames that are wider
		// than the screen.
		mThisWidth = metrics.widthPixels;

		Log.v(TAG, "parentLayout addView");
	}

	private int getFirstPosition()
	{
		return 0;
	}

	private int getLastPosition()
	{
		// Size minus one, so 5 images give 4; an empty list gives -1, so no position passes the
		// range check, and a null list gives 0.
		return (mAllImages == null) ? 0 : mAllImages.size() - 1;
	}

	/**
	 * 图片是否处于放大状态（缩放倍数大于 1）
	 */
	boolean IsViewFling()
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			if (imageView != null)
			{
				float scale = imageView.getScale();
				return (scale > 1.0f);
			}
		}
		return false;
	}

	/**
	 * 取消加载并回收图片资源
	 */
	public void cancel()
	{
		// The flag is set before the image is cleared, so results that arrive later are discarded
		// in sendMsg.
		mBIsCancel = true;
		clearBitmap();
	}

	/**
	 * 如果此时的外部试图为图片，则回收之
	 */
	void clearBitmap()
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			// 图片回收
			ImageViewTouchBase.Recycler tempRecycler = new ImageViewTouchBase.Recycler()
			{

				@Override
				public void recycle(Drawable bmp)
				{
					if (bmp != null)
					{
						Log.v(TAG, "内存被回收");
						if (bmp instanceof BitmapDrawable)
						{
							((BitmapDrawable) bmp).getBitmap().recycle();
						}
						else if (bmp instanceof AnimationDrawable)
						{
							AnimationDrawable animationDrawable = (AnimationDrawable) bmp;
							animationDrawable.stop();
							for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++)
							{
								((BitmapDrawable) animationDrawable.getFrame(i)).getBitmap().recycle();
							}
						}
					}
				}
			};
			imageView.setRecycler(tempRecycler);
			if (imageView != null)
			{
				imageView.setImageDrawable(null);
			}
		}

	}

	/**
	 * 外部调用，获取本对象的bitmap
	 */
	public Drawable getBitmap()
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			return imageView.getBitmap();
		}
		return null;
	}

	public int getCurrentOffset()
	{
		// Horizontal scroll of the internal layout, as last set through setOffset.
		return mInternalLayout.getScrollX();
	}

	public int getPosition()
	{
		return mViewPos;
	}

	/**
	 * 始终返回 false
	 */
	public boolean isLoadFinish()
	{
		return false;
	}

	/**
	 * 外部对本view的缩放倍数提供接口
	 */
	public boolean isZoomIn()
	{
		// Returns false only when the image view is found and its scale is at most 1; any other
		// view gives true.
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			if (imageView != null)
			{
				float scale = imageView.getScale();
				if (scale <= 1.0f)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 是否还能放大
	 */
	public boolean isZoomInEnabled()
	{
		boolean blank = false;
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			float scale = (imageView != null) ? imageView.getScale() : 1.0F;
			// Zooming in stays possible while the scale is below the image view's mMaxZoom.
			blank = (scale < imageView.mMaxZoom);
		}
		return blank;
	}

	// 是否还能缩小
	public boolean isZoomOutEnabled()
	{
		boolean blank = false;
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			float scale = (imageView != null) ? imageView.getScale() : 1.0F;
			// Zooming out stays possible while the scale is above 1.
			blank = (scale > 1F);
		}
		return blank;
	}

	public boolean ismBIsLoading()
	{
		return mBIsLoading;
	}

	/**
	 * 处理图片加载结果，更新显示的视图
	 * 
	 * @param msg
	 */
	protected void onMessageUpdateView(Message msg)
	{
		Log.v(TAG, "mag.arg1 = " + msg.arg1 + " and mViewPos = " + mViewPos);
		// recycleView(int) may move this item to another position before an async load ends, so
		// stale results are dropped: with a request for 3 and mViewPos now 4, the result for 3 is
		// ignored.
		if (msg.arg1 == mViewPos)
		{ // 只处理与当前位置对应的消息
			if (msg.obj != null)
			{
				// 显示视图
				FrameLayout parentLayout = (FrameLayout) mLayoutInflater.inflate(R.layout.photo_view_item, null); // 获取父视图

				ImageViewTouch imageViewBg = (ImageViewTouch) parentLayout
						.findViewById(R.id.photo_view_item_image_bg);
				ImageViewTouch imageView = (ImageViewTouch) parentLayout.findViewById(R.id.photo_view_item_image);
				if (imageView != null)
				{
					Drawable bitmap = null;
					// A Bitmap is wrapped, an AnimationDrawable is used as is, and a
					// BitmapDrawable is rewrapped around the same bitmap with this activity's
					// resources; any other type leaves the drawable null.
					if (msg.obj instanceof Bitmap)
					{
						bitmap = new BitmapDrawable(mContext.getResources(), (Bitmap) msg.obj);
					}
					else if (msg.obj instanceof AnimationDrawable)
					{
						bitmap = (AnimationDrawable) msg.obj;
						// GIF 预设置好图片的长宽
						ViewGroup.LayoutParams params = imageView.getLayoutParams();
						if (((AnimationDrawable) bitmap).getNumberOfFrames() > 0)
						{
							Bitmap dirstBitmap = ((BitmapDrawable) ((AnimationDrawable) bitmap).getFrame(0))
									.getBitmap();
							// Returning here skips the swap, so the wait view stays on screen.
							if (dirstBitmap == null)
								return;

							int widthCurBitmap = dirstBitmap.getWidth();
							int heightCurBitmap = dirstBitmap.getHeight();
							float scale = 1f;

							// A GIF no wider than the screen keeps its size; a wider one is fitted
							// to the width: 1440x960 on a 1080-wide screen gives scale 1.333 and a
							// 1080x720 view.
							if (widthCurBitmap <= mThisWidth)
							{
								params.width = widthCurBitmap;
								params.height = heightCurBitmap;
							}
							else
							{ // 按屏幕宽度求缩放倍数
								scale = dirstBitmap.getWidth() / (float) mThisWidth;
								params.width = mThisWidth;
								params.height = (int) (dirstBitmap.getHeight() / scale);
							}
							imageView.setLayoutParams(params);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}
					else if (msg.obj instanceof BitmapDrawable)
					{
						bitmap = new BitmapDrawable(mContext.getResources(), ((BitmapDrawable) msg.obj).getBitmap());
					}
					imageView.setImageBitmapResetBase(bitmap, false, false);
					imageView.allowTouch(true);
					imageViewBg.allowTouch(true);

				}

				// recycleView(View) clears the loading flag and puts this new layout in place of
				// the wait view.
				recycleView(parentLayout);

			}
			else
			{ // error 逻辑
				Log.v(TAG, "图片加载失败");
				// A null result, whether from a failed load or a null list entry, shows the
				// default image on black.
				ImageView errorMsgView = new ImageView(mContext);
				errorMsgView.setBackgroundColor(Color.BLACK);
				errorMsgView.setImageResource(R.drawable.dashboard_img_default);
				recycleView(errorMsgView);
			}
		}
	}

	public void postTranslateCenter(float x, float y)
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			if (imageView != null)
			{
				imageView.postTranslateCenter(x, y);
			}
		}
	}

	/**
	 * 这里真正决定Item 显示的哪种View 其参数即为本item 相应位置
	 * 
	 * @param position
	 */
	public synchronized void recycleView(int position)
	{
		// The position is stored before any load starts, so onMessageUpdateView can match the
		// result. With a null list the old image is cleared, but the view is not swapped.
		mViewPos = position;

		View oldView = mExternalView;
		clearBitmap(); // 清理资源

		if (null == mAllImages)
		{
			return;
		}
		// 刷新内部视图
		if ((position >= getFirstPosition()) && (position <= getLastPosition()))
		{
			// The wait view shows until the result message is handled.
			mExternalView = mLayoutInflater.inflate(R.layout.ui_image_scan_wait, null);
			if (mAllImages.size() == 0)
				return;
			GetPhotoResponse bean = mAllImages.get(position);
			if (bean != null)
			{
				mBIsLoading = true;
				String strImageUrl = bean.getUrl();
				ImageLoader imageLoader = ImageLoader.getInstance(mContext);
				if (strImageUrl != null)
				{
					Object image = null;
					// GIF 文件按动画加载
					final boolean isAmimation = strImageUrl.endsWith(".gif");
					if (isAmimation)
					{
						image = imageLoader.getAnimation(strImageUrl);
					}
					else
					{
						image = imageLoader.getBitmap2(strImageUrl, 0, 0);
					}

					// An image that is already available is still posted through the handler, so
					// it is shown only after this method has put the wait view in place.
					if (image != null)
					{ // 已取得图片，直接发送消息
						sendMsg(position, image);
					}
					else
					{
						// Load errors send a null result, so the failure placeholder replaces the wait view.
						imageLoader.requestImage(strImageUrl, new ImageCallback()
						{
							public void onGetImage(Object image, String imageUrl)
							{
								sendMsg(position, image);
							}

							public void onGetImageError(int code, String msg)
							{
								sendMsg(position, null);
							}

							public boolean isScrolling()
							{
								return false;
							}
						}, 0, 0);

					}
				}
			}
			else
			{
				// A null entry in the list is reported as a failure.
				sendMsg(position, null);
			}
		}
		else
		{// 显示无效Layout
			// Positions outside the list show the shared black layout, and no load is started.
			mExternalView = mInvalidLayout;
		}

		// Views are swapped only when the reference changes, so the shared invalid layout is not
		// removed and re-added for repeated invalid positions.
		if (oldView != mExternalView)
		{
			if (oldView != null)
			{
				mInternalLayout.removeView(oldView);
			}
			if (mExternalView != null)
			{
				mInternalLayout.addView(mExternalView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			}
		}

	}

	/**
	 * 也为内部调用，根据message 来具体的显示View
	 * 
	 * @param view
	 */
	public synchronized void recycleView(View view)
	{

		// Any view handed in ends the loading state; null falls back to the invalid layout.
		mBIsLoading = false;
		// 当两者不一样的时候，才替换以前的视图
		View oldView = mExternalView;
		if (view != null)
		{
			mExternalView = view;
		}
		else
		{
			mExternalView = mInvalidLayout;
		}
		if (oldView != mExternalView)
		{
			if (oldView != null)
			{
				mInternalLayout.removeView(oldView);
			}
			if (mExternalView != null)
			{
				mInternalLayout.addView(mExternalView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			}
		}

	}

	/**
	 * Detaches the current view and returns it without recycling its bitmap; the item has no view
	 * until the next recycleView call.
	 */
	public View rmViewFromParent()
	{
		View result = mExternalView;
		if (mExternalView != null)
		{
			mInternalLayout.removeView(mExternalView);
			mExternalView = null;
		}

		return result;

	}

	/**
	 * 取一张Bitmap 资源发消息
	 * 
	 * @param position
	 * @param image
	 */
	void sendMsg(int position, Object image)
	{
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		if (!mBIsCancel)
		{
			Message msg = Message.obtain();
			msg.arg1 = position;
			msg.what = MSG_UPDATE_VIEW;
			msg.obj = image;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 滚动内部视图，偏移回到 0 时设为当前显示项
	 */
	public void setOffset(int x, int y)
	{
		if (!mBIsCancel)
		{
			// An offset of 0 means this page is aligned in the centre, so its position is reported
			// to the activity as the current index before the scroll is applied.
			if (0 == x)
			{
				// 移动到界面中心的一瞬间
				mContext.setCurrentIndex(mViewPos);
			}
			mInternalLayout.scrollTo(x, y);
		}
	}

	/**
	 * 外部设置用来确定有效图片的 url列表
	 * 
	 * @param data
	 */
	public void setPhotoList(List<GetPhotoResponse> data)
	{
		mAllImages = data;
	}

	public void setViewPos(int position)
	{
		// A position outside the list lowers the stored position by one instead: with 5 images, 7
		// turns mViewPos 4 into 3.
		if (position >= getFirstPosition() && position <= getLastPosition())
		{
			mViewPos = position;
		}
		else
		{
			--mViewPos;
		}
	}

	public void setmBIsLoading(boolean mBIsLoading)
	{
		this.mBIsLoading = mBIsLoading;
	}

	/**
	 * 外部调用方法，把内部图片放大一定倍数
	 */
	public void zoomIn()
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);

			imageView.zoomIn();
		}
	}

	/**
	 * 外部调用方法，把内部图片缩小一定倍数
	 */
	public void zoomOut()
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);

			imageView.zoomOut();
		}
	}

	/**
	 * 把内部图缩放至相应倍数
	 * 
	 * @param scale
	 */
	public void zoomTo(float scale)
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			if (imageView != null)
			{
				imageView.zoomTo(scale);
			}
		}
	}

	/**
	 * Passes the scale, the horizontal centre and the listener straight to the image view.
	 */
	public void zoomTo(float scale, float centerX, ImageViewTouchBase.ZoomListener listener)
	{
		if (mExternalView != null && mExternalView instanceof FrameLayout)
		{
			ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.photo_view_item_image);
			imageView.zoomTo(scale, centerX, listener);
		}
	}

}
