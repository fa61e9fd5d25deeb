/*
 * A recharge form whose four fields have the soft keyboard turned off and send their touches to
 * card listeners. getLoginType reports request 1205 only while submitting is false. writeState
 * serialises the account text and the fields, and readResponse reads back a type and a text and
 * posts a tip, a warning or a dismiss. The base loading flow starts only through submitCard,
 * because showLoading is overridden to do nothing.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 年卡充值: card number and password (keyboard 1, up to 12), amount and other number (keyboard
 * 2, up to 20), sent as a recharge request (1205) to the account's phone number.
 */
public class CBlockCard extends CBlock {
	EditText numberInput;
	EditText passwordInput;
	EditText amountInput;
	EditText otherInput;
	/** Spacer under the form that the keyboard takes. */
	LinearLayout panel;
	/** True while no recharge is pending; the submit button clears it. */
	boolean submitting = true;
	/** 1 年卡, 2 卡内容随请求发送 */
	int payType = 1;
	byte[] payload;

	public CBlockCard(Context context) {
		super(context);
	}

	public CBlockCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list becomes the parent block, and type picks payType, which is written as an int after
	 * the password.
	 */
	public final void setupCard(CBlockList list, int type) {
		parentBlock = list;
		payType = type;
		pageTitle = "年卡充值";
	}

	/**
	 * The fields joined with commas in form order, for example "111,222,50,9".
	 */
	final String getCardText() {
		return numberInput.getText().toString() + "," + passwordInput.getText().toString() + ","
				+ amountInput.getText().toString() + "," + otherInput.getText().toString();
	}

	/**
	 * Calls the base showLoading directly, because this class's own override is empty.
	 */
	final void submitCard() {
		super.showLoading();
	}

	@Override
	public final void showLoading() {
	}

	@Override
	public final void initViews() {
		super.initViews();
		numberInput = (EditText) findViewSafe(R.id.blockcard_number);
		disableSoftInput(numberInput);
		numberInput.setOnTouchListener(new CardNumberTouchListener(this));
		passwordInput = (EditText) findViewSafe(R.id.blockcard_password);
		disableSoftInput(passwordInput);
		passwordInput.setOnTouchListener(new CardPasswordTouchListener(this));
		amountInput = (EditText) findViewSafe(R.id.blockcard_amount);
		disableSoftInput(amountInput);
		amountInput.setOnTouchListener(new CardAmountTouchListener(this));
		otherInput = (EditText) findViewSafe(R.id.blockcard_other);
		disableSoftInput(otherInput);
		otherInput.setOnTouchListener(new CardOtherTouchListener(this));
		panel = (LinearLayout) findViewSafe(R.id.blockcard_panel);
		((TextView) findViewSafe(R.id.blockcard_phone)).setText("您的充值账号为:" + AppSettings.inputText);
		findViewSafe(R.id.blockcard_submit).setOnClickListener(new CardSubmitClickListener(this));
		findViewSafe(R.id.blockcard_service).setOnClickListener(new CardServiceClickListener(this));
		setTitleText(pageTitle);
	}

	@Override
	protected final void removeKeyboard() {
		// Also collapses the spacer to height 0 so the form takes its room back.
		super.removeKeyboard();
		if (panel != null) {
			panel.getLayoutParams().height = 0;
			panel.requestLayout();
		}
	}

	@Override
	public final short getLoginType() {
		// Returns 0 when no recharge is pending.
		return (short) (submitting ? 0 : 1205);
	}

	@Override
	public final int getPageType() {
		// Adds up the AppSettings measures of the same strings writeState writes, plus 4 for the
		// payType int.
		return AppSettings.getStringWidth(AppSettings.inputText)
				+ AppSettings.getByteLength(numberInput.getText().toString())
				+ AppSettings.getByteLength(passwordInput.getText().toString()) + 4
				+ AppSettings.getByteLength(amountInput.getText().toString())
				+ AppSettings.getByteLength(otherInput.getText().toString());
	}

	@Override
	public final void writeState(DataOutputStream stream) {
		try {
			AppSettings.writeEncodedString(stream, AppSettings.inputText);
			AppSettings.writeString(stream, numberInput.getText().toString());
			AppSettings.writeString(stream, passwordInput.getText().toString());
			stream.writeInt(payType);
			AppSettings.writeString(stream, amountInput.getText().toString());
			AppSettings.writeString(stream, otherInput.getText().toString());
			// Set only after every write has succeeded; an exception is swallowed and leaves the
			// flag unchanged.
			isDataSent = true;
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread source) {
		try {
			isDataSent = false;
			int type = stream.readInt();
			String text = AppSettings.readString(stream);
			// Type 0 is the recharge tip; any other type is a warning with the server's text.
			if (type == 0) {
				handler.post(new CardRechargeTipRunnable(this, text));
			} else {
				handler.post(new CardWarningTipRunnable(this, text));
			}
		} catch (Exception e) {
			// Any read failure posts a dismiss instead of a tip.
			handler.post(new CardDismissRunnable(this));
		}
		// Whatever the outcome, the form accepts a new submit and the source thread's stopped flag
		// is set.
		submitting = true;
		source.stopped = true;
		return true;
	}
}
