package com.quarorix.android.entity;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * The place a post is tagged with. type tells where it came from: 1 a nearby or searched POI, 2 the
 * current area, 100 a place the user named. It travels as the "location" extra and is kept in
 * drafts as the JSON of toJson().
 */
public class PostLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String addr;
	private String city;
	private double latitude;
	private double longitude;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
