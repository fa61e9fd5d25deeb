/*
 * Panel for editing the numeric parameters of a chart indicator. createViews inflates the layout:
 * a spinner of indicators and four label and edit groups whose soft keyboard is disabled, with
 * input taken through a ymEditBox keypad that showKeyboard adds. setupParams copies the 75 global
 * indicator values into a working copy and selects the spinner entry for the given code.
 * saveParams writes the edit values into that copy, copies it back to AppSettings.indicatorValues
 * and notifies a CBlockPicHis if one is found.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.ymEditBox;

import com.tencent.emoney.R;

public class CBlockSetParam extends CBlock {
	protected TextView paramLabel4;
	protected EditText paramEdit4;
	protected int paramCount = 7;
	protected int selectedIndex = 0;
	/**
	 * Number of parameters for each spinner position; its 21 entries line up with paramCodes and
	 * bound the loop in saveParams.
	 */
	int paramLimits[] = { 3, 2, 3, 3, 2, 1, 1, 1, 2, 2, 3, 2, 1, 4, 2, 3, 1, 2,
			2, 2, 1 };
	/**
	 * Indicator code for each spinner position; setupParams and getSelectedCode map between code
	 * and position through this table.
	 */
	private short[] paramCodes = { (short) 32767, 2, 3, 4, 5, 6, 7, 8, 10, 13,
			14, 15, 16, 17, 20, 22, 23, 24, 26, 21, 25 };
	/**
	 * Working copy of AppSettings.indicatorValues; edits stay here until saveParams copies it
	 * back.
	 */
	int paramValues[] = new int[75];

	protected Dialog dialog = null;
	protected TextView titleView = null;

	protected TextView nameLabel = null;
	protected Spinner paramSpinner = null;
	protected TextView paramLabel1 = null;
	protected EditText paramEdit1 = null;
	protected TextView paramLabel2 = null;
	protected EditText paramEdit2 = null;
	protected TextView paramLabel3 = null;
	protected EditText paramEdit3 = null;

	protected LinearLayout selectStrLayout = null;
	protected LinearLayout group1Layout = null;
	protected LinearLayout group2Layout = null;
	protected LinearLayout group3Layout = null;
	protected LinearLayout group4Layout = null;

	public CBlockSetParam(Context c) {
		super(c);
		createViews();
	}

	public CBlockSetParam(Context c, AttributeSet attrs) {
		super(c, attrs);
		createViews();
	}

	private void createViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		loadingMessage = "";

		// The context must be an Activity or this cast throws ClassCastException.
		Activity activity = (Activity) this.getContext();
		if (activity != null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			View view = inflater.inflate(R.layout.cstock_setparam, null);

			nameLabel = (TextView) view.findViewById(R.id.e_paramselecttv);

			selectStrLayout = (LinearLayout) view
					.findViewById(R.id.e_selectstr);

			paramSpinner = (Spinner) view.findViewById(R.id.e_selbox);

			paramLabel1 = (TextView) view.findViewById(R.id.e_paramnum1tv);
			paramEdit1 = (EditText) view.findViewById(R.id.e_paramnum1edt);
			// Each edit suppresses the system keyboard and gets its own touch listener.
			disableSoftInput(paramEdit1);
			paramEdit1.setOnTouchListener(new ParamEdit1TouchListener(this));

			paramLabel2 = (TextView) view.findViewById(R.id.e_paramnum2tv);
			paramEdit2 = (EditText) view.findViewById(R.id.e_paramnum2edt);
			disableSoftInput(paramEdit2);
			paramEdit2.setOnTouchListener(new ParamEdit2TouchListener(this));

			paramLabel3 = (TextView) view.findViewById(R.id.e_paramnum3tv);
			paramEdit3 = (EditText) view.findViewById(R.id.e_paramnum3edt);
			disableSoftInput(paramEdit3);
			paramEdit3.setOnTouchListener(new ParamEdit3TouchListener(this));

			paramLabel4 = (TextView) view.findViewById(R.id.e_paramnum4tv);
			paramEdit4 = (EditText) view.findViewById(R.id.e_paramnum4edt);
			disableSoftInput(paramEdit4);
			paramEdit4.setOnTouchListener(new ParamEdit4TouchListener(this));

			group1Layout = (LinearLayout) view
					.findViewById(R.id.e_paramnum1content);
			group2Layout = (LinearLayout) view
					.findViewById(R.id.e_paramnum2content);
			group3Layout = (LinearLayout) view
					.findViewById(R.id.e_paramnum3content);
			group4Layout = (LinearLayout) view
					.findViewById(R.id.e_paramnum4content);

			this.addView(view);
		}
	}

	@Override
	public final void initViews() {
	}

	@Override
	public final void showLoading() {
	}

	@Override
	public final void onLayoutChanged() {
	}

	/**
	 * Each group is emptied, then refilled with its label and edit when count reaches its
	 * position: count 2 fills groups 1 and 2 and leaves 3 and 4 empty, while count 0 or less
	 * empties all four.
	 */
	public final void showParamCount(int count) {
		if (group1Layout != null) {
			group1Layout.removeAllViews();
			if (count > 0) {
				group1Layout.addView(paramLabel1);
				group1Layout.addView(paramEdit1);
			}
		}
		if (group2Layout != null) {
			group2Layout.removeAllViews();
			if (count >= 2) {
				group2Layout.addView(paramLabel2);
				group2Layout.addView(paramEdit2);
			}
		}
		if (group3Layout != null) {
			group3Layout.removeAllViews();
			if (count >= 3) {
				group3Layout.addView(paramLabel3);
				group3Layout.addView(paramEdit3);
			}
		}
		if (group4Layout != null) {
			group4Layout.removeAllViews();
			if (count >= 4) {
				group4Layout.addView(paramLabel4);
				group4Layout.addView(paramEdit4);
			}
		}

		// Counts 1 to 3 also remove the unused groups from this block; 4 or more removes nothing.
		switch (count) {
		case 1:
			if (group2Layout != null)
				this.removeView(group2Layout);
			if (group3Layout != null)
				this.removeView(group3Layout);
			if (group4Layout != null)
				this.removeView(group4Layout);
			break;
		case 2:
			if (group3Layout != null)
				this.removeView(group3Layout);
			if (group4Layout != null)
				this.removeView(group4Layout);
			break;
		case 3:
			if (group4Layout != null)
				this.removeView(group4Layout);
			break;
		}
	}

	@Override
	protected final void onDrawContent(Canvas canvas) {
	}

	@Override
	public final void showKeyboard(EditText et, int cellHeight, int flags) {
		// Removing first keeps a single keypad attached; the same keyBox is reused, so only the
		// first call's cellHeight is applied.
		this.removeKeyboard();
		if (keyBox == null) {
			keyBox = ymEditBox.create(getContext(), cellHeight, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			keyBox.setLayoutParams(params);
		}

		// The confirm listener is replaced on each call.
		keyBox.setConfirmListener(new DismissClickListener3(this));

		if (keyBox != null)
			keyBox.bindEditText(et, flags);
		this.addView(keyBox);
	}

	public final void setupParams(short k, Dialog d) {

		dataSource = null;
		dialog = d;
		titleName = "设置指标参数　　　";

		// Edits are staged in the copy, so AppSettings.indicatorValues changes only in saveParams.
		for (int i = 0; i < 75; i++) {
			paramValues[i] = AppSettings.indicatorValues[i];
		}
		int selectedIdx = 0;
		// A code not found in paramCodes leaves the spinner on position 0.
		for (int i = 0; i < paramCodes.length; i++) {
			if (k == paramCodes[i]) {
				selectedIdx = i;
				break;
			}
		}
		if (titleView != null) {
			titleView.setTextSize(AppSettings.lineHeight);
			titleView.setTextColor(AppSettings.flatColor);
			titleView.setText(titleName);
		}

		nameLabel.setText("参数名:");
		nameLabel.setTextSize(AppSettings.lineHeight - 3);
		nameLabel.setTextColor(AppSettings.flatColor);
		paramLabel1.setText("参数1:");
		paramLabel1.setTextSize(AppSettings.lineHeight - 3);
		paramLabel1.setTextColor(AppSettings.flatColor);
		paramLabel2.setText("参数2:");
		paramLabel2.setTextSize(AppSettings.lineHeight - 3);
		paramLabel2.setTextColor(AppSettings.flatColor);
		paramLabel3.setText("参数3:");
		paramLabel3.setTextSize(AppSettings.lineHeight - 3);
		paramLabel3.setTextColor(AppSettings.flatColor);
		paramLabel4.setText("参数4:");
		paramLabel4.setTextSize(AppSettings.lineHeight - 3);
		paramLabel4.setTextColor(AppSettings.flatColor);
		if (paramSpinner != null) {
			paramSpinner.setSelection(selectedIdx);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paramSpinner
					.getLayoutParams();
			if (params != null) {
				// Matches the spinner height to the first label; getHeight returns 0 before that
				// label has been laid out.
				if (paramLabel1 != null)
					params.height = paramLabel1.getHeight();
			}
			paramSpinner.setLayoutParams(params);
			paramSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(
					this));
		}

		confirmText = "保存";

		needsRefresh = false;
	}

	/**
	 * The spinner position must lie within 0 to 20 to index paramCodes.
	 */
	public final int getSelectedCode() {
		return paramCodes[paramSpinner.getSelectedItemPosition()];
	}

	public final void saveParams() {
		AppSettings.isLoading = true;
		String paramVal = null;
		// Stride of the value block: positions 0 to 8 have three slots each (indices 0 to 26), and
		// later positions have four each starting at 27.
		int si = (selectedIndex < 9 ? 3 : (selectedIndex >= 9 ? 4 : 3));
		// Uses the field selectedIndex, not the spinner position, and reads at most
		// paramLimits[selectedIndex] edits.
		for (int i = 0; i < paramLimits[selectedIndex]; i++) {
			si = (selectedIndex < 9 ? 3 : (selectedIndex >= 9 ? 4 : 3));
			if (i == 0) {
				if (paramEdit1.getText() != null)
					paramVal = paramEdit1.getText().toString();
			} else if (i == 1) {
				if (paramEdit2.getText() != null)
					paramVal = paramEdit2.getText().toString();
			} else if (i == 2) {
				if (paramEdit3.getText() != null)
					paramVal = paramEdit3.getText().toString();
			} else if (i == 3) {
				if (paramEdit4.getText() != null)
					paramVal = paramEdit4.getText().toString();
			}
			// An empty edit leaves the stored value unchanged; Integer.valueOf throws
			// NumberFormatException on non-integer text.
			if (paramVal != null && paramVal.length() != 0
					&& selectedIndex < 9)
				paramValues[selectedIndex * si + i] = Integer.valueOf(paramVal)
						.intValue();
			else if (paramVal != null && paramVal.length() != 0
					&& selectedIndex >= 9)
				paramValues[(selectedIndex - 9) * si + i + 27] = Integer
						.valueOf(paramVal).intValue();
		}

		for (int i = 0; i < 75; i++) {
			AppSettings.indicatorValues[i] = paramValues[i];
		}

		// A CBlockPicHis is refreshed only if findViewSafe finds one by that id.
		CBlockPicHis tmpCBlockPicHis = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
		if (tmpCBlockPicHis != null)
			tmpCBlockPicHis.onDataChanged();
	}

	@Override
	protected final void removeKeyboard() {
		// The keypad is detached but kept, so showKeyboard can reattach the same instance.
		if (keyBox != null)
			this.removeView(keyBox);
	}
}
