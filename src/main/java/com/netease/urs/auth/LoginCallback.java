/*
 * Receives the initialisation reply that URSAuth.login asks for when no product id or key is
 * cached. On code 201 it saves the returned id and key through LocalStore, then calls login again
 * with the saved parameters, safe flag and listener. When the code is not 201, or no id ends up
 * cached, the listener gets onLoginFailed instead. Each reply therefore ends in either a retried
 * login or a failure report.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.request.Result;
import com.netease.urs.request.ResultCallback;
import com.netease.urs.util.LocalStore;
import com.netease.urs.util.StringUtils;

import java.util.HashMap;

final class LoginCallback implements ResultCallback {

    private URSAuth auth;

    private final boolean safe;

    private final HashMap params;

    private final OnURSLoginListener listener;

    LoginCallback(URSAuth auth, HashMap params, boolean safe, OnURSLoginListener listener) {
        this.auth = auth;
        this.params = params;
        this.safe = safe;
        this.listener = listener;

    }

    @Override
    public final void onResult(Result result) {

        if (result.getCode() == 201) {
            String id;
            String key;

            if (!StringUtils.isEmpty(result.getBody())) {
                String[] vals = result.getBody().split("\n");

                if (vals != null && vals.length >= 3) {
                    HashMap map = new HashMap();

                    if (!StringUtils.isEmpty(vals[2])) {
                        String[] data = vals[2].split("&");

                        for (int loop = 0; loop < data.length; ++loop) {
                            String[] strs = data[loop].split("=", 2);
                            map.put(strs[0], strs[1]);
                        }
                    }

                    id = (String) map.get("id");
                    key = (String) map.get("key");
                    LocalStore.saveId(id);
                    LocalStore.put("id2", key);
                }
            }

            // This checks the cached id rather than the parsed one. A 201 reply with no usable id
            // still fails unless an id was cached earlier, and login checks both id and key again
            // before sending.
            if (!StringUtils.isEmpty(this.auth.getCachedID())) {
                this.auth.login(this.params, this.safe, this.listener);
            } else if (this.listener != null) {
                // -1 marks a failure that came with a 201 reply and so has no server error code to
                // pass on.
                this.listener.onLoginFailed(-1, "获取产品id失败");
            }

        } else if (this.listener != null) {

            // The server's code is passed through. A Result whose status line could not be parsed
            // reports -1.
            this.listener.onLoginFailed(result.getCode(), "获取产品id失败");
        }
    }
}
