/*
 * Shares a fixed promotional image and text to Weibo when clicked and records on the activity that
 * a Weibo share has succeeded.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class ShareWeiboClickListener
        implements View.OnClickListener {

    final ChuActivity activity;

    ShareWeiboClickListener(ChuActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ActivityUtils.trackEventSimple("分享APP微博点击");
        // The image is decoded from a bundled drawable on every click.
        Bitmap image = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_chu_share_weibo);
        String text = "【触】你有多久没有翻看相簿，那种可以触碰的记忆是否已渐渐模糊？我们希望，让所有人，重拾那份亲切而难忘的感觉。下载LOFTER客户端，体验快速、漂亮、有趣的记录方式，送20张照片冲印。立即下载：http://www.photoapp.example/app/QRCodedownload?act=qbshareforprintweibo_20140724_02";
        // The description and url are null for this target; the text already carries the download
        // link.
        String description = null;
        String url = null;
        boolean shared = ActivityUtils.shareToSns(this.activity, image, text, description, url, 0, 2);
        // The flag only ever moves from false to true here; a later failed share does not clear
        // it.
        if ((!this.activity.sinaShared) && (shared))
            this.activity.sinaShared = true;
    }
}
