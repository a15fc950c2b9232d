/*
 * Builds a confirmation popup from a title, a message, and the texts for an ok and a cancel
 * button, then shows it centered once an ok listener is supplied. An empty title hides the title.
 * An empty cancel text hides the cancel button and its divider, leaving only ok. Cancel dismisses
 * by default, but the ok button gets only the caller's listener, so that listener decides whether
 * the popup closes.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;

/**
 * 确认框
 */
public final class ConfirmPopup extends PopupWindow {
	private View contentView; // 弹出框布局
	private TextView titleText; // 确认内容标题内容
	private TextView contentText; // 确认内容文本
	private View okButton; // 确认按钮
	private TextView okText; //确认文本
	private View cancelButton; //取消按钮
	private TextView cancelText; //取消文本

	public ConfirmPopup(Context context, String title, String content, String okString, String cancelString)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.confirm_window, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);

		titleText = (TextView) contentView.findViewById(R.id.confirm_title);
		// TextUtils.isEmpty treats null the same as an empty string here.
		if(TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		contentText = (TextView) contentView.findViewById(R.id.confirm_content);
		contentText.setText(content);
		okButton = contentView.findViewById(R.id.ok_btn);
		okText = (TextView)contentView.findViewById(R.id.ok_text);
		okText.setText(okString);
		cancelButton = contentView.findViewById(R.id.cancel_btn);
		cancelText = (TextView)contentView.findViewById(R.id.cancel_text);
		cancelText.setText(cancelString);
		if(TextUtils.isEmpty(cancelString)) {
			cancelButton.setVisibility(View.GONE);
			contentView.findViewById(R.id.divider_separator).setVisibility(View.GONE);
		}
		// Each label gets both a bold typeface and fake-bold painting.
		titleText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		titleText.getPaint().setFakeBoldText(true);
		okText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		okText.getPaint().setFakeBoldText(true);
		cancelText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		cancelText.getPaint().setFakeBoldText(true);
		
		//取消按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default cancel action; showWithOkAndCancel replaces it when given a non-null
				// listener.
				dismiss();
			}
		});
		
		this.setAnimationStyle(R.style.search_popup_animation_style);
	}
	
	/**
	 * 显示确认框
	 * @param listener
	 */
	public void showWithOk(View.OnClickListener listener) {
		//确认事件
		okButton.setOnClickListener(listener);
		
		//显示对话框
		this.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	/**
	 * The camera screen's name for showWithOk.
	 */
	public void setOnConfirmListener(View.OnClickListener listener) {
		// Sets the ok listener and shows the popup at once, exactly like showWithOk.
		showWithOk(listener);
	}

	/**
	 * 显示确认框,可设置取消事件
	 * @param listener
	 * @param cancelListener
	 */
	public void showWithOkAndCancel(View.OnClickListener listener, View.OnClickListener cancelListener) {
		//确认事件
		if(cancelListener!=null) {
			// A null cancel listener keeps the default dismiss action.
			cancelButton.setOnClickListener(cancelListener);
		}
		
		// Every show call sets the ok listener again, replacing any earlier one.
		this.showWithOk(listener);
	}
}
