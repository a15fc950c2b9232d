/*
 * Shows a full-screen dialog describing one activity tag: its name, remaining count, HTML content
 * with trailing newlines trimmed, and an optional image. The constructor inflates the layout and
 * wires the views, and bind fills them and records the anchor view before the dialog is shown. The
 * apply button dismisses the dialog and hands that anchor back to the hosting PhotoFilterActivity
 * through selectItem. A tap anywhere else on the layout only dismisses. The image comes from
 * ImageLoader's memory cache when present, otherwise from an asynchronous request that fades the
 * result in or shows a failure placeholder.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ImageCallback;
import com.quarorix.android.widget.ImageLoader;

public final class ActivityTagDialog extends Dialog {
	/**
	 * Must be a PhotoFilterActivity, because the apply handler casts it to one; anchorView is set
	 * by bind and stays null until then.
	 */
	Context context;
	View anchorView;

	private View contentView; // 内容布局
	private TextView infoText; // 水印名称文本
	private TextView remainText; // 水印数量文本
	private TextView contentText; // 水印文案
	private ImageView imageView; // 水印图片
	private Button applyButton; // 应用按钮
	private ImageLoader imageLoader;

	public ActivityTagDialog(Context context) {
		super(context, R.style.quarorix_progress_dialog_fullscreen);
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(this.context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.watermark_popup_window, null);
		this.setContentView(contentView);
		
		//设置应用事件
		applyButton = (Button)contentView.findViewById(R.id.activityTag_apply);
		applyButton.setVisibility(View.VISIBLE);
		// Dismisses before calling selectItem with true, passing the anchor recorded by the most
		// recent bind call.
		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				((PhotoFilterActivity)ActivityTagDialog.this.context).selectItem(anchorView, true);
			}
        });
		
		//弹出框关闭事件
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
        });
		
		//水印标题
		infoText = (TextView)contentView.findViewById(R.id.activityTag_info);
		//剩余文本
		remainText = (TextView)contentView.findViewById(R.id.activityTag_remain_num);
		//水印内容
		contentText = (TextView)contentView.findViewById(R.id.activityTag_text);
		//水印图片
		imageView = (ImageView)contentView.findViewById(R.id.activityTag_img);
	}
	
	/**
	 * Resolves the same views and installs the same two click listeners as the constructor, so
	 * calling it replaces the existing listeners with equivalent ones.
	 */
	private void findViews() {
		//设置应用事件
				applyButton = (Button)contentView.findViewById(R.id.activityTag_apply);
				applyButton.setVisibility(View.VISIBLE);
				applyButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						((PhotoFilterActivity)context).selectItem(anchorView, true);
					}
		        });
				
				//弹出框关闭事件
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
		        });
				
				//水印标题
				infoText = (TextView)contentView.findViewById(R.id.activityTag_info);
				//剩余文本
				remainText = (TextView)contentView.findViewById(R.id.activityTag_remain_num);
				//水印内容
				contentText = (TextView)contentView.findViewById(R.id.activityTag_text);
				//水印图片
				imageView = (ImageView)contentView.findViewById(R.id.activityTag_img);
	}
	
	/**
	 * 去掉Spanabled字符串结尾的多余\n
	 * @param ssb
	 */
	private static void trimTrailingNewlines(SpannableStringBuilder ssb)  {
		// Removes at most two trailing newlines: "abc\n\n" (length 5) loses indices 3 to 5 and
		// becomes "abc", "abc\n" becomes "abc", and "abc\n\n\n" keeps one newline; an empty
		// builder, or one not ending in a newline, is left unchanged.
		int len = ssb.length();
		 if (len > 0 && ssb.charAt(len - 1) == '\n') {
			 if (len >= 2 && ssb.charAt(len - 2) == '\n') {
				 ssb.delete(len - 2, len);
			 }
			 else {
				 ssb.delete(len - 1, len);
			 }
		 }
	 }
	
	/**
	 * 加载水印图片
	 * @param view
	 * @param url
	 * @param width
	 * @param height
	 */
	private void loadImage(final ImageView view, final String url, int width, int height) {
		// Clearing the bitmap and background first keeps a previous image from showing while the
		// new one loads.
		view.setImageBitmap(null);
		view.setBackgroundColor(0);
		if(!TextUtils.isEmpty(url))  {
			// A cache hit is shown at once, without the fade animation and without changing the
			// scale type.
			Bitmap image = imageLoader.getMemoryBitmap( url, width, height);
			if(image!=null) {
				view.setImageBitmap(image);
			} else  {
				imageLoader.requestImageFull(url, new ImageCallback() {
					@Override
					public void onGetImage(Object result, String id) {
						// Results whose id does not match this url, ignoring case, are dropped.
						if(id.equalsIgnoreCase(url)) {
							view.setScaleType(ImageView.ScaleType.CENTER_CROP);
							view.setImageBitmap((Bitmap)result);
							Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.photofade);
							view.startAnimation(animation);
						}
					}

					@Override
					public void onGetImageError(int errorCode, String id) {
						// On error the placeholder is shown centered on the photo background
						// colour, whatever the id.
						view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						view.setBackgroundColor(context.getResources().getColor(R.color.post_photo_bg));
						view.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_loading_failure));
					}
					
					@Override
					public boolean isScrolling() { 
						return false;
					}
				} , width, height, true, false);
			}
		} else {
			view.setImageBitmap(null);
		}
	}
	
	/**
	 * 绑定数据
	 * @param anchor
	 * @param activityTag
	 */
	public void bind(View anchor, ActivityTag activityTag) {
		// Records the anchor for the apply button, then fills every view from activityTag, which
		// must not be null.
		anchorView = anchor;
		
		//标题
		infoText.setText(activityTag.getTagName());
		//剩余文本
		remainText.setText(String.valueOf(activityTag.getRemain()));
		
		//文本
		SpannableStringBuilder ssb = (SpannableStringBuilder)Html.fromHtml(activityTag.getContent());
		// Trimmed so that trailing newlines add no blank lines below the text.
		ActivityTagDialog.trimTrailingNewlines(ssb);
		contentText.setText(ssb);
		
		//图片
		if(!TextUtils.isEmpty(activityTag.getImageUrl())) {
			imageView.setVisibility(View.VISIBLE);	
			//设置高宽
			int width = QuarorixApplication.getInstance().getContentHeight() - 20;
			int height = (int)((double)(width) * 0.5642857142857143);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = DensityUtils.dpToPx(height);
			imageView.setLayoutParams(lp);
			
			this.loadImage(imageView, activityTag.getImageUrl(), width, height);
		} else {
			// GONE rather than INVISIBLE, so a tag without an image leaves no empty gap.
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only delegates to Dialog.dismiss.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
