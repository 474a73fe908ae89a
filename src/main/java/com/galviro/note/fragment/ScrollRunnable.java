/*
 * Posted by FundFlowFragment.addScrollView to move a new row to a shared horizontal offset later,
 * with the vertical offset set to 0.
 */
package com.galviro.note.fragment;

import com.galviro.note.view.CHScrollView;

class ScrollRunnable implements Runnable {
    final FundFlowFragment owner;
    final CHScrollView view;
    final int scrollX;

    ScrollRunnable(FundFlowFragment pS, CHScrollView pObj, int pX) {
        owner = pS;
        view = pObj;
        scrollX = pX;
    }

    public void run() {
        view.scrollTo(scrollX, 0);
    }
}
