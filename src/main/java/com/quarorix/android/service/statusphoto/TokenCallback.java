/*
 * Finishes the loader's authorize step: when a token arrives, it stores the uid, updates the
 * shared WeiboApi credentials and moves the loader on to its token state.
 */
package com.quarorix.android.service.statusphoto;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

final class TokenCallback extends RequestCallback {

  final WeiboUserLoader loader;

  TokenCallback(WeiboUserLoader loader, RequestParams params, String url, String redirect) {
    super(params, url, redirect);
    this.loader = loader;
  }

  @Override
  public final void onExtendedResponse(String accessToken, String uid, String tokenSecret) {
      // A reply that comes after the loader has left the authorize state stops the loader instead
      // of advancing it.
      if (loader.state != WeiboUserLoader.STATE_AUTHORIZE) {
        loader.unschedule();
        return;
      }
      loader.state++;
      loader.uid = uid;

      WeiboApi.getInstance().setExpiresIn(tokenSecret);
      WeiboApi.getInstance().updateConsumer(accessToken, "null");

      // 获取uid之后，重新提交到执行器里面再执行
      loader.getEngine().submit(loader);
    }
}
