package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quarorix.android.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotBlogMessageBinder extends ActivityHostFragment {

    public HotBlogMessageBinder(Fragment paramFragment) {
    	super(paramFragment);
        mode = 3;
    }

    /**
     * The first object is the post and the second holds its blogInfo. Missing fields throw
     * JSONException.
     */
    @Override
    protected final void bindBlogInfo(DashboardItem paramDashboardItem, JSONObject paramJSONObject1, JSONObject paramJSONObject2)
    			throws JSONException
    		{
    		    int i = paramJSONObject1.getInt("type");
    		    String str2 = paramJSONObject1.getString("permalink");
    		    JSONObject localJSONObject = paramJSONObject2.getJSONObject("blogInfo");
    		    paramDashboardItem.pageUrl = ("http://" + localJSONObject.getString("blogName") + ".quarorix.com");
    		    paramDashboardItem.blogNickName = localJSONObject.getString("blogNickName");
    		    // the post id is the hex part of the permalink after "_"
    		    paramDashboardItem.postId = Long.parseLong(str2.substring(1 + str2.indexOf("_")), 16);
    		    String str1;
    		    switch (i) {
    		    case 1:
    		    {
    		        paramDashboardItem.firstLayout.setVisibility(0);
    		        paramDashboardItem.secondLayout.setVisibility(8);
    		        String str5 = paramJSONObject1.getString("title");
    		        // A blank or whitespace-only title hides the title view, but its text is still
    		        // set.
    		        if (TextUtils.isEmpty(str5.trim()))
    		            paramDashboardItem.titleText.setVisibility(8);
    		        else
    		            paramDashboardItem.titleText.setVisibility(0);
    		        paramDashboardItem.titleText.setText(str5);
    		        paramDashboardItem.bodyText.setText(getSpannedContent(paramDashboardItem.postId, paramJSONObject1.getString("digest"), false));
    		        str1 = null;
    		        break;
    		    }
    		    case 2:
    		        if (paramJSONObject1.has("image"))
    		            str1 = paramJSONObject1.getString("image");
    		        else
    		            str1 = null;
    		            if (str1 != null && str1.endsWith(".gif"))
    		            {
    		                paramDashboardItem.overlayImage.setImageResource(R.drawable.bloghome_gif_overlay);
    		                paramDashboardItem.overlayImage.setVisibility(0);
    		            }
    		            else if (paramDashboardItem.overlayImage != null)
    		            {
    		                paramDashboardItem.overlayImage.setVisibility(8);
    		            }
    		        paramDashboardItem.image.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
    		        paramDashboardItem.firstLayout.setVisibility(8);
    		        paramDashboardItem.secondLayout.setVisibility(0);
    		        break;
    		    case 3:
    		        if (paramJSONObject1.has("image"))
    		            str1 = paramJSONObject1.getString("image");
    		        else
    		            str1 = null;
    		        // Music and video items always show their overlay, with or without an image.
    		        paramDashboardItem.overlayImage.setImageResource(R.drawable.bloghome_music_overlay);
    		        paramDashboardItem.overlayImage.setVisibility(0);
    		        paramDashboardItem.image.setBackgroundColor(context.getResources().getColor(R.color.item_music_bg));
    		        paramDashboardItem.firstLayout.setVisibility(8);
    		        paramDashboardItem.secondLayout.setVisibility(0);
    		        break;
    		    case 4:
    		        if (paramJSONObject1.has("image"))
    		            str1 = paramJSONObject1.getString("image");
    		        else
    		            str1 = null;
    		        paramDashboardItem.overlayImage.setImageResource(R.drawable.bloghome_video_overlay);
    		        paramDashboardItem.overlayImage.setVisibility(0);
    		        paramDashboardItem.image.setBackgroundColor(context.getResources().getColor(R.color.item_video_bg));
    		        paramDashboardItem.firstLayout.setVisibility(8);
    		        paramDashboardItem.secondLayout.setVisibility(0);
    		        break;
    		    // Falls through to default, so like type 1 it sets no image URL.
    		    case 5:
    		    {
    		        paramDashboardItem.firstLayout.setVisibility(0);
    		        paramDashboardItem.secondLayout.setVisibility(8);
    		        String str5 = paramJSONObject1.getString("title");
    		        if (TextUtils.isEmpty(str5.trim()))
    		            paramDashboardItem.titleText.setVisibility(8);
    		        else
    		            paramDashboardItem.titleText.setVisibility(0);
    		        paramDashboardItem.titleText.setText(str5);
    		        paramDashboardItem.bodyText.setText(getSpannedContent(paramDashboardItem.postId, paramJSONObject1.getString("digest"), false));
    		    }
    		    // Any other type sets no image URL and changes no layout visibility.
    		    default:
    		        str1 = null;
    		        break;
    		    }
    		    // Both layouts carry the item as tag and share one click listener, whichever is
    		    // visible.
    		    paramDashboardItem.firstLayout.setTag(paramDashboardItem);
    		    paramDashboardItem.firstLayout.setOnClickListener(blogClickListener);
    		    paramDashboardItem.secondLayout.setTag(paramDashboardItem);
    		    paramDashboardItem.secondLayout.setOnClickListener(blogClickListener);
    		    paramDashboardItem.imageUrl = str1;
    		    // Integer division: an imageSizeDp of 300 gives 75 for both sides.
    		    paramDashboardItem.imageWidth = (this.imageSizeDp / 4);
    		    paramDashboardItem.imageHeight = (this.imageSizeDp / 4);
    		    paramDashboardItem.scaleType = ImageView.ScaleType.CENTER_CROP;
    		    paramDashboardItem.cropToFit = true;
    		    if (paramDashboardItem.image != null) {
    		        if (paramDashboardItem.imageUrl != null) {
    		            paramDashboardItem.image.setTag(paramDashboardItem);
    		            paramDashboardItem.imageLoaded = false;
    		            loadImage(paramDashboardItem);
    		        } else
    		        {
    		            // With no image URL the bitmap is cleared, so no earlier picture stays
    		            // visible.
    		            paramDashboardItem.image.setImageBitmap(null);
    		        }
    		    }
    		}
    
    
    /**
     * The hot blogs shown, each with its blogInfo, posts and following flag.
     */
    public final List<JSONObject> getItems() {
        return dataItems;
    }

    /**
     * Returns the post's blogInfo object; throws JSONException when it is missing.
     */
    @Override
    protected final JSONObject getBlogFromPost(JSONObject paramJSONObject)
    		throws JSONException
    	  {
    	    return paramJSONObject.getJSONObject("blogInfo");
    	  }
}
