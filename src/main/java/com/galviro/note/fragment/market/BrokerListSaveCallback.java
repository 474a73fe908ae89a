/*
 * Stores the raw broker-list response text in the file cache under "broker_list", the same key
 * TradingFragment.loadBrokers reads, so a later load can draw it.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.account2.TradeRequests;
import com.galviro.note.util.CacheUtils;

/*package*/ class BrokerListSaveCallback implements TradeRequests.TradeCallback {
    final TradingFragment fragment;

    BrokerListSaveCallback(TradingFragment tradingFragment) {
        this.fragment = tradingFragment;
    }

    @Override
    public void success(String type, Object result) {
        // A result that is not a String, or a failed write, is printed and dropped, and the
        // previous cache stays as it was.
        try {
            String str = (String) result;
            CacheUtils.writeFile(fragment.getActivity(), "broker_list", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String msg) {
    }
}
