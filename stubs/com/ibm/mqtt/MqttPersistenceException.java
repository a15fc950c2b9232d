// Stand-in for com.ibm.mqtt.MqttPersistenceException (IBM's MQTT client, not served): the store
// of messages in flight failed (Paho's MqttPersistenceException comes as the cause).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
