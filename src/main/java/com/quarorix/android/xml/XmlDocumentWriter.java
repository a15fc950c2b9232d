/*
 * Collects top-level XmlElements in order and writes them to the stream given at construction,
 * after the XML declaration that the constructor writes at once. A current element, set by
 * createElement or addElement, receives the children, text and attributes added through the other
 * methods; when none is set, those calls return false or null. Apart from the declaration, nothing
 * reaches the stream until writeAll.
 */
package com.quarorix.android.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A writer which writes xml to a {@code OutputStream} of XmlElement.
 */
public final class XmlDocumentWriter implements XmlWriter {

    private OutputStream stream;
    private List<XmlElement> elements;
    private XmlElement current;

    public XmlDocumentWriter(final OutputStream os) throws IOException {
        this.current = null;
        this.elements = new ArrayList<XmlElement>();
        this.stream = os;
        // A failure while writing the declaration makes the constructor throw, so no writer is
        // created for such a stream.
        XmlConstants.writeString(this.stream, XmlConstants.XML_DECLARATION);
    }

	@Override
	public final XmlElement addChild(String name, String text) {
		return this.current != null ? this.current.createChild(name, text) : null;
	}

	@Override
	public final boolean addAttribute(String name, String value) {
		if (current != null) {
			current.addAttribute(name, value);
			return true;
		}
		return false;
	}

	@Override
	public final boolean addElement(XmlElement element) {
		// The given element becomes current. A null is not stored and leaves no current
		// element.
		current = element;
		if (element != null) {
			elements.add(current);
		}
		return true;
	}

	@Override
	public final boolean addRootElement(String name, String text) {
		// The new element is listed for output but not made current, so addChild, addText and
		// addAttribute fail until createElement or addElement sets one.
		current = null;
		elements.add(new XmlElement(name, text));
		return true;
	}

	@Override
	public final boolean addText(String text) {
		if (current != null) {
			XmlElement child = new XmlElement(null, text);
			current.addChild(child);
			return true;
		}
		return false;
	}

	@Override
	public final boolean appendChild(XmlElement element) {
		if (current != null) {
			current.addChild(element);
			return true;
		}
		return false;
	}

	@Override
	public final XmlElement createElement(String name, String text) {
		current = new XmlElement(name, text);
		elements.add(current);
		return current;
	}

	@Override
	public final void writeAll() {
		// The boolean from each write is not checked; an element whose write fails prints its
		// stack trace, and the loop goes on to the next one.
		final int size = elements.size();
		for (int i = 0; i < size; ++i) {
			elements.get(i).write(stream);
		}
	}
	
	@Override
	public final String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append(XmlConstants.XML_DECLARATION);
	    final int size = elements.size();
	    for (int i = 0; i < size; ++i) {
	        builder.append(elements.get(i).toString());
	    }
	    return builder.toString();
	}
}
