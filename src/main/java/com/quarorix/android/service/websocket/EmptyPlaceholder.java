/*
 * Declares an empty, package-private final class with no members.
 */
package com.quarorix.android.service.websocket;

final class EmptyPlaceholder {
}
