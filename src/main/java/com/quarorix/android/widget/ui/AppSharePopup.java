/*
 * Shows a full-screen, focusable popup reporting whether a share went through, with a matching
 * icon and title. One instance can be reused: each showResult call relabels the return button with
 * the share target's name, swaps the icon and title, and shows the popup centered. The stay button
 * only dismisses. The return button hands the context to ActivityUtils.logoutAndStopServices and
 * does not dismiss the popup itself.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

public final class AppSharePopup extends PopupWindow
{
	/**
	 * Kept for the return button's handler.
	 */
	Context context;

	private View contentView; // 弹出框布局
	private ImageView imageView; // 图标
	private TextView titleText; // 标题
	private Button returnButton; // 返回按钮
	private Button quarorixButton; // Lofter对话框

	public AppSharePopup(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// 设置布局文件
		contentView = inflater.inflate(R.layout.appshare_window, null);
		this.setContentView(contentView);
		// 设置宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置可以获取集点
		this.setFocusable(true);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		
		imageView = (ImageView)contentView.findViewById(R.id.img_appshare);
		titleText = (TextView)contentView.findViewById(R.id.txt_appshare_title);
		
		//返回按钮
		returnButton = (Button)contentView.findViewById(R.id.btn_return_app);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.logoutAndStopServices(AppSharePopup.this.context);
			}
        });
		
		//留在LOFTER,关闭弹出框
		quarorixButton = (Button)contentView.findViewById(R.id.btn_quarorix);
		quarorixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
        });
		
        // 设置动画效果
        this.setAnimationStyle(R.style.search_popup_animation_style);
	}
	
	/**
	 * 显示分享结果
	 * @param success
	 * @param shareTypeName
	 */
	public void showResult(boolean success, String shareTypeName) {
		// String concatenation turns a null name into the text "null" after the prefix.
		returnButton.setText("返回" + shareTypeName);
		// Only the icon and title depend on success; the button label is the same either way.
		if(success) {
			imageView.setImageResource(R.drawable.img_appshare_success);
			titleText.setText("已分享");
		} else {
			imageView.setImageResource(R.drawable.img_appshare_failure);
			titleText.setText("分享失败");
		}
		//显示对话框
		this.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
}
