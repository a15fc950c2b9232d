/*
 * Keeps small data files in one directory on external storage. File names, keys and values are
 * encoded as Base64 of their UTF-8 bytes by str2binary and decoded again by binary2str. Two
 * formats are used: Java properties files, handled by writeProperty, getProperty, getAllProperties
 * and removeValue, and files holding one encoded value per line, handled by writeValue,
 * writeValues and getValues. Every call resolves the path through getDataPath, which creates the
 * directory if needed, and reopens the file, so nothing is cached between calls. I/O errors are
 * logged rather than thrown.
 */
package com.netease.pushservice.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * File Store Utility
 * store different kinds of files in netease_pushservice/ dir, using properties file
 */
public class FileUtil {
	/** log tag */
	private static final String LOGTAG = LogUtil.makeLogTag(FileUtil.class);
	
	/**
	 * get data file path
	 * @param fileName
	 * @return
	 */
	private static String getDataPath(String fileName) {
		LogUtil.d(LOGTAG, "getDataPath()...");
		// The file name is Base64-encoded too, so files on disk do not carry the plain constant
		// names.
		String strFileName = FileUtil.str2binary(fileName);
		String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = new StringBuilder(storagePath)
									.append(File.separator)
									.append(Constants.NETEASE_DIR)
									.toString();
		File dir = new File(path);
		// mkdir creates only this one directory, directly under the external storage root, and its
		// result is not checked.
		if (!dir.exists()) { dir.mkdir(); }
		path = new StringBuilder(path).append(File.separator).append(strFileName).toString();
		return path;
	}
	
	/**
	 * data file exist
	 * @param fileName
	 * @return
	 */
	public static boolean dataFileExists(String fileName) {
		LogUtil.d(LOGTAG, "dataFileExists()...");
		String path = getDataPath(fileName);
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * write property to file, creating the file if not exist
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void writeProperty(String fileName, String key, String value) {
		LogUtil.d(LOGTAG, "writeProperty()...");
		String path = getDataPath(fileName);
		Properties prop = new Properties();
		try {
			File file = new File(path);
			// Creating an empty file first lets the load below succeed on a first write.
			if (!file.exists()) { file.createNewFile(); }
			InputStream fis = new FileInputStream(file);
			prop.load(fis);
			fis.close();
			// Opened only after the input stream is closed. It truncates the file, and store then
			// rewrites every entry, so each write costs a full read and rewrite. The header
			// comment uses the plain key.
			OutputStream fos = new FileOutputStream(path);
			prop.setProperty(FileUtil.str2binary(key), FileUtil.str2binary(value));
			prop.store(fos, "Update '" + key + "' value");
			fos.close();
		} catch (IOException e) {
			LogUtil.e(LOGTAG, "write property failed -->IOException", e);
		}
	}
	
	/**
	 * get value from file
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static String getProperty(String fileName, String key) {
		LogUtil.d(LOGTAG, "getValue()...");
		String path = getDataPath(fileName);
		String result;
		if (!dataFileExists(fileName)) {
			result = null;
		} else {
			Properties props = new Properties();
			try {
				InputStream in = new BufferedInputStream (new FileInputStream(path));
				props.load(in);
				in.close();
				// The key is encoded before lookup. A missing key gives null, which binary2str
				// turns into an empty string, and the check below turns that into null. Absent,
				// empty and undecodable values therefore all return null.
				String value = props.getProperty(FileUtil.str2binary(key));
				result = FileUtil.binary2str(value);
				if (result.equals("")) { result = null; }
			} catch (IOException e) {
				LogUtil.e(LOGTAG, "get property failed -->IOException", e);
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * get all values from file
	 * @param fileName
	 * @return
	 */
	public static Properties getAllProperties(String fileName) {
		LogUtil.d(LOGTAG, "getAllValues()...");
		String path = getDataPath(fileName);
		Properties props;
		if (!dataFileExists(fileName)) {
			// Returns null when the file is missing or unreadable. Keys and values come back still
			// Base64-encoded, so callers must decode them with binary2str.
			props = null;
		} else {
			props = new Properties();
			try {
				InputStream in = new BufferedInputStream(new FileInputStream(path));
				props.load(in);
				in.close();
			} catch (IOException e) {
				LogUtil.e(LOGTAG, "get property failed -->IOException", e);
				props = null;
			}
		}
		return props;
	}
	
	/**
	 * remove value from file by key
	 * @param fileName
	 * @param key
	 */
	public static void removeValue(String fileName, String key) {
		LogUtil.d(LOGTAG, "removeValue()...");
		LogUtil.i(LOGTAG, "filename:" + fileName + ", key:" + key);
		if (dataFileExists(fileName)) {
			String path = getDataPath(fileName);
			Properties prop = new Properties();
			try {
				InputStream fis = new FileInputStream(path);
				prop.load(fis);
				// Removing an absent key changes nothing, yet the file is still rewritten.
				prop.remove(FileUtil.str2binary(key));
				fis.close();
				OutputStream fos = new FileOutputStream(path);
				prop.store(fos, "Remove '" + key + "' value");
				fos.close();
			} catch (IOException e) {
				LogUtil.e(LOGTAG, "remove property failed -->IOException");
			}
		}
	}
	
	/**
	 * write value to file in series
	 * @param fileName
	 * @param value
	 */
	public static void writeValue(String fileName, String value) {
		LogUtil.d(LOGTAG, "writeValue()...");
		LogUtil.i(LOGTAG, "filename:" + fileName + ", value:" + value);
		String path = getDataPath(fileName);
		try {
			File file = new File(path);
			if (!file.exists()) { file.createNewFile(); }
			// Append mode: each call adds one encoded line at the end, so a value written twice
			// appears on two lines.
			PrintWriter pw = new PrintWriter(new FileWriter(file, true));
			pw.println(FileUtil.str2binary(value));
			pw.flush();
			pw.close();
		} catch (IOException e) {
			LogUtil.e(LOGTAG, "write value failed -->IOException", e);
		}
	}
	
	/**
	 * write values to file in series
	 * @param fileName
	 * @param values
	 */
	public static void writeValues(String fileName, Set<String> values) {
		LogUtil.d(LOGTAG, "writeValues()...");
		// Opens and closes the file once per value, in the set's iteration order.
		for (String value : values) {
			writeValue(fileName, value);
		}
	}
	
	/**
	 * read all values from file separated by line
	 * @param fileName
	 * @return
	 */
	public static Set<String> getValues(String fileName) {
		LogUtil.d(LOGTAG, "getValues()...");
		Set<String> set;
		if (!dataFileExists(fileName)) {
			set = null;
		} else {
			String path = getDataPath(fileName);
			// The HashSet drops duplicate lines and keeps no file order.
			set = new HashSet<String>();
			try {
				File file = new File(path);
				BufferedReader bufr = new BufferedReader(new FileReader(file));
				String line;
				while ((line = bufr.readLine()) != null) {
					// Blank lines, and lines that decode to an empty string, are skipped.
					if (!line.equals("")) {
						LogUtil.i(LOGTAG, "value is :" + line);
						String rs = FileUtil.binary2str(line);
						if (!rs.equals("") && rs != null) {
							set.add(rs);
						}
					}
				}
				bufr.close();
			} catch (IOException e) {
				// On a read error, the values collected so far are still returned.
				LogUtil.e(LOGTAG, "read value failed -->IOException", e);
			}
		}
		return set;
	}
	
	/**
	 * delete file
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {
		LogUtil.d(LOGTAG, "deleteFile()...");
		if (dataFileExists(fileName)) {
			String path = getDataPath(fileName);
			File file = new File(path);
			// The delete result is ignored.
			file.delete();
		}
	}
	
	/**
	 * string to binary(byte array), then to base64 string
	 * @param value
	 * @return
	 */
	public static String str2binary(String value) {
		byte[] arr = null;
		// Null and empty input both encode to an empty string, so after a round trip an empty
		// value cannot be told apart from a missing one.
		if (value != null && !value.equals("")) {
			try {
				arr = value.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(LOGTAG, "string get bytes failed -->UnsupportedEncodingException", e);
			}
		}
		return arr == null ? "" : Base64.encode(arr);
	}
	
	/**
	 * Base64 string to binary(byte array), then to string
	 * @param value
	 * @return
	 */
	public static String binary2str(String value) {
		String result = "";
		if (value != null && !value.equals("")) {
			// A null decode result, like a null or empty input, leaves the result as an empty
			// string.
			byte[] arr = Base64.decode(value);
			if (arr != null) {
				try {
					result = new String(arr, "utf-8");
				} catch (UnsupportedEncodingException e) {
					LogUtil.e(LOGTAG, "new string error -->UnsupportedEncodingException", e);
				}
			}
		}
		return result;
	}
}
