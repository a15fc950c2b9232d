/*
 * Explore page with five tabs, a search bar, a search popup, a more-menu and a broadcast receiver.
 * The small listener classes in this package receive this fragment and call into its package
 * fields and methods directly. The search input starts with input blocked and no cursor.
 * focusSearch makes it typeable, bindTabClicks resets it to idle, and setupPager only clears its
 * focus. initViews looks up the views and must run before bindViews attaches listeners to them.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.SearchResult;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ui.MorePopupMenu;
import com.quarorix.android.widget.ui.SearchPanelListener;
import com.quarorix.android.widget.ui.SearchTagPopup;

import java.util.HashMap;
import java.util.Map;

public class ExploreFragment extends TabPagerFragment {
    
    public static final String FROM_EXPLORE = "fromExplore";
    View menuButton;
    View searchCancelView;
    View rightLayout;
    View searchClearView;
    EditText searchInput;
    View searchBar;
    long lastClickTime;
    MorePopupMenu moreMenu;
    SearchTagPopup searchPopup;
    private View leftLayout;
    private BroadcastReceiver receiver;
    Map<String, SearchResult> searchResults;
    private Handler handler;
    SearchPanelListener popupListener;
	
	/**
	 * The receiver and the popup listener are created once per instance, so onDestroy unregisters
	 * the same receiver that onActivityCreated registered.
	 */
	public ExploreFragment()
	{
		searchResults = new HashMap();
		receiver = new ExploreReceiver(this);
		popupListener = new ExplorePopupListener(this);
	}
	
	/**
	 * Builds the more-menu with its three entries on first use and reuses it on later calls. The x
	 * offset is the screen width minus 145dp in pixels; for example, 1080 − 435 = 645 when 145dp
	 * is 435px.
	 */
	void showMoreMenu()
	{
	    ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u9876\u680F\u66F4\u591A\u70B9\u51FB");
	    if(moreMenu == null)
	    {
	        moreMenu = new MorePopupMenu(getActivity());
	        moreMenu.addItem("\u6DFB\u52A0\u597D\u53CB", new AddFriendClickListener(this));
	        moreMenu.addItem("\u53D1\u8D77\u8BDD\u9898", new CreateTopicClickListener(this));
	        moreMenu.addItem("\u4E2A\u4EBA\u5E94\u7528", new UappClickListener(this));
	    }
	    int xoff = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(145.0F);
	    moreMenu.showAt(searchBar, xoff);
	}
	
    /**
     * True only when a network is available and ApiClient.networkType equals the NETWORK_WIFI
     * constant.
     */
    boolean isMainBlogSelected()
    {
        return ActivityUtils.isNetworkAvailable() && ApiClient.networkType.equals(ApiClient.NETWORK_WIFI);
    }	
	
    /**
     * Creates the search popup if needed and shows it as a drop-down under the search bar.
     */
    void showSearchPopup()
    {
        if(searchPopup == null)
            searchPopup = new SearchTagPopup(getActivity(), popupListener);
        searchPopup.showAsDropDown(searchBar);
    }
    
    private void dismissSearchPopup()
    {
        if(searchPopup != null)
            searchPopup.dismiss();
    }
    
    /**
     * Hides the keyboard attached to the search input's window. HIDE_NOT_ALWAYS keeps the keyboard
     * up if it was shown with SHOW_FORCED.
     */
    final void hideKeyboard()
    {
        ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    private void showKeyboard()
    {
        ((InputMethodManager)getActivity().getSystemService("input_method")).showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }	

    @Override
    protected final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup)
    {
    	return layoutInflater.inflate(R.layout.explore_viewpager, viewGroup, false);
    }

	/**
	 * Records one analytics event for the page on screen, indexes 0 to 4, and treats a missing
	 * pager as page 0. Index 2 is tested last, but each index still maps to exactly one event.
	 */
	@Override
	public final void onTabClicked()
	{
	    int page;
	    boolean isBrandTab;
	    if(pager != null)
	        page = pager.getCurrentItem();
	    else
	        page = 0;
	    if(page == 0)
	    {
	        ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u8BDD\u9898\u5E27\u6D4F\u89C8");
	        return;
	    }
	    if(page == 1)
	    {
	        ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u9644\u8FD1\u5E27\u6D4F\u89C8");
	        return;
	    }
	    if(page == 3)
	    {
	        ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u6807\u7B7E\u5E27\u6D4F\u89C8");
	        return;
	    }
	    if(page == 4)
	    {
	        ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u4E13\u9898\u5E27\u6D4F\u89C8");
	        return;
	    }
	    isBrandTab = page == 2;
	    if(isBrandTab)
	        ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u54C1\u724C\u5E27\u6D4F\u89C8");
	}	
	
	@Override
	protected final void initViews(View view)
	{
		String stringOrDefault;
	    // tabCount sizes both arrays, and bindViews fills indexes 0 to 4 of them.
	    tabCount = 5;
	    tabViews = new View[tabCount];
	    tabIcons = new ImageView[tabCount];
	    // Fragment class names, one per tab, in tab order.
	    titles.add(ActivityTagFragment.class.getName());
	    titles.add(NearbyUserFragment.class.getName());
	    titles.add(BrandsFragment.class.getName());
	    titles.add(RecommendTagFragment.class.getName());
	    titles.add(SelectionFragment2.class.getName());
	    searchPopup = new SearchTagPopup(getActivity(), popupListener);
	    menuButton = view.findViewById(R.id.explore_menu_btn);
	    searchCancelView = view.findViewById(R.id.explore_search_cancle);
	    searchBar = view.findViewById(R.id.search_bar);
	    searchInput = (EditText)view.findViewById(R.id.search_input);
	    searchClearView = view.findViewById(R.id.explore_search_clear);
	    leftLayout = view.findViewById(R.id.search_left_layout);
	    rightLayout = view.findViewById(R.id.search_right_layout);
	    // Input type TYPE_NULL and a hidden cursor keep the keyboard away until focusSearch
	    // switches to TYPE_CLASS_TEXT.
	    searchInput.setInputType(InputType.TYPE_NULL);
	    searchInput.setCursorVisible(false);
	    handler = new Handler();
	    HtmlBlogPrefs prefs = new HtmlBlogPrefs(getActivity());
	    // The empty default marks a key that has never been written, which is how the first visit
	    // is detected.
	    stringOrDefault = prefs.getStringOrDefault("tag_brand_show_key", "");
	    boolean brandTabNotShown = TextUtils.isEmpty(stringOrDefault);
	    // Open the brand tab once, the first time the explore page is shown
	    if(brandTabNotShown)
	    {
	        initialPage = 2;
	        prefs.putString("tag_brand_show_key", "1");
	    }
	}	
	
	/**
	 * Puts search back to idle: input blocked and emptied, keyboard hidden, clear button gone,
	 * cancel button invisible but still taking up its space, menu button shown, popup dismissed.
	 * The cancel button and the popup's onSearchBegin both call this.
	 */
	public final void bindTabClicks()
	{
	    searchInput.setInputType(InputType.TYPE_NULL);
	    searchInput.setCursorVisible(false);
	    searchInput.clearFocus();
	    searchInput.setText("");
	    hideKeyboard();
	    searchClearView.setVisibility(View.GONE);
	    searchCancelView.setVisibility(View.INVISIBLE);
	    menuButton.setVisibility(View.VISIBLE);
	    if(searchPopup != null)
	        searchPopup.dismiss();
	}

    @Override
    protected final void bindViews(View view)
    {
    	tabIcons[0] = ((ImageView)view.findViewById(R.id.tab_sel_0));
	    tabIcons[1] = ((ImageView)view.findViewById(R.id.tab_sel_1));
	    tabIcons[2] = ((ImageView)view.findViewById(R.id.tab_sel_2));
	    tabIcons[3] = (ImageView)view.findViewById(R.id.tab_sel_3);
	    tabIcons[4] = ((ImageView)view.findViewById(R.id.tab_sel_4));
	    tabViews[0] = view.findViewById(R.id.tab_btn_0);
	    tabViews[1] = view.findViewById(R.id.tab_btn_1);
	    tabViews[2] = view.findViewById(R.id.tab_btn_2);
	    tabViews[3] = view.findViewById(R.id.tab_btn_3);
	    tabViews[4] = view.findViewById(R.id.tab_btn_4);
	    pager = ((ViewPager)view.findViewById(R.id.explore_viewpager));
	    // Every listener receives this fragment and works through its fields, all of which are
	    // looked up in initViews.
	    menuButton.setOnClickListener(new MoreMenuClickListener(this));
	    searchCancelView.setOnClickListener(new SearchCancelClickListener(this));
	    searchBar.setOnTouchListener(new SearchBoxTouchListener(this));
	    searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
	    searchInput.addTextChangedListener(new SearchTextWatcher(this));
	    searchClearView.setOnClickListener(new ClearSearchListener(this));
    }
    
    /**
     * Clears focus and hides the cursor, but leaves the input type and the text as they are; the
     * popup's onSearchEnd calls this.
     */
    public final void setupPager()
    {
        searchInput.clearFocus();
        searchInput.setCursorVisible(false);
    }
    
    /**
     * Lifts the TYPE_NULL block set by initViews and bindTabClicks so typing works, then asks for
     * the keyboard.
     */
    public final void focusSearch()
    {
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setCursorVisible(true);
        ((InputMethodManager)getActivity().getSystemService("input_method")).showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }
    
    public final boolean isSearchPopupShowing()
    {
        boolean showing = false;
        if(searchPopup != null)
            showing = searchPopup.isShowing();
        return showing;
    }    
    
    /**
     * When the box already holds text, posts FocusSearchRunnable to run 300 ms later; an empty box
     * changes nothing. handler is created in initViews, so that must have run first.
     */
    public final void focusSearchIfNotEmpty()
    {
        if(searchInput.getEditableText().length() > 0)
            handler.postDelayed(new FocusSearchRunnable(this), 300L);
    }

	@Override
	public void onActivityCreated(Bundle bundle)
	{
	    super.onActivityCreated(bundle);
	    // Each broadcast with this action makes ExploreReceiver refresh the nearby page's
	    // location.
	    getActivity().registerReceiver(receiver, new IntentFilter("com.quarorix.android.widget.fragment.NearbyUserFragment"));
	}
	
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(receiver != null)
            getActivity().unregisterReceiver(receiver);
    }	
    
    
    
}
