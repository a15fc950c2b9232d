package com.netease.pushservice.core;

/**
 * Message types, used as MQTT topics ("type" or "domain/type")
 * and as topics of the broadcasts of the service
 */
public enum MessageType {
	/** client to server */
	verify,
	register,
	bind,
	reg_bind,
	cancel_bind,
	ordinary,
	reportInfo,
	ack,
	ping,
	reconnect2,
	uninstall,
	/** server to client */
	registerack,
	bindack,
	cancel_bindack,
	reportInfoack,
	pong,
	reconnect2_ack,
	uninstallack,
	broadcast,
	specify,
	attachment,
	/** service to application */
	reconnect,
	service_connect,
	service_connect_failed,
	service_disconnect,
	service_send_failed
}
