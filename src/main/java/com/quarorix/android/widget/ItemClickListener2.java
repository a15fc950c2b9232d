/*
 * Click handler for the follow feed that opens a detail screen for the tapped card or cell. It
 * reads the DashboardItem stored in the view's tag and picks the blog screen or the post screen
 * from its trackType. It records a tracking event that depends on whether the item is a
 * recommendation, then fills the intent extras from the holder's fields. The adapter must set
 * these fields and the tag before any click.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.FavBlogActivity;
import com.quarorix.android.activity.FavPostActivity;
import com.quarorix.android.util.ActivityUtils;

import org.json.JSONException;

final class ItemClickListener2 implements View.OnClickListener {
   
	final LatestFollowAdapter adapter;
	
    ItemClickListener2(LatestFollowAdapter latestFollowAdapter) {
       this.adapter = latestFollowAdapter;
    }

    @Override
    public final void onClick(View v) {
        DashboardItem mytag = (DashboardItem)v.getTag();
        // A view without a DashboardItem tag does nothing on click.
        if (mytag != null) {
            Intent intent;
            // Only trackType 2 opens the blog screen, and any other value, such as 3, opens the
            // post screen.
            if(mytag.trackType == 2){
                intent = new Intent(adapter.context, FavBlogActivity.class);
                // A targetId of 0, as on a header holder that bindView never filled, adds no
                // starting blog or post extra.
                if(mytag.targetId != 0){
                	intent.putExtra("firstblogid", String.valueOf(mytag.targetId));
                }
                if (mytag.loftRecom) {
                    ActivityUtils.trackEventSimple("猜你喜欢（用户）页浏览");
                } else {
                    ActivityUtils.trackEventSimple("关注的人动态中点击进入关注页面");
                }
            }else{
            	intent = new Intent(adapter.context, FavPostActivity.class);
            	if(mytag.targetId != 0){
                	// The post id is passed as a long here, while the blog ids are passed as
                	// strings.
                	intent.putExtra("firstpost", mytag.targetId);
                }
            	try{
	            	if(mytag.postJson != null){
	            		intent.putExtra("firstblogid", mytag.postJson.getString("blogId"));
	            	}
            	}catch (JSONException e){
            	}
                if (mytag.loftRecom) {
                    ActivityUtils.trackEventSimple("猜你喜欢（文章）页浏览");
                } else {
                    ActivityUtils.trackEventSimple("关注的人动态中点击进入喜欢页面");
                }
            }
            intent.putExtra("isLoftRecom", mytag.loftRecom);
            // Recommendation items carry no nickname extra, so the target screen gets only the
            // domain and id.
            if(!mytag.loftRecom){
                intent.putExtra("nickname", mytag.blogNickName);
            }
            // The domain is the blog name plus a fixed suffix, so a blogName of "abc" becomes
            // "abc" followed by that suffix.
            intent.putExtra("blogDomain", mytag.blogName + ".quarorix.com");
            intent.putExtra("blogId", String.valueOf(mytag.blogId));
            adapter.context.startActivity(intent);
        }
    }
}
