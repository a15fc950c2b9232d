/*
 * Static entry points that parse XML from a file or a stream for an XmlListener. parseFile opens
 * the file, delegates to parseStream and closes the stream in a finally block, even when parsing
 * throws. parseStream builds the same SAX pipeline as XmlParser, with external entities off, and
 * returns true once the parse finishes. Failures reach the caller as IOException or
 * XmlParseException.
 */
package com.quarorix.android.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlReader {

    /**
     * Parsing a file.
     * 
     * @throws IOException
     * @throws XmlParseException
     */
    public static boolean parseFile(final XmlListener listener, final File file)
            throws XmlParseException, IOException {
        InputStream stream = null;
        try {
            // FileNotFoundException is an IOException, so a missing or unreadable file yields
            // false instead of an exception.
            stream = new FileInputStream(file);
        } catch (IOException e) {}
        if (stream == null) {
            return false;
        }
        try {
            parseStream(listener, stream);
        } finally {
            try {
                // A failure to close is dropped so it cannot replace an exception already thrown
                // by parseStream.
                stream.close();
            } catch (IOException e) {}
        }
        return true;
    }

    /**
     * Parsing a stream.
     * 
     * @param listener
     *            The listener handed to the content handler.
     * @param stream
     *            The stream of xml.
     * @throws IOException
     * @throws XmlParseException
     */
    public static boolean parseStream(final XmlListener listener, final InputStream stream)
            throws XmlParseException, IOException {
        // Used here only as a holder for the listener and stream read below.
        XmlParser xmlParser = new XmlParser(listener, stream);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser;
        try {
            parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            XmlParser.disableExternalEntities(xmlReader);
            XmlSaxHandler xmlSaxHandler = new XmlSaxHandler(xmlParser.listener);
            xmlReader.setContentHandler(xmlSaxHandler);
            xmlReader.parse(new InputSource(xmlParser.stream));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new XmlParseException(e.getMessage());
        }
        return true;
    }

    private static boolean parse(final XmlListener listener, final File file)
            throws XmlParseException, IOException {
        return parseFile(listener, file);
    }
}
