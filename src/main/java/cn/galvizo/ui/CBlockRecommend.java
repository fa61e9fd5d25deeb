/*
 * Shows a page where the user types a phone number to recommend the app to a friend, sends it as a
 * request and shows the reply. initViews builds each child view once, and onLoadData puts them
 * into the layout afterwards. onLoadData does nothing until initViews has run, because it returns
 * early while scrollView is null. writeState writes the request, and readResponse parses the reply
 * and posts the text to the handler. The shared isDataSent flag decides what getLoginType returns.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockRecommend extends CBlock
{
	/**
	 * Static, so one value is shared by every instance; when it is non-null, onLoadData puts it
	 * into the input box and focuses it.
	 */
	static CharSequence presetPhone;

	protected LinearLayout contentLayout = null;
	protected ScrollView scrollView = null;
	protected TextView tipText = null;
	protected TextView noticeText = null;
	protected EditText phoneInput = null;
	protected LinearLayout buttonLayout = null;
	protected TextView confirmButton = null;
	private LinearLayout downLayout;

	/**
	 * Strings that writeState sends after the typed text and whose widths getPageType adds up.
	 */
	Vector phoneList;

	public CBlockRecommend(Context context)
	{

		super(context);

		phoneList = new Vector();

		titleName = "推荐好友";

	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs XML传过来的属性
	 */
	public CBlockRecommend(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		phoneList= new Vector();
		titleName = "推荐好友";
	}

	@Override
	public final boolean canGoBack()
	{

		boolean retValue = false;

		// Rebuilds the subtitle bar with two tabs each time it is called; it returns false only
		// when the page has no subtitle bar.
		CSubTitleBar subtitlebar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);
		if (subtitlebar == null)
			return retValue;
		subtitlebar.clearItems();
		TextView v;
		v = createSubTitleOne("系统功能");
		v.setOnClickListener(new SystemFuncClickListener(this));
		subtitlebar.addItem(v);
		v = createSubTitleOne("推荐好友");
		v.setOnClickListener(new RecommendTabClickListener(this));
		
		subtitlebar.addItem(v);

		subtitlebar.setPadding(0, 1, 0, 1);
		subtitlebar.layoutItems();

		retValue = true;

		return retValue;

	}

	@Override
	public final void onLoadData()
	{
		// The whole tree is rebuilt on each call, so the early return below leaves the page empty
		// until initViews has created scrollView.
		removeAllViews();

		setOrientation(LinearLayout.VERTICAL);

		if(scrollView==null)
			return;
		// Each child is detached before it is added again, because an Android view can have only
		// one parent and adding an attached view throws IllegalStateException.
		scrollView.removeAllViews();
		if(contentLayout!=null){
			contentLayout.removeAllViews();
		}
		if (tipText != null)
		{
			tipText.setTextSize(AppSettings.lineHeight);
			tipText.setText("请输入您想推荐好友的手机号码，按确定键推荐。");
			contentLayout.addView(tipText);
		}
		if (phoneInput != null)
		{
			phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
			if (presetPhone != null)
			{
				phoneInput.setText(presetPhone);
				phoneInput.requestFocus();
			}
			contentLayout.addView(phoneInput);
		}
		if(noticeText != null)
		{
			noticeText.setTextSize(AppSettings.lineHeight);
			noticeText.setText("\n" +
					"正确输入手机号码后，我们将发送一条短信至对方手机，推荐其使用腾讯操盘手软件。" +
					"\n");

			contentLayout.addView(noticeText);
		}
		if(buttonLayout!=null){
			buttonLayout.removeAllViews();
			if(confirmButton!=null){
				buttonLayout.addView(confirmButton);
			}
			contentLayout.addView(buttonLayout);
			// downLayout is added only on the buttonLayout branch, so it shows only when the
			// button row exists.
			contentLayout.addView(downLayout);
		}
		scrollView.addView(contentLayout);
		addView(scrollView);
		// The title text is set after the content is attached; the utility calls then switch the
		// frame to this page's return title, with no menu bar and no scroll bar.
		onShow();
		BlockViewUtil.setTitleText(this, R.string.txt_return);
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);

		setPadding(10, 10, 10, 10);
		setBackgroundColor(getResources().getColor(R.color.system_bg));
	}

	@Override
	public final int getPageType()
	{

		// Sums the display widths of the queued strings and adds the input length plus 4; with an
		// empty phoneList and an input length of 11, the result is 15.
		int typeLen = 0;

		for (int i = 0; i < phoneList.size(); i++)
		{
			typeLen += AppSettings.getStringWidth((String) (phoneList.elementAt(i)));
		}

		return typeLen + AppSettings.getInputLength() + 4;
	}

	// 获取登录类型
	@Override
	public final short getLoginType()
	{
		// Returns 0 once writeState has written the request; otherwise it returns the request code
		// 1903.
		return isDataSent ? 0 : (short) 1903;
	}

	@Override
	public final void showLoading()
	{

	}

	@Override
	public final void showKeyboard(EditText view, int keyType, int inputType)
	{

		// Any keypad already shown is removed first; the keypad is created only once and reused,
		// so its layout and listeners are set only on the first call.
		removeKeyboard();

		if (keyBox == null)
		{
			keyBox = ymEditBox.create(getContext(), keyType, false);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Both orientations pin the keypad to the bottom of the frame; in landscape it is also
			// kept left of the menu bar.
			if (CStock.current.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
			else
            {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
            }
			keyBox.setLayoutParams(layoutParams);
			keyBox.setOnKeyListener(new PhoneKeyListener(this));
			keyBox.setConfirmListener(new InputBoxCloseListener(this));
		}

		if (keyBox != null)
		{
			keyBox.bindEditText(view, inputType);
		}

		// The keypad is added to the frame again on each call, which works because removeKeyboard
		// runs first.
		frame.addView(keyBox);

	}

	@Override
	public final void writeState(DataOutputStream out)
	{

		try
		{

			// Request layout: encoded input text, an int count, then one encoded string per
			// phoneList entry; isDataSent becomes true only if every write succeeds.
			AppSettings.writeEncodedString(out, AppSettings.inputText);

			int count = phoneList.size();
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				AppSettings.writeEncodedString(out, (String) (phoneList.elementAt(i)));
			}

			isDataSent = true;
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public final boolean inheritFrom(CBlock block)
	{

		boolean loaded = false;

		// Inherits only from another recommend page, and only after the base class accepts it; the
		// views are built fresh using the other page's parentBlock, not copied.
		if ((block instanceof CBlockRecommend) && super.inheritFrom(block))
		{
			CBlockRecommend other = ((CBlockRecommend) block);
			initViews(other.parentBlock);
			loaded = true;
		}

		return loaded;
	}

	@Override
	public final boolean readResponse(DataInputStream in, RequestThread thread)
	{

		String result = null;

		try
		{

			// Cleared first, so a stopped or failed read leaves the page marked as not sent.
			isDataSent = false;
			if (!thread.stopped)
			{

				// Reply layout: a skipped int, a header string, three skipped ints, a record
				// count, then records of string, int, string; a record with "A" and "B" adds the
				// line "推荐A: B".
				in.readInt();

				result = AppSettings.readString(in) + "\n" + "推荐结果:" + "\n";

				in.readInt();
				in.readInt();
				in.readInt();

				// 每条记录: 字符串, 整数, 字符串
				int recordCount = in.readInt();
				for (int i=0; i<recordCount; i++)
				{
					String numFalse = AppSettings.readString(in);
					in.readInt();
					String mobile = AppSettings.readString(in);

					// 转换成结果字符串
					result += "推荐" + numFalse + ": " + mobile + "\r\n";
				}

				isDataSent = true;
				thread.stopped = true;

			}

		}
		catch (Exception e)
		{
			result = null;
		}
		
		// Removes carriage returns so the lines are separated only by "\n".
		result = result.replace("\r", "");
        // The text is handed to RecommendResultPoster through the handler, so the views are
        // updated on the handler's thread rather than the request thread.
        handler.post(new RecommendResultPoster(this, result));
       
        return true;
	}
	
	/**
	 * Shows the base class loading view, since this class overrides showLoading to do nothing.
	 */
	public final void showBaseLoading()
	{
		super.showLoading();
	}
	
	public final void initViews(CBlock calledBlock)
	{
		// Each view is created only while its field is null, so repeated calls keep the existing
		// views and their listeners.
		parentBlock = calledBlock;

		if(contentLayout==null){
			contentLayout=new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}
		if(scrollView==null){
			scrollView=new ScrollView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(layoutParams);
		}
		if (tipText == null)
		{
			tipText = new TextView(getContext());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipText.setLayoutParams(layoutParams);
			tipText.setTextColor(Color.BLACK);
		}
		if(phoneInput==null){
			// Casts the Context to an Activity, so this page must be built with an Activity
			// context.
			LayoutInflater inflater = ((Activity)(getContext())).getLayoutInflater();
			phoneInput=(EditText)(inflater.inflate(R.layout.edt_input, null));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Limits input to 11 characters; the soft keyboard is turned off, so touching the box
			// goes through PhoneTouchListener instead.
			phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			phoneInput.setLayoutParams(layoutParams);
			disableSoftInput(phoneInput);
			phoneInput.setOnTouchListener(new PhoneTouchListener(this));
			phoneInput.addTextChangedListener(new InputBoxTextWatcher(this));
		}
		if(noticeText==null){
			noticeText = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noticeText.setLayoutParams(layoutParams);
			noticeText.setTextColor(Color.BLACK);
		}
		if(confirmButton==null){
			confirmButton=new TextView(getContext());
			confirmButton.setText("确定");
			confirmButton.setTextColor(AppSettings.flatColor);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			confirmButton.setLayoutParams(layoutParams);
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setBackgroundResource(R.drawable.estock_btn_bg_orange);
			confirmButton.setTextSize(17);
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
		}
		if(buttonLayout==null){
			buttonLayout=new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.setLayoutParams(layoutParams);
			buttonLayout.setGravity(Gravity.CENTER);
			
		}

		if(downLayout==null){
			// Each child of the inflated layout is checked for null before it is styled or given a
			// click listener.
			downLayout=(LinearLayout) getStockActivity().getLayoutInflater().inflate(R.layout.cstock_recommenddown, null);
			TextView tv = (TextView) downLayout.findViewById(R.id.recommend_rules_des);
			if(tv!=null){
				tv.setTextSize(AppSettings.lineHeight);
			}
			tv = (TextView) downLayout.findViewById(R.id.recommend_query_des);
			if(tv!=null){
				tv.setTextSize(AppSettings.lineHeight);
			}
			tv = (TextView) downLayout.findViewById(R.id.recommend_rules);
			if(tv!=null){
				tv.setTextSize(17);
				tv.setOnClickListener(new RulesClickListener(this));
			}
			tv = (TextView) downLayout.findViewById(R.id.recommend_query);
			if(tv!=null){
				tv.setTextSize(17);
				tv.setOnClickListener(new QueryClickListener(this));
			}
				
				
		}
	}

	
	@Override
	public final void refreshData()
	{
		// Runs the base refresh, then rebuilds the subtitle tabs, then rebuilds the content.
		super.refreshData();
		canGoBack();
		onLoadData();
	}

	@Override
	protected final void setupTitleBar()
    {
		if(titleBar!=null){
			// Uses the shared cstock_title layout when a title bar exists.
			titleBar.setTitleLayout(R.layout.cstock_title);
		}
    }

	@Override
	public final void onShow()
	{
		// Sets the page title from resources; it is skipped when there is no title view.
		if(titleView!=null){
			titleView.setText(getResources().getString(R.string.txt_recommend2friend));
		}
	}

}
