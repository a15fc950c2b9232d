/*
 * Shows a paged list of blogs for one blog domain, and the "actType" intent extra picks the mode.
 * Values 0 and 1 each get their own title, and only 1 wires up the search bar. Value 3 shows group
 * members for a "groupid" extra, and any other value takes its title from "searchName" and uses a
 * page size of 2000. onCreate reads the extras, sets the title and empty-state text, and resolves
 * blogDomain. It then either shows the no-data view, or attaches the footer, listeners and
 * BlogFollowerAdapter and starts FollowerLoadTask. Paging state such as offset, cursor and loading
 * sits in package-visible fields that the helper classes built with this activity can reach.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.BlogFollowerAdapter;
import com.quarorix.android.widget.BlogViewHolder3;
import com.netease.mobidroid.DATracker;

public class BlogFollowerActivity extends BaseActivity {
    /**
     * Same string as the IntentFilter registered in onCreate, so broadcasts sent with this action
     * reach the receiver.
     */
    public static final String ACTION = "com.quarorix.android.activity.BlogFollowerActivity";
    /**
     * onActivityResult clears the search text only for results that come back with this code.
     */
    private static final int REQUEST_CODE = 1;
    ListView listView;
    BlogFollowerAdapter adapter;
    String blogDomain;
    /**
     * Read from the "totalNum" int extra and widened to long, so it is 0 when the extra is absent.
     * Zero skips loading entirely, and in mode 3 the value is shown in the title.
     */
    long totalNum;
    int offset = 0;
    long cursor = 0L;
    RelativeLayout footerView;
    boolean loading = false;
    /**
     * Default page size; the fallback branch for any actType other than 0, 1 or 3 raises it to
     * 2000.
     */
    int pageSize = 20;
    String searchName;
    TextView totalTips;
    /**
     * A missing extra leaves this at 0, which is the fan-list mode.
     */
    int actType = 0;
    EditText searchEdit;
    Button searchButton;
    View loadingView, noDataView;
    Gson gson = new Gson();
    /**
     * Assigned only in mode 3 from the "groupid" extra; null in every other mode.
     */
    String groupId;

    private final String tag = "BlogFollowerActivity";

    @Override
    protected final void trackPageView() {
        // Reads the extra itself instead of the actType field, so the event chosen does not depend
        // on whether onCreate has already set that field.
        int actType = getIntent().getIntExtra("actType", 0);
        switch (actType) {
        case 0:
            DATracker.getInstance().trackEvent("账号粉丝页面浏览");
            break;
        case 1:
            DATracker.getInstance().trackEvent("关注页面浏览");
            break;
        // Mode 3 logs two events, a generic one and one prefixed with the "tagName" extra; for a
        // tag "abc" the second event name starts with "abc".
        case 3:
            String tagName = getIntent().getStringExtra("tagName");
            ActivityUtils.trackEventSimple("群组成员页面浏览");
            ActivityUtils.trackEventSimple(tagName + "群组成员页面浏览");
            break;
        // Mode 2 and any other value log no page-view event.
        default:
            break;
        }
    }

    /**
     * Performs the same setup as onCreate, step for step, including setContentView and registering
     * the receiver.
     */
    private void initViews() {
        setContentView(R.layout.blogfollower);

        // 注册ActionReceiver
        registerReceiver(receiver, new IntentFilter("com.quarorix.android.activity.BlogFollowerActivity"));

        Intent intent = getIntent();

        noDataView = findViewById(R.id.no_data_desc);
        actType = intent.getIntExtra("actType", 0);
        blogDomain = intent.getStringExtra("blogDomain");
        totalNum = intent.getIntExtra("totalNum", 0);
        View searchBar = findViewById(R.id.search_common);

        if (actType == 0) {
            ActivityUtils.showTitleBar(this, "粉丝", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("还没有人关注这个博客");
            searchBar.setVisibility(View.GONE);
        } else if (actType == 1) {
            ActivityUtils.showTitleBar(this, "关注", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("还没有关注过博客");
            searchEdit = (EditText) findViewById(R.id.editText_search);
            searchEdit.setHint("搜索:关注的博客");
            ImageButton clearButton = (ImageButton) findViewById(R.id.imageBtnClear);
            searchButton = (Button) findViewById(R.id.searchButton);
            clearButton.setOnClickListener(new ClearSearchClickListener(this));
            searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
            searchEdit.addTextChangedListener(new SearchTextWatcher(this, clearButton));
            searchButton.setOnClickListener(new SearchButtonClickListener(this, clearButton));
        } else if (actType == 3) {
            groupId = intent.getStringExtra("groupid");
            ActivityUtils.showTitleBar(this, "群聊成员 (" + totalNum + "人)", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("暂无成员");
            searchBar.setVisibility(View.GONE);
        } else {
            // Fallback for every actType other than 0, 1 and 3: a single large page of 2000 and a
            // caller-supplied title.
            pageSize = 2000;
            totalTips = (TextView) findViewById(R.id.total_tips);
            searchName = intent.getStringExtra("searchName");
            ActivityUtils.showTitleBar(this, searchName, null, null, null);
            searchBar.setVisibility(View.GONE);
        }
        // Without a "blogDomain" extra, fall back to the visitor's main blog. Ids match ignoring
        // case, and a blog named "abc" gives "abc.quarorix.com".
        if (blogDomain == null) {
            BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
            if (blogInfos != null) {
                for (BlogInfo blogInfo : blogInfos) {
                    if (blogInfo.getBlogId().equalsIgnoreCase(VisitorInfo.getMainBlogId())) {
                        blogDomain = blogInfo.getBlogName()+".quarorix.com";
                        break;
                    }
                }
            }
            // Returning here leaves listView, loadingView, adapter and footerView null and starts
            // no load.
            if (blogDomain == null) {
                return;
            }
        }
        loadingView = findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.follower_listview);
        // With a zero count, neither the list nor the spinner is shown and no load task is
        // started.
        if (totalNum == 0) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // The footer is added before setAdapter because ListView on older platform versions
            // rejects footers added after an adapter is set.
            footerView = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.loading_footer, null);
            listView.addFooterView(footerView);
            listView.setOnScrollListener(new FollowerScrollListener(this));
            listView.setOnItemClickListener(new FollowerItemClickListener(this));
            adapter = new BlogFollowerAdapter(this);
            adapter.setCurrentIndex(actType);
            listView.setAdapter(adapter);
            new FollowerLoadTask(this).execute();
        }
    }

    /**
     * Binds the search bar the same way mode 1 does and stores searchEdit and searchButton for
     * later use. addTextChangedListener adds another watcher on each call, while the click and
     * focus listeners are replaced.
     */
    private void clearPrevPage() {

        searchEdit = (EditText) findViewById(R.id.editText_search);
        searchEdit.setHint("搜索:关注的博客");
        ImageButton clearButton = (ImageButton) findViewById(R.id.imageBtnClear);
        searchButton = (Button) findViewById(R.id.searchButton);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, clearButton));
        searchButton.setOnClickListener(new SearchButtonClickListener(this, clearButton));
    }

    /**
     * Hides the soft keyboard for the search field's window. searchEdit must be non-null, which
     * holds only in mode 1 or after clearPrevPage.
     */
    void clearAnimations() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE reset the search text; searchEdit must already be bound.
        if (requestCode == REQUEST_CODE) {
            searchEdit.setText("");
        }
    }

    /**
     * Walks only the views the ListView currently has attached, not every adapter item. For each
     * child whose tag is a BlogViewHolder3, it asks the adapter to redraw that row's avatar. A
     * null listView or no children means nothing happens.
     */
    protected final void refreshHolders() {
        if (listView != null) {
            int count = listView.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null) {
                        BlogViewHolder3 holder = (BlogViewHolder3)view.getTag();
                        if (holder != null) {
                            adapter.refreshAvatar(holder);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blogfollower);

        // 注册ActionReceiver
        registerReceiver(receiver, new IntentFilter("com.quarorix.android.activity.BlogFollowerActivity"));

        Intent intent = getIntent();

        noDataView = findViewById(R.id.no_data_desc);
        actType = intent.getIntExtra("actType", 0);
        blogDomain = intent.getStringExtra("blogDomain");
        totalNum = intent.getIntExtra("totalNum", 0);
        View searchBar = findViewById(R.id.search_common);

        if (actType == 0) {
            ActivityUtils.showTitleBar(this, "粉丝", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("还没有人关注这个博客");
            searchBar.setVisibility(View.GONE);
        } else if (actType == 1) {
            ActivityUtils.showTitleBar(this, "关注", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("还没有关注过博客");
            searchEdit = (EditText) findViewById(R.id.editText_search);
            searchEdit.setHint("搜索:关注的博客");
            ImageButton clearButton = (ImageButton) findViewById(R.id.imageBtnClear);
            searchButton = (Button) findViewById(R.id.searchButton);
            clearButton.setOnClickListener(new ClearSearchClickListener(this));
            searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
            searchEdit.addTextChangedListener(new SearchTextWatcher(this, clearButton));
            searchButton.setOnClickListener(new SearchButtonClickListener(this, clearButton));
        } else if (actType == 3) {
            groupId = intent.getStringExtra("groupid");
            ActivityUtils.showTitleBar(this, "群聊成员 (" + totalNum + "人)", null, null, null);
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("暂无成员");
            searchBar.setVisibility(View.GONE);
        } else {
            pageSize = 2000;
            totalTips = (TextView) findViewById(R.id.total_tips);
            searchName = intent.getStringExtra("searchName");
            ActivityUtils.showTitleBar(this, searchName, null, null, null);
            searchBar.setVisibility(View.GONE);
        }
        // Same fallback as in initViews: if getBlogInfos returns null or no blog id matches the
        // main blog id, blogDomain stays null and setup ends here.
        if (blogDomain == null) {
            BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
            if (blogInfos != null) {
                for (BlogInfo blogInfo : blogInfos) {
                    if (blogInfo.getBlogId().equalsIgnoreCase(VisitorInfo.getMainBlogId())) {
                        blogDomain = blogInfo.getBlogName()+".quarorix.com";
                        break;
                    }
                }
            }
            if (blogDomain == null) {
                return;
            }
        }
        loadingView = findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.follower_listview);
        // An empty count hides the list and spinner and shows the mode's no-data text set above.
        if (totalNum == 0) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            footerView = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.loading_footer, null);
            // The footer has to be in place before setAdapter on older platform versions.
            listView.addFooterView(footerView);
            listView.setOnScrollListener(new FollowerScrollListener(this));
            listView.setOnItemClickListener(new FollowerItemClickListener(this));
            adapter = new BlogFollowerAdapter(this);
            adapter.setCurrentIndex(actType);
            listView.setAdapter(adapter);
            // The load task is started last, after the adapter is attached to the list.
            new FollowerLoadTask(this).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // 注销ActionReceiver
        super.onDestroy();
        // Matches the registration in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Field initializers run while the object is constructed, before onCreate, so the receiver
     * exists by the time onCreate registers it.
     */
    private BroadcastReceiver receiver = new FollowStateReceiver(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and only while the search field has focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (searchEdit != null) {
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                    if (searchEdit.getText().toString().length() == 0) {
                        // The search button is hidden only when the field is empty; typed text
                        // keeps it visible.
                        searchButton.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The event still goes to the superclass, so back keeps its normal effect even after focus
        // is cleared.
        return super.onKeyDown(keyCode, event);
    }

}
