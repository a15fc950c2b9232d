/*
 * Supplies list rows for blog members, each inflated from the blogfollower_item layout and held in
 * a MemberViewHolder kept in the row's tag. Avatars come from the shared ImageLoader's memory
 * cache when present; otherwise the default avatar is shown and, unless the list is scrolling, a
 * 50x50 request is made whose AvatarLoadCallback fills the row later. The package-visible members
 * list, context, defaultAvatar, blogDomain, manager and scrolling fields are read by the click
 * listeners, callbacks and MemberManageThread of this package.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogMember;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for member list.
 * 
 */
public final class BlogMemberAdapter extends BaseAdapter {

    private final String TAG = "BlogMemberItemAdapter";
    private final static int VIEW_TYPE_MEMBER = 0;
    private final static int VIEW_TYPE_OTHER = 1;

    Context context;
    private LayoutInflater inflater;
    private int layoutId = 0;
    /**
     * getCount, getItem and getView index into this list directly, and ConfirmRemoveClickListener
     * removes members from it.
     */
    List <BlogMember> members = new ArrayList<BlogMember>();
    /**
     * Decoded once in the constructor; shown when no cached avatar exists, the URL is null, or a
     * load fails.
     */
    Bitmap defaultAvatar = null;
    private ImageLoader imageLoader;
    /**
     * When true, tapping a member whose role is not 1 or 10 opens the promote and remove menu.
     */
    boolean manager;
    /**
     * While true, getView shows cached avatars only and starts no requests.
     */
    boolean scrolling = false;
    /**
     * Sent as blogdomain with every promote or remove request.
     */
    String blogDomain;

    public BlogMemberAdapter(Activity context, String blogDomain) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.blog_avator_default);
        layoutId = R.layout.blogfollower_item;
        imageLoader = ImageLoader.getInstance(context);
        this.blogDomain = blogDomain;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the list refreshes only once the caller
     * notifies.
     */
    public void addItems(List<BlogMember> members) {
        this.members.addAll(members);
    }

    private void addMember(BlogMember member) {
        this.members.add(member);
        notifyDataSetChanged();
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, and sends no notification.
     */
    public void setItems(List<BlogMember> members) {
        this.members = members;
    }

    private List<BlogMember> getMembers() {
        return members;
    }
    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a member's id shifts after an earlier member is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void bindView(int position, MemberViewHolder holder) {
        Log.v(TAG, "getView" + position);
        final BlogMember member = members.get(position);
        holder.userId = member.getUserId();
        final String bigImg = member.getAvatorUrl();
        holder.avatarUrl = bigImg;
        Log.v(TAG, "bigImg" + bigImg);
        if (bigImg != null) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(bigImg, 50, 50);
            if (bitmap != null) {
                holder.avatarView.setImageBitmap(bitmap);
            } else {
                holder.avatarView.setImageBitmap(defaultAvatar);
                if (!scrolling) {
                    imageLoader.requestImage(bigImg, new AvatarLoadCallback(this, holder),
                            50, 50);
                }
            }
        }
        else {
            holder.avatarView.setImageBitmap(defaultAvatar);
        }
        holder.nameView.setText(member.getUserNickname());
        holder.introView.setText(member.getSelfIntro());
        holder.optLayout.setVisibility(View.GONE);

        holder.avatarView.setOnClickListener(new OpenBlogClickListener(this, member));
        holder.contentLayout.setOnClickListener(new MemberMenuClickListener(this, member));
        if (member.getRole() == 1 || member.getRole() == 10) {
            holder.managerView.setVisibility(View.VISIBLE);
        } else {
            holder.managerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // A fresh row is inflated with no parent and its views looked up once; a recycled row
        // reuses the holder from its tag.
        if (null == convertView) {
            holder = new MemberViewHolder(this);
            convertView = inflater.inflate(layoutId, null);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.follower_item_img);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.follower_item_name);
            holder.introView = (TextView) convertView
                    .findViewById(R.id.follower_item_desc);
            holder.optLayout = (LinearLayout) convertView
                    .findViewById(R.id.blog_opt_layout);
            holder.managerView = (TextView) convertView
                    .findViewById(R.id.blogmember_manager);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.follower_content);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        Log.v(TAG, "getView" + position);
        // The holder records the id and avatar URL of the member now shown, so a late avatar
        // callback for the row's previous member is ignored.
        final BlogMember member = members.get(position);
        holder.userId = member.getUserId();
        final String bigImg = member.getAvatorUrl();
        holder.avatarUrl = bigImg;
        Log.v(TAG, "bigImg" + bigImg);
        if (bigImg != null) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(bigImg, 50, 50);
            if (bitmap != null) {
                holder.avatarView.setImageBitmap(bitmap);
            } else {
                holder.avatarView.setImageBitmap(defaultAvatar);
                // No request is made while scrolling, so such a row keeps the default avatar until
                // it is bound again.
                if (!scrolling) {
                    imageLoader.requestImage(bigImg, new AvatarLoadCallback(this, holder),
                            50, 50);
                }
            }
        }
        else {
            holder.avatarView.setImageBitmap(defaultAvatar);
        }
        holder.nameView.setText(member.getUserNickname());
        holder.introView.setText(member.getSelfIntro());
        // The option layout of the shared follower row is hidden on every bind.
        holder.optLayout.setVisibility(View.GONE);

        // New listeners are attached on every bind so a recycled row acts on its current member.
        holder.avatarView.setOnClickListener(new OpenBlogClickListener(this, member));
        holder.contentLayout.setOnClickListener(new MemberMenuClickListener(this, member));
        // Roles 1 and 10 get the manager badge; MemberMenuClickListener opens no menu for these
        // roles.
        if (member.getRole() == 1 || member.getRole() == 10) {
            holder.managerView.setVisibility(View.VISIBLE);
        } else {
            holder.managerView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
