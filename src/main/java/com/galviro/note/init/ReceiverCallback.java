/*
 * Callback for refetches started by InitReceiver; it ignores both the validity flag and the
 * entity.
 */
package com.galviro.note.init;

class ReceiverCallback implements InitManager.Callback {

    final InitReceiver receiver;

    ReceiverCallback(InitReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallback(boolean valid, InitEntity entity) {
        // the result is not used here
    }
}
