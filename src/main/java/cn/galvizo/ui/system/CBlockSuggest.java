/*
 * Presents a feedback form with a free-text box, an optional phone number and a feedback type
 * spinner, and posts it over HTTP. initViews finds each view the first time it runs and restores
 * text carried over by inheritFrom. It then calls onLoadData, which sets the titles and hides the
 * menu bar and scroll view. Pressing the send view checks the text, shows a progress dialog and
 * starts an HttpPostTask whose result goes to SuggestResultListener. showLoading has an empty
 * body.
 */
package cn.galvizo.ui.system;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.HttpPostTask;
import cn.galvizo.ui.BlockViewUtil;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

/**
 * 意见反馈类
 * 
 */
public class CBlockSuggest extends CBlock implements View.OnClickListener
{
	protected EditText				feedbackEdit;
	/**
	 * Feedback text copied by inheritFrom; initViews puts it back into feedbackEdit when it is
	 * non-empty.
	 */
	protected String				feedbackText;
	protected TextView				submitView;
	protected TextView				extraView;
	protected int					feedbackType;
	/**
	 * Holds the phone number copied by inheritFrom for initViews; onClick later overwrites it with
	 * the feedback text before sending.
	 */
	protected String				savedText;
	protected View.OnClickListener	clickListener;
	protected View.OnClickListener	secondaryClickListener;

	// 移动电话输入框
	private EditText				phoneEdit;
	// 意见类型下拉列表框
	private Spinner					typeSpinner;
	// 用户反馈意见提交地址
	private final String			feedbackUrl		= "https://portal.vendor.example/mobile/feedback/insertfeedback.aspx";
	// 错误提示语句
	private final String			errorMessage	= "提交失败，请稍后再试！";
	// 意见提交成功提示语句
	private final String			successMessage	= "提交成功！感谢您的建议，我们会尽快处理！";

	protected AlertDialog dialog = null;

	/**
	 * 构造函数
	 * @param context 上下文引用
	 */
	public CBlockSuggest(Context context)
	{
		super(context);
		pageTitle = "用户反馈";
		feedbackEdit = null;
		feedbackText = null;
		submitView = null;
		extraView = null;
		savedText = "";
		clickListener = null;
		secondaryClickListener = null;
		dialog = null;
	}

	/**
	 * 构造函数
	 * @param context 上下文引用
	 * @param attrs 属性引用
	 */
	public CBlockSuggest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "用户反馈";
		feedbackEdit = null;
		feedbackText = null;
		submitView = null;
		extraView = null;
		savedText = "";
		clickListener = null;
		secondaryClickListener = null;
		dialog = null;
	}

	/**
	 * 加载用户反馈页面
	 */
	@Override
	public final void onLoadData()
	{
		onShow();

		 //////////////////   显示标题  ///////////////////
		 BlockViewUtil.setTitleText(this, R.string.txt_system);
		 ////////////////   用户反馈页面隐藏菜单和滚动条 /////////////////
		 BlockViewUtil.hideMenuBar(this);
		 BlockViewUtil.hideScroll(this); 
		
	}

	@Override
	protected final void onDataChanged()
	{
		// Clears both flags, so the page is neither marked for refresh nor set to skip its
		// request.
		needsRefresh = false;
		skipRequest = false;
	}

	@Override
	public final void showLoading()
	{}

	/**
	 * 有状态更新时，保存现场信息
	 */
	@Override
	public final boolean inheritFrom(CBlock block)
	{
		if ((block instanceof CBlockSuggest))
		{
			// parentBlock is copied from the old block before the base inherit runs, so it is set
			// even when that call returns false.
			parentBlock = (block.parentBlock);
			if (super.inheritFrom(block))
			{
				// 复制原有的输入信息
				CBlockSuggest cb = (CBlockSuggest)block;
				// Text, spinner position and phone number come from the old block's views. This
				// block's feedbackEdit and typeSpinner are updated at once, so both must already
				// exist. The phone text waits in savedText for initViews.
				feedbackText = new String(cb.feedbackEdit.getText().toString());
				feedbackEdit.setText(feedbackText);
				// 保存反馈类型
				feedbackType = cb.typeSpinner.getSelectedItemPosition();
				typeSpinner.setSelection(feedbackType);
				savedText = cb.phoneEdit.getText().toString();

				return true;
			}
		}
		return false;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 设置父页面
	 */
	public final void setParentBlock(CBlock parent)
	{
		parentBlock = parent;
	}

	/**
	 * 初始化视图容器
	 */
	@Override
	public final void initViews()
	{
		super.initViews();

		if (feedbackEdit == null)
		{
			// Each view is looked up only while its field is null, so later calls keep the same
			// views and do not reapply saved text.
			feedbackEdit = (EditText)findViewSafe(R.id.e_hbedtsuggest);
			if (feedbackEdit != null)
			{
				feedbackEdit.setHint("请输入您的反馈意见(500字以内)");
			}
			if (feedbackText != null && feedbackText.length() > 0)
			{
				feedbackEdit.setText(feedbackText);
			}
		}
		if (phoneEdit == null)
		{
			phoneEdit = (EditText)findViewSafe(R.id.e_edtphonenum);
			phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

			if (savedText != null && savedText.length() > 0)
			{
				phoneEdit.setText(savedText);
			}
			phoneEdit.setHint("(选填)");
		}
		if (typeSpinner == null)
		{
			typeSpinner = (Spinner)findViewSafe(R.id.e_suggest_feedback_type);
		}
		if (submitView == null)
		{
			submitView = (TextView)findViewSafe(R.id.e_sugget_submit);
			submitView.setTextSize(AppSettings.lineHeight);
			submitView.setTextColor(AppSettings.flatColor);
			submitView.setText("发送");
			submitView.setOnClickListener(this);
		}
		// onLoadData runs on every call, after the lookups.
		onLoadData();
	}

	@Override
	protected final void setupTitleBar()
	{
		if (titleBar != null)
		{
			titleBar.inflateLayout(R.layout.cstock_title);
		}
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View view)
	{
		if (view.equals(submitView))
		{
			if (feedbackEdit.getEditableText() == null || feedbackEdit.getEditableText().toString().length() == 0)
			{
				// 提示信息为空，页面提示重新输入
				createDialog("意见反馈", "反馈信息为空，请您重新输入。", "确定");
			}
			else
			{
				savedText = feedbackEdit.getEditableText().toString();
				// The text must be under 500 characters: 499 characters are sent, and 500 shows
				// the length dialog.
				if (savedText.length() < 500)
				{
					// The progress dialog is created on first use and then reused.
					if (progressDialog == null)
					{
						createProgressDialog();
					}
					progressDialog.setMessage("反馈意见发送中...");
					// The post below sends phone, feedback and feedcontent as alternating names
					// and values. The feedback type is the spinner's selected item id plus one, so
					// id 0 is sent as "1".
					progressDialog.show();

					// 发送反馈信息
					new HttpPostTask(feedbackUrl, new SuggestResultListener(this)).execute("phone", phoneEdit.getText()
							.toString(), "feedback", (typeSpinner.getSelectedItemId() + 1) + "", "feedcontent", feedbackEdit
							.getText().toString());
				}
				else
				{
					createDialog("意见反馈", "信息长度大于500，请重新输入。", "确定");
				}
			}
		}
	}

	/**
	 * 意见反馈页面显示操作
	 */
	@Override
	public final void onShow()
	{
		// Only sets the text when titleView already exists; this class never looks it up itself.
		if(titleView != null)
		{
			titleView.setText(R.string.txt_feedback);
		}
	}
	
	
}
