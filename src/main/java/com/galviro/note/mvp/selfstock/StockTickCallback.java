/*
 * Handles the quote response requested by SelfStockPresenterImpl.fetchTicks: each returned Product
 * is stored through the presenter's dao under the current user id, then the view redraws its list.
 * Failures get only the base class handling.
 */
package com.galviro.note.mvp.selfstock;

import com.galviro.note.account.UserManager;
import com.galviro.note.entity.Product;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class StockTickCallback extends HttpCallback<Product>{
    final SelfStockPresenterImpl presenter;
    StockTickCallback(SelfStockPresenterImpl presenter,Class<Product> clazz){
        super(clazz);
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(List<Product> products) {
        super.onSuccess(products);
        for (Product product : products) {
            presenter.dao.updateQuote(product, UserManager.getInstance().getUserId(presenter.context));
        }
        presenter.view.refreshList();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
