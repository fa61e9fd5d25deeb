/*
 * On-screen keyboard built as a vertical LinearLayout, with an optional EditText above a key
 * container inflated from one of three layouts. create picks a subclass by mode; the subclass sets
 * container and then calls the base inflateKeyboard, which binds the keys and adds the views. Key
 * clicks reach onClick, which switches layouts, deletes a character, or appends the key's label to
 * the bound EditText within maxLength. OK and close clicks go only to confirmListener. container,
 * editText, mode and the key fields are shared state, and bindKeys refills the key fields each
 * time a layout is loaded.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

public class ymEditBox extends LinearLayout implements android.view.View.OnClickListener {

	public ymEditBox(Context context) {
		super(context);
		mode = 0;
		confirmListener = null;
		pendingState = 0;
		maxLength = 20;
		symbolSwitchView = null;
		alphaSwitchView = null;
		keyR = null;
		keyS = null;
		keyT = null;
		keyU = null;
		keyV = null;
		keyW = null;
		keyX = null;
		keyY = null;
		keyZ = null;
		setOrientation(VERTICAL);
	}

	public ymEditBox(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		mode = 0;
		confirmListener = null;
		pendingState = 0;
		maxLength = 20;
		symbolSwitchView = null;
		alphaSwitchView = null;
		keyR = null;
		keyS = null;
		keyT = null;
		keyU = null;
		keyV = null;
		keyW = null;
		keyX = null;
		keyY = null;
		keyZ = null;
		setOrientation(VERTICAL);
	}

	// mode 0: stock keyboard, 1: number keyboard, anything else: letter keyboard
	public static ymEditBox create(Context context, int mode, boolean includeEditText) {
		// mode is stored as passed, so a value such as 5 is kept even though it gives the letter
		// keyboard; onClick later rewrites it to 0 or 2.
		ymEditBox editbox;
		if (mode == 0)
			editbox = new ymEditBoxStock(context);
		else if (mode == 1)
			editbox = new ymEditBoxNumber(context);
		else
			editbox = new ymEditBoxLetter(context);
		// The subclass override sets container before it calls the base method, which does nothing
		// while container is null.
		editbox.inflateKeyboard(includeEditText);
		editbox.mode = mode;
		return editbox;
	}

	/**
	 * Looks up every known key id in the current container. Ids that the layout lacks yield null
	 * and are skipped, so one method serves all three layouts, and keys from an earlier layout are
	 * replaced or set to null.
	 */
	private void bindKeys() {
		key0 = (TextView) container.findViewById(R.id.letter_0);
		if (key0 != null)
			key0.setOnClickListener(this);
		key1 = (TextView) container.findViewById(R.id.letter_1);
		if (key1 != null)
			key1.setOnClickListener(this);
		key2 = (TextView) container.findViewById(R.id.letter_2);
		if (key2 != null)
			key2.setOnClickListener(this);
		key3 = (TextView) container.findViewById(R.id.letter_3);
		if (key3 != null)
			key3.setOnClickListener(this);
		key4 = (TextView) container.findViewById(R.id.letter_4);
		if (key4 != null)
			key4.setOnClickListener(this);
		key5 = (TextView) container.findViewById(R.id.letter_5);
		if (key5 != null)
			key5.setOnClickListener(this);
		key6 = (TextView) container.findViewById(R.id.letter_6);
		if (key6 != null)
			key6.setOnClickListener(this);
		key7 = (TextView) container.findViewById(R.id.letter_7);
		if (key7 != null)
			key7.setOnClickListener(this);
		key8 = (TextView) container.findViewById(R.id.letter_8);
		if (key8 != null)
			key8.setOnClickListener(this);
		key9 = (TextView) container.findViewById(R.id.letter_9);
		if (key9 != null)
			key9.setOnClickListener(this);
		key600 = (TextView) container.findViewById(R.id.letter_600);
		if (key600 != null)
			key600.setOnClickListener(this);
		key000 = (TextView) container.findViewById(R.id.letter_000);
		if (key000 != null)
			key000.setOnClickListener(this);
		key300 = (TextView) container.findViewById(R.id.letter_300);
		if (key300 != null)
			key300.setOnClickListener(this);
		keyA = (TextView) container.findViewById(R.id.letter_a);
		if (keyA != null)
			keyA.setOnClickListener(this);
		keyB = (TextView) container.findViewById(R.id.letter_b);
		if (keyB != null)
			keyB.setOnClickListener(this);
		keyC = (TextView) container.findViewById(R.id.letter_c);
		if (keyC != null)
			keyC.setOnClickListener(this);
		keyD = (TextView) container.findViewById(R.id.letter_d);
		if (keyD != null)
			keyD.setOnClickListener(this);
		keyE = (TextView) container.findViewById(R.id.letter_e);
		if (keyE != null)
			keyE.setOnClickListener(this);
		keyF = (TextView) container.findViewById(R.id.letter_f);
		if (keyF != null)
			keyF.setOnClickListener(this);
		keyG = (TextView) container.findViewById(R.id.letter_g);
		if (keyG != null)
			keyG.setOnClickListener(this);
		keyH = (TextView) container.findViewById(R.id.letter_h);
		if (keyH != null)
			keyH.setOnClickListener(this);
		keyI = (TextView) container.findViewById(R.id.letter_i);
		if (keyI != null)
			keyI.setOnClickListener(this);
		keyJ = (TextView) container.findViewById(R.id.letter_j);
		if (keyJ != null)
			keyJ.setOnClickListener(this);
		keyK = (TextView) container.findViewById(R.id.letter_k);
		if (keyK != null)
			keyK.setOnClickListener(this);
		keyL = (TextView) container.findViewById(R.id.letter_l);
		if (keyL != null)
			keyL.setOnClickListener(this);
		keyM = (TextView) container.findViewById(R.id.letter_m);
		if (keyM != null)
			keyM.setOnClickListener(this);
		keyN = (TextView) container.findViewById(R.id.letter_n);
		if (keyN != null)
			keyN.setOnClickListener(this);
		keyO = (TextView) container.findViewById(R.id.letter_o);
		if (keyO != null)
			keyO.setOnClickListener(this);
		keyP = (TextView) container.findViewById(R.id.letter_p);
		if (keyP != null)
			keyP.setOnClickListener(this);
		keyQ = (TextView) container.findViewById(R.id.letter_q);
		if (keyQ != null)
			keyQ.setOnClickListener(this);
		keyR = (TextView) container.findViewById(R.id.letter_r);
		if (keyR != null)
			keyR.setOnClickListener(this);
		keyS = (TextView) container.findViewById(R.id.letter_s);
		if (keyS != null)
			keyS.setOnClickListener(this);
		keyT = (TextView) container.findViewById(R.id.letter_t);
		if (keyT != null)
			keyT.setOnClickListener(this);
		keyU = (TextView) container.findViewById(R.id.letter_u);
		if (keyU != null)
			keyU.setOnClickListener(this);
		keyV = (TextView) container.findViewById(R.id.letter_v);
		if (keyV != null)
			keyV.setOnClickListener(this);
		keyW = (TextView) container.findViewById(R.id.letter_w);
		if (keyW != null)
			keyW.setOnClickListener(this);
		keyX = (TextView) container.findViewById(R.id.letter_x);
		if (keyX != null)
			keyX.setOnClickListener(this);
		keyY = (TextView) container.findViewById(R.id.letter_y);
		if (keyY != null)
			keyY.setOnClickListener(this);
		keyZ = (TextView) container.findViewById(R.id.letter_z);
		if (keyZ != null)
			keyZ.setOnClickListener(this);
		symbolSwitchView = (TextView) container.findViewById(R.id.edt_123);
		if (symbolSwitchView != null)
			symbolSwitchView.setOnClickListener(this);
		alphaSwitchView = (TextView) container.findViewById(R.id.edt_abc);
		if (alphaSwitchView != null)
			alphaSwitchView.setOnClickListener(this);
		deleteView = container.findViewById(R.id.edt_delete);
		if (deleteView != null) {
			deleteView.setOnClickListener(this);
			View view = deleteView.findViewById(R.id.edt_delete_text);
			// Wider text padding is applied only when AppSettings reports a screen width of at
			// least 800.
			if (view != null && AppSettings.getScreenWidth() >= 800) {
				view.setPadding(15, 0, 15, 0);
			}
		}
		// OK and close are wired only if a confirm listener already exists; setConfirmListener
		// wires them later otherwise. They never get this class as listener.
		okView = (TextView) container.findViewById(R.id.edt_ok);
		if (okView != null && confirmListener != null) {
			okView.setOnClickListener(confirmListener);
		}
		closeView = container.findViewById(R.id.edt_close);
		if (closeView != null && confirmListener != null) {
			closeView.setOnClickListener(confirmListener);
		}
		// This local shadows the closeView field; it is only the close text, which is padded and
		// not wired.
		View closeView = container.findViewById(R.id.edt_close_Text);
		if (closeView != null && AppSettings.getScreenWidth() >= 800) {
			closeView.setPadding(15, 0, 15, 0);
		}
		key002 = (TextView) container.findViewById(R.id.letter_002);
		if (key002 != null)
			key002.setOnClickListener(this);
		key601 = (TextView) container.findViewById(R.id.letter_601);
		if (key601 != null)
			key601.setOnClickListener(this);
		key603 = (TextView) container.findViewById(R.id.letter_603);
		if (key603 != null)
			key603.setOnClickListener(this);
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * A null listener is ignored. The listener is stored so that bindKeys can rewire OK and close
	 * after a layout switch.
	 */
	public final void setConfirmListener(OnClickListener l) {
		if (l != null) {
			if (okView != null) {
				okView.setOnClickListener(l);
			}
			if (closeView != null) {
				closeView.setOnClickListener(l);
			}
			confirmListener = l;
		}
	}

	/**
	 * maxLength limits only insertText; deleteChar keeps its own fixed limit of 20.
	 */
	public final void bindEditText(EditText edittext, int _maxLength) {
		editText = edittext;
		maxLength = _maxLength;
	}

	public final void insertText(String t) {
		if (editText != null) {
			int caretPos;
			String s;
			String rest;
			String s1;
			// the insertion point is the end of the current text
			caretPos = editText.getText().length();
			if (caretPos < 0)
				caretPos = editText.getSelectionEnd();
			if (editText == null || editText.getText() == null) {
				s = "";
				rest = "";
			} else {
				s1 = editText.getText().toString();
				s = s1.substring(0, caretPos);
				rest = s1.substring(caretPos, s1.length());
			}
			String newStr = (new StringBuilder(String.valueOf(s))).append(t).append(rest).toString();
			// A null or empty label is ignored, and a label that would pass maxLength is rejected
			// whole rather than cut short.
			if (t == null || t.equals("") || newStr.length() > maxLength)
				return;
			editText.setText(newStr);
			Editable editable = editText.getEditableText();
			String s2;
			if (editable != null)
				s2 = editable.toString();
			else
				s2 = "";
			caretPos = s2.length();
			// setText leaves the caret where the widget puts it, so it is moved to the end here.
			editText.setSelection(caretPos);
		}
	}

	/**
	 * Keys are bound before removeAllViews, and the edit box is created only once, when none is
	 * bound and one is asked for. The context must be an Activity for the cast to work.
	 */
	protected void inflateKeyboard(boolean withEditBox) {
		if (container != null) {
			bindKeys();
			removeAllViews();
			Activity activity = (Activity) getContext();
			if (editText == null && withEditBox) {
				editText = (EditText) activity.getLayoutInflater().inflate(R.layout.edt_input, null);
				// The filter caps typed input at 20 characters, apart from the maxLength check
				// that insertText makes.
				editText.setFilters((new InputFilter[] { new android.text.InputFilter.LengthFilter(20) }));
				editText.setMaxLines(1);
				editText.setOnTouchListener(new EditBoxTouchListener(this));
				addView(editText);
			}
			// Added after the edit box, so in this vertical layout the keys sit below it.
			if (container != null) {
				addView(container);
			}
		}
	}

	public final void clickOk() {
		if (okView != null)
			okView.performClick();
	}

	/**
	 * Removes the character just before the selection end and puts the caret at the end. Example:
	 * "600519" with the caret at 6 becomes "60051" with the caret at 5. With the caret at 0, the
	 * text is unchanged and only the caret moves to the end.
	 */
	public final void deleteChar() {
		if (editText != null) {
			int caretPos;
			String s;
			String beforeCaret;
			String newStr;
			s = editText.getText().toString();
			beforeCaret = "";
			newStr = "";
			caretPos = editText.getSelectionEnd();
			if (editText != null) {
				if (caretPos - 1 >= 0) {
					beforeCaret = s.substring(0, caretPos - 1);
					if (beforeCaret == null)
						beforeCaret = "";
				}
				newStr = s.substring(caretPos, s.length());
				if (newStr == null)
					newStr = "";
			}
			newStr = (new StringBuilder(String.valueOf(beforeCaret))).append(newStr).toString();
			if (newStr == null || newStr.length() > 20) {
				return;
			}
			editText.setText(newStr);
			if (newStr.length() <= 20) {
				caretPos = newStr.length();
			} else {
				caretPos = 20;
			}
			editText.setSelection(caretPos);
		}
	}

	/**
	 * Limits insertText to 3 characters; deleteChar and the input filter are unaffected.
	 */
	public final void setShortLimit() {
		maxLength = 3;
	}

	public final EditText getEditText() {
		return editText;
	}

	@Override
	public void onClick(View view) {
		// Without a bound edit box every key is ignored, including the layout switches.
		if (editText == null)
			return;
		if (view.equals(symbolSwitchView) || view.equals(alphaSwitchView)) {
			if (view == null)
				return;
			Activity activity = (Activity) getContext();
			removeView(container);
			// -1 is MATCH_PARENT for both width and height.
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-1, -1);
			// The "123" key loads the stock layout and sets mode 0; the "abc" key loads the letter
			// layout and sets mode 2. bindKeys then rewires every key, both switch keys and
			// OK/close from the new container.
			if (view.equals(symbolSwitchView)) {
				mode = 0;
				container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
				container.setLayoutParams(lp);
				addView(container);
				alphaSwitchView = (TextView) container.findViewById(R.id.edt_abc);
			} else if (view.equals(alphaSwitchView)) {
				mode = 2;
				container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.edt_letter, null);
				container.setLayoutParams(lp);
				addView(container);
				symbolSwitchView = (TextView) container.findViewById(R.id.edt_123);
			}
			bindKeys();
		} else if (view.equals(deleteView)) {
			deleteChar();
		} else if (!view.equals(okView) && !view.equals(closeView)) {
			insertText(((TextView) view).getText().toString());
		}
	}

	/**
	 * Key fields are refilled by bindKeys and are null whenever the current layout lacks that key.
	 */
	protected TextView keyR;

	protected TextView keyS;

	protected TextView keyT;

	protected TextView keyU;

	protected TextView keyV;

	protected TextView keyW;

	protected TextView keyX;

	protected TextView keyY;

	protected TextView keyZ;

	/**
	 * Current key layout; it is set by the subclasses and replaced on a layout switch.
	 */
	protected ViewGroup container;

	protected EditText editText;

	protected View deleteView;

	protected View closeView;

	protected TextView okView;

	protected TextView keyA;

	protected TextView keyB;

	protected TextView keyC;

	protected TextView keyD;

	protected TextView keyE;

	protected TextView keyF;

	protected TextView keyG;

	protected TextView keyH;

	protected TextView keyI;

	protected TextView keyJ;

	protected TextView keyK;

	protected TextView keyL;

	protected TextView keyM;

	protected TextView keyN;

	protected TextView keyO;

	protected TextView keyP;

	protected TextView keyQ;

	protected TextView key0;

	protected TextView key1;

	protected TextView key2;

	protected TextView key3;

	protected TextView key4;

	protected TextView key5;

	protected TextView key6;

	protected TextView key7;

	protected TextView key8;

	protected TextView key9;

	protected TextView key600;

	protected TextView key601;

	protected TextView key603;

	protected TextView key000;

	protected TextView key002;

	protected TextView key300;

	/**
	 * Keyboard kind as first created; after a layout switch it is 0 for stock or 2 for letters.
	 */
	private int mode;

	protected TextView symbolSwitchView;

	protected TextView alphaSwitchView;

	protected int pendingState;

	/**
	 * Upper bound on text length for insertText; it defaults to 20.
	 */
	protected int maxLength;

	protected android.view.View.OnClickListener confirmListener;
}
