/*
 * Application subclass that installs the crash handler at startup, keeps a static reference to
 * itself, asks for garbage collection on low memory and ends the process on terminate.
 */
package com.zalravel.tzt.android.app;

import android.app.Application;

import com.zalravel.tzt.android.base.CrashHandler;

public class tztMainApplication extends Application {

	public CrashHandler crashHandler = null;
	/**
	 * Stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static tztMainApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	public static tztMainApplication getInstance() {
		return instance;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exitApp();
	}

	public void exitApp() {
		System.exit(0);
	}
}
