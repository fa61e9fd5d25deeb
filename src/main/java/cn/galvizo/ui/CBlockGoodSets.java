/*
 * Shows details for one stock out of a list and lets the user swipe through the list in a pager
 * that holds only three content pages. The pager starts at a large item number. Each page change
 * moves a shared index into the stock list, wrapping at both ends. It then rebuilds the title and
 * posts a task that refills the page slot now on screen. In portrait the block adds previous and
 * next title buttons; in landscape it hides the title bar and goes full screen. It also owns
 * lazily built popups for choosing an indicator, editing parameters and sharing a captured image,
 * and shows a dialog for each share SDK response. setStocks or inheritFrom must supply stocks and
 * index before initViews builds the pages.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppSettings;
import cn.galvizo.ImageUtil;
import cn.galvizo.ShareConfig;
import cn.galvizo.ShareHelper;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.Refreshable;

import com.tencent.emoney.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as a refresh target, as the block-selection listener that its own content pages report to,
 * and as the event handler passed to the share helper.
 */
public class CBlockGoodSets extends CBlock implements Refreshable, BlockSelectListener, IWXAPIEventHandler {

	ymViewPager pager;
	private GoodSetsPagerAdapter pagerAdapter;
	/**
	 * Holds the three page views once initViews has run with a non-empty list; a pager position
	 * modulo this size picks the slot.
	 */
	protected List<View> contentBlocks = new ArrayList<View>();
	/**
	 * Raw list whose elements are cast to StockInfo on every read; inheritFrom shares it by
	 * reference with the block it inherits from.
	 */
	List stocks;
	/**
	 * Position in stocks of the stock on screen; it stays -1 until setStocks or inheritFrom sets
	 * it.
	 */
	int index = -1;
	/**
	 * Last pager item seen. onPageChanged moves index by the difference from this value. Starting
	 * at 502 gives room to swipe backwards a long way; 502 % 3 = 1, so the first page shown is
	 * slot 1, which initViews fills with the center stock.
	 */
	int pagerPosition = 502;

	public String title;

	/**
	 * Registers with the current activity as a listener, so CStock.current must already exist when
	 * the block is built.
	 */
	public CBlockGoodSets(Context context) {
		super(context);
		CStock.current.addListener(this);
	}

	// constructor for xml layout
	public CBlockGoodSets(Context context, AttributeSet attrs) {
		// Same registration as the one-argument constructor.
		super(context, attrs);
		CStock.current.addListener(this);
	}

	private ImageView shareIcon = null;
	PopupWindow sharePopup = null;
	ShareHelper shareHelper;

	/**
	 * Built on first use by showSettings and reused after that; releaseDialog dismisses it.
	 */
	protected PopupWindow settingsPopup = null;

	protected TextView settingsTitleView = null;
	protected ViewFlipper settingsFlipper = null;
	protected TextView settingsBackButton = null;
	protected PopupWindow paramPopup = null;
	/**
	 * Position in CBlockSetParamHome.indicatorIds of the entry highlighted in the indicator popup.
	 */
	protected int selectedParam = 0;

	protected View paramView = null;
	/**
	 * Parallel to CBlockSetParamHome.indicatorIds; an entry stays null when the layout lacks that
	 * id.
	 */
	TextView[] paramViews = null;

	private TextView leftTitleView;
	private TextView rightTitleView;

	// Moves the stock index by the page offset (wrapping around) and refreshes the target page.
	static void onPageChanged(CBlockGoodSets sets, int position) {
		// Example: pagerPosition 502, new position 503, stocks size 3, index 2. Index becomes 3,
		// wraps to 0, and the slot is 503 % 3 = 2.
		sets.index += position - sets.pagerPosition;
		// Sign of the swipe: 1 for forward, -1 for backward, 0 when the position is unchanged; the
		// rotate task receives it.
		int direction = position - sets.pagerPosition > 0 ? 1 : position - sets.pagerPosition < 0 ? -1 : 0;
		sets.pagerPosition = position;
		if (sets.index < 0) {
			sets.index = sets.stocks.size() - 1;
		} else if (sets.index > sets.stocks.size() - 1) {
			sets.index = 0;
		}
		// With a single stock, item 0 is shown whatever index holds.
		sets.onStockChanged(sets.stocks.size() == 1 ? (StockInfo) sets.stocks.get(0) : (StockInfo) sets.stocks.get(sets.index));
		int slot = position % sets.contentBlocks.size();
		// The rotate task gets the visible slot and the swipe direction, and runs on the block's
		// handler after 40 ms.
		sets.handler.postDelayed(new GoodsRotateTask(sets, slot, direction), 40L);
	}

	// Shows or hides the indicator list below the given anchor.
	static void toggleIndicatorPopup(CBlockGoodSets sets, View anchor) {
		CBlockPicHis picHis = null;
		// The popup is built once. Its width is half of the block's width at that moment, and its
		// content scrolls inside a ScrollView.
		if (sets.paramPopup == null) {
			ScrollView scrollView = new ScrollView(sets.getContext());
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			sets.paramView = inflate(sets.getContext(), R.layout.tx_layout_indlistchoose, null);
			sets.paramView.setPadding(5, 0, 5, 0);
			scrollView.addView(sets.paramView, llp);
			sets.paramViews = new TextView[CBlockSetParamHome.indicatorIds.length];
			sets.paramPopup = new PopupWindow(sets.getContext());
			sets.paramPopup.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.tx_bg_indpopwin));
			sets.paramPopup.setOutsideTouchable(true);
			sets.paramPopup.setContentView(scrollView);
			sets.paramPopup.setWidth(sets.getWidth() / 2);
			sets.paramPopup.setFocusable(true);
			sets.paramPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView settingsIcon = (ImageView) sets.paramView.findViewById(R.id.indlistchoose_iv_settings);
			if (settingsIcon != null) {
				settingsIcon.setOnClickListener(new SetsConfirmClickListener(sets));
			}
		}
		if (!sets.paramPopup.isShowing()) {
			// Current item modulo 3 picks the visible page, which must be a CBlockGoodContentLand
			// here.
			ViewGroup chart = ((CBlockGoodContentLand) sets.contentBlocks.get(sets.pager.getCurrentItem() % 3)).getCurrentBlock();
			if (chart instanceof CBlockPicHis) {
				picHis = (CBlockPicHis) chart;
			}
			// Click listeners are bound again each time the popup opens. Entries are recolored
			// only when the visible chart is a CBlockPicHis: the entry whose text matches that
			// chart's indicator name turns white and selected, and the rest turn black.
			for (int i = 0; i < CBlockSetParamHome.indicatorIds.length; i++) {
				sets.paramViews[i] = (TextView) sets.paramView.findViewById(CBlockSetParamHome.indicatorIds[i]);
				if (sets.paramViews[i] != null) {
					String name = sets.paramViews[i].getText().toString();
					sets.paramViews[i].setOnClickListener(new SetsTabClickListener(sets, i, name));
					if (picHis != null) {
						int indicator = picHis.getCurrentIndex();
						if (CBlockGoodContentLand.indicatorNames[indicator].equals(name)) {
							sets.selectedParam = i;
							sets.paramViews[sets.selectedParam].setTextColor(Color.WHITE);
							sets.paramViews[sets.selectedParam].setSelected(true);
						} else {
							sets.paramViews[i].setTextColor(Color.BLACK);
							sets.paramViews[i].setSelected(false);
						}
					}
				}
			}
			// Opens when hidden and returns; a second call dismisses the popup.
			sets.paramPopup.showAsDropDown(anchor);
			return;
		}
		sets.paramPopup.dismiss();
	}

	private void setupTitleButtons() {
		// The title buttons are only added when there is more than one stock to page through.
		LinearLayout cv = (LinearLayout) findViewSafe(R.id.title_content);
		if (stocks == null)
			return;
		int count = stocks.size();
		if (count > 1) {
			leftTitleView = (TextView) findViewSafe(R.id.title_left);
			if (leftTitleView == null) {
				// Reuses existing title_left and title_right views or inflates them. The left one
				// goes in front of the title content and the right one is appended. Both have
				// weight 1, so they share the spare width.
				LinearLayout moveLeftTitle = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_left, null);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				llp.weight = 1;
				moveLeftTitle.setLayoutParams(llp);

				cv.addView(moveLeftTitle, 0);
				leftTitleView = (TextView) moveLeftTitle.findViewById(R.id.title_left);
				leftTitleView.setPadding(0, 0, 10, 0);
			}
			rightTitleView = (TextView) findViewSafe(R.id.title_right);
			if (rightTitleView == null) {
				LinearLayout moveRightTitle = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_right, null);
				cv.addView(moveRightTitle);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				llp.weight = 1;
				moveRightTitle.setLayoutParams(llp);
				rightTitleView = (TextView) moveRightTitle.findViewById(R.id.title_right);
				rightTitleView.setPadding(10, 0, 0, 0);

			}
			if (leftTitleView != null) {
				// Arrow drawables sit on the inner side of each label, next to the centered title.
				leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.left_move), null);
				leftTitleView.setOnClickListener(new SetsPrevPageClickListener(this));
			}

			if (rightTitleView != null) {
				rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move), null, null, null);
				rightTitleView.setOnClickListener(new SetsNextPageClickListener(this));
			}
		}
	}

	// Shows or hides the share popup at the bottom of the block.
	static void toggleSharePopup(CBlockGoodSets sets) {
		// The helper is created once and handles the activity's intent with this block as event
		// handler, so share responses arrive in onResp.
		if (sets.shareHelper == null) {
			sets.shareHelper = new ShareHelper(sets.getContext());
			sets.shareHelper.handleIntent(sets.getStockActivity().getIntent(), sets);
		}
		if (sets.sharePopup == null) {
			SetsMenuItemClickListener itemListener = new SetsMenuItemClickListener(sets);
			View view = inflate(sets.getContext(), R.layout.tx_layout_share, null);
			sets.sharePopup = new PopupWindow(sets.getContext());
			// Full-width popup built once; both share entries use the same listener, and the
			// cancel text dismisses it.
			sets.sharePopup.setWidth(sets.getWidth());
			sets.sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			sets.sharePopup.setContentView(view);
			sets.sharePopup.setFocusable(true);
			sets.sharePopup.setOutsideTouchable(true);
			sets.sharePopup.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.tx_bg_sharewin));
			sets.sharePopup.setAnimationStyle(R.style.popwin_share_style);
			((LinearLayout) view.findViewById(R.id.tx_share_tencent_friends)).setOnClickListener(itemListener);
			((LinearLayout) view.findViewById(R.id.tx_share_tencent_weixin)).setOnClickListener(itemListener);
			TextView cancel = (TextView) view.findViewById(R.id.sharewin_tv_cancel);
			if (cancel != null) {
				cancel.setOnClickListener(new SetsDismissClickListener(sets));
			}
		}
		// Shown at the bottom of this block when hidden, otherwise dismissed.
		if (!sets.sharePopup.isShowing()) {
			sets.sharePopup.showAtLocation(sets, Gravity.BOTTOM, 0, 0);
		} else {
			sets.sharePopup.dismiss();
		}
	}

	// returns true in case of success.
	@Override
	public boolean inheritFrom(CBlock block) {
		// Copies the list, index, pages, title, pager, stock and adapter by reference, so both
		// blocks then share the same page views and pager; other block types fall back to the base
		// class.
		if (block instanceof CBlockGoodSets) {
			CBlockGoodSets thatBlock = (CBlockGoodSets) block;
			if (thatBlock != null) {
				this.stocks = thatBlock.stocks;
				this.index = thatBlock.index;
				this.contentBlocks = thatBlock.contentBlocks;
				this.title = thatBlock.title;
				this.pager = thatBlock.pager;
				this.stockInfo = thatBlock.stockInfo;
				this.pagerAdapter = thatBlock.pagerAdapter;
			}
			return true;
		} else {
			// If the types are different, try its base class.
			return super.inheritFrom(block);
		}
	}

	@Override
	public void onDestroy() {
		// Each pager child is cast to CBlockGoods; pager is only set when initViews reached the
		// pager step.
		for (int i = 0; i < pager.getChildCount(); i++) {
			CBlockGoods goodBlock = (CBlockGoods) pager.getChildAt(i);
			if (goodBlock != null) {
				goodBlock.onDestroy();
			}
		}
	}

	@Override
	public void showLoading() {

	}

	public void showSettings() {
		// The settings popup covers the block's full width and height and is built once. The back
		// button and every indicator entry found in the layout are bound to the same parameter
		// page.
		if (settingsPopup == null) {
			// 1. prepare the settings dialog box.
			View inflater1 = inflate(getContext(), R.layout.tx_layout_indsettings, null);
			settingsPopup = new PopupWindow(getContext());
			settingsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bg_indsettings));
			settingsPopup.setOutsideTouchable(true);
			settingsPopup.setContentView(inflater1);

			settingsPopup.setWidth(getWidth());
			settingsPopup.setHeight(getHeight());
			settingsPopup.setFocusable(true);
			settingsPopup.setOnDismissListener(new GoodSetsDismissListener(this));

			TextView view = (TextView) inflater1.findViewById(R.id.title_text);
			if (view != null)
				view.setText("\u53c2\u6570\u8bbe\u7f6e");

			// find the ViewFlipper
			settingsFlipper = (ViewFlipper) inflater1.findViewById(R.id.indsettings_vf);

			// find the param page.
			CBlockSetParamPage paramPage = (CBlockSetParamPage) settingsFlipper.findViewById(R.id.indsettings_detail);
			paramPage.setKeyboardFrame((LinearLayout) inflater1.findViewById(R.id.cstock_login_frame_keyboard));
			settingsBackButton = (TextView) inflater1.findViewById(R.id.title_btnleft);
			if (settingsBackButton != null)
				settingsBackButton.setOnClickListener(new SetsBackClickListener(this, paramPage));

			for (int i = 0; i < CBlockSetParamHome.indicatorIds.length; i++) {
				TextView tv = (TextView) inflater1.findViewById(CBlockSetParamHome.indicatorIds[i]);
				if (tv != null) {
					tv.setOnClickListener(new SetsItemClickListener(this, tv, i, paramPage));
				}
			}
		}

		// Toggles: a showing popup is dismissed, otherwise it opens centered over this block.
		if (settingsPopup.isShowing()) {
			settingsPopup.dismiss();
		} else {
			settingsPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void releaseDialog() {
		// Dismisses each popup that exists and asks every content page to release its own dialogs.
		super.releaseDialog();
		if (sharePopup != null) {
			sharePopup.dismiss();
		}

		if (contentBlocks != null) {
			for (int i = 0; i < contentBlocks.size(); i++) {
				CBlockGoods content = (CBlockGoods) contentBlocks.get(i);
				content.releaseDialog();
			}
		}

		if (settingsPopup != null) {
			settingsPopup.dismiss();
		}

		if (paramPopup != null) {
			paramPopup.dismiss();
		}
	}

	@Override
	public void onBack() {
		super.onBack();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Maps the share response code to a message for the dialog; any code besides the three
		// handled ones gets the default message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "\u5fae\u4fe1\u5206\u4eab\u6210\u529f\uff01";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "\u5fae\u4fe1\u5206\u4eab\u88ab\u53d6\u6d88\uff01";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "\u5fae\u4fe1\u5206\u4eab\u88ab\u62d2\u7edd\uff01";
			break;
		default:
			result = "\u672a\u77e5\u72b6\u6001\uff01";
			break;
		}
		createDialog("\u63d0\u793a", result, "\u786e\u5b9a");
	}

	@Override
	public void onShow() {

		final View contentView = findViewSafe(R.id.title_cxgpcontent);
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		// The back label falls back to a fixed text when no title was given.
		setTitleBack(title == null ? "\u8fd4\u56de" : title);

		cxgpButton = (ImageButton) findViewSafe(R.id.title_cxgp);
		if (cxgpButton != null) {
			cxgpButton.setOnClickListener(new SetsToggleClickListener(this));
		}

		// The title's refresh button is reused as the share button: its icon is replaced and its
		// click goes to a share listener.
		ImageButton share = (ImageButton) findViewSafe(R.id.title_fresh);
		if (share != null) {
			share.setImageResource(R.drawable.tx_btn_share);
			share.setOnClickListener(new SetsResetClickListener(this));
		}
	}

	public void shareImage(int id) {

		// Captures the screen to the share image path first, then decodes that file. The share is
		// dropped with a warning when decoding yields no bitmap.
		captureShareImage();
		final String path = ImageUtil.getShareImagePath(getContext());

		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap == null) {
			Log.w("CBlock", "Can not share the image, bitmap decode faild!");
			return;
		}

		switch (id) {
		case R.id.tx_share_tencent_weixin:
		case R.id.tx_share_tencent_friends:
			// A 150x150 thumbnail is sent as bytes with the full image. This expects
			// toggleSharePopup to have created shareHelper.
			byte[] thumbData = ImageUtil.bitmapToBytes(ThumbnailUtils.extractThumbnail(bitmap, 150, 150));
			switch (id) {
			case R.id.tx_share_tencent_weixin:
				shareHelper.shareToSession(shareHelper.createImageMessage(bitmap, path), "", ShareConfig.shareTitle, thumbData);
				break;
			case R.id.tx_share_tencent_friends:
				shareHelper.shareToTimeline(shareHelper.createImageMessage(bitmap, path), "", ShareConfig.shareTitle, thumbData);
				break;
			default:
				break;
			}
			// The bitmap is recycled on both branches once the message has been handed to the
			// helper.
			bitmap.recycle();
			break;

		default:
			bitmap.recycle();
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		CBlockGoods content = null;

		// An auto-rotate setting of 1 lets the sensor choose the orientation.
		if (getStockActivity().getAutoRotateSetting() == 1) {
			((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		BlockRegistry.register(this);
		// Landscape hides the title bar and goes full screen. Portrait builds the title buttons
		// and title bar contents instead.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
			if (CStock.current != null) {
				CStock.current.setFullScreen();
			}
		} else {
			setupTitleButtons();
			onShow();
		}

		if (stocks != null) {
			int size = stocks.size();
			contentBlocks.clear();
			int groupId = R.layout.cstock_goods_content;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				groupId = R.layout.cstock_goods_group_land;
			}
			if (stocks != null && size > 0) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				// Exactly three pages are inflated, whatever the number of stocks; the pager
				// reuses them as slots.
				for (int i = 0; i < 3; i++) {
					CBlockGoods goods = (CBlockGoods) inflater.inflate(groupId, null);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Example: a base height of 300 gives a page height of 660, a header of
						// 191 (660 * 0.29 = 191.4, truncated) and a lower part of 469.
						int height = (int) (AppSettings.getBaseHeight() * 2.2);
						int headerHeight = (int) (height * 0.29);
						goods.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
						goods.setQuoteListener(this);
						((CSubTitleBar) goods.findViewById(R.id.gg_up_quote_title)).setOnClickListener(new GoodsActionClickListener(this, goods));
						ViewGroup up = (ViewGroup) goods.findViewById(R.id.gg_up);
						up.getLayoutParams().height = headerHeight;
						ViewGroup down = (ViewGroup) goods.findViewById(R.id.gg_down);
						down.getLayoutParams().height = height - headerHeight;
					} else {
						// Landscape pages have no fixed height; only their parameter button gets a
						// listener.
						TextView tv = (TextView) goods.findViewById(R.id.gg_param_btn);
						if (tv != null) {
							tv.setOnClickListener(new SetsViewClickListener(this));
						}
					}
					contentBlocks.add(goods);
					if (goods != null) {
						// Landscape pages take click and index-change listeners on the page
						// itself; portrait pages take them on their upper and lower parts.
						if (goods instanceof CBlockGoodContentLand) {
							CBlockGoodContentLand content1 = (CBlockGoodContentLand) goods;
							if (content1 != null) {
								content1.setListener(new LandClickDispatcher(this));
							}
							CBlockGoodContentLand up = (CBlockGoodContentLand) goods;
							if (up != null) {
								up.setIndexChangeListener(new GoodSetsHolder(this));
							}
						} else {
							CBlockGoodUP up = (CBlockGoodUP) goods.findViewById(R.id.gg_up);
							if (up != null) {
								up.setListener(new ContentClickDispatcher(this));
							}
							CBlockGoodDown down = (CBlockGoodDown) goods.findViewById(R.id.gg_down);
							if (down != null)
								down.setListener(new GoodsSubTitleClickDispatcher(this));
						}
					}
				}

				StockInfo preItem = null;
				StockInfo centerItem = null;
				StockInfo nextItem = null;
				// Slots 0, 1 and 2 get the previous, current and next stock, wrapping at the ends.
				// Example: five stocks and index 0 give stocks 4, 0 and 1. Two stocks put the
				// other stock on both sides. One stock fills only the center slot.
				if (size == 1) {
					preItem = null;
					centerItem = (StockInfo) stocks.get(0);
					nextItem = null;
				} else if (size == 2) {
					if (index == 0) {
						preItem = (StockInfo) stocks.get(1);
						centerItem = (StockInfo) stocks.get(0);
						nextItem = (StockInfo) stocks.get(1);
					} else if (index == 1) {
						preItem = (StockInfo) stocks.get(0);
						centerItem = (StockInfo) stocks.get(1);
						nextItem = (StockInfo) stocks.get(0);
					}
				} else {
					if (index == 0) {
						preItem = (StockInfo) stocks.get(size - 1);
						centerItem = (StockInfo) stocks.get(index);
						nextItem = (StockInfo) stocks.get(index + 1);
					} else if (index > 0 && index < size - 1) {
						preItem = (StockInfo) stocks.get(index - 1);
						centerItem = (StockInfo) stocks.get(index);
						nextItem = (StockInfo) stocks.get(index + 1);
					} else if (index == size - 1) {
						preItem = (StockInfo) stocks.get(index - 1);
						centerItem = (StockInfo) stocks.get(index);
						nextItem = (StockInfo) stocks.get(0);
					}
				}

				// Each filled slot is initialised, given its stock and put in the loading state;
				// slots without a stock are left as inflated.
				if (preItem != null) {
					content = (CBlockGoods) contentBlocks.get(0);
					content.initViews();
					content.setStockInfo(preItem);
					content.showLoading();
				}

				if (centerItem != null) {
					content = (CBlockGoods) contentBlocks.get(1);
					content.initViews();
					content.setStockInfo(centerItem);
					content.showLoading();
				}

				if (nextItem != null) {
					content = (CBlockGoods) contentBlocks.get(2);
					content.initViews();
					content.setStockInfo(nextItem);
					content.showLoading();
				}

			}
		}
		// Without pages the pager is never looked up, so pager keeps its previous value.
		if (contentBlocks == null || contentBlocks.size() == 0)
			return;
		pager = (ymViewPager) findViewById(R.id.gg_pager);
		if (pager != null) {
			pagerAdapter = new GoodSetsPagerAdapter(this, contentBlocks);
			pager.setAdapter(pagerAdapter);
			// With one stock the pager's intercept is turned off.
			if (stocks.size() == 1) {
				pager.disableIntercept();
			}
			pager.setOnPageChangeListener(new GoodSetsPageChangeListener(this));
			pager.setGuard(new GoodsValidityChecker(this));
			// Jumping to pagerPosition shows slot pagerPosition % 3, the center slot on first
			// build.
			pager.setCurrentItem(pagerPosition);
		}
	}

	@Override
	public void startRequest() {

	}

	/**
	 * index must be a valid position in stocks; the stock at it immediately sets up the title.
	 */
	public void setStocks(List stocks, int index) {
		this.stocks = stocks;
		this.index = index;
		StockInfo stock = (StockInfo) this.stocks.get(this.index);
		onStockChanged(stock);
	}

	public void setStockArray(StockInfo[] stocks) {
		// Arrays.asList gives a fixed-size list backed by the array, starting at the first stock.
		setStocks(Arrays.asList(stocks), 0);
	}

	@Override
	public void onStockChanged(StockInfo stock) {
		StockInfo titleStock = null;
		try {
			// The block keeps its own deep copy of the stock; if copying throws, a new StockInfo
			// with only code and name is used.
			titleStock = (StockInfo) deepCopy(stock);
			setStockInfo(titleStock);
		} catch (Exception e) {
			titleStock = new StockInfo(stock.code, stock.name);
			setStockInfo(titleStock);
		}

		CellPainter cp = new CellPainter(null);
		cp.type = -2;
		cp.value = stock.code;

		// Two-line title: the name in normalColor, then the code as formatted by a type -2
		// CellPainter in blueColor. Example: name "AB" and code text "XY" give spans 0 to 2 and 3
		// to 5.
		String titleContent = stock.name + "\n" + cp.getText();
		int firstBreak = titleContent.indexOf("\n");
		SpannableStringBuilder sb = new SpannableStringBuilder(titleContent);
		sb.setSpan(new ForegroundColorSpan(normalColor), 0, firstBreak, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(blueColor), firstBreak + "\n".length(), titleContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleView = (TextView) findViewSafe(R.id.title_text);
		titleView.setText(sb);
		// The title bar is refreshed on every stock change, so the back label, buttons and arrows
		// stay set after each swipe.
		onShow();
		setupTitleButtons();
	}

	@Override
	public void onBlockSelected(CBlock subBlock, int viewMode) {
		// Keeps the other pages in the mode of the selected one: any other CBlockGoodContent page
		// whose quote view mode differs is toggled once.
		for (int i = 0; i < contentBlocks.size(); i++) {
			View content = contentBlocks.get(i);
			if (content != subBlock && content instanceof CBlockGoodContent) {
				CBlockGoodContent groupContent = (CBlockGoodContent) content;
				CBlockQuote upContent = (CBlockQuote) groupContent.findViewById(R.id.gg_up_quote);
				int currentMode = upContent.viewMode;
				if (currentMode != viewMode)
					groupContent.toggleQuote();
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

}
