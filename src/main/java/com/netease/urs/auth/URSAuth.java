/*
 * Single public entry point for product setup, login and logout. Stored values (product, version,
 * id, the key "id2", token) go through static LocalStore calls, not fields of this object.
 * initMobApp builds the LocalStore from a context, initialises DeviceInfo for the request tasks
 * and fetches an id when none is cached. login first sends an initialisation request when the id
 * or key is missing, and LoginCallback then calls login again. Otherwise login sends a safe or
 * plain login request whose reply LoginResultCallback handles. Results arrive through callbacks,
 * never as return values.
 */
package com.netease.urs.auth;

import android.content.Context;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.request.ApiRequest;
import com.netease.urs.request.InitAppTask;
import com.netease.urs.request.RemoveTokenTask;
import com.netease.urs.request.RequestTask;
import com.netease.urs.request.SafeLoginTask;
import com.netease.urs.request.UserLoginTask;
import com.netease.urs.util.DeviceInfo;
import com.netease.urs.util.LocalStore;
import com.netease.urs.util.StringUtils;

import java.util.HashMap;

/**
 * 接口类<br/>
 * 
 */
public class URSAuth {

    /**
     * This flag is static and shared. Only setTestIP reads it.
     */
    private static boolean testMode;

    /**
     * Created when the class loads. The constructor is private, so getInstance returns this same
     * object every time.
     */
    private static URSAuth instance = new URSAuth();

    private Context context;

    private LocalStore cache;

    private URSAuth() {
        super();

        this.context = null;
        this.cache = null;
        testMode = false;
    }

    public static URSAuth getInstance() {
        return instance;
    }

    public void delCachedID() {
        LocalStore.deleteId();
    }

    public void delCachedToken() {
        LocalStore.deleteToken();
    }

    /**
     * @description 获取产品注册id 及签名秘钥
     */
    public String getCachedID() {
        return LocalStore.getId();
    }

    /**
     * @description 获得token
     */
    public String getCachedToken() {
        return LocalStore.getToken();
    }

    /**
     * @description 初始化 产品 如果产品初始化 等同于获得id
     * @param product 产品
     * @param pdtVersion 产品版本
     */
    public void initMobApp(Context context, String product, String pdtVersion) {
        this.context = context;
        // The LocalStore is built from the context before any LocalStore read below.
        this.cache = new LocalStore(this.context);
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        deviceInfo.init(context);
        String localProduct = LocalStore.get(LocalStore.KEY_PRODUCT);
        String localversion = LocalStore.get(LocalStore.KEY_VERSION);
        // A product different from the stored one clears the cached id and token and stores the
        // new product and version. For example, stored "a" and called with "b" empties the id, so
        // an initialisation request follows. With the same product, a new version is not stored.
        if (!localProduct.equals(product)) {
            this.delCachedID();
            this.delCachedToken();
            LocalStore.put(LocalStore.KEY_PRODUCT, product);
            LocalStore.put(LocalStore.KEY_VERSION, pdtVersion);
        }
        String id = this.getCachedID();

        // The request goes out only when no id is cached. InitAppCallback stores the reply without
        // notifying anyone.
        if (StringUtils.isEmpty(id)) {
            InitAppTask task = new InitAppTask(product, pdtVersion);
            task.send(new InitAppCallback(this));
        }
    }

    /**
     * @description 注销token
     */
    public void removeMobToken(OnURSLogoutListener listener) {
        String token = this.getCachedToken();
        String id = this.getCachedID();
        // Both a token and an id are needed. Otherwise nothing is sent and the listener is never
        // called.
        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(id)) {
            RemoveTokenTask task = new RemoveTokenTask(token, id);
            task.send(new LogoutCallback(this, listener));
        }
    }

    /**
     * @description 登录
     * @param accountName 用户名
     * @param password 密码
     * @param listener 回调接口
     */
    public void safeLogin(String accountName, String password, OnURSLoginListener listener) {

        HashMap params = new HashMap();
        params.put("username", accountName);
        params.put("password", password);
        // The public login methods always pass safe as true.
        this.login(params, true, listener);

    }

    /**
     * @description 设置测试环境ip
     */
    public void setTestIP(String ip) {
        if (URSAuth.testMode) {
            // This only takes effect after setTest(true). It rewrites the static base URLs that
            // each task reads when send builds its request.
            ApiRequest.httpBaseUrl = "http://" + ip;
            ApiRequest.httpsBaseUrl = "https://" + ip;
        }
    }

    /**
     * @description 设置运行模式
     * @param test boolean 类型 是不是测试环境
     */
    public void setTest(boolean test) {
        URSAuth.testMode = test;
    }

    /**
     * @description 登录
     * @param params map 类型 登录的参数
     */
    public void safeLogin(HashMap params, OnURSLoginListener listener) {
        this.login(params, true, listener);
    }

    final void login(HashMap params, boolean safe, OnURSLoginListener listener) {

        // A null map, or one missing username or password, throws before any request is sent.
        if (params == null || StringUtils.isEmpty((CharSequence) params.get("username"))
                || StringUtils.isEmpty((CharSequence) params.get("password"))) {
            throw new RuntimeException("参数中必须含有username password");
        }

        String id = this.getCachedID();
        // Product and version are read from storage, where initMobApp writes them when the product
        // changes.
        String product = LocalStore.get(LocalStore.KEY_PRODUCT);
        String vender = LocalStore.get(LocalStore.KEY_VERSION);

        // 没有产品id或密钥时先初始化产品
        if (StringUtils.isEmpty(id)
                || StringUtils.isEmpty(LocalStore.get("id2"))) {

            // SafeLoginTask needs the key stored as "id2" to encrypt, and LoginResultCallback
            // needs it to decrypt. So a missing id or key sends an initialisation request first,
            // and LoginCallback retries the login.
            InitAppTask task = new InitAppTask(product, vender);
            task.send(new LoginCallback(this, params, safe, listener));
            return;

        }
        // This writes "id" into the caller's own map, which each login task then copies.
        params.put("id", id);
        RequestTask task;
        // Safe mode hands the stored key to the task. Plain mode sends the parameters as ordinary
        // form fields.
        if (safe) {
            task = new SafeLoginTask(params);
            ((SafeLoginTask) task).setKey(LocalStore.get("id2"));
        } else {
            task = new UserLoginTask(params);
        }
        task.send(new LoginResultCallback(this, params, safe, listener));
    }
}
