/*
 * Runs the user feedback page, which collects a title and a body from two text boxes and posts
 * them in the background. Text that has not been sent is carried over when the block is replaced:
 * inheritFrom copies it from the outgoing block into savedTitle and savedContent, and onResume
 * writes it back into the views. onResume also builds the title bar with the submit button.
 * submitFeedback checks the login and the text length, then posts the form through CZXGOperator
 * while a progress dialog shows. onFeedbackResult reads the reply, and on success it returns to
 * the previous block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

/** 用户反馈模块 */
public class CBlockFeeback extends CBlock
{
	/**
	 * Both edit-box fields are looked up again by id in every method that uses them, so they are
	 * not guaranteed to point at the current views between calls.
	 */
	private EditText feedbackContent;
	private EditText feedbackTitle;
	/**
	 * Hold the text between inheritFrom and onResume. They stay null until a feedback block has
	 * been inherited from.
	 */
	private String savedContent;
	private String savedTitle;

	/**
	 * Target of the feedback post. Both constructors set it, so inflated and code-built blocks
	 * post to the same place.
	 */
	private String submitUrl;

	public CBlockFeeback(Context context)
	{
		super(context);
		submitUrl = "http://feedback.example/support/advice/submit";
		pageTitle = "用户反馈";
	}

	/** 由Inflater调用, 这时Context中携带属性信息 */
	public CBlockFeeback(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		submitUrl = "http://feedback.example/support/advice/submit";
		pageTitle = "用户反馈";
	}

	/**
	 * The body is empty, so a call to showLoading shows nothing on this page.
	 */
	@Override
	public final void showLoading()
	{

	}

	/**
	 * Copies the unsent text out of the outgoing feedback block so onResume can put it back;
	 * views that are not inflated yet leave the saved values unchanged.
	 */
	@Override
	public final boolean inheritFrom(CBlock block)
	{
		// Only another feedback block has text to copy. Any other block, or null, goes straight to
		// the parent's inheritFrom.
		if ((block != null) && (block instanceof CBlockFeeback))
		{
			CBlockFeeback cbf = (CBlockFeeback) block;
			if (cbf.feedbackContent != null)
				savedContent = cbf.feedbackContent.getText().toString();
			if (cbf.feedbackTitle != null)
				savedTitle = cbf.feedbackTitle.getText().toString();
		}
		// The return value is the parent's result, even when text was copied above.
		return super.inheritFrom(block);
	}

	

	/** 关闭输入框 */
	final void hideSoftInputs()
	{
		// Each box is looked up fresh and its window token is used to close the keyboard, so this
		// still works after the fields are stale. Flags 0 means no extra hide conditions.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		feedbackContent = (EditText) findViewById(R.id.feecback_content);
		if (feedbackContent != null)
			imm.hideSoftInputFromWindow(feedbackContent.getWindowToken(), 0);
		feedbackTitle = (EditText) findViewById(R.id.feecback_title);
		if (feedbackTitle != null)
			imm.hideSoftInputFromWindow(feedbackTitle.getWindowToken(), 0);
	}

	public final void onResume3()
	{
	}

	/** 恢复界面 */
	@Override
	public final void onResume()
	{
		// The order is parent resume, then the title bar, then the restored text. A saved value
		// that is still null shows as empty text in the box.
		super.onResume();
		setupTitleBar();
		feedbackTitle = (EditText) findViewById(R.id.feecback_title);
		if (feedbackTitle != null)
		{
			feedbackTitle.setText(savedTitle);
		}
		feedbackContent = (EditText) findViewById(R.id.feecback_content);
		if (feedbackContent != null)
		{
			feedbackContent.setText(savedContent);
		}
	}

	@Override
	protected final void setupTitleBar()
	{
		// The title bar is built only once stock info has been set. Without it, the bar keeps
		// whatever it had before.
		if (stockInfo != null)
		{
			TextView logo = (TextView) findViewSafe(R.id.title_logo);
			if (logo != null)
			{
				logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
				logo.setText("更多");
				// 0 is View.VISIBLE.
				logo.setVisibility(0);
				logo.setOnClickListener(new FeedbackSubmitClickListener(this));
			}
			ViewGroup vg = (ViewGroup) findViewSafe(R.id.title_cxgpcontent);
			if (vg != null)
			{
				TextView button = new TextView(getContext());
				LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				clp.gravity = Gravity.CENTER;
				button.setLayoutParams(clp);
				button.setText("　提交　");
				button.setSingleLine();
				button.setPadding(5, 5, 5, 5);
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setTypeface(button.getTypeface(), Typeface.BOLD);
				button.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.zxg_edit_entrance));
				button.setOnClickListener(new FeedbackCloseClickListener(this));
				// Old children are cleared first so that repeated onResume calls do not stack more
				// than one button.
				vg.removeAllViews();
				vg.addView(button);
			}
			// CellPainter with type -2 formats the stock code. Its getText result forms the
			// heading as name-text when the name is non-empty and the code is above 0. Otherwise
			// the heading falls back to pageTitle.
			CellPainter cp = new CellPainter(paint);
			cp.fontSize = 0;
			cp.market = stockInfo.code;
			cp.threshold = stockInfo.threshold;
			cp.type = -2;
			cp.value = stockInfo.code;
			String head = pageTitle;
			if ((stockInfo.name != null) && (stockInfo.code > 0) && (stockInfo.name.length() > 0)){
				StringBuilder innerKey = new StringBuilder(stockInfo.name);
				innerKey.append('-').append(cp.getText());
				head = innerKey.toString();
			}
			setTitleText(head);
		}
	}
	
	
	public final void onFeedbackResult(String result)
	{
		// Success is a plain substring test. A reply containing {"code":0} matches, but {"code":1}
		// or a null reply does not. Any reply that does not match changes nothing here.
		if ((result != null) && result.contains("code\":0"))
		{
			showToast("反馈提交成功");
			if (progressDialog != null)
				progressDialog.dismiss();
			if (BlockNavigator.instance != null)
				BlockNavigator.instance.backAndRefresh();
		}
	}

	protected final void submitFeedback()
	{
		// Submission needs an account id, because accountName is sent in the form.
		if (!hasAccountId())
		{
			showToast("请先登录后再试");
		} else
		{
			String title = null;
			String checked = null;
			feedbackTitle = (EditText) findViewById(R.id.feecback_title);
			if (feedbackTitle != null)
			{
				title = feedbackTitle.getText().toString().trim();
				// A title counts only when it has more than 3 characters after trimming. For
				// example, "abcd" passes and "abc" does not.
				if (title.length() > 3){
					checked = title;
				}					
			}
			String content = null;
			feedbackContent = (EditText) findViewById(R.id.feecback_content);
			// 内容框存在时只按内容字数判断
			if (feedbackContent != null)
			{
				content = feedbackContent.getText().toString().trim();
				// This overwrites the title result. When the body box exists, a 12-character body
				// passes even with an empty title, and a 9-character body fails even with a good
				// title.
				checked = (content.length() > 9) ? content : null;
			}

			if (checked == null)
			{
				showToast("字数不够哦,请重新填写");
			} else
			{
				// The keyboard is closed before the progress dialog appears.
				hideSoftInputs();

				CZXGOperator op = new CZXGOperator(getContext(), this);
				// The fields are joined as key=value pairs with '&', and the text is inserted
				// exactly as typed. The fid field is always "701".
				String postData = "qq=" + AppSettings.accountName + "&title="
						+ title + "&text=" + content + "&info=" + "&fid="
						+ "701";
				// The dialog is created lazily. The second null check covers the case where
				// createProgressDialog leaves it unset.
				if (progressDialog == null)
				{
					createProgressDialog();
				}
				if (progressDialog != null)
				{
					progressDialog.setMessage("正在提交反馈");
					progressDialog.show();
				}
				// The URL and the post body are handed to the operator as a two-element array.
				op.runInBackground(new String[] { submitUrl, postData });

			}
		}
	}


}
