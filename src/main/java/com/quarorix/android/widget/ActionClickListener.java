/*
 * Handles a tap on a post's play action. With no network it only shows a toast and returns.
 * Otherwise it records the post as the one playing, resets play state and refreshes the list, then
 * either starts the music service with both parameters and the shown song and artist text (type 0)
 * or sends a broadcast (type 2).
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class ActionClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  final DashboardItem item;
  final int actionType;
  final String firstParam;
  final String secondParam;
  
  ActionClickListener(DashboardAdapter owner, DashboardItem item, int actionType, String firstParam, String secondParam)
  {
    this.owner = owner;
    this.item = item;
    this.actionType = actionType;
    this.firstParam = firstParam;
    this.secondParam = secondParam;
  }
  
  public final void onClick(View v)
  {
    Context context = this.owner.context;
    if (!ActivityUtils.isNetworkAvailable())
    {
      ActivityUtils.sendToastBroadcast(this.owner.context, "网络异常", false);
      return;
    }
    // The post id goes into a static field shared by every adapter instance, and it is set before
    // the type check, so any other actionType still records it.
    DashboardAdapter.playingPostId = this.item.postId;
    if (this.actionType == 0)
    {
    	// The reset runs before notifyDataSetChanged so the redrawn rows see the reset state.
    	DashboardAdapter.resetPlayState();
    	this.owner.notifyDataSetChanged();
      ActivityUtils.startMusicService(this.owner.context, this.firstParam, this.secondParam, this.item.songName.getText().toString(), this.item.artistName.getText().toString());
      return;
    }
    if (this.actionType == 2)
    {
    	DashboardAdapter.resetPlayState();
    	this.owner.notifyDataSetChanged();
      ActivityUtils.sendXiamiBroadcast(this.owner.context);
    }
  }
}
