/*
 * Handles password and captcha login through the shared WtloginHelper. initViews creates the
 * helper if it is absent, registers loginListener, restores the saved name, password and captcha
 * text into their fields, and rebuilds the title bar buttons. submitPasswordLogin and
 * submitCaptchaLogin show a progress dialog and call the helper with the values in qq, password
 * and captchaText. onCaptchaRequired, onLoginSuccess and the static handleLoginFailure handle the
 * outcomes, and each one dismisses the progress dialog and re-enables the login button.
 * captchaPassed links these steps and, together with the saved inputs, is copied to a new instance
 * by inheritFrom.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

public class CBlockTencentLogin extends CBlock
{
	/**
	 * Passed to GetStWithPasswd as the application id.
	 */
	private final long appId = 638002602;
	private String appName = "行情助理";
	private String appVersion = "1.0";
	/**
	 * Together with captchaCode, these are restored into the matching fields by initViews and
	 * copied from the previous instance by inheritFrom.
	 */
	protected String savedName;
	protected String savedPassword;
	protected String captchaCode;
	String qq;
	String password;
	EditText nameEdit;
	EditText pwdEdit;
	String captchaText;
	private CheckBox rememberNameBox;
	private CheckBox rememberPwdBox;
	private LinearLayout captchaLayout;
	TextView loginButton;
	ImageView captchaImage;
	EditText captchaEdit;
	private long lastLoginTime = 0;
	private int loginAttempts = 0;
	/**
	 * Starts true and is set to false while a captcha must be answered. While it is false,
	 * initViews shows the captcha row again and clicks the image.
	 */
	protected boolean captchaPassed = true;
	
	public CBlockTencentLogin(Context context)
	{
		super(context);
	}

	public CBlockTencentLogin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockTencentLogin(Context context, CBlock host)
	{
		super(context, host);
	}
	
	/**
	 * 登录失败：清空密码和保存的账号，并显示 SDK 返回的错误信息
	 */
	static void handleLoginFailure(CBlockTencentLogin login, String account)
	{
		// Expects a progress dialog created by an earlier submit call. GetBasicUserInfo is called
		// for the account before the last error message is read from the helper. Re-enabling the
		// button lets the user try again.
		login.progressDialog.dismiss();
		login.pwdEdit.setText("");
		login.loginButton.setClickable(true);
		AppSettings.accountName = "";
		AppSettings.accountPassword = "";
		WloginSimpleInfo info = new WloginSimpleInfo();
		loginHelper.GetBasicUserInfo(account, info);
		login.showToast(loginHelper.GetLastErrMsg());
	}
	
	final void hideKeyboard()
	{
		// Both fields are looked up again before hiding the keyboard, so this works whether or not
		// initViews has run; a field that is not found is skipped.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		nameEdit = (EditText) findViewById(R.id.tencent_login_name);
		if (nameEdit != null)
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

		pwdEdit = (EditText) findViewById(R.id.tencent_login_pwd);
		if (pwdEdit != null)
			imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
	}
	
	/**
	 * 用账号和密码发起登录
	 */
	static void submitPasswordLogin(CBlockTencentLogin login)
	{
		// The dialog is created on first use and reused for later attempts.
		if (login.progressDialog == null)
			login.createProgressDialog();
		login.progressDialog.setMessage("正在登录...");
		login.progressDialog.show();
		WUserSigInfo info = new WUserSigInfo();
		// Sends the qq and password fields rather than the edit boxes' text, so both must be set
		// before this call.
		loginHelper.GetStWithPasswd(login.qq, login.appId, login.password, info, 0);
	}
	
	/**
	 * 提交验证码并继续登录
	 */
	static void submitCaptchaLogin(CBlockTencentLogin login)
	{
		if (login.progressDialog == null)
			login.createProgressDialog();
		login.progressDialog.setMessage("正在验证...");
		login.progressDialog.show();
		WUserSigInfo info = new WUserSigInfo();
		// captchaText is converted with the platform default charset and must be non-null.
		loginHelper.CheckPictureAndGetSt(login.qq, login.captchaText.getBytes(), info, 0);
	}
	
	/**
	 * Created with the instance and registered on the shared helper each time initViews runs.
	 */
	WtloginListener loginListener = new TencentLoginListener(this);

	@Override
	public final void initViews()
	{
		super.initViews();
		
		// The helper is created only when absent and is then reused; the listener is registered on
		// every call.
		if(this.loginHelper == null) {
			loginHelper = new WtloginHelper(getContext());
		}
		loginHelper.RegisterListener(this.loginListener);
		util.D = true;
		
		nameEdit = (EditText) findViewById(R.id.tencent_login_name);
		if (nameEdit != null)
		{
			nameEdit.setBackgroundDrawable(null);
			// A remembered account is filled in only when AppSettings.isTrial is set, and a
			// non-empty savedName overrides it. The same flag sets the remember-name box further
			// down.
			if (AppSettings.isTrial && AppSettings.accountName != null 
					&& AppSettings.accountName.length() > 0)
			{
				nameEdit.setText( AppSettings.accountName);
			}
			if (savedName != null && savedName.length() > 0)
				nameEdit.setText( savedName);
			nameEdit.setSelection( nameEdit.getText().length());
		}
		pwdEdit = (EditText) findViewById(R.id.tencent_login_pwd);
		if (pwdEdit != null)
		{
			pwdEdit.setBackgroundDrawable(null);
			if (savedPassword != null && savedPassword.length() > 0)
				pwdEdit.setText( savedPassword);
			pwdEdit.setSelection( pwdEdit.getText().length());
		}
		captchaLayout = (LinearLayout) findViewById(R.id.tencent_login_recheck);
		if (captchaLayout != null)
		{
			captchaImage = (ImageView) findViewById(R.id.tencent_login_recheck_img);
			if (captchaImage != null)
				captchaImage.setOnClickListener( new CaptchaRefreshListener(this));
			captchaEdit = (EditText) findViewById(R.id.tencent_login_recheck_edt);
			if (captchaEdit != null)
			{
				captchaEdit.setBackgroundDrawable(null);
				if (captchaCode != null && captchaCode.length() > 0)
					captchaEdit.setText(  captchaCode);
				captchaEdit.setSelection( captchaEdit.getText().length());
			}
			
			// A captcha still pending from the previous instance reopens the row, and clicking the
			// image runs its click listener.
			if (!captchaPassed)
			{
				captchaLayout.setVisibility(View.VISIBLE);
				if (captchaImage != null)
					captchaImage.performClick();
			}

		}
		
		// Unlike the lookups above, these calls need all three fields to be present in the layout.
		nameEdit.addTextChangedListener( new LoginCaptchaWatcher(this));
		pwdEdit.addTextChangedListener( new LoginAccountWatcher(this));
		captchaEdit.addTextChangedListener( new LoginPasswordWatcher(this));

		rememberNameBox = (CheckBox) findViewById(R.id.tencent_login_remember_name);
		if (rememberNameBox != null)
		{
			rememberNameBox.setChecked( AppSettings.isTrial);
			rememberNameBox.setOnCheckedChangeListener( new RememberAccountListener(this));
		}
		rememberPwdBox = (CheckBox) findViewById(R.id.tencent_login_remember_pwd);
		if (rememberPwdBox != null)
		{
			rememberPwdBox.setChecked( AppSettings.isEnabled);
			rememberPwdBox.setOnCheckedChangeListener( new AutoLoginListener(this));
		}
		loginButton = (TextView) findViewById(R.id.tencent_login_btn);
			loginButton.setOnClickListener( new LoginSubmitListener(this));
			
		// Hides the title bar's cxgp and refresh buttons, then replaces the children of the cxgp
		// area with a bold white register label.
		ImageButton cxgpButton = (ImageButton) findViewSafe(R.id.title_cxgp);
		if (cxgpButton != null)
			cxgpButton.setVisibility(View.GONE);
		ImageButton fresh = (ImageButton) findViewSafe(R.id.title_fresh);
		if(fresh!=null)
			fresh.setVisibility(View.GONE);
		
		ViewGroup cxgpContent = (ViewGroup) findViewSafe(R.id.title_cxgpcontent);
		if (cxgpContent != null)
		{
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setLayoutParams(lp);
			tv.setText("注册");
			tv.setSingleLine();
			tv.setPadding(5, 0, 5, 0);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
			tv.setBackgroundDrawable(getResources().getDrawable( R.drawable.titlebar_register));
			tv.setOnClickListener( new LoginClickListener(this));

			cxgpContent.removeAllViews();
			cxgpContent.addView(tv);
		}
		
		// The title logo becomes a cancel button with the back background.
		TextView tv = (TextView) findViewSafe(R.id.title_logo);
		if (tv != null)
		{
			
			tv.setBackgroundDrawable(getResources().getDrawable( R.drawable.title_back));
			tv.setText("取消");
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener( new OnlineServiceClickListener(this));
		}
	}
	
	/**
	 * Marks the captcha as pending, clears any earlier answer and shows the captcha row. It then
	 * fetches the picture bytes for captchaUrl from the helper and decodes them into the image
	 * view. Expects the progress dialog and the login button to exist already.
	 */
	protected final void onCaptchaRequired(String captchaUrl)
	{
		captchaPassed = false;
		progressDialog.dismiss();
		showToast("请正确输入验证码后再登录");
		
		loginButton.setClickable(true);
		captchaEdit.setText("");

		{
			if (captchaLayout != null)
			{
				captchaLayout.setVisibility(View.VISIBLE);
				if (captchaImage != null)
				{
					byte[] captcha = loginHelper.GetPictureData(captchaUrl);
					Bitmap bm = BitmapFactory.decodeByteArray(captcha, 0, captcha.length);
					captchaImage.setImageBitmap(bm);					
					captchaImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Builds "lskey=<key>;%20luin=o0<name>;" from the signature's lsKey, decoded as UTF-8, and
	 * from AppSettings.accountName. For example, the name 12345 ends the string with
	 * "luin=o012345;". An exception leaves whatever had been appended so far. Settings are saved
	 * before returning.
	 */
	private String buildCookie(WUserSigInfo info)
	{
		StringBuilder cookie = new StringBuilder();
			
        try
        {
			cookie.append("lskey=").append(new String(info._lsKey, "UTF-8")).append(";%20");
			cookie.append("luin=").append(String.format("o0%s;", AppSettings.accountName));			
		}
        catch (Exception e)
		{}

		getStockActivity().saveSetting();
		
		return cookie.toString();
	}
	
	@Override
	public final void showLoading()
	{
	}
	
	/**
	 * 登录成功
	 */
	public final void onLoginSuccess(WUserSigInfo info)
	{
		// Clears the captcha state, stores the cookie as AppSettings.userId and marks the data as
		// ready. It then resets the CZXGOperator flags, stamps lastKeyword with the current time
		// in milliseconds, saves settings and hides the keyboard. Navigation goes back and
		// refreshes when an instance exists, and BlockNavigator.init runs afterwards in every
		// case.
		progressDialog.dismiss();
		loginButton.setClickable(true);
		
		if (!captchaPassed)
			captchaPassed = true;
		if( (this.captchaLayout != null) && (this.captchaLayout.getVisibility() == View.VISIBLE) )
			this.captchaLayout.setVisibility(View.GONE);
		
		AppSettings.userId = buildCookie(info);
		AppSettings.isDataReady = true;

		CZXGOperator.zxgDataChanged = false;
		CZXGOperator.batchMode = true;
		AppSettings.lastKeyword = System.currentTimeMillis() + "";
		getStockActivity().saveSetting();

		hideKeyboard();
		
		if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
		
		BlockNavigator.init();
	}
	
	@Override
	public final void onBack()
	{
		super.onBack();

		// The keyboard is hidden after the base class has handled back.
		hideKeyboard();
	}
	
	@Override
	public final boolean inheritFrom(CBlock m)
	{
		// Copies credentials, saved inputs and captcha state from an earlier login block; a null
		// or different type copies nothing. The result always comes from the base implementation.
		if (m != null && m instanceof CBlockTencentLogin)
		{
			CBlockTencentLogin p = (CBlockTencentLogin) m;
			qq = p.qq;
			password = p.password;

			savedName = p.savedName;
			savedPassword = p.savedPassword;
			captchaCode = p.captchaCode;

			captchaPassed = p.captchaPassed;
		}

		return super.inheritFrom(m);
	}
	
	@Override
	public final void onShow()
	{
	}
}
