/*
 * Turns a launch intent, such as one from the stock widget, into a launch of CStock without
 * showing any UI of its own. It reads the action and the "params" bundle, and fills a missing
 * message, URL or JSON value from the "PushService2" preferences. It copies the ids and name onto
 * the running CStock instance when one exists, then starts CStock with a rebuilt bundle and
 * finishes itself.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

public class CDaoActivity extends Activity{

	protected SharedPreferences preferences;
	
	private String goodsName = null,infoMsg = null,infoUrl = null,jsonObj = null;
	private int goodsId = 0, blockId = 0;
	private boolean goodsLinked = false;
	 
	private String getPref(String key)
	{
		// Returns an empty string when the key was never saved, so the fallbacks below yield ""
		// rather than null.
		return preferences.getString(key,"");
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		preferences =getSharedPreferences("PushService2",0);
		
		Intent it = getIntent();    //这里是给B用的，用来判断从widget传过来的数据然后加载相应的股票界面
		String paraid = it.getAction();  //是从widget传过来的就会带一个url
		goodsLinked = false;
		if(paraid != null)
		{
			Bundle paramArray = null;
			try{
				paramArray = it.getBundleExtra("params");		
				// Either the action or the bundle's "name" containing the widget scheme marks the
				// launch as widget-linked.
				if(paraid.contains("stockwidget://goodsid")){
					goodsLinked = true;
				}
				if(paramArray != null)
				{
					paraid = paramArray.getString("name");
					// If the bundle has no "name", contains throws and the empty catch skips every
					// field after it, leaving the ids at 0 and the strings null.
					if(paraid.contains("stockwidget://goodsid"))
						goodsLinked = true;
					blockId = paramArray.getInt("blockid");
					BlockNavigator.currentLayout = blockId;
					goodsId = paramArray.getInt("goodsid");  //这里所获取到的参数会填入下同名的变量中
					goodsName = paramArray.getString("goodsname");
					infoMsg = paramArray.getString("infomsg");
					if(infoMsg == null || infoMsg.equals("")){
						infoMsg = getPref("nLastMsg");
					}
					infoUrl = paramArray.getString("infourl");
					if(infoUrl == null || infoUrl.equals("")){
						infoUrl = getPref("nLastURL");
					}
					jsonObj = paramArray.getString("jsonobj");
					if(jsonObj == null || jsonObj.equals("")){
						jsonObj = getPref("nLastObj");
					}
				}
			}catch(Exception e){}
		}
		if(CStock.current != null)
		{
			CStock.current.fromWidget = goodsLinked;
			CStock.current.goodsId = goodsId;
			CStock.currentLayout = blockId;
			CStock.current.goodsName = goodsName;
		}
	    Bundle extras = new Bundle();
	    extras.putInt("blockid", blockId);
	    extras.putInt("goodsid", goodsId);   //这里将传过来的参数赋值给B用于跳转
	    extras.putString("goodsname", goodsName);
	    extras.putString("name", "stockwidget://goodsid=" + goodsId);
		extras.putString("infomsg", infoMsg);
		extras.putString("infourl", infoUrl);
		extras.putString("jsonobj", jsonObj);
		Intent intent = new Intent(CDaoActivity.this, CStock.class);
		intent.setAction("stockwidget://goodsid=" + goodsId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("params",extras); 	//将参数传入新行情界面	
		startActivity(intent);   //启动B
		finish();
	}
};
