/*
 * Shows the suggestion submit result in a dialog with title 提示 and button 确定.
 */
package cn.galvizo.ui.system;

import cn.galvizo.StringCallback;

final class SuggestResultListener implements StringCallback
{
	final CBlockSuggest suggestBlock;

	SuggestResultListener(CBlockSuggest cblocksuggest)
	{
		suggestBlock = cblocksuggest;
	}

	@Override
	public final void onResult(String result) {
		// A null result is ignored: the progress indicator stays and no dialog appears.
		if(result != null)
		{
			suggestBlock.dismissProgress();
			// "0" shows the failure text and "1" the success text. Any other string is shown as
			// the message as is.
			if(result.equals("0"))
			{
				suggestBlock.createDialog("提示","提交失败，请稍后再试！","确定");
			}else if(result.equals("1"))
			{
				suggestBlock.createDialog("提示","提交成功！感谢您的建议，我们会尽快处理！","确定");
			}else
			{
				suggestBlock.createDialog("提示",result,"确定");
			}
		}
	}
}
