/*
 * Feeds a ListView from a UappData model, which supplies the row count, the item at each position,
 * each position's view type, and whether a row opens or closes its section. Type 0 is a plain
 * description row. Types 1 to 3 share one row layout whose views are cached in a BlogItemHolder3
 * tag and rebound on every getView. Avatars come from the shared ImageLoader's memory cache when
 * present; otherwise they are requested asynchronously unless the scrolling flag is set. setData
 * must run before rows are requested, and appendData needs data already set.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.UappActivity;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.UappData;
import com.quarorix.android.entity.UappInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ui.ConfirmPopup;

@SuppressWarnings("unused")
public final class UappAdapter extends BaseAdapter {
    /**
     * Matches the four types 0 to 3 that getItemViewType returns; ListView keeps one recycle pool
     * per type.
     */
    private final int viewTypeCount = 4;

    UappActivity activity;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    Bitmap defaultAvatar;
    UappData uappData;

    ConfirmPopup confirmDialog;

    /**
     * While true, a row bound without a cached avatar starts no image request and keeps a blank
     * avatar until it is bound again.
     */
    boolean scrolling = false;

    private int avatarSize;

    @SuppressWarnings("deprecation")
    public UappAdapter(UappActivity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance(activity);
        avatarSize = DensityUtils.dpToPx(60.0F);

        // The default avatar is scaled to 60dp in pixels and cropped to a circle once here, so
        // every row without an avatar URL reuses one bitmap; the cast requires the resource to be
        // a bitmap drawable.
        Bitmap originBitmap = ((BitmapDrawable) activity.getResources()
                .getDrawable(R.drawable.blog_avator_default)).getBitmap();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap,
                avatarSize, avatarSize, true);

        defaultAvatar = ActivityUtils.toCircleBitmap(scaledBitmap);

        // Built once per adapter; its text asks the user to confirm creating a personal app whose
        // icon and nickname come from the current avatar and nickname.
        confirmDialog = new ConfirmPopup(activity, "确定创建个人应用？",
                "应用图标和昵称将使用当前头像和昵称，生成后版本更新之前将不能修改。",
                "创建应用", "取  消");
    }

    /**
     * Expects holder.viewType to be set already. Type 1 rows hold a UappInfo wrapping the BlogInfo,
     * and other types hold a BlogInfo directly, so the cast depends on the type.
     */
    private void bindItem(int position, BlogItemHolder3 holder) {
        if (holder.viewType == 1) {// 我的
            holder.uappInfo = (UappInfo) getItem(position);
            holder.blogInfo = holder.uappInfo.getBlogInfo();
        } else {
            holder.blogInfo = (BlogInfo) getItem(position);
        }

        // Click listeners are set on every bind rather than at inflation because they capture this
        // row's position and holder, which change when the view is recycled.
        holder.goBlog.setOnClickListener(new UappOpenListener(this, position,
                holder));
        holder.blogWrapper.setOnClickListener(new BlogHomeOpenListener(this, position,
                holder));
        holder.goShare.setOnClickListener(new UappShareListener(this, holder));
        holder.create.setOnClickListener(new UappCreateDialogListener(this, holder));

        // These are hidden first because a recycled row may still show them from an earlier
        // binding; only the branches below make them visible again.
        holder.installCount.setVisibility(View.GONE);
        holder.recomContent.setVisibility(View.GONE);

        switch (holder.viewType) {
            case 1:// 我的应用
                holder.title.setText("我的应用");
                if (holder.uappInfo.getAosInstallCount() > 0) {
                    holder.installCount.setText(holder.uappInfo.getAosInstallCount() + "人安装");
                    holder.installCount.setVisibility(View.VISIBLE);
                }

                // Status picks one of three controls: 1 shows created, 0 shows the in-progress
                // indicator, and any other value shows the create button.
                if (holder.uappInfo.getStatus() == 1) {// 应用已经生成
                    holder.create.setVisibility(View.GONE);
                    holder.creating.setVisibility(View.GONE);
                    holder.created.setVisibility(View.VISIBLE);
                } else if (holder.uappInfo.getStatus() == 0) {// 应用正在生成，loading提示
                    holder.created.setVisibility(View.GONE);
                    holder.create.setVisibility(View.GONE);
                    holder.creating.setVisibility(View.VISIBLE);
                } else {// 显示创建按钮
                    holder.created.setVisibility(View.GONE);
                    holder.creating.setVisibility(View.GONE);
                    holder.create.setVisibility(View.VISIBLE);
                }
                break;
            // Recommended rows always show the created control, plus the blog's self intro when it
            // is non-empty.
            case 2:// 推荐的
                holder.create.setVisibility(View.GONE);
                holder.creating.setVisibility(View.GONE);
                holder.created.setVisibility(View.VISIBLE);
                holder.title.setText("推荐应用");
                if (!TextUtils.isEmpty(holder.blogInfo.getSelfIntro())) {
                    holder.recomContent.setText(holder.blogInfo.getSelfIntro());
                    holder.recomContent.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                holder.create.setVisibility(View.GONE);
                holder.creating.setVisibility(View.GONE);
                holder.created.setVisibility(View.VISIBLE);
                holder.title.setText("我关注的人的应用");

                // UappData decides by position which followed blogs are new; the background is set
                // in both branches so that a recycled row does not keep the alert color.
                if (uappData.isNewFollowBlog(position)) {
                    // 给最新关注的显示特殊背景色
                    holder.blogWrapper.setBackgroundResource(R.drawable.list_alert_selector);
                } else {
                    holder.blogWrapper.setBackgroundResource(R.drawable.common_item_selector);
                }
                break;
            default:
                break;
        }

        holder.nick.setText(holder.blogInfo.getBlogNickName());

        // For example, 12 public posts shows "共12篇文章"; a count of zero hides the line.
        if (holder.blogInfo.getBlogStat().getPublicPostCount() > 0) {
            holder.postCount.setText("共" + holder.blogInfo.getBlogStat().getPublicPostCount()
                    + "篇文章");
            holder.postCount.setVisibility(View.VISIBLE);
        } else {
            holder.postCount.setVisibility(View.GONE);
        }

        String url = holder.blogInfo.getBigAvaImg();
        // Cleared first so that a recycled row never shows the previous blog's avatar while the
        // new one loads.
        holder.avatarImage.setImageBitmap(null);
        int density = DensityUtils.dpToPx(60.0F);
        if (!TextUtils.isEmpty(url)) {
            // A cache hit is cropped to a circle on each bind; a miss starts an async load whose
            // BlogAvatarLoadCallback gets the holder, but only while not scrolling.
            Bitmap bitmap = imageLoader.getMemoryBitmap(url, density, density);
            if (bitmap != null) {
                holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap(bitmap));
            } else {
                if (!scrolling) {
                    imageLoader.requestImageFull(url,
                            new BlogAvatarLoadCallback(this, holder), density,
                            density, true, false);
                }
            }
        } else {
            holder.avatarImage.setImageBitmap(defaultAvatar);
        }

        // p0 and p1 become the blog area's top and bottom padding; both start at 5dp.
        ViewGroup.MarginLayoutParams params = null;
        int p0 = DensityUtils.dpToPx(5.0F);
        int p1 = DensityUtils.dpToPx(5.0F);

        // The first row of a section gets a 10dp top gap, shows the section title and runs its
        // divider full width; other rows hide the title, drop the gap and indent the divider 10dp.
        // The casts need margin-capable layout params on these views.
        if (uappData.isFirst(position, holder.viewType)) {
            params = (ViewGroup.MarginLayoutParams) holder.itemWrapper.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(10.0F);
            holder.itemWrapper.setLayoutParams(params);
            holder.titleWrapper.setVisibility(View.VISIBLE);

            params = (ViewGroup.MarginLayoutParams) holder.split.getLayoutParams();
            params.leftMargin = 0;
            holder.split.setLayoutParams(params);
        } else {
            params = (ViewGroup.MarginLayoutParams) holder.itemWrapper.getLayoutParams();
            params.topMargin = 0;
            holder.itemWrapper.setLayoutParams(params);
            holder.titleWrapper.setVisibility(View.GONE);

            params = (ViewGroup.MarginLayoutParams) holder.split.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(10.0F);
            holder.split.setLayoutParams(params);
            holder.blogWrapper.setPadding(0, DensityUtils.dpToPx(5.0F), 0,
                    DensityUtils.dpToPx(5.0F));
        }
        // For example, a section's last row gets 5dp top and 10dp bottom padding, while a middle
        // row gets 5dp on both; the padding set below replaces any set in the else branch above.
        if (uappData.isLast(position, holder.viewType)) {
            p1 = DensityUtils.dpToPx(10.0F);
        }
        holder.blogWrapper.setPadding(0, p0, 0, p1);
    }

    /**
     * The description row carries no per-position data, so a recycled view is returned unchanged.
     */
    private View getDescView(View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uapp_desc, null);
        }
        return convertView;
    }

    private View bindItemView(int position, int type, View convertView) {
        BlogItemHolder3 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.uapp_item, null);

            // Holder lookups and touch highlights are done once per inflated view because they do
            // not depend on position; recycled views reach them through the tag.
            holder = new BlogItemHolder3();

            holder.itemWrapper = convertView.findViewById(R.id.uapp_item_wrapper);
            holder.titleWrapper = convertView.findViewById(R.id.uapp_item_title_wrapper);
            holder.title = (TextView) convertView.findViewById(R.id.uapp_item_title);
            holder.split = convertView.findViewById(R.id.uapp_item_split);
            holder.blogWrapper = convertView.findViewById(R.id.uapp_blog_wrapper);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.uapp_blog_avator);
            holder.nick = (TextView) convertView.findViewById(R.id.uapp_blog_nick);
            holder.recomContent = (TextView) convertView.findViewById(R.id.uapp_recom_content);
            holder.postCount = (TextView) convertView.findViewById(R.id.uapp_blog_post_count);
            holder.installCount = (TextView) convertView.findViewById(R.id.uapp_blog_install_count);
            holder.created = convertView.findViewById(R.id.uapp_created);
            holder.goBlog = convertView.findViewById(R.id.uapp_go_blog);
            holder.goShare = convertView.findViewById(R.id.uapp_go_share);
            holder.create = convertView.findViewById(R.id.uapp_create);
            holder.creating = convertView.findViewById(R.id.uapp_creating);

            // Touch listeners go on the container views, while the background swap happens on the
            // inner button.
            setTouchHighlight(holder.create, holder.create.findViewById(R.id.uapp_create_btn),
                    R.drawable.btn_background_green, R.drawable.btn_background_green_pressed);
            setTouchHighlight(holder.goBlog, holder.goBlog.findViewById(R.id.uapp_go_blog_btn),
                    R.drawable.btn_background_green, R.drawable.btn_background_green_pressed);
            setTouchHighlight(holder.goShare, holder.goShare.findViewById(R.id.uapp_go_share_btn),
                    R.drawable.btn_background_gray, R.drawable.btn_background_gray_pressed);
            convertView.setTag(holder);
        } else {
            holder = (BlogItemHolder3) convertView.getTag();
        }

        holder.viewType = type;
        bindItem(position, holder);
        return convertView;
    }

    /**
     * The listener's constructor takes the pressed resource before the normal one, so the order is
     * swapped here to keep each resource in its role.
     */
    private void setTouchHighlight(View v, final View targetView, final int normalColor,
            final int pressedColor) {
        v.setOnTouchListener(new TouchHighlightListener(this, targetView, pressedColor, normalColor));
    }

    /**
     * Follows the same avatar steps as bindItem: clear the image, use a cached circle, request the
     * image when not scrolling, or fall back to the default avatar.
     */
    private void loadAvatar(BlogItemHolder3 holder, String url) {
        holder.avatarImage.setImageBitmap(null);
        int density = DensityUtils.dpToPx(60.0F);
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(url, density, density);
            if (bitmap != null) {
                holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap(bitmap));
            } else {
                if (!scrolling) {
                    imageLoader.requestImageFull(url,
                            new BlogAvatarLoadCallback(this, holder), density,
                            density, true, false);
                }
            }
        } else {
            holder.avatarImage.setImageBitmap(defaultAvatar);
        }
    }

    private void setScrolling(boolean bool) {
        this.scrolling = bool;
    }

    /**
     * Marks the first UappInfo whose blog id matches as created (status 1), then refreshes so that
     * row shows the created control. The list is refreshed even when no id matches; with no data,
     * nothing happens.
     */
    public final void onUappCreated(long blogId) {
        if (uappData != null) {
            for (UappInfo uappInfo : uappData.getUappInfos()) {
                if (uappInfo.getBlogId() == blogId) {
                    uappInfo.setStatus(1);
                    break;
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the reference; it does not call notifyDataSetChanged.
     */
    public final void setData(UappData uappData) {
        this.uappData = uappData;
    }

    /**
     * Appends only the followed-blog list of the added data, then calls reset on the merged model;
     * it does not refresh the list itself.
     */
    public final void appendData(UappData addedUappData) {
        uappData.getFollowingUappBlogs().addAll(addedUappData.getFollowingUappBlogs());
        uappData.reset();
    }

    @Override
    public final int getCount() {
        if (uappData != null) {
            // An item count of exactly 1 is reported as 0, so such a model shows an empty list; 2
            // or more rows are shown in full.
            return uappData.getItemCount() == 1 ? 0 : uappData.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Type 1 positions must return a UappInfo and types 2 and 3 a BlogInfo, as bindItem's
        // casts expect.
        return uappData.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        if (uappData != null) {
            return uappData.getViewType(position);
        } else {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such a view is not recycled;
            // getCount is 0 without data, so normal layout never reaches this.
            return -1;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Types 1 to 3 share the item layout; the type is passed on so bindItem can pick its cast
        // and section styling.
        switch (getItemViewType(position)) {
            case 0:
                view = getDescView(convertView);
                break;
            case 1:// 自己
            case 3:// 关注的人
            case 2:// 推荐的
                view = bindItemView(position, getItemViewType(position), convertView);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }
}
