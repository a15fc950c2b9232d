package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.MessageInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.MessageListAdapter;
import com.quarorix.android.widget.dialog.CustomDialog;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllMessageActivity extends BaseActivity
{
    public static final String TYPE_WITH_SHARE     = "getUserNoticeListWithShare";
    public static final String TYPE_SHARED_POST    = "getUserNoticeListOnlySharedPost";
    public static final String TYPE_ACTIVITY_TAG   = "getUserNoticeListOnlyActivityTag";
    static final String MESSAGE_TYPE = "message";
    @SuppressWarnings("unused")
    private static final String TAG = "MessageActivity";

    /** 列表视图 */
    PullToRefreshListView listView;
    View                  loadingView;

    MessageListAdapter adapter;

    /** 是否有更多数据 */
    boolean hasMoreData;
    private CustomDialog refreshTask;

    /** 获取数据中 */
    volatile boolean isRefreshing;

    /** 默认页条数为10 */
    int pageSize  = 10;
    int offset    = 0;

    /**标志是否正在读取同步*/
    boolean loadingMore = false;

    boolean hasLoaded = false;

    int page = 0;

    private BroadcastReceiver messageReceiver = new MessageReceiver(this);

    boolean resetFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_message);
        
        ActivityUtils.trackEventNoSession("消息中心浏览");

        IntentFilter filter = new IntentFilter("com.quarorix.android.service.websocket.MessageListener");
        registerReceiver(messageReceiver, filter);
        String title = "消息";
        ActivityUtils.showTitleBar(this, title, null, null, null);

        Intent intent = getIntent();

        listView = (PullToRefreshListView) findViewById(R.id.messages_listview);

        adapter = new MessageListAdapter(this);

        listView.setAdapter(adapter);

        listView.setEmptyText("暂无聊天内容");

        loadingView = findViewById(R.id.loadingView);

        listView.setScrollListener(new AllMessageScrollListener(this));

        listView.setOnRefreshListener(new MessageRefreshListener(this));

        new MessageLoadTask(this).execute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (messageReceiver != null)
        {
            unregisterReceiver(messageReceiver);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (refreshTask != null)
        {
            refreshTask.cancel();
        }
    }

    private void setRefreshing(boolean loading)
    {
        if (!isRefreshing)
        {
            listView.setRefreshing(loading);
        }
    }

    @Override
    public void onBackPressed()
    {
        ActivityUtils.cancelNotification(this);
        super.onBackPressed();
    }

    private void initPrevPage(){
        String title = "消息";
        ActivityUtils.showTitleBar(this, title, null, null, null);

        Intent intent = getIntent();

        listView = (PullToRefreshListView) findViewById(R.id.messages_listview);

        adapter = new MessageListAdapter(this);
        listView.setAdapter(adapter);

        listView.setEmptyText("暂无聊天内容");

        loadingView = findViewById(R.id.loadingView);

        listView.setScrollListener(new AllMessageScrollListener(this));

        listView.setOnRefreshListener(new MessageRefreshListener(this));

        new MessageLoadTask(this).execute();
    }

    private boolean clearPrevPage()
    {
        return adapter != null ? adapter.isDialogShowing():false;
    }

    public final void markAsRead(String type)
    {
        MessageInfo[] messageInfos = VisitorInfo.getMessageInfos();
        if (messageInfos == null || messageInfos.length == 0) return;
        for(MessageInfo info: messageInfos){
            if(TYPE_WITH_SHARE.equalsIgnoreCase(type)){
                info.setUnReadNoticeCount(0);
            }else if(TYPE_SHARED_POST.equalsIgnoreCase(type)){
                info.setNewRecommendNoticeCount(0);
            }else if(TYPE_ACTIVITY_TAG.equalsIgnoreCase(type)){
                info.setNewActivityTagNoticeCount(0);
            }else{
                info.setUnReadMsgCount(0);
                info.setUnReadGroupMsgCount(0);
                ActivityUtils.clearGroupId(AllMessageActivity.this);
            }

        }
        String json = AccountDb.getMessageJson(AllMessageActivity.this);
        if(TextUtils.isEmpty(json))return;
            JSONArray jsonArray = null;
            try{
                jsonArray = new JSONArray(json);
                for(int i = 0; i < jsonArray.length(); i++){
                    if(TYPE_WITH_SHARE.equalsIgnoreCase(type)){
                        ((JSONObject)jsonArray.get(i)).put("unReadNoticeCount",0);
                    }else if(TYPE_SHARED_POST.equalsIgnoreCase(type)){
                        ((JSONObject)jsonArray.get(i)).put("newRecommendNoticeCount",0);
                    }else if(TYPE_ACTIVITY_TAG.equalsIgnoreCase(type)){
                        ((JSONObject)jsonArray.get(i)).put("newActivityTagNoticeCount",0);
                    }else{
                        ((JSONObject)jsonArray.get(i)).put("unReadMsgCount",0);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            if(jsonArray != null){
                AccountDb.saveMessage(AllMessageActivity.this, jsonArray.toString());
            }
        adapter.notifyDataSetChanged();
        sendBroadcast(new Intent("com.quarorix.android.service.websocket.MessageListener"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(resultCode == RESULT_OK && data != null){
                Handler handler =  new Handler();
                List<MessageUser> users = adapter.getMessageUsers();
                if(data.hasExtra("groupid")){
                    handler.postDelayed(new RefreshRunnable(this), 6000);
                    String groupId = data.getStringExtra("groupid");
                    if(TextUtils.isEmpty(groupId) || users == null || users.size() <= 0)return;
                    for(MessageUser user: users){
                        if(user.getGroup() != null && groupId.equals(""+user.getGroup().getId())){
                            user.setNewCount(0);
                            String lastMsg = data.getStringExtra("lastMsg");
                            user.getGroup().setSummary(lastMsg);
                            break;
                        }
                    }
                    adapter.setMessageUsers(users);
                    adapter.notifyDataSetChanged();
                    return;
                }else{
                    String blogId = data.getStringExtra("blogId");
                    String otherBlogId = data.getStringExtra("otherBlogId");
                    int count = data.getIntExtra("count", 0);
                    if(TextUtils.isEmpty(blogId) || TextUtils.isEmpty(otherBlogId) || users == null || users.size() <= 0)return;
                    int i = 0;
                    for(MessageUser user: users){
                        if(blogId.equals(""+user.getBlogId()) && otherBlogId.equals(""+user.getOtherBlogId())){
                            user.setNewCount(0);
                            user.setCount(count >= 0 ? count:0);
                            break;
                        }
                        i++;
                    }
                    if(count <=0){
                        users.remove(i);
                    }
                    adapter.setMessageUsers(users);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }catch (Exception e){
            //do nothing
        }
    }
}
