/*
 * A Gson TypeToken for List<String>, which keeps the generic element type available at runtime; it
 * only stores the enclosing PostItemHolder.
 */
package com.quarorix.android.widget;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListToken extends TypeToken<List<String>> {
    final PostItemHolder outer;

    StringListToken(PostItemHolder holder) {
        super();
        outer = holder;
    }
}
