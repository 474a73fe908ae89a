/*
 * Closes WeChatApi's loading dialog when run, as its delayed timeout.
 */
package com.galviro.note.api;

final class DismissRunnable implements Runnable {
    @Override
    public void run() {
        WeChatApi.dismissLoadingDialog();
    }
}
