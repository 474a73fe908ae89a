/*
 * Copies the overlay's width and height into the service on each global layout, and unregisters
 * once both are non-zero, so EdgeSnapTask can compute its right-edge targets.
 */
package com.galviro.note.service;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FloatWindowService service;

    LayoutSizeListener(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        service.viewWidth = service.floatView.getWidth();
        service.viewHeight = service.floatView.getHeight();
        if (service.viewWidth != 0 && service
                .viewHeight != 0) {
            service.floatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
