/*
 * Activity that lists notification news items and opens a chosen one in CDaoActivity. onCreate
 * applies a title-less layout and parses a fixed JSON string into a NewsResponse. onResume, which
 * runs after onCreate and onStart, binds the response rows to the list view through a
 * DataListAdapter and attaches a click listener. A click maps the row position to the JSON object
 * at that index of the response table. showNotifyDetail then turns that object into a page
 * address, launches CDaoActivity and finishes this activity.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galvizo.NewsResponse;
import cn.galvizo.ctrl.DataListAdapter;

import com.tencent.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is filled in stages: notifyData in onCreate, listView and adapter in onResume, and the
 * click listener reads notifyData later on the UI thread.
 */
public class YMNotifyInfoList extends Activity {
	protected final static String TAG = YMNotifyInfoList.class.getSimpleName();
	/**
	 * Looked up again on every resume; it stays null if the layout has no info_list_content view,
	 * and then nothing is bound.
	 */
	protected ListView listView = null;
	/**
	 * Created only when notifyData has rows; each resume with data replaces it with a new adapter,
	 * and the field is never cleared.
	 */
	protected DataListAdapter adapter = null;
	/**
	 * Set once in onCreate; onResume shows its rows and the click listener uses its table to find
	 * the tapped item.
	 */
	protected NewsResponse notifyData = null;
	
	/**
	 * Builds the detail page address from the item's n_id_id and packs it with display parameters
	 * into a Bundle. It then starts CDaoActivity and finishes this list.
	 */
	protected final void showNotifyDetail(final JSONObject rawContent) {
		// A null item, which optJSONObject returns for a bad position, is ignored silently.
		if (rawContent == null)
			return;

		try {
			// The push title resource is passed on as the infomsg extra.
			final String infomsg = getResources().getString(R.string.push_title_name);
			// JSONObject.getString throws JSONException when n_id_id is absent, so such an item
			// goes to the catch and nothing is launched; for n_id_id 123934 the address ends in
			// SinglePage/123934.html.
			final String url = 
					"http://m.news.example/html/SinglePage/" + rawContent.getString("n_id_id") + ".html";
			
			if (infomsg != null) {
				// CDaoActivity receives these values nested in one Bundle under the extra key
				// params, not as top-level extras, so the receiver must read that bundle.
				Bundle extras = new Bundle();
				// blockid carries the cstock_infotext_net layout id; goodsid 0 and the empty
				// goodsname go with the goodsid=0 used in the name extra and in the intent action.
				extras.putInt("blockid", R.layout.cstock_infotext_net);
				extras.putInt("goodsid", 0);
				extras.putString("goodsname", "");
				extras.putString("name", "stockwidget://goodsid=0");
				extras.putString("infomsg", infomsg);
				extras.putString("infourl", url);
				
				Intent mIntent = new Intent(YMNotifyInfoList.this, CDaoActivity.class);
				mIntent.setAction("stockwidget://goodsid=0");
				mIntent.putExtra("params", extras);
				// setFlags replaces any earlier flags; with CLEAR_TOP, activities above an
				// existing CDaoActivity in the task are closed before it takes this intent.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
				// Finishing removes the list from the back stack, so leaving the detail screen
				// does not come back here.
				this.finish();
			}
		} catch (JSONException e) {
			// Only JSON errors are caught; they are printed and the user stays on the list.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView; here it also precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// onResume's lookup of info_list_content depends on this layout already being in place.
		setContentView(R.layout.cstock_notifyinfolist);
		
		// built-in sample data shown in the list
		String rawData = "{\"Table\":[{\"n_id\":\"http://m.news.example/html/SinglePage/123934.html\",\"n_id_id\":\"123934\",\"n_title\":\"15:00 \u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u51fa27.99\u4ebf \",\"n_Abstract\":\"\u622a\u6b62\u523015:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-27.99\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u4e2a\u80a1\u8d44\u91d1\u6d41\u5165\uff1a\u5174\u4e1a\u94f6\u884c 601166\u3001\u5b81\u6ce2\",\"date\":\"2012/6/15 15:16:08\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123930.html\",\"n_id_id\":\"123930\",\"n_title\":\"14:30 \u8d44\u91d1\u6d41\u51fa\u6709\u8272\u91d1\u5c5e\",\"n_Abstract\":\"\u622a\u6b62\u523014:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-31.32\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u94f6\u884c\u3001\u533b\u836f\u5236\u9020\u3001\u4fdd\u9669\u3001\u533b\u836f\u6d41\u901a\u3001\",\"date\":\"2012/6/15 14:33:45\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123928.html\",\"n_id_id\":\"123928\",\"n_title\":\"14:00 \u8d44\u91d1\u6d41\u51fa\u623f\u5730\u4ea7\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523014:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-26.21\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u6caa\u6df1\u5927\u5355\u4e70\u5165\uff08\uff1e0.2\uff09\u524d\u5341\u4f4d\uff1a\u4f5b\u6148\u5236\u836f \",\"date\":\"2012/6/15 14:02:26\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123927.html\",\"n_id_id\":\"123927\",\"n_title\":\"13:30 \u8d44\u91d1\u6d41\u5165\u533b\u836f\u5236\u9020\",\"n_Abstract\":\"\u622a\u6b62\u523013:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-19.37\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u533b\u836f\u5236\u9020\u3001\u4e2d\u836f\u3001\u533b\u836f\u6d41\u901a\u3001\u751f\u7269\u5236\",\"date\":\"2012/6/15 13:32:32\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123922.html\",\"n_id_id\":\"123922\",\"n_title\":\"11:30\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u51fa13.39\u4ebf \",\"n_Abstract\":\"\u622a\u6b62\u523011:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-13.39\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u4e2a\u80a1\u8d44\u91d1\u6d41\u5165\uff1a\u4e2d\u56fd\u5e73\u5b89 601318\u3001\u56fd\u6d77\",\"date\":\"2012/6/15 11:33:08\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123918.html\",\"n_id_id\":\"123918\",\"n_title\":\"11:00\u8d44\u91d1\u6d41\u5165\u533b\u836f\u5236\u9020\",\"n_Abstract\":\"\u622a\u6b62\u523011:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-7.14\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u533b\u836f\u5236\u9020\u3001\u4e2d\u836f\u3001\u751f\u7269\u5236\u836f\u3001\u7535\u529b\u3001\u533b\",\"date\":\"2012/6/15 11:02:49\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123917.html\",\"n_id_id\":\"123917\",\"n_title\":\"10:30\u8d44\u91d1\u6d41\u5165\u4e2d\u836f\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523010:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-2.49\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u4e2d\u836f\u3001\u533b\u836f\u5236\u9020\u3001\u94f6\u884c\u3001\u751f\u7269\u5236\u836f\u3001\u7535\",\"date\":\"2012/6/15 10:32:54\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123913.html\",\"n_id_id\":\"123913\",\"n_title\":\"10:00 \u8d44\u91d1\u6d41\u5165\u7535\u5b50\u8bbe\u5907\",\"n_Abstract\":\"\u622a\u6b62\u523010:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-3.47\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u7535\u5b50\u8bbe\u5907\u3001\u533b\u836f\u5236\u9020\u3001\u751f\u7269\u5236\u836f\u3001\u670d\u88c5\",\"date\":\"2012/6/15 10:02:48\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123846.html\",\"n_id_id\":\"123846\",\"n_title\":\"15:00 \u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u51fa33.13\u4ebf \",\"n_Abstract\":\"\u622a\u6b62\u523015:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-33.13\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u4e2a\u80a1\u8d44\u91d1\u6d41\u5165\uff1a\u4e94 \u7cae \u6db2 000858\u3001\u56fd\",\"date\":\"2012/6/14 15:13:44\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123842.html\",\"n_id_id\":\"123842\",\"n_title\":\"14:30 \u8d44\u91d1\u6d41\u51fa\u94f6\u884c\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523014:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-24.94\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u9152\u996e\u6599\u3001\u7535\u529b\u3001\u519c\u6797\u3001\u4fdd\u9669\u3001\u98df\u54c1\u52a0\",\"date\":\"2012/6/14 14:32:58\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123840.html\",\"n_id_id\":\"123840\",\"n_title\":\"14:00 \u8d44\u91d1\u6d41\u51fa\u7164\u70ad\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523014:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-19.76\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u6caa\u6df1\u5927\u5355\u4e70\u5165\uff08\uff1e0.2\uff09\u524d\u5341\u4f4d\uff1a\u4e07\u798f\u751f\u79d1 \",\"date\":\"2012/6/14 14:06:35\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123838.html\",\"n_id_id\":\"123838\",\"n_title\":\"13:30 \u8d44\u91d1\u6d41\u5165\u98df\u54c1\u52a0\u5de5 \",\"n_Abstract\":\"\u622a\u6b62\u523013:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-14.21\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u9152\u996e\u6599\u3001\u7535\u529b\u3001\u98df\u54c1\u52a0\u5de5\u3001\u4fdd\u9669\u3001\u519c\",\"date\":\"2012/6/14 13:34:04\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123833.html\",\"n_id_id\":\"123833\",\"n_title\":\"11:30\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u51fa13.70\u4ebf \",\"n_Abstract\":\"\u622a\u6b62\u523011:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-13.70\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u4e2a\u80a1\u8d44\u91d1\u6d41\u5165\uff1a\u56fd\u7535\u7535\u529b 600795\u3001\u4e94 \",\"date\":\"2012/6/14 11:32:27\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123828.html\",\"n_id_id\":\"123828\",\"n_title\":\"11:00\u8d44\u91d1\u6d41\u51fa\u8bc1\u5238\u671f\u8d27\",\"n_Abstract\":\"\u622a\u6b62\u523011:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-12.17\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u9152\u996e\u6599\u3001\u7535\u529b\u3001\u4fdd\u9669\u3001\u98df\u54c1\u52a0\u5de5\u3001\u9972\",\"date\":\"2012/6/14 11:02:25\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123827.html\",\"n_id_id\":\"123827\",\"n_title\":\"10:30\u8d44\u91d1\u6d41\u5165\u9152\u996e\u6599\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523010:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-8.83\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u7535\u529b\u3001\u9152\u996e\u6599\u3001\u4fdd\u9669\u3001\u98df\u54c1\u52a0\u5de5\u3001\u9972\u6599\",\"date\":\"2012/6/14 10:33:46\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123825.html\",\"n_id_id\":\"123825\",\"n_title\":\"10:00 \u8d44\u91d1\u6d41\u5165\u7535\u529b\u677f\u5757 \",\"n_Abstract\":\"\u622a\u6b62\u523010:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411-2.47\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u7535\u529b\u3001\u4fdd\u9669\u3001\u9152\u996e\u6599\u3001\u9972\u6599\u52a0\u5de5\u3001\u98df\u54c1\",\"date\":\"2012/6/14 10:06:11\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123759.html\",\"n_id_id\":\"123759\",\"n_title\":\"15:00 \u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u516511.36\u4ebf \",\"n_Abstract\":\"\u622a\u6b62\u523015:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411+11.36\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u4e2a\u80a1\u8d44\u91d1\u6d41\u5165\uff1a\u4e2d\u56fd\u5e73\u5b89 601318\u3001\u897f\u90e8\",\"date\":\"2012/6/13 15:16:34\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123754.html\",\"n_id_id\":\"123754\",\"n_title\":\"14:30 \u8d44\u91d1\u6d41\u51fa\u6709\u8272\u91d1\u5c5e\",\"n_Abstract\":\"\u622a\u6b62\u523014:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411+6.25\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u8bc1\u5238\u671f\u8d27\u3001\u4fdd\u9669\u3001\u7535\u529b\u3001\u4e2d\u836f\u3001\u623f\u5730\u4ea7\",\"date\":\"2012/6/13 14:33:12\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123752.html\",\"n_id_id\":\"123752\",\"n_title\":\"14:00 \u8d44\u91d1\u6d41\u5165\u98df\u54c1\u52a0\u5de5\",\"n_Abstract\":\"\u622a\u6b62\u523014:00\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411+6.56\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u6caa\u6df1\u5927\u5355\u4e70\u5165\uff08\uff1e0.2\uff09\u524d\u5341\u4f4d\uff1a\u897f\u90e8\u8bc1\u5238 0\",\"date\":\"2012/6/13 14:04:40\"},{\"n_id\":\"http://m.news.example/html/SinglePage/123750.html\",\"n_id_id\":\"123750\",\"n_title\":\"13:30 \u8d44\u91d1\u6d41\u5165\u4e2d\u836f\u677f\u5757\",\"n_Abstract\":\"\u622a\u6b62\u523013:30\uff0c\u6caa\u5e02\u4e3b\u529b\u8d44\u91d1\u6d41\u5411+3.36\u4ebf\uff08\u201c-\u201d\u6d41\u51fa\uff0c\u201c+\u201d\u6d41\u5165\uff09\u677f\u5757\u6d41\u5165\uff1a\u8bc1\u5238\u671f\u8d27\u3001\u4fdd\u9669\u3001\u7535\u529b\u3001\u4e2d\u836f\u3001\u623f\u5730\u4ea7\",\"date\":\"2012/6/13 13:33:19\"}],\"PgDn\":\"http://m.news.example/html/64/1.json\"}";
		// The string's top-level object holds a Table array, whose entries carry n_id_id, n_title,
		// n_Abstract and similar fields, and a PgDn entry; getTable and getRows are both read from
		// this one response.
		notifyData = new NewsResponse(rawData);
	}
	
	/**
	 * Runs after onCreate and onStart and again on every return to the foreground, so the binding
	 * below is repeated each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		getIntent();

		listView = (ListView)findViewById(R.id.info_list_content);
		if (listView != null) {
			// Data counts as empty only when the response or its rows are null; a non-null but
			// empty rows value still gets an adapter with no items.
			boolean isDataEmpty = (notifyData == null || notifyData.getRows() == null) ? true : false;
			
			if (!isDataEmpty) {
				// The three keys and three view ids are listed in matching order, r_row1 beside
				// R.id.r_row1 and so on, so the two arrays must be changed together.
				adapter = new DataListAdapter(this, notifyData.getRows(), 
		    			new String[]{"r_row1", "r_row2", "r_row3"},
		    			new int[]{R.id.r_row1, R.id.r_row2, R.id.r_row3}); 
				// Alignment is set before the adapter reaches the list view.
				adapter.setLeftAligned();
			}
			
			// Tests the field rather than isDataEmpty, so an adapter left from an earlier resume
			// is attached again even when no new one was built.
			if (adapter != null) {
				listView.setAdapter(adapter);
				// Each resume installs a fresh listener; it reads notifyData through the activity,
				// so it sees whatever the field holds at click time.
				listView.setOnItemClickListener(new ListView.OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	// The position indexes getTable, while the adapter was built from getRows,
		            	// so both must list the same items in the same order; in the built-in
		            	// data, position 2 yields the item with n_id_id 123928, and an
		            	// out-of-range position gives null.
		            	JSONObject data = notifyData.getTable().optJSONObject(position);
		            	showNotifyDetail(data);
		            }
		        });
			}
		}
		
	}
	
	/**
	 * Runs before each onResume and leaves the list state untouched.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		getIntent();	
	}
	
}
