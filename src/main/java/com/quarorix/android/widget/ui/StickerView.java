/*
 * Draws one movable sticker bitmap on a translucent SurfaceView placed above the window, with a
 * white outline and four corner handles, and turns touches into drags, combined scale-and-rotate
 * gestures and dismissal. setBitmap fits the image to a dp size, centres it and builds two
 * matrices, one for the image and one for the outline. Each translate, scale or rotate step
 * post-concatenates an incremental change onto both matrices, then remaps the five reference
 * points (four corners plus centre) and the bounding rects from the untransformed originals.
 * dispatchTouchEvent asks resolveTouchOperation which operation applies, runs it, stores it in
 * operation for the next event and redraws. Nothing shows until the surface exists, because redraw
 * skips drawing when no canvas can be locked; closing drops the bitmap, notifies the listener and
 * hands later touches to the superclass.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;

public class StickerView extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * Codes returned by resolveTouchOperation and kept in operation; each of the three resize
     * codes means a combined scale and rotate driven by one corner handle, while OPER_SCALE and
     * OPER_ROTATE are the sub-steps passed to applyTransform.
     */
    public static final int OPER_NONE = -1;
    public static final int OPER_TRANSLATE = 0;
    public static final int OPER_SCALE = 1;
    public static final int OPER_ROTATE = 2;
    public static final int OPER_RESIZE_3 = 3;
    public static final int OPER_RESIZE_4 = 4;
    public static final int OPER_CLOSE = 5;
    public static final int OPER_RESIZE_6 = 6;
    public static final int OPER_SELECT = 7;

    /**
     * Converted to pixels in loadControlBitmaps: the maximum sets the initial fit of the longer
     * side, and the minimum bounds the outline's shorter side while resizing.
     */
    private static final float DEFAULT_MIN_SIZE_DP = 60;//min width
    private static final float DEFAULT_MAX_SIZE_DP = 160;

    /**
     * Handle indices equal point indices in the point arrays: 0 top-left (drawn as the close
     * button), 1 top-right, 2 bottom-right, 3 bottom-left; index 4 is the centre point, so a press
     * on the centre reports CONTROL_CORNER_4.
     */
    public static final int CONTROL_NONE = -1;
    public static final int CONTROL_CLOSE = 0;
    public static final int CONTROL_CORNER_1 = 1;
    public static final int CONTROL_CORNER_2 = 2;
    public static final int CONTROL_CORNER_3 = 3;
    public static final int CONTROL_CORNER_4 = 4;

    private Context context;
    private Bitmap bitmap;
    /**
     * Ten floats as x,y pairs in bitmap pixels: the four corners clockwise from top-left, then the
     * centre at indices 8 and 9; both mapped arrays keep this layout.
     */
    private float[] originalPoints; //original position
    private float[] bitmapPoints; //current position of picture
    /**
     * Kept apart from bitmapPoints because the outline's scale is clamped to minDiagonal while the
     * image's is not, so the two can differ after a small resize.
     */
    private float[] framePoints; //current position of frame
    private int bitmapWidth;
    private int bitmapHeight;
    private int controlWidth;
    private int controlHeight;
    private int closeWidth;
    private int closeHeight;
    /**
     * Lowered in setBitmap to the shorter displayed side when that is smaller, then used to derive
     * minDiagonal.
     */
    private float minSizePx;
    private float fitSizePx;
    private float containerWidth;
    private float containerHeight;
    private Bitmap controlBitmap;
    private Bitmap closeBitmap;
    /**
     * Both matrices accumulate every applied step; the point arrays and rects are rebuilt from the
     * originals after each step rather than mapped again from their previous values.
     */
    private Matrix bitmapMatrix;
    private Matrix frameMatrix;
    private RectF originalRect;
    /**
     * mapRect stores the axis-aligned bounds of the transformed rect, so once rotated these rects
     * are larger than the drawn outline.
     */
    private RectF bitmapRect;
    private RectF frameRect;
    private Paint bitmapPaint;
    private Paint framePaint;
    /**
     * Absolute rotation in degrees, clockwise on screen, in [0, 360) after normalizeAngle;
     * lastAngle holds the value already applied, so only the difference is posted to the matrices.
     */
    private float angle;
    private float lastAngle;
    private Point currentCenter; //current position of the center
    private Point previousCenter;
    private Point lastTouch; //position of the last touch
    /**
     * Per-step translation in pixels read by applyTransform; it is not reset after use.
     */
    private float offsetX = 0; // displacement of  X
    private float offsetY = 0;
    /**
     * Factor for the next scale step, not the total scale; frameScale plays the same role for the
     * outline.
     */
    private float bitmapScale = 1;
    private float frameScale = 1;
    /**
     * Angle in degrees from straight up to the top-right corner as seen from the centre at zero
     * rotation, e.g. about 63.43 for an 800x400 bitmap; it turns a handle's direction into the
     * sticker's rotation.
     */
    private float diagonalAngle; //angle of diagonal
    /**
     * Half-width in degrees of each snap window around its target angle.
     */
    private float angleSnap = 3;//while rotating, 90/180/270/0 will be hardlocked if link to each other
    /**
     * Shortest corner-to-opposite-corner length the outline may take while resizing, computed in
     * setBitmap.
     */
    private float minDiagonal;
    private PathEffect dashEffect;
    /**
     * Turns on anti-aliasing and bitmap filtering for the matrix-drawn sticker, which redraw draws
     * with a null paint.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    private SurfaceHolder surfaceHolder = null;
    private StickerCloseListener closeListener;

    /**
     * Result of the previous touch event; resolveTouchOperation falls back to it on moves, so a
     * drag keeps its operation until the finger lifts.
     */
    public int operation = OPER_NONE;
    /**
     * Point index found on ACTION_DOWN, kept through moves and reset on lift; CONTROL_NONE when
     * the press hit no point.
     */
    public int touchedControl = CONTROL_NONE;

    private StickerView(Context context) {
        super(context);
        initView(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns asin(x / r) in degrees, r being the vector length, so the result lies in [-90, 90]
     * and measures from the vertical axis with only the sign of x; for the zero vector 0/0 makes
     * it NaN.
     */
    private static double computeAngleDegrees(final double x,final double y) {
        return Math.asin(x/Math.sqrt(x*x+y*y)) * 180 / Math.PI;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    /**
     * Widens computeAngleDegrees to a full clockwise angle from straight up around end, in [-180,
     * 180]: points above end keep the raw value, points below fold to 180 - result on the right or
     * -180 - result on the left. Example: start directly right of end gives 90, directly below
     * gives -180.
     */
    private static float angleBetween(Point start, Point end) {
        float dx = (start.x - end.x);
        float dy = (start.y - end.y);
        float result = (float) computeAngleDegrees(dx, dy);
        if (Float.isNaN(result)) {
            return 0.0f;
        } else if (dx >= 0 && dy <= 0) {
            return result;
        } else if (dx <= 0 && dy <= 0) {
            return result;
        } else if (dx <= 0 && dy >= 0) {
            return (-180 - result);
        } else if (dx >= 0 && dy >= 0) {
            return (180 - result);
        } else {
            return 0.0f;
        }
    }
	  /**
	   * Maps one event to an operation code without touching the matrices, but it sets
	   * touchedControl, which the resize code indexes with. On a press every point, centre
	   * included, is tested against a handle-sized box grown by 5 dp per side around the touch;
	   * the first point inside wins, so lower indices win where boxes overlap. Moves that match no
	   * case return the previous operation.
	   */
	  private int resolveTouchOperation(MotionEvent ev) 
	  {
			int oper = OPER_NONE;
			int x = (int) ev.getX();
			int y = (int) ev.getY();	
			int curOper = operation;

			switch (ev.getAction()) 
			{
				case MotionEvent.ACTION_DOWN: 
				{ 
					Rect rect = null;
					int use_diff = 5;
					int use_diffDP = DensityUtils.dpToPx(use_diff);
					// Example: a 48 px handle, with dpToPx(5) yielding 10 px, gives a box reaching
					// 34 px each way from the touch.
					rect = new Rect(x - controlWidth / 2-use_diffDP, y - controlHeight / 2-use_diffDP, x + controlWidth / 2 +use_diffDP,  y + controlHeight / 2+use_diffDP);
					int cur_ctr = -1;
					for(int i = 0; i < framePoints.length; i+=2){
						if(rect.contains((int)framePoints[i],(int)framePoints[i+1])){
							cur_ctr = i/2;
							break;
						}
					}
					touchedControl = cur_ctr;
				String msg = "current_ctr is " + touchedControl;

				// A press inside the outline's bounding box but away from every point still
				// selects for dragging; the close check runs second so it overrides the selection.
				if( touchedControl != CONTROL_NONE || isInFrame(x, y)){
					oper = OPER_SELECT;
				}
				if (touchedControl == CONTROL_CLOSE) {
					oper = OPER_CLOSE;
				}
				msg = "curOper is " + oper;
				curOper = oper;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: {
				oper = OPER_NONE;
				// A lift closes the sticker if the press began on the close handle or if the image
				// bounds no longer meet the container, so dragging the sticker fully off the
				// container dismisses it.
				if (touchedControl == CONTROL_CLOSE || isOutsideContainer()) {
					oper = OPER_CLOSE;
				}
				curOper = oper;
				touchedControl = CONTROL_NONE;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// otherwise the previous operation is kept
				if (touchedControl >= CONTROL_CLOSE && touchedControl < CONTROL_CORNER_4) {
					// Handles 1, 2 and 3 map to the resize codes; handle 0 falls to default and
					// keeps the previous operation.
					switch (touchedControl) {
						case CONTROL_CORNER_1: {
							curOper = OPER_RESIZE_6;
							break;
						}
						case CONTROL_CORNER_2: {
							curOper = OPER_RESIZE_3;
							break;
						}
						case CONTROL_CORNER_3: {
							curOper = OPER_RESIZE_4;
							break;
						}
						default: {
							break;
						}
					}
				} else {
					// The centre point and presses that hit no point land here; a selection
					// becomes a drag, and an ongoing drag keeps returning OPER_TRANSLATE through
					// curOper.
					if (operation == OPER_SELECT) {
						curOper = OPER_TRANSLATE;
					}
				}
				break;
			}
			}
				String msg = "curOper is " + curOper;
		return curOper;
	}

    /**
     * Scale and rotation pivot on the current centre, bitmapPoints 8 and 9, read before remapping,
     * so the centre stays put during those steps; any other code only remaps.
     */
    private void applyTransform(int operation) {
        switch (operation) {
            case OPER_TRANSLATE:
                bitmapMatrix.postTranslate(offsetX, offsetY);
                frameMatrix.postTranslate(offsetX, offsetY);//move bounding box
                break;
            case OPER_SCALE:
                bitmapMatrix.postScale(bitmapScale, bitmapScale, bitmapPoints[8], bitmapPoints[9]);
                frameMatrix.postScale(frameScale,frameScale, bitmapPoints[8], bitmapPoints[9]);//scale bounding box
                break;
            case OPER_ROTATE:
                bitmapMatrix.postRotate(angle - lastAngle, bitmapPoints[8], bitmapPoints[9]);
                frameMatrix.postRotate(angle - lastAngle, bitmapPoints[8], bitmapPoints[9]);//rotate bounding box
                break;
        }

        bitmapMatrix.mapPoints(bitmapPoints, originalPoints);
        bitmapMatrix.mapRect(bitmapRect, originalRect);
        frameMatrix.mapPoints(framePoints, originalPoints);
        frameMatrix.mapRect(frameRect, originalRect);
    }

    /**
     * The translucent format above the window lets cleared pixels show what lies beneath; the
     * callback registration leads to surfaceCreated, which loads the handle images.
     */
    private void initView(Context context) {
        this.context = context;
    	surfaceHolder = getHolder();
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
        setFocusable(true);
    }

    /**
     * Joins the four mapped frame corners in order, so the outline follows rotation exactly,
     * unlike frameRect; the stroke is dashed while the outline is clamped at its minimum.
     */
    private void drawFrame(Canvas canvas) {//draw the frame
        //draw outer frame
        canvas.drawLine(framePoints[0], framePoints[1], framePoints[2], framePoints[3], framePaint);
        canvas.drawLine(framePoints[2], framePoints[3], framePoints[4], framePoints[5], framePaint);
        canvas.drawLine(framePoints[4], framePoints[5], framePoints[6], framePoints[7], framePaint);
        canvas.drawLine(framePoints[6], framePoints[7], framePoints[0], framePoints[1], framePaint);
    }

    /**
     * Tests the axis-aligned bounds, so after rotation a touch outside the drawn outline but
     * inside its bounds still counts.
     */
    private boolean isInFrame(int x, int y) {//if point inside the frame

    	return frameRect.contains(x,y);
    }
    
    private static float pointDistance(Point p1,Point p2)
    {
    	return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));

    }

    /**
     * Same hit test as the press branch of resolveTouchOperation: returns the first point index
     * lying in the enlarged box around the touch, or CONTROL_NONE.
     */
    private int findTouchedControl(int x, int y) {//if touched the control
        int use_diff = 5;
        int use_diffDP = DensityUtils.dpToPx(use_diff);
        
        Rect rect = new Rect(x - controlWidth / 2-use_diffDP, y - controlHeight / 2-use_diffDP, x + controlWidth / 2 +use_diffDP,  y + controlHeight / 2+use_diffDP);
        for (int i = 0, index = 0; i < framePoints.length; i += 2, index++) {
            if (rect.contains((int)framePoints[i],(int)framePoints[i+1])) {
            	return index;
            }
        }

        return CONTROL_NONE;
    }

    /**
     * The bound of length minus 2 stops before the centre pair, so only the four corners get
     * images, each centred on its point.
     */
    private void drawControls(Canvas canvas) {//where the button draws
        for (int i = 0, index = 0, l = framePoints.length - 2; i < l; i += 2, index++) {
            if (index == CONTROL_CLOSE) {
                canvas.drawBitmap(closeBitmap, framePoints[i] - closeWidth / 2,
                        framePoints[i + 1] - closeHeight / 2, bitmapPaint);
            } else {
                canvas.drawBitmap(controlBitmap, framePoints[i] - controlWidth / 2,
                        framePoints[i + 1] - controlHeight / 2, bitmapPaint);
            }
        }
    }

    /**
     * Scales so the dragged corner follows the finger's distance from the diagonally opposite
     * corner: handles 0 and 1 pair with points 2 and 3, handles 2 and up with the point two places
     * lower. Example: a 300 px diagonal and a finger 360 px from the opposite corner give a step
     * factor of 1.2. touchedControl must be a valid point index, since it indexes the arrays
     * directly.
     */
    private void scaleByTouch(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        float framePrevX = 0;
        float framePrevY = 0;
        float prevX = 0;
        float prevY = 0;
        float curX = bitmapPoints[touchedControl * 2];
        float curY = bitmapPoints[touchedControl * 2 + 1];
        float frameCurX = framePoints[touchedControl * 2];
        float frameCurY = framePoints[touchedControl * 2 + 1];
        float temp1 = 0;
        float temp2 = 0;
        float frameTemp1 = 0;
        float frameTemp2 = 0;
        float scaleValue = 0;

        if (touchedControl < CONTROL_CORNER_2 && touchedControl >= CONTROL_CLOSE) {//control_close = 0
            prevX = bitmapPoints[touchedControl * 2 + 4];
            prevY = bitmapPoints[touchedControl * 2 + 5];
            framePrevX = framePoints[touchedControl * 2 + 4];
            framePrevY = framePoints[touchedControl * 2 + 5];
        } else if(touchedControl >= CONTROL_CORNER_2){
            prevX = bitmapPoints[touchedControl * 2 - 4];
            prevY = bitmapPoints[touchedControl * 2 - 3];
            framePrevX = framePoints[touchedControl * 2 - 4];
            framePrevY = framePoints[touchedControl * 2 - 3];
        }

        temp1 = distance(curX, curY, prevX, prevY);//original scale
        temp2 = distance(touchX, touchY, prevX, prevY);//slide scale
        frameTemp1 = distance(frameCurX, frameCurY, framePrevX, framePrevY);//original frame size
        frameTemp2 = distance(touchX, touchY, framePrevX, framePrevY);
        
        // Clamping only the outline lets the image keep shrinking, down to its own 10 px floor,
        // while the outline stops; the dashed stroke shows the clamp.
        if(frameTemp2 < minDiagonal){
        	frameTemp2 = minDiagonal;
        	framePaint.setPathEffect(dashEffect);
        }else{
        	framePaint.setPathEffect(null);
        }
        if(temp2>10){
        	scaleValue = temp2 / temp1;//scale ratio
        }else{
        	scaleValue = 10/ temp1;//scale ratio
            temp2 = 10;
        }
        bitmapScale = scaleValue;
        frameScale = frameTemp2/frameTemp1;
						String msg = "scaleValue is " + scaleValue + " , temp1 = " + temp1 + " , temp2 = " + temp2 + " , minDiagonalLen = " + minDiagonal;
        applyTransform(OPER_SCALE);
    }

    /**
     * Moves by the pointer's change since the previous event, since dispatchTouchEvent updates
     * lastTouch after every event, the press included. Example: lastTouch (100, 100) and a move to
     * (110, 95) give offsets 10 and -5. The two centre points only carry this delta; they are not
     * kept in step with bitmapPoints.
     */
    private void translateByDelta(int curX, int curY) {
        currentCenter.x += curX - lastTouch.x;
        currentCenter.y += curY - lastTouch.y;
        offsetX = currentCenter.x - previousCenter.x;
        offsetY = currentCenter.y - previousCenter.y;
        previousCenter.x = currentCenter.x;
        previousCenter.y = currentCenter.y;

        applyTransform(OPER_TRANSLATE);
    }

    /**
     * Takes the finger's clockwise angle around the centre with the same quadrant folding as
     * angleBetween, then subtracts where the touched corner sits at zero rotation: diagonalAngle
     * for handle 1, 180 - diagonalAngle for 2, 180 + diagonalAngle for 3; handle 0 and the centre
     * get no correction.
     */
    private void rotateByTouch(MotionEvent event) {
    	{
    			Point start = new Point((int) event.getX(), (int) event.getY());
    			Point end = new Point((int) bitmapPoints[8], (int) bitmapPoints[9]);
    	        float rotAngle = 0.0f;
    	        float dx = (start.x - end.x);
    	        float dy = (start.y - end.y);
    	        float result = (float) computeAngleDegrees(dx, dy);
    	        if (Float.isNaN(result)) {
    	            rotAngle = 0.0f;
    	        } else if (dx >= 0 && dy <= 0) {
    	            rotAngle = result;
    	        } else if (dx <= 0 && dy <= 0) {
    	            rotAngle = result;
    	        } else if (dx <= 0 && dy >= 0) {
    	            rotAngle = (-180 - result);
    	        } else if (dx >= 0 && dy >= 0) {
    	            rotAngle = (180 - result);
    	        } else {
    	        	rotAngle = 0.0f;
    	        }
    	       angle = rotAngle;
        }
        switch (touchedControl) {
            case CONTROL_CORNER_1:
                angle -= diagonalAngle;
                break;
            case CONTROL_CORNER_2:
                angle -= (180 - diagonalAngle);
                break;
            case CONTROL_CORNER_3:
                angle -= (180 + diagonalAngle);
                break;
        }
        // The raw angle is in [-180, 180] and the largest correction is under 270, so this leaves
        // angle in [0, 360). Example: -150 on handle 3 of an 800x400 sticker gives -393.43, folded
        // to 326.57.
        normalizeAngle();

        // Snapping changes angle before the difference to lastAngle is posted, so the matrices
        // land exactly on the snapped value; the zero window spans both below 3 and above 357.
        if (angle > 90 - angleSnap && angle < 90 + angleSnap) {
            //lock at 90
            angle = 90;
        } else if (angle > 180 - angleSnap && angle < 180 + angleSnap) {
            //lock at 180
            angle = 180;
        } else if (angle > 270 - angleSnap && angle < 270 + angleSnap) {
            //lock at 270
            angle = 270;
        } else if (angle < angleSnap || angle > 360 - angleSnap) {
            //lock at 0
            angle = 0;
        }
        applyTransform(OPER_ROTATE);

        // Recording the applied angle makes the next step post only the change.
        lastAngle = angle;
    }

    /**
     * Handle sizes feed both the hit test and drawing; this also resets minSizePx to its dp value,
     * replacing any reduction setBitmap made.
     */
    private void loadControlBitmaps() {
        controlBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sticker_control);
        closeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sticker_close);
        controlWidth = controlBitmap.getWidth();
        controlHeight = controlBitmap.getHeight();
        closeWidth = closeBitmap.getWidth();
        closeHeight = closeBitmap.getHeight();
        minSizePx = DensityUtils.dpToPx(DEFAULT_MIN_SIZE_DP);
        fitSizePx = DensityUtils.dpToPx(DEFAULT_MAX_SIZE_DP);
    }

    /**
     * With the bitmap gone, redraw only clears the surface and dispatchTouchEvent passes later
     * events to the superclass; the listener is called before the redraw.
     */
    private void closeSticker() {
        bitmap = null;
        if (null != closeListener) {
            closeListener.onDismissed();
        }
        redraw();
    }

    /**
     * Only lifts negative angles; values at or above 360 are left unchanged.
     */
    private void normalizeAngle() {
        while (angle < 0) {
            angle += 360;
        }
    }

    /**
     * lockCanvas returns null when the surface cannot be locked, e.g. before it exists, and then
     * nothing is drawn or posted; otherwise the surface is cleared first so earlier frames do not
     * remain, then image, outline and handles are drawn in that order.
     */
    private void redraw() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if(null != canvas){
        	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (bitmap != null) {
				canvas.setDrawFilter(drawFilter);
				canvas.drawBitmap(bitmap, bitmapMatrix, null);
				drawFrame(canvas);
				drawControls(canvas);
        }
		surfaceHolder.unlockCanvasAndPost(canvas);
		}
        
    }
    private static void reset()
    {
    }

    /**
     * The container is a rect of the set size centred in the view, e.g. 1000x1000 in a 1080x1920
     * view starts at (40, 460); the sticker counts as outside only when its image bounds miss it
     * entirely. Until both container sizes and the view size are positive it reports inside.
     * RectF.intersect overwrites its receiver, so a fresh rect is built each call.
     */
    private boolean isOutsideContainer() {
        if (containerHeight <= 0 || containerWidth <= 0 || getHeight() <= 0 || getWidth() <= 0) {
            return false;
        }
        float left = (getWidth() - containerWidth) / 2;
        float top = (getHeight() - containerHeight) / 2;
        RectF rectFReceiver = new RectF(left, top, left + containerWidth, top + containerHeight);
        return bitmapPoints == null ||  !rectFReceiver.intersect(bitmapRect) ;
    }

    public final Bitmap getBitmap() {
        return bitmap == null ? null : bitmap;
    }

    //设置外部容器区域尺寸
    public final void setContainerSize(float containerHeight, float containerWidth) {
        // Parameters come height first; a non-positive value keeps the previous size, and a
        // sticker already outside the new area is closed at once.
        if (containerHeight > 0) {
            this.containerHeight = containerHeight;
        }
        if (containerWidth > 0) {
            this.containerWidth = containerWidth;
        }
        if (isOutsideContainer()) {
            closeSticker();
        }
    }

    /**
     * Rebuilds all geometry for the new image: points, matrices, paints and angles. A null bitmap
     * only clears the field. Centring reads getWidth and getHeight, so the view should be laid out
     * first; if the surface is not ready the final redraw draws nothing and surfaceCreated draws
     * it later.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap == null) {
            return;
        }
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        diagonalAngle = (float) computeAngleDegrees(bitmapWidth, bitmapHeight);

        // fitSizePx comes from loadControlBitmaps, which runs here if surfaceCreated has not run
        // yet. Example: 800x400 with fit 480 px gives scale 0.6.
        if (fitSizePx <= 0) {
            loadControlBitmaps();
        }
        bitmapScale = fitSizePx / Math.max(bitmapHeight, bitmapWidth);
        frameScale = bitmapScale;
        originalPoints = new float[]{
                0, 0,
                bitmapWidth, 0,
                bitmapWidth, bitmapHeight,
                0, bitmapHeight,
                bitmapWidth / 2, bitmapHeight / 2
        };

        bitmapPoints = originalPoints.clone();
        framePoints = originalPoints.clone();

        originalRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        bitmapRect = new RectF();
        frameRect = new RectF();
        bitmapMatrix = new Matrix();
        frameMatrix = new Matrix();
        // Both start at the bitmap's centre in its own coordinates; only their difference matters
        // to translateByDelta.
        currentCenter = new Point(bitmapWidth / 2, bitmapHeight / 2);
        previousCenter = new Point(bitmapWidth / 2, bitmapHeight / 2);
        lastTouch = new Point(0, 0);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        
        framePaint = new Paint();
        framePaint.setColor(getResources().getColor(R.color.white));//set the paint
        framePaint.setAntiAlias(true);
        framePaint.setFilterBitmap(true);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(2));
        dashEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(4), DensityUtils.dpToPx(5)}, 0);

        framePaint.setStyle(Paint.Style.STROKE);

        angle = 0;
        lastAngle = 0;

        // The fit scale pivots on the untransformed centre; the height and width measured next are
        // the displayed sides.
        applyTransform(OPER_SCALE);
        float height = distance(bitmapPoints[0], bitmapPoints[1], bitmapPoints[6], bitmapPoints[7]);
        float width = distance(bitmapPoints[0], bitmapPoints[1], bitmapPoints[2], bitmapPoints[3]);
        // Centres the sticker on each axis where the view is larger than the image; on an axis
        // where it is not, the offset keeps its last value.
        if (getWidth() > width) {
            offsetX = getWidth() / 2 - bitmapPoints[8];
        }
        if (getHeight() > height) {
            offsetY = getHeight() / 2 - bitmapPoints[9];
        }
        if ((offsetX != 0) || (offsetY != 0)) {
            applyTransform(OPER_TRANSLATE);
        }

        // Keeps the minimum no larger than the fitted sticker's shorter side.
        if (minSizePx > Math.min(height, width)) {
            minSizePx = Math.min(height, width);
        }
				//the aspect ratio
				{
            // Diagonal of an outline with the image's aspect ratio whose shorter side is
            // minSizePx. Example: 800x400 with minSizePx 120 gives a longer side of 240 and a
            // diagonal of about 268.3.
            minDiagonal=(float) Math.sqrt(Math.pow(minSizePx, 2)+Math.pow(Math.max(bitmapHeight, bitmapWidth)*(minSizePx/(Math.min(bitmapHeight, bitmapWidth))), 2));
       }

        redraw();
    }

    //设置裁切区域关闭回调
    public final void setCloseListener(StickerCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Returns a copy, so callers can map with it or change it without moving the sticker.
     */
    public final Matrix getBitmapMatrix() {
        return new Matrix(bitmapMatrix);
    }

    public final int getViewHeight() {
        return getHeight();
    }

    public final int getViewWidth() {
        return getWidth();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	 // Handle sizes must be known before the first hit test or draw; the redraw shows a
    	 // sticker set before the surface existed.
    	 loadControlBitmaps();
    	 redraw();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Consumes every event while a bitmap is shown, so touches do not reach views below. A resize
     * handle runs a scale step then a rotate step on the same event; the rotation reads the centre
     * after scaling, which scaling about the centre leaves unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bitmap == null) {
            return super.dispatchTouchEvent(ev);
        }

        int curX = (int) ev.getX();
        int curY = (int) ev.getY();
        int oper = resolveTouchOperation(ev);
        switch (oper) {
					// A press only selects; nothing moves until the first ACTION_MOVE.
					case OPER_SELECT:
						break;
					case OPER_CLOSE:
					{
							closeSticker();
							break;
					}
					case OPER_TRANSLATE: {
							translateByDelta(curX, curY);
	          	break;
	        }              
          case OPER_RESIZE_3:
          case OPER_RESIZE_4:
          case OPER_RESIZE_6: {//scale and rotate together
						// This block performs the same steps as scaleByTouch followed by
						// rotateByTouch; a change to one belongs in the others too.
						int index = touchedControl * 2;
						float prevX = 0, prevY = 0;
						float touchX = 0, touchY = 0;
						float frameTouchX = 0, frameTouchY = 0;
						float endX = bitmapPoints[index];
						float endY = bitmapPoints[index + 1];
						float frameEndX = framePoints[index];
						float frameEndY = framePoints[index + 1];
						float temp1 = 0 , temp2 = 0 , frameTemp1 = 0 , frameTemp2 = 0;
						float scaleValue = 0;
						if (touchedControl < CONTROL_CORNER_2 && touchedControl >= CONTROL_CLOSE){
		            prevX = bitmapPoints[index + 4];
		            prevY = bitmapPoints[index + 5];
		            frameTouchX = framePoints[index + 4];
		            frameTouchY = framePoints[index + 5];
		            touchX = ev.getX();
		            touchY = ev.getY();
	        	} else if(touchedControl >= CONTROL_CORNER_2){
		            prevX = bitmapPoints[index - 4];
		            prevY = bitmapPoints[index - 3];
		            frameTouchX = framePoints[index - 4];
		            frameTouchY = framePoints[index - 3];
		            touchX = ev.getX();
		            touchY = ev.getY();
		        	}	
		        	
		        	temp1 = distance(endX, endY, prevX, prevY);//original scale
		        	temp2 = distance(touchX, touchY, prevX, prevY);
        		frameTemp1 = distance(frameEndX, frameEndY, frameTouchX, frameTouchY);//original frame size
        	 frameTemp2 = distance(touchX, touchY, frameTouchX, frameTouchY);
		        
		        if(frameTemp2 < minDiagonal){
		        	frameTemp2 = minDiagonal;
		        	framePaint.setPathEffect(dashEffect);
		        }else{
		        	framePaint.setPathEffect(null);
		        }
		        if(temp2 > 10){
		        	scaleValue = temp2 / temp1;//scale ratio
		        }else{
		        	scaleValue = 10 / temp1;//scale ratio
		        	temp2 = 10;
		    	}
		    	bitmapScale = scaleValue;
		    	frameScale = frameTemp2/frameTemp1;
						String msg = "scaleValue is " + scaleValue + " , temp1 = " + temp1 + " , temp2 = " + temp2 + " , minDiagonalLen = " + minDiagonal;
		    	applyTransform(OPER_SCALE);			
			Point start = new Point((int) ev.getX(), (int) ev.getY());
    			Point end = new Point((int) bitmapPoints[8], (int) bitmapPoints[9]);				
	        float rotAngle = 0.0f;
	        float dx = (start.x - end.x);
	        float dy = (start.y - end.y);
	        float result = (float) computeAngleDegrees(dx, dy);
	        if (Float.isNaN(result)) {
	            rotAngle = 0.0f;
	        } else if (dx >= 0 && dy <= 0) {
	            rotAngle = result;
	        } else if (dx <= 0 && dy <= 0) {
	            rotAngle = result;
	        } else if (dx <= 0 && dy >= 0) {
	            rotAngle = (-180 - result);
	        } else if (dx >= 0 && dy >= 0) {
	            rotAngle = (180 - result);
	        } else {
	        	rotAngle = 0.0f;
	        }
	       angle = rotAngle;
					
	        switch (touchedControl) {
            case CONTROL_CORNER_1:
                angle -= diagonalAngle;
                break;
            case CONTROL_CORNER_2:
                angle -= (180 - diagonalAngle);
                break;
            case CONTROL_CORNER_3:
                angle -= (180 + diagonalAngle);
                break;
        }
        normalizeAngle();
        
        if (angle > 90 - angleSnap && angle < 90 + angleSnap) {
                    //lock at 90
            angle = 90;
        } else if (angle > 180 - angleSnap && angle < 180 + angleSnap) {
            //lock at 180
            angle = 180;
        } else if (angle > 270 - angleSnap && angle < 270 + angleSnap) {
            //lock at 270
            angle = 270;
        } else if (angle < angleSnap || angle > 360 - angleSnap) {
            //lock at 0
            angle = 0;
        }
        applyTransform(OPER_ROTATE);

        lastAngle = angle;
    	break;
	}
	default:
					{
        	break;
					}

        }
        //update current point
        lastTouch.x = curX;
        lastTouch.y = curY;
        // Saved for resolveTouchOperation, whose move branch falls back to it.
        operation = oper;
        redraw();
        return true;
    }
}
