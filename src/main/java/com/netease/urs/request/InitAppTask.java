/*
 * Builds the HTTPS initialisation request that returns the product id and key. It sends product
 * and version plus device details from DeviceInfo, which initMobApp initialises. The reply goes to
 * the callback given to send, InitAppCallback or LoginCallback.
 */
package com.netease.urs.request;

import com.netease.urs.http.HttpRequest;
import com.netease.urs.util.DeviceInfo;
import com.netease.urs.util.StringUtils;

/**
 * 产品初始化 取得产品id && key
 * 
 */
public final class InitAppTask extends RequestTask {

    private String product;

    private String version;

    public InitAppTask(String product, String version) {
        super();

        this.product = product;
        this.version = version;
    }

    @Override
    protected final HttpRequest buildRequest() {

        ApiRequest request = new ApiRequest();

        request.setUrl(ApiRequest.httpsBaseUrl + "/services/initMobApp");

        request.addParam("product", this.product);
        request.addParam("pdtVersion", this.version);

        String idsstr = DeviceInfo.getInstance().getMacAddress();

        // With no MAC address available, the device id is sent instead, still under the "mac"
        // field.
        if (StringUtils.isEmpty(idsstr)) {
            idsstr = DeviceInfo.getInstance().getDeviceId();
        }

        request.addParam("mac", idsstr);

        request.addParam("deviceType", android.os.Build.MODEL);
        request.addParam("systemName", "android");
        request.addParam("systemVersion", android.os.Build.VERSION.RELEASE);
        // Sent as width*height, for example "1080*1920".
        request.addParam("resolution", DeviceInfo.getInstance().getScreenWidth() + "*" + DeviceInfo.getInstance().getScreenHeight());
        return request;
    }
}
