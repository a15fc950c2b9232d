/*
 * Reacts to a depth-of-field mode reported by the action-bar button. It stores a gradient code in
 * the activity's dofType and moves the button on to the next mode: OFF to RADIAL, RADIAL to
 * LINEAR, LINEAR to OFF.
 */
package com.quarorix.android.activity;

import com.quarorix.android.camera.ui.ActionBarDOFButton;
import com.quarorix.android.camera.ui.DofMode;
import com.quarorix.android.camera.ui.OnDofModeChangedListener;

/**
 * 处理DOF镜头模式的切换
 */
final class DofModeChangeListener implements OnDofModeChangedListener {
	final PhotoFilterActivity activity;
	final ActionBarDOFButton dofButton;
	@Override
	public final void onDofModeChanged(DofMode newMode) {
		switch (newMode) {
		case LINEAR: {
			// Code -1 turns depth of field off: the helper is hidden, filters are turned off and
			// the preview page is rebuilt, but the GL thread's gradient type is left unchanged.
			activity.dofType = -1;
			dofButton.setMode(DofMode.OFF);
			activity.showDofHelper(false);
			activity.turnOffFilters();
			activity.initPrevPage();
		}
			break;
		case RADIAL:
			activity.dofType = 1;
			dofButton.setMode(DofMode.LINEAR);
			activity.showDofHelper(true);
			// When glThread is null, the mode is kept only in dofType.
			if (activity.glThread != null)
				activity.glThread.setGradientType(1);
			break;
		case OFF:
		// OFF and any other value set code 0 and also switch on strong exposure.
		default:
			activity.dofType = 0;
			dofButton.setMode(DofMode.RADIAL);
			activity.turnOnStrongExposure();
			activity.showDofHelper(true);
			if (activity.glThread != null)
				activity.glThread.setGradientType(0);
			break;
		}
	}

	DofModeChangeListener(PhotoFilterActivity activity, ActionBarDOFButton dofButton) {
		this.activity = activity;
		this.dofButton = dofButton;
	}
}
