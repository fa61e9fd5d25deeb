/*
 * Opens the detail view for a tapped notification row by mapping the list position to the same
 * index in the JSON table held by notifyData.
 */
package cn.galvizo.level2;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.NewsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final YMNotifyInfoList list;
	
	ItemClickListener(YMNotifyInfoList list) {
		this.list = list;
	}
	
	@Override
	public final void onItemClick(AdapterView parentView, View view, int position, long id) {

		JSONArray table = list.notifyData.getTable();

		if (!NewsResponse.isNull(table)) {
			try {
				// getJSONObject throws JSONException when the index has no value or holds no
				// object; the exception is printed and the tap is ignored.
				JSONObject item = (JSONObject) table.getJSONObject(position);
				list.showNotifyDetail(item);
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}

	}

}
