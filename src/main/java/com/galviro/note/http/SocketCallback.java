/*
 * Socket.IO acknowledgement for one emitted event: when the owner has a listener, the ack
 * arguments and this callback go to a ScriptCallTask posted on the owner's handler; otherwise the
 * ack is ignored.
 */
package com.galviro.note.http;

class SocketCallback implements io.socket.client.Ack {
    final ApiRequest owner;
    final String event;

    SocketCallback(ApiRequest owner, String event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void call(Object... args) {
        if (owner.listener != null) {
            owner.handler.post(new ScriptCallTask(this, args));
        }
    }
}
