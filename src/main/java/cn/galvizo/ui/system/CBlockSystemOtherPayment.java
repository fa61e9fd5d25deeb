/*
 * Lists the other payment methods, each opening a memo page that describes it. initViews binds the
 * four entries, sets the titles and hides the menu bar and scroll through BlockViewUtil. onClick
 * maps each entry to a fixed memo page id passed to openMemo.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;
import cn.galvizo.ui.BlockViewUtil;

import com.tencent.emoney.R;

public class CBlockSystemOtherPayment extends CBlock implements
		View.OnClickListener {
	private TextView payOnSmsView;
	private TextView payOnBankView;
	private TextView payOnPostView;
	private TextView payOnNetView;

	public CBlockSystemOtherPayment(Context context) {
		super(context);
	}

	public CBlockSystemOtherPayment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates a fresh memo, sets the current block as its parent with the given page id, and
	 * makes it the content.
	 */
	private static void openMemo(int pageId) {
		CBlockMemo blk = (CBlockMemo) inflateBlock(R.layout.cstock_memo);
		blk.setupMemo(BlockNavigator.instance.currentBlock, pageId, 0, "");
		BlockNavigator.instance.setContent(blk);
	}

	@Override
	public final void onLoadData() {
		payOnSmsView = (TextView) findViewSafe(R.id.system_other_otherpayment_payonsms);
		payOnSmsView.setOnClickListener(this);

		payOnPostView = (TextView) findViewSafe(R.id.system_other_otherpayment_payonpost);
		payOnPostView.setOnClickListener(this);

		payOnBankView = (TextView) findViewSafe(R.id.system_other_otherpayment_payonbank);
		payOnBankView.setOnClickListener(this);

		payOnNetView = (TextView) findViewSafe(R.id.system_other_otherpayment_payonnet);
		payOnNetView.setOnClickListener(this);
	}

	@Override
	public final void initViews() {
		// Unlike the other system blocks, this has no child-count check, so each call binds the
		// listeners again.
		super.initViews();
		isLoaded = true;
		onLoadData();
		onShow();
		BlockViewUtil.setTitleText(this, R.string.txt_system);
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);
	}

	@Override
	protected final void setupTitleBar() {
		// title
		if (titleBar != null) {
			titleBar.inflateLayout(R.layout.cstock_title);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(payOnSmsView)) {
			// The ids 201, 204, 203 and 205 select the memo page; onLoadData must run first so the
			// compared fields are set.
			openMemo(201);
		} else if (v.equals(payOnBankView)) {
			openMemo(204);
		} else if (v.equals(payOnPostView)) {
			openMemo(203);
		} else if (v.equals(payOnNetView)) {
			openMemo(205);
		}
	}
	@Override
	public final void onShow()
	{

		if(titleView !=null){
			titleView.setText(R.string.txt_otherpayment);
		}
	}
}
