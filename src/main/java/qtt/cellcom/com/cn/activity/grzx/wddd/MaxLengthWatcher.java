package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLen characters: longer input is cut back and the cursor put at
 * the end.
 */
public class MaxLengthWatcher implements TextWatcher {
	private final int maxLen;
	private final EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			s.delete(maxLen, s.length());
			Selection.setSelection(editText.getText(), editText.getText().length());
		}
	}
}
