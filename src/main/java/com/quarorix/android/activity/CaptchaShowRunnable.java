/*
 * Posted to the UI thread after a captcha-rejection status: shows the captcha layout, and sends a
 * wrong-captcha toast when captchaVisible, the value sent as captchakey, is already non-zero.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class CaptchaShowRunnable implements Runnable {
    final RegisterRequestRunnable parent;

    CaptchaShowRunnable(RegisterRequestRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.activity.findViewById(R.id.captcha_register_layout)
                .setVisibility(View.VISIBLE);

        if (parent.parent.activity.captchaVisible != 0)
            ActivityUtils.sendToastBroadcast(parent.parent.activity, "验证码错误，请重试", false);
    }
}
