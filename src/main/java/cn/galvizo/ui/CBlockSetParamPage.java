/*
 * Edits the period values of one indicator. setIndicator stores a PacketData and takes its name as
 * the title; initViews or setActive then call initDescription. initDescription builds one editable
 * row per value from getValues and picks the description text, the add button and the rule list by
 * the indicator code. Codes 0 and 1 get the moving-average row layout and the add button; other
 * codes get the rule strings from descriptions, indexed by the code. validateInput keeps the
 * checked edit within 1..365. saveParams writes every row's number back into the PacketData and
 * asks the activity to persist user data. setIndicator must run before initViews, as openParamPage
 * does, because row building reads indicatorConfig.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import cn.galvizo.BlockNavigator;
import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;

import com.tencent.emoney.R;

public class CBlockSetParamPage extends CBlock {
	int lastIndex;
	protected int[] periodArray = new int[] { 5, 10, 20, 30, 60 };
	protected int[] shortPeriods = new int[] { 5, 10, 30, 60 };
	protected PacketData indicatorConfig = null;
	/**
	 * Holds one String[] per indicator code. It is filled in the constructor, so it is ready
	 * before any view is built.
	 */
	protected ArrayList descriptions = null;
	protected boolean dirty = false;
	protected TextView descriptionView = null;
	protected LinearLayout indicatorArea = null;
	protected LinearLayout contentArea = null;
	/**
	 * EditTexts in row order; saveParams writes values[i] from the i-th entry, so the order must
	 * match getValues.
	 */
	protected Vector periodInputs = new Vector();
	protected TextView functionButton = null;
	protected LinearLayout buttonArea = null;
	ScrollView scrollView = null;
	private final Handler handler = new Handler();

	public CBlockSetParamPage(Context c) {
		super(c);
		titleName = "参数设置";
		loadDescriptions();
	}

	public CBlockSetParamPage(Context c, AttributeSet attrs) {
		super(c, attrs);
		titleName = "参数设置";
		loadDescriptions();
	}

	@Override
	public final void showLoading() {

	}

	/**
	 * Text restored by validateInput when the checked edit is empty or out of range.
	 */
	protected CharSequence defaultValue = "";
	/**
	 * The only edit validateInput checks; while it is null, every check passes.
	 */
	protected EditText periodEdit = null;
	private Runnable pendingTask = new SetParamPageTask(this);

	/**
	 * The checkbox listener is attached before setChecked(true), so it also sees the initial check
	 * if the box starts unchecked. Likewise, the text watcher is added before setText, so it sees
	 * the initial period.
	 */
	private LinearLayout createPeriodRow(int id, Vector inputArray, int period) {
		LinearLayout row = (LinearLayout) getStockActivity()
				.getLayoutInflater().inflate(id, null);
		EditText editTxt = (EditText) row.findViewById(R.id.e_ind_edt);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.e_ind_check);
		if (checkBox != null) {
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this,
					row, editTxt));
			checkBox.setChecked(true);
		}
		if (editTxt != null) {

			editTxt.addTextChangedListener(new TextValidationWatcher(this));
			editTxt.setText("" + period);
			editTxt.setOnFocusChangeListener(new FocusSelectListener(this,
					editTxt));
			if (inputArray != null) {
				inputArray.addElement((Object) editTxt);
			}

			InputFilter[] filters = new InputFilter[1];
			// Caps input at three characters (up to 999); validateInput narrows this to 365.
			filters[0] = new InputFilter.LengthFilter(3);
			editTxt.setFilters(filters);
			bindEditTextTouch(editTxt, 3);

		}

		return row;
	}

	/**
	 * Hides the add-more button once the row limit is reached: 5 rows for code 0 and 4 for code 1.
	 * For example, code 1 with 4 values hides it at once. It never shows the button again, and
	 * other codes leave it alone.
	 */
	final void updateButtonVisibility(int code) {
		if (code == 0) {

			if (periodInputs.size() >= 5) {
				buttonArea.setVisibility(View.GONE);
			}
		} else {
			if (code == 1) {
				if (periodInputs.size() >= 4) {
					buttonArea.setVisibility(View.GONE);
				}
			}

		}
	}

	private void initBackButton() {
		logoView = (TextView) findViewSafe(R.id.title_logo);
		if (logoView != null) {
			logoView.setText("返回");
			logoView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_back));
			logoView.setVisibility(View.VISIBLE);
			logoView.setOnClickListener(new PageRefreshClickListener2(this));
		}

	}

	private void loadDescriptions() {

		// The position in this array is the indicator code. The last three slots reuse the boll
		// array, so codes 0 to 22 all have an entry, matching the 23 slots of indicatorIds.
		int[] arrayIds = new int[] { R.array.array_ind_description_kma,
				R.array.array_ind_description_vma,
				R.array.array_ind_description_macd,
				R.array.array_ind_description_kdj,
				R.array.array_ind_description_rsi,
				R.array.array_ind_description_wr,
				R.array.array_ind_description_vr,
				R.array.array_ind_description_zjlb,
				R.array.array_ind_description_ddbl,
				R.array.array_ind_description_dmi,
				R.array.array_ind_description_dma,
				R.array.array_ind_description_trix,
				R.array.array_ind_description_brar,
				R.array.array_ind_description_cr,
				R.array.array_ind_description_emv,
				R.array.array_ind_description_cci,
				R.array.array_ind_description_roc,
				R.array.array_ind_description_mtm,
				R.array.array_ind_description_psy,
				R.array.array_ind_description_sar,
				R.array.array_ind_description_boll,
				R.array.array_ind_description_boll,
				R.array.array_ind_description_boll };

		descriptions = new ArrayList();
		for (int i = 0; i < arrayIds.length; i++) {
			descriptions.add(getResources().getStringArray(arrayIds[i]));
		}
	}

	private void initDescription() {
		descriptionView = (TextView) findViewSafe(R.id.e_setparam_titledescription);
		if (descriptionView != null) {
			descriptionView.setTextColor(AppSettings.blackColor);
			descriptionView.setTextSize(AppSettings.lineHeight);

			if (indicatorConfig != null) {
				if (indicatorConfig.getCode() == 1
						|| indicatorConfig.getCode() == 0) {

					// For codes 0 and 1, the text includes getLength(), the number of default
					// lines.
					String txt = "系统为您自动默认" + indicatorConfig.getLength()
							+ "根均线，您可以通过前面的“√”号来选择显示或者不显示，还可以通过点击下面“添加更多均线”按钮来添加另外的两根均线";
					descriptionView.setText(txt);
				}

				else {
					descriptionView.setText("请在下列框中输入相应时间");
				}
			}
		}
		// Rows must exist before updateButtonVisibility runs, because it counts periodInputs to
		// decide whether to hide the button.
		initIndicatorRows();

		buttonArea = (LinearLayout) findViewSafe(R.id.e_funtioin_btn_area);

		functionButton = (TextView) findViewSafe(R.id.e_function_btn);
		if (indicatorConfig != null && functionButton != null) {
			functionButton.setTextSize(AppSettings.lineHeight);
			functionButton.setTextColor(AppSettings.blackColor);
			if (indicatorConfig.getCode() == 0
					|| indicatorConfig.getCode() == 1) {
				buttonArea.setVisibility(View.VISIBLE);
				functionButton
						.setOnClickListener(new AddItemClickListener(this));
				updateButtonVisibility(indicatorConfig.getCode());
			} else {
				buttonArea.setVisibility(View.GONE);
			}

		}

		initContent();

		// Set last, after every view of the page is built.
		blockAction = new PageReadyListener(this);

	}

	private void initIndicatorRows() {
		indicatorArea = (LinearLayout) findViewSafe(R.id.e_setparam_indarea);
		if (indicatorArea != null && indicatorConfig != null) {
			indicatorArea.setGravity(Gravity.CENTER);
			indicatorArea.setOrientation(LinearLayout.VERTICAL);
			// Clearing both the layout and periodInputs keeps repeated calls from doubling the
			// rows or leaving stale edits that saveParams would read.
			indicatorArea.removeAllViews();

			if (periodInputs != null) {
				periodInputs.removeAllElements();
			} else {
				periodInputs = new Vector();
			}

			int[] values = indicatorConfig.getValues();
			int dataLen = values.length;
			for (int i = 0; i < dataLen; i++) {
				LinearLayout row = this.createPeriodLine(periodInputs,
						values != null && i < values.length ? values[i] : 0);
				addRowView(row);
			}
		}
	}

	private void initContent() {
		contentArea = (LinearLayout) findViewSafe(R.id.e_setparam_content);
		if (contentArea != null) {
			contentArea.removeAllViews();
			// Codes 0 and 1, and a missing indicator, get no rule list. Any other code must be
			// within 0..22 for descriptions.get.
			if (indicatorConfig == null || indicatorConfig.getCode() == 0
					|| indicatorConfig.getCode() == 1) {
				return;
			}
			String[] description = (String[]) descriptions.get(indicatorConfig
					.getCode());
			TextView array[] = new TextView[description.length];

			// A centred header comes first, followed by one inflated row per rule string.
			TextView applyRuleTv = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			applyRuleTv.setLayoutParams(params);
			applyRuleTv.setGravity(Gravity.CENTER);
			applyRuleTv.setText("应用法则");
			applyRuleTv.setTextSize(17);
			applyRuleTv.setTextColor(Color.BLACK);

			contentArea.addView(applyRuleTv);

			for (int i = 0; i < description.length; i++) {
				LinearLayout contentItem = (LinearLayout) getStockActivity()
						.getLayoutInflater().inflate(
								R.layout.cstock_setparamfunction, null);

				array[i] = (TextView) contentItem
						.findViewById(R.id.fun_content_text);
				array[i].setTextColor(AppSettings.blackColor);
				array[i].setTextSize(13);
				array[i].setText(description[i]);
				contentArea.addView(contentItem);
			}
		}
	}

	/**
	 * An empty edit is refilled with defaultValue and still counts as valid. A number outside
	 * 1..365 is reset to defaultValue and returns false, with a toast only when isToast is set.
	 * For example, "400" and "0" return false, while "" returns true.
	 */
	private boolean validateInput(boolean isToast) {
		boolean isValid = true;
		if (periodEdit != null) {
			CharSequence periodInput = periodEdit.getText().toString();
			if (periodInput == null || periodInput.length() == 0) {
				periodInput = defaultValue.toString();
				periodEdit.setText(periodInput);
			} else {
				int input = Integer.parseInt(periodInput.toString());
				if (input <= 0 || input > 365) {
					if (isToast)
						showToast("指标参数最大为365，最小为1，请重新添加！");
					periodEdit.setText(defaultValue);
					isValid = false;
				}
			}
		}
		return isValid;
	}

	protected final LinearLayout createPeriodLine(Vector inputArray, int period) {
		int id = 0;

		// Moving-average codes 0 and 1, or no indicator at all, use the checkbox row layout; other
		// codes use the plain row layout.
		if (indicatorConfig == null || indicatorConfig.getCode() == 1
				|| indicatorConfig.getCode() == 0) {
			id = R.layout.cstock_setparamline2;
		} else {
			id = R.layout.cstock_setparamline;
		}
		return createPeriodRow(id, inputArray, period);
	}

	@Override
	public final void setActive(boolean visible) {
		super.setActive(visible);

		initDescription();
		onShow();
		initBackButton();
	}

	@Override
	public final boolean inheritFrom(CBlock block) {
		boolean ok = false;

		// Copies the indicator first; titleName is then overwritten with the source block's title,
		// not the indicator name.
		if (block instanceof CBlockSetParamPage && super.inheritFrom(block)) {
			CBlockSetParamPage bl = (CBlockSetParamPage) block;
			setIndicator(bl.indicatorConfig);
			titleName = bl.titleName;
			initViews();
			ok = true;
		}

		return ok;
	}

	public final void setIndicator(PacketData indicator) {
		indicatorConfig = indicator;
		// A null indicator is stored but leaves the title unchanged.
		if (indicatorConfig != null) {
			titleName = indicatorConfig.getName();
			onShow();
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		initDescription();
		onShow();
		View title = findViewSafe(R.id.title_text);
		title.setOnClickListener(new TextToastClickListener(this));

		initBackButton();
	}

	protected final void addRowView(LinearLayout newRow) {
		if (newRow != null && indicatorArea != null) {
			indicatorArea.addView(newRow);
		}
	}

	@Override
	protected final void setupTitleBar() {
		if (titleBar != null) {
			titleBar.loadLayout(R.layout.cstock_home_title);
		}
		super.setupTitleBar();
	}

	protected final void onExit() {
		// An invalid value keeps the user on the page.
		if (!validateInput(true)) {
			return;
		}
		if (BlockNavigator.instance != null) {
			BlockNavigator.instance.backAndRefresh();
		}
	}

	@Override
	public final void onBack() {
		super.onBack();
		// Runs silently and before saving, so an out-of-range value is reset to its default before
		// it is written.
		validateInput(false);
		saveParams();
	}

	public final boolean isInputValid() {
		return validateInput(true);
	}

	/**
	 * values has one slot per row. An empty or non-numeric field is saved as 0; for example, rows
	 * "5", "", "20" give {5, 0, 20}.
	 */
	public final void saveParams() {
		if (indicatorConfig == null || periodInputs == null) {
			return;
		}
		int[] values = new int[periodInputs.size()];
		for (int i = 0; i < values.length; i++) {
			EditText edt = (EditText) periodInputs.elementAt(i);
			String value = edt.getEditableText().toString();
			if (value != null && value.length() > 0 && AppSettings.isNumeric(value)) {
				values[i] = Integer.valueOf(value);
			} else {
				values[i] = 0;
			}
		}
		indicatorConfig.setValues(values);
		// The loading flag is raised before saveUserData is called.
		AppSettings.isLoading = true;
		getStockActivity().saveUserData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the value is invalid, the back key is consumed and nothing else happens. When
			// it is valid and a keyboard is open, only the keyboard is closed; otherwise, default
			// handling follows.
			if (validateInput(true)) {
				if (keyBox != null) {
					keyboardFrame.removeAllViewsInLayout();
					keyBox = null;
					keyboardFrame.requestLayout();
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public final void onShow() {
		if (titleView != null) {
			titleView.setText(titleName);
		}

		View flag = findViewSafe(R.id.title_cxgpcontent);
		if (flag != null) {
			flag.setVisibility(View.INVISIBLE);
		}

		setTitleText(titleName);
	}

}
