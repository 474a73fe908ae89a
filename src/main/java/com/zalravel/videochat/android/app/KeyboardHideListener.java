/*
 * Callback that configureEdit registers as each password field's keyboard-hide action. It does
 * nothing on call and only keeps a reference to the widget.
 */
package com.zalravel.videochat.android.app;

import cn.cmbc.passguard.a_2;

class KeyboardHideListener implements a_2
{

	
	final SecureKeyboardWidget widget;

	KeyboardHideListener(SecureKeyboardWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a() {
	}
}
