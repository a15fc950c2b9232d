/*
 * Loads one selection in the background and renders it into SelectionFragment's header, promotion
 * slot, adapter and share controls. loadSelection requests method selection for
 * fragment.selectionId and builds a new Selection from the reply. It stores that Selection in
 * fragment.selection from the background thread, and onPostExecute reads the returned object on
 * the UI thread. Parsing depends on fragment.type: type 0 reads items and copies activityTagExts
 * into each post, and type 1 reads blogs and tag. Any non-zero type is rendered through
 * SelectionAdapter. Promotions are filtered by the user's stored hidden ids, and one is drawn at
 * random, weighted by rank.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.Selection;
import com.quarorix.android.entity.SelectionInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.SelectionAdapter;
import com.quarorix.android.widget.SelectionListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SelectionLoader extends AsyncTask {
	final SelectionFragment fragment;

	private SelectionLoader(SelectionFragment selectionFragment) {
		super();
		fragment = selectionFragment;
	}

	SelectionLoader(SelectionFragment selectionFragment, byte byte0) {
		this(selectionFragment);
	}

	
	
	/** 活动当中特殊栏的显示设置 */
	JSONObject activityTagExts;
	/**
	 * Returns the newly built selection, or null after any exception. When the request returns no
	 * data or the status is not 200, it returns whatever fragment.selection already held, and
	 * onPostExecute renders that again.
	 */
	private Selection loadSelection() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "selection");
		map.put("id", fragment.selectionId);
		map.put("postdigestnew", String.valueOf(1));
		map.put("supportposttypes", "1,2,3,4,5");
		String data = ActivityUtils.requestApi(fragment.getActivity(),
				"batchdata.api", map);
		if (data != null) {
			JSONObject json;
			JSONObject response;
			Log.v("SelectionFragment", (new StringBuilder("jasonData:"))
					.append(data).toString());
			try {
				json = new JSONObject(data);
				if (json.getJSONObject("meta").getInt("status") == 200) {
					// Type 0 carries the previous top image over into the replacement Selection;
					// other types start without one.
					String topImg = null;
					if (fragment.type == 0 && fragment.selection != null)
						topImg = fragment.selection.topImg;
					fragment.selection = new Selection();
					fragment.selection.topImg = topImg;
					response = json.getJSONObject("response");
					// Without a selection object, only prev, promotions and type-0 items are read.
					if (response.has("selection")) {
						JSONObject selectionJson = response
								.getJSONObject("selection");
						// Each field is assigned only when its key is present, so absent keys keep
						// the new Selection's defaults.
						if (selectionJson.has("title"))
							fragment.selection.title = selectionJson
									.getString("title");
						if (selectionJson.has("desc"))
							fragment.selection.desc = selectionJson
									.getString("desc");
						if (selectionJson.has("weixinShare"))
							fragment.selection.weixinShare = selectionJson
									.getString("weixinShare");
						if (selectionJson.has("weiboShare"))
							fragment.selection.weiboShare = selectionJson
									.getString("weiboShare");
						if (selectionJson.has("weiboShareImg"))
							fragment.selection.weiboShareImg = selectionJson
									.getString("weiboShareImg");
						Gson descsGson;
						String postDescsJson;
						if (selectionJson.has("postDescs")) {
							descsGson = new Gson();
							postDescsJson = selectionJson.getJSONArray("postDescs")
									.toString();
							fragment.selection.postDescs = (List) descsGson
									.fromJson(postDescsJson, (new StringListToken(this))
											.getType());
						}
						// blogs and tag are read only for type 1.
						if (fragment.type == 1) {
							if (selectionJson.has("blogs")) {
								Gson gson = new Gson();
								String blogsJson = selectionJson.getJSONArray("blogs")
										.toString();
								fragment.selection.blogs = (List) gson
										.fromJson(
												blogsJson,
												(new SelectionBlogListToken(
														this)).getType());
							}
							if (selectionJson.has("tag"))
								fragment.selection.tag = selectionJson
										.getString("tag");
						}
					}
					// isNull is true for a missing key as well as for JSON null, so either case
					// skips prev.
					if (!response.isNull("prev")) {
						Gson gson = new Gson();
						String prevJson = response.getString("prev");
						fragment.selection.prev = gson
								.fromJson(prevJson, SelectionInfo.class);
					}
					if (!response.isNull("promotions")) {
						JSONArray jsonArray = response
								.getJSONArray("promotions");
						// Kept as the raw JSONArray; onPostExecute filters and weights it.
						fragment.selection.promotions = jsonArray;
					}
					if (fragment.type == 0) {
						// JSONObject.get throws when items is missing. That sends the whole load
						// to the catch and gives a null result.
						if (response.get("items") != JSONObject.NULL)
							fragment.selection.posts = response
									.getJSONArray("items");
						//添加活动标签的显示设置数据
						 if(response.has("activityTagExts") && !response.isNull("activityTagExts")){
				        	 // Kept on this task and attached below to every post.
				        	 activityTagExts = response.getJSONObject("activityTagExts");
				         }
						 
						 
						
						 if(fragment.selection.posts != null && activityTagExts != null){
				        	 for(int i = 0; i < fragment.selection.posts.length(); i++){
				        		 // Null and JSON-null entries are skipped. An entry without a post
				        		 // object throws and fails the whole load.
				        		 if(fragment.selection.posts.get(i) != null && !fragment.selection.posts.get(i).equals(JSONObject.NULL)){
				        			  ((JSONObject)fragment.selection.posts.get(i)).getJSONObject("post").put("activityTagExts", activityTagExts);
				        		 }
				        	 }
				        	 
				         }
					}
				}
			} catch (Exception exception) {
				// Any parsing or casting error discards the selection, so onPostExecute only
				// finishes the loading UI.
				Log.e("SelectionFragment", "\u83B7\u53D6Selection\u6570\u636E\u51FA\u9519",
						exception);
				fragment.selection = null;
			}
		}
		return fragment.selection;
	}

	private void showSelection(Selection selection) {
		if (selection != null) {
			final DashboardItem headerItem = new DashboardItem();
			if (selection.prev != null) {
				((TextView) fragment.preSelectionLayout
						.findViewById(R.id.selection_title)).setText(selection.prev.getContent()
								.getTitle());
				fragment.preSelectionLayout.findViewById(
						R.id.selection_img_cover).setVisibility(View.VISIBLE);
				headerItem.image = (ImageView) fragment.preSelectionLayout
						.findViewById(R.id.selection_img);
				headerItem.imageUrl = selection.prev.getContent().getImg();
				headerItem.imageHeight = QuarorixApplication.getInstance()
						.getContentHeight() * 2 / 5;
				headerItem.scaleType = ImageView.ScaleType.CENTER_CROP;
				fragment.footerView.setTag(headerItem);
				fragment.preSelectionLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.preSelectionLayout.setVisibility(View.GONE);
			}
			View view = fragment.preSelectionLayout
					.findViewById(R.id.extra_space);
			if (selection.promotions != null) {
				List listPromotion = new ArrayList();
				String hiddenIds = null;
				String userId = VisitorInfo.getUserId();
				if (!TextUtils.isEmpty(userId)) {
					hiddenIds = fragment.preferences.getStringOrDefault(
							(new StringBuilder(
									"selection_advertisement_key")).append(userId)
									.toString(), null);
				} else {
					hiddenIds = null;
				}
				for (int i = 0; i < selection.promotions.length(); i++)
					try {
						JSONObject promotion = selection.promotions
								.getJSONObject(i);
						boolean eligible = true;
						if (hiddenIds != null) {
							String id = promotion.getString("id");
							StringBuilder hiddenList = new StringBuilder();
							hiddenList.append(',').append(hiddenIds).append(',');
							StringBuilder wrappedId = new StringBuilder();
							wrappedId.append(',').append(id).append(',');
							if (hiddenList.toString().contains(
									wrappedId.toString()))
								eligible = false;
						}
						if (eligible) {
							int rank = promotion.getInt("rank");
							for (int k = 0; k < rank; k++)
								listPromotion.add(promotion);

						}
					} catch (JSONException jsonException) {
						jsonException.printStackTrace();
					}

				if (listPromotion.size() <= 0) {
					view.setVisibility(View.VISIBLE);
					fragment.advLayout.setVisibility(View.GONE);
				} else {
					JSONObject chosen = (JSONObject) listPromotion
							.get((new Random())
									.nextInt(listPromotion.size()));
					DashboardItem adItem = new DashboardItem();
					adItem.image = (ImageView) fragment.advLayout
							.findViewById(R.id.adv_img);
					boolean parseFailed;
					try {
						if (!chosen.isNull("content")) {
							adItem.imageUrl = chosen.getJSONObject("content").getString("img");
							adItem.adObject = chosen;
							adItem.imageHeight = QuarorixApplication.getInstance()
									.getContentHeight() * 88 / 300;
							headerItem.children.add(adItem);
							adItem.image.setTag(adItem);
							fragment.advLayout.setVisibility(View.VISIBLE);
						}
						parseFailed = false;
					} catch (JSONException e) {
						parseFailed = true;

					}
					if (parseFailed) {
						view.setVisibility(View.VISIBLE);
						fragment.advLayout.setVisibility(View.GONE);
					}

				}
			} else {
				view.setVisibility(View.VISIBLE);
				fragment.advLayout.setVisibility(View.GONE);
			}
			fragment.adapter.recycleHolder(headerItem);
			if (fragment.type == 0) {
				((SelectionListAdapter)fragment.adapter).setSelection(selection);
				if (selection.posts != null && selection.posts.length() > 0)
					fragment.shareButton.setEnabled(true);
				else
					fragment.shareHolder.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(selection.tag)) {
					fragment.loginView .setText("查看更多 “" + selection.tag + "” 资深用户");
					fragment.loginView .setVisibility(View.VISIBLE);
				}
				
				((SelectionAdapter)fragment.adapter).setSelection(selection);
				if (selection.blogs != null && selection.blogs.size() > 0) {
					fragment.shareButton.setEnabled(true);
				} else {
					fragment.shareHolder.setVisibility(View.GONE);
				}
				
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.listView.hideLoadingMore();
		fragment.fillShareParams();
		super.onPostExecute(selection);
	}

	/**
	 * Runs off the UI thread; loadSelection writes fragment.selection there as well as returning
	 * it.
	 */
	@Override
	protected final Object doInBackground(Object params[]) {
		return loadSelection();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Selection selection = (Selection) result;
		// A null selection skips all rendering. The steps at the end still run, so the refresh and
		// loading indicators are cleared.
		if (selection != null) {
			// Collects the header image and, further down, the chosen promotion as a child. It
			// goes to adapter.recycleHolder even when neither is set.
			final DashboardItem headerItem = new DashboardItem();
			// With a previous selection, its title and cover image fill preSelectionLayout and the
			// footer view is tagged with headerItem. Otherwise that layout is hidden.
			if (selection.prev != null) {
				((TextView) fragment.preSelectionLayout
						.findViewById(R.id.selection_title)).setText(selection.prev.getContent()
								.getTitle());
				fragment.preSelectionLayout.findViewById(
						R.id.selection_img_cover).setVisibility(View.VISIBLE);
				headerItem.image = (ImageView) fragment.preSelectionLayout
						.findViewById(R.id.selection_img);
				headerItem.imageUrl = selection.prev.getContent().getImg();
				// Integer math multiplies first: a content height of 1200 gives 1200 * 2 / 5 =
				// 480.
				headerItem.imageHeight = QuarorixApplication.getInstance()
						.getContentHeight() * 2 / 5;
				headerItem.scaleType = ImageView.ScaleType.CENTER_CROP;
				fragment.footerView.setTag(headerItem);
				fragment.preSelectionLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.preSelectionLayout.setVisibility(View.GONE);
			}
			// extra_space is made visible on each path that hides advLayout.
			View view = fragment.preSelectionLayout
					.findViewById(R.id.extra_space);
			if (selection.promotions != null) {
				List listPromotion = new ArrayList();
				String hiddenIds = null;
				String userId = VisitorInfo.getUserId();
				// Hidden promotion ids are stored per user; without a user id, nothing is
				// filtered.
				if (!TextUtils.isEmpty(userId)) {
					hiddenIds = fragment.preferences.getStringOrDefault(
							(new StringBuilder(
									"selection_advertisement_key")).append(userId)
									.toString(), null);
				} else {
					hiddenIds = null;
				}
				for (int i = 0; i < selection.promotions.length(); i++)
					try {
						JSONObject promotion = selection.promotions
								.getJSONObject(i);
						boolean eligible = true;
						if (hiddenIds != null) {
							String id = promotion.getString("id");
							// Wrapping both sides in commas makes the match a whole-id match. With
							// hidden ids "12,34", id "34" is found as ",34," in ",12,34,", but id
							// "3" is not.
							StringBuilder hiddenList = new StringBuilder();
							hiddenList.append(',').append(hiddenIds).append(',');
							StringBuilder wrappedId = new StringBuilder();
							wrappedId.append(',').append(id).append(',');
							if (hiddenList.toString().contains(
									wrappedId.toString()))
								eligible = false;
						}
						if (eligible) {
							// Rank is the weight: a promotion is added rank times, so a rank of 0
							// or below never appears. Example: ranks 1 and 3 give four entries,
							// and the second promotion wins three draws in four.
							int rank = promotion.getInt("rank");
							for (int k = 0; k < rank; k++)
								listPromotion.add(promotion);

						}
					} catch (JSONException jsonException) {
						// A promotion missing its rank, or its id while filtering, is skipped.
						// Rank is read before any add, so such a promotion contributes no entries.
						jsonException.printStackTrace();
					}

				if (listPromotion.size() <= 0) {
					view.setVisibility(View.VISIBLE);
					fragment.advLayout.setVisibility(View.GONE);
				} else {
					// nextInt(size) picks an index from 0 to size minus 1, uniformly over the
					// weighted entries.
					JSONObject chosen = (JSONObject) listPromotion
							.get((new Random())
									.nextInt(listPromotion.size()));
					DashboardItem adItem = new DashboardItem();
					adItem.image = (ImageView) fragment.advLayout
							.findViewById(R.id.adv_img);
					boolean parseFailed;
					try {
						// With a null content, the slot is left as it was and parseFailed still
						// ends up false.
						if (!chosen.isNull("content")) {
							adItem.imageUrl = chosen.getJSONObject("content").getString("img");
							adItem.adObject = chosen;
							// Example: a content height of 1200 gives 1200 * 88 / 300 = 352.
							adItem.imageHeight = QuarorixApplication.getInstance()
									.getContentHeight() * 88 / 300;
							headerItem.children.add(adItem);
							adItem.image.setTag(adItem);
							fragment.advLayout.setVisibility(View.VISIBLE);
						}
						parseFailed = false;
					} catch (JSONException e) {
						parseFailed = true;

					}
					// A missing img or malformed content hides the slot and shows extra_space
					// instead.
					if (parseFailed) {
						view.setVisibility(View.VISIBLE);
						fragment.advLayout.setVisibility(View.GONE);
					}

				}
			} else {
				view.setVisibility(View.VISIBLE);
				fragment.advLayout.setVisibility(View.GONE);
			}
			fragment.adapter.recycleHolder(headerItem);
			// Type 0 uses SelectionListAdapter and needs posts before sharing is allowed. Every
			// other type uses SelectionAdapter and needs blogs. With nothing to share, the whole
			// share holder is hidden.
			if (fragment.type == 0) {
				((SelectionListAdapter)fragment.adapter).setSelection(selection);
				if (selection.posts != null && selection.posts.length() > 0)
					fragment.shareButton.setEnabled(true);
				else
					fragment.shareHolder.setVisibility(View.GONE);
			} else {
				// The tag line is shown only for a non-empty tag.
				if (!TextUtils.isEmpty(selection.tag)) {
					fragment.loginView .setText("查看更多 “" + selection.tag + "” 资深用户");
					fragment.loginView .setVisibility(View.VISIBLE);
				}
				
				((SelectionAdapter)fragment.adapter).setSelection(selection);
				if (selection.blogs != null && selection.blogs.size() > 0) {
					fragment.shareButton.setEnabled(true);
				} else {
					fragment.shareHolder.setVisibility(View.GONE);
				}
				
			}
		}
		// These steps run for every result, including null, and end with fillShareParams after the
		// adapter has been updated.
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.listView.hideLoadingMore();
		fragment.fillShareParams();
		super.onPostExecute(result);
	}
}
