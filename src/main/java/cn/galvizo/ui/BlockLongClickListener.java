/*
 * Turns a long press into a call to the chart block's onKeyDown with key code 0 and no event, and
 * returns true to consume it.
 */
package cn.galvizo.ui;

import android.view.View;

public final class BlockLongClickListener
        implements android.view.View.OnLongClickListener
	{

	    protected BlockLongClickListener(CBlockPicHis block)
	    {
	        this.block = block;
	    }

	    @Override
	    public final boolean onLongClick(View view)
	    {
	        block.onKeyDown(0, null);
	        return true;
	    }

	    final CBlockPicHis block;

	}
