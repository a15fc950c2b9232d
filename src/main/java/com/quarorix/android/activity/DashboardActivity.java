/*
 * Main feed screen that shows cards in a pull-to-refresh list and keeps pending upload items in
 * that list. onCreate registers four broadcast receivers and a content observer on the saved-items
 * table, builds the adapter and list, and starts DashboardLoadTask; onDestroy undoes each of those
 * registrations. loadCards rereads saved items for the main blog and hands them to the adapter
 * when asked. The handler created in onCreate is shared by the content observer and initPrevPage,
 * so both depend on onCreate having run.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.UserSaveTable;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.quarorix.android.widget.ui.AppSharePopup;
import com.quarorix.android.widget.ui.WatermarkShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends BaseDashboardActivity implements PostRefresher
{
    private static final int DEFAULT_PAGE_INDEX = 0;
    View loadingView;
    org.json.JSONArray cachedArray;
    org.json.JSONObject cachedObject;
    Handler handler;
    boolean firstLoad;
    /**
     * Guards the one-time path rewrite in loadCards; it is set the first time items are found with
     * notifyAdapter false.
     */
    boolean cacheLoaded;
    private DashboardContentObserver cardObserver;
    private final String logTag = "NativeDashboardActivity";
    int pageIndex;
    boolean resumed;
    private BroadcastReceiver postReceiver2;
    com.quarorix.android.widget.ui.WatermarkShareDialog progressDialog;
    private BroadcastReceiver tabHomeReceiver;
    private BroadcastReceiver uploadReceiver;
    /**
     * Rows from AccountDb: item[0] is passed as the key to updateUserSave, and item[1] holds a
     * file path.
     */
    List<String[]> uploadItems;
    private AppSharePopup popupDialog;
    private BroadcastReceiver watermarkReceiver;
    boolean showTip = true;

    /**
     * The receivers are created here so they exist before onCreate registers them and onDestroy
     * unregisters them.
     */
    public DashboardActivity()
    {
        super();
        this.pageIndex = 0;
        this.firstLoad = true;
        this.uploadItems = new ArrayList<>();
        this.cachedArray = new JSONArray();
        this.cachedObject = new JSONObject();
        this.resumed = false;
        this.tabHomeReceiver = new DashboardScrollReceiver(this);
        this.uploadReceiver = new DashboardUploadReceiver(this);
        this.postReceiver2 = new WatermarkReceiver(this);
        this.watermarkReceiver = new DashboardFileReceiver(this);
        return;
    }

    /**
     * Saved items are reread for the main blog on every call. On the first call with notifyAdapter false,
     * each path containing "upload" is rewritten once, guarded by cacheLoaded. For example,
     * "a.upload" is stored as "a.tmp" and kept in memory as "a". Only with notifyAdapter true does the
     * adapter receive the items and refresh.
     */
    void loadCards(boolean notifyAdapter)
    {
        this.uploadItems = AccountDb.getUserSavesByName(this, VisitorInfo.getMainBlogId());
        if ((this.uploadItems != null) && (!this.cacheLoaded) && (!notifyAdapter)) {
            this.cacheLoaded = true;
            int index;
            for (index = 0; index < this.uploadItems.size(); ++index) {
                String[] item = this.uploadItems.get(index);
                String path = item[1];
                if (path.contains("upload")) {
                    com.quarorix.android.db.AccountDb.updateUserSave(this, item[0], path.replace("upload", "tmp"), null, "");
                    item[1] = path.replace(".upload", "");
                }
            }
        }

        if (notifyAdapter) {
            this.adapter.setUploadItems(this.uploadItems);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the inherited listView, which is only assigned in onCreate.
     */
    public final void setRefreshing(boolean refreshing)
    {
        this.listView.setRefreshing(refreshing);
        return;
    }

    @Override
    protected final boolean isSnapshotEnabled()
    {
        return false;
    }

    /**
     * Does nothing until listView exists. Otherwise the runnable is posted to handler, so it runs
     * later on the handler's looper rather than inside this call.
     */
    @Override
    public final void initPrevPage()
    {
        if (this.listView != null) {
            this.handler.post(new DashboardShowRunnable(this));
        }

        return;
    }

    /**
     * Back sends the user to the home screen through ActivityUtils and does not call super, so
     * this activity is not finished.
     */
    @Override
    public void onBackPressed()
    {
        ActivityUtils.goToHomeScreen(this);
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dashboard);
        // Each receiver listens on its own action string. The watermark receiver is registered on
        // the parent activity, so onDestroy must unregister it there as well.
        this.registerReceiver(this.tabHomeReceiver, new IntentFilter("com.quarorix.android.activity.TabHomeActivity"));
        this.registerReceiver(this.uploadReceiver, new IntentFilter("com.quarorix.android.util.FileUpload"));
        this.registerReceiver(this.postReceiver2, new IntentFilter("com.quarorix.android.PostThread"));
        this.getParent().registerReceiver(this.watermarkReceiver, new IntentFilter("com.quarorix.android.share.watermark"));
        // The dialog is built with the parent activity as its context.
        this.progressDialog = new WatermarkShareDialog(this.getParent());
        this.loadingView = this.findViewById(R.id.loadingView);
        // Created with null arguments; upload items reach it later through loadCards.
        this.adapter = new DashboardAdapter(null, null);
        this.listView = (PullToRefreshListView) this.findViewById(R.id.card_listview);
        this.listView.setListAdapter((ListAdapter) this.adapter);
        this.listView.setScrollListener(new DashboardScrollListener(this));
        this.listView.setRefreshListener(new DashboardRefreshListener(this));
        // The load task starts before handler is assigned. The handler is created next and must
        // exist before the content observer, which is given it.
        new DashboardLoadTask(this).execute();
        this.handler = new DashboardHandler(this);
        this.cardObserver = new DashboardContentObserver(this, this.handler);
        // With notifyForDescendants false, only changes to this exact URI reach the observer.
        this.getContentResolver().registerContentObserver(UserSaveTable.CONTENT_URI, false, this.cardObserver);
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (this.tabHomeReceiver != null) {
            this.unregisterReceiver(this.tabHomeReceiver);
        }

        if (this.uploadReceiver != null) {
            this.unregisterReceiver(this.uploadReceiver);
        }

        if (this.postReceiver2 != null) {
            this.unregisterReceiver(this.postReceiver2);
        }

        if (this.watermarkReceiver != null) {
            // Unregistering from a context other than the one used to register throws, so this
            // goes through getParent() just as onCreate did.
            this.getParent().unregisterReceiver(this.watermarkReceiver);
        }

        if (this.cardObserver != null) {
            this.getContentResolver().unregisterContentObserver(this.cardObserver);
        }

        if (this.progressDialog != null) {
            // Dismissed so the dialog does not outlive the activity's window.
            this.progressDialog.dismiss();
        }

        return;
    }
}
