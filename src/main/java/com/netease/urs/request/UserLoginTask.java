/*
 * Builds the plain login request. Each non-empty entry of a copied parameter map, "id" included,
 * becomes a form field, sent to the login service over HTTPS unless the public static useHttps
 * flag is cleared. LoginResultCallback reads the reply in its non-safe branch.
 */
package com.netease.urs.request;

import com.netease.urs.http.HttpRequest;
import com.netease.urs.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 普通登录
 * 
 */
public final class UserLoginTask extends RequestTask {

    public static boolean useHttps = true;

    private HashMap params;

    public UserLoginTask(HashMap params) {
        super();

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
            request.setUrl(ApiRequest.httpsBaseUrl + "/services/userLoginForMob");
        } else {
            request.setUrl(ApiRequest.httpBaseUrl + "/services/userLoginForMob");
        }

        set = this.params.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            String value = (String) this.params.get(name);

            // Null or empty values are skipped and not sent at all.
            if (!StringUtils.isEmpty(value)) {
                request.addParam(name, value);
            }

        }

        return request;
    }
}
