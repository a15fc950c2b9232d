/*
 * Binds a list of brand JSON objects to reusable list rows, each showing a brand banner image and
 * up to four recent-post tiles. getView inflates or recycles a row, keeps a CardHolder with four
 * PostViewHolders as the row's tag, records the row position and calls bindBrand. bindBrand parses
 * each brand's recentPosts JSON into PostData and lays each slot out as either a text tile or an
 * image tile. loadBrandImage and loadPostImage take bitmaps from the image loader's memory cache
 * or request them asynchronously, and refreshHolder reloads them after loading resumes. Tile
 * clicks open the tag detail screen through openTagDetail.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.entity.PostData;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BrandAdapter extends BaseAdapter {

	Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * Number of post tiles per row; getView builds this many slots and both bind methods loop over
	 * them, with slots 0 to 2 mapped to their own layout ids and every later index to post_4.
	 */
	private static final int RECENT_POST_COUNT = 4;
	/**
	 * Side length in pixels of each square tile: the screen width less dpToPx(9) and dpToPx(40),
	 * split four ways with integer division. E.g. on a 1080 px screen where those return 27 and
	 * 120, (1080 - 27 - 120) / 4 = 233.
	 */
	private final int postSize;
	/**
	 * postSize converted back to dp; this is the decode size passed to the image loader for tile
	 * images.
	 */
	private final int coverSize;
	/**
	 * Decode size for the brand banner: the full width less dpToPx(40), by a fixed dpToPx(70)
	 * height.
	 */
	private final int brandImageWidth;
	private final int brandImageHeight;
	
	/**
	 * Screen density scale, used to turn dp values into pixels for the quote spans built in
	 * toFormattedText.
	 */
	private float density;
	
	/**
	 * While true, images missing from the memory cache are not requested and their views stay
	 * blank until refreshHolder or a later bind runs after resumeImageLoading.
	 */
	boolean imageLoadPaused = false;
	/**
	 * Formatted digests keyed by "post-" plus permalink, up to 20 entries; a hit returns the
	 * cached text even if the digest passed in differs.
	 */
	protected LruCache<String, CharSequence> spanCache = new LruCache<String, CharSequence>(20);

	/**
	 * Reset to false whenever setBrands replaces the data.
	 */
	boolean loadingMore = false;

	/**
	 * Rows shown by the adapter, one JSON object per brand; positions index straight into it,
	 * setBrands replaces the reference and appendBrands adds to the current list.
	 */
	List<JSONObject> brands = new ArrayList<JSONObject>();

	/**
	 * Computes all size values once from the activity's display metrics, so rows are laid out for
	 * the screen width at construction time.
	 */
	public BrandAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(activity);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		postSize = (screenWidth - DensityUtils.dpToPx(9) - DensityUtils.dpToPx(40)) / 4;
		coverSize = DensityUtils.pxToDp(postSize);
		
		brandImageWidth = screenWidth - DensityUtils.dpToPx(40);
		brandImageHeight = DensityUtils.dpToPx(70);
		
		density = activity.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Fills a row the way bindBrand does, but with one try block around all four slots, so a
	 * JSONException in any slot stops the loop and leaves that slot and the later ones as they
	 * were; it also leaves the banner untouched when the brand has no imageUrl.
	 */
	private void bindItem(int position, CardHolder holder) {
		JSONObject brand;
		holder.position = position;
		if (position == 0) {
			holder.contentView.setVisibility(View.VISIBLE);
		}
		else{
			holder.contentView.setVisibility(View.GONE);
		}
		if (brands != null && brands.size() > holder.position) {
			brand = brands.get(holder.position);
		} else {
			brand = null;
		}
		if (brand != null) {
			// 1. load the brand icon / logo image
			if (brand.has("imageUrl")) {
				String iconUrl;
				try {
					iconUrl = brand.getString("imageUrl");
					holder.imageUrl = iconUrl;
					loadBrandImage(holder);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 2. load the recentPosts into post holders
			try {
				String recentPostsJson = brand
						.getString("recentPosts");

				JSONArray recentPosts = new JSONArray(recentPostsJson);
                for(int i=0;i < RECENT_POST_COUNT;i++)
                {
                	PostViewHolder postHolder = holder.comments.get(i);
    				postHolder.post = new PostData();
                	if(i < recentPosts.length()){
	    				JSONObject recentPost = recentPosts.getJSONObject(i);
	    				if(recentPost != null){
	    					int type = recentPost.has("type") ? recentPost.getInt("type") : 1;
	    					String image = null;
	    					if (recentPost.has("type")) {
	    						postHolder.post.setType(recentPost.getInt("type"));
	    					}
	        				
	    					switch (type) {
	    						case 2:// image
	    							if (recentPost.has("photoLinks")) {
	    							    String photoLinks;
	    								photoLinks = recentPost.getString("photoLinks");
	    								JSONArray photos;
	    								photos = new JSONArray(photoLinks);
	    								if (photos.length() > 0) {
	    									JSONObject photo = photos.getJSONObject(0);
	    									if (photo != null && photo.has("orign")) {
	    										image = photo.getString("orign");
	    									}
	    								}
	    							}
	    							
	    							break;
	
	    						case 3:// audio
	    							JSONObject embed = new JSONObject(recentPost.getString("embed"));
	    							String listenUrl = "", musicType = "";
	    							if (embed.has("type")) {
	    								musicType = embed.getString("type");									
	    							}
	    							if (musicType.equals("diy") || musicType.equals("copyright") ||  musicType.equals("music163")) {
	    								listenUrl = embed.getString("listenUrl");									
	    							}
	    							if (embed.has("type") && embed.has("middle_cover") && !TextUtils.isEmpty(listenUrl)) {// 有album_logo就不需要这个字段
	    								image = embed.getString("middle_cover");
	    							}
	    							
	    							if(embed.has("album_logo")){
	    							    image = embed.getString("album_logo");	
	    							    if(image != null
	    							    		&& image.contains("http://img.xiami.com")){
	    							    	int idx = image.lastIndexOf("_1.");
	    							    	if(idx > 0){
	    							    		image = image.substring(0, idx)
	    							    				+"_4."+ image.substring(idx+3);
	    							    	}
	    							    }
	    							}
	    							break;
	
	    						case 4:// video
	    							embed = new JSONObject(recentPost.getString("embed"));									
	    							image = embed.getString("video_img_url");
	    							break;
	    							
	    						case 5:
	    		    				JSONObject questioner = recentPost.getJSONObject("questionerBlogInfo");
	    		    				if(questioner.has("bigAvaImg")){
	    		    					image = questioner.getString("bigAvaImg");
	    		    				}
	    		    				break;
	                            default:
	                            	break;
	    						
	                        }
	    					// 赋值给holder
	    					postHolder.post.setImage(image);
	        				if(recentPost.has("id")){
	    						postHolder.post.setId(recentPost.getInt("id"));
	    					}
	    					if(recentPost.has("permalink")){
	    						postHolder.post.setPermalink(recentPost.getString("permalink"));
	    					}
	    					if(recentPost.has("title")){
	    						postHolder.post.setTitle(recentPost.getString("title"));
	    					}
	    					if(recentPost.has("digest")){
	    						postHolder.post.setDigest(recentPost.getString("digest"));
	    					}
	    					if(recentPost.has("blogPageUrl")){
	    						postHolder.post.setBlogPageUrl(recentPost.getString("blogPageUrl"));
	    					}
	    					if(recentPost.has("blogInfo")){
	    						JSONObject blogInfo = recentPost.getJSONObject("blogInfo");
	    						if(blogInfo != null && blogInfo.has("blogNickName")){
	    							postHolder.post.setNickName(blogInfo.getString("blogNickName"));
	    						}
	    					}
	    				}
	    				postHolder.container.setVisibility(View.VISIBLE);
	    				// add listener
	    				if (postHolder.post.getType() == 1
	    						|| postHolder.post.getType() == 5) {
	    					postHolder.header.setTag(postHolder);
	    					postHolder.header.setOnClickListener(new TextPostClickListener(this, holder, postHolder));
	    				} else {
	    					postHolder.footer.setTag(postHolder);
	    					postHolder.footer.setOnClickListener(new ImagePostClickListener(this, holder, postHolder));
	    				}
	                    // 动态调整尺寸
	                    ViewGroup.LayoutParams lp = postHolder.header.getLayoutParams();
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.header.setLayoutParams(lp);
	                    
	                    lp = postHolder.image.getLayoutParams();
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.image.setLayoutParams(lp);
	                    
	                    lp = postHolder.footer.getLayoutParams();
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.footer.setLayoutParams(lp);
	    				// populate the content
	    				PostData post = postHolder.post;
	    				if (post.getType() == 1 || post.getType() == 5) {
	    					postHolder.footer.setVisibility(View.GONE);
	    					postHolder.header.setVisibility(View.VISIBLE);

	    					// no title: hide it and give the digest four lines
	    					if (TextUtils.isEmpty(post.getTitle().trim())) {
	    						postHolder.subtitle.setMaxLines(4);
	    						postHolder.title.setVisibility(View.GONE);
	    					} else {
	    						postHolder.subtitle.setMaxLines(3);
	    						postHolder.title.setVisibility(View.VISIBLE);
	    					}
	    					postHolder.title.setText(post.getTitle());
	    					postHolder.subtitle.setText(toFormattedText("post-"+ post.getPermalink(), post.getDigest()));
	       					postHolder.icon.setVisibility(View.GONE);
	    				} else {
	    					postHolder.header.setVisibility(View.GONE);
	    					postHolder.footer.setVisibility(View.VISIBLE);
	   						loadPostImage(postHolder);

	   						switch(post.getType()){
	    					case 2://image
	    						postHolder.footer.setBackgroundResource(R.color.item_bg);
	    						if(postHolder.post.getImage() != null && postHolder.post.getImage().endsWith(".gif"))
	    						{
	    							postHolder.icon.setImageResource(R.drawable.gif_overlay);
	    							postHolder.icon.setVisibility(View.VISIBLE);
	    						}
	    						else{
	    							postHolder.icon.setVisibility(View.GONE);
	    						}
	    						break;
	    					case 3://music
	    						postHolder.footer.setBackgroundResource(R.color.item_music_bg);
	    						postHolder.icon.setImageResource(R.drawable.music_overlay);
	    						postHolder.icon.setVisibility(View.VISIBLE);
	    						break;
	    					case 4://video
	    						postHolder.footer.setBackgroundResource(R.color.item_video_bg);
	    						postHolder.icon.setImageResource(R.drawable.video_overlay);
	    						postHolder.icon.setVisibility(View.VISIBLE);
	    						break;
	    					default:
	    						postHolder.footer.setBackgroundResource(R.color.item_bg);
	    						postHolder.icon.setVisibility(View.GONE);
	    						break;
	    					}
	    					
	    					
	    				}
                	}
                	else{
                		postHolder.container.setVisibility(View.INVISIBLE);
                	}

                }
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	/**
	 * Reads the brand at holder.position, so getView must set that field first; a null list or an
	 * out-of-range position binds nothing. Each slot is filled from recentPosts inside its own try
	 * block.
	 */
	private void bindBrand(CardHolder holder) {
		JSONObject brand;
		if (brands != null && brands.size() > holder.position) {
			brand = brands.get(holder.position);
		} else {
			brand = null;
		}
		if (brand != null) {
			// 1. load the brand icon / logo image
			if (brand.has("imageUrl")) {
				String iconUrl;
				try {
					iconUrl = brand.getString("imageUrl");
					holder.imageUrl = iconUrl;
					loadBrandImage(holder);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Clears the banner and the recorded URL so a recycled row does not keep showing
				// the previous brand's image.
				holder.imageUrl = null;
				holder.nickname = null;
				holder.imageView.setImageBitmap(null);
			}
			// 2. load the recentPosts into post holders
			try {
				// If recentPosts is absent or not a JSON array string, the outer catch skips the
				// loop and every slot keeps what the previous bind put there.
				String recentPostsJson = brand
						.getString("recentPosts");
				

				JSONArray recentPosts = new JSONArray(recentPostsJson);
                for(int i=0;i < RECENT_POST_COUNT;i++)
                {
                	PostViewHolder postHolder = holder.comments.get(i);
                	try {
    				// A fresh PostData on each bind, so fields missing from this entry never carry
    				// over from the row's earlier content.
    				postHolder.post = new PostData();
                	if(i < recentPosts.length()){
	    				JSONObject recentPost = recentPosts.getJSONObject(i);
	    				if(recentPost != null){
	    					// The switch treats a missing type as 1, but the post's own type is
	    					// only set when the field is present.
	    					int type = recentPost.has("type") ? recentPost.getInt("type") : 1;
	    					String image = null;
	    					if (recentPost.has("type")) {
	    						postHolder.post.setType(recentPost.getInt("type"));
	    					}
	        				
	    					switch (type) {
	    						case 2:// image
	    							// Takes the first photo's "orign" field; no photos, or no such
	    							// field, leaves image null.
	    							if (recentPost.has("photoLinks")) {
	    							    String photoLinks;
	    								photoLinks = recentPost.getString("photoLinks");
	    								JSONArray photos;
	    								photos = new JSONArray(photoLinks);
	    								if (photos.length() > 0) {
	    									JSONObject photo = photos.getJSONObject(0);
	    									if (photo != null && photo.has("orign")) {
	    										image = photo.getString("orign");
	    									}
	    								}
	    							}
	    							
	    							break;
	
	    						case 3:// audio
	    							// getString throws if "embed" is absent, which hides this
	    							// slot.
	    							JSONObject embed = new JSONObject(recentPost.getString("embed"));
	    							String listenUrl = "", musicType = "";
	    							if (embed.has("type")) {
	    								musicType = embed.getString("type");									
	    							}
	    							// listenUrl is read only for these three music types; for any
	    							// other type it stays empty, so middle_cover below is not
	    							// used.
	    							if (musicType.equals("diy") || musicType.equals("copyright") ||  musicType.equals("music163")) {
	    								listenUrl = embed.getString("listenUrl");									
	    							}
	    							if (embed.has("type") && embed.has("middle_cover") && !TextUtils.isEmpty(listenUrl)) {// 有album_logo就不需要这个字段
	    								image = embed.getString("middle_cover");
	    							}
	    							
	    							// album_logo, when present, overrides any middle_cover chosen
	    							// above.
	    							if(embed.has("album_logo")){
	    							    image = embed.getString("album_logo");	
	    							    // For URLs from the host checked here, the last "_1."
	    							    // becomes "_4.", e.g. ".../cover_1.jpg" turns into
	    							    // ".../cover_4.jpg"; idx > 0 leaves a match at index 0
	    							    // alone.
	    							    if(image != null
	    							    		&& image.contains("http://img.xiami.com")){
	    							    	int idx = image.lastIndexOf("_1.");
	    							    	if(idx > 0){
	    							    		image = image.substring(0, idx)
	    							    				+"_4."+ image.substring(idx+3);
	    							    	}
	    							    }
	    							}
	    							break;
	
	    						case 4:// video
	    							// video_img_url is required; if it is absent, getString throws
	    							// and the slot is hidden by the catch below.
	    							embed = new JSONObject(recentPost.getString("embed"));									
	    							image = embed.getString("video_img_url");
	    							break;
	    							
	    						case 5:
	    		    				// questionerBlogInfo is required for this type; only its
	    		    				// bigAvaImg field is optional.
	    		    				JSONObject questioner = recentPost.getJSONObject("questionerBlogInfo");
	    		    				if(questioner.has("bigAvaImg")){
	    		    					image = questioner.getString("bigAvaImg");
	    		    				}
	    		    				break;
	                            default:
	                            	break;
	    						
	                        }
	    					// 赋值给holder
	    					postHolder.post.setImage(image);
	        				// Each remaining field is copied only when present, otherwise PostData
	        				// keeps its own default.
	        				if(recentPost.has("id")){
	    						postHolder.post.setId(recentPost.getInt("id"));
	    					}
	    					if(recentPost.has("permalink")){
	    						postHolder.post.setPermalink(recentPost.getString("permalink"));
	    					}
	    					if(recentPost.has("title")){
	    						postHolder.post.setTitle(recentPost.getString("title"));
	    					}
	    					if(recentPost.has("digest")){
	    						postHolder.post.setDigest(recentPost.getString("digest"));
	    					}
	    					if(recentPost.has("blogPageUrl")){
	    						postHolder.post.setBlogPageUrl(recentPost.getString("blogPageUrl"));
	    					}
	    					if(recentPost.has("blogInfo")){
	    						JSONObject blogInfo = recentPost.getJSONObject("blogInfo");
	    						if(blogInfo != null && blogInfo.has("blogNickName")){
	    							postHolder.post.setNickName(blogInfo.getString("blogNickName"));
	    						}
	    					}
	    				}
	    				// Made visible before the content is filled, so a slot hidden by an
	    				// earlier bind shows again.
	    				postHolder.container.setVisibility(View.VISIBLE);
	    				// add listener
	    				if (postHolder.post.getType() == 1
	    						|| postHolder.post.getType() == 5) {
	    					// Types 1 and 5 get the click listener on the text wrapper and all
	    					// other types on the image wrapper, matching which of the two is shown
	    					// below; a new listener is created on every bind.
	    					postHolder.header.setTag(postHolder);
	    					postHolder.header.setOnClickListener(new TextPostClickListener(this, holder, postHolder));
	    				} else {
	    					postHolder.footer.setTag(postHolder);
	    					postHolder.footer.setOnClickListener(new ImagePostClickListener(this, holder, postHolder));
	    				}
	                    // 动态调整尺寸
	                    ViewGroup.LayoutParams lp = postHolder.header.getLayoutParams();
	                    // All three tile views become postSize squares so the four tiles split the
	                    // row evenly.
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.header.setLayoutParams(lp);
	                    
	                    lp = postHolder.image.getLayoutParams();
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.image.setLayoutParams(lp);
	                    
	                    lp = postHolder.footer.getLayoutParams();
	                    lp.height = postSize;
	                    lp.width = postSize;
	                    postHolder.footer.setLayoutParams(lp);
	    				// populate the content
	    				PostData post = postHolder.post;
	    				// Text tile: the title plus the formatted digest, whose spans are cached
	    				// by permalink in toFormattedText.
	    				if (post.getType() == 1 || post.getType() == 5) {
	    					postHolder.footer.setVisibility(View.GONE);
	    					postHolder.header.setVisibility(View.VISIBLE);

	    					// no title: hide it and give the digest four lines
	    					if (TextUtils.isEmpty(post.getTitle().trim())) {
	    						postHolder.subtitle.setMaxLines(4);
	    						postHolder.title.setVisibility(View.GONE);
	    					} else {
	    						postHolder.subtitle.setMaxLines(3);
	    						postHolder.title.setVisibility(View.VISIBLE);
	    					}
	    					postHolder.title.setText(post.getTitle());
	    					postHolder.subtitle.setText(toFormattedText("post-"+ post.getPermalink(), post.getDigest()));
	       					postHolder.icon.setVisibility(View.GONE);
	    				} else {
	    					postHolder.header.setVisibility(View.GONE);
	    					postHolder.footer.setVisibility(View.VISIBLE);
	   						// The image load starts before the overlay is chosen; loadPostImage
	   						// skips the work when this tile already shows this URL.
	   						loadPostImage(postHolder);

	   						// The overlay and background follow the type; for type 2 only a URL
	   						// ending in ".gif" gets the GIF overlay.
	   						switch(post.getType()){
	    					case 2://image
	    						postHolder.footer.setBackgroundResource(R.color.item_bg);
	    						if(postHolder.post.getImage() != null && postHolder.post.getImage().endsWith(".gif"))
	    						{
	    							postHolder.icon.setImageResource(R.drawable.gif_overlay);
	    							postHolder.icon.setVisibility(View.VISIBLE);
	    						}
	    						else{
	    							postHolder.icon.setVisibility(View.GONE);
	    						}
	    						break;
	    					case 3://music
	    						postHolder.footer.setBackgroundResource(R.color.item_music_bg);
	    						postHolder.icon.setImageResource(R.drawable.music_overlay);
	    						postHolder.icon.setVisibility(View.VISIBLE);
	    						break;
	    					case 4://video
	    						postHolder.footer.setBackgroundResource(R.color.item_video_bg);
	    						postHolder.icon.setImageResource(R.drawable.video_overlay);
	    						postHolder.icon.setVisibility(View.VISIBLE);
	    						break;
	    					default:
	    						postHolder.footer.setBackgroundResource(R.color.item_bg);
	    						postHolder.icon.setVisibility(View.GONE);
	    						break;
	    					}
	    					
	    					
	    				}
                	}
                	else{
                		// INVISIBLE rather than GONE keeps the empty slot's space, so a brand with
                		// fewer than four posts leaves the other tiles in place.
                		postHolder.container.setVisibility(View.INVISIBLE);
                	}
                	} catch (JSONException e) {
                		e.printStackTrace();
                		// A parse failure in one entry hides just this slot; the loop goes on with
                		// the next one.
                		postHolder.container.setVisibility(View.INVISIBLE);
                	}

                }
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	/**
	 * Uses postHolder.extra as the URL last bound to this tile. If the tile already shows a bitmap
	 * for the same URL, it returns at once; otherwise it clears the view and uses the
	 * memory-cached bitmap or, unless paused, requests one of coverSize square delivered to
	 * PostImageCallback.
	 */
	private void loadPostImage(PostViewHolder postHolder) {
		String imgUrl = postHolder.post.getImage();
		try {
			// Any exception in this check, such as a drawable that is not a BitmapDrawable failing
			// the cast, is ignored and the image is reloaded.
			if (!TextUtils.isEmpty(postHolder.extra)
					&& postHolder.extra.equals(imgUrl)
					&& postHolder.image != null
					&& postHolder.image.getDrawable() != null
					&& ((BitmapDrawable) postHolder.image.getDrawable())
							.getBitmap() != null) {
				return;
			}
		} catch (Exception e) {
			// UI管理异常 忽略
		}
		// Recorded before any request so that on the next bind the check above can tell whether
		// the tile still needs loading.
		postHolder.extra = imgUrl;
		// Cleared first so a recycled tile never shows the previous post's image while the new one
		// loads.
		postHolder.image.setImageBitmap(null);
		if (!TextUtils.isEmpty(imgUrl)) {
	        Bitmap bitmap = imageLoader.getMemoryBitmap(imgUrl, coverSize, coverSize);
	        if(bitmap != null){
				postHolder.image.setImageBitmap(bitmap);
	        }
	        else if(!imageLoadPaused){
				imageLoader.requestImageFull(imgUrl, new PostImageCallback(this, postHolder),
						coverSize, coverSize, true, false);
	        }
		} else {
			postHolder.image.setImageBitmap(null);
		}
	}

	/**
	 * Follows the same scheme as loadPostImage for the banner, with holder.nickname holding the
	 * last bound URL and brandImageWidth by brandImageHeight as the size. The banner click
	 * listener is set on every call, before the URL check, even when the image is already shown.
	 */
	private void loadBrandImage(CardHolder holder) {
		if (holder != null) {
			final String imgUrl = holder.imageUrl;

			holder.layout.setOnClickListener(new CardClickListener(this, holder));
			
			// An empty URL leaves the banner image as it currently is.
			if (!TextUtils.isEmpty(imgUrl)) {
				try {
					if (!TextUtils.isEmpty(holder.nickname)
							&& holder.nickname.equals(imgUrl)
							&& holder.imageView != null
							&& holder.imageView.getDrawable() != null
							&& ((BitmapDrawable) holder.imageView.getDrawable())
									.getBitmap() != null) {
						return;
					}
				} catch (Exception e) {
					// UI管理异常 忽略
				}
				holder.nickname = imgUrl;
				holder.imageView.setImageBitmap(null);
		        Bitmap bitmap = imageLoader.getMemoryBitmap(imgUrl, brandImageWidth, brandImageHeight);
		        if(bitmap != null){
		        	holder.imageView.setImageBitmap(bitmap);
		        }
		        else if(!imageLoadPaused){
					imageLoader.requestImageFull(imgUrl, new CardImageCallback(this, holder),
							brandImageWidth, brandImageHeight,
							false, false);
		        }
			}
		}

	}

	/**
	 * Only clears the flag; images skipped while paused load when refreshHolder or the next bind
	 * runs.
	 */
	public final void resumeImageLoading() {
		imageLoadPaused = false;
	}

	/**
	 * tag must be a CardHolder. Only post slots with image-based types reload, since text posts (1
	 * and 5) have no image.
	 */
	public final void refreshHolder(Object tag) {
		CardHolder holder = (CardHolder)tag;
		loadBrandImage(holder);
		for(PostViewHolder postHolder:holder.comments)
		{
			PostData post = postHolder.post;

			// A tile whose bitmap is already shown returns early in loadPostImage, so only tiles
			// left blank while loading was paused issue new requests.
			if (post.getType() != 1 && post.getType() != 5)  {
				loadPostImage(postHolder);
			}
		}
	}
	
	/**
	 * Removes at most two trailing newlines: "ab\n\n" becomes "ab" and "ab\n\n\n" becomes "ab\n";
	 * empty text is left as is.
	 */
	private static void trimTrailingNewlines(SpannableStringBuilder text) {
		int len = text.length();
		
		if (len > 0 && text.charAt(len - 1) == '\n') {
			if (len >= 2 && text.charAt(len - 2) == '\n') {
				text.delete(len - 2, len);
			} else {
				text.delete(len - 1, len);
			}
		}
	}
	
	
	/**
	 * Replaces the whole list by reference and redraws; later appendBrands calls add into this
	 * same list object.
	 */
	public final void setBrands(List<JSONObject> brands) {
		loadingMore = false;
		this.brands = brands;
		notifyDataSetChanged();
	}
	
	/**
	 * Each extra is added only when non-empty, so the started screen sees it as absent otherwise.
	 */
	void openTagDetail(String tagName, String firstPermalink){
		Intent intent = new Intent(activity,
				TagDetailHomeActivity.class);
		if (!TextUtils.isEmpty(tagName)) {
			intent.putExtra("tagName", tagName);
		}
		if (!TextUtils.isEmpty(firstPermalink)) {
			intent.putExtra("firstPermalink", firstPermalink);
		}
		activity.startActivity(intent);
	}
	
	/**
	 * Returns null for a null brand, a missing tagName, or a value that fails to read.
	 */
	static String getTagName(JSONObject brand) {
		String tagName = null;
		if (brand != null)
			if (brand.has("tagName")) {
				try {
					tagName = brand.getString("tagName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return tagName;
	}
	
	/**
	 * A null list is ignored; otherwise the rows are added after the current ones and the list
	 * redraws.
	 */
	public final void appendBrands(List<JSONObject> appendBrands) {
		
        if (appendBrands != null) {    	        
    		brands.addAll(appendBrands);
	        notifyDataSetChanged();
        }
	}

	// 在这里把摘要里面的引用样式转成lofter样式
	private CharSequence toFormattedText(String lruKey, String result) {
		// Converts the HTML digest to spans once per key: each quote span is replaced by a
		// QuarorixQuoteSpan plus a leading margin over the same range and flags, then trailing
		// newlines are trimmed. The margin rounds 5 dp to pixels, e.g. density 3.0 gives (int)
		// 15.5 = 15.
		CharSequence spanned = spanCache.get(lruKey) ;
		if(spanned == null)
		{
			SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(result);
			spanned = ssb;
			// All spans are collected before any change, so spans added in the loop are not
			// visited again.
			Object[] objs = ssb.getSpans(0, ssb.length(), Object.class);
			if (objs.length > 0) {
				for (Object ob : objs) {
					if (ob instanceof QuoteSpan) {
						QuoteSpan span = (QuoteSpan) ob;
						int start = ssb.getSpanStart(span);
						int end = ssb.getSpanEnd(span);
						LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(
								(int) (5.0F * density + 0.5F));
						QuarorixQuoteSpan quoteSpan = new QuarorixQuoteSpan(density);
						int spanFlags = ssb.getSpanFlags(span);
						ssb.setSpan(quoteSpan, start, end, spanFlags);
						ssb.setSpan(leadingMarginSpan, start, end, spanFlags);
						ssb.removeSpan(span);
					}
				}
			}
			trimTrailingNewlines(ssb);
			// The builder itself is cached and returned, so later calls with the same key get the
			// same object.
			spanCache.put(lruKey, spanned);			
		}
		return spanned;
	}

	@Override
	public final int getCount() {
		return brands.size();
	}

	@Override
	public final Object getItem(int position) {
		return brands.get(position);
	}

	/**
	 * The position serves as the id, so an id follows the slot, not the brand, when the list
	 * changes.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when there is no view to recycle, building its CardHolder once and
	 * keeping it as the view's tag; a recycled view reuses that holder and its four slots.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CardHolder holder;
		if (convertView == null) {
			holder = new CardHolder(this);
			convertView = inflater
					.inflate(R.layout.brand_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_brand_img);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_brand);
			holder.contentView = convertView.findViewById(R.id.view_vertical_space);
			
            List<PostViewHolder> comments = new ArrayList<PostViewHolder>(RECENT_POST_COUNT);
            for(int i=0;i<RECENT_POST_COUNT;i++)
            {
				PostViewHolder postHolder = new PostViewHolder();
            	switch(i)
            	{
            	case 0:
            		postHolder.container = convertView.findViewById(R.id.post_1);
            		break;
            	case 1:
            		postHolder.container = convertView.findViewById(R.id.post_2);
            		break;
            	case 2:
            		postHolder.container = convertView.findViewById(R.id.post_3);
            		break;
            	default:
            		postHolder.container = convertView.findViewById(R.id.post_4);
            		break;            	
            	}
				// Each slot's views are looked up inside its own container, since the four
				// containers use the same child ids.
				postHolder.header = postHolder.container.findViewById(R.id.post_txt_wrapper);
				postHolder.title = (TextView) postHolder.container.findViewById(R.id.post_title);
				postHolder.subtitle = (TextView) postHolder.container.findViewById(R.id.post_content);
				postHolder.footer = postHolder.container.findViewById(R.id.post_img_wrapper);
				postHolder.image = (ImageView)postHolder.container.findViewById(R.id.post_image);
	    		postHolder.icon = (ImageView)postHolder.container.findViewById(R.id.post_image_overlay);
           	    comments.add(postHolder);
            }
            holder.comments = comments;
			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();
		}
		// Set before binding because bindBrand and the click listeners reach the brand through
		// this position.
		holder.position = position;
		// Only the first row shows the view_vertical_space view.
		if (position == 0) {
			holder.contentView.setVisibility(View.VISIBLE);
		}
		else{
			holder.contentView.setVisibility(View.GONE);
		}
		bindBrand(holder);
		return convertView;
	}

}
