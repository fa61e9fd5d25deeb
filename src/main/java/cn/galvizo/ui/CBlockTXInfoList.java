/*
 * Loads one page of news items for the block's stock and shows them. startRequest builds a
 * CachedRequest with the converted stock code and currentPage, then queues it on the throttled
 * executor. The success and error handlers are registered as method-name strings, so renaming them
 * breaks the link. On success, the handler cuts the JSON object out of the raw text, takes the
 * total and current page from it, and rebuilds items and itemMaps for a new adapter. Every failure
 * shows a toast and keeps the adapter already on screen.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.galvizo.CachedRequest;
import cn.galvizo.NewsItem;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.ctrl.DataListAdapter;
import cn.galvizo.ctrl.LinearLayoutForListView;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockTXInfoList extends CBlock {
	protected LinearLayoutForListView listView = null;
	private DataListAdapter adapter = null;
	/**
	 * One map per row, keyed for DataListAdapter, in the same order as items.
	 */
	private ArrayList itemMaps = new ArrayList();
	/**
	 * Starts at 1 and is replaced by the server's "current" value after each successful parse.
	 */
	private int currentPage = 1;
	private int totalCount = 0;

	/**
	 * A NewsItem for each row, filled alongside itemMaps.
	 */
	List items = new ArrayList();

	public CBlockTXInfoList(Context c) {
		super(c);
	}

	public CBlockTXInfoList(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public CBlockTXInfoList(Context c, CBlock block) {
		super(c, block);
	}

	@Override
	public final void showLoading() {
		startRequest();
	}

	@Override
	public final void startRequest() {
		String url = "http://news.feeds.example/more.php";
		CachedRequest txinfoRequest = new CachedRequest();
		txinfoRequest.configure(url, "GBK");
		txinfoRequest.getParams().addParam(
				"q",
				CZXGOperator.toApiStockCode(stockInfo.code));
		txinfoRequest.getParams().addParam("page", currentPage);
		txinfoRequest.setOnSuccess(this, "onInfoListSuccess");
		txinfoRequest.setOnFailure(this, "onInfoListError");
		ThrottledExecutor.getInstance().enqueue(txinfoRequest);
	}

	@Override
	public final void initViews() {
		super.initViews();
		listView = (LinearLayoutForListView) findViewById(R.id.txinfo_lv);
	}

	@Override
	public final void setupTitleBar() {

	}

	public void onInfoListError(CachedRequest req) {
		Toast.makeText(getContext(), "请求个股资讯列表失败，请稍后再试！",
				Toast.LENGTH_SHORT).show();
	}

	public void onInfoListSuccess(CachedRequest req) {
		if (req == null) {
			Toast.makeText(getContext(), "返回个股资讯列表出错！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String strResult = (String) req.getResult();
		if (strResult == null) {
			Toast.makeText(getContext(), "返回个股资讯列表出错！",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			onInfoListSuccess(strResult);
		}
	}

	public void onInfoListSuccess(String result) {
		if (result == null) {
			Toast.makeText(getContext(), "返回个股资讯列表出错！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The payload is taken from the first "{" to the first "}" inclusive; text outside that
		// span is dropped.
		int strindex = result.indexOf("{");
		int subindex = result.indexOf("}");
		if (strindex == -1 || subindex == -1) {
			Toast.makeText(getContext(), "返回个股资讯列表出错！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String txresult = null;
		JSONObject resultArray = null;

		try {
			txresult = result.substring(strindex, subindex + 1);

			resultArray = new JSONObject(txresult);

			totalCount = resultArray.getInt("total");
			currentPage = resultArray.getInt("current");
			JSONArray array = resultArray.getJSONArray("data");

			int itemCount = array.length();

			// Both lists are cleared only after the header fields parse; a later JSONException
			// leaves them partly filled while the old adapter stays on screen.
			items.clear();
			itemMaps.clear();

			// No more than 15 rows are kept, whatever the response holds.
			for (int n = 0; n < itemCount && n != 15; n++) {
				HashMap map = new HashMap();
				// Each entry is an array of five strings: title-side text at 0, id at 1, headline
				// at 2, url at 3 and code at 4.
				JSONArray data = array.getJSONArray(n);

				String row3 = data.getString(0);
				String id = data.getString(1);
				String row1 = data.getString(2);
				String url = data.getString(3);
				String code = data.getString(4);

				map.put("r_row3", row3);
				map.put("Item_Id", id);
				map.put("r_row1", row1);
				map.put("Item_Url", url);
				map.put("Item_Code", code);

				items.add(new NewsItem(row1, row3, url));

				itemMaps.add(map);

			}

			// Only the r_row1 and r_row3 keys are shown, bound to the matching row views in that
			// order.
			adapter = new DataListAdapter(getContext(), itemMaps, new String[] {
					"r_row1", "r_row3" },
					new int[] { R.id.r_row1, R.id.r_row3, });

			listView.setItemClickCallback(new TXInfoItemClickListener(this));

			adapter.setLeftAligned();
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			Toast.makeText(getContext(), "解析个股资讯列表数据出错！",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
}
