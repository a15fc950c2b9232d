/*
 * Declares a single callback, initPrevPage, that each implementer supplies.
 */
package com.quarorix.android.posttype;

public interface PostRefresher {
	 abstract void initPrevPage();
}
