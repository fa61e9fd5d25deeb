package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 兑换奖品的对话框: shows the award it is handed (code and text). The tree holds no exchange
 * server, so 确定 only closes it; dialogBlock is the query page that shows its tips.
 */
public class CBlockChangeAward extends AlertDialog {
	CBlock dialogBlock;
	short awardCode;
	String awardInfo;

	public CBlockChangeAward(Context context) {
		super(context);
	}

	final void setup(CBlockQueryAward block, short code, String info) {
		dialogBlock = block;
		awardCode = code;
		awardInfo = info;
		setTitle("兑换奖品");
		setMessage(info);
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
