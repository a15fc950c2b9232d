/*
 * Backs the message list with three fixed header rows (notices, recommendations, topics). One row
 * per conversation follows them, or a single placeholder row when there are none. getItemViewType
 * picks one of five layouts, and getView inflates it once per recycled view, caches its children
 * in a ViewHolder, and binds either header counts or message text, avatars and listeners. Avatars
 * go through loadAvatar, which shows the circular default first, then a cached bitmap, and
 * requests a download only when the list is not scrolling. The tap, long-press and delete
 * listeners hold this adapter and reach back into its context, dialogs and message list.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.entity.message.BlogInfo;
import com.quarorix.android.entity.message.Group;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.ArrayList;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
    private static final String TAG = "MessageItemAdapter";
    /**
     * Conversation rows, indexed from 0. List row n shows element n - 3.
     */
    private List<MessageUser> messageUsers = new ArrayList<MessageUser>();
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private OnClickListener headerClickListener;
    /**
     * Height in pixels given to the description area of the empty placeholder row, computed once
     * in the constructor.
     */
    private int emptyHeight;
    /**
     * Read by loadAvatar and AvatarImageCallback. While it is true, avatars come only from the
     * memory cache and no download is started.
     */
    boolean scrolling = false;
    Bitmap defaultAvatar = null;// 下载失败时使用的图片
    Context context;
    /**
     * Dialogs of the two-step delete flow. Each long press or confirm replaces the previous
     * instance, and isDialogShowing checks both.
     */
    ActionDialog deleteDialog;
    ActionDialog confirmDialog;

    public MessageListAdapter(Activity activity) {
        context = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.blog_avator_default);
        // Made circular once here, so every later fallback to it needs no conversion.
        defaultAvatar = BaseUtil.toCircle(defaultAvatar);
        imageLoader = ImageLoader.getInstance(context);
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        int displayHeight = display.heightPixels;
        // Screen height minus a 44dp bar and the three 70dp header rows, then halved. For example,
        // if dpToPx(44) gives 132 and dpToPx(70) gives 210 on a 1920-pixel screen, 1920 - 132 -
        // 630 = 1158, and 1158 / 2 = 579.
        emptyHeight = displayHeight - DensityUtils.dpToPx(44)
                - DensityUtils.dpToPx(70) /* 头部高度 */* 3;
        emptyHeight = emptyHeight / 2;
        // One shared listener serves all three header rows and tells them apart by the position
        // stored in the ViewHolder.
        headerClickListener = new NoticeHeaderClickListener(this);
    }

    private View inflateItemView(View convertView, int position) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
            case 0:
                convertView = inflater.inflate(R.layout.message_item, null);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.group_message_2_item, null);
                holder.header2View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header2);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.group_message_3_item, null);
                holder.header2View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header2);
                holder.header3View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header3);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.message_item_top, null);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.message_item_top_empty,
                        null);
                holder.contentLayout = convertView
                        .findViewById(R.id.message_empty_desc);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, emptyHeight);
                holder.contentLayout.setLayoutParams(layoutParams);
                break;

            default:
                break;
            }
            if (type < 4) {
                holder.headerView = (ImageView) convertView.findViewById(R.id.img_msg_header);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.txt_msg_nickname);
                holder.contentLayout = convertView.findViewById(R.id.layout_message_content);
                holder.memberCountView = (TextView) convertView.findViewById(R.id.txt_msg_member_count);
                holder.separatorView = convertView.findViewById(R.id.line_separator_1px);
                if (type != 3) {
                    holder.contentView = (TextView) convertView.findViewById(R.id.txt_msg_content);
                    holder.nickLayout = (LinearLayout) convertView.findViewById(R.id.layout_msg_nick);
                    holder.itemLayout = convertView.findViewById(R.id.layout_item);
                    holder.otherHeaderView = (ImageView) convertView.findViewById(R.id.img_other_msg_header);
                    holder.newTipView = (ImageView) convertView.findViewById(R.id.img_new_msg_tip);
                }
            }
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Restores wrap-content width and match-parent height on the nickname views of a recycled row
     * before new text is set. Any exception, such as from a missing view, stops the remaining
     * resets and is ignored.
     */
    private static void resetLayoutParams(ViewHolder holder) {
        try {
            LayoutParams layoutParams = holder.nickLayout.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            holder.nickLayout.setLayoutParams(layoutParams);

            LayoutParams nicknameParams = holder.nicknameView.getLayoutParams();
            nicknameParams.height = LayoutParams.MATCH_PARENT;
            nicknameParams.width = LayoutParams.WRAP_CONTENT;
            holder.nicknameView.setLayoutParams(nicknameParams);

            LayoutParams memberCountParams = holder.memberCountView.getLayoutParams();
            memberCountParams.height = LayoutParams.MATCH_PARENT;
            memberCountParams.width = LayoutParams.WRAP_CONTENT;
            holder.memberCountView.setLayoutParams(memberCountParams);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the view afterwards.
     */
    public final void setMessageUsers(List<MessageUser> messageUsers) {
        this.messageUsers = messageUsers;
    }

    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * 是否正在显示对话框
     */
    public final boolean isDialogShowing() {
        // True while either step of the delete flow has its dialog on screen.
        return (deleteDialog != null && deleteDialog.isShowing())
                || (confirmDialog != null && confirmDialog.isShowing());
    }

    public final List<MessageUser> getMessageUsers() {
        return messageUsers;
    }

    /**
     * Adds to the current list in place and refreshes. A null list is ignored.
     */
    public final void appendMessageUsers(final List<MessageUser> list) {
        if (list != null) {
            messageUsers.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // The three header rows are always present, and with no messages one placeholder row
        // follows them. So 0 messages give 4 rows, and 5 messages give 8.
        return messageUsers.size() == 0 ? 4 : (messageUsers.size() + 3);
    }

    @Override
    public final Object getItem(final int position) {
        // Takes an index into messageUsers, not a list row. MessageItemClickListener passes the
        // already shifted index, so list row 5 is read as getItem(2).
        return messageUsers.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Types 0 to 4 come from getItemViewType. The list hands back a recycled view only for a
        // row of the same type, so the ViewHolder fields match the layout.
        return 5;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Rows 0 to 2 are header rows (type 3), and row 3 is the placeholder (type 4) when the
        // list is empty. A group conversation (type 1) with exactly three avatars uses the
        // three-image layout (2), and with two the two-image layout (1). Every other case,
        // including a thrown exception, uses the single-avatar layout (0). For example, row 5
        // reads message 2, and if that is a group with two avatars the type is 1.
        if (position < 3)
            return 3;
        if (messageUsers.size() == 0) {
            return 4;
        }
        try {
            MessageUser user = messageUsers.get(position - 3);
            if (user.getType() == 1) {
                Group group = user.getGroup();
                String[] avatars = group.getAvators();
                if (avatars != null) {
                    switch (avatars.length) {
                    case 3:
                        return 2;
                    case 2:
                        return 1;

                    default:
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
            final ViewGroup parent) {

        // A view is inflated and its children are looked up only when no recycled view is offered.
        // Otherwise the ViewHolder stored in its tag is reused.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
            case 0:
                convertView = inflater.inflate(R.layout.message_item, null);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.group_message_2_item, null);
                holder.header2View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header2);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.group_message_3_item, null);
                holder.header2View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header2);
                holder.header3View = (ImageView) convertView
                        .findViewById(R.id.img_msg_header3);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.message_item_top, null);
                break;
            // The placeholder row only gets a description area sized to emptyHeight. None of the
            // shared lookups below apply to it.
            case 4:
                convertView = inflater.inflate(R.layout.message_item_top_empty,
                        null);
                holder.contentLayout = convertView
                        .findViewById(R.id.message_empty_desc);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, emptyHeight);
                holder.contentLayout.setLayoutParams(layoutParams);
                break;

            default:
                break;
            }
            // Header and message layouts share the avatar, nickname, content area, count and
            // separator views. Only message layouts (types 0 to 2) also have content text, nick
            // layout, own avatar and new-message dot.
            if (type < 4) {
                holder.headerView = (ImageView) convertView.findViewById(R.id.img_msg_header);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.txt_msg_nickname);
                holder.contentLayout = convertView.findViewById(R.id.layout_message_content);
                holder.memberCountView = (TextView) convertView.findViewById(R.id.txt_msg_member_count);
                holder.separatorView = convertView.findViewById(R.id.line_separator_1px);
                if (type != 3) {
                    holder.contentView = (TextView) convertView.findViewById(R.id.txt_msg_content);
                    holder.nickLayout = (LinearLayout) convertView.findViewById(R.id.layout_msg_nick);
                    holder.itemLayout = convertView.findViewById(R.id.layout_item);
                    holder.otherHeaderView = (ImageView) convertView.findViewById(R.id.img_other_msg_header);
                    holder.newTipView = (ImageView) convertView.findViewById(R.id.img_new_msg_tip);
                }
            }
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Stored on every bind so NoticeHeaderClickListener can tell which header row was tapped.
        holder.position = position;

        // Header rows show a fixed label and icon plus that category's new count from VisitorInfo.
        if (position < 3) {
            int newCount = 0;
            switch (position) {
            case 0:
                holder.nicknameView.setText("通知");
                holder.headerView
                        .setImageResource(R.drawable.message_notice);
                newCount = VisitorInfo.getNewNoticeCount();
                break;
            case 1:
                holder.nicknameView.setText("推荐");
                holder.headerView
                        .setImageResource(R.drawable.message_recommend_icon);
                newCount = VisitorInfo.getNewRecommendNoticeCount();
                break;
            case 2:
                holder.nicknameView.setText("话题");
                holder.headerView
                        .setImageResource(R.drawable.message_topic_icon);
                newCount = VisitorInfo.getNewActivityTagNoticeCount();
                break;

            default:
                break;
            }
            // The count badge is hidden at zero and capped at 9999, so a count of 12345 shows
            // 9999.
            if (newCount > 0) {
                holder.memberCountView.setVisibility(View.VISIBLE);
                holder.memberCountView.setText(""
                        + (newCount > 9999 ? 9999 : newCount));
            } else {
                holder.memberCountView.setVisibility(View.GONE);
            }
            holder.contentLayout.setOnClickListener(headerClickListener);
            return convertView;
        }
        // The placeholder row needs no binding beyond what inflation set up.
        if (messageUsers.size() == 0)
            return convertView;
        // From here on, position is the index into messageUsers, and this shifted value is what
        // the click listener stores.
        position -= 3;
        final MessageUser messageUser = messageUsers.get(position);
        if (messageUser == null)
            return convertView;

        // The first conversation row hides its separator line, and all later rows show it.
        if (position == 0) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }

        // 判断是否有新消息
        if (messageUser.getNewCount() > 0) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.GONE);
        }
        final BlogInfo srcBlogInfo = messageUser.getOtherBlogInfo();
        final BlogInfo dstBlogInfo = messageUser.getBlogInfo();
        final int type = messageUser.getType();
        final Group group = messageUser.getGroup();
        // 重置NickLayout大小
        resetLayoutParams(holder);

        // Group rows show the tag, the member count as " (N人)" and the summary, and a null group
        // leaves those texts empty. Private rows hide the count and show the other side's nickname
        // and the message content.
        if (type == 1) {
            holder.memberCountView.setVisibility(View.VISIBLE);
            holder.memberCountView.setText(group == null ? "" : " (" + group.getMemberCount() + "人)");
            holder.nicknameView.setText(group == null ? "" : group.getTag());
            holder.contentView.setText(group == null ? "" : group.getSummary());
        } else {
            holder.memberCountView.setVisibility(View.GONE);
            holder.nicknameView.setText(srcBlogInfo == null ? "" : srcBlogInfo
                    .getBlogNickName());
            holder.contentView.setText(messageUser.getContent());
        }
        // Only private rows make the avatar open the other side's blog. Group rows clear the
        // listener and clickability so a recycled view does not keep an earlier row's handler.
        if (type != 1) {
            holder.headerView.setOnClickListener(new OtherBlogClickListener(this,
                    srcBlogInfo));
        } else {
            holder.headerView.setOnClickListener(null);
            holder.headerView.setClickable(false);
        }
        // The user's own avatar opens the user's blog in every message row.
        holder.otherHeaderView.setOnClickListener(new BlogInfoClickListener(this,
                dstBlogInfo));
        if (type == 1) {
            if (group != null) {
                String[] avators = group.getAvators();
                if (avators != null) {
                    final int len = avators.length;
                    // Group avatars fill as many image views as the layout chosen by
                    // getItemViewType has. That is three for three URLs, two for two, and only the
                    // first for one or for more than three, matching the view types 2, 1 and 0.
                    if (len > 0) {
                        switch (len) {
                        case 3:
                            try {
                                holder.avatarUrl = avators[0];
                                loadAvatar(holder.avatarUrl, holder.headerView);
                                holder.avatarUrl2 = avators[1];
                                loadAvatar(holder.avatarUrl2, holder.header2View);
                                holder.avatarUrl3 = avators[2];
                                loadAvatar(holder.avatarUrl3, holder.header3View);
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            try {
                                holder.avatarUrl = avators[0];
                                loadAvatar(holder.avatarUrl, holder.headerView);
                                holder.avatarUrl2 = avators[1];
                                loadAvatar(holder.avatarUrl2, holder.header2View);
                            } catch (Exception e) {
                            }
                            break;
                        case 1:
                        case 0:
                            try {
                                holder.avatarUrl = avators[0];
                                loadAvatar(holder.avatarUrl, holder.headerView);
                            } catch (Exception e) {
                            }
                            break;

                        default:
                            try {
                                holder.avatarUrl = avators[0];
                                loadAvatar(holder.avatarUrl, holder.headerView);
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // A private row with no blog info for the other side passes an empty URL to
            // loadAvatar.
            holder.avatarUrl = srcBlogInfo == null ? "" : srcBlogInfo
                    .getBigAvaImg();
            loadAvatar(holder.avatarUrl, holder.headerView);
        }
        holder.blogAvatarUrl = dstBlogInfo == null ? "" : dstBlogInfo
                .getBigAvaImg();
        loadAvatar(holder.blogAvatarUrl, holder.otherHeaderView);

        // 内容区域设置点击事件以查看详情
        holder.contentLayout.setOnClickListener(new MessageItemClickListener(this,
                type, position, group, dstBlogInfo));

        // 长按删除消息
        holder.contentLayout
                .setOnLongClickListener(new MessageItemLongClickListener(this,
                        messageUser));

        return convertView;
    }

    /**
     * 获取用户头像
     */
    private void loadAvatar(final String url, final ImageView imageView) {
        // The default is set first so a recycled view drops the previous row's image at once.
        imageView.setImageBitmap(defaultAvatar);
        // 如果URL为null, 则显示默认图片
        if (url == null)
            return;

        // A 50 by 50 bitmap already in memory is shown immediately as a circle, with no request.
        final Bitmap bmp = imageLoader.getMemoryBitmap(url, 50, 50);
        if (bmp != null) {
            imageView.setImageBitmap(BaseUtil.toCircle(bmp));
            return;
        }

        // While the list scrolls, an avatar not in memory keeps the default until its row is bound
        // again with scrolling off.
        if (scrolling)
            return;

        // The callback keeps the URL it was made for and applies the result only when the URLs
        // match.
        imageLoader.requestImage(url, new AvatarImageCallback(this, imageView, url), 50, 50);
    }
}
