/*
 * Shows a registration hint page. writeState sends code 207 and a zero int. readResponse reads a
 * discarded int, then a mobile and a tel string, and builds regMessage from them between two
 * string resources. The mobile value is also kept as phoneNumber for the SMS button.
 * RegRefreshTask, posted to the handler, puts the message into the view. The button sends an SMS
 * to phoneNumber and the icon dials servicePhone.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.BlockViewUtil;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemReg extends CBlock implements View.OnClickListener {
	private TextView regText;
	private TextView regButton;
	/**
	 * Starts empty, so the first onLoadData shows a blank text until a response arrives.
	 */
	private String regMessage = "";
	private String phoneNumber;
	private String servicePhone = "4000000000";
	private ImageView phoneCallIcon;

	
	public CBlockSystemReg(Context context) {
		super(context);
	}
	
	public CBlockSystemReg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onLoadData() {
		// Views are looked up and listeners attached only once; the text is reset on every call.
		if(regButton == null){
			regButton = (TextView) findViewSafe(R.id.system_reg_reg);
			regButton.setOnClickListener(this);
		}
		
		if(phoneCallIcon == null){
			phoneCallIcon = (ImageView)findViewSafe(R.id.cstock_system_reg_phonecall);
			phoneCallIcon.setOnClickListener(this);
		}
		
		if(regText == null)
			regText = (TextView) findViewSafe(R.id.system_reg_text);
		regText.setText(regMessage);
	}
	
	@Override
	public final int getPageType() {
		return 8;
	}
	
	@Override
	public final short getLoginType() {
		return 3301;
	}
	
	@Override
	public final short getSecondaryType() {
		return 2;
	}

	@Override
	public final void writeState(DataOutputStream stream) {
		try {
			stream.writeInt(207);
			stream.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		isDataSent = true;
	}
	
	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread source) {
		try{
			// The leading int is read and dropped.
			stream.readInt();
			String mobile = AppSettings.readString(stream);
			String tel = AppSettings.readString(stream);		
			phoneNumber = mobile;
			// Both numbers set and different joins them with "或", e.g. "A" and "B" give reg1 +
			// "A或B" + reg2. Equal numbers appear once. One empty shows the other. Both empty
			// clears the message.
			if(mobile.length() != 0 && tel.length() != 0)
			{
				if(mobile.equals(tel))
					regMessage = getResources().getString(R.string.system_reg1) + mobile + getResources().getString(R.string.system_reg2);
				else
					regMessage = getResources().getString(R.string.system_reg1) + mobile + "或" + tel + getResources().getString(R.string.system_reg2);
			}
			else if(mobile.length() != 0)
				regMessage = getResources().getString(R.string.system_reg1) + mobile + getResources().getString(R.string.system_reg2);
			else if(tel.length() != 0)
				regMessage = getResources().getString(R.string.system_reg1) + tel + getResources().getString(R.string.system_reg2);
			else
				regMessage = "";
		}catch(IOException e){
			e.printStackTrace();
		}
		
		// These run even after an IOException, leaving the earlier message in place.
		isDataSent = false;
		isLoaded = true;
		source.stopped = true;
		
		handler.post(new RegRefreshTask(this));
		
		return true;
	}
	
	@Override
	public final void onShow() 
	{
		// onLoadData must run before the title calls so the views and listeners exist.
		super.onShow();
		
		onLoadData();
		
		isActive = true;
		refreshTitle();
		
		BlockViewUtil.setTitleText(this, R.string.txt_system);
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);
	}
	
	@Override
	protected final void setupTitleBar()
	{
		if (titleBar != null)
			titleBar.inflateLayout(R.layout.cstock_title);    
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the two stored views; any other view is
		// ignored.
		if(v.equals(regButton)) {
			sendSms(phoneNumber);
		}
		else if(v.equals(phoneCallIcon)) {
			dialPhone(servicePhone);
		}
	}
	
	public final void refreshTitle() {
		if(titleView != null)
			titleView.setText(R.string.txt_freereg);
	}
}
