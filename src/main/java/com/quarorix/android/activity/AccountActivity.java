/*
 * Holds empty refresh hooks plus two helpers: one posts a runnable to the UI thread, and the other
 * runs the account refresh task on a new background thread.
 */
package com.quarorix.android.activity;

import com.quarorix.android.posttype.PostRefresher;

public class AccountActivity extends BlogHomeActivity implements
        PostRefresher
{

    public static void markResumePending() {
    	//markResumePending为空  
    }
    
    public static void reset()
    {
    }

    static void onRefresh()
    {
        //onRefresh为空
    }

    @Override
    public final void initPrevPage()
    {
        //initPrevPage为空
    }
    
    void clearAnimations()
    {
        runOnUiThread(new AccountNoopRunnable(this));
    }

    final void loadAccountData()
    {
        new Thread(new AccountRefreshTask(this)).start();
    }
}
