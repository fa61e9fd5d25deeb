/*
 * Routes a tap on the main menu to an action picked by the code stored at the tapped position. It
 * follows the same scheme as the other menu routers, with these differences: code 2's memo uses
 * the cstock_memo_withreg layout, code 11 sets id 105, and the recharge list keeps its default
 * background. Code 10 builds a two-item home-page dialog inline, and HomePageDialogListener
 * handles the choice by reaching back through this object's list field. Codes 12, 13 and 16 have
 * no branch here and do nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Action code for each menu row, indexed by the tapped position, so it must cover every row.
     */
    private final short[] codes;
    final CBlockList list;
    
	MainMenuItemClickListener(CBlockList list, short[] codes) {
		this.list = list;
		this.codes = codes;
	}
	
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (codes[i] == 0)
        {
            CBlockLogin cblocklogin = (CBlockLogin) CBlockList.inflateBlock(R.layout.cstock_login);
            cblocklogin.setupButtons(list);
            CBlockList.setContentBlock(cblocklogin);
        	return;
        }
        else if (codes[i] == 1 || codes[i] == 2 || codes[i] == 3 || codes[i] == 4 || codes[i] == 6 || codes[i] == 7 || codes[i] == 11)
        {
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
                // With no session code the memo uses id 601; any non-zero session code takes the
                // 600 branch.
                if (AppSettings.sessionCode == 0)
                    mid = 601;
                else if (AppSettings.sessionCode != 0 || AppSettings.remainingDays < 0)
                    mid = 600;
                else
                    mid = 0;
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
                // The shortcut memo carries id 105, sub-id 116 and fixed inline text.
                content = "\u5feb\u6377\u952e\uff1a\u663e\u793a\u8f6f\u4ef6\u5feb\u6377\u952e\u64cd\u4f5c\u65b9\u5f0f\n0   \u56de\u4e3b\u83dc\u5355\n06  \u81ea\u9009\u80a1\n60  \u6caa\u6df1A\u80a1\u6da8\u5e45\n61  \u4e0a\u8bc1A\u80a1\u6da8\u5e45\n62  \u4e0a\u8bc1B\u80a1\u6da8\u5e45\n63  \u6df1\u8bc1A\u80a1\u6da8\u5e45\n64  \u6df1\u8bc1B\u80a1\u6da8\u5e45\n65  \u4e0a\u8bc1\u57fa\u91d1\u6da8\u5e45\n66  \u6df1\u8bc1\u57fa\u91d1\u6da8\u5e45\n67  \u4e0a\u8bc1\u503a\u5238\n68  \u6df1\u5733\u503a\u5238\n69  \u4e2d\u5c0f\u677f\n610 \u6743\u8bc1\u6392\u540d\n999\u9999\u6e2f\u4e3b\u677f\u6392\u540d\n\u767b\u5f55\u540e\u5728\u4efb\u4f55\u9875\u9762\u70b9\u51fb\"\u4e2a\u80a1\u67e5\u8be2\"\u8f93\u5165\u5feb\u6377\u952e\uff0c\u90fd\u53ef\u4ee5\u8fdb\u5165\u76f8\u5bf9\u5e94\u7684\u64cd\u4f5c\u9875\u9762\u3002";
        	}
        	else if (codes[i] == 11)
        	{
                // Code 11 uses id 105 together with text read from the raw resource.
                mid = 105;
                content = list.readRawGb2312();
        	}

            // Only code 2 gets the cstock_memo_withreg layout; every other memo code uses the
            // plain memo layout, and setup and install are the same in both cases.
            if (codes[i] != 2)
            {
	            CBlockMemo cblockmemo = (CBlockMemo) CBlockList.inflateBlock(R.layout.cstock_memo);
	            cblockmemo.setupMemo(list, mid, sub_mid, content);
	            CBlockList.setContentBlock(cblockmemo);
            }
            else
            {
            	CBlockMemo cblockmemo = (CBlockMemo) CBlockList.inflateBlock(R.layout.cstock_memo_withreg);
	            cblockmemo.setupMemo(list, mid, sub_mid, content);
	            CBlockList.setContentBlock(cblockmemo);
            }
        }
        else if (codes[i] == 5)
        {
            // Unlike the other routers, this path does not set a background colour on the recharge
            // list.
            CBlockList cblocklist = (CBlockList) CBlockList.inflateBlock(R.layout.cstock_dlist);
            cblocklist.parentBlock = list;
            cblocklist.showRechargeMenu();
            cblocklist.showSubTitle(-1);
            CBlockList.setContentBlock(cblocklist);
        }
        else if (codes[i] == 8)
        {
        	list.showFontDialog();
        }
        else if (codes[i] == 10)
        {
        	// The order of the labels fixes the index HomePageDialogListener receives: the first
        	// gives 0 and the second gives 1, and that index becomes klineType.
        	CharSequence[] editions = new CharSequence[2];
        	editions[0] = "\u7ecf\u5178\u4e5d\u5bab\u683c";
        	editions[1] = "\u9ed8\u8ba4\u4e3b\u9875";

	        AlertDialog.Builder builder = new AlertDialog.Builder(list.getContext());
	        builder.setTitle("主页设置");
	        
	        // Passing this object lets the dialog handler reach the list through parent.list so it
	        // can save settings.
	        builder.setItems(editions, new HomePageDialogListener(this));

	        builder.create().show();
        }
        else if (codes[i] == 9)
        {
            list.showAbout();
        }
    }

}
