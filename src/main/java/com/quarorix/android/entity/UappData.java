package com.quarorix.android.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the uapp screen, built on first use like ExploreData: the description (view type 0),
 * the user's own apps (1), the recommended ones (2) and those of the blogs the user follows (3).
 * items and viewtypes are kept the same length so that one position indexes both.
 */
public class UappData {
	public static final int VIEW_DESC = 0;
	public static final int VIEW_MINE = 1;
	public static final int VIEW_RECOM = 2;
	public static final int VIEW_FOLLOWING = 3;

	private List<UappInfo> uappInfos;
	private List<BlogInfo> recomUappBlogs;
	private List<BlogInfo> followingUappBlogs;

	private transient boolean inited = false;
	private transient List<Object> items = new ArrayList<Object>();
	private transient List<Integer> viewtypes = new ArrayList<Integer>();
	private transient int firstFollowblogIndex;
	/**
	 * The first this many followed blogs are new: the count VisitorInfo held when this data was
	 * made, as UappLoadTask zeroes it after each load.
	 */
	private transient int newFollowBlogCount = VisitorInfo.getNewFollowingUAppCount();
	private transient Set<Integer> readFollowBlogs = new HashSet<Integer>();

	private void initItems() {
		viewtypes.add(VIEW_DESC);
		items.add(null);
		if (uappInfos != null) {
			for (UappInfo info : uappInfos) {
				viewtypes.add(VIEW_MINE);
				items.add(info);
			}
		}
		if (recomUappBlogs != null) {
			for (BlogInfo blog : recomUappBlogs) {
				viewtypes.add(VIEW_RECOM);
				items.add(blog);
			}
		}
		firstFollowblogIndex = items.size();
		if (followingUappBlogs != null) {
			for (BlogInfo blog : followingUappBlogs) {
				viewtypes.add(VIEW_FOLLOWING);
				items.add(blog);
			}
		}
		inited = true;
	}

	/**
	 * Drops the built rows, so that they are built anew from the lists on next use.
	 */
	public void reset() {
		items.clear();
		viewtypes.clear();
		inited = false;
	}

	public List<UappInfo> getUappInfos() {
		return uappInfos;
	}

	public List<BlogInfo> getFollowingUappBlogs() {
		return followingUappBlogs;
	}

	public int getItemCount() {
		if (!inited) {
			initItems();
		}
		return items.size();
	}

	public Object getItem(int pos) {
		if (!inited) {
			initItems();
		}
		return items.get(pos);
	}

	public int getViewType(int pos) {
		if (!inited) {
			initItems();
		}
		return viewtypes.get(pos);
	}

	/**
	 * The position of the first followed blog's row.
	 */
	public int getFirstFollowblogIndex() {
		if (!inited) {
			initItems();
		}
		return firstFollowblogIndex;
	}

	/**
	 * Whether the row is the first of its section.
	 */
	public boolean isFirst(int pos, int type) {
		return pos == 0 || getViewType(pos - 1) != type;
	}

	/**
	 * Whether the row is the last of its section.
	 */
	public boolean isLast(int pos, int type) {
		return pos == getItemCount() - 1 || getViewType(pos + 1) != type;
	}

	public boolean isNewFollowBlog(int pos) {
		int index = pos - getFirstFollowblogIndex();
		return getViewType(pos) == VIEW_FOLLOWING && index < newFollowBlogCount
				&& !readFollowBlogs.contains(index);
	}

	public void readNewFollowBlog(int pos) {
		readFollowBlogs.add(pos - getFirstFollowblogIndex());
	}
}
