/*
 * A panel with two tappable text views, each wired in initViews to its own click listener, plus
 * static helpers that open the messaging app or the dialer. Loading and requests are no-ops, so it
 * fetches no data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.emoney.R;

public class CBlockOverDate extends CBlock {

	private TextView registerButton;
	private TextView buyButton;


	String phoneNumber = "tel:5550100";
	String smsNumber = "smsto:5550199";//短息接收方号码

	public CBlockOverDate(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

	}

	// opens the messaging app addressed to smsNumber
	static void sendSms(CBlockOverDate date) {
		// Nothing is launched for a null or empty number; startActivity throws
		// ActivityNotFoundException if no app handles the intent.
		if (date.smsNumber != null && date.smsNumber.length() > 0) {
			Uri uri = Uri.parse(date.smsNumber);
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			// sms_body pre-fills the message text.
			intent.putExtra("sms_body", "A");
			date.getContext().startActivity(intent);
		}
	}

	// opens the dialer with phoneNumber
	static void dialPhone(CBlockOverDate date) {
		if (date.phoneNumber != null && date.phoneNumber.length() > 0) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(date.phoneNumber));
			date.getContext().startActivity(intent);
		}
	}

	@Override
	public final void showLoading() {
	}

	@Override
	public final void startRequest() 
	{
	}

	@Override
	public final void initViews()
	{
		// The base views are set up first, and each button is wired only if the layout contains
		// it.
		super.initViews();
		this.registerButton = ((TextView)findViewById(R.id.overdateRegister));
		if (this.registerButton != null) {
			this.registerButton.setOnClickListener(new OverDateListener(this));
		}
		this.buyButton = ((TextView)findViewById(R.id.overdateBuy));
		if (this.buyButton != null) {
			this.buyButton.setOnClickListener(new OverDateCancelListener(this));
		}
	}

}
