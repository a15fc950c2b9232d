/*
 * Declares an empty package-private final class with no members.
 */
package com.quarorix.android.widget;

final class EmptyHolder2 {
}
