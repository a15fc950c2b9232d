/*
 * Lists the members of the blog named by the "blogDomain" extra, using BlogMemberAdapter,
 * MemberScrollListener and a MemberLoadTask started once at creation. The offset and total-count
 * setters clamp negative values to 0; for example, setOffset(-5) stores 0. A "totalNum" of 0 or
 * less hides the list, shows an empty-state message and starts no load. Two ActionDialog instances
 * are created up front and dismissed in onStop.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogMember;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.BlogMemberAdapter;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.List;

public class BlogMemberActivity extends BaseActivity {
    private static final String TAG = "BlogMemberActivity";
    ListView listView;
    BlogMemberAdapter adapter;
    String blogDomain;
    int pageSize = 20;

    boolean isLoading;
    View loadingView;
    List<BlogMember> members;
    int offset = 0;
    int totalCount = 0;
    RelativeLayout footerView;
    boolean hasMore = false;
    private View noDataView;
    private ActionDialog loadDialog, tipDialog;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        // Negative values are clamped to 0, so offset never goes below the first item.
        if (offset < 0) {
            this.offset = 0;
        } else {
            this.offset = offset;
        }
    }

    public final void setTotalCount(int totalCount) {
        if (totalCount < 0) {
            this.totalCount = 0;
        } else {
            this.totalCount = totalCount;
        }
    }

    public final int getTotalCount() {
        return totalCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blogfollower);
        initPrevPage();
    }

    private void initPrevPage() {
        loadDialog = new ActionDialog(this);
        tipDialog = new ActionDialog(this);
        // The shared blogfollower layout includes a search bar, which this screen hides.
        View searchBar = findViewById(R.id.search_common_layout);
        searchBar.setVisibility(View.GONE);
        ActivityUtils.showTitleBar(this, "博客成员", null, null, null);
        offset = 0;
        Intent intent = getIntent();
        blogDomain = intent.getStringExtra("blogDomain");
        totalCount = intent.getIntExtra("totalNum", 0);
        listView = (ListView) findViewById(R.id.follower_listview);
        loadingView = findViewById(R.id.loadingView);
        noDataView = findViewById(R.id.no_data_desc);
        // Using <= 0 also treats a negative or missing "totalNum" extra as empty.
        if (totalCount <= 0) {
            TextView nodata = (TextView) noDataView.findViewById(R.id.no_data_view);
            nodata.setText("暂无博客成员");
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // The footer is added before setAdapter, which older ListView versions require.
            footerView = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.loading_footer, null);
            listView.addFooterView(footerView);
            adapter = new BlogMemberAdapter(this, blogDomain);
            listView.setOnScrollListener(new MemberScrollListener(this));
            listView.setAdapter(adapter);
            new MemberLoadTask(this).execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing both dialogs here keeps them from staying on screen once the activity is no
        // longer visible.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

}
