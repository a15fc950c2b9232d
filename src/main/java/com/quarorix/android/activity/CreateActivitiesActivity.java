/*
 * Edits a title and a body for a new topic and keeps both as a draft in HtmlBlogPrefs between
 * visits. onCreate restores any saved draft into the two fields. Going back writes each non-empty
 * field to its key, removes the key of an empty one, then sets RESULT_OK. The confirm button in
 * the action bar starts disabled, and updateConfirmState enables it once the title length is
 * positive.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;

public class CreateActivitiesActivity extends
		BaseActivity {

	private final String logTag = "CreateActivitiesActivity";

	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	ProgressDialog2 progressDialog;
	EditText titleEdit;
	TextView confirmButton;
	EditText contentEdit;
	/**
	 * Draft storage under the keys quarorix_tmp_createActivity_title and
	 * quarorix_tmp_createActivity_content.
	 */
	final HtmlBlogPrefs draftStore = new HtmlBlogPrefs(this);

	/**
	 * Builds the same screen as onCreate: layout, listeners, a disabled confirm button and the
	 * draft restore.
	 */
	private void initPrevPage() {
		this.setContentView(R.layout.create_activities);

		this.progressDialog = new ProgressDialog2(this);
		titleEdit = (EditText) findViewById(R.id.activity_title);
		contentEdit = (EditText) findViewById(R.id.activity_content);

		final ImageButton clearTitleButton = (ImageButton) findViewById(R.id.imageBtnClear);
		clearTitleButton.setOnClickListener(new ClearTextClickListener(this));
		titleEdit.requestFocus();
		titleEdit.setOnFocusChangeListener(new TopicFocusListener(this, clearTitleButton));
		titleEdit.addTextChangedListener(new TopicTextWatcher(this, clearTitleButton));

		final TextView contentLimitView = (TextView) findViewById(R.id.activity_limit);
		ImageView clearContentButton = (ImageView) findViewById(R.id.activity_delete);
		clearContentButton.setOnClickListener(new ClearContentClickListener(this, contentLimitView));
		contentEdit.addTextChangedListener(new ContentCounterWatcher(this, contentLimitView));
		ActivityUtils.showActionBar(this, "发起话题", "提交审核", new SubmitClickListener(this), null);
		confirmButton = (TextView) findViewById(R.id.back_nav_button);

		confirmButton.setEnabled(false);
		confirmButton
				.setTextColor(getResources().getColor(R.color.color_confirm_ok_hover));

		final String cachedTitle = this.draftStore
				.getStringOrDefault("quarorix_tmp_createActivity_title",
						(String) null);
		if (!TextUtils.isEmpty(cachedTitle)) {
			this.titleEdit.setText(cachedTitle);
			this.titleEdit.setSelection(cachedTitle.length());
		}

		final String cachedContent = this.draftStore
				.getStringOrDefault("quarorix_tmp_createActivity_content",
						(String) null);
		if (!TextUtils.isEmpty(cachedContent)) {
			this.contentEdit.setText(cachedContent);
		}
	}

	/**
	 * Enables the confirm button and switches its colour when len is positive; zero or below
	 * disables it. Example: len 3 enables it, and len 0 after the title is cleared disables it
	 * again.
	 */
	void updateConfirmState(int len) {//活动标题不能为空
		if (len > 0) {
			confirmButton.setEnabled(true);
			confirmButton.setTextColor(getResources().getColor(R.color.next_op_text_color));
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setTextColor(getResources().getColor(R.color.color_confirm_ok_hover));
		}
	}

	/**
	 * Saves the draft the same way onBackPressed does and sets RESULT_OK, but does not close the
	 * screen.
	 */
	private void clearPrevPage() {
		final String title = this.titleEdit.getText().toString();
		// An empty title removes its key, so the next visit shows an empty field rather than old
		// text.
		if (!TextUtils.isEmpty(title)) {
			this.draftStore.putString("quarorix_tmp_createActivity_title", title);
		} else {
			this.draftStore.remove("quarorix_tmp_createActivity_title");
		}
		final String snippet = this.contentEdit.getText().toString();
		if (!TextUtils.isEmpty(snippet)) {
			this.draftStore.putString("quarorix_tmp_createActivity_content",
					snippet);
		} else {
			this.draftStore.remove("quarorix_tmp_createActivity_content");
		}

		// The result carries no extras, only RESULT_OK.
		final Intent intent = new Intent();
		this.setResult(RESULT_OK, intent);
	}

	/**
	 * The draft is saved and the result is set before super.onBackPressed finishes the activity,
	 * so the caller receives RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		final String title = this.titleEdit.getText().toString();
		if (!TextUtils.isEmpty(title)) {
			this.draftStore.putString("quarorix_tmp_createActivity_title", title);
		} else {
			this.draftStore.remove("quarorix_tmp_createActivity_title");
		}

		// The body is saved or removed on its own, independent of the title, so a draft may keep a
		// body without a title.
		final String snippet = this.contentEdit.getText().toString();
		if (!TextUtils.isEmpty(snippet)) {
			this.draftStore.putString("quarorix_tmp_createActivity_content",
					snippet);
		} else {
			this.draftStore.remove("quarorix_tmp_createActivity_content");
		}

		final Intent intent = new Intent();
		this.setResult(RESULT_OK, intent);

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.create_activities);

		this.progressDialog = new ProgressDialog2(this);
		titleEdit = (EditText) findViewById(R.id.activity_title);
		contentEdit = (EditText) findViewById(R.id.activity_content);

		final ImageButton clearTitleButton = (ImageButton) findViewById(R.id.imageBtnClear);
		clearTitleButton.setOnClickListener(new ClearTextClickListener(this));
		// Focus goes to the title first, before its focus and text listeners are attached.
		titleEdit.requestFocus();
		titleEdit.setOnFocusChangeListener(new TopicFocusListener(this, clearTitleButton));
		titleEdit.addTextChangedListener(new TopicTextWatcher(this, clearTitleButton));

		final TextView contentLimitView = (TextView) findViewById(R.id.activity_limit);
		ImageView clearContentButton = (ImageView) findViewById(R.id.activity_delete);
		clearContentButton.setOnClickListener(new ClearContentClickListener(this, contentLimitView));
		contentEdit.addTextChangedListener(new ContentCounterWatcher(this, contentLimitView));
		ActivityUtils.showActionBar(this, "发起话题", "提交审核", new SubmitClickListener(this), null);
		// The action bar's right-hand button serves as the confirm button that updateConfirmState
		// toggles.
		confirmButton = (TextView) findViewById(R.id.back_nav_button);

		// Starts disabled; only updateConfirmState enables it.
		confirmButton.setEnabled(false);
		confirmButton
				.setTextColor(getResources().getColor(R.color.color_confirm_ok_hover));

		final String cachedTitle = this.draftStore
				.getStringOrDefault("quarorix_tmp_createActivity_title",
						(String) null);
		// Restores only a non-empty title and moves the cursor to its end, so typing continues
		// after the restored text.
		if (!TextUtils.isEmpty(cachedTitle)) {
			this.titleEdit.setText(cachedTitle);
			this.titleEdit.setSelection(cachedTitle.length());
		}

		final String cachedContent = this.draftStore
				.getStringOrDefault("quarorix_tmp_createActivity_content",
						(String) null);
		// The body is restored without moving the cursor.
		if (!TextUtils.isEmpty(cachedContent)) {
			this.contentEdit.setText(cachedContent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is cancelled only if it was created, so it does not remain after the activity
		// is destroyed.
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
		}
	}

}
