/*
 * Partial XmlListener whose start, finish and reset callbacks are final no-ops, leaving validity,
 * enablement and release to subclasses; two private helpers pass this listener to XmlReader.
 */
package com.quarorix.android.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseXmlListener implements XmlListener {

    @Override
    public abstract boolean isValid();

    @Override
    public abstract boolean isEnabled();

    @Override
    public abstract void release();

	@Override
	public final void onStart() {

	}

	@Override
	public final void onFinish() {

	}

	@Override
	public final void onReset() {

	}

    /**
     * 
     * Parsing a file.
     * 
     * @throws IOException
     * @throws XmlParseException
     */
    private boolean parseFile(final File file) throws XmlParseException, IOException {
        // Gives false when the file cannot be opened; parse and read failures arrive as exceptions
        // instead.
        return XmlReader.parseFile(this, file);
    }

    /**
     * 
     * Parsing a stream.
     * 
     * @param stream
     * @throws IOException
     * @throws XmlParseException
     */
    private boolean parseStream(final InputStream stream) throws XmlParseException, IOException {
        return XmlReader.parseStream(this, stream);
    }
}
