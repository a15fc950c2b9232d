package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.quarorix.android.util.ActivityUtils;

final class CommentSubmitListener implements View.OnClickListener {

    final CommentActivity activity;
    final CheckBox checkBox;

    CommentSubmitListener(CommentActivity paramCommentActivity, CheckBox paramCheckBox) {
        this.activity = paramCommentActivity;
        this.checkBox = paramCheckBox;
    }

    public final void onClick(View paramView) {
        CommentActivity localCommentActivity = this.activity;
        // Nothing is posted while offline; only a toast is shown.
        if (!ActivityUtils.isNetworkAvailable()) {
            ActivityUtils.sendToastBroadcast(this.activity, "网络异常", false);
        } else {
            String str = this.activity.getIntent().getStringExtra("SelectionSeq");
            // Tracked only when the activity was opened with a SelectionSeq extra.
            if (!TextUtils.isEmpty(str))
                ActivityUtils.trackEventWithSession("内容专题文章评论", str);
            // The text is read on the UI thread before the worker starts and is sent untrimmed.
            String  str1 = this.activity.commentEdit.getText().toString();
            ActivityUtils.dismissProgressOnUi(this.activity, this.activity.loadingDialog);
            // The checkbox state is captured at click time.
            new Thread(new CommentPoster(this.activity, str1, this.checkBox.isChecked())).start();
        }
    }
}
