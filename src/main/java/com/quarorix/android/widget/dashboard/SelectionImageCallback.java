/*
 * Receives the weibo share image download started by SelectionFragment and points the weiboImg
 * entry of params at its local file; scrolling is never reported and errors leave params
 * unchanged.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.ImageCallback;

final class SelectionImageCallback implements ImageCallback {
    final SelectionFragment fragment;

    SelectionImageCallback(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object result, String url) {
        // The result and url are ignored; the path is rebuilt from the selection's weiboShareImg.
        String filePath = fragment.imageManager.getImageFile(fragment.selection.weiboShareImg, 0, 0).getPath();
        fragment.params.put("weiboImg", filePath);
    }

    @Override
    public final void onGetImageError(int count, String url) {
    }
}
