package com.netease.pushservice.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.receiver.SystemMessageReceiver;
import com.netease.pushservice.utils.ConfigManager;
import com.netease.pushservice.utils.FileUtil;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Core interface of developer application. Including register android system broadcast receiver,
 * register,expand the uid of user and report some information to server.
 * <br>
 * <br>Here is an example of how to use this:
 * <pre>ServiceManager manager= ServiceManager.getInstance();
 * //init manager
 * manager.init(Config.PULL_URL, Config.PULL_PORT,MainActivity.this);
 *   
 * //add Handler to ServiceManager---> to process SERVICE_CONNECT
 * manager.addEventHandler(MainActivity.this, EventType.SERVICE_CONNECT, new EventHandler() {
 *     &#064;Override
 *     public void processEvent(Event event) {
 *          if(null!=event) {
 *          }
 *      }
 * });
 *    
 * //start push service
 * manager.startService(MainActivity.this);
 *        
 * //register 
 * EventHandler rhandler= new EventHandler() {
 *         
 *      &#064;Override
 *      public void processEvent(Event event) {
 *          if(null!=event) {                                   
 *              SystemMessage msg = (SystemMessage) event;
 *          }
 *      }
 * };
 * manager.register(MainActivity.this, Config.DOMAIN, Config.APPKEY, Config.VERSION, map, rhandler);
 * </pre>
 * */
public class ServiceManager {

    private static final String   LOGTAG               = LogUtil.makeLogTag(ServiceManager.class);
    private static ServiceManager serviceManager;

    /** service control */
    private IMessageService       service;
    private boolean               isServiceLost;                  // set when the service connection is lost

    /** service control's map , to hold receiver that monitor service */
    private Map<Context, List<EventHandler>> serviceBindMap;
    private Map<Context, List<EventHandler>> serviceUnBindMap;

    /** receiver's map,to hold inner receiver,for unregister */
    private Map<Context, List<SystemMessageReceiver>>        receiverMap;

    /** config control */
    private ConfigManager config;

    /** initial flag */
    private boolean isInited;

    /** the version of service */
    private int serviceVersion = 2;
    private static int level;

    /**
     * get instance
     * @return single ServiceManager object
     */
    public static ServiceManager getInstance() {
        LogUtil.d(LOGTAG, "getInstance()...");
        if(serviceManager == null) serviceManager = new ServiceManager();
        return serviceManager;
    }

    private ServiceManager() {
        LogUtil.d(LOGTAG, "ServiceManager()...");
        serviceBindMap = new HashMap<Context, List<EventHandler>>();
        serviceUnBindMap = new HashMap<Context, List<EventHandler>>();
        receiverMap = new HashMap<Context, List<SystemMessageReceiver>>();
    }

    /**
     * init ServiceManager,config will be null default.
     * @param context
     * <br>
     * <br>Here is an example of how to use this:
     * 
     * <pre>
     * ServiceManager serviceManager = ServiceManager.getInstance();
     * serviceManager.init(this);//1 init ServiceManager
     * 
     * serviceManager.startService(this);//2 start Service
     * 
     * </pre>
     */
    public void init(Context context) {
        LogUtil.d(LOGTAG, "init()...");
        this.config = new ConfigManager(context);
        isInited = true;
    }

    /**
     * init ServiceManager with config content from (host,port) 
     * @param url host address
     * @param port host port
     * @param context
     */
    public void init(String url, int port, Context context) {
        LogUtil.d(LOGTAG, "init()...");
        this.config = new ConfigManager(url, port, context);
        isInited = true;
    }

    /**
     * Start message service.
     * After service startup, it will register android system receiver that 
     * receive serive broadcast at the same time.Bind service will be triggered if ok.
     * @param context the activity object
     * @see SystemMessageReceiver
     */
    public void startService(final Context context) {
        LogUtil.d(LOGTAG,"startService()...");
        if(!isInited) {
            LogUtil.i(LOGTAG, "service manager is not inited.");
            return;
        }
        if(!hasService(context)) {
            LogUtil.d(LOGTAG,"start service directly");
            addBindServiceListener(context);

            LogUtil.i(LOGTAG, "startService() --> Create a new service.");
            Thread serviceThread = new Thread(new Runnable() {
                public void run() {
                    LogUtil.d(LOGTAG, "startService() --> Start a push message service.");

                    /** startService MessageServcie */
                    Intent intent = PushMessageService_V2.getIntent();
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("logLevel", level);
                    context.startService(intent);
                }
            });
            serviceThread.start();
        }else {
            LogUtil.d(LOGTAG,"bind service directly");
            bindService(context);
        }
    }

    /** add event hadnler when service connected,bind service */
    private void addBindServiceListener(final Context context) {
        LogUtil.d(LOGTAG, "addBindServiceListener()...");
        addEventHandler(context, EventType.SERVICE_CONNECT, new EventHandler() {
            public void processEvent(Event event) {
                LogUtil.i(LOGTAG, "processEvent() --> Bind a push message service.");
                bindService(context);
            }
        });
    }

    /** bind service ,invoke service(IMessageService) */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(LOGTAG, "onServiceConnected() --> Service is binded successfully.");
            /** hold IMessageService object */
            ServiceManager.this.service = IMessageService.Stub.asInterface(service);
            isServiceLost = false;
            Utils.processEvent(serviceBindMap,EventType.SERVICE_BIND);
            serviceBindMap.clear();
        }

        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(LOGTAG, "onServiceDisconnected() --> Service is disconnect.");
            /** remove IMessageService object */
            service = null;
            isServiceLost = true;
            Utils.processEvent(serviceUnBindMap,EventType.SERVICE_UNBOUND);
            serviceUnBindMap.clear();
        }
    };

    /**
     * bind service with service action = netease.pomelo.push.messageservice_V+version
     * @param context the activity object
     */
    private void bindService(Context context) {
        LogUtil.d(LOGTAG,"bindService()...");
        int version = serviceVersion;
        /** create target service action */
        String tarService = "netease.pomelo.push.messageservice_V"+version;
        Intent service = new Intent(tarService);
        service.setPackage(context.getPackageName());
        LogUtil.d(LOGTAG,"bind service is : "+tarService);
        context.getApplicationContext().bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * get value by key from property,
     * Normally, users use this interface to get domain value(property's key = NETEASE_DOMAIN);
     * @param key
     * @return value
     * <br>
     * <br>Here is an example of how to use this:
     * 
     * <pre>
     * serviceManager.getProperty("NETEASE_DOMAIN")//get domain value
     * </pre>
     */
    public String getProperty(String key) {
        LogUtil.d(LOGTAG, "getProperty()...");
        String value = null;
        if(!isInited) {
            LogUtil.i(LOGTAG, "service manager is not inited.");
        }else {
            value = config.getProperty(key);
        }
        return value;
    }

    /**
     * jugde if has correct service in board
     * @param context
     * @return true if an installed service has version 2 or above
     */
    private boolean hasService(Context context) {
        LogUtil.d(LOGTAG,"hasService()...");
        boolean hasService = true;
        int version = Utils.getServiceVersion(context);

        if(version<2) {
            LogUtil.d(LOGTAG,"try to start new service");
            hasService = false;
        }else {
            LogUtil.d(LOGTAG,"no need to start new service");
            serviceVersion = version;
        }
        return hasService;
    }

    /**
     * checkService
     * @param context
     */
    private void checkService(Context context) {
        LogUtil.d(LOGTAG,"checkService()...");
        int curVersion = Utils.getServiceVersion(context);
        if(serviceVersion != curVersion) {//service has changed
            serviceVersion = curVersion;
        }
    }

    /**
     * set level for loggering
     * @param level
     */
    public static void setLoggerLevel(int level) {
        LogUtil.setLevel(level);
        ServiceManager.level = level;
    }

    /**
     * set debug model, level = debug
     * @param isDebug
     * @see android.util.Log
     */
    public static void setDebugModel(boolean isDebug) {
        if(isDebug) {
            LogUtil.setLevel(Log.DEBUG);
            level = Log.DEBUG;
        }
    }

    /** unbind service,whatever */
    public void unboundService(Context context) {
        LogUtil.d(LOGTAG, "unboundService()...");
        context.getApplicationContext().unbindService(connection);
    }

    /**
     * Method: registerReceiver
     * Description: register system broadcast intents
     * @param context the activity object
     * @param systemReceiver
     * @param isService tag identify if pass the third party filter
     * @see SystemMessageReceiver
     */
    private void registerReceiver(Context context, SystemMessageReceiver systemReceiver,
                    boolean isService) {
        LogUtil.d(LOGTAG,"registerReceiver()...");
         IntentFilter sysFilter = new IntentFilter();
        
        if(isService) {//action 1:service status
            sysFilter.addAction("com.netease.pushservice.core.PushMessageService_V_G3");
        }else {//action 2:system message
            sysFilter.addAction(this.getDomain() + "/sys"+"_G3");
        }
         if(systemReceiver != null) context.registerReceiver(systemReceiver, sysFilter,
         "com.android.permission.SEND_NETEASE_POMELO_PUSH_MESSAGE_SERVICE", null);
        }

    /**
     * Method: getDomain
     * Description: return domain
     * @return domain
     */
    public String getDomain() {
        LogUtil.d(LOGTAG,"getDomain()...");
        return getProperty("NETEASE_DOMAIN");
    }

    /**
     * Method: addEventHandler
     * Description: maintain handlers and it's id ,add event handler to receivers refer to it's id
     * @param context the activity object
     * @param type event type 
     * @param handler
     * @see com.netease.pushservice.event.EventType
     * @see com.netease.pushservice.event.EventHandler
     * @see SystemMessageReceiver
     */
    public void addEventHandler(Context context,EventType type, EventHandler handler) {
        LogUtil.d(LOGTAG,"addEventHandler()...");
        switch(type) {
        case SERVICE_CONNECT: //start service monitor
        case SERVICE_DISCONNECT: //stop service monitor
        case SERVICE_SEND_FAILED: //send message failed
        case SERVICE_HEARTBEAT_FAILED: //send heart beat failed
        case SERVICE_CONNECT_FAILED://connect to IP:PORT falied
            generateReceiver(context,handler,true,type.toString());
            break;
        case SERVICE_BIND:
            Utils.addEvent(serviceBindMap, context, handler);
            break;
        case SERVICE_UNBOUND:
            Utils.addEvent(serviceUnBindMap, context, handler);
            break;
        default:
            LogUtil.d(LOGTAG,"there is no such event type.");
            break;//invalid type
        }
    }
    
    /**
     * Method: generateReceiver
     * Description: generate Service Receiver or System Receiver 
     * @param context the activity object
     * @param handler 
     * @param isService identify service receiver or system receiver
     * @param id identify service receiver type(via service type) or system message id
     * @see com.netease.pushservice.utils.Utils
     * @see com.netease.pushservice.receiver.SystemMessageReceiver
     */
    private void generateReceiver(Context context,EventHandler handler,boolean isService,String id) {
        LogUtil.d(LOGTAG,"generateReceiver()...");
        SystemMessageReceiver receiver;
        if(!isService) {
            receiver = new SystemMessageReceiver();
            receiver.setHandler(handler);
            receiver.setId(id);
        }else {
            receiver = new SystemMessageReceiver();
            receiver.setHandler(handler);
            receiver.setType(id);
        }
        registerReceiver(context,receiver,isService);
        List<SystemMessageReceiver> list;
        if(!receiverMap.containsKey(context)) {
            list = new ArrayList<SystemMessageReceiver>();
        }else {
            list = receiverMap.get(context);
        }
        list.add(receiver);
        receiverMap.put(context, list);
    }

    /**
     * Method: removeEventHandler
     * Description: remove a event handler from receivers which it's trigger is the key
     * @param context 
     * @see com.netease.pushservice.event.Event
     * @see com.netease.pushservice.event.EventHandler
     * @see com.netease.pushservice.event.EventType
     */
    public void removeEventHandler(Context context) {
        LogUtil.d(LOGTAG,"removeEventHandler()...");
        List<SystemMessageReceiver> list = receiverMap.get(context);
        if(list != null) {
            for(SystemMessageReceiver sr: list) {
                context.unregisterReceiver(sr);
            }
        }
        receiverMap.remove(context);
        serviceBindMap.put(context, null);
        serviceUnBindMap.put(context, null);
    }

    /**
     * Register an account to business server
     * @param context the activity object
     * @param appDomain appDomain
     * @param source source
     * @param regparamVersion regparamVersion
     * @param extras optional extra information for register
     * @param eventHandler
     */
    public void register(Context context, String appDomain, String source,
                    String regparamVersion, Map<String, String> extras, EventHandler eventHandler) {
        LogUtil.d(LOGTAG, "register()...");
        FileUtil.writeProperty("register_domain.dat", getPackageName(context), appDomain);
        String reqId = Utils.generateMsgId(MessageType.register);
        try {
            processHandler(context, eventHandler, EventType.REGISTER, extras, false, reqId,
                            appDomain, source, regparamVersion);
        } catch(RemoteException e) {
            LogUtil.e(LOGTAG, "register failed --> remote exception");
        }
    }

    /**
     * bind an account to business server
     * @param context the activity object
     * @param accountId  plaintext accountId
     * @param appDomain appDomain
     * @param source source
     * @param regparamVersion regparamVersion
     * @param signature  signature
     * @param nonce random number
     * @param timestamp  expire time
     * @param isResponse login flag passed to the service
     * @param extras optional extra information for registe
     * @param eventHandler event handler
     */
    public void bindAccount(Context context, String accountId, String appDomain, String source,
                    String regparamVersion, String signature, String nonce, String timestamp,
                    boolean isResponse, Map<String, String> extras, EventHandler eventHandler) {
        LogUtil.d(LOGTAG, "bindAccount()...");
        config.setProperty("com.netase.pomelo.signature_G3" + appDomain + ":" + accountId,
                        signature);
        String lastTime = config.getProperty("com.netase.pomelo.timestamp_G3" + appDomain + ":"
                        + accountId);
        if(lastTime.equals("value not exist.")) {
            config.setProperty("com.netase.pomelo.timestamp_G3" + appDomain + ":" + accountId, "0");
        }
        FileUtil.writeProperty("register_domain.dat", getPackageName(context), appDomain);
        String bindId = Utils.generateMsgId(MessageType.bind);
        try {
            processHandler(context, eventHandler, EventType.BIND_ACCOUNT, extras, isResponse,
                            bindId, accountId, appDomain, source, regparamVersion, signature, nonce,
                            timestamp);
        } catch(RemoteException e) {
            LogUtil.e(LOGTAG, "bind failed --> remote exception");
        }
    }

    /**
     * cancel bind account to server
     * @param context context the activity object
     * @param appdomain appdomain
     * @param accountId accountId
     * @param eventHandler eventHandler
     */
    public void cancelBind(Context context, String appdomain, String accountId,
                    EventHandler eventHandler) {
        LogUtil.d(LOGTAG, "cancelBind()...");
        config.setProperty("com.netase.pomelo.signature_G3" + appdomain + ":" + accountId, "");
        sendCancleBindToService(context, appdomain, accountId);
        String cancelId = Utils.generateMsgId(MessageType.cancel_bind);
        try {
            processHandler(context, eventHandler, EventType.CANCEL_BIND_ACCOUNT, null, false,
                            cancelId, appdomain, accountId);
        } catch(RemoteException e) {
            LogUtil.e(LOGTAG, "cancel bind account failed --> remote exception");
        }
    }

    /**
     * Send business message to server
     * @param context the activity object
     * @param appDomain appDomain
     * @param contentmap contentmap
     * @param eventHandler eventHandler
     */
    public void sendMessage(Context context, String appDomain, Map<String, String> contentmap,
                    EventHandler eventHandler) {
        LogUtil.d(LOGTAG, "sendMessage()...");
        String normalId = Utils.generateMsgId(MessageType.ordinary);
        try {
            processHandler(context, eventHandler, EventType.SEND_MESSAGE, contentmap, false,
                            normalId, appDomain);
        } catch(RemoteException e) {
            LogUtil.e(LOGTAG, "send ordinary message failed --> remote exception");
        }
    }

    /**
     * Report information to server
     * @param context
     * @param appDomain
     * @param extras
     * @param eventHandler
     */
    public void reportInfo(Context context, String appDomain, Map<String, String> extras,
                    EventHandler eventHandler) {
        LogUtil.d(LOGTAG, "reportInfo()...");
        String reportId = Utils.generateMsgId(MessageType.reportInfo);
        try {
            processHandler(context, eventHandler, EventType.REPORT_INFORMATION, extras, false,
                            reportId, appDomain);
        } catch(RemoteException e) {
            LogUtil.e(LOGTAG, "report information failed --> remote exception");
        }
    }

	/**
	 * 
	 * @param context
	 * @param appDomain
	 * @param msgId
	 * <br>
	 * <br>
	 * <br>Here is an example of how to use this:
	 * 
	 * <pre>
	 * // send ack message to server
	 * serviceManager.ackMessage(this, "ack", "123456789");
	 * </pre>
	 */
    public void ackMessage(Context context, String appDomain, String msgId) {
        int version = Utils.getServiceVersion(context);
        /** create target service action */
        String tarService = "netease.pomelo.push.messageservice_V"+version;
        Intent intent = new Intent(tarService);
        intent.setPackage(context.getPackageName());
        if(appDomain == null || appDomain.equals("") || msgId == null || msgId.equals("")) {
            LogUtil.e(LOGTAG, "ack message parameter is error.");
        }else {
            intent.putExtra("pomelo_ack_domain", appDomain);
            intent.putExtra("pomelo_ack_message", msgId);
            context.startService(intent);
        }
    }

    private void processHandler(final Context context, EventHandler handler, final EventType type,
                    final Map<String, String> map, final boolean isLogined, final String... args)
                    throws RemoteException {
        LogUtil.d(LOGTAG, "processHandler()...");
        if(!isInited) {
            LogUtil.i(LOGTAG, "service manager is not inited.");
            return;
        }else {
            // The answer's receiver goes first: the service may answer before the call returns.
            if(type!= EventType.OFFLINE_MESSAGE)generateReceiver(context,handler,false,args[0]);
            if(service != null && service.isConnected()) {//normal state
                rpcInvoke(type, map, isLogined, args);
            }else if(service != null) {
                if(!hasService(context) || serviceVersion == 2) {
                    addEventHandler(context, EventType.SERVICE_CONNECT, new EventHandler() {

                        public void processEvent(Event event) {
                            try {
                                rpcInvoke(type, map, isLogined, args);
                            } catch(RemoteException e) {
                                LogUtil.d(LOGTAG, "rpc invoke failed --> remote exception");
                            }
                        }
                    });
                }else {
                    addEventHandler(context, EventType.SERVICE_BIND, new EventHandler() {

                        public void processEvent(Event event) {
                            try {
                                rpcInvoke(type, map, isLogined, args);
                            } catch(RemoteException e) {
                                LogUtil.d(LOGTAG, "rpc invoke failed --> remote exception");
                            }
                        }
                    });
                     bindService(context);
                     Utils.processEvent(serviceBindMap,EventType.SERVICE_BIND);
                     serviceBindMap.clear();
                }
            }else {
                addEventHandler(context, EventType.SERVICE_BIND, new EventHandler() {

                    public void processEvent(Event event) {
                        try {
                            rpcInvoke(type, map, isLogined, args);
                        } catch(RemoteException e) {
                            LogUtil.d(LOGTAG, "rpc invoke failed --> remote exception");
                        }
                    }
                });
                if(isServiceLost) {
                    checkService(context);
                    bindService(context);
                }
            }
        }
    }

    /**rpc invoke*/
    private void rpcInvoke(EventType type, final Map<String, String> map, final boolean isLogined,
                    final String... args) throws RemoteException {
        LogUtil.d(LOGTAG, "rpcInvoke()...");
        switch(type) {
        case REGISTER:
            int index = 0;
            service.register(args[index++], args[index++], args[index++], args[index++], map);
            break;
        case BIND_ACCOUNT:
            index = 0;
            service.bindAccount(args[index++], args[index++], args[index++], args[index++],
                            args[index++], args[index++], args[index++], args[index++], isLogined,
                            map);
            break;
        case CANCEL_BIND_ACCOUNT:
            index = 0;
            service.cancelBind(args[index++], args[index++], args[index++]);
            break;
        case SEND_MESSAGE:
            index = 0;
            service.sendMessage(args[index++], args[index++], map);
            break;
        case REPORT_INFORMATION:
            index = 0;
            service.reportInfo(args[index++], args[index++], map);
            break;
        default:
            break;
        }
    }
    
    /** get package name */
    private String getPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException ex) {
            LogUtil.e(LOGTAG, "get package name failed --> package name not found exception", ex);
        }
        LogUtil.i(LOGTAG, packageInfo.packageName);
        return packageInfo.packageName;
    }

    /** cancle bind to service */
    private void sendCancleBindToService(Context context, String appdomain, String accountId) {

        int version = Utils.getServiceVersion(context);
        /** create target service action */
        String tarService = "netease.pomelo.push.messageservice_V"+version;
        Intent tent = new Intent(tarService);
        tent.setPackage(context.getPackageName());
        tent.putExtra("com.netease.pomelo.cancle_bind_G3", appdomain + ":" + accountId);
        context.startService(tent);

    }

}
