/*
 * Base activity that lets the user swipe right from the left edge to reveal the previous screen.
 * Whenever it starts another activity through startActivityForResult, it stores a JPEG screenshot
 * of itself in the intent. The new activity reads those bytes in setContentView. On a qualifying
 * drag, it inserts the screenshot image and a dimming mask behind its own content and moves the
 * content with the finger. On release it animates either off to the right or back into place, and
 * shouldFinish records which. It also counts one page view per creation and ignores swipes for 500
 * ms after each resume.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

import java.io.ByteArrayOutputStream;

public class SnapshotActivity extends FragmentActivity {
    /**
     * Intent extra key that carries the compressed screenshot bytes from the starting activity to
     * the started one.
     */
    private static final String SNAPSHOT_INTENT_EXTRA = "com.quarorix.pre_snapshot_intent";

    /**
     * A caller can set this boolean extra to true on an intent to stop a screenshot being attached
     * to it.
     */
    public static final String NON_SUPPORT_SNAPSHOT_EXTRA = "nonSupportSnapshot";

    private static final String LOG_TAG = "SnapshotActivity";

    private TranslateAnimation viewAnimation;
    private TranslateAnimation pageAnimation;
    private AlphaAnimation maskAnimation;

    private float touchDownX;
    private float touchDownY;

    private int snapshotWidth;
    private int snapshotHeight;
    private int maskAlpha;

    private float pageTranslateX;
    private float dragDistance;
    private float verticalDrift;

    private boolean swiping;
    /**
     * Scales the mask opacity: alpha = (1 - drag / width) * 0.25 * 255, so about 63 at drag 0 and
     * 31 at half the width.
     */
    private static final float SWIPE_THRESHOLD_RATIO = 0.25F;

    /**
     * Parallax for the previous-page image: with width 1000 it starts at x = -260 and moves 0.26
     * px per dragged pixel, reaching 0 at a full-width drag.
     */
    private static final float PAGE_PARALLAX_RATIO = -0.26F;

    /**
     * A swipe can begin only from a touch-down in the leftmost 20% of the width, for example x <
     * 200 on a 1000 px screen.
     */
    private static final float SWIPE_FINISH_RATIO = 0.2F;

    /**
     * A drag must pass 3% of the width (30 px at 1000) before it counts as a swipe.
     */
    private static final float SWIPE_MIN_DISTANCE_RATIO = 0.03F;

    /**
     * When set, move events skip the swipe handling and go straight to normal dispatch.
     */
    boolean passThrough;

    /**
     * Recomputed on every swipe move and read on release, in finish and by subclasses through
     * shouldFinishOnSwipe.
     */
    boolean shouldFinish;

    private byte[] snapshotBytes;
    private Bitmap snapshotBitmap;
    private View prevPageView;
    private View maskView;
    private View pageView;
    private ImageView pageImage;
    private ImageView maskImage;

    private static final int ANIMATION_DURATION = 200;

    private int jpegQuality = 30;
    private boolean touchStarted = false;
    /**
     * -1 means not yet resumed, which makes the 500 ms guard a no-op before the first onResume.
     */
    private long lastResumeTime = -1;

    /**
     * Set in onCreate and cleared on the first onResume, so trackPageView runs once per creation
     * and not on later resumes.
     */
    private boolean resumePending;
    /**
     * Always true here; subclasses turn swiping off by overriding isSnapshotEnabled or
     * isSnapshotSupported rather than changing these fields.
     */
    private boolean snapshotEnabled = true;
    private boolean snapshotSupported = true;

    /**
     * Stores the capture size in this activity's fields and puts JPEG bytes at quality 30 into the
     * outgoing intent. If the capture is null or throws, the error is only logged and the intent
     * goes out without a snapshot.
     */
    private void attachSnapshot(Intent intent) {
        try {
            Bitmap snapshot = ActivityUtils.captureScreenshot(this);
            if (snapshot != null) {
                snapshotWidth = snapshot.getWidth();
                snapshotHeight = snapshot.getHeight();
                ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                snapshot.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpegStream);
                intent.putExtra(SNAPSHOT_INTENT_EXTRA, jpegStream.toByteArray());
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "handleSnapshot msg = " + ex.getMessage());
        }
    }

    private static void setViewX(View view, float x) {
        view.setX(x);
    }

    /**
     * Null views are ignored. On Honeycomb and later only the x position is set and right/height
     * are unused; older versions lay out the view in the whole rectangle.
     */
    private static void layoutView(View view, float left, float right, int height) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setX(left);
            } else {
                view.layout((int) left, 0, (int) right, height);
            }
        }
    }

    private boolean handleSwipeTouch(MotionEvent event) {
        // Touches within 500 ms of a resume go straight to normal dispatch, so a gesture still in
        // progress during a transition cannot start a swipe.
        if (System.currentTimeMillis() - lastResumeTime < 500) {
            return super.dispatchTouchEvent(event);
        }

        // Without snapshot bytes there is nothing to reveal, so every event takes the normal path.
        if (!isSnapshotEnabled() || snapshotBytes == null) {
            return super.dispatchTouchEvent(event);
        }

        // On release, the views are put back at their resting layout, and animations that start
        // from the current drag offsets carry the motion on to the end position.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (!swiping) {
                return super.dispatchTouchEvent(event);
            }
            layoutView(pageImage, 0, snapshotWidth, snapshotHeight);
            layoutView(pageView, 0, snapshotWidth, snapshotHeight);

            clearAnimations();

            // The animation alone gives the mask its opacity now, so the image itself is opaque.
            maskImage.setAlpha(255);
            // Fades the mask from its current alpha to 0 when finishing, or back to the starting
            // alpha of 63/255 when the swipe is cancelled.
            maskAnimation = new AlphaAnimation(maskAlpha / 255F, shouldFinish ? 0F : 63.0F / 255F);
            maskAnimation.setFillEnabled(true);
            maskAnimation.setFillAfter(true);
            maskAnimation.setInterpolator(new LinearInterpolator());
            maskAnimation.setDuration(ANIMATION_DURATION);
            maskImage.startAnimation(maskAnimation);
            maskAnimation.setAnimationListener(new SnapshotAnimationListener(this));

            // Slides the previous-page image from its parallax offset to 0 when finishing, or back
            // to -0.26 of the width when cancelled.
            pageAnimation = new TranslateAnimation(pageTranslateX, shouldFinish ? 0 : ((int)(snapshotWidth * PAGE_PARALLAX_RATIO)), 0, 0);
            pageAnimation.setInterpolator(new LinearInterpolator());
            pageAnimation.setDuration(ANIMATION_DURATION);
            pageImage.startAnimation(pageAnimation);

            // Slides the content from the finger position off the right edge when finishing, or
            // back to 0 with deceleration when cancelled.
            viewAnimation = new TranslateAnimation(dragDistance, shouldFinish ? snapshotWidth : 0, 0, 0);
            viewAnimation.setFillEnabled(true);
            viewAnimation.setFillAfter(true);
            if (shouldFinish) {
                viewAnimation.setInterpolator(new LinearInterpolator());
            } else {
                viewAnimation.setInterpolator(new DecelerateInterpolator());
            }
            viewAnimation.setDuration(ANIMATION_DURATION);
            pageView.startAnimation(viewAnimation);

            // The release reaches the children as CANCEL, so the view under the finger does not
            // treat the swipe as a click.
            event.setAction(MotionEvent.ACTION_CANCEL);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (passThrough) {
                return super.dispatchTouchEvent(event);
            }

            float last = dragDistance;
            // Leftward movement clamps to 0, so the content never moves left of its resting place.
            dragDistance = event.getX() - touchDownX < 0 ? 0 : event.getX() - touchDownX;

            verticalDrift = Math.abs(event.getY() - touchDownY);

            // The swipe starts when the touch began near the left edge and the drag passes 3% of
            // the width while staying more horizontal than vertical. Once set, swiping stays true
            // until the next ACTION_DOWN, and initPrevPage only inflates the first time.
            if (touchDownX < snapshotWidth * SWIPE_FINISH_RATIO) {
                if (dragDistance > snapshotWidth * SWIPE_MIN_DISTANCE_RATIO && verticalDrift < dragDistance) {
                    initPrevPage();
                    swiping = true;
                }
            }
            if (!swiping) {
                return super.dispatchTouchEvent(event);
            }

            try {
                ActivityUtils.runOnUiRefresh(this);
            } catch (Exception e) {
            }

            // Finishing needs a drag of at least 20% of the width and no backward movement since
            // the last event. For example, at width 1000 a drag of 250 after 240 finishes, but 250
            // after 260 does not.
            if (dragDistance < snapshotWidth * 0.2 || last > dragDistance) {
                shouldFinish = false;
            } else {
                shouldFinish = true;
            }

            layoutView(pageView, dragDistance, dragDistance + snapshotWidth, snapshotHeight);

            maskAlpha = (int) ((1 - dragDistance / snapshotWidth) * SWIPE_THRESHOLD_RATIO * 255);
            // Drops the opacity a cancelled swipe's animation still holds on the mask.
            maskImage.clearAnimation();
            maskImage.setAlpha(maskAlpha);

            pageTranslateX = snapshotWidth * PAGE_PARALLAX_RATIO + Math.abs(dragDistance * PAGE_PARALLAX_RATIO);

            layoutView(pageImage, pageTranslateX, pageTranslateX + snapshotWidth, snapshotHeight);

            // Swipe moves are consumed here and never reach the content views.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();

            // The size is set only by attachSnapshot, so until then the screen size is used and
            // the ratio thresholds have a nonzero width.
            if (snapshotHeight == 0) {
                snapshotWidth = ActivityUtils.getScreenWidth(this);
                snapshotHeight = ActivityUtils.getScreenHeight(this);
            }
            maskAlpha = 0;
            pageTranslateX = 0;
            dragDistance = 0;
            verticalDrift = 0;
            swiping = false;
            touchStarted = true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Inflates the overlay only once. Adding the mask and then the previous page at index 0 leaves
     * the root's children as [previous page, mask, original content], so index 2 is this
     * activity's own content and is drawn on top. If decoding fails, the image stays blank. The
     * method always returns true.
     */
    private boolean initPrevPage() {
        if (prevPageView == null) {
            try {
                prevPageView = LayoutInflater.from(this).inflate(R.layout.snapshot_prevpage, null);
                maskView = LayoutInflater.from(this).inflate(R.layout.snapshot_mask, null);

                pageImage = (ImageView) prevPageView.findViewById(R.id.pre_activity_snapshoot);
                maskImage = (ImageView) maskView.findViewById(R.id.snapshoot_mask);

                if (snapshotBytes != null) {
                    int byteArrayLength = snapshotBytes.length;
                    if (byteArrayLength > 0) {
                        snapshotBitmap = BitmapFactory.decodeByteArray(snapshotBytes, 0, byteArrayLength);
                    }
                }
                if (snapshotBitmap != null) {
                    pageImage.setImageBitmap(snapshotBitmap);
                }
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
                rootView.addView(maskView, 0);
                rootView.addView(prevPageView, 0);
                pageView = rootView.getChildAt(2);
            } catch (Exception ex) {
                Log.e(LOG_TAG, "initPrevPage msg = " + ex.getMessage());
            }
        }

        return true;
    }

    private void clearPrevPage() {
        if (prevPageView != null) {
            try {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
                rootView.removeView(maskView);
                rootView.removeView(prevPageView);
                prevPageView = null;
                maskView = null;
                pageImage = null;
                maskImage = null;
                pageView = null;
                snapshotBitmap.recycle();
                snapshotBitmap = null;
            } catch (Exception ex) {
                Log.e(LOG_TAG, "clearPrevPage msg = " + ex.getMessage());
            }
        }
    }

    /**
     * Clears each view's animation when it exists; clearing drops fill-after state, so views
     * return to their laid-out positions.
     */
    private void clearAnimations() {
        try {
            if (pageView != null) {
                pageView.clearAnimation();
            }

            if (pageImage != null) {
                pageImage.clearAnimation();
            }

            if (maskImage != null) {
                maskImage.clearAnimation();
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "clearAnimation msg = " + ex.getMessage());
        }
    }

    private void markResumePending() {
        resumePending = true;
    }

    private void clearResumePending() {
        resumePending = false;
    }

    public final boolean isSwiping() {
        return swiping;
    }

    /**
     * Lets subclasses tell a back press that comes from a finishing swipe apart from an ordinary
     * one.
     */
    protected final boolean shouldFinishOnSwipe() {
        return shouldFinish;
    }

    protected boolean isSnapshotEnabled() {
        return snapshotEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When snapshots are unsupported, every event bypasses the swipe code.
        if (!isSnapshotSupported()) {
            return super.dispatchTouchEvent(event);
        }

        // A touch-disabled subclass turns every event into CANCEL, which ends a running swipe
        // through the release branch and otherwise reaches the children as a cancel.
        if (isTouchDisabled()) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return handleSwipeTouch(event);
    }

    protected boolean isTouchDisabled() {
        return false;
    }

    protected void trackPageView() {}

    @Override
    public void finish() {
        // After a swipe that finished with the overlay shown, the hold animation resources replace
        // the default close transition.
        super.finish();
        if (shouldFinish && pageImage != null) {
            overridePendingTransition(R.anim.hold, R.anim.hold);
        }
    }

    protected boolean isSnapshotSupported() {
        return snapshotSupported;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markResumePending();
    }

    @Override
    protected void onResume() {
        // The resume time feeds the 500 ms touch guard; tracking resume and the page view run only
        // when onCreate marked this resume as pending.
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        if (resumePending) {
            DATracker.getInstance().resume();
            trackPageView();
            clearResumePending();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the overlay and recycles its bitmap when the activity is no longer visible, so
        // the next swipe rebuilds it through initPrevPage; any failure is only logged.
        clearAnimations();
        if (prevPageView != null) {
            try {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
                rootView.removeView(maskView);
                rootView.removeView(prevPageView);
                prevPageView = null;
                maskView = null;
                pageImage = null;
                maskImage = null;
                pageView = null;
                snapshotBitmap.recycle();
                snapshotBitmap = null;
            } catch (Exception ex) {
                Log.e(LOG_TAG, "clearPrevPage msg = " + ex.getMessage());
            }
        }
        // 强制回收
        System.gc();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Snapshot bytes are loaded only through this overload, so a subclass must call
        // setContentView(int) to get swiping.
        if (isSnapshotEnabled()) {
            snapshotBytes = getIntent().getByteArrayExtra(SNAPSHOT_INTENT_EXTRA);
        }
        super.setContentView(layoutResID);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Despite its name, this local holds the opt-out extra: true means no screenshot is
        // attached.
        boolean snapshotSupported = intent.getBooleanExtra(NON_SUPPORT_SNAPSHOT_EXTRA, false);
        if (isSnapshotSupported() && !snapshotSupported) {
            attachSnapshot(intent);
        }
        super.startActivityForResult(intent, requestCode);
    }
};
