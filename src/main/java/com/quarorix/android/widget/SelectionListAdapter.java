/*
 * Adapts the featured-tab list to show a selection: a header with title, description and a cover
 * image, then the selection's posts, each with its own description text. Call setSelection first:
 * it hands the posts to the superclass and stores the selection, and the header and per-post
 * binders all read that field. The superclass drives the bind calls. These overrides add behaviour
 * on top of the superclass's normal binding. Whenever a field is hidden for one post, it is
 * explicitly restored for the next, because row views are recycled.
 */
package com.quarorix.android.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.Selection;
import com.quarorix.android.entity.VisitorInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectionListAdapter extends FeaturedTab {
	/**
	 * The inherited context field is read in this initializer, which runs only after the
	 * superclass constructor returns, so that constructor must already have set it.
	 */
	private Drawable avatarDrawable = context.getResources().getDrawable(
			R.drawable.selection_zhuanti_avator);

	@Override
	protected final void bindBlogHeader(int position, DashboardItem dashboardItem,
			JSONObject post, boolean isNeedSynBackground,
			boolean isFromCache, boolean isScrolling) throws JSONException {
		// 普通tab 的布局和效果
		super.bindBlogHeader(position, dashboardItem, post, isNeedSynBackground,
				isFromCache, isScrolling);
		// Assumes children has at least one entry.
		DashboardItem firstItem = dashboardItem.children.get(0);

		// Stays null when no selection is set or it has no description for this position, which
		// hides the body text below.
		String Desc = null;

		// The position is checked against postDescs because the description list can be shorter
		// than the post list. For example, with 3 descriptions, position 5 gets none.
		if (selection != null && position < selection.postDescs.size()) {
			Desc = selection.postDescs.get(position);
		}
		setItemListeners(firstItem.bodyText, textTouchListener,
				dashboardItem);
		// The listeners are attached before the text is set, so a hidden body still carries them
		// when a later post makes it visible.
		firstItem.bodyText.setOnLongClickListener(longClickListener);
		if (!TextUtils.isEmpty(Desc)) {
			firstItem.bodyText.setText(Desc);
			firstItem.bodyText.setVisibility(View.VISIBLE);
		} else {
			firstItem.bodyText.setVisibility(View.GONE);
		}
	}

	@Override
	protected final boolean hasProfileRow() {
		return this.selection != null;
	}

	@Override
	protected final void bindPostStats(DashboardItem firstItem,
			JSONObject post, JSONObject postWrapper, int type)
			throws JSONException {
		super.bindPostStats(firstItem, post, postWrapper, type);
		// getLong throws JSONException if publisherUserId is missing. The id is compared as a
		// string with the visitor's id, so the comment and reblog actions are hidden on the
		// visitor's own posts.
		if (String.valueOf(postWrapper.getLong("publisherUserId")).equals(
				VisitorInfo.getUserId())) {
			firstItem.commentLayout.setVisibility(View.GONE);
			firstItem.reblogLayout.setVisibility(View.GONE);
			// The width of 0 with a weight lets the parent LinearLayout size hotLayout by weight,
			// so it can take the space the two hidden layouts free up.
			firstItem.hotLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							firstItem.hotLayout
									.getLayoutParams().height, 80.0F));
		} else {
			// Restores both layouts, because this row view may earlier have shown the visitor's
			// own post with them hidden.
			firstItem.commentLayout.setVisibility(View.VISIBLE);
			firstItem.reblogLayout.setVisibility(View.VISIBLE);
		}
	}

	private Selection selection;

	/**
	 * Passes 3 to the superclass when the visitor has no auth token, and 0 otherwise.
	 */
	public SelectionListAdapter(Fragment f) {
		super(f, TextUtils.isEmpty(VisitorInfo
				.getXauthToken()) ? 3 : 0);
	}

	@Override
	protected final View inflateProfileView(View convertView) {
		DashboardItem holder;
		// View holder pattern: the header is inflated and its views looked up only once, and later
		// calls reuse the holder stored in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.selection_head, null);
			holder = new DashboardItem();
			holder.image = (ImageView) convertView
					.findViewById(R.id.banner_image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.zhuanti_title);
			holder.descView = (TextView) convertView
					.findViewById(R.id.zhuanti_desc);
			convertView.setTag(holder);
		} else {
			holder = (DashboardItem) convertView.getTag();
		}
		// The common blog header block is hidden on every call, whether the view is new or reused.
		convertView.findViewById(R.id.blog_home_common).setVisibility(
				View.GONE);

		// header
		if (selection == null) {
			convertView.setVisibility(View.GONE);
		} else {
			bindSelectionHeader(holder);
		}

		return convertView;
	}

	/**
	 * Dereferences selection.posts, so a null selection throws NullPointerException before the
	 * field is changed.
	 */
	public final void setSelection(Selection selection) {
		super.setItems(selection.posts);
		this.selection = selection;
	}

	private void bindSelectionHeader(DashboardItem holder) {
		if (selection != null) {
			holder.titleView.setText(selection.title);
			holder.descView.setText(selection.desc);
			// The cover is searched for only once per holder. It uses the first type-2 post whose
			// first photoLinks entry has a non-empty "orign" value. For example, with items [type
			// 1, type 2 with empty photoLinks, type 2 with a url], the third post supplies the
			// image.
			if (holder.imageUrl == null) {
				// 取第一篇图片文章的首图作为头图
				for (JSONObject item : dataItems) {
					try {
						JSONObject post = item
								.getJSONObject("post");
						int type = post.getInt("type");
						if (type != 2) {
							continue;
						}
						// photoLinks is stored as a JSON-encoded string, so it is parsed a second
						// time here.
						JSONArray photoLinks = new JSONArray(
								post.getString("photoLinks"));
						int linkCount = photoLinks.length();
						if (linkCount > 0) {
							String url = photoLinks
									.getJSONObject(0).getString(
											"orign");
							if (!TextUtils.isEmpty(url)) {
								holder.imageUrl = url;
								// Also written back to the selection, so other code that reads
								// topImg sees the chosen cover.
								selection.topImg = holder.imageUrl;
								break;
							}
						}
					} catch (JSONException e) {
						// A malformed item is logged and skipped, and the search continues with
						// the next item.
						e.printStackTrace();
					}
				}
				if (holder.imageUrl == null) {
					// The empty string marks "searched, none found", so later binds skip the loop
					// instead of rescanning every item.
					holder.imageUrl = "";
				}
			}
			// Fixed size and placeholder settings are applied before loadImage, which reads them
			// from the holder.
			holder.imageWidth = 80;
			holder.imageHeight = 80;
			holder.placeholderEnabled = true;
			holder.loadImageEnabled = true;
			holder.placeholder = avatarDrawable;
			loadImage(holder);
		}
	}
}
