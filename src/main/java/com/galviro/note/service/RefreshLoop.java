/*
 * Paces background reloads. Running on the refresh thread, it first posts a full refresh to the
 * main handler. It then repeatedly picks an interval in seconds from the trading-time helper and
 * the network flags, sleeps, and posts a self-stock reload.
 */
package com.galviro.note.service;

import com.galviro.note.util.NetworkUtil;

class RefreshLoop implements Runnable {
    final FloatWindowService service;

    RefreshLoop(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The first refresh also starts the tick chain, so the overlay updates before any interval
        // has elapsed.
        service.handler.post(new RefreshAllTask(this));
        while (!service.stopped) {
            boolean innerEnabled = NetworkUtil.isInnerRefreshEnabled(service);
            boolean stockEnabled = NetworkUtil.isStockRefreshEnabled(service);
            long tradingInterval = service.tradingTimeHelper.getTradingInterval(
                    service);
            long innerTradingInterval = service.tradingTimeHelper.getInnerTradingInterval(service);
            long interval = tradingInterval;

            // Both intervals positive: the inner one wins when inner refresh is on or stock
            // refresh is off. Example: inner 5 and trading 10 with both flags on give 5; with only
            // stock refresh on they give 10.
            if (innerTradingInterval > 0 && tradingInterval > 0) {
                if (innerEnabled || !stockEnabled) {
                    interval = innerTradingInterval;
                }
            } else if (innerTradingInterval > 0 && tradingInterval < 0) {
                if (!innerEnabled) {
                    interval = -1;
                } else {
                    interval = innerTradingInterval;
                }
            } else if (innerTradingInterval < 0 && tradingInterval > 0) {
                if (!stockEnabled) {
                    interval = -1;
                } else {
                    interval = tradingInterval;
                }
            } else {
                interval = -1;
            }

            if (service.stopped) {
                break;
            }

            // No active schedule: poll again after one second without reloading.
            if (interval <= 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // An interrupt from stopRefresh ends the sleep early through the caught
                    // exception, and the stopped check then exits.
                    Thread.sleep(interval * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (service.stopped) {
                    break;
                }

                service.handler.post(new ReloadSelfStocksTask(this));
            }
        }
    }
}
