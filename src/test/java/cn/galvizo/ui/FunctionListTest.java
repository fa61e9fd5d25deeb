/*
 * Drives the settings listeners of CBlockList directly, without opening real menus, and checks the
 * AppSettings fields they write. The refresh-rate listener reads a ymEditBox. Accepted input sets
 * maxRows, which a newly built RequestThread takes as its interval, and closes the dialog. Input
 * below 6 shows a toast and keeps both the setting and the dialog. The home-page listener copies
 * chartMode or periodType into klineType. The font dialog turns the picked radio button into a new
 * lineHeight.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

/**
 * The settings dialogs of the function lists: the refresh rate typed in (6 to 999 seconds) becomes the
 * interval of the refreshing requests, and the home-page choice becomes the setting that picks the home
 * screen; the font size picked is the text size of the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionListTest {

	private CStock activity;
	private CBlockList list;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		list = new CBlockList(activity);
		// maxRows starts at 6 so the refusal test can show it stays unchanged.
		AppSettings.maxRows = 6;
	}

	private void typeRefreshRate(String seconds, AlertDialog dialog) {
		ymEditBox box = ymEditBox.create(activity, 1, true);
		box.getEditText().setText(seconds);
		// The listener's onClick is called with a null view, so it depends only on the box and the
		// dialog it was given.
		new PageSizeInputClickListener(list, box, dialog).onClick(null);
	}

	@Test
	public void theRefreshRateTypedInIsTheIntervalOfTheRefreshingRequests() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();

		typeRefreshRate("30", dialog);

		assertEquals(30, AppSettings.maxRows);
		// A RequestThread built after the change takes 30 as its interval, the same value written
		// to maxRows.
		assertEquals(30, new RequestThread().interval);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRefreshRateBelowSixSecondsIsRefused() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();

		// 5 is just below the limit of 6, so the listener refuses it.
		typeRefreshRate("5", dialog);

		assertEquals("您输入的数字小于6", ShadowToast.getTextOfLatestToast());
		assertEquals(6, AppSettings.maxRows);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theHomePageChoiceIsTheSettingThatPicksTheHomeScreen() {
		RadioButton nineGrid = new RadioButton(activity);
		RadioButton standard = new RadioButton(activity);
		AlertDialog dialog = new AlertDialog.Builder(activity).create();

		nineGrid.setChecked(true);
		// With nine-grid checked, a positive click copies chartMode into klineType. With standard
		// checked, the second click below copies periodType instead.
		new ThemeRadioConfirmListener(list, nineGrid, standard).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AppSettings.chartMode, AppSettings.klineType);

		nineGrid.setChecked(false);
		standard.setChecked(true);
		new ThemeRadioConfirmListener(list, nineGrid, standard).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AppSettings.periodType, AppSettings.klineType);
	}

	@Test
	public void theFontSizePickedInItsDialogIsTheTextSizeOfTheScreens() {
		// A lineHeight of 17 is what makes the third radio button start checked when the dialog
		// opens.
		AppSettings.lineHeight = 17;
		// The listener is given only the item id 8 and position 0, and the dialog it opens is
		// picked up with getLatestAlertDialog.
		new ListMenuItemClickListener(list, new short[] { 8 }).onItemClick(null, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup sizes = (RadioGroup) shadowOf(dialog).getView();
		assertTrue(((RadioButton) sizes.getChildAt(2)).isChecked()); // 默认字体

		((RadioButton) sizes.getChildAt(0)).performClick(); // 大字体
		assertFalse(((RadioButton) sizes.getChildAt(2)).isChecked());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the work posted by the positive button run before lineHeight is
		// read. Picking the first button turns 17 into 19.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(19, AppSettings.lineHeight);
	}
}
