/*
 * Mutable output settings: quality, size and ratio, orientation, a height limit with an offset
 * into it, scale and output path. Most setters return this for chaining; setSize returns nothing
 * and recomputes the ratio.
 */
package com.quarorix.android.video.model.pendingmedia;

public final class MediaConfig {
    private int quality;
    private int width;
    private int height;
    private int maxHeight;
    private int orientation;
    private int offset;
    private float ratio;
    /**
     * Half size unless setScale changes it.
     */
    private float scale = 0.5f;
    private String outputPath;


    private MediaConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public final MediaConfig setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public final MediaConfig setOutputPath(String path) {
        this.outputPath = path;
        return this;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Width over height: 1280 by 720 gives about 1.78. A height of 0 yields Infinity or NaN
        // instead of an exception.
        ratio = (float) width / height;
    }

    public final MediaConfig setMaxHeight(int height) {
        this.maxHeight = height;
        return this;
    }

    private int getHeight() {
        return height;
    }

    private float getScale() {
        return scale;
    }

    private int getOrientation() {
        return orientation;
    }

    /**
     * For example, maxHeight 1000 with offset 300 leaves 700.
     */
    private int getRemaining() {
        return maxHeight - offset;
    }

    private boolean isWide() {
        return width < height;
    }

    private int getOffset() {
        return offset;
    }

    private int getWidth() {
        return width;
    }

    private int getMaxHeight() {
        return maxHeight;
    }

    private MediaConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    private float getRatio() {
        return ratio;
    }

    private int getQuality() {
        return quality;
    }

    /**
     * Codes 1 and 3 swap the given sides, so 1920 by 1080 is stored as 1080 by 1920 with ratio
     * 0.5625; any other code keeps the sides as given.
     */
    private void applyOrientation(int width, int height) {
        switch (orientation) {
            case 1:
            case 3:
                setSize(height, width); // Switch the width and height
                break;

            default:
                setSize(width, height);
                break;
        }
    }

    public final String getOutputPath() {
        return outputPath;
    }

    /**
     * Clears only the offset.
     */
    public final MediaConfig reset() {
        offset = 0;
        return this;
    }
}
