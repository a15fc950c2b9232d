package com.netease.pushservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;
import com.netease.pushservice.event.EventType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility
 */
public class Utils {
	/** log tag */
	private static final String LOGTAG = LogUtil.makeLogTag(Utils.class);

	private static final Random RANDOM = new Random();

	/**
	 * add handler to the handlers of context
	 * @param map
	 * @param context
	 * @param handler
	 */
	public static void addEvent(Map<Context, List<EventHandler>> map, Context context, EventHandler handler) {
		LogUtil.d(LOGTAG, "addEvent()...");
		List<EventHandler> list = map.get(context);
		if (list == null) {
			list = new ArrayList<EventHandler>();
			map.put(context, list);
		}
		list.add(handler);
	}

	/**
	 * call every handler in map
	 * @param map
	 * @param type
	 */
	public static void processEvent(Map<Context, List<EventHandler>> map, EventType type) {
		LogUtil.d(LOGTAG, "processEvent()... " + type);
		for (List<EventHandler> list : map.values()) {
			if (list == null) { continue; }	// removed by ServiceManager.removeEventHandler
			for (EventHandler handler : list) {
				handler.processEvent(new Event(null));
			}
		}
	}

	/**
	 * unique id of this device, made from its android id
	 * @param context
	 * @return
	 */
	public static String generateUUID(Context context) {
		LogUtil.d(LOGTAG, "generateUUID()...");
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
	}

	/**
	 * new message id: message type and a random uuid
	 * @param type
	 * @return
	 */
	public static String generateMsgId(MessageType type) {
		return type.toString() + "_" + UUID.randomUUID().toString();
	}

	/**
	 * all domains registered by applications on this device
	 * @return null if none
	 */
	public static Set<String> getAllRegisterDomains() {
		LogUtil.d(LOGTAG, "getAllRegisterDomains()...");
		Properties props = FileUtil.getAllProperties(Constants.REGISTER_DOMAIN_FILE);
		if (props == null) {
			return null;
		}
		Set<String> set = new HashSet<String>();
		for (Object value : props.values()) {
			set.add(FileUtil.binary2str((String) value));
		}
		return set;
	}

	/**
	 * http get
	 * @param url
	 * @return response body, "" if failed
	 */
	public static String getHttpResponse(String url) {
		LogUtil.d(LOGTAG, "getHttpResponse()...");
		String result = "";
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Constants.HTTP_CONNECT_TIMEOUT);
			conn.setReadTimeout(Constants.HTTP_READ_TIMEOUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				result = out.toString("utf-8");
			}
			conn.disconnect();
		} catch (IOException e) {
			LogUtil.e(LOGTAG, "http get failed --> IOException", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(LOGTAG, "close input stream failed --> IOException", e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * random number in [0, max)
	 * @param max
	 * @return
	 */
	public static int getRandomNum(int max) {
		return RANDOM.nextInt(max);
	}

	/**
	 * random wait time between time * RECONNECT_WEIGHT and time
	 * @param time milliseconds
	 * @return
	 */
	public static int randomWaitTime(int time) {
		int fixed = (int) (time * Constants.RECONNECT_WEIGHT);
		return fixed + RANDOM.nextInt(time - fixed);
	}

	/**
	 * largest version of the push services running on the device
	 * @param context
	 * @return 0 if none is running
	 */
	public static int getServiceVersion(Context context) {
		LogUtil.d(LOGTAG, "getServiceVersion()...");
		int version = 0;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				String name = info.service.getClassName();
				if (name.startsWith(Constants.SERVICE_NAME_PREFIX)) {
					try {
						int v = Integer.parseInt(name.substring(Constants.SERVICE_NAME_PREFIX.length()));
						if (v > version) { version = v; }
					} catch (NumberFormatException e) {
						LogUtil.e(LOGTAG, "service version error --> " + name);
					}
				}
			}
		}
		return version;
	}

	/**
	 * is a push service of larger version than this one running
	 * @param context
	 * @return
	 */
	public static boolean hasLargerVersionService(Context context) {
		return getServiceVersion(context) > Constants.SERVICE_VERSION;
	}

	/**
	 * topic of a message for a domain: domain/type
	 * @param type
	 * @param domain
	 * @return
	 */
	public static String transformTopic(MessageType type, String domain) {
		return domain + Constants.TOPIC_SEPERATOR + type.toString();
	}

	/**
	 * JSON message of a type: its fields (named by the type) take args in order,
	 * then the parameters; a set goes in as an array
	 * @param type
	 * @param parameters
	 * @param set
	 * @param args
	 * @return
	 */
	public static String transformJSONData(MessageType type, Map<String, String> parameters, Set<String> set,
			String... args) {
		LogUtil.d(LOGTAG, "transformJSONData()...");
		String[] keys;
		String setKey = null;
		switch (type) {
		case verify:
			keys = new String[] { "sdkKey", "port" };
			break;
		case register:
			keys = new String[] { "uuid", "deviceType", "systemVersion", "sdkVersion", "appVersion", "appKey", "msgId" };
			break;
		case bind:
			keys = new String[] { "uuid", "deviceType", "systemVersion", "sdkVersion", "appVersion", "appKey", "msgId",
					"user", "lastTime", "signature", "nonce", "timestamp" };
			break;
		case reg_bind:
			keys = new String[] { "login", "user", "uuid", "lastTime", "msgId", "signature", "appKey", "nonce", "timestamp" };
			break;
		case cancel_bind:
			keys = new String[] { "user", "msgId", "uuid" };
			break;
		case ordinary:
		case reportInfo:
			keys = new String[] { "msgId", "domain", "uuid" };
			break;
		case ack:
			keys = new String[] { "user", "types", "lastTime" };
			setKey = "msgIds";
			break;
		case uninstall:
			keys = new String[] { "uuid" };
			setKey = "domains";
			break;
		case reconnect2:
			keys = new String[] { "uuid", "broadcast", "attachment", "users" };
			break;
		default: // service_connect, service_disconnect ...
			keys = new String[] { "code" };
			break;
		}

		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keys.length && i < args.length; i++) {
				json.put(keys[i], args[i]);
			}
			if (parameters != null) {
				for (Map.Entry<String, String> entry : parameters.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			}
			if (setKey != null && set != null) {
				json.put(setKey, new JSONArray(set));
			}
		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "transform JSON data failed --> JSON exception", e);
		}
		return json.toString();
	}
}
