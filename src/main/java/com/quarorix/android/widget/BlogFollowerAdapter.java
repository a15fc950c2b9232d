/*
 * Backs a follower list view with UserFollowed entries. getView inflates or reuses a row, binds
 * the name, intro and avatar, and shows the add or unfollow button by follow state, hiding both on
 * the visitor's own blog. Avatars come from the ImageLoader memory cache or are requested
 * asynchronously at 50x50, and the holder remembers which URL it shows so redundant loads are
 * skipped. Items are replaced with setItems or appended with addItems, and both record each entry
 * in a map keyed by blog id. The click listeners created on each bind start the follow or unfollow
 * task against this adapter and holder.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.UserFollowed;
import com.quarorix.android.entity.VisitorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BlogFollowerAdapter extends BaseAdapter {
	/**
	 * Log tag used by the verbose logs in getView and bindView.
	 */
	private final String tag = "BlogFollowerItemAdapter";

	Context context;
	int currentIndex;
	/**
	 * Rows in display order; getCount, getItem and getView index into it, so positions must stay
	 * within its size.
	 */
	private ArrayList<UserFollowed> followedList = new ArrayList<UserFollowed>();
	/**
	 * Lookup by blog id exposed through getFollowedMap. Entries are added by setItems and addItems
	 * and are not removed by this class, and a repeated blog id keeps the latest entry.
	 */
	private Map<String, UserFollowed> followedMap = new HashMap<String, UserFollowed>();
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	boolean loading = false;
	/**
	 * Decoded once in the constructor and shown whenever a row has no avatar URL.
	 */
	Bitmap defaultAvatar = null;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_ITEM = 0;
	private int layoutResId = 0;

	public BlogFollowerAdapter(Activity activity) {
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
		this.defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.blog_avator_default);
		layoutResId = R.layout.blogfollower_item;

		this.context = activity;
		this.imageLoader = ImageLoader.getInstance(activity);
	}

	/**
	 * Applies the same row binding as getView to an already built holder, without inflating or
	 * returning a view.
	 */
	private void bindView(final int position, final BlogViewHolder3 holder) {
		Log.v(this.tag, "getView:" + position);
		final UserFollowed item = this.followedList.get(position);
		String myBlogId;
		holder.blogId = item.getBlogInfo().getBlogId();
		myBlogId = VisitorInfo.getMainBlogId();
		String bigImg = holder.imageUrl = item.getBlogInfo().getBigAvaImg();
		if (myBlogId.equalsIgnoreCase(item.getBlogInfo().getBlogId())) {
			holder.addButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (!item.isFollowing()) {
			holder.progressBar.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.VISIBLE);
		}

		Log.v(this.tag, "bigImg:" + bigImg);
		loadAvatar(holder);
		holder.nameView.setText(item.getBlogInfo().getBlogNickName());
		if (TextUtils.isEmpty(item.getBlogInfo().getSelfIntro())) {
			holder.descView.setVisibility(View.GONE);
		} else {
			holder.descView.setText(item.getBlogInfo().getSelfIntro());
			holder.descView.setVisibility(View.VISIBLE);
		}

		holder.addButton.setOnClickListener(new FollowClickListener6(this, holder, item));
		holder.unfollowButton.setOnClickListener(new UnfollowClickListener2(this, holder, item));
	}

	private void addFollowed(UserFollowed followed) {
		this.followedList.add(followed);
		notifyDataSetChanged();
	}

	private void loadAvatar(BlogViewHolder3 holder) {
		// Rows whose layout has no avatar image view are left untouched.
		if (holder.imageView != null) {
			// The try block only decides whether to skip. If the row already shows a bitmap for
			// the same URL, nothing is reloaded. A drawable that is not a BitmapDrawable throws on
			// the cast, which is caught and leads to a reload.
			try {
				if (!TextUtils.isEmpty(holder.avatarUrl) && holder.avatarUrl.equals(holder.imageUrl)) {
					if (holder.imageView != null && holder.imageView.getDrawable() != null && ((BitmapDrawable)holder.imageView.getDrawable()).getBitmap() != null) {
						return;
					}
				}
			} catch (Exception e) {}

			// The URL is recorded before the request so the next bind can tell whether the current
			// image already matches.
			holder.avatarUrl = holder.imageUrl;
			// Clearing first keeps a recycled row from showing the previous follower's avatar
			// while the new one loads.
			holder.imageView.setImageBitmap(null);

			String bigAvatarUrl = holder.imageUrl;
	        
	        if (!TextUtils.isEmpty(bigAvatarUrl)) {
	            // memory cache first, otherwise load asynchronously
	            Bitmap bitmap = this.imageLoader.getMemoryBitmap(bigAvatarUrl, 50, 50);
	            if (bitmap != null) {
	            	holder.imageView.setImageBitmap(bitmap);
	            } else {
	            	// On a cache miss, the bitmap arrives later through ImageLoadCallback3, built
	            	// with this adapter and holder.
	            	this.imageLoader.requestImage(bigAvatarUrl, new ImageLoadCallback3(this, holder), 50, 50);
	            }
	        } else {
	        	// An empty or null URL shows the default avatar without asking the loader.
	        	holder.imageView.setImageBitmap(this.defaultAvatar);
	        }
		}
	}

	public final Map<String, UserFollowed> getFollowedMap() {
		return this.followedMap;
	}

	public final int getCount() {
		return this.followedList.size();
	}

	public final Object getItem(int position) {
		return this.followedList.get(position);
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	/**
	 * Every row uses the item layout; TYPE_HEADER is never returned, matching getViewTypeCount of
	 * 1.
	 */
	public final int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BlogViewHolder3 holder;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// view tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new BlogViewHolder3(this);
			convertView = this.inflater.inflate(layoutResId, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.follower_item_img);
			holder.nameView = (TextView)convertView.findViewById(R.id.follower_item_name);
			holder.descView = (TextView)convertView.findViewById(R.id.follower_item_desc);
			holder.addButton = (ImageView)convertView.findViewById(R.id.follower_item_add);
			holder.unfollowButton = (ImageView)convertView.findViewById(R.id.blog_item_unfollow);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.follower_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (BlogViewHolder3)convertView.getTag();
		}

		Log.v(this.tag, "getView:" + position);
		final UserFollowed item = this.followedList.get(position);
		String myBlogId;
		// blogId and imageUrl are rebound on every call because a recycled holder still carries
		// the previous row's values.
		holder.blogId = item.getBlogInfo().getBlogId();
		myBlogId = VisitorInfo.getMainBlogId();
		String bigImg = holder.imageUrl = item.getBlogInfo().getBigAvaImg();
		// Own blog (case-insensitive id match) hides add, unfollow and progress; not following
		// shows only add; following shows only unfollow. The progress bar is hidden in all three
		// cases.
		if (myBlogId.equalsIgnoreCase(item.getBlogInfo().getBlogId())) {
			holder.addButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (!item.isFollowing()) {
			holder.progressBar.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.VISIBLE);
		}

		Log.v(this.tag, "bigImg:" + bigImg);
		// Must run after imageUrl is set above, since loadAvatar compares it with the holder's
		// last avatarUrl.
		loadAvatar(holder);
		holder.nameView.setText(item.getBlogInfo().getBlogNickName());
		// A null or empty self intro hides the description view instead of showing a blank line.
		if (TextUtils.isEmpty(item.getBlogInfo().getSelfIntro())) {
			holder.descView.setVisibility(View.GONE);
		} else {
			holder.descView.setText(item.getBlogInfo().getSelfIntro());
			holder.descView.setVisibility(View.VISIBLE);
		}

		// Fresh listeners on every bind make the buttons act on this position's item rather than
		// the one bound when the row was first used.
		holder.addButton.setOnClickListener(new FollowClickListener6(this, holder, item));
		holder.unfollowButton.setOnClickListener(new UnfollowClickListener2(this, holder, item));
		return convertView;
	}

	public final int getViewTypeCount() {
		return 1;
	}

	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * Replaces the list by reference, so the adapter shares the caller's list object; map entries
	 * from earlier calls stay.
	 */
	public final void setItems(ArrayList<UserFollowed> entryList) {
		for (UserFollowed item : entryList) {
			this.followedMap.put(item.getBlogInfo().getBlogId(), item);
		}

		this.followedList = entryList;
	}

	/**
	 * Reloads a holder's avatar through the same skip-if-already-shown check that getView uses.
	 */
	public final void refreshAvatar(BlogViewHolder3 holder) {
		loadAvatar(holder);
	}

	public final void setFlinging(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Appends and refreshes the list. A blog id already present is overwritten in the map but
	 * appears twice in the list; for example, adding [A] to [A, B] gives three rows and two map
	 * entries.
	 */
	public final void addItems(ArrayList<UserFollowed> entryList) {
		for (UserFollowed item : entryList) {
			this.followedMap.put(item.getBlogInfo().getBlogId(), item);
		}

		this.followedList.addAll(entryList);
		notifyDataSetChanged();
	}
}
