/*
 * Immutable tag of a key, a label and a creation Date, all set once by the private constructor;
 * the Date object itself is stored, not copied.
 */
package com.quarorix.android.video.model.pendingmedia;

import java.util.Date;

public final class StampedTag {
    private final String label;
    private final Date createdAt;
    private final String key;

    private StampedTag(String key, String label, Date createdAt) {
        this.key = key;
        this.label = label;
        this.createdAt = createdAt;
    }

    private Date getCreatedAt() {
        return createdAt;
    }

    private String getLabel() {
        return label;
    }

    private String getKey() {
        return key;
    }
}
