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

/**
 * Loads one selection in the background and fills the fragment's header, promotion banner and
 * adapter on the UI thread. Results are written straight into fragment.selection, so the fragment
 * holds the new object before onPostExecute runs.
 */
final class SelectionLoader extends AsyncTask {
	final SelectionFragment fragment;

	private SelectionLoader(SelectionFragment selectionfragment) {
		super();
		fragment = selectionfragment;
	}

	SelectionLoader(SelectionFragment selectionfragment, byte byte0) {
		this(selectionfragment);
	}

	
	
	/** 活动当中特殊栏的显示设置 */
	JSONObject activityTagExts;
	/**
	 * Returns fragment.selection. If the request returns null or the status is not 200, the
	 * earlier selection is kept; if parsing throws, it is set to null.
	 */
	private Selection loadSelection() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "selection");
		map.put("id", fragment.selectionId);
		map.put("postdigestnew", String.valueOf(1));
		map.put("supportposttypes", "1,2,3,4,5");
		String s = ActivityUtils.requestApi(fragment.getActivity(),
				"batchdata.api", map);
		if (s != null) {
			JSONObject jsonobject;
			JSONObject jsonobject1;
			Log.v("SelectionFragment", (new StringBuilder("jasonData:"))
					.append(s).toString());
			try {
				jsonobject = new JSONObject(s);
				if (jsonobject.getJSONObject("meta").getInt("status") == 200) {
					String s1 = null;
					// The new Selection replaces the old one before the response is read, so the
					// top image has to be saved first. Only type 0 carries it over; other types
					// start with a null top image.
					if (fragment.type == 0 && fragment.selection != null)
						s1 = fragment.selection.topImg;
					fragment.selection = new Selection();
					fragment.selection.topImg = s1;
					jsonobject1 = jsonobject.getJSONObject("response");
					if (jsonobject1.has("selection")) {
						JSONObject jsonobject2 = jsonobject1
								.getJSONObject("selection");
						if (jsonobject2.has("title"))
							fragment.selection.title = jsonobject2
									.getString("title");
						if (jsonobject2.has("desc"))
							fragment.selection.desc = jsonobject2
									.getString("desc");
						if (jsonobject2.has("weixinShare"))
							fragment.selection.weixinShare = jsonobject2
									.getString("weixinShare");
						if (jsonobject2.has("weiboShare"))
							fragment.selection.weiboShare = jsonobject2
									.getString("weiboShare");
						if (jsonobject2.has("weiboShareImg"))
							fragment.selection.weiboShareImg = jsonobject2
									.getString("weiboShareImg");
						Gson gson1;
						String s7;
						if (jsonobject2.has("postDescs")) {
							gson1 = new Gson();
							s7 = jsonobject2.getJSONArray("postDescs")
									.toString();
							fragment.selection.postDescs = (List) gson1
									.fromJson(s7, (new StringListToken(this))
											.getType());
						}
						// Blogs and tag are read only for type 1; type 0 takes its content from
						// "items" below.
						if (fragment.type == 1) {
							if (jsonobject2.has("blogs")) {
								Gson gson = new Gson();
								String s6 = jsonobject2.getJSONArray("blogs")
										.toString();
								fragment.selection.blogs = (List) gson
										.fromJson(
												s6,
												(new SelectionBlogListToken(
														this)).getType());
							}
							if (jsonobject2.has("tag"))
								fragment.selection.tag = jsonobject2
										.getString("tag");
						}
					}
					// isNull is true for both a missing key and a JSON null, so an absent prev or
					// promotions leaves that field null.
					if (!jsonobject1.isNull("prev")) {
						Gson gson2 = new Gson();
						String s2 = jsonobject1.getString("prev");
						fragment.selection.prev = (SelectionInfo) gson2
								.fromJson(s2, SelectionInfo.class);
					}
					if (!jsonobject1.isNull("promotions")) {
						JSONArray jsonarray = jsonobject1
								.getJSONArray("promotions");
						fragment.selection.promotions = jsonarray;
					}
					if (fragment.type == 0) {
						// get throws when "items" is missing, which goes to the catch and drops
						// the whole selection.
						if (jsonobject1.get("items") != JSONObject.NULL)
							fragment.selection.posts = jsonobject1
									.getJSONArray("items");
						//添加活动标签的显示设置数据
						 if(jsonobject1.has("activityTagExts") && !jsonobject1.isNull("activityTagExts")){
				        	 activityTagExts = jsonobject1.getJSONObject("activityTagExts");
				         }
						 
						 
						
						 // The same activityTagExts object is put into each post's "post" object
						 // so rows can render the activity tag. Null entries are skipped, but an
						 // entry without "post" throws and drops the selection.
						 if(fragment.selection.posts != null && activityTagExts != null){
				        	 for(int i = 0; i < fragment.selection.posts.length(); i++){
				        		 if(fragment.selection.posts.get(i) != null && !fragment.selection.posts.get(i).equals(JSONObject.NULL)){
				        			  ((JSONObject)fragment.selection.posts.get(i)).getJSONObject("post").put("activityTagExts", activityTagExts);
				        		 }
				        	 }
				        	 
				         }
					}
				}
			} catch (Exception exception) {
				Log.e("SelectionFragment", "\u83B7\u53D6Selection\u6570\u636E\u51FA\u9519",
						exception);
				// Setting null makes onPostExecute skip the header and adapter work and only end
				// the loading state.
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
						R.id.selection_img_cover).setVisibility(0);
				headerItem.image = (ImageView) fragment.preSelectionLayout
						.findViewById(R.id.selection_img);
				headerItem.imageUrl = selection.prev.getContent().getImg();
				headerItem.imageHeight = QuarorixApplication.getInstance()
						.getContentHeight() * 2 / 5;
				headerItem.scaleType = ImageView.ScaleType.CENTER_CROP;
				fragment.footerView.setTag(headerItem);
				fragment.preSelectionLayout.setVisibility(0);
			} else {
				fragment.preSelectionLayout.setVisibility(8);
			}
			View view = fragment.preSelectionLayout
					.findViewById(R.id.extra_space);
			if (selection.promotions != null) {
				List listPromotion = new ArrayList();
				String s0 = null;
				String s = VisitorInfo.getUserId();
				if (!TextUtils.isEmpty(s)) {
					String s1 = fragment.preferences.getStringOrDefault(
							(new StringBuilder(
									"selection_advertisement_key")).append(s)
									.toString(), null);
					s0 = s1;
				} else {
					s0 = null;
				}
				for (int i = 0; i < selection.promotions.length(); i++)
					try {
						JSONObject jsonobject = selection.promotions
								.getJSONObject(i);
						boolean flag = true;
						if (s0 != null) {
							String s2 = jsonobject.getString("id");
							StringBuilder stringbuilder = new StringBuilder();
							stringbuilder.append(',').append(s0).append(',');
							StringBuilder stringbuilder1 = new StringBuilder();
							stringbuilder1.append(',').append(s2).append(',');
							if (stringbuilder.toString().contains(
									(CharSequence) stringbuilder1.toString()))
								flag = false;
						}
						if (flag) {
							int j = jsonobject.getInt("rank");
							for (int k = 0; k < j; k++)
								listPromotion.add(jsonobject);

						}
					} catch (JSONException jsonexception) {
						jsonexception.printStackTrace();
					}

				if (listPromotion.size() <= 0) {
					view.setVisibility(0);
					fragment.advLayout.setVisibility(8);
				} else {
					JSONObject jsonobject1 = (JSONObject) listPromotion
							.get((new Random())
									.nextInt(listPromotion.size()));
					DashboardItem adItem = new DashboardItem();
					adItem.image = (ImageView) fragment.advLayout
							.findViewById(R.id.adv_img);
					boolean flag1;
					try {
						if (!jsonobject1.isNull("content")) {
							adItem.imageUrl = jsonobject1.getJSONObject("content").getString("img");
							adItem.adObject = jsonobject1;
							adItem.imageHeight = QuarorixApplication.getInstance()
									.getContentHeight() * 88 / 300;
							headerItem.children.add(adItem);
							adItem.image.setTag(adItem);
							fragment.advLayout.setVisibility(0);
						}
						flag1 = false;
					} catch (JSONException jsonexception1) {
						flag1 = true;

					}
					if (flag1) {
						view.setVisibility(0);
						fragment.advLayout.setVisibility(8);
					}

				}
			} else {
				view.setVisibility(0);
				fragment.advLayout.setVisibility(8);
			}
			fragment.adapter.recycleHolder(headerItem);
			if (fragment.type == 0) {
				((SelectionListAdapter)fragment.adapter).setSelection(selection);
				if (selection.posts != null && selection.posts.length() > 0)
					fragment.shareButton.setEnabled(true);
				else
					fragment.shareHolder.setVisibility(8);
			} else {
				if (!TextUtils.isEmpty(selection.tag)) {
					fragment.loginView .setText("查看更多 “" + selection.tag + "” 资深用户");
					fragment.loginView .setVisibility(0);
				}
				
				((SelectionAdapter)fragment.adapter).setSelection(selection);
				if (selection.blogs != null && selection.blogs.size() > 0) {
					fragment.shareButton.setEnabled(true);
				} else {
					fragment.shareHolder.setVisibility(8);
				}
				
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.loadingView.setVisibility(8);
		fragment.listView.setVisibility(0);
		fragment.listView.hideLoadingMore();
		fragment.fillShareParams();
		super.onPostExecute(selection);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return loadSelection();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// Runs on the UI thread. With a null selection, only the refresh and loading indicators at
		// the end are reset.
		Selection selection = (Selection) obj;
		if (selection != null) {
			final DashboardItem headerItem = new DashboardItem();
			if (selection.prev != null) {
				((TextView) fragment.preSelectionLayout
						.findViewById(R.id.selection_title)).setText(selection.prev.getContent()
								.getTitle());
				fragment.preSelectionLayout.findViewById(
						R.id.selection_img_cover).setVisibility(0);
				headerItem.image = (ImageView) fragment.preSelectionLayout
						.findViewById(R.id.selection_img);
				headerItem.imageUrl = selection.prev.getContent().getImg();
				// The cover is two fifths of the content height; for example, 1000 px gives 400.
				headerItem.imageHeight = QuarorixApplication.getInstance()
						.getContentHeight() * 2 / 5;
				headerItem.scaleType = ImageView.ScaleType.CENTER_CROP;
				// The header item is tagged on footerView so a later image refresh can find it.
				fragment.footerView.setTag(headerItem);
				fragment.preSelectionLayout.setVisibility(0);
			} else {
				fragment.preSelectionLayout.setVisibility(8);
			}
			View view = fragment.preSelectionLayout
					.findViewById(R.id.extra_space);
			if (selection.promotions != null) {
				List listPromotion = new ArrayList();
				// Hidden promotion ids are stored per user under "selection_advertisement_key"
				// plus the user id, as a comma-separated list. With no user id, nothing is
				// filtered.
				String s0 = null;
				String s = VisitorInfo.getUserId();
				if (!TextUtils.isEmpty(s)) {
					String s1 = fragment.preferences.getStringOrDefault(
							(new StringBuilder(
									"selection_advertisement_key")).append(s)
									.toString(), null);
					s0 = s1;
				} else {
					s0 = null;
				}
				for (int i = 0; i < selection.promotions.length(); i++)
					try {
						JSONObject jsonobject = selection.promotions
								.getJSONObject(i);
						boolean flag = true;
						if (s0 != null) {
							String s2 = jsonobject.getString("id");
							// Both the stored list and the id are wrapped in commas so only whole
							// ids match: ",12," is not found in ",112,5,".
							StringBuilder stringbuilder = new StringBuilder();
							stringbuilder.append(',').append(s0).append(',');
							StringBuilder stringbuilder1 = new StringBuilder();
							stringbuilder1.append(',').append(s2).append(',');
							if (stringbuilder.toString().contains(
									(CharSequence) stringbuilder1.toString()))
								flag = false;
						}
						if (flag) {
							// Each promotion is added rank times, so the random pick is weighted
							// by rank. Ranks 3 and 1 give chances of 3 in 4 and 1 in 4, and a rank
							// of 0 or less leaves a promotion out. A promotion missing id or rank
							// is skipped with its JSONException.
							int j = jsonobject.getInt("rank");
							for (int k = 0; k < j; k++)
								listPromotion.add(jsonobject);

						}
					} catch (JSONException jsonexception) {
						jsonexception.printStackTrace();
					}

				if (listPromotion.size() <= 0) {
					// With no eligible promotion, the extra space is shown in place of the banner.
					view.setVisibility(0);
					fragment.advLayout.setVisibility(8);
				} else {
					JSONObject jsonobject1 = (JSONObject) listPromotion
							.get((new Random())
									.nextInt(listPromotion.size()));
					DashboardItem adItem = new DashboardItem();
					adItem.image = (ImageView) fragment.advLayout
							.findViewById(R.id.adv_img);
					boolean flag1;
					try {
						// If the chosen promotion has no content, the banner keeps its current
						// visibility; only a parse error hides it.
						if (!jsonobject1.isNull("content")) {
							adItem.imageUrl = jsonobject1.getJSONObject("content").getString("img");
							adItem.adObject = jsonobject1;
							// The banner is 88/300 of the content height; for example, 1200 px
							// gives 352.
							adItem.imageHeight = QuarorixApplication.getInstance()
									.getContentHeight() * 88 / 300;
							// Adding the ad to the header item lets the adapter load its image
							// along with the cover. The tag on the image view lets a tap reach the
							// promotion object.
							headerItem.children.add(adItem);
							adItem.image.setTag(adItem);
							fragment.advLayout.setVisibility(0);
						}
						flag1 = false;
					} catch (JSONException jsonexception1) {
						flag1 = true;

					}
					if (flag1) {
						view.setVisibility(0);
						fragment.advLayout.setVisibility(8);
					}

				}
			} else {
				view.setVisibility(0);
				fragment.advLayout.setVisibility(8);
			}
			fragment.adapter.recycleHolder(headerItem);
			// The adapter must match the fragment type (SelectionListAdapter for 0,
			// SelectionAdapter otherwise) or the cast throws. Share is enabled only when there is
			// content; otherwise the share area is hidden.
			if (fragment.type == 0) {
				((SelectionListAdapter)fragment.adapter).setSelection(selection);
				if (selection.posts != null && selection.posts.length() > 0)
					fragment.shareButton.setEnabled(true);
				else
					fragment.shareHolder.setVisibility(8);
			} else {
				// The tag line appears only outside type 0, and only when the tag is non-empty.
				if (!TextUtils.isEmpty(selection.tag)) {
					fragment.loginView .setText("查看更多 “" + selection.tag + "” 资深用户");
					fragment.loginView .setVisibility(0);
				}
				
				((SelectionAdapter)fragment.adapter).setSelection(selection);
				if (selection.blogs != null && selection.blogs.size() > 0) {
					fragment.shareButton.setEnabled(true);
				} else {
					fragment.shareHolder.setVisibility(8);
				}
				
			}
		}
		// These steps run even after a failed load, so the spinner and pull-to-refresh state
		// always finish.
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		fragment.loadingView.setVisibility(8);
		fragment.listView.setVisibility(0);
		fragment.listView.hideLoadingMore();
		fragment.fillShareParams();
		super.onPostExecute(obj);
	}
}
