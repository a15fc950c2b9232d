/*
 * Supplies one row per ShareWebsite to a list view and reuses rows through a ShareViewHolder
 * stored as the view's tag. Each row's icon, title colour, nickname and arrow depend on the site's
 * bind state and expiry time. A bound, unexpired site shows the selected icon and nickname. A
 * bound but expired site shows the unselected icon, the alert colour, a re-bind suffix and the
 * arrow. An unbound site looks the same but keeps the plain title.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.ShareWebsite;

import java.util.List;

public final class BlogShareAdapter extends BaseAdapter {
	private final String logTag = "BlogShareAdapter";

	private Context context;
	/**
	 * The list is held by reference, not copied. setWebsites swaps it without calling
	 * notifyDataSetChanged, so the caller must refresh the list.
	 */
	private List<ShareWebsite> websites; // 分享网站列表

	/**
	 * 构造器
	 * 
	 * @param c
	 * @param data
	 */
	public BlogShareAdapter(Context c, List<ShareWebsite> data) {
		this.context = c;
		this.websites = data;
	}

	/**
	 * @param websites
	 *            the websites to set
	 */
	public void setWebsites(List<ShareWebsite> websites) {
		this.websites = websites;
	}

	/**
	 * 获取数据列表项数目
	 */
	public int getCount() {
		return this.websites.size();
	}

	/**
	 * 获取数据项
	 */
	public Object getItem(int pos) {
		return this.websites.get(pos);
	}

	/**
	 * 获取数据项的id
	 */
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return pos;
	}

	/**
	 * 获取列表项视图
	 */
	public View getView(int pos, View convertView, ViewGroup parent) {
		// 视图对象
		ShareViewHolder holder = null;
		// 列表项视图对象为空时，新建视图对象
		if (convertView == null) {
			// A holder is created only when no recycled view is passed in. The tag set below lets
			// later calls skip the findViewById lookups.
			holder = new ShareViewHolder(this);
			// 从上下文获取布局填充器
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载列表项布局
			convertView = layoutInflater.inflate(R.layout.blogsharesettings_item, null);
			holder.layout = convertView.findViewById(R.id.layout_share_website);
			// 视图显示分享网站图标
			holder.icon = (ImageView) convertView.findViewById(R.id.img_share_website);
			// 视图显示名称
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname_share_website);
			// 视图显示标题
			holder.title = (TextView) convertView.findViewById(R.id.txt_share_website);
			// 视图显示箭头
			holder.arrow = (ImageView) convertView.findViewById(R.id.arr_share_website);
			convertView.setTag(holder);

		} else {
			// 获取保存的视图
			holder = (ShareViewHolder) convertView.getTag();
		}

		// The title is reset on every bind because a recycled row may still carry the expired
		// suffix from another site.
		holder.title.setText((this.websites.get(pos)).getTitle());
		if ((this.websites.get(pos)).isBind()) {
			// An expire time of zero or less means the binding never expires. For example,
			// expireTime 0 skips the check, while any positive time earlier than now marks the
			// binding expired.
			if ((this.websites.get(pos)).getExpireTime() > 0 && (this.websites.get(pos)).getExpireTime() < System.currentTimeMillis()) {
				holder.icon.setImageResource((this.websites.get(pos)).getUnSelImgId());
				
				holder.title.setText((this.websites.get(pos)).getTitle() + "（已过期，请重绑）");
				holder.title.setTextColor(this.context.getResources().getColor(R.color.alert_textcolor));
				holder.nickname.setVisibility(View.GONE);
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				// Every branch sets the colour and both visibilities, because a recycled row may
				// hold another branch's state.
				holder.icon.setImageResource((this.websites.get(pos)).getImgId());
				holder.nickname.setText((this.websites.get(pos)).getNickName());
				holder.title.setTextColor(this.context.getResources().getColor(R.color.normal_textcolor));
				holder.nickname.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
			}
		} else {
			holder.icon.setImageResource((this.websites.get(pos)).getUnSelImgId());
			holder.title.setTextColor(this.context.getResources().getColor(R.color.alert_textcolor));
			holder.nickname.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

}
