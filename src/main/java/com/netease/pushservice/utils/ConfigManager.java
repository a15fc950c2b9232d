/*
 * Builds the SDK configuration when an instance is constructed. It loads two classpath properties
 * files into static fields and reads the application's manifest meta-data. It then copies every
 * meta-data entry, plus the host, port, SDK version and SDK key, into a private SharedPreferences
 * file. Both constructors set host and port before calling init, because restoreProperties writes
 * those fields. Afterwards getProperty and setProperty read and write that same preferences file.
 */
package com.netease.pushservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * Configuration Manager
 * @see #codeProps
 * @see #configProps
 */
public class ConfigManager {
	/** log tag */
	private static final String LOGTAG = LogUtil.makeLogTag(ConfigManager.class);
	
	/** properties in code */
	public static Properties codeProps;
	
	/** properties in resource file */
	public static Properties configProps;
	
	/** property saved in SharedPreferences */
	private SharedPreferences sharedPrefs;
	
	/** attributes */
	private Context context;
	private String host;
	private int port;
	
	private ApplicationInfo appInfo;
	
	private String sdkVersion;
	private String sdkKey;
	
	/**
	 * constructor
	 * @param context
	 */
	public ConfigManager(Context context) {
		LogUtil.d(LOGTAG, "ConfigManager()...");
		// System properties can override the server address. With neither property set, host
		// becomes ONLINE_HOST and port 6002, and Integer.getInteger also falls back to 6002 when
		// the property holds no valid integer.
		this.host = System.getProperty(Constants.NETEASE_HOST, Constants.ONLINE_HOST);
		this.port = Integer.getInteger(Constants.NETEASE_PORT, Constants.ONLINE_PORT);
		init(context);
	}
	
	/**
	 * constructor
	 * @param host
	 * @param port
	 * @param context
	 */
	public ConfigManager(String host, int port, Context context) {
		LogUtil.d(LOGTAG, "ConfigManager()...");
		this.host = host;
		this.port = port;
		init(context);
	}

	/**
	 * initialize
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		
		// These are static fields, so every instance shares them and the most recent construction
		// replaces them.
		codeProps = loadSysProperties(Constants.CODE_PROPERTIES);
		configProps = loadSysProperties(Constants.CONFIG_PROPERTIES);
		
		appInfo = loadMetaData();
		// Must follow loadMetaData, since restoreProperties walks appInfo.metaData and reads the
		// SDK entries from configProps.
		restoreProperties(configProps, appInfo);
	}
	
	/**
	 * Load AppInfo from Manifest.xml
	 * @return
	 */
	private ApplicationInfo loadMetaData() {
		LogUtil.d(LOGTAG, "loadProperties()...");
		try {
			// GET_META_DATA is required; without it the returned ApplicationInfo carries no
			// metaData bundle.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(LOGTAG, "failed to find package name --> namenotfound exception", e);
		}
		// On NameNotFoundException this returns whatever appInfo already held, which is null on a
		// first construction.
		return appInfo;
	}
	
	/**
	 * read .properties resource file from system, save the file to memory
	 * with cache
	 */
	private Properties loadSysProperties(String propertiesPath) {
		LogUtil.d(LOGTAG, "loadSysProperties()...");
		Properties props = new Properties();
		InputStream in = ConfigManager.class.getResourceAsStream(propertiesPath);
		try {
			// On IOException the Properties object is still returned, holding whatever was read
			// before the failure.
			props.load(in);
			in.close();
		} catch (IOException e) {
			LogUtil.e(LOGTAG, "load properties failed --> IOException", e);
		}
		return props;
	}
	
	/**
	 * restore and save properties in memory to SharedPreferences
	 */
	private void restoreProperties(Properties props, ApplicationInfo appInfo) {
		LogUtil.d(LOGTAG, "restoreProperties()...");
		sdkVersion = props.getProperty(Constants.SDK_VERSION);
		sdkKey = props.getProperty(Constants.SDK_KEY);
		
		sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		Iterator<String> it = appInfo.metaData.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Bundle.getString yields null for entries that are not strings, such as integer
			// meta-data values, so those are stored as null.
			editor.putString(key, appInfo.metaData.getString(key));
		}
		// Written after the meta-data loop, so these four keys replace any meta-data entry with
		// the same name.
		editor.putString(Constants.NETEASE_HOST, host);
		editor.putInt(Constants.NETEASE_PORT, port);
		editor.putString(Constants.SDK_VERSION, sdkVersion);
		editor.putString(Constants.SDK_KEY, sdkKey);
		editor.commit();
	}
	
	/**
	 * get property from SharedPreferences
	 * @param propertyName
	 * @return
	 */
	public String getProperty(String propertyName) {
		LogUtil.d(LOGTAG, "getProperty()...");
		// Absent keys return the CONFIG_NOT_EXIST text instead of null, so callers compare against
		// that constant.
		return sharedPrefs.getString(propertyName, Constants.CONFIG_NOT_EXIST);
	}
	
	/**
	 * set property in SharedPreferences
	 * @param propertyName
	 * @param propertyValue
	 * @return
	 */
	public boolean setProperty(String propertyName, String propertyValue) {
		LogUtil.d(LOGTAG, "setProperty()...");
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(propertyName, propertyValue);
		// commit writes synchronously and returns false when the preferences could not be saved.
		return editor.commit();
	}
}
