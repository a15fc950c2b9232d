/*
 * Gson type token for List<BlogData>. NearbyBlogsLoader uses it to turn the blogs array of a live
 * batchdata.api reply into objects.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.BlogData;

import java.util.List;

final class NearbyBlogListToken extends TypeToken<List<BlogData>> {
    final NearbyBlogsLoader loader;

    NearbyBlogListToken(NearbyBlogsLoader loaderIn) {
        loader = loaderIn;
    }
}
