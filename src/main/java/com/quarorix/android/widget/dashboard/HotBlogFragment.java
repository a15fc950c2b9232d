/*
 * Shows a list of blogs: recommended ones by default, or the blogs for a tag when the starting
 * intent carries tagName. HotBlogLoadTask loads the pages, HotBlogScrollListener appends pages at
 * the end of the list, and HotBlogRefreshListener reloads from the start. The fragment owns the
 * request inputs (type, tagName, firstBlogId) and the paging flags loading and noMoreData, which
 * the task and listeners read and write. It also keeps each blog's following flag in step with
 * follow broadcasts.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.HotBlogMessageBinder;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotBlogFragment extends BaseDashboardFragment {
    String firstBlogId;
    /**
     * Sent as the type parameter: "recom" by default and set to "tag" whenever tagName is present.
     */
    String type;
    String tagName;
    View loadingView;

    /**
     * Sent as the request limit, and added to offset after each successful page.
     */
    static final int pageSize = 10;

    final String logTag = "HotBlogFragment";

    /**
     * Set by the scroll listener before a load-more and cleared by the task, so only one load-more
     * runs at a time.
     */
    boolean loading = false;
    /**
     * Set by the task after a short last page and cleared by pull-to-refresh.
     */
    boolean noMoreData = false;

    @Override
    protected void onFollowChanged(Context context, Intent intent) {
        // A missing or zero blogId does nothing. Otherwise the first item that has posts and a
        // matching blogInfo.blogId gets the new following flag, and the search stops there.
        long blogId = intent.getLongExtra("blogId", 0);
        boolean following = intent.getBooleanExtra("following", false);
        if (blogId != 0) {
            HotBlogMessageBinder messageBinder = (HotBlogMessageBinder)adapter;
            List<JSONObject> list = messageBinder.getItems();
            if(list!=null){
                for(JSONObject hotBlog:list){
                    try {
                        if(hotBlog.has("posts")){
                            JSONObject blogInfo = hotBlog.getJSONObject("blogInfo");
                            long innerBlogId = blogInfo.getLong("blogId");
                            if(innerBlogId == blogId){
                                hotBlog.put("following",following);
                                break;
                            }
                        }

                    } catch (JSONException e) {
                        // An item without blogInfo is logged and the search moves on to the next
                        // item.
                        e.printStackTrace();
                    }
                }
            }
            // The list is redrawn even when no item matched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request inputs are read here, before the first task starts, because the task reads
        // them from the fragment.
        Intent intent = getActivity().getIntent();
        firstBlogId = intent.getStringExtra("firstblogid");
        type = intent.getStringExtra("type");
        tagName = intent.getStringExtra("tagName");
        if (type == null) {
            type = "recom";
        }
        String titleMsg = "热门博客";
        // A tag overrides any type from the intent, and the title names the tag, worded by
        // isRecommendTag.
        if (tagName != null) {
            type = "tag";
            boolean recommendTag = intent.getBooleanExtra("isRecommendTag",false);
            titleMsg = tagName + (recommendTag?" 资深博客":" 活跃博客");
        }
        ActivityUtils.showTitleBar(getActivity(), titleMsg, null, null, null);
        // The adapter must exist before the task runs, since the task fills it on completion.
        adapter = new HotBlogMessageBinder(this);
        listView.setAdapter(adapter);
        new HotBlogLoadTask(this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonposts, null);
        loadingView = view.findViewById(R.id.loadingView);
        listView = (PullToRefreshListView) view.findViewById(R.id.card_listview);
        this.listView.setOnScrollListener(new HotBlogScrollListener(this));
        this.listView.setOnRefreshListener(new HotBlogRefreshListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps a tag screen requesting by tag after it resumes.
        if(tagName!=null) {
            type = "tag";
        }
    }

    /**
     * Records a page-view event: always when there is no tag, and for a tag only when
     * isRecommendTag is set.
     */
    private void isHideAnimating() {
        if (tagName == null) {
            ActivityUtils.trackEventSimple("热门博客页浏览");
            return;
        }
        boolean recommendTag = (getActivity().getIntent().getBooleanExtra("isRecommendTag", false));
        if (recommendTag) {
            ActivityUtils.trackEventSimple("资深博客页浏览");
        }
    }

    /**
     * Records a follow event in the same way, and sets the type back to tag when a tag is present.
     */
    public final void isShowAnimating() {
        if (tagName == null) {
            ActivityUtils.trackEventSimple("关注来自热门博客页");
        } else {
            type = "tag";
            boolean recommendTag = (getActivity().getIntent().getBooleanExtra("isRecommendTag", false));
            if (recommendTag) {
                ActivityUtils.trackEventSimple("关注来自资深博客页");
            }
        }
    }
}
