/*
 * Applies one BK-list response to the local database: it parses the JSON array into BkInfo
 * records, splits them by their "f" action into additions and deletions, writes both in one
 * transaction, and then sends message 1 to the update service's handler so the service can count
 * this download as finished.
 */
package cn.galvizo.search.service;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import cn.galvizo.BkInfo;
import cn.galvizo.CachedRequest;
import cn.galvizo.Stubs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StockBKTask implements Runnable {
	final StockBKUpdateService service;
	private final CachedRequest ar;

	StockBKTask(StockBKUpdateService service, CachedRequest ar) {
		super();
		this.service = service;
		this.ar = ar;
	}

	@Override
	public final void run() {
		// A missing request or result still sends message 1, otherwise UpdateHandler would never
		// see the BK half finish.
		if (ar == null || ar.getResult() == null) {
			Message msg = new Message();
			msg.what = 1;
			service.handler.sendMessage(msg);
			return;
		}
		String result = (String) ar.getResult();
		String logText = "StockBKUpdateService response bklist..." + result;
		Stubs.onStop();
		Vector<BkInfo> VectorBK = new Vector<BkInfo>();// 添加
		Vector<BkInfo> VectorBKDel = new Vector<BkInfo>();// 删除

		if (result != null && result.length() > 0) {
			try {
				if (result.length() == 0) {
					return;
				}
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					BkInfo util = new BkInfo();
					if (obj.has("s")) {
						String goodsid = obj.getString("s").trim();
						util.code = goodsid;
					}
					if (obj.has("b")) {
						String goodsname = obj.getString("b").trim();
						util.name = goodsname;
					}
					if (obj.has("t")) {
						String type = obj.getString("t").trim();
						util.type = Integer.parseInt(type);
					}
					String action = null;
					if (obj.has("f")) {
						action = obj.getString("f").trim();
					}
					// Only "add" and "delete" are acted on; any other or missing "f" value drops
					// the record.
					if ("add".equals(action)) {
						// 添加
						VectorBK.add(util);
					} else if ("delete".equals(action)) {
						// 删除
						VectorBKDel.add(util);
					}
				}

			} catch (JSONException e) {
				// A parse error ends the loop early, but records parsed before it stay in the
				// vectors and are still written below.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			SQLiteDatabase db = service.pushManager.getWritableDatabase();
			db.beginTransaction();
			service.pushManager.addBks(db, VectorBK);// 1.添加
			service.pushManager.deleteBks(db, VectorBKDel);// 2.删除
			db.setTransactionSuccessful();
			db.endTransaction();

		}
		Stubs.onStop();

		Message msg = new Message();
		msg.what = 1;
		service.handler.sendMessage(msg);
	}
}
