/*
 * Keeps up to 20 CharSequence values keyed by Long, evicting the least recently used entry beyond
 * that.
 */
package com.quarorix.android.util;

import android.support.v4.util.LruCache;

public final class CharSequenceCache extends LruCache<Long, CharSequence> {

    public CharSequenceCache() {
        super(20);
    }

    private void onEntryEvicted(boolean evicted, Long key, CharSequence oldValue,
            CharSequence newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

}
