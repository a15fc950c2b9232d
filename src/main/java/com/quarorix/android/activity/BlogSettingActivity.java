/*
 * Lets the user edit one blog's nickname, description, personal domain, avatar and archive
 * switches, starting from the BlogInfo and ArchiveSetting held in VisitorInfo for the blogId
 * extra. onCreate prepares the crop file path and the image loader, then initPrevPage fills the
 * form. The avatar goes from gallery pick or camera through cropAvatar to the system crop
 * activity, and onActivityResult uploads the cropped file. Text and switch edits are saved only
 * when the user presses back: onBackPressed calls markResumePending, which validates the fields,
 * sends the form if anything differs, and on success writes the new values into blogInfo and
 * archiveSetting before the result intent is built.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quarorix.android.R;
import com.quarorix.android.entity.ArchiveSetting;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.util.ErrorMessages;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.util.ImageDiskCache;
import com.quarorix.android.upload.UploadTask;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ui.LableCheckBox;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogSettingActivity extends BaseActivity {

    private static final String TAG = "BlogSetttingActivity";
    private String blogId;
    BlogInfo blogInfo;
    /**
     * Avatar URL as loaded. onBackPressed compares it with the BlogInfo's current big avatar to
     * decide avaChanged.
     */
    String avatarUrl;
    /**
     * Full host name built from the blog name at load time. It is sent unchanged as the
     * "blogdomain" option, while the edited name goes as "blogname".
     */
    String blogDomain;
    EditText nameEdit;
    ImageView headImageView;
    EditText domainEdit;
    private EditText descEdit;
    LableCheckBox likedEntry;
    LableCheckBox followEntry;
    LableCheckBox memberEntry;
    /**
     * Nickname as loaded. It is the fallback when the name field is blank and the baseline for
     * change detection.
     */
    private String nickName;
    /**
     * Entry taken from VisitorInfo.getArchiveSettingMap(). A successful save calls its setters, so
     * the object stored in the map is updated in place.
     */
    private ArchiveSetting archiveSetting;
    private boolean isMainBlog;
    BitmapUtils2 photoPicker;
    private ImageLoader imageLoader;
    /**
     * File that the crop activity writes its output to. The REQUEST_CROP branch reads the same
     * path back.
     */
    private String cropPath;
    private ShareSitesController avatarUploader;
    /**
     * Status from the last parsed save response. It stays 0 until a response with a "meta" status
     * is parsed.
     */
    private int statusCode;

    /**
     * Requires the picked image to be at least 140 px on each side, then asks the system crop
     * activity for a square crop. The full bitmap is decoded only to read its size and is recycled
     * right away. A too-small image shows a toast and returns from inside finally, so no crop
     * starts. If decoding throws, the bitmap stays null, the size check is skipped and the crop
     * still starts.
     */
    private void cropAvatar(Uri path) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(path);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // reject images smaller than 140x140
            if (bitmap != null) {
                // Either side alone is enough to reject. For example, a 200x120 image fails on its
                // height even though it is wide enough.
                if ((bitmap.getWidth() < 140) || (bitmap.getHeight() < 140)) {
                    ActivityUtils.sendToastBroadcast(BlogSettingActivity.this, "图片尺寸太小，请重新选择", false);
                    bitmap.recycle();
                    return;
                }
                bitmap.recycle();
            }
        }
        // aspectX and aspectY of 1 force a square selection, and outputX and outputY scale it to
        // 240x240. This matches the 240x240 size requested in the upload URL.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        // The crop is written to cropPath rather than returned in the intent.
        intent.putExtra("output", Uri.fromFile(new File(cropPath)));
        startActivityForResult(intent, BitmapUtils2.REQUEST_CROP);
    }

    /**
     * Inflates the form and fills it from the BlogInfo whose id equals blogId, found by a linear
     * search of VisitorInfo.getBlogInfos(). A blank blogId shows an alert and returns with the
     * fields unfilled, but the activity stays open. An id with no match shows error 4200 and
     * finishes. It needs imageLoader to be set first, which onCreate does.
     */
    private void initPrevPage() {
        setContentView(R.layout.blogsetting);
        ActivityUtils.showNavBar((Activity) this, "信息及同步设置", (String) null, (View.OnClickListener) null,
                (View.OnClickListener) null);
        if (blogId == null || blogId.trim().length() == 0) {
            ActivityUtils.showAlert(this, "", "暂时无法获取博客信息,请稍候尝试");
            return;
        }
        BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
        if (blogInfos != null) {
            for (BlogInfo b : blogInfos) {
                if (blogId.equals(b.getBlogId())) {
                    this.blogInfo = b;
                    break;
                }
            }
        }
        if (this.blogInfo == null) {
            ActivityUtils.sendToastBroadcast(this, ErrorMessages.getErrorMessage(4200, null), false);
            finish();
            return;
        } else {
            avatarUrl = this.blogInfo.getBigAvaImg();
            nickName = this.blogInfo.getNickName();
            // The blog name gets a fixed host suffix appended. onBackPressed rebuilds the same
            // form from the edited field.
            blogDomain = this.blogInfo.getBlogName() + ".quarorix.com";
        }
        headImageView = (ImageView) findViewById(R.id.blog_headsetting_pic);
        if (avatarUrl != null) {
            // Uses a bitmap the loader can return at once at 65x65. When that call returns null,
            // requestImage delivers the image later to AvatarImageCallback.
            Bitmap bitmap = imageLoader.getBitmap2(avatarUrl, 65, 65);
            if (bitmap != null) {
                headImageView.setImageBitmap(bitmap);
            } else {
                imageLoader.requestImage(avatarUrl, new AvatarImageCallback(this), 65, 65);
            }
        } else {
            headImageView.setImageResource(R.drawable.blog_avator_default);
        }
        findViewById(R.id.blog_headsetting_layout).setOnClickListener(new SaveClickListener(this));

        nameEdit = (EditText) findViewById(R.id.blog_name);
        nameEdit.setText(this.blogInfo.getNickName());
        // Places the cursor after the existing nickname.
        nameEdit.setSelection(blogInfo.getNickName().length());
        ImageButton clearButton = (ImageButton) findViewById(R.id.imageBtnClear);
        nameEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this, clearButton));
        nameEdit.addTextChangedListener(new FirstFieldTextWatcher(this, clearButton));
        clearButton.setOnClickListener(new FirstFieldClearClickListener(this));

        descEdit = (EditText) findViewById(R.id.blog_desc);
        descEdit.setText(this.blogInfo.getSelfIntro());
        domainEdit = (EditText) findViewById(R.id.blog_blog_domain);
        domainEdit.setText(this.blogInfo.getBlogName());
        ImageButton clear_domain = (ImageButton) findViewById(R.id.imageBtnClear_domain);
        domainEdit.setOnFocusChangeListener(new SecondFieldFocusListener(this, clear_domain));
        domainEdit.addTextChangedListener(new SecondFieldTextWatcher(this, clear_domain));
        clear_domain.setOnClickListener(new SecondFieldClearClickListener(this));
        findViewById(R.id.blog_domain).setOnClickListener(new ShowKeyboardClickListener(this));
        likedEntry = (LableCheckBox) findViewById(R.id.blog_likedpost_entry);
        followEntry = (LableCheckBox) findViewById(R.id.blog_followed_entry);
        memberEntry = (LableCheckBox) findViewById(R.id.blog_member_entry);
        // The main blog shows the blog_main_entry block; any other blog shows the member switch
        // instead.
        isMainBlog = VisitorInfo.getMainBlogId().equals(this.blogInfo.getBlogId());
        if (isMainBlog) {
            ((LinearLayout) findViewById(R.id.blog_main_entry)).setVisibility(View.VISIBLE);
        } else {
            memberEntry.setVisibility(View.VISIBLE);
        }
        // Needs an entry for this blog id in the archive-setting map. The three switches start
        // from its values.
        archiveSetting = VisitorInfo.getArchiveSettingMap().get(this.blogInfo.getBlogId());
        likedEntry.setChecked(archiveSetting.isShowLike());
        followEntry.setChecked(archiveSetting.isShowFollow());
        memberEntry.setChecked(archiveSetting.isShowMember());

        likedEntry.setOnClickListener(new ShowLikeToggleListener(this));
        followEntry.setOnClickListener(new ShowFollowToggleListener(this));
        memberEntry.setOnClickListener(new ShowMemberToggleListener(this));

        // The toBottom extra scrolls to the end. The scroll is posted so it runs after layout has
        // measured the content.
        if (this.getIntent().getBooleanExtra("toBottom", false)) {
            final ScrollView scrollView = (ScrollView) findViewById(R.id.bs_scrollview);
            scrollView.post(new ScrollToBottomRunnable(this, scrollView));
        }
    }

    /**
     * Requires text in the name field. The toast appears only when shouldFinishOnSwipe() is false,
     * but the method returns false either way.
     */
    final boolean clearPrevPage() {
        if (!ActivityUtils.hasText(nameEdit)) {
            if (!shouldFinishOnSwipe()) {
                ActivityUtils.sendToastBroadcast(this, "请输入博客名称", false);
            }
            return false;
        }
        return true;

    }
    /**
     * Checks the personal domain in this order: not empty, 5 to 50 characters, only lowercase
     * letters, digits and hyphens, and no hyphen at either end. The first failing rule picks the
     * toast. For example, "my-blog" passes, "ab" fails on length, "My-Blog" fails the pattern, and
     * "-blog1" fails the hyphen rule. It returns false only when a rule failed and
     * shouldFinishOnSwipe() is false; otherwise it returns true.
     */
    final boolean clearAnimations() {
        final int len = domainEdit.getText().toString().length();
        String toastStr = null;
        if (!ActivityUtils.hasText(domainEdit)) {
            toastStr = "请输入个性域名";
        } else if (len < 5) {
            toastStr = "域名长度不能小于5位";
        } else if (len > 50) {
            toastStr = "域名长度不能大于50位";
        } else if (!domainEdit.getText().toString().matches("^[a-z0-9-]+$")) {
            toastStr = "仅可使用数字、字母和横线";
        } else if (domainEdit.getText().toString().startsWith("-") || domainEdit.getText().toString().endsWith("-")) {
            toastStr = "域名的首尾不可使用横线";
        }
        if (!shouldFinishOnSwipe() && !TextUtils.isEmpty(toastStr)) {
            ActivityUtils.sendToastBroadcast(this, toastStr, false);
            return false;
        }
        return true;
    }

    /**
     * Validates both fields, then sends the values only if at least one differs from what was
     * loaded. It returns false to keep the screen open after a validation failure or a non-OK
     * status. A JSON parse error or an empty response shows a toast but still returns true. Text
     * comparisons ignore case, so a change only in letter case counts as unchanged and nothing is
     * sent.
     */
    private boolean markResumePending() {
        if (!clearPrevPage() || !clearAnimations()) {
            return false;
        }
        String newNickName = nameEdit.getText().toString().trim();
        if (newNickName.length() == 0) {
            newNickName = nickName;
        }


        // The domain is compared with the bare blog name, not the full host name in blogDomain.
        String newBlogDomain = blogInfo.getBlogName();
        String newInvidualDomain = domainEdit.getText().toString().trim();
        if (newInvidualDomain.equals("")) {
            newInvidualDomain = newBlogDomain;
        }
        // Each switch becomes 1 or 0 to match the int getters of ArchiveSetting.
        int showLike = likedEntry.isChecked() ? 1 : 0;
        int showFollow = followEntry.isChecked() ? 1 : 0;
        int showMember = memberEntry.isChecked() ? 1 : 0;
        String desc = descEdit.getText().toString().trim();

        boolean settingSame = true;
        if (!desc.equalsIgnoreCase(this.blogInfo.getSelfIntro())) {
            settingSame = false;
        }
        if (!newNickName.equalsIgnoreCase(nickName)) {
            settingSame = false;
        }
        if (!newInvidualDomain.equalsIgnoreCase(newBlogDomain)) {
            settingSame = false;
        }
        if (archiveSetting.getShowLike() != showLike) {
            settingSame = false;
        }
        if (archiveSetting.getShowFollow() != showFollow) {
            settingSame = false;
        }
        if (archiveSetting.getShowMember() != showMember) {
            settingSame = false;
        }

        if (!settingSame) {
            Map<String, String> options = new HashMap<String, String>();
            options.put("blogdomain", blogDomain);
            options.put("nickname", newNickName);
            options.put("desc", desc);
            options.put("blogname", newInvidualDomain);
            options.put("showlike", showLike + "");
            options.put("showfollow", showFollow + "");
            options.put("showmember", showMember + "");
            // The string returned by callAndGet is used directly as the server response.
            String postResult = ExecutorUtils.callAndGet(new BlogDataSaveCallable(this, options));
            Log.v(TAG, "postResult:" + postResult);
            if (postResult != null && postResult.trim().length() > 0) {
                JSONObject json = null;
                try {
                    // The response must hold a "meta" object whose "status" decides the outcome.
                    // Both 200 and 304 count as success.
                    json = new JSONObject(postResult).getJSONObject("meta");
                    statusCode = json.getInt("status");
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // The edits are written into blogInfo and archiveSetting only on success;
                        // onBackPressed then reads blogInfo.
                        blogInfo.setBlogNickName(newNickName);
                        blogInfo.setSelfIntro(desc);
                        blogInfo.setBlogName(newInvidualDomain);
                        archiveSetting.setShowLike(showLike);
                        archiveSetting.setShowFollow(showFollow);
                        archiveSetting.setShowMember(showMember);
                    } else {
                        // statusCode keeps this failing value, and onBackPressed checks it for
                        // 4200.
                        ActivityUtils.sendToastBroadcast(this, ErrorMessages.getErrorMessage(statusCode, json), false);
                        return false;
                    }
                } catch (JSONException e) {
                    ActivityUtils.sendToastBroadcast(this, "保存设置异常", false);
                    Log.e(TAG, "保存设置异常", e);
                }
            } else {
                ActivityUtils.sendToastBroadcast(this, "保存设置失败", false);
            }
        }
        return true;
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("信息及同步设置页浏览");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            avatarUploader.reload();
        } else if (requestCode == BitmapUtils2.REQUEST_PICK) { // 选择图片
            Uri seletedImage = data.getData();
            Log.v("aa", "选择图片的存储位置在 " + seletedImage.toString());
            cropAvatar(seletedImage);
        } else if (requestCode == BitmapUtils2.REQUEST_CAMERA) { // 照相
            Bitmap bitmapCamera = null;
            Uri uri = null;
            try {
                // The camera file at photoPicker.getCameraPath() is decoded and inserted into
                // MediaStore. insertImage returns the new image's URI as a string, which gives
                // cropAvatar a content URI to open.
                bitmapCamera = ImageDiskCache.getInstance(this).decodeSampled(photoPicker.getCameraPath(), 0);
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmapCamera, "Quarorix", "A photo taken via the Quarorix app"));
                Log.v("aa", "拍摄照片的存储位置在 " + uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            } finally {
                if (bitmapCamera != null) {
                    bitmapCamera.recycle();
                }
            }
            if (uri != null) {
                cropAvatar(uri);
            }
        } else if (requestCode == BitmapUtils2.REQUEST_CROP) {
            File file = new File(cropPath);
            // If no file was written at cropPath, nothing is uploaded.
            if (!file.exists()) {
                return;
            }
            Log.v(TAG, "cropImgPath exist:" + cropPath);
            Bitmap cropBitmap = BitmapFactory.decodeFile(cropPath);
            if (cropBitmap == null) {
                return;
            }
            Log.v(TAG, "保存图片,width:" + cropBitmap.getWidth() + ",height:" + cropBitmap.getHeight());
            // The decoded crop goes to AvatarUploadTask. The upload URL can be replaced through a
            // system property, and its query asks the server for a 240x240 size.
            UploadTask task = new AvatarUploadTask(this, this, cropBitmap);
            task.markCancelled();
            task.execute(0, System.getProperty("quarorix.photoUploadUrl", "http://upload.photos.example/anony/web/upload/userdefinesize") + "?sitefrom=lofterblog_android&responsetype=json&saveorigin=false&userdefinesize=240x240x0;", Uri.fromFile(new File(cropPath)), "{}");
        }
    }

    @Override
    public void onBackPressed() {
        if (!markResumePending() && statusCode != 4200) {
            if (super.shouldFinishOnSwipe()) {
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent();
            String newNickName = nameEdit.getText().toString().trim();
            if (newNickName.length() == 0) {
                newNickName = nickName;
            }
            String old_avatarUrl = (avatarUrl == null ? ("") : (avatarUrl));
            String new_avatarUrl = (blogInfo.getBigAvaImg() == null ? ("") : (blogInfo.getBigAvaImg()));
            if (newNickName.equalsIgnoreCase(nickName) && old_avatarUrl.equalsIgnoreCase(new_avatarUrl)) {
                intent.putExtra("avaChanged", false);
            } else {
                intent.putExtra("avaChanged", true);
            }
            intent.putExtra("bigAvaImg", blogInfo.getBigAvaImg());
            intent.putExtra("blogNickName", newNickName);
            // The host name comes from the edited domain field, not from blogDomain.
            intent.putExtra("blogDomain", domainEdit.getText().toString().trim() + ".quarorix.com");
            intent.putExtra("from", BlogSettingActivity.class.getSimpleName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blogId = getIntent().getStringExtra("blogId");
        photoPicker = new BitmapUtils2(this);
        imageLoader = ImageLoader.getInstance(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        cropPath = BitmapUtils2.getStoragePath("/example/quarorix/QUARORIX/") + "bloghead" + format.format(new Date()) + ".jpg";
        initPrevPage();
        avatarUploader = new ShareSitesController(this, this, blogId);
    }
}
