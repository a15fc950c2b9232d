/*
 * Shows one group chat. The launching intent supplies the group id, member count, tag name and
 * source type. onCreate builds the message list with a loading view above the messages and wires
 * helper listeners that each hold this activity. It then starts LoadMessagesTask and registers a
 * broadcast receiver for incoming messages, which onDestroy unregisters. The helpers share state
 * through package-private fields: the synchronized message list and the volatile paging flags
 * pageIndex, loading, anchorTime and minPublishTime. On back, the text of the last message is
 * returned to the caller.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.GroupChatAdapter;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatActivity extends BaseActivity {

    /**
     * Checked together with secondDialog by isAnyDialogShowing and isTouchDisabled; touch counts
     * as disabled while either one is showing.
     */
    ActionDialog dialog; // 用于显示此Activity的对话框
    
    View joinText;
    View joinProgress;
    
    // 发送按钮
    Button sendButton;
    
    // 消息列表
    ListView msgListView;
    
    /**
     * Taken from VisitorInfo in onCreate; used to look up the avatar URL and passed to the
     * adapter.
     */
    private String mainBlogId;
    
    // 编辑框
    EditText msgEdit;
    
    /**
     * Inflated from the loading_footer layout but added as a list header, so the indicator sits
     * above the messages; shown and hidden only through markResumePending and clearResumePending.
     */
    RelativeLayout footerView;

    // 加入群聊按钮
    View joinLayout;

    View sendLayout;

    // 分页大小
    int pageSize = 20;
    
    GroupChatAdapter adapter;
    
    View loadingView;
    /**
     * These flags are volatile so that writes from a worker thread are visible to the UI thread
     * without locking.
     */
    volatile int pageIndex;
    volatile boolean loading;
    volatile boolean joined = false;
    
    /**
     * Starts at -1; clearPrevPage compares both this and minPublishTime against it.
     */
    volatile long anchorTime = -1;
    
    volatile long minPublishTime = -1;
    
    // footer 原始的上边距
    int footerPaddingTop;

    private ActionDialog secondDialog;
    
    String avatarUrl;

    int memberCount;

    String tagName;

    String groupId;

    volatile boolean finished;

    /**
     * A synchronized list, because the load task, the receiver and the UI may touch it from
     * different threads; created in onCreate before any of them start.
     */
    List<GroupMessage> messages;

    /**
     * The "from" extra, default 0; the value 4 skips the message-view tracking event and the
     * "查看标签" menu item.
     */
    int sourceType;

    private void initViews() {
        messages = Collections.synchronizedList(new ArrayList<GroupMessage>());
        Intent intent = getIntent();
        mainBlogId = VisitorInfo.getMainBlogId();
        groupId = intent.getStringExtra("groupid");
        // Read as a long and narrowed to int for the title text.
        memberCount = (int) intent.getLongExtra("memberCount", 0);
        tagName = intent.getStringExtra("tagName");
        sourceType = intent.getIntExtra("from", 0);
        BlogInfo blogInfo = VisitorInfo.getBlogInfo(mainBlogId);
        if (blogInfo != null) {
            this.avatarUrl = blogInfo.getBigAvaImg();
        }
        ActivityUtils.showTitleBarExt(this, null, tagName, " (" + memberCount + "人)", null, new ReloadClickListener(this), null);
        msgListView = (ListView) findViewById(R.id.msgreplay_listview);
        msgListView.setDivider(null);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        sendLayout = findViewById(R.id.layout_send);
        joinLayout = findViewById(R.id.layout_join);
        joinText = findViewById(R.id.txt_join);
        joinProgress = findViewById(R.id.progressbar_join);
        joinLayout.setOnClickListener(new JoinGroupClickListener(this));
        sendButton = (Button) findViewById(R.id.btn_send_msg);
        sendButton.setEnabled(false);
        msgEdit = (EditText) findViewById(R.id.edit_msg_content);
        msgEdit.addTextChangedListener(new MessageInputWatcher(this));

        msgListView.setOnScrollListener(new GroupMessageScrollListener(this));
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        adapter = new GroupChatAdapter(this, this.avatarUrl, mainBlogId);
        msgListView.setOnItemLongClickListener(new MessageLongClickListener(this));
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.loading_footer, null);
        footerPaddingTop = footerView.getPaddingTop();
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView after an adapter is set.
        msgListView.addHeaderView(footerView);
        clearResumePending();
        msgListView.setAdapter(adapter);
        ((ResizeRelativeLayout) findViewById(R.id.layout_message_reply))
                .setOnSizeChangedListener(new MessageListUpdateListener(this));
        msgListView.setOnTouchListener(new TouchHideKeyboardListener(this));
        clearAnimations();
        new LoadMessagesTask(this).execute();
    }

    // 正在加载，或倒数第 pageSize+1 条消息不晚于 anchorTime 时返回 true
    boolean clearPrevPage() {
        // Example: with pageSize 20 and 25 messages, index 25-1-20 = 4 is checked. The result is
        // true only if minPublishTime <= anchorTime and message 4 was published at or before
        // anchorTime. With 20 or fewer messages it is true only while loading.
        return loading || (messages != null && minPublishTime <= anchorTime && messages.size() > pageSize && messages.get(messages.size() - 1 - pageSize).getPublishTime() <= anchorTime);
    }

    /**
     * Loads the sender avatar, at 45x45. A cached bitmap is cropped to a circle at once; otherwise
     * GroupChatImageCallback receives it later. With no avatar URL, the bundled default drawable
     * is used.
     */
    private void clearAnimations() {
        ImageView bg = (ImageView) findViewById(R.id.img_msg_sender_header);
        ImageLoader imgLoader = ImageLoader.getInstance(this);
        if (avatarUrl != null) {
            Bitmap cachedAvatar = imgLoader.getBitmap2(avatarUrl, 45, 45);
            if (cachedAvatar != null) {
                bg.setImageBitmap(BaseUtil.toCircle(cachedAvatar));
            } else {
                imgLoader.requestImage(avatarUrl, new GroupChatImageCallback(this, bg), 45, 45);
            }
        } else {
            Bitmap defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.blog_avator_default);
            bg.setImageBitmap(BaseUtil.toCircle(defaultAvatar));
        }
    }

    /**
     * Posts GroupChatShowBarRunnable only if the header is not already VISIBLE. It does nothing
     * before msgListView and footerView are set.
     */
    void markResumePending() {
        if (msgListView != null && this.footerView != null && this.footerView.getVisibility() != RelativeLayout.VISIBLE) {
            new Handler().post(new GroupChatShowBarRunnable(this));
        }
    }

    /**
     * Mirror of markResumePending, with INVISIBLE as the target; INVISIBLE keeps the header's
     * layout space, unlike GONE. Posting through a Handler delays the change until the current
     * message finishes.
     */
    final void clearResumePending() {
        if (msgListView != null && this.footerView != null && this.footerView.getVisibility() != RelativeLayout.INVISIBLE) {
            new Handler().post(new GroupChatHideBarRunnable(this));
        }
    }

    private static final String TAG = "GroupChatActivity";
    
    /**
     * Created with the instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver messageReceiver = new GroupChatMessageReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below, or those lookups return null.
        this.setContentView(R.layout.group_chat);
        ActivityUtils.trackEventNoSession("群聊页面浏览");
        messages =Collections.synchronizedList(new ArrayList<GroupMessage>());
        Intent intent = getIntent();
        mainBlogId = VisitorInfo.getMainBlogId();
        groupId = intent.getStringExtra("groupid");
        memberCount = (int) intent.getLongExtra("memberCount", 0);
        tagName = intent.getStringExtra("tagName");
        sourceType = intent.getIntExtra("from", 0);
        BlogInfo blogInfo = VisitorInfo.getBlogInfo(mainBlogId);
        if (blogInfo != null) {
            this.avatarUrl = blogInfo.getBigAvaImg();
        }
        ActivityUtils.showTitleBarExt(this, null, tagName, " (" + memberCount +"人)", null, new ReloadClickListener(this), null);
        msgListView = (ListView) findViewById(R.id.msgreplay_listview);
        msgListView.setDivider(null);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        sendLayout = findViewById(R.id.layout_send);
        joinLayout = findViewById(R.id.layout_join);
        joinText = findViewById(R.id.txt_join);
        joinProgress = findViewById(R.id.progressbar_join);
        joinLayout.setOnClickListener(new JoinGroupClickListener(this));
        sendButton = (Button) findViewById(R.id.btn_send_msg);
        sendButton.setEnabled(false);
        msgEdit = (EditText) findViewById(R.id.edit_msg_content);
        msgEdit.addTextChangedListener(new MessageInputWatcher(this));
        
        msgListView.setOnScrollListener(new GroupMessageScrollListener(this));
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        adapter = new GroupChatAdapter(this, this.avatarUrl, mainBlogId);
		msgListView.setOnItemLongClickListener(new MessageLongClickListener(this));
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.loading_footer, null);
        footerPaddingTop = footerView.getPaddingTop();
        msgListView.addHeaderView(footerView);
        // The header starts hidden; the post lands after onCreate returns.
        clearResumePending();
        msgListView.setAdapter(adapter);
        ((ResizeRelativeLayout) findViewById(R.id.layout_message_reply))
                .setOnSizeChangedListener(new MessageListUpdateListener(this));
        msgListView.setOnTouchListener(new TouchHideKeyboardListener(this));
        clearAnimations();
        // The first page is requested before the receiver is registered, so the load and live
        // messages run independently.
        new LoadMessagesTask(this).execute();
        // Matches broadcasts only by this action string; pairs with unregisterReceiver in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.quarorix.android.service.websocket.MessageListener");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple(tagName+"群组页面浏览");
        // Source type 4 records only the group page event.
        if (4 != sourceType) {
            ActivityUtils.trackEventSimple("群聊消息浏览");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            this.unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Refreshes through ActivityUtils, then fills the menu only while the back nav button is
     * visible. "退出群聊" appears only once joined; "查看标签" appears unless sourceType is 4. The dialog
     * is returned even when it was not shown.
     */
    ActionDialog buildMenuDialog() {
        ActivityUtils.runOnUiRefresh(this);
        ActionDialog dialog = new ActionDialog(this);
        View backButton = findViewById(R.id.back_nav_button);
        if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
            if (this.joined) {
                dialog.addDangerItem("退出群聊", new GroupChatDialogClickListener(this, dialog));
            }
            dialog.addItem("群聊成员", new ShowFollowersClickListener(this, dialog));
            if(4 != this.sourceType)
            {
                dialog.addItem("查看标签", new TagDetailClickListener(this, dialog));
            }
            dialog.show();
        }
        return dialog;
    }
    

    boolean isAnyDialogShowing() {
        return (dialog != null && dialog.isShowing()) || (secondDialog != null && secondDialog.isShowing());
    }

    @Override
    public final boolean isTouchDisabled() {
        return (dialog != null && dialog.isShowing()) || (secondDialog != null && secondDialog.isShowing());
    }

    @Override
    public void onBackPressed()
    {
        // Builds the result for AllMessageActivity: the group id plus the text of the adapter's
        // last message.
        Intent intent = new Intent(this, AllMessageActivity.class);
		intent.putExtra("groupid", groupId);
        String lastMsg = "";
        GroupMessage[] groupMsg = adapter.getMessages();
        if (groupMsg != null && groupMsg.length > 0) {
            // Any failure reading the text, such as a message without content, leaves lastMsg as
            // the empty string.
            try {
                lastMsg = groupMsg[groupMsg.length - 1].getContent().getText();
            } catch (Exception e) {
            }
        }
		intent.putExtra("lastMsg", lastMsg);
		setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
