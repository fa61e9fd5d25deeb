/*
 * Edits price alerts for one stock, backed by a remote API. queryAlert fetches the saved settings,
 * and onQueryAlertSetSuccess fills three checkbox and edit pairs: change, upper price and lower
 * price. showLoading also starts a CBlockQuote with a SetAlertCallback listener; applyPrice shows
 * a quote, stores it as stockInfo and currentPrice, and recolors the price edits. saveAlert checks
 * the edits against currentPrice and sends a nine-field "~" list. Server replies reach the methods
 * named in setOnSuccess and setOnFailure.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ApiRequest;
import cn.galvizo.QueryParams;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

public class CBlockSetAlert extends CBlock {
	protected CheckBox zdfCheckBox = null;
	protected EditText zdfEdit = null;

	protected CheckBox limitUpCheckBox = null;
	protected EditText limitUpEdit = null;

	protected CheckBox limitDownCheckBox = null;
	protected EditText limitDownEdit = null;

	protected TextView stockNameView = null;
	protected TextView priceView = null;
	protected TextView zdfView = null;
	protected String[] alertFields = null;

	protected CBlockQuote quoteBlock = null;

	protected TextView saveView = null;

	/**
	 * Price as parsed from the formatted quote text; checkUpLimit, checkDownLimit and saveAlert
	 * compare the price edits against it, and it stays 0 until applyPrice runs.
	 */
	double currentPrice = 0;

	public CBlockSetAlert(Context c) {
		super(c);
	}

	public CBlockSetAlert(Context c, AttributeSet attrs) {
		super(c, attrs);
		pageTitle = "预警设置";
	}

	public CBlockSetAlert(Context c, CBlock b) {
		super(c, b);
		pageTitle = "预警设置";
	}

	// Shows the quote; price and change are colored by their direction
	static void applyPrice(CBlockSetAlert alert, StockInfo quote) {
		// Opaque black, kept when the change works out to zero or there is no previous close.
		int color = 0xff000000;
		if (quote != null) {
			alert.stockInfo = quote;
			alert.stockNameView.setText(quote.name);
			CellPainter formatter = new CellPainter(null);
			formatter.type = 2;
			formatter.value = quote.price;
			formatter.threshold = quote.preClose;
			String price = formatter.getText();
			alert.priceView.setText(price);
			// Parsed from the displayed text, so later comparisons use the rounded value shown;
			// parseDouble throws NumberFormatException on non-numeric text.
			alert.currentPrice = Double.parseDouble(price);
			// Recolor both price edits against the new price.
			alert.checkUpLimit();
			alert.checkDownLimit();
			formatter.type = 42;
			// Change in hundredths of a percent, rounded half away from zero: price 1050, preClose
			// 1000 gives 50*100000/1000 = 5000, plus 5 is 5005, divided by 10 is 500 (5.00%);
			// price 950 gives -5005/10 = -500.
			if (formatter.threshold > 0 && quote.price != 0) {
				if (quote.price - formatter.threshold > 0) {
					formatter.value = (int) ((quote.price - quote.preClose) * 100000L / quote.preClose + 5L) / 10;
				} else if (quote.price - formatter.threshold < 0) {
					formatter.value = (int) ((quote.price - quote.preClose) * 100000L / quote.preClose - 5L) / 10;
				} else {
					formatter.value = (int) (10000L * (quote.price - quote.preClose) / quote.preClose);
				}
			} else {
				// With no positive previous close or a zero price, the change shows as zero and
				// the color stays black.
				formatter.value = 0L;
			}
			if (formatter.value != 0L) {
				if (formatter.value > 0L)
					color = AppSettings.upColor;
				else if (formatter.value < 0L)
					color = AppSettings.downColor;
			}
			String change = formatter.getText();
			alert.zdfView.setText(change);
			alert.priceView.setTextColor(color);
			alert.zdfView.setTextColor(color);
		}
	}

	private TextWatcher limitUpWatcher = new SetAlertTextWatcher(this);

	/**
	 * Marks the upper bound red when it is below the current price, the same case saveAlert
	 * rejects; empty text leaves the color as it was.
	 */
	final void checkUpLimit() {
		String price = limitUpEdit.getText().toString();
		if (price.length() > 0) {
			double priceValue = Double.parseDouble(price);
			if (priceValue < currentPrice)
				limitUpEdit.setTextColor(0xffff0000);
			else
				limitUpEdit.setTextColor(0xff000000);
		}
	}

	private TextWatcher limitDownWatcher = new SetAlertInputWatcher(this);

	/**
	 * Mirror of checkUpLimit: red when the lower bound is above the current price.
	 */
	final void checkDownLimit() {
		String price = limitDownEdit.getText().toString();
		if (price.length() > 0) {
			double priceValue = Double.parseDouble(price);
			if (priceValue > currentPrice)
				limitDownEdit.setTextColor(0xffff0000);
			else
				limitDownEdit.setTextColor(0xff000000);
		}
	}

	// Validates the input and sends the alert settings as a "~"-separated list
	static void saveAlert(CBlockSetAlert alert) {
		// Checks run in order and only the first failure shows a toast; valid becomes true only
		// when all pass. The change field is only checked for being non-empty.
		boolean valid = false;
		if (alert.zdfEdit.getText().toString().length() == 0) {
			alert.showToast("请填写预警涨幅！");
		} else {
			String upPrice = alert.limitUpEdit.getText().toString();
			if (upPrice.length() == 0) {
				alert.showToast("请填写预警上线价格！");
			} else if (Double.parseDouble(upPrice) < alert.currentPrice) {
				alert.showToast("股价预警上限价格不能低于当前价格！");
			} else {
				String downPrice = alert.limitDownEdit.getText().toString();
				if (downPrice.length() == 0) {
					alert.showToast("请填写预警下限价格！");
				} else {
					double downValue = Double.parseDouble(downPrice);
					// A lower bound of zero is rejected, while a bound equal to the current price
					// passes either check.
					if (downValue == 0.0) {
						alert.showToast("股价预警下限价格不能为0！");
					} else if (downValue > alert.currentPrice) {
						alert.showToast("股价预警下限价格不能高于当前价格！");
					} else {
						valid = true;
					}
				}
			}
		}
		if (valid) {
			alert.showLoadingDialog();
			ApiRequest request = new ApiRequest();
			request.setUrl("http://stock-api.example/GPNZ/tx/pstockapi.aspx");
			request.setOnSuccess(alert, "onSetAlertSuccess");
			request.setOnFailure(alert, "onSetAlertError");
			QueryParams qp = request.getParams();
			qp.addParam("appn", "emoney");
			qp.addParam("action", "updalert");
			qp.addParam("scode", CZXGOperator.toApiStockCode(alert.stockInfo.code));
			StringBuffer buffer = new StringBuffer();
			// Flag and value for change, upper and lower bound, then three trailing fields, e.g.
			// "1~5~0~12.5~1~9.8~0~0~0".
			buffer.append(alert.zdfCheckBox.isChecked() ? "1" : "0").append("~").append(alert.zdfEdit.getText()).append("~")
					.append(alert.limitUpCheckBox.isChecked() ? "1" : "0").append("~").append(alert.limitUpEdit.getText()).append("~")
					.append(alert.limitDownCheckBox.isChecked() ? "1" : "0").append("~").append(alert.limitDownEdit.getText()).append("~");
			// Fields 6 to 8 are copied back from the last query result, with empty ones sent as
			// "0"; with no result or fewer than nine fields, three zeros are sent.
			if (alert.alertFields != null && alert.alertFields.length >= 9) {
				buffer.append(alert.alertFields[6].equals("") ? "0" : alert.alertFields[6]).append("~")
						.append(alert.alertFields[7].equals("") ? "0" : alert.alertFields[7]).append("~")
						.append(alert.alertFields[8].equals("") ? "0" : alert.alertFields[8]);
			} else {
				buffer.append("0").append("~").append("0").append("~").append("0");
			}
			String alertText = buffer.toString();
			Log.v("DEV", "设置预警：" + alertText);
			qp.addParam("alert", alertText);
			qp.addParam("check", "2");
			qp.addParam("idx", AppSettings.lastMessage);
			qp.addParam("uin", AppSettings.accountName);
			// The reply arrives at onSetAlertSuccess or onSetAlertError, the names registered
			// above.
			ThrottledExecutor.getInstance().enqueue(request);
		}
	}

	static void hideKeyboard(CBlockSetAlert alert) {
		((InputMethodManager) alert.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(alert.getWindowToken(), 0);
	}

	@Override
	public final void showLoading() {
		// The alert query and the quote load are both started here; stockInfo must already be set,
		// since both use it.
		queryAlert();

		// The quote block is created once and reused on later loads.
		if (quoteBlock == null)
			quoteBlock = new CBlockQuote(getContext());

		quoteBlock.setStockInfo(stockInfo);
		quoteBlock.setListener(new SetAlertCallback(this));
		quoteBlock.showLoading();
	}

	@Override
	public final void onBack() {
		super.onBack();
		// Also ends the quote block's loading, which super.onBack does not touch.
		if (quoteBlock != null)
			quoteBlock.dismissLoading();
	}

	public final void queryAlert() {

		showLoadingDialog();
		ApiRequest request = new ApiRequest();
		request.setUrl("http://stock-api.example/GPNZ/tx/pstockapi.aspx");
		request.setOnSuccess(this, "onQueryAlertSetSuccess");
		request.setOnFailure(this, "onQueryAlertSetError");
		QueryParams qp = request.getParams();
		qp.addParam("appn", "emoney");
		qp.addParam("action", "showalert");
		// stockInfo must be non-null here, or this throws NullPointerException.
		qp.addParam("scode", CZXGOperator.toApiStockCode(stockInfo.code));
		qp.addParam("check", "2");
		qp.addParam("idx", AppSettings.lastMessage);
		qp.addParam("uin", AppSettings.accountName);
		ThrottledExecutor.getInstance().enqueue(request);
	}

	@Override
	public final void initViews() {
		super.initViews();
		BlockViewUtil.hideMenuBar(this);

		zdfCheckBox = (CheckBox) findViewSafe(R.id.setalert_cb_zdf);
		zdfEdit = (EditText) findViewSafe(R.id.setalert_edt_zdf);

		limitUpCheckBox = (CheckBox) findViewSafe(R.id.setalert_cb_limitup);
		limitUpEdit = (EditText) findViewSafe(R.id.setalert_edt_limitup);
		// Watchers and the save listener are attached only when findViewSafe returned a view.
		if (limitUpEdit != null)
			limitUpEdit.addTextChangedListener(limitUpWatcher);

		limitDownCheckBox = (CheckBox) findViewSafe(R.id.setalert_cb_limitdown);
		limitDownEdit = (EditText) findViewSafe(R.id.setalert_edt_limitdown);
		if (limitDownEdit != null)
			limitDownEdit.addTextChangedListener(limitDownWatcher);

		stockNameView = (TextView) findViewSafe(R.id.setalert_tv_stockname);
		priceView = (TextView) findViewSafe(R.id.setalert_tv_price);
		zdfView = (TextView) findViewSafe(R.id.setalert_tv_zdf);

		saveView = (TextView) findViewSafe(R.id.setalert_tv_save);
		if (saveView != null) {
			saveView.setOnClickListener(new SetAlertClickListener(this));
		}
	}

	@Override
	protected final void setupTitleBar() {
		TextView mLogo = (TextView) findViewSafe(R.id.title_logo);
		if (mLogo != null) {
			mLogo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_back));
			mLogo.setText("返回");
			mLogo.setVisibility(View.VISIBLE);
			mLogo.setOnClickListener(new SetAlertSaveClickListener(this));
		}
		ViewGroup mCxgpcontent = (ViewGroup) findViewSafe(R.id.title_cxgpcontent);
		if (mCxgpcontent != null) {
			// Empties the title content area so only the back button and title text remain.
			mCxgpcontent.removeAllViews();
		}
		setTitleText(pageTitle);
	}

	public void onQueryAlertSetError(ApiRequest sender) {
		cancelLoading();
		String s = (String) sender.getResult();
		Toast toast = Toast.makeText(getContext(), "请求数据失败！" + s,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	public void onQueryAlertSetSuccess(ApiRequest sender) {
		cancelLoading();
		String s = (String) sender.getResult();
		try {
			// A reply that parses as an integer is a status code, shown as the text from
			// sender.hasFlag; any other reply goes to the catch block as alert data.
			int errorCode = Integer.parseInt(s);
			Toast.makeText(getContext(), sender.hasFlag(errorCode),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// Kept for saveAlert, which reuses fields 6 to 8.
			alertFields = ApiRequest.splitTilde(s);
			// With fewer than six fields the controls keep their current state.
			if (alertFields.length >= 6) {

				zdfCheckBox.setChecked(alertFields[0].equals("1"));
				if (alertFields[1].trim().length() == 0) {
					// A blank value is shown as "0.0"; setText fires the edit's watcher, so the
					// price edits are recolored.
					zdfEdit.setText("0.0");
				} else {
					zdfEdit.setText(alertFields[1]);
				}

				limitUpCheckBox.setChecked(alertFields[2].equals("1"));
				if (alertFields[3].trim().length() == 0) {
					limitUpEdit.setText("0.0");
				} else {
					limitUpEdit.setText(alertFields[3]);
				}
				limitDownCheckBox.setChecked(alertFields[4].equals("1"));

				if (alertFields[5].trim().length() == 0) {
					limitDownEdit.setText("0.0");
				} else {
					limitDownEdit.setText(alertFields[5]);
				}
			}
		}
	}

	public void onSetAlertSuccess(ApiRequest sender) {
		cancelLoading();
		String s = (String) sender.getResult();

		try {
			int errorCode = Integer.parseInt(s);
			Toast.makeText(getContext(), sender.hasFlag(errorCode),
					Toast.LENGTH_SHORT).show();
			// The status toast is shown for every code, but only code 0 leaves the screen.
			if (errorCode == 0)
				BlockNavigator.instance.goBack();
		} catch (Exception e) {
			// A non-numeric reply counts as a failed save and is shown raw.
			Toast.makeText(getContext(), "设置预警失败！" + s, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onSetAlertError(ApiRequest sender) {
		cancelLoading();
		Toast.makeText(getContext(), "请求数据失败，请稍后再试！", Toast.LENGTH_SHORT).show();
	}

}
