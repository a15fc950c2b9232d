/*
 * Names the JSON keys and the action value used in the update request, matching the literals that
 * requestUpdateInfo writes.
 */
package com.quarorix.android.widget.update;

final class UpdateKeys {
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATA = "data";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_UPDATE = "update";
    public static final String KEY_VERSION = "version";

    UpdateKeys() {
    }
}
