/*
 * Builds and refreshes a login page block with an 11-character account field, a 6-character masked
 * password field, and buttons wired to listener objects that each receive this block. inheritFrom
 * copies field text, focus, layout, notice and mode settings from a previous login block into
 * fields that onLoadData reads when it inflates the layout, fills the inputs and sets the notices.
 * onResume reruns onLoadData, so each resume rebuilds the views from that cached state, and then
 * picks a tip message from the account length and global settings.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.AppSettings;
import com.tencent.emoney.R;

public class CBlockLogin extends CBlock {

	protected TextView titleView = null;
	protected EditText usernameInput = null; // 用户账号输入框
	protected EditText passwordInput = null; // 用户密码输入框
	protected TextView loginButton = null;
	protected TextView freeRegButton = null;
	/**
	 * Chosen in onResume from the account length and the session state.
	 */
	protected String tipMessage = null;

	/*
	 * cache text while hiding
	 */
	protected String usernameText = "";
	protected String passwordText = "";
	protected String hotline;

	/**
	 * Set in inheritFrom from whether the previous block's input had focus.
	 */
	protected boolean usernameFocused = false;
	protected boolean passwordFocused = false;

	/**
	 * Remembered values take priority in onLoadData: when non-empty they are passed as the
	 * fallback text, which fillText writes last.
	 */
	String passwordForRemember = null;

	String usernameForRemeber = null;
	private TextView noticeTop;
	private TextView noticeBottom;
	CheckBox rememberPwd;

	/*
	 * define custom view for login block
	 */
	private int noticeTopResId = -1;
	/**
	 * -1 means no resource is chosen, so the layout's own notice text stays; the top notice uses
	 * the same sentinel.
	 */
	private int noticeBottomResId = -1;

	/**
	 * Layout inflated by onLoadData; inheritFrom carries it over from the previous block.
	 */
	private int layoutResId = R.layout.cstock_login_frame_a;
	private ImageView hotlineIcon;
	private TextView forgetPwd;

	private String noticeText;
	private int noticeTitleResId = R.string.login_notice_title_welcome;

	public CBlockLogin(Context context) {
		super(context);
	}

	public CBlockLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private LinearLayout rootLayout;

	// the fallback text, when present, replaces the preferred text
	private static void fillText(EditText editText, String preferedText,
			String fallbackText) {
		// Null or empty strings leave the field untouched. Example: preferred "abc" and fallback
		// "xyz" leave "xyz"; preferred "abc" with an empty fallback leaves "abc".
		if (editText != null) {
			if (preferedText != null && preferedText.length() > 0) {
				editText.setText(preferedText);
			}
			if (fallbackText != null && fallbackText.length() > 0) {
				editText.setText(fallbackText);
			}
		}
	}

	@Override
	public final void onLoadData() {
		// Each call discards the previous views and inflates a fresh layout, so listeners and
		// texts are rebuilt every time, and field contents come only from the cached strings.
		removeAllViews();

		rootLayout = (LinearLayout) ((Activity) getContext())
				.getLayoutInflater().inflate(layoutResId, null);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		addView(rootLayout);

		usernameInput = (EditText) findViewSafe(R.id.cstock_login_frame_username);
		// Caps typed length at 11 characters; the same limit is passed to the touch and keyboard
		// bindings below.
		usernameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		usernameInput.setOnFocusChangeListener(new PasswordFieldFocusListener(
				this));
		if (usernameForRemeber != null) {
			// usernameText is written first, then replaced by the remembered name or by
			// AppSettings.inputText when that value is non-empty.
			fillText(usernameInput, usernameText, usernameForRemeber);
		} else {
			fillText(usernameInput, usernameText, AppSettings.inputText);
		}
		bindEditTextTouch(usernameInput, 11);
		usernameInput
				.addTextChangedListener(new PasswordFieldTextWatcher(this));

		passwordInput = (EditText) findViewSafe(R.id.cstock_login_frame_password);
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		passwordInput
				.setOnFocusChangeListener(new LoginFieldFocusListener(this));
		if (passwordForRemember != null) {
			fillText(passwordInput, passwordText, passwordForRemember);
		} else {
			fillText(passwordInput, passwordText, AppSettings.stockCode);
		}
		bindEditTextTouch(passwordInput, 6);

		passwordInput.setTransformationMethod(new PasswordTransformationMethod()); // 设置为星号
		passwordInput
				.addTextChangedListener(new LoginFieldTextWatcher(this));

		loginButton = (TextView) findViewSafe(R.id.cstock_login_frame_login);
		loginButton.setOnClickListener(new LoginButtonListener(this));

		freeRegButton = (TextView) findViewSafe(R.id.cstock_login_frame_freereg);
		freeRegButton.setOnClickListener(new MemoOpenAltClickListener(this));
		
		rememberPwd = (CheckBox) findViewSafe(R.id.cstock_login_frame_remember_pwd);
		rememberPwd
				.setOnClickListener(new RememberPasswordListener(this));
		// isSoundOn is set only if the box was checked as inflated, which is tested before the
		// next line forces the box to checked.
		if (rememberPwd.isChecked() == true) {
			AppSettings.isSoundOn = true;
		}
		rememberPwd.setChecked(true);
		

		noticeTop = (TextView) findViewSafe(R.id.cstock_login_frame_notice_1);
		// The resource id wins over noticeText; with neither set, the layout's text stays.
		if (noticeTopResId != -1 && noticeTop != null) {
			noticeTop.setText(noticeTopResId);
		} else if (noticeText != null) {
			noticeTop.setText(noticeText);
		}
		
		noticeBottom = (TextView) findViewSafe(R.id.cstock_login_frame_notice_2);
		if (noticeBottomResId != -1) {
			noticeBottom.setText(noticeBottomResId);
		}	
		hotlineIcon = (ImageView) findViewSafe(R.id.cstock_login_frame_hotline);
		hotline = "4001234567";
		hotline = "4007654321";
		hotlineIcon.setOnClickListener(new LoginActionClickListener(this));
		
		
		forgetPwd = (TextView) findViewSafe(R.id.cstock_login_frame_forget_pwd);
		forgetPwd.setText(Html.fromHtml("<u>"+getResources().getString(R.string.txt_forget_pwd)+"</u>"));
		forgetPwd.setOnClickListener(new MemoOpenClickListener(this));
		
		

		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);

		// onShow runs after the views are bound and before the keyboard is chosen, so the title
		// reflects noticeTitleResId and loginMode set by inheritFrom.
		onShow();

		// The custom keyboard goes to the first empty field: the account field if it is empty,
		// else the password field if that is empty, else neither.
		if (usernameInput != null && usernameInput.getText().length() == 0) {
			bindKeyboardEdit(usernameInput, 11);
		} else if (passwordInput != null
				&& passwordInput.getText().length() == 0) {
			bindKeyboardEdit(passwordInput, 6);
		}
	}

	@Override
	public final short getLoginType() {
		return 103;
	}

	/**
	 * Copied in inheritFrom and read by onShow to pick the title text.
	 */
	private int loginMode;

	@Override
	public final void showLoading() {
		// do nothing
	}

	@Override
	public final boolean inheritFrom(CBlock block) {
		// Returns true only when the source is a CBlockLogin and the base class accepts
		// inheriting; otherwise nothing from this class is copied.
		boolean res = false;
		if (block instanceof CBlockLogin) {
			if (super.inheritFrom(block)) {

				// Text and focus are cached only for inputs the source had built, and the
				// remembered values come across together with them.
				if (((CBlockLogin) block).usernameInput != null) {
					usernameForRemeber = ((CBlockLogin) block).usernameForRemeber;
					Editable et = ((CBlockLogin) block).usernameInput
							.getEditableText();
					if (et != null) {
						usernameText = et.toString();
					}
					usernameFocused = ((CBlockLogin) block).usernameInput
							.isFocused();
				}
				if (((CBlockLogin) block).passwordInput != null) {
					passwordForRemember = ((CBlockLogin) block).passwordForRemember;
					Editable et = ((CBlockLogin) block).passwordInput
							.getEditableText();
					if (et != null) {
						passwordText = et.toString();
					}
					passwordFocused = ((CBlockLogin) block).passwordInput
							.isFocused();
				}

				layoutResId = ((CBlockLogin) block).layoutResId;
				noticeTopResId = ((CBlockLogin) block).noticeTopResId;
				noticeBottomResId = ((CBlockLogin) block).noticeBottomResId;
				noticeText = ((CBlockLogin) block).noticeText;
				noticeTitleResId = ((CBlockLogin) block).noticeTitleResId;
				loginMode = ((CBlockLogin) block).loginMode;
				res = true;
			}
		}
		return res;
	}

	/**
	 * 提交登录: sends the sign-in (command 103) with the number and password the button stored.
	 */
	final void submitLogin() {
		isStopped = false;
		showLoadingDialog();
		startRequest();
	}

	@Override
	public final void onBack() {
		super.onBack();
	}

	public final void setupButtons(CBlock returnBlock) {
		parentBlock = returnBlock;
		cancelText = "取消";

		// Confirm reads 登录 when the stored account has exactly 11 characters or an app version is
		// known, else 退出; onLayoutChanged then applies the labels.
		if (AppSettings.inputText.length() == 11) {
			confirmText = "登录";
		} else if (AppSettings.appVersion != null) {
			confirmText = "登录";
		} else {
			confirmText = "退出";
		}

		onLayoutChanged();
	}

	// Every opener (the navigator, the menus) shows the page through initViews: the fields are built here.
	@Override
	public final void initViews() {
		super.initViews();
		onResume();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// onLoadData rebuilds the views here, so the length checks below see the freshly filled
		// account text.
		onLoadData();
		
		
		// tipMessage
		if ((usernameInput.getText().length() < 11
				&& usernameInput.getText().length() > 0)) {
			tipMessage = "请输入正确的11位手机号码";

		} else if ((usernameInput.getText().length() < 6
				&& usernameInput.getText().length() > 0)) {
			tipMessage = "请输入正确的11位手机号码";
		} else if (AppSettings.sessionCode != 0 || AppSettings.isFirstLaunch) {
			tipMessage = "历史版本用户如果您已获取手机示例行情软件的密码，请填写手机号及密码登陆，现有版本无需填写，请点击登录直接使用软件。";
			if (handler != null)
				handler.post(new MemoRunnable(this));
		}
		
	}

	@Override
	protected final void setupTitleBar() {
		if (titleBar != null) {
			titleBar.inflateLayout(R.layout.cstock_title);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open custom keyboard and consumes the key. With no keyboard
			// shown, the case falls through to default, which hands the key to the base class.
			if (keyBox != null) {
				keyboardFrame.removeAllViewsInLayout();
				keyBox = null;
				keyboardFrame.requestLayout();
				consume = true;
				break;
			}
		default:
			consume = super.onKeyDown(keyCode, event);

		}
		return consume;
	}

	@Override
	public final void onShow() {
		if (titleView != null) {
			titleView.setText(noticeTitleResId);
		}
		// Modes 1 and 3 pick different title texts, and other modes keep the current title. The
		// title bar is refreshed and shown in every case.
		if (loginMode == 1) {
			BlockViewUtil.setTitleText(this, R.string.txt_system);
		} else if (loginMode == 3) {
			BlockViewUtil.setTitleText(this, R.string.txt_return);
		}
		titleBar.refresh();
		titleBar.show();
	}
}
