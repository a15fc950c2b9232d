/*
 * PagerAdapter over a fixed list of page views. instantiateItem adds the view at a position to the
 * pager and returns that view as its key, and destroyItem removes it again. A null list gives zero
 * pages.
 */
package com.quarorix.android.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 *  滑动切换的适配器
 *
 */
public final class ListPagerAdapter extends PagerAdapter {

	/** 页面列表 */
	private List<View> pages;

	public ListPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}


	@Override
	public int getCount() {
		if (pages != null) {
			return pages.size();
		} else {
			return 0;
		}
	}


	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));

		return pages.get(position);
	}
	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return view == object;
	}

}
