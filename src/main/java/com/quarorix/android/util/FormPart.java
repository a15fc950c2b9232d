/*
 * Holds one form part for upload: its data, as an open stream or a byte array, plus a file name, a
 * field name and a content type. Only the path constructor and the getters are public, so outside
 * code gets a part whose stream is a FileInputStream opened at construction.
 */
package com.quarorix.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FormPart {
	
	/**
	 * Set only by the byte-array constructor; parts built from a path leave it null.
	 */
	private byte[] bytes;
	
	private InputStream stream;
	
	File file;

	private String fileName,fieldName;
	
	/**
	 * Every constructor overwrites this default with its argument, even when that argument is
	 * null.
	 */
	private String contentType = "application/octet-stream";
	
	private FormPart(File file,String fileName,String fieldName,String contentType) throws FileNotFoundException{
		stream = new FileInputStream(file);
		this.fileName = fileName;
		this.file = file;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
	
	private FormPart(InputStream is,String fileName,String fieldName,String contentType){
		stream = is;
		this.fileName = fileName;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
	
	/**
	 * Opens the file at once, so the caller owns the stream and must close it. The full path
	 * doubles as the file name, and a missing file throws FileNotFoundException.
	 */
	public FormPart(String path,String fieldName,String contentType) throws FileNotFoundException{
		File file = new File(path);
		stream = new FileInputStream(file);
		this.fileName = path;
		this.file = file;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
	
	private FormPart(String fileName,byte[] bytes,String fieldName,String contentType){
		this.bytes = bytes;
		this.fileName = fileName;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
	
	private File getFile(){
		return file; 
	}

	private void setStream(InputStream stream) {
		this.stream = stream;
	}

	private void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	private void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
	
	private void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Returns null for parts built from a file or a stream.
	 */
	public byte[] getBytes(){
		return bytes;
	}
	
	public InputStream getStream(){
		return stream;
	}
	
	private void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public String getContentType(){
		return contentType;
	}
}
