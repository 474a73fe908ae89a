/*
 * Runnable that hands holder.event and a string form of the first argument to
 * holder.owner.listener.onMessage; for args {42, "x"} it passes "42".
 */
package com.galviro.note.http;

/**
 * 将首个参数转为字符串后回调，参数为空时传入空串
 */
class ScriptCallTask implements Runnable {

    final SocketCallback holder;
    final Object[] args;

    ScriptCallTask(SocketCallback holder, Object[] args) {
        this.holder = holder;
        this.args = args;
    }

    @Override
    public void run() {
        holder.owner.listener.onMessage(holder.event, args.length == 0 || args[0] == null ? "" : args[0].toString());
    }
}
