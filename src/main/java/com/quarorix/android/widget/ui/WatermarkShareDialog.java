/*
 * Shows a dialog with a locally saved watermarked photo, an optional share description taken from
 * the watermark tag's ext JSON, and a row of share-site buttons, then reports upload results to a
 * caller. The expected order is: showWatermark stores postId, tagName and filePath and shows the
 * dialog; setPost fills the share parameters; checkUploadResult reads the saved upload status from
 * AccountDb and posts a result message to ShareHandler. That handler reads the package-private
 * fields callback, shareParams, loadingDialog and handler directly. Dismissal plays a hide
 * animation and only removes the window once the animation ends.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class WatermarkShareDialog extends Dialog
{
	/**
	 * Message codes handled by ShareHandler.
	 */
	static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	static final int MSG_UPLOADING = 3;
	static final int MSG_TIMEOUT = 4;
	
	Context context;
	/**
	 * Created with the dialog, so its messages run on the constructing thread's looper.
	 */
	Handler handler = new ShareHandler(this);
	JSONObject shareParams;
	/**
	 * Set by checkUploadResult and cleared by showWatermark, so a success message handled in
	 * between does nothing.
	 */
	ShareCallback callback;
	View rootView; // 弹出框布局
	private ImageView imageView; // 图片
	private View shareLayout;//分享layout
	private TextView shareDesc;//分享描述
	private Animation hideAnimation;
	private String postId;
	private String tagName;
	private String filePath;
	ProgressDialog2 loadingDialog;
	
	public WatermarkShareDialog(Context context)
	{
		super(context, R.style.quarorix_custom_dialog);
		this.context = context;
		loadingDialog = new ProgressDialog2(context, context.getString(R.string.txt_watermark_sharing));
		loadingDialog.setCancelable(false);
		hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.popup_window_hide);
		hideAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted to the view's queue instead of running inside the animation
				// callback.
				rootView.post(new Runnable(){
					@Override
					public void run() {
						// Calls Dialog.dismiss directly, because the overridden dismiss would
						// start the hide animation again.
						WatermarkShareDialog.super.dismiss();
					}
				});
			}
		});
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 设置布局文件
		rootView = inflater.inflate(R.layout.watermark_share_popup_window, null);
		this.setContentView(rootView);

		this.bindViews();
	}
	
	private void bindViews()
	{
		//点击空白
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
        });
		
		Button closeButton = (Button)rootView.findViewById(R.id.close_btn);
		closeButton.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		closeButton.getPaint().setFakeBoldText(true);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
        });
		
		imageView = (ImageView)rootView.findViewById(R.id.activityTag_img);
		imageView.setVisibility(View.VISIBLE);
		shareLayout = rootView.findViewById(R.id.activityTag_share_layout);
		shareDesc = (TextView)shareLayout.findViewById(R.id.activityTag_share_desc);
		
		LinearLayout shareHolderView = (LinearLayout)this.rootView.findViewById(R.id.activity_share_holder);
		// The share-site row is built by ActivityUtils with this dialog passed in.
		shareHolderView.addView(ActivityUtils.createShareSiteView(this.context, this, null, null, 5));

	}
	
	/**
	 * The decode size is 1024 by 1024, except below Honeycomb, where it is capped at the screen
	 * height; e.g. a screen height of 800 gives 800 by 800. Any exception, including a null
	 * filePath rejected by File, shows the failure placeholder.
	 */
	private void loadSharePhoto()
	{
		imageView.setImageBitmap(null);
		imageView.setBackgroundColor(0);
		try {
			final int width = Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB?Math.min(1024, DensityUtils.getScreenHeight()):1024;
			final int height = width;
			Uri imageFileUri=Uri.fromFile(new File(this.filePath));
			Bitmap image = BitmapUtils2.loadBitmap(imageFileUri, this.context, width, height);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(image);
		} catch (Exception e) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.post_photo_bg));
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_loading_failure));
		}
	}
	
	public String getWatermarkName() {
		return tagName;
	}
	
	public void checkUploadResult(ShareCallback callback) {
		// Stores the callback first so the success message handled later can reach it; the loading
		// dialog is dismissed whatever the outcome.
		this.callback = callback;
		ActivityUtils.dismissProgressOnUi((Activity)context, loadingDialog);
		String[] saves = AccountDb.getUserSaveById(context, postId);
		// No saved entry for postId counts as success.
		if(saves==null) {
			setUploadState(true);
			return;
		}
		String status = saves[1];
		// The status is split on literal dots and its second segment decides, e.g. "x.upload"
		// schedules the timeout. A status such as "." splits to nothing and becomes a single
		// segment; like any status without a dot, it returns without posting a message.
		String[] saveInfos = status.split("\\.");
		if(saveInfos.length==0) saveInfos = new String[]{status};
		if(saveInfos.length<2) {
			return;
		}
		status = saveInfos[1];
		if(status.equals("sucess")) {
			setUploadState(true);
		} else if(status.equals("upload")) {
			// Starts the ten-second timeout; a later setUploadState removes it before posting the
			// result.
			handler.sendEmptyMessage(MSG_UPLOADING);
		} else {
			setUploadState(false);
		}
	}
	
	public void showWatermark(String filePath, String postId, String tagName)
	{
		// These fields must be set before setPost, which copies tagName and filePath.
		this.postId = postId;
		this.tagName = tagName;
		this.filePath = filePath;
		//设置分享描述
		ActivityTag activityTag = VisitorInfo.getWatermarkActivityTag(tagName);
		// A JSON error leaves shareLayout's visibility as the previous showing left it.
		if(activityTag!=null && !TextUtils.isEmpty(activityTag.getExt()))  {
			try {
				JSONObject json = new JSONObject(activityTag.getExt());
				if(json.has("waterMark_share") && !TextUtils.isEmpty( json.getString("waterMark_share"))) {
					shareDesc.setText(json.getString("waterMark_share"));
					shareLayout.setVisibility(View.VISIBLE);
				} else  {
					shareLayout.setVisibility(View.GONE);
				}
			} catch(JSONException e) {
			}
		} else {
			shareLayout.setVisibility(View.GONE);
		}
		
		// Same decode size and fallback as loadSharePhoto.
		this.imageView.setImageBitmap(null);
		this.imageView.setBackgroundColor(0);
		try {
			final int width = Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB?Math.min(1024, DensityUtils.getScreenHeight()):1024;
			final int height = width;
			Uri imageFileUri=Uri.fromFile(new File(this.filePath));
			Bitmap image = BitmapUtils2.loadBitmap(imageFileUri, this.context, width, height);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(image);
		} catch (Exception e) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.post_photo_bg));
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_loading_failure));
		}
		this.callback = null;
		Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.popup_window_show);
		// Attached before show, so the entry animation plays when the view is first drawn.
		this.rootView.setAnimation(animation);
		this.show();
	}
	
	/**
	 * Adds keys into the caller's object, using the tagName and filePath from the last
	 * showWatermark. A null object is stored and left untouched.
	 */
	public void setPost(JSONObject shareParams) {
		this.shareParams = shareParams;
		try {
			if(shareParams!=null) {
				// tempactivitytype is stored as the number 2, and self as the string "true".
				shareParams.put("tempactivitytagname", tagName);
				shareParams.put("tempactivitytype", 2);
				shareParams.put("tempactivityFilePath", filePath);
				shareParams.put("self", "true");
			}
		} catch (JSONException e) {
		}
	}
	
	public void setUploadState(boolean success) {
		// Any pending timeout is removed first, so it cannot show its toast after the real result.
		// The result itself is handled later on the handler's looper, so this may be called from
		// another thread.
		this.handler.removeMessages(MSG_TIMEOUT);
		if(success) {
			handler.sendEmptyMessage(MSG_SUCCESS);
		} else {
			handler.sendEmptyMessage(MSG_FAILURE);
		}
	}
	
	@Override
	public void dismiss() {
		// The loading dialog is cancelled right away, but the window stays until hideAnimation
		// ends.
		if(loadingDialog!=null) {
			loadingDialog.cancel();
		}
		rootView.startAnimation(hideAnimation);
	}
}
