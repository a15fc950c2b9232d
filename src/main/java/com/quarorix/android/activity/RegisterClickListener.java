/*
 * Register button handler: validates input, checks the network and logs analytics events. It then
 * shows the progress dialog and starts a thread running RegisterRequestRunnable, which sends the
 * request and hides the dialog.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.EditText;

import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

final class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    final EditText captchaField;

    RegisterClickListener(RegisterActivity activity, EditText text) {
        this.activity = activity;
        captchaField = text;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.runOnUiRefresh(activity);
        if (activity.validateInput()) {
            if (!ActivityUtils.isNetworkAvailable())
                ActivityUtils.sendToastBroadcast(activity, "网络异常", false);
            else {
                DATracker.getInstance().trackEvent("开启Lofter之旅点击");
                // interestssize from the launch intent, default 0, picks one of three events: more
                // than 6, 0 or less (also when the extra is absent), or 1 to 6. For example, 6
                // logs the 1-6 event.
                int interestsCount = activity.getIntent().getIntExtra("interestssize", 0);
                if (interestsCount > 6)
                    DATracker.getInstance().trackEvent("激活时选择6个以上兴趣领域");
                else if (interestsCount <= 0)
                    DATracker.getInstance().trackEvent("激活时不选择任何兴趣领域");
                else
                    DATracker.getInstance().trackEvent("激活时选择1-6个兴趣领域");
                activity.showProgressDialog();
                // The request runs off the UI thread; the runnable reaches captchaField and the
                // activity through this listener.
                final Thread registerThread = new Thread(new RegisterRequestRunnable(this));
                registerThread.start();
            }
        }
    }
}
