/*
 * Welcome dialog button listener that first saves the no-remind checkbox state when that box
 * exists. It then calls CStock.initialize, makes a newly created cstock_welcom frame view the
 * navigator's current block and calls initViews on the CBlock found under c_block.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class WelcomeDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    WelcomeDialogClickListener(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(stock.noRemindCheckBox != null)
            stock.markChargesShown(stock.noRemindCheckBox.isChecked());
        stock.initialize();
        BlockNavigator navigator = BlockNavigator.instance;
        navigator.currentBlock = (CBlock)BlockNavigator.createFrameView(R.layout.cstock_welcom);
        ((CBlock)stock.findViewById(R.id.c_block)).initViews();
    }

    final CStock stock;
}
