/*
 * Image callback used when preloading daily pictures: it reports no scrolling and ignores both the
 * loaded image and any error, so preloading has no follow-up step.
 */
package com.quarorix.android.util;

import com.quarorix.android.widget.ImageCallback;

final class DailyImageListener implements ImageCallback {    final AppInitializer owner;        DailyImageListener(final AppInitializer owner) {        this.owner = owner;    }        @Override    public final boolean isScrolling() {        return false;    }        @Override    public final void onGetImageError(int errorCode, String errorDesc) {    }        @Override    public final void onGetImage(Object results,String imageUrl) {    }    }
