// Stand-in for com.ibm.mqtt.MqttException (IBM's MQTT client, not served): the error of an MQTT
// call. The client of this package hands on to Eclipse Paho; Paho's errors come as the cause.
package com.ibm.mqtt;

public class MqttException extends Exception {

	public MqttException(String message) {
		super(message);
	}

	public MqttException(Throwable cause) {
		super(cause);
	}
}
