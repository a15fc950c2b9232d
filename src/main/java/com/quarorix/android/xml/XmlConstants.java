/*
 * Holds the string pieces used to render XML: the declaration, tag brackets, slash, space, indent
 * and quotes. It also has a helper that writes a string to a stream. XmlElement and XmlAttribute
 * use these pieces in both their toString and stream-writing paths, so changing one changes both
 * outputs.
 */
package com.quarorix.android.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class XmlConstants {
    private static final String XML_DECLARATION_TEXT = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final String OPEN_TAG_TEXT = "<";
    private static final String CLOSE_TAG_START_TEXT = "</";
    private static final String CLOSE_TAG_TEXT = ">";
    private static final String END_TAG_TEXT = ">";
    private static final String SLASH_TEXT = "/";
    private static final String SPACE_TEXT = " ";
    private static final String INDENT_TEXT = "  ";
    private static final String QUOTE_TEXT = "\"";
    private static final String ATTR_OPEN_QUOTE_TEXT = "=\"";

    public static final String XML_DECLARATION = XML_DECLARATION_TEXT;
    public static final String OPEN_TAG = OPEN_TAG_TEXT;
    public static final String CLOSE_TAG_START = CLOSE_TAG_START_TEXT;
    /**
     * CLOSE_TAG and END_TAG are both >. XmlElement uses END_TAG to end an opening tag and
     * CLOSE_TAG to end the closing one.
     */
    public static final String CLOSE_TAG = CLOSE_TAG_TEXT;
    public static final String END_TAG = END_TAG_TEXT;
    public static final String SLASH = SLASH_TEXT;
    public static final String SPACE = SPACE_TEXT;
    /**
     * Two spaces that XmlAttribute puts before each name="value" pair; they also separate the
     * first attribute from the element name, as in <a  href="x">.
     */
    public static final String INDENT = INDENT_TEXT;
    public static final String QUOTE = QUOTE_TEXT;
    public static final String ATTR_OPEN_QUOTE = ATTR_OPEN_QUOTE_TEXT;

    static final HashMap<Byte, String> BYTE_STRINGS = new HashMap<Byte, String>();

    /**
     * Encodes with the platform default charset. An IOException reaches the caller, so
     * XmlElement.write reports a failed write.
     */
    public static void writeString(final OutputStream os, final String str) throws IOException {
        byte[] bytes = str.getBytes();
        os.write(bytes);
    }
}
