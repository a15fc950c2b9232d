package com.quarorix.android.entity;

import java.util.List;

/**
 * The answer of the map's reverse geocoder (geocoder/v2 with pois=1), as Gson reads it; field names
 * are the keys of that answer.
 */
public class POIResult {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private Location location;
		private String formatted_address;
		private AddressComponent addressComponent;
		private List<PoiDetail> pois;

		public Location getLocation() {
			return location;
		}

		public String getFormatted_address() {
			return formatted_address;
		}

		public AddressComponent getAddressComponent() {
			return addressComponent;
		}

		public List<PoiDetail> getPois() {
			return pois;
		}
	}

	/**
	 * A coordinate as the geocoder writes it: lng and lat.
	 */
	public static class Location {
		private double lng;
		private double lat;

		public Point toPoint() {
			return new Point(lng, lat);
		}
	}

	/**
	 * A coordinate as a POI carries it: x is the longitude, y the latitude.
	 */
	public static class Point {
		private double x;
		private double y;

		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	public static class AddressComponent {
		private String city;
		private String district;
		private String street;

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getStreet() {
			return street;
		}
	}

	/**
	 * One place of the list. createType is the type of the PostLocation it turns into (see
	 * PostLocation).
	 */
	public static class PoiDetail {
		private String name;
		private String addr;
		private Point point;
		private String city;
		private int createType;

		public static PoiDetail from(PostLocation location) {
			PoiDetail poi = new PoiDetail();
			poi.name = location.getName();
			poi.addr = location.getAddr();
			poi.city = location.getCity();
			poi.point = new Point(location.getLongitude(), location.getLatitude());
			poi.createType = location.getType();
			return poi;
		}

		public PostLocation toPostLocation() {
			PostLocation location = new PostLocation();
			location.setName(name);
			location.setAddr(addr);
			location.setCity(city);
			if (point != null) {
				location.setLatitude(point.y);
				location.setLongitude(point.x);
			}
			location.setType(createType);
			return location;
		}

		/**
		 * The same place: the same name at the same point.
		 */
		public boolean isEqual(PoiDetail other) {
			return name != null && name.equals(other.name) && point != null && other.point != null
					&& point.x == other.point.x && point.y == other.point.y;
		}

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

		public void setPoint(Point point) {
			this.point = point;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public int getCreateType() {
			return createType;
		}

		public void setCreateType(int createType) {
			this.createType = createType;
		}
	}
}
