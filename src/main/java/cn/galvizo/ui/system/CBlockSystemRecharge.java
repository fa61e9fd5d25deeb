/*
 * Runs a card recharge page as a stack of screens inside one ScrollLayout, which is built on the
 * first onLoadData. In restricted mode the first screen asks the user to pick phone or PC;
 * otherwise phoneBuyer is false and the entry page is built at once. access$1100 checks the card
 * fields, then clears isLoaded so getLoginType asks for a request; writeState then sends the
 * fields. readResponse posts the outcome to the handler, and access$300 fills the result screen
 * added by access$800. Field text survives a block swap through inheritFrom and the cached
 * strings, which initPageViews writes back into the new views.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.ScrollLayout;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;
import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// 年卡充值
public class CBlockSystemRecharge extends CBlock {

	boolean phoneBuyer; // 按电话充值还是按PC充值
	private TextView phoneLabel;
	EditText cardNumberEdit;
	EditText cardPwdEdit;
	private EditText emrxtNumEdit;
	private EditText emrxtPwdEdit;
	/**
	 * Spacer that removeKeyboard shrinks to height 0.
	 */
	LinearLayout cardFiller;
	/**
	 * Null until the first onLoadData; that null check is the first-load test.
	 */
	ScrollLayout scrollLayout;
	private TextView rechargeButton;
	private TextView instructionsText;

	public CBlockSystemRecharge(Context context) {
		super(context);
	}

	public CBlockSystemRecharge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The inflater gets no parent, so the root has no layout params; they are set here to fill
	 * both directions.
	 */
	private View inflateLayout(int id) {
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		ViewGroup ga = (ViewGroup) inflater.inflate(id, null);
		ga.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return ga;
	}

	/**
	 * Looks up a view in this block by id and attaches the listener; used for buttons inside
	 * inflated screens.
	 */
	private void setButtonClickListener(int viewResId, View.OnClickListener listener) {
		View btn = findViewSafe(viewResId);
		btn.setOnClickListener(listener);
	}

	// 显示充值结果页的内容
	static void access$300(CBlockSystemRecharge recharge, String resultText) {
		// First case is a restricted, PC-buyer recharge whose card number is under 7 characters:
		// it hides the main-version content and the phone navigator. For example, card "123456"
		// has 6 characters and takes this case. Otherwise one navigator is hidden, the phone one
		// in restricted mode or the PC one otherwise, along with both decision-version views.
		if (AppSettings.isRestricted() && !recharge.phoneBuyer
				&& recharge.cardNumberEdit.getText().length() < 7) {
			recharge.findViewSafe(R.id.system_recharge_result_mianversioncontent).setVisibility(View.GONE);
			recharge.findViewSafe(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
		} else {
			if (AppSettings.isRestricted()) {
				recharge.findViewSafe(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
			} else {
				recharge.findViewSafe(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.GONE);
			}
			recharge.findViewSafe(R.id.system_recharge_result_decisionversion_text).setVisibility(View.GONE);
			recharge.findViewSafe(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.GONE);
		}
		((TextView) recharge.findViewSafe(R.id.system_recharge_result_resulttxt)).setText(resultText);
		// Moves the ScrollLayout on to the result screen after the text is set.
		recharge.scrollLayout.showNextScreen();
	}

	static View access$500() {
		// Inflates the memo layout; RechargeInstructionsListener casts the result to CBlockMemo.
		return inflateBlock(R.layout.cstock_memo);
	}

	static void access$600(ViewGroup group) {
		BlockNavigator.instance.setContent(group);
	}

	// 添加充值结果页
	static void access$800(CBlockSystemRecharge recharge) {
		// Appends the result layout as the last screen, after the screens already added. That is
		// the screen access$300 fills and scrolls to.
		recharge.scrollLayout.addView(recharge.inflateLayout(R.layout.cstock_system_recharge_result));
		recharge.setButtonClickListener(R.id.system_recharge_result_continue,
				new RechargeBalanceClickListener(recharge));
		// Each go-to-main button gets its own RechargeResetClickListener instance.
		recharge.setButtonClickListener(R.id.system_recharge_result_gotomain_1,
				recharge.createGotoMainListener());
		recharge.setButtonClickListener(R.id.system_recharge_result_gotomain_2,
				recharge.createGotoMainListener());
	}

	// 校验卡号和密码后发送充值请求
	static void access$1100(CBlockSystemRecharge recharge) {
		// An empty card number or password shows an error dialog and sends nothing. The checks
		// apply only when getText returns non-null.
		if (recharge.cardNumberEdit.getText() != null
				&& recharge.cardNumberEdit.getText().toString().length() <= 0) {
			recharge.createDialog("软件缴费", "卡号输入错误, 请重新输入!", "确定");
		} else if (recharge.cardPwdEdit.getText() != null
				&& recharge.cardPwdEdit.getText().toString().length() <= 0) {
			recharge.createDialog("软件缴费", "密码输入错误, 请重新输入!", "确定");
		} else {
			// Clearing isLoaded makes getLoginType return 1205 instead of 0, so the next request
			// carries this page's fields.
			recharge.isLoaded = false;
			recharge.showLoading();
		}
	}

	// 恢复所有可选内容的显示
	static void access$1200(CBlockSystemRecharge recharge) {
		// Sets every view that hideUnusedViews and access$300 may hide back to VISIBLE, so the
		// next hide pass starts from a full layout.
		recharge.findViewSafe(R.id.system_recharge_separator).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_pcbuyercontent).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_pcbuyercontent_navigator).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_result_mianversioncontent).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_result_decisionversion_text).setVisibility(View.VISIBLE);
		recharge.findViewSafe(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.VISIBLE);
	}

	private View.OnClickListener createSelectClickListener( final boolean pc) {
		return new RechargeToggleClickListener(this, pc);
	}

	private Runnable createPostRunnable(boolean select) {
		return new RechargeReloadRunnable(this, select);
	}

	// 更新页面视图
	final void initPageViews() {

		// Adds the entry page as a new screen. The lookups below search this block, so they come
		// after the add.
		scrollLayout.addView(inflateLayout(R.layout.cstock_system_recharging));

		instructionsText = (TextView) findViewSafe(R.id.system_recharge_rechargeinsturctions);
		if (instructionsText != null) {
			// Underlines the instruction link text through Html.fromHtml.
			instructionsText.setText(Html
					.fromHtml("<u>年卡充值说明</u>"));
			instructionsText
					.setOnClickListener(new RechargeInstructionsListener(this));
		}

		phoneLabel = (TextView) findViewSafe(R.id.system_recharge_phone);
		if (phoneLabel != null) {
			phoneLabel.setText("您的充值账号为:" + AppSettings.inputText);
		}

		cardNumberEdit = (EditText) findViewSafe(R.id.system_recharge_cardnum);
		if (cardNumberEdit != null) {
			// Each field blocks the system soft keyboard; its touch listener brings up the in-app
			// keyBox from showKeyboard.
			disableSoftInput(cardNumberEdit);
			cardNumberEdit.setOnTouchListener(createCardTouchListener(cardNumberEdit));
		}
		// Refills values cached by inheritFrom. This must run after the field lookup, since the
		// text goes into the new view.
		if (cachedCardNum != null && cachedCardNum.length() >0)
		{
			cardNumberEdit.setText(cachedCardNum);
		}
		cardPwdEdit = (EditText) findViewSafe(R.id.system_recharge_cardpwd);
		if (cardPwdEdit != null) {
			disableSoftInput(cardPwdEdit);
			cardPwdEdit.setOnTouchListener(createCardTouchListener(cardPwdEdit));
		}
		if (cachedCardPwd != null && cachedCardPwd.length() >0)
		{
			cardPwdEdit.setText(cachedCardPwd);
		}
		emrxtNumEdit = (EditText) findViewSafe(R.id.system_recharge_emrxtnum);
		if (emrxtNumEdit != null) {
			disableSoftInput(emrxtNumEdit);
			emrxtNumEdit
					.setOnTouchListener(createEmrxtTouchListener(emrxtNumEdit));
		}
		if (cachedEmrxtNum != null && cachedEmrxtNum.length() >0)
		{
			emrxtNumEdit.setText(cachedEmrxtNum);
		}
		emrxtPwdEdit = (EditText) findViewSafe(R.id.system_recharge_emrxtpwd);
		if (emrxtPwdEdit != null) {
			disableSoftInput(emrxtPwdEdit);
			emrxtPwdEdit
					.setOnTouchListener(createEmrxtTouchListener(emrxtPwdEdit));
		}
		if (cachedEmrxtPwd != null && cachedEmrxtPwd.length() >0)
		{
			emrxtPwdEdit.setText(cachedEmrxtPwd);
		}

		// errorText is looked up only when still null; a cached error from the previous block is
		// then shown in it.
		if (errorText == null) {
			errorText = (TextView) findViewSafe(R.id.system_recharge_error);
		}
		if (cachedError != null && cachedError.length() >0)
			errorText.setText(cachedError);

		cardFiller = (LinearLayout) findViewSafe(R.id.system_recharge_cardfiller);
		rechargeButton = (TextView) findViewSafe(R.id.system_recharge_rechargebtn);
		rechargeButton.setOnClickListener(new RechargeRetryClickListener(this));
	}

	final View.OnClickListener createGotoMainListener() {
		return new RechargeResetClickListener(this);
	}

	final void hideUnusedViews() {

		// A phone buyer loses the separator and the phone navigator. A PC buyer loses the PC
		// content and one navigator, chosen by restricted mode.
		if (phoneBuyer) {
			findViewSafe(R.id.system_recharge_separator).setVisibility(View.GONE);
			findViewSafe(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(
					View.GONE);
		} else {
			findViewSafe(R.id.system_recharge_pcbuyercontent).setVisibility(View.GONE);

			if(AppSettings.isRestricted())
			{
				findViewSafe(R.id.system_recharge_phonebuyercontent_navigator)
				.setVisibility(View.GONE);
			}
			else
			{
				findViewSafe(R.id.system_recharge_pcbuyercontent_navigator)
				.setVisibility(View.GONE);	
			}

		}
	}

	/**
	 * The emrxt fields and the card fields use two separate touch listener classes.
	 */
	private View.OnTouchListener createEmrxtTouchListener( final EditText emrxtNumEdit) {
            return new RechargeFirstTouchListener( this,emrxtNumEdit);
	}

	private View.OnTouchListener createCardTouchListener(final EditText et) {
		return new RechargeSecondTouchListener(this, et);
	}

	@Override
	public final void onLoadData() {
		if (scrollLayout == null) // first time to load data
		{
			scrollLayout = new ScrollLayout(getContext());
			scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			addView(scrollLayout);

			// Restricted mode starts on the phone/PC select screen and posts the reload runnable
			// with true. Otherwise it builds the entry page directly, posts with false, and hides
			// the PC-buyer-only parts.
			if (AppSettings.isRestricted()) {

				scrollLayout.addView(inflateLayout(R.layout.cstock_system_recharge_select));

				setButtonClickListener(R.id.system_recharge_select_phone,
						createSelectClickListener(false));
				setButtonClickListener(R.id.system_recharge_select_pc,
						createSelectClickListener(true));

				handler.post(createPostRunnable(true));
			} else {
				phoneBuyer = false;
				initPageViews();

				handler.post(createPostRunnable(false));
				hideUnusedViews();
			}
		}

		// Runs on every call, not only the first, so showing the page resets getLoginType to 0
		// until access$1100 clears the flag again.
		isLoaded = true;
		scrollLayout.showCurrentScreen();
	}

	@Override
	protected final void removeKeyboard() {
		super.removeKeyboard();

		if (cardFiller != null) {
			cardFiller.getLayoutParams().height = 0;
			cardFiller.requestLayout();
		}
	}

	@Override
	public final int getPageType() {
		// Returns a total length: the width of AppSettings.inputText, plus the byte lengths of the
		// four fields (null text counts as ""), plus 4. The 4 covers the int that writeState
		// writes between the card pair and the emrxt pair.
		int retVal = 0;
		int length = 0;

		length = AppSettings.getStringWidth(AppSettings.inputText);
		retVal += length;

		if (cardNumberEdit.getText() == null) {
			length = AppSettings.getByteLength("");
			retVal += length;
		} else {
			length = AppSettings
					.getByteLength(cardNumberEdit.getText().toString());
			retVal += length;
		}

		if (cardPwdEdit.getText() == null) {
			length = AppSettings.getByteLength("");
			retVal += length;
		} else {
			length = AppSettings.getByteLength(cardPwdEdit.getText().toString());
			retVal += length;
		}

		retVal += 4;

		if (emrxtNumEdit.getText() == null) {
			length = AppSettings.getByteLength("");
			retVal += length;
		} else {
			length = AppSettings
					.getByteLength(emrxtNumEdit.getText().toString());
			retVal += length;
		}

		if (emrxtPwdEdit.getText() == null) {
			length = AppSettings.getByteLength("");
			retVal += length;
		} else {
			length = AppSettings
					.getByteLength(emrxtPwdEdit.getText().toString());
			retVal += length;
		}

		return retVal;
	}

	@Override
	public final short getLoginType() {
		// 0 while loaded; 1205 after access$1100 clears isLoaded, until readResponse or onLoadData
		// sets it again.
		return (short) (isLoaded ? 0 : 1205);
	}

	@Override
	public final short getSecondaryType() {
		return 0;
	}

	@Override
	public final void showKeyboard( EditText et, int keyboardType, int xOffset) {
		// Removes any shown keyboard first, which also collapses cardFiller, before the box is
		// added again.
		removeKeyboard();

		// keyBox is created only once and pinned to the bottom of the frame. When screen
		// orientation is not 1, it is also kept left of the menu bar.
		if (keyBox == null  )
		{
		   keyBox = ymEditBox.create(getContext(), keyboardType, false);
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    
		    if(CStock.current.getScreenOrientation() == 1)
		    {
		        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
		    }
		    else
		    {
			    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
			    lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
		    }
		    
		    keyBox.setLayoutParams(lp);
		    keyBox.setOnKeyListener(new RechargeKeyListener(this));
		    keyBox
			    .setConfirmListener(new RechargeRefreshClickListener(
				    this));
	
		    
		}
		
        // Binds the touched field each time, so one keyBox serves all four edits.
        if(keyBox!=null)
        keyBox.bindEditText(et, xOffset);

		frame = (ViewGroup) findViewSafe(R.id.frame);
		frame.addView(keyBox);
	}

	@Override
	public final void writeState(final DataOutputStream stream) {
		try {
			// Write order: the encoded account text, card number, card password, the int 2, emrxt
			// number, emrxt password. Null text is written as "".
			AppSettings.writeEncodedString(stream, AppSettings.inputText);
			
			if (cardNumberEdit.getText() == null) {
				AppSettings.writeString(stream, "");
			} else {
				AppSettings.writeString(stream, cardNumberEdit.getText()
						.toString());
			}

			if (cardPwdEdit.getText() == null) {
				AppSettings.writeString(stream, "");
			} else {
				AppSettings.writeString(stream, cardPwdEdit.getText()
						.toString());
			}
			stream.writeInt(2);

			if (emrxtNumEdit.getText() == null) {
				AppSettings.writeString(stream, "");
			} else {
				AppSettings.writeString(stream, emrxtNumEdit.getText()
						.toString());
			}

			if (emrxtPwdEdit.getText() == null) {
				AppSettings.writeString(stream, "");
			} else {
				AppSettings.writeString(stream, emrxtPwdEdit.getText()
						.toString());
			}

			// Only reached when every write succeeded; any exception skips this and is swallowed.
			isDataSent = true;
		} catch (final Exception e) {
		}
	}

	/**
	 * Filled by inheritFrom from the block being replaced and read once in initPageViews.
	 */
	private String cachedCardNum;
	private String cachedCardPwd;
	private String cachedEmrxtNum;
	private String cachedEmrxtPwd;
	private TextView errorText;
	private String cachedError;

	@Override
	public final boolean inheritFrom(CBlock previousView) {
		boolean retVal = false;

		// Copies field and error text only from another recharge block whose super restore worked,
		// so initPageViews can refill the new views.
		if (previousView instanceof CBlockSystemRecharge) {
			if (super.inheritFrom(previousView)) {
				CBlockSystemRecharge rechargeView = (CBlockSystemRecharge) previousView;
				cachedCardNum = rechargeView.cardNumberEdit.getText()
						.toString();
				cachedCardPwd = rechargeView.cardPwdEdit.getText()
						.toString();
				cachedEmrxtNum = rechargeView.emrxtNumEdit.getText()
						.toString();
				cachedEmrxtPwd = rechargeView.emrxtPwdEdit.getText()
						.toString();
				cachedError = rechargeView.errorText.getText()
						.toString();

				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread source) {
		try {

			isDataSent = false;
			// Reads only while the request is not stopped; a type of 0 is passed on as the success
			// flag.
			if (!source.stopped) {
				int type = stream.readInt();
				String data = AppSettings.readString(stream);
				handler.post(new RechargeErrorRunnable(this,
						type == 0 ? true : false, data));

				isLoaded = true;

				// Marks the source stopped so a second call on the same request reads nothing.
				source.stopped = true;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted on every path, including after an exception, so the loading state always gets
		// dismissed.
		handler.post(new RechargeDismissRunnable(this));

		return true;
	}

	@Override
	protected final void setupTitleBar() {
		if (titleBar != null)
			titleBar.inflateLayout(R.layout.cstock_title);
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Each show runs onLoadData, which builds the screens only the first time.
		onLoadData();
	}
	
}
