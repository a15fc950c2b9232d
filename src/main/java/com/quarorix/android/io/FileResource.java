/*
 * Exposes a plain file on disk through the LocalFile interface, never reporting it as compressed
 * or cached and doing nothing on discard. A read-only flag, set by the public constructor, blocks
 * writing, while reading, renaming and existence or size queries go straight to java.io.File.
 */
package com.quarorix.android.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileResource implements LocalFile {
	private boolean readOnly;
	private File file;

	private FileResource(String filePath) {
		readOnly = false;
		file = new File(filePath);
	}

	// The byte parameter only selects this read-only constructor
	public FileResource(String filePath, byte b) {
		readOnly = true;
		file = new File(filePath);
	}

	@Override
	public boolean isCompressed() {
		return false;
	}

	@Override
	public boolean renameTo(String newFilePath) {
		File dest = new File(newFilePath);
		return file.renameTo(dest);
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public long length() {
		// Directories and missing paths report a length of zero instead of whatever File.length
		// would give.
		long len = 0l;
		if (file.isFile()) {
			len = file.length();
		}
		return len;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public boolean isCached() {
		return false;
	}

	@Override
	public void discard() {

	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		if (!readOnly) {
			return new FileOutputStream(file);
		} else {
			// Read-only resources refuse to open for writing with an IOException that carries no
			// message.
			throw new IOException();
		}
	}

	@Override
	public InputStream openInputStream() throws FileNotFoundException {
		return new FileInputStream(file);
	}
}
