package com.quarorix.android.xml;

/**
 * An interface of xml writer which is the mechanism to write xml.
 */
public interface XmlWriter {
    /**
     * Returns the new element. In XmlDocumentWriter it also becomes the target of later child,
     * text and attribute calls.
     */
    XmlElement createElement(String name, String text);
    boolean addElement(XmlElement element);
    boolean addText(String text);
    XmlElement addChild(String name, String text);
    boolean appendChild(XmlElement element);
    boolean addRootElement(String name, String text);
    boolean addAttribute(String name, String value);
    void writeAll();
}
