/*
 * Kinds of subscribed-tag change that TagActionReceiver handles, sent as the serializable "type"
 * intent extra.
 */
package com.quarorix.android.widget.dashboard;

public enum TagAction {
	RESET_COUNT,
	SUBSCRIBE,
	UNSUBSCRIBE,
}
