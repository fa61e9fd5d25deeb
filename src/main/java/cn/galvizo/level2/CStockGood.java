/*
 * Shows a trimmed copy of the CStock frame: the frame layout is inflated, its menu bar and scroll
 * views are removed, and the goods group layout is inflated into the block content panel before it
 * becomes the content view.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galvizo.ui.CBlockPager;

import com.tencent.emoney.R;

  public class CStockGood extends Activity{
	
	private CBlockPager blockPager;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup cstockLayout;
		LinearLayout panelLayout;
		LayoutInflater inflater = getLayoutInflater();

		cstockLayout = (ViewGroup) inflater.inflate(R.layout.cstock_frame, null);
		cstockLayout.removeView(cstockLayout.findViewById(R.id.c_menubar));
		cstockLayout.removeView(cstockLayout.findViewById(R.id.c_scroll));
		panelLayout = (LinearLayout) cstockLayout.findViewById(R.id.e_blockcontent);

		inflater.inflate(R.layout.cstock_goods_group,panelLayout);
		
		setContentView(cstockLayout);
		
	}
	
	protected void onResume()
	{
		super.onResume();

		// Looked up in onResume, after setContentView, so the pager from the inflated group is
		// already in the view tree.
		blockPager = (CBlockPager) findViewById(R.id.c_block);
	}

}
