/*
 * Shows a short crash toast using the owner's context on its own thread, preparing a Looper first;
 * loop then blocks this thread running its messages.
 */
package com.galviro.note.util;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

	final AppExitHandler owner;

	CrashToastThread(AppExitHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(owner.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
