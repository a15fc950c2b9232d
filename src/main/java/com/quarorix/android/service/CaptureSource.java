package com.quarorix.android.service;

/**
 * Constants are used as spelled; renaming them changes name() and valueOf() results.
 */
public enum CaptureSource {
    Camara, Album;
}
