/*
 * Shows one kind of notice list in a pull-to-refresh list, picked by the intent's method extra.
 * onCreate reads the method, sets the title and tracking event, and wires the adapter and
 * listeners. It then builds the per-blog unread map through initPrevPage and starts a
 * NoticeLoadTask. markAsRead clears the matching unread counter both on the in-memory message
 * infos and in the JSON stored by AccountDb, then refreshes the list and sends a broadcast.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.entity.MessageInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.BlogNoticesItemAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllNoticesActivity extends BaseActivity
{

    /** 列表视图 */
    PullToRefreshListView listView;

    View loadingView;

    final private String TAG = "AllNoticesActivity";

    @SuppressWarnings("unused")
    boolean loaded      = false;

    int    pageSize     = 10;
    int    offset       = 0;

    BlogNoticesItemAdapter adapter;

    /**
     * Maps a blog id to that blog's unread count for the current method; initPrevPage rebuilds it.
     */
    LongSparseArray<Integer> unreadCounts = new LongSparseArray<Integer>();

    Map<String, String> typeLabels = new HashMap<String, String>();

    boolean finished = false;

    int    page = 0;

    /** 通知类型 */
    String method;

    /** 是否有更多数据 */
    boolean                                hasMoreData;

    /** 获取数据中 */
    volatile boolean isRefreshing;

    /** 重置偏移量 */
    boolean offsetReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.all_notices);

        typeLabels.put("getUserNoticeListWithShare", "WithShare");
        typeLabels.put("getUserNoticeListOnlySharedPost", "OnlySharedPost");
        typeLabels.put("getUserNoticeListOnlyActivityTag", "OnlyActivityTag");

        Intent intent = getIntent();
        method = intent.getStringExtra("method");

        String title = "";

        // Any method other than the two named ones, including a missing extra, falls into the
        // topic branch; for example, the shared-post method gives the recommend event and title.
        if ("getUserNoticeListWithShare".equals(method))
        {
            ActivityUtils.trackEventNoSession("通知消息浏览");
            title = "通知";
        }
        else if ("getUserNoticeListOnlySharedPost".equals(method))
        {
            ActivityUtils.trackEventNoSession("推荐消息浏览");
            title = "推荐";
        }
        else
        {
            ActivityUtils.trackEventNoSession("活动消息浏览");
            title = "话题";
        }

        ActivityUtils.showTitleBar(this, title, null, null, null);

        loadingView = findViewById(R.id.loadingView);

        adapter = new BlogNoticesItemAdapter(this);
        adapter.enableAlertMode();

        listView = (PullToRefreshListView) findViewById(R.id.card_listview);

        listView.setAdapter(adapter);

        // The empty-list text reuses the title chosen above.
        listView.setEmptyText("暂无" + title);

        listView.setScrollListener(new AllNoticesScrollListener(this));

        listView.setOnRefreshListener(new RefreshListener(this));

        // This must run after method is assigned, because initPrevPage picks the counter by
        // method.
        initPrevPage();

        new NoticeLoadTask(this).execute();
    }

    private void setRefreshing(boolean loading)
    {
        // Forwards the loading state to the list only while isRefreshing is false; once a fetch is
        // flagged as running, calls here leave the list's indicator alone.
        if (!isRefreshing)
        {
            listView.setRefreshing(loading);
        }
    }

    final void initPrevPage()
    {
        MessageInfo[] messageInfos = VisitorInfo.getMessageInfos();
            // The map is replaced before the empty check, so with no message infos the previous
            // counts are dropped and the map stays empty.
            unreadCounts = new LongSparseArray<Integer>();
            if (messageInfos == null || messageInfos.length == 0) return;
            // Only positive counts are stored; for example, a blog with 3 unread notices under the
            // share method maps its id to 3, while a blog with 0 gets no entry.
            for(MessageInfo info: messageInfos){
                if("getUserNoticeListWithShare".equals(method)){
                    if(info.getUnReadNoticeCount()>0){
                        unreadCounts.put(info.getBlogId(), info.getUnReadNoticeCount());
                    }
                }else if("getUserNoticeListOnlySharedPost".equals(method)){
                    if(info.getNewRecommendNoticeCount()>0){
                        unreadCounts.put(info.getBlogId(), info.getNewRecommendNoticeCount());
                    }
                }else{
                    if(info.getNewActivityTagNoticeCount()>0){
                        unreadCounts.put(info.getBlogId(), info.getNewActivityTagNoticeCount());
                    }
                }

            }

    }

    /**
     * The type is matched case-insensitively against the three notice methods. Any other value is
     * treated as the message case, which clears message and group counts and the stored group id.
     */
    public final void markAsRead(String type)
    {
        MessageInfo[] messageInfos = VisitorInfo.getMessageInfos();
        if (messageInfos == null || messageInfos.length == 0) return;
        for(MessageInfo info: messageInfos){
            if("getUserNoticeListWithShare".equalsIgnoreCase(type)){
                info.setUnReadNoticeCount(0);
            }else if("getUserNoticeListOnlySharedPost".equalsIgnoreCase(type)){
                info.setNewRecommendNoticeCount(0);
            }else if("getUserNoticeListOnlyActivityTag".equalsIgnoreCase(type)){
                info.setNewActivityTagNoticeCount(0);
            }else{
                info.setUnReadMsgCount(0);
                info.setUnReadGroupMsgCount(0);
                ActivityUtils.clearGroupId(AllNoticesActivity.this);
            }

        }
        // An empty store returns here, after the in-memory counters were already cleared but
        // before the adapter refresh and broadcast.
        String json = AccountDb.getMessageJson(AllNoticesActivity.this);
        if(TextUtils.isEmpty(json))return;
        JSONArray jsonArray = null;
        try{
            jsonArray = new JSONArray(json);
            for(int i = 0; i < jsonArray.length(); i++){
                // Each array element is cast to JSONObject and gets the matching field set to 0;
                // for the fallback type, only unReadMsgCount is written here.
                if("getUserNoticeListWithShare".equalsIgnoreCase(type)){
                    ((JSONObject)jsonArray.get(i)).put("unReadNoticeCount",0);
                }else if("getUserNoticeListOnlySharedPost".equalsIgnoreCase(type)){
                    ((JSONObject)jsonArray.get(i)).put("newRecommendNoticeCount",0);
                }else if("getUserNoticeListOnlyActivityTag".equalsIgnoreCase(type)){
                    ((JSONObject)jsonArray.get(i)).put("newActivityTagNoticeCount",0);
                }else{
                    ((JSONObject)jsonArray.get(i)).put("unReadMsgCount",0);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // If parsing fails, jsonArray stays null and nothing is saved; an error after parsing
        // still saves the array as far as the loop got.
        if(jsonArray != null){
            AccountDb.saveMessage(AllNoticesActivity.this, jsonArray.toString());
        }
        adapter.notifyDataSetChanged();
        sendBroadcast(new Intent("com.quarorix.android.service.websocket.MessageListener"));

    }

    @Override
    public void onBackPressed()
    {
        // Cancels the notification before the normal back handling closes the activity.
        ActivityUtils.cancelNotification(this);
        super.onBackPressed();
    }
}
