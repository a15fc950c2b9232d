/*
 * Searches one page of places in the background, using the activity's city, keyword, coordinates
 * and pageIndex. The results are appended to poiList on the UI thread. The activity's loading flag
 * stays set from onPreExecute to the end of onPostExecute, and PoiSearchScrollListener checks that
 * flag.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.view.View;

import com.quarorix.android.entity.POISearchResult.PoiInfo;
import com.quarorix.android.util.ApiClient;

import java.util.List;

final class PoiSearchTask extends AsyncTask<Void, Void, List<PoiInfo>> {

	final LocationSearchActivity activity;
	
	PoiSearchTask(LocationSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loading = true;
	}
	
	@Override
	protected final List<PoiInfo> doInBackground(Void... params) {
		return ApiClient.searchPois(activity.cityName, activity.searchKeyword, activity.latitude, activity.longitude, activity.pageIndex);
	}
	
	@Override
    protected final void onPostExecute(List<PoiInfo> result) {
		activity.pageIndex++;
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
        if(result != null){
        	activity.poiList.addAll(result);
        }
        // A null result, or fewer than 20 items (say 13), is taken as the last page: loading more
        // stops and the footer is removed.
        if(result == null || result.size() < 20){
    		activity.stopLoadMore();
        	activity.listView.removeFooterView(activity.footerView);
        }
        if(activity.poiList.size() == 0){
        	activity.emptyView.setVisibility(View.VISIBLE);
        }else{
        	activity.emptyView.setVisibility(View.GONE);
        }
        activity.adapter.notifyDataSetChanged();
        
        super.onPostExecute(result);
		activity.loading = false;
    }

}
