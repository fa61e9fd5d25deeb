/*
 * Builds the award query page. initViews clears the block, adds a row with query and exchange text
 * buttons above a list, sets the title, hides the menu bar and the scrolling, and then lists the
 * rows in queryInfo. queryAwards takes queryInfo as awardList, using an empty list when it is
 * null. refreshAwardList then binds that list to the ListView through QueryAwardAdapter.
 * createDialog sets dialogShowing before it shows a dialog that cannot be cancelled.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分查询: 三列的奖品列表, 一个“查询”和一个“兑换”按钮. The tree holds no award server and no
 * request or reply for it, so the page lists the rows it is handed in queryInfo (each a map of
 * caward_column1..3 and their _color) and the exchange dialog shows the award it is handed.
 */
public class CBlockQueryAward extends CBlock {
	/** 交给本页的查询结果（奖品行） */
	List queryInfo;
	/** 提示对话框正在显示 */
	boolean dialogShowing;
	/** 要兑换的奖品 */
	short awardCode;
	String awardInfo = "";
	/** 列表显示的奖品行 */
	List awardList = new ArrayList();
	private ListView listView;

	public CBlockQueryAward(Context context) {
		super(context);
		titleName = "积分查询";
	}

	public CBlockQueryAward(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleName = "积分查询";
	}

	final void setParentBlock(CBlock block) {
		parentBlock = block;
	}

	@Override
	public void initViews() {
		super.initViews();
		// Clearing first means a second initViews does not stack a second button row and list.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(getContext());
		TextView query = new TextView(getContext());
		query.setText("查询");
		query.setTextSize(AppSettings.lineHeight);
		query.setPadding(10, 10, 10, 10);
		query.setOnClickListener(new AwardQueryClickListener(this));
		buttons.addView(query);
		TextView change = new TextView(getContext());
		change.setText("兑换");
		change.setTextSize(AppSettings.lineHeight);
		change.setPadding(10, 10, 10, 10);
		change.setOnClickListener(new ChangeAwardClickListener(this));
		buttons.addView(change);
		addView(buttons);
		listView = createListView();
		addView(listView);
		setTitleText(titleName);
		BlockViewUtil.hideMenuBar(this);
		BlockViewUtil.hideScroll(this);
		queryAwards();
	}

	/** 列出交给本页的查询结果 */
	final void queryAwards() {
		// awardList is the same list object as queryInfo, so later changes to queryInfo appear on
		// the next refresh.
		awardList = queryInfo != null ? queryInfo : new ArrayList();
		refreshAwardList();
	}

	final void refreshAwardList() {
		// listView is null until initViews creates it, so an earlier call does nothing. The
		// queryAwards call at the end of initViews fills the list.
		if (listView != null) {
			// The three keys map, by position, onto the three column views of each row.
			listView.setAdapter(new QueryAwardAdapter(this, getContext(), awardList,
					new String[] { "caward_column1", "caward_column2", "caward_column3" },
					new int[] { R.id.caward_column1, R.id.caward_column2, R.id.caward_column3 }));
		}
	}

	@Override
	public AlertDialog createDialog(String title, String message, String button, boolean finishAfter) {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(button, new AwardDialogClickListener(this, finishAfter)).create();
		dialogShowing = true;
		dialog.show();
		return dialog;
	}
}
