/*
 * Followed-feed dashboard screen: a pull-to-refresh list backed by DashboardAdapter, plus tracking
 * of locally saved uploads and a watermark share dialog. createView builds the list, attaches the
 * load-more and refresh listeners and starts a DashboardLoadTask on the executor.
 * onActivityCreated registers four broadcast receivers and creates the handler they post to, a
 * content observer on UserSaveTable and the dialog; onDestroy unregisters and dismisses them. The
 * receivers and runnables in this package reach into the package-private fields, chiefly handler,
 * adapter, listView and watermarkDialog.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.UserSaveTable;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.quarorix.android.widget.ui.WatermarkShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注帧
 */
public class DashboardFragment extends BaseDashboardFragment implements
        PostRefresher {
    private static final int INITIAL_PAGE = 0;
    private final String tag = DashboardFragment.class.getSimpleName();
    View loadingView;

    int pageOffset = INITIAL_PAGE;
    int idOffset;
    private ContentChangeObserver contentObserver;
    JSONArray cachedItems = new JSONArray();

    JSONObject pendingPost = new JSONObject();
    /**
     * Rows from AccountDb for the main blog; loadUploadQueue reads index 0 as the save id and
     * index 1 as the file path.
     */
    List<String[]> uploadQueue = new ArrayList<String[]>();
    boolean hasMore = true;
    boolean dataLoaded = false;
    Handler handler;
    /**
     * Set by the first tidying pass in loadUploadQueue; while it stays true, later calls only
     * reload the rows.
     */
    boolean needsReload;
    WatermarkShareDialog watermarkDialog;
    boolean refreshing = false;

    private BroadcastReceiver tabReceiver = new HomeRefreshReceiver(this);
    private BroadcastReceiver uploadReceiver = new UploadProgressReceiver(this);
    private BroadcastReceiver watermarkReceiver = new WatermarkReceiver(this);

    /**
     * Reloads the saved uploads for the main blog. The first call without forceRefresh also tidies
     * them: a path containing upload is rewritten in the database with tmp in its place, and the
     * in-memory entry loses .upload, so a.jpg.upload becomes a.jpg.tmp in the database and a.jpg
     * in the list. A path containing sucess is deleted from both. Only forceRefresh pushes the
     * rows to the adapter.
     */
    final void loadUploadQueue(boolean forceRefresh) {
        uploadQueue = AccountDb.getUserSavesByName(QuarorixApplication.getInstance(), VisitorInfo.getMainBlogId());
        if (null != uploadQueue && !needsReload && !forceRefresh) {
            needsReload = true;
            for (int i = 0; i < uploadQueue.size(); i++) {
                String[] saves = uploadQueue.get(i);
                String filePath = saves[1];
                if (filePath.contains("upload")) {
                    AccountDb.updateUserSave(QuarorixApplication.getInstance(),
                            saves[0],
                            filePath.replace("upload", "tmp"),
                            null,
                            "");
                    saves[1] = filePath.replace(".upload", "");
                } else if (filePath.contains("sucess")) {
                    // Decrementing i keeps the loop on the row that shifted into the removed slot.
                    uploadQueue.remove(i);
                    AccountDb.deleteUserSave(QuarorixApplication.getInstance(),
                            saves[0], filePath);
                    i--;
                }
            }
        }
        if (forceRefresh) {
            adapter.setUploadItems(uploadQueue);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityUtils.trackEventNoSession("dashboard关注帧浏览");
        View v = inflater.inflate(R.layout.dashboard, null);
        loadingView = v.findViewById(R.id.loadingView);
        listView = (PullToRefreshListView) v.findViewById(R.id.card_listview);
        listView.setOnLoadMoreListener(new LoadMoreScrollListener(this));
        listView.setOnRefreshListener(new DashboardRefreshListener(this));
        adapter = new DashboardAdapter(this, null);
        listView.setAdapter(adapter);

        // The first feed load runs off the main thread through ExecutorUtils.
        ExecutorUtils.executeTask(new DashboardLoadTask(this));
        return v;
    }

    /**
     * The first load has its answer (from the network or the stored copy): later loads neither
     * force the stored copy nor fall back to it again.
     */
    final void clearLoadState() {
        dataLoaded = true;
    }

    public final void setRefreshing(boolean refreshing) {
        listView.setRefreshing(refreshing);
    }

    @Override
    public final void initPrevPage() {
        if (listView != null) {
            // Posting defers the refresh to a later message; handler is created in
            // onActivityCreated, so this requires that call to have happened.
            handler.post(new DelayedRefreshRunnable(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each receiver posts its work through handler, created just below. Registration and
        // default delivery both run on the main thread, so no broadcast reaches a receiver before
        // handler is set.
        getActivity().registerReceiver(tabReceiver,
                new IntentFilter("com.quarorix.android.activity.TabHomeActivity"));
        getActivity().registerReceiver(uploadReceiver,
                new IntentFilter("com.quarorix.android.util.FileUpload"));
        getActivity().registerReceiver(watermarkReceiver,
                new IntentFilter("com.quarorix.android.PostThread"));
        getActivity().registerReceiver(postReceiver4,
                new IntentFilter("com.quarorix.android.share.watermark"));
        handler = new ShowTabHandler(this);
        // The observer watches only UserSaveTable.CONTENT_URI itself, not URIs below it, and
        // shares the same handler.
        contentObserver = new ContentChangeObserver(this, handler);
        getActivity().getContentResolver().registerContentObserver(UserSaveTable.CONTENT_URI, false, contentObserver);
        watermarkDialog = new WatermarkShareDialog(getActivity());
    }

    /**
     * Field initialisers run at construction, so this receiver exists before onActivityCreated
     * registers it despite being declared after that method.
     */
    private BroadcastReceiver postReceiver4 = new PublishReceiver(this);

    @Override
    public void onDestroy() {
        // Unregistering goes through getActivity(), so it needs the fragment to still be attached
        // when onDestroy runs.
        super.onDestroy();
        if (tabReceiver != null) {
            getActivity().unregisterReceiver(tabReceiver);
        }
        if (uploadReceiver != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }
        if (watermarkReceiver != null) {
            getActivity().unregisterReceiver(watermarkReceiver);
        }
        if (postReceiver4 != null) {
            getActivity().unregisterReceiver(postReceiver4);
        }
        if (contentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (watermarkDialog != null) {
            watermarkDialog.dismiss();
        }
    }
}
