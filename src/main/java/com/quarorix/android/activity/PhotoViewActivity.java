/*
 * Shows a swipeable set of photos passed in the intent, with an "n / total" title and an optional
 * EXIF panel. onCreate reads the "urlList" and "index" extras, inserts a PhotoSlideView into the
 * photo_view layout, and binds the nav bar title, the EXIF button and eight EXIF text views. When
 * the shown photo changes, setCurrentIndex updates the title and calls markResumePending. That
 * method fetches EXIF data for the current URL through the "exif.api" request, caches each
 * successful response by URL in exifCache, and shows the EXIF button only when the response
 * reports valid. fillExifFromCache and clearAnimations copy a cached response into the text views.
 * If "urlList" is missing, no content view is set.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.slideview.PhotoSlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示照片的功能
 */
public class PhotoViewActivity extends BaseActivity {
	PhotoSlideView photoSlideView;
	List<GetPhotoResponse> photoUrls;
	/**
	 * Zero-based; the title adds one, so index 0 of 5 photos shows "1 / 5".
	 */
	int currentIndex;

	private TextView titleText;
	private View exifButton;

	//拍摄信息显示
	TextView makeText;
	TextView modelText;
	TextView focalText;
	TextView apertureText;
	TextView exposureTimeText;
	TextView isoText;
	TextView exposureBiasText;
	TextView lensText;
	
	private final String TAG = "PhotoViewActivity";
	
	boolean exifLoaded = true;
	/**
	 * Keyed by photo URL; only responses with status 200 are stored, so a failed URL is requested
	 * again the next time its photo is shown.
	 */
	Map<String, JSONObject> exifCache = new HashMap<>();
	long interval = 500L;
	long lastTime = 0L;
	
	/**
	 * idx must be a valid index into photoUrls, because markResumePending reads
	 * photoUrls.get(currentIndex) without a bounds check.
	 */
	public final void setCurrentIndex(int idx) {
		this.currentIndex = idx;
		this.titleText.setText((this.currentIndex + 1) + " / " + this.photoUrls.size());
		this.markResumePending();
	}

	/**
	 * Does nothing for an uncached URL; getString throws on the first missing key, which leaves
	 * the later fields unchanged and prints the exception.
	 */
	static void fillExifFromCache(PhotoViewActivity activity) {
		String url = activity.photoUrls.get(activity.currentIndex).getUrl();
		if(activity.exifCache.containsKey(url)){
			JSONObject responseJson = activity.exifCache.get(url);
			try {
				activity.makeText.setText(responseJson.getString("make"));
				activity.modelText.setText(responseJson.getString("model"));
				activity.focalText.setText(responseJson.getString("focalLength"));
				activity.apertureText.setText(responseJson.getString("apertureValue"));
				activity.exposureTimeText.setText(responseJson.getString("exposureTime"));
				activity.isoText.setText(responseJson.getString("isoSpeedRatings"));
				activity.exposureBiasText.setText(responseJson.getString("exposureBiasValue"));
				activity.lensText.setText(responseJson.getString("lens"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示缓存的EXIF数据
	 */
	void clearAnimations() {
		// Like fillExifFromCache, this fills only from the cache. A missing key stops the updates at
		// that field.
		String url = this.photoUrls.get(currentIndex).getUrl();
		if(this.exifCache.containsKey(url)){
			JSONObject responseJson = this.exifCache.get(url);
			try {
				this.makeText.setText(responseJson.getString("make"));
				this.modelText.setText(responseJson.getString("model"));
				this.focalText.setText(responseJson.getString("focalLength"));
				this.apertureText.setText(responseJson.getString("apertureValue"));
				this.exposureTimeText.setText(responseJson.getString("exposureTime"));
				this.isoText.setText(responseJson.getString("isoSpeedRatings"));
				this.exposureBiasText.setText(responseJson.getString("exposureBiasValue"));
				this.lensText.setText(responseJson.getString("lens"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final int initPrevPage() {
		return this.currentIndex;
	}
	
	/**
	 * Reads from the cache or requests the data, then sets the EXIF button to VISIBLE or GONE
	 * based on the response's "valid" flag.
	 */
	private void markResumePending() {
		String url = this.photoUrls.get(currentIndex).getUrl();
		
		JSONObject responseJson = null;
		
		if(this.exifCache.containsKey(url)){
			responseJson = this.exifCache.get(url);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("image", url);
			// A null return skips parsing, so responseJson stays null and nothing is cached.
			String jasonData = ActivityUtils.requestApi(this, "exif.api",params);
			if (jasonData != null) {
				Log.v(this.TAG, "jasonData:" + jasonData);
				try {
					JSONObject jsonObject = new JSONObject(jasonData);
					JSONObject meta = jsonObject.getJSONObject("meta");
					int status = meta.getInt("status");

					// Any other status leaves responseJson null; a parse error is logged and has
					// the same effect.
					if(status == 200) {
						responseJson = jsonObject.getJSONObject("response");
						this.exifCache.put(url, responseJson);
					}
				}catch(Exception e){
					Log.e(this.TAG,"获取exif数据出错",e);
				}
			}
		}
		
		boolean valid = false;
		
		// If responseJson is null or lacks "valid", the exception is swallowed and valid stays
		// false, which hides the button.
		try {
			valid = responseJson.getBoolean("valid");
		}catch(Exception e){
			
		}
			
		if(valid){
			this.exifButton.setVisibility(View.VISIBLE);
		}else{
			this.exifButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the field's own list reference, so changes to it affect this activity.
	 */
	public final List<GetPhotoResponse> clearPrevPage() {
		return this.photoUrls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//onCreate步骤
		Intent intent = getIntent();
		// The index defaults to 0 when the extra is absent.
		this.photoUrls = (List<GetPhotoResponse>) intent.getSerializableExtra("urlList");
		this.currentIndex = intent.getIntExtra("index",0);

		if (this.photoUrls == null) {
			/**
			 * 啥也不干
			 */
		} else {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_view, null);
			FrameLayout root = (FrameLayout) view.findViewById(R.id.photo_view_root);
			this.photoSlideView = new PhotoSlideView(this);
			// Inserting at child index 0 puts the slide view beneath the layout's other children,
			// so the nav bar and EXIF panel draw on top of the photo.
			root.addView(this.photoSlideView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			this.setContentView(view);
			// The title is set here once; later index changes go through setCurrentIndex.
			ActivityUtils.setupNavBar(this, (this.currentIndex + 1) + " / " + this.photoUrls.size(), null, null, null);
			View navbar = this.findViewById(R.id.navigation_layout);
			this.titleText = (TextView)navbar.findViewById(R.id.back_nav_title);
			this.exifButton = navbar.findViewById(R.id.exif_nav_button);
			
			View exifLayout = this.findViewById(R.id.photo_view_exif);
			
			this.makeText = (TextView)exifLayout.findViewById(R.id.view_exif_make);
			this.modelText = (TextView)exifLayout.findViewById(R.id.view_exif_modle);
			this.focalText = (TextView)exifLayout.findViewById(R.id.view_exif_focal);
			this.apertureText = (TextView)exifLayout.findViewById(R.id.view_exif_aperture);
			this.exposureTimeText = (TextView)exifLayout.findViewById(R.id.view_exif_exposureTime);
			this.isoText = (TextView)exifLayout.findViewById(R.id.view_exif_iso);
			this.exposureBiasText = (TextView)exifLayout.findViewById(R.id.view_exif_exposureBias);
			this.lensText = (TextView)exifLayout.findViewById(R.id.view_exif_lens);
			
			navbar.setOnTouchListener(new ConsumeTouchListener(this));
			exifLayout.setOnClickListener(new SlideOutClickListener(this, exifLayout));
			this.exifButton.setOnClickListener(new ToolbarVisibilityClickListener(this, exifLayout));
			// Resolves the EXIF button state for the starting photo before the slide view builds
			// its pages.
			this.markResumePending();
			this.photoSlideView.setView();
			this.photoSlideView.setOnClickListener(new ViewToggleClickListener(this, navbar));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
