/*
 * Presents a change-password form with a user name and three password fields, typed through the
 * app's own ymEditBox keyboard, and sends the change as a request. The constructor inflates the
 * layout and finds the views. initViews then configures the fields and restores any passwords
 * copied by inheritFrom from an earlier instance. checkInput guards submitChange, which starts the
 * base class loading flow. getLoginType, getPageType and writeState describe the outgoing request,
 * and readResponse decodes the reply and posts it as a ChangePwdResultTask.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.BlockViewUtil;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 
 * 修改密码类
 * 
 */
public class CBlockChangePwd extends CBlock implements View.OnTouchListener
{
	protected TextView	userLabel	= null;
	protected TextView	oldLabel	= null;
	protected TextView	newLabel	= null;
	protected TextView	renewLabel	= null;
	protected EditText	userEdit	= null;
	protected EditText	oldEdit		= null;
	protected EditText	newEdit		= null;
	protected EditText	renewEdit	= null;
	protected TextView	submitButton = null;

	/**
	 * Spacer below the form whose height onTouch sets; removeKeyboard and a touch on the user
	 * field set it back to zero.
	 */
	private LinearLayout fillerLayout;

	/**
	 * Password texts copied from a previous instance by inheritFrom; initViews writes each one
	 * back only when it is non-null and non-empty.
	 */
	private String		savedOld;
	private String		savedNew;
	private String		savedRenew;

	public CBlockChangePwd(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		Context ctx = getContext();
		// The layout is inflated into this block only when the context is an Activity; with any
		// other context nothing is inflated here.
		if(ctx instanceof Activity)
		{
			LayoutInflater menuInflator = ((Activity)ctx).getLayoutInflater();
			menuInflator.inflate(R.layout.cchange_pwd, this, true);
		}

		userLabel = (TextView) findViewSafe(R.id.changpwd_usertv);
		if (userLabel != null) 
		{
			userLabel.setTextSize(AppSettings.lineHeight);
		}
		oldLabel = (TextView) findViewSafe(R.id.changpwd_oldtv);
		if (oldLabel != null) 
		{
			oldLabel.setTextSize(AppSettings.lineHeight);
		}
		newLabel = (TextView) findViewSafe(R.id.changpwd_newtv);
		if (newLabel != null) 
		{
			newLabel.setTextSize(AppSettings.lineHeight);
		}
		renewLabel = (TextView) findViewSafe(R.id.changpwd_renewtv);
		if (renewLabel != null) 
		{
			renewLabel.setTextSize(AppSettings.lineHeight);
		}
		fillerLayout = (LinearLayout) findViewSafe(R.id.changpwd_filler);

		userEdit = (EditText)findViewSafe(R.id.changpwd_username);
		oldEdit = (EditText)findViewSafe(R.id.changpwd_oldvalue);
		newEdit = (EditText)findViewSafe(R.id.changpwd_newvalue);
		renewEdit = (EditText)findViewSafe(R.id.changpwd_renewvalue);
		submitButton = (TextView)findViewSafe(R.id.changpwd_submitbtn);
	}

	/**
	 * 校验输入的用户名和密码，不合法时弹出提示
	 */
	boolean checkInput()
	{
		// Checks run in order: user name, old password, new password, confirmation, then equality.
		// The first failure shows a single dialog and leaves valid false. An empty new or
		// confirmation field is cleared, and a mismatch clears both, e.g. new 123456 with
		// confirmation 123465 empties both boxes and returns false.
		boolean valid = false;
		if (userEdit.getText() != null && userEdit.getText().toString().length() != 0)
		{
			if (oldEdit.getText() != null && oldEdit.getText().toString().length() != 0)
			{
				if (newEdit.getText() != null && newEdit.getText().toString().length() != 0)
				{
					if (renewEdit.getText() != null && renewEdit.getText().toString().length() != 0)
					{
						if (newEdit.getText() != null && renewEdit.getText() != null
								&& !newEdit.getText().toString().equals(renewEdit.getText().toString()))
						{
							newEdit.setText("");
							renewEdit.setText("");
							createDialog("温馨提示", "两次输入的新密码不一致，请重新输入", "确定");
						}
						else
						{
							valid = true;
						}
					}
					else
					{
						renewEdit.setText("");
						createDialog("温馨提示", "确认新密码输入有误，请重新输入", "确定");
					}
				}
				else
				{
					newEdit.setText("");
					createDialog("温馨提示", "新密码输入有误，请重新输入", "确定");
				}
			}
			else
			{
				createDialog("温馨提示", "旧密码输入有误，请重新输入", "确定");
			}
		}
		else
		{
			createDialog("温馨提示", "请输入用户名", "确定");
		}
		return valid;
	}

	/**
	 * 校验通过后调用父类的加载流程
	 */
	void submitChange()
	{
		// Calls the base showLoading explicitly, because this class overrides showLoading with an
		// empty body.
		super.showLoading();
	}

	/**
	 * 返回请求数据中用户名、旧密码和新密码的长度之和
	 */
	@Override
	public final int getPageType()
	{
		// Adds the trimmed user name's width from getStringWidth to the byte lengths of the
		// trimmed old and new passwords; the confirmation field is not counted.
		String value = "";
		int textLen = 0;
		if(userEdit.getText() != null)
		{
			value = userEdit.getText().toString().trim();
		}
		textLen += AppSettings.getStringWidth(value);
		if(oldEdit.getText() != null)
		{
			value = oldEdit.getText().toString().trim();
		}
		textLen += AppSettings.getByteLength(value);
		if(newEdit.getText() != null)
		{
			value = newEdit.getText().toString().trim();
		}
		textLen += AppSettings.getByteLength(value);
		return textLen;
	}

	/**
	 * 返回请求类型
	 */
	@Override
	public final short getLoginType() 
	{
		return skipRequest? (short)0:(short)2801;
	}

	/**
	 * Empty body: a showLoading call on this block does nothing, and submitChange reaches the base
	 * implementation instead.
	 */
	@Override
	public final void showLoading()
	{}

	/**
	 * 显示软键盘
	 * @param editText 接收输入的输入框
	 * @param minType 创建软键盘时使用的类型
	 * @param maxType 最大输入文本长度
	 */
	@Override
	public final void showKeyboard(EditText editText, int minType, int maxType)
	{
		//显示软键盘前，先移除旧的，没有再创建
		removeKeyboard();
		// removeKeyboard here is this class's override, so the spacer is already back at zero
		// before onTouch sizes it again.
		if (keyBox == null) 
		{
			keyBox = ymEditBox.create(getContext(), minType, false);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Orientation value 1 is portrait, where the keyboard is pinned to the bottom of the
			// frame; in landscape it is also kept to the left of the menu bar.
			if (getResources().getConfiguration().orientation == 1) 
			{
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
			} 
			else 
			{
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
				lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
			}
			keyBox.setLayoutParams(lp);
			keyBox.setOnKeyListener(new ChangePwdKeyListener(this));
			keyBox.setConfirmListener(new ChangePwdClickListener2(this));
		}
		if(keyBox != null)
		{
			// maxType caps the bound field's input: onTouch passes 6 for password fields and 11
			// for the user name, matching the length filters set in initViews.
			keyBox.bindEditText(editText, maxType);
		}
		frame.addView(keyBox);
	}

	@Override
	public final void writeState(DataOutputStream dosSend)
	{
		// Writes, in this order, the user name with writeEncodedString, then the old and new
		// passwords with writeString, all trimmed. Any exception is swallowed, leaving whatever
		// was already written in the stream.
		try
		{
			String value = "";
			if(userEdit.getText() != null)
			{
				value = userEdit.getText().toString().trim();
			}
			AppSettings.writeEncodedString(dosSend, value); // 写入用户名
			if(oldEdit.getText() != null)
			{
				value = oldEdit.getText().toString().trim();
			}
			AppSettings.writeString(dosSend, value);    // 写入旧密码
			if(newEdit.getText() != null)
			{
				value = newEdit.getText().toString().trim();
			}
			AppSettings.writeString(dosSend, value);    // 写入新密码
		} 
		catch (Exception e)
		{}
	}

	/**
	 * 从旧页面复制已输入的密码
	 */
	@Override
	public final boolean inheritFrom(CBlock inputBlock)
	{
		// Only accepts another CBlockChangePwd whose base state is inherited successfully. Its
		// three password texts are kept for initViews, and the user name is taken from
		// AppSettings.inputText instead.
		if(inputBlock instanceof CBlockChangePwd)
		{
			if(super.inheritFrom(inputBlock))
			{
				CBlockChangePwd cbcp = (CBlockChangePwd)inputBlock;
				savedOld = cbcp.oldEdit.getText().toString();
				savedNew = cbcp.newEdit.getText().toString();
				savedRenew = cbcp.renewEdit.getText().toString();
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean readResponse(DataInputStream dataInputStream, RequestThread requestThread) 
	{
		try 
		{
			// The reply is a short result code followed by a message string; code 0 gets the plain
			// notice title and any other code gets the error title.
			short result = dataInputStream.readShort();
			String message = AppSettings.readString(dataInputStream);
			String title = (result == 0) ? "温馨提示" : "错误提示";
			if(handler != null)
			{
				// Display happens through handler; if handler is null the result is not shown, but
				// the request thread is still marked stopped.
				handler.post(new ChangePwdResultTask(this, result, title, message));
			}
			requestThread.stopped = true;
		} 
		catch (Exception e) 
		{}
		// Returns true in every case, including when reading fails.
		return true;
	}

	@Override
	protected final void removeKeyboard()
	{
		super.removeKeyboard();
		if (fillerLayout != null) 
		{
			fillerLayout.getLayoutParams().height = 0;
			fillerLayout.requestLayout();
		}
	}

	@Override
	public final void initViews()
	{
		super.initViews();

		if (userEdit != null)
		{
			userEdit.setTextSize(AppSettings.lineHeight);
			userEdit.setText(AppSettings.inputText);
			userEdit.setOnTouchListener(this);
			// The user name is capped at 11 characters here and the passwords at 6 below.
			userEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
			userEdit.setMaxLines(1);
			disableSoftInput(userEdit);
		}

		if(oldEdit != null) 
		{
			oldEdit.setTextSize(AppSettings.lineHeight);
			oldEdit.setOnTouchListener(this);
			oldEdit.setMaxLines(1);
			oldEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
			oldEdit.setTransformationMethod(new PasswordTransformationMethod());
			disableSoftInput(oldEdit);
			if (savedOld != null && savedOld.length() > 0) 
			{
				oldEdit.setText(savedOld);
			}
		}

		if(newEdit != null)
		{
			newEdit.setTextSize(AppSettings.lineHeight);
			newEdit.setOnTouchListener(this);
			newEdit.setMaxLines(1);
			newEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
			newEdit.setTransformationMethod(new PasswordTransformationMethod());
			disableSoftInput(newEdit);
			if (savedNew != null && savedNew.length() > 0) 
			{
				newEdit.setText(savedNew);
			}

		}
		if(renewEdit != null)
		{
			renewEdit.setTextSize(AppSettings.lineHeight);
			renewEdit.setOnTouchListener(this);
			renewEdit.setMaxLines(1);
			renewEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
			renewEdit.setTransformationMethod(new PasswordTransformationMethod());
			disableSoftInput(renewEdit);
			if (savedRenew != null && savedRenew.length() > 0) 
			{
				renewEdit.setText(savedRenew);
			}
		}
		if(submitButton != null)
		{
			submitButton.setOnClickListener(new ChangePwdClickListener(this));
		}

		onShow();
		//显示标题
		BlockViewUtil.setTitleText(this, R.string.txt_system);
		//修改密码页面隐藏菜单和滚动条
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);
	}

	@Override
	protected final void setupTitleBar()
	{
		if(titleBar != null)
		{
			titleBar.inflateLayout(R.layout.cstock_title);
		}
	}

	/**
	 * 点击用户名或密码输入框时激活自定义软键盘
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// The touch is consumed (true is returned for every view), so focus is requested by hand
		// before the custom keyboard is shown.
		if (view.equals(oldEdit) || view.equals(newEdit) || view.equals(renewEdit))
		{
			//使EditText触发一次得到焦点事件
			view.requestFocus();
			//将点击的当前edit传入
			showKeyboard((EditText)view, 1, 6);
			if (fillerLayout != null) 
			{
				Context ctx = getContext();
				// The spacer takes the display height minus this block's height, e.g. an 800-pixel
				// display and a 500-pixel block give 300. The context is cast to Activity without
				// a check, so it must be one here.
				int height = ((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight() - getHeight();
				fillerLayout.getLayoutParams().height = height;
				fillerLayout.requestLayout();
			}
		}
		else if (view.equals(userEdit))
		{
			view.requestFocus();
			showKeyboard((EditText)view, 1, 11);
			if (fillerLayout != null) 
			{
				fillerLayout.getLayoutParams().height = 0;
				fillerLayout.requestLayout();
			}
		}
		return true;
	}

	@Override
	public final void onShow()
	{
		if(titleView == null)
		{
			titleView = (TextView) findViewSafe(R.id.title_text);
		}
		if(titleView != null)
		{
			titleView.setText(R.string.txt_changepwd);
		}
	}
}
