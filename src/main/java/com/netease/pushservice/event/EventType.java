package com.netease.pushservice.event;

/**
 * Event types a handler can be added for
 * @see com.netease.pushservice.core.ServiceManager#addEventHandler
 */
public enum EventType {
	SERVICE_CONNECT,
	SERVICE_DISCONNECT,
	SERVICE_SEND_FAILED,
	SERVICE_HEARTBEAT_FAILED,
	SERVICE_CONNECT_FAILED,
	SERVICE_BIND,
	SERVICE_UNBOUND,
	REGISTER,
	BIND_ACCOUNT,
	CANCEL_BIND_ACCOUNT,
	SEND_MESSAGE,
	REPORT_INFORMATION,
	OFFLINE_MESSAGE
}
