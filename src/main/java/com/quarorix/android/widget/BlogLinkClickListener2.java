/*
 * Handles a tap that opens a post from a dashboard list. It first records an analytics event
 * chosen by the type of fragment that hosts the adapter, then reads the DashboardItem stored as
 * the view's tag and asks the adapter to open that post. For a SelectionFragment the event depends
 * on the selection type and on whether the tapped view is a TextView. For the two favourite
 * fragments it depends on whether they are showing their animation.
 */
package com.quarorix.android.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.FavBlogFragment;
import com.quarorix.android.widget.dashboard.FavPostFragment;
import com.quarorix.android.widget.dashboard.SelectionFragment;

final class BlogLinkClickListener2 implements View.OnClickListener {
	final DashboardAdapter adapter;
	boolean bypassCheck;
	public BlogLinkClickListener2(DashboardAdapter adapter) {
		this.adapter = adapter;
		bypassCheck = true;
		this.bypassCheck = false;
	}
	@Override
	public final void onClick(View view) {
		if(SelectionFragment.class.isInstance(adapter.fragment)){
			SelectionFragment f = ((SelectionFragment)adapter.fragment);
			if(f.getType() == 0){
				// With selection type 0, a tap on a TextView sends a session event of its own; any
				// other view sends the blog-jump events below.
				if (view instanceof TextView) {
					ActivityUtils.trackEventWithSession("内容专题中单日志跳转", f.getSelectionId());
				}else{
					// The simple event is only sent when a selection id is present, while the
					// session event is sent either way.
					if(!TextUtils.isEmpty(f.getSelectionId())){
						ActivityUtils.trackEventSimple("内容专题中个人博客跳转");
					}
					ActivityUtils.trackEventWithSession("专题中个人博客跳转", f.getSelectionId());
				}
			}else{
				if(!TextUtils.isEmpty(f.getSelectionId())){
					ActivityUtils.trackEventSimple("达人专题中个人博客跳转");
				}
				ActivityUtils.trackEventWithSession("专题中个人博客跳转", f.getSelectionId());
			}
		} else if (FavPostFragment.class.isInstance(adapter.fragment)){
			if(((FavPostFragment)adapter.fragment).isShowAnimating()){
				ActivityUtils.trackEventSimple("个人博客浏览来自猜你喜欢");
			}else{
				ActivityUtils.trackEventSimple("个人博客浏览来自关注的人喜欢或关注页");
			}
		} else if (FavBlogFragment.class.isInstance(adapter.fragment)){
			if(((FavBlogFragment)adapter.fragment).isShowAnimating()){
				ActivityUtils.trackEventSimple("个人博客浏览来自猜你喜欢");
			}else{
				ActivityUtils.trackEventSimple("个人博客浏览来自关注的人喜欢或关注页");
			}
		}
		DashboardItem item = (DashboardItem)view.getTag();
		// With bypassCheck false, as the constructor leaves it, the post always opens; otherwise
		// only posts whose id is a key in the adapter's followingMap open.
		if (!bypassCheck) {
			adapter.openPost(item.pageUrl, item.postId, item.blogNickName, item.archivePosition);
		} else if (adapter.followingMap.containsKey(item.postId)) {
			adapter.openPost(item.pageUrl, item.postId, item.blogNickName, item.archivePosition);
		}
	}
}
