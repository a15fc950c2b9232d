/*
 * Gson type token for List<BlogData>. NearbyBlogsLoader uses it to read the cached first page
 * after parsing the live reply throws.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.BlogData;

import java.util.List;

final class NearbyBlogFallbackToken extends TypeToken<List<BlogData>> {
    final NearbyBlogsLoader loader;

    NearbyBlogFallbackToken(NearbyBlogsLoader loaderIn) {
        loader = loaderIn;
    }
}
