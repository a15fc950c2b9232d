/*
 * Handles taps on the header tabs of a blog page whose state lives in an ActivityHostFragment. On
 * an AccountFragment, the tabs named 粉丝, 关注 and 成员 open a follower or member list activity and
 * leave the selection as it was. Other taps log an analytics event by fragment kind and tab index,
 * move the selection marker to the tapped tab, rewrite the description line from its count, and
 * reload posts through the hosted fragment.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.BlogFollowerActivity;
import com.quarorix.android.activity.BlogMemberActivity;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.AccountFragment;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;

import org.json.JSONException;

/**
 * 个人博客页面查看不同的标签
 * 
 */
final class BlogHomeTabClickListener implements View.OnClickListener {

	private BlogHomeTabClickListener(ActivityHostFragment activityHostFragment) {
		hostFragment = activityHostFragment;
	}

	BlogHomeTabClickListener(ActivityHostFragment activityHostFragment,
			byte unused) {
		this(activityHostFragment);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		if (hostFragment.selectedTabView == v)
			return;
		String tabName = ((TextView) v.findViewById(R.id.bloghome_tab_name))
				.getText().toString();
		TextView tabCount = (TextView) v.findViewById(R.id.bloghome_tab_count);

		if (hostFragment.fragment instanceof AccountFragment) {

			// An empty count label gives 0, so "" passes 0 and "12" passes 12 as totalNum.
			int countNum = 0;
			if (!TextUtils.isEmpty(tabCount.getText().toString())) {
				countNum = Integer.parseInt(tabCount.getText().toString());
			}
			
			// On the account page a blogInfo without blogName drops the tap before any tab is
			// handled, even tabs that would switch posts.
			String blogDomain;
			try {
				blogDomain = hostFragment.blogInfo.getString("blogName")
						+ ".quarorix.com";
			} catch (JSONException e) {
				return;
			}

			if (tabName.equals("粉丝")) {
				// 账号页面 点击粉丝
				ActivityUtils.trackEventSimple("账号页粉丝浏览");
				Intent intent = new Intent(hostFragment.activity,
						BlogFollowerActivity.class);
				intent.putExtra("totalNum", countNum);
				intent.putExtra("blogDomain", blogDomain);
				hostFragment.activity.startActivity(intent);
				return;

			} else if (tabName.equals("关注")) {

				// 账号页面 点击关注
				ActivityUtils.trackEventSimple("账号页关注浏览");
				Intent intent = new Intent(hostFragment.activity,
						BlogFollowerActivity.class);
				// The 关注 list gets actType 1 and no blogDomain, unlike the 粉丝 and 成员 lists.
				intent.putExtra("actType", 1);
				intent.putExtra("totalNum", countNum);
				hostFragment.activity.startActivity(intent);
				return;

			} else if (tabName.equals("成员")) {

				// 账号页面 点击成员
				ActivityUtils.trackEventSimple("账号页成员浏览");
				Intent intent = new Intent(hostFragment.activity,
						BlogMemberActivity.class);
				intent.putExtra("totalNum", countNum);
				intent.putExtra("blogDomain", blogDomain);
				hostFragment.activity.startActivity(intent);
				return;
			}
		}

		// Set before the analytics switch because case 3 below clears it again.
		hostFragment.tabSwitched = true;

		// The tab's tag holds its index; only 0, 1 and, on the blog home page, 3 log events.
		hostFragment.selectedTab = (Integer) v.getTag();
		if (hostFragment.fragment instanceof AccountFragment) {

			switch (hostFragment.selectedTab) {
			case 0:
				// 账号页面 点击文章
				ActivityUtils.trackEventSimple("账号页文章浏览");
				break;
			

			case 1:
				// 账号页面 点击喜欢
				ActivityUtils.trackEventSimple("账号页喜欢浏览");
				break;
			}
		} else if (hostFragment.fragment instanceof BlogHomeFragment) {
			switch (hostFragment.selectedTab) {
			case 0:
				// 个人博客页面 点击文章
				ActivityUtils.trackEventSimple("个人博客页面头部卡片文章点击");
				break;
			

			case 1:
				// 个人博客页面 点击喜欢
				ActivityUtils.trackEventSimple("个人博客页面头部卡片喜欢点击");
				break;

			case 3:
				BlogHomeFragment blogHomeF = (BlogHomeFragment) hostFragment.fragment;
				if (blogHomeF.isMixedFeed()) {
					// 个人博客页面 点击关注
					ActivityUtils.trackEventSimple("个人博客页面头部卡片关注点击");
				} else {
					// 个人博客页面 点击成员
					ActivityUtils.trackEventSimple("个人博客页面头部卡片成员点击");
				}
				hostFragment.tabSwitched = false;
				break;
			}

		}

		// The marker moves from the previous tab to the tapped one; the tapped count becomes
		// INVISIBLE, which keeps its space in the layout.
		hostFragment.selectedTabView.findViewById(R.id.line_tab_item_selected)
				.setVisibility(View.GONE);
		hostFragment.selectedTabView.findViewById(R.id.bloghome_tab_count)
				.setVisibility(View.VISIBLE);
		v.findViewById(R.id.line_tab_item_selected)
				.setVisibility(View.VISIBLE);
		tabCount.setVisibility(View.INVISIBLE);
		// The DashboardItem updated below is stored on the tab view under the bloghome_tab_desc
		// key.
		DashboardItem item = (DashboardItem) v
				.getTag(R.id.bloghome_tab_desc);

		// 关注 and 成员 hide the tab layout and use 个博客; other tabs use 篇文章, so a count of 12 reads
		// 12篇文章.
		String labelUnit = "篇文章";
		if (!tabName.equals("关注") && !tabName.equals("成员")) {
			item.tabLayout.setVisibility(View.VISIBLE);
		} else {
			item.tabLayout.setVisibility(View.GONE);
			labelUnit = "个博客";
		}
		item.tabDesc.setText(tabCount.getText() + labelUnit);

		hostFragment.selectedTabView = v;
		hostFragment.emptyView.setTag("loading");
		hostFragment.emptyView.setVisibility(View.GONE);
		((BlogHomeFragment) hostFragment.fragment).loadPosts(false, false);
	}

	final ActivityHostFragment hostFragment;

}
