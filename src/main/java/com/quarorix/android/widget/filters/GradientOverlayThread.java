/*
 * Paints a radial or linear gradient across a width by height SurfaceHolder canvas on a background
 * loop, using a center, radius and angle that the setters change between frames. Each pass sleeps
 * frameDelay ms and then holds the holder's monitor. If paused is false and more than idleTimeout
 * ms have passed since lastTouchTime, it clears the surface, calls the activity's initPrevPage and
 * waits on the holder. Otherwise it rebuilds the shader and fills the area. resume starts the
 * thread once and later wakes it, resetting the idle clock each time.
 */
package com.quarorix.android.widget.filters;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quarorix.android.activity.PhotoFilterActivity;

public final class GradientOverlayThread extends Thread {

    private boolean              paused;                     // 为 true 时不进入空闲等待
    /**
     * Selects the axis mapping in the progress getters and, for the linear gradient, whether the
     * angle is reflected about 90 degrees. Only 0 to 3 are handled: any other value gives progress
     * 0 and leaves the angle as is.
     */
    private int                  direction;

    /** 参数 */
    private int                  extent;

    private float                centerX;                    // 坐标 X
    private float                centerY;                    // 坐标 Y
    private float                radius;                     // 半径 R
    private float                angle;                      // 线夹角

    /** 渐变区 */
    private int                  gradientType    = 0;        // 渐变类型: 0 为径向, 其他为线性
    /**
     * Also the monitor that run, pause and resume synchronize on, and that the idle branch waits
     * on.
     */
    private SurfaceHolder        surfaceHolder;
    private PhotoFilterActivity  activity;

    /**
     * Size of the drawn rectangle and the upper bounds for clamped gradient endpoints; width also
     * sets the radius limits.
     */
    private int                  width;
    private int                  height;
    private long                 lastTouchTime;
    private long                 idleTimeout     = 600;
    /**
     * Milliseconds slept before every pass, so there are at most about 25 redraws per second.
     */
    private long                 frameDelay      = 40;       // 刷新频率

    /**
     * Height comes before width here. Sizes are stored before resetState because it derives the
     * center and radius from them. The thread is started only by the first resume.
     */
    public GradientOverlayThread(SurfaceHolder theSurfaceHolder, int height, int width,
            PhotoFilterActivity activity) {
        this.surfaceHolder = theSurfaceHolder;
        this.height = height;
        this.width = width;
        this.activity = activity;

        resetState();
    }

    /**
     * Sets paused to false under the holder lock, so the next pass that finds the idle timeout
     * exceeded clears the surface and waits.
     */
    public final void pause() {
        synchronized (surfaceHolder) {
            paused = false;
        }
    }

    /**
     * Keeps the scaled radius in [width / 3, width], with width / 3 in int division. With width
     * 900, radius 400 scaled by 3 gives 1200, cut to 900; scaled by 0.5 it gives 200, raised to
     * 300.
     */
    public final void scaleRadius(float scale) {
        radius *= scale;
        // 半径调整
        radius = radius > width ? width : radius;
        if (radius > width) {
            radius = width;
        }
        if (radius < width / 3) {
            radius = width / 3;
        }
    }

    public final void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Resets center, radius, angle and idle clock before storing the type, so each switch starts
     * from the centered default.
     */
    public final void setGradientType(int type) {
        resetState();
        gradientType = type;

    }

    /**
     * The center and radius are not recomputed here, so they keep values derived from the earlier
     * size until resetState runs.
     */
    public final void setDimensions(int height, int width, int extent, int direction) {
        this.height = height;
        this.width = width;
        this.extent = extent;
        this.direction = direction;

        Log.e("----------------------", "this.angle = " + this.angle);
    }

    /**
     * The first call starts the thread. Later calls wake a loop blocked in wait and store
     * refreshView in paused, where true keeps the loop drawing past the idle timeout. Both paths
     * reset lastTouchTime, so the idle branch waits at least another idleTimeout ms.
     */
    public final void resume(boolean refreshView) {
        synchronized (surfaceHolder) {
            if (!isAlive()) {
                start();
            } else {
                surfaceHolder.notifyAll();
                this.paused = refreshView;
            }
            lastTouchTime = System.currentTimeMillis();
        }
    }

    /**
     * Direction 0 gives centerX / width, 2 gives (width - centerX) / width, 1 gives centerY /
     * extent and 3 gives (extent - centerY) / extent. With width 800 and centerX 200, direction 2
     * gives 600 / 800 = 0.75.
     */
    public final float getProgress() {
        float progress = 0.0f;

        switch (direction) {

            case 1:
                progress = centerY / extent;
                break;

            case 0:
                progress = centerX / width;
                break;

            case 2:
                progress = (width - centerX) / width;
                break;

            case 3:
                progress = (extent - this.centerY) / extent;
                break;

            default:
                break;
        }

        return progress;
    }

    public final void setAngle(float rotation) {
        angle = rotation;
    }

    /**
     * Reports the axis that getProgress does not use for the same direction: direction 0 here
     * gives centerY / extent, and direction 1 gives (width - centerX) / width.
     */
    public final float getSecondaryProgress() {
        float progress = 0.0f;
        switch (direction) {
            case 1:
                progress = (width - centerX) / width;
                break;

            case 0:
                progress = centerY / extent;
                break;

            case 2:
                progress = (extent - centerY) / extent;
                break;

            case 3:
                progress = centerX / width;
                break;

            default:
                break;
        }
        return progress;
    }

    private int getGradientType() {
        return gradientType;
    }

    /**
     * An interrupt during the sleep or the idle wait ends the thread by returning.
     */
    @Override
    public final void run() {
        // Each color array is paired index by index with its position array, so the two must keep
        // equal lengths.
        final int[] LINEAR_GRADIENT_COLORS = new int[] { 0xE6FFFFFF, 0x66FFFFFF, 0x00000000,
                0x00000000, 0x66FFFFFF, 0xE6FFFFFF };
        final float[] LINEAR_GRADIENT_POSITIONS = new float[] { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
        final int[] RADIAL_GRADIENT_COLORS = new int[] { 0x00000000, 0x66FFFFFF, 0xE6FFFFFF };
        final float[] RADIAL_GRADIENT_POSITIONS = new float[] { 0f, 0.5f, 1f };

        while (true) {
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                return;
            }

            synchronized (surfaceHolder) {
                // Idle only when paused is false and the last resume or reset is more than
                // idleTimeout ms old.
                if (!paused && System.currentTimeMillis() - lastTouchTime > idleTimeout) {
                    Canvas c = surfaceHolder.lockCanvas();
                    if (c != null) {
                        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                        surfaceHolder.unlockCanvasAndPost(c);
                    }

                    activity.initPrevPage();
                    try {
                        // wait releases the holder's monitor, which lets resume enter its
                        // synchronized block and call notifyAll. After waking, the loop sleeps and
                        // checks again.
                        surfaceHolder.wait();
                    } catch (InterruptedException e1) {
                        return;
                    }
                } else {
                    // lockCanvas returns null while the surface is unavailable; that pass is
                    // skipped and retried after the next sleep.
                    Canvas c = surfaceHolder.lockCanvas();
                    if (surfaceHolder == null || c == null) {
                        continue;
                    }

                    // Paint and shader are rebuilt every frame, so setter changes show on the next
                    // pass.
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setDither(true);

                    if (getGradientType() == 0) {
                        Shader s =
                                new RadialGradient(centerX, centerY, radius, RADIAL_GRADIENT_COLORS,
                                        RADIAL_GRADIENT_POSITIONS, Shader.TileMode.CLAMP);

                        localPaint.setShader(s);
                    } else {

                        final float coordinates[] = { 0, 0, 0, 0 };
                        double distance = radius;

                        double theta = angle;

                        // Directions 1 and 3 reflect the angle about 90 degrees: 90 becomes 0 and
                        // 120 becomes 30.
                        switch (direction) {
                            case 1:
                                theta = Math.abs(theta - 90.0);
                                break;
                            case 0:
                                break;
                            case 2:
                                break;
                            case 3:
                                theta = Math.abs(theta - 90.0);
                                break;
                            default:
                                break;
                        }

                        // Only an exact 0 or 90 takes these branches, so 89.9 goes through the
                        // trigonometric one. At 90 the axis is vertical through centerX; at 0 it
                        // is horizontal through centerY.
                        if (theta == 90) {
                            coordinates[0] = (float) (int) centerX;
                            coordinates[1] =
                                    clamp((int) (centerY - distance * 1), height);
                            coordinates[2] =
                                    coordinates[0];
                            coordinates[3] =
                                    clamp((int) (centerY + distance * 1), height);
                        } else if (theta == 0) {
                            coordinates[0] =
                                    clamp((int) (centerX - distance * 1), width);
                            coordinates[1] = (float) (int) centerY;
                            coordinates[2] =
                                    clamp((int) (centerX + distance * 1), width);
                            coordinates[3] =
                                    coordinates[1];
                        } else {
                            // Endpoints are center minus and plus radius * (sin, -cos) of theta in
                            // radians, truncated, then clamped. With center (400, 300), radius 100
                            // and theta 30: (350, 386) to (450, 213).
                            coordinates[0] =
                                    clamp((int) (centerX - distance
                                            * Math.sin(Math.PI * theta / 180)), width);
                            coordinates[1] =
                                    clamp((int) (centerY + distance
                                            * Math.cos(Math.PI * theta / 180)), height);
                            coordinates[2] =
                                    clamp((int) (centerX + distance
                                            * Math.sin(Math.PI * theta / 180)), width);
                            coordinates[3] =
                                    clamp((int) (centerY - distance
                                            * Math.cos(Math.PI * theta / 180)), height);
                        }

                        Shader s =
                                new LinearGradient(coordinates[0], coordinates[1], coordinates[2],
                                        coordinates[3], LINEAR_GRADIENT_COLORS,
                                        LINEAR_GRADIENT_POSITIONS, Shader.TileMode.CLAMP);

                        localPaint.setShader(s);
                    }

                    // Clearing first keeps the new frame from blending over the previous one.
                    c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                    c.drawRect(0, 0, width, height, localPaint);

                    surfaceHolder.unlockCanvasAndPost(c);
                }

            }
        }
    }

    /**
     * Snaps values outside [0, maxValue] to the nearer bound: -20 becomes 0, and 1100 with
     * maxValue 1000 becomes 1000.
     */
    private static int clamp(int value, int maxValue) {
        if (value < 0 || value > maxValue) {
            value = (value < 0 ? 0 : maxValue);
        }
        return value;
    }

    /**
     * Builds the same linear shader as run's linear branch from explicit size, half-length
     * dFactor, center and angle. It reads direction from the field for the same reflection.
     */
    private LinearGradient buildLinearGradient(int frameWidth, int frameHeight, double dFactor,
            float xPos, float yPos, double theta) {
        int[] coordinates = { 0, 0, 0, 0 };
        int[] LINEAR_GRADIENT_COLORS = new int[] { 0xE6FFFFFF, 0x66FFFFFF, 0x00000000, 0x00000000,
                0x66FFFFFF, 0xE6FFFFFF };
        final float LINEAR_GRADIENT_POSITIONS[] = new float[] {0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

        switch (direction) {
            case 1:
                theta = Math.abs(theta - 90.0);
                break;
            case 0:
                break;
            case 2:
                break;
            case 3:
                theta = Math.abs(theta - 90.0);
                break;
            default:
                break;
        }

        if (theta == 90) {
            coordinates[0] = (int) xPos;
            coordinates[1] = clamp((int) (yPos - dFactor), frameHeight);
            coordinates[2] = coordinates[0];
            coordinates[3] = clamp((int) (yPos + dFactor), frameHeight);
        } else if (theta == 0) {
            coordinates[0] = clamp((int) (xPos - dFactor), frameWidth);
            coordinates[1] = (int) yPos;
            coordinates[2] = clamp((int) (xPos + dFactor), frameWidth);
            coordinates[3] = coordinates[1];
        } else {
            coordinates[0] =
                    clamp((int) (xPos - dFactor * Math.sin(Math.PI * theta / 180)), frameWidth);
            coordinates[1] =
                    clamp((int) (yPos + dFactor * Math.cos(Math.PI * theta / 180)), frameHeight);
            coordinates[2] =
                    clamp((int) (xPos + dFactor * Math.sin(Math.PI * theta / 180)), frameWidth);
            coordinates[3] =
                    clamp((int) (yPos - dFactor * Math.cos(Math.PI * theta / 180)), frameHeight);
        }

        return new LinearGradient(coordinates[0], coordinates[1], coordinates[2], coordinates[3],
                LINEAR_GRADIENT_COLORS, LINEAR_GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
    }

    private static RadialGradient buildRadialGradient(float xPos, float yPos, float radius) {
        final int RADIAL_GRADIENT_COLORS[] = new int[] { 0x00000000, 0x66FFFFFF, 0xE6FFFFFF };

        final float RADIAL_GRADIENT_POSITIONS[] = new float[] { 0f, 0.5f, 1f };

        return new RadialGradient(xPos, yPos, radius, RADIAL_GRADIENT_COLORS,
                RADIAL_GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
    }

    /**
     * Adds 270 degrees for directions 1 and 3. The result is not wrapped to 360, so each call
     * raises it further.
     */
    private void rotateAngle() {
        switch (direction) {
            case 0:
                break;
            case 2:
                break;
            case 1:
                angle += 270.0;
                break;
            case 3:
                angle += 270.0;
                break;
            default:
                break;
        }
    }

    /**
     * Uses int division: width 1080 and height 1920 give center (540, 960), radius 360 and angle
     * 90. It also restarts the idle clock.
     */
    private void resetState() {
        centerX = width / 2;
        centerY = height / 2;
        radius = width / 3;
        angle = 90.0f;
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Draws one frame through the builder methods without taking the holder lock. It returns
     * without drawing when lockCanvas yields null.
     */
    private void drawOverlay() {
        Canvas c = surfaceHolder.lockCanvas();
        if (surfaceHolder == null || c == null) {
            return;
        }

        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        if (getGradientType() == 0) {
            Shader s =
                    buildRadialGradient(centerX, centerY, radius);

            localPaint.setShader(s);
        } else {
            Shader s =
                    buildLinearGradient(width, height, radius, centerX, centerY, angle);

            localPaint.setShader(s);
        }
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        c.drawRect(0, 0, width, height, localPaint);
        surfaceHolder.unlockCanvasAndPost(c);
    }

    private void clearSurface() {
        Canvas c = surfaceHolder.lockCanvas();
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        surfaceHolder.unlockCanvasAndPost(c);
    }

    public final float getRadius() {
        return radius;
    }

    public final float getAngle() {
        return angle;
    }
}
