package com.quarorix.android.service;

/**
 * Wraps the owner's notifier refresh in a Runnable so it can be posted or run later.
 */
final class RefreshTask implements Runnable {
  final PostThread owner;
  
  RefreshTask(PostThread owner){
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    this.owner.notifier.cancelUploadNotification();
  }
}
