/*
 * Collects a comment or reply for one post, with the post, blog, reply target and sync flag passed
 * as intent extras. A text watcher and a clear button both receive the count view. The nav bar's
 * submit goes through CommentSubmitListener, which also gets the to-owner check box. An unsent
 * draft is restored from HtmlBlogPrefs on open and saved back by clearPrevPage on back press. The
 * screen slides up from the bottom on open and down on finish.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;

public class CommentActivity extends BaseActivity {
    private final String TAG = "CommentActivity";
    /**
     * Missing extras default to 0. A replyToUserId of 0 means a new comment rather than a reply.
     */
    long postId;
    long blogId;
    long replyToUserId;
    boolean hasSyncComment;
    EditText commentEdit;
    ProgressDialog2 loadingDialog;
    TextView backButton;
    final HtmlBlogPrefs localDb = new HtmlBlogPrefs(this);
    String tag = "";
    String nickName;

    private void initPrevPage() {
        setContentView(R.layout.comment);
        final Intent intent = getIntent();
        postId = intent.getLongExtra("postId", 0);
        blogId = intent.getLongExtra("blogId", 0);
        tag = intent.getStringExtra("tag");
        nickName = intent.getStringExtra("nickName");
        replyToUserId = intent.getLongExtra("replyToUserId", 0);
        hasSyncComment = intent.getBooleanExtra("hasSyncCmt", false);

        if (!hasSyncComment) {
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }

        commentEdit = (EditText) this.findViewById(R.id.commentText);

        final TextView countEdit = (TextView) this.findViewById(R.id.comment_limit);
        final ImageView delButton = (ImageView) this.findViewById(R.id.comment_delete);
        final CheckBox checkIfThinks = (CheckBox) this.findViewById(R.id.checkBox_to_owner);


        commentEdit.addTextChangedListener(new CommentTextWatcher(this, countEdit));
        delButton.setOnClickListener(new CommentClearListener(this, countEdit));

        ActivityUtils.showNavBar(this, "评论", replyToUserId == 0 ? "评论" : "回复", new CommentSubmitListener(this, checkIfThinks), new CommentCloseListener(this));
        backButton = (TextView) this.findViewById(R.id.back_nav_button);
        backButton.setEnabled(false);
        backButton.setTextColor(getResources().getColor(R.color.color_confirm_ok_hover));

        String savedContent = localDb.getStringOrDefault("quarorix_tmp_comment", null);
        if (!TextUtils.isEmpty(savedContent)) {
            commentEdit.setText(savedContent);
        }
    }



    /**
     * Keeps the unsent text as a draft under "quarorix_tmp_comment" for the next open; empty text
     * deletes it so an old draft does not come back. RESULT_OK is set either way.
     */
    final void clearPrevPage() {
        String comment = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
            localDb.putString("quarorix_tmp_comment", comment);
        } else {
            localDb.remove("quarorix_tmp_comment");
        }
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the slide_from_bottom entry animation set in onCreate.
        overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // clearPrevPage runs first, so the draft and RESULT_OK are set before the default handling
        // finishes the activity.
        clearPrevPage();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide-in applies to this activity's entrance.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold);
        // Created up front and cancelled in onDestroy, so a dialog still open is dismissed along
        // with the activity.
        loadingDialog = new ProgressDialog2(this);
        setContentView(R.layout.comment);
        final Intent intent = getIntent();
        postId = intent.getLongExtra("postId", 0);
        blogId = intent.getLongExtra("blogId", 0);
        tag = intent.getStringExtra("tag");
        nickName = intent.getStringExtra("nickName");
        replyToUserId = intent.getLongExtra("replyToUserId", 0);
        hasSyncComment = intent.getBooleanExtra("hasSyncCmt", false);

        // Without the hasSyncCmt extra, the comment_layout block is hidden.
        if (!hasSyncComment) {
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }

        commentEdit = (EditText) this.findViewById(R.id.commentText);

        final TextView countEdit = (TextView) this.findViewById(R.id.comment_limit);
        final ImageView delButton = (ImageView) this.findViewById(R.id.comment_delete);
        final CheckBox checkIfThinks = (CheckBox) this.findViewById(R.id.checkBox_to_owner);


        commentEdit.addTextChangedListener(new CommentTextWatcher(this, countEdit));
        delButton.setOnClickListener(new CommentClearListener(this, countEdit));

        // The nav title reads "回复" when replyToUserId is non-zero and "评论" otherwise.
        ActivityUtils.showNavBar(this, "评论", replyToUserId == 0 ? "评论" : "回复", new CommentSubmitListener(this, checkIfThinks), new CommentCloseListener(this));
        backButton = (TextView) this.findViewById(R.id.back_nav_button);
        backButton.setEnabled(false);
        backButton.setTextColor(getResources().getColor(R.color.color_confirm_ok_hover));

        // A non-empty draft saved by clearPrevPage is restored. setText runs after the watcher is
        // attached, so the watcher also sees the restored text.
        String savedContent = localDb.getStringOrDefault("quarorix_tmp_comment", null);
        if (!TextUtils.isEmpty(savedContent)) {
            commentEdit.setText(savedContent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
