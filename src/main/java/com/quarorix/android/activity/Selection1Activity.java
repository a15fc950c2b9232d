/*
 * Starts the app's selection screen. It first sets up the shared ResourceUtils, VisitorInfo,
 * URSAuth and DATracker state, then inflates a single content frame and places a SelectionFragment
 * in it.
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

public class Selection1Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource and visitor state are only initialised when missing, so re-entering the
        // activity keeps the existing state.
        if (ResourceUtils.isNotInitialized()) {
            ResourceUtils.getInstance(this.getApplicationContext());
        }
        if(VisitorInfo.isNull()) {
            VisitorInfo.init();
        }
        URSAuth.getInstance().initMobApp(this, "YOUR_URS_APP_ID", ApiClient.VERSION);

        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));

        setContentView(R.layout.content_frame);

        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment newFragment = new SelectionFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.content_frame, newFragment).commit();
        }
    }

}
