/*
 * Routes a tap on a menu list to an action picked by the code stored at the tapped position, not
 * by the position itself. Depending on the code, it opens a login block, a memo block set up with
 * a message id, a sub-id and optional text, or a recharge list, or it asks the owning CBlockList
 * to show one of its dialogs. Each new block is inflated from a layout, linked back to the list
 * and then installed with CBlockList.setContentBlock. Codes with no branch, such as 14 or 15, do
 * nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class ListMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Action code for each list row; onItemClick indexes it by row position, so it needs an entry
     * for every row that can be tapped.
     */
    private final short[] codes;
    final CBlockList list;
    
	ListMenuItemClickListener(CBlockList list, short[] codes) {
		this.list = list;
		this.codes = codes;
	}
	
	@Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // For example, with codes {3, 8}, tapping row 0 opens a memo and tapping row 1 opens the
        // font dialog.
        if (codes[i] == 0)
        {
            CBlockLogin cblocklogin = (CBlockLogin) CBlockList.inflateBlock(R.layout.cstock_login);
            cblocklogin.setupButtons(list);
            CBlockList.setContentBlock(cblocklogin);
        }
        else if (codes[i] == 1 || codes[i] == 2 || codes[i] == 3 || codes[i] == 4 || codes[i] == 6 || codes[i] == 7 || codes[i] == 11)
        {
            // Defaults passed to setupMemo whenever a branch sets only some of them: empty text,
            // id 0 and sub-id 0. Code 11 therefore keeps id 0 here.
            String content = "";
            int mid = 0;
            int sub_mid = 0;
        	if (codes[i] == 1)
        	{
                mid = 207;
        	}
        	else if (codes[i] == 2)
        	{
                mid = 208;
        	}
        	else if (codes[i] == 3)
        	{
                // Id 600 is chosen only when the input text is exactly 11 characters long and the
                // session code is positive; otherwise id 601 is used. For example, 11 characters
                // with session code 0 gives 601.
                if (AppSettings.inputText.length() == 11 && AppSettings.sessionCode>0)
                    mid = 600;
                else
                    mid = 601;
        	}
        	else if (codes[i] == 4)
        	{
                mid = 102;
        	}
        	else if (codes[i] == 6)
        	{
                mid = 104;
        	}
        	else if (codes[i] == 7)
        	{
                mid = 105;
                sub_mid = 116;
                // The shortcut memo is the only one here with both a sub-id and fixed inline text.
                content = "\u5feb\u6377\u952e\uff1a\u663e\u793a\u8f6f\u4ef6\u5feb\u6377\u952e\u64cd\u4f5c\u65b9\u5f0f\n0   \u56de\u4e3b\u83dc\u5355\n06  \u81ea\u9009\u80a1\n60  \u6caa\u6df1A\u80a1\u6da8\u5e45\n61  \u4e0a\u8bc1A\u80a1\u6da8\u5e45\n62  \u4e0a\u8bc1B\u80a1\u6da8\u5e45\n63  \u6df1\u8bc1A\u80a1\u6da8\u5e45\n64  \u6df1\u8bc1B\u80a1\u6da8\u5e45\n65  \u4e0a\u8bc1\u57fa\u91d1\u6da8\u5e45\n66  \u6df1\u8bc1\u57fa\u91d1\u6da8\u5e45\n67  \u4e0a\u8bc1\u503a\u5238\n68  \u6df1\u5733\u503a\u5238\n69  \u4e2d\u5c0f\u677f\n610 \u6743\u8bc1\u6392\u540d\n\u767b\u5f55\u540e\u5728\u4efb\u4f55\u9875\u9762\u70b9\u51fb\"\u641c\u7d22\u80a1\u7968\"\u8f93\u5165\u5feb\u6377\u952e\uff0c\u90fd\u53ef\u4ee5\u8fdb\u5165\u76f8\u5bf9\u5e94\u7684\u64cd\u4f5c\u9875\u9762\u3002";
        	}
        	else if (codes[i] == 11)
        	{
                // The memo text comes from a raw resource that the list reads, not from a message
                // id.
                content = list.readRawGb2312();
        	}

            CBlockMemo cblockmemo = (CBlockMemo) CBlockList.inflateBlock(R.layout.cstock_memo);
            cblockmemo.setupMemo(list, mid, sub_mid, content);
            CBlockList.setContentBlock(cblockmemo);
        }
        else if (codes[i] == 5)
        {
            CBlockList cblocklist = (CBlockList) CBlockList.inflateBlock(R.layout.cstock_dlist);
            // The recharge list gets this list as its parent and the app background colour before
            // its menu and subtitle index -1 are shown.
            cblocklist.parentBlock = list;
            cblocklist.setBackgroundColor(AppSettings.backgroundColor);
            cblocklist.showRechargeMenu();
            cblocklist.showSubTitle(-1);
            CBlockList.setContentBlock(cblocklist);
        }
        else if (codes[i] == 8)
        {
        	list.showFontDialog();
        }
        else if (codes[i] == 9)
        {
            list.showAbout();
        }
        else if (codes[i] == 12)
        {
            // The task's run() is called directly, so it executes inside this click callback.
            new ProxySettingsDialogTask(list).run();
        }
        else if (codes[i] == 13)
        {
        	list.showRefreshRateDialog();
        }
        else if (codes[i] == 10)
        {
        	list.showHomePageDialog();
        }
        else if (codes[i] == 16)
        {
        	list.showStockHomeDialog();
        }

    }

}
