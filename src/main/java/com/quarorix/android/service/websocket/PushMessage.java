/*
 * Pairs a message id with a title; two entries match when all fields are non-null and either the
 * ids or the titles are equal.
 */
package com.quarorix.android.service.websocket;

final class PushMessage{
	
	String msgId;
	String title;
	
	private boolean isSameAs(PushMessage that){

		if(that == null)
			return false;
		if(msgId == null || title == null || that.msgId == null || that.title == null)
			return false;
		if(msgId.equals(that.msgId) || title.equals(that.title)){
			return true;
		}else
			return false;
	}
}
