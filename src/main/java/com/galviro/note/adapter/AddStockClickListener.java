/*
 * Handles a tap on the add button of a stock search row, storing the stock in the user's
 * watchlist. For a logged-in user it first asks SelfStockDao.canAddStock whether there is room. It
 * then saves the stock locally, refreshes the adapter and sends the add to the server through
 * SelfStockManager. For a logged-out user the stock is saved locally only.
 */
package com.galviro.note.adapter;

import android.view.View;
import android.widget.Toast;

import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.SelfStockManager;
import com.galviro.note.entity.stock.Fmstock;

class AddStockClickListener implements View.OnClickListener {
	final StockSearchAdapter adapter;
	final Fmstock stock;
	final long userId;
	AddStockClickListener(StockSearchAdapter adapter, Fmstock stock, long userId) {
		this.adapter = adapter;
		this.stock = stock;
		this.userId = userId;
	}

	@Override
	public void onClick(View view) {

		if (UserManager.getInstance().isLogin(adapter.context)) {
			// The room check uses the user id fetched now, while the local save below uses the
			// userId captured when the row was bound.
			if (!SelfStockDao.canAddStock(adapter.context, UserManager.getInstance()
					.getUserId(adapter.context))) {

				Toast.makeText(adapter.context, "只能添加50个自选股", Toast.LENGTH_SHORT)
						.show();

			} else {

				Toast.makeText(adapter.context, "添加自选成功", Toast.LENGTH_SHORT)
						.show();
				// The stock is saved and the list redrawn before the server call, so the row's add
				// button disappears at once. StockSearchAdapter hides it as soon as findStock
				// returns the stock. The success toast is shown whatever the server later returns.
				adapter.mSelfStockDao.addStock(stock.getCode(), stock.getName(),
						userId);
				adapter.notifyDataSetChanged();
				SelfStockManager.addSelfStock(adapter.context, stock.getCode(), stock.getName(),
						new AddStockCallback(this));
			}
		} else {
			// Here addStock's return value gates the toast and refresh; when it is false, nothing
			// visible happens.
			if (adapter.mSelfStockDao.addStock(stock.getCode(), stock.getName(),
					userId)) {

				Toast.makeText(adapter.context, "添加自选成功", Toast.LENGTH_SHORT)
						.show();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
