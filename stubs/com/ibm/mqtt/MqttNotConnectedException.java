// Stand-in for com.ibm.mqtt.MqttNotConnectedException (IBM's MQTT client, not served): a call
// that needs a connection was made while the client is not connected.
package com.ibm.mqtt;

public class MqttNotConnectedException extends MqttException {

	public MqttNotConnectedException(String message) {
		super(message);
	}

	public MqttNotConnectedException(Throwable cause) {
		super(cause);
	}
}
