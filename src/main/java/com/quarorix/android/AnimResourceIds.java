/*
 * Holds one animation resource id; 2131034112 equals 0x7F050000, matching its name.
 */
package com.quarorix.android;

public final class AnimResourceIds {
    public static final int ANIM_7F050000 = 2131034112;
}
