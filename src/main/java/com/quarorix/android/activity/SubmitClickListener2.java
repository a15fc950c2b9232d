/*
 * Click handler that reloads the captcha by starting a CaptchaLoadTask, the same call the
 * registration flow makes after a captcha-rejection status.
 */
package com.quarorix.android.activity;

import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener {
    final RegisterActivity activity;

    SubmitClickListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new CaptchaLoadTask(activity, (byte) 0).execute(new Object[]{null});
    }
}
