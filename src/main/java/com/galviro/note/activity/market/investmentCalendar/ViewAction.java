/*
 * Callbacks the screen supplies to the view models: loading dialog control and opening a stock's
 * detail page.
 */
package com.galviro.note.activity.market.investmentCalendar;

import com.galviro.note.entity.Product;

/**
 * 投资日历页面与 ViewModel 交互回调接口
 */
public interface ViewAction {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void toStockDetail(Product product);
}
