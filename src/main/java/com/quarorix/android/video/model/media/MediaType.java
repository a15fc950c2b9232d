/*
 * Photo and video kinds with integer codes 1 and 2. The static block fills a SparseArray from code
 * to type, and fromValue returns null for any other code.
 */
package com.quarorix.android.video.model.media;

import android.util.SparseArray;

public enum MediaType {
    PHOTO(1),
    VIDEO(2);
    
    private static SparseArray<MediaType> BY_VALUE = new SparseArray<MediaType>();
    
    static {
        for (MediaType type : values()) {
            BY_VALUE.put(type.value, type);
        }
    }
    
    private final int value;
    
    private MediaType(int value) {
        this.value = value;
    }
    
    private int getValue() {
        return value;
    }
    
    private static MediaType fromValue(int value) {
        return BY_VALUE.get(value);
    }
}
