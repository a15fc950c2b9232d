package com.quarorix.android.service;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.ActivityTag;

import java.util.List;

/**
 * The subclass keeps the List<ActivityTag> type at runtime so Gson can read the element type
 * despite erasure.
 */
final class ActivityTagListToken extends TypeToken<List<ActivityTag>> {
  final PostThread owner;
  
  ActivityTagListToken(PostThread owner){
    this.owner = owner;
  }
}
