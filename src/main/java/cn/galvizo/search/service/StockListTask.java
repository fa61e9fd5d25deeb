/*
 * Applies one stock-list response to the local database. Each JSON object becomes a StockInfo2
 * with its name stripped of ASCII and full-width spaces, its code, its integer type and a
 * comma-joined pinyin-initials string; the "f" field sorts it into add, update or delete lists,
 * which are written in one transaction. Message 0 to the service handler then marks the stock-list
 * download as finished.
 */
package cn.galvizo.search.service;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import cn.galvizo.CachedRequest;
import cn.galvizo.PinyinInitials;
import cn.galvizo.StockInfo2;
import cn.galvizo.Stubs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StockListTask implements Runnable {
	final StockBKUpdateService service;
	private final CachedRequest ar;

	StockListTask(StockBKUpdateService service, CachedRequest ar) {
		super();
		this.service = service;
		this.ar = ar;
	}

	@Override
	public final void run() {
		// Message 0 is sent even without a result so UpdateHandler can still stop the service.
		if (ar == null || ar.getResult() == null) {
			Message msg = new Message();
			msg.what = 0;
			service.handler.sendMessage(msg);
			return;
		}
		String result = (String) ar.getResult();
		String logText = "StockBKUpdateService response stocklist..." + result;
		Stubs.onStop();

		Vector<StockInfo2> vDeleteStock = new Vector<StockInfo2>();// 要删除的股票
		Vector<StockInfo2> vAddStock = new Vector<StockInfo2>();// 要添加的股票
		Vector<StockInfo2> vUpdateStock = new Vector<StockInfo2>();// 要更新的股票

		if (result != null && result.length() > 0) {
			try {
				if (result.length() == 0) {
					return;
				}
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					StockInfo2 util = new StockInfo2();
					if (obj.has("n")) {
						String goodsname = obj.getString("n").replaceAll(" ", "").replaceAll("　", "");
						util.name = goodsname;
					}
					if (obj.has("c")) {
						String goodsid = obj.getString("c").trim();
						util.code = goodsid;
					}
					if (obj.has("t")) {
						String type = obj.getString("t").trim();
						util.type = Integer.parseInt(type);
					}
					// stock name pinyin initials
					String[] names = PinyinInitials.toInitials(util.name);
					String py = "";
					for (int k = 0; k < names.length; k++) {
						if (k == names.length - 1) {
							py = py + names[k];
						} else {
							py = py + names[k] + ",";
						}
					}
					util.initials = py;
					String action = null;
					if (obj.has("f")) {
						action = obj.getString("f").trim();
					}
					// Records with an unrecognised or missing "f" are parsed but discarded.
					if ("add".equals(action)) {
						// 添加
						vAddStock.add(util);
					} else if ("update".equals(action)) {
						// 更新
						vUpdateStock.add(util);
					} else if ("delete".equals(action)) {
						// 删除
						vDeleteStock.add(util);
					}
				}

			} catch (JSONException e) {
				// A bad element stops parsing there; earlier records are kept and still written.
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
			service.pushManager.addStocks(db, vAddStock);// 1.添加
			service.pushManager.deleteStocks(db, vDeleteStock);// 2.删除
			service.pushManager.updateStocks(db, vUpdateStock);// 3.更新
			db.setTransactionSuccessful();
			db.endTransaction();

		}
		Stubs.onStop();

		Message msg = new Message();
		msg.what = 0;
		service.handler.sendMessage(msg);
	}
}
