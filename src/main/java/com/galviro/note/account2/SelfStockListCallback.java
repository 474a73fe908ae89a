/*
 * Applies the server's stock list after a sync request: the user's whole local list in
 * SelfStockDao is deleted and rewritten from the server list, then the sync index that triggered
 * the sync is recorded.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.SelfStockDao;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class SelfStockListCallback extends HttpCallback<SelfStock> {

    final SelfStockDao dao;

    final long userId;

    final Context context;

    final String savedIndex;

    SelfStockListCallback(Class modelClass, SelfStockDao dao, long userId, Context context, String savedIndex) {
        super(modelClass);
        this.dao = dao;
        this.userId = userId;
        this.context = context;
        this.savedIndex = savedIndex;
    }

    @Override
    public void onSuccess(List<SelfStock> list) {
        super.onSuccess(list);
        dao.deleteStocks(dao.listStocksAscending(userId));
        for (SelfStock stock : list) {
            dao.saveStockKeepingIndex(stock, userId);
        }
        // The index is stored only after the database is rewritten. onFailure leaves it unchanged,
        // so a later syncIfChanged still sees a mismatch and syncs again.
        SelfStockManager.saveSyncIndex(context, userId, savedIndex);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
