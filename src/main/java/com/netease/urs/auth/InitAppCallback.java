/*
 * Handles the reply to the app-initialisation request. On code 201 it reads the third line of the
 * body as '&'-separated name=value pairs and saves the "id" and "key" values through LocalStore,
 * where later login calls read them back. Any other code, an empty body or a body of fewer than
 * three lines leaves storage unchanged.
 */
package com.netease.urs.auth;

import com.netease.urs.request.Result;
import com.netease.urs.request.ResultCallback;
import com.netease.urs.util.LocalStore;
import com.netease.urs.util.StringUtils;

import java.util.HashMap;

final class InitAppCallback implements ResultCallback {
    private URSAuth auth;

    InitAppCallback(URSAuth auth) {
        this.auth = auth;
    }

    @Override
    public final void onResult(Result result) {

        if (result.getCode() == 201) {
            String id = "", key = "";

            if (!StringUtils.isEmpty(result.getBody())) {
                String[] vals = result.getBody().split("\n");

                if (vals != null && vals.length >= 3) {
                    HashMap map = new HashMap();

                    if (!StringUtils.isEmpty(vals[2])) {
                        String[] data = vals[2].split("&");

                        for (int loop = 0; loop < data.length; ++loop) {
                            // The limit of 2 splits only at the first '=', so "key=ab==" maps key
                            // to "ab==". A pair with no '=' maps to an empty string.
                            String[] strs = data[loop].split("=", 2);
                            map.put(strs[0], strs.length > 1 ? strs[1] : "");
                        }
                    }

                    id = (String) map.get("id");
                    key = (String) map.get("key");
                    LocalStore.saveId(id);
                    LocalStore.put("id2", key);
                }
            }
        }
    }
}
