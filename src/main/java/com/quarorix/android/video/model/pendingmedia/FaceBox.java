/*
 * Parcelable face rectangle whose four edges are written to a parcel as floats in the order left,
 * top, right, bottom; readRect must read them in that same order. FaceBoxCreator, held as CREATOR,
 * rebuilds boxes through the package-private Parcel constructor.
 */
package com.quarorix.android.video.model.pendingmedia;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class FaceBox implements Parcelable {
    private RectF bounds;
    public static final Parcelable.Creator<FaceBox> CREATOR = new FaceBoxCreator();


    FaceBox(Parcel in) {
        // A fresh RectF is filled in place by readRect.
        bounds = new RectF();
        readRect(in, bounds);
    }

    private FaceBox(RectF bounds) {
        this.bounds = bounds;
    }

    private RectF getBounds() {
        return bounds;
    }

    private static void readRect(Parcel in, RectF bounds) {
        bounds.left = in.readFloat();
        bounds.top = in.readFloat();
        bounds.right = in.readFloat();
        bounds.bottom = in.readFloat();
    }

    private static void writeRect(Parcel out, RectF bounds) {
        out.writeFloat(bounds.left);
        out.writeFloat(bounds.top);
        out.writeFloat(bounds.right);
        out.writeFloat(bounds.bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeRect(dest, bounds);
    }
}
