/*
 * Parses an XML stream with the platform SAX parser and passes the events to an XmlSaxHandler that
 * wraps the given listener. External general and parameter entities are switched off before
 * parsing starts. An IOException is printed and rethrown unchanged. Any other failure, such as a
 * SAXException or a parser setup error, is printed and wrapped in an XmlParseException that keeps
 * only the message.
 */
package com.quarorix.android.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The simple xml document parser.<br>
 * Uses an {@link XmlSaxHandler} as the content handler of the
 * {@link org.xml.sax.XMLReader}.
 */
public final class XmlParser {
    XmlListener listener;
    InputStream stream;

    public XmlParser(XmlListener listener, InputStream stream) {
        this.listener = listener;
        this.stream = stream;
    }

    /**
     * Parsing a stream.
     * 
     * @throws IOException
     * @throws XmlParseException
     */
    private void parse() throws XmlParseException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser;
        try {
            parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // Features must be set before the parse starts, since SAX readers may reject feature
            // changes during a parse.
            disableExternalEntities(xmlReader);
            XmlSaxHandler xmlSaxHandler = new XmlSaxHandler(this.listener);
            xmlReader.setContentHandler(xmlSaxHandler);
            // The stream is not closed here; whoever opened it still owns it.
            xmlReader.parse(new InputSource(this.stream));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new XmlParseException(e.getMessage());
        }
    }

    /** Turns off external entity resolution where the reader supports it. */
    static void disableExternalEntities(final XMLReader xmlReader) {
        // Each feature has its own try, so a reader that rejects the first feature still gets the
        // second.
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {}
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {}
    }

    @SuppressWarnings("unused")
	private static void noop() {
    }
}
