/*
 * Builds the editing view for a photo post and supplies its request parameters. createView
 * inflates photo_post into the post_type_layout container, registers the caption and thumbnail
 * views with the activity, then branches on markResumePending: "edit" refills from the pending
 * post's photo links, "sinaShare" from shared content and its first image, "reblog" adds nothing,
 * and any other value is handled as a new post. A new post loads an image already given, restores
 * a saved draft looked up in AccountDb by queue id, or forwards to the camera. focusInput depends
 * on photoView, which createView stores.
 */
package com.quarorix.android.posttype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.activity.MCamera;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoPostProcessor extends BasePostType implements PostType {
	private static final String tag = "PhotoPublishAndSynProcessor";
	/**
	 * Assigned only in createView; focusInput dereferences it, so calling focusInput first throws
	 * NullPointerException.
	 */
	private View photoView;

	private void setPhotoView(View v) {
		this.photoView = v;
	}

	/**
	 * Parses the photo links as a JSON array and reads only its first element, "orign" into
	 * smallImgUrl and "small" into imgUrl, passing them to loadImage in that order. An empty array
	 * or a missing key throws, and the catch leaves the unset value null; the thumbnail is still
	 * shown and loadImage still runs with the default drawable.
	 */
	private void bindPhotoLinks(View photoView) {
		activity.getCaptionEdit()
				.setText(activity.clearResumePending().getCaption());
		String photoLinks = activity.clearResumePending().getPhotoLinks();
		String smallImgUrl = null;
		String imgUrl = null;
		try {
			JSONArray pictures = new JSONArray(photoLinks);
			JSONObject picObj = pictures.getJSONObject(0);
			smallImgUrl = picObj.getString("orign");
			imgUrl = picObj.getString("small");
			Log.v(tag, "smallImgUrl:" + imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView leftPicImg = (ImageView) photoView
				.findViewById(R.id.post_left_pic);
		leftPicImg.setVisibility(View.VISIBLE);
		activity.loadImage(smallImgUrl, imgUrl, leftPicImg,
				R.drawable.post_editor_default);
	}

	private View getPhotoView() {
		return photoView;
	}

	@Override
	public final void createView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Stored before the lookups below, which read the field and search the screen this view is
		// added to.
		setPhotoView(inflater.inflate(R.layout.photo_post, null));
		ScrollView postLayout = (ScrollView) activity.getPostScreen()
				.findViewById(R.id.post_type_layout);
		postLayout.addView(this.photoView);
		activity.setCaptionEdit((EditText) photoView
				.findViewById(R.id.CaptionEditText));
		activity.getCaptionEdit().requestFocus();
		activity.setImageView((ImageView) activity.getPostScreen()
				.findViewById(R.id.post_left_pic));
		String pendingState = activity.markResumePending();
		// Only "edit" ignores case; "sinaShare" and "reblog" must match exactly, so any other
		// spelling falls through to the new-post branch.
		if ("edit".equalsIgnoreCase(pendingState)) {
			bindPhotoLinks(photoView);
			// Disabled, and no click listener is attached on this path, so the thumbnail does
			// nothing when tapped.
			activity.getImageView().setEnabled(false);
		} else if ("sinaShare".equals(pendingState)) {
			activity.getCaptionEdit()
					.setText(activity.clearResumePending().getContent());
			String smallImgUrl = null;
			try {
				// If this throws, smallImgUrl stays null and that same value fills both URL slots
				// below.
				smallImgUrl = activity.clearResumePending().getFirstImageUrl();
				Log.v(tag, "smallImgUrl:" + smallImgUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageView leftPicImg = (ImageView) photoView
					.findViewById(R.id.post_left_pic);
			leftPicImg.setVisibility(View.VISIBLE);
			activity.loadImage(smallImgUrl, smallImgUrl, leftPicImg,
					R.drawable.post_editor_default);
		} else if ("reblog".equals(pendingState)) {
			// Reblog state adds nothing beyond the shared setup above: no caption, image or
			// listener is set here.
			;
		} else { // New
			// userSave stays null without a queue id. When present, index 1 is compared to "2",
			// index 2 holds the draft JSON and index 3 an error message to show.
			String[] userSave = null;
			if (activity.getPostQueueId() != null) {
				userSave = AccountDb.getUserSaveById(activity,
						activity.getPostQueueId());
			}
			// An image URI takes precedence over any saved draft; the draft is restored only when
			// no URI is set.
			if (activity.getImageUri() != null) {
				if (!TextUtils.isEmpty(this.activity.getSharedText())) {
					this.activity.getCaptionEdit().setText(
							this.activity.getSharedText());
					Editable etext = this.activity.getCaptionEdit().getText();
					// Moves the cursor to the end of the shared text that replaced the caption.
					Selection.setSelection(etext, etext.length());
				}
				new ImageLoadTask(this,photoView).execute(activity
						.getImageUri());
			} else if (userSave != null
					&& userSave[1].equalsIgnoreCase("2")) {
				// The session-expired mark and post-type reset are skipped for reposts.
				if (!this.activity.isRepost()) {
					activity.markSessionExpired();
					activity.setPostType(activity.getPostType());
				}

				String errorMsg = userSave[3];
				if (!TextUtils.isEmpty(errorMsg)) {
					ActivityUtils.sendToastBroadcast(activity, errorMsg,
							false);
				}
				try {
					// Optional keys are checked with has(). imageUrl, content, publishedTo,
					// allowView and tags are read unconditionally, and a missing one throws
					// JSONException, stopping the restore at that point; settings applied before
					// it remain.
					JSONObject draft = new JSONObject(userSave[2]);
					if (draft.has("rotateAngle")) {
						activity.setRotateAngle(draft.getInt("rotateAngle"));
					}
					if (draft.has("filterNo")) {
						activity.setFilterNo(draft.getInt("filterNo"));
					}
					if (draft.has("isHdr")) {
						activity.setHdr(draft.getBoolean("isHdr"));
					}

					// dofType defaults to -1 and the position, size and degree values to 0, and
					// each is written even when its key is absent, replacing whatever the activity
					// held.
					int dofType = -1;
					if (draft.has("dofType")) {
						dofType = draft.getInt("dofType");
					}
					activity.setDofType(dofType);
					float posX = 0;
					if (draft.has("posX")) {
						// These values are stored as strings; a non-numeric one raises
						// NumberFormatException, which the JSONException catch below does not
						// handle, so it propagates out of createView.
						posX = Float.parseFloat(draft.getString("posX"));
					}
					activity.setPosX(posX);
					float posY = 0;
					if (draft.has("posY")) {
						posY = Float.parseFloat(draft.getString("posY"));
					}
					activity.setPosY(posY);
					float size = 0;
					if (draft.has("size")) {
						size = Float.parseFloat(draft.getString("size"));
					}
					activity.setSize(size);
					float degree = 0;
					if (draft.has("degree")) {
						degree = Float.parseFloat(draft.getString("degree"));
					}
					activity.setDegree(degree);

					// watermark
					if (draft.has("waterMarkUrl")) {
						activity.setWaterMarkUrl(draft
								.getString("waterMarkUrl"));
						// Once waterMarkUrl is present, watermarkname is required, and its absence
						// ends the restore here.
						activity.setWatermarkName(draft
								.getString("watermarkname"));
						if (draft.has("watermarkRelatedTag")) {
							activity.setWatermarkRelatedTag(draft
									.getString("watermarkRelatedTag"));
						}

						if (draft.has("matrixValues")) {
							// matrixValues is a JSON array stored as a string and decoded by Gson
							// into a float array.
							Gson gson = new Gson();
							float[] matrixValues = gson.fromJson(
									draft.getString("matrixValues"),
									float[].class);
							activity.setMatrixValues(matrixValues);
						}

						if (draft.has("stickerViewHeight")) {
							activity.setStickerViewHeight(draft
									.getInt("stickerViewHeight"));
						}
						if (draft.has("stickerViewWidth")) {
							activity.setStickerViewWidth(draft
									.getInt("stickerViewWidth"));
						}
						if (draft.has("sampleViewHeight")) {
							activity.setSampleViewHeight(draft
									.getInt("sampleViewHeight"));
						}
						if (draft.has("sampleViewWidth")) {
							activity.setSampleViewWidth(draft
									.getInt("sampleViewWidth"));
						}
					}

					boolean fromPhotoPost = this.activity.getIntent()
							.getBooleanExtra("fromPhotoPost", false);
					// Read before the branch, so imageUrl must exist even when fromPhotoPost is
					// true and it goes unused.
					final String imageUrl = draft.getString("imageUrl");
					if (fromPhotoPost) {
						activity.onPhotoFilterResult(Activity.RESULT_OK,
								this.activity.getIntent());
					} else if (!imageUrl.equalsIgnoreCase("")) {
						activity.setImageUri(Uri.parse(imageUrl));
						new ImageLoadTask(this,photoView).execute(activity
										.getImageUri());
					}

					String content = draft.getString("content");
					activity.getCaptionEdit().setText(content);
					String publishedTo = draft.getString("publishedTo");
					// Selects the first blog whose name equals publishedTo; with no match the
					// selection and shown item stay as they were.
					for (int i = 0; i < activity.getBlogInfos().length; i++) {
						if (activity.getBlogInfos()[i].getBlogName().equals(publishedTo)) {
							activity.setSelectedBlogIndex(i);
							// 发布目标
							activity.showBlogItem(i);
							break;
						}
					}

					int allowView = -1;
					// Accepts a boolean or an int: true maps to 0, false to 1, any other value
					// must parse as an int.
					if (draft.opt("allowView") instanceof Boolean) {
						allowView = draft.getBoolean("allowView") ? 0 : 1;
						activity.setAllowViewState(allowView);
					} else {
						allowView = draft.getInt("allowView");
						activity.setAllowViewState(allowView);
					}
					String initTags = draft.getString("tags");
					String tempWatermarkName = "";
					String tempWatermarkRelatedTag = "";
					if (draft.has("watermarkname")) {
						tempWatermarkName = draft.getString("watermarkname");
						if (draft.has("watermarkRelatedTag")) {
							tempWatermarkRelatedTag = draft
									.getString("watermarkRelatedTag");
						}
					}

					String extraTags = activity.getExtraTags();
					// strip the saved watermark tags from the stored tag list
					if (!TextUtils.isEmpty(tempWatermarkName)) {
						// Appending a comma lets the last tag match "name," too. With tags
						// "a,wm,b" and watermark "wm", "a,wm,b," becomes "a,b," and then "a,b".
						// The match is by substring, so a tag such as "xwm" also loses its "wm"
						// part.
						initTags = (initTags + ",")
								.replace(tempWatermarkName + ",", "");
						if (!TextUtils.isEmpty(tempWatermarkRelatedTag)) {
							String[] watermarkRelatedTags = tempWatermarkRelatedTag
									.split(",");
							for (String watermarkRelatedTag : watermarkRelatedTags) {
								initTags = initTags.replace(watermarkRelatedTag
										+ ",", "");
							}
						}

						if (initTags.endsWith(",")) {
							initTags = initTags.substring(0,
									initTags.length() - 1);
						}
					}
					// 添加水印标签
					if (activity.getWatermarkName() != null) {
						String watermarkTag = activity.getWatermarkName();

						if (extraTags != null) {
							watermarkTag += "," + extraTags;
						}
						initTags += "," + watermarkTag;
					}

					// Drops one trailing comma if one is left.
					if (initTags.endsWith(","))// 最后一个","不显现
						initTags = initTags.substring(0, initTags.length() - 1);
					activity.setTagText(activity.getTagView(), initTags);

					if (draft.has("copyrightStatement")) {
						// Passed as the raw value returned by opt, whatever JSON type it has.
						activity.setPendingCopyright(draft
								.opt("copyrightStatement"));
					}
					if (draft.has("syncSites")) {
						activity.setDefaultSyncSites(draft.getString("syncSites"));
					}
					if (draft.has("postLocation")) {
						// The location is a JSON string decoded by Gson into a PostLocation.
						Gson gson = new Gson();
						final PostLocation postLocation = gson.fromJson(draft.getString("postLocation"),PostLocation.class);
						activity.setLocation(postLocation, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// No URI and no matching draft: a path extra in the intent is handled as a filter
				// result; without it the camera activity opens with every current extra and this
				// post screen finishes.
				if (this.activity.getIntent().hasExtra("strPhotoPathUri")) {
					// 图片路径uri通过Intent传递过来
					this.activity.onPhotoFilterResult(Activity.RESULT_OK,
							this.activity.getIntent());
				} else {
					// 图片路径uri没有通过Intent传递进来，需要从相机启动
					Intent intent = new Intent();
					intent.putExtras(this.activity.getIntent());
					intent.setClass(this.activity, MCamera.class);
					this.activity.startActivity(intent);
					this.activity.finish();// 关闭post
				}
			}
			// Attached on every new-post path, including the one that has already called finish;
			// other states get no listener.
			this.activity.getImageView().setOnClickListener(new PhotoClickListener(this));
		}
	}

	@Override
	public final boolean fillParams(Map<String, String> params) {
		super.fillBaseParams(params);
		params.put("type", "Photo");
		// Returns false only for a "new" state, in any case, with no image URI; every other state
		// returns true after the base and type parameters are added.
		return !"new".equalsIgnoreCase(activity.markResumePending()) || activity.getImageUri() != null;
	}

	@Override
	public final String getTypeName() {
		return "图片";
	}

	@Override
	public final void focusInput() {
		// Relies on photoView from createView; the keyboard is requested for the caption field,
		// which is then focused.
		View focuser = photoView
				.findViewById(R.id.CaptionEditText);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focuser, 0);
		focuser.requestFocus();
	}
}
