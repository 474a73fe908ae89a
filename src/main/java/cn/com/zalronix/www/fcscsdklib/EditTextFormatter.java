/*
 * Groups digits in an EditText by appending a space once the text reaches set lengths while the
 * user types: 3 and 8 for "phoneNum" (3-4-4), 3, 7, 12 and 17 for "idCard". The constructor
 * attaches at most one of the two watchers, chosen by the type string.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextFormatter {
	EditText editText;
	TextWatcher phoneNumWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only a single inserted character triggers the space, so deletions and
			// multi-character pastes are left alone. setText below re-enters this watcher with
			// count equal to the whole new length (4 or more here), so it does not loop.
			if (count == 1) {
				int length = s.toString().length();
				if (length == 3 || length == 8) {
					editText.setText(s + " ");
					// setText puts the cursor back at the start, so it is moved to the end for
					// typing to continue after the new space.
					editText.setSelection(editText.getText().toString().length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher idCardWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count == 1) {
				int length = s.toString().length();
				if (length == 3 || length == 7 || length == 12 || length == 17) {
					editText.setText(s + " ");
					editText.setSelection(editText.getText().toString().length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher activeWatcher;
	/**
	 * An unrecognised type leaves activeWatcher null, and the EditText is left unformatted.
	 */
	public EditTextFormatter(String type, EditText editText) {
		this.editText = editText;
		if ("phoneNum".equals(type)) {
			activeWatcher = phoneNumWatcher;
		}
		if ("idCard".equals(type)) {
			activeWatcher = idCardWatcher;
		}
		if (activeWatcher != null) {
			editText.addTextChangedListener(activeWatcher);
		}
	}
}
