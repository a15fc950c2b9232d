/*
 * Turns a latitude and longitude into nearby places through ApiClient.reverseGeocode off the UI
 * thread, then fills LocationActivity's list. On a non-null result, the first place seeds the
 * search popup's location. A previously selected place is moved or inserted near the top, and a
 * "不显示位置" entry is put at index 0. A null result hides the search view and clears the list. Either
 * way the loading view is hidden and the refresh and footer are reset.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.view.View;

import com.quarorix.android.entity.POIResult;
import com.quarorix.android.util.ApiClient;

import java.util.List;

final class PoiLoadTask extends AsyncTask<Object, Void, List<POIResult.PoiDetail>> {
    final LocationActivity activity;

    PoiLoadTask(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects two Double arguments, latitude then longitude, in the order LocationReceiver passes
     * them.
     */
    private static List<POIResult.PoiDetail> geocode(Object... args) {
        return ApiClient.reverseGeocode(((Double) args[0]).doubleValue(),
                ((Double) args[1]).doubleValue());
    }

    private void showPois(List<POIResult.PoiDetail> poiDetailList) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.searchArea.setVisibility(View.VISIBLE);
        if (poiDetailList != null) {
            // 显示POI列表
            this.activity.poiSearchView.setVisibility(View.VISIBLE);
            this.activity.searchPopup.setLocation((poiDetailList.get(0)).toPostLocation());

            // 将已选中的位置放在列表最前
            if (this.activity.selectedLocation != null) {
                POIResult.PoiDetail result = POIResult.PoiDetail.from(this.activity.selectedLocation);
                POIResult.PoiDetail match = null;
                for (int i = 0; i < poiDetailList.size(); i++) {
                    POIResult.PoiDetail poiDetail = poiDetailList.get(i);
                    if (((result.getCreateType() != 100) && (result.isEqual(poiDetail)))) {
                        match = poiDetailList.remove(i);
                        break;
                    }
                }
                if (match == null) {
                    result.setAddr(null);
                }
                poiDetailList.add(0, result);
            }

            POIResult.PoiDetail noLocation = new POIResult.PoiDetail();
            noLocation.setName("不显示位置");

            poiDetailList.add(0, noLocation);

            this.activity.adapter.setSelectedPosition(this.activity.selectedLocation != null ? 1 : 0);
            this.activity.adapter.setItems(poiDetailList);
        } else {
            // 没有POI列表
            this.activity.poiSearchView.setVisibility(View.GONE);
            this.activity.adapter.setItems((List) null);
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView.onRefreshComplete();
        this.activity.listView.resetFooter();
        super.onPostExecute(poiDetailList);
    }

    protected final List<POIResult.PoiDetail> doInBackground(Object[] args) {
        return geocode(args);
    }

    protected final void onPostExecute(List<POIResult.PoiDetail> poiDetailList) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.searchArea.setVisibility(View.VISIBLE);
        if (poiDetailList != null) {
            // 显示POI列表
            this.activity.poiSearchView.setVisibility(View.VISIBLE);
            this.activity.searchPopup.setLocation(poiDetailList.get(0)
                    .toPostLocation());

            // 将已选中的位置放在列表最前
            if (this.activity.selectedLocation != null) {
                // The selected place is converted to a PoiDetail; one whose createType is 100 is
                // never matched, so nothing is removed for it.
                POIResult.PoiDetail result = POIResult.PoiDetail.from(this.activity.selectedLocation);
                POIResult.PoiDetail match = null;
                for (int i = 0; i < poiDetailList.size(); i++) {
                    POIResult.PoiDetail poiDetail = poiDetailList.get(i);
                    // Only the first equal entry is removed, so the selected place does not appear
                    // twice.
                    if (((result.getCreateType() != 100) && (result.isEqual(poiDetail)))) {
                        match = poiDetailList.remove(i);
                        break;
                    }
                }
                // When nothing in the fresh results matches, the address is dropped before the
                // entry goes to the top.
                if (match == null) {
                    result.setAddr(null);
                }
                poiDetailList.add(0, result);
            }

            POIResult.PoiDetail noLocation = new POIResult.PoiDetail();
            noLocation.setName("不显示位置");

            // Example: with a selection S and results A, B where B matches, the list becomes
            // [不显示位置, S, A] with position 1 selected; with no selection it is [不显示位置, A, B] with
            // position 0.
            poiDetailList.add(0, noLocation);

            this.activity.adapter.setSelectedPosition(this.activity.selectedLocation != null ? 1 : 0);
            this.activity.adapter.setItems(poiDetailList);
        } else {
            // 没有POI列表
            this.activity.poiSearchView.setVisibility(View.GONE);
            this.activity.adapter.setItems((List) null);
        }
        this.activity.adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh and resets the footer on both the found and the empty path.
        this.activity.listView.onRefreshComplete();
        this.activity.listView.resetFooter();
        super.onPostExecute(poiDetailList);
    }
}
