/*
 * Builds a horizontal row of four one-character EditText boxes, held in one array. When a box gets
 * a character, its text watcher moves focus to the next box and checks whether all four are
 * filled. Its key listener handles delete in an empty box by clearing and focusing the box before
 * it. When the joined text is four characters long, the listener receives it.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Four one-character boxes for a picture code; typing moves to the next box, a full code is reported. */
public class VerificationCodeView extends LinearLayout {

	public interface VerificationCodeFinishListener {
		void onFinish(String code);
	}

	private static final int CODE_LENGTH = 4;

	private final EditText[] boxes = new EditText[CODE_LENGTH];
	private VerificationCodeFinishListener finishListener;

	public VerificationCodeView(Context context) {
		this(context, null);
	}

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int size = (int) (44 * getResources().getDisplayMetrics().density);
		int margin = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Captured so each box's listeners know its place in the array.
			final int index = i;
			EditText box = new EditText(context);
			box.setGravity(Gravity.CENTER);
			box.setSingleLine();
			box.setTextColor(Color.parseColor("#333333"));
			// Limits each box to one character, so a complete code is exactly four characters.
			box.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			box.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only a box that now holds a character moves focus on; clearing a box does
					// nothing here. The last box keeps focus.
					if (s.length() == 1) {
						if (index < CODE_LENGTH - 1) {
							boxes[index + 1].requestFocus();
						}
						// The check runs on every fill, so changing any box of a full code reports
						// the code again.
						checkFinish();
					}
				}
			});
			box.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Acts only on the delete key's down event, in an empty box that is not the
					// first.
					if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
							&& boxes[index].length() == 0 && index > 0) {
						// Clearing the previous box makes one delete from an empty box erase the
						// last character typed.
						boxes[index - 1].setText("");
						boxes[index - 1].requestFocus();
						return true;
					}
					return false;
				}
			});
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			addView(box, params);
			boxes[i] = box;
		}
	}

	public void setVerificationCodeFinishListener(VerificationCodeFinishListener listener) {
		this.finishListener = listener;
	}

	private String getCode() {
		StringBuilder code = new StringBuilder();
		for (EditText box : boxes) {
			code.append(box.getText());
		}
		return code.toString();
	}

	private void checkFinish() {
		String code = getCode();
		// If any box is still empty the code is shorter than 4, and nothing is reported.
		if (code.length() == CODE_LENGTH && finishListener != null) {
			finishListener.onFinish(code);
		}
	}
}
