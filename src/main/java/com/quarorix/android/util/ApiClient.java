/*
 * Wraps a blocking Apache HTTP client for the app's own API and a map web service, and returns
 * each response body as a string. GET and POST calls resolve relative paths against API_BASE_URL,
 * add the product tag, and add auth headers taken from VisitorInfo. Every request then goes
 * through executeWith, which sets the user agent, gzip and a rebuilt session cookie, and saves
 * Set-Cookie headers back into VisitorInfo. Each call builds a fresh client and shuts it down
 * afterwards. The map helpers call the map service directly and turn its JSON into POI lists with
 * Gson.
 */
package com.quarorix.android.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarorix.android.entity.POIResult;
import com.quarorix.android.entity.POISearchResult;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.update.AppUpdater;

import im.yixin.sdk.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * Api Client
 */
public final class ApiClient {
    private static final String LOG_TAG = "HttpUtils";

    public static final String CLIENT_NAME = "quarorix_client";
    /**
     * Overridable through the system property named in the first argument; the default applies
     * when that property is unset.
     */
    public static final String API_BASE_URL =  System.getProperty("quarorix.apiBaseUrl", "http://api.service.example/v1.1/");
    
    public static final String UPLOAD_VIDEO_URL = System.getProperty("quarorix.uploadVideoUrl", "http://upload.api.service.example/v1.1/postVideo.api");
    public static final String WEBSOCKET_URL = System.getProperty("quarorix.websocketUrl", "ws://mws.service.example:8077/");
    /**
     * Any request whose URL starts with this prefix gets no session cookie in executeWith.
     */
    public static final String MAP_API_URL = System.getProperty("quarorix.mapApiUrl", "http://api.map.baidu.com/");
    public static final String TA_APP_KEY = "YOUR_TA_APP_KEY";
    public static final String MA_APP_KEY = "YOUR_MA_APP_KEY";

    public static final int COUNT_SMALL = 40;
    public static final int COUNT_LARGE = 80;

    /**
     * Read once at class load, so every string derived from it below keeps that version.
     */
    public static final String VERSION = AppUpdater.getCurrentVersionName();
    public static final String FEEDBACK_AGENT = "Android " + VERSION + " Feedback";
    public static final String APP_TAG = "quarorix-android-" + VERSION;
    public static final String PRODUCT_PARAMS = "product=" + APP_TAG;


    public static final String HEADER_URS_TOKEN = "URSMobToken";
    public static final String HEADER_URS_ID = "URSMobID";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String AUTH_THIRD_PARTY = "ThirdParty";

    public static final String USER_AGENT_BASE = "QUARORIX-Android " + VERSION;
    /**
     * Built once from the device model and OS release; getUserAgent adds deviceId and networkType
     * on each call, so those two can change later.
     */
    public static String userAgentPrefix = USER_AGENT_BASE + 
        " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; ";
    /**
     * Holds the literal text "null" until set, so the user agent shows that word rather than a
     * blank.
     */
    public static String deviceId = "null";
    public static String NETWORK_WIFI = "WIFI";
    public static String NETWORK_MOBILE = "MOBILE";
    /**
     * Read on every request through getUserAgent, so a new value applies to the next call.
     */
    public static String networkType = NETWORK_MOBILE;

    /**
     * Before deviceId is set this gives, for example, "QUARORIX-Android <version> (<model>;
     * Android <release>; null) MOBILE".
     */
    public static String getUserAgent() {
        return userAgentPrefix + deviceId + ") " + networkType;
    }

    /** 常规请求 */
    public static String getApi(String url) {
        // A path "a?b=1" becomes API_BASE_URL + "a?b=1&product=quarorix-android-<version>";
        // without a "?" the product tag starts the query instead. url must not be null.
        if (url.contains("?")) url = API_BASE_URL + url + "&" + PRODUCT_PARAMS;
        else url = API_BASE_URL + url + "?" + PRODUCT_PARAMS;
        HttpGet get = new HttpGet(url);
        // add urs token header
        try {
            // With both token and secret set, the two URS headers are sent; with only the token,
            // it goes as Authorization; with no token, none. A failure while reading VisitorInfo
            // is printed and the request goes out unauthenticated.
            if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
                if (!TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret())) {
                    get.setHeader(HEADER_URS_TOKEN, VisitorInfo.getXauthToken());
                    get.setHeader(HEADER_URS_ID, VisitorInfo.getXauthTokenSecret());
                } else {
                    get.setHeader(HEADER_AUTHORIZATION, VisitorInfo.getXauthToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return executeWith(get, newDefaultClient());
    }

    /** 常规请求 */
    private static String postApi(String url, Map<String, String> nvps) {
        // Uses the default 2 s connect and 10 s read timeouts and no extra headers.
        return doPost(url, nvps, newDefaultClient(), null);
    }

    public static String postApiWithTimeout(String url, Map<String, String> nvps, int connectionTimeout, int socketTimeout, Map<String, String> headers) {
        HttpClient client = null;
        // A negative value leaves that timeout untouched; only when both are negative is the
        // default 2 s / 10 s client used, so (-1, 5000) sets just the read timeout on an otherwise
        // plain client.
        if (connectionTimeout < 0 && socketTimeout < 0) {
            client = newDefaultClient();
        } else {
            client = new DefaultHttpClient();
            if (connectionTimeout >= 0)
                HttpConnectionParams.setConnectionTimeout(client.getParams(), connectionTimeout);
            if (socketTimeout >= 0)
                HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout);
        }
        return doPost(url, nvps, client, headers);
    }

    /**
     * Builds the URL as getApi does, then applies extraHeaders first, so the auth headers here and
     * the User-Agent and Accept-Encoding set later in executeWith replace any extras of the same
     * name.
     */
    private static String doPost(String url, Map<String, String> nvps, HttpClient client, Map<String, String> extraHeaders) {
        if (url.contains("?")) url = API_BASE_URL + url + "&" + PRODUCT_PARAMS;
        else url = API_BASE_URL + url + "?" + PRODUCT_PARAMS;
        HttpPost post = new HttpPost(url);
        if (extraHeaders != null) {
            Set<Map.Entry<String, String>> headers = extraHeaders.entrySet();
            for (Map.Entry<String, String> entry: headers) {
                post.setHeader(entry.getKey(), entry.getValue());
            }
        }
        // add urs token header
        try {
            if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
                if (!TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret())) {
                    post.setHeader(HEADER_URS_TOKEN, VisitorInfo.getXauthToken());
                    post.setHeader(HEADER_URS_ID, VisitorInfo.getXauthTokenSecret());
                } else {
                    post.setHeader(HEADER_AUTHORIZATION, VisitorInfo.getXauthToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // add parameters
        if (nvps != null && nvps.size() > 0) {
            for (String key : nvps.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, nvps.get(key)));
            }
        }
        try {
            // If building the entity fails, the error is printed and the POST is sent with no
            // body.
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
            ent.setContentType("application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(ent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return executeWith(post, client);
    }

    /**
     * 执行一次请求
     */
    public static String execute(HttpRequestBase request) {
        // The request must already carry a full URL; no base URL, product tag or auth headers are
        // added here.
        return executeWith(request, newDefaultClient());
    }

    /**
     * 执行一次请求
     */
    private static String executeWith(HttpRequestBase request, HttpClient client) {
        // Set on every request, replacing any value the caller supplied.
        request.setHeader("User-Agent", getUserAgent());
        request.setHeader("Accept-Encoding", "gzip");
        // add cookies
        try {
            // Only the first cookie segment starting with NTESLOFTSI= (in any case) is sent: its
            // prefix is replaced by NTESLOFTSI= plus the current time in milliseconds, domain and
            // path attributes are added, and scanning stops. For example, a stored value
            // "ntesloftsi=abc; Path=/" yields "NTESLOFTSI=<millis>abc; Domain=...; Path=/". If no
            // segment matches, no cookie header is set.
            if (!VisitorInfo.isNull() && !request.getURI().toString().startsWith(MAP_API_URL)) {
                Header[] cookies = VisitorInfo.getCookies();
                if (cookies != null && cookies.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    cookieLoop:
                    for (int j = 0; j < cookies.length; j++) {
                        String cookieStr = cookies[j].getValue();
                        if (TextUtils.isEmpty(cookieStr)) continue;
                        String[] coo = cookieStr.split(";");
                        for (int i = 0; i < coo.length; i++) {
                            String temp = coo[i];
                            if (TextUtils.isEmpty(temp)) continue;
                            if (temp.toUpperCase().startsWith("NTESLOFTSI=")) {
                                builder.append("NTESLOFTSI=");
                                builder.append(System.currentTimeMillis());
                                // 11 is the length of "NTESLOFTSI=", so only the text after the
                                // prefix is kept.
                                builder.append(temp.substring(11, temp.length()));
                                builder.append("; Domain=.api.service.example; Path=/");
                            }
                            if (!TextUtils.isEmpty(builder.toString())) {
                                request.setHeader("cookie", builder.toString());
                                break cookieLoop;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // execute
        String result = "";
        InputStream is = null;
        try {
            HttpResponse resp = client.execute(request);
            try {
                // Cookies are stored before the body is read, so they survive a later read
                // failure; the stored array is replaced by whatever Set-Cookie headers arrived,
                // even none.
                if (!VisitorInfo.isNull()) {
                    VisitorInfo.setCookies(resp.getHeaders("Set-Cookie"));
                }
            } catch (Exception e) {
            }
            HttpEntity entity = resp.getEntity();
            is = entity.getContent();
            Header contentEncoding = entity.getContentEncoding();
            // Decompresses only when the server marks the entity as gzip, which matches the
            // Accept-Encoding sent above.
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                is = new GZIPInputStream(is);
            }
            // Decodes with the platform default charset; readLine drops line breaks, so a
            // multi-line body comes back as one joined line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer strBuff = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuff.append(line);
            }
            result = strBuff.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The connection manager is shut down after every call, so a client passed in cannot
            // be reused and each entry point supplies a new one.
            client.getConnectionManager().shutdown();
        }
        // Any failure while sending or reading leaves the empty string, so callers get "" rather
        // than an exception.
        return result;
    }

    public static List<POIResult.PoiDetail> reverseGeocode(double latitude, double longitude) {
        // A (0, 0) position counts as no location and returns null without any request.
        if (latitude != 0 || longitude != 0) {
            try {
                // Locale.US keeps a dot as the decimal separator and %f prints six decimals, so
                // 30.5 becomes 30.500000.
                String url = String.format(Locale.US, MAP_API_URL + "geocoder/v2/?ak=%s&location=%f,%f&output=json&pois=1&coordtype=gcj02ll", VisitorInfo.getBaiduSearchKey(), latitude, longitude);
                String json = fetchBody(url);
                POIResult poiResult = new Gson().fromJson(json, POIResult.class);
                if (poiResult != null) {
                    POIResult.Result result = poiResult.getResult();
                    // A blank formatted address yields null, as does any exception during fetch or
                    // parsing.
                    if (!StringUtil.isBlank(result.getFormatted_address())) {
                        POIResult.AddressComponent addr = result.getAddressComponent();
                        // The returned list starts with a made-up current-area entry (create type
                        // 2), followed by the service's nearby POIs (type 1), all tagged with the
                        // resolved city.
                        POIResult.PoiDetail currentPoi = new POIResult.PoiDetail();
                        currentPoi.setAddr("当前所在区域");
                        currentPoi.setCity(addr.getCity());
                        // create type 2 marks the current-area entry, 1 the nearby POIs
                        currentPoi.setCreateType(2);
                        currentPoi.setPoint(result.getLocation().toPoint());
                        currentPoi.setName(addr.getCity() + ", " + addr.getDistrict() + ", " + addr.getStreet());
                        currentPoi.setPoint(result.getLocation().toPoint());
                        List<POIResult.PoiDetail> poiDetails = result.getPois();
                        for (POIResult.PoiDetail poiDetail : poiDetails) {
                            poiDetail.setCity(addr.getCity());
                            poiDetail.setCreateType(1);
                        }
                        poiDetails.add(0, currentPoi);
                        return poiDetails;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public static List<POISearchResult.PoiInfo> searchPois(String city, String query, double latitude, double longitude, int pageNo) {
        if (latitude != 0 || longitude != 0) {
            try {
                // percent-encode the query
                StringBuffer encoded = new StringBuffer();
                // Letters, digits and .-*_ pass through, a space becomes %20, and any other char
                // is encoded byte by byte in the default charset as uppercase hex, so '&' (0x26)
                // becomes %26.
                for (int i = 0; i < query.length(); i++) {
                    char ch = query.charAt(i);
                    if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z'
                            || ch >= '0' && ch <= '9' || ".-*_".indexOf(ch) >= 0) {
                        encoded.append(ch);
                    } else if (ch == ' ') {
                        encoded.append("%20");
                    } else {
                        byte[] bytes = new String(new char[] {ch}).getBytes();
                        for (int k = 0; k < bytes.length; k++) {
                            encoded.append('%');
                            encoded.append("0123456789ABCDEF".charAt((bytes[k] & 0xf0) >> 4));
                            encoded.append("0123456789ABCDEF".charAt(bytes[k] & 0xf));
                        }
                    }
                }
                query = encoded.toString();
                // Asks for 20 results per page with a radius parameter of 10000 around the point;
                // pageNo goes into page_num unchanged.
                String url = String.format(Locale.US, MAP_API_URL + "place/v2/search?&query=%s&location=%f,%f&radius=10000&page_size=%d&page_num=%d&output=json&ak=%s", query, latitude, longitude, 20, pageNo, VisitorInfo.getBaiduSearchKey());
                String json = fetchBody(url);
                POISearchResult poiResult = new Gson().fromJson(json, POISearchResult.class);
                if (poiResult != null) {
                    List<POISearchResult.PoiInfo> poiDetails = poiResult.getResults();
                    // A missing or empty result list returns null, as does any exception; each
                    // returned item is given the caller's city.
                    if (poiDetails != null && poiDetails.size() != 0) {
                        for (POISearchResult.PoiInfo poiDetail : poiDetails) {
                            poiDetail.setCity(city);
                        }
                        return poiDetails;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Same timeout rules as postApiWithTimeout: a negative value is left unset, and both negative
     * means the default client.
     */
    private static HttpClient createClient(int connTimeout, int soTimeout) {
        HttpClient client = null;
        if (connTimeout < 0 && soTimeout < 0) {
            client = ApiClient.newDefaultClient();
        } else {
            client = new DefaultHttpClient();
            if (connTimeout >= 0) HttpConnectionParams.setConnectionTimeout(client.getParams(), connTimeout);
            if (soTimeout >= 0) HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout);
        }
        return client;
    }

    /**
     * Replaces VisitorInfo's cookies with the response's Set-Cookie headers when a visitor exists;
     * errors are ignored.
     */
    private static void saveCookies(HttpResponse resp) {
        try {
            if (!VisitorInfo.isNull()) {
                VisitorInfo.setCookies(resp.getHeaders("Set-Cookie"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits once on a literal "?" (quoted because it is a regex metacharacter), then on "&" and
     * the first "=": "a?x=1&y&z=2=3" gives x=1, y="" and z="2=3". Values stay percent-encoded, a
     * later duplicate key overwrites an earlier one, and a URL without "?" gives an empty map.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String[] parts = url.split(Pattern.quote("?"), 2);
        if (parts.length == 2) {
            String[] queryPairs = parts[1].split("&");
            for (String pair : queryPairs) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return params;
    }

    /**
     * Connect timeout 2000 ms and socket read timeout 10000 ms.
     */
    private static HttpClient newDefaultClient() {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 2000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
        return client;
    }

    /**
     * Same cookie rewrite as in executeWith, but it does not skip map-service URLs, and it returns
     * once the first matching cookie is set.
     */
    private static void attachCookies(HttpRequestBase request) {
        // add cookies
        try {
            if (!VisitorInfo.isNull()) {
                Header[] cookies = VisitorInfo.getCookies();
                if (cookies != null && cookies.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < cookies.length; j++) {
                        String cookieStr = cookies[j].getValue();
                        if (TextUtils.isEmpty(cookieStr)) continue;
                        String[] coo = cookieStr.split(";");
                        for (int i = 0; i < coo.length; i++) {
                            String temp = coo[i];
                            if (TextUtils.isEmpty(temp)) continue;
                            if (temp.toUpperCase().startsWith("NTESLOFTSI=")) {
                                builder.append("NTESLOFTSI=");
                                builder.append(System.currentTimeMillis());
                                builder.append(temp.substring(11, temp.length()));
                                builder.append("; Domain=.api.service.example; Path=/");
                            }
                            if (!TextUtils.isEmpty(builder.toString())) {
                                request.setHeader("cookie", builder.toString());
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the absolute URL unchanged, with no product tag or auth headers; executeWith also
     * skips cookies when the URL starts with MAP_API_URL.
     */
    private static String fetchBody(String url) {
        HttpGet get = new HttpGet(url);
        return executeWith(get, newDefaultClient());
    }
}
