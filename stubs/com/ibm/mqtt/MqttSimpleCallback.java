// Stand-in for com.ibm.mqtt.MqttSimpleCallback (IBM's MQTT client, not served): the handler a
// client reports to, registered by IMqttClient.registerSimpleHandler.
package com.ibm.mqtt;

public interface MqttSimpleCallback {

	/** The connection to the broker broke. */
	void connectionLost() throws Exception;

	/** The broker sent a message to this client. */
	void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
