/*
 * Backs a list of activity rows held in a JSONArray. Each row shows the publisher's avatar, a
 * sentence describing the action (liked, reblogged or recommended) and an icon for the action
 * type. getView inflates or reuses a row, keeps its widgets in a HotItemViewHolder stored as the
 * view tag, reads the JSON item and fills the row. Avatars come from the shared ImageLoader: a
 * memory hit is shown at once, otherwise a request is queued unless scrolling is set, and a
 * HotItemImageListener applies the reply later. Built sentences are cached per item id, so
 * rebinding a row reuses them.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.CharSequenceCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotItemAdapter extends BaseAdapter {
	private final String logTag = "HotItemAdapter";
	/**
	 * getItemViewType returns only VIEW_TYPE_ITEM and getViewTypeCount reports 1, so
	 * VIEW_TYPE_LOADING is never handed to the list.
	 */
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_LOADING = VIEW_TYPE_ITEM + 1;
	private JSONArray items = new JSONArray();
	private LayoutInflater inflater;
	private int itemLayoutId = 0;
	/**
	 * Decoded once in the constructor and shared by every row; HotItemImageListener also puts it
	 * back when a load fails.
	 */
	Bitmap defaultAvatar = null;
	/**
	 * While true, binds skip network avatar requests, and HotItemImageListener.isScrolling reports
	 * it to ImageLoader, which then ignores requests.
	 */
	boolean scrolling = false;
	/**
	 * Shared across bindings and overwritten on each bind, so it holds the type of the item bound
	 * most recently and is only meaningful within a single bind.
	 */
	private int currentType = 0;
	/**
	 * Chooses the noun appended to every sentence through getMediaTypeLabel, so one adapter labels
	 * all of its rows with the same media kind.
	 */
	private int mediaType;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * Keyed by item id. A sentence built once is reused for every later bind of that id, even on a
	 * different recycled row.
	 */
	private CharSequenceCache contentCache = new CharSequenceCache();

	/**
	 * The LayoutInflater comes from the activity's system service, and the ImageLoader singleton
	 * is created on first use with this activity if no instance exists yet.
	 */
	public HotItemAdapter(Activity activity, int mediaType) {
		super();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultAvatar = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.blog_avator_default);
		this.itemLayoutId = R.layout.hot_item;
		context = activity;
		this.mediaType = mediaType;
		imageLoader = ImageLoader.getInstance(activity);
	}

	/**
	 * Puts one foreground color span over the whole text, so each appended phrase is colored while
	 * the plain nickname before it is not.
	 */
	private CharSequence colorize(String txt) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(txt);
		CharacterStyle span = new ForegroundColorSpan(context.getResources()
				.getColor(R.color.post_common_textcolor));
		spanBuilder.setSpan(span, 0, txt.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanBuilder;
	}

	/**
	 * Same steps as getView, but every read uses the strict getters, so any missing key throws and
	 * the rest of the parsing is skipped.
	 */
	private void bindItem(int position, HotItemViewHolder holder) {
		String logTag = "HotItemAdapter";
		Log.v(logTag, "getView:" + position);
		String imageUrl = null;
		String blogName = null, blogUrl = null, nickName = "";
		long toBlogId = 0, fromBlogId = 0, citeRootBlogId = 0;
		long publisherUserId = 0;
		String toBlognickName = "";
		String fromBlogName = null, fromBlogNickName = "";
		String citeRootBlogNickName = "";
		try {
			JSONObject item = items.getJSONObject(position);
			JSONObject publisherMainBlogInfo = item
					.getJSONObject("publisherMainBlogInfo");
			holder.itemId = item.getInt("id");
			currentType = item.getInt("type");
			blogName = publisherMainBlogInfo.getString("blogName");
			if (publisherMainBlogInfo.has("blogNickName")) {
				nickName = publisherMainBlogInfo.getString("blogNickName");
			}
			if (item.has("publisherUserId")) {
				publisherUserId = item.getLong("publisherUserId");
			}
			if (item.has("toBlogId")) {
				toBlogId = item.getLong("toBlogId");
			}
			if (item.has("fromBlogId")) {
				fromBlogId = item.getLong("fromBlogId");
			}
			if (item.has("fromPost")) {
				JSONObject fromPost = item.getJSONObject("fromPost");
				JSONObject fromBlogInfo = fromPost.getJSONObject("blogInfo");
				fromBlogName = fromBlogInfo.getString("blogName");
				fromBlogNickName = fromBlogInfo.getString("blogNickName");
				// For a recommendation (type 3) whose postId equals its fromPostId, fromBlogName
				// is cleared so the sentence omits the " 从 " (from) part; both keys must exist or
				// getLong throws.
				if (currentType == 3
						&& item.getLong("postId") == item.getLong("fromPostId")) {
					fromBlogName = null;
				}
			}
			if (item.has("toPost")) {
				JSONObject toPost = item.getJSONObject("toPost");
				blogUrl = toPost.getString("blogPageUrl");
				toBlognickName = toPost.getJSONObject("blogInfo").getString(
						"blogNickName");
				citeRootBlogId = toPost.getLong("citeRootBlogId");
				if (toPost.has("citeRootBlogInfo")) {
					citeRootBlogNickName = toPost
							.getJSONObject("citeRootBlogInfo").getString(
									"blogNickName");
				}
			}
			if (publisherMainBlogInfo.has("bigAvaImg")) {
				imageUrl = publisherMainBlogInfo.getString("bigAvaImg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.imageUrl = imageUrl;
		Log.v(logTag, "bigImg:" + imageUrl);
		holder.avatarView.setImageBitmap(defaultAvatar);
		if (!TextUtils.isEmpty(imageUrl)) {
			Bitmap img = imageLoader.getMemoryBitmap(imageUrl, 30, 30);
			if (img != null) {
				holder.avatarView.setImageBitmap(img);
			} else if (!scrolling) {
				imageLoader.requestImage(imageUrl, new HotItemImageListener(
						this, imageUrl, holder), 30, 30);
			}
		}
		CharSequence content = contentCache.get(holder.itemId);
		if (content == null) {
			SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
			switch (currentType) {
			case 3:
				if (fromBlogName != null) {
					builder.append(colorize(" 从 " + fromBlogNickName));
				}
				builder.append(colorize(" 推荐了此" + getMediaTypeLabel(mediaType)));
				break;
			case 2:
				if (fromBlogName != null) {
					builder.append(colorize(" 从 " + fromBlogNickName));
				}
				String textRebloged = " 转载了此"
						+ getMediaTypeLabel(mediaType);
				if (publisherUserId != toBlogId) {
					textRebloged = textRebloged + " 到 " + toBlognickName;
				}
				if (citeRootBlogId != fromBlogId && citeRootBlogId != 0l) {
					textRebloged = textRebloged + " 来源: "
							+ citeRootBlogNickName;
				}
				builder.append(colorize(textRebloged));
				break;
			case 1:
				builder.append(colorize(" 喜欢此"
						+ getMediaTypeLabel(mediaType)));
				break;
			}
			contentCache.put(holder.itemId, builder);
			content = builder;
		}
		holder.contentView.setText(content);
		switch (currentType) {
		case 1:
			holder.iconView.setImageResource(R.drawable.ic_notice_fav);
			holder.linkUrl = "http://" + blogName + ".quarorix.com";
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.ic_reblog);
			holder.linkUrl = blogUrl;
			break;
		case 3:
			holder.iconView.setImageResource(R.drawable.ic_recommend);
			holder.linkUrl = "http://" + blogName + ".quarorix.com";
			break;
		}
		if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			HotItemClickListener l = new HotItemClickListener(this, blogName, nickName);
			holder.avatarView.setOnClickListener(l);
		}
	}

	/**
	 * Swaps the array reference without calling notifyDataSetChanged, so the caller has to notify
	 * the list afterwards.
	 */
	public final void setData(JSONArray items) {
		this.items = items;
	}

	/**
	 * Copies each element into the current array, so an array passed earlier to setData is itself
	 * extended. The list is notified once, after the loop.
	 */
	public final void appendData(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				this.items.put(jsonArray.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}

	private void addItem(JSONObject item) {
		this.items.put(item);
		notifyDataSetChanged();
	}

	/**
	 * Maps 1 to text, 2 to image, 3 to music and 4 to video; any other value falls back to the
	 * text label.
	 */
	private static String getMediaTypeLabel(int mediaType) {
		String string = "文字";
		switch (mediaType) {
		case 1:
			string = "文字";
			break;
		case 2:
			string = "图片";
			break;
		case 4:
			string = "视频";
			break;
		case 3:
			string = "音乐";
			break;
		}
		return string;
	}

	public final int getCount() {
		return this.items.length();
	}

	/**
	 * JSONArray.get throws for an index with no value; the exception is caught, so an out-of-range
	 * position returns null.
	 */
	public final Object getItem(int position) {
		Object item = null;
		try {
			item = this.items.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * The position serves as the id, so ids are not stable if items are reordered.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final int getItemViewType(int position) {
		return VIEW_TYPE_ITEM;
	}

	public final int getViewTypeCount() {
		return 1;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		HotItemViewHolder holder = null;
		String logTag = "HotItemAdapter";
		if (view == null) {
			holder = new HotItemViewHolder(this);
			// A null parent means the inflated root gets no layout params from the list.
			view = inflater.inflate(itemLayoutId, null);
			holder.avatarView = (ImageView) view.findViewById(R.id.hot_item_img);
			holder.contentView = (TextView) view.findViewById(R.id.hot_content);
			// Content is cut to three lines and ends in an ellipsis.
			holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
			holder.contentView.setMaxLines(3);
			holder.iconView = (ImageView) view.findViewById(R.id.hot_item_icon);
			view.setTag(holder);
		} else {
			Log.v(logTag, "getView:" + view);
			holder = (HotItemViewHolder) view.getTag();
		}
		Log.v(logTag, "getView:" + position);
		String imageUrl = null;
		String blogName = null, blogUrl = null, nickName = "";
		long toBlogId = 0, fromBlogId = 0, citeRootBlogId = 0;
		long publisherUserId = 0;
		String toBlognickName = "";
		String fromBlogName = null, fromBlogNickName = "";
		String citeRootBlogNickName = "";
		// A JSONException at any step skips every later read, and the values not yet read keep the
		// defaults set above.
		try {
			JSONObject item = items.getJSONObject(position);
			JSONObject publisherMainBlogInfo = item
					.getJSONObject("publisherMainBlogInfo");
			// optInt yields 0 when id or type is absent, so unlike bindItem these do not abort
			// parsing. A missing publisherMainBlogInfo still throws at the line above.
			holder.itemId = item.optInt("id");
			currentType = item.optInt("type");
			// The null fallback keeps blogName null when absent, and the link built later then
			// contains the text "null".
			blogName = publisherMainBlogInfo.optString("blogName", null);
			if (publisherMainBlogInfo.has("blogNickName")) {
				nickName = publisherMainBlogInfo.getString("blogNickName");
			}
			if (item.has("publisherUserId")) {
				publisherUserId = item.getLong("publisherUserId");
			}
			if (item.has("toBlogId")) {
				toBlogId = item.getLong("toBlogId");
			}
			if (item.has("fromBlogId")) {
				fromBlogId = item.getLong("fromBlogId");
			}
			if (item.has("fromPost")) {
				JSONObject fromPost = item.getJSONObject("fromPost");
				JSONObject fromBlogInfo = fromPost.getJSONObject("blogInfo");
				fromBlogName = fromBlogInfo.optString("blogName", null);
				// Without a fallback, optString returns an empty string, so a missing nickname
				// yields " 从 " with nothing after it.
				fromBlogNickName = fromBlogInfo.optString("blogNickName");
				if (currentType == 3
						&& item.getLong("postId") == item.getLong("fromPostId")) {
					fromBlogName = null;
				}
			}
			if (item.has("toPost")) {
				JSONObject toPost = item.getJSONObject("toPost");
				blogUrl = toPost.optString("blogPageUrl", null);
				toBlognickName = toPost.getJSONObject("blogInfo").optString(
						"blogNickName");
				// optLong gives 0 when absent, which the reblog branch treats as having no source.
				citeRootBlogId = toPost.optLong("citeRootBlogId");
				if (toPost.has("citeRootBlogInfo")) {
					citeRootBlogNickName = toPost
							.getJSONObject("citeRootBlogInfo").getString(
									"blogNickName");
				}
			}
			if (publisherMainBlogInfo.has("bigAvaImg")) {
				imageUrl = publisherMainBlogInfo.getString("bigAvaImg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.imageUrl = imageUrl;
		Log.v(logTag, "bigImg:" + imageUrl);
		// The default avatar is set first so a recycled row never keeps showing the previous row's
		// image while the new one loads.
		holder.avatarView.setImageBitmap(defaultAvatar);
		if (!TextUtils.isEmpty(imageUrl)) {
			// The 30x30 size must match the size passed to requestImage below, because the memory
			// cache is looked up by URL and size.
			Bitmap img = imageLoader.getMemoryBitmap(imageUrl, 30, 30);
			if (img != null) {
				holder.avatarView.setImageBitmap(img);
			} else if (!scrolling) {
				imageLoader.requestImage(imageUrl, new HotItemImageListener(
						this, imageUrl, holder), 30, 30);
			}
		}
		CharSequence content = contentCache.get(holder.itemId);
		if (content == null) {
			// Example with mediaType 2 and type 2: nickName "A", fromBlogNickName "B",
			// publisherUserId 5, toBlogId 7, toBlognickName "C", citeRootBlogId 9, fromBlogId 8
			// and citeRootBlogNickName "D" give "A 从 B 转载了此图片 到 C 来源: D". Types outside 1 to 3
			// match no case and leave just the nickname.
			SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
			switch (currentType) {
			case 3:
				if (fromBlogName != null) {
					builder.append(colorize(" 从 " + fromBlogNickName));
				}
				builder.append(colorize(" 推荐了此" + getMediaTypeLabel(mediaType)));
				break;
			case 2:
				if (fromBlogName != null) {
					builder.append(colorize(" 从 " + fromBlogNickName));
				}
				String textRebloged = " 转载了此"
						+ getMediaTypeLabel(mediaType);
				// " 到 " (to) plus the target nickname is added whenever publisherUserId differs
				// from toBlogId.
				if (publisherUserId != toBlogId) {
					textRebloged = textRebloged + " 到 " + toBlognickName;
				}
				// The source part is shown only when a cite root exists (nonzero) and differs from
				// fromBlogId.
				if (citeRootBlogId != fromBlogId && citeRootBlogId != 0l) {
					textRebloged = textRebloged + " 来源: "
							+ citeRootBlogNickName;
				}
				builder.append(colorize(textRebloged));
				break;
			case 1:
				builder.append(colorize(" 喜欢此"
						+ getMediaTypeLabel(mediaType)));
				break;
			}
			contentCache.put(holder.itemId, builder);
			content = builder;
		}
		holder.contentView.setText(content);
		switch (currentType) {
		// Types 1 and 3 link to the publisher's blog address built from blogName. Type 2 links to
		// the toPost page URL, which is null when the item has no toPost.
		case 1:
			holder.iconView.setImageResource(R.drawable.ic_notice_fav);
			holder.linkUrl = "http://" + blogName + ".quarorix.com";
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.ic_reblog);
			holder.linkUrl = blogUrl;
			break;
		case 3:
			holder.iconView.setImageResource(R.drawable.ic_recommend);
			holder.linkUrl = "http://" + blogName + ".quarorix.com";
			break;
		}
		// The avatar opens the publisher's blog only when VisitorInfo holds a non-empty auth
		// token.
		if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			HotItemClickListener l = new HotItemClickListener(this, blogName, nickName);
			holder.avatarView.setOnClickListener(l);
		}
		return view;
	}

	private void setScrolling(boolean b) {
		this.scrolling = b;
	}

}
