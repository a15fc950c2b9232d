/*
 * A full-screen, swipeable photo viewer. It takes the photo list, the start index and an optional
 * origin rectangle from the launching intent, then builds the pager, the navigation dots, the EXIF
 * panel and the save and login dialogs. loadImage picks a target size for each photo and asks
 * ImageLoader for it. Results come back through deliverImage, which shows them at once, holds the
 * first photo's result until the enter animation ends, or posts them to the handler as MSG_PHOTO
 * for showPhoto. The shared flags firstLoad, enterAnimationDone, pendingFlag and pendingMessage
 * tie this delivery to the enter and exit animation callbacks.
 */
package com.quarorix.android.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ImageViewTouchPager;
import com.quarorix.android.widget.PhotoFragment;
import com.quarorix.android.widget.slideview.ImageViewTouchBase;
import com.quarorix.android.widget.ui.ActionDialog;
import com.netease.mobidroid.DATracker;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewNewActivity extends FragmentActivity implements View.OnClickListener, 
																	  View.OnLongClickListener,
																	  ImageViewTouchBase.AnimationOverListener {
	/**
	 * Read from the intent in onCreate; when it is null the activity sets no layout and does
	 * nothing else.
	 */
	List<GetPhotoResponse> urlList;
	/**
	 * Indexes both urlList and the navigation dots, which are the children of navLayout in list
	 * order.
	 */
	int currentIndex;
	private int lastIndex;
	/**
	 * When null there is no enter animation, and onBackPressed finishes directly instead of fading
	 * the mask.
	 */
	Rect originalRect;
	ImageViewTouchPager pager;
	ActionDialog saveDialog;
	ActionDialog loginDialog;
	Timer hideTimer;
	AutoHideTimerTask hideHintTask;
	View exifView, exifNavButton;
	LinearLayout navLayout;
	TextView exifMake, exifModel, exifFocal, exifAperture,
			 exifExposureTime, exifIso, exifExposureBias, exifLens;
	View blackMask;
	long animDuration = 500;
	long hintStartDelay = 0;
	/**
	 * Set to true when a first-load photo is shown before the enter animation ends. While it stays
	 * true, later results for index 0 are held in pendingMessage, and onEnterAnimationFinished
	 * clears it.
	 */
	private AtomicBoolean pendingFlag = new AtomicBoolean();
	private Message pendingMessage;
	private ContentObserver rotationObserver;
	/**
	 * Value of ACCELEROMETER_ROTATION read in onResume; 1 means auto-rotate is on, and only then
	 * is the orientation lock lifted.
	 */
	int rotationSetting = 0;
	WeakActivityHandler handler = new WeakActivityHandler(this);
	/**
	 * Keyed by adapterIndex, the hash of "index_url". Soft references let the fragments be
	 * collected, so a lookup can return an empty reference.
	 */
	private final ConcurrentHashMap<Integer, SoftReference<Fragment>> fragmentCache = 
			new ConcurrentHashMap<Integer, SoftReference<Fragment>>();
	private boolean firstLoad = true;
	private boolean enterAnimationDone = false;
	/**
	 * True for a photo requested at screen width (widthDip by 10000) instead of compressed;
	 * onLongClick rebuilds the same size from it so the disk-cache lookup matches.
	 */
	SparseBooleanArray noCompressFlags = new SparseBooleanArray();
	private final String logTag = "NewPhotoViewActivity";
	
	static ImageLoader imageLoader;
	/**
	 * Static, so it is shared across instances; it maps photo URL to EXIF JSON and holds up to
	 * 1000 entries.
	 */
	static LruCache<String, String> exifCache = new LruCache<String, String>(1000);

	static final int MSG_PHOTO = 0;
	static final int MSG_EXIF = 1;
	
	/**
	 * With no cache entry for arg2 the message is silently dropped. When the fragment was
	 * collected or the activity is finishing, the bitmap is recycled rather than shown.
	 */
	void showPhoto(Message msg) {
		Log.v(logTag, "msg.arg1:" + msg.arg1 + ",currentPos:" + currentIndex);
		SoftReference<Fragment> softRef = fragmentCache.get(msg.arg2);
		if (softRef != null) {
			PhotoFragment view = (PhotoFragment) softRef.get();
			if(pager.getTouchListener() == null
					&& msg.arg1 == currentIndex) pager.setTouchListener(view);
			if(view == null || isFinishing()) {
				PhotoFragment.recycleDrawable(msg.obj);
				Log.v(logTag, "recyle:" + msg.arg1);
				return;
			}
			int oriWidth = msg.getData().getInt("oriWidth");
			boolean isFirstScreen = false;
			// isFirstScreen is true at most once: for the first photo shown while the viewer is on
			// index 0.
			if(currentIndex == 0 && firstLoad) {
				firstLoad = false;
				isFirstScreen = true;	
			}
			boolean isGif = msg.getData().getBoolean("isGif");
			boolean showFinal = msg.getData().getBoolean("showFinal");
			view.setPhoto(msg.obj, oriWidth, isFirstScreen, isGif, showFinal);
		}
	}
	
	/**
	 * arg1 is the page index at request time, so a result that arrives after the user has swiped
	 * away is ignored; obj must be a Boolean.
	 */
	void setExifButtonVisible(Message msg) {
		if (msg.arg1 == currentIndex) {
			if ((Boolean)msg.obj) {
				exifNavButton.setVisibility(View.VISIBLE);
			} else {
				exifNavButton.setVisibility(View.GONE);
			}
		}
	}
	
	void lockPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	
	/**
	 * Dots exist only for more than one photo, hence the size check before getChildAt. The EXIF
	 * button is hidden when the new page has no cached EXIF, so the previous page's button does
	 * not linger while ExifFetchTask runs.
	 */
	public final void selectPage(int index) {
		lastIndex = currentIndex;
		currentIndex = index;
		blackMask.setVisibility(View.VISIBLE);
		if (urlList.size() > 1) {
			ImageView lastDot = (ImageView) navLayout.getChildAt(lastIndex);
			ImageView currentDot = (ImageView) navLayout.getChildAt(currentIndex);
			lastDot.setImageResource(R.drawable.photo_view_grayicon);
			currentDot.setImageResource(R.drawable.photo_view_whiteicon);
		}
		String url = urlList.get(index).getUrl();
		String exifJson = exifCache.get(url);
		if (exifJson == null) exifNavButton.setVisibility(View.GONE);
		new ExifFetchTask(this).execute(currentIndex);
	}
	
	/**
	 * The fields are filled in order, so a missing key throws partway and leaves the earlier
	 * fields updated and the later ones stale.
	 */
	void loadExif() {
		String url = urlList.get(currentIndex).getUrl();
		String exifJson = exifCache.get(url);
		if (exifJson != null) {
			try {
				JSONObject json = new JSONObject(exifJson);
				exifMake.setText(json.getString("make"));
				exifModel.setText(json.getString("model"));
				exifFocal.setText(json.getString("focalLength"));
				exifAperture.setText(json.getString("apertureValue"));
				exifExposureTime.setText(json.getString("exposureTime"));
				exifIso.setText(json.getString("isoSpeedRatings"));
				exifExposureBias.setText(json.getString("exposureBiasValue"));
				exifLens.setText(json.getString("lens"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}
	
	/**
	 * Adds one dot per photo with 10dp right padding, the current one white, and posts
	 * HideViewRunnable after 2000 ms. A single photo gets no dots.
	 */
	private void setupNavDots() {
		if (urlList.size() > 1) {
			int icon;
			for (int i = 0; i < urlList.size(); i++) {
				icon = R.drawable.photo_view_grayicon;
				if (currentIndex == i) icon = R.drawable.photo_view_whiteicon;
				ImageView dot = new ImageView(this);
				dot.setImageResource(icon);
				dot.setPadding(0, 0, DensityUtils.dpToPx(10.0f), 0);
				navLayout.addView(dot);
			}
			navLayout.setVisibility(View.VISIBLE);
			navLayout.postDelayed(new HideViewRunnable(this), 2000);
		} else {
			navLayout.setVisibility(View.GONE);
		}
	}
	
	private void updateNavDots() {
		if (urlList.size() > 1) {
			ImageView lastDot = (ImageView) navLayout.getChildAt(lastIndex);
			ImageView currentDot = (ImageView) navLayout.getChildAt(currentIndex);
			lastDot.setImageResource(R.drawable.photo_view_grayicon);
			currentDot.setImageResource(R.drawable.photo_view_whiteicon);
		}
	}
	
	/**
	 * 用于设置回调高清图片
	 * @param index index for choosing photoView
	 * @param drawable 高清图片
	 */
	final void deliverImage(int index, int adapterIndex, Object drawable, int oriWidth,
			boolean isGif, boolean forceShow) {
		// The arguments are packed into a reusable Message so every path below, direct or queued,
		// carries the same data.
		Message msg = Message.obtain();
		msg.arg1 = index;
		msg.arg2 = adapterIndex;
		msg.what = MSG_PHOTO;
		msg.obj = drawable;
		Bundle extra = new Bundle();
		extra.putInt("oriWidth", oriWidth);
		extra.putBoolean("isGif", isGif);
		extra.putBoolean("showFinal", forceShow);
		msg.setData(extra);
		// Example: on first load a non-final thumbnail is shown at once; if the enter animation is
		// still running, pendingFlag is set so that the full image for index 0 is held instead of
		// replacing it mid-animation. A later held message overwrites an earlier one.
		if (!forceShow && firstLoad) {
			if (!enterAnimationDone) pendingFlag = new AtomicBoolean(true);
			showPhoto(msg);
		} else if (index == 0 && pendingFlag.get()) {
			pendingMessage = msg;
		} else {
			handler.sendMessage(msg);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((QuarorixApplication)this.getApplication()).pushActivity(this);
		DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION,
				ActivityUtils.readMarketName(this));
		// Unchecked cast from the Serializable extra; a list of another type fails only when an
		// element is used.
		urlList = (List<GetPhotoResponse>) getIntent().getSerializableExtra("urlList");
		currentIndex = getIntent().getIntExtra("index", 0);
		originalRect = (Rect) getIntent().getParcelableExtra("originalRect");
		lastIndex = currentIndex;
		if(urlList != null) {
			//need urlList to proceed
			hideTimer = new Timer(true);
			imageLoader = ImageLoader.getInstance(this);
			setContentView(R.layout.photo_view_screen);
			blackMask = findViewById(R.id.black_mask);
			pager = (ImageViewTouchPager) findViewById(R.id.photo_view_root);
			pager.setClickable(true);
			pager.setPageMargin(30);
	        PhotoPagerAdapter adapter = (PhotoPagerAdapter)pager.getAdapter();
	        // Adapter and start page are set only when the pager has none yet, so the start index
	        // is applied once.
	        if (adapter == null) {
	        	adapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
	        	pager.setAdapter(adapter);
	        	pager.setCurrentItem(currentIndex);
	        }
			pager.setOnPageChangeListener(new PageChangeListener(this));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			exifNavButton = findViewById(R.id.exif_nav_button);
			navLayout = (LinearLayout) findViewById(R.id.navigation_layout);
			setupNavDots();
			exifView = findViewById(R.id.photo_view_exif);
			exifMake = (TextView) exifView.findViewById(R.id.view_exif_make);
			exifModel = (TextView) exifView.findViewById(R.id.view_exif_modle);
			exifFocal = (TextView) exifView.findViewById(R.id.view_exif_focal);
			exifAperture = (TextView) exifView.findViewById(R.id.view_exif_aperture);
			exifExposureTime = (TextView) exifView.findViewById(R.id.view_exif_exposureTime);
			exifIso = (TextView) exifView.findViewById(R.id.view_exif_iso);
			exifExposureBias = (TextView) exifView.findViewById(R.id.view_exif_exposureBias);
			exifLens = (TextView) exifView.findViewById(R.id.view_exif_lens);
			exifView.setOnClickListener(new PhotoViewNewSlideClickListener(this));
			exifNavButton.setOnClickListener(new ExifToggleClickListener(this));
			hideHintTask = new AutoHideTimerTask(this);
			// Hides the hint views 2000 ms after the screen opens.
			hideTimer.schedule(hideHintTask, 2000);
			blackMask.setVisibility(View.INVISIBLE);
			// With no origin rectangle, the enter-start steps (mask fade-in, EXIF fetch, hiding
			// the thumbnail) run directly.
			if(originalRect == null) {
				onEnterAnimationStarted();//No splash screen
			}
			loginDialog = new ActionDialog(this);
			loginDialog.addAction("登录或注册", new ReLoginClickListener(this));
			saveDialog = new ActionDialog(this);
			saveDialog.addAction("保存", new SavePhotoClickListener(this));
			// Registered only in this branch; onDestroy unregisters it only when it was created.
			rotationObserver = new RotationObserver(this, handler);
			getContentResolver().registerContentObserver(
					Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
					false, rotationObserver);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		exifView.setVisibility(View.GONE);
		onBackPressed();
	}

	@SuppressWarnings("deprecation")
	public final void loadImage(final PhotoFragment fragment) {
		boolean isGif = false;
		Bundle args = fragment.getArguments();
		// A fragment with empty arguments gets no image and no delivery.
		if (args.isEmpty()) {
			return;
		}
		String url = args.getString("image_url");
		int index = args.getInt("photo_index");
		// Example: index 2 with "a.jpg" hashes "2_a.jpg", so the same URL at different positions
		// gets different keys.
		int adapterIndex = (index + "_" + url).hashCode();
		// A null URL delivers a forced null image at once, with no fragment cache entry.
		if(url == null) {
			deliverImage(index, adapterIndex, null, 0, false, true);
		} else {
			SoftReference<Fragment> softRef = new SoftReference<Fragment>(fragment);
			fragmentCache.put(adapterIndex, softRef);
			int targetWidth = 0, targetHeight = 0, ow = 0;
			GetPhotoResponse photoInfo = urlList.get(index);
			ow = photoInfo.getOw();
			if( ow!= 0) {
				boolean isFirst = index == 0;
				// width kept for the final image; stays 0 unless the photo exceeds the size limit
				int keptWidth = 0;
				// Scaled height is oh * widthPix / ow. Example: oh 4000, widthPix 1080, ow 1000
				// gives 4320; if that exceeds maxImageSize, keptWidth becomes 1000. Otherwise,
				// when ow is not wider than the screen, the photo is requested uncompressed at
				// widthDip.
				if(photoInfo.getOh() * photoInfo.getWidthPix()/ ow 
						> ImageLoader.maxImageSize) {
					keptWidth = ow;
				} else {
					Log.v(logTag, "ow:" + ow + ",response.getWidthPix():" + photoInfo.getWidthPix());
					if (ow <= photoInfo.getWidthPix()) {
						targetWidth = photoInfo.getWidthDip();
						targetHeight = 10000;
						noCompressFlags.put(index, true);
					}
				}

				// A GIF drops any screen-width sizing and keeps its original ow. For other images
				// ow becomes keptWidth, so it is 0 unless the photo exceeded the size limit.
				if (url.endsWith(".gif")) {
					noCompressFlags.put(index, false);
					targetWidth = 0;
					targetHeight = 0;
					isGif = true;
				} else {
					ow = keptWidth;
					isGif = false;
				}
				if (isFirst) {
					//load background
					ImageView thumbView = QuarorixApplication.getInstance().getBackgroundImage();
					// Copies the background thumbnail as a mutable ARGB_8888 bitmap, so the
					// placeholder does not share pixels with the thumbnail view.
					Bitmap bitmap = thumbView == null ?
							null : ((BitmapDrawable) thumbView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
					deliverImage(index, adapterIndex, bitmap, ow, isGif, noCompressFlags.get(index));
					// For an uncompressed first photo the thumbnail is delivered as final and no
					// network request is made.
					if(noCompressFlags.get(index)) {
						return;
					}
					if(isGif && !firstLoad) {
						fragment.setLoadingHidden(false);
					}
				} else {
					fragment.setLoadingHidden(false);
				}
			} else {
				fragment.setLoadingHidden(false);
			}
			final String detailInfo = "widthDip：" + targetWidth + ",heightDip:" + targetHeight;
			// Requests the image at the chosen size; 0 by 0 means no resizing. ImageLoadCallback
			// carries index, adapterIndex, ow and the GIF flag back for delivery.
			imageLoader
				.requestImageInto(
						url,
						new ImageLoadCallback(
								this,
								index,
								adapterIndex,
								ow,
								isGif),
								targetWidth,
								targetHeight,
						fragment.getProgressText());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Orientation is locked to portrait before leaving.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// Only the first photo, when opened from an origin rectangle, gets the 250 ms mask fade;
		// ExitAnimationListener handles what follows. Every other case restores the thumbnail and
		// finishes with a fade-out transition.
		if(currentIndex != 0 || originalRect == null) {
			ImageView thumbView = QuarorixApplication.getInstance().getBackgroundImage();
			if (thumbView != null) {
				thumbView.setVisibility(View.VISIBLE);
			}
			finish();
			overridePendingTransition(R.anim.hold, R.anim.fade_out);
			return;
		}
		AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(250);
		blackMask.startAnimation(fadeAnimation);
		fadeAnimation.setAnimationListener(new ExitAnimationListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialogs, unregisters the observer and clears the shared background image
		// reference.
		super.onDestroy();
		((QuarorixApplication)this.getApplication()).removeActivity(this);
		if (saveDialog != null) {
			saveDialog.dismiss();
		}
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		if (rotationObserver != null) {
			getContentResolver().unregisterContentObserver(rotationObserver);
		}
		if(QuarorixApplication.getInstance().getBackgroundImage() != null) {
			QuarorixApplication.getInstance().setBackgroundImage((ImageView) null);
		}
	}

	@Override
	public void onEnterAnimationFinished() {
		enterAnimationDone = true;
		// Rotation stays locked until the enter animation ends, and is freed only when auto-rotate
		// is on.
		if (rotationSetting == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		// When the viewer did not open on the first photo, or that photo's thumbnail was already
		// final, there is nothing to replay and only the flag is cleared.
		if(currentIndex != 0 || noCompressFlags.get(0)) {
			pendingFlag.compareAndSet(true, false);
			return;
		}
		PhotoFragment view = ((PhotoPagerAdapter)pager.getAdapter()).getFragment(0);
		if(!view.isOriginal()) view.setLoadingHidden(false);
		// Replays the held full image; the flag is cleared only after this, so deliverImage keeps
		// holding index-0 results until the replay is done.
		if (pendingMessage != null) {
			showPhoto(pendingMessage);
		}
		pendingFlag.compareAndSet(true, false);
	}
	
	@Override
	public void onEnterAnimationStarted() {
		blackMask.setVisibility(View.VISIBLE);
		new ExifFetchTask(this).execute(currentIndex);
		// fillAfter keeps the mask opaque once the 150 ms fade-in ends.
		AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(150);
		fadeAnimation.setFillAfter(true);
		blackMask.startAnimation(fadeAnimation);
		ImageView thumbView = QuarorixApplication.getInstance().getBackgroundImage();
		if(thumbView != null) thumbView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onExitAnimationFinished() {
		finish();
	}

	@Override
	public void onGifDecoded(int delay) {
		// The decode callback can come off the UI thread, so the page update is posted through
		// runOnUiThread.
		runOnUiThread(new ShowPageRunnable(this, delay));
	}

	@Override
	public boolean onLongClick(View v) {
		// A visitor with no auth token gets the login dialog instead of save.
		if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			loginDialog.showActions();
			return true;
		}
		
		boolean isMine = false;
		GetPhotoResponse photo = urlList.get(currentIndex);
		BlogInfo[] myBlogs = VisitorInfo.getBlogInfos();
		// The photo counts as the visitor's own when any of the visitor's blog IDs, as a string,
		// equals the photo's blog ID.
		for (BlogInfo b : myBlogs) {
			if (String.valueOf(b.getBlogId()).equals(photo.getBlogId())) {
				isMine = true;
				break;
			}
		}
		// A protected photo that is not the visitor's own shows a notice broadcast and a tracking
		// event, and cannot be saved.
		if (photo.isImageProtected() && !isMine) {
			ActivityUtils.sendPostBroadcast(PhotoViewNewActivity.this, 
					"©" + photo.getBlogNickName() + "\n作品保护已开启");
			DATracker.getInstance().trackEvent("图片版权保护提示");
			return true;
		}
		
		int targetWidth = 0, targetHeight = 0;
		if(noCompressFlags.get(currentIndex)) {
			targetWidth = photo.getWidthDip();
			targetHeight = 10000;
		}
		PhotoFragment fragment = ((PhotoPagerAdapter)pager.getAdapter()).getFragment(currentIndex);
		// Save is offered only once the photo has loaded and its file is in the disk cache under
		// the same size used to request it.
		if(fragment.isLoadingHidden() 
				&& imageLoader.isDiskCached(photo.getUrl(), targetWidth, targetHeight)) {
			saveDialog.showActions();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		DATracker.getInstance().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		rotationSetting = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		// On the first load the lock is left for onEnterAnimationFinished to lift.
		if (!firstLoad && rotationSetting == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		DATracker.getInstance().resume();
	}

	/**
	 * Last orientation reported by onConfigurationChanged, stored as an ActivityInfo landscape or
	 * portrait constant.
	 */
	int orientation;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
	}
}
