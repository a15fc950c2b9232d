/*
 * Shows a full-width dropdown list of blogs backed by BlogSpinnerAdapter, whose highlighted entry
 * the owner sets with selectItem. Once the list holds more than six blogs, its height is fixed at
 * 305 dp so it scrolls instead of growing. An optional BlogSpinnerListener is told before the
 * popup shows, and before and after it is dismissed. Touches outside the popup close it.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.BlogSpinnerAdapter;

public final class BlogSpinnerPopup extends PopupWindow {
	private BlogSpinnerAdapter adapter;
	private ListView listView;
	
	private BlogSpinnerListener  listener;//消息事件监听
	
	/**
	 * Only initialises the PopupWindow; the public constructors chain through it and then build
	 * the content.
	 */
	private BlogSpinnerPopup(Context context) {
		super(context);
	}

	public BlogSpinnerPopup(Context context, BlogInfo[] blogInfos) {
		this(context, blogInfos, false);
	}
	
	public BlogSpinnerPopup(Context context, BlogInfo[] blogInfos, boolean showIcon) {
		this(context);
		// 获取自定义布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.blogspinner, null);
		this.setContentView(contentView);
		// 获取相应的listView对象
		listView = (ListView) contentView.findViewById(R.id.spinner_listview);
		// 实例化自定义的适配器
		adapter = new BlogSpinnerAdapter(context, showIcon);
		
		// With icons, items are separated by a one-pixel divider in the dropdown hover colour.
		if(showIcon) {
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_dropdown_menu_hover)));
			listView.setDividerHeight(1);
		}
		
		// 设置适配器的值
		adapter.setBlogs(blogInfos);
		// 将适配器添加到listView对象中
		listView.setAdapter(adapter);
		
		//动态调整列表高度
		this.adjustListHeight(blogInfos);
	
		// 设置宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可以获取集点
		this.setFocusable(true);
		// 设置弹出窗体的背景
		BitmapDrawable dw = new BitmapDrawable(context.getResources());
		this.setBackgroundDrawable(dw);
		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
	}
	
	/**
	 * 动态调整列表高度
	 * @param blogInfos
	 */
	private void adjustListHeight(BlogInfo[] blogInfos) {
		//动态调整列表高度
		if(blogInfos!=null && blogInfos.length>6) {
			// Reached only for more than six entries, e.g. seven blogs set 305 dp. A null array,
			// or six or fewer entries, keeps the layout's height. A height set earlier is not
			// reset when a later list is shorter.
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = DensityUtils.dpToPx(305f);
			listView.setLayoutParams(lp);
		}
	}

	/**
	 * 选择项目
	 * @param pos
	 */
	public void selectItem(int pos) {
		adapter.setSelectedIndex(pos);
		// The adapter only redraws after notifyDataSetChanged, so the highlight changes at that
		// point.
		adapter.notifyDataSetChanged();
	}
	/**
	 * 项目点击事件
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	/**
	 * 设置弹出框显示与消失的事件监听
	 * @param listener
	 */
	public void setListener(BlogSpinnerListener listener) {
		// May be null; every call through it is null-checked.
		this.listener = listener;
	}
	
	/**
	 * 设置博客列表
	 * @param blogInfos
	 */
	public void setBlogs(BlogInfo[] blogInfos) {
		adapter.setBlogs(blogInfos);
		//动态调整列表高度
		this.adjustListHeight(blogInfos);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 关闭弹出框
	 */
	public void dismiss() {
		// onBeforeDismiss runs while the window is still showing, and onAfterDismiss runs after it
		// is gone.
		if(listener!=null) listener.onBeforeDismiss();
		super.dismiss();
		if(listener!=null) listener.onAfterDismiss();
	}
	
	/**
	 * 显示弹出框
	 */
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		// Only this overload is overridden, so showing through other methods such as
		// showAtLocation does not call onShow.
		if(listener!=null) listener.onShow();
		super.showAsDropDown(anchor, xOff, yOff);
	}
}
