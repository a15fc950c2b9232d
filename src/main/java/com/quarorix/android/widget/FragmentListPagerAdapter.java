package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments named by class: page i is a new instance of the class named at i. The
 * fragment each page shows is kept, so getFragment finds it, also when the manager brought it
 * back without getItem.
 */
public final class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private final List<String> classNames;
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public FragmentListPagerAdapter(FragmentManager fm, List<String> classNames) {
		super(fm);
		this.classNames = classNames;
	}

	@Override
	public final Fragment getItem(int position) {
		try {
			return (Fragment) Class.forName(classNames.get(position)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot make page " + classNames.get(position), e);
		}
	}

	@Override
	public final int getCount() {
		return classNames.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		fragments.put(position, (Fragment) fragment);
		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

	/**
	 * The fragment on the page, or null while the page is not made.
	 */
	public final Fragment getFragment(int position) {
		return fragments.get(position);
	}
}
