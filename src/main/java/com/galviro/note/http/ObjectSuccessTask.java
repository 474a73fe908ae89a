/*
 * Carries one converted value; because result is typed Object, run reaches onSuccess(T) rather
 * than the list overload.
 */
package com.galviro.note.http;

class ObjectSuccessTask implements Runnable {

    final HttpCallback callback;
    final Object result;

    ObjectSuccessTask(HttpCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onSuccess(result);
    }
}
