/*
 * Preview SurfaceView placed in the media-overlay Z order with the push-buffer surface type.
 * Private helpers resize it to equal width and height.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class PreviewSurfaceView extends SurfaceView {
	public PreviewSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setZOrderMediaOverlay(true);
		this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void resetSize() {
		setSquareSize(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void setSquareSize(int res) {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Layout params are reassigned only when a side differs, so an unchanged size triggers no
		// new layout. The view must already have layout params. resetSize passes MATCH_PARENT and
		// setFullSize passes 1 pixel.
		if (params.width != res || params.height != res) {
			params.width = params.height = res;
			this.setLayoutParams(params);
		}
	}

	private void setFullSize() {
		setSquareSize(1);
	}
}
