/*
 * The tick runnable posted repeatedly to the main handler; each run calls tick, which reposts it.
 */
package com.galviro.note.service;

class RefreshProductTask implements Runnable {
    final FloatWindowService service;

    RefreshProductTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.tick();
    }
}
