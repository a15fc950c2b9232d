/*
 * Callback interface that receives a new width and height together in one call.
 */
package com.quarorix.android.widget.ui;

public interface OnSizeChangedListener {
    void onSizeChanged(int pWidth, int pHeight);
}
