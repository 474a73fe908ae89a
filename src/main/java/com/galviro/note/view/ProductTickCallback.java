package com.galviro.note.view;

import com.galviro.note.entity.Product;
import com.galviro.note.http.HttpCallback;

/**
 * The selected index's quote: kept on the bar, which redraws its header and side panel.
 */
class ProductTickCallback extends HttpCallback<Product> {

    final ProductBottomBar bar;

    ProductTickCallback(ProductBottomBar bar, Class<Product> clazz) {
        super(clazz);
        this.bar = bar;
    }

    @Override
    public void onSuccess(Product result) {
        super.onSuccess(result);
        bar.product = result;
        bar.refreshHeader();
    }
}
