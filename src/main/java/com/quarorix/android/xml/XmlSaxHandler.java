/*
 * SAX content handler that holds the listener it was built with and a map from namespace URI to
 * prefix, filled as prefix mappings start. Each override first delegates to DefaultHandler, and
 * the only state any of them changes is that map.
 */
package com.quarorix.android.xml;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlSaxHandler extends DefaultHandler {

    final static String TAG = "XMLHandler";

    XmlListener listener;
    /**
     * Keyed by URI with the prefix as value, the shape that XmlElement.copyAttributes expects. A
     * URI bound twice keeps the last prefix, and ending a mapping removes nothing.
     */
    Map<String, String> namespaces = new HashMap<String, String>();

    public XmlSaxHandler(XmlListener listener) {
        this.listener = listener;
    }

    @Override
    public final void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        XmlListener listener = this.listener;
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
        XmlListener listener = this.listener;
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        namespaces.get(namespaceURI);
        XmlListener listener = this.listener;
    }

    @Override
    public final void endPrefixMapping(String prefix) throws SAXException {
        super.endPrefixMapping(prefix);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        XmlListener listener = this.listener;
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName,
            Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, localName, atts);
        namespaces.get(namespaceURI);
        XmlListener listener = this.listener;
    }

    @Override
    public final void startPrefixMapping(String prefix, String uri) {
        // This override declares no checked exception, so the superclass's SAXException is caught
        // and printed instead of thrown.
        try {
            super.startPrefixMapping(prefix, uri);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        namespaces.put(uri, prefix);
        XmlListener listener = this.listener;
    }

}
