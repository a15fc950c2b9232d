/*
 * Supplies the rows of a notice list, one JSONObject per row held in items, where the integer
 * "type" decides the layout, icon, sentence and click handler. getView inflates one of two
 * layouts, the second with an extra comment TextView, and caches the child views in a BlogNotice
 * holder stored as the view's tag. It then reads flat fields from the item and more fields from
 * its "content" value, a JSON string parsed again on every bind. The sentence is built in a
 * SpannableStringBuilder where nicknames and tag names stay plain and fixed wording goes through
 * toHighlightText. Avatars and thumbnails come from ImageLoader, and no requests are made while
 * the scrolling flag is set. The package-private open methods turn a tapped row into a post or
 * blog address or a tag screen.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.AllNoticesActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlogNoticesItemAdapter extends BaseAdapter {

    /**
     * The Activity given to the constructor; used for resources, for startActivity in
     * openTagDetail, and for the AllNoticesActivity check in openPostUrl.
     */
    Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Decoded and made round once in the constructor and shared by all rows; loadAvatar shows it
     * first on every bind so a recycled row never keeps the previous row's picture while a new one
     * loads.
     */
    private Bitmap defaultAvatar = null;
    /**
     * Only enableAlertMode sets this, and nothing here clears it; together with a row's isNew it
     * selects the alert background in getView.
     */
    private boolean alertMode;
    private final String logTag = "BlogNoticesItemAdapter";
    ActionDialog loadListener;
    /**
     * Row data in display order; every position argument in this class, including the ones
     * captured by click listeners, indexes into this list, so replacing or reordering it changes
     * what a later tap refers to.
     */
    List<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Filled once in the constructor and keyed by getBlogId; rows look it up with the string form
     * of their integer "blogId", so an entry is found only when getBlogId returns the same digits,
     * e.g. 42 and "42".
     */
    Map<String, BlogInfo> blogInfoMap;
    /**
     * 是否在快速滚动
     */
    boolean scrolling = false;

    /**
     * Needs an Activity rather than any Context because context is later used to start activities
     * without a new-task flag.
     */
    public BlogNoticesItemAdapter(Activity activity) {
        this.inflater = 
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = activity;
        this.imageLoader = ImageLoader.getInstance(activity);
        // The default avatar is decoded from resources and passed through BaseUtil.toCircle here
        // once, instead of on each bind.
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.blog_avator_default);
        defaultAvatar = BaseUtil.toCircle(defaultAvatar);
        blogInfoMap = new HashMap<String, BlogInfo>();
        // A null or empty result from VisitorInfo.getBlogInfos leaves the map empty, and every
        // lookup below then falls back to an empty string.
        BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
        if(blogInfos != null && blogInfos.length > 0) {
            // A later entry with the same blog id overwrites an earlier one.
            for(BlogInfo entity : blogInfos) {
                blogInfoMap.put(entity.getBlogId(), entity);
            }
        }
    }

    /**
     * Once on, rows whose item has "isNew" true get list_alert_selector as background instead of
     * common_item_selector.
     */
    public final void enableAlertMode() {
        alertMode = true;
    }
    
    /**
     * A null or empty list is ignored, so the current rows stay and the list cannot be emptied
     * through this method.
     */
    public final void setNotices(List<JSONObject> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Builds a new list instead of reusing the old one, so later changes to the caller's list
        // don't touch the rows; unlike addNotices it does not call notifyDataSetChanged.
        items = new ArrayList<JSONObject>();
        items.addAll(data);
    }

    /**
     * Stores the flag used by loadAvatar and loadThumbnail: while true, they show only bitmaps
     * that getMemoryBitmap already returns and start no image requests.
     */
    public final void setRefreshing(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Appends after the current rows and redraws; a null or empty list is ignored without a
     * redraw.
     */
    public final void addNotices(List<JSONObject> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted before others.
        return position;
    }
    
    /**
     * Maps each type to one of two layouts: 3, 4, 15, 19 and 20 use the layout with a comment view
     * (1), all others the plain one (0). Example: type 15 returns 1 and type 6 returns 0; an item
     * without an integer "type" makes getInt throw, leaves type at 0 and so gets the plain layout.
     */
    @Override
    public final int getItemViewType(int position) {
        int type = 0;
        JSONObject item = items.get(position);
        try {
            type = item.getInt("type");
        } catch (JSONException e) {
        }
        // These five types are exactly the ones getView sends to bindCommentReply or
        // bindCommentNotice, the only binders that write commentView; a type sent to those binders
        // but missing here would get a holder with no commentView.
        if(type == 3 || type == 4 || type == 15 || type == 19 || type == 20) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, 0 and 1, so
        // the list recycles each layout only into rows of the same type.
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BlogNotice notice = null;
        // A new holder is made only when there is no view to recycle; a recycled view keeps its
        // holder and every field set by earlier binds.
        if (convertView == null) {
            notice = new BlogNotice(this);
            if(getItemViewType(position)==0) {
                // Inflated with a null parent, so the root layout parameters written in the XML
                // are not applied.
                convertView = inflater.inflate(R.layout.blognotices_item, null);
            } else {
                convertView = inflater.inflate(R.layout.blognotices_withcomment_item, null);
                // Only the comment layout looks up commentView; in holders of the plain layout it
                // stays unset.
                notice.commentView = (TextView)convertView.findViewById(R.id.notice_comment);
            }
            
            notice.separator = convertView.findViewById(R.id.line_separator_1px);
            notice.avatarView = (ImageView) convertView.findViewById(R.id.notice_item_img);
            notice.thumbView = (ImageView) convertView.findViewById(R.id.notice_item_img1);
            notice.contentView = (TextView) convertView.findViewById(R.id.notice_content);
            notice.iconView = (ImageView) convertView.findViewById(R.id.notice_item_icon);
            notice.textLayout = convertView.findViewById(R.id.layout_notice_text);
            // The holder rides on the view so a recycled view skips the findViewById calls.
            convertView.setTag(notice);
        } else {
            Log.v(logTag, "getView:" + convertView);
            notice = (BlogNotice) convertView.getTag();
        }
        // Any exception during binding, including a missing commentView or an index error, is
        // printed here and the view is returned with whatever was already set on it.
        try {
            JSONObject item = items.get(position);
            // text collects the finished sentence with its spans, stringTXT collects plain
            // wording; at the end stringTXT is appended to text as one highlighted span, so the
            // order is text first, stringTXT last.
            SpannableStringBuilder text = new SpannableStringBuilder();
            StringBuilder stringTXT = new StringBuilder();
            if (item != null) {
                                
                try {
                    
                    // The 1px separator is hidden only above the first row.
                    if(position == 0){
                        notice.separator.setVisibility(View.GONE);
                    }else{
                        notice.separator.setVisibility(View.VISIBLE);
                    }
                    
                    // Cleared first because the holder may be recycled and the "bigAvaImg" below
                    // is optional.
                    notice.avatarUrl = null;
                    // A missing or non-integer "type" throws here and jumps to the JSONException
                    // handler, which skips the rest of the binding but still sets whatever text
                    // was built.
                    notice.type = item.getInt("type");
                    if (!item.isNull("thumbnail")) {
                        notice.thumbnailUrl = item.getString("thumbnail");
                    } else {
                        notice.thumbnailUrl = null;
                    }
                    if (!item.isNull("blogId")) {
                        // The blog id is read as an integer and turned into a string, e.g. 42
                        // becomes "42", to match blogInfoMap keys; without it the key is an empty
                        // string.
                        notice.blogId = "" + item.getInt("blogId");
                    } else {
                        notice.blogId = "";
                    }
                    if (!item.isNull("isNew")) {
                        notice.isNew = item.getBoolean("isNew");
                    } else {
                        notice.isNew = false;
                    }
                    if (!item.isNull("defString")) {
                        notice.defaultText = item.getString("defString");
                    } else {
                        notice.defaultText = "";
                    }
                    // "content" holds a JSON object encoded as a string, so it is parsed here; a
                    // missing or malformed value throws and ends the binding.
                    JSONObject content = new JSONObject(item.getString("content"));
                    if (!content.isNull("blogName")) {
                        notice.blogName = content.getString("blogName");
                    }
                    if (!content.isNull("blogNickName")) {
                        // nickName keeps the result of BaseUtil.truncate with limit 10 for
                        // display, while rawNickName keeps the full string for openBlog.
                        notice.nickName = BaseUtil.truncate(content.getString("blogNickName"), 10);
                        notice.rawNickName = content.getString("blogNickName");
                    }
                    if (!content.isNull("id")) {
                        notice.id = content.getInt("id");
                    }
                    if (!content.isNull("bigAvaImg")) {
                        notice.avatarUrl = content.getString("bigAvaImg");
                    }
                    // Background is set on every bind, not only when new, so a recycled row never
                    // keeps an earlier alert background.
                    if (notice.isNew && this.alertMode) {
                        notice.textLayout.setBackgroundResource(R.drawable.list_alert_selector);
                    } else {
                        notice.textLayout.setBackgroundResource(R.drawable.common_item_selector);
                    }
                    boolean isRecommendOrMine = false;
                    if(!content.isNull("isShared")) {
                        isRecommendOrMine = content.getBoolean("isShared");
                    }
                    // Picks the wording for whose post the notice is about. Example: "isShared"
                    // true, or type 13, 14 or 15, gives the recommended form; type 18 with
                    // nickName "abc" gives the contribution form with "abc" in it; all others keep
                    // the default possessive.
                    String noticeSource = "你的";
                    if(isRecommendOrMine || notice.type == 13 || notice.type == 14 || notice.type == 15) {
                        noticeSource = "你推荐的";
                    } else if(notice.type >= 17 && notice.type <= 22){
                        noticeSource = "你投稿给 " + notice.nickName + " 的";
                    }
                    
                    // Both images are started before the switch; cases 11, 24, 25, 29, 32 and the
                    // default replace avatarUrl and call loadAvatar again.
                    loadAvatar(notice);
                    /**
                     * 加载缩略图
                     */
                    loadThumbnail(notice);
                    // Every row first gets this avatar listener; case 11 and the default remove it
                    // again, so system and unknown notices have no clickable avatar.
                    notice.avatarView.setOnClickListener(new FirstItemActionClickListener(this, notice, position));
                    // Each case sets the icon, the wording and the text click listener; the
                    // binders either append to text directly or add to stringTXT, which is
                    // highlighted after the switch.
                    switch (notice.type) {
                        case 1: // 喜欢
                        case 13:
                            bindLikeNotice(notice, text, stringTXT, position, noticeSource);
                            break;
                        case 2: // 转载
                        case 14:
                            bindReblogNotice(notice, text, position, noticeSource);
                            break;
                        case 3: //评论回复
                        case 15:
                            bindCommentReply(position, notice, text, noticeSource);
                            break;
                        case 4: // 评论
                            bindCommentNotice(position, notice, text,null);
                            break;
                        case 5: // 投稿成功
                            notice.iconView.setImageResource(R.drawable.ic_notice_contribute);
                            // Types 5 and 10 put the whole sentence, nickname included, into
                            // stringTXT, so the nickname is highlighted too.
                            stringTXT.append("祝贺你在 " + notice.nickName + " 的投稿已成功发布！");
                            notice.textLayout.setOnClickListener(new ItemClickListener(this, notice,
                                    position));
                            break;
                        case 6: // 关注
                            notice.iconView.setImageResource(R.drawable.ic_notice_follow);
                            text.append(notice.nickName);
                            stringTXT.append(" 关注了" + noticeSource+"博客 ");
                            // When the row's blog is not in blogInfoMap the sentence simply ends
                            // without a blog name.
                            if (blogInfoMap.get(notice.blogId) == null) {
                                stringTXT.append("");
                            } else{
                                stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                            }
                            notice.textLayout.setOnClickListener(new ItemTapListener(this, notice,
                                    position));
                            break;
                        case 7: // 加入圈子
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            stringTXT.append("欢迎 " + notice.nickName + " 成为 ");
                            if (blogInfoMap.get(notice.blogId) == null) {
                                stringTXT.append("");
                            } else{
                                stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                            }
                            stringTXT.append(" 的新成员！");
                            notice.textLayout.setOnClickListener(new ItemSelectListener(this, notice,
                                    position));
                            break;
                        case 8: // 设置管理员
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            stringTXT.append("恭喜 " + notice.nickName + " 成为 ");
                            if (blogInfoMap.get(notice.blogId) == null) {
                                stringTXT.append("");
                            } else{
                                stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                            }
                            stringTXT.append(" 的管理员！");
                            notice.textLayout.setOnClickListener(new ItemPressListener(this, notice,
                                    position));
                            break;
                        case 9: // 精选专辑通知
                        case 22:
                            bindEssenceNotice(notice, stringTXT, position, noticeSource);
                            break;
                        case 10: // 推荐博客通知
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            stringTXT.append("恭喜，" + noticeSource+"博客 " + notice.nickName + " 成为了LOFTER的官方推荐博客");
                            notice.textLayout.setOnClickListener(new ItemHoldListener(this, notice,
                                    position));
                            break;
                        case 11: // 系统帖通知
                            // System notices show the avatar of the row's own blog from
                            // blogInfoMap instead of "bigAvaImg", and both listeners are removed.
                            notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                            loadAvatar(notice);
                            notice.avatarView.setOnClickListener(null);
                            notice.textLayout.setOnClickListener(null);
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            text.append("系统消息：");
                            // The message is HTML; after replaceUrlSpans the builder is turned
                            // into a plain string in stringTXT and cleared, so the whole message
                            // reaches the view as one highlighted run after the switch.
                            text.append(Html.fromHtml(content.getString("content")));
                            replaceUrlSpans(text);
                            stringTXT.append(text.toString());
                            text.clear();
                            break;
                        case 12: // 推荐
                        case 16:
                        case 21:
                            bindRecommendNotice(notice, text, stringTXT, position, noticeSource);
                            break;
                        case 17:
                            bindReblogNotice(notice, text, position, noticeSource);
                            break;
                        case 18:
                            bindLikeNotice(notice, text, stringTXT, position, noticeSource);
                            break;
                        case 19:
                            bindCommentReply(position, notice, text, noticeSource);
                            break;
                        case 20: // 回应我的
                            bindCommentNotice(position, notice, text,noticeSource);
                            break;
                        case 23: // 话题活动发起通知
                        	bindTagNotice(notice, content, text,"发起了",R.drawable.ic_notice_activity);
                            break;
                        case 24: // 话题通过通知
                        case 25:
                            bindTagSubmitNotice(notice, stringTXT, text, content);
                            break;
                        case 26: // 话题推荐通知
                        	bindTagNotice(notice, content, text,"推荐了",R.drawable.ic_notice_recommend);
                        	break;
                        case 27: // 话题推荐通知(推荐了你发起的)
                        	bindTagNotice(notice, content, text,"推荐了你发起的",R.drawable.ic_notice_recommend);
                        	break;
                        case 28:// 话题有人参与通知
                        	bindTagNotice(notice, content, text,"参与了你发起的",R.drawable.ic_notice_activity);
                            break;
                        case 29: // 话题即将到期通知
                        	notice.iconView.setImageResource(R.drawable.ic_notice_activity);
                        	// Like case 11, the avatar is taken from blogInfoMap, overriding any
                        	// "bigAvaImg".
                        	notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                        	loadAvatar(notice);
                        	text.append(toHighlightText("你发起的 话题："));
                        	if(!content.isNull("tagName")) {
                        		text.append(content.getString("tagName"));
                        	}
                        	stringTXT.append(" 即将到期，目前已有");
                        	if(!content.isNull("blogNum")) {
                        		// When "blogNum" is absent the count is left out and the two
                        		// halves of the sentence are joined directly.
                        		stringTXT.append(content.getInt("blogNum"));
                        	}
                        	stringTXT.append("人参与，");
                        	stringTXT.append("你可以延长话题时间。");
                            // Tapping passes the parsed content object itself to
                            // TopicMoreClickListener.
                            notice.textLayout.setOnClickListener(new TopicMoreClickListener(this, content));
                            break;
                      case 30:// at我的通知
                        case 31:// at我的评论的通知
                            notice.iconView.setImageResource(R.drawable.ic_notice_at);
                            text.append(notice.nickName);
                            stringTXT.append(" 在 ");
                            // Re-reads and re-parses the same item and content already parsed
                            // above; the result is the same object content.
                            item = items.get(position);
                            content = new JSONObject(item.getString("content"));
                            
                            if(!content.isNull("postTitle")){
                                // A present but empty "postTitle" gives only the post type name; a
                                // non-empty title adds a colon and the title, e.g. postType 2 and
                                // title "x" give the picture word then "：x".
                                stringTXT.append(getPostTypeName(content.getInt("postType")) + (TextUtils.isEmpty(content.getString("postTitle")) ? "" : "：" + content.getString("postTitle")));
                            }else{
                                stringTXT.append(getPostTypeName(content.getInt("postType")));
                            }
                            
                            stringTXT.append(" ");
                            if(notice.type == 101){
                                stringTXT.append("的评论");
                            }
                            stringTXT.append("中提到了你");
                            notice.textLayout.setOnClickListener(new FifthItemActionClickListener(this, notice, position));
                            break;
                        
                        case 32: // 话题待审核消息
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                            loadAvatar(notice);
                            text.append(toHighlightText("你的话题申请已提交成功，请耐心等待审核，审核通过后将收到通知。"));
                            
                            if(!content.isNull("tagName")) {
                                String tagName = content.getString("tagName");
                                // The listener is set only when "tagName" is present.
                                notice.textLayout.setOnClickListener(new TagClickListener2(this, tagName));
                            }
                            break;
                        case 36: //标签推荐通知
                        	bindTagNotice(notice, content, text,"推荐了",R.drawable.ic_notice_recommend,"标签");
                        	break;
                        case 0:
                        default:
                            // Type 0 and any unknown type show the item's "defString" text with
                            // the own blog's avatar and no click handlers.
                            notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                            loadAvatar(notice);
                            notice.avatarView.setOnClickListener(null);
                            notice.textLayout.setOnClickListener(null);
                            notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                            stringTXT.append(notice.defaultText);
                            break;
                    }
                } catch (JSONException e) {
                    // A JSONException from any case ends up here; the text built up to that point
                    // is still shown below.
                    Log.e("===============================","noticeItem begin...===============================");
                    e.printStackTrace();
                    Log.e("===============================","noticeItem end...===============================");
                }
                // toHighlightText returns an empty builder for an empty stringTXT, so binders that
                // wrote only to text add nothing here.
                text.append(toHighlightText(stringTXT.toString()));
                notice.contentView.setText(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even after an exception, possibly with partly bound content.
        return convertView;
    }

    /**
     * 绑定某条消息的内容.
     */
    private void bindNotice(int position, BlogNotice notice) {
        // Runs the same binding as the body of getView on an already prepared holder; the switch
        // differs only in grouping, with types 18, 17 and 19 merged into the like, reblog and
        // reply cases and type 0 left to default.
        JSONObject item = items.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        StringBuilder stringTXT = new StringBuilder();
        if (item != null) {
            // As in getView, a JSONException stops the switch but the text built so far is still
            // appended and shown.
            try {
                if(position == 0){
                    notice.separator.setVisibility(View.GONE);
                }else{
                    notice.separator.setVisibility(View.VISIBLE);
                }
                notice.avatarUrl = null;
                notice.type = item.getInt("type");
                if (!item.isNull("thumbnail")) {
                    notice.thumbnailUrl = item.getString("thumbnail");
                } else {
                    notice.thumbnailUrl = null;
                }
                if (!item.isNull("blogId")) {
                    notice.blogId = "" + item.getInt("blogId");
                } else {
                    notice.blogId = "";
                }
                if (!item.isNull("isNew")) {
                    notice.isNew = item.getBoolean("isNew");
                } else {
                    notice.isNew = false;
                }
                if (!item.isNull("defString")) {
                    notice.defaultText = item.getString("defString");
                } else {
                    notice.defaultText = "";
                }
                // "content" is a JSON string and is parsed anew, as in getView.
                JSONObject content = new JSONObject(item.getString("content"));
                if (!content.isNull("blogName")) {
                    notice.blogName = content.getString("blogName");
                }
                if (!content.isNull("blogNickName")) {
                    notice.nickName = BaseUtil.truncate(content.getString("blogNickName"), 10);
                    notice.rawNickName = content.getString("blogNickName");
                }
                if (!content.isNull("id")) {
                    notice.id = content.getInt("id");
                }
                if (!content.isNull("bigAvaImg")) {
                    notice.avatarUrl = content.getString("bigAvaImg");
                }
                if (notice.isNew && this.alertMode) {
                    notice.textLayout.setBackgroundResource(R.drawable.list_alert_selector);
                } else {
                    notice.textLayout.setBackgroundResource(R.drawable.common_item_selector);
                }
                boolean isRecommendOrMine = false;
                if(!content.isNull("isShared")) {
                    isRecommendOrMine = content.getBoolean("isShared");
                }
                // Same wording choice as getView: recommended form for "isShared" or types 13 to
                // 15, contribution form with the nickname for types 17 to 22, else the default.
                String noticeSource = "你的";
                if(isRecommendOrMine || notice.type == 13 || notice.type == 14 || notice.type == 15) {
                    noticeSource = "你推荐的";
                } else if(notice.type >= 17 && notice.type <= 22){
                    noticeSource = "你投稿给 " + notice.nickName + " 的";
                }
                loadAvatar(notice);
                loadThumbnail(notice);
                notice.avatarView.setOnClickListener(new FirstItemActionClickListener(this, notice, position));
                // Each case must set the icon and text listener itself because the holder may keep
                // an earlier row's listener.
                switch (notice.type) {
                    case 1:
                    case 13:
                    case 18:
                        bindLikeNotice(notice, text, stringTXT, position, noticeSource);
                        break;
                    case 2:
                    case 14:
                    case 17:
                        bindReblogNotice(notice, text, position, noticeSource);
                        break;
                    case 3:
                    case 15:
                    case 19:
                        bindCommentReply(position, notice, text, noticeSource);
                        break;
                    case 4:
                        bindCommentNotice(position, notice, text,null);
                        break;
                    case 5:
                        notice.iconView.setImageResource(R.drawable.ic_notice_contribute);
                        stringTXT.append("祝贺你在 " + notice.nickName + " 的投稿已成功发布！");
                        notice.textLayout.setOnClickListener(new ItemClickListener(this, notice,
                                position));
                        break;
                    case 6:
                        notice.iconView.setImageResource(R.drawable.ic_notice_follow);
                        text.append(notice.nickName);
                        stringTXT.append(" 关注了" + noticeSource+"博客 ");
                        if (blogInfoMap.get(notice.blogId) == null) {
                            stringTXT.append("");
                        } else{
                            stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                        }
                        notice.textLayout.setOnClickListener(new ItemTapListener(this, notice,
                                position));
                        break;
                    case 7:
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        stringTXT.append("欢迎 " + notice.nickName + " 成为 ");
                        if (blogInfoMap.get(notice.blogId) == null) {
                            stringTXT.append("");
                        } else{
                            stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                        }
                        stringTXT.append(" 的新成员！");
                        notice.textLayout.setOnClickListener(new ItemSelectListener(this, notice,
                                position));
                        break;
                    case 8:
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        stringTXT.append("恭喜 " + notice.nickName + " 成为 ");
                        if (blogInfoMap.get(notice.blogId) == null) {
                            stringTXT.append("");
                        } else{
                            stringTXT.append(blogInfoMap.get(notice.blogId).getBlogNickName());
                        }
                        stringTXT.append(" 的管理员！");
                        notice.textLayout.setOnClickListener(new ItemPressListener(this, notice,
                                position));
                        break;
                    case 9:
                    case 22:
                        bindEssenceNotice(notice, stringTXT, position, noticeSource);
                        break;
                    case 10:
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        stringTXT.append("恭喜，" + noticeSource+"博客 " + notice.nickName + " 成为了LOFTER的官方推荐博客");
                        notice.textLayout.setOnClickListener(new ItemHoldListener(this, notice,
                                position));
                        break;
                    case 11:
                        // The avatar comes from blogInfoMap and both listeners are removed,
                        // matching getView's case 11.
                        notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                        loadAvatar(notice);
                        notice.avatarView.setOnClickListener(null);
                        notice.textLayout.setOnClickListener(null);
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        text.append("系统消息：");
                        // The HTML message is flattened into stringTXT and the builder cleared, so
                        // it is shown as one highlighted run.
                        text.append(Html.fromHtml(content.getString("content")));
                        replaceUrlSpans(text);
                        stringTXT.append(text.toString());
                        text.clear();
                        break;
                    case 12:
                    case 16:
                    case 21:
                        bindRecommendNotice(notice, text, stringTXT, position, noticeSource);
                        break;
                    case 20:
                        bindCommentNotice(position, notice, text,noticeSource);
                        break;
                    case 23:
                        bindTagNotice(notice, content, text,"发起了",R.drawable.ic_notice_activity);
                        break;
                    case 24:
                    case 25:
                        bindTagSubmitNotice(notice, stringTXT, text, content);
                        break;
                    case 26:
                        bindTagNotice(notice, content, text,"推荐了",R.drawable.ic_notice_recommend);
                        break;
                    case 27:
                        bindTagNotice(notice, content, text,"推荐了你发起的",R.drawable.ic_notice_recommend);
                        break;
                    case 28:
                        bindTagNotice(notice, content, text,"参与了你发起的",R.drawable.ic_notice_activity);
                        break;
                    case 29:
                        notice.iconView.setImageResource(R.drawable.ic_notice_activity);
                        notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                        loadAvatar(notice);
                        text.append(toHighlightText("你发起的 话题："));
                        if(!content.isNull("tagName")) {
                            text.append(content.getString("tagName"));
                        }
                        stringTXT.append(" 即将到期，目前已有");
                        if(!content.isNull("blogNum")) {
                            stringTXT.append(content.getInt("blogNum"));
                        }
                        stringTXT.append("人参与，");
                        stringTXT.append("你可以延长话题时间。");
                        notice.textLayout.setOnClickListener(new TopicMoreClickListener(this, content));
                        break;
                    case 30:
                    case 31:
                        notice.iconView.setImageResource(R.drawable.ic_notice_at);
                        text.append(notice.nickName);
                        stringTXT.append(" 在 ");
                        item = items.get(position);
                        content = new JSONObject(item.getString("content"));
                        if(!content.isNull("postTitle")){
                            stringTXT.append(getPostTypeName(content.getInt("postType")) + (TextUtils.isEmpty(content.getString("postTitle")) ? "" : "：" + content.getString("postTitle")));
                        }else{
                            stringTXT.append(getPostTypeName(content.getInt("postType")));
                        }
                        stringTXT.append(" ");
                        if(notice.type == 101){
                            stringTXT.append("的评论");
                        }
                        stringTXT.append("中提到了你");
                        notice.textLayout.setOnClickListener(new FifthItemActionClickListener(this, notice, position));
                        break;
                    case 32:
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                        loadAvatar(notice);
                        text.append(toHighlightText("你的话题申请已提交成功，请耐心等待审核，审核通过后将收到通知。"));
                        if(!content.isNull("tagName")) {
                            String tagName = content.getString("tagName");
                            notice.textLayout.setOnClickListener(new TagClickListener2(this, tagName));
                        }
                        break;
                    case 36:
                        bindTagNotice(notice, content, text,"推荐了",R.drawable.ic_notice_recommend,"标签");
                        break;
                    default:
                        // Unknown types fall back to "defString" with no click handlers.
                        notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
                        loadAvatar(notice);
                        notice.avatarView.setOnClickListener(null);
                        notice.textLayout.setOnClickListener(null);
                        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
                        stringTXT.append(notice.defaultText);
                        break;
                }
            } catch (JSONException e) {
                Log.e("===============================","noticeItem begin...===============================");
                e.printStackTrace();
                Log.e("===============================","noticeItem end...===============================");
            }
            // Highlighted wording always goes after whatever the binders put into text.
            text.append(toHighlightText(stringTXT.toString()));
            notice.contentView.setText(text);
        }
    }
    
    /**
     * Builds the reply sentence for types 4 and 20: plain nickname, then a highlighted part with
     * the post type, optional title, the source wording and the reply verb, and puts the comment
     * body in commentView.
     */
    private void bindCommentNotice(int position, BlogNotice notice, SpannableStringBuilder text,String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_comment);
        // Uses its own StringBuilder, so the caller's stringTXT stays empty and adds nothing
        // afterwards.
        text.append(notice.nickName);
        StringBuilder stringTXT = new StringBuilder();
        stringTXT.append(" 在 ");
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        stringTXT.append(getPostTypeName(content.getInt("postType")));
        if(!content.isNull("postTitle")) {
            stringTXT.append("：").append(content.getString("postTitle"));
        }
        // Type 4 passes null, and TextUtils.isEmpty(null) is true, so no source wording is added;
        // type 20 adds it right after the title with no space.
        if(!TextUtils.isEmpty(noticeSource)){
            stringTXT.append(noticeSource);
        }
        stringTXT.append(" 回复你 ");
        text.append(toHighlightText(stringTXT.toString()));
        // commentView exists only in the comment layout, which getItemViewType picks for both
        // types that reach this method.
        notice.commentView.setText(toHighlightText(content.getString("content")));
        // true marks the menu as a reply, unlike bindCommentReply which passes false.
        setContentClick(notice,position,true);
    }
    
    /**
     * Replaces each link span in the message with an AlertLinkSpan over the same range, so taps on
     * links go to that span instead of opening the URL.
     */
    private void replaceUrlSpans(SpannableStringBuilder ssb) {    
        // Search for all URL spans in the text.    
        URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);        
        for(URLSpan span : spans) {    
            int start = ssb.getSpanStart(span);    
            int end = ssb.getSpanEnd(span);       
            // Remove the existing URL span.    
            ssb.removeSpan(span);    
                
            // Add the new alert span.    
            AlertLinkSpan alertSpan = new AlertLinkSpan(this);    
            // Flag 0 is used for the new span instead of copying the old span's flags.
            ssb.setSpan(alertSpan, start, end, 0);    
        }    
    }
    /**
     * 重置缩略图.
     */
    private static void clearThumbnail(BlogNotice notice) {
        // Sets the thumbnail to the list background colour so a recycled row does not keep the
        // previous picture.
        notice.thumbView.setImageResource(R.color.item_bg);
    }
    
    /**
     * Turns the numeric "postType" into its display word; 1 to 5 each have their own word, and any
     * other value, e.g. 0 or 9, gives the same word as 1.
     */
    private static String getPostTypeName(int postType) {
        String name = "文字";
        switch (postType) {
            case 1:
                name = "文字";
                break;
            case 2:
                name = "图片";
                break;
            case 3:
                name = "音乐";
                break;
            case 4:
                name = "视频";
                break;
            case 5:
                name = "问答";
                break;
        }
        return name;
    }

    /**
     * Opens the commenter's blog for a tapped row; rows without a "blogName" are ignored.
     */
    void openBlog(BlogNotice notice,int position) {
        if (null==notice.blogName||"".equals(notice.blogName))
            return;
        String url = notice.blogName.startsWith("http://") ? notice.blogName : "http://"
                + notice.blogName + ".quarorix.com";
        // Clears the new flag in both the holder and the item JSON, so the next bind of this
        // position no longer uses the alert background.
        notice.isNew = false;
        try {
            JSONObject item = items.get(position);
            item.put("isNew", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawNickName is used here, not the truncated nickName.
        openPostUrl(url,position,notice,notice.rawNickName);
    }
    
    /**
     * Reparses the row's content so the listener receives both the parsed content and the raw
     * item, plus whether it was built for a reply.
     */
    private void setContentClick(BlogNotice notice,int position,boolean isReply) throws JSONException {
        JSONObject item = items.get(position);
        if(item != null) {
            JSONObject content = new JSONObject(item.getString("content"));
            notice.textLayout.setOnClickListener(new ReplyMenuClickListener(this, content, isReply, item, notice, position));
        }
    }
    
    /**
     * Types 2, 14 and 17: plain nickname, then a highlighted part naming the source blog, the post
     * type and title, then the reblog comment in plain text.
     */
    private void bindReblogNotice(BlogNotice notice,SpannableStringBuilder text,int position,String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_reblog);
        text.append(notice.nickName);
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        StringBuilder stringTXT = new StringBuilder();
        stringTXT.append(" 从 ");
        // The source blog name is "commentBlogNickName" when present, otherwise the nickname of
        // the row's own blog from blogInfoMap or an empty string; both go through
        // BaseUtil.truncate with limit 10.
        if(!content.isNull("commentBlogNickName")) {
            stringTXT.append(BaseUtil.truncate(content.getString("commentBlogNickName"), 10));
        } else {
            stringTXT.append(BaseUtil.truncate(blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBlogNickName(), 10));
        }
        stringTXT.append(" 转载了" + noticeSource + " ").append(getPostTypeName(content.getInt("postType")));
        if(!content.isNull("postTitle")){
            stringTXT.append("：" + content.getString("postTitle"));
        }
        text.append(toHighlightText(stringTXT.toString()));
        // The reblog comment is added after a space and outside the highlighted part.
        if(!content.isNull("content")) {
            SpannableStringBuilder itemContent = new SpannableStringBuilder();
            itemContent.append(" " + content.getString("content"));
            text.append(itemContent);
        }
        notice.textLayout.setOnClickListener(new FourthItemActionClickListener(this, notice, position));
    }
    
    /**
     * Builds the mention sentence the same way as cases 30 and 31 in getView, writing the wording
     * into the caller's stringTXT so the caller highlights it.
     */
    private void bindAtNotice(BlogNotice notice,SpannableStringBuilder text,StringBuilder stringTXT,int position) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_at);
        text.append(notice.nickName);
        stringTXT.append(" 在 ");
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        if(!content.isNull("postTitle")) {
            // A present but empty title gives only the post type word.
            stringTXT.append(getPostTypeName(content.getInt("postType")) + (TextUtils.isEmpty(content.getString("postTitle")) ? "" : "：" + content.getString("postTitle")));
        } else {
            stringTXT.append(getPostTypeName(content.getInt("postType")));
        }
        stringTXT.append(" ");
        if(notice.type == 101) {
            stringTXT.append("的评论");
        }
        stringTXT.append("中提到了你");
        notice.textLayout.setOnClickListener(new FifthItemActionClickListener(this, notice, position));
    }
    
    /**
     * Types 12, 16 and 21: the recommend wording, post type and title go into the caller's
     * stringTXT and are highlighted by the caller after the switch.
     */
    private void bindRecommendNotice(BlogNotice notice,SpannableStringBuilder text,StringBuilder stringTXT,int position,String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_recommend);
        text.append(notice.nickName);
        stringTXT.append(" 推荐了" + noticeSource + " ");
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        stringTXT.append(getPostTypeName(content.getInt("postType")));
        // The title is added only when it is present and not empty.
        if(!content.isNull("postTitle")) {
            if(!TextUtils.isEmpty(content.getString("postTitle"))){
                stringTXT.append("：" + content.getString("postTitle"));
            }
        }
        notice.textLayout.setOnClickListener(new ThirdItemActionClickListener(this, notice, position));
    }
    
    /**
     * Types 9 and 22: the whole sentence goes into the caller's StringBuilder, here named text, so
     * it is highlighted as one run.
     */
    private void bindEssenceNotice(BlogNotice notice,StringBuilder text,int position,String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
        text.append(noticeSource+" ");
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        if(!content.isNull("postTitle")){
            text.append(getPostTypeName(content.getInt("postType")) + "：" + content.getString("postTitle"));
        }else{
            text.append(getPostTypeName(content.getInt("postType")));
        }
        // "tagName" is read without an isNull check, so a notice without it throws and stops the
        // binding.
        text.append(" 在标签  " + content.getString("tagName") + " 中被列入精选。");
        notice.textLayout.setOnClickListener(new SecondItemActionClickListener(this, notice, position));
    }
    
    /**
     * Types 24 and 25: text2 is the caller's span builder and gets the highlighted prefix plus the
     * plain tag name, while text is the caller's stringTXT, which the caller appends highlighted
     * after it.
     */
    private void bindTagSubmitNotice(BlogNotice notice,StringBuilder text,SpannableStringBuilder text2, JSONObject content) throws JSONException {
        notice.avatarUrl = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBigAvaImg();
        loadAvatar(notice);
        notice.iconView.setImageResource(R.drawable.ic_notice_notice);
        text2.append(toHighlightText("你提交的 话题："));
        if(!content.isNull("tagName")) {
            String tagName = content.getString("tagName");
            text2.append(tagName);
            // The tag listener is set only when "tagName" is present.
            notice.textLayout.setOnClickListener(new TagTapListener(this, tagName));
        }
        
        // With "auditInfo" the sentence reports the tag taken offline with that reason, e.g.
        // reason "r" gives the offline wording, "r" and a full stop; without it the sentence
        // reports approval.
        if(!content.isNull("auditInfo")) {
        	text.append("已下线，原因是");
        	text.append(content.getString("auditInfo"));
        	text.append("。");
        } else {
        	text.append(" 已通过审核");
        }
    }
    
    /**
     * Short form used by types 23, 26, 27 and 28, fixing the postfix word to the topic wording.
     */
    private void bindTagNotice(BlogNotice notice,JSONObject content,SpannableStringBuilder text,String textMessage,int iconId) throws JSONException{
    	bindTagNotice(notice, content, text, textMessage, iconId, "话题");
    }

	/**
	 * @param contentTextPostFix  "话题" or "标签"
	 */
    private void bindTagNotice(BlogNotice notice,JSONObject content,SpannableStringBuilder text,String textMessage,int iconId,String contentTextPostFix) throws JSONException{
    	// Writes plain nickname, then highlighted " textMessage postfix：", then the plain tag
    	// name; e.g. "推荐了" with "标签" yields " 推荐了 标签：" highlighted before the name.
    	notice.iconView.setImageResource(iconId);
    	text.append(notice.nickName);
    	text.append(toHighlightText(" "+textMessage+" "+contentTextPostFix+"："));
    	if(!content.isNull("tagName")) {
    		String tagName = content.getString("tagName");
    		text.append(tagName);
    		notice.textLayout.setOnClickListener(new TagClickListener(this, tagName));
    	}
    }
    
    /**
     * Opens TagDetailHomeActivity with the tag name as the "tagName" extra; starting from context
     * works without a new-task flag because it is an Activity.
     */
    void openTagDetail(String tagName) {
        Intent intent = new Intent();
        intent.putExtra("tagName", tagName);
        intent.setClass(context, TagDetailHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开某条消息链接的文章.
     */
    private void openPostUrl(String url,int position,BlogNotice notice,String nickname){
        // The nickname travels in a Bundle to ActivityUtils.openUrl under the key "nickname".
        Bundle bundle = new Bundle();
        bundle.putString("nickname", nickname);
        ActivityUtils.openUrl(context, url, bundle);
        // Only inside AllNoticesActivity is MarkNoticeReadRunnable posted, one second after
        // opening; new Handler() binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread.
        if(context instanceof AllNoticesActivity){
            Handler handler = new Handler();
            handler.postDelayed(new MarkNoticeReadRunnable(this, notice, position), 1000);
        }
    }
    
    /**
     * Replaces the rows from a JSONArray, skipping null and JSONObject.NULL entries; it does not
     * call notifyDataSetChanged.
     */
    private void setItems(JSONArray array) {
        items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // A non-object entry fails the cast, and the exception is printed and that entry
                // skipped, so one bad entry does not stop the loop.
                if (null != array.get(i) && !array.get(i).equals(JSONObject.NULL)) {
                    items.add((JSONObject) array.get(i));
                }
            } catch (Exception e) {
                
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Appends one row and redraws at once.
     */
    private void addItem(JSONObject jo) {
        items.add(jo);
        notifyDataSetChanged();
    }
    
    /**
     * Wraps a string in one colour span from R.color.normal_text_font; null or empty input gives
     * an empty builder.
     */
    private CharSequence toHighlightText(String str) {
    	SpannableStringBuilder ssb = new SpannableStringBuilder();
    	if(!TextUtils.isEmpty(str)) {
    		ssb.append(str);
    		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_font));
    		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as a tag name, outside the
    		// coloured range.
    		ssb.setSpan(yellowSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return ssb;
	}

    /**
     * Types 3, 15 and 19: plain nickname, highlighted comment wording with post type and title,
     * and the comment body in commentView.
     */
    private void bindCommentReply(int position, BlogNotice notice, SpannableStringBuilder text,
            String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_comment);
        text.append(notice.nickName);
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        StringBuilder stringTXT = new StringBuilder();
        stringTXT.append(" 评论了" + noticeSource + " ");
        stringTXT.append(getPostTypeName(content.getInt("postType")));
        if(!content.isNull("postTitle")) {
            if(!TextUtils.isEmpty(content.getString("postTitle"))){
                stringTXT.append("：").append(content.getString("postTitle"));
            }
        }
        // Uses its own StringBuilder, so the caller's stringTXT contributes nothing afterwards.
        text.append(toHighlightText(stringTXT.toString()));
        notice.commentView.setText(toHighlightText(content.getString("content")));
        // false tells the listener this row is a comment rather than a reply.
        setContentClick(notice,position,false);
    }

    /**
     * Types 1, 13 and 18: wording, post type and optional title go into the caller's stringTXT and
     * are highlighted after the switch.
     */
    private void bindLikeNotice(BlogNotice notice,SpannableStringBuilder text,StringBuilder stringTXT,int position,String noticeSource) throws JSONException {
        notice.iconView.setImageResource(R.drawable.ic_notice_fav);
        text.append(notice.nickName);
        stringTXT.append(" 喜欢了" + noticeSource + " ");
        JSONObject item = items.get(position);
        JSONObject content = new JSONObject(item.getString("content"));
        // A present but empty title gives only the post type word.
        if(!content.isNull("postTitle")){
            stringTXT.append(getPostTypeName(content.getInt("postType")) + (TextUtils.isEmpty(content.getString("postTitle")) ? "" : "：" + content.getString("postTitle")));
        }else{
            stringTXT.append(getPostTypeName(content.getInt("postType")));
        }
        notice.textLayout.setOnClickListener(new SixthItemActionClickListener(this, notice, position));
    }

    /**
     * Appends each object of the array; an entry that is not an object throws, is printed and
     * skipped, and the list is redrawn once after the loop.
     */
    private void appendItems(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                items.add(data.getJSONObject(i));
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * List.remove drops the first element equal to item and does nothing if there is none; the
     * redraw runs in both cases.
     */
    private void removeItem(JSONObject item) {
        items.remove(item);
        notifyDataSetChanged();
    }
    
    private boolean isAlertMode(){
        return this.alertMode;
    }
    
    /**
     * 加载头像
     */
    private void loadAvatar(BlogNotice notice) {
        // The default avatar is set first, so while an image loads, or when none is requested, the
        // row shows it instead of an earlier row's picture.
        notice.avatarView.setImageBitmap(defaultAvatar);
        if (notice.avatarUrl != null) {
            // A bitmap returned for the 50 by 50 request is shown at once after BaseUtil.toCircle;
            // only when none is returned and the list is not scrolling does a full request start,
            // with ItemAvatarCallback holding the holder it must update.
            Bitmap avtBitmap = imageLoader.getMemoryBitmap(notice.avatarUrl, 50, 50);
            if (avtBitmap != null) {
                notice.avatarView.setImageBitmap(BaseUtil.toCircle(avtBitmap));
            } else if (!scrolling) {
                ItemAvatarCallback callback = new ItemAvatarCallback(BlogNoticesItemAdapter.this, notice);
                imageLoader.requestImageFull(notice.avatarUrl, callback, 50, 50, true, false);
            }
        }
    }

    /**
     * 加载缩略图
     */
	private void loadThumbnail(BlogNotice notice) {
        // The thumbnail is reset on every bind, and rows without a thumbnail URL keep the
        // background colour.
        clearThumbnail(notice);
        if (null != notice.thumbnailUrl) {
            // Same pattern as loadAvatar at 40 by 40, but the bitmap is shown as is, without
            // making it round.
            Bitmap tmb = imageLoader.getMemoryBitmap(notice.thumbnailUrl, 40, 40);
            if (null != tmb) {
                notice.thumbView.setImageBitmap(tmb);
                return;
            }
            // While scrolling, no request is made and the row keeps the background colour until it
            // is bound again.
            if (!scrolling) {
                ItemImageCallback callback = new ItemImageCallback(BlogNoticesItemAdapter.this, notice);
                imageLoader.requestImageFull(notice.thumbnailUrl, callback, 40, 40, true, false);
            }
        }
    }
    
    /**
     * 打开评论者博客中的文章.
     */
    void openCommentPost(BlogNotice notice,int position) {
        // Builds a post address from "commentBlogName" and "postPermalink"; if either is missing,
        // getString throws, the exception is printed and nothing opens.
        try {
            JSONObject item = items.get(position);
            JSONObject content = new JSONObject(item.getString("content"));
            String url = "http://" + content.getString("commentBlogName") + ".quarorix.com/post/" + content.getString("postPermalink");
            // The nickname is an empty string when "commentBlogNickName" is absent.
            String nickname = content.isNull("commentBlogNickName") ?  "" : content.getString("commentBlogNickName");
            openPostUrl(url,position,notice,nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 按消息类型打开对应博客中的文章.
     */
    void openNoticePost(BlogNotice notice,int position) {
        // The default blog is the row's own blog from blogInfoMap, or an empty name when the row's
        // blog id is not there.
        String blogName = blogInfoMap.get(notice.blogId) == null ? "" : blogInfoMap.get(notice.blogId).getBlogName();
        String nickname = "";
        try {
            JSONObject item = items.get(position);
            JSONObject content = new JSONObject(item.getString("content"));
            // Types 12, 13, 15 and 16 take the blog from "commentBlogName", types 2 and 14 from
            // "citeParentBlogName" and types 30 and 31 from "blogName", each when present; otherwise
            // they keep the default.
            if(notice.type == 12 || notice.type == 13 || notice.type == 15 || notice.type == 16) {
                blogName = content.isNull("commentBlogName") ? blogName : content.getString("commentBlogName");
                nickname = content.isNull("commentBlogNickName") ?  "" : content.getString("commentBlogNickName");
            } else if(notice.type == 2 || notice.type == 14) {
                blogName = content.isNull("citeParentBlogName") ? blogName : content.getString("citeParentBlogName");
                nickname = content.isNull("citeParentBlogNickName") ?  "" : content.getString("citeParentBlogNickName");
            }else if(notice.type == 30 || notice.type == 31){
                if(!content.isNull("blogName")) {
                    blogName = content.getString("blogName");
                }
                nickname = content.isNull("blogNickName") ? "" : content.getString("blogNickName");
            }
            // "postPermalink" is required; when it is missing, getString throws, the exception is
            // printed and no page opens. Example: type 2 with "citeParentBlogName" "x" builds the
            // post address on the x subdomain.
            String url = "http://" + blogName + ".quarorix.com/post/" + content.getString("postPermalink");
            openPostUrl(url,position,notice,nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
}
