/*
 * Builds the text-post editor inside the post screen and turns its fields into request parameters.
 * createView inflates the layout and hooks the content field to a PublishTextWatcher that gates
 * the next button. It then fills the title and content from the post being edited, from shared
 * text, or from a saved draft, depending on the activity's operation type. fillParams later reads
 * these same fields back, so createView must run first.
 */
package com.quarorix.android.posttype;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextPublishProcessor extends BasePostType implements
		PostType {
	private static final String TAG = "TextPublishAndSynProcessor";

	@Override
	public final void createView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentLayout = inflater.inflate(R.layout.text_post, null);
		ScrollView parent = (ScrollView) activity.getPostScreen().findViewById(
				R.id.post_type_layout);
		parent.addView(contentLayout);
		activity.setContentEdit((EditText) contentLayout
				.findViewById(R.id.content));
		activity.setTitleView((EditText) contentLayout
				.findViewById(R.id.title));
		activity.getContentEdit().requestFocus();
		TextView nextBtn = (TextView) activity.getPostScreen().findViewById(
				R.id.back_nav_button);
		EditText contentEdit = activity.getContentEdit();
		// Reblog gets no watcher, so the button keeps whatever state the screen already gave it.
		if (!"reblog".equals(activity.getOptType())) {

			contentEdit
					.addTextChangedListener(new PublishTextWatcher(this,nextBtn));

			// The watcher fires only on later edits, so the starting state for an empty field is
			// set here by hand. Any setText below runs after the listener is attached, and
			// re-enables the button when its text is non-blank.
			if (contentEdit.getEditableText().length() <= 0) {
				nextBtn.setEnabled(false);
				nextBtn.setTextColor(activity.getResources().getColor(
						R.color.color_confirm_ok_hover));
			}
		}
		if ("edit".equalsIgnoreCase(activity.getOptType())) {
			activity.getTitleView().setText(activity.getPostInfo().getTitle());
			activity.getContentEdit().setText(
					activity.getPostInfo().getContent());
		} else if (!"reblog".equals(activity.getOptType()) && !"sinaShare".equals(activity.getOptType())) {
			// In this branch shared text wins over a saved draft, and a draft is looked up only
			// when a queue id exists.
			String[] userInfo = null;
			if (activity.getPostQueueId() != null) {
				userInfo = AccountDb.getUserSaveById(activity, activity.getPostQueueId());
			}
			if (!TextUtils.isEmpty(activity.getSharedText())) {
				activity.getContentEdit().setText(activity.getSharedText());
				activity.getTitleView().setText(activity.getSharedTitle());
			} else {
				// restore a saved text draft
				if (userInfo != null && userInfo[1].equalsIgnoreCase("1")) {
					if(!activity.isRepost()) {
						activity.markSessionExpired();
						activity.setPostTypeState(activity.getPostType());
					}
					// Index 3 of the saved record is shown as a toast when non-empty; index 2
					// holds the draft JSON parsed below.
					if (!TextUtils.isEmpty(userInfo[3]))
						ActivityUtils.sendToastBroadcast(activity, userInfo[3],
								false);
					try {
						JSONObject jObj = new JSONObject(userInfo[2]);

						// getString throws on a missing key. Fields are restored in order, and
						// everything after the first missing one among title, content,
						// publishedTo, allowView and tags is skipped by the catch.
						activity.getTitleView()
								.setText(jObj.getString("title"));
						activity.getContentEdit().setText(
								jObj.getString("content"));
						String selectedBlog = jObj.getString("publishedTo");

						// Selects the first blog whose name equals the saved one; if none match,
						// the current selection is left unchanged.
						for (int i = 0; i < activity.getBlogInfos().length; i++) {
							if (activity.getBlogInfos()[i].getBlogName()
									.equals(selectedBlog)) {
								activity.setSelectedBlogIndex(i);
								activity.showBlogItem(i);
								break;
							}
						}
						// A boolean is inverted into the int state, so true gives 0 and false
						// gives 1; any other value is read directly as an int.
						if(jObj.opt("allowView") instanceof java.lang.Boolean) {
							activity.setAllowViewState((!(jObj.getBoolean("allowView")) ? 1 : 0));
						}else {
							activity.setAllowViewState(jObj.getInt("allowView"));
						}
						activity.setTagText(activity.getTagView(), jObj.getString("tags"));
						if (jObj.has("copyrightStatement")){
							activity.setPendingCopyright(jObj.opt("copyrightStatement"));
						}
						if(jObj.has("syncSites")){
							activity.setDefaultSyncSites(jObj.getString("syncSites"));
						}
						if(jObj.has("postLocation")){
							PostLocation loc = new Gson().fromJson(jObj.getString("postLocation"), PostLocation.class);
							activity.setLocation(loc, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The remaining types hide the title and its divider. The share type fills the content
			// from the post, while reblog only shows a caption hint.
			activity.getTitleView().setVisibility(View.GONE);
			contentLayout.findViewById(R.id.vHDivider).setVisibility(View.GONE);
			if("sinaShare".equals(activity.getOptType())) {
				activity.getContentEdit().setText(activity.getPostInfo().getContent());
			} else {
				activity.getContentEdit().setHint(R.string.photo_caption_hint);
			}
		}
	}

	@Override
	public final boolean fillParams(Map<String, String> params) {
		super.fillBaseParams(params);
		params.put("type", "Text");
		EditText contentEdit = activity.getContentEdit();
		TextView titleView = activity.getTitleView();
		// Reblog sends the plain typed text with the original post's title; otherwise the
		// content's styling spans are converted to HTML by Html.toHtml.
		if ("reblog".equalsIgnoreCase(activity.getOptType())) {
			params.put("content", contentEdit.getText().toString());
			params.put("title", activity.getPostInfo().getTitle());
		} else {
			String title = titleView.getText().toString();
			String content = Html.toHtml(contentEdit.getText()).toString();
			params.put("title", title);
			params.put("content", content);
		}
		return true;
	}

	@Override
	public final String getTypeName() {
		// Fixed display label for this post type.
		return "文字";
	}

	@Override
	public final void focusInput() {
		activity.getContentEdit().requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.getContentEdit(), 0);
	}
}
