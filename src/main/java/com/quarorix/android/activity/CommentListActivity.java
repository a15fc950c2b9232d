/*
 * Shows the comments on one post in a list and lets the user write new ones. Startup reads the
 * post id, blog id, tag, total count and permission flags from the launching intent. With a count
 * of zero it either opens CommentActivity at once or shows a no-permission message, and it shows
 * the empty view instead of starting CommentLoadTask. A new comment comes back through
 * onActivityResult as a JSON string; it is put at the front of the adapter and raises commentCount
 * and replyCount. On back, the current count is broadcast under BROADCAST_ACTION.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.CommentAdapter;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends
		BaseActivity {

	private final String logTag = "CommentListActivity";

	/**
	 * Action of the broadcast sent by clearPrevPage; it carries the extras postid and totalNum.
	 */
	public static final String BROADCAST_ACTION = "com.quarorix.android.activity.CommentListActivity";

	/**
	 * Request code used both by startActivityForResult in startCommentActivity and by the check in
	 * onActivityResult, so the two must see the same value.
	 */
	public static int REQUEST_CODE = 0;

	/**
	 * Total comments as known on this screen: it starts from the totalNum extra and grows by one
	 * for each comment returned from CommentActivity.
	 */
	int commentCount;
	boolean editable;
	boolean canComment;
	boolean hasSyncCmt;

	long blogId;
	long postId;
	ListView listView;
	CommentAdapter adapter;
	View loadingView;
	View noDataView;
	RelativeLayout footerView;
	
	ActionDialog loginDialog;
	
	/**
	 * Counts comments added during this visit; it is incremented only in onActivityResult.
	 */
	int replyCount = 0;
	boolean hasReplied = false;
	
	/**
	 * Forwarded to CommentActivity as the tag extra; onCreate overwrites it with the intent's tag,
	 * which is null when that extra is absent.
	 */
	private String tag = "";
	
	/**
	 * Opens CommentActivity for a new comment or a reply. parentCommentId goes out as
	 * replyToUserId, and the result comes back to onActivityResult under REQUEST_CODE.
	 */
	final void startCommentActivity(final long postid, final long blogid, final long parentCommentId, final boolean hasSyncCmt, final String nickname, final String blogname){
		final Intent intent = new Intent();
		intent.putExtra("postId", postid);
		intent.putExtra("blogId", blogid);
		intent.putExtra("tag", tag);
		intent.putExtra("replyToUserId", parentCommentId);
		intent.putExtra("hasSyncCmt", hasSyncCmt);
		intent.putExtra("nickName", nickname);
		intent.putExtra("replyToBlogname", blogname);
		// SelectionSeq is taken from this screen's own launching intent and passed on only when it
		// is non-empty.
		final String selectionSeq = this.getIntent().getStringExtra("SelectionSeq");
		if(!TextUtils.isEmpty(selectionSeq)) intent.putExtra("SelectionSeq", selectionSeq);
		intent.setClass(this, CommentActivity.class);
		this.startActivityForResult(intent, CommentListActivity.REQUEST_CODE);
	}
	
	/**
	 * Builds the same screen as onCreate: layout, action bar, intent extras, empty-count handling,
	 * list wiring and the first load.
	 */
	private void initPrevPage() {
		this.setContentView(R.layout.hot);		
		
		final boolean recTagPosts = this.getIntent().getBooleanExtra("recTagPosts", false);
		if(recTagPosts){
			this.loginDialog = new ActionDialog(this);
			this.loginDialog.addAction("登录或注册", new LoginRedirectListener(this));
		}		
		ActivityUtils.showActionBar(this, "评论", "评论", new CommentWriteListener(this, recTagPosts), new CommentListCloseListener(this));
		
		final Intent intent = this.getIntent();

		this.postId = intent.getLongExtra("postid", 0);
		this.blogId = intent.getLongExtra("blogid", 0);
		this.tag = intent.getStringExtra("tag");
		this.commentCount = intent.getIntExtra("totalNum", 0);
		this.editable = intent.getBooleanExtra("isEditable", false);
		this.canComment = intent.getBooleanExtra("canComment", false);
		this.hasSyncCmt = intent.getBooleanExtra("hasSyncCmt", false);
		
		// 各种检查
		if (this.commentCount == 0) {
			if (this.canComment) {
				this.startCommentActivity(this.postId, this.blogId, 0, this.hasSyncCmt, "", "");
			} else {
				ActivityUtils.showMessage(this, "对不起，你没有权限发表评论。", false);
			}
		}
		
		this.listView = (ListView) findViewById(R.id.hots_listview);
		this.noDataView = findViewById(R.id.no_data_desc);
		this.loadingView = findViewById(R.id.loadingView);
		this.adapter = new CommentAdapter(this);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.loading_footer, null);
		this.listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CommentScrollListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));

		// 为空的时候显示没有评论
		if (this.commentCount == 0) {
			noDataView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		} else {
			new CommentLoadTask(this).execute();
		}
	
	}

	/**
	 * Sends the post id and the current commentCount so a receiver can update its own count;
	 * onBackPressed calls it before the activity closes.
	 */
	final void clearPrevPage(){
		final Intent intent = new Intent(CommentListActivity.BROADCAST_ACTION);
		intent.putExtra("postid", this.postId);
		intent.putExtra("totalNum", this.commentCount);
		sendBroadcast(intent);
	}
	
	@Override
	protected final void trackPageView() {
		ActivityUtils.trackEventSimple("评论列表页浏览");
	}

	/**
	 * Only a RESULT_OK result that carries the matching request code is handled. The response
	 * extra is parsed as the new comment, and a nickName extra is wrapped as
	 * replyBlogInfo.blogNickName before the comment is put first in the adapter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((CommentListActivity.REQUEST_CODE == requestCode)
				&& (Activity.RESULT_OK == resultCode)) {
			if (data.hasExtra("response")) {
				final String resp = data.getStringExtra("response");
				try {
					final JSONObject commentJsonObj = new JSONObject(resp);
					if (data.hasExtra("nickName")) {
						final JSONObject replyBlogInfo = new JSONObject();
						replyBlogInfo.put("blogNickName",
								data.getStringExtra("nickName"));
						commentJsonObj.put("replyBlogInfo", replyBlogInfo);
					}
					this.adapter.prependComment(commentJsonObj);
					
					++(this.commentCount);
					++(this.replyCount);
					// Example: with a count of 0, a returned comment raises it to 1, hides the
					// empty view and shows the list.
					if (this.commentCount > 0) {
						this.noDataView.setVisibility(View.GONE);
						this.listView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A malformed response is only logged; the counts and views stay unchanged.
					e.printStackTrace();
				}
			} else if((this.commentCount == 0) && (this.canComment)){
				// 有发表评论对话框，且没有评论，失败
				onBackPressed();
			}
		}

	}

	@Override
	public void onBackPressed(){
		// The broadcast must go out before super finishes the activity, so it includes comments
		// added here.
		this.clearPrevPage();
		
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hot);
		
		final boolean recTagPosts = this.getIntent().getBooleanExtra("recTagPosts", false);
		// Only with recTagPosts is a login dialog created, and CommentWriteListener receives the
		// same flag.
		if(recTagPosts){
			this.loginDialog = new ActionDialog(this);
			this.loginDialog.addAction("登录或注册", new LoginRedirectListener(this));
		}		
		ActivityUtils.showActionBar(this, "评论", "评论", new CommentWriteListener(this, recTagPosts), new CommentListCloseListener(this));
		
		final Intent intent = this.getIntent();

		this.postId = intent.getLongExtra("postid", 0);
		this.blogId = intent.getLongExtra("blogid", 0);
		this.tag = intent.getStringExtra("tag");
		this.commentCount = intent.getIntExtra("totalNum", 0);
		this.editable = intent.getBooleanExtra("isEditable", false);
		this.canComment = intent.getBooleanExtra("canComment", false);
		this.hasSyncCmt = intent.getBooleanExtra("hasSyncCmt", false);

		// 各种检查
		if (this.commentCount == 0) {
			if (this.canComment) {
				this.startCommentActivity(this.postId, this.blogId, 0, this.hasSyncCmt, "", "");
			} else {
				ActivityUtils.showMessage(this, "对不起，你没有权限发表评论。", false);
			}
		}
		
		this.listView = (ListView) findViewById(R.id.hots_listview);
		this.noDataView = findViewById(R.id.no_data_desc);
		this.loadingView = findViewById(R.id.loadingView);
		this.adapter = new CommentAdapter(this);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.loading_footer, null);
		// The footer is added before setAdapter and is removed again when there is nothing to
		// load.
		this.listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CommentScrollListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));

		// 为空的时候显示没有评论
		if (this.commentCount == 0) {
			noDataView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		} else {
			// Only a non-zero count starts CommentLoadTask.
			new CommentLoadTask(this).execute();
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// The login dialog exists only when recTagPosts was set, hence the null check.
		if(this.loginDialog != null) this.loginDialog.dismiss();
	}
}
