package com.quarorix.android.util;

/**
 * DensityUtils under the name the filter screen uses.
 */
public final class DisplayUtils extends DensityUtils {
}
