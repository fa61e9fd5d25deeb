/*
 * Displays a scrollable text memo page (title, body text, an optional register/password button and
 * an action button) whose text either comes with setupMemo or is fetched from a server. setupMemo
 * picks the title and the confirm and cancel labels from the dialog mode. With non-empty content
 * it renders at once through onLoadData and marks the block loaded; otherwise it stores the mode
 * in memoType, so getPageType, getLoginType, getSecondaryType and writeState describe a request
 * for it. readResponse parses the reply by memoType, stores the text in content and posts a
 * MemoRefreshRunnable to the handler. refreshData redraws the title bar and reruns onLoadData.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;

import com.tencent.emoney.R;

public class CBlockMemo extends CBlock {

	protected String title = "操 盘 手";
	/**
	 * Request selector: it stays 0 when setupMemo receives content and becomes the dialog type
	 * only when content is empty. A value of 0 makes getLoginType return 0 and
	 * isLoggedInOrRegistered return true.
	 */
	int memoType = 0;
	/**
	 * Page id from setupMemo; together with memoType -1, the value 201 selects its own request and
	 * response layout in the protocol methods.
	 */
	int subId = 0;
	/**
	 * Dialog type; setupMemo sets it on every call, unlike memoType, and it drives the titles,
	 * button labels and special-page styling.
	 */
	int mode;
	private String content = null;
	protected TextView titleView = null;
	protected ScrollView scrollView = null;
	private TextView contentView = null;
	private TextView regButton;

	protected TextView actionButton = null;
	String phoneNumber;
	String message;
	/**
	 * Status shorts copied from the last response: A from the 209–223 branch, B from the -1/201
	 * branch; both are 0 in every other case.
	 */
	short extraCodeA, extraCodeB;

	public CBlockMemo(Context context) {
		super(context);
	}

	public CBlockMemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the body TextView once and then reuses it; setupMemo and refreshData call this
	 * before they use contentView.
	 */
	private void ensureContentView() {
		if (this.contentView == null) {
			this.contentView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			contentView.setLayoutParams(params);
			this.contentView.setTextSize(AppSettings.lineHeight);
			this.contentView.setLinksClickable(true);
			this.contentView.setOnClickListener(new MemoNoopListener(this));
		}

	}

	/**
	 * Binds the views to the current state. It refills the scroll view with contentView, sets the
	 * title text, labels the register button by mode and attaches the action button. For modes
	 * 201–206, 104, 105 and -5 it also switches to the system background with black text and
	 * writes a mode-specific string into the parent's title view.
	 */
	@Override
	public final void onLoadData() {
		if (scrollView != null)
			scrollView.removeAllViews();
		// Modes 2, 103 and 200 skip this lookup, so titleView keeps its earlier reference (null on
		// a new block) and gets no title text.
		if (!(mode == 2 || mode == 103 || mode == 200)) {
			titleView = (TextView) this.findViewById(R.id.c_memo_title);
		}
		if (titleView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleView.setTextColor(AppSettings.yellowColor);
			titleView.setTextSize(AppSettings.lineHeight);
			titleView.setLayoutParams(params);
			titleView.setText(title);
		}
		scrollView = (ScrollView) findViewSafe(R.id.e_scrolltextview);
		if (contentView != null && scrollView != null) {
			scrollView.removeAllViews();
			scrollView.addView(contentView);
			this.contentView.setTextColor(AppSettings.flatColor);
			this.contentView.setLinkTextColor(AppSettings.ma5Color);
			this.contentView.setText(content);
		}
		// 初始化"注册/密码"按钮
		if (regButton == null) {
			// The button is looked up and wired only once; later loads only relabel it.
			regButton = (TextView) findViewById(R.id.e_regorpwd);
			if (regButton != null) {
				regButton.setSelected(true);
				regButton.setTextColor(AppSettings.flatColor);
				regButton.setTextSize(AppSettings.lineHeight);
				regButton.setOnClickListener(new MemoActionListener(this));
			}
		}
		if (regButton != null) {
			// Modes other than 1, 207, 3 and 208 keep whatever label the button already has.
			if (mode == 1 || mode == 207) {
				regButton.setText("马上注册");
			} else if (mode == 3 || mode == 208) {
				regButton.setText("查询密码");
			}
		}
		if (this.actionButton != null) {
			actionButton.setOnClickListener(new MemoUrlListener(this));
			// actionButton is added again on every load; onLoadData runs from both setupMemo and
			// refreshData.
			this.addView(actionButton);
		}
		// 设置背景色
		boolean isSpecialPage = false;
		if (mode == 201 || mode == 202 || mode == 203 || mode == 204
				|| mode == 205 || mode == 206 || mode == 104 || mode == 105
				|| mode == -5) {
			isSpecialPage = true;
		}
		if (isSpecialPage) {
			if (scrollView != null) {
				scrollView.setPadding(10, 10, 10, 10);
			}
			this.setBackgroundColor(getResources().getColor(
					R.color.system_bg));
			scrollView
					.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			contentView.setTextColor(Color.BLACK);
			titleView.setVisibility(View.GONE);
			// super.titleView is the parent block's title view, separate from this class's own
			// titleView field, which shadows it.
			if (super.titleView != null) {
				TextView tv = super.titleView;
				Resources res = getResources();
				String b = "";
				switch (mode) {
				case 105:
					b = res.getString(R.string.txt_softdescription);
					break;
				case 104:
					b = res.getString(R.string.txt_useragreement);
					break;
				case -5:
					b = res.getString(R.string.txt_about);
					break;
				case 201:
					b = res.getString(R.string.txt_payonsms);
					break;
				case 202:
					b = res.getString(R.string.txt_yearcard_description);
					break;
				case 203:
					b = res.getString(R.string.txt_payonpost);
					break;
				case 204:
					b = res.getString(R.string.txt_payonbank);
					break;
				case 205:
					b = res.getString(R.string.txt_payonnet);
					break;

				default:
					b = res.getString(R.string.title_name);
					break;
				}
				tv.setText(b);
			}
		}
	}

	@Override
	public final int getPageType() {
		if (isLoaded) {
			return 0;
		}
		if (memoType == 600 || memoType == 601) {
			if (memoType == 600) {
				return AppSettings.sessionCode > 0 ? 4 + AppSettings
						.getInputLength() : 4 + AppSettings
						.getStringWidth(AppSettings.appVersion);
			} else {
				return 4 + AppSettings.getStringWidth(AppSettings.appVersion);
			}
		}
		if (memoType == 102 || memoType == 0) {
			return 4;
		}

		if (memoType == -1) {
			if (subId == 201)
				return AppSettings.getInputLength();
			return 8;
		}
		return 8;
	}

	@Override
	public final short getLoginType() {
		if (memoType == 0 || isLoaded) {
			return 0;
		}
		if (memoType == 600 || memoType == 601) {
			return 1301;
		}
		if (memoType == 207 || memoType == 208) {
			return 3301;
		}
		if (memoType >= 209 && memoType <= 223) {
			return 9901;
		}
		if (memoType == 102) {
			return 24001;
		}
		if (memoType == -1) {
			if (subId == 201) {
				return 201;
			}

		}
		return 1101;
	}

	@Override
	public final short getSecondaryType() {
		if (memoType == 207 || memoType == 208
				|| (memoType == -1 && subId == 201)) {
			return 2;
		}
		return AppSettings.isSubscribed ? (short) 0 : (short) 0;
	}

	@Override
	public final boolean isLoggedInOrRegistered() {
		if (memoType == 0) {
			return true;
		}
		if (AppSettings.isSubscribed == false) {
			return (AppSettings.appVersion != null && AppSettings.appVersion
					.length() != 0)
					|| (AppSettings.inputText != null && AppSettings.inputText
							.length() != 0);
		}
		return false;
	}

	/**
	 * Suppresses the loading indicator only when memoType is 104.
	 */
	@Override
	public final void showLoading() {
		if (memoType != 104) {
			super.showLoading();
		}
	}

	/**
	 * Sets up the block for a dialog type: parent, title, and confirm and cancel labels from
	 * dialogType and pid. It then either renders the given content or, if the content is empty,
	 * records dialogType as memoType so that a request is issued. content must not be null,
	 * because its length is read.
	 */
	public final void setupMemo(CBlock Left, int dialogType, int pid,
			String content) {
		parentBlock = Left;
		needsRefresh = false;
		this.subId = pid;
		mode = dialogType;
		if (mode == 1 || mode == 207) {
			title = "软件注册";
		} else if (mode == 2) {
			title = "用户登录";
		} else if (mode == 3 || mode == 208) {
			title = "查询密码";
		} else if (mode == 100) {
			title = "警告";
		} else if (mode == 101) {
			title = "温馨提示";
		}

		else if (mode == 102) {
			title = "软件升级";
		} else if (mode == 103) {
			title = "关于";
		}

		else if (mode == 104) {
			title = "软件协议";
			// This assigns the parameter, so the raw resource text flows into this.content below
			// and is checked like passed-in content.
			content = readRawResource(R.raw.user_info);// 软件协议
		} else if (mode == 105) {
			if (subId == 116) {
				title = "快捷键说明";
			} else {
				title = "软件帮助";
			}
		} else if (mode == 200) {
			title = "网络错误";
		} else if (mode >= 201 && mode <= 205) {
			if (mode == 202) {
				title = "购买年卡";
			} else {
				// Modes 201, 203, 204 and 205 index payMethodNames at 0, 2, 3 and 4; for example,
				// 203 reads entry 2.
				title = AppSettings.payMethodNames[mode - 201];
			}
		} else if (mode == 206) {
			title = "积分说明";
		} else if (mode == 500 || mode == 501) {
			title = "充值";
		} else if (mode == 502) {
			title = "神州行充值";
		} else if (mode == 600 || mode == 601) {
			title = "查询到期日";
		} else if (mode == 700) {
			title = "添加券商";
		} else if (mode == 800) {
			title = "自选股";
		} else {
			title = "温馨提示";
		}
		if (mode == 200) {
			confirmText = "重试";
		} else if (mode == 800 && (pid >= 8001 && pid <= 8003)) {
			confirmText = "保存";
		} else {
			confirmText = "确认";
		}
		if (mode == 102 || mode == 200) {
			cancelText = "取消";
		} else if (mode == 800 && (pid >= 8001 && pid <= 8003)) {
			cancelText = "取消";
		} else {
			cancelText = "";
		}
		ensureContentView();
		this.content = content;
		// Non-empty content is shown now and the block is marked loaded; memoType keeps its
		// current value, which is 0 on a new block.
		if (this.content.length() > 0) {
			contentView.setText(this.content);
			onLoadData();
			isLoaded = true;
		} else {
			memoType = dialogType;
		}
	}

	/**
	 * Writes the request body for memoType, using the same branch order as readResponse. Any
	 * exception is caught and ignored.
	 */
	@Override
	public final void writeState(DataOutputStream stream) {
		try {
			if (memoType == -1 && subId == 201) {
				AppSettings.writeEncodedString(stream, AppSettings.inputText);
			} else if (memoType >= 209 && memoType <= 222) {
				stream.writeInt(AppSettings.deviceType);
				stream.writeInt(memoType);
			}

			else if (memoType == 102) {
				// This request uses shorts, not ints: deviceType narrowed to a short, then the
				// constant 10, for 4 bytes, which is what getPageType returns for 102.
				stream.writeShort(AppSettings.deviceType);
				stream.writeShort(10);
			}

			else {
				stream.writeInt(memoType);
				// For 600, the input is written only when sessionCode is positive; otherwise only
				// the int type goes out.
				if (memoType == 600 && AppSettings.sessionCode > 0)
					AppSettings.writeEncodedString(stream, AppSettings.inputText);
				else if (memoType == 601)
					AppSettings.writeEncodedString(stream,
							AppSettings.appVersion);
				else if (memoType == 207 || memoType == 208) {
					stream.writeInt(0);
				} else if (memoType == 0) {
				} else {
					// The remaining memoTypes send subId as a second int (8 bytes with the type),
					// while memoType 0 sends only the type int.
					stream.writeInt(subId);
				}
				// Only the generic branch sets isDataSent; the 201 and 209–222 branches send
				// without setting it.
				isDataSent = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies another memo block's state by replaying setupMemo with its memoType, subId and
	 * content, then restores pageKey, title and mode, which setupMemo would have derived from
	 * memoType. It returns false for a non-memo source or when the parent refuses.
	 */
	@Override
	public final boolean inheritFrom(CBlock source) {
		if (source instanceof CBlockMemo && super.inheritFrom(source)) {
			CBlockMemo sourceMemo = (CBlockMemo) source;
			setupMemo(sourceMemo.parentBlock, sourceMemo.memoType, sourceMemo.subId,
					sourceMemo.content);
			pageKey = sourceMemo.pageKey;
			title = sourceMemo.title;
			mode = sourceMemo.mode;
			return true;
		}
		return false;
	}

	/**
	 * Parses the reply with the same memoType/subId branches as writeState and copies the results
	 * into public fields. It always returns true; a parse exception is swallowed, and the fields
	 * keep whatever was read before it.
	 */
	@Override
	public final boolean readResponse(DataInputStream distribute, RequestThread r) {
		String myNumber = null;
		String resultMsg = null;
		short D = 0;
		short C = 0;
		try {
			if (memoType == -1 && subId == 201) {
				D = distribute.readShort();
				// A status of 0 sets the global isWifiOnly flag; any other value leaves the flag
				// as it was.
				if (D == 0) {
					AppSettings.isWifiOnly = true;
				}
				content = AppSettings.readString(distribute);
				resultMsg = content;
				isDataSent = false;
				r.stopped = true;
				isLoaded = true;
			} else if (memoType >= 209 && memoType <= 223) {
				C = distribute.readShort();
				myNumber = AppSettings.readString(distribute);
				resultMsg = AppSettings.readString(distribute);
				isDataSent = false;
				r.stopped = true;
				isLoaded = true;
			} else if (memoType == 102) {
				int ver = 0;
				int curver = 0;
				if (distribute.readByte() != 0) {
					short major = distribute.readShort();
					short minor = distribute.readShort();
					short patch = distribute.readShort();
					// 当前软件版本号
					curver = 20004;
					// Packs the version as major*10000+minor*100+patch; for example, 2.0.5 gives
					// 20005, which exceeds 20004, so an update is reported.
					ver = major * 10000 + minor * 100 + patch;
					myNumber = AppSettings.readString(distribute);
					if (myNumber != null && myNumber.length() > 0)
						AppSettings.updateUrl = myNumber;
					content = AppSettings.readString(distribute);
					content = ("目前服务器已有更新版本v" + major + "." + minor + "." + patch + "，"
							+ content);
					resultMsg = content;
				}
				// When the leading byte is 0, ver stays 0, so the block reports that it is already
				// current.
				if (ver > curver) {
					// 有版本更新
					AppSettings.isMarketOpen = false;
				} else {
					// 已经是最新版本
					AppSettings.isMarketOpen = true;
					content = "您的版本已是最新版本。";
					resultMsg = content;
				}
				r.stopped = true;
				isLoaded = true;
			}

			else {
				int nReqType = distribute.readInt();
				// The reply echoes the request type; on a mismatch content is left unchanged, but
				// the block is still marked loaded.
				if (nReqType == memoType) {
					String text;
					if (nReqType == 600 || nReqType == 601) {
						distribute.readInt();
						text = AppSettings.readString(distribute);
					} else if (mode == 207 || mode == 208) {
						myNumber = AppSettings.readString(distribute);
						String strMsg = AppSettings.readString(distribute);

						// Builds the prompt from the two returned numbers: if one is empty the
						// other is used, equal numbers appear once, different numbers are joined
						// with 或, and if both are empty the text is empty.
						if (myNumber.length() == 0) {
							if (strMsg.length() != 0) {
								text = "欢迎使用星辰操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
										+ strMsg
										+ "（不收取服务费,只收取基本通信费，由移动或联通收取），"
										+ " 获取密码后，您可用手机号和密码进行登录。";
							} else {
								text = "";
							}
						}

						else {
							if (strMsg.length() == 0) {
								text = "欢迎使用星辰操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
										+ myNumber
										+ "（不收取服务费,只收取基本通信费，由移动或联通收取），"
										+ " 获取密码后，您可用手机号和密码进行登录。";
							} else {
								if (myNumber.equals(strMsg)) {
									text = "欢迎使用星辰操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
											+ myNumber
											+ "（不收取服务费,只收取基本通信费，由移动或联通收取），"
											+ " 获取密码后，您可用手机号和密码进行登录。";
								} else {
									text = "欢迎使用星辰操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到"
											+ myNumber
											+ "或"
											+ strMsg
											+ "（不收取服务费,只收取基本通信费，由移动或联通收取），"
											+ " 获取密码后，您可用手机号和密码进行登录。";
								}
							}
						}
						// Subclass hook that receives the raw numbers before the text is stored.
						onCredentialsReady(myNumber, strMsg);
						resultMsg = text;
					} else {
						text = AppSettings.readString(distribute);
						resultMsg = text;
					}
					// CR becomes LF and each doubled LF collapses once: "\r\n" ends as one "\n",
					// and three LFs in a row become two.
					if (text != null) {
						this.content = text.replace("\r", "\n");
						this.content = content.replace("\n\n", "\n");
						this.content = content.replace("-'年卡缴费'-", "-");
					}
				}
				isDataSent = false;
				r.stopped = true;
				isLoaded = true;
			}
		} catch (Exception e) {
		}
		// 写入公共属性
		phoneNumber = myNumber;
		message = resultMsg;
		extraCodeA = C;
		extraCodeB = D;
		// 通知刷新显示内容
		handler.post(new MemoRefreshRunnable(this));
		return true;
	}

	/**
	 * Empty hook; readResponse calls it with both numbers for 207/208 replies.
	 */
	protected void onCredentialsReady(String firstNumber, String secondNumber) {
	}

	protected void onContentReady() {
	}

	/**
	 * Pushes content into contentView, hides the title content view and turns the logo into a 更多
	 * back button using MemoRefreshListener, then reruns onLoadData.
	 */
	@Override
	public final void refreshData() {
		super.refreshData();
		ensureContentView();
		if (contentView != null) {
			contentView.setText(content);
		}
		View title_cxgp = findViewSafe(R.id.title_cxgpcontent);
		if (title_cxgp != null)
			title_cxgp.setVisibility(View.INVISIBLE);
		TextView title_logo = (TextView) findViewSafe(R.id.title_logo);
		if (title_logo != null) {
			title_logo
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.title_back));
			title_logo.setText("更多");
			title_logo.setVisibility(View.VISIBLE);
			title_logo.setOnClickListener(new MemoRefreshListener(this));
		}
		onLoadData();
	}

	/**
	 * Inflates the stock title layout only when a title bar exists.
	 */
	@Override
	protected final void setupTitleBar() {
		if (titleBar != null) {
			titleBar.inflateLayout(R.layout.cstock_title);
		}

	}
}
