/*
 * Lists one Selection as a header row followed by one row per blog. setSelection stores the
 * selection, rebuilds blogMap by blog id and picks a header image. getView inflates or recycles a
 * header view for position 0 and a blog row for each later position. It binds the names,
 * descriptions and images (through loadImage) and a follow button whose tag is the row's
 * SelectionBlog, which FollowClickListener reads. Taps on a row's avatar or name go to
 * blogClickListener, with the row holder as the tag. The list is empty until a selection is set.
 */
package com.quarorix.android.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.Selection;
import com.quarorix.android.entity.SelectionBlog;
import com.quarorix.android.entity.VisitorInfo;

import java.util.Iterator;

public final class SelectionAdapter extends DashboardAdapter {

    private static final int VIEW_TYPE_COUNT3 = 2;

    private Selection selection;

    /**
     * Rebuilt by setSelection from the selection's blogs and keyed by blog id; a later blog with
     * the same id replaces an earlier one.
     */
    protected LongSparseArray<SelectionBlog> blogMap = new LongSparseArray<SelectionBlog>();

    /**
     * Loaded once in the constructor and shown in the header and each avatar until its image
     * loads.
     */
    private Drawable avatarPlaceholder;

    /**
     * 构造一个SelectionAdapter入口
     *
     * @param c
     */
    public SelectionAdapter(Fragment c) {
        // The third argument is 3 when VisitorInfo holds no auth token and 0 otherwise.
        super(c, null, TextUtils.isEmpty(VisitorInfo.getXauthToken()) ? 3 : 0);
        // A single listener serves every row, because it finds the blog from the tapped view's
        // tag.
        followClickListener = new FollowClickListener(this, (byte) 0);

        avatarPlaceholder = c.getResources().getDrawable(
                R.drawable.selection_zhuanti_avator);
    }

    private View bindHeader(View view) {
        DashboardItem vh;
        if (view == null) {
            view = inflater.inflate(R.layout.selection_head, null);
            vh = new DashboardItem();

            vh.image = (ImageView) view
                    .findViewById(R.id.banner_image_view);
            vh.textView = (TextView) view
                    .findViewById(R.id.zhuanti_title);
            vh.descView = (TextView) view
                    .findViewById(R.id.zhuanti_desc);

            view.setTag(vh);
        } else {
            vh = (DashboardItem) view.getTag();
        }

        if (selection == null) {
            view.setVisibility(View.GONE);
        } else {
            vh.textView.setText(selection.title);
            vh.descView.setText(selection.desc);
            vh.imageUrl = selection.topImg;
            vh.imageWidth = vh.imageHeight = 80;
            vh.cropToFit = vh.placeholderEnabled = true;
            vh.placeholder = this.avatarPlaceholder;

            loadImage(vh);
        }

        return view;
    }

    /**
     * 返回当前博客映射表
     *
     * @return
     */
    public LongSparseArray<SelectionBlog> getBlogMap() {
        return this.blogMap;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
        // A null selection only clears the field, and blogMap keeps its previous entries. Neither
        // case calls notifyDataSetChanged.
        if (selection != null) {
            this.blogMap.clear();
            for (Iterator<SelectionBlog> iter = selection.blogs.iterator(); iter
                    .hasNext();) {
                SelectionBlog blog = iter.next();
                this.blogMap.put(blog.getBlogId(), blog);

                // 找到顶部背景图
                if (selection.topImg == null) {
                    String imgUrl = blog.getImg();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        selection.topImg = imgUrl;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One extra slot is added for the header, so three blogs give a count of 4. With no
        // selection the count is 0, so getView is not asked for rows.
        return selection != null ? selection.blogs.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 (the header) and every other position is type 1, matching a view
        // type count of 2. A recycled convertView therefore always comes from the same kind of
        // row, and its tag cast holds.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DashboardItem vh = null;

        DashboardItem header;
        // 处理头部
        if (position == 0 && selection != null) {
            view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.selection_head, null);
                header = new DashboardItem();

                header.image = (ImageView) view
                        .findViewById(R.id.banner_image_view);
                header.textView = (TextView) view
                        .findViewById(R.id.zhuanti_title);
                header.descView = (TextView) view
                        .findViewById(R.id.zhuanti_desc);

                view.setTag(header);
            } else {
                header = (DashboardItem) view.getTag();
            }

            if (this.selection == null) {
                view.setVisibility(View.GONE);
            } else {
                // The header shows the title and description and hands loadImage an 80 by 80
                // cropped topImg with the placeholder.
                header.textView.setText(selection.title);
                header.descView.setText(selection.desc);
                header.imageUrl = selection.topImg;
                header.imageWidth = header.imageHeight = 80;
                header.cropToFit = header.placeholderEnabled = true;
                header.placeholder = this.avatarPlaceholder;

                loadImage(header);
            }
        } else {
            // 处理中间部分
            if (view == null) {
                // A new blog row caches its views in vh, with an extra child item for the avatar.
                // Listeners are attached only here, because recycled rows keep them.
                vh = new DashboardItem();

                view = inflater.inflate(R.layout.selection_middle, null);
                vh.avaLayout = view.findViewById(R.id.blog_ava_layout);
                vh.image = (ImageView) view.findViewById(R.id.image);
                vh.nameView = (TextView) view.findViewById(R.id.daren_title);
                vh.descView = (TextView) view.findViewById(R.id.daren_desc);
                vh.followIcon = (ImageView) view.findViewById(R.id.blog_follow);
                vh.textView = (TextView) view
                        .findViewById(R.id.blog_follow_desc);
                vh.followLayout = view.findViewById(R.id.blog_follow_layout);

                DashboardItem avatarItem = new DashboardItem();
                // The avatar item is always children[0]; the binding below reads it back by that
                // index.
                vh.children.add(avatarItem);

                avatarItem.image = (ImageView) view
                        .findViewById(R.id.blog_ava_image);
                // The placeholder is set when the row is created and again on every bind.
                avatarItem.image.setImageDrawable(this.avatarPlaceholder);

                // 设置监听器
                vh.avaLayout.setTag(vh);
                // The avatar area and the name both carry the row holder as their tag, so
                // blogClickListener receives this row's holder, whose fields are refreshed on
                // every bind.
                vh.avaLayout.setOnClickListener(this.blogClickListener);
                vh.nameView.setTag(vh);
                vh.nameView.setOnClickListener(this.blogClickListener);
                // followLayout's tag is set on every bind rather than here, because the blog
                // changes when the row is recycled.
                vh.followLayout.setOnClickListener(this.followClickListener);

                view.setTag(vh);
            } else {
                vh = (DashboardItem) view.getTag();
            }

            // Position 1 maps to the first blog: with three blogs, positions 1 to 3 read indexes 0
            // to 2.
            SelectionBlog blog = selection.blogs.get(position - 1);
            vh.followLayout.setTag(blog);
            if (blog != null) {
                BlogInfo blogInfo = blog.getBlogInfo();

                // A blog without BlogInfo shows an empty name and gets no page link and no avatar
                // load.
                vh.nameView.setText(blogInfo != null ? blogInfo.getBlogNickName() : "");
                vh.descView.setText(blog.getDesc());
                vh.imageUrl = blog.getImg();
                vh.placeholderEnabled = true;
                // The row image's width is the application's content height, and its height is
                // 190.
                vh.imageWidth = QuarorixApplication.getInstance()
                        .getContentHeight();
                vh.imageHeight = 190;

                // 设置链接
                vh.children.get(0).image.setImageDrawable(this.avatarPlaceholder);
                // Clearing the child's URL on every bind stops the previous blog's avatar URL from
                // staying on a recycled row when this blog has no avatar.
                vh.children.get(0).imageUrl = null;
                if (blogInfo != null) {
                    vh.blogNickName = blogInfo.getBlogNickName();
                    // The blog name is wrapped into an http subdomain address of the site and kept
                    // as the row's page link.
                    vh.pageUrl = "http://" + blogInfo.getBlogName()
                            + ".quarorix.com";
                    // The avatar loads only for a non-empty big avatar URL, as an 80 by 80 cropped
                    // image centered inside with round corners.
                    if (!TextUtils.isEmpty(blogInfo.getBigAvaImg())) {
                        DashboardItem avatarItem = vh.children.get(0);
                        avatarItem.imageUrl = blogInfo.getBigAvaImg();
                        avatarItem.imageWidth = avatarItem.imageHeight = 80;
                        avatarItem.cropToFit = avatarItem.placeholderEnabled = true;
                        avatarItem.scaleType = ImageView.ScaleType.CENTER_INSIDE;
                        avatarItem.cornerRes = R.drawable.round_corner_bg;

                        avatarItem.placeholder = this.avatarPlaceholder;
                        loadImage(avatarItem);
                    }
                }

                // The blog id is turned into a string to compare with the visitor's user id, so
                // blog id 42 hides the button for user id "42". Rows without BlogInfo always show
                // the button.
                if (blogInfo != null && (String.valueOf(blogInfo.getBlogId()))
                        .equals(VisitorInfo.getUserId())) {
                    vh.followLayout.setVisibility(View.GONE);
                } else {
                    vh.followLayout.setVisibility(View.VISIBLE);
                    // A followed blog shows the followed label with the text, icon and layout
                    // disabled; any other blog shows the follow label with all three enabled. Both
                    // branches set every state because the row may be recycled.
                    if (blog.isFollowing()) {
                        vh.textView.setText("已关注");
                        vh.textView.setEnabled(false);
                        vh.followIcon.setEnabled(false);
                        vh.followLayout.setEnabled(false);
                    } else {
                        vh.textView.setText("关 注");
                        vh.textView.setEnabled(true);
                        vh.followIcon.setEnabled(true);
                        vh.followLayout.setEnabled(true);
                    }
                }

                // The row's main image is loaded last, after its URL and sizes are set.
                loadImage(vh);
            }
        }

        return view;
    }

    /**
     * 返回视图类型数量
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT3;
    }

}
