/*
 * Click handler that takes the password typed into the post detail screen's password view and, if
 * it is not empty, shows that view's loading state and starts a page load with the password.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;

final class CommentSubmitListener2 implements View.OnClickListener {
    final PostDetailActivity postDetailActivity;

    CommentSubmitListener2(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        String pwd = this.postDetailActivity.passwordAccessView.getPassword();
        if (!TextUtils.isEmpty(pwd)) {
            this.postDetailActivity.passwordAccessView.showLoading();
            // The single-element argument array makes the loader send it as the pwd parameter.
            new PostPageLoader(this.postDetailActivity, (byte) 0).execute(new Object[]{pwd});
        }
    }
}
