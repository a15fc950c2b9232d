/*
 * Kinds of uapp events: a uapp being created, and the count of followed uapps.
 */
package com.quarorix.android.activity;

public enum UappEventType {
	UAPP_CREATED,
	FOLLOW_UAPP_COUNT
}
