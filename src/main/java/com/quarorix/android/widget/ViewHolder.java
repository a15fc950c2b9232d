/*
 * Caches the child views of one list row so MessageListAdapter.getView can rebind a recycled row
 * without looking them up again. Which fields are filled depends on the row's view type.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    public ImageView headerView;// 对方头像
    public ImageView header2View;// 对方头像2
    public ImageView header3View;// 对方头像3
    public ImageView newTipView;// 提示新消息小点
    public ImageView otherHeaderView;// 自己头像
    public TextView nicknameView;// 对方昵称
    public TextView contentView;// 消息内容
    public TextView memberCountView; // 群组成员数
    public View contentLayout;// 消息内容区域
    public View itemLayout;// 整条消息项
    /**
     * Raw list position, including the three header rows, set on every bind.
     */
    public int position;
    public View separatorView;
    public LinearLayout nickLayout;
    // 头像Url
    public String blogAvatarUrl;
    public String avatarUrl;
    public String avatarUrl2;
    public String avatarUrl3;
}
