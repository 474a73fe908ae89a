/*
 * Posted by WebLocalServer.EndReqxml; calls the web view's progress listener's StopProgress when a
 * listener is set.
 */
package com.zalravel.tzt.android.widget.localserver;

class ProgressStopTask implements Runnable{
	final WebLocalServer server;
	
	ProgressStopTask(WebLocalServer server){
		this.server = server;
	}
	
	@Override
	public void run() {
		if(server.webView.getTztWebViewProgressListener() != null)
			server.webView.getTztWebViewProgressListener().StopProgress();
		
	}};
