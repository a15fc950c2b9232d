/*
 * Publishes one post on a background thread and reports the outcome through broadcasts,
 * notifications and the saved-post record in AccountDb. run() sends new posts of type 4 to
 * uploadVideo(), which converts and uploads a video with an optional cover. Every other post
 * optionally uploads a scaled photo first, merges the returned photo JSON into extras, and then
 * calls the API named by apiName. Both paths end in notifyResult(), which reads the shared
 * succeeded, status, newPostId and extras fields. On success it also keeps the thread alive in a
 * Looper to run RefreshTask. Callers set the type, queue id, operation type and watermark fields
 * through the setters before start().
 */
package com.quarorix.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.util.ErrorMessages;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.util.UploadProgressTask;
import com.quarorix.android.upload.UploadTask;
import com.quarorix.android.widget.NotificationHelper;
import com.mixin.helper.media.VideoConverter;
import com.netease.mobidroid.DATracker;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布文章的Thread
 *
 */
public final class PostThread extends Thread {

    /**
     * Only forwarded as an extra in the result broadcast; this class never reads it otherwise.
     */
    private boolean clearSaveContent;
    /**
     * 文章是否有编辑修改
     */
    private boolean editPostChanged;

    /**
     * Stays false until a server response with status 200 or 304 is parsed. Both notifyResult()
     * and isSucceeded() read it.
     */
    private boolean succeeded;
    /**
     * When non-null on the non-video path, the photo is uploaded before the API call. In
     * notifyResult() it also decides whether the file-upload broadcast is sent.
     */
    private Uri imageUri = null;
    /**
     * Replaced by the upload task's own notifier as soon as a photo or video upload starts, so
     * later notifications go through that task's notifier.
     */
    NotificationHelper notifier;

    /**
     * Meta status from the last parsed server response. 200 and 304 count as success, and status
     * 4201 makes notifyResult() attach the message even for new posts.
     */
    private int status;
    /**
     * Request parameters sent to the API. The code also tests them for flag keys and adds queueId
     * and photoInfo to them. notifyResult() dereferences "isPublished", and for edits "isDraft"
     * and "isContribute", so those keys must be present.
     */
    private Map<String, String> extras;
    /**
     * Compared case-insensitively against "new", "edit", "answerPublic", "answerOnly" and
     * "reblog". A null value matches none of them.
     */
    private String optType;
    /**
     * Passed to requestApiWithParams; the value "postReblog.api" is also counted as a reblog in
     * the statistics.
     */
    private String apiName;
    /**
     * 发布文章返回结果的广播Action
     */
    public static final String ACTION_POST_THREAD = "com.quarorix.android.PostThread";
    /**
     * 视频信息
     */
    private Uri videoUri;
    /**
     * 视频格式转化参数
     */
    private VideoConverter.Params converterParams;
    /**
     * 保存水印数字
     */
    private String digitMark;
    /**
     * 保存水印字符串
     */
    private String stampString;
    /**
     * 保存水印名称
     */
    private String stampName;

    private final String logTag = "PostThread";
    /**
     * Together with optType "new", type 4 selects the video path. The type is also embedded in
     * saved-record states such as "2.upload" or "2.fail".
     */
    private int type;
    /**
     * Echoed in the result broadcast as a decimal string; it is 0 if never set.
     */
    private long postId;
    /**
     * Id of the created post, read from response.post.id. It is sent as "eventId" and used as the
     * dashboard cache key.
     */
    private String newPostId;
    /**
     * Key of the saved-post record. When it is null, record updates, progress tasks and
     * file-upload queue handling are all skipped.
     */
    private String queueId;
    /**
     * A non-null source marks the post as an image post in the statistics; a null source counts it
     * as text.
     */
    private CaptureSource photoSource;
    private Context context = null;
    /**
     * 上传图片结果信息
     */
    private String photoInfo = null;

    /**
     * Static, so it carries over between threads. It starts at 200, and after each API call it is
     * replaced by the progress task's computeDelay() result, which is then used for the next
     * post's progress task.
     */
    private static int uploadDelay = 200;

    /**
     * 构造一个发布视频文章的线程
     * @param context 上下文对象
     * @param photoSelected 图片
     * @param videoSelected 视频
     * @param params 视频转化参数
     * @param apiName API接口名
     * @param map 参数
     */
    public PostThread(Context context, Uri photoSelected, Uri videoSelected,
                      VideoConverter.Params params, String apiName, Map<String, String> map) {
        // The private constructor leaves videoUri and converterParams null, so only this
        // constructor can produce a video post.
        this(context, photoSelected, apiName, map);
        this.videoUri = videoSelected;
        this.converterParams = params;
    }

    private PostThread(Context context, Uri photoSelected, String apiName,
                       Map<String, String> map) {
        this.context = context;
        this.imageUri = photoSelected;
        this.apiName = apiName;
        this.extras = map;
        // The notifier gets its type only through setType(); until then it has the type
        // NotificationHelper assigns by default.
        this.notifier = new NotificationHelper(context);
    }

    /**
     * 广播发布文章返回结果及出错信息
     * @param errMsg 错误消息提示
     * @param ok 文章是否发布成功
     */
    private void notifyResult(String errMsg, boolean ok) {
        Log.v("PostThread", "msg:" + errMsg);
        // Uses the same action as ACTION_POST_THREAD, so receivers tell this result broadcast
        // apart from the later "eventId" broadcast by its extras.
        Intent intent = new Intent("com.quarorix.android.PostThread");
        // Concatenation gives a decimal string, for example "0" when setPostId() was never called.
        intent.putExtra("postId", "" + postId);
        intent.putExtra("editPostChanged", editPostChanged);
        intent.putExtra("isSucess", ok);
        intent.putExtra("clearSaveContent", clearSaveContent);
        intent.putExtra("optType", optType);
        intent.putExtra("type", type);
        // The same flag is sent under both "isSucess" and "ok".
        intent.putExtra("ok", ok);
        if (this.extras.containsKey("watermarkname"))
            intent.putExtra("watermarkname", this.extras.get("watermarkname"));
        if ("edit".equalsIgnoreCase(this.optType)) {
            // Only edits read these two keys; a missing key here would throw before any broadcast
            // is sent.
            intent.putExtra("isDraft",
                    this.extras.get("isDraft")
                            .equalsIgnoreCase(Boolean.toString(true)));
            intent.putExtra("isContribute",
                    this.extras.get("isContribute")
                            .equalsIgnoreCase(Boolean.toString(true)));
        }
        intent.putExtra("isPublished", this.extras.get("isPublished")
                .equalsIgnoreCase(Boolean.toString(true)));
        // The message is attached unless optType is "new", with status 4201 as the exception.
        // Example: a new post failing with status 500 gets no "msg", while an edit with the same
        // status gets one. A null optType also gets one.
        if (!("new".equalsIgnoreCase(optType)) || (this.status == 4201))
            intent.putExtra("msg", errMsg);

        // A failure with an empty message sends no result broadcast; the photo-timeout and
        // empty-response paths report failure this way. The saved-record and notification steps
        // below still run.
        if ((ok) || (!TextUtils.isEmpty(errMsg)))
            this.context.sendBroadcast(intent);

        if (ok) {
            // Only new posts with a queue record get the saved-state changes and the follow-up
            // broadcasts; other successes fall through to the notification branch.
            if ((this.queueId != null)
                    && ("new".equalsIgnoreCase(this.optType))) {
                // The state string is the type plus ".sucess", for example "4.sucess" for a video
                // post.
                AccountDb.updateUserSave(this.context, this.queueId, this.type
                        + ".sucess", null, null);

                try {
                    // The save record keeps the "<type>.sucess" state for about one second before
                    // it is deleted, if still in that state (its id may be a new draft's by then);
                    // the sleep is swallowed if interrupted.
                    sleep(1000L);
                } catch (InterruptedException e) {
                }

                // Deletion matches the same state string, so a record whose state has changed
                // during the sleep is not removed.
                AccountDb.deleteUserSave(this.context, this.queueId, this.type + ".sucess");

                // Second broadcast on the same action, carrying the new post id.
                Intent postedIntent = new Intent(ACTION_POST_THREAD);
                postedIntent.putExtra("eventId", this.newPostId);
                if (this.extras.containsKey("watermarkname")) {
                    postedIntent.putExtra("watermarkname",
                            this.extras.get("watermarkname"));
                }
                // The two flags are exclusive here: "isJoinActivity" wins, and its value itself is
                // sent as tagName. "publishFromTag" instead takes tagName from "commonTag".
                if (this.extras.containsKey("isJoinActivity")) {
                    postedIntent.putExtra("tagName",
                            this.extras.get("isJoinActivity"));
                    this.notifier.showNotification(
                            NotificationHelper.TYPE_UPLOAD_DONE, "发布成功", "发布成功",
                            "发布文章成功");
                } else if (this.extras.containsKey("publishFromTag")) {
                    postedIntent.putExtra("tagName",
                            this.extras.get("commonTag"));
                    this.notifier.showNotification(
                            NotificationHelper.TYPE_UPLOAD_DONE, "发布成功", "发布成功",
                            "发布文章成功");
                }
                this.context.sendBroadcast(postedIntent);
                // The file-upload receiver is told to clean its map for this queue id only when an
                // image or video was attached.
                if ((this.imageUri != null) || (this.videoUri != null)) {
                    Intent fileUploadIntent = new Intent("com.quarorix.android.util.FileUpload");
                    fileUploadIntent.putExtra("queueId", this.queueId);
                    fileUploadIntent.putExtra("cleanMap", true);
                    if (this.extras.containsKey("thirdPartAppName")) {
                        String thirdPartInfo = this.extras.get("thirdPartAppName");
                        fileUploadIntent.putExtra("thirdPartAppName", thirdPartInfo);
                        fileUploadIntent.putExtra("success", ok);
                        if (ok) {
                            ActivityUtils.trackEventSimple("分享来自" + thirdPartInfo);
                        }
                    }
                    this.context.sendBroadcast(fileUploadIntent);
                }

                // 发布第三方应用文章
                sendThirdPartBroadcast(ok);
            } else if ("answerPublic".equalsIgnoreCase(this.optType)
                    || "edit".equalsIgnoreCase(this.optType)
                    || "reblog".equalsIgnoreCase(this.optType)) {

                // Existing posts (edits, reblogs and public answers) get only the completion
                // notification, with no record or broadcast handling.
                this.notifier.showNotification(
                        NotificationHelper.TYPE_UPLOAD_DONE, "发布成功", "发布成功",
                        "发布文章成功");
            }

            // 刷新
            Looper.prepare();
            // The Handler binds to the Looper just prepared on this thread. loop() keeps the
            // thread running to deliver RefreshTask after one second, and it returns only when
            // that Looper is quit. prepare() may run at most once per thread, and notifyResult()
            // is reached once per run.
            new Handler().postDelayed(new RefreshTask(this), 1000l);
            Looper.loop();
        } else {
            if ((this.queueId != null)
                    && ("new".equalsIgnoreCase(this.optType))) {
                // The failure state "<type>.fail" is stored with errMsg, which may be empty, for
                // example after an upload timeout.
                AccountDb.updateUserSave(this.context, this.queueId, this.type
                        + ".fail", null, errMsg);

                // This mirrors the success path, but the "success" extra is false.
                if ((this.imageUri != null) || (this.videoUri != null)) {
                    Intent fileUploadIntent = new Intent("com.quarorix.android.util.FileUpload");
                    fileUploadIntent.putExtra("queueId", this.queueId);
                    fileUploadIntent.putExtra("cleanMap", true);
                    if (this.extras.containsKey("thirdPartAppName")) {
                        fileUploadIntent.putExtra("thirdPartAppName",
                                this.extras.get("thirdPartAppName"));
                        fileUploadIntent.putExtra("success", ok);
                    }
                    this.context.sendBroadcast(fileUploadIntent);
                }

                // Topic and tag posts are the ones that showed a "publishing" notification in
                // run(), so they also get the failure notification.
                if ((this.extras.containsKey("isJoinActivity"))
                        || (this.extras.containsKey("publishFromTag"))) {
                    this.notifier.showNotification(
                            NotificationHelper.TYPE_UPLOAD_DONE, "发布失败", "发布失败", "");
                }

                sendThirdPartBroadcast(ok);
            } else if ("answerPublic".equalsIgnoreCase(this.optType)
                    || "edit".equalsIgnoreCase(this.optType)
                    || "reblog".equalsIgnoreCase(this.optType)) {
                this.notifier.showNotification(
                        NotificationHelper.TYPE_UPLOAD_DONE, "发布失败", "发布失败", "");
            }
        }
    }

    /**
     * 发布第三方应用文章
     * @param ok 文章是否发布成功
     */
    private void sendThirdPartBroadcast(boolean ok) {
        // Applies only to third-party shares without an image. Image shares get their third-party
        // extras inside notifyResult()'s own file-upload broadcast.
        if ((this.extras.containsKey("thirdPartAppName"))
                && (this.imageUri == null)) {
            Intent fileUploadIntent = new Intent("com.quarorix.android.util.FileUpload");
            fileUploadIntent.putExtra("queueId", this.queueId);
            fileUploadIntent.putExtra("cleanMap", true);
            fileUploadIntent.putExtra("thirdPartAppName",
                    this.extras.get("thirdPartAppName"));
            fileUploadIntent.putExtra("success", ok);
            this.context.sendBroadcast(fileUploadIntent);
        }
    }

    private String getDigitMark() {
        return this.digitMark;
    }

    /**
     * @return 水印字符串
     */
    private String getStampString() {
        return this.stampString;
    }

    /**
     * @return 水印名称
     */
    private String getStampName() {
        return this.stampName;
    }


    /**
     * 上传Video
     */
    private void uploadVideo() {
        // Stays empty unless the outer catch fires. A JSON error or a timeout therefore reaches
        // notifyResult() with an empty message and no result broadcast.
        String errMsg = "";
        // Without a video, nothing is uploaded; succeeded stays false and the method ends in
        // notifyResult("", false).
        if (this.videoUri != null) {
            UploadTask task = new UploadTask(this.context, this.queueId);

            // These texts are static on UploadTask, so they apply to every task until another
            // thread overwrites them, as run() does for photos.
            UploadTask.statusFinish = "视频上传成功";
            UploadTask.statusError = "视频上传失败";
            UploadTask.appName = "QUARORIX";
            UploadTask.statusUploading = "正在上传视频...";

            // 设置任务的通知及类型
            this.notifier = task.getNotifier();
            this.notifier.setType(this.type);
            // Progress is sent as -1 before conversion and as 0 once conversion has finished.
            task.sendProgress(-1);

            // 转化视频文件
            int status = VideoConverter.getStatus(this.videoUri.getPath(),
                    converterParams);
            // Conversion is started only when the status is neither 0 nor 1; the status is then
            // read again so the wait loop sees the new state.
            if ((status != 0) && (status != 1)) {

                VideoConverter.convertFileAsync(this.videoUri.getPath(),
                        converterParams);
                status = VideoConverter.getStatus(this.videoUri.getPath(),
                        converterParams);
            }

            // Polls once per second with no upper bound for as long as the status is 0. An
            // interrupt is printed, and polling continues.
            while (status == 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                status = VideoConverter.getStatus(this.videoUri.getPath(),
                        converterParams);
            }

            // Status 2 ends the upload at once with a failure message; succeeded stays false.
            if (status == 2) {
                notifyResult("视频文件处理失败", false);
                return;
            }

            task.sendProgress(0);

            try {
                // Slot 0 holds the converted video and slot 1 the optional cover; a null slot
                // means no cover is sent.
                InputStream[] inputStreams = new InputStream[2];
                String convertedPath = VideoConverter.getConvertedFilePath(
                        this.videoUri.getPath(), converterParams);
                File videoFile = new File(convertedPath);
                if (!videoFile.exists()) {
                    notifyResult("视频文件处理失败", false);
                    return;
                } else {
                    inputStreams[0] = this.context.getContentResolver()
                            .openInputStream(Uri.fromFile(videoFile));
                }

                if (this.imageUri == null) {
                    inputStreams[1] = null;
                } else {
                    // The existence check uses the cover's path, but the stream is opened from
                    // imageUri itself through the content resolver.
                    File f = new File(this.imageUri.getPath());
                    if (!f.exists()) {
                        inputStreams[1] = null;
                    } else {
                        inputStreams[1] = this.context.getContentResolver()
                                .openInputStream(this.imageUri);
                    }
                }

                // The progress task covers 90 to 100 of the bar and is timed with
                // UploadTask.elapsedTime.
                if (this.queueId != null) {
                    UploadProgressTask progressTask = new UploadProgressTask(
                            90,
                            100, this.queueId,
                            "com.quarorix.android.util.FileUpload", context,
                            UploadTask.elapsedTime);
                    task.setTask(progressTask);
                }

                // The endpoint comes from a system property with a built-in default, and the
                // shared product parameters form its query string.
                String uploadVdieoUrl = System.getProperty("quarorix.uploadVideoUrl", "https://upload.api.example/v1.1/postVideo.api") + "?"
                        + ApiClient.PRODUCT_PARAMS;
                // Runs on the shared executor. The arguments are the start value 0, the URL, the
                // two streams and the request extras.
                task.executeOnExecutor(ExecutorUtils.executor,
                        0,
                        uploadVdieoUrl, inputStreams, extras);
                try {
                    // Blocks for at most 200 seconds. A timeout falls into the generic catch
                    // below, which cancels the task.
                    String jsonStr = (String) task
                            .get(200L, TimeUnit.SECONDS);

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject metaObj = jsonObj.getJSONObject("meta");
                    this.status = metaObj.getInt("status");
                    if ((this.status == 200) || (this.status == 304)) {
                        errMsg = "";
                    } else {
                        // The message is derived from the status and the meta object by
                        // ErrorMessages.
                        errMsg = ErrorMessages.getErrorMessage(this.status, metaObj);
                    }

                    // succeeded is assigned only inside this block, so it requires optType "new"
                    // and a non-null "response". uploadVideo() is only called for new posts.
                    if (("new".equalsIgnoreCase(optType)) && (!jsonObj.isNull("response"))) {
                        JSONObject resObj = jsonObj.getJSONObject("response");
                        if ((resObj == null) || resObj.equals(JSONObject.NULL)
                                || (!resObj.has("post"))) {
                            // 无任何操作
                        } else {
                            JSONObject postObj = resObj.getJSONObject("post");
                            this.newPostId = postObj.getString("id");

                            // eventId and opTime are added so the saved dashboard item carries the
                            // new id.
                            resObj.put("eventId", this.newPostId);
                            resObj.put("opTime", 0);
                            String[] eventShare = AccountDb
                                    .getEventShare(this.context);
                            // The event-share list is updated only when it has exactly three
                            // entries and belongs to the main blog. Entry 2 holds a JSON array of
                            // ids, and entry 1 is written back unchanged.
                            if ((eventShare != null) && (eventShare.length == 3)
                                    && (eventShare[0].equals(VisitorInfo.getMainBlogId()))) {
                                JSONArray eventIds = new JSONArray(eventShare[2]);
                                // The new id is placed before the stored ids.
                                eventIds = prependId(eventIds, this.newPostId);
                                AccountDb.updateEventShare(this.context,
                                        VisitorInfo.getMainBlogId(), eventShare[1],
                                        eventIds.toString());
                            }

                            // Caches the response under the new post id, with the post's numeric
                            // type as a string.
                            AccountDb.saveDashboardItem(this.context, this.newPostId,
                                    String.valueOf(postObj.getInt("type")),
                                    resObj.toString());
                        }
                        succeeded = (this.status == 200) || (this.status == 304);
                    }
                } catch (JSONException e) {
                    // Only logged: errMsg stays empty and succeeded keeps its prior value.
                    Log.e("PostThread", "解析服务端返回数据出错", e);
                } catch (Exception e) {
                    Log.e("PostThread", "上传视频超时", e);
                    task.cancel(true);
                } finally {
                    // Closes both streams after success, a JSON error or a timeout. An IOException
                    // from close() goes to the outer catch.
                    InputStream[] streams = inputStreams;
                    int len = streams.length;
                    for (int i = 0; i < len; ++i) {
                        InputStream is = streams[i];
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Covers stream opening, file checks and close failures; the message includes the
                // exception text.
                Log.e("PostThread", "上传视频异常", e);
                errMsg = "上传视频异常:" + e.getMessage();
            }
        }

        // Statistics and cleanup run only after a 200 or 304 response on a new post.
        if (succeeded) {
            ActivityUtils.trackEventSimple("微视频发布量");
            if (this.extras.containsKey("statSelectCover"))
                ActivityUtils.trackEventSimple("发布微视频选择封面量");
            // The presence of the "statLocalVideo" key counts the video as chosen from storage;
            // its absence counts it as recorded.
            if (this.extras.containsKey("statLocalVideo"))
                ActivityUtils.trackEventSimple("选择方式发布微视频");
            else {
                ActivityUtils.trackEventSimple("拍摄方式发布微视频");
            }
            // Removes the converter's output for this source and parameters; the cover file is
            // deleted from its path afterwards.
            VideoConverter.clear(this.videoUri.getPath(), this.converterParams);
            if (this.imageUri != null) {
                String imagePath = this.imageUri.getPath();
                new File(imagePath).delete();
            }
        }

        // This is the single final report for the path. Earlier returns have already reported on
        // their own.
        notifyResult(errMsg, succeeded);
    }

    private static void deleteFile(String path) {
        new File(path).delete();
    }

    private static JSONArray prependId(JSONArray ids, String id) throws JSONException {
        // Builds a new array with id first. Example: ["a","b"] with id "c" gives ["c","a","b"].
        // The input array is not modified.
        JSONArray result = new JSONArray();
        result.put(id);
        for (int i = 0; i < ids.length(); i++) {
            result.put(ids.get(i));
        }
        return result;
    }

    public final void setType(int type) {
        this.type = type;
        // Also types the current notifier. Once an upload starts, the task's notifier replaces it
        // and is typed again in uploadVideo() or run().
        this.notifier.setType(type);
    }

    public final void setPostId(long postId) {
        this.postId = postId;
    }

    public final void setPhotoSource(CaptureSource photoSource) {
        this.photoSource = photoSource;
    }

    public final void setDigitMark(String digitMark) {
        this.digitMark = digitMark;
    }

    public final void setClearSaveContent(boolean clearSaveContent) {
        this.clearSaveContent = clearSaveContent;
    }

    public final boolean isSucceeded() {
        return succeeded;
    }

    public final void markEditPostChanged() {
        // One-way flag; nothing in this class clears it.
        this.editPostChanged = true;
    }

    public final void setStampString(String stampString) {
        this.stampString = stampString;
    }

    public final void setStampName(String stampName) {
        this.stampName = stampName;
    }

    public final void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public final void setOptType(String optType) {
        this.optType = optType;
    }

    @Override
    public final void run() {
        // Counted for every run, whatever the post type.
        ActivityUtils.trackEventSimple("点击发布图片");
        String errMsg = "";

        // The start time later sorts successful image posts into duration buckets.
        long t1 = System.currentTimeMillis();
        // Marks the saved record with "<type>.upload" before any upload starts, for example
        // "1.upload".
        if ((this.queueId != null) && ("new".equalsIgnoreCase(this.optType))) {
            AccountDb.updateUserSave(this.context, this.queueId,
                    this.type + ".upload", null, null);
        }

        // A "publishing" notification is shown only for edits, reblogs, public answers, and topic
        // or tag posts.
        if (("answerPublic".equalsIgnoreCase(this.optType))
                || ("edit".equalsIgnoreCase(this.optType))
                || ("reblog".equalsIgnoreCase(this.optType))
                || (this.extras.containsKey("isJoinActivity"))
                || (this.extras.containsKey("publishFromTag"))) {
            this.notifier.showNotification(
                    NotificationHelper.TYPE_UPLOAD_DONE, "正在发布", "正在发布", "正在发布文章...");
        }

        // A type 4 post that is not new goes through the photo/API path below, not through the
        // converter.
        if ((4 == this.type) && ("new".equalsIgnoreCase(this.optType)))
            uploadVideo();
        else {
            // Without an image, the code goes straight to the API call with extras as given.
            if (this.imageUri != null) {
                UploadTask photoUploadTask = new UploadTask(
                        this.context, this.queueId);

                UploadTask.statusFinish = "图片上传成功";
                UploadTask.statusError = "图片上传失败";
                UploadTask.appName = "QUARORIX";
                UploadTask.statusUploading = "正在上传文章图片...";

                this.notifier = photoUploadTask.getNotifier();
                this.notifier.setType(this.type);

                // The base URL can be overridden by a system property; the query string stays
                // fixed.
                String url = System.getProperty("quarorix.photoUploadUrl", "https://upload.photo.example/anony/web/upload/userdefinesize") + "?sitefrom=lofterblog_android&responsetype=json&saveorigin=false&userdefinesize=164x164x1x90;500x10000x0x96;1680x10000x0x96;";

                // A particular "isJoinActivity" value turns off watermarking and later updates the
                // home image URL.
                String tag = this.extras.get("isJoinActivity");
                // Watermark parameters are added when a digit mark or a stamp string is set.
                if (((getDigitMark() != null) || (getStampString() != null))
                        && (!"App首页交给你".equalsIgnoreCase(tag))) {
                    String stampgarbageUrl;
                    stampgarbageUrl = url + "&stamptype=quarorix";
                    if (getStampString() != null) {
                        stampgarbageUrl = stampgarbageUrl + "&stampstring=" +
                                URLEncoder.encode(getStampName() + " / " + getStampString());
                    }
                    if (getDigitMark() != null) {
                        // The digit mark is appended without encoding.
                        stampgarbageUrl = stampgarbageUrl + "&loftdigitmark=" + getDigitMark();
                    }
                    url = stampgarbageUrl;
                }

                try {
                    // 旧系统上使用较小的图片尺寸
                    int maxSize = 1680;
                    // API levels up to 10 use a 1280-pixel limit in both dimensions instead of
                    // 1680.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        maxSize = 1280;
                    }
                    // queueId is written into extras before scaling, so it is passed to
                    // getScaledStreams and also sent with the later API request.
                    this.extras.put("queueId", this.queueId);
                    InputStream[] is = BitmapUtils2.getScaledStreams(this.imageUri, this.context, maxSize, maxSize, this.extras);
                    // A null result reports failure through notifyResult(); succeeded is still
                    // false at this point.
                    if (is == null) {
                        // 图片获取出现问题
                        notifyResult("读取上传文件失败", succeeded);
                        return;
                    }

                    // The photo upload drives progress from 80 to 90; the API call later covers 90
                    // to 100.
                    if (this.queueId != null) {
                        UploadProgressTask task = new UploadProgressTask(
                                80,
                                90,
                                this.queueId,
                                "com.quarorix.android.util.FileUpload", this.context,
                                UploadTask.elapsedTime);
                        photoUploadTask.setTask(task);
                    }

                    // Uses execute(), not the shared executor that the video path uses. "{}" is
                    // passed where the video upload passes extras.
                    photoUploadTask.execute(0, url, is, "{}");
                    Object uploadResult = null;
                    try {
                        // Waits up to 60 seconds. Any exception, including a timeout, reports
                        // failure with an empty message, so no result broadcast is sent, though
                        // the record is still marked failed.
                        uploadResult = photoUploadTask.get(
                                60L, TimeUnit.SECONDS);
                    } catch (Exception exception) {
                        Log.e("PostThread", "上传图片超时", exception);
                        notifyResult("", succeeded);
                        return;
                    }
                    // Stopped only after a result arrives; the timeout path returns before this
                    // line.
                    photoUploadTask.stopTask();

                    // A null or Integer result is treated as a failed upload. Any other result is
                    // parsed as the photo JSON.
                    if ((uploadResult != null) &&
                            (!(uploadResult instanceof Integer))) {
                        this.photoInfo = uploadResult.toString();
                        Log.v("PostThread", this.photoInfo.toString());

                        // With any resultcode other than 999, the entry stays empty and photoInfo
                        // becomes "[{}]". Publishing then continues with that value.
                        JSONObject photoObj = new JSONObject(this.photoInfo);
                        JSONObject photoArrayObj = new JSONObject();
                        JSONArray photoArray = new JSONArray();
                        photoArray.put(photoArrayObj);
                        int resultCode = photoObj.getInt("resultcode");
                        if (999 == resultCode) {
                            if (ApiClient.NETWORK_MOBILE.equals(ApiClient.networkType)) {
                                Map<String, String> eventProperty = new HashMap<String, String>();
                                eventProperty.put("user", VisitorInfo.getEmail());
                                DATracker.getInstance().trackEvent("图片上传相册成功", eventProperty);
                            }

                            // The response's id, original size and three user-defined URLs are
                            // copied under the keys the post API receives.
                            photoArrayObj.put("id", photoObj.getString("id"));
                            photoArrayObj.put("ow", photoObj.getInt("ow"));
                            photoArrayObj.put("oh", photoObj.getInt("oh"));
                            photoArrayObj.put("small", photoObj.getString("userDef1Url"));
                            photoArrayObj.put("middle", photoObj.getString("userDef2Url"));
                            photoArrayObj.put("orign", photoObj.getString("userDef3Url"));
                            photoArrayObj.put("photoGarbageIds", photoObj.getString("photoGarbageIds"));
                            photoArrayObj.put("caption", "");
                            // Only the special topic value also updates the stored home image URL.
                            if ("App首页交给你".equalsIgnoreCase(tag)) {
                                VisitorInfo.initHomeImageUrlInfo(photoObj.getString("userDef3Url"));
                            }
                        }
                        this.photoInfo = photoArray.toString();

                        Log.v("PostThread", "photoInfo:"
                                + photoArray.toString());
                    } else {
                        notifyResult("", succeeded);
                        return;
                    }
                } catch (Exception e) {
                    Log.e("PostThread", "上传图片异常", e);
                    errMsg = "上传图片异常:" + e.getMessage();
                    notifyResult(errMsg, succeeded);
                    return;
                }
                // The post API receives the one-element photo array as the "photoInfo" parameter.
                this.extras.put("photoInfo", this.photoInfo);
            }

            // upload progress
            UploadProgressTask task = null;
            if (this.queueId != null) {
                // This task is timed with the static uploadDelay that earlier runs learned; it is
                // created only when there is a queue id.
                task = new UploadProgressTask(
                        90,
                        100,
                        this.queueId,
                        "com.quarorix.android.util.FileUpload",
                        this.context,
                        uploadDelay);
                task.execute();
            }

            // 执行上传数据
            String jsonString = ActivityUtils.requestApiWithParams(this.context,
                    this.apiName, this.extras);
            if (task != null) {
                // Stopping the task and broadcasting its last progress comes before the static
                // delay is updated for the next post.
                task.cancel(true);
                task.broadcastProgress();
                uploadDelay = task.computeDelay(System.currentTimeMillis());
            }

            // A null or empty response reports failure with an empty message, so no result
            // broadcast is sent.
            if ((null != jsonString) && (!"".equals(jsonString))) {
                Log.v("PostThread", this.extras.toString());
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    JSONObject metaObj = jsonObj
                            .getJSONObject("meta");
                    this.status = metaObj.getInt("status");
                    if ((this.status == 200) || (this.status == 304)) {
                        ActivityUtils.trackEventSimple("发布文章总量");
                        if (this.imageUri != null) {
                            if (ApiClient.NETWORK_MOBILE.equals(ApiClient.networkType)) {
                                // Mobile durations fall into the buckets 0-30, 30-60, 60-180 and
                                // over 180 seconds. Example: 45 s gives the "30-60s" bucket.
                                long diff = System.currentTimeMillis() - t1;
                                if (diff < 30000) {
                                    ActivityUtils.trackEventSimple("发图-移动(0-30s)");
                                } else if (diff < 60000) {
                                    ActivityUtils.trackEventSimple("发图-移动(30-60s)");
                                } else if (diff < 180000) {
                                    ActivityUtils.trackEventSimple("发图-移动(60-180s)");
                                } else {
                                    ActivityUtils.trackEventSimple("发图-移动(>180s)");
                                }
                            }

                            if (ApiClient.NETWORK_WIFI.equals(ApiClient.networkType)) {
                                // Wi-Fi buckets are tighter: 0-10, 10-30, 30-60 and over 60
                                // seconds. Example: 45 s gives "30-60s", and 8 s gives "0-10s".
                                long diff = System.currentTimeMillis() - t1;
                                if (diff < 10000) {
                                    ActivityUtils.trackEventSimple("发图-wifi(0-10s)");
                                } else if (diff < 30000) {
                                    ActivityUtils.trackEventSimple("发图-wifi(10-30s)");
                                } else if (diff < 60000) {
                                    ActivityUtils.trackEventSimple("发图-wifi(30-60s)");
                                } else {
                                    ActivityUtils.trackEventSimple("发图-wifi(>60s)");
                                }
                            }
                        }
                        if ((ApiClient.NETWORK_MOBILE
                                .equals(ApiClient.networkType))
                                && (this.imageUri != null)) {
                            Map<String, String> properties = new HashMap<String, String>();
                            properties.put("user", VisitorInfo.getEmail());
                            DATracker.getInstance().trackEvent(
                                    "图片上传服务器成功", properties);
                            // The one-minute cutoff includes 60000 ms itself in the "within"
                            // event.
                            if (System.currentTimeMillis() - t1 <= 60000l) {
                                DATracker.getInstance().trackEvent(
                                        "1min内图片上传服务器成功",
                                        properties);
                            } else {
                                DATracker.getInstance().trackEvent(
                                        "1min以上图片上传服务器成功",
                                        properties);
                            }
                        }

                        if ("postReblog.api".equals(this.apiName)) {
                            ActivityUtils.trackEventSimple("文章转载");
                        }
                        if (this.photoSource != null) {
                            // 统计发布图片文章量
                            ActivityUtils.trackEventSimple("发布图片文章");
                            // Only the Album and Camara sources add a source event; any other
                            // value adds none.
                            switch (photoSource) {
                                case Album: // 来源相册
                                    ActivityUtils.trackEventSimple("发布图片来自相册");
                                    break;

                                case Camara: // 来源相机
                                    ActivityUtils.trackEventSimple("发布图片来自拍照");
                                    break;
                            }

                            if (this.extras.containsKey("isJoinActivity")) {
                                ActivityUtils.trackEventSimple("发布图片参与话题");
                            }

                            if (this.extras.containsKey("watermarkname")) {
                                if (this.extras.containsKey("isJoinActivity"))
                                    ActivityUtils.trackEventSimple("从话题入口发布贴纸");
                                else
                                    ActivityUtils.trackEventSimple("从主发布入口发布贴纸");
                            }
                        } else {
                            // 统计发布文字量
                            ActivityUtils.trackEventSimple("发布文字");
                            if (this.extras.containsKey("isJoinActivity"))
                                ActivityUtils.trackEventSimple("发布文字参与话题");
                        }

                        // 文章发布来自标签页
                        if (this.extras.containsKey("publishFromTag")) {
                            // Values 4, 2 and 1 count video, image and text posts from the tag
                            // page; any other number adds no event.
                            int type = Integer.parseInt(this.extras.get("publishFromTag"));
                            if (type == 4)
                                ActivityUtils.trackEventSimple("微视频发布来自标签页");
                            else if (type == 2)
                                ActivityUtils.trackEventSimple("图片发布来自标签页");
                            else if (type == 1)
                                ActivityUtils.trackEventSimple("文字发布来自标签页");
                        }

                        // Set before the response is read further; a later JSONException resets it
                        // to false.
                        succeeded = true;

                        // This comparison is case-sensitive, unlike notifyResult(). Example:
                        // "True" is not published here, so the message becomes "保存成功" unless the
                        // post is an answer.
                        boolean isPublished = Boolean.TRUE.toString().equals(
                                this.extras.get("isPublished"));
                        if (isPublished) {
                            errMsg = "发布成功";
                        } else {
                            if (("answerOnly".equalsIgnoreCase(this.optType))
                                    || ("answerPublic".equalsIgnoreCase(this.optType))) {
                                errMsg = "发布成功";
                            } else {
                                errMsg = "保存成功";
                            }
                        }

                        if (jsonObj.isNull("response") != true) {
                            JSONObject resObj = jsonObj
                                    .getJSONObject("response");

                            // 编辑的时候,把文章添加到缓存中
                            if (("edit".equalsIgnoreCase(this.optType)) && (!resObj.isNull("post"))) {
                                JSONObject cachePostObj = resObj.getJSONObject("post");
                                QuarorixApplication app = QuarorixApplication.getInstance();
                                if (app.jsonCache.size() > 5) {
                                    app.jsonCache.removeAt(0);
                                }
                                app.jsonCache.put(cachePostObj.getLong("id"), cachePostObj);
                            }

                            // 统计话题文章发布量
                            if ((resObj != null)
                                    && (!resObj.equals(JSONObject.NULL))
                                    && (resObj.has("joinActivity"))
                                    && (resObj
                                    .getBoolean("joinActivity"))) {
                                ActivityUtils.trackEventSimple("话题文章发布量");
                            }

                            if ((resObj != null)
                                    && (!resObj.equals(JSONObject.NULL))
                                    && (resObj.has("joinBrand"))
                                    && (resObj.getBoolean("joinBrand"))) {
                                ActivityUtils.trackEventSimple("品牌标签总文章发布");
                                if (this.photoSource != null) {
                                    ActivityUtils.trackEventSimple("品牌标签图片发布");
                                } else {
                                    ActivityUtils
                                            .trackEventSimple("品牌标签文字发布");
                                }
                                if (this.extras.containsKey("isJoinBrand"))
                                    ActivityUtils
                                            .trackEventSimple("文章发布来自品牌标签页发布入口");
                            }
                        }
                    } else {
                        // On failure, the message comes from the status and the meta object by
                        // ErrorMessages.
                        errMsg = ErrorMessages
                                .getErrorMessage(this.status,
                                        metaObj);
                    }

                    // Runs for new posts whatever the status, so a response with a post is cached
                    // even after an error status.
                    if ("new".equalsIgnoreCase(this.optType)) {
                        if (jsonObj.isNull("response") != true) {
                            JSONObject product = jsonObj.getJSONObject("response");

                            if ((product == null)
                                    || product.equals(JSONObject.NULL)) {
                                // 没有任何操作
                            } else {
                                if (product.has("post")) {
                                    JSONObject postObj = product.getJSONObject("post");

                                    // This is the same id handling and event-share update as in
                                    // uploadVideo().
                                    this.newPostId = postObj.getString("id");

                                    product.put("eventId", this.newPostId);
                                    product.put("opTime", 0);
                                    String[] eventShare = AccountDb.getEventShare(this.context);
                                    if ((eventShare != null) && (eventShare.length == 3)
                                            && (eventShare[0].equals(VisitorInfo.getMainBlogId()))) {
                                        JSONArray eventIds = new JSONArray(eventShare[2]);
                                        // The new id is placed before the stored ids.
                                        eventIds = prependId(eventIds, this.newPostId);
                                        AccountDb.updateEventShare(this.context,
                                                VisitorInfo.getMainBlogId(), eventShare[1],
                                                eventIds.toString());
                                    }

                                    AccountDb.saveDashboardItem(this.context, this.newPostId,
                                            String.valueOf(postObj.getInt("type")),
                                            product.toString());
                                }
                                // 更新水印活动信息
                                if (product.has("watermarkActivities")) {
                                    // The watermark list is deserialized with Gson, using the type
                                    // supplied by ActivityTagListToken, and then stored in
                                    // VisitorInfo.
                                    String watermarkStr = product.getString("watermarkActivities");
                                    List watermark = (List) new Gson().fromJson(watermarkStr,
                                            new ActivityTagListToken(this).getType());
                                    VisitorInfo.initWatermarkInfo(watermark);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error, even after the success statistics, turns the run into a
                    // failure with a retry message.
                    Log.e("PostThread", "解析服务端返回数据出错", e);
                    errMsg = "发布失败,请重试!";
                    succeeded = false;
                }
                // The message is "发布成功" or "保存成功" on success, or the server-derived error.
                notifyResult(errMsg, succeeded);
            } else {
                notifyResult("", succeeded);
            }
        }
    }
}
