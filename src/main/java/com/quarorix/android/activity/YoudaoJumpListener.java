/*
 * Leaves the promotion screen for the home screen: records that this user has seen the page,
 * starts a background download of the promoted app if the checkbox is ticked, then opens home with
 * a flag telling how the user arrived and finishes this screen.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.DownloadService;
import com.quarorix.android.util.ActivityUtils;

/**
 * 有道推广页进入LOFTER的点击事件
 */
final class YoudaoJumpListener implements View.OnClickListener {
    final YoudaoActivity activity;
    final CheckBox checkBox;

    YoudaoJumpListener(YoudaoActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    /**
     * 点击后记录标识，按勾选开启下载，然后跳转到首页
     */
    @Override
    public final void onClick(View view) {
        ActivityUtils.trackEventSimple("有道推广页进入LOFTER点击");
        // 进入过一次有道页后，打一个标识
        new HtmlBlogPrefs(this.activity).putString("youdao_prefix_key" + VisitorInfo.getEmail(),
                "1");
        // A null checkbox counts as unticked and is tracked the same as the user turning off the
        // download.
        if (this.checkBox != null && this.checkBox.isChecked()) {
            // 同意下载了，那么就去开启下载任务
            Intent intent = new Intent(activity, DownloadService.class);
            // DownloadService gets the download address, file name, display name and a system icon
            // resource as extras.
            intent.putExtra("url", "http://m.note.youdao.com/noteproxy/download?todo=download&"
                    + "platform=android&keyfrom=quarorix&vendor=quarorix_lite");
            intent.putExtra("apkName", "youdaonote.apk");
            intent.putExtra("appName", "有道云笔记");
            intent.putExtra("icon", android.R.drawable.stat_sys_download_done);
            this.activity.startService(intent);
        } else {
            ActivityUtils.trackEventSimple("有道推广页去掉下载勾选");
        }

        Intent intent = new Intent(this.activity, TabHomeActivity.class);
        // Only one of the two flags, isFromLogin or autoLogin, is put on the home intent.
        if (this.activity.isFromLogin) {
            // 从登陆过来的，那么进行跳转时，需要标识回传回去
            intent.putExtra("isFromLogin", this.activity.isFromLogin);
        } else {
            // 如果是自动登陆到首页，那么也带一个标识
            intent.putExtra("autoLogin", true);
        }
        this.activity.startActivity(intent);
        // Finishing removes the promotion screen from the back stack, so back from home does not
        // return to it.
        this.activity.finish();
    }
}
