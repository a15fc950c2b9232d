/*
 * Builds the drop-down search panel for LocationActivity: an input with clear and cancel buttons,
 * plus create and search rows that echo the typed keyword. Showing the panel hides the activity's
 * poiSearchView and anchors the panel over backNavBar; reset clears the text, restores that view
 * and dismisses. A search opens LocationSearchActivity with the keyword and the city and
 * coordinates of the location from setLocation, so setLocation must come first. Text changes are
 * forwarded to the activity's searchPopup field, not to this instance.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;

import im.yixin.sdk.util.StringUtil;

final class LocationPopupWindow extends PopupWindow {
    final LocationActivity activity;
    /**
     * Set through setLocation from the first POI result and read by searchLocation; it is null
     * until then.
     */
    PostLocation location;
    private View clearButton;
    private View nearArea;
    private View searchCover;
    private View cancelButton;
    private TextView titleCreate;
    private TextView titleSearch;
    private View searchPlusArea;
    EditText searchInput;

    public LocationPopupWindow(LocationActivity activity) {
        this.activity = activity;
        View contentView = ((LayoutInflater) activity.getSystemService(
                "layout_inflater")).inflate(R.layout.location_popup_window, null);
        // A tap on the panel background dismisses it only while the input is empty, so a typed
        // keyword is not lost.
        contentView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (TextUtils.isEmpty(LocationPopupWindow.this.searchInput.getText())) {
                    LocationPopupWindow.this.reset();
                }
            }
        });
        this.titleCreate = ((TextView) contentView.findViewById(R.id.poi_name_create));
        this.titleSearch = ((TextView) contentView.findViewById(R.id.poi_name_search));
        this.searchCover = contentView.findViewById(R.id.location_search_cover);
        this.searchPlusArea = contentView.findViewById(R.id.location_search_plus_area);
        this.searchInput = ((EditText) contentView.findViewById(R.id.search_input));
        this.clearButton = contentView.findViewById(R.id.explore_search_clear);
        this.cancelButton = contentView.findViewById(R.id.explore_search_cancle);
        this.searchInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public final void onFocusChange(View v, boolean hasFocus) {
                        // Focusing the field reopens the panel when it has been dismissed.
                        if (hasFocus) {
                            LocationPopupWindow.this.show();
                        }
                    }
                });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable text) {
                // The clear button is visible only while there is text; the search cover follows
                // whether the text is blank.
                if (text.length() > 0) {
                    LocationPopupWindow.this.clearButton.setVisibility(View.VISIBLE);
                } else {
                    LocationPopupWindow.this.clearButton.setVisibility(View.GONE);
                }
                LocationPopupWindow.this.activity.searchPopup
                        .setSearchCoverVisible(StringUtil.isBlank(text));
                LocationPopupWindow.this.activity.searchPopup
                        .setSearchKeyword(text.toString());
            }

            public final void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // IME_NULL is what a hardware Enter sends.
                // Only the key-down of a hardware Enter starts the search, and the action is
                // consumed. Other actions keep the keyboard's default handling.
                if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    // An IME search action arrives with a null event and also starts the search; a
                    // key-up returns true without searching, so one Enter press searches once.
                    if ((event == null)
                            || (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        LocationPopupWindow.this.searchLocation();
                    }
                    return true;
                }
                return false;
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Emptying the text also fires afterTextChanged, which updates the popup's keyword
                // rows.
                v.setVisibility(View.GONE);
                LocationPopupWindow.this.searchInput.setText("");
                LocationPopupWindow.this.activity.searchPopup.setSearchCoverVisible(true);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                LocationPopupWindow.this.reset();
            }
        });
        this.searchPlusArea.setOnClickListener(new LocationCreateClickListener(this,
                activity));
        this.nearArea = contentView.findViewById(R.id.location_search_near_area);
        this.nearArea.setOnClickListener(new PoiRefreshClickListener(this, activity));
        setContentView(contentView);
        // INPUT_METHOD_NEEDED lays the window out to work with the soft keyboard.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setFocusable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.search_popup_animation_style);
    }

    /**
     * Logs a tracking event, then sends the trimmed keyword; location must be set, because its
     * city and coordinates are read here.
     */
    void searchLocation() {
        ActivityUtils.trackEventSimple("发布文章添加位置时搜索位置");
        Intent intent = new Intent();
        intent.putExtra("search", this.searchInput.getText().toString().trim());
        intent.putExtra("city", this.location.getCity());
        intent.putExtra("longitude", this.location.getLongitude());
        intent.putExtra("latitude", this.location.getLatitude());
        intent.setClass(this.activity, LocationSearchActivity.class);
        this.activity.startActivity(intent);
    }

    private void dismissPopup() {
        this.activity.poiSearchView.setVisibility(View.VISIBLE);
        dismiss();
    }

    public final void show() {
        this.activity.poiSearchView.setVisibility(View.INVISIBLE);
        // The negative offset of the bar's height lifts the panel so its top lines up with
        // backNavBar's top, e.g. a 48 px bar gives -48.
        showAsDropDown(this.activity.backNavBar, 0, -1 * this.activity.backNavBar.getHeight());
        this.searchInput.requestFocus();
        // The 400 ms delay lets the popup window attach and take focus; showSoftInput with SHOW_FORCED
        // needs that focus.
        this.searchInput.postDelayed(new Runnable() {
            public final void run() {
                ((InputMethodManager) LocationPopupWindow.this.activity.getSystemService(
                        "input_method")).showSoftInput(LocationPopupWindow.this.searchInput, InputMethodManager.SHOW_FORCED);
            }
        }, 400L);
        // The cancel button is shown on every open; tapping it calls reset.
        this.cancelButton.setVisibility(View.VISIBLE);
    }

    public final void setLocation(PostLocation location) {
        this.location = location;
    }

    public final void setSearchKeyword(String keyword) {
        // Both rows wrap the keyword in Chinese quotes; an empty keyword gives empty quotes.
        this.titleCreate.setText("创建“" + keyword + "”");
        this.titleSearch.setText("搜索“" + keyword + "”");
    }

    public final void setSearchCoverVisible(boolean visible) {
        this.searchCover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void reset() {
        // Emptying the text first fires afterTextChanged, which hides the clear button; the cover
        // is then forced visible after dismiss.
        this.searchInput.setText("");
        this.activity.poiSearchView.setVisibility(View.VISIBLE);
        dismiss();
        setSearchCoverVisible(true);
    }
}
