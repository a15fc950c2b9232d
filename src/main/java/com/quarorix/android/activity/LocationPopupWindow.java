package com.quarorix.android.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;

import im.yixin.sdk.util.StringUtil;

/**
 * Search popup for the location screen, shown over the nav bar. location must be set through
 * setLocation before a search is submitted.
 */
final class LocationPopupWindow extends PopupWindow {
    final LocationActivity activity;
    PostLocation location;
    private View clearButton;
    private View nearArea;
    private View searchCover;
    private View cancelButton;
    private TextView titleCreate;
    private TextView titleSearch;
    private View searchPlusArea;
    EditText searchInput;

    public LocationPopupWindow(LocationActivity paramLocationActivity) {
        this.activity = paramLocationActivity;
        View localView1 = ((LayoutInflater) paramLocationActivity.getSystemService(
                "layout_inflater")).inflate(R.layout.location_popup_window, null);
        // A tap outside the input closes the popup only while no keyword is typed.
        localView1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                if (TextUtils.isEmpty(LocationPopupWindow.this.searchInput.getText())) {
                    LocationPopupWindow.this.reset();
                }
            }
        });
        this.titleCreate = ((TextView) localView1.findViewById(R.id.poi_name_create));
        this.titleSearch = ((TextView) localView1.findViewById(R.id.poi_name_search));
        this.searchCover = localView1.findViewById(R.id.location_search_cover);
        this.searchPlusArea = localView1.findViewById(R.id.location_search_plus_area);
        this.searchInput = ((EditText) localView1.findViewById(R.id.search_input));
        this.clearButton = localView1.findViewById(R.id.explore_search_clear);
        this.cancelButton = localView1.findViewById(R.id.explore_search_cancle);
        this.searchInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // Focusing the input reopens the popup after it was dismissed.
                    public final void onFocusChange(View paramView, boolean paramBoolean) {
                        if (paramBoolean) {
                            LocationPopupWindow.this.show();
                        }
                    }
                });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable paramEditable) {
                if (paramEditable.length() > 0) {
                    LocationPopupWindow.this.clearButton.setVisibility(View.VISIBLE);
                } else {
                    LocationPopupWindow.this.clearButton.setVisibility(View.GONE);
                }
                // A blank keyword shows the cover. A non-blank one shows the create and search
                // rows labeled with the keyword.
                LocationPopupWindow.this.activity.searchPopup
                        .setSearchCoverVisible(StringUtil.isBlank(paramEditable));
                LocationPopupWindow.this.activity.searchPopup
                        .setSearchKeyword(paramEditable.toString());
            }

            public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                    int paramInt2, int paramInt3) {
            }

            public final void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                    int paramInt2, int paramInt3) {
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView paramTextView, int paramInt,
                    KeyEvent paramKeyEvent) {
                // 0 is IME_NULL, as sent by a hardware Enter, and 3 is IME_ACTION_SEARCH.
                // Only the key-down of a hardware Enter starts the search, and the action is
                // consumed. Other actions keep the keyboard's default handling.
                if ((paramInt == 0) || (paramInt == 3)) {
                    if ((paramKeyEvent == null)
                            || (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        LocationPopupWindow.this.searchLocation();
                    }
                    return true;
                }
                return false;
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                paramView.setVisibility(View.GONE);
                // Clearing the text runs the TextWatcher, which also hides this button and resets
                // the titles.
                LocationPopupWindow.this.searchInput.setText("");
                LocationPopupWindow.this.activity.searchPopup.setSearchCoverVisible(true);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                LocationPopupWindow.this.reset();
            }
        });
        this.searchPlusArea.setOnClickListener(new LocationCreateClickListener(this,
                paramLocationActivity));
        this.nearArea = localView1.findViewById(R.id.location_search_near_area);
        this.nearArea.setOnClickListener(new PoiRefreshClickListener(this, paramLocationActivity));
        setContentView(localView1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Mode 1 is INPUT_METHOD_NEEDED, so the
        // window is laid out to work with the soft keyboard.
        setWidth(-1);
        setHeight(-2);
        setOutsideTouchable(true);
        setInputMethodMode(1);
        setFocusable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.search_popup_animation_style);
    }

    /**
     * Uses the current location's city and coordinates, so a search is scoped to the fixed
     * position.
     */
    void searchLocation() {
        ActivityUtils.trackEventSimple("发布文章添加位置时搜索位置");
        Intent localIntent = new Intent();
        localIntent.putExtra("search", this.searchInput.getText().toString().trim());
        localIntent.putExtra("city", this.location.getCity());
        localIntent.putExtra("longitude", this.location.getLongitude());
        localIntent.putExtra("latitude", this.location.getLatitude());
        localIntent.setClass(this.activity, LocationSearchActivity.class);
        this.activity.startActivity(localIntent);
    }

    private void dismissPopup() {
        this.activity.poiSearchView.setVisibility(0);
        dismiss();
    }

    /**
     * The list's search bar is made INVISIBLE, not GONE, so the layout below does not shift under
     * the popup.
     */
    public final void show() {
        this.activity.poiSearchView.setVisibility(4);
        // The negative y offset equals the bar's height, so the popup sits on top of the nav bar
        // instead of below it.
        showAsDropDown(this.activity.backNavBar, 0, -1 * this.activity.backNavBar.getHeight());
        this.searchInput.requestFocus();
        // The 400 ms delay lets the popup window attach and take focus; showSoftInput with flag 2
        // (SHOW_FORCED) needs that focus.
        this.searchInput.postDelayed(new Runnable() {
            public final void run() {
                ((InputMethodManager) LocationPopupWindow.this.activity.getSystemService(
                        "input_method")).showSoftInput(LocationPopupWindow.this.searchInput, 2);
            }
        }, 400L);
        this.cancelButton.setVisibility(View.VISIBLE);
    }

    public final void setLocation(PostLocation paramPostLocation) {
        this.location = paramPostLocation;
    }

    public final void setSearchKeyword(String paramString) {
        // The keyword is wrapped in Chinese quotes, e.g. "cafe" gives 创建“cafe”.
        this.titleCreate.setText("创建“" + paramString + "”");
        this.titleSearch.setText("搜索“" + paramString + "”");
    }

    public final void setSearchCoverVisible(boolean paramBoolean) {
        this.searchCover.setVisibility(paramBoolean ? 0 : 8);
    }

    /**
     * The text is cleared before dismissing, so the watcher resets the cover and titles. The cover
     * is then forced visible.
     */
    public final void reset() {
        this.searchInput.setText("");
        this.activity.poiSearchView.setVisibility(0);
        dismiss();
        setSearchCoverVisible(true);
    }
}
