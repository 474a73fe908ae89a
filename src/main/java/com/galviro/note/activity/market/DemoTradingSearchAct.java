/*
 * Turns the stock search screen into a picker that hands a chosen stock back to its caller. A row
 * click is refused with a toast when the stock has type "1" (the toast calls these index stocks)
 * or when StockDataHelper reports the code as suspended. Any other pick returns the code and name
 * as an OK result and closes the screen. Search replies come in through showMessages and are
 * parsed into rows. Each row is drawn by MyAdapter, which hides the add control.
 */
package com.galviro.note.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galviro.note.R;
import com.galviro.note.adapter.StockSearchAdapter;
import com.galviro.note.stock.StockDataHelper;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DemoTradingSearchAct extends StockSearchAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getListView() != null) {
			// Setting this listener replaces any item click listener the superclass put on the
			// same list view.
			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final Fmstock data = (Fmstock) parent.getAdapter().getItem(position);
					if (data != null) {
						if ("1".equals(data.getType())) {
							showCusToast("不能交易指数型股票");
							return;
						}

						if (StockDataHelper.isSuspended(data.getCode())) {
							showCusToast("不能交易已停牌股票");
							return;
						}

						Intent intent = new Intent();
						intent.putExtra("code", data.getCode());
						intent.putExtra("name", data.getName());
						// The caller reads the "code" and "name" extras from this result.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}
	}

	public class MyAdapter extends StockSearchAdapter {

		public MyAdapter(Context context, int resource, List<Fmstock> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = super.getView(position, convertView, parent);

			// The add icon's parent is hidden, not just the icon, so the whole container it sits
			// in takes no space in the row.
			View view = (View) rowView.findViewById(R.id.ic_add).getParent();
			view.setVisibility(View.GONE);

			return rowView;
		}

	}

	@Override
	public synchronized void showMessages(String message) {
		// An empty message or an unparsable one still installs an adapter over an empty list, so
		// results from an earlier search are cleared.
		if (!StringUtil.isEmpty(message)) {
			List<Fmstock> list = StockDataHelper.parseStockList(message);
			if (list != null) {
				getListView().setAdapter(new MyAdapter(getApplicationContext(), 0, list));
			} else {
				getListView().setAdapter(new MyAdapter(getApplicationContext(), 0, new ArrayList()));
			}
		} else {
			getListView().setAdapter(new MyAdapter(getApplicationContext(), 0, new ArrayList()));
		}
	}

}
