package com.quarorix.android.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Supplies the login pager with views kept in the activity's viewPages list. Views are added to
 * and removed from the ViewPager by position, and each page's key object is the view itself.
 */
final class LoginPagerAdapter extends PagerAdapter
{

	final LoginQuarorixActivity activity;

	private LoginPagerAdapter(LoginQuarorixActivity loginQuarorixActivity) {
		super();
		activity = loginQuarorixActivity;
	}

	LoginPagerAdapter(LoginQuarorixActivity loginQuarorixActivity, byte ignored) {
		this(loginQuarorixActivity);
	}

	/**
	 * Adds the page view to the pager and returns it, the same steps instantiateItem takes.
	 */
	private View addPage(View container, int position) {
		((ViewPager) container).addView(activity.viewPages.get(position));
		return activity.viewPages.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.viewPages.get(position));
	}

	@Override
	public final int getCount() {
		// The page count follows the list size each time the pager asks, so the list must not
		// change without the adapter being notified.
		return activity.viewPages.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.viewPages.get(position));
		return activity.viewPages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
