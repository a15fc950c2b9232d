/*
 * Abstract fragment hosting a ViewPager whose pages are picked from a row of tab views, each with
 * an icon whose alpha marks the selected tab. onCreateView calls the subclass hooks createView,
 * initViews and bindViews in that order, then wires the tab clicks and the pager. bindTabClicks
 * and setupPager use tabViews and pager, and the alpha updates use tabIcons, so the hooks must
 * fill them before that. TabClickListener and TabPageChangeListener share the pageChanging flag,
 * maxAlpha and the tab arrays. As a PostRefresher, it forwards initPrevPage to the current page's
 * fragment when that fragment is also a PostRefresher.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerFragment extends Fragment implements PostRefresher{

	protected View[] tabViews;
	protected ImageView[] tabIcons;
	/**
	 * The constructor sizes both arrays from this value, so by default they hold two entries. The
	 * click and alpha loops run over the array lengths.
	 */
	protected int tabCount = 2;
	protected ViewPager pager;
	protected FragmentListPagerAdapter pagerAdapter;
	protected List<String> titles = new ArrayList<String>();
	protected boolean pageChanging;
	/**
	 * Alpha of the selected icon and the scale for the swipe fade in TabPageChangeListener.
	 */
	protected int maxAlpha = 255;
	protected int initialPage = 0;

	public TabPagerFragment() {
		tabViews = new View[tabCount];
		tabIcons = new ImageView[tabCount];
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup group);

	protected abstract void initViews(View parent);

	protected abstract void bindViews(View parent);

	private void bindTabClicks() {
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(new TabClickListener(this, i));
		}
	}

	private void setupPager() {
		pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(),
				titles);
		pager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1 );
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		pager.setCurrentItem(initialPage);
		// Applies the icon alpha for the initial page before any scroll event arrives.
		selectTab(initialPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		super.onCreateView(inflater, group, bundle);
		final View view = createView(inflater, group);
		initViews(view);
		bindViews(view);
		bindTabClicks();
		setupPager();
		return view;
	}

	/**
	 * Logs a distinct analytics event for page 0, 1 or 2; any other index logs nothing. Called
	 * after a page is selected.
	 */
	public void onTabClicked(){
		int index = getCurrentPage();
		if (index == 0) {
			ActivityUtils.trackEventNoSession("dashboard关注帧浏览");
		} else if (index == 1) {
			ActivityUtils.trackEventNoSession("dashboard动态帧浏览");
		} else if (index == 2) {
			ActivityUtils.trackEventNoSession("dashboard订阅帧浏览");
		}
	}
	
	public final void selectTab(int position) {
		// Exceptions from switching or from the alpha update are printed and swallowed, so the
		// calling listeners never see them.
		try {
			pager.setCurrentItem(position);
			updateTabAlpha();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A negative index applies to the current page unconditionally. Otherwise the call acts only
	 * when the index equals the page shown, e.g. when its tab is clicked again.
	 */
	public final void notifyCurrentPage(int exceptedIndex) {
		if (pagerAdapter != null && pager != null) {
			if (exceptedIndex < 0
					|| exceptedIndex == pager.getCurrentItem()) {
				Fragment fragment = pagerAdapter.getFragment(pager
						.getCurrentItem());
				if (fragment!= null && fragment instanceof PostRefresher) {
					((PostRefresher) fragment).initPrevPage();
				}
			}
		}
	}

	@Override
	public final void initPrevPage() {
		// -1 forces the current page's fragment to get initPrevPage.
		notifyCurrentPage(-1);
	}

	/**
	 * The selected icon gets maxAlpha and every other icon gets 0. It reads pager, so it is only
	 * usable after onCreateView.
	 */
	protected final void updateTabAlpha() {
		for (int i = 0; i < tabIcons.length; i++) {
			if (i == pager.getCurrentItem()) {
				tabIcons[i].setAlpha(maxAlpha );
			} else {
				tabIcons[i].setAlpha(0 );
			}
		}
	}

	public final int getCurrentPage() {
		// Returns 0 before the pager exists, which onTabClicked treats as the first tab.
		return pager != null ? pager.getCurrentItem() : 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			updateTabAlpha();
		}catch(Exception e){
		}
	}
}
