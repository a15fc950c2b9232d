/*
 * Package-private final class that declares no members.
 */
package com.quarorix.android.video.cache;

final class VideoCacheUtil {
}
