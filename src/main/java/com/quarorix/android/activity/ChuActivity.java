/*
 * Shows a banner screen with two share buttons. initPrevPage runs a status task if either share
 * flag is set, records that this screen was seen for the visitor's email, and opens
 * TabHomeActivity with autoLogin before finishing.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

public class ChuActivity extends BaseActivity {
    private static final String TAG = "ChuActivity";
    HtmlBlogPrefs localDb;
    boolean sinaShared;
    boolean wechatShared;

    /**
     * Stores "1" under a key that includes the visitor's email, so each account keeps its own
     * flag. The activity then replaces itself with the home tab screen.
     */
    void initPrevPage() {
        if (sinaShared || wechatShared) {
            new ShareStatusTask(this, (byte) 0).execute();
        }
        localDb.putString("chu_prefix_key" + VisitorInfo.getEmail(), "1");
        Intent intent = new Intent(this, TabHomeActivity.class);
        intent.putExtra("autoLogin", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.goToHomeScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chu);
        localDb = new HtmlBlogPrefs(this);


        int screenWidth = ActivityUtils.getScreenWidth(this);
        // Keeps the banner at a 962:632 ratio across screen widths. For example, a 1080 px wide
        // screen gives 1080 / 962 * 632 ≈ 709.5, which the cast truncates to 709 px.
        float imgHeight = (float) screenWidth / (float) 962 * (float) 632;
        findViewById(R.id.img_banner_chu).getLayoutParams().height = (int) imgHeight;

        findViewById(R.id.chu_button).setOnClickListener(new ChuButtonListener(this));

        findViewById(R.id.sina_share).setOnClickListener(new ShareWeiboClickListener(this));
        findViewById(R.id.wechat_share).setOnClickListener(new ShareWeixinClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the analytics tracker each time the screen comes to the front.
        DATracker.getInstance().resume();
    }

}
