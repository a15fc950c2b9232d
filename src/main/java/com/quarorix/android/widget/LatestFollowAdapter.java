/*
 * Binds a feed of follow activity cards. The JSON of each entry becomes a header, showing either a
 * blog and a count or a recommendation banner, above a grid of up to eight cells in two rows of
 * four. getView builds a nested DashboardItem tree once for each inflated view and fills the
 * header. It then passes each cell its JSON item to bindView, which picks the avatar or post
 * layout and starts image loading. Header and cells share one ItemClickListener2, which reads the
 * DashboardItem tag, so tags and the copied trackType, loftRecom and blog fields must be set
 * before a click.
 */
package com.quarorix.android.widget;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.DensityUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LatestFollowAdapter extends ActivityHostFragment {
	
	private static final int TYPE_BLOG = 2;		// 关注
	
	private static final int TYPE_LIKE = 3;		// 喜欢
	
	/**
	 * Icon shown in the header of recommendation cards in place of a loaded avatar.
	 */
	private BitmapDrawable guessIcon = null;
	
	/**
	 * A single listener instance serves every card and cell, and it tells them apart only by the
	 * view's tag.
	 */
	private View.OnClickListener itemClickListener2 = new ItemClickListener2(this);
	
	public LatestFollowAdapter(Fragment fragment){
		super(fragment);
		
		// The grid width is the screen width minus 104dp of padding, converted to pixels with
		// rounding, and then stored again in dp.
		float density = fragment.getResources().getDisplayMetrics().density;
        //列表padding区域宽度是104
        imageWidth = fragment.getResources().getDisplayMetrics().widthPixels - (int)(104.0F * density + 0.5F);
        // For example, at 1080px wide and density 3, 104 × 3 + 0.5 rounds to 312, so imageWidth is
        // 768 and imageSizeDp is 256. Each cell image is then 256 / 4 = 64.
        imageSizeDp = (int)(imageWidth /density);
        
        guessIcon =(BitmapDrawable) fragment.getResources().getDrawable(R.drawable.latest_guess_icon);
	}
	
	/**
	 * Fills one grid cell from its JSON item. trackType 2 shows the followed blog's avatar, and
	 * any other value shows a post preview chosen by the post's type.
	 */
	private void bindView(DashboardItem holder, JSONObject item, int loftRecommendType) throws JSONException {
		// A null item means the entry has fewer items than this cell's index, so both layouts are
		// hidden and the holder's old fields are left as they were.
		if(item == null) {
			holder.firstLayout.setVisibility(View.GONE);
			holder.secondLayout.setVisibility(View.GONE);
		} else {
			JSONObject post = null;
			int postType;
			long trackerId; // blogId or postId, according to loftRecommendType
			String imgUrl = null;
			
			// For a follow entry, the cell is the blog avatar with a rounded selector, the image
			// layout is shown, and the text layout is hidden.
			if (loftRecommendType == TYPE_BLOG) {
				// 博客推荐
				JSONObject blogInfo = item.getJSONObject("blogInfo");
				imgUrl = blogInfo.getString("bigAvaImg");
				
				trackerId = blogInfo.getLong("blogId");
				holder.targetId = trackerId;
				
				holder.overlayImage.setVisibility(View.GONE);
				holder.firstLayout.setVisibility(View.GONE);
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.isAvatar = true;
				holder.placeholder = defaultAvatar;
				// Resource 0 removes any background that a post binding left on this recycled
				// layout.
				holder.secondLayout.setBackgroundResource(0);
				View v = holder.secondLayout.findViewById(R.id.post_img_layout_cover);
				v.setBackgroundResource(R.drawable.round_corner_selector);
				
			} else {
				// 喜欢推荐
				
				View v = holder.secondLayout.findViewById(R.id.post_img_layout_cover);
				v.setBackgroundResource(R.drawable.explore_item_selector);
				
				holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
				// For a post, targetId is the post id, and the post JSON is kept so the click
				// handler can read its blogId.
				post = item.getJSONObject("post");
				postType = post.getInt("type");
				trackerId = post.getLong("id");
				holder.targetId = trackerId;
				holder.postJson = post;
				holder.isAvatar = false;
				holder.placeholder = null;
				// Types 1 and 5 show the text layout with a title and digest, while 2 to 4 show
				// the image layout. A type outside 1 to 5 changes no visibility, so the layouts
				// keep their state from the previous binding and imgUrl stays null.
				switch (postType) {
				case 1:
					holder.firstLayout.setVisibility(View.VISIBLE);
					holder.secondLayout.setVisibility(View.GONE);
					
					String title = post.getString("title");
					// A title made only of whitespace hides the title view, but the text is still
					// set.
					if (TextUtils.isEmpty(title.trim())) {
						holder.titleText.setVisibility(View.GONE);
					} else {
						holder.titleText.setVisibility(View.VISIBLE);
					}
					holder.titleText.setText(title);
					
					String artContent = post.getString("digest");
					holder.bodyText.setText(getSpannedContent(trackerId, artContent, false));
					break;
				case 2:
					imgUrl = getFirstImageUrl(post);
					if (imgUrl != null) {
						// The GIF overlay is chosen only by the ".gif" ending of the first image
						// URL.
						if(imgUrl.endsWith(".gif")){
							holder.overlayImage.setImageResource(R.drawable.bloghome_gif_overlay);
							holder.overlayImage.setVisibility(View.VISIBLE);
						}else {
							if (holder.overlayImage != null) holder.overlayImage.setVisibility(View.GONE);
						}
					} else if (holder.overlayImage != null) holder.overlayImage.setVisibility(View.GONE);
					holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
					holder.firstLayout.setVisibility(View.GONE);
					holder.secondLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					imgUrl = getFirstImageUrl(post);
					holder.overlayImage.setImageResource(R.drawable.bloghome_music_overlay);
					holder.overlayImage.setVisibility(View.VISIBLE);
					holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_music_bg));
					holder.firstLayout.setVisibility(View.GONE);
					holder.secondLayout.setVisibility(View.VISIBLE);
					break;
				case 4:
					imgUrl = getFirstImageUrl(post);
					holder.overlayImage.setImageResource(R.drawable.bloghome_video_overlay);
					holder.overlayImage.setVisibility(View.VISIBLE);
					holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_video_bg));
					holder.firstLayout.setVisibility(View.GONE);
					holder.secondLayout.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.firstLayout.setVisibility(View.VISIBLE);
					holder.secondLayout.setVisibility(View.GONE);
					
					String content = post.getString("question");
					
					if (TextUtils.isEmpty(content.trim())) {
						holder.titleText.setVisibility(View.GONE);
					} else {
						holder.titleText.setVisibility(View.VISIBLE);
					}
					holder.titleText.setText(content);
					
					artContent = post.getString("digest");
					holder.bodyText.setText(getSpannedContent(trackerId, artContent, false));
					break;
				}
			}
			// Both layouts carry the holder as tag so the shared click listener can read it,
			// whichever layout is visible.
			holder.firstLayout.setTag(holder);
			holder.firstLayout.setOnClickListener(itemClickListener2);
			holder.secondLayout.setTag(holder);
			holder.secondLayout.setOnClickListener(itemClickListener2);
			
			holder.imageUrl = imgUrl;
			// Cell images are requested at a quarter of the grid width in dp, for example 64 when
			// the grid is 256.
			holder.imageWidth = imageSizeDp / 4;
			holder.imageHeight = imageSizeDp / 4;
			holder.scaleType = ImageView.ScaleType.CENTER_CROP;
			holder.useScaleType = true;
			
			// When there is no image URL, the bitmap is cleared so that a recycled cell does not
			// keep the previous item's picture.
			if (holder.image != null) {
				if (holder.imageUrl != null) {
					holder.image.setTag(holder);
					holder.imageLoaded = false;
					loadImage(holder);
				} else {
					holder.image.setImageBitmap(null);
				}
			}
		}
	}
	
	/**
	 * Prefers firstSmallImageUrl. Otherwise it parses firstImageUrl as a JSON array string, so a
	 * value of ["a.jpg","b.jpg"] gives "a.jpg" and [] gives null. If neither key exists, a
	 * JSONException is thrown.
	 */
	private static String getFirstImageUrl(JSONObject json) throws JSONException {
		if (json.has("firstSmallImageUrl")) return json.getString("firstSmallImageUrl");
		JSONArray res = new JSONArray(json.getString("firstImageUrl"));
		return (res.length() > 0) ? res.getString(0) : null;
	}
	
	/**
	 * Reloads the header image and then each cell image, walking each row holder and then that
	 * row's four cell holders.
	 */
	@Override
	public final void recycleHolder(DashboardItem holder){
        loadImage(holder);
        for (DashboardItem dib : holder.children) {
            for(DashboardItem itemContainer :dib.children){
            	loadImage(itemContainer);
            }
        }
    }
	
	/** 添加多个条目到尾部 */
	public final void appendItems(List<JSONObject> items) {
		// A null list is ignored. Otherwise the items are added to the current backing list and
		// the view is refreshed.
		if (items != null) {
			dataItems.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	/** 替换全部条目 */
	public final void setItems(List<JSONObject> items) {
		// Keeps the caller's list as the backing list and does not call notifyDataSetChanged, so
		// the caller must refresh the view afterwards.
		if (items != null) dataItems = items;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        // The holder tree is built only on first inflation: a header holder whose children are two
        // row holders, each with four cell holders. Recycled views reuse that tree through the
        // tag.
        if (convertView == null) {
            DashboardItem holder = new DashboardItem();
            convertView = inflater.inflate(R.layout.latest_follow_item, null);
            holder.card = (LinearLayout)convertView.findViewById(R.id.dashboard_card);
            
            holder.hotLayout = convertView.findViewById(R.id.blog_header_layout);
            holder.image = (ImageView) holder.hotLayout.findViewById(R.id.blog_image);
            holder.nameText = (TextView) holder.hotLayout.findViewById(R.id.blog_tip);
            holder.titleText = (TextView) holder.hotLayout.findViewById(R.id.blog_tip_desc);
            
            holder.divider = convertView.findViewById(R.id.divider_separator);
            
            View[] containers = new View[2];
            holder.rowOne = convertView.findViewById(R.id.container_layout_one);
            holder.rowTwo = convertView.findViewById(R.id.container_layout_two);
            
            containers[0] = holder.rowOne;
            containers[1] = holder.rowTwo;
            
            DashboardItem itemHolder = null;
            // The container order fixes the index, with rowOne at children index 0 and rowTwo at
            // index 1, which the binding loop below relies on.
            for (View container : containers) {
				
            	itemHolder = new DashboardItem();
            	
            	itemHolder.firstLayout = container.findViewById(R.id.imgContainer1);
		        itemHolder.secondLayout = container.findViewById(R.id.imgContainer2);
		        itemHolder.thirdLayout = container.findViewById(R.id.imgContainer3);
		        itemHolder.fourthLayout = container.findViewById(R.id.imgContainer4);
		        itemHolder.children.add(createPostHolder(itemHolder.firstLayout, 4));
		        itemHolder.children.add(createPostHolder(itemHolder.secondLayout, 4));
		        itemHolder.children.add(createPostHolder(itemHolder.thirdLayout, 4));
		        itemHolder.children.add(createPostHolder(itemHolder.fourthLayout, 4));
		        holder.children.add(itemHolder);
			}
            
            convertView.setTag(holder);
        }
        
        DashboardItem holder = (DashboardItem) convertView.getTag();
        
        // Only the first card gets the top margin and hides its divider. Other positions reset the
        // margin to 0 because the view may be recycled from position 0.
        RelativeLayout.LayoutParams topparam = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
        if (position == 0) {
        	topparam.topMargin = cardMargin;
        	holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			topparam.topMargin = 0;
		}

		JSONObject loftRecommend;
		// On a JSONException the card is hidden, so no partly bound data shows, and the view is
		// still returned.
		holder.card.setVisibility(View.VISIBLE);
		try {
			loftRecommend = dataItems.get(position);

			int trackType = loftRecommend.getInt("type");

			holder.trackType = trackType;

			JSONArray trackItems = loftRecommend.getJSONArray("trackItems");
			
			boolean loftRecom = loftRecommend.getBoolean("loftRecom");

			holder.loftRecom = loftRecom;

			// Recommendation entries use the signed-in user's main blog for name, id and page, and
			// show the guess icon. With imageUrl null nothing is loaded and the image has no click
			// action.
			if (loftRecom) {
				// 博客用本人的信息
				holder.blogName = VisitorInfo.getMainBlogInfo().getBlogName();
				holder.pageUrl = "http://" + holder.blogName + ".quarorix.com";
				holder.blogNickName = VisitorInfo.getMainBlogInfo().getBlogNickName();
				holder.blogId = Long.parseLong(VisitorInfo.getMainBlogInfo()
						.getBlogId());

				holder.nameText.setText("你可能喜欢");
				holder.titleText.setText("");
				
				holder.imageUrl = null;
				holder.cachedImage = null;
				holder.isAvatar = true;
				holder.placeholder = guessIcon;
				holder.image.setImageDrawable(guessIcon);
				holder.image.setOnClickListener(null);
			} else {
				// 博客
				JSONObject blogInfo = loftRecommend.getJSONObject("blogInfo");
				String nickName = blogInfo.getString("blogNickName");
				
				holder.nameText.setText(BaseUtil.truncate(nickName, 12));
				// The subtitle shows the number of track items. A type other than 2 or 3 leaves
				// the subtitle from the previous binding.
				if (trackType == TYPE_BLOG) {
					// 关注
					holder.titleText.setText("关注了" + trackItems.length() + "人");
				} else if (trackType == TYPE_LIKE) {
					// 喜欢
					holder.titleText.setText("喜欢了" + trackItems.length() + "篇");
				}
				String blogName = blogInfo.getString("blogName");

				holder.imageUrl = blogInfo.getString("bigAvaImg");
				// The header avatar is requested at 45 × 45, unlike the cells, which are sized
				// from the grid width.
				holder.imageWidth = 45;
				holder.imageHeight = 45;
				holder.isAvatar = true;
				holder.placeholder = defaultAvatar;
				holder.pageUrl = "http://" + blogName + ".quarorix.com";
				holder.blogNickName = nickName;
				holder.blogId = blogInfo.getLong("blogId");
				holder.blogName = blogName;
				loadImage(holder);
				holder.image.setOnClickListener(blogClickListener);
			}
			holder.image.setTag(holder);
			holder.card.setTag(holder);
			// Tapping the card passes the header holder to the listener. Its targetId is never set
			// here, so no starting blog or post extra is added.
			holder.card.setOnClickListener(itemClickListener2);

			if (holder.children.size() > 0) {
				LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) holder.rowOne
						.getLayoutParams();
				// More than 4 items shows the second row with a 3dp gap below row one. Otherwise
				// row two is hidden and the gap is 10dp.
				if (trackItems.length() > 4) {
					topParams.bottomMargin = DensityUtils.dpToPx(3.0F);
					holder.rowTwo.setVisibility(View.VISIBLE);
				} else {
					topParams.bottomMargin = DensityUtils.dpToPx(10.0F);
					holder.rowTwo.setVisibility(View.GONE);
				}

				// Cells 0 to 3 map to row one and cells 4 to 7 to row two at n − 4. For example, n
				// = 6 is row two, cell 2. Items beyond the eighth are never shown, and missing
				// ones bind as null.
				for (int n=0;n<8;n++) { 
					JSONObject item;
					
					item = n < trackItems.length() ? trackItems.getJSONObject(n) : null;
					
					DashboardItem itemHolder = holder.children.get(0);
					int m = n;
					if (m >= 4) {
						itemHolder = holder.children.get(1);
						m = m - 4;
					}
					itemHolder = itemHolder.children.get(m);

					// Each cell copies the header's type, flag and blog identity so that a cell
					// click opens the same blog context as the card.
					itemHolder.trackType = trackType;

					itemHolder.loftRecom = loftRecom;
					itemHolder.blogNickName = holder.blogNickName;
					itemHolder.blogName = holder.blogName;
					itemHolder.blogId = holder.blogId;
					bindView(itemHolder,item, trackType);
				}
			}
		} catch (JSONException e) {
			// Any missing or mistyped key hides the whole card, including cells that were already
			// bound in this pass.
			e.printStackTrace();
			holder.card.setVisibility(View.GONE);
		}
		return convertView;
	}

}
