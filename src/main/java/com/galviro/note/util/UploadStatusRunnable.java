/*
 * Runnable that sets the UploadTask's status text to a fixed message when it runs.
 */
package com.galviro.note.util;

class UploadStatusRunnable implements Runnable{
		final UploadTask task;
		UploadStatusRunnable(UploadTask task) {
			this.task=task;
		}
		@Override
		public void run() {
			task.updateStatus("\u4e0a\u4f20\u4e2d");
			
		}
	}
