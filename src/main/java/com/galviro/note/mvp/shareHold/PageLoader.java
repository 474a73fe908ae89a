/*
 * Advances the presenter's page number by one and requests that page; loadMore posts it after a
 * 200 ms delay.
 */
package com.galviro.note.mvp.shareHold;

// 加载更多
class PageLoader implements Runnable {
    final ShareHoldPresenter presenter;

    PageLoader(ShareHoldPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pageNo++;
        presenter.loadShareHolds();
    }
}
