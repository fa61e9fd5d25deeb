/*
 * The static methods turn column and article JSON into plain values. getInstance only hands out
 * one shared instance, and the parse methods don't need it.
 */
package cn.galvizo;

import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析资讯栏目 JSON：
 * {"isHaveNextPage":"下一页地址或空","title":[{"id","url","img","title","subtitle","time","detail","label"}]}
 * 得到 TreeMap：“title”为 BlockStockEntry 的 Vector，“isHaveNextPage”为字符串。
 */
public class JsonParser {
	private static JsonParser instance;

	public static JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	public static TreeMap parse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		TreeMap map = new TreeMap();
		Vector titles = new Vector();
		// optJSONArray gives null when title is missing, so the result then holds an empty Vector
		// rather than no entry.
		JSONArray arr = obj.optJSONArray("title");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			// getJSONObject throws JSONException when an element is not an object, which fails the
			// whole parse.
			JSONObject o = arr.getJSONObject(i);
			BlockStockEntry entry = new BlockStockEntry(o.optString("url"), o.optString("img"), o.optString("title"),
					o.optString("subtitle"), o.optString("time"));
			entry.id = o.optString("id");
			entry.detail = o.optString("detail");
			entry.label = o.optString("label");
			titles.addElement(entry);
		}
		map.put("title", titles);
		// A missing field yields an empty string.
		map.put("isHaveNextPage", obj.optString("isHaveNextPage"));
		return map;
	}

	public static TreeMap parseBlockInfos(String json) throws JSONException {
		return parse(json);
	}

	/** 文章应答 {"code":0,"msg":"","data":{"url","title","content"}} 中的正文 */
	public static String extractContent(String json) throws JSONException {
		// Throws when data is missing, but a missing content inside data yields an empty string.
		return new JSONObject(json).getJSONObject("data").optString("content");
	}
}
