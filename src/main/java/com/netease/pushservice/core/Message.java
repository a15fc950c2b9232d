package com.netease.pushservice.core;

import org.json.JSONObject;

/**
 * A received message with its topic; two messages are equal when topic and
 * content are, so that a repeated message is found in the cache queue
 */
public class Message {
	private String topic;
	private JSONObject msg;

	public Message(String topic, JSONObject msg) {
		this.topic = topic;
		this.msg = msg;
	}

	public JSONObject getMsg() {
		return msg;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Message)) {
			return false;
		}
		Message other = (Message) o;
		return topic.equals(other.topic) && msg.toString().equals(other.msg.toString());
	}

	@Override
	public int hashCode() {
		return topic.hashCode() * 31 + msg.toString().hashCode();
	}
}
