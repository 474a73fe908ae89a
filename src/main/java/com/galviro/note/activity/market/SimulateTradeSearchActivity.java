/*
 * Lets the user pick a stock for simulated trading from a search list and returns the stock's code
 * and name to the calling screen. The showMessages override fills the list with FmStockProvider
 * results for the typed key, wrapped in MyAdapter. The click listener set in onCreate reads the
 * tapped Fmstock back from whichever adapter is current.
 */
package com.galviro.note.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galviro.note.R;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.adapter.StockSearchAdapter;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SimulateTradeSearchActivity extends StockSearchAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parent's onCreate runs first, and the listener is attached only if that produced a
        // list view.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView,
                                        View view, int position, long id) {
                    Fmstock item = (Fmstock) adapterView.getAdapter()
                            .getItem(position);
                    if (item != null) {
                        // Items whose type is "1" cannot be chosen: a toast is shown and the
                        // screen stays open.
                        if ("1".equals(item.getType())) {
                            showCusToast("不能交易指数型股票");
                        } else {
                            // The caller receives the code and name under RESULT_OK, and this
                            // screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("code", item.getCode());
                            intent.putExtra("name", item.getName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the container that holds the ic_add view in every row, including rows built from
     * recycled views, since getView runs for each row shown.
     */
    private class MyAdapter extends StockSearchAdapter {

        public MyAdapter(Context context, int textViewResourceId,
                         List<Fmstock> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            View layout = (View) view.findViewById(R.id.ic_add)
                    .getParent();
            layout.setVisibility(View.GONE);
            return view;
        }
    }

    @Override
    public synchronized void showMessages(String key) {
        // A blank key and a null search result both install an empty adapter, so results from an
        // earlier key do not stay on screen.
        if (CommonUtil.isBlank(key)) {
            getListView().setAdapter(new MyAdapter(this, 0,
                    new ArrayList<Fmstock>()));
        } else {

            List<Fmstock> list = FmStockProvider.searchStocks(key);
            if (list != null) {
                getListView().setAdapter(new MyAdapter(this, 0, list));
            } else {
                getListView().setAdapter(new MyAdapter(this, 0,
                        new ArrayList<Fmstock>()));
            }
        }
    }

}
