/*
 * Callback that configureEdit registers as each password field's keyboard-show action. It does
 * nothing on call and only keeps a reference to the widget.
 */
package com.zalravel.videochat.android.app;

import cn.cmbc.passguard.a_2;

class KeyboardShowListener implements a_2 {

	
	final SecureKeyboardWidget widget;

	KeyboardShowListener(SecureKeyboardWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a() {
	}
}
