/*
 * Fills one ListView with menu captions and a matching array of short codes, and attaches a click
 * listener for each menu. Most show methods set titles, codes, itemGravity and itemClickListener,
 * then call fillList, which wraps each caption in a one-key map for CBlockSimpleAdapter.
 * inheritFrom copies that state from another CBlockList, rebuilds the list, then rebuilds the
 * subtitle tab bar chosen by selectedType and clicks the matching tab. The dialog methods build
 * AlertDialogs whose buttons and radio buttons hand their work to listener classes that receive
 * this block.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.NetConfig;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CBlockList extends CBlock
{	
	/**
	 * The one list that every menu method fills; the constructors create it and add it as a child,
	 * so later methods use it without a null check.
	 */
	ListView listView = null;
	
	/**
	 * Captions now on screen. fillList replaces it, and inheritFrom copies it so a new block can
	 * show the same list again.
	 */
	protected String[] titles = null;
	/**
	 * Codes that pair by index with titles in most menus. Item click listeners receive them to
	 * decide what a row does.
	 */
	protected short[] codes = null;
	/**
	 * Three menus build a listener only while this is null and reuse it otherwise. The other menus
	 * always replace it.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = null;
		
	protected int itemGravity = Gravity.CENTER;
	/**
	 * Holds a drawable resource id, not an index. inheritFrom compares it against fixed ids to
	 * choose which subtitle bar to rebuild.
	 */
	protected int	selectedType = 0;
	
	/**
	 * Row layout for fillList; it must contain a view with id r_column1, because the adapter binds
	 * the caption there.
	 */
	protected int	itemLayout = R.layout.clist_view;
	
	/**
	 * Dialog from the last showDialog call. inheritFrom dismisses it on the block it inherits from
	 * in one branch.
	 */
	protected AlertDialog		dialog;
	
	/**
	 * The list fills the width and wraps its height. A transparent cache color hint keeps ListView
	 * from drawing its default opaque background while it scrolls.
	 */
	public CBlockList(Context context) 
	{
		super(context);

		if (listView == null)
			listView = new ListView(getContext());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
        (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
		listView.setLayoutParams(params);
		listView.setCacheColorHint(Color.TRANSPARENT);
		this.addView(listView);
	}

    /**
     * Layout-inflation constructor; it builds and adds the list the same way as the context-only
     * constructor.
     */
    public CBlockList(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        if (listView == null)
			listView = new ListView(getContext());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
        (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
		listView.setLayoutParams(params);
		listView.setCacheColorHint(Color.TRANSPARENT);
		this.addView(listView);
    }
    
 	/**
 	 * Wrap-content RadioGroup shared by the home page, stock home and font dialogs.
 	 */
 	private RadioGroup createRadioGroup()
	{
		RadioGroup radioGroup =  new RadioGroup (getContext());
		LinearLayout.LayoutParams params = new 
		LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		radioGroup.setLayoutParams(params);
		return radioGroup;
	}
 	
	/**
	 * Empty and final, so this block and its subclasses show no loading state.
	 */
	@Override
	public final void showLoading() {
	}

	/**
	 * Does nothing when listView is null, and titles then keeps its old value. Otherwise it stores
	 * items in titles and makes one map per caption under the key r_column1, which the adapter
	 * binds to R.id.r_column1. Four captions give four rows, and an empty array gives an empty
	 * list. A null array throws at items.length.
	 */
	protected final void fillList(ListView listView, int gravity, String[] items)
	{
		if (listView == null)
			return;
		
		titles = items;
		
		int length = items.length;
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < length; i++)
		{
			Map<String, String> map = new HashMap<String, String> ();
			map.put("r_column1", items[i]); 
			list.add(map);
		}

		CBlockSimpleAdapter blockSimpleAdapter = new CBlockSimpleAdapter(this, getContext(), list, itemLayout,
    			new String[]{"r_column1"},
    			new int[]{R.id.r_column1});
		
		// The gravity is applied by the adapter, so every row of this list shares one alignment.
		blockSimpleAdapter.setGravity(gravity);
		blockSimpleAdapter.notifyDataSetChanged();
		listView.setAdapter(blockSimpleAdapter);	
	}
	/**
	 * Returns false without building tabs when the layout has no subtitle bar; selectedType has
	 * already been stored by then. It builds four tabs in a bar set for five columns. Only the
	 * first three tabs can be preselected, by matching selected against their drawable ids. If
	 * nothing matches, no tab is clicked.
	 */
	public final boolean showSubTitle(int selected)
	{
		selectedType = selected;
		subTitleBar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);
		if (subTitleBar == null)
			return false;
		
		// Clears the old tabs first, since this method can run again on the same bar, for example
		// from inheritFrom.
		subTitleBar.clearItems();
		subTitleBar.setColumnCount(5);
		
		// tab that gets clicked once the bar is built
		TextView selectedView = null;
		TextView tv = null;
		
		tv = createSubTitleOne("\u7cfb\u7edf\u529f\u80fd");
		tv.setMaxLines(1);
		tv.setOnClickListener(new ListXtgnClickListener(this));
		if (selected == R.drawable.xtgn)
			selectedView = tv;
		subTitleBar.addItem(tv);
		
		tv = createSubTitleOne("\u67e5\u8be2");
		tv.setMaxLines(1);
		tv.setOnClickListener(new ListSelectClickListener(this));
		if (selected == R.drawable.xuanzhezhibiao)
			selectedView = tv;
		subTitleBar.addItem(tv);
		
		tv = createSubTitleOne("\u8bbe\u7f6e");
		tv.setMaxLines(1);
		tv.setOnClickListener(new ListXzjbyClickListener(this));
		if (selected == R.drawable.xzjby)
			selectedView = tv;
		subTitleBar.addItem(tv);
		
		tv = createSubTitleOne("\u53cd\u9988\u5efa\u8bae");
		tv.setMaxLines(1);
		tv.setOnClickListener(new ListBgClickListener(this));
		subTitleBar.addItem(tv);
		
		subTitleBar.setPadding(0, 1, 0, 1);
		
		subTitleBar.layoutItems();
		
		// moreItem belongs to the base block. Marking it selected highlights the main menu entry
		// that owns these tabs.
		if (moreItem != null)
			moreItem.setSelected(true);
		
		// The click comes after layoutItems, so the chosen tab's listener runs on a finished bar,
		// as if the user had tapped it.
		if (selectedView != null)
			selectedView.performClick();
		
		return true;
	}
		
	/**
	 * Returns true without showing anything while CStock is not initialized. Labels and listeners
	 * come from the base block for the given code. In modes 1 and 3 the positive action is
	 * replaced by ListMemoDialogListener. A negative button is added only when both arrays hold
	 * exactly two entries. Returns false when either array is null.
	 */
	@Override
	public final boolean showDialog(int mode,String hintText, short code, String title)
	{
		boolean ret = true;
		
		if (CStock.initialized == false)
			return ret;
		
		String[] buttons = createButtonLabels(code);
		DialogInterface.OnClickListener[] listeners = createListeners(code, title);
		if ((mode == 1 || mode == 3) && listeners.length > 1)
		{
			listeners[0] = new ListMemoDialogListener(this);
		}
		
		if (buttons != null && listeners != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	        builder.setMessage(hintText)
	               .setTitle("\u6e29\u99a8\u63d0\u793a")
	               .setCancelable(true)
	               .setPositiveButton(buttons[0], listeners[0]);
	        
	        if (buttons.length == 2 && listeners.length == 2)
	        {
	        	builder.setNegativeButton(buttons[1], listeners[1]);
	        }
	        
	        // The dialog is kept in a field and given a dismiss listener, so this block and any
	        // block inheriting from it can reach and close it.
	        dialog = builder.create();
	        dialog.setOnDismissListener(new ListDismissListener(this));
	        dialog.show();
		}
		else
			ret = false;
		
		return ret;
	}
	
	/**
	 * Only delegates to the base class; it is final so subclasses cannot change refresh behaviour.
	 */
	@Override
	public final void refreshData() 
	{	
		super.refreshData();
	}
	
	/**
	 * Accepts only another CBlockList, and only if the base class accepts it too; otherwise it
	 * returns false and changes nothing here. After copying the list state it rebuilds the list.
	 * It then rebuilds the subtitle bar from selectedType. It returns true even when no subtitle
	 * bar is found or no branch matches.
	 */
	@Override
	public final boolean inheritFrom(CBlock block) 
	{
		if (block instanceof CBlockList)
		{
			if (super.inheritFrom(block))
			{
				CBlockList bl = (CBlockList)block;
				this.titles = bl.titles;
				this.itemClickListener = bl.itemClickListener;
				this.itemGravity = bl.itemGravity;
				this.codes = bl.codes;
				this.selectedType = bl.selectedType;
				
				// The listener is set again together with the rows, so a rebuilt list keeps the
				// click behaviour of the block it came from.
				if (listView != null && titles != null)
				{
					this.fillList(listView, itemGravity, titles);
					listView.setOnItemClickListener(itemClickListener);
				}
				
				if (selectedType == R.drawable.gszb || 
					selectedType == R.drawable.jpzx || 
					selectedType == R.drawable.cpjl || 
					selectedType == R.drawable.nbskt ||
					selectedType == R.drawable.key_del2)
				{
					// selectedType is saved before selectMenuIndex(4) and restored after it, so
					// the inherited value survives whatever that call changes.
					int sel = selectedType;
					selectMenuIndex(4);
					this.selectedType = sel;
					subTitleBar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);
					if (subTitleBar != null)
					{
						// Four tabs in four columns. jpzx and key_del2 both preselect the first
						// tab, and each of the other ids preselects one tab.
						subTitleBar.setColumnCount(4);
						subTitleBar.clearItems();
						
						TextView selectedView = null;
						TextView tv = null;
						tv = createSubTitleOne("\u7cbe\u54c1\u8d44\u8baf");
						tv.setMaxLines(1);
						tv.setOnClickListener(new ListActionClickListener(this));
						if (sel == R.drawable.jpzx || sel == R.drawable.key_del2)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u80a1\u5e02\u76f4\u64ad");
						tv.setMaxLines(1);
						tv.setOnClickListener(new EmptyClickListener2(this));
						if (sel == R.drawable.gszb)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u64cd\u76d8\u7cbe\u7075");
						tv.setMaxLines(1);
						tv.setOnClickListener(new TitleGridClickListener(this));
						if (sel == R.drawable.cpjl)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u57f9\u8bad");
						tv.setMaxLines(1);
						tv.setOnClickListener(new ListRefreshClickListener(this));
						if (sel == R.drawable.nbskt)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						subTitleBar.setPadding(0, 1, 0, 1);
						
						subTitleBar.layoutItems();
						
						// newsItem belongs to the base block; highlighting it marks the menu entry
						// these tabs belong to.
						if (newsItem != null)
							newsItem.setSelected(true);
						
						if (selectedView != null)
							selectedView.performClick();
					}
				}
				else if (selectedType == R.drawable.wtjy)
				{
					// The entrust menu sets its own list, listener and title, so no tab bar is
					// built for this case.
					showEntrustMenu();
				}
				else if ((selectedType >= 2130838010 && selectedType <= 2130838013) || selectedType == R.drawable.tjhy)
				{
					
					// The old block's dialog is closed and its reference cleared before the tabs
					// are rebuilt, so no dialog stays on screen over the new block.
					if (((CBlockList)block).dialog != null)
					{
						((CBlockList)block).dialog.dismiss();
						((CBlockList)block).dialog = null;
					}
					
	                this.showSubTitle(selectedType);
				}
				else if (selectedType == R.drawable.dpfx || selectedType == R.drawable.zdpm || 
						 selectedType == R.drawable.zlzj || selectedType == R.drawable.bkjc)
				{
					int sel = selectedType;
					selectedType = sel;
					
					// Six columns with six tabs. Only the first four tabs map to a selectedType;
					// the last two are never preselected.
					subTitleBar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);
					if (subTitleBar != null)
					{
						subTitleBar.clearItems();
						subTitleBar.setColumnCount(6);
						
						TextView selectedView = null;
						TextView tv = null;
						
						tv = createSubTitleOne("\u5927\u76d8");
						tv.setOnClickListener(new GridVerticalClickListener(this));
						if (sel == R.drawable.dpfx)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u8d44\u91d1");
						// Adding the tab before setting its listener is harmless, because both
						// happen before layoutItems and before any click.
						subTitleBar.addItem(tv);
						tv.setOnClickListener(new ListZlzjClickListener(this));
						if (sel == R.drawable.zlzj)
							selectedView = tv;
						
						tv = createSubTitleOne("\u6da8\u8dcc");
						subTitleBar.addItem(tv);
						tv.setOnClickListener(new PrevDrawableClickListener(this));
						if (sel == R.drawable.zdpm)
							selectedView = tv;
						
						tv = createSubTitleOne("\u677f\u5757");
						tv.setOnClickListener(new NextDrawableClickListener(this));
						if (sel == R.drawable.bkjc)
							selectedView = tv;
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u57fa\u91d1");
						tv.setOnClickListener(new SortGridOpenListener(this));
						subTitleBar.addItem(tv);
						
						tv = createSubTitleOne("\u671f\u8d27");
						tv.setOnClickListener(new SortGridOpenAltListener(this));
						subTitleBar.addItem(tv);
						
						subTitleBar.setPadding(0, 1, 0, 1);
						
						subTitleBar.layoutItems();
						
						// rankItem belongs to the base block and is highlighted for this family of
						// tabs.
						if (rankItem != null)
							rankItem.setSelected(true);
						
						if (selectedView != null)
							selectedView.performClick();
					}
				}
				
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Thirteen captions pair by index with thirteen market codes. The listener is built only when
	 * none exists, so a second call keeps the listener made on the first call.
	 */
	protected final void showMarketList()
	{
		String[] items =  {"\u677f\u5757\u8d44\u91d1", "\u6caa\u6df1\uff21\u80a1", "\u4e0a\u8bc1\uff21\u80a1",
				"\u6df1\u8bc1\uff21\u80a1", "\u521b\u4e1a\u677f", "\u4e2d\u5c0f\u677f", "\u6743\u8bc1",
				"\u4e0a\u8bc1\uff22\u80a1", "\u6df1\u8bc1\uff22\u80a1", "\u4e0a\u8bc1\u57fa\u91d1",
				"\u6df1\u8bc1\u57fa\u91d1", "\u4e0a\u8bc1\u503a\u5238", "\u6df1\u8bc1\u503a\u5238"};
		titles = items;
		itemGravity = Gravity.CENTER;	
		// Codes are numbers the listener uses as they are; their order must match the captions
		// above.
		short[] markets =  {18, 0, 1,  3, -14,  9, 10,  2, 4, 5, 6, 7, 8};
		fillList(listView, itemGravity, items);
		
		codes = markets;
		if (itemClickListener == null)
			itemClickListener = new PrimaryFundItemClickListener(this, items, codes);
		listView.setOnItemClickListener(itemClickListener);	
	}
	
	/**
	 * Fifteen captions pair with fifteen codes. Here codes is stored before fillList, while the
	 * market list stores it after; both orders end in the same state.
	 */
	protected final void showExchangeList()
	{
		String[] items =  {"\u6caa\u6df1\uff21\u80a1(60)", "\u4e2d\u5c0f\u677f(69)", "\u521b\u4e1a\u677f(30)",
				"\u4e0a\u8bc1\uff21\u80a1(61)", "\u6df1\u8bc1\uff21\u80a1(63)", "\u80a1\u6307\u671f\u8d27(619)",
				"\u9999\u6e2fA+H", "\u9999\u6e2f\u4e3b\u677f(999)", "\u4e0a\u8bc1\uff22\u80a1(62)",
				"\u6df1\u8bc1\uff22\u80a1(64)", "\u4e0a\u8bc1\u57fa\u91d1(65)", "\u6df1\u8bc1\u57fa\u91d1(66)",
				"\u4e0a\u8bc1\u503a\u5238(67)", "\u6df1\u8bc1\u503a\u5238(68)", "\u6743\u8bc1(610)"};
		titles = items;
		itemGravity = Gravity.CENTER;	
		short[] markets =  {0, 9, -14, 1, 3,  19, 20,  21, 2, 4, 5, 6, 7, 8, 10};
		codes = markets;
		fillList(listView, itemGravity, items);
				
		if (itemClickListener == null)
			itemClickListener = new FundItemClickListener(this, items, codes);
		listView.setOnItemClickListener(itemClickListener);	
		
	}
	
	/**
	 * Four categories pair with four flags; the listener is reused when one already exists.
	 */
	protected final void showBlockCategories()
	{
		String[] items =  {"\u677f\u5757\u5168\u666f", "\u6982\u5ff5\u677f\u5757", "\u884c\u4e1a\u677f\u5757",
				"\u5730\u533a\u677f\u5757"};
		titles = items;
		short[] flags =  {18, 14, 15, 16};
		itemGravity = Gravity.CENTER;
		fillList(listView, itemGravity, items);
		
		codes = flags;
		if (itemClickListener == null)
			itemClickListener = new ListItemClickListener(this, codes);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The local array shadows the field, so it is stored through this.titles. The listener is
	 * always replaced and is built from the captions only.
	 */
	protected final void showInfoMenu()
	{
		String[] titles = {"\u4e3b\u529b\u8d44\u91d1", "\u4eca\u65e5\u8981\u95fb", "\u4ea4\u6613\u63d0\u793a",
				"\u53d1\u884c\u4e0a\u5e02", "\u540d\u5bb6\u70b9\u91d1", "\u8dd1\u9a6c\u573a",
				"\u677f\u5757\u76d1\u63a7", "\u4e1a\u7ee9\u9884\u6d4b", "\u884c\u4e1a\u7814\u7a76",
				"\u6570\u636e\u7edf\u8ba1", "\u57fa\u91d1\u4e0e\u7406\u8d22"};
		this.titles = titles;
		itemGravity = Gravity.CENTER;
		fillList(listView, itemGravity, titles);
		codes = new short[] {315, 301, 302, 303, 304, 305, 306, 307, 308, 309};
		itemClickListener = new ListTypeItemClickListener(this, titles);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The chained assignment sets the titles field and the local array in one step; five captions
	 * pair with five codes.
	 */
	protected final void showSchoolMenu()
	{
		String[] items = titles = new String[]{"\u65b0\u624b\u5165\u95e8", "\u4e2d\u7ea7\u57f9\u8bad",
				"\u9ad8\u7ea7\u63d0\u5347", "\u529f\u80fd\u63a8\u8350", "\u535a\u58eb\u7b54\u7591"};
		itemGravity = Gravity.CENTER;
		codes = new short[] {316, 317, 318, 319, 320};
		fillList(listView, itemGravity, items);
		itemClickListener = new EmptyItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Six captions pair with six codes, and the same array goes to both the field and the new
	 * listener.
	 */
	protected final void showRechargeMenu()
	{
		String[] titles = {"\u5e74\u5361\u5145\u503c", "\u8d2d\u4e70\u5e74\u5361",
				"\u77ed\u4fe1\u7f34\u8d39", "\u90ae\u5c40\u6c47\u6b3e", "\u94f6\u884c\u4ed8\u6b3e",
				"\u7f51\u4e0a\u94f6\u884c"};
		this.titles = titles;
		itemGravity = Gravity.CENTER;
		short[] codes = {1, 202, 201, 203, 204, 205};
		this.codes = codes;
		fillList(listView, itemGravity, titles);
		itemClickListener = new ListCardItemClickListener(this, codes);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Three captions pair with three codes; the listener always replaces any earlier one.
	 */
	protected final void showRecommendMenu()
	{
		String[] titles = {"\u63a8\u8350\u7528\u6237", "\u79ef\u5206\u89c4\u5219", "\u79ef\u5206\u67e5\u8be2"};
		this.titles = titles;
		itemGravity = Gravity.CENTER;
		short[] codes = {1, 206, 3};
		this.codes = codes;
		fillList(listView, itemGravity, titles);
		itemClickListener = new ListRecommendItemClickListener(this, codes);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * NetConfig.useDefaults picks three entries or two, with trd_codes kept parallel. In the
	 * three-entry case code 2 comes first. The list listener is installed directly, and neither
	 * codes nor itemClickListener is updated. inheritFrom rebuilds this menu by calling the method
	 * again for wtjy, rather than relying on those copied fields.
	 */
	public final boolean showEntrustMenu()
	{
		String[] items = null;
			
		short trd_codes[];
	
		if (NetConfig.useDefaults)
		{
			trd_codes = new short[]{2, 0, 1};
			items = new String[]{"\u5728\u7ebf\u59d4\u6258", "\u7535\u8bdd\u59d4\u6258", "\u7f51\u9875\u59d4\u6258"};
		}
		else
		{
			trd_codes = new short[]{0, 1};
			items = new String[]{"\u7535\u8bdd\u59d4\u6258", "\u7f51\u9875\u59d4\u6258"};
		}

		// selectedType is set before selectMenuIndex(4), so later inheritance sees wtjy and
		// returns to this menu.
		selectedType = R.drawable.wtjy;
		selectMenuIndex(4);
		TextView tv_title = (TextView)findViewSafe(R.id.title_text);
		tv_title.setText("\u59d4\u6258\u4ea4\u6613");
		
		fillList(listView, Gravity.CENTER, items);
		listView.setOnItemClickListener(new ListOrderItemClickListener(this, trd_codes));
		return true;
	}
	
	/**
	 * Two captions pair with codes 1 and 2.
	 */
	protected final void showFeedbackMenu()
	{
		String[] titles = {"\u610f\u89c1\u53cd\u9988", "\u63a8\u8350\u597d\u53cb"};
		this.titles = titles;
		itemGravity = Gravity.CENTER;
		short[] codes = {1, 2};
		this.codes = codes;
		fillList(listView, itemGravity, titles);
		itemClickListener = new ListSuggestItemClickListener(this, codes);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The menu index is selected first. The four-entry list is used only when sessionCode is 0 and
	 * this is not the first launch. Every other case adds a leading entry with code 2.
	 */
	protected final void showSettingsMenu()
	{	
		selectMenuIndex(5);
		String[] settings;
		short[] settings_codes;	
		if(AppSettings.sessionCode==0&&!AppSettings.isFirstLaunch)
		{
			settings = new String[]{
					"\u67e5\u8be2\u5230\u671f\u65e5", "\u8f6f\u4ef6\u534f\u8bae", "\u8f6f\u4ef6\u5e2e\u52a9",
					"\u5feb\u6377\u952e\u8bf4\u660e"
			};
			settings_codes=new short[]{3,6,11,7};
		}
		else 
		{
			
			settings = new String[]{
					"\u67e5\u8be2\u5bc6\u7801", "\u67e5\u8be2\u5230\u671f\u65e5", "\u8f6f\u4ef6\u534f\u8bae",
					"\u8f6f\u4ef6\u5e2e\u52a9", "\u5feb\u6377\u952e\u8bf4\u660e"
			};
			settings_codes=new short[]{2,3,6,11,7};
		}
		titles=settings;
		codes=settings_codes;
		itemGravity = Gravity.CENTER;	
		fillList(listView, itemGravity, settings);

		itemClickListener = new MainMenuItemClickListener(this, settings_codes);
		listView.setOnItemClickListener(itemClickListener);	
	}
	
	/**
	 * The menu depends on first launch, session state, NetConfig.code and deviceType. For example,
	 * a first launch with sessionCode 5, code not 633 and deviceType not 553 gives six captions
	 * with codes {0,1,13,4,5,9}. With deviceType 553 there are five captions, and code 4 is
	 * dropped. Logged-in and logged-out variants share their codes; only the first caption
	 * differs.
	 */
	protected final void showAccountMenu()
	{
		
		selectMenuIndex(5);
		String[] account;
		short[] account_codes;
			
		if(AppSettings.isFirstLaunch)
		{
			if(AppSettings.sessionCode>0&&NetConfig.code!=633)//已登陆
			{
				account=new String[]{
						"\u5207\u6362\u8d26\u53f7", "\u7528\u6237\u6ce8\u518c", "\u4fee\u6539\u5bc6\u7801",
						"\u8f6f\u4ef6\u5347\u7ea7", "\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
						};
			}
			else //未登陆
			{
				account=new String[]{
						"\u7528\u6237\u767b\u5f55", "\u7528\u6237\u6ce8\u518c", "\u4fee\u6539\u5bc6\u7801",
						"\u8f6f\u4ef6\u5347\u7ea7", "\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
						};
			}
			account_codes=new short[]{0,1,13,4,5,9};
			if(AppSettings.deviceType == 553)
			{
				// On device type 553 this branch checks only sessionCode, without the
				// NetConfig.code test used above.
				if(AppSettings.sessionCode>0)
				{
					account=new String[]{
							"\u5207\u6362\u8d26\u53f7", "\u7528\u6237\u6ce8\u518c",
							"\u4fee\u6539\u5bc6\u7801", "\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
							};
				}
				else
				{
					account=new String[]{
							"\u7528\u6237\u767b\u5f55", "\u7528\u6237\u6ce8\u518c",
							"\u4fee\u6539\u5bc6\u7801", "\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
							};
				}
				account_codes=new short[]{0,1,13,5,9};
			}
		}
		else
		{
			if(AppSettings.sessionCode>0)//已登陆
			{
				account=new String[]{
					"\u5207\u6362\u8d26\u53f7", "\u4fee\u6539\u5bc6\u7801", "\u8f6f\u4ef6\u5347\u7ea7",
					"\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
					};
				account_codes=new short[]{0,13,4,5,9};
				if(AppSettings.deviceType == 553){
					account=new String[]{
					"\u5207\u6362\u8d26\u53f7", "\u4fee\u6539\u5bc6\u7801",
					"\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
					};
					account_codes=new short[]{0,13,5,9};
				}
			}
			else //未登陆
			{
				account=new String[]{
					"\u7528\u6237\u767b\u5f55", "\u4fee\u6539\u5bc6\u7801", "\u8f6f\u4ef6\u5347\u7ea7",
					"\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
					};
				account_codes=new short[]{0,13,4,5,9};
				if(AppSettings.deviceType == 553)
				{
					account=new String[]{
						"\u7528\u6237\u767b\u5f55", "\u4fee\u6539\u5bc6\u7801",
						"\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e"
						};
					account_codes=new short[]{0,13,5,9};
				}
			}
		}
		titles=account;
		codes=account_codes;
		itemGravity = Gravity.CENTER;	
		fillList(listView, itemGravity, account);

		
		itemClickListener = new SearchMenuItemClickListener(this, account_codes);
		listView.setOnItemClickListener(itemClickListener);	
	}
	
	/**
	 * Five captions pair with five codes; the chained assignment sets the titles field and the
	 * local array together.
	 */
	protected final void showPreferencesMenu()
	{
		String[] items = titles = new String[]{"\u4e3b\u9875\u8bbe\u7f6e", "\u80a1\u7968\u9996\u9875",
				"\u5b57\u4f53\u8bbe\u7f6e", "\u7f51\u7edc\u8bbe\u7f6e", "\u5237\u65b0\u9891\u7387"};
		short[] codes = new short[] {10, 16, 8, 12,13};
		this.codes = codes;
		itemGravity = Gravity.CENTER;
		this.fillList(listView, itemGravity, items);
		itemClickListener = new ListMenuItemClickListener(this, codes);
		listView.setOnItemClickListener(itemClickListener);	
	}
	
	/**
	 * The input box is capped at three characters and prefilled with AppSettings.maxRows. The
	 * dialog has no builder buttons. Confirmation goes through the edit box's confirm listener,
	 * which receives the dialog so it can close it. That listener is attached only after show.
	 */
	protected final void showRefreshRateDialog()
	{
		LinearLayout layoutPageSizeDlg = new LinearLayout(getContext());
		layoutPageSizeDlg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layoutPageSizeDlg.setOrientation(LinearLayout.VERTICAL);

		TextView tvHint = new TextView(getContext());
		tvHint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		tvHint.setTextColor(AppSettings.backgroundColor);
		// Hint and input share AppSettings.lineHeight as their text size, so the dialog follows
		// the current font setting.
		tvHint.setTextSize(AppSettings.lineHeight);
		
		tvHint.setText("\u5237\u65b0\u9891\u7387\u8303\u56f4\uff1a6-999\u79d2");
		
		String strNewPageSize = "";
		ymEditBox edNewPageSize = ymEditBox.create(getContext(), 1, true);
		edNewPageSize.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) }); 			
		edNewPageSize.setShortLimit();
		edNewPageSize.getEditText().setTextSize(AppSettings.lineHeight);
		edNewPageSize.getEditText().setMaxLines(1);
		// Concatenating with the empty string turns the numeric maxRows into the initial text.
		edNewPageSize.getEditText().setText(strNewPageSize + AppSettings.maxRows);
			
		// Moves the cursor to the end of the prefilled digits so typing continues after them.
		if(edNewPageSize.getEditText()!=null&&edNewPageSize.getEditText().getText()!=null)
			edNewPageSize.getEditText().setSelection(edNewPageSize.getEditText().getText().length());
		
		layoutPageSizeDlg.addView(tvHint);
		layoutPageSizeDlg.addView(edNewPageSize);
		
		AlertDialog.Builder pageSizeBuilder = new AlertDialog.Builder(
				getContext());
		pageSizeBuilder.setTitle("\u5237\u65b0\u9891\u7387\u8bbe\u7f6e");
		pageSizeBuilder.setView(layoutPageSizeDlg);
		AlertDialog alertDlg = pageSizeBuilder.create();
		
		alertDlg.show();
		edNewPageSize.setConfirmListener(new PageSizeInputClickListener(this, edNewPageSize, alertDlg));
	}
	
	/**
	 * Two radio buttons, each with its own sync listener. The initial state compares
	 * AppSettings.klineType with chartMode and with periodType. The listeners are attached before
	 * setChecked, so checking a button at startup already fires its listener. When klineType
	 * matches neither value, both buttons start unchecked.
	 */
	protected final void showHomePageDialog()
	{
		RadioGroup radioGroup = this.createRadioGroup();
		
		final RadioButton rb_selected = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_selected.setText("\u7ecf\u5178\u4e5d\u5bab\u683c");
		rb_selected.setLayoutParams(params);
		
		final RadioButton rb_default = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_default.setText("\u9ed8\u8ba4\u4e3b\u9875");
		rb_default.setLayoutParams(params1);
		
		rb_selected.setOnCheckedChangeListener(new PrimaryRadioSyncListener(this, rb_selected, rb_default));
		rb_default.setOnCheckedChangeListener(new SecondaryRadioSyncListener(this, rb_selected, rb_default));
		
		radioGroup.addView(rb_selected);
		radioGroup.addView(rb_default);
		
		if (AppSettings.klineType == AppSettings.chartMode)
			rb_selected.setChecked(true);
		else
			rb_selected.setChecked(false);
		
		if (AppSettings.klineType == AppSettings.periodType)
			rb_default.setChecked(true);
		else
			rb_default.setChecked(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u4e3b\u9875\u8bbe\u7f6e");
		builder.setView(radioGroup);
		// The confirm listener receives both buttons and reads their states when OK is pressed;
		// cancel uses a separate dismiss listener.
		builder.setPositiveButton("\u786e\u5b9a", new ThemeRadioConfirmListener(this, rb_selected, rb_default));
		builder.setNegativeButton("\u53d6\u6d88", new ListDismissListener2(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Same pattern as the home page dialog, driven by AppSettings.sortMode against timeDisplay and
	 * fqType. When neither matches, both buttons start unchecked, and listeners already attached
	 * fire on any initial check.
	 */
	protected final void showStockHomeDialog()
	{
		RadioGroup radioGroup = this.createRadioGroup();
		
		final RadioButton rb_selected = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_selected.setText("\u5206\u65f6\u56fe/\u5206\u65f6\u535a\u5f08");
		rb_selected.setLayoutParams(params);
		
		final RadioButton rb_default = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_default.setText("k\u7ebf\u56fe/\u64cd\u76d8\u7ebf");
		rb_default.setLayoutParams(params1);
		
		rb_selected.setOnCheckedChangeListener(new ThemeRadioSyncListener(this, rb_selected, rb_default));
		rb_default.setOnCheckedChangeListener(new ModeRadioSyncListener(this, rb_selected, rb_default));
		
		radioGroup.addView(rb_selected);
		radioGroup.addView(rb_default);
		
		if (AppSettings.sortMode == AppSettings.timeDisplay)
			rb_selected.setChecked(true);
		else
			rb_selected.setChecked(false);
		
		if (AppSettings.sortMode == AppSettings.fqType)
			rb_default.setChecked(true);
		else
			rb_default.setChecked(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u80a1\u7968\u9996\u9875");
		builder.setView(radioGroup);
		builder.setPositiveButton("\u786e\u5b9a", new ModeRadioConfirmListener(this, rb_selected, rb_default));
		builder.setNegativeButton("\u53d6\u6d88", new MemoDismissListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Three radio buttons share one group-level listener, attached before the initial checks, so
	 * the startup check fires it. lineHeight 19, 17 and 15 check the first, third and second
	 * button. For 17 only rb_isd ends up checked, and any other value leaves all three unchecked.
	 */
	protected final void showFontDialog()
	{
		RadioGroup radioGroup = this.createRadioGroup();
		
		final RadioButton rb_selected = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_selected.setText("\u5927\u5b57\u4f53");
		rb_selected.setLayoutParams(params);
		
		final RadioButton rb_default = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_default.setText("\u5c0f\u5b57\u4f53");
		rb_default.setLayoutParams(params1);
		
		final RadioButton rb_isd = new RadioButton(getContext());
		//参数设置
		LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rb_isd.setText("\u9ed8\u8ba4\u5b57\u4f53");
		rb_isd.setLayoutParams(params2);
		
		
		radioGroup.addView(rb_selected);
		radioGroup.addView(rb_default);
		radioGroup.addView(rb_isd);
		radioGroup.setOnCheckedChangeListener(new RadioGroupSyncListener(this, rb_selected, rb_default, rb_isd));
		
		if (AppSettings.lineHeight == 19)
			rb_selected.setChecked(true);
		else
			rb_selected.setChecked(false);
		
		if (AppSettings.lineHeight == 17)
			rb_isd.setChecked(true);
		else
			rb_isd.setChecked(false);

		if (AppSettings.lineHeight == 15)
			rb_default.setChecked(true);
		else
			rb_default.setChecked(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u5b57\u4f53\u8bbe\u7f6e");
		builder.setView(radioGroup);
		// The confirm listener receives all three buttons and applies the chosen size when OK is
		// pressed.
		builder.setPositiveButton("\u786e\u5b9a", new RadioSortConfirmListener(this, rb_selected, rb_default, rb_isd));
		builder.setNegativeButton("\u53d6\u6d88", new DialogDismissListener2(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
