/*
 * An HTTP request whose form fields are URL-encoded as name=value pairs joined with '&'. These are
 * sent as the POST body and also returned as the parameter string. For GET requests the query
 * parameters are appended to the URL. The two static base URLs come from system properties,
 * URSAuth.setTestIP overwrites them, and each task joins them with a service path.
 */
package com.netease.urs.request;

import com.netease.urs.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Post del get封装
 * 
 */
public final class ApiRequest extends HttpRequest {

    /**
     * Read once when the class loads, falling back to fixed defaults when the property is unset.
     */
    public static String httpBaseUrl = System.getProperty("urs.httpBaseUrl", "http://auth.example");
    public static String httpsBaseUrl = System.getProperty("urs.httpsBaseUrl", "https://auth.example");

    
    private Hashtable formFields;
    private Hashtable queryParams;

    public ApiRequest() {
        super();

        this.formFields = new Hashtable();
        this.queryParams = new Hashtable();
    }

    /**
     * Hashtable enumeration order is not insertion order, so the order of pairs in the output is
     * unspecified.
     */
    private String encodeParams(Hashtable params) {
        StringBuffer buff = new StringBuffer();
        if (params != null) {

            Enumeration enu = params.keys();
            while (enu.hasMoreElements()) {
                String key = (String) enu.nextElement();
                if (key != null) {
                    String value = (String) params.get(key);
                    buff.append(key);
                    buff.append('=');
                    try {
                        // charset comes from HttpRequest. If it is unsupported the value is left
                        // empty after "key=". Example: a="1" and b="x y" give "a=1&b=x+y" in some
                        // order.
                        value = URLEncoder.encode(value, charset);
                        buff.append(value);
                    } catch (UnsupportedEncodingException e) {
                        buff.append("");
                    }
                    buff.append('&');
                }

            }

            // Removes the trailing '&'. An empty table gives "".
            int length = buff.length();

            if (length > 1) {
                buff.deleteCharAt(length - 1);
            }
        }
        return buff.toString();
    }

    public final void addParam(String name, String value) {
        // Hashtable rejects nulls, so a null name or value is dropped.
        if (name != null && value != null) {
            this.formFields.put(name, value);
        }
    }

    @Override
    public final String getUrl() {
        // The plain url is returned unless this is a GET with query parameters. '&' or '?' is
        // chosen by whether url already holds a '?' after its first character.
        if (this.queryParams.size() <= 0 || !((HttpRequest) this).isGet()) {

            return url;
        }

        if (url.indexOf('?') > 0) {
            return url + "&" + this.encodeParams(this.queryParams);
        }

        return url + "?" + this.encodeParams(this.queryParams);
    }

    @Override
    public final byte[] getPostData() {
        byte[] data = null;
        try {

            // Returns null if the text can't be encoded in charset.
            data = this.encodeParams(this.formFields).getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return data;
    }

    @Override
    public final String getParamString() {
        return this.encodeParams(this.formFields);
    }
}
