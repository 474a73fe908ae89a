/*
 * Posted by CssReloadCycle: sets the current view's CSS-failed-reload flag and reloads the web
 * view, doing nothing when either view is missing.
 */
package com.zalravel.tzt.android.widget.localserver;

class CssReloadTask implements Runnable{
	final CssReloadCycle cycle;
	
	CssReloadTask(CssReloadCycle cycle){
		this.cycle = cycle;
	}

	@Override
	public void run() {
		if(cycle.server.webView != null && cycle.server.webView.getCurWebView() != null){
			cycle.server.webView.getCurWebView().setCssFaildReload(true);
			cycle.server.webView.reload();
		}
		
	}

}
