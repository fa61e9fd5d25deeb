/*
 * Turns the home page JSON into a map, sorted by group name, of BlockItem lists, replacing
 * whatever the previous load left.
 */
package cn.galvizo;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析首页栏目 JSON（indexV3）：{"listType":[{"name":..,"url":..,"type":..}], ...}，
 * 每个数组成为同名分组下的一组 BlockItem。
 */
public class DataStore implements DataCallback {
	private final Map map = new TreeMap();

	public void load(String json) {
		// Cleared first, so a failed parse leaves the map empty or holding only the groups read
		// before the error.
		map.clear();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator keys = obj.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Keys whose value is not an array are skipped.
				JSONArray arr = obj.optJSONArray(key);
				if (arr == null) {
					continue;
				}
				Vector items = new Vector();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					// A missing name or url becomes an empty string, and a missing type becomes 0.
					BlockItem item = new BlockItem(o.optString("name"), o.optString("url"));
					item.setType(o.optInt("type"));
					items.addElement(item);
				}
				map.put(key, items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Map getMap() {
		return map;
	}
}
