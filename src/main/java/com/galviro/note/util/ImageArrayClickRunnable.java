/*
 * Carries an image click, with the clicked URL, its index and the full URL list, into a Runnable
 * that forwards them to the interaction's multi-image listener when run.
 */
package com.galviro.note.util;

class ImageArrayClickRunnable implements Runnable {

    final WebJSInteration interaction;
    final String url;
    final int position;
    final String[] urls;

    ImageArrayClickRunnable(WebJSInteration interaction, String url, int position, String[] urls) {
        this.interaction = interaction;
        this.url = url;
        this.position = position;
        this.urls = urls;
    }

    @Override
    public void run() {
        interaction.mOnMultOptImageListner.onClickImage(url, position, urls);
    }
}
