package com.quarorix.android.entity;

import java.util.List;

/**
 * The answer of the map's place search (place/v2/search), as Gson reads it; field names are the
 * keys of that answer.
 */
public class POISearchResult {
	private List<PoiInfo> results;

	public List<PoiInfo> getResults() {
		return results;
	}

	public static class PoiInfo {
		private String name;
		private String address;
		private POIResult.Location location;
		private String city;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public void setCity(String city) {
			this.city = city;
		}

		/**
		 * A searched place is a POI (type 1).
		 */
		public PostLocation toPostLocation() {
			POIResult.PoiDetail poi = new POIResult.PoiDetail();
			poi.setName(name);
			poi.setAddr(address);
			poi.setCity(city);
			if (location != null) {
				poi.setPoint(location.toPoint());
			}
			poi.setCreateType(1);
			return poi.toPostLocation();
		}
	}
}
