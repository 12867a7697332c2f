// Stand-in for the Baidu map search SDK's PoiSearch (the map search server): searchInCity filters the
// places in baidu_poi.json on the class path by city and by keyword (in the name or the address), takes
// page pageNum (1-based) of pageCapacity places, and answers the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final List<PoiInfo> POIS = readPois();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : POIS) {
			if (p.city.equals(option.city) && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) {
				found.add(p);
			}
		}
		int from = (option.pageNum - 1) * option.pageCapacity;
		final PoiResult result = from < found.size()
				? new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(
						found.subList(from, Math.min(from + option.pageCapacity, found.size()))))
				: new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** Answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}

	private static List<PoiInfo> readPois() {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		try (InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("baidu_poi.json")) {
			JSONArray array = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pois");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PoiInfo p = new PoiInfo();
				p.name = o.getString("name");
				p.address = o.getString("address");
				p.city = o.getString("city");
				p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
				pois.add(p);
			}
		} catch (Exception e) {
			throw new IllegalStateException("baidu_poi.json", e);
		}
		return pois;
	}
}
