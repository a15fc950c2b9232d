/*
 * An empty final class with no fields, methods or behavior.
 */
package com.quarorix.android.widget;

final class AccessMarker {
}
