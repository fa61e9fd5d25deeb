/*
 * Shows where a lost password can be recovered. writeState sends code 208 and a zero int.
 * readResponse reads a discarded int, then mobile and tel strings, builds the message, and keeps
 * mobile as accountName. SearchPwdRefreshTask, posted to the handler, shows the text and closes
 * the progress dialog. The button sends an SMS to accountName through SearchPwdClickListener.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.BlockViewUtil;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemSearchPWD extends CBlock {
	private TextView searchText;
	private TextView searchButton;
	private String message = "";
	/**
	 * Package-visible so SearchPwdClickListener can read it; it holds the mobile value from the
	 * last response.
	 */
	String accountName;

	public CBlockSystemSearchPWD(Context context) {
		super(context);
	}

	public CBlockSystemSearchPWD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onLoadData() {
		if (searchText == null)
			searchText = (TextView) findViewSafe(R.id.system_searchpwd_text);
		
		// The button and its listener are set up once; the message text is refreshed on every
		// call.
		if(searchButton == null)
		{
			searchButton = (TextView) findViewSafe(R.id.system_searchpwd_btn);
			searchButton.setOnClickListener(new SearchPwdClickListener(this));
		}

		searchText.setText(message);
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
			// Request code 208 followed by a zero int; no isDataSent flag is set here.
			stream.writeInt(208);
			stream.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread source) {
		String mobile;
		String tel;
		try {
			stream.readInt();
			mobile = AppSettings.readString(stream);
			tel = AppSettings.readString(stream);
			accountName = mobile;
			// Equal numbers appear once. Different ones are joined by the word_huo resource. One
			// empty shows the other. Both empty clears the message.
			if (mobile.length() != 0 && tel.length() != 0) {
				if (mobile.equals(tel))
					message = getResources().getString(
							R.string.estock_system_searchpwd_text1)
							+ mobile
							+ getResources().getString(
									R.string.estock_system_searchpwd_text2);
				else
					message = getResources().getString(
							R.string.estock_system_searchpwd_text1)
							+ mobile
							+ getResources().getString(R.string.word_huo)
							+ tel
							+ getResources().getString(
									R.string.estock_system_searchpwd_text2);
			} else if (mobile.length() != 0)
				message = getResources().getString(
						R.string.estock_system_searchpwd_text1)
						+ mobile
						+ getResources().getString(
								R.string.estock_system_searchpwd_text2);
			else if (tel.length() != 0)
				message = getResources().getString(
						R.string.estock_system_searchpwd_text1)
						+ tel
						+ getResources().getString(
								R.string.estock_system_searchpwd_text2);
			else
				message = "";
		} catch (IOException e) {
			e.printStackTrace();
		}


		// Runs even when reading failed, so the page still counts as loaded and the old message is
		// shown again.
		isDataSent = false;
		isLoaded = true;
		source.stopped = true;

		handler.post(new SearchPwdRefreshTask(this));

		return true;
	}

	@Override
	public final void onShow() {
		super.onShow();

		onLoadData();

		isActive = true;
		refreshTitle();

		BlockViewUtil.setTitleText(this, R.string.txt_system);
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);
	}

	@Override
	protected final void setupTitleBar() {
		if (titleBar != null)
			titleBar.inflateLayout(R.layout.cstock_title);
	}

	public final void refreshTitle() {
		if (titleView != null)
			titleView.setText(R.string.txt_searchpwd);
	}
}
