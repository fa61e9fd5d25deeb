/*
 * Exercises a day-cycle K-line page for 600000, built from its layout, and the share action on the
 * stock detail screen. Swiping the indicator pane must change AppSettings.alertType to the page's
 * period. Zoom in raises visibleCount, and zoom out restores the exact earlier count. The share
 * test installs a package named com.tencent.mm, opens the detail screen in a shown window, and
 * checks the ACTION_SEND intent and the saved screenshot file.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.ImageUtil;
import cn.galvizo.StockInfo;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/** The K-line page's own controls: the indicator pane swipes, zoom, and the share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class KLineJobsTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		AppSettings.initIndicators(); // as CStock does on start
	}

	/**
	 * Builds the page the way the detail screen does: code set first, then initViews, then day
	 * cycle 0.
	 */
	private CBlockPicHis kLine() {
		CBlockPicHis pic = (CBlockPicHis) LayoutInflater.from(activity).inflate(R.layout.cstock_goods_group_pichis, null);
		pic.stockInfo.code = 600000;
		pic.initViews();
		pic.setCycleType((byte) 0);
		return pic;
	}

	@Test
	public void swipingTheIndicatorPaneMovesToTheNextIndicator() {
		CBlockPicHis pic = kLine();
		ViewPager pane = (ViewPager) pic.findViewById(R.id.ind_pager);
		// The value before the swipe, which the swipe must change.
		int first = AppSettings.alertType;

		pane.setCurrentItem(pane.getCurrentItem() + 1);
		// Idling 100 ms of main-looper time lets the page change and its callbacks finish before
		// alertType is read.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

		assertNotEquals(first, AppSettings.alertType);
		// After the swipe, the page's period and the global alertType hold the same value.
		assertEquals(pic.period, AppSettings.alertType);
	}

	@Test
	public void zoomingInAndOutChangesTheBarCount() {
		CBlockPicHis pic = kLine();
		// recalcRange sets visibleCount, the baseline the zoom buttons change.
		pic.recalcRange();
		int bars = pic.visibleCount;

		pic.findViewById(R.id.c_zoom_in).performClick();
		assertTrue(pic.visibleCount > bars);
		pic.findViewById(R.id.c_zoom_out).performClick();
		// Zoom out after zoom in must restore exactly the first count, not just a smaller one.
		assertEquals(bars, pic.visibleCount);
	}

	@Test
	public void theShareButtonHandsAScreenshotToWeChat() {
		// Installed on the package manager so the share popup finds a target with this package
		// name.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// This activity replaces the one from setUp. setup() brings it to a shown window, which
		// the screenshot needs.
		activity = Robolectric.buildActivity(CStock.class).setup().get(); // a shown window
		CStock.current = activity;
		// The navigator is built on the new activity, so BlockNavigator.instance.currentBlock
		// below refers to its screens.
		new BlockNavigator(activity);
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		new CBlock(activity).openGoodSets(new StockInfo[] { new StockInfo(600000, "浦发银行") }, 0, "自选");
		CBlockGoodSets sets = (CBlockGoodSets) BlockNavigator.instance.currentBlock;
		// Without this layout pass the screen has no size, and no screenshot bitmap could be made.
		ShadowLooper.idleMainLooper(); // the window lays the screen out
		activity.findViewById(R.id.title_fresh).performClick();

		sets.sharePopup.getContentView().findViewById(R.id.tx_share_tencent_weixin).performClick();

		Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		// Scene 0 in the extra sends to a single chat. -1 is only the default returned when the
		// extra is missing.
		assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // to a friend
		// The shared image must exist at ImageUtil.getShareImagePath and decode as a bitmap.
		assertTrue(BitmapFactory.decodeFile(ImageUtil.getShareImagePath(activity)) != null);
	}
}
