/*
 * Flips the topic push checkbox, reports the new mask to the push service, and leaves saving the
 * setting to PushEventHandler2, which runs when the service answers. Turning the option off is
 * also tracked as an analytics event.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;
import com.netease.pushservice.core.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题推送开关的点击事件监听
 */
final class PushToggleListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    PushToggleListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击后更新ui和数据库信息
     */
    @Override
    public final void onClick(View view) {
        // The checkbox changes at once, before the push service answers.
        boolean check = !this.activity.selectionPushCheck.isChecked();
        this.activity.selectionPushCheck.setChecked(check);
        ServiceManager mManager = QuarorixApplication.getInstance().getServiceManager();
        Map<String, String> map = new HashMap<String, String>();
        // Mask 15 when enabled and 14 when disabled, sent as strings.
        map.put("mask", check ? "15" : "14");
        String domain = mManager.getProperty("NETEASE_DOMAIN");
        // 回调里把设置落到本地数据库和后端
        mManager.reportInfo(
                this.activity,
                domain,
                map,
                new PushEventHandler2(this, check));
        if (!check) {
            DATracker.getInstance().trackEvent("关闭专题推送");
        }
    }
}
