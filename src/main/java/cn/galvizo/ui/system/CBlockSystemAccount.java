/*
 * Shows the account page: it lays out account actions, requests the account's expiry notice and
 * paints that notice in colour. initViews inflates the layout once and calls onLoadData, which
 * binds the click targets and paints whatever notice AppSettings.proxyUser already holds. When no
 * notice is cached, showLoading picks accountMode from the session state. writeState then sends
 * that mode with a matching string, and getPageType follows the same mode test. readResponse
 * parses the reply through parseNotice into the shared AppSettings.proxyUser and repaints it on
 * the UI thread. onClick routes each bound view to its block, dialer or memo.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.RequestThread;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemAccount extends CBlock implements View.OnClickListener
{

	private TextView regView;
	private TextView changePwdView;
	private TextView searchPwdView;
	private TextView loginView;
	private TextView maturityView;
	private TextView onlineYqView;
	private ImageView phoneCallView;
	/**
	 * Number dialled by the phone icon in onClick.
	 */
	private String servicePhone = "4000000000";
	/**
	 * Starts at 0 and is set only in showLoading, to 601 without a session or 600 with one;
	 * writeState and getPageType branch on it.
	 */
	private int accountMode = 0;
	
	public CBlockSystemAccount(Context context)
	{
		super(context);
	}

	public CBlockSystemAccount(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Expects proxyUser to hold two lines, each as label, full-width colon, value. Labels are
	 * painted black and the second value orange; the first value turns orange only when both 主力版
	 * and 决策版 appear. For example, "A：x\nB：y" gives black spans [0,1) and [4,5), orange [6,7), and
	 * orange [2,3) only in the two-edition case.
	 */
	final void highlightMaturity(){

		if(AppSettings.proxyUser!=null){
			SpannableStringBuilder builder = new SpannableStringBuilder(AppSettings.proxyUser);
			builder.setSpan(new ForegroundColorSpan(0xFF000000), 0, AppSettings.proxyUser.indexOf("："), 
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(0xFF000000), 
					AppSettings.proxyUser.indexOf("\n") + 1, AppSettings.proxyUser.indexOf("：" , AppSettings.proxyUser.indexOf("\n") + 1), 
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if(AppSettings.proxyUser.contains("主力版") && AppSettings.proxyUser.contains("决策版")){
				builder.setSpan(new ForegroundColorSpan(0xFFFC700A) , 
						AppSettings.proxyUser.indexOf("：") + 1, AppSettings.proxyUser.indexOf("\n"), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.setSpan(new ForegroundColorSpan(0xFFFC700A), 
					AppSettings.proxyUser.indexOf("：" , AppSettings.proxyUser.indexOf("\n") + 1) + 1, AppSettings.proxyUser.length(), 
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			maturityView.setText(builder);
		}
	}
	
	// Yields null unless the text mentions 决策版
	private static String parseNotice(String context) {
		String notice = null;
		try {
			// Lines are split on carriage returns, and the second and third segments are joined in
			// reverse order, third first. Fewer than three segments throw inside the try, and the
			// method returns null.
			String[] lines = context.split("\r");
			String text = lines[2].trim() + "\n" + lines[1].trim();
			if(text.contains("决策版")){
				// Removes both deadline label phrases and the fixed hotline sentence with its
				// newline, so only the edition labels and values remain for highlightMaturity.
				notice = text.replace("截止日期", "");
				notice = notice.replace("截止日为", "");
				notice = notice.replace("如想延长使用期请拨打：400-000-1111\n", "");
			}
			if(notice.contains("决策版") && !notice.contains("主力版")){
				notice.toString().trim();
			}
		}catch(Exception e){
			
		}
		return notice;
	}
	


	@Override
	public final void onLoadData()
	{
		changePwdView = (TextView) findViewSafe(R.id.system_account_changepwd);
		changePwdView.setOnClickListener(this);
		loginView = (TextView) findViewSafe(R.id.system_account_login);
		loginView.setOnClickListener(this);
		phoneCallView = (ImageView) findViewSafe(R.id.system_account_phonecall);
		phoneCallView.setOnClickListener(this);
		regView = (TextView) findViewSafe(R.id.system_account_reg);
		regView.setOnClickListener(this);
		searchPwdView = (TextView) findViewSafe(R.id.system_account_searchpwd);
		searchPwdView.setOnClickListener(this);
		maturityView = (TextView) findViewSafe(R.id.system_account_search_maturity);
		onlineYqView = (TextView) findViewSafe(R.id.system_account_onLineYQ);
		// Whitelisted users never see the expiry section, so its click listener is left unset for
		// them.
		if(AppSettings.isInWhiteList()){
			LinearLayout layout = (LinearLayout) findViewSafe(R.id.system_account__outDate);
			layout.setVisibility(View.GONE);
		}else{
			onlineYqView.setOnClickListener(this);
		}
		// Paints any notice cached from an earlier load, because the layout is rebuilt without a
		// new request.
		highlightMaturity();
	}
	
	@Override
	public final int getPageType(){

			// Uses the same mode and session test as writeState to decide whose size it reports:
			// the input text in mode 600 with a positive session, otherwise the app version. It
			// adds 4 in both cases.
			if(accountMode == 600 && AppSettings.sessionCode > 0){
				return AppSettings.getInputLength()+4;
			}else{
				return AppSettings.getStringWidth(AppSettings.appVersion)+4;

			}
	}
	
	@Override
	public final short getLoginType()
	{
		return 1301;
	}
	
	@Override
	public final short getSecondaryType()
	{
		if(AppSettings.isSubscribed){
			
		}
		return 0;
	}

	@Override
	public final void showLoading()
	{
		// With a notice already cached, no request is started and accountMode keeps its value.
		if(AppSettings.proxyUser == null){
			if(AppSettings.sessionCode == 0){
				
				accountMode = 601;
			}else if(!(AppSettings.sessionCode == 0 && AppSettings.apnId >=0)){
				accountMode = 600;
			}
			super.showLoading();
		}
	}

	@Override
	public final void writeState(DataOutputStream dos)
	{
		try
		{
			dos.writeInt(accountMode);//mode
			// Mode 600 with a session code of zero or below writes only the int, with no string
			// after it.
			if(accountMode == 600 && AppSettings.sessionCode > 0){
				AppSettings.writeEncodedString(dos, AppSettings.inputText);

			}else if(accountMode == 601){
				AppSettings.writeEncodedString(dos, AppSettings.appVersion);
			}
			// Set only after a successful write; an IOException skips it.
			needsRefresh = true;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final boolean readResponse(DataInputStream dis, RequestThread rt)
	{
		 
		try
		{
			// The two leading ints of the reply are read only to skip them before the notice
			// string.
			dis.readInt();
			dis.readInt();
			String strText = AppSettings.readString(dis);
			AppSettings.proxyUser = parseNotice(strText);
			needsRefresh = false;
			rt.stopped = true;
			isLoaded = true;
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Posted outside the try, so the view is repainted on the UI thread even when reading
		// fails. The method returns true in every case.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				highlightMaturity();	 
			}
		});
		return true;
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		// Inflating only when there is no child keeps repeated initViews calls from stacking a
		// second copy of the layout.
		if (getChildCount() == 0)
		{
			LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
			ScrollView listView = (ScrollView)inflater.inflate(R.layout.cstock_system_account, null);
			LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			listView.setLayoutParams(lyParam);
			this.addView(listView);
			onLoadData();
		}
		isStarted = true;
	}
	
	@Override
	protected final void setupTitleBar()
	{
		// title
		if (titleBar != null)
		{
			 titleBar.inflateLayout(R.layout.cstock_title);
		}
		 
	}
	@Override
	public void onClick(View v)
	{
		if(v.equals(changePwdView)){
			CBlockChangePwd cbCP=(CBlockChangePwd)inflateBlock(R.layout.cstock_changpwd);
			cbCP.parentBlock=BlockNavigator.instance.currentBlock;
			BlockNavigator.instance.setContent(cbCP);
		}else if(v.equals(loginView)){
			// the login entry has no action here
		}else if(v.equals(phoneCallView)){
			dialPhone(servicePhone);
		}else if(v.equals(regView)){
			// The memo is configured with this block as parent and page 207, then starts its own
			// load; this branch does not call setContent.
			CBlockMemo cbm = new CBlockMemo(getContext());
			
			cbm.requestLayout();
			cbm.setupMemo(this, 207, 0, "");
			cbm.showLoading();
		}else if(v.equals(searchPwdView)){
			CBlockSystemSearchPWD cbsp=(CBlockSystemSearchPWD)inflateBlock(R.layout.cstock_system_searchpwd);
			cbsp.parentBlock=BlockNavigator.instance.currentBlock;
			BlockNavigator.instance.setContent(cbsp);
		}else if(v.equals(onlineYqView)){
			// The charge block opens only when checkLoginForPay returns true.
			if(checkLoginForPay()){
				CBlockOnlineCharge cbsp=(CBlockOnlineCharge)inflateBlock(R.layout.cstock_online_charge);
				cbsp.parentBlock=BlockNavigator.instance.currentBlock;
				BlockNavigator.instance.setContent(cbsp);
			}
		}
	}
}
