/*
 * Holds the shared values for the push SDK: service names and intent actions, server defaults,
 * MQTT settings, data-file names, properties paths and preference keys, and timing and queue
 * limits. It has no behavior of its own. ConfigManager and FileUtil take their properties paths,
 * preference keys, directory name, default host and port, and not-found text from here.
 */
package com.netease.pushservice.utils;

/**
 * Constants
 */
public class Constants {
	/**
	 * The versioned names end in 2, matching SERVICE_VERSION. The PREFIX forms stop before the
	 * number, so appending 2 to SERVICE_NAME_PREFIX gives back SERVICE_NAME.
	 */
	public static final String SERVICE_NAME = "com.netease.pushservice.core.PushMessageService_V2";
	public static final String SERVICE_INTENT = "netease.pomelo.push.messageservice_V2";
	
	public static final String SERVICE_NAME_PREFIX = "com.netease.pushservice.core.PushMessageService_V";
	public static final String SERVICE_INTENT_PREFIX = "netease.pomelo.push.messageservice_V";
	
	public static final int SERVICE_VERSION = 2;
	
	// action, permission
	public static final String RECEIVER_PERMISSION =
			"com.android.permission.SEND_NETEASE_POMELO_PUSH_MESSAGE_SERVICE";
	
	/**
	 * Action and intent-extra key names; the extras are key strings, not values.
	 */
	public static final String RECONNECT_ACTION = "com.netease.pomelo.pushservice.reconnect";
	public static final String RECONNECT_DOMAIN_EXTRA = "pomelo_reconnect_domain";
	public static final String RECONNECT_MESSAGE_EXTRA = "pomelo_reconnect_message";
	public static final String ACK_MESSAGE_EXTRA = "pomelo_ack_message";
	public static final String ACK_MESSAGE_DOMAIN_EXTRA = "pomelo_ack_domain";
	public static final String UNINSTALL_EXTRA = "pomelo_uninstall";
	public static final String HAS_LARGER_SERVICE_EXTRA = "pomelo_has_service";
	public static final String LOG_EXTRA = "logLevel";

	/**
	 * VERSION is declared further down, but as a compile-time constant its value is already in
	 * place here. This action therefore ends in the _G3 suffix and changes whenever VERSION does,
	 * as do the other suffixed actions and the store prefixes.
	 */
	public static final String SERVICE_START_ACTION = "com.netease.pomelo.startservice" + Constants.VERSION;
	
	public static final String SERVICE_HEARTBEAT_ACTION = "com.netease.pomelo.heartbeat" + Constants.VERSION;
	public static final String SERVICE_HEARTBEAT_TIMEOUT_ACTION = "com.netease.pomelo.heartbeat.timeout" + Constants.VERSION;
	
	public static final String SERVICE_RECONNECT_ACTION = "com.netease.pomelo.reconnect" + Constants.VERSION;
	
	public static final String SERVICE_CANCLE_BIND_MESSAGE = "com.netease.pomelo.cancle_bind" + Constants.VERSION;

	/**
	 * Standard Android broadcast actions for package installation and removal.
	 */
	public static final String PACKAGE_ADD_ACTION = "android.intent.action.PACKAGE_ADDED";
	public static final String PACKAGE_REMOVE_ACTION = "android.intent.action.PACKAGE_REMOVED";

	
	// server addresses
	public static final String YOUDAO = "notes.example";
	/**
	 * ONLINE_HOST and ONLINE_PORT are the defaults ConfigManager uses when the host and port
	 * system properties are unset.
	 */
	public static final String ONLINE_HOST = "android.push.example";
	public static final String ONLINE_IP = "203.0.113.77";
	public static final int ONLINE_PORT = 6002;
	
	public static final String SERVER_IP_KEY = "serverIP";
	
	public static final String STORE_SIG_PREFIX = "com.netase.pomelo.signature" + Constants.VERSION;
	public static final String STORE_TIME_PREFIX = "com.netase.pomelo.timestamp" + Constants.VERSION;
	
	public static final int MAX_MQTT_CLIENTID_LENGTH = 22;
	
	/**
	 * In MQTT, QoS 1 means at-least-once delivery, and a false clean-start flag asks the broker to
	 * keep session state. 32767 is Short.MAX_VALUE, the largest keep-alive a short can hold.
	 */
	public static final int QOS_LEVEL = 1;
	public static final boolean CLEAN_START = false;
	public static final short KEEP_ALIVE_SECONDS = 32767;
	public static final String TOPIC_SEPERATOR = "/";
	public static final String SYS_TOPIC_HEADER = "/sys";
	public static final int TOPIC_LENGTH = 2;
	
	// user timestamp file name
	public static final String USER_TIMESTAMP_FILE = "user_timestamp.dat";
	
	/**
	 * These data-file names are passed to FileUtil, which Base64-encodes them and places the files
	 * under NETEASE_DIR on external storage.
	 */
	public static final String BROADCAST_TIMESTAMP_FILE = "broadcast_timestamp.dat";
	
	public static final String LOCAL_IP_FILE = "local_ip.dat";

	public static final String REGISTER_DOMAIN_FILE = "register_domain.dat";
	
	public static final String UNINSTALL_FILE = "uninstall.dat";
	
	
	/** dir name **/
	public static final String NETEASE_DIR = "netease_pushservice";
			
	/** properties path **/
	public static final String CODE_PROPERTIES = "/com/netease/pushservice/configuration/code.properties";
	/**
	 * These are absolute classpath paths. The leading slash makes Class.getResourceAsStream
	 * resolve them from the classpath root rather than relative to the calling class's package.
	 */
	public static final String CONFIG_PROPERTIES = "/com/netease/pushservice/configuration/config.properties";
	
	/** key **/
	public static final String NETEASE_HOST = "NETEASE_POMELO_HOST";
	/**
	 * Preference keys under which ConfigManager stores the host, port, SDK version and SDK key.
	 */
	public static final String NETEASE_PORT = "NETEASE_POMELO_PORT";
	
	public static final String SDK_VERSION = "NETEASE_SDK_VERSION";
	public static final String SDK_KEY = "NETEASE_SDK_KEY";
	public static final String DOMAIN = "NETEASE_DOMAIN";
	
	/** property not exist **/
	public static final String CONFIG_NOT_EXIST = "value not exist.";
	
	/** shared preference file name **/
	public static final String SHARED_PREFERENCE_NAME = "NetEasePushService";
	
	/** reconnect and heart beat */
	public static final double RECONNECT_WEIGHT = 0.5;
	/**
	 * The first wifi heartbeat time is twice the mobile one, and MAX_HEARTBEAT_TIME is ten times
	 * the mobile starting value.
	 */
	public static final int FIRST_MOBILE_HEARTBEAT_TIME = 60000;
	public static final int FIRST_WIFI_HEARTBEAT_TIME = 120000;
	public static final int HEARTBEAT_STABLE_TIMES = 5;
	public static final int MAX_HEARTBEAT_TIME = 600000;
	public static final int HEARTBEAT_TIMEOUT = 20000;
	public static final int FIRST_RECONNECT_RANDOM_TIME = 30000;
	public static final int RECONNECT_WAIT_TIME = 60000;
	public static final int LONG_WAIT_TIME = 300000;
	public static final int RECONNECT_TIMES_THRESHOLD = 5;
	public static final int UNINSTALL_WAIT_TIME = 3000;
	
	/** message queue */
	public static final int MESSAGE_QUEUE_SIZE = 100;
	
	/** http connect address */
	public final static String HTTP_ADDRESS = "http://dns.push.example/dns/publicIps?domain=android.push.example";
	public final static int HTTP_CONNECT_TIMEOUT = 5000;
	public final static int HTTP_READ_TIMEOUT = 3000;
	
	/** version suffixes */
	public static final String VERSION = "_G3";
	public static final String SYSTEM_VERSION = "_S3";
	
	/** thread name */
	public static final String THREAD_NAME = "ServiceConnection";
	
	/** last received message timestamp keys **/
	public static final String LAST_RECEIVED_MESSAGE_BROADCAST_TIMESTAMP =
			"LAST_RECEIVED_MESSAGE_TIMESTAMP";
	public static final String LAST_RECEIVED_MESSAGE_ATTACHMENT_TIMESTAMP =
			"LAST_ATTACHMENT_MESSAGE_TIMESTAMP";
	
	public static final int ANDROID_SERVICE_RESTART_VERSION = 4;
	
}
