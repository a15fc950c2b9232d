/*
 * Shows a SelectionFragment in a content frame after setting up the ResourceUtils, VisitorInfo,
 * URSAuth and DATracker state the screen needs. It enters with a zoom-in and fade-out transition
 * and leaves with a fade-in and zoom-out transition.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.ResourceUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;
import com.netease.mobidroid.DATracker;
import com.netease.urs.auth.URSAuth;

public class SelectionActivity extends BaseActivity {

    @Override
    public void finish() {
        // overridePendingTransition takes effect only when called right after finish, which
        // replaces the default close animation.
        super.finish();

        overridePendingTransition(R.anim.fade_in, R.anim.zoomout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate, so the zoom-in replaces the default transition that
        // opened this activity.
        overridePendingTransition(R.anim.zoomin, R.anim.fade_out);
        // Each step only creates state that is missing, so earlier initialisation is kept.
        if (ResourceUtils.isNotInitialized()) {
            ResourceUtils.getInstance(this.getApplicationContext());
        }
        if(VisitorInfo.isNull()) {
            VisitorInfo.init();
        }
        URSAuth.getInstance().initMobApp(this, "YOUR_URS_APP_ID", ApiClient.VERSION);

        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));

        setContentView(R.layout.content_frame);

        // Adds the fragment only when there is no saved state; on recreation the restored fragment
        // is reused instead of being duplicated.
        if (savedInstanceState == null) {
            Fragment newFragment = new SelectionFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.content_frame, newFragment).commit();
        }
    }

}
