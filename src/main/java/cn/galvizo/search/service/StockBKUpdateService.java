/*
 * Starts two incremental downloads when created, one for the stock list and one for the BK list,
 * each tagged with the time PushManager last stored for it. Every response, success or failure, is
 * handed to a task on its own thread that writes the changes through PushManager and then messages
 * UpdateHandler, which stops the service after both tasks report.
 */
package cn.galvizo.search.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.CachedRequest;
import cn.galvizo.PushManager;
import cn.galvizo.Stubs;
import cn.galvizo.ThrottledExecutor;

/**
 * 更新股票列表、板块列表信息的服务
 */
public class StockBKUpdateService extends Service {
	protected PushManager pushManager = null;
	protected Handler handler = null;
	
	protected boolean stockListDone = false;
	protected boolean bkDone = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (handler == null) {
			handler = new UpdateHandler(this);
		}

		Stubs.onStop();

		pushManager = new PushManager(this);

		// 股票数据
		int nTime = pushManager.getStockListTime();
		CachedRequest ar = new CachedRequest();
		ar.setUrl("http://m.stockapp.example/getinfo/getstock.aspx?time=" + nTime);
		ar.setOnSuccess(this, "onStockListResponse");
		// Failure goes to the same method as success, so a failed download still runs
		// StockListTask, which messages the handler at its end and lets the service stop.
		ar.setOnFailure(this, "onStockListResponse");
		ThrottledExecutor.getInstance().enqueue(ar);

		Stubs.onStop();

		// 板块数据
		nTime = pushManager.getBkListTime();
		ar = new CachedRequest();
		ar.setUrl("http://m.stockapp.example/getinfo/getstock.aspx?flag=b&time=" + nTime);
		ar.setOnSuccess(this, "onStockBKResponse");
		ar.setOnFailure(this, "onStockBKResponse");
		ThrottledExecutor.getInstance().enqueue(ar);

		Stubs.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pushManager != null) {
			pushManager.close();
			pushManager = null;
		}
	}

	public void onStockBKResponse(final CachedRequest ar) {
		new Thread(new StockBKTask(this, ar)).start();
	}

	public void onStockListResponse(final CachedRequest ar) {
		new Thread(new StockListTask(this, ar)).start();
	}

}
