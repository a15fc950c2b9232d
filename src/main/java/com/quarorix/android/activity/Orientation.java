/*
 * Three screen orientations: portrait and both landscape directions.
 */
package com.quarorix.android.activity;

/**
 * 方向枚举
 */
enum Orientation {
    PORTRAIT,
    LANDSCAPE,
    REVERSE_LANDSCAPE
}
