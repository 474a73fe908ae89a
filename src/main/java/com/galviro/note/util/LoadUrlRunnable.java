/*
 * Loads the captured URL into the interaction's WebView when run, so the call can be posted to the
 * thread that owns the view.
 */
package com.galviro.note.util;

class LoadUrlRunnable implements Runnable {

    final WebJSInteration interaction;
    final String url;

    LoadUrlRunnable(WebJSInteration interaction, String url) {
        this.interaction = interaction;
        this.url = url;
    }

    @Override
    public void run() {
        interaction.mWebView.loadUrl(url);
    }
}
