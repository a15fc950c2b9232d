/*
 * Builds a login request whose credentials are AES-encrypted. Each non-empty parameter except "id"
 * is URL-encoded into a '&'-joined name=value string, encrypted with the key from setKey and sent
 * as the "params" field beside a plain "id". setKey has to be called before send, as URSAuth.login
 * does with the stored "id2" value. Encryption failures become IllegalStateException, which
 * RequestTask.send turns into a default failed Result.
 */
package com.netease.urs.request;

import com.netease.urs.http.HttpRequest;
import com.netease.urs.util.CodecUtils;
import com.netease.urs.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密登录
 * 
 */
public final class SafeLoginTask extends RequestTask {
    private static boolean useHttps = true;

    private HashMap params;

    private String key;

    public SafeLoginTask(HashMap params) {
        super();

        // Copies the caller's entries, so later changes to that map don't alter the request.
        this.params = new HashMap();

        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    protected final HttpRequest buildRequest() {
        Set set;

        ApiRequest request = new ApiRequest();

        if (useHttps) {
            request.setUrl(ApiRequest.httpsBaseUrl + "/services/safeUserLoginForMob");
        } else {
            request.setUrl(ApiRequest.httpBaseUrl + "/services/safeUserLoginForMob");
        }

        StringBuffer buff = new StringBuffer();

        set = this.params.keySet();

        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();

            // "id" stays out of the encrypted text and goes as its own plain field below.
            if ("id".equals(name)) {
                continue;
            }

            String value = (String) this.params.get(name);

            if (!StringUtils.isEmpty(value)) {
                try {
                    buff.append(name + "=" + URLEncoder.encode(value, "utf-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }

        }

        // Drops the trailing '&'. username "a" and password "b" give "username=a&password=b" or
        // the reverse, since HashMap order is unspecified.
        if (buff.length() > 0) {
            buff.setLength(buff.length() - 1);
        }

        request.addParam("id", (String) this.params.get("id"));
        try {
            // CodecUtils.decode turns the stored key text into raw bytes. cipher.init throws
            // unless the length is 16, 24 or 32 bytes.
            byte[] raw = CodecUtils.decode(key);
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);// 初始化密钥
            byte[] trans = buff.toString().getBytes("utf-8");
            byte[] encrypted = cipher.doFinal(trans);
            // The encrypted bytes are turned back into text by CodecUtils so they fit a form
            // field.
            String result = CodecUtils.encode(encrypted);
            request.addParam("params", result);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption of login params failed", e);

        }

        return request;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}
