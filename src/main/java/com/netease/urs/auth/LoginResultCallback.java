/*
 * Turns a login reply into one listener call. On code 201 the third body line is read as
 * name=value pairs. In safe mode that line's "result" value is decoded by CodecUtils,
 * AES-decrypted with the key stored under "id2", and the plain text is parsed again as pairs. The
 * "token" is saved through LocalStore, and onLoginSuccess gets the token, the username and the
 * body, which in safe mode has been replaced by the decrypted text. Non-201 codes go to
 * onLoginFailed with the server's code and body.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.request.Result;
import com.netease.urs.request.ResultCallback;
import com.netease.urs.util.CodecUtils;
import com.netease.urs.util.LocalStore;
import com.netease.urs.util.StringUtils;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class LoginResultCallback implements ResultCallback {

    private URSAuth auth;

    private final boolean safe;

    private final HashMap params;

    private final OnURSLoginListener listener;

    LoginResultCallback(URSAuth auth, HashMap params, boolean safe, OnURSLoginListener listener) {
        this.auth = auth;
        this.params = params;
        this.safe = safe;
        this.listener = listener;
    }

    @Override
    public final void onResult(Result result) {

        // A 201 with an empty body or fewer than three lines still reaches onLoginSuccess, with
        // token and username left as empty strings and no token saved.
        if (result.getCode() == 201) {
            String token = "";
            String username = "";

            if (!StringUtils.isEmpty(result.getBody())) {
                String[] vals = result.getBody().split("\n");

                if (vals != null && vals.length >= 3) {

                    if (this.safe) {
                        HashMap map = new HashMap();

                        if (!StringUtils.isEmpty(vals[2])) {
                            String[] data = vals[2].split("&");

                            for (int loop = 0; loop < data.length; ++loop) {
                                String[] strs = data[loop].split("=", 2);
                                map.put(strs[0], strs[1]);
                            }
                        }

                        try {
                            // The key is the one saved by InitAppCallback or LoginCallback.
                            // URSAuth.login only sends a login after finding it non-empty.
                            String key = LocalStore.get("id2");
                            byte[] raw = CodecUtils.decode(key);
                            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
                            // The bare name "AES" takes the provider's default mode and padding,
                            // so the server's encryption has to use the same ones.
                            Cipher cipher = Cipher.getInstance("AES");
                            // 初始化密钥
                            cipher.init(Cipher.DECRYPT_MODE, keySpec);
                            byte[] resultByte = CodecUtils.decode((String) map.get("result"));
                            byte[] encrypted = cipher.doFinal(resultByte);
                            String value = new String(encrypted);
                            // The body is swapped for the decrypted text, so the listener receives
                            // plain pairs rather than the encrypted reply line.
                            result.setBody(value);
                            // A fresh map keeps the outer pairs, such as "result", apart from the
                            // decrypted ones.
                            map = new HashMap();

                            if (!StringUtils.isEmpty(value)) {
                                String[] data = value.split("&");

                                for (int loop = 0; loop < data.length; ++loop) {
                                    String[] strs = data[loop].split("=", 2);
                                    map.put(strs[0], strs[1]);
                                }
                            }

                            token = (String) map.get("token");
                            username = (String) map.get("username");
                            // The saved token is what getCachedToken and removeMobToken read
                            // later.
                            LocalStore.saveToken(token);
                        } catch (Exception e) {
                            // 解密失败
                            e.printStackTrace();
                            if (this.listener != null) {
                                // The code is negated, so a decryption failure on a 201 reply
                                // reports -201, unlike a server failure code. The return skips
                                // onLoginSuccess.
                                this.listener.onLoginFailed(-result.getCode(), "decrypt error");
                            }
                            return;
                        }
                    } else {

                        // In plain mode the third line carries token and username directly, with
                        // no decryption.
                        HashMap map = new HashMap();

                        if (!StringUtils.isEmpty(vals[2])) {
                            String[] data = vals[2].split("&");

                            for (int loop = 0; loop < data.length; ++loop) {
                                String[] strs = data[loop].split("=", 2);
                                map.put(strs[0], strs[1]);
                            }
                        }

                        token = (String) map.get("token");
                        username = (String) map.get("username");
                        LocalStore.saveToken(token);
                    }
                }
            }

            if (this.listener != null) {
                this.listener.onLoginSuccess(token, username, result.getBody());
            }

        } else if (this.listener != null) {

            // The body holds the server's text or, for a network failure, the message set in
            // RequestTask.fetch.
            this.listener.onLoginFailed(result.getCode(), result.getBody());
        }
    }
}
