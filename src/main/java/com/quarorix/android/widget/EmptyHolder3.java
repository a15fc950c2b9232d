/*
 * Empty marker type with no fields or behavior.
 */
package com.quarorix.android.widget;

final class EmptyHolder3
{
}
