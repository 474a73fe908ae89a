/*
 * One main-thread animation step for EdgeSnapTask. Each axis keeps two thirds of its remaining
 * distance, and once both axes are within one pixel, the position is saved and the task and its
 * timer are cancelled.
 */
package com.galviro.note.service;

class SnapStepTask implements Runnable {
    final FloatWindowService.EdgeSnapTask animator;

    SnapStepTask(FloatWindowService.EdgeSnapTask animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // Integer division truncates toward zero. Example: x 700 with target 870 gives 870 +
        // (-340)/3 = 757, then 795, and so on; a one-pixel gap becomes zero.
        animator.service.layoutParams.x = animator.targetX
                + (animator.service.layoutParams.x - animator.targetX) * 2 / 3;
        animator.service.layoutParams.y = animator.targetY
                + (animator.service.layoutParams.y - animator.targetY) * 2 / 3;
        animator.service.windowManager.updateViewLayout(animator.service.floatView, animator.service.layoutParams);
        if (Math.abs(animator.service.layoutParams.x - animator.targetX) < 2
                && Math.abs(animator.service.layoutParams.y - animator.targetY) < 2) {
            animator.service.saveLocation();
            animator.cancel();
            animator.service.snapTimer.cancel();
        }
    }
}
