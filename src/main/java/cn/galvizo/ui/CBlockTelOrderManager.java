/*
 * Shows the broker entries stored for one account as a list. onLoadData inflates the layout once,
 * wires the input field, the add image and the list view, then calls refreshOrderList, which
 * builds one row map per OrderItem in the orders vector and gives the rows to a single reused
 * adapter. readResponse fills that same vector from a server reply: an int flag and a string, then
 * either a posted message or a count of entries. addOrder rejects an entry whose tag and phone
 * match an existing one before passing it to the parent block and reloading the view.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrderManager extends CBlock
{
	public HashMap extras = new HashMap();
	/**
	 * Holds OrderItem entries. inheritFrom passes this same Vector object to the new instance, so
	 * both instances see any later change to it.
	 */
	protected Vector orders = new Vector();
	protected String title;
	
	/**
	 * Set to 0 by bind. readResponse reads a phone string for each item only when this equals
	 * 2605, and getLoginType returns it while isLoaded is false.
	 */
	protected short orderType;
	
	/**
	 * bind joins code and suffix into the title. writeState and getPageType use only the fields
	 * that are not null.
	 */
	protected String accountCode = null;
	
	protected String accountSuffix = null;
	
	protected boolean subtitleSuppressed = false;
	
	private CBlockTelOrder telOrderBlock;
	
	public CBlockTelOrderManager(Context context)
	{
		super(context);
	}
	
	public CBlockTelOrderManager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Holds one HashMap per row, keyed "broker_obj". The list is cleared and refilled on each
	 * refresh rather than replaced, because the adapter was built with this list object.
	 */
	private ArrayList brokerRows = null;
	private BrokerListAdapter brokerAdapter = null;
	private ViewGroup rootView = null;
	private ListView orderList = null;
	private ImageView addButton = null;
	EditText inputEdit = null;
	protected AlertDialog dialog = null;
	/**
	 * Does nothing until onLoadData has found the list view. Rows are rebuilt from scratch on
	 * every call, so an empty orders vector gives an empty list. The adapter is created only on
	 * the first call and is set on the list again each time.
	 */
	private void refreshOrderList()
	{
		if (orderList != null)
		{
			Vector vecOrderLst = orders;
			int len = vecOrderLst.size();

			if (brokerRows == null)
				brokerRows = new ArrayList();

			brokerRows.clear();

			for (int i = 0; i < len; i++)
			{
				OrderItem x = (OrderItem) vecOrderLst.elementAt(i);
				HashMap params = new HashMap();
				params.put("broker_obj", x);

				brokerRows.add(params);
			}
			if (brokerAdapter == null)
			{
				String[] field = { "r_row1", "r_row2" };
				int[] item = { R.id.r_row1, R.id.r_row2 };
				brokerAdapter = new BrokerListAdapter(this, getContext(), brokerRows, field, item);
			}

			orderList.setAdapter(brokerAdapter);

			brokerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Static, so the text carries over to new instances. onLoadData copies it into the field only
	 * when it is non-empty, and showAddDialog resets it to an empty string after reading the
	 * field.
	 */
	static CharSequence pendingInput = null;
	
	@Override
	public final void onLoadData()
	{
		// The layout is inflated only on the first call; later calls reuse rootView and only
		// rewire and refresh.
		if (rootView == null)
		{
			Activity parent = (Activity) getContext();
			if (parent != null)
			{
				LayoutInflater factory = parent.getLayoutInflater();
				View view = factory.inflate(R.layout.cstock_ordermanager, null);

				rootView = (ViewGroup) view;
			}
			addView(rootView);
		}
		if (rootView != null)
		{
			// Filters and listeners are attached only when the field is first found, so repeated
			// onLoadData calls do not add more watchers. Input is limited to six characters.
			if (inputEdit == null)
			{
				inputEdit = (EditText) rootView.findViewById(R.id.addorder_inputedt);
				if (inputEdit != null)
				{
					inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
					inputEdit.setOnTouchListener(new TelOrderTouchListener(this));
					inputEdit.addTextChangedListener(new TelOrderSearchWatcher(this));
				}
			}
			if (inputEdit != null && pendingInput != null && pendingInput.length() > 0)
				inputEdit.setText( pendingInput);

			if (addButton == null)
			{
				addButton = (ImageView) rootView.findViewById(R.id.e_addimg);
				if (addButton != null)
					addButton.setOnClickListener(new TelOrderRefreshListener(this));
			}

			// The list view is looked up on every call and then refilled from orders. addOrder
			// relies on this reload to show a new entry.
			orderList = (ListView) rootView.findViewById(R.id.del_orderlist);
			refreshOrderList();
		}
	}
	
	@Override
	public final void onShow()
	{
		// When suppressed, the subtitle keeps whatever text it already has.
		if (subtitleSuppressed)
			return;

		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);

		if (subTitleBar != null)
			subTitleBar.a(title);
	}
	
	/**
	 * Any earlier dialog is dismissed first, so only one is held at a time. The typed key is
	 * trimmed and upper-cased, for example " ab12 " becomes "AB12", and stored as memo on a new
	 * CBlockTelOrder. That block is configured with type 2405 and this block as its parent. The
	 * dialog is built around it and handed to it through alertDialog, and onHide is then called on
	 * it.
	 */
	protected final void showAddDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		String key = "";
		if (inputEdit != null)
		{
			key = inputEdit.getText().toString().trim().toUpperCase();
			pendingInput = "";
		}
		
		{
			telOrderBlock = new CBlockTelOrder(getContext());
			telOrderBlock.configure(this, (short) 2405, null, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			telOrderBlock.setLayoutParams(params);
			telOrderBlock.setOrientation(LinearLayout.VERTICAL);

			Builder ad = new AlertDialog.Builder(CStock.current);

			ad.setTitle("添加券商");
			ad.setView(telOrderBlock);
			dialog = ad.create();
			

			telOrderBlock.alertDialog = dialog;
		}
		
		
		telOrderBlock.memo = key;
		if (key.length() > 0)
		{}

		telOrderBlock.onHide();
	}
	
	@Override
	public final void onEnter()
	{
		onShow();
		super.onEnter();
	}
	
	/**
	 * Prepares the block for one account. The title is "code-suffix", or just the code when the
	 * suffix is null or empty; for example "A1" and "X" give "A1-X". orderType is set to 0 here,
	 * so isLoaded becomes true and getLoginType returns 0 straight after bind.
	 */
	public final void bind(CBlock parentBlock, String account, String accountTitle)
	{
		this.parentBlock = parentBlock;
		orderType = 0;
		accountCode = account;
		accountSuffix = accountTitle;
		
		title = accountCode;
		if (accountSuffix != null && accountSuffix.length() > 0)
			title = title + "-" + accountSuffix;
				
		if (orderType == 0)
		{
			isLoaded = true;
		}
		loadingMessage = "正在下载...";
	}
	

	/**
	 * Returns the sum of the byte lengths that AppSettings.getByteLength gives for code and
	 * suffix. A null field counts as zero, so a block that was never bound returns 0.
	 */
	@Override
	public final int getPageType()
	{
		int length = 0;
		if (accountCode != null)
			length += AppSettings.getByteLength(accountCode);

		if (accountSuffix != null)
			length +=  AppSettings.getByteLength(accountSuffix);

		return length;
	}
	
	@Override
	public final void showLoading()
    {
        // do nothing
    }
	
	@Override
	public final short getLoginType()
	{
		return isLoaded ? (short) 0 : orderType;
	}

	/**
	 * Each field is written only when it is not null. Any exception is swallowed, which leaves the
	 * stream with whatever was written before the failure.
	 */
	@Override
	public final void writeState(DataOutputStream os)
	{
		try
		{
			
			if (accountCode != null)
				AppSettings.writeString(os, accountCode);
			if (accountSuffix != null)
				AppSettings.writeString(os, accountSuffix);

		}
		catch (Exception e)
		{}
	}
	
	/**
	 * Succeeds only when m is the same class and the base copy succeeds. orders and the sub-block
	 * are shared by reference, and the sub-block is reconfigured with this block as parent while
	 * keeping its own type, account and branch. Views are then rebuilt.
	 */
	@Override
	public final boolean inheritFrom(CBlock m)
	{
		if (m instanceof CBlockTelOrderManager && super.inheritFrom(m))
		{
			CBlockTelOrderManager o = (CBlockTelOrderManager) m;
			title = o.title;
			orderType = o.orderType;

			accountCode = o.accountCode;
			accountSuffix = o.accountSuffix;
			subtitleSuppressed = o.subtitleSuppressed;

			orders = o.orders;
			telOrderBlock = o.telOrderBlock;
			if (telOrderBlock != null)
				telOrderBlock.configure(this, telOrderBlock.orderType, telOrderBlock.account ,telOrderBlock.branch );

			initViews();

			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Converts 38 density-independent units to pixels, rounded to nearest. At density 1.5 this is
	 * 38 * 1.5 + 0.5 = 57.5, truncated to 57.
	 */
	public static int getIconSize(Context context)
	{
		final float packSize = 38;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		int iconsize = (int) (packSize * density + 0.5f);

		return iconsize;
	}
	
	/**
	 * A non-zero first int means the string is a message, which is posted to the UI thread while
	 * orders stays untouched. Otherwise orders is cleared and refilled with the given number of
	 * entries, each built from a trimmed tag and title. isLoaded and the thread's stopped flag are
	 * set only when parsing finishes without an exception. TelOrderCancelTask is posted and true
	 * is returned in every case.
	 */
	@Override
	public final boolean readResponse(DataInputStream is, RequestThread me)
	{
		try
		{
			int lastPck = is.readInt();
			String temp = AppSettings.readString(is);

			if (lastPck != 0)
			{
				handler.post(new TelOrderMessageTask(this,temp));
			}
			else
			{
				int nStocks = is.readInt();
				orders.clear();
				for (int i = 0; i < nStocks; i++)
				{
					OrderItem stk = new OrderItem((CBlockTelOrder)parentBlock);

					stk.tag = AppSettings.readString(is).trim();
					stk.title = AppSettings.readString(is).trim();
					
					if (orderType == 2605)
					{
						stk.phone = AppSettings.readString(is).trim();
					}
					orders.add(stk);
				}	
			}

			isLoaded = true;// 已加载数据后将标志改成true
			me.stopped = true;
		}
		catch (Exception ex)
		{}
		
		handler.post(new TelOrderCancelTask(this));
		return true;
	}
	
	/**
	 * Returns 1 without changing anything when a stored entry has the same tag and phone.
	 * Otherwise it returns the result of addBroker on the parent CBlockTelOrder, or 0 when the
	 * parent is some other type, and then reloads the view. compareTo is used, so tag and phone
	 * must be non-null on both the stored items and the new one.
	 */
	public final int addOrder(OrderItem order)
	{
		int bSucceed = 0;
		
		for (int i = 0; i < orders.size(); i++)
        {
			if (((OrderItem) orders.elementAt(i)).tag.compareTo(order.tag) == 0 
					&& ((OrderItem) orders.elementAt(i)).phone.compareTo(order.phone) == 0)
            {
				return 1;
            }
        }
		
		if (parentBlock instanceof CBlockTelOrder)
		{
			bSucceed = ((CBlockTelOrder)parentBlock).addBroker(order);
			
		}
		onLoadData();
		return bSucceed;
	}
	
	@Override
	public final void initViews()
	{
		// Base setup runs first, so onLoadData works on an initialised view.
		super.initViews();
		canGoBack();
		onLoadData();
	}
}
