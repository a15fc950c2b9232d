/*
 * List adapter for the tag detail screen that builds the header row above the posts. The header
 * has an activity card, a dashboard of recent bloggers and a no-data view. The card's image and
 * expandable description come from the activity tag, or else from the tag's extra JSON. Image
 * sizing and the expand-link check are posted to the fragment's handler so they run after layout.
 * Post rows come from the inherited dataItems.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarorix.android.R;
import com.quarorix.android.widget.FeaturedTab;

/**
 * 标签详情页列表的适配器
 */
final class TagDetailHeadAdapter extends FeaturedTab {
    /**
     * The owning fragment; header data, the handler and the click listeners are all read from it.
     */
    final TagDetailFragment home;

    TagDetailHeadAdapter(TagDetailFragment fragment, Fragment parent, int type) {
        super(parent, type);
        this.home = fragment;
    }

    /**
     * 初始化ListView的头部信息
     */
    @Override
    protected final View inflateProfileView(View convertView) {
        // A recycled header is reused as it is. The card, dashboard, their parent and the no-data
        // view get their visibility set on every pass, because a reused view keeps its old state.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.tag_detail_head, null);
        }
        
        convertView.findViewById(R.id.blog_common_layout).setVisibility(View.GONE);
        
        ((TextView)convertView.findViewById(R.id.bloghome_tab_desc)).setText(home.pendingState+"参与");
        ((TextView)convertView.findViewById(R.id.tag_type_text)).setText("附近的人");
        
        View dashboard = convertView.findViewById(R.id.dashboard_card);
        View activityCard = convertView.findViewById(R.id.activityTag);
        // The card is built when either an activity tag or tag extra JSON exists; for image and
        // text, the activity tag wins.
        if (home.activityTag != null || home.tagExtra != null) {
            // 类型1为贴纸话题，类型2为品牌标签
            if (home.activityTag != null && home.activityTag.getType() == 1 && home.activityTag.getRemain() <= 0) {
                home.operationArea.setVisibility(View.GONE);
            }
            activityCard.setVisibility(View.VISIBLE);
            ImageView picture = (ImageView)convertView.findViewById(R.id.activityTag_img);
            String imageUrl = "";
            String activityContent = "";
            if (home.activityTag != null) {
                // Type 2 tags use the advertising image URL, other types the regular image URL.
                if(home.activityTag.getType() == 2) {
                    imageUrl = home.activityTag.getAdverImageUrl();
                }else{
                    imageUrl = home.activityTag.getImageUrl();
                }
                activityContent = home.activityTag.getContent();
            }else{
                // A missing img2 leaves the image empty; getString throws on a missing desc and the
                // exception is only logged, so a missing desc leaves only the text empty.
                try {
                    imageUrl = home.tagExtra.optString("img2");
                    activityContent = home.tagExtra.getString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // The image width is only known after layout, so ActivityImageSizer is posted to size
            // the view and start the load.
            if (!TextUtils.isEmpty(imageUrl)) {
                picture.setVisibility(View.VISIBLE);
                home.handler.post(new ActivityImageSizer(this, picture, imageUrl));
            }
            else {
                picture.setVisibility(View.GONE);
            }
            
            TextView expand = (TextView)convertView.findViewById(R.id.activityTag_full);
            TextView contentView = (TextView)convertView.findViewById(R.id.activityTag_text);
            if (TextUtils.isEmpty(activityContent)) {
                contentView.setVisibility(View.GONE);
            }
            else {
                // The cast relies on Html.fromHtml returning a SpannableStringBuilder; any other
                // Spanned type throws ClassCastException.
                SpannableStringBuilder text = (SpannableStringBuilder)Html.fromHtml(activityContent);
                trimTrailingNewline(text);
                contentView.setText(text);
                contentView.setVisibility(View.VISIBLE);
            }
            // Posted on every bind, so the expand link is rechecked after the new text has been
            // laid out.
            home.handler.post(new ExpandToggleCheck(this, contentView, expand));
            expand.setOnClickListener(new ExpandClickListener(this, contentView, expand));
          
            // The remaining count is shown only for type 1 activity tags.
            if(home.activityTag != null && home.activityTag.getType() == 1) {
                TextView remainNum = (TextView)convertView.findViewById(R.id.activityTag_remain_num);
                remainNum.setText(home.activityTag.getRemain()+"剩余");
                remainNum.setVisibility(View.VISIBLE);
            }

            boolean hasActivity = true;
            // The card is dropped when neither image nor text is showing, for example tag extra
            // JSON with an empty img2 and desc.
            if(contentView.getVisibility() == View.GONE && picture.getVisibility() == View.GONE) {
                hasActivity = false;
            }
            if(!hasActivity){
                activityCard.setVisibility(View.GONE);
            }
        }else{
            activityCard.setVisibility(View.GONE);
        }
        
        
        // The dashboard needs at least 6 recent bloggers; with 5 it stays hidden.
        if (home.recentBloggers.size() >= 6) {
            dashboard.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.tag_detail_top).setOnClickListener(home.avatarClickListener);

            home.bindRecentBloggers(convertView);
        }
        else {
            dashboard.setVisibility( View.GONE);
        }
        
        
        // The shared parent is hidden only when both the card and the dashboard are hidden.
        if(activityCard.getVisibility() == View.GONE && dashboard.getVisibility() == View.GONE) {
            ((View) activityCard.getParent()).setVisibility(View.GONE);
        } else {
            ((View) activityCard.getParent()).setVisibility(View.VISIBLE);
        }
        
        LinearLayout noDataView = (LinearLayout)convertView.findViewById(R.id.no_data_view);
        // The no-data view shows only for activity tags, and only when getCount is 0 or 1.
        if ((home.activityTag != null) && (this.getCount() <= 1)) {  
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }    

        
        return convertView;
    }

    /**
     * 有列表数据、活动数据或标签描述时返回true
     */
    @Override
    protected final boolean hasProfileRow() {
        return (this.dataItems.size() != 0) || (home.activityTag != null) || (home.tagExtra != null);
    }

    /**
     * 返回当前请求的结果集
     */
    @Override
    public final List<JSONObject> getPosts() {
        // Returns the adapter's own list, not a copy, so changes made by callers show in the
        // adapter.
        return this.dataItems;
    }
    
    
}
