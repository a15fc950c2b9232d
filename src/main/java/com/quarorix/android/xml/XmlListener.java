package com.quarorix.android.xml;

/**
 * The listener handed to the xml parser.
 */
public interface XmlListener {
    boolean isValid();

    boolean isEnabled();

    void release();

	/**
	 * Lifecycle callbacks; XmlSaxHandler keeps one listener for each parse.
	 */
	public void onStart();

	public void onFinish();

	public void onReset();
}
