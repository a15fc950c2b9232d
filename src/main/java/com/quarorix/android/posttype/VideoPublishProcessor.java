/*
 * Builds the video-post editor and supplies the video post's request parameters. createView
 * inflates the photo layout with a video cover. For an edit it loads the existing caption and
 * thumbnail. For a new post it merges a saved draft with intent extras into the activity's image,
 * video and conversion parameters, binds the thumbnail to a VideoPostClickListener, and starts
 * background conversion. When no video is found it hands over to CamcorderActivity and finishes.
 * fillParams adds only the type and the stored post's embed to the base parameters.
 */
package com.quarorix.android.posttype;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.activity.CamcorderActivity;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BitmapUtils2;
import com.mixin.helper.media.VideoConverter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPublishProcessor extends BasePostType implements PostType {
    private final String TAG = "VideoPublishAndSynProcessor";

    /**
     * The Wi-Fi check happens once, when the listener is bound. Its message is only a broadcast,
     * and the listener is attached whether or not Wi-Fi is connected.
     */
    private void bindClickWithWifiCheck(View view, boolean useNewVideo){
        if (!ActivityUtils.isWifiConnected()) {
            ActivityUtils.sendMessageBroadcast(activity,
                    "当前处于非wifi网络\n可选择[取消]-[临时保存]暂存草稿",
                    false, 1);
        }
        view.setOnClickListener(new VideoPostClickListener(this, useNewVideo));
    }

    @Override
    public final void createView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentLayout = inflater.inflate(R.layout.photo_post, null);
        ScrollView parent = (ScrollView) activity.getPostScreen().findViewById(
                R.id.post_type_layout);
        parent.addView(contentLayout);
        activity.setCaptionEdit((EditText) contentLayout.findViewById(R.id.CaptionEditText));

        // Reblog only gets the caption field; the thumbnail, the cover and all loading below are
        // skipped.
        if (!"reblog".equals(activity.getOptType())) {
            ImageView postImg = (ImageView) contentLayout
                    .findViewById(R.id.post_left_pic);
            postImg.setVisibility(View.VISIBLE);
            ImageView postImgCover = (ImageView) contentLayout.findViewById(R.id.post_left_pic_cover);
            postImgCover.setImageResource(R.drawable.ic_video);
            postImgCover.setVisibility(View.VISIBLE);
            // Only edit and new populate the view; any other non-reblog type leaves just the cover
            // icon showing.
            if ("edit".equalsIgnoreCase(activity.getOptType())) {
                activity.getCaptionEdit().setText(activity.getPostInfo().getCaption());
                // url stays null when the embed JSON lacks video_img_url, yet loadImage still
                // receives it along with a default drawable. Any parse or load exception is
                // swallowed, and the url is logged either way.
                String url = null;
                try {
                    JSONObject json = new JSONObject(activity.getPostInfo()
                            .getEmbed());
                    if (json.has("video_img_url")) {
                        url = json.getString("video_img_url");
                    }
                    activity.loadImage(url, url, postImg,
                            R.drawable.post_video_default);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.v(TAG, "imgUrl:" + url);
            } else if ("new".equalsIgnoreCase(activity.getOptType())) {
                Uri uri = null;
                Uri videoUri = null;
                VideoConverter.Params params=null;
                String content = "";
                String[] userInfo = null;
                if (activity.getPostQueueId() != null) {
                    userInfo = AccountDb
                            .getUserSaveById(activity, activity.getPostQueueId());
                }
                // restore a saved video draft
                if (userInfo != null && userInfo[1].equalsIgnoreCase("4")) {
                    // Only records whose second field is "4" are parsed. The image and video uris
                    // are taken only when the saved image url is non-empty, so a draft without one
                    // leaves videoUri null.
                    JSONObject jObj;
                    try {
                        jObj = new JSONObject(userInfo[2]);
                        // getString throws on a missing key, so a missing imageUrl or videoUrl
                        // skips the whole restore, and a later missing key skips everything after
                        // it.
                        String strPhotoUri = jObj.getString("imageUrl");
                        String videoUriStr = jObj.getString("videoUrl");
                        if (!TextUtils.isEmpty(strPhotoUri)) {
                            uri = Uri.parse(strPhotoUri);
                            videoUri = Uri.parse(videoUriStr);
                        }
                        activity.setTagText(activity.getTagView(), jObj.getString("tags"));
                        content = jObj.getString("content");
                        params = new Gson().fromJson(jObj.getString("video_conver_params"), VideoConverter.Params.class);
                        if(jObj.has("postLocation")){
                            PostLocation loc = new Gson().fromJson(jObj.getString("postLocation"), PostLocation.class);
                            activity.setLocation(loc, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                boolean isFromVideo;
                // Intent extras override the draft's uris and conversion parameters. The resulting
                // flag becomes the listener's camcorder switch: with extras, a tap broadcasts
                // back, and with only a draft, a tap reopens the camcorder.
                if (activity.getIntent().hasExtra("strVideoPathUri")) {
                    uri = activity.getIntent().getParcelableExtra("strPhotoPathUri");
                    videoUri = activity.getIntent().getParcelableExtra("strVideoPathUri");
                    params = (VideoConverter.Params)activity.getIntent().getSerializableExtra("video_conver_params");
                    isFromVideo = false;
                } else {
                    isFromVideo = true;
                }

                // A null videoUri means neither the draft nor the intent supplied a video. The
                // else branch then opens CamcorderActivity with the same extras and closes this
                // screen.
                if (null != videoUri) {
                    activity.setImageUri(uri);
                    activity.setVideoUri(videoUri);
                    activity.setVideoParams(params);
                    activity.getCaptionEdit().setText(content);
                    // The thumbnail is decoded from the image uri's path; a null bitmap falls back
                    // to the default video drawable.
                    Bitmap bitmap = BitmapUtils2.decodeFile(uri.getPath());
                    activity.setImageBitmap(bitmap);
                    activity.setImageView((ImageView) contentLayout
                            .findViewById(R.id.post_left_pic));
                    if (bitmap == null) {
                        activity.getImageView().setImageResource(
                                R.drawable.post_video_default);
                    } else {
                        activity.getImageView().setImageBitmap(bitmap);
                    }
                    activity.getImageView().setVisibility(View.VISIBLE);
                    bindClickWithWifiCheck(postImg, isFromVideo);
                    //启动异步线程转码
                    VideoConverter.convertFileAsync(videoUri.getPath(), params);
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(activity.getIntent());
                    intent.setClass(activity, CamcorderActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public final boolean fillParams(Map<String, String> params) {
        super.fillBaseParams(params);
        params.put("type", "Video");
        // The embed comes from the activity's post info and is put as null when there is none.
        PostInfo info = activity.getPostInfo();
        if (info != null)
            params.put("embed",info.getEmbed() );
        else
            params.put("embed", null);
        return true;
    }

    @Override
    public final String getTypeName() {
        // Fixed display label for this post type.
        return "视频";
    }
}
