package com.galviro.note.fragment.market;

import com.galviro.note.entity.ConfigModel;
import com.galviro.note.account2.TradeRequests;
import com.galviro.note.util.LoadingView;

import java.util.ArrayList;

/*package*/ class BrokerListLoadCallback implements TradeRequests.TradeCallback {
    final TradingFragment fragment;
    final LoadingView loadingDialog;

    BrokerListLoadCallback(TradingFragment tradingFragment, LoadingView loadingDialog) {
        this.fragment = tradingFragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void success(String type, Object result) {
        // The dialog is hidden only after showBrokers returns. On a parse error the exception is
        // printed and the failure is shown in the loading view.
        try {
            ArrayList<ConfigModel> configModels = TradingFragment.parseBrokers((String) result);
            TradingFragment.deliverBrokers(fragment, configModels);
            loadingDialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.showFailed(e.toString());
        }
    }

    @Override
    public void fail(String msg) {
        // The failure text is shown in the embedded loading view; no retry happens here.
        loadingDialog.showFailed(msg);
    }
}
