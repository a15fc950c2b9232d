/*
 * Turns a list of post JSON objects into the rows of a blog home screen list: an optional profile
 * row at position 0 whenever blogInfo is set, followed by archive rows, plain post rows drawn by
 * DashboardAdapter, or blog rows that hold a header and up to four post cells. The mode field
 * picks the data shape and the date field, and showArchive picks between archive rows and list
 * rows. When archive view is on, setPosts, setItems, addItems and updateItem regroup posts through
 * rebuildArchiveGroups into month groups of at most three. getCount, getItemViewType and getView
 * all shift positions by one for the profile row. Tapping a post passes its URL to openPost, which
 * in archive view also hands over the current post list.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.BlogSettingActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.AccountFragment;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;
import com.quarorix.android.widget.ui.ActionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHostFragment extends DashboardAdapter {

    /**
     * getItemViewType returns 0 to 4 for post types 1 to 5, 6 for archive rows, 7 for entries
     * without a nested post and 8 for the profile row, so nine types cover 0 to 8.
     */
    protected static final int VIEW_TYPE_COUNT2 = 9;
    /**
     * Only stored and returned, by setTabType and getTabType.
     */
    private int tabType;
    /**
     * The profile tab shown as selected, with its underline visible and its count hidden; null
     * makes the next inflateProfileView select the articles tab.
     */
    View selectedTabView;
    /**
     * Profile JSON of the blog being shown; when non-null it adds the profile row at position 0
     * and supplies blogName, blogId, blogNickName, selfIntro, blogStat and bigAvaImg.
     */
    JSONObject blogInfo;
    private String blogUrl;
    /**
     * The self-intro view whose text was last written; setBlogInfo clears its tag so that the next
     * profile bind writes the intro text again.
     */
    TextView introTextView;
    /**
     * The no-data message found when a profile view is first inflated; a non-null tag keeps it
     * hidden even for an empty list.
     */
    View emptyView;
    /**
     * In mode 0 list view, the post that getItemAt returns for row 0 and that getCount may count
     * as an extra row, until onPostBound receives that same object.
     */
    private JSONObject headerPost;
    /**
     * blogId, tagName and firstPermalink are only passed on in the openPost bundle when archive
     * view is on.
     */
    private String blogId;
    private String tagName;
    private String firstPermalink;
    /**
     * Selects the data shape: 0 and 1 use DashboardAdapter rows and month keys from publishTime or
     * opTime; other values use blog rows with empty month keys, and mode 3 also binds a blog
     * header on each row. getOwnerType returns it.
     */
    protected int mode;
    /**
     * When true, the rows after the profile show month groups of up to three posts instead of
     * single posts; setBlogInfo and enableArchive only ever set it to true.
     */
    protected boolean showArchive;
    /**
     * Post counts keyed by the yyyy-MM text from formatPostDate; archive headers read this map in
     * mode 0 and monthPostCountsAlt in other modes.
     */
    private Map<String, Integer> monthPostCounts = new HashMap<String, Integer>();
    private Map<String, Integer> monthPostCountsAlt = new HashMap<String, Integer>();
    /**
     * Gives the month key used by both grouping and headers, so two posts share a group only when
     * their yyyy-MM texts match in the default time zone.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Each inner list holds up to three dataItems entries of one month, in list order; archive row
     * n, counting from 1 after the profile, shows group n - 1.
     */
    private List<List<JSONObject>> archiveGroups = new ArrayList<List<JSONObject>>();
    /**
     * Layout that inflateHeaderView inflates for blog rows.
     */
    protected int headerLayoutId = R.layout.blog_home_follow;
    /**
     * Sets the pixel margin reserved in the constructor and caps the post cells bound per blog
     * row; the value 4 also lets a post's tip replace the liked-count text.
     */
    protected int columnCount = 4;
    /**
     * Server response that openPost saves for the detail screen after swapping in the current
     * posts; it starts as an empty object.
     */
    private JSONObject responseJson = new JSONObject();
    /**
     * Sent as the type extra by openPost; defaults to bloghome.
     */
    private String listType = "bloghome";
    /**
     * imageWidth is the pixel width left for a row of cells, and imageSizeDp is the same width in
     * dp, used as the size requested for images.
     */
    protected int imageWidth;
    protected int imageSizeDp;
    /**
     * One instance is shared by all four profile tabs, which are told apart by the Integer tag
     * that inflateProfileView sets on each.
     */
    private View.OnClickListener tabClickListener;

    /**
     * Action sheet with two entries, open in browser and copy link, each with its own listener
     * that receives this adapter.
     */
    ActionDialog contextMenu;
    Activity activity;
    /**
     * The profile tab last clicked: 0 articles, 1 likes, 2 fans, 3 follows or members. tabSwitched
     * marks that the list now loads for it.
     */
    int selectedTab;
    boolean tabSwitched;
    /**
     * Calls the parent with no data, then sizes cells from the fragment's display metrics and
     * builds the shared tab listener and the action sheet.
     */
    public ActivityHostFragment(Fragment fragment) {
        super(fragment, null);
        this.activity = fragment.getActivity();
        float density = fragment.getResources().getDisplayMetrics().density;
        // Reserves (columnCount - 1) * 5 + 40 dp, rounded to pixels. Field initialisers have
        // already run, so columnCount is 4 and that is 55 dp; on a 1080-pixel-wide screen at
        // density 2 the width becomes 1080 - 110 = 970 pixels.
        this.imageWidth = fragment.getResources().getDisplayMetrics().widthPixels - ((int) (((float) (((this.columnCount - 1) * 5) + 40)) * density + 0.5f));
        // Converts back to dp with truncation: 970 / 2 gives 485.
        this.imageSizeDp = (int) (((float) this.imageWidth) / density);
        this.tabClickListener = new BlogHomeTabClickListener(this, (byte) 0);
        this.contextMenu = new ActionDialog(this.context);
        this.contextMenu.addItem("浏览器打开", new OpenBlogClickListener2(this));
        this.contextMenu.addItem("复制链接", new CopyBlogLinkClickListener(this));

    }

    /**
     * Runs the one-argument constructor first, so sizes and listeners exist before setDashType is
     * called.
     */
    public ActivityHostFragment(Fragment fragment, int dashType) {
        this(fragment);
        setDashType(dashType);
    }

    /**
     * Binds archive row position, counting from 1 after the profile row, to group position - 1. A
     * month header shows when the group before has another month or there is none, and a footer
     * shows when the group after differs or there is none. With groups of months A, A, B, row 1
     * gets only a header, row 2 only a footer, and row 3 both.
     */
    private void bindArchiveGroup(int position, DashboardItem holder) throws JSONException {
        List<JSONObject> items = this.archiveGroups.get(position - 1);
        try {
            String headerText = formatPostDate(items.get(0));
            // Middle rows compare their month with both neighbours.
            if (position > 1 && position < this.archiveGroups.size()) {
                List<JSONObject> previousItems = this.archiveGroups.get(position - 2);
                List<JSONObject> nextItems = this.archiveGroups.get(position);
                if (!formatPostDate(previousItems.get(0)).equals(headerText)) {
                    holder.archiveHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.archiveHeader.setVisibility(View.GONE);
                }
                if (!formatPostDate(nextItems.get(0)).equals(headerText)) {
                    holder.archiveFooter.setVisibility(View.VISIBLE);
                } else {
                    holder.archiveFooter.setVisibility(View.GONE);
                }
            } else {
                // The first row always shows a header; a single group is both first and last, so
                // it ends with header and footer both visible.
                if (position == 1) {
                    holder.archiveHeader.setVisibility(View.VISIBLE);
                    if (position < this.archiveGroups.size()) {
                        if (!formatPostDate(this.archiveGroups.get(position).get(0)).equals(headerText)) {
                            holder.archiveFooter.setVisibility(View.VISIBLE);
                        } else {
                            holder.archiveFooter.setVisibility(View.GONE);
                        }
                    }
                }
                if (position == this.archiveGroups.size()) {
                    holder.archiveFooter.setVisibility(View.VISIBLE);
                    if (position > 1) {
                        if (formatPostDate(this.archiveGroups.get(position - 2).get(0)).equals(headerText)) {
                            holder.archiveHeader.setVisibility(View.GONE);
                        } else {
                            holder.archiveHeader.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Header text is only rewritten while the header is visible; a hidden header keeps
            // what a recycled view held.
            if (holder.archiveHeader.getVisibility() == View.VISIBLE) {
                if (isDateHeaderShown()) {
                    holder.titleText.setText(headerText);
                    holder.titleText.setVisibility(View.VISIBLE);
                    // The count comes from monthPostCounts in mode 0 and from monthPostCountsAlt
                    // otherwise, followed by a count suffix.
                    if (this.mode == 0) {
                        holder.bodyText.setText(String.valueOf(this.monthPostCounts.get(headerText)) + "篇");
                    } else {
                        holder.bodyText.setText(String.valueOf(this.monthPostCountsAlt.get(headerText)) + "篇");
                    }
                    holder.bodyText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.GONE);
                }
            }
            // INVISIBLE keeps the space of empty cells, so groups of one or two stay aligned to
            // the three-cell grid; groups built by rebuildArchiveGroups hold at most three, so the
            // default case covers only an empty group.
            switch (items.size()) {
                case 1:
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.INVISIBLE);
                    holder.thirdLayout.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any failure above, including a JSON error, is logged and cell binding below still
            // runs.
            Log.e("", "");
        }
        // Each cell takes its post's dataItems index and is bound without a header object, so it
        // uses the three-column size and the post's own blogPageUrl.
        if (items != null && items.size() > 0) {
            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                DashboardItem archiveItemHolder = holder.children.get(itemIndex);
                archiveItemHolder.archivePosition = items.get(itemIndex).getInt("archivePosition");
                bindBlogInfo(archiveItemHolder, items.get(itemIndex).getJSONObject("post"), null);
            }
        }
    }

    /**
     * Squares the text and image layouts of one cell to imageWidth / columnCount pixels, for
     * example 970 / 3 = 323; cells without an image view are left alone.
     */
    private void resizePostHolder(DashboardItem holder, int columnCount) {
        if (holder != null && holder.image != null) {
            ViewGroup.LayoutParams layoutParams = holder.firstLayout.getLayoutParams();
            int size = this.imageWidth / columnCount;
            layoutParams.height = size;
            layoutParams.width = size;
            holder.firstLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams secondParams = holder.secondLayout.getLayoutParams();
            secondParams.height = size;
            secondParams.width = size;
            holder.secondLayout.setLayoutParams(secondParams);
        }
    }

    /**
     * Builds the three-cell archive row only once; a recycled view comes back as it is with its
     * DashboardItem tag, so the caller must rebind all content.
     */
    private View inflateArchiveView(View convertView) {
        DashboardItem holder;
        if (convertView == null) {
            holder = new DashboardItem();
            convertView = this.inflater.inflate(R.layout.blog_home_archives, null);
            // cardLayout and archiveHeader refer to the same header view.
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.blog_archives_header);
            holder.firstLayout = convertView.findViewById(R.id.imgContainer1);
            holder.secondLayout = convertView.findViewById(R.id.imgContainer2);
            holder.thirdLayout = convertView.findViewById(R.id.imgContainer3);
            // The order of children matches the item index within a group that getView and
            // bindArchiveGroup use to pick a cell.
            holder.children.add(createPostHolder(holder.firstLayout, 3));
            holder.children.add(createPostHolder(holder.secondLayout, 3));
            holder.children.add(createPostHolder(holder.thirdLayout, 3));
            holder.archiveHeader = (LinearLayout) convertView.findViewById(R.id.blog_archives_header);
            holder.archiveFooter = (LinearLayout) convertView.findViewById(R.id.blog_archives_footer);
            holder.titleText = (TextView) convertView.findViewById(R.id.blog_archive_post_publishtime);
            holder.bodyText = (TextView) convertView.findViewById(R.id.blog_archive_post_count);

            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * children[0] holds the blog header views and children[1..4] the four cells. getView and
     * bindBlogHeader rely on this order.
     */
    private View inflateHeaderView(View convertView) {
        if (convertView == null) {
            DashboardItem holder = new DashboardItem();
            convertView = this.inflater.inflate(this.headerLayoutId, null);
            View findViewById = convertView.findViewById(R.id.blog_home_header);
            findViewById.setVisibility(View.VISIBLE);
            DashboardItem dashboardItem = new DashboardItem();
            dashboardItem.headerView = findViewById;
            holder.children.add(dashboardItem);
            dashboardItem.hotLayout = findViewById.findViewById(R.id.blog_header_layout);
            dashboardItem.image = (ImageView) findViewById.findViewById(R.id.blog_image);
            dashboardItem.blogNameView = (TextView) findViewById.findViewById(R.id.blog_name_text);
            dashboardItem.tipsText = (TextView) findViewById.findViewById(R.id.blog_name_tips);
            dashboardItem.actionButton = findViewById.findViewById(R.id.blog_follow);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.dashboard_card);
            holder.firstLayout = convertView.findViewById(R.id.imgContainer1);
            holder.secondLayout = convertView.findViewById(R.id.imgContainer2);
            holder.thirdLayout = convertView.findViewById(R.id.imgContainer3);
            // Blog-row cells use the four-column size, one quarter of imageWidth.
            holder.children.add(createPostHolder(holder.firstLayout, 4));
            holder.children.add(createPostHolder(holder.secondLayout, 4));
            holder.children.add(createPostHolder(holder.thirdLayout, 4));
            holder.fourthLayout = convertView.findViewById(R.id.imgContainer4);
            holder.children.add(createPostHolder(holder.fourthLayout, 4));
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Rebuilds archiveGroups from dataItems and then notifies the list. Each entry also gets an
     * archivePosition field holding its index, which bound cells later copy. With months A, A, A,
     * A, B the groups come out as [A, A, A], [A], [B], because both a full group and a month
     * change start a new one.
     */
    final void rebuildArchiveGroups() {
        this.archiveGroups = new ArrayList();
        try {
            // Null or empty data leaves archiveGroups empty and sends the change notification
            // before returning.
            if (this.dataItems == null || this.dataItems.size() == 0) {
                super.notifyDataSetChanged();
                return;
            }
            int i = 0;
            while (i < this.dataItems.size()) {
                String formatPostDate;
                List<JSONObject> list = null;
                // The last group is reused until it holds three posts.
                if (this.archiveGroups != null && this.archiveGroups.size() > 0) {
                    list = (List) this.archiveGroups.get(this.archiveGroups.size() - 1);
                }
                if (list == null || list.size() >= 3) {
                    list = new ArrayList();
                    this.archiveGroups.add(list);
                }
                JSONObject item = this.dataItems.get(i);
                item.put("archivePosition", i);
                if (item != null && item != JSONObject.NULL) {
                    formatPostDate = formatPostDate(item);
                    // A fresh group takes the post without a month check.
                    if (list.size() == 0) {
                        list.add(item);
                    } else {
                        JSONObject lastItem = list.get(list.size() - 1);
                        if (!(lastItem == null || lastItem == JSONObject.NULL)) {
                            // a new group starts when the month changes
                            if (!formatPostDate(lastItem).equals(formatPostDate)) {
                                list = new ArrayList();
                                this.archiveGroups.add(list);
                            }
                            list.add(item);
                        }
                    }
                }
                i++;
            }
        } catch (Exception ex) {
            // Groups built before the failure are kept, and the notify below still runs.
            ex.printStackTrace();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Puts each dataItems entry into a new JSONArray in list order; a null or empty list gives an
     * empty array.
     */
    private JSONArray buildPostsArray() {
        JSONArray jsonArray = new JSONArray();
        if (this.dataItems != null && this.dataItems.size() > 0) {
            for (int i = 0; i < this.dataItems.size(); i++) {
                JSONObject item = this.dataItems.get(i);
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    /**
     * Creates the profile row once, then rebinds it on every call from blogInfo, blogStat and the
     * host fragment. this.fragment must be a BlogHomeFragment or the cast throws. A JSONException
     * from blogInfo skips the rest of the try block, but tab selection, tab visibility and the
     * empty view below are still updated.
     */
    protected View inflateProfileView(View convertView) {
        if (convertView == null) {
            DashboardItem holder = new DashboardItem();
            convertView = this.inflater.inflate(R.layout.blog_home_profile, null);
            holder.profileLayout = convertView.findViewById(R.id.blog_profile_layout);
            holder.extraSpace = convertView.findViewById(R.id.dashboard_extra_space);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.blog_name_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.blog_url_text);
            holder.bodyText = (TextView) convertView.findViewById(R.id.blog_desc);
            holder.followButton = (ImageView) convertView.findViewById(R.id.blog_follow);
            holder.firstLayout = convertView.findViewById(R.id.blog_article_layout);
            holder.articleCount = (TextView) holder.firstLayout.findViewById(R.id.bloghome_tab_count);
            holder.thirdLayout = convertView.findViewById(R.id.blog_fav_layout);
            holder.likeCount = (TextView) holder.thirdLayout.findViewById(R.id.bloghome_tab_count);
            holder.secondLayout = convertView.findViewById(R.id.blog_fans_layout);
            holder.fansCount = (TextView) holder.secondLayout.findViewById(R.id.bloghome_tab_count);
            holder.fourthLayout = convertView.findViewById(R.id.blog_follow_layout);
            holder.followCount = (TextView) holder.fourthLayout.findViewById(R.id.bloghome_tab_count);
            holder.tabDesc = (TextView) convertView.findViewById(R.id.bloghome_tab_desc);
            holder.tabLayout = convertView.findViewById(R.id.bloghome_tab_layout);
            // emptyView keeps only the message of the profile view inflated most recently.
            this.emptyView = convertView.findViewById(R.id.no_data_desc);
            convertView.setTag(holder);
        }
        DashboardItem holder = (DashboardItem) convertView.getTag();
        BlogHomeFragment homeFragment = (BlogHomeFragment) this.fragment;
        try {
            // blogName and blogId are copied to the holder; blogId later picks the settings entry
            // and the follow state.
            holder.blogName = this.blogInfo.getString("blogName");
            holder.blogId = this.blogInfo.getLong("blogId");
            holder.nameText.setText(this.blogInfo.getString("blogNickName"));
            holder.titleText.setText(this.blogUrl);
            holder.profileLayout.setOnClickListener(new BlogNameClickListener2(this));
            String string = this.blogInfo.getString("selfIntro");
            TextView textView = holder.bodyText;
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeLayoutListener(this, textView));
            if (TextUtils.isEmpty(string)) {
                holder.bodyText.setVisibility(View.GONE);
                holder.extraSpace.setVisibility(View.VISIBLE);
            } else {
                holder.bodyText.setVisibility(View.VISIBLE);
                holder.extraSpace.setVisibility(View.GONE);
                // The text is only written while the intro view's tag is null; setBlogInfo clears
                // that tag, so a new blog's intro gets written.
                if (textView.getTag() == null) {
                    holder.bodyText.setText(string);
                    this.introTextView = holder.bodyText;
                }
                holder.bodyText.setOnClickListener(new ExpandToggleListener(this, string));
            }
            // Each tab carries its index as the plain tag and the holder under the
            // bloghome_tab_desc key, so the shared tabClickListener can reach both. The indices
            // are articles 0 on firstLayout, likes 1 on thirdLayout, fans 2 on secondLayout and
            // follows 3 on fourthLayout.
            holder.firstLayout.setOnClickListener(tabClickListener);
            holder.firstLayout.findViewById(R.id.line_vertical_separator_1px).setVisibility(View.GONE);
            ((TextView) holder.firstLayout.findViewById(R.id.bloghome_tab_name)).setText("文章");
            holder.firstLayout.setTag(Integer.valueOf(0));
            holder.firstLayout.setTag(R.id.bloghome_tab_desc, holder);
            holder.thirdLayout.setOnClickListener(tabClickListener);
            ((TextView) holder.thirdLayout.findViewById(R.id.bloghome_tab_name)).setText("喜欢");
            holder.thirdLayout.setTag(Integer.valueOf(1));
            holder.thirdLayout.setTag(R.id.bloghome_tab_desc, holder);
            holder.secondLayout.setOnClickListener(tabClickListener);
            ((TextView) holder.secondLayout.findViewById(R.id.bloghome_tab_name)).setText("粉丝");
            holder.secondLayout.setTag(Integer.valueOf(2));
            holder.secondLayout.setTag(R.id.bloghome_tab_desc, holder);
            holder.fourthLayout.setOnClickListener(tabClickListener);
            ((TextView) holder.fourthLayout.findViewById(R.id.bloghome_tab_name)).setText("关注");
            holder.fourthLayout.setTag(Integer.valueOf(3));
            holder.fourthLayout.setTag(R.id.bloghome_tab_desc, holder);
            JSONObject blogStat = this.blogInfo.getJSONObject("blogStat");
            holder.likeCount.setText(blogStat.getString("likingCount"));
            // Private posts are added only when homeFragment.isInitialized() is true; with 10
            // public and 2 private posts the tab shows 12 instead of 10.
            if (homeFragment.isInitialized()) {
                holder.articleCount.setText(String.valueOf(blogStat.getInt("publicPostCount") + blogStat.getInt("privatePostCount")));
            } else {
                holder.articleCount.setText(String.valueOf(blogStat.getInt("publicPostCount")));
            }
            // The fourth tab counts followings for mixed feeds and members otherwise, matching the
            // label set further down.
            if (homeFragment.isMixedFeed()) {
                holder.followCount.setText(blogStat.getString("followingCount"));
            } else {
                holder.followCount.setText(blogStat.getString("memberCount"));
            }
              // On the account screen the button opens blog settings instead of following. It
              // shows only when the visitor's blog list holds this blogId with role 1 or 10; no
              // match hides it.
              if (this.fragment instanceof AccountFragment) {
                BlogInfo[] blogInfos;
                BlogInfo[] arr$;
                int len$;
                BlogInfo blogInfo;
                BlogInfo fBlogInfo;
                blogInfos = VisitorInfo.getBlogInfos();
                fBlogInfo = null;
                arr$ = blogInfos;
                len$ = arr$.length;
                for (int i = 0; i < len$; i++) {
                    blogInfo = arr$[i];
                    // Ids are compared as strings, so the long blogId is converted first.
                    if (blogInfo.getBlogId().equals(String.valueOf(holder.blogId))) {
                        fBlogInfo = blogInfo;
                        break;
                    }
                }
                if (fBlogInfo == null || !(fBlogInfo.getRole() == 1|| fBlogInfo.getRole() == 10)) {
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                }
                ((ImageView) holder.followButton).setImageResource(R.drawable.blog_setting_icon_selector);
                // Only the account screen fills the fans count; elsewhere the fans tab is hidden.
                holder.fansCount.setText(blogStat.getString("followedCount"));
                Intent intent = new Intent(this.context, BlogSettingActivity.class);
                intent.putExtra("blogId", String.valueOf(holder.blogId));
                holder.followButton.setOnClickListener(new StartActivityForResultListener(this, intent));
            } else {
                holder.secondLayout.setVisibility(View.GONE);
                // A blog already in followStates gets a disabled, invisible button. Otherwise the
                // button shows only when isSelf() and isFollowing() are both false, and then it
                // carries the holder and follow state 0 for followClickListener.
                if (this.followStates.containsKey(holder.blogId)) {
                    holder.followButton.setEnabled(false);
                    holder.followButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.followButton.setEnabled(true);
                    if (homeFragment.isSelf() || homeFragment.isFollowing()) {
                        holder.followButton.setVisibility(View.INVISIBLE);
                    } else {
                        holder.followButton.setVisibility(View.VISIBLE);
                        holder.followButton.setTag(holder);
                        holder.followState = 0;
                        holder.followButton.setOnClickListener(this.followClickListener);
                    }
                }
            }
            // Blogs without bigAvaImg fall back to the default avatar below; the avatar is
            // requested at 60 by 60.
            if (this.blogInfo.has("bigAvaImg")) {
                holder.imageUrl = this.blogInfo.getString("bigAvaImg");
            } else {
                holder.imageUrl = null;
            }
            holder.imageWidth = 60;
            holder.imageHeight = 60;
            holder.ready = true;
            if (holder.image != null) {
                if (TextUtils.isEmpty(holder.imageUrl)) {
                    holder.avatarUrl = null;
                    holder.image.setImageResource(R.drawable.blog_avator_default);
                } else {
                    holder.image.setTag(holder);
                    // A view not yet measured is queued in pendingImages and loaded by the shared
                    // pre-draw listener once it has a size; a measured view loads at once.
                    if (holder.image.getMeasuredWidth() == 0) {
                        this.pendingImages.add(holder.image);
                        holder.image.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
                    } else {
                        loadImage(holder);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // After a reset the articles tab becomes selected: underline shown, count hidden, and the
        // description set to the count just written plus an articles suffix. Later binds keep
        // whatever tab selectedTabView holds.
        if (this.selectedTabView == null) {
            this.selectedTabView = holder.firstLayout;
            this.selectedTabView.findViewById(R.id.line_tab_item_selected).setVisibility(View.VISIBLE);
            TextView countText = (TextView) this.selectedTabView.findViewById(R.id.bloghome_tab_count);
            countText.setVisibility(View.INVISIBLE);
            holder.tabDesc.setText(countText.getText() + "篇文章");
        }
        // Outside the account screen, tabs with nothing to show are hidden: for mixed feeds likes
        // when getFansCount() is 0 and follows when getPostCount() is 0; for other feeds likes
        // always, and members when getTotalPages() is 0.
        if (homeFragment.isMixedFeed()) {
            if (homeFragment.getFansCount() == 0 && !(this.fragment instanceof AccountFragment)) {
                holder.thirdLayout.setVisibility(View.GONE);
            } else {
                holder.thirdLayout.setVisibility(View.VISIBLE);
            }
            if (homeFragment.getPostCount() == 0 && !(this.fragment instanceof AccountFragment)) {
                holder.fourthLayout.setVisibility(View.GONE);
            } else {
                holder.fourthLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.thirdLayout.setVisibility(View.GONE);
            ((TextView) holder.fourthLayout.findViewById(R.id.bloghome_tab_name)).setText("成员");
            if (homeFragment.getTotalPages() == 0 && !(this.fragment instanceof AccountFragment)) {
                holder.fourthLayout.setVisibility(View.GONE);
            } else {
                holder.fourthLayout.setVisibility(View.VISIBLE);
            }
        }
        // If the likes, fans and follows tabs are all GONE, the articles tab is hidden too; any
        // one of them visible brings it back.
        if (holder.thirdLayout.getVisibility() == View.GONE && holder.secondLayout.getVisibility() == View.GONE && holder.fourthLayout.getVisibility() == View.GONE) {
            holder.firstLayout.setVisibility(View.GONE);
        } else {
            holder.firstLayout.setVisibility(View.VISIBLE);
        }
        // The empty message needs no posts and a null tag. setPosts and setItems clear the tag.
        if (this.dataItems.size() == 0 && this.emptyView.getTag() == null) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the holder for one post cell inside its container: the text layout becomes
     * firstLayout and the image layout secondLayout, both squared to imageWidth / columnCount
     * pixels when an image view exists, such as 970 / 4 = 242 for blog rows.
     */
    protected final DashboardItem createPostHolder(View convertView, int columnCount) {
        DashboardItem holder = new DashboardItem();
        holder.firstLayout = convertView.findViewById(R.id.post_txt_layout);
        holder.titleText = (TextView) convertView.findViewById(R.id.post_title);
        holder.bodyText = (TextView) convertView.findViewById(R.id.post_body);
        holder.secondLayout = convertView.findViewById(R.id.post_img_layout);
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.overlayImage = (ImageView) convertView.findViewById(R.id.img_overlay);
        if (holder.image != null) {
            ViewGroup.LayoutParams layoutParams = holder.firstLayout.getLayoutParams();
            layoutParams.height = this.imageWidth / columnCount;
            layoutParams.width = this.imageWidth / columnCount;
            holder.firstLayout.setLayoutParams(layoutParams);
            layoutParams = holder.secondLayout.getLayoutParams();
            layoutParams.height = this.imageWidth / columnCount;
            layoutParams.width = this.imageWidth / columnCount;
            holder.secondLayout.setLayoutParams(layoutParams);
        }
        return holder;
    }

    public final void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Picks the blog, the follow flag and the tips text for a row before handing them to
     * DashboardAdapter. Mode 1 passes everything through unchanged. Mode 0 ignores the blog given
     * and uses blogInfo, following when isSelf() or isFollowing() is true. Other modes read the
     * blog from the row's post.
     */
    @Override
    protected void bindBlogHeader(int position, DashboardItem item,  JSONObject blogObj, boolean following, boolean hasMutualFollow, boolean needUnfollow) throws JSONException {
        String tips;
        if (this.mode == 1) {
            super.bindBlogHeader(position, item, blogObj, following, hasMutualFollow, needUnfollow);
            return;
        }
        // children[0] is the header holder that inflateHeaderView puts first.
        DashboardItem itemHolder = item.children.get(0);
        if (this.mode == 0) {
            BlogHomeFragment fragment = (BlogHomeFragment) this.fragment;
            following = fragment.isSelf() || fragment.isFollowing();
            blogObj = this.blogInfo;
        } else {
            // These modes never ask for an unfollow, and position indexes dataItems directly, so
            // callers pass an index already shifted past the profile row.
            needUnfollow = false;
            JSONObject postObj = this.dataItems.get(position);
            blogObj = getBlogFromPost(postObj);
            // The visitor's main blog counts as followed whatever the post says; otherwise the
            // post's following flag is used, defaulting to false.
            if (String.valueOf(blogObj.getLong("blogId")).equalsIgnoreCase(VisitorInfo.getMainBlogId())) {
                following = true;
            } else if (postObj.has("following")) {
                following = postObj.getBoolean("following");
            } else {
                following = false;
            }
            itemHolder.blogJson = postObj;
            // A positive likedCount gives a liked N times text, so 5 reads liked 5 times, and zero
            // clears it. Without blogStat the tips text keeps its old value.
            if (blogObj.has("blogStat")) {
                JSONObject blogStat = blogObj.getJSONObject("blogStat");
                if (blogStat.getInt("likedCount") > 0) {
                    tips = String.format("被喜欢%1$d次", blogStat.getInt("likedCount"));
                    itemHolder.tipsText.setText(tips);
                } else {
                    tips = "";
                    itemHolder.tipsText.setText(tips);
                }
            }
            // In four-column rows a post's tip replaces the liked-count text.
            if (this.columnCount == 4 && postObj.has("tip")) {
                tips = postObj.getString("tip");
                itemHolder.tipsText.setText(tips);
            }
        }

        // The mutual-follow flag passed on is recomputed here rather than taken from the caller:
        // in mode 0 it is true only on the account screen, and in other modes it is true when
        // blogInfo is null or the row's blogName differs from blogInfo's.
        boolean mutualFollow = this.mode != 0 && (this.blogInfo == null || !blogObj.getString("blogName").equals(this.blogInfo.getString("blogName")))
                || this.mode == 0 && this.fragment instanceof AccountFragment;
        super.bindBlogHeader(position, item, blogObj, following, mutualFollow, needUnfollow);
    }

    /**
     * Fills one post cell by post type: 1 text and 5 question show a title with the digest, while
     * 2 photo, 3 music and 4 video show an image with a type overlay. Other types change no layout
     * and leave imgUrl null, which clears the image. A non-null headerObj marks a blog-row cell,
     * which builds its page URL from the blog name and sizes its image for four columns instead of
     * three.
     */
    protected void bindBlogInfo(DashboardItem holder, JSONObject postObj, JSONObject headerObj) throws JSONException {
        String imgUrl = null;

        String embed;
        String thumbUrl;
        int type = postObj.getInt("type");
        holder.postId = postObj.getLong("id");
        holder.blogNickName = postObj.getJSONObject("blogInfo").getString("blogNickName");
        // Archive cells take the post's own blogPageUrl; blog-row cells build the blog's address
        // from blogInfo.blogName.
        if (headerObj == null) {
            holder.pageUrl = postObj.getString("blogPageUrl");
        } else {
            holder.pageUrl = "http://" + postObj.getJSONObject("blogInfo").getString("blogName") + ".quarorix.com";
        }
        switch (type) {
            case 1:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.GONE);
                String title = postObj.getString("title");
                // A title that is blank after trimming hides the title view, but the text is still
                // set.
                if (TextUtils.isEmpty(title.trim())) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                }
                holder.titleText.setText(title);
                holder.bodyText.setText(getSpannedContent(holder.postId, postObj.getString("digest"), false));
                break;
            case 2:
                String smallUrl;
                // photoLinks arrives as JSON text and is parsed here. Only the first entry is
                // used: small is the image loaded, and middle is only checked for a .gif ending,
                // which shows the GIF overlay. An empty array leaves both null, so the overlay is
                // hidden and the image cleared.
                JSONArray photoLinks = new JSONArray(postObj.getString("photoLinks"));
                thumbUrl = null;
                smallUrl = null;
                if (photoLinks.length() > 0) {
                    JSONObject photoLink = photoLinks.getJSONObject(0);
                    smallUrl = photoLink.getString("small");
                    thumbUrl = photoLink.getString("middle");
                }
                if (thumbUrl != null && thumbUrl.endsWith(".gif")) {
                    holder.overlayImage.setImageResource(R.drawable.bloghome_gif_overlay);
                    holder.overlayImage.setVisibility(View.VISIBLE);
                } else if (holder.overlayImage != null) {
                    holder.overlayImage.setVisibility(View.GONE);
                }
                holder.image.setBackgroundColor(this.context.getResources().getColor(R.color.item_bg));
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                imgUrl = smallUrl;
                break;
            case 3:
                // listenUrl is read only for the three embed types listed. middle_cover becomes
                // the cover only when type and middle_cover exist and listenUrl is non-empty;
                // otherwise the cover is null. An album_logo, when present, replaces either
                // result.
                JSONObject embedJson = new JSONObject(postObj.getString("embed"));
                embed = "";
                if (embedJson.has("type")) {
                    embed = embedJson.getString("type");
                }
                String listenUrl = (embed.equals("diy") || embed.equals("copyright") || embed.equals("music163")) ? embedJson.getString("listenUrl") : "";
                if (embedJson.has("type") && embedJson.has("middle_cover") && !TextUtils.isEmpty(listenUrl)) {
                    embed = embedJson.getString("middle_cover");
                } else {
                    embed = null;
                }
                if (embedJson.has("album_logo")) {
                    embed = embedJson.getString("album_logo");
                    // switch xiami covers from the "_1." size to the "_4." size
                    if (embed != null && embed.contains("http://img.xiami.com")) {
                        // Only the last _1. is replaced, so a name ending in cover_1.jpg becomes
                        // cover_4.jpg; a match at index 0 or no match leaves the name unchanged.
                        int xiamiImgIndex = embed.lastIndexOf("_1.");
                        if (xiamiImgIndex > 0) {
                            embed = embed.substring(0, xiamiImgIndex) + "_4." + embed.substring(xiamiImgIndex + 3);
                        }
                    }
                }
                holder.overlayImage.setImageResource(R.drawable.bloghome_music_overlay);
                holder.overlayImage.setVisibility(View.VISIBLE);
                holder.image.setBackgroundColor(this.context.getResources().getColor(R.color.item_music_bg));
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                imgUrl = embed;
                break;
            case 4:
                // Video cells show the embed's video_img_url under a video overlay.
                embed = new JSONObject(postObj.getString("embed")).getString("video_img_url");
                holder.overlayImage.setImageResource(R.drawable.bloghome_video_overlay);
                holder.overlayImage.setVisibility(View.VISIBLE);
                holder.image.setBackgroundColor(this.context.getResources().getColor(R.color.item_video_bg));
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                imgUrl = embed;
                break;
            case 5:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.GONE);
                String question = postObj.getString("question");
                if (TextUtils.isEmpty(question.trim())) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                }
                holder.titleText.setText(question);
                holder.bodyText.setText(getSpannedContent(holder.postId, postObj.getString("digest"), false));
                break;
        }
        // Both layouts carry the holder as tag and share blogClickListener, so a tap anywhere on
        // the cell opens the same post.
        holder.firstLayout.setTag(holder);
        holder.firstLayout.setOnClickListener(this.blogClickListener);
        holder.secondLayout.setTag(holder);
        holder.secondLayout.setOnClickListener(this.blogClickListener);
        holder.imageUrl = imgUrl;
        // Image sizes are in dp: imageSizeDp / 3 for archive cells and / 4 for blog-row cells, for
        // example 485 / 3 = 161 and 485 / 4 = 121.
        int columnNum = 3;
        if (headerObj != null) {
            columnNum = 4;
        }
        holder.imageWidth = this.imageSizeDp / columnNum;
        holder.imageHeight = this.imageSizeDp / columnNum;
        holder.scaleType = ImageView.ScaleType.CENTER_CROP;
        holder.cropToFit = true;
        if (holder.image != null) {
            if (holder.imageUrl != null) {
                holder.image.setTag(holder);
                // imageLoaded is reset so a recycled cell loads the new URL; without a URL the old
                // bitmap is cleared.
                holder.imageLoaded = false;
                loadImage(holder);
            } else {
                holder.image.setImageBitmap(null);
            }
        }

    }

    public final void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    /**
     * Opens a post URL with its id, dash type and nickname. In archive view it first replaces
     * response.posts inside responseJson with the current dataItems, saves the whole JSON under
     * postDetailPostResult in HtmlBlogPrefs, and adds the list position, type, blogId, first
     * permalink, tag and a true flag.
     */
    @Override
    protected final void openPost(String url, long postId, String blogNickName, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("firstpostid", postId);
        bundle.putInt("dashType", this.dashType);
        bundle.putString("nickname", blogNickName);
        if (this.showArchive) {
            try {
                // Without a response object the error is printed and the JSON is saved with no
                // post swap; the default empty object is saved as {}.
                JSONObject response = this.responseJson.getJSONObject("response");
                response.remove("posts");
                response.put("posts", buildPostsArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new HtmlBlogPrefs(QuarorixApplication.getInstance()).putString("postDetailPostResult", this.responseJson.toString());
            bundle.putInt("position", position);
            bundle.putString("type", this.listType);
            bundle.putString("blogId", this.blogId);
            bundle.putString("firstpermalink", this.firstPermalink);
            bundle.putString("tag", this.tagName);
            bundle.putBoolean("postDetailPostResult", true);
        }
        ActivityUtils.openUrl(this.context, url, bundle);
    }

    /**
     * Keeps the caller's list itself, not a copy, and empties spanCache for the new list. Clearing
     * the empty view's tag lets inflateProfileView show it again for an empty list. Caching stops
     * at the first post that throws.
     */
    public final void setPosts(List<JSONObject> posts) {
        this.dataItems = posts;
        this.spanCache.evictAll();
        if (this.emptyView != null) {
            this.emptyView.setTag(null);
        }
        // Only modes 0 and 1 pass each post to cachePost.
        if (this.mode == 0 || this.mode == 1) {
            try {
                for (JSONObject postObj : posts) {
                    cachePost(postObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // rebuildArchiveGroups notifies on its own, so only list view needs the direct notify.
        if (this.showArchive) {
            rebuildArchiveGroups();
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the map reference; header counts change on the next bind.
     */
    public final void setMonthPostCounts(Map<String, Integer> monthPostCounts) {
        this.monthPostCounts = monthPostCounts;
    }

    @Override
    public final void setItems(JSONArray data) {
        super.setItems(data);
        // Modes 0 and 1 forget blogFirstPosts when the data is replaced; addItems keeps them.
        if (this.mode == 0 || this.mode == 1) {
            this.blogFirstPosts.clear();
        }
        if (this.emptyView != null) {
            this.emptyView.setTag(null);
        }
        // In archive view the new data is regrouped, and that call notifies the list.
        if (this.showArchive) {
            rebuildArchiveGroups();
        }
    }

    /**
     * Only stores the post that getItemAt and getCount treat as an extra leading row in mode 0
     * list view; onPostBound clears it again.
     */
    public final void logDashboardEvent(JSONObject headerPost) {
        this.headerPost = headerPost;
    }

    /**
     * Loads a blog's profile. The first blogInfo, or any call with clearTab, turns archive view
     * on. clearTab also unmarks the selected tab, restores the intro to three lines, sets mode 0
     * and drops selectedTabView, so the next profile bind selects articles again.
     */
    public final void setBlogInfo(JSONObject blogInfo, boolean clearTab) {
        if (this.blogInfo == null || clearTab) {
            this.showArchive = true;
        }
        this.blogInfo = blogInfo;
        if (this.introTextView != null) {
            this.introTextView.setTag(null);
        }
        if (clearTab) {
            if (this.selectedTabView != null) {
                this.selectedTabView.findViewById(R.id.line_tab_item_selected).setVisibility(View.GONE);
                this.selectedTabView.findViewById(R.id.bloghome_tab_count).setVisibility(View.VISIBLE);
            }
            if (this.introTextView != null) {
                this.introTextView.setMaxLines(3);
            }
            this.mode = 0;
            this.selectedTabView = null;
        }
        if (blogInfo != null) {
            try {
                // blogUrl becomes blogName + ".quarorix.com". Without a blogName the old value
                // stays.
                this.blogUrl = blogInfo.getString("blogName") + ".quarorix.com";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The profile row exists exactly when blogInfo is non-null; every position shift in this
     * adapter depends on this check.
     */
    protected boolean hasProfileRow() {
        return this.blogInfo != null;
    }

    /**
     * Returns the yyyy-MM key of an entry: in mode 0 from the nested post's publishTime, in mode 1
     * from the entry's own opTime, both read as milliseconds. Other modes return an empty string,
     * so all posts share one key and groups split only by size.
     */
    protected String formatPostDate(JSONObject post) throws JSONException {
        String formatPostDate = "";
        if (this.mode == 0) {
            return this.monthFormat.format(new Date(post.getJSONObject("post").getLong("publishTime")));
        }
        if (this.mode == 1) {
            return this.monthFormat.format(new Date(post.getLong("opTime")));
        }
        return formatPostDate;
    }

    /**
     * In mode 0 list view with a headerPost, row 0 is headerPost and later rows skip its copy in
     * dataItems. With dataItems [a, h, c] and headerPost h, row 0 gives h, row 1 gives a and row 2
     * gives c. If h is not in dataItems, row k gives dataItems[k - 1].
     */
    @Override
    protected final JSONObject getItemAt(int position) {
        if (this.mode != 0 || this.headerPost == null || this.showArchive) {
            return super.getItemAt(position);
        }
        if (position == 0) {
            return this.headerPost;
        }
        JSONObject shiftedItem = this.dataItems.get(position - 1);
        if (!this.dataItems.contains(this.headerPost) || position - 1 < this.dataItems.indexOf(this.headerPost)) {
            return shiftedItem;
        }
        return this.dataItems.get(position);
    }

    public final void setListType(String listType) {
        this.listType = listType;
    }

    public final void setMonthPostCountsAlt(Map<String, Integer> monthPostCountsAlt) {
        this.monthPostCountsAlt = monthPostCountsAlt;
    }

    /**
     * Regroups after appending when archive view is on.
     */
    @Override
    public final void addItems(JSONArray data) {
        super.addItems(data);
        if (this.showArchive) {
            rebuildArchiveGroups();
        }
    }

    /**
     * Regroups after the update when archive view is on, so the changed post lands in the right
     * month group.
     */
    @Override
    public final void updateItem(JSONObject postObj, boolean onTop) {
        super.updateItem(postObj, onTop);
        if (this.showArchive) {
            rebuildArchiveGroups();
        }
    }

    /**
     * Month text and counts show whenever a header is visible; an override returning false hides
     * them and leaves only the header layout.
     */
    protected boolean isDateHeaderShown() {
        return true;
    }

    /**
     * Turns archive view on without touching blogInfo, the mode or the tabs.
     */
    public final void enableArchive() {
        this.showArchive = true;
    }

    public final void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    /**
     * Once headerPost itself has been bound, compared by identity, it is dropped, so getCount
     * stops adding its row and getItemAt stops shifting.
     */
    @Override
    protected final void onPostBound(JSONObject post) {
        if (this.headerPost != null && this.headerPost == post) {
            this.headerPost = null;
        }
    }

    public final int getTabType() {
        return this.tabType;
    }

    public final int getTabIndex() {
        return this.selectedTab;
    }

    /**
     * List and archive rows build a post's text with and without links, and cached texts are kept
     * by post id alone, so the cache is emptied before switching.
     */
    final void resetState() {
        this.spanCache.evictAll();
    }

    /**
     * Blog rows find their blog under the post's blog key; a post without it throws JSONException.
     */
    protected JSONObject getBlogFromPost(JSONObject postObj) throws JSONException {
        return postObj.getJSONObject("blog");
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public final int getOwnerType() {
        return this.mode;
    }

    public final void setFirstPermalink(String firstPermalink) {
        this.firstPermalink = firstPermalink;
    }

    public final void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the adapter without a
     * notify.
     */
    public List<JSONObject> getPosts() {
        return this.dataItems;
    }

    /**
     * Assigns new empty lists rather than clearing the old ones, so a list handed to setPosts is
     * left intact.
     */
    public final void clearPosts() {
        this.dataItems = new ArrayList();
        this.archiveGroups = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Archive view counts one row per month group plus the profile row. Mode 0 list view adds a
     * row for a headerPost that dataItems does not hold; otherwise there is one row per entry plus
     * the profile row. With a profile, 5 entries and an outside headerPost that gives 7 rows.
     */
    @Override
    public int getCount() {
        int i;
        if (this.showArchive) {
            i = 0;
            if (hasProfileRow()) {
                i = 1;
            }
            if (this.archiveGroups == null || this.archiveGroups.size() == 0) {
                return i;
            }
            return i + this.archiveGroups.size();
        } else if (this.mode == 0 && this.headerPost != null && !this.showArchive && !this.dataItems.contains(this.headerPost)) {
            i = this.dataItems.size() + 1;
            if (hasProfileRow()) {
                i++;
            }
            return i;
        } else {
            int size = this.dataItems.size();
            if (hasProfileRow()) {
                ++size;
            }
            return size;
        }
    }

    /**
     * Row 0 with a profile is type 8 and every archive row is 6. Other rows use the nested post's
     * type minus one, turning types 1 to 5 into 0 to 4, or 7 for entries without a post object.
     * Any exception gives -1, which Android treats as a row whose view is never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int postType;
        if (hasProfileRow() && position == 0) {
            postType = 8;
        } else if (this.showArchive) {
            postType = 6;
        } else {
            try {
                if (hasProfileRow()) {
                    position--;
                }
                JSONObject post = this.dataItems.get(position);
                if (post.has("post")) {
                    postType = getItemAt(position).getJSONObject("post").getInt("type") - 1;
                } else {
                    postType = 7;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                postType = -1;
            }
        }
        return postType;
    }

    /**
     * Chooses the row builder, which is the profile, an archive group, DashboardAdapter's own row
     * for modes 0 and 1, or a blog row, then binds its content. Rows after the profile use i,
     * shifted by one when blogInfo is set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int i;
        DashboardItem itemHolder;

        // Row 0 is the profile whenever blogInfo is set (hasProfileRow()), and all other
        // positions shift down by one.
        if (position == 0 && hasProfileRow()) {
            view = inflateProfileView(convertView);
            View tabLayout = view.findViewById(R.id.bloghome_tab_layout);
            ImageView listIcon = (ImageView) view.findViewById(R.id.bloghome_tab_list);
            ImageView archiveIcon = (ImageView) view.findViewById(R.id.bloghome_tab_archive);
            // The list and archive icons show the active view, and tapping the tab layout hands
            // both icons to ArchiveToggleListener.
            if (!this.showArchive) {
                listIcon.setImageResource(R.drawable.blog_home_list_selected);
                archiveIcon.setImageResource(R.drawable.blog_home_archive_unselected);
            } else {
                listIcon.setImageResource(R.drawable.blog_home_list_unselected);
                archiveIcon.setImageResource(R.drawable.blog_home_archive_selected);
            }
            tabLayout.setOnClickListener(new ArchiveToggleListener(this, listIcon, archiveIcon));
        } else {
            if (hasProfileRow()) {
                i = position - 1;
            } else {
                i = position;
            }
            if (this.showArchive) {
                view = inflateArchiveView(convertView);
            } else if (this.mode == 0 || this.mode == 1) {
                view = super.getView(i, convertView, parent);
            } else {
                view = inflateHeaderView(convertView);
            }
            itemHolder = (DashboardItem) view.getTag();
            try {
                // Only mode 3 binds a blog header here, and only when the holder has children.
                if (this.mode == 3 && itemHolder.children.size() != 0) {
                    bindBlogHeader(i, itemHolder, null, false, false, true);
                }
                // Archive holders have three children and blog-row holders five, so both pass this
                // check.
                if (itemHolder.children.size() > 1) {
                    if (this.showArchive) {
                        // Uses the same header, footer, count and cell-visibility rules as
                        // bindArchiveGroup, with group position - 1.
                        List<JSONObject> items = (List) this.archiveGroups.get(position - 1);
                        String headerText = "";
                        try {
                            headerText = formatPostDate(items.get(0));
                            String footerText;
                            if (position <= 1 || position >= this.archiveGroups.size()) {
                                if (position == 1) {
                                    itemHolder.archiveHeader.setVisibility(View.VISIBLE);
                                    if (position < this.archiveGroups.size()) {
                                        List<JSONObject> nextItems = (List) this.archiveGroups.get(position);
                                        if (formatPostDate(nextItems.get(0)).equals(headerText)) {
                                            itemHolder.archiveFooter.setVisibility(View.GONE);
                                        } else {
                                            itemHolder.archiveFooter.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                if (position == this.archiveGroups.size()) {
                                    itemHolder.archiveFooter.setVisibility(View.VISIBLE);
                                    if (position > 1) {
                                        List<JSONObject> previousItems = (List) this.archiveGroups.get(position - 2);
                                        footerText = formatPostDate(previousItems.get(0));
                                        if (footerText.equals(headerText)) {
                                            itemHolder.archiveHeader.setVisibility(View.GONE);
                                        } else {
                                            itemHolder.archiveHeader.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                List<JSONObject> previousItems = (List) this.archiveGroups.get(position - 2);
                                List<JSONObject> footerItems = (List) this.archiveGroups.get(position);
                                String footerText2 = formatPostDate(previousItems.get(0));
                                if (footerText2.equals(headerText)) {
                                    itemHolder.archiveHeader.setVisibility(View.GONE);
                                } else {
                                    itemHolder.archiveHeader.setVisibility(View.VISIBLE);
                                }
                                footerText = formatPostDate(footerItems.get(0));
                                if (footerText.equals(headerText)) {
                                    itemHolder.archiveFooter.setVisibility(View.GONE);
                                } else {
                                    itemHolder.archiveFooter.setVisibility(View.VISIBLE);
                                }
                            }
                            if (itemHolder.archiveHeader.getVisibility() == View.VISIBLE) {
                                if (isDateHeaderShown()) {
                                    itemHolder.titleText.setText(headerText);
                                    itemHolder.titleText.setVisibility(View.VISIBLE);
                                    if (this.mode == 0) {
                                        itemHolder.bodyText.setText(String.valueOf(this.monthPostCounts.get(headerText)) + "篇");
                                    } else {
                                        itemHolder.bodyText.setText(String.valueOf(this.monthPostCountsAlt.get(headerText)) + "篇");
                                    }
                                    itemHolder.bodyText.setVisibility(View.VISIBLE);
                                } else {
                                    itemHolder.titleText.setVisibility(View.GONE);
                                    itemHolder.bodyText.setVisibility(View.GONE);
                                }
                            }
                            switch (items.size()) {
                                case 1:
                                    itemHolder.firstLayout.setVisibility(View.VISIBLE);
                                    itemHolder.secondLayout.setVisibility(View.INVISIBLE);
                                    itemHolder.thirdLayout.setVisibility(View.INVISIBLE);
                                    break;
                                case 2:
                                    itemHolder.firstLayout.setVisibility(View.VISIBLE);
                                    itemHolder.secondLayout.setVisibility(View.VISIBLE);
                                    itemHolder.thirdLayout.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:
                                    itemHolder.firstLayout.setVisibility(View.VISIBLE);
                                    itemHolder.secondLayout.setVisibility(View.VISIBLE);
                                    itemHolder.thirdLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } catch (Exception ex) {
                            // The failure is logged and cell binding below still runs.
                            Log.e("", "");
                        }
                        // Each cell takes its post's dataItems index and is bound without a header
                        // object, so it uses the three-column size.
                        if (items != null && items.size() > 0) {
                            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                                DashboardItem archiveItemHolder = itemHolder.children.get(itemIndex);
                                archiveItemHolder.archivePosition = items.get(itemIndex).getInt("archivePosition");
                                bindBlogInfo(archiveItemHolder, items.get(itemIndex).getJSONObject("post"), null);
                            }
                        }
                    } else {
                        // Blog rows keep their posts in a posts array on the row's entry.
                        JSONArray posts = this.dataItems.get(i).getJSONArray("posts");
                        // children[0] is the blog header built in inflateHeaderView, so posts go
                        // to children[1..4]. At most columnCount posts are bound and any extra
                        // ones are ignored.
                        for (int postIndex = 0; postIndex < posts.length() && postIndex < this.columnCount; postIndex++) {
                            bindBlogInfo(itemHolder.children.get(postIndex + 1), posts.getJSONObject(postIndex), this.dataItems.get(i));
                        }
                    }
                }

            } catch (Exception ex) {
                // Binding stops at the exception, but the partly bound view is still returned.
                ex.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Must cover every value getItemViewType returns except -1.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT2;
    }
}
