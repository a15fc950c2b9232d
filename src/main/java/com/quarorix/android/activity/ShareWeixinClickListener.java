/*
 * Shares a fixed promotional message with an icon, description and link to WeChat when clicked and
 * records on the activity that a WeChat share has succeeded.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class ShareWeixinClickListener
        implements View.OnClickListener {

    final ChuActivity activity;

    ShareWeixinClickListener(ChuActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ActivityUtils.trackEventSimple("分享APP微信点击");
        Bitmap image = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_chu);
        String text = "我在玩LOFTER，免费获得了20张照片冲印！推荐给大家！";
        String description = "【触】你有多久没有翻看相簿，那种可以触碰的记忆是否已渐渐模糊？我们希望，让所有人，重拾那份亲切而难忘的感觉。";
        String url = "http://www.photoapp.example/app?act=qbshareforprintweixin_20140724_01";
        // Unlike the Weibo listener, this one passes a separate description and link, and
        // different trailing arguments, to the same share helper.
        boolean shared = ActivityUtils.shareToSns(this.activity, image, text, description, url, 1, 1);
        // The flag is set once shareToSns reports success and is never cleared here.
        if ((!this.activity.wechatShared) && (shared))
            this.activity.wechatShared = true;
    }
}
