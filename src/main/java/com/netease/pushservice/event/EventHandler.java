package com.netease.pushservice.event;

/**
 * Handler of an event of the push service
 * @see EventType
 */
public interface EventHandler {
	void processEvent(Event event);
}
