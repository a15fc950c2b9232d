// Stand-in for com.ibm.mqtt.IMqttClient (IBM's MQTT client, not served): an MQTT client as the
// push service uses it. MqttClient hands it on to Eclipse Paho.
package com.ibm.mqtt;

public interface IMqttClient {

	/**
	 * Connects with the given client id, clean-session flag and keep-alive (seconds), and leaves
	 * the given will message with the broker.
	 */
	void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic,
			int willQos, String willMessage, boolean willRetain) throws MqttException;

	void disconnect() throws MqttPersistenceException;

	boolean isConnected();

	void publish(String topic, byte[] payload, int qos, boolean retained)
			throws MqttNotConnectedException, MqttPersistenceException, IllegalArgumentException,
			MqttException;

	/** Every message the broker sends and the loss of the connection go to handler. */
	void registerSimpleHandler(MqttSimpleCallback handler);
}
