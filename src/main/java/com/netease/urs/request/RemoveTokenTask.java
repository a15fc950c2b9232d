/*
 * Builds the HTTPS request that revokes the cached token on the server, sending the token with the
 * product id. LogoutCallback clears the local copy whatever the reply.
 */
package com.netease.urs.request;

import com.netease.urs.http.HttpRequest;

/**
 * 注销
 * 
 */
public final class RemoveTokenTask extends RequestTask {

    private String token;

    private String id;

    public RemoveTokenTask(String token, String id) {
        super();

        this.token = token;
        this.id = id;
    }

    @Override
    protected final HttpRequest buildRequest() {

        ApiRequest request = new ApiRequest();

        request.setUrl(ApiRequest.httpsBaseUrl + "/services/removeMobToken");

        request.addParam("token", this.token);
        request.addParam("id", this.id);

        return request;
    }

}
