/*
 * Lets a Service submit actions to the same application-wide TaskScheduler that activities use.
 */
package com.jalvirex.adf.core;

import android.app.Service;

public abstract class BasicService extends Service{
	private CoreApplication.TaskScheduler getTaskScheduler() {
		return ((CoreApplication) getApplication()).getTaskScheduler();
	}

	public void submitTask(BasicTask.Action child) {
		getTaskScheduler().submitTask(child);
	}
}
