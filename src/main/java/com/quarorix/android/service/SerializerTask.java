package com.quarorix.android.service;

/**
 * Runnable that startWriter runs on a new thread, holding its serializer.
 */
final class SerializerTask implements Runnable {
	final PendingMediaStoreSerializer owner;
	
	SerializerTask(PendingMediaStoreSerializer owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
	      PendingMediaStoreSerializer thisHandle = owner;
	      Runnable task;
	      while ((task = thisHandle.nextTask()) != null) {
	          task.run();
	      }
	}
}
