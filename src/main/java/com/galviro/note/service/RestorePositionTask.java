/*
 * Restores the overlay position saved in preferences. When the saved point is missing or would put
 * the view partly off screen, it falls back to x 10 and vertical centre, then applies the result.
 */
package com.galviro.note.service;

class RestorePositionTask implements Runnable {
    final FloatWindowService service;

    RestorePositionTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // restore location
        int[] location = service.loadLocation();
        int x = location[0], y = location[1];

        int scrH = service.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int scrW = service.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // Example: scrH 1920 and view height 100 allow y up to 1820; a missing key reads -1 and
        // fails the range test.
        if (x < 0 || x > scrW
                - service.floatView.getWidth()
                || y < 0
                || y > scrH
                - service.floatView.getHeight()) {
            service.layoutParams.x = 10;
            // Example: scrH 1920 and view height 100 centre the view at y 910.
            service.layoutParams.y = (scrH - service.floatView.getHeight()) / 2;
        } else {
            service.layoutParams.x = x;
            service.layoutParams.y = y;
        }

        service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
    }
}
