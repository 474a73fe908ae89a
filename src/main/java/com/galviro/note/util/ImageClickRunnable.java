/*
 * Forwards one clicked image URL to the interaction's single-image listener when run, so the call
 * can be posted to another thread.
 */
package com.galviro.note.util;

class ImageClickRunnable implements Runnable {

    final WebJSInteration interaction;
    final String imageUrl;

    ImageClickRunnable(WebJSInteration interaction, String imageUrl) {
        this.interaction = interaction;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        interaction.mOnOptImageListner.onClickImage(imageUrl);
    }
}
