/*
 * Feedback form screen with a contact field and a content field; sending goes through the nav bar
 * button to FeedbackSubmitListener. onCreate builds the form, fills the contact hint and disables
 * the back nav button. onDestroy cancels the loading dialog created in onCreate.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;

public class FeedbackActivity extends BaseActivity
{
    ProgressDialog2 loadingDialog;
    TextView backButton;
    private final String tag = "FeedbackActivity";

    public FeedbackActivity()
    {
        super();
        return;
    }

    /**
     * Sets up the same layout, hint, watcher, nav bar and back button state as onCreate, but
     * creates no loading dialog.
     */
    private void initPrevPage()
    {
        this.setContentView(R.layout.feedback);
        TextView titleView = (TextView) this.findViewById(R.id.txt_feedback_title);
        TextView contentView = (TextView) this.findViewById(R.id.txt_feedback_content);
        if (contentView != null) {
            contentView.requestFocus();
        }

        if (titleView != null) {
            titleView.setHint("\u8054\u7cfb\u65b9\u5f0f "
                    + (!TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret()) ? VisitorInfo.getEmail() : ""));
        }

        contentView.addTextChangedListener(new FeedbackTextWatcher(this));
        ActivityUtils.showNavBar(this, "\u610f\u89c1\u53cd\u9988", "\u53d1\u9001", new FeedbackSubmitListener(this, contentView, titleView), null);
        this.backButton = (TextView) this.findViewById(R.id.back_nav_button);
        this.backButton.setEnabled(false);
        this.backButton.setTextColor(this.getResources().getColor(R.color.color_confirm_ok_hover));
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created first so that onDestroy has a dialog to cancel.
        this.loadingDialog = new ProgressDialog2(this);
        this.setContentView(R.layout.feedback);
        TextView titleView = (TextView) this.findViewById(R.id.txt_feedback_title);
        TextView contentView = (TextView) this.findViewById(R.id.txt_feedback_content);
        if (contentView != null) {
            contentView.requestFocus();
        }

        // The account email is appended to the hint only when a token secret is stored; otherwise
        // nothing follows the label.
        if (titleView != null) {
            titleView.setHint("\u8054\u7cfb\u65b9\u5f0f "
                    + (!TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret()) ? VisitorInfo.getEmail() : ""));
        }

        contentView.addTextChangedListener(new FeedbackTextWatcher(this));
        // The submit listener receives both the content view and the contact view.
        ActivityUtils.showNavBar(this, "\u610f\u89c1\u53cd\u9988", "\u53d1\u9001", new FeedbackSubmitListener(this, contentView, titleView), null);
        this.backButton = (TextView) this.findViewById(R.id.back_nav_button);
        this.backButton.setEnabled(false);
        this.backButton.setTextColor(this.getResources().getColor(R.color.color_confirm_ok_hover));
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the dialog created in onCreate so it does not outlive this activity.
        this.loadingDialog.cancel();
        return;
    }
}
