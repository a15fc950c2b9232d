/*
 * Adapts a list of Friend items for the find-friends screen, inflating one of two row layouts (an
 * empty-site row for site -3, a friend row otherwise) and caching their views in a
 * FriendItemHolder tag. getView binds the name and row click, then follow state, then avatar, then
 * site label, and bindSiteName runs last so entry rows get their fixed icon. The scrolling flag,
 * set by the list owner, stops new avatar downloads while the list moves. The listeners in this
 * package read context, scrolling and shareWebsites directly.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.Friend;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.entity.SiteConnectInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

final public class FindFriendsAdapter extends BaseAdapter {
	private final String	TAG				= "FindFriendsItemAdapter";
	private List<Friend>	friends;
	private LayoutInflater	inflater;
	Context					context;
	/**
	 * Package-visible so AvatarLoadListener can report it through isScrolling.
	 */
	boolean					scrolling		= false;
	private ImageLoader		imageLoader;
	private HtmlBlogPrefs	friendDao;
	/**
	 * Site value marking the empty-site row; friends with this site get view type 1 and the empty
	 * layout.
	 */
	private int				emptySite		= -3;
	private int				emptyItemHeight;
	/**
	 * Set by clearFriends; it makes bindFollowState show one fixed header at position 3 instead of
	 * per-group headers.
	 */
	private boolean			recommendMode;
	/**
	 * When false, new friends get the normal background instead of the alert one.
	 */
	private boolean			highlightNew	= true;
	/**
	 * Connected share sites keyed by site type 1, 5 or 6; filled by loadShareWebsites or
	 * SiteItemClickListener and read by the latter.
	 */
	SparseArray<ShareWebsite>	shareWebsites;

	public FindFriendsAdapter(Activity context) {
		friendDao = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		this.friends = new ArrayList<Friend>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		// Height is half of what the screen leaves after one 44dp bar and three 50dp rows, e.g. a
		// 1920 px screen with a 132 px bar and 150 px rows gives (1920 - 132 - 450) / 2 = 669.
		emptyItemHeight = context.getResources().getDisplayMetrics().heightPixels - DensityUtils.dpToPx(44.0F) - DensityUtils.dpToPx(50.0F) * 3;
		emptyItemHeight = emptyItemHeight / 2;
	}

	public final void disableNewHighlight() {
		highlightNew = false;
	}

	/**
	 * Replaces the backing list by reference without notifying, so the list view is not refreshed
	 * until notifyDataSetChanged runs; later addFriends calls change the list passed here.
	 */
	public final void setFriends(List<Friend> friends) {
		this.friends = friends;
	}

	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
	
	public final void clearFriends(){
		recommendMode=true;
	}

	private void addFriend(Friend friend) {
		this.friends.add(friend);
		notifyDataSetChanged();
	}

	private void removeFriend(Friend friend) {
		this.friends.remove(friend);
		notifyDataSetChanged();
	}

	/**
	 * Empty input is ignored and triggers no refresh; a null list throws.
	 */
	public final void addFriends(List<Friend> _friends) {
		if (_friends.size() > 0) {
			this.friends.addAll(_friends);
			notifyDataSetChanged();
		}
	}

	public final List<Friend> getFriends() {
		return this.friends;
	}

	@Override
	public final int getCount() {
		return friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 1 for the empty-site value -3 and 0 for every other friend, matching the two layouts
	 * in createView.
	 */
	@Override
	public final int getItemViewType(int position) {
		Friend friend = friends.get(position);
		if (friend.getSite() == emptySite) {
			return 1;
		}

		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final Friend friend = friends.get(position);
		final int site = friend.getSite();
		// New rows are inflated according to the site; a recycled view is reused as is and its tag
		// is read below.
		if (convertView == null) {
			convertView = createView(convertView, site);
		} else {
			Log.v("FindFriendsItemAdapter", "getView:" + convertView);
			convertView.getTag();
		}
		final FriendItemHolder holder = (FriendItemHolder) convertView.getTag();

		// The empty-site row only gets its height set; its holder has none of the friend views.
		if (friend.getSite() == emptySite) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyItemHeight);
			holder.container.setLayoutParams(params);
		} else {
			holder.descView.setVisibility(View.GONE);
			if (highlightNew && friend.isNew()) {
				holder.divider.setBackgroundResource(R.drawable.list_alert_selector);
			} else {
				holder.divider.setBackgroundResource(R.drawable.common_item_selector);
			}
			BlogInfo blogInfo = friend.getBlogInfo();
			// A friend with a blog shows its nickname, uses its big avatar URL as the holder key
			// and opens the blog on row click.
			if (blogInfo != null) {
				holder.id = blogInfo.getBigAvaImg();
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(blogInfo.getBlogNickName());
				holder.divider.setOnClickListener(new BlogOpenListener(this, blogInfo));
			} else {
				holder.nameView.setVisibility(View.GONE);
				// Without a blog the avatar URL comes from the friend; the row click is cleared
				// here, but bindFollowState may set one again for entry rows.
				holder.id = friend.getAvator();
				// QQ friends' avatar URL takes a size suffix
				if (friend.getSite() == 6) {
					holder.id += "/50";
				}
				holder.divider.setOnClickListener(null);
			}
			// holder.id must be set before loadAvatar runs, and bindSiteName runs last so entry
			// rows replace the avatar and label set before.
			this.bindFollowState(blogInfo, holder, friend, position);
			loadAvatar(holder);
			bindSiteName(holder, friend);
		}
		return convertView;
	}

	private View createView(View convertView, int site) {
		if (convertView == null) {
			FriendItemHolder tag = new FriendItemHolder(this);
			if (site == emptySite) {
				convertView = inflater.inflate(R.layout.find_friends_site_empty_item, null);
				tag.container = (LinearLayout) convertView.findViewById(R.id.layout_find_friend_empty);
			} else {
				convertView = inflater.inflate(R.layout.find_friends_site_item, null);
				tag.avatar = (ImageView) convertView.findViewById(R.id.img_friend_header);
				tag.nameView = (TextView) convertView.findViewById(R.id.text_friend_nickname);
				tag.descView = (TextView) convertView.findViewById(R.id.text_friend_from_nickname);

				tag.followText = (TextView) convertView.findViewById(R.id.btn_find_friends_invite);

				tag.statusText = (TextView) convertView.findViewById(R.id.text_frind_title);
				
				// actionView is the header's separator line, shown and hidden together with
				// statusText.
				tag.actionView = convertView.findViewById(R.id.line_separator_1px);

				tag.leftAvatar = (ImageView) convertView.findViewById(R.id.img_finend_friends_follow);
				tag.rightAvatar = (ImageView) convertView.findViewById(R.id.img_finend_friends_arr);
				tag.divider = convertView.findViewById(R.id.layout_friend_item);
			}
			convertView.setTag(tag);
		} else {
			Log.v(TAG, "getView:" + convertView);
			convertView.getTag();
		}
		return convertView;
	}

	private void loadAvatar(final FriendItemHolder holder) {
		// The default image is set first so a recycled row never shows the previous friend's
		// avatar while the new one loads.
		holder.avatar.setImageResource(R.drawable.blog_avator_default);
		if (holder.id != null) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(holder.id, 50, 50);

			if (bitmap != null) {
				holder.avatar.setImageBitmap(bitmap);
			} else {
				// No download starts while the list scrolls, so rows bound then keep the default
				// image until they are bound again.
				if (scrolling == false)
					imageLoader.requestImage(holder.id, new AvatarLoadListener(this, holder), 50, 50);
			}
		}
	}

	/**
	 * Picks the action widget and section header for a friend row. type4View is set once per
	 * friend, to 1 for followed, 2 for a blog not followed and 3 for an id without a blog, and is
	 * not changed here once it is non-zero.
	 */
	private void bindFollowState(final BlogInfo blogInfo, final FriendItemHolder holder, final Friend friend, final int position) {
		holder.statusText.setVisibility(View.GONE);
		holder.actionView.setVisibility(View.GONE);
		Friend commitFriend = null;
		// The previous row's friend decides whether this row starts a new section; position 0 has
		// no previous friend.
		if (position > 0) {
			commitFriend = friends.get(position - 1);
		}
		if (blogInfo != null) {
			holder.rightAvatar.setVisibility(View.GONE);
			holder.leftAvatar.setVisibility(View.VISIBLE);
			holder.followText.setVisibility(View.GONE);
			if (friend.isFollowing()) {
				if(friend.getType4View()==0){
					friend.setType4View(1);
				}
				holder.leftAvatar.setImageResource(R.drawable.blog_unfollow_selector);
				holder.leftAvatar.setOnClickListener(new FollowClickListener2(this, friend));
			} else {
				if(friend.getType4View()==0){
					friend.setType4View(2);
				}
				holder.leftAvatar.setImageResource(R.drawable.blog_follow_selector);
				holder.leftAvatar.setOnClickListener(new FollowTrackListener(this, friend));
			}
		} else if (!TextUtils.isEmpty(friend.getId())) {
			if(friend.getType4View()==0){
				friend.setType4View(3);
			}
			holder.rightAvatar.setVisibility(View.GONE);
			holder.leftAvatar.setVisibility(View.GONE);
			holder.followText.setVisibility(View.VISIBLE);
			holder.followText.setOnClickListener(new InviteClickListener(this, friend));
		} else {
			holder.rightAvatar.setVisibility(View.VISIBLE);
			holder.leftAvatar.setVisibility(View.GONE);
			holder.followText.setVisibility(View.GONE);
			holder.divider.setOnClickListener(new SiteItemClickListener(this, friend));
		}
		// In recommend mode only position 3 gets a header, and the group headers below are
		// skipped.
		if(this.recommendMode){
			if(position==3){
				holder.statusText.setText("推荐好友");
				holder.statusText.setVisibility(View.VISIBLE);
				holder.actionView.setVisibility(View.VISIBLE);
			}
			return;
		}
		// section header where the view type changes
		if (position == 0 || commitFriend.getType4View() != friend.getType4View()) {
			switch (friend.getType4View()) {
				case 1:
					holder.statusText.setText("已关注的好友");
					break;
				case 2:
					if(this.recommendMode){
						holder.statusText.setText("推荐好友");
						break;
					}
					holder.statusText.setText("已开通LOFTER的好友");
					break;
				case 3:
					holder.statusText.setText("未开通LOFTER的好友");
					break;
				default:
					break;
			}
			holder.statusText.setVisibility(View.VISIBLE);
			holder.actionView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the shareWebsites map from stored post settings for the main blog, keeping types 1, 5
	 * and 6, with the same steps as SiteItemClickListener.
	 */
	private void loadShareWebsites() {
		ResponsedPostSettingInfo postSettings = ActivityUtils.loadPostSettings((Activity) context);

		SiteConnectInfo[] connectInfos = null;
		if (postSettings != null && postSettings.getResponse() != null) {
			connectInfos = postSettings.getResponse().getConnects().get(VisitorInfo.getMainBlogId());
		}

		List<ShareWebsite> shareWebsites = ActivityUtils.buildShareWebsites(connectInfos, true);

		this.shareWebsites = new SparseArray<ShareWebsite>();
		for (ShareWebsite shareWebsite : shareWebsites) {
			switch (shareWebsite.getSiteType()) {
				case 1:
					this.shareWebsites.put(1, shareWebsite);
					break;
				case 6:
					this.shareWebsites.put(6, shareWebsite);
					break;
				case 5:
					this.shareWebsites.put(5, shareWebsite);
					break;
				default:
					break;
			}
		}
	}

	// sites 0/-1/-2 are the Sina/QQ/Renren entry rows, 1/5/6 friends found on them
	private void bindSiteName(final FriendItemHolder holder, final Friend friend) {
		// Entry rows get a fixed name and icon; friend rows show their nick with a small site icon
		// in descView. Any other site value leaves the row as already bound.
		switch (friend.getSite()) {
			case 0:
				holder.descView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText("新浪微博");
				holder.avatar.setImageResource(R.drawable.header_friend_sina);
				break;
			case -1:
				holder.descView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText("腾讯微博");
				holder.avatar.setImageResource(R.drawable.header_friend_qq);
				break;
			case -2:
				holder.descView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText("人人网");
				holder.avatar.setImageResource(R.drawable.header_friend_renren);
				break;
			case 1:
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(friend.getNick());
				holder.descView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_friend_sina), null, null, null);
				break;
			case 5:
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(friend.getNick());
				holder.descView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_friend_renren), null, null, null);

				break;
			case 6:
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(friend.getNick());
				holder.descView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_friend_qq), null, null, null);
				break;

		}
	}

}
