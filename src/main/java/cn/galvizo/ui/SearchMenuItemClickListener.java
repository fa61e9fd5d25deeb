/*
 * Routes a tap on the search menu to an action picked by the code stored at the tapped position.
 * It follows the same memo, login and dialog scheme as the other routers, with these differences:
 * code 1's memo uses the cstock_memo_withreg layout, and the recharge list opens only when the
 * user is subscribed or holds a session code, otherwise a dialog is shown. The home-page dialog is
 * handled by HomePageDialogSimpleListener, which saves nothing. Code 13 opens a CBlockChangePwd
 * block, code 15 calls CBlockList.onNoopStatic, and codes with no branch do nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.system.CBlockChangePwd;

import com.tencent.emoney.R;

final class SearchMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Action code for each search-menu row, indexed by the tapped position, so it must cover every
     * row.
     */
    private final short[] codes;
    final CBlockList list;
    
    SearchMenuItemClickListener(CBlockList list, short[] codes) {
    	this.list = list;
    	this.codes = codes; 
    }
    
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // For example, with codes {5, 13}, row 0 goes to the recharge gate and row 1 opens the
        // CBlockChangePwd block.
        if (codes[i] == 0)
        {
            CBlockLogin cblocklogin = (CBlockLogin) CBlockList.inflateBlock(R.layout.cstock_login);
            cblocklogin.setupButtons(list);
            CBlockList.setContentBlock(cblocklogin);
        }
        else if (codes[i] == 1 || codes[i] == 2 || codes[i] == 3 || codes[i] == 4 ||
                codes[i] == 6 || codes[i] == 7 || codes[i] == 11)
        {
            String content = "";
            int mid = 0;
            // Defaults for setupMemo: code 11 keeps id 0 here, unlike the main menu, which uses
            // 105.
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
                // Id 600 is chosen only for input text of exactly 11 characters together with a
                // positive session code; otherwise id 601 is used.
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
                content = "\u5feb\u6377\u952e\uff1a\u663e\u793a\u8f6f\u4ef6\u5feb\u6377\u952e\u64cd\u4f5c\u65b9\u5f0f\n0   \u56de\u4e3b\u83dc\u5355\n06  \u81ea\u9009\u80a1\n60  \u6caa\u6df1A\u80a1\u6da8\u5e45\n61  \u4e0a\u8bc1A\u80a1\u6da8\u5e45\n62  \u4e0a\u8bc1B\u80a1\u6da8\u5e45\n63  \u6df1\u8bc1A\u80a1\u6da8\u5e45\n64  \u6df1\u8bc1B\u80a1\u6da8\u5e45\n65  \u4e0a\u8bc1\u57fa\u91d1\u6da8\u5e45\n66  \u6df1\u8bc1\u57fa\u91d1\u6da8\u5e45\n67  \u4e0a\u8bc1\u503a\u5238\n68  \u6df1\u5733\u503a\u5238\n69  \u4e2d\u5c0f\u677f\n610 \u6743\u8bc1\u6392\u540d\n\u767b\u5f55\u540e\u5728\u4efb\u4f55\u9875\u9762\u70b9\u51fb\"\u641c\u7d22\u80a1\u7968\"\u8f93\u5165\u5feb\u6377\u952e\uff0c\u90fd\u53ef\u4ee5\u8fdb\u5165\u76f8\u5bf9\u5e94\u7684\u64cd\u4f5c\u9875\u9762\u3002";
        	}
        	else if (codes[i] == 11)
        	{
                content = list.readRawGb2312();
        	}

            // Here only code 1 gets the cstock_memo_withreg layout, whereas
            // MainMenuItemClickListener gives it to code 2.
            if (codes[i] != 1)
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
        	// Either flag is enough. For example, isSubscribed false with sessionCode 0 shows the
        	// message dialog instead and leaves the content block unchanged.
        	if (AppSettings.isSubscribed || AppSettings.sessionCode != 0)
        	{
	            CBlockList cblocklist = (CBlockList) CBlockList.inflateBlock(R.layout.cstock_dlist);
	            cblocklist.parentBlock = list;
	            cblocklist.setBackgroundColor(AppSettings.backgroundColor);
	            cblocklist.showRechargeMenu();
	            // The subtitle is keyed by a drawable id here, whereas the other routers pass -1.
	            cblocklist.showSubTitle(R.drawable.xlhkp);
	            CBlockList.setContentBlock(cblocklist);
        	}
        	else
        	{
        		// The dialog is shown with type 1, a fixed message, short 1 and an empty final
        		// argument.
        		list.showDialog(1, "\u4e3a\u4e86\u4fdd\u969c\u60a8\u7684\u6743\u5229\uff0c\u8f6f\u4ef6\u7f34\u8d39\u524d\u8981\u5148\u4f7f\u7528\u77ed\u4fe1\u6ce8\u518c\uff0c\u4ee5\u83b7\u53d6\u60a8\u7684\u76f8\u5173\u6743\u9650\u3002", (short) 1, "");
        	}
        }
        else if (codes[i] == 8)
        {
        	list.showFontDialog();
        }
        else if (codes[i] == 10)
        {
        	// The order of the labels fixes the index HomePageDialogSimpleListener receives: 0 for
        	// the first label, 1 for the second.
        	CharSequence[] editions = new CharSequence[2];
        	editions[0] = "\u7ecf\u5178\u4e5d\u5bab\u683c";
        	editions[1] = "\u9ed8\u8ba4\u4e3b\u9875";

	        AlertDialog.Builder builder = new AlertDialog.Builder(list.getContext());
	        builder.setTitle("主页设置");
	        
	        // This handler only updates klineType, so a pick from this dialog is not saved and
	        // does not raise the data-ready flag.
	        builder.setItems(editions, new HomePageDialogSimpleListener(this));

	        builder.create().show();
        }
        else if (codes[i] == 9)
        {
            list.showAbout();
        }
        else if (codes[i] == 13)
        {
            CBlockChangePwd cblockpwd = (CBlockChangePwd) CBlockList.inflateBlock(R.layout.cstock_changpwd);
            // The new CBlockChangePwd block is linked to this list as its parentBlock before it is
            // installed as the content block.
            cblockpwd.parentBlock = list;
            CBlockList.setContentBlock(cblockpwd);
        }
        else if (codes[i] == 15)
        {
        	CBlockList.onNoopStatic();
        }
    }

}
