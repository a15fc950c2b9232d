/*
 * Subclasses Gson's TypeToken so the List<String> type argument is kept at runtime for Gson.
 */
package com.quarorix.android.widget;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListTypeToken extends
        TypeToken<List<String>> {

    private final PostItemHolder outer;

    StringListTypeToken(PostItemHolder holder) {
        this.outer = holder;
    }
}
