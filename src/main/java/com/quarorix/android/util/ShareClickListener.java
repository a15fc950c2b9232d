/*
 * Turns a share-button click into a launch of the post editor. It builds a type-2 post whose
 * content recommends the app with a download link, then starts the post activity with that post
 * and with the blog name and index from the clicked view's tag. Finally it closes the dialog.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.Map;

/** Share gomb kezelése. */
final class ShareClickListener implements View.OnClickListener
{
    /** Az az activity, amelyből a megosztás indul. */
    private Activity activity;

    /** Dialógus, amelyet bezárunk. */
    private ActionDialog dialog;

    /** A megoszlandó üzenet tartalamzza. */
    private Map<String, String> shareParams;

    /**
     * Az új osztály példányosítása.
     * 
     * @param activity_ A megosztásot beállító activity.
     * @param dialog_ A bezárandó dialógus.
     * @param shareParams_ A megoszlandó üzenet tartalamzza.
     */
    public ShareClickListener(Activity activity_, ActionDialog dialog_,
        Map<String, String> shareParams_)
    {
        this.activity = activity_;
        this.dialog = dialog_;
        this.shareParams = shareParams_;
    }
    
    @Override
    public final void onClick(final View view)
    {
        @SuppressWarnings("unchecked")
        final Map<String, Object> shareInfo = (Map<String, Object>) view.getTag();
        PostInfo post = new PostInfo();
        post.setType(2);
        post.setFirstImageUrl(shareParams.get("img"));
        post.setContent("【推荐应用】" + shareParams.get("nickName") + " for android，下载：<a target=\"_blank\" rel=\"nofollow\" href=\"" + shareParams.get("url") + "\">" + shareParams.get("url").replace("http://", "") + "</a>");
        String blogName = (String) shareInfo.get("blogname");
        final Intent intent = new Intent();
        // The tag must hold an Integer under "index"; unboxing a missing entry throws
        // NullPointerException.
        final int index = (Integer) shareInfo.get("index");
        intent.putExtra("type", 2);
        intent.putExtra("optType", "sinaShare");
        intent.putExtra("post", post);
        intent.putExtra("selIndex", index);
        intent.putExtra("blogName", blogName);
        intent.setClass(this.activity, PostActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
