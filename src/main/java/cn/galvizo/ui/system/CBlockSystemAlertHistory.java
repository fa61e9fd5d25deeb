/*
 * Shows the user's alert history, grouped by day and loaded page by page. showLoading clears the
 * list and lastDate, then loadAlertHistory queues a request through ThrottledExecutor. The success
 * callback parses the JSON reply, appends one day group per date to alertRecords, and stores the
 * last item's timestamp in lastDate as the cursor for the next page. The footer and the adapter
 * then reflect the new rows. The adapter and the load listener created in initViews both read this
 * shared state.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ApiRequest;
import cn.galvizo.AppSettings;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockSystemAlertHistory extends CBlock
{
	private VRefreshListView listView = null;
	/**
	 * Each element is a map with an "Item_Date" day string and an "Item_Records" list of
	 * AlertRecord, in the order the days first appear in replies.
	 */
	List alertRecords = new ArrayList();
	private AlertHistoryAdapter adapter = null;
	/**
	 * Null requests the first page; otherwise it holds the raw "d" of the last item received and
	 * is sent as the paging cursor.
	 */
	private String lastDate = null;
	public CBlockSystemAlertHistory(Context context)
	{
		super(context);
		pageTitle = "提醒历史";
	}
	public CBlockSystemAlertHistory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "提醒历史";
	}
	public CBlockSystemAlertHistory(Context context, CBlock parentBlock)
	{
		super(context, parentBlock);
		pageTitle = "提醒历史";
	}
	@Override
	public final void showLoading()
	{
		alertRecords.clear();
		lastDate = null;
		loadAlertHistory();
	}
	public final void loadAlertHistory(){
		showLoadingDialog();
		ApiRequest request = new ApiRequest();
		request.setUrl("http://alerts.example/GPNZ/alarm/getlog.aspx");
		request.getParams().addParam("idx", AppSettings.lastMessage);
		if(lastDate !=null){
			// The timestamp holds spaces and colons, so it is URL-encoded before being added as a
			// parameter.
			request.getParams().addParam("date", URLEncoder.encode(lastDate));		
		}
		// The callbacks are bound by method name, so renaming either method needs these strings
		// changed too.
		request.setOnSuccess(this, "onQueryAlertHistorySuccess");
	    request.setOnFailure(this,"onQueryAlertHistoryError");
	    ThrottledExecutor.getInstance().enqueue(request);
	    
	}
	@Override
	public final void initViews()
	{
		super.initViews();
		onShow();
		listView = (VRefreshListView)findViewSafe(R.id.alerthistory_lv_list);
		// The adapter is created once and reused when the views are rebuilt, keeping it bound to
		// the same alertRecords list.
		if(adapter == null){
			adapter = new AlertHistoryAdapter(this);
		}
		if(listView!=null){
			listView.setAdapterWithTime(adapter);
			listView.setLoadListener(new AlertHistoryCallback(this));
		}
	}
	public void onQueryAlertHistoryError(ApiRequest request)
	{
		cancelLoading();
		Toast.makeText(getContext(), "获取预警历史失败！", Toast.LENGTH_SHORT)
				.show();
	}
	public void onQueryAlertHistorySuccess(ApiRequest request)
	{
		cancelLoading();
		if (request != null && request.getResult() != null)
		{
			String alertHistoryStr = (String) request.getResult();
			try
			{
				JSONObject dataRoot = new JSONObject(alertHistoryStr);
				if(dataRoot.has("idx"))
				{
					// An "idx" of "-1" means the server sent a message in "m" instead of data. A
					// reply without "idx" changes nothing and shows no toast.
					if (!"-1".equals(dataRoot.getString("idx")))
					{
						JSONArray dataArray = dataRoot.getJSONArray("o");
						// An empty page still runs the grouping and footer steps below, only with
						// nothing to add.
						if(dataArray.length()==0){
							Toast.makeText(getContext(), "没有提醒历史！", Toast.LENGTH_SHORT)
								.show();
						}
						Map<String, List<AlertRecord>> recordMap = new HashMap<String, List<AlertRecord>>();
							List<String> dates= new ArrayList();
							for (int i = 0; i < dataArray.length(); i ++){
								JSONObject obj = (JSONObject) dataArray.getJSONObject(i);
								String stockId = obj.getString("s");
								String stockName = obj.getString("n");
								// These values are discarded, but getString and getInt throw when
								// a key is absent, so a missing "p1", "t" or "idx" aborts the
								// whole page with the parse-error toast.
								obj.getString("p1");
								obj.getInt("t"); 							
								String date = obj.getString("d");
								obj.getLong("idx");
								String alertContent = obj.getString("m");
								String alertDate = date;
								String alertTime = date;
								// Splits "d" into a day part used as the group key and a clock
								// part for display. When "d" does not match the pattern, both keep
								// the raw string.
								SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try {
									Date dd = format.parse(date);
									format =  new SimpleDateFormat("yyyy-MM-dd");
									alertDate = format.format(dd);
									format =  new SimpleDateFormat("HH:mm:ss");
									alertTime = format.format(dd);
								} catch (ParseException e2) {
									e2.printStackTrace();
								}						
								AlertRecord alertRecord = null;
								alertRecord = new AlertRecord(this);
								alertRecord.stockName = stockName;
								alertRecord.alertTime = alertTime;
								alertRecord.remark = alertDate;
								alertRecord.alertContent = alertContent;
								
								alertRecord.stockId = stockId;
								List records = null;
								if(recordMap.containsKey(alertDate)){
									records = recordMap.get(alertDate);
								}else{
									records = new ArrayList();
									recordMap.put(alertDate, records);
								}
								records.add(alertRecord);
								// The dates list keeps first-seen order, because iterating the
								// HashMap would not preserve it.
								if(!dates.contains(alertDate)){
									dates.add(alertDate);
								}
								if(i == dataArray.length()-1){
									lastDate = date;
								}
								
							}					
							// Groups are appended, not merged with earlier pages, so a day that
							// spans two pages gets two group entries.
							for(int i=0; i< dates.size(); i++){
								List recordss = recordMap.get(dates.get(i));
								Map aMap = new HashMap();
								aMap.put("Item_Date", dates.get(i));
								aMap.put("Item_Records", recordss);
								alertRecords.add(aMap);
							}

							// A nonzero "np" marks more pages; the footer then invites a tap that
							// loads the next page from lastDate.
							if(dataRoot.getInt("np") != 0){
								listView.showFooterMessage("点击加载更多");
							}else{
								listView.removeFooter();
							}

						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						} 
					} else
					{
						String hintInfo = dataRoot.getString("m");
						Toast.makeText(getContext(), hintInfo, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (JSONException e)
			{
				Toast
						.makeText(getContext(), "解析预警历史数据出错！", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		} else
		{
			Toast.makeText(getContext(), "返回预警历史失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final void onShow()
	{
		TextView logo = (TextView) findViewSafe(R.id.title_logo);
		if(logo != null){
			logo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.title_back));
			logo.setText("更多");
			logo.setVisibility(View.VISIBLE);
			// Turns the title logo into a back button labelled 更多 and hides the title's quote
			// content.
			logo.setOnClickListener(new AlertHistoryClickListener(this));
		}
		View hqView = findViewSafe(R.id.title_cxgpcontent);		
		if(hqView != null){
			hqView.setVisibility(View.INVISIBLE);
		}
		setTitleText(pageTitle);
	}
	
}
