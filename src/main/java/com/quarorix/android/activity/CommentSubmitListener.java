/*
 * Sends the typed comment when the submit button is pressed. It checks the network first, records
 * a topic event when the launching intent carries a selection sequence, and then hands the
 * untrimmed editor text and the checkbox state to a CommentPoster on a new thread. The UI thread
 * does not wait for the post to finish.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.quarorix.android.util.ActivityUtils;

final class CommentSubmitListener implements View.OnClickListener {

    final CommentActivity activity;
    final CheckBox checkBox;

    CommentSubmitListener(CommentActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public final void onClick(View v) {
        CommentActivity commentActivity = this.activity;
        // Without a network only a toast is shown, and no thread is started.
        if (!ActivityUtils.isNetworkAvailable()) {
            ActivityUtils.sendToastBroadcast(this.activity, "网络异常", false);
        } else {
            String selectionSeq = this.activity.getIntent().getStringExtra("SelectionSeq");
            if (!TextUtils.isEmpty(selectionSeq))
                ActivityUtils.trackEventWithSession("内容专题文章评论", selectionSeq);
            String  content = this.activity.commentEdit.getText().toString();
            ActivityUtils.dismissProgressOnUi(this.activity, this.activity.loadingDialog);
            new Thread(new CommentPoster(this.activity, content, this.checkBox.isChecked())).start();
        }
    }
}
