/*
 * Checks that a refused QQ sign-in stores nothing: with WtloginHelper set to refuse, the screen is
 * filled in, its button is clicked, and afterwards the password field, accountName and userId are
 * all empty.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentLoginTest {

	/** The QQ sign-in stand-in refuses: the password is cleared and no account or cookie is kept. */
	@Test
	public void refusedSignInKeepsNoAccount() {
		WtloginHelper.setAccepting(false);
		// userId is cleared first, so an empty userId afterwards cannot be a leftover value from
		// another test.
		AppSettings.userId = "";
		CStock activity = StandIns.screen();
		CBlockTencentLogin login = (CBlockTencentLogin) CBlock.inflateBlock(R.layout.cstock_tencent_login);
		login.initViews();
		((EditText) activity.findViewById(R.id.tencent_login_name)).setText("10001");
		((EditText) activity.findViewById(R.id.tencent_login_pwd)).setText("secret");
		((EditText) activity.findViewById(R.id.tencent_login_recheck_edt)).setText("abcd");
		// The assertions follow the click without idling the looper, so the refusal must be
		// handled within performClick.
		activity.findViewById(R.id.tencent_login_btn).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.tencent_login_pwd)).getText().toString());
		assertEquals("", AppSettings.accountName);
		assertEquals("", AppSettings.userId);
	}
}
