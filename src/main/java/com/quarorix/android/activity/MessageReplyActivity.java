/*
 * Shows a two-party message conversation with the blog named by the "otherBlogId" extra and lets
 * the user send replies to it. onCreate sets the layout, then initPrevPage reads the intent
 * extras, binds the views, attaches helper listeners that each receive this activity, and starts
 * LoadMessagesTask2. A loading footer sits as a header at the top of the list; clearAnimations and
 * showLoadingFooter reveal it, and markResumePending collapses it to zero padding. A broadcast
 * receiver is registered in onCreate and released in onDestroy. Back navigation hands count and
 * both blog ids back to the caller.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.MessageAdapter;
import com.quarorix.android.widget.ui.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复某人的消息页
 */
public class MessageReplyActivity extends BaseActivity {
	private static final String TAG = "MessageReplyActivity";

	/*
	 * 组件/变量
	 */
	private String nickName;// 目标博客昵称
	String blogId;// 自己博客Id
	String otherBlogId;// 回复目标的博客Id

	ListView listView;// ui
	View loadingView;// ui
	Button sendButton;// ui
	EditText contentEdit;// ui

	String avatarUrl;// 博客头像

	MessageAdapter adapter;// 列表适配器
	/**
	 * Starts as a new empty list on every initPrevPage call.
	 */
	List<Message> messages;// 所显示的消息时间轴数据

	boolean loading;// 正在加载中
	RelativeLayout footerView;// 加载更多提示View
	boolean replied;// 是否刚刚回复过
	boolean userDeleted;// 该博客用户不存在
	/**
	 * Read from the inflated footer before markResumePending zeroes its padding, so the show
	 * methods can restore the same top and bottom padding later.
	 */
	int footerPaddingTop;// footerView原始padding
	com.quarorix.android.widget.ui.ActionDialog dialog;
	com.quarorix.android.widget.ui.ActionDialog secondDialog;

	/*
	 * 数据参数
	 */
	int count = 0;// 第一次进入计数
	int pageSize = 20;// 每页大小
	int offset = 0;// 消息偏移量

	private void initPrevPage() {//onCreate内的步骤
		/*
		 * 初始化一些变量
		 */
		messages = new ArrayList<Message>();// 消息时间轴
		offset = 0;// 初始化消息偏移量

		/*
		 * 获取Intent数据
		 */
		Intent intent = getIntent();
		blogId = intent.getStringExtra("blogId");// 自己博客Id
		otherBlogId = intent.getStringExtra("otherBlogId");// 回复目标Id
		// Defaults to 0 when the extra is absent, and is passed back unchanged in onBackPressed
		// unless other code updates it.
		count = intent.getIntExtra("count", 0);// 消息条数

		nickName = intent.getStringExtra("nickName");// 目标博客昵称
		boolean userDel = intent.getBooleanExtra("userDel", false);// 目标博客是否被删除

		/*
		 * 获取其他页面传递过来内存中的博客头像大图，如果没有，则从网络获取
		 */
		BlogInfo blogInfo = VisitorInfo.getBlogInfo(blogId);
		// When no BlogInfo is cached for blogId, avatarUrl stays null, so the adapter receives
		// null and the header falls back to the default drawable.
		if (blogInfo != null) {
			avatarUrl = blogInfo.getBigAvaImg();
		}

		/*
		 * 绑定组件
		 */
		ActivityUtils.showChatTitle(this, "与", nickName, "的聊天", null, null,
				null);

		listView = (ListView) findViewById(R.id.msgreplay_listview);// 页面列表组件
		listView.setDivider(null);

		loadingView = findViewById(R.id.loadingView);// 页面加载动画View
		loadingView.setVisibility(View.VISIBLE);

		sendButton = (Button) findViewById(R.id.btn_send_msg);// 页面发送按钮
		// Stays disabled until other code enables it, such as the text watcher attached below.
		sendButton.setEnabled(false);// 初始不让点

		if (userDel) {// 目标博客被删除
			ActivityUtils.sendToastBroadcast(this, "该博客不存在", false);
		}

		contentEdit = (EditText) findViewById(R.id.edit_msg_content);// 页面输入组件

		contentEdit.addTextChangedListener(new ReplyTextWatcher(this));

		// 绑定listView滑动监听
		listView.setOnScrollListener(new ReplyScrollListener(this));

		// 绑定发送按钮事件
		sendButton.setOnClickListener(new SendClickListener(this));

		// 新建消息列表适配器
		adapter = new MessageAdapter(MessageReplyActivity.this, otherBlogId,
				avatarUrl, blogId);

		// 长按事件
		listView.setOnItemLongClickListener(new MessageLongClickListener2(this));

		// footer默认是用于显示加载的过程动画的
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.loading_footer, null);
		footerPaddingTop = footerView.getPaddingTop();
		// The header is added before setAdapter below, since older ListView versions reject header
		// views added after an adapter is set.
		listView.addHeaderView(footerView);// 添加到listView顶部
		// Hidden with zero padding, so the footer takes no space until a load shows it.
		markResumePending();// 初始隐藏

		listView.setAdapter(adapter);

		// 监听页面大小改变
		ResizeRelativeLayout v = (ResizeRelativeLayout) findViewById(R.id.layout_message_reply);
		v.setOnSizeChangedListener(new ReplyRefreshListener(this));

		// ListView触摸监听
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));

		/*
		 * 头像ImageView
		 */
		ImageView imgSenderHeader = (ImageView) findViewById(R.id.img_msg_sender_header);
		com.quarorix.android.widget.ImageLoader imageLoader = com.quarorix.android.widget.ImageLoader
				.getInstance(this);
		// Tries the loader's in-memory 45x45 bitmap first and circle-crops it at once; on a miss
		// it requests the image asynchronously with a callback that holds the ImageView.
		if (avatarUrl != null) {
			Bitmap b = imageLoader.getBitmap2(avatarUrl, 45, 45);
			if (b != null) {
				// 如果内存中有这个大头像的bitmap，就设置上去。
				b = BaseUtil.toCircle(b);
				imgSenderHeader.setImageBitmap(b);
			} else {
				imageLoader.requestImage(avatarUrl, new AvatarImageCallback2(
						this, imgSenderHeader), 45, 45);
			}
		} else {
			imgSenderHeader.setImageBitmap(BaseUtil.toCircle(BitmapFactory
					.decodeResource(getResources(), R.drawable.blog_avator_default)));
		}

		// Started last, after the adapter, footer and listeners all exist.
		new LoadMessagesTask2(this).execute();// 开始加载消息数据
	}

	/**
	 * Repeats only the avatar steps of initPrevPage, leaving data, listeners and the adapter
	 * untouched.
	 */
	private void clearPrevPage() {
		ImageView imgSenderHeader = (ImageView) findViewById(R.id.img_msg_sender_header);
		com.quarorix.android.widget.ImageLoader imageLoader = com.quarorix.android.widget.ImageLoader
				.getInstance(this);
		if (avatarUrl != null) {
			Bitmap b = imageLoader.getBitmap2(avatarUrl, 45, 45);
			if (b != null) {
				b = BaseUtil.toCircle(b);
				imgSenderHeader.setImageBitmap(b);
			} else {
				imageLoader.requestImage(avatarUrl, new AvatarImageCallback2(
						this, imgSenderHeader), 45, 45);
			}
		} else {
			imgSenderHeader.setImageBitmap(BaseUtil.toCircle(BitmapFactory
					.decodeResource(getResources(), R.drawable.blog_avator_default)));
		}
	}

	// 显示加载提示
	void clearAnimations() {
		// The null checks make this a no-op before initPrevPage has bound listView and footerView.
		if (listView != null && footerView != null) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setPadding(0, footerPaddingTop, 0, footerPaddingTop);
		}
	}
	
	// 没有更多消息的提示
	final void showNoMessageHint() {
		ActivityUtils.sendToastBroadcast(this, "没有更多消息了", false);
	}

	// 隐藏加载提示
	final void markResumePending() {
		if (listView != null && footerView != null) {
			footerView.setVisibility(View.INVISIBLE);
			footerView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Does the same as clearAnimations, but as a static method that takes the activity.
	 */
	static void showLoadingFooter(MessageReplyActivity activity) {
		if (activity.listView != null && activity.footerView != null) {
			activity.footerView.setVisibility(View.VISIBLE);
			activity.footerView.setPadding(0, activity.footerPaddingTop, 0, activity.footerPaddingTop);
		}
	}

	/**
	 * True while either action dialog is showing; this is the same test isTouchDisabled uses.
	 */
	boolean clearResumePending() {
		return (this.dialog != null && this.dialog.isShowing()) || (this.secondDialog != null && this.secondDialog.isShowing());
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markReplied(MessageReplyActivity activity) {
		activity.replied = true;
		return true;
	}
	
	@Override
	public final boolean isTouchDisabled() {
		return (this.dialog != null && this.dialog.isShowing()) || (this.secondDialog != null && this.secondDialog.isShowing());
	}

	/**
	 * 重写返回按钮点击事件
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, AllMessageActivity.class);
		intent.putExtra("count", count);
		intent.putExtra("blogId", blogId);// 自己博客Id
		intent.putExtra("otherBlogId", otherBlogId);// 回复目标的博客Id
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives these extras.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initPrevPage, whose findViewById calls depend on this layout.
		setContentView(R.layout.messagereply);

		ActivityUtils.trackEventNoSession("私信对话页面浏览");
		this.initPrevPage();
		
		//注册接收消息通知的广播接收者
		IntentFilter intentFilter = new IntentFilter("com.quarorix.android.service.websocket.MessageListener");
		// Registered after initPrevPage has built the views and adapter.
		registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	// 接收消息通知
	private BroadcastReceiver messageReceiver = new MessageBroadcastReceiver(this);

	@Override
	protected void onStart() {
		super.onStart();
	}

}
