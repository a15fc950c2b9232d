/*
 * Runs an Android background service that keeps one MQTT connection to a push broker and relays
 * traffic between that broker and client apps. Apps reach it through the bound IMessageService
 * stub to register, bind accounts and send messages. Start intents, most of them fired by the
 * service's own AlarmManager alarms, drive prepareStart to ack, reconnect, heartbeat or make the
 * first connect. Incoming publishes arrive in publishArrived, are deduplicated against a bounded
 * queue and rebroadcast as intents. Per-domain registration state lives in the static serviceMap,
 * and per-user resume timestamps and signatures live in reconnectMap, which getReconnectData
 * serializes after a connect. tryToConnect, doConnectionLostWork and tryToReconnect form the
 * connect, clean-up and backoff cycle that heartbeat timeouts, network changes and lost
 * connections feed into.
 */
package com.netease.pushservice.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttNotConnectedException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.netease.pushservice.utils.FileUtil;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService_V2 extends Service implements MqttSimpleCallback{
	private static final String LOGTAG = LogUtil.makeLogTag(PushMessageService_V2.class);
	/**
	 * Per-domain states stored in serviceMap. register() accepts only CONNECTED and
	 * REGISTER_FAILED, so a domain that is already REGISTERED or still DISCONNECTED is not
	 * registered again.
	 */
	private static final int DISCONNECTED = 0;
	private static final int CONNECTED = 1;
	private static final int REGISTER_FAILED = 2;
	private static final int REGISTERED = 3;
	private SharedPreferences sharedPrefs;
	private IMqttClient client; //mqtt客户端
	private String host; 
	private int port;
	private int retry;
	private String clientId;
	private String uuid; //用户生成唯一标识客户端id
	private int waitTime;
	private String sdkVersion;
	private String sdkKey;
	/**
	 * Domains read from uninstall.dat after a connect; sendUninstallMessage sends them in one
	 * message and resets this field to null.
	 */
	private Set<String> uninstallSet;
	/**
	 * Guard set before a reconnect is scheduled or started, so that a heartbeat timeout, a lost
	 * connection and a network change do not each start their own. A successful tryToConnect and
	 * doConnectionLostWork clear it.
	 */
	private boolean isReconnected;
	/**
	 * Static, so every instance in the process shares this state. Keys are domains and values are
	 * the status constants above; the map is cleared on each connection loss.
	 */
	private static Hashtable<String, Integer> serviceMap = new Hashtable<String, Integer>();
	/**
	 * Lets specify messages through for domains not yet in availableDomains. It is set to false on
	 * each connect attempt, and to true after reconnect data is sent or after three refused
	 * specify messages.
	 */
	private boolean canReceiveMessage;
	/**
	 * Domains allowed to receive specify messages. It is filled by bindAccount and by the domains
	 * field of reconnect2_ack, and reset to null before each connect.
	 */
	private List<String> availableDomains;
	private static final String MQTT_TOPIC_SEPARATOR = "/";
	private long lastReceivedBroadcastTime;
	private long lastReceivedSpecifyTime;
	private long lastReceivedAttachmentTime;				
    /**
     * Recent messages, used to drop duplicates; addReceivedMessageToStore keeps it at no more than
     * 101 entries.
     */
    private ConcurrentLinkedQueue<Message> messageQueue = new ConcurrentLinkedQueue<Message>();  
    /**
     * Static and mutable. It starts at one minute, is set by network type on reconnect, is doubled
     * by sendHeartBeat up to ten minutes, and is reset to one minute by doConnectionLostWork.
     */
    private static long heart_beat_interval = 60 * 1000;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Heartbeats sent since the last doubling of the interval.
     */
    private int heartbeat_times;
    /**
     * Per-domain ReconnectData holding user timestamps, signatures, and broadcast and attachment
     * times. It stays null until the first setReconnectData or client reconnect message; while it
     * is null, tryToConnect asks client apps for the data instead of sending it.
     */
    private Map<String, ReconnectData> reconnectMap = null;
    private NetworkConnectionIntentReceiver netReceiver;
    private ServiceStartReceiver startReceiver;
    /**
     * Set once the first connect is launched, so later plain start intents do not connect again;
     * disconnectFromBroker clears it.
     */
    private boolean isStarted;
    /**
     * Set when ServiceStartReceiver shuts this instance down; the next plain start intent then
     * runs onCreate and connect again.
     */
    private boolean isStopped;
    private int refuseTimes;
    /**
     * Set by prepareStart and cleared on disconnect; onCreate checks it before calling
     * prepareStart itself.
     */
    private boolean isPrepared;
    /**
     * Users of the hard-coded domain in publishArrived whose reconnect entry carried a signature;
     * used to report which of them the server failed to restore.
     */
    private List<String> reconnectUsers = new ArrayList<String>();
    /**
     * Broker IP addresses, loaded from local_ip.dat or from the resolver response and stored
     * '&'-joined. checkDomain compares DNS answers against them, and HttpGetResult picks one at
     * random.
     */
    private String[] storeIPs; 
    private int android_version;
    
    //Binder服务对应的接口在IMessageService.aidl文件中定义
	private IMessageService.Stub mBinder = new IMessageService.Stub() {

		// Sends a register message only while the domain's status is CONNECTED or REGISTER_FAILED.
		// The server's registerack later moves the status to REGISTERED or REGISTER_FAILED in
		// publishArrived.
		@Override
		public void register(String msgId, String domain, String appKey,
				String appVersion, Map parameters) throws RemoteException {
			
			LogUtil.d(LOGTAG, "register()...");
			// getStatus also creates the map entry for a domain it has not seen.
			Integer status = getStatus(domain);
			if (status >= CONNECTED && status <= REGISTER_FAILED) {  //仅限status = 1 或者 2才通过
				String sendMsg = Utils.transformJSONData(MessageType.register,
						parameters, null, uuid, Build.MODEL,
						Build.VERSION.RELEASE, sdkVersion, appVersion, appKey,
						msgId);
				send(MessageType.register, domain, sendMsg);
				LogUtil.i(LOGTAG, "send register message, domain is " + domain);
			} else if (status == DISCONNECTED) {
				LogUtil.i(LOGTAG, "service is not connected.");
			} else {
				LogUtil.i(LOGTAG, domain + " has registered before.");
			}
		}

		// Reads serviceMap directly instead of calling getStatus, so an unknown domain is not
		// added to the map.
		@Override
		public boolean isRegistered(String domain) throws RemoteException {
			LogUtil.d(LOGTAG, "isRegistered()...");
			boolean rs = false;
			Integer status = serviceMap.get(domain);
			if (status != null && status == REGISTERED) {
				LogUtil.i(LOGTAG, domain + " is registered before.");
				rs = true;
			}else{
				LogUtil.i(LOGTAG, domain + " is not registered before.");
				rs = false;
			}
			return rs;
		}

		// Records the account in reconnectMap before sending, so its signature survives a
		// reconnect. It then sends reg_bind if the domain is already REGISTERED, or otherwise a
		// full bind carrying device and SDK details. Either way the reply comes back as bindack.
		@Override
		public void bindAccount(String msgId, String account, String domain,
				String appKey, String appVersion, String signature,
				String nonce, String timestamp, boolean loginFlag,
				Map parameters) throws RemoteException {
			LogUtil.d(LOGTAG, "bindAccount()...");
			Integer status = getStatus(domain);
			if (status == DISCONNECTED) {
				LogUtil.i(LOGTAG, "service is not connected.");
				return;
			} else {
				// Resume time defaults to "0" for an account with no recorded specify timestamp.
				// Otherwise the last timestamp stored by setReconnectData is sent, so the server
				// can resume from there.
				String lastReceiveTime = "0";
				if (reconnectMap != null) {
					if (reconnectMap.containsKey(domain)) {
						Map<String, String> users = reconnectMap.get(domain)
								.getUsers();
						if (users != null && users.containsKey(account)) {
							lastReceiveTime = users.get(account);
						}
					}
				}
				
				// Adding the domain here lets its specify messages pass the check in
				// publishArrived. The lock is the same one tryToConnect holds when it resets the
				// list.
				synchronized (PushMessageService_V2.this) {
					if (availableDomains == null) {
						availableDomains = new ArrayList<String>();
					}
					availableDomains.add(domain);
				}
				setReconnectData(domain, MessageType.bind, account, signature);
				// Calls the stub's own isRegistered, which reads serviceMap without adding
				// entries.
				if (isRegistered(domain)) {
					LogUtil.i(LOGTAG, domain
							+ " is registered and is binding account: "
							+ account);

					String sendMsg = Utils.transformJSONData(MessageType.reg_bind,
							parameters, null, loginFlag ? "yes" : "no",
							account, uuid, lastReceiveTime, msgId, signature,
							appKey, nonce, timestamp);
					send(MessageType.reg_bind, domain, sendMsg);
					LogUtil.i(LOGTAG, "send a reg_bind message and domain is "
							+ domain + " account is " + account);
				} else {
					LogUtil.i(LOGTAG, domain
							+ " is unregister and is binding account: "
							+ account);

					String sendMsg = Utils.transformJSONData(MessageType.bind,
							parameters, null, uuid, Build.MODEL,
							Build.VERSION.RELEASE, sdkVersion, appVersion,
							appKey, msgId, account, lastReceiveTime, signature,
							nonce, timestamp);
					send(MessageType.bind, domain, sendMsg);
					LogUtil.i(LOGTAG, "send a bind message and domain is "
							+ domain + " account is " + account);
				}
			}
		}

		// Removal of the local signature and user waits for the server's cancel_bindack, which
		// publishArrived handles.
		@Override
		public void cancelBind(String msgId, String domain, String account)
				throws RemoteException {
			LogUtil.d(LOGTAG, "cancelBind()...");
			Integer status = getStatus(domain);
			if (status == DISCONNECTED) {
				LogUtil.i(LOGTAG, "service is not connected.");
				return;
			} else {
				String sendMsg = Utils.transformJSONData(MessageType.cancel_bind, null, null, account, msgId,
						uuid);
				send(MessageType.cancel_bind, domain, sendMsg.toString());
				LogUtil.i(LOGTAG, "send a cancel_bind message and domain is "
						+ domain + " account is " + account);
			}
		}

		@Override
		public void sendMessage(String msgId, String domain, Map parameters)
				throws RemoteException {
			LogUtil.d(LOGTAG, "sendMessage()...");
			Integer status = getStatus(domain);
			if (status == DISCONNECTED) {
				LogUtil.i(LOGTAG, "service is not connected.");
				return;
			} else {
				String sendMsg = Utils.transformJSONData(MessageType.ordinary, parameters, null, msgId, domain,
						uuid);
				send(MessageType.ordinary, domain, sendMsg.toString());
				LogUtil.i(LOGTAG,
						"send an ordinary message and domain is " + domain);
			}
		}

		@Override
		public void reportInfo(String msgId, String domain, Map parameters)
				throws RemoteException {
			LogUtil.d(LOGTAG, "reportInfo()...");
			Integer status = getStatus(domain);
			if (status == DISCONNECTED) {
				LogUtil.i(LOGTAG, "service is not connected.");
				return;
			} else {
				String sendMsg = Utils.transformJSONData(MessageType.reportInfo,
						parameters, null, msgId, domain, uuid);
				send(MessageType.reportInfo, domain, sendMsg.toString());
				LogUtil.i(LOGTAG,
						"send an report information message and domain is "
								+ domain);
			}

		}

		// Same check as the service's isConnected, exposed to bound clients.
		@Override
		public boolean isConnected() throws RemoteException {
			LogUtil.d(LOGTAG, "isConnected()...");
			return (client != null && client.isConnected()) ? true : false;
		}
	};
	
    /**
     * Loads host, port, SDK version and key from preferences, resolves a broker address when the
     * default host is configured, and creates the MQTT client. The actual connect is started from
     * prepareStart.
     */
    @Override
    public void onCreate() {
    	//初始化服务
    	sharedPrefs = getSharedPreferences("NetEasePushService", MODE_PRIVATE);
		host = sharedPrefs.getString("NETEASE_POMELO_HOST", "mqtt-broker.example");
		port = sharedPrefs.getInt("NETEASE_POMELO_PORT", 6002);
		sdkVersion = sharedPrefs.getString("NETEASE_SDK_VERSION", "0.1.0");
		sdkKey = sharedPrefs.getString("NETEASE_SDK_KEY", "error");
		// Must run before the lookup task, so that checkDomain and HttpGetResult find storeIPs
		// filled.
		saveLocalIP();
    	generateClientId();  //根据时间戳生成客户端编号
    	uuid = Utils.generateUUID(this);
    	
    	//为了防止在开启线程时出现阻塞现象，采用FutureTask，判断当前任务是否已经执行完毕
    	if (host.equals("mqtt-broker.example")) {
			Callable<String> call = new HttpGetResult();
			FutureTask<String> task = new FutureTask<String>(call);

			new Thread(task).start(); // 开启线程运行异步请求
			// task.get() blocks the main thread until the lookup thread finishes, so onCreate
			// waits for the DNS and HTTP work. The loop repeats only when get is interrupted
			// before completion. If the task throws, it still counts as done and host keeps the
			// default value.
			while (!task.isDone()) {
				try {
					host = task.get();
				} catch (InterruptedException e) {
					LogUtil.e(LOGTAG, "Http get request thread failed --> iterrupted exception", e);
				} catch (ExecutionException e) {
					LogUtil.e(LOGTAG, "Http get request thread failed --> excution exception", e);
				}
			}
		}
    	// Creates the client only. A failure leaves client null, which start and tryToConnect
    	// treat as fatal.
    	init(host, port);  	
    	
		// 无论解析结果如何，版本号最终都固定为5
		try {
			android_version = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
		} catch (Exception e) {
		} finally {
			android_version = 5;
		}

		// 如果是android 4.0以下，再次调用prepareStart
		if (android_version < 4) {
			if (!isPrepared) {
				prepareStart(null, 1);
			}
		}
    }
    
    /**
     * Legacy start callback with the same filter as onStartCommand. When android_version is 4 or
     * more, every intent reaches prepareStart; below that, only intents with the listed alarm or
     * client extras do.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    	LogUtil.d(LOGTAG, "onStart()...");
		if (android_version >= 4
				|| (intent != null && (intent.hasExtra("pomelo_uninstall")
						|| intent.hasExtra("pomelo_ack_message")
						|| intent.hasExtra("pomelo_reconnect_message")
						|| intent.hasExtra("com.netease.pomelo.cancle_bind_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")
						|| intent.hasExtra("com.netease.pomelo.reconnect_G3")))) {
			prepareStart(intent, startId);
		}
	}
    
    /**
     * START_STICKY asks the system to recreate the service after it is killed. A restart may
     * deliver a null intent, which prepareStart replaces with a bare service intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	LogUtil.d(LOGTAG, "onStartCommand()...");
		if (android_version >= 4
				|| (intent != null && (intent.hasExtra("pomelo_uninstall")
						|| intent.hasExtra("pomelo_ack_message")
						|| intent.hasExtra("pomelo_reconnect_message")
						|| intent.hasExtra("com.netease.pomelo.cancle_bind_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")
						|| intent.hasExtra("com.netease.pomelo.reconnect_G3")))) {
			prepareStart(intent, startId);
		}
		return START_STICKY;
	}

	/**
	 * Dispatches one start intent. The uninstall extra is handled on its own, then at most one
	 * branch of the chain runs, in this order: ack, reconnect data from a client, cancel-bind,
	 * heartbeat alarm, heartbeat-timeout alarm, reconnect alarm, and finally a plain start that
	 * connects once. Heartbeat, timeout and reconnect work runs on new threads.
	 */
	private void prepareStart(Intent intent, int startId) {
		LogUtil.d(LOGTAG, "prepareStart()...");
		isPrepared = true;

		if (intent == null) {
			intent = getIntent();
		}

		if (startReceiver == null) {
			LogUtil.i(LOGTAG, "register start service listener.");
			startReceiver = new ServiceStartReceiver();
			registerReceiver(startReceiver, new IntentFilter(
					"com.netease.pomelo.startservice_G3"));
		}
		
		//初始化log日志
		if (intent.hasExtra("logLevel")) {
			int logLevel = intent.getIntExtra("logLevel", 3);
			LogUtil.setLevel(logLevel);
		}
		
		// When the starter reports another service and this one has not started yet, it shuts down
		// instead of handling the intent.
		if (intent.hasExtra("pomelo_has_service") && !isStarted) {
				LogUtil.d(LOGTAG, "device has another larger version service, no need this service");
				onDestroy();
				stopSelf();
			}else{
				//处理客户端卸载消息
				if (intent.hasExtra("pomelo_uninstall")) {
					LogUtil.d(LOGTAG, "receive uninstall message");
					String domain = intent.getStringExtra("pomelo_uninstall");
					setReconnectData(domain, MessageType.uninstall, null, null);
					// Persisted so the uninstall is sent again after the next connect;
					// uninstallack deletes the file.
					FileUtil.writeValue("uninstall.dat", domain); // 写到文件中
				}
				
				//处理ack确认消息
				if(intent.hasExtra("pomelo_ack_domain") && intent.hasExtra("pomelo_ack_message")){
					LogUtil.d(LOGTAG, "receive ack message extra");
					String domain = intent.getStringExtra("pomelo_ack_domain");
					String message = intent.getStringExtra("pomelo_ack_message");
					
					ackMessage(domain, message);
					
				}else if (intent.hasExtra("pomelo_reconnect_message") && intent.hasExtra("pomelo_reconnect_domain")) {  //处理重连接消息
					LogUtil.d(LOGTAG, "receive reconnect message");
					String domain = intent.getStringExtra("pomelo_reconnect_domain");
					String message = intent.getStringExtra("pomelo_reconnect_message");
					
					// Merges the client's saved data into reconnectMap and forwards the same JSON
					// to the server as a reconnect2 system message.
					transformDataToReconnectMap(domain, message);
					send(MessageType.reconnect2, null, intent.getStringExtra("pomelo_reconnect_message"));
					
				} else if (intent.hasExtra("com.netease.pomelo.cancle_bind_G3")) {  //处理取消绑定消息
					LogUtil.d(LOGTAG, "receive cancel bind message");
					String info = intent.getStringExtra("com.netease.pomelo.cancle_bind_G3");
					// Expected form is domain:account. The account's signature is blanked through
					// the bind path, while its user entry and resume time are kept.
					if (info.contains(":")) {
						setReconnectData(info.split(":")[0], MessageType.bind, info.split(":")[1], "");
					}
					
				} else if (intent.hasExtra("com.netease.pomelo.heartbeat_G3")) { //发送心跳包
					LogUtil.d(LOGTAG, "Heartbeat receiver is running...");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							sendHeartBeat();
							
						}
					}).start();
	                	
				} else if(intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")){  //心跳超时处理
					LogUtil.d(LOGTAG, "Heartbeat timeout task is running...");
                	new Thread(new Runnable() {  //执行客户端是否断开，同时也需要处理开启线程可能出现的阻塞现象
                		@Override
                		public void run() {
                			doConnectionLostWork();
                		}
                	}).start();
                	// The timeout alarm fires only when no pong cancelled it within 20 seconds.
                	// Clean-up runs on its own thread while the backoff alarm is scheduled here.
                	if (!isReconnected) {
                		LogUtil.d(LOGTAG, "heart beat is timeout and try to reconnect");
                		isReconnected = true;
                		tryToReconnect();
					}
                	
                }else if (intent.hasExtra("com.netease.pomelo.reconnect_G3")) {
                	LogUtil.d(LOGTAG, "Reconnect time receiver is running...");
                	retry++; //尝试次数增加，也就是超时等待时间会变长
                	if (!isConnected()) {  //如果没有连上服务器，尝试连接
                		new Thread(new Runnable() {
        					
        					@Override
        					public void run() {
        						LogUtil.i(LOGTAG, "try to connect.");
        						tryToConnect();
        					}
        				}).start();
					}
				} else{
					// onDestroy left the client null, so onCreate must rebuild it before connect.
					if (isStopped) {
						onCreate();
						connect(intent, startId);
					} else {
						if (!isStarted) {
							// Connects only when Utils.getServiceVersion reports 2 or less.
							if (Utils.getServiceVersion(this) <= 2) {
								connect(intent, startId); // 连接保存的host地址
								isStarted = true;
							}
						}
					}
				}            
			}
	}
    
    /**
     * Returns the domain's status. A stored DISCONNECTED is upgraded to CONNECTED when the client
     * is connected, and an unseen domain is inserted. REGISTERED and REGISTER_FAILED are returned
     * as stored even if the connection has dropped, until doConnectionLostWork clears the map.
     * Example: an unseen domain while connected is stored and returned as CONNECTED (1).
     */
    private Integer getStatus(String domain) {
		LogUtil.d(LOGTAG, "getStatus()...");
		Integer status = DISCONNECTED;
		if (serviceMap.containsKey(domain)) {
			status = serviceMap.get(domain);
			if (status == DISCONNECTED) {
				if (isConnected()) {
					status = CONNECTED;
					serviceMap.put(domain, status);
				}
			}
		} else {			
			if (isConnected()) {
				status = CONNECTED;
			}
			serviceMap.put(domain, status);
		}
		return status;
	}

    /**
     * Builds the intent that prepareStart uses in place of a null intent; its action matches the
     * one the alarms target.
     */
    public static Intent getIntent() {
    	LogUtil.d(LOGTAG, "getIntent()...");
		Intent intent = new Intent("netease.pomelo.push.messageservice_V2");
		return intent;
	}

	/**
	 * MQTT callback for a dropped connection. With no network it only reports code 500 and leaves
	 * recovery to the network receiver. With a network it cleans up, reports 510 and schedules a
	 * backoff reconnect unless one is already pending.
	 */
	@Override
	public void connectionLost() throws Exception {
		LogUtil.d(LOGTAG, "connectionLost()...");
		if (!isNetworkOpened()) {
			LogUtil.i(LOGTAG, "network is not available now, service will wait.");
			broadcastSystemInfo(MessageType.service_disconnect, 500);
		}else{
			if (!isConnected()) {
				doConnectionLostWork();
				broadcastSystemInfo(MessageType.service_disconnect, 510);
				if (!isReconnected) {
					LogUtil.d(LOGTAG, "connection is lost and try to reconnect");
					isReconnected = true;
					tryToReconnect();
				}
			}
		}
	}

	/**
	 * Routes a publish by its topic. A topic without '/' is a system message named by a
	 * MessageType constant; a topic of exactly domain/type is per-domain traffic.
	 * MessageType.valueOf throws IllegalArgumentException for a name that is not a constant.
	 */
	@Override
	public void publishArrived(String topic, byte[] payloadbytes, int qos,
			boolean retained) {
		LogUtil.d(LOGTAG, "publishArrived()...");
		String messageBody = new String(payloadbytes); //接收到的服务器消息
		LogUtil.d(LOGTAG, "topic : " + topic + " message: " + messageBody);

		if (!topic.contains(MQTT_TOPIC_SEPARATOR)) {
			MessageType kind = MessageType.valueOf(topic);
			switch (kind) {
			case uninstallack: // client uninstall ack
				LogUtil.d(LOGTAG, "it is a uninstallack message.");
				FileUtil.deleteFile("uninstall.dat");
				break;
			case pong: // heartbeat ack
				LogUtil.d(LOGTAG, "it is a heartbeat ack message");
				// The pong cancels the 20-second timeout alarm that sendHeartBeat set with the
				// same action and request code.
				cancelAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1);
				break;
			case reconnect2_ack: // reconnection ack message
				getDomains(messageBody); // get domains
				// A 400 code means some users could not be restored. Each one is removed from
				// reconnectMap and announced with cancel_bindack. Users of the hard-coded domain
				// that are in reconnectUsers are also collected into failedUsers; for example,
				// users a and b both in reconnectUsers give "a;b".
				if (isSuccess(messageBody, 400)) { // resolve failed users
					Map<String, List<String>> users = getFailedUsers(messageBody);
					Iterator<String> it = users.keySet().iterator();
					String failedUsers = "";
					while (it.hasNext()) {
						String key = it.next();
						if (users.containsKey(key)) {
							if (key.equals("note.youdao.com")) {
								List<String> list = users.get(key);
								for (int i = 0; i < list.size(); i++) {
									if (reconnectUsers.contains(list.get(i))) {
										failedUsers += list.get(i);
										if (i != list.size() - 1) {
											failedUsers += ";";
										}
									}
								}
								reconnectUsers.clear();
							}
							List<String> list = users.get(key);
							for (String user : list) {
								setReconnectData(key,
										MessageType.cancel_bindack, user, null);
								broadcastServiceMessage(key,
										MessageType.cancel_bindack.toString(),
										key + ":" + user, "_S3");
							}
						}
					}
					if (!failedUsers.equals("")) {
						broadcastServiceMessage("note.youdao.com", "failedUsers", failedUsers, "_G3");
					}
				}

				break;
			default:
				break;

			}
		} else {
			String[] topic_info = topic.split("/");
			// A topic with more or fewer than one separator is dropped.
			if (topic_info.length != 2) {
				LogUtil.i(LOGTAG, "message arrived is missing information.");
				return;
			}
			String domain = topic_info[0];
			String type = topic_info[1];
			LogUtil.d(LOGTAG, "domain: " + domain + " type: " + type);

			MessageType msgType = MessageType.valueOf(type);
			LogUtil.d(LOGTAG, "it is a " + msgType + " message.");
			switch (msgType) {
			case registerack: // 服务注册返回信息
			case cancel_bindack:
				// Code 200 marks success for both acks. A failed registerack moves the domain to
				// REGISTER_FAILED, so register() may try again.
				if (isSuccess(messageBody, 200)) { // 处理服务端接收用户绑定信息返回的情况
					if (msgType == MessageType.registerack) {
						serviceMap.put(domain, REGISTERED);
					}else if (msgType == MessageType.cancel_bindack) {
						String user = extractUser(messageBody);
						setReconnectData(domain, MessageType.cancel_bindack, user, null);
						broadcastServiceMessage(domain, MessageType.cancel_bindack.toString(), domain + ":" + user, "_S3");
					}
				}else{
					if (msgType == MessageType.registerack) {
						serviceMap.put(domain, REGISTER_FAILED);
					}
				}
			// There is no break above, so registerack and cancel_bindack fall through to here and
			// every ack is rebroadcast to the client with its code.
			case reportInfoack: //所有注册信息返回后都广播消息给客户端，客户端自行处理返回码
			case bindack:
				broadcastReceivedMessage(msgType, domain, topic, messageBody);
				break;
			case broadcast: //应用广播消息、白名单消息、离线消息
			case specify:
			case attachment:
				JSONArray dataArray;
				// Broadcast and attachment messages enter the cache now. Specify messages are only
				// deduplicated here and are cached when the client's ack returns through
				// ackMessage.
				if (msgType != MessageType.specify) {
					dataArray = addReceivedMessageToStore(topic, messageBody, false);
				}else {
					if (!canReceiveMessage) {  //若是白名单消息，首先判断当前域名是否已经建立了绑定用户关系
						if (availableDomains == null || !availableDomains.contains(domain)) {
							LogUtil.d(LOGTAG, "domain is not verified, cannot receive message.");
							refuseTimes++;  //增加拒绝次数
							// Each refused specify message counts. On the third refusal
							// canReceiveMessage turns true, but that message is still dropped, so
							// only the fourth and later ones pass. The counter is not reset on
							// reconnect.
							if (refuseTimes == 3) {  //达到3次后放出白名单消息
								canReceiveMessage = true;
							}
							return;  //不给发送消息
						}
					}
					dataArray = addReceivedMessageToStore(topic, messageBody, true); //白名单消息需要ack后才放到cache中
				}

				// An empty array means every message was a duplicate or the body did not parse, so
				// nothing is broadcast.
				if (dataArray.length() == 0) {
					return;
				} else {
					broadcastReceivedMessage(msgType, domain, topic, dataArray.toString());
				}

				break;
			default:
				LogUtil.i(LOGTAG, "the message is error format.");
				break;
			}
		}
	}

	/**
	 * A missing or unparsable code leaves 0, which matches neither 200 nor 400, so the message
	 * counts as a failure.
	 */
	private boolean isSuccess(String message, int standard) {
		LogUtil.d(LOGTAG, "isSuccess()...");
		int code = 0;
		try {
			JSONObject json = new JSONObject(message);
			code = json.getInt("code");
		} catch (JSONException e) {
			LogUtil.d(LOGTAG, "get message code failed --> JSON exception", e);
		}
		return code == standard ? true : false;
	}

	/**
	 * Appends the ';'-separated domains field to availableDomains; for example, "a;b" adds a and
	 * b. A missing field lands in the JSON catch and leaves the list unchanged.
	 */
	private void getDomains(String message) {
		LogUtil.d(LOGTAG, "getDomains()...");
		if (availableDomains == null) {
			availableDomains = new ArrayList<String>();
		}

		try {
			JSONObject json = new JSONObject(message);
			String domains = json.getString("domains");
			if (domains == null || domains.equals("")) {
				return;
			}
			if (!domains.contains(";")) {
				availableDomains.add(domains);
			} else {
				String[] lines = domains.split(";");
				for (String str : lines) {
					availableDomains.add(str);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "get message domains failed --> JSON exception", e);
		}
	}

	/**
	 * Groups "domain:user" pairs by domain. Example: "d1:a;d1:b;d2:c" gives {d1:[a,b], d2:[c]}.
	 * Returns an empty map when the field is empty or missing.
	 */
	private Map<String, List<String>> getFailedUsers(String message) {
		LogUtil.d(LOGTAG, "getFailedUsers()...");
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		try {
			JSONObject json = new JSONObject(message);
			String users = json.getString("users");
			if (users == null || users.equals("")) {
				return map;
			}
			String[] lines = users.split(";");
			for (String str : lines) {
				String domain = str.split(":")[0];
				String user = str.split(":")[1];

				List<String> list = null;
				if (!map.containsKey(domain)) {
					list = new ArrayList<String>();
				} else {
					list = map.get(domain);
				}

				list.add(user);
				map.put(domain, list);
			}

		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "get message domains failed --> JSON exception", e);
		}
		return map;
	}

	/**
	 * Returns null when the body has no user field.
	 */
	private String extractUser(String message) {
		LogUtil.d(LOGTAG, "extractUser()...");
		String user = null;
		try {
			JSONObject json = new JSONObject(message);
			user = json.getString("user");
		} catch (JSONException e) {
			LogUtil.d(LOGTAG, "get message user failed --> JSON exception", e);
		}
		return user;
	}

	// MQTT 连接到服务端
	private void init(String host, int port) {
		String brokerUri = "tcp://" + host + "@" + port;
		try {
			client = MqttClient.createMqttClient(brokerUri, null);
			// Registers this service as the callback, so connectionLost and publishArrived are
			// delivered here.
			client.registerSimpleHandler(this);
		} catch (MqttException e) {
			client = null;  // reset client to null, force service to shutdown
			LogUtil.e(LOGTAG, "create client failed --> mqtt exception", e);
		}
	}
	
	/**
	 * Runs start on a named background thread, so the blocking connect stays off the caller's
	 * thread.
	 */
	private void connect(final Intent intent, final int startId) {
		LogUtil.d(LOGTAG, "connect()...");
		LogUtil.d(LOGTAG, "client is connect to host: " + host + ", port: " + port);
		Thread conn = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(LOGTAG, "start to connect the server.");
				start(intent, startId);
			}
		}, "ServiceConnection");
		conn.start();
	}
	
	/**
	 * Synchronized on the service, like send. A null client means init failed, and the service
	 * shuts itself down.
	 */
	synchronized void start(Intent intent, int startId) {
		LogUtil.d(LOGTAG, "start()...");
		if (client == null) {
			// fatal error. shutdown the service
			LogUtil.i(LOGTAG, "client is null, stop service.");
			onDestroy();
			stopSelf();
		} else {
			//notify Push Service is running
			broadcastServiceAction("com.netease.pomelo.startservice_G3");

			// first time to connect
			if (isNetworkOpened()) {
				tryToConnect();
			}
			// Registered once; disconnectFromBroker unregisters it and sets the field back to
			// null.
			if (netReceiver == null) {
				LogUtil.i(LOGTAG, "register network listener.");
				netReceiver = new NetworkConnectionIntentReceiver();
				registerReceiver(netReceiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));		
			}
		}
	}

	private void broadcastServiceAction(String action) {
		LogUtil.d(LOGTAG, "broadcastServiceAction()...");
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(action);
		sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Publishes at QoS 1, not retained. A null domain sends on the bare type name, used for system
	 * topics such as ping or reconnect2; otherwise Utils.transformTopic builds the per-domain
	 * topic. Each failure kind is reported to clients as service_send_failed with its own code
	 * from 530 to 560 and is not retried.
	 */
	synchronized void send(MessageType type, String domain, String msg) {
		LogUtil.d(LOGTAG, "send()...");
		String topic;
		if (domain == null) {
			topic = type.toString();
		} else {
			topic = Utils.transformTopic(type, domain);
		}
		LogUtil.d(LOGTAG, "send topic: " + topic + " domain: " + domain + " message : " + msg);

		try {
			// A null client means the service was torn down; onDestroy repeats the clean-up and
			// nothing is sent.
			if (client == null) {
				//fatal error. shutdown the service
				onDestroy();
				return;
			}
			acquireWakeLock();  //加锁防止被系统销毁
			client.publish(topic, msg.getBytes(), 1, false);
		} catch (MqttNotConnectedException e) {
			LogUtil.e(LOGTAG, "send message failed --> connection is broken ", e);
			broadcastSystemInfo(MessageType.service_send_failed, 530);
			return;
		} catch (MqttPersistenceException e) {
			LogUtil.e(LOGTAG, "send message failed --> persistence exception ", e);
			broadcastSystemInfo(MessageType.service_send_failed, 540);
			return;
		} catch (IllegalArgumentException e) {
			LogUtil.e(LOGTAG, "send message failed --> illegalArgument exception ", e);
			broadcastSystemInfo(MessageType.service_send_failed, 550);
			return;
		} catch (MqttException e) {
			LogUtil.e(LOGTAG, "send message failed --> mqtt exception ", e);
			broadcastSystemInfo(MessageType.service_send_failed, 560);
			return;
		} finally { // 释放锁 
		releaseWakeLock();
	    }
	}

	/**
	 * Acks go to the domain's "/sys" action. For content messages, the timestamp of the last array
	 * element is saved for reconnection, then the whole array goes to the client. Specify
	 * timestamps are saved in ackMessage instead.
	 */
	private void broadcastReceivedMessage(MessageType type, String domain,
			String topic, String message) {
		LogUtil.d(LOGTAG, "broadcastReceivedMessage()...");
		switch (type) {
		case registerack:
		case bindack:
		case cancel_bindack:
		case reportInfoack:
			broadcastServiceMessage(domain + "/sys", topic, message, "_G3"); //broadcast to client
			break;

		case attachment: //透传消息如果是附件消息需要往后多保存一个时间戳
		case broadcast:
		case specify:
			try {
				JSONArray data = new JSONArray(message);
				JSONObject msg = data.getJSONObject(data.length() - 1);
				if (type == MessageType.broadcast) {
					lastReceivedBroadcastTime = msg.getLong("timestamp");
					setReconnectData(domain, MessageType.broadcast, null, String.valueOf(lastReceivedBroadcastTime));
					//broadcast to internal
					broadcastServiceMessage(domain, MessageType.broadcast.toString(), String.valueOf(lastReceivedBroadcastTime), "_S3");
				}else if(type == MessageType.attachment){
					lastReceivedAttachmentTime = msg.getLong("timestamp");
					setReconnectData(domain, MessageType.attachment, null, String.valueOf(lastReceivedAttachmentTime));
					//broadcast to internal
					broadcastServiceMessage(domain, MessageType.attachment.toString(), String.valueOf(lastReceivedAttachmentTime), "_S3");
				}
			} catch (JSONException e) {
				LogUtil.e(LOGTAG, "new JSONObject failed --> JSON exception ", e);
			}

			broadcastServiceMessage(domain, topic, message, "_G3"); //broadcast to client
			break;

		default:
			LogUtil.e(LOGTAG, "broadcast message is error format --> Message is error.");
			break;
		}

	}

	protected boolean isConnected() {
		LogUtil.d(LOGTAG, "isConnected()...");
		return client != null && client.isConnected();
	}
	
	/**
	 * Any error while querying connectivity is swallowed and reported as no network.
	 */
	private boolean isNetworkOpened(){
		LogUtil.d(LOGTAG, "isNetworkOpened()...");
		boolean result = false;
		try{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				LogUtil.d(LOGTAG, "network is available.");
				result = true;
			} else {
				LogUtil.d(LOGTAG, "network is unavailable.");
			}
		}catch (Throwable e) {
		}
			
		return result;
	}
	
	/**
	 * Connects with a verify payload carrying the SDK key, then starts the heartbeat, resets the
	 * backoff state and resumes sessions. It sends reconnect2 built from reconnectMap, or, if
	 * there is no map yet, asks client apps by broadcast for theirs. Pending uninstalls are sent
	 * afterwards. On MqttException it reports 520, cleans up and schedules a backoff reconnect. It
	 * returns false in that case or when the client is null.
	 */
	private boolean tryToConnect() {
		LogUtil.d(LOGTAG, "tryToConnect()...");
		try {
			// 构造认证信息
			String authMessage = "";
			String topic = MessageType.verify.toString();

			authMessage = Utils.transformJSONData(MessageType.verify, null, null, sdkKey, String.valueOf(6002));
			if (client == null) {
				onDestroy();
				stopSelf();
				return false;
			}
			
			acquireWakeLock();  //加锁防止被系统销毁
			
			// Cleared before connecting, so specify messages are filtered until domains are known
			// again from bindAccount or reconnect2_ack.
			canReceiveMessage = false;
			synchronized (this) {
				availableDomains = null;
			}
			// Arguments follow IMqttClient.connect: client id, cleanStart false, keep-alive of
			// 32767 seconds, then the will's topic, QoS, message and retain flag. The verify
			// payload therefore travels in the connect packet.
			client.connect(clientId, false, (short) 32767,
					topic, 1, authMessage, false);
					
			//set up heat beat alarm
			setAlarm("com.netease.pomelo.heartbeat_G3", 0, heart_beat_interval);

			// 复位重复尝试参数
			isReconnected = false;
			retry = 0;

			// 从调用者获取重连数据，如果没有重连数据，则主动向调用者查询
			if (reconnectMap == null) {
				// The clients' reply comes back as a pomelo_reconnect_message start intent, which
				// prepareStart merges and forwards as reconnect2.
				broadcastServiceMessage(
						"com.netease.pomelo.pushservice.reconnect",
						MessageType.reconnect.toString(), "", "_S3");
			} else {
				canReceiveMessage = true; //尝试重连后允许任何白名单消息都可到达客户端
				String value = getReconnectData();  //将重连数据在这里封装起来
				send(MessageType.reconnect2, null, value);
			}

			// 如果在未连接时有设备卸载，那么要继续发送给服务器
			if (FileUtil.dataFileExists("uninstall.dat")) {
				// 有没有删除的客户端卸载信息，要继续发送
				uninstallSet = FileUtil.getValues("uninstall.dat");
				sendUninstallMessage();
			}
			
			broadcastSystemInfo(MessageType.service_connect, 200);
			
		} catch (MqttException e) {
			LogUtil.e(LOGTAG, "connect to the server failed --> mqtt exception ", e);
			broadcastSystemInfo(MessageType.service_connect_failed, 520);
			doConnectionLostWork();
			tryToReconnect();
			return false;
		} finally { // 释放锁
			releaseWakeLock();
		}
		return true;
	}
	
	/**
	 * Schedules the reconnect alarm instead of connecting directly; when it fires, prepareStart
	 * increments retry and connects if still disconnected. Example: retry 0 waits
	 * Utils.randomWaitTime(30000), retry 3 waits Utils.randomWaitTime(180000), and retry 7 waits
	 * exactly 300000 ms.
	 */
	private void tryToReconnect() {
		LogUtil.d(LOGTAG, "tryToReconnect()...");
		if (retry == 0) {
			waitTime = Utils.randomWaitTime(30 * 1000);  //如果是第一次连接计算一次等待时间
			LogUtil.d(LOGTAG, "first time to reconnect and sleep " + waitTime + "ms");
		} else { // 如果是第n次，当n小于等于5次，等待时间按n分钟随机计算。如果超过5次，每次等待5分钟，直到连上为止。
			LogUtil.d(LOGTAG, "now it has retried " + retry  + " times to connect to the server");
			if (retry <= 5) {
				waitTime = Utils.randomWaitTime(retry * 60 * 1000);
			}
			if (retry > 5) {
				waitTime = 5 * 60 * 1000;
			}
			LogUtil.d(LOGTAG, "now wait " + waitTime + "ms");
		}
		
		setAlarm("com.netease.pomelo.reconnect_G3", 2, waitTime);
	}
	
	/**
	 * The client id is the current time in milliseconds followed by ANDROID_ID, cut to 22
	 * characters to stay within the 23-character limit of MQTT 3.1. Example: a 13-digit time plus
	 * a 16-character id makes 29 characters, so the time and the first 9 id characters remain.
	 */
	private void generateClientId() {
		LogUtil.d(LOGTAG, "generateClientId()...");
		// generate new client id if necessary
		if (clientId == null) {
			String uid = "" + (new Date()).getTime();
			String android_id = Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID);
			clientId = uid + android_id;
			if (clientId.length() > 22) {
				clientId = clientId.substring(0, 22);
			}
			LogUtil.i(LOGTAG, "client id is: " + clientId);
		}
	}
		
	/**
	 * Parses a JSON array and returns, in order, the messages not already in messageQueue, using
	 * Message.equals through contains. When ifAdd is false, each new message is also queued; when
	 * true, it is only returned. Before each add, the oldest entry is polled if the queue holds
	 * more than 100, so it stays at 101 at most. A parse error returns whatever was collected
	 * before it.
	 */
	private JSONArray addReceivedMessageToStore(String topic, String msgs, boolean ifAdd) {
		LogUtil.d(LOGTAG, "addReceivedMessageToStore()...");
		JSONArray rs = new JSONArray();
		try {
			JSONArray array = new JSONArray(msgs);
			for (int i = 0; i < array.length(); i++) {
				JSONObject data = array.getJSONObject(i);
				Message msg = new Message(topic, data);
				boolean duplicate = messageQueue.contains(msg);  //查看消息是否重复
				if (duplicate) {
					LogUtil.d(LOGTAG, "message is duplicated and will be threw away.");
				}
				
				if (messageQueue.size() > 100) {  //移除老旧消息，容量是100
	                messageQueue.poll();  
	            } 					
				
				if (!duplicate) {
					if (!ifAdd) {   //如果白名单消息处理则不需要在真正ack前放到cache队列中
						LogUtil.d(LOGTAG, "it is not a specify message, so add into cache queue.");
						messageQueue.add(msg); //add message to queue
					}
					rs.put(msg.getMsg());
					LogUtil.i(LOGTAG, "add message to cache queue and prepare to broadcast. Right now the queue size is " + messageQueue.size());
				}
				
			}
		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "new JSONArray failed --> JSON exception", e);
		}
		return rs;
	}

	/**
	 * Unregisters both receivers, then disconnects and nulls the client. While client is null,
	 * send, start, tryToConnect and sendHeartBeat treat the service as shut down until onCreate
	 * recreates the client.
	 */
	private void disconnectFromBroker() {
		LogUtil.d(LOGTAG, "disconnectFromBroker()...");
		try {
			if (netReceiver != null) {
				LogUtil.i(LOGTAG, "unregister NetworkConnectionIntentReceiver.");
				unregisterReceiver(netReceiver);
				netReceiver = null;
			}

			if (startReceiver != null) {
				LogUtil.i(LOGTAG, "unregister ServiceStartReceiver.");
				unregisterReceiver(startReceiver);
				startReceiver = null;
			}

		} catch (Exception ex) {
			LogUtil.e(LOGTAG, "unregister failed", ex);
		}
		
		try {
			if (client != null) {
				LogUtil.i(LOGTAG, "disconnect from server.");
				client.disconnect();
			}
			
			
		} catch (MqttPersistenceException e) {
			LogUtil.e(LOGTAG, "disconnect failed --> persistence exception", e);
		} finally {
			client = null;
			isStarted = false;
			isPrepared = false;
		}
		
	}
	
	/**
	 * Sends all pending uninstalled domains in one message and drops their registration status;
	 * uninstall.dat is deleted only when uninstallack arrives.
	 */
	private void sendUninstallMessage() {
		LogUtil.d(LOGTAG, "sendUninstallMessage()...");
		if (uninstallSet != null && uninstallSet.size() > 0) {
			String sendMsg = Utils.transformJSONData(MessageType.uninstall, null, uninstallSet, uuid);

			for (String str : uninstallSet) {
				serviceMap.remove(str);   //移除注册表
			}

			send(MessageType.uninstall, null, sendMsg);
			uninstallSet = null;

		} else {
			return;
		}
	}
	
	/**
	 * Every broadcast carries topic and message extras, includes stopped packages, and reaches
	 * only receivers holding the named permission. The postfix selects the audience: "_G3" for
	 * client apps, "_S3" for internal sync.
	 */
	private void broadcastServiceMessage(String action, String topic, String message, String postfix){
		LogUtil.d(LOGTAG, "broadcastServiceMessage()...");
		Intent broadcastIntent = new Intent();
		broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		broadcastIntent.setAction(action + postfix);
		broadcastIntent.putExtra("topic", topic);
		broadcastIntent.putExtra("message", message);
		sendBroadcast(broadcastIntent, "com.android.permission.SEND_NETEASE_POMELO_PUSH_MESSAGE_SERVICE");
	}
	
	/**
	 * Status codes used across the service are 200 connected, 500 no network, 510 lost, 520
	 * connect failed and 530 to 560 send failures. All of them go to one fixed action with "_G3".
	 */
	private void broadcastSystemInfo(MessageType type, int code){
		LogUtil.d(LOGTAG, "broadcastSystemInfo()...");
		String message = Utils.transformJSONData(type, null, null, String.valueOf(code));		
		broadcastServiceMessage("com.netease.pushservice.core.PushMessageService_V", type.toString(), message, "_G3");
	}
	
	/**
	 * Resets connection-scoped state: the heartbeat counter and interval, all domain statuses, the
	 * reconnect guard and both heartbeat alarms. It then disconnects the client if there is one.
	 * It neither nulls the client nor schedules a reconnect; callers do that.
	 */
	private void doConnectionLostWork() {
		LogUtil.d(LOGTAG, "doConnectionLostWork()...");

		heartbeat_times = 0;
		heart_beat_interval = 60 * 1000; // reset heart beat when connection is lost and the interval is 1min
		serviceMap.clear();
		isReconnected = false;
		cancelAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1);
		cancelAlarm("com.netease.pomelo.heartbeat_G3", 0); //不再发送心跳信息
		
		try {
			if (client != null) {
				acquireWakeLock();  //disconnect之前需要先加锁防止系统销毁
				client.disconnect();
			}
		} catch (MqttPersistenceException e) {
			LogUtil.e(LOGTAG, "disconnect failed --> persistence exception", e);
		} finally {
			releaseWakeLock();
		}
		
		LogUtil.i(LOGTAG, "reset heart beat and now the heart beat interval is " + heart_beat_interval + "ms");
	}
	
	/**
	 * Loads the '&'-joined broker IPs from local_ip.dat, or seeds the file with one default
	 * address when none is stored. Example: "a&b" gives storeIPs [a, b].
	 */
	private void saveLocalIP(){
		LogUtil.d(LOGTAG, "saveLocalIP()...");
		String ips = FileUtil.getProperty("local_ip.dat", "serverIP");
		if (ips != null) {
			if (ips.indexOf("&") != -1) {
				storeIPs = ips.split("&");
			} else {
				storeIPs = new String[1];
				storeIPs[0] = ips;
			}
		}else{
			FileUtil.writeProperty("local_ip.dat", "serverIP", "203.0.113.77");
			storeIPs = new String[1];
			storeIPs[0] = "203.0.113.77";
		}
		
	}
	
	/**
	 * Returns true when any address the host resolves to equals one of storeIPs. A DNS failure
	 * returns false, which makes HttpGetResult query the resolver service.
	 */
	private boolean checkDomain(String host){
		LogUtil.d(LOGTAG, "checkDomain()...");
		InetAddress[] ads = null;
		try {
			ads = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {
			LogUtil.e(LOGTAG, "get ip address error");
		}
		
		if (ads != null) {
			if (storeIPs != null) {
				for (String storeIP:  storeIPs) {
					for (InetAddress inetAddress : ads) {
						String ip = inetAddress.getHostAddress();
						if (storeIP.equals(ip)) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Handles the client's ack of specify messages. New ones enter the cache, and duplicates stop
	 * here. An AckThread then sends the ack, and the newest timestamp is saved for reconnection
	 * and announced with "_S3".
	 */
	private void ackMessage(String domain,  String message){
		LogUtil.d(LOGTAG, "ackMessage()...");
		LogUtil.d(LOGTAG, "receive ack message : " + message);
		try {
			// Topic rebuilt as domain/specify, the same form publishArrived gives these messages.
			JSONArray data = addReceivedMessageToStore(domain + "/" + MessageType.specify.toString(), message, false);
			if (data.length() == 0) {
				LogUtil.d(LOGTAG, "ack message is duplicated");
				return;
			}
			JSONObject msg = data.getJSONObject(data.length() - 1);
			String user = msg.getString("user");
			// 发送确认是短时间发生的行为，因此不需要Alarm，启动一个线程去发送即可
			String serverLastMsgTime = null;
			if (msg.has("lastTime")) {
				serverLastMsgTime = msg.getString("lastTime");
			}
			
			String lastMsgReceiveTime = null;
			if (reconnectMap != null) {
				ReconnectData reconnectData = reconnectMap.get(domain);
				if (reconnectData != null) {
					Map<String, String> map = reconnectData.getUsers();
					lastMsgReceiveTime = map.get(user);
					// The local time is sent only when the server's lastTime is newer than it.
					// Example: stored 1000 with lastTime 1500 sends "1000"; stored 2000 sends
					// null.
					if (serverLastMsgTime == null || lastMsgReceiveTime == null
							|| Long.parseLong(lastMsgReceiveTime) >= Long.parseLong(serverLastMsgTime)) {
						lastMsgReceiveTime = null;
					}
				}
			}
			AckThread ack = new AckThread(domain, data, lastMsgReceiveTime);
			ack.start();
			
			// for reconnection
			lastReceivedSpecifyTime = msg.getLong("timestamp");
			setReconnectData(domain, MessageType.specify, user, String.valueOf(lastReceivedSpecifyTime));
			broadcastServiceMessage(domain, MessageType.specify.toString(), domain + ":" + user + "/" + String.valueOf(lastReceivedSpecifyTime), "_S3");
			LogUtil.i(LOGTAG, "last received specify message timestamp: " + lastReceivedSpecifyTime);

		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "ack message is error format.", e);
		}
	}
	
	/**
	 * The service also calls this directly. disconnectFromBroker nulls the client first, so the
	 * disconnect in doConnectionLostWork is skipped and only the state and alarm resets run.
	 */
	@Override
	public void onDestroy() {
		LogUtil.d(LOGTAG, "onDestroy()...");
		disconnectFromBroker();
		doConnectionLostWork();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d(LOGTAG, "onBind()...");
		return mBinder;
	}
	
	/**
	 * Returning false means onRebind is not called for later binds.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d(LOGTAG, "onUnBind()...");
		return false;
	}
	
	/**
	 * Synchronized with getReconnectData and transformDataToReconnectMap. uninstall drops the
	 * domain; other types load or create the domain's entry, update it and put it back.
	 */
	private synchronized void setReconnectData(String domain, MessageType type,
			String account, String message) {
		LogUtil.d(LOGTAG, "setReconnectData()...");
		if (reconnectMap == null) {
			reconnectMap = new HashMap<String, ReconnectData>();
		}
		ReconnectData data = null;

		if (reconnectMap.containsKey(domain)) {
			data = reconnectMap.get(domain);
		} else {
			data = new ReconnectData();
		}

		if (type == MessageType.uninstall) {
			if (reconnectMap.containsKey(domain)) {
				reconnectMap.remove(domain);
			}
		} else {
			switch (type) {
			// A bind stores the signature and gives a new account a resume time of "0"; an
			// existing account keeps its time.
			case bind:
				Map<String, String> sigs = data.getSignatures();
				sigs.put(account, message);
				data.setSignatures(sigs);
				if (!data.getUsers().containsKey(account)) {
					data.getUsers().put(account, "0");
				}
				break;
			// Timestamps only move forward, and only for accounts already bound. Example: with
			// "1000" stored, "900" is ignored and "1200" replaces it. Broadcast and attachment
			// times below follow the same rule per domain.
			case specify:
				Map<String, String> users = data.getUsers();
				if (users.get(account) != null) {
					if (Long.parseLong(message) > Long.parseLong(users
							.get(account))) {
						users.put(account, message);
						data.setUsers(users);
					}
				}
				break;

			case broadcast:
				if (Long.parseLong(message) > Long.parseLong(data.getBroadcast())) {
					data.setBroadcast(message);
				}
				break;
				
			case attachment:
				if (Long.parseLong(message) > Long.parseLong(data.getAttachment())) {
					data.setAttachment(message);
				}
				break;

			case cancel_bindack:
				Map<String, String> _sigs = data.getSignatures();
				if (_sigs.containsKey(account)) {
					_sigs.remove(account);
				}

				Map<String, String> _users = data.getUsers();
				if (_users.containsKey(account)) {
					_users.remove(account);
				}

				data.setUsers(_users);
				data.setSignatures(_sigs);

				break;

			default:
				break;
			}
			reconnectMap.put(domain, data);
		}

	}

	/**
	 * Serializes reconnectMap into the reconnect2 payload. Users become domain:user:time:sig
	 * entries, broadcast and attachment become domain:time entries, and each list is joined by
	 * ';'. Example: domain d with user u at 5 and signature s, and broadcast 7, gives users
	 * "d:u:5:s" and broadcast "d:7". It also adds signed users of the hard-coded domain to
	 * reconnectUsers.
	 */
	private synchronized String getReconnectData() {
		LogUtil.d(LOGTAG, "getReconnectData()...");
		Iterator<String> it = reconnectMap.keySet().iterator();
		String users = "";
		String broadcast = "";
		String attachment = "";

		while (it.hasNext()) {
			String domain = it.next();
			if (!reconnectMap.containsKey(domain)) {
				LogUtil.d(LOGTAG, domain + " reconnect map is null.");
				continue;
			}
			ReconnectData data = reconnectMap.get(domain);
			Map<String, String> usersMap = data.getUsers();
			Map<String, String> sigMap = data.getSignatures();
			for (String str : usersMap.keySet()) {
				String time = null;
				String sig = null;

				if (usersMap.get(str) == null) {
					time = "0";
				} else {
					time = usersMap.get(str);
				}

				if (sigMap.get(str) == null) {
					sig = "";
				} else {
					sig = sigMap.get(str);
				}
				
				if (domain.equals("note.youdao.com")) {
					if (!sig.equals("") && sig != null && !reconnectUsers.contains(str)) {
						reconnectUsers.add(str);
					}
				}
				
				users += domain + ":" + str + ":" + time + ":" + sig + ";";
			}

			broadcast += domain + ":" + data.getBroadcast() + ";";
			attachment += domain + ":" + data.getAttachment() + ";";
		}
		// Drops the trailing ';' from each list.
		if (!users.equals("")) {
			users = users.substring(0, users.length() - 1);
		}
		if (!broadcast.equals("")) {
			broadcast = broadcast.substring(0, broadcast.length() - 1);
		}
		if (!attachment.equals("")) {
			attachment = attachment.substring(0, attachment.length() - 1);
		}
		String data = Utils.transformJSONData(MessageType.reconnect2, null, null, uuid, broadcast, attachment, users);
		return data;
	}

	/**
	 * Parses a reconnect payload in the form getReconnectData builds, keeps only the parts for the
	 * given domain, and merges them into that domain's entry. Example: users "d:u:5:s" for domain
	 * d stores time 5 and signature s for u.
	 */
	private synchronized void transformDataToReconnectMap(String domain, String message) {
		LogUtil.d(LOGTAG, "transformDataToReconnectMap()...");
		if (reconnectMap == null) {
			reconnectMap = new HashMap<String, ReconnectData>();
		}
		ReconnectData data = null;

		if (reconnectMap.containsKey(domain)) {
			data = reconnectMap.get(domain);
		} else {
			data = new ReconnectData();
		}

		try {
			JSONObject json = new JSONObject(message);
			if (json.has("broadcast")) {
				String btime = json.getString("broadcast");
				if (btime.contains(domain + ":")) {
					btime = btime.replace(domain + ":", "");
					data.setBroadcast(btime);
				}
			}
			
			if (json.has("attachment")) {
				String atime = json.getString("attachment");
				if (atime.contains(domain + ":")) {
					atime = atime.replace(domain + ":", "");
					data.setAttachment(atime);
				}
			}

			if (json.has("users")) {
				String u = json.getString("users");
				String[] lines = null;
				if (u.contains(";")) {
					lines = u.split(";");
				} else {
					lines = new String[1];
					lines[0] = u;
				}
				for (String str : lines) {
					if (str.contains(domain + ":")) {
						str = str.replace(domain + ":", "");
					}
					String[] trible = null;
					if (str.contains(":")) {
						trible = str.split(":");
					}

					// A malformed line ends parsing early without putting the entry back, so for a
					// domain not yet in the map nothing from this message is stored.
					if (trible == null || trible.length != 3) {
						LogUtil.d(LOGTAG, "reconnect data is error format.");
						return;
					}

					Map<String, String> users = data.getUsers();
					users.put(trible[0], trible[1]);
					Map<String, String> sigs = data.getSignatures();
					sigs.put(trible[0], trible[2]);
					
					if (domain.equals("note.youdao.com")) {
						if (trible[2] != null && !trible[2].equals("") && !reconnectUsers.contains(trible[0])) {
							reconnectUsers.add(trible[0]);
						}
					}
				}

			}
		} catch (JSONException e) {
			LogUtil.e(LOGTAG, "transform data failed --> JSON exception", e);
		}

		reconnectMap.put(domain, data);
	}

	/**
	 * Schedules a one-shot start intent for this service with the action as a boolean extra, which
	 * prepareStart dispatches on. Request codes keep the three alarms apart: 0 heartbeat, 1
	 * heartbeat timeout, 2 reconnect. RTC alarms do not wake a sleeping device.
	 */
	private void setAlarm(String action,int req_code, long waitTimes){
		LogUtil.d(LOGTAG, "setAlarm()...");
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("netease.pomelo.push.messageservice_V2");
		intent.putExtra(action, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, req_code, intent, PendingIntent.FLAG_ONE_SHOT);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + waitTimes, pendingIntent);
	}
	
	/**
	 * Cancels by rebuilding a matching PendingIntent with the same action and request code. Intent
	 * matching ignores extras, so the request code is what separates the alarms.
	 */
	private void cancelAlarm(String action,int req_code){
		LogUtil.d(LOGTAG, "cancelAlarm()...");
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("netease.pomelo.push.messageservice_V2");
		intent.putExtra(action, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, req_code, intent, PendingIntent.FLAG_ONE_SHOT);
		am.cancel(pendingIntent);
	}
	
	/**
	 * Arms a 20-second timeout, sends a ping and arms the next heartbeat. The interval doubles on
	 * every sixth heartbeat and is capped at ten minutes. Example from one minute: 60000, 120000,
	 * 240000, 480000, then 600000 ms.
	 */
	private void sendHeartBeat(){
		LogUtil.d(LOGTAG, "sendHeartBeat()...");
		LogUtil.d(LOGTAG, "send heat beat message to server.");
		
		if (client == null) {
			onDestroy();
		}else {
			setAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1, 20 * 1000); //set alarm for heart beat timeout
			send(MessageType.ping, null, "{}");
			if (heartbeat_times >= 5) { // 多发送几次再翻倍
				heart_beat_interval = heart_beat_interval * 2;
				if (heart_beat_interval > 10 * 60 * 1000) {
					heart_beat_interval = 10 * 60 * 1000;
				}
				LogUtil.i(LOGTAG, "heart beat interval is now: " + heart_beat_interval + "ms");
				heartbeat_times = 0;
			} else {
				heartbeat_times++;
			}

			// prepare next round
			setAlarm("com.netease.pomelo.heartbeat_G3", 0, heart_beat_interval);
			LogUtil.d(LOGTAG, "heat beat has sent " + heartbeat_times + " round normally, heartbeat interval is now: " + heart_beat_interval + "ms");
		}
	}
	
	/**
	 * Holds at most one partial wake lock. A second acquire while the lock is held does nothing,
	 * and a release nulls the field so the next acquire creates a new lock.
	 */
	private void acquireWakeLock() {
		LogUtil.d(LOGTAG, "acquireWakeLock()...");
		if (wakeLock == null) {   
			LogUtil.d(LOGTAG, "Acquiring wake lock");  
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	
	private void releaseWakeLock() {
		LogUtil.d(LOGTAG, "releaseWakeLock()...");
		try {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Throwable th) {
			// ignore exceptions
		}
	}

    /**
     * Receives the start broadcast that every instance sends from start(). If Utils reports a
     * larger version service, this instance shuts down and marks itself stopped.
     */
    private class ServiceStartReceiver extends BroadcastReceiver{  
    	private final String LOGTAG = LogUtil.makeLogTag(ServiceStartReceiver.class);
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(LOGTAG, "ServiceStartReceiver onReceive()...");
			boolean largerVersionRunning = Utils.hasLargerVersionService(context);
			if (largerVersionRunning) {
				LogUtil.d(LOGTAG, "there is larger version service in device then stop self");
				//shutdown and clean
				stopSelf();
				onDestroy();
				isStopped = true;
			}
		} 
    }
  
	/**
	 * 查询服务器公网IP并随机选择一个作为连接地址
	 */
	private class HttpGetResult implements Callable<String> {
		/**
		 * Returned unchanged when the host already resolves to a stored IP.
		 */
		String result = "mqtt-broker.example";
		@Override
		public String call() throws Exception {
			LogUtil.d(LOGTAG, "begin future task...");
			boolean domainMapped = checkDomain(host);
			String local = "";
			if (!domainMapped) {
				LogUtil.d(LOGTAG, "domain cannot be mapped to local ips");
				String url = "https://resolver.example/dns/publicIps?domain=mqtt-broker.example";
				String rs = Utils.getHttpResponse(url);

				if (!rs.equals("") && rs != null) {
					try {
						JSONObject json = new JSONObject(rs);
						JSONArray array = json.getJSONArray("publicIps");
						if (array.length() != 0) {
							storeIPs = new String[array.length()];
						}
						for (int i = 0; i < array.length(); i++) {
							storeIPs[i] = array.getString(i);
							local += array.getString(i);
							if (i != array.length() - 1) {
								local += "&";
							}
						}
					} catch (JSONException e) {
						LogUtil.e(LOGTAG, "public ips parse error --> JSON exception");
					}
					
					if (!local.equals("")) {
						FileUtil.writeProperty("local_ip.dat", "serverIP", local);
					}
				}
				// When the lookup ran, the resolver's publicIps have replaced storeIPs and been
				// saved '&'-joined to local_ip.dat; one of them is picked with Utils.getRandomNum.
				if (storeIPs.length != 0) {
					result = storeIPs[Utils.getRandomNum(storeIPs.length)];
				}
			}
			return result;
		}
	}
	
	 /**
	  * Sends one ack for a batch of specify messages. It carries all msgIds as a set, the user of
	  * the last message, and types joined by ';' in message order, with an empty slot where a
	  * message has no type. Example: three messages typed a, none and c give "a;;c".
	  */
	 private class AckThread extends Thread{  
		private final String LOGTAG = LogUtil.makeLogTag(AckThread.class);
		private String domain;
		private JSONArray syArray;
		private String lastReceiveTime;
		
		public AckThread(String domain, JSONArray syArray, String lastReceiveTime) {
			this.domain = domain;
			this.syArray = syArray;
			this.lastReceiveTime = lastReceiveTime;
		}

		@Override
		public void run() {
			LogUtil.d(LOGTAG, "AckThread run()...");
			Set<String> msgIds = new HashSet<String>();
			String user = null;
			String types = "";
			if (syArray != null) {
				for (int i = 0; i < syArray.length(); i++) {
					try {
						JSONObject msg = syArray.getJSONObject(i);
						user = msg.getString("user");
						msgIds.add(msg.getString("msgId"));
						
						if (msg.has("type")) {
							types += msg.getString("type");
						}
						
						if (i != syArray.length() - 1) {
							types += ";";
						}

					} catch (JSONException ex) {
						LogUtil.e(LOGTAG, "resolve specify message failed --> JSON exception ", ex);
					}
				}

				LogUtil.i(LOGTAG, "ack user:" + user);
				String sendMsg = Utils.transformJSONData(MessageType.ack, null, msgIds, user, types, lastReceiveTime);
				send(MessageType.ack, domain, sendMsg);
			} else {
				LogUtil.d(LOGTAG, "ack message is null.");
				return;
			}

		}

	}  
	  
	/**
	 * Runs on each connectivity change. Without a network it cleans up and reports 500. With a
	 * network but no connection, it sets the heartbeat interval by network type (two minutes on
	 * Wi-Fi, one otherwise) and connects on a new thread unless a reconnect is already pending.
	 */
	private class NetworkConnectionIntentReceiver extends BroadcastReceiver {
		private final String LOGTAG = LogUtil
				.makeLogTag(NetworkConnectionIntentReceiver.class);

		@Override
		public void onReceive(Context ctx, Intent intent) {
			LogUtil.d(LOGTAG, "NetworkConnectionIntentReceiver onReceive()...");
            ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            
			if (!isNetworkOpened()) {
				doConnectionLostWork();
				LogUtil.i(LOGTAG, "network is not available now, service will wait.");
				broadcastSystemInfo(MessageType.service_disconnect, 500);
			}else if (isNetworkOpened() && !isConnected()){
				LogUtil.d(LOGTAG, "network is ok and try to connect to the server.");
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  //如果是wifi网络heart beat设为2分钟
						heart_beat_interval = 2 * 60 * 1000;
						LogUtil.d(LOGTAG, "wifi network is connected and set heart beat is " + heart_beat_interval + "ms");
					} else {
						heart_beat_interval = 60 * 1000;
						LogUtil.d(LOGTAG, "mobile network is connected and set heart beat is " + heart_beat_interval + "ms");
					}
				}

				if (!isReconnected) {
					LogUtil.d(LOGTAG, "network is changed and try to connect");
					isReconnected = true;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							LogUtil.i(LOGTAG, "try to connect.");
							tryToConnect();
						}
					}).start();
					
				}
			}
		}
	}
}
