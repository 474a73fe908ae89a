/*
 * Posted by WebLocalServer.BeginReqxml; calls the web view's progress listener's StartProgress
 * when a listener is set.
 */
package com.zalravel.tzt.android.widget.localserver;

class ProgressStartTask implements Runnable{
	
	final WebLocalServer server;
	ProgressStartTask(WebLocalServer server){
		this.server = server;
	}
	
	

	@Override
	public void run() {
		if(server.webView.getTztWebViewProgressListener() != null)
			server.webView.getTztWebViewProgressListener().StartProgress();
		
	}};
