package com.netease.pushservice.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Reconnect data of a domain: its bound users with the timestamp of their last
 * received message, their signatures, and the timestamps of the last broadcast
 * and attachment message
 */
public class ReconnectData {
	private Map<String, String> users = new HashMap<String, String>();
	private Map<String, String> signatures = new HashMap<String, String>();
	private String broadcast = "0";
	private String attachment = "0";

	public Map<String, String> getUsers() {
		return users;
	}

	public void setUsers(Map<String, String> users) {
		this.users = users;
	}

	public Map<String, String> getSignatures() {
		return signatures;
	}

	public void setSignatures(Map<String, String> signatures) {
		this.signatures = signatures;
	}

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
