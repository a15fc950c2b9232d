package com.netease.pushservice.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event delivered to an EventHandler: the message the push service broadcast,
 * a JSON object whose "code" is 200 on success
 */
public class Event {
	private String message;

	public Event(String message) {
		this.message = message;
	}

	/**
	 * @return true if the message's code is 200
	 */
	public boolean isSuccess() {
		if (message == null) {
			return false;
		}
		try {
			return new JSONObject(message).getInt("code") == 200;
		} catch (JSONException e) {
			return false;
		}
	}
}
