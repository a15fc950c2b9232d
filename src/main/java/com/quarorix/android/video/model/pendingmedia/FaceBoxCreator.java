/*
 * Parcelable.Creator used as FaceBox.CREATOR: it rebuilds a box from a parcel and makes arrays of
 * the requested size with null entries.
 */
package com.quarorix.android.video.model.pendingmedia;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceBoxCreator implements Parcelable.Creator<FaceBox> {

    private static FaceBox fromParcel(Parcel source) {
        return new FaceBox(source);
    }

    private static FaceBox[] newFaceBoxArray(int size) {
        return new FaceBox[size];
    }

    @Override
    public final FaceBox createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public final FaceBox[] newArray(int size) {
        return newFaceBoxArray(size);
    }
}
