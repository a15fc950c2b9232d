/*
 * Clip lifecycle states; VideoClipList leaves INVALID clips out of totals.
 */
package com.quarorix.android.video.model;

public enum VideoState {
	RECORDING,
	RECORDED,
	SOFT_DELETED,
	INVALID
}
