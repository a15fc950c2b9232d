/*
 * Serves as the placeholder content activity for each tab in TabHomeBakActivity, which passes the
 * tab index under TAB_INDEX_KEY. It turns off both base snapshot hooks and adds nothing in
 * onCreate.
 */
package com.quarorix.android.activity;

import android.os.Bundle;

public class TabHomeGateActivity extends BaseActivity {

    public static final String TAB_INDEX_KEY = "tabindex";

    public static final long DURATION_MS = 300;

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




}
