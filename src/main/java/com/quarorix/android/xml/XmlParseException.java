package com.quarorix.android.xml;

/** Throw if failed to parse xml. */
public final class XmlParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only the message; the original exception is not attached as a cause.
     */
    public XmlParseException(final String msg) {
        super(msg);
    }
}
