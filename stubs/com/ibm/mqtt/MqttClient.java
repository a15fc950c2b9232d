// Stand-in for com.ibm.mqtt.MqttClient (IBM's MQTT client, not served). Hands on to Eclipse
// Paho (org.eclipse.paho.client.mqttv3): connect opens a real MQTT connection to the broker,
// publish sends, and every message the broker sends to this client (Paho delivers them whether
// or not a subscription asked for them) goes to the registered MqttSimpleCallback, as does the
// loss of the connection.
// The broker address comes in IBM's form "tcp://host@port" and is given to Paho as
// "tcp://host:port".
package com.ibm.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient, MqttCallback {

	private static final String TAG = "MqttClient";

	private final String serverUri;
	private final MqttClientPersistence persistence;
	private org.eclipse.paho.client.mqttv3.MqttClient client;
	private MqttSimpleCallback handler;

	private MqttClient(String serverUri, MqttClientPersistence persistence) {
		this.serverUri = serverUri;
		this.persistence = persistence;
	}

	/**
	 * A client for the broker at uri ("tcp://host@port"). Messages in flight are kept in
	 * persistence, or in memory when it is null. Nothing is opened until connect.
	 */
	public static IMqttClient createMqttClient(String uri, MqttClientPersistence persistence)
			throws MqttException {
		int at = uri.lastIndexOf('@');
		if (at > 0) {
			uri = uri.substring(0, at) + ":" + uri.substring(at + 1);
		}
		return new MqttClient(uri, persistence == null ? new MemoryPersistence() : persistence);
	}

	@Override
	public synchronized void connect(String clientId, boolean cleanStart, short keepAlive,
			String willTopic, int willQos, String willMessage, boolean willRetain)
			throws MqttException {
		try {
			if (client != null && !client.getClientId().equals(clientId)) {
				client.close();
				client = null;
			}
			if (client == null) {
				client = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId,
						persistence);
				client.setCallback(this);
			}
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanStart);
			options.setKeepAliveInterval(keepAlive);
			if (willTopic != null) {
				options.setWill(willTopic, willMessage.getBytes(), willQos, willRetain);
			}
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw wrap(e);
		} catch (IllegalArgumentException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public synchronized void disconnect() throws MqttPersistenceException {
		if (client == null) {
			return;
		}
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
			client.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
			throw new MqttPersistenceException(e);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			Log.e(TAG, "disconnect", e);
		} finally {
			client = null;
		}
	}

	@Override
	public boolean isConnected() {
		org.eclipse.paho.client.mqttv3.MqttClient c = client;
		return c != null && c.isConnected();
	}

	@Override
	public void publish(String topic, byte[] payload, int qos, boolean retained)
			throws MqttNotConnectedException, MqttPersistenceException, IllegalArgumentException,
			MqttException {
		org.eclipse.paho.client.mqttv3.MqttClient c = client;
		if (c == null) {
			throw new MqttNotConnectedException("not connected");
		}
		try {
			c.publish(topic, payload, qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw wrap(e);
		}
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback handler) {
		this.handler = handler;
	}

	private static MqttException wrap(org.eclipse.paho.client.mqttv3.MqttException e) {
		if (e instanceof org.eclipse.paho.client.mqttv3.MqttPersistenceException) {
			return new MqttPersistenceException(e);
		}
		if (e.getReasonCode() == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
			return new MqttNotConnectedException(e);
		}
		return new MqttException(e);
	}

	// Paho's callbacks, handed to the registered handler

	@Override
	public void connectionLost(Throwable cause) {
		Log.d(TAG, "connection lost", cause);
		if (handler != null) {
			try {
				handler.connectionLost();
			} catch (Exception e) {
				Log.e(TAG, "connectionLost handler", e);
			}
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		if (handler != null) {
			handler.publishArrived(topic, message.getPayload(), message.getQos(),
					message.isRetained());
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
