/*
 * Delay cycle that checks whether the server's current web view has its CSS-failed-reload flag
 * set, posts a CssReloadTask to that view, then stops itself and clears the server's shared cycle
 * field.
 */
package com.zalravel.tzt.android.widget.localserver;

import com.zalravel.tzt.android.widget.webview.TztRefreshDelayCycle;

class CssReloadCycle extends TztRefreshDelayCycle{
	final WebLocalServer server;
	CssReloadCycle(WebLocalServer server,int refreshDelay, boolean isEnableRefresh){
		super(refreshDelay, isEnableRefresh);
		this.server = server;
	}
	@Override
	public void doDelayAction() {
		if(server.webView != null && server.webView.getCurWebView() != null){
			if(server.webView.getCurWebView().getCssFaildReload()){
				server.webView.getCurWebView().post(new CssReloadTask(this));
				if(server.cssReloadCycle != null){
					server.cssReloadCycle.stop();
					server.cssReloadCycle = null;
				}
			}
		}
		
	}

}
