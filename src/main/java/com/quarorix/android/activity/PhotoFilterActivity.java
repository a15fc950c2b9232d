/*
 * Shows a photo chosen through the "strPhotoPathUri" extra and lets the user pick a filter, a
 * watermark sticker, rotation, HDR and a depth-of-field overlay before handing the result to
 * PostActivity. onCreate decodes the photo into srcBitmap first. It then fills a horizontal strip
 * with watermark items followed by filter items, and every item routes its click to one of two
 * shared listeners. selectItem records the current filter view in selectItem and the current
 * watermark view in waterMarkView. The depth-of-field overlay is created lazily by
 * turnOnStrongExposure as a translucent SurfaceView driven by a GradientOverlayThread.
 * updateWatermarkPreview reads all of this shared state and packs it into an Intent for
 * PostActivity.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.camera.ui.ActionBarDOFButton;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.util.DisplayUtils;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.QuarorixSurfaceView;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.filters.FilterBitmap;
import com.quarorix.android.widget.filters.FilterTouchHandler;
import com.quarorix.android.widget.filters.GradientOverlayThread;
import com.quarorix.android.widget.filters.SurfaceCallback;
import com.quarorix.android.widget.ui.ActivityTagDialog;
import com.quarorix.android.widget.ui.StickerView;

public class PhotoFilterActivity extends BaseActivity {
    
    private final String      logTag                       = "PhotoFilterActivity";
    Bitmap                    srcBitmap;
    /**
     * The highlighted filter item; the filter views built here carry an Integer index tag, which
     * updateWatermarkPreview casts back.
     */
    View                      selectItem;
    ImageView                 filterImageView;
    private View.OnClickListener itemClick= null,ImgItemClick= null;
    FilterBitmap              filterBitmap;
    /**
     * Upper bound passed as both decode limits; before Honeycomb it is further capped to the
     * screen width.
     */
    private int               MAXWIDTH                     = 1024;
    /**
     * Counts quarter turns; readers reduce it with % 4, so for example 5 behaves like 1, which is
     * 90 degrees.
     */
    int                       rotateAngle;
    BitmapUtils2              bitmapUtils;
    ActivityTagDialog         tagDialog;
    boolean                   hdr;
    StickerView               stickerView;
    /**
     * -1 means no depth-of-field overlay; any other value makes updateWatermarkPreview read
     * position and size from glThread, and 1 also adds an angle.
     */
    int                            dofType                = -1;
    QuarorixSurfaceView         surfaceView;
    boolean                                    touchEventEnable;
    FilterTouchHandler        glRender;
    /**
     * Stays -1 until the strip is built; it then holds the position of the watermark matching the
     * "tag" extra, or else the last watermark item.
     */
    int                       waterMarkIndex               = -1;
    /**
     * Quarter turns already applied to the filtered bitmap (see RotateClickListener).
     */
    int                       pendingIndex;
    Bitmap                    waterMarkBitmap;
    /**
     * The watermark item currently chosen, tagged with its ActivityTag, or null when none is
     * chosen.
     */
    View                      waterMarkView                = null;
    SurfaceHolder             surfaceHolder                = null;
    int                       maxHeight;
    int                       maxLayoutWidth;
    GradientOverlayThread     glThread;

    ProgressDialog2 pddialog;
    private ImageLoader waterMarkManager;

    /**
     * Fills a strip icon from the image cache when the bitmap is already held there; otherwise it
     * asks the loader to fetch it and deliver it through FilterImageCallback.
     */
    final void loadWaterMarkImage(ImageView acImageView, ActivityTag aActivityTag) {
        // Blanks the view first so it shows nothing, rather than an earlier image, until the
        // requested bitmap arrives.
        acImageView.setImageBitmap(null);
        String imageUrl = aActivityTag.getWaterMarkImageUrl();
        Bitmap bitmap = waterMarkManager.getBitmap2(imageUrl, 0, 0);
        if (bitmap != null) {
            acImageView.setImageBitmap(bitmap);
            return;
        }
        waterMarkManager.requestImage(aActivityTag.getWaterMarkImageUrl(), new FilterImageCallback(this, acImageView), 0, 0);
    }

    /**
     * Builds the selection strip: watermark items first, then one item per entry in
     * bitmapUtils.filters. Both click listeners must already exist, because each view receives its
     * listener here as it is inflated.
     */
    private void upDateFilterImage(LinearLayout filterHeader) {
        int rightPadding = DisplayUtils.dip2px(5.0F);
        int normalPadding = DisplayUtils.dip2px(10.0F);
        waterMarkManager = ImageLoader.getInstance(QuarorixApplication.getInstance());
        if (VisitorInfo.getWatermarkActivities() != null) {
            String tag = getIntent().getStringExtra("tag");
            int itemCount=0;
            for (ActivityTag aActivityTag : VisitorInfo.getWatermarkActivities()) {
                // Tags whose remaining count is zero get no item, so itemCount, and with it
                // waterMarkIndex, counts only the items that are shown.
                if (aActivityTag.getRemain() != 0) {
                    LayoutInflater li = LayoutInflater.from(this);
                    View v = li.inflate(R.layout.photo_filter_item, null);
                    v.setOnClickListener(ImgItemClick);
                    v.setTag(aActivityTag);
                    View tip = v.findViewById(R.id.imgFilter_new_tip);
                    if (aActivityTag.isWaterMarkNew())
                        tip.setVisibility(View.VISIBLE);
                    else
                        tip.setVisibility(View.INVISIBLE);
                    ImageView imgButton = (ImageView) v.findViewById(R.id.imgFilter);
                    loadWaterMarkImage(imgButton, aActivityTag);
                    TextView msg = (TextView) v.findViewById(R.id.txtFilter);
                    msg.setText(aActivityTag.getAliasTagName());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(params);
                    // The margins are written after setLayoutParams onto the same params object,
                    // which the view keeps, so they still take effect when the view is added.
                    params.rightMargin = normalPadding;
                    if (itemCount == 0) {
                        params.leftMargin = rightPadding;
                    }
                    // A case-insensitive match with the "tag" extra preselects that watermark.
                    // With several matches, the last match wins for both the index and the
                    // highlight.
                    if (tag != null && aActivityTag.getTagName().equalsIgnoreCase(tag)) {
                        waterMarkIndex = itemCount;
                        selectItem(v, true);
                    }
                    itemCount++;
                    filterHeader.addView(v);
                }
            }
            // With no match the index falls back to the last watermark item shown. If no tag had a
            // non-zero remaining count, itemCount is 0 and the index stays -1.
            if (waterMarkIndex==-1)
                waterMarkIndex=itemCount-1;
        }

        for (int i = 0; i < bitmapUtils.filters.size(); i++) {
            LayoutInflater li = LayoutInflater.from(this);
            View v = li.inflate(R.layout.photo_filter_item, null);
            ImageView imgButton = (ImageView) v.findViewById(R.id.imgFilter);
            TextView msg = (TextView) v.findViewById(R.id.txtFilter);
            imgButton.setImageResource(bitmapUtils.filters.get(i).getIconRes());
            msg.setText(bitmapUtils.filters.get(i).getName());
            v.setOnClickListener(itemClick);
            // The Integer position is what a filter click and updateWatermarkPreview read back as
            // the filter number.
            v.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            // The first filter gets the 5dp left edge only when the watermark list is null or
            // empty. If it has a single entry, this branch also gives it a 10dp right margin
            // instead of the 5dp end margin.
            if (i == 0) {
                if (VisitorInfo.getWatermarkActivities() == null
                        || VisitorInfo.getWatermarkActivities().size() == 0) {
                    params.leftMargin = rightPadding;
                }
                params.rightMargin = normalPadding;
                // Filter 0 is selected by default, so selectItem is never null once the strip
                // exists.
                selectItem(v, false);
            } else if (i == bitmapUtils.filters.size() - 1) {
                params.rightMargin = rightPadding;
            } else {
                params.rightMargin = normalPadding;
            }
            filterHeader.addView(v);
        }
    }

    /**
     * Stores the flag even when no surface exists yet, though turnOnStrongExposure later forces it
     * to true when it creates the surface.
     */
    final void showDofHelper(boolean value) {
        touchEventEnable = value;
        if (surfaceView != null) {
            surfaceView.setTouchEnabled(touchEventEnable);
        }
    }

    /**
     * Both snapshot hooks inherited from BaseActivity report false for this screen.
     */
    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    // Scales the bitmap to fit the view, centres it and applies the quarter-turn rotation.
    static Matrix setMatrix(int rotation, int width, int height, int aBitmapWidth,
            int aBitmapHeight) {
        float scale;
        // Odd quarter turns swap the bitmap's sides before fitting. Example: a 1024x768 bitmap in
        // a 1080x1920 view at rotation 1 gives min(1080/768, 1920/1024) = 1.406, so the scaled
        // rect is 1440x1080.
        if (rotation % 2 == 0) {
            scale = Math.min((float) width / aBitmapWidth, (float) height / aBitmapHeight);
        } else {
            scale = Math.min((float) width / aBitmapHeight, (float) height / aBitmapWidth);
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        RectF crect = new RectF(0, 0, aBitmapWidth, aBitmapHeight);
        m.mapRect(crect);

        // Centres the scaled rect; in that example it moves by (-180, 420), so that after rotating
        // about the view centre the 1080x1440 image fills the width and is centred vertically.
        m.postTranslate((width - crect.width()) / 2, (height - crect.height()) / 2);
        // Rotation happens last and about the view centre, so the centring done before it is
        // preserved.
        m.postRotate(rotation * 90, width / 2.0f, height / 2.0f);
        return m;
    }

    /**
     * Repeats the onCreate setup after inflating the layout again, so every view reference,
     * listener and strip item belongs to the new content. Unlike onCreate, a decoding exception
     * here is only logged, and the remaining setup still runs.
     */
    private void clearPrevPage() {
        setContentView(R.layout.photo_filter);
        this.bitmapUtils = new BitmapUtils2(this);
        this.pddialog = new ProgressDialog2(this, (byte) 0);
        this.tagDialog = new ActivityTagDialog(this);
        filterImageView = (ImageView) findViewById(R.id.imgfilter);
        stickerView = (StickerView) findViewById(R.id.stickerView);
        Uri fileUri = (Uri) getIntent().getParcelableExtra("strPhotoPathUri");

        // Math.min keeps this step unchanged when it runs a second time after onCreate has already
        // capped the value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MAXWIDTH = Math.min(MAXWIDTH, DisplayUtils.getScreenWidth());
        }
        String msg = fileUri.toString() + ",maxWidth:" + MAXWIDTH;
        try {
            srcBitmap = BitmapUtils2.decodeUri(fileUri, this, MAXWIDTH, MAXWIDTH);
            if (srcBitmap == null) {
                ActivityUtils.showToast(this, "图片读取失败", false);
                finish();
                return;
            }
            filterImageView.getViewTreeObserver().addOnPreDrawListener(
                    new LayoutReadyListener2(this, fileUri));
            filterImageView.setImageBitmap(srcBitmap);
            filterBitmap = new FilterBitmap(srcBitmap);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
        }

        findViewById(R.id.filter_cancel).setOnClickListener(new BackClickListener3(this));
        findViewById(R.id.filter_apply).setOnClickListener(new RotateClickListener(this));
        ((ImageView) findViewById(R.id.filter_rotate))
                .setOnClickListener(new NextRotateClickListener(this));

        ActionBarDOFButton dofButton = (ActionBarDOFButton) findViewById(R.id.filter_dof_button);
        dofButton.setOnDofChangeListener(new DofModeChangeListener(this, dofButton));
        CompoundButton hdrButton = (CompoundButton) findViewById(R.id.filter_hdr_button);
        hdrButton.setOnCheckedChangeListener(new ToggleCheckListener(this));
        findViewById(R.id.filter_hdr_layout).setOnClickListener(new CompoundButtonClickListener(this, hdrButton));


        LinearLayout filterHeader = (LinearLayout) findViewById(R.id.filter_templates);
        itemClick = new FilterItemClickListener2(this);
        ImgItemClick = new FilterItemClickListener(this);
        upDateFilterImage(filterHeader);

        filterHeader.getViewTreeObserver().addOnPreDrawListener(
                new ScrollToSelectedListener(this, filterHeader));
    

    }

    /**
     * Rebuilds both listeners and refills the existing strip without inflating the layout again,
     * so the new items are appended after any views the strip already holds. waterMarkIndex is not
     * reset first.
     */
    private void clearAnimations() {
        LinearLayout filterHeader = (LinearLayout) findViewById(R.id.filter_templates);
        itemClick = new FilterItemClickListener2(this);
        ImgItemClick = new FilterItemClickListener(this);
        int rightPadding = DisplayUtils.dip2px(5.0F);
        int normalPadding = DisplayUtils.dip2px(10.0F);
        waterMarkManager = ImageLoader.getInstance(QuarorixApplication.getInstance());
        if (VisitorInfo.getWatermarkActivities() != null) {
            String tag = getIntent().getStringExtra("tag");
            int itemCount=0;
            for (ActivityTag aActivityTag : VisitorInfo.getWatermarkActivities()) {
                if (aActivityTag.getRemain() != 0) {
                    LayoutInflater li = LayoutInflater.from(this);
                    View v = li.inflate(R.layout.photo_filter_item, null);
                    v.setOnClickListener(ImgItemClick);
                    v.setTag(aActivityTag);
                    View tip = v.findViewById(R.id.imgFilter_new_tip);
                    if (aActivityTag.isWaterMarkNew())
                        tip.setVisibility(View.VISIBLE);
                    else
                        tip.setVisibility(View.INVISIBLE);
                    ImageView imgButton = (ImageView) v.findViewById(R.id.imgFilter);
                    loadWaterMarkImage(imgButton, aActivityTag);
                    TextView msg = (TextView) v.findViewById(R.id.txtFilter);
                    msg.setText(aActivityTag.getAliasTagName());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(params);
                    params.rightMargin = normalPadding;
                    if (itemCount == 0) {
                        params.leftMargin = rightPadding;
                    }
                    if (tag != null && aActivityTag.getTagName().equalsIgnoreCase(tag)) {
                        waterMarkIndex = itemCount;
                        selectItem(v, true);
                    }
                    itemCount++;
                    filterHeader.addView(v);
                }
            }
            // The fallback applies only while the index is still -1, so a value kept from an
            // earlier build survives.
            if (waterMarkIndex==-1)
                waterMarkIndex=itemCount-1;
        }

        for (int i = 0; i < bitmapUtils.filters.size(); i++) {
            LayoutInflater li = LayoutInflater.from(this);
            View v = li.inflate(R.layout.photo_filter_item, null);
            ImageView imgButton = (ImageView) v.findViewById(R.id.imgFilter);
            TextView msg = (TextView) v.findViewById(R.id.txtFilter);
            imgButton.setImageResource(bitmapUtils.filters.get(i).getIconRes());
            msg.setText(bitmapUtils.filters.get(i).getName());
            v.setOnClickListener(itemClick);
            v.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            if (i == 0) {
                if (VisitorInfo.getWatermarkActivities() == null
                        || VisitorInfo.getWatermarkActivities().size() == 0) {
                    params.leftMargin = rightPadding;
                }
                params.rightMargin = normalPadding;
                selectItem(v, false);
            } else if (i == bitmapUtils.filters.size() - 1) {
                params.rightMargin = rightPadding;
            } else {
                params.rightMargin = normalPadding;
            }
            filterHeader.addView(v);
        }

        filterHeader.getViewTreeObserver().addOnPreDrawListener(
                new ScrollToSelectedListener(this, filterHeader));
    }

    /**
     * Copies the incoming extras into a new Intent and overlays the current choices on them.
     * Because of this, extras left over from a previous pass must be removed explicitly, which the
     * else branch below does.
     */
    final void updateWatermarkPreview() {
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        // Example: rotateAngle 6 gives 6 % 4 = 2 quarter turns, which is sent as 180.
        intent.putExtra("rotateAngle", (rotateAngle % 4) * 90);
        intent.putExtra("filterNo", ((Integer) selectItem.getTag()).intValue());
        intent.putExtra("isHdr", hdr);
        intent.putExtra("dofType", dofType);

        // The overlay values come from glThread, which exists only after turnOnStrongExposure has
        // run.
        if (dofType != -1) {
            intent.putExtra("posX", glThread.getProgress());
            intent.putExtra("posY", glThread.getSecondaryProgress());
            intent.putExtra("size", glThread.getRadius());
            if (dofType == 1) {
                intent.putExtra("degree", glThread.getAngle());
            }

        }

        DisplayMetrics dm=getResources().getDisplayMetrics();
        // The watermark bitmap is scaled to a 55dp square; at a density of 3.0 that is 165 by 165
        // pixels.
        int s=(int)(dm.density*55.0F);
        Bitmap drawBitmap = BitmapUtils2.scaleBitmap(waterMarkBitmap, s, s);

        Bitmap stickerBitmap = stickerView.getBitmap();
        if (stickerView != null && stickerBitmap != null) {

            // Maps the bitmap bounds through the view's current image matrix to get the on-screen
            // image size. A 1024x768 bitmap shown at scale 1.0547, for example, measures 1080x810.
            Matrix crop = filterImageView.getImageMatrix();
            RectF cropRect = new RectF(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
            crop.mapRect(cropRect);

            int imageHeight = (int) (cropRect.bottom - cropRect.top);
            int imageWidth = (int) (cropRect.right - cropRect.left);
            if (waterMarkView != null) {

                // The sticker geometry below (its matrix, the sticker view size and the displayed
                // image size) is sent so the receiver can place the watermark again relative to
                // the image.
                ActivityTag aActivityTag = (ActivityTag) waterMarkView.getTag();
                intent.putExtra("waterMarkUrl", aActivityTag.getWaterMarkImageUrl());
                intent.putExtra("watermarkname", aActivityTag.getTagName());
                if (!TextUtils.isEmpty(aActivityTag.getRelatedTag()))
                    intent.putExtra("watermarkRelatedTag", aActivityTag.getRelatedTag());

                float[] values = new float[9];
                stickerView.getBitmapMatrix().getValues(values);
                intent.putExtra("matrix", values);
                intent.putExtra("stickerViewHeight", stickerView.getViewHeight());
                intent.putExtra("stickerViewWidth", stickerView.getViewWidth());
                intent.putExtra("sampleViewHeight", imageHeight);
                intent.putExtra("sampleViewWidth", imageWidth);
                // Without a "queueId" extra, and when the photo came in as a watermark shot, the
                // tag is swapped for the chosen watermark's tag. The related tag then follows it
                // or is removed so it does not describe the old tag.
                if (!intent.hasExtra("queueId")) {
                    boolean isWaterMark = intent.getBooleanExtra("isWatermark", false);
                    if (isWaterMark) {
                        String tag = intent.getStringExtra("tag");
                        if (!aActivityTag.getTagName().equalsIgnoreCase(tag)) {
                            intent.putExtra("tag", aActivityTag.getTagName());
                            if (!TextUtils.isEmpty(aActivityTag.getRelatedTag()))
                                intent.putExtra("relatedTag", aActivityTag.getRelatedTag());
                            else
                                intent.removeExtra("relatedTag");
                        }
                    }
                }
            }
            // Draws the sticker onto the scaled watermark bitmap, using the same view and image
            // sizes that were sent above.
            drawBitmap = BitmapUtils2.drawSticker(drawBitmap,
                    stickerBitmap,
                    stickerView.getBitmapMatrix(),
                    stickerView.getViewHeight(),
                    stickerView.getViewWidth(),
                    imageHeight,
                    imageWidth,
                    true
                    );
        } else {
            // Without a sticker, any watermark extras copied from the incoming intent are removed.
            // Only when no such extras were present does the tag clean-up for watermark shots run.
            if (intent.hasExtra("waterMarkUrl")) {
               intent.removeExtra("waterMarkUrl");
               intent.removeExtra("watermarkname");
               intent.removeExtra("watermarkRelatedTag");
               intent.removeExtra("matrix");
               intent.removeExtra("stickerViewHeight");
               intent.removeExtra("stickerViewWidth");
               intent.removeExtra("sampleViewHeight");
               intent.removeExtra("sampleViewWidth");
            }else if (!intent.hasExtra("queueId")) {
                boolean isWaterMark = intent.getBooleanExtra("isWatermark", false);
                if (isWaterMark) {
                    intent.removeExtra("tag");
                    intent.removeExtra("relatedTag");

                }
            }

        }

        // The composed bitmap travels as a parcelable extra alongside the settings.
        intent.putExtra("resultImg", drawBitmap);
        intent.setClass(PhotoFilterActivity.this, PostActivity.class);
        PhotoFilterActivity.this.startActivity(intent);
    }

    /**
     * Gives the sticker view the displayed image size, in the same way updateWatermarkPreview
     * measures it; note that height is passed before width.
     */
    final void clearCache() {
        Matrix crop = filterImageView.getImageMatrix();
        RectF cropRect = new RectF(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        crop.mapRect(cropRect);
        float imageHeight = cropRect.bottom - cropRect.top;
        float imageWidth = cropRect.right - cropRect.left;
        stickerView.setContainerSize(imageHeight, imageWidth);
    }

    /**
     * Does nothing until the overlay thread has been created.
     */
    final void turnOffFilters() {
        if (glThread != null)
            glThread.pause();
    }

    /**
     * Creates the depth-of-field overlay once; later calls only set touchEventEnable and leave the
     * existing surface's touch state as it is. The display size is passed to the thread in
     * height-then-width order.
     */
    final void turnOnStrongExposure() {
        int height;
        int width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        touchEventEnable = true;
        if (surfaceView == null) {
            surfaceView = (QuarorixSurfaceView) findViewById(R.id.surfaceview);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceHolder = surfaceView.getHolder();
            glThread = new GradientOverlayThread(surfaceHolder, height, width,
                    PhotoFilterActivity.this);
            // Runs after glThread is assigned, because layoutSurface hands the computed dimensions
            // to it.
            layoutSurface();
            surfaceHolder.addCallback(new SurfaceCallback(glThread));
            // Drawing on top with a translucent format lets the overlay appear over the photo
            // while the image stays visible through it.
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setFocusable(true);
            glRender = new FilterTouchHandler(PhotoFilterActivity.this, glThread);
            surfaceView.setTouchHandler(glRender);
            surfaceView.setTouchEnabled(touchEventEnable);
        }
    }

    /**
     * Sizes the surface view to the image as displayed after rotation; the height passed to the
     * render thread is cut back when the image lies closer than 131dp to the view's edge.
     */
    final void layoutSurface() {
        // Does nothing before turnOnStrongExposure has created the surface.
        if (surfaceView != null) {

            float scale;
            int desHeight;
            int desWidth;

            // Example: a 1024x768 bitmap in a 1080x1400 view with no rotation gives scale
            // min(1.0547, 1.823) = 1.0547, so the surface becomes 1080x810.
            if (rotateAngle % 4 % 2 == 0) {
                scale = Math.min((float) filterImageView.getWidth() / srcBitmap.getWidth(),
                        (float) filterImageView.getHeight() / srcBitmap.getHeight());
                desWidth = (int) (srcBitmap.getWidth() * scale);
                desHeight = (int) (scale * srcBitmap.getHeight());
            } else {
                scale = Math.min((float) filterImageView.getWidth() / srcBitmap.getHeight(),
                        (float) filterImageView.getHeight() / srcBitmap.getWidth());
                desHeight = (int) (srcBitmap.getWidth() * scale);
                desWidth = (int) (scale * srcBitmap.getHeight());
            }
            surfaceView.getLayoutParams().height = desHeight;
            surfaceView.getLayoutParams().width = desWidth;
            int offset = (filterImageView.getHeight() - desHeight) / 2;
            int extend = DisplayUtils.dip2px(131.0F);
            // Continuing the example with 131dp taken as 393 px: offset = (1400 - 810) / 2 = 295,
            // which is below 393, so the touch height is 810 - (393 - 295) = 712.
            int touchHeight = offset < extend ? desHeight - (extend - offset) : desHeight;
            glThread.setDimensions(touchHeight, desWidth, desHeight, rotateAngle % 4);
            surfaceView.requestLayout();
        }
    }

    /**
     * Registers the finish receiver first, then decodes the photo. If decoding fails it shows a
     * toast and finishes before any listener or strip is built, so later methods can rely on
     * srcBitmap being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
        IntentFilter postFilter = new IntentFilter("com.quarorix.android.activity.PostActivity");
        // finishReceiver is assigned by its field initializer, which runs before onCreate, so it
        // is already non-null here.
        registerReceiver(finishReceiver, postFilter);
        setContentView(R.layout.photo_filter);
        this.bitmapUtils = new BitmapUtils2(this);
        this.pddialog = new ProgressDialog2(this, (byte) 0);
        this.tagDialog = new ActivityTagDialog(this);
        filterImageView = (ImageView) findViewById(R.id.imgfilter);
        stickerView = (StickerView) findViewById(R.id.stickerView);
        Uri fileUri = (Uri) getIntent().getParcelableExtra("strPhotoPathUri");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MAXWIDTH = Math.min(MAXWIDTH, DisplayUtils.getScreenWidth());
        }
        String msg = fileUri.toString() + ",maxWidth:" + MAXWIDTH;
        try {
            srcBitmap = BitmapUtils2.decodeUri(fileUri, this, MAXWIDTH, MAXWIDTH);
            if (srcBitmap == null) {
                ActivityUtils.showToast(this, "图片读取失败", false);
                finish();
                return;
            }
            // The pre-draw listener is attached before the bitmap is set, so it sees the first
            // draw after layout, when the view has real dimensions.
            filterImageView.getViewTreeObserver().addOnPreDrawListener(
                    new LayoutReadyListener2(this, fileUri));
            filterImageView.setImageBitmap(srcBitmap);
            filterBitmap = new FilterBitmap(srcBitmap);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage(), e);
            ActivityUtils.showToast(this, "图片读取失败", false);
            finish();
            return;
        }

        findViewById(R.id.filter_cancel).setOnClickListener(new BackClickListener3(this));
        findViewById(R.id.filter_apply).setOnClickListener(new RotateClickListener(this));
        ((ImageView) findViewById(R.id.filter_rotate))
                .setOnClickListener(new NextRotateClickListener(this));

        ActionBarDOFButton dofButton = (ActionBarDOFButton) findViewById(R.id.filter_dof_button);
        dofButton.setOnDofChangeListener(new DofModeChangeListener(this, dofButton));
        CompoundButton hdrButton = (CompoundButton) findViewById(R.id.filter_hdr_button);
        hdrButton.setOnCheckedChangeListener(new ToggleCheckListener(this));
        findViewById(R.id.filter_hdr_layout).setOnClickListener(new CompoundButtonClickListener(this, hdrButton));


        LinearLayout filterHeader = (LinearLayout) findViewById(R.id.filter_templates);
        // Both listeners must exist before upDateFilterImage runs, because each strip view is
        // given its listener as it is inflated.
        itemClick = new FilterItemClickListener2(this);
        ImgItemClick = new FilterItemClickListener(this);
        upDateFilterImage(filterHeader);

        // Attached only after the strip has been filled, so it runs once the selected items have
        // been laid out.
        filterHeader.getViewTreeObserver().addOnPreDrawListener(
                new ScrollToSelectedListener(this, filterHeader));



    }

    /**
     * Posts the panel update to the UI thread, then starts FilterApplyTask.
     */
    public final void initPrevPage() {
        runOnUiThread(new ShowPanelRunnable(this));
        new FilterApplyTask(this).execute();
    }

    /**
     * The watermark branch first checks the aspect ratio, then highlights the new item and clears
     * the old one. Passing a null view clears the current watermark without choosing another. The
     * filter branch needs a non-null view.
     */
    public final void selectItem(View view, boolean iswatermark) {
        if (iswatermark) {
            if (view != null) {
                // A side more than three times the other is rejected. A 1024x300 bitmap fails
                // because 1024 > 900, and the earlier watermark then stays selected.
                if (srcBitmap.getWidth() < srcBitmap.getHeight() / 3.0f || srcBitmap.getWidth() > srcBitmap.getHeight() * 3) {
                    ActivityUtils.showToast(this, "图片尺寸不合适，换一张试试", false);
                    return;
                }
                view.findViewById(R.id.imgfilterCover).setVisibility(View.VISIBLE);
                ImageView icon = (ImageView) view.findViewById(R.id.imgFilter);
                TextView t = (TextView) view.findViewById(R.id.txtFilter);
                t.setTextColor(getResources().getColor(R.color.white_trans_half));

                Drawable drawable = icon.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Posting to stickerView defers setting the bitmap until the view's queue
                    // runs, after any pending layout.
                    if (bitmap != null)
                        stickerView
                                .post(new SetBitmapRunnable(this,
                                        bitmap));
                }
            }
            if (waterMarkView != null) {
                waterMarkView.findViewById(R.id.imgfilterCover).setVisibility(View.GONE);
                TextView t = (TextView) waterMarkView.findViewById(R.id.txtFilter);
                t.setTextColor(getResources().getColor(R.color.white_opacity));
            }
            waterMarkView = view;
        } else {
            // The new border is shown before the old one is hidden; the old one is hidden only
            // when an earlier selection exists.
            view.findViewById(R.id.imgfilterBorder).setVisibility(View.VISIBLE);
            if (selectItem != null) {
                selectItem.findViewById(R.id.imgfilterBorder).setVisibility(View.GONE);
            }

            selectItem = view;
        }

    }

    @Override
    public void finish() {
        // The exit animation is applied right after super.finish(), so every path that calls
        // finish() slides out the same way.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_from_left);
    }

    @Override
    public void onBackPressed() {
        // Unless the screen was opened from the camera, the camera screen is relaunched with the
        // same extras. The activity finishes in both cases.
        if (!getIntent().getBooleanExtra("fromCamera", false)) {
            Intent intent = new Intent();
            intent.putExtras(getIntent());
            intent.setClass(PhotoFilterActivity.this, MCamera.class);
            startActivity(intent);
        }
        finish();
    }

    private BroadcastReceiver finishReceiver = new PhotoPostReceiver2(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // The image view is detached from the bitmap before it is recycled, so it cannot draw a
        // recycled bitmap.
        filterImageView.setImageBitmap(null);
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        if (waterMarkBitmap != null) {
            waterMarkBitmap.recycle();
            waterMarkBitmap = null;
        }
        // Asks the runtime for a collection after the bitmaps have been released.
        System.gc();
    }
}
