/*
 * Three-tab pager that holds the dashboard feed, the latest-following page and the subscribed-tag
 * page. Its public methods find the DashboardFragment at pager position 0 and pass calls on to it.
 * Each of them catches every exception and prints it, so a missing or not-yet-built page is never
 * reported to the caller.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorix.android.R;

import java.util.ArrayList;

public class DashboardPagerFragment extends TabPagerFragment {
	/**
	 * Returns the fragment at position 0 when it is a DashboardFragment. Returns null when the
	 * adapter isn't built yet or that page is another type.
	 */
	private DashboardFragment getDashboardFragment()
	{
	    if(pagerAdapter == null)
	        return null;
	    Fragment fragment = pagerAdapter.getFragment(0);
	    if(fragment != null && (fragment instanceof DashboardFragment))
	        return (DashboardFragment)fragment;
	    else
	        return null;
	}
	
	@Override
	protected final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup)
	{
		return layoutInflater.inflate(R.layout.dashboard_viewpager, viewGroup, false);
	}

	@Override
	protected final void initViews(View view)
	{
		// bindViews writes indexes 0 to 2 into both arrays, so they must already exist with length
		// 3 when it runs.
		tabCount = 3;
		tabViews = new View[tabCount];
		tabIcons = new ImageView[tabCount];
	    // Holds the fragment class names, one per tab, in tab order.
	    titles = new ArrayList();
	    titles.add(DashboardFragment.class.getName());
	    titles.add(LatestFollowingFragment.class.getName());
	    titles.add(SubscribeTagFragment.class.getName());
	}
	
	/**
	 * Selects the first tab and calls setRefreshing(false) on the dashboard page; an exception
	 * from that call is printed and ignored.
	 */
	public final void bindTabClicks()
	{
	    selectTab(0);
	    if(pagerAdapter != null)
	    {
	        Fragment fragment = pagerAdapter.getFragment(0);
	        if(fragment != null && (fragment instanceof DashboardFragment))
	            try
	            {
	                ((DashboardFragment)fragment).setRefreshing(false);
	                return;
	            }
	            catch(Exception exception)
	            {
	                exception.printStackTrace();
	            }
	    }
	}

	@Override
	protected final void bindViews(View view)
	{
		tabIcons[0] = ((ImageView)view.findViewById(R.id.tab_sel_0));
	    tabIcons[1] = ((ImageView)view.findViewById(R.id.tab_sel_1));
	    tabIcons[2] = ((ImageView)view.findViewById(R.id.tab_sel_2));
	    tabViews[0] = view.findViewById(R.id.tab_btn_0);
	    tabViews[1] = view.findViewById(R.id.tab_btn_1);
	    tabViews[2] = view.findViewById(R.id.tab_btn_2);
	    pager = ((ViewPager)view.findViewById(R.id.dashboard_viewpager));		
	}
	
	/**
	 * Reports whether the dashboard page's menu is showing. Any exception yields false, including
	 * the NullPointerException raised when getDashboardFragment returns null.
	 */
	public final boolean setupPager()
	{
	    boolean fallback = false;
	    boolean menuShowing;
	    try
	    {
	        menuShowing = getDashboardFragment().isMenuShowing();
	    }
	    catch(Exception exception)
	    {
	        exception.printStackTrace();
	        menuShowing = fallback;
	    }
	    return menuShowing;
	}

	/**
	 * Calls pauseLoading on the dashboard page; a failure, including a missing page, is printed
	 * and ignored.
	 */
	public final void scrollToTop()
	{
	    try
	    {
	        getDashboardFragment().pauseLoading();
	    }
	    catch(Exception exception)
	    {
	        exception.printStackTrace();
	    }
	}
	
	/**
	 * Selects the first tab and calls initPrevPage on the dashboard page, printing and ignoring
	 * any exception.
	 */
	public final void refreshDashboard()
	{
	    selectTab(0);
	    if(pagerAdapter != null)
	    {
	        Fragment fragment = pagerAdapter.getFragment(0);
	        if(fragment != null && (fragment instanceof DashboardFragment))
	            try
	            {
	                ((DashboardFragment)fragment).initPrevPage();
	                return;
	            }
	            catch(Exception exception)
	            {
	                exception.printStackTrace();
	            }
	    }
	}
	
    
}
