// Stands in for Baidu's map web API that ApiClient asks for the places around a location
// (ApiClient.MAP_API_URL, "http://api.map.baidu.com/" by default): a plain stand-in over the
// places added to it (addPlace), answering in the JSON form POIResult and POISearchResult read:
//   geocoder/v2/?location=<lat>,<lng>  -> the area of the nearest place within 1 km (its city,
//                                          district and street) and the places within 1 km,
//                                          nearest first; no area (empty formatted_address) when
//                                          none is that near
//   place/v2/search?query=<text>&location=<lat>,<lng>&radius=<m>&page_size=<n>&page_num=<p>
//                                       -> the places within radius whose name holds the text
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapServer implements HttpHandler {

	private static final class Place {
		String name, addr, city, district, street;
		double lat, lng;
	}

	private final List<Place> places = new ArrayList<>();

	/** A place the map knows: its name and address, the area it lies in, its coordinates. */
	public synchronized void addPlace(String name, String addr, String city, String district, String street,
			double lat, double lng) {
		Place p = new Place();
		p.name = name;
		p.addr = addr;
		p.city = city;
		p.district = district;
		p.street = street;
		p.lat = lat;
		p.lng = lng;
		places.add(p);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = ApiServer.parseQuery(ex.getRequestURI().getRawQuery());
		String[] at = String.valueOf(p.get("location")).split(",");
		double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
		Object answer;
		synchronized (this) {
			if (path.endsWith("/geocoder/v2/")) {
				answer = geocode(lat, lng);
			} else if (path.endsWith("/place/v2/search")) {
				answer = search(String.valueOf(p.get("query")), lat, lng, Double.parseDouble(p.get("radius")),
						Integer.parseInt(p.get("page_size")), Integer.parseInt(p.get("page_num")));
			} else {
				answer = map("status", 1, "message", "no such service");
			}
		}
		ApiServer.reply(ex, 200, "application/json; charset=utf-8",
				new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Object geocode(double lat, double lng) {
		List<Place> near = within(lat, lng, 1000);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("location", map("lng", lng, "lat", lat));
		if (near.isEmpty()) {
			result.put("formatted_address", "");
			return map("status", 0, "result", result);
		}
		Place area = near.get(0);
		result.put("formatted_address", area.city + area.district + area.street);
		result.put("addressComponent", map("city", area.city, "district", area.district, "street", area.street));
		List<Object> pois = new ArrayList<>();
		for (Place place : near) {
			pois.add(map("name", place.name, "addr", place.addr, "point", map("x", place.lng, "y", place.lat)));
		}
		result.put("pois", pois);
		return map("status", 0, "result", result);
	}

	private Object search(String query, double lat, double lng, double radius, int pageSize, int pageNum) {
		List<Object> results = new ArrayList<>();
		for (Place place : within(lat, lng, radius)) {
			if (place.name.contains(query)) {
				results.add(map("name", place.name, "address", place.addr, "location", map("lat", place.lat, "lng", place.lng)));
			}
		}
		int from = Math.min(results.size(), pageNum * pageSize);
		return map("status", 0, "message", "ok", "results",
				results.subList(from, Math.min(results.size(), from + pageSize)));
	}

	/** The places within this many metres, nearest first. */
	private List<Place> within(double lat, double lng, double metres) {
		List<Place> near = new ArrayList<>();
		for (Place place : places) {
			if (metres(lat, lng, place) <= metres) {
				near.add(place);
			}
		}
		near.sort(Comparator.comparingDouble(place -> metres(lat, lng, place)));
		return near;
	}

	private static double metres(double lat, double lng, Place place) {
		double dLat = Math.toRadians(place.lat - lat), dLng = Math.toRadians(place.lng - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(place.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}
}
