/*
 * Binds one hot-blog post into a DashboardItem using the ActivityHostFragment base, with mode set
 * to 3. bindBlogInfo copies the blog header into the holder's page URL, nickname and post id, then
 * picks a layout by post type. Types 1 and 5 fill title and digest in firstLayout; types 2, 3 and
 * 4 use secondLayout with an image and overlay. Both layouts are then tied to blogClickListener,
 * and loadImage starts when an image URL exists. getBlogFromPost tells the base class where each
 * post keeps its blog.
 */
package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotBlogMessageBinder extends ActivityHostFragment {

    public HotBlogMessageBinder(Fragment fragment) {
    	super(fragment);
        mode = 3;
    }

    @Override
    protected final void bindBlogInfo(DashboardItem holder, JSONObject postObj, JSONObject headerObj)
    			throws JSONException
    		{
    		    int type = postObj.getInt("type");
    		    String permalink = postObj.getString("permalink");
    		    JSONObject blog = headerObj.getJSONObject("blogInfo");
    		    // Uses the blog name as a subdomain of the site over plain http.
    		    holder.pageUrl = ("http://" + blog.getString("blogName") + ".quarorix.com");
    		    holder.blogNickName = blog.getString("blogNickName");
    		    // the post id is the hex part of the permalink after "_"
    		    holder.postId = Long.parseLong(permalink.substring(1 + permalink.indexOf("_")), 16);
    		    String imageUrl;
    		    switch (type) {
    		    case 1:
    		    {
    		        holder.firstLayout.setVisibility(View.VISIBLE);
    		        holder.secondLayout.setVisibility(View.GONE);
    		        String title = postObj.getString("title");
    		        // Visibility is decided on the trimmed title, so a title of only spaces is
    		        // hidden; the untrimmed text is still set.
    		        if (TextUtils.isEmpty(title.trim()))
    		            holder.titleText.setVisibility(View.GONE);
    		        else
    		            holder.titleText.setVisibility(View.VISIBLE);
    		        holder.titleText.setText(title);
    		        holder.bodyText.setText(getSpannedContent(holder.postId, postObj.getString("digest"), false));
    		        // Text posts carry no image, so the image view is cleared further down.
    		        imageUrl = null;
    		        break;
    		    }
    		    case 2:
    		        if (postObj.has("image"))
    		            imageUrl = postObj.getString("image");
    		        else
    		            imageUrl = null;
    		            // The GIF overlay is shown only for a URL ending in ".gif". Any other URL,
    		            // or none, hides the overlay when that view exists.
    		            if (imageUrl != null && imageUrl.endsWith(".gif"))
    		            {
    		                holder.overlayImage.setImageResource(R.drawable.bloghome_gif_overlay);
    		                holder.overlayImage.setVisibility(View.VISIBLE);
    		            }
    		            else if (holder.overlayImage != null)
    		            {
    		                holder.overlayImage.setVisibility(View.GONE);
    		            }
    		        holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
    		        holder.firstLayout.setVisibility(View.GONE);
    		        holder.secondLayout.setVisibility(View.VISIBLE);
    		        break;
    		    case 3:
    		        if (postObj.has("image"))
    		            imageUrl = postObj.getString("image");
    		        else
    		            imageUrl = null;
    		        // Types 3 and 4 always show their overlay and their own background colour,
    		        // with or without an image URL.
    		        holder.overlayImage.setImageResource(R.drawable.bloghome_music_overlay);
    		        holder.overlayImage.setVisibility(View.VISIBLE);
    		        holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_music_bg));
    		        holder.firstLayout.setVisibility(View.GONE);
    		        holder.secondLayout.setVisibility(View.VISIBLE);
    		        break;
    		    case 4:
    		        if (postObj.has("image"))
    		            imageUrl = postObj.getString("image");
    		        else
    		            imageUrl = null;
    		        holder.overlayImage.setImageResource(R.drawable.bloghome_video_overlay);
    		        holder.overlayImage.setVisibility(View.VISIBLE);
    		        holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_video_bg));
    		        holder.firstLayout.setVisibility(View.GONE);
    		        holder.secondLayout.setVisibility(View.VISIBLE);
    		        break;
    		    case 5:
    		    {
    		        holder.firstLayout.setVisibility(View.VISIBLE);
    		        holder.secondLayout.setVisibility(View.GONE);
    		        String title = postObj.getString("title");
    		        if (TextUtils.isEmpty(title.trim()))
    		            holder.titleText.setVisibility(View.GONE);
    		        else
    		            holder.titleText.setVisibility(View.VISIBLE);
    		        holder.titleText.setText(title);
    		        holder.bodyText.setText(getSpannedContent(holder.postId, postObj.getString("digest"), false));
    		    }
    		    // Type 5 has no break, so it reaches here and leaves imageUrl null like type 1.
    		    // Any other type only nulls the URL and keeps the layouts' previous visibility.
    		    default:
    		        imageUrl = null;
    		        break;
    		    }
    		    // Each layout carries the holder as its tag, and both share blogClickListener.
    		    holder.firstLayout.setTag(holder);
    		    holder.firstLayout.setOnClickListener(blogClickListener);
    		    holder.secondLayout.setTag(holder);
    		    holder.secondLayout.setOnClickListener(blogClickListener);
    		    holder.imageUrl = imageUrl;
    		    // Requests a square image a quarter of imageSizeDp on each side, using integer
    		    // division; for example, 360 gives 90 by 90.
    		    holder.imageWidth = (this.imageSizeDp / 4);
    		    holder.imageHeight = (this.imageSizeDp / 4);
    		    holder.scaleType = ImageView.ScaleType.CENTER_CROP;
    		    holder.cropToFit = true;
    		    if (holder.image != null) {
    		        // imageLoaded is reset before loadImage so this holder's image counts as not
    		        // yet loaded. Without a URL, the previous bitmap is cleared so a recycled view
    		        // shows none.
    		        if (holder.imageUrl != null) {
    		            holder.image.setTag(holder);
    		            holder.imageLoaded = false;
    		            loadImage(holder);
    		        } else
    		        {
    		            holder.image.setImageBitmap(null);
    		        }
    		    }
    		}
    
    
    /**
     * The hot blogs shown, each with its blogInfo, posts and following flag.
     */
    public final List<JSONObject> getItems() {
        return dataItems;
    }

    @Override
    protected final JSONObject getBlogFromPost(JSONObject postObj)
    		throws JSONException
    	  {
    	    // Hot-blog entries keep their blog under "blogInfo" in the post object itself.
    	    return postObj.getJSONObject("blogInfo");
    	  }
}
