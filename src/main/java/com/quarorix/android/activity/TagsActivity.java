/*
 * Shows a pull-to-refresh list of tags with a search box above it, and opens a tag's detail screen
 * on request. onCreate must run first: it registers a receiver for ACTION_TAGS, finds the views
 * and gives each listener a reference to this activity so they can reach the package-visible
 * fields. It then starts the first SubscribeTagsLoadTask. The receiver stays registered until
 * onDestroy, and the back key is intercepted only to drop focus from the search box.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quarorix.android.R;
import com.quarorix.android.widget.TagsAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import org.json.JSONObject;

public class TagsActivity extends BaseActivity {
    private final String tag = "TagsActivity";
    public static final String ACTION_TAGS = "com.quarorix.android.activity.TagsActivity";
    public static final String KEY_NEW_COUNT = "newcount";
    public static final String KEY_SEARCH = "search";

    PullToRefreshListView tagsListView;
    TagsAdapter adapter;
    EditText searchInput;
    Button searchButton;
    
    JSONObject responseJson;

    /**
     * Created with the activity; registered in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private BroadcastReceiver receiver = new TagsReceiver(this);

    void openTagDetail(String tagName, int viewId) {
        Intent intent = new Intent();
        intent.putExtra("tagName", tagName);
        // The clearSearch extra is added only when the request comes from the search input; any
        // other view id opens the detail screen with just tagName.
        if (viewId == R.id.editText_search) {
            intent.putExtra("clearSearch", true);
        }
        intent.setClass(this, TagDetailHomeActivity.class);
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard using the search input's window token, so it needs searchInput to be
     * set, which happens only in onCreate.
     */
    void initPrevPage() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.tags_home);

        IntentFilter intentFilter = new IntentFilter(ACTION_TAGS);
        // Registered before the views exist, so a broadcast that arrives early reaches the
        // receiver while the view fields may still be null.
        registerReceiver(receiver, intentFilter);

        this.adapter = new TagsAdapter(this);
        this.searchInput = (EditText) this.findViewById(R.id.editText_search);
        ImageButton imageBtnClear = (ImageButton) this.findViewById(R.id.imageBtnClear);
        this.searchButton = (Button) this.findViewById(R.id.searchButton);
        
        imageBtnClear.setOnClickListener(new TagsClearClickListener(this));
        searchInput.setOnFocusChangeListener(new TagsFocusChangeListener(this));
        searchInput.addTextChangedListener(new TagsSearchTextWatcher(this, imageBtnClear));
        searchButton.setOnClickListener(new TagsSearchClickListener(this, imageBtnClear));
        
        tagsListView = (PullToRefreshListView) this.findViewById(R.id.tags_listview);
        tagsListView.setAdapter(adapter);
        tagsListView.getRefreshableView().setOnItemClickListener(new TagsItemClickListener(this));
        
        tagsListView.setOnRefreshListener(new TagsRefreshListener(this));
        tagsListView.setScrollListener(new TagsScrollListener(this));
        // The footer starts hidden; only the list itself is visible until a listener shows the
        // footer again.
        tagsListView.hideFooter();
        
        // Starts the first load as soon as the list and adapter are wired, so results have
        // somewhere to go.
        new SubscribeTagsLoadTask(this, (byte) 0).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With focus in the search box, back first clears focus and hides the search button if the
        // box is empty. The key still goes to super, so the default back handling also runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && searchInput != null && searchInput.hasFocus()) {
            searchInput.clearFocus();
            if (searchInput.getText().toString().length() == 0) searchButton.setVisibility(View.GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registerReceiver call in onCreate; skipping it would leak
        // the receiver past the activity.
        unregisterReceiver(receiver);
    }
}
