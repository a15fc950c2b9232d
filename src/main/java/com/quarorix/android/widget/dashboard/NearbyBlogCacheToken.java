/*
 * Gson type token for List<BlogData>. NearbyBlogsLoader uses it to parse the cached first page
 * when the network reply is empty.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.BlogData;

import java.util.List;

final class NearbyBlogCacheToken extends TypeToken<List<BlogData>> {
    final NearbyBlogsLoader loader;

    NearbyBlogCacheToken(NearbyBlogsLoader loaderIn) {
        loader = loaderIn;
    }
}
