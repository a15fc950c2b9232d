/*
 * Gson TypeToken subclass that captures the Location type for generic deserialization.
 */
package com.quarorix.android.util;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.Location;

final class LocationTypeToken extends TypeToken<Location> {
}
