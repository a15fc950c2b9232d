/*
 * Moves the loader from its token state to its final state when a uid arrives, storing that uid
 * and resubmitting the loader.
 */
package com.quarorix.android.service.statusphoto;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

final class UidCallback extends RequestCallback {

  final WeiboUserLoader flow;

  UidCallback(WeiboUserLoader loader, RequestParams params, String url, String redirect) {
    super(params, url, redirect);
    this.flow = loader;
  }

  @Override
  public final void onResponse(String uid, String result) {
    // Any other state means the reply is stale, so the loader is unscheduled.
    if (flow.state != WeiboUserLoader.STATE_TOKEN) {
      flow.unschedule();
      return;
    }

    flow.state++;
    flow.uid = uid;

    // 记录uid之后，重新提交到执行器里面再执行
    flow.getEngine().submit(flow);
  }

}
