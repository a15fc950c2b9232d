/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.quarorix.android.widget;

final class EmptyStub {
}
