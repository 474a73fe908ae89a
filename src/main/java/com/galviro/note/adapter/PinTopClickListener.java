/*
 * Click handler that moves one stock to the top of the edit list: it removes the stock from the
 * adapter, reinserts it at index 0, moves its check flag the same way and refreshes, then saves
 * through SelfStockDao for the current user and shows a toast with the stock name when the save
 * returns true.
 */
package com.galviro.note.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.SelfStock;

class PinTopClickListener
	implements android.view.View.OnClickListener
{

	final SelfStockAdapter adapter;
	final SelfStock stock;
	final int position;

	PinTopClickListener(SelfStockAdapter _adapter, SelfStock _stock, 
			int _postion)
	{
		adapter = _adapter;
		stock = _stock;
		position = _postion;
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View view)
	{
		adapter.removeStock(stock);
		adapter.insertStock(stock, 0);
		// The check flags live in a separate array, so they are shifted by the same move to stay
		// aligned with the stocks; the position is the one captured when the row was bound.
		adapter.moveItem(position, 0);
        adapter.notifyDataSetChanged();
        SelfStockDao myStockDao = new SelfStockDao(adapter.context); 
        if (myStockDao.appendStock(stock, UserManager.getInstance()
        		.getUserId(adapter.context)))
        {
        	Toast.makeText(adapter.context, 
        			(new StringBuilder()).append(stock.getStock_name()).
        			append("\u7F6E\u9876\u6210\u529F").toString(), 
        			Toast.LENGTH_SHORT).show();
        }
	}
}
