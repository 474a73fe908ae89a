/*
 * Watches the search field and passes the trimmed text to showMessages after every edit;
 * showMessages then replaces the list's adapter. The default showMessages searches the local stock
 * list through FmStockProvider, and blank text gives an empty list. Tapping a row reads its
 * Fmstock from the adapter and opens ProductDetailActivity with the stock's code and type.
 */
package com.galviro.note.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.adapter.StockSearchAdapter;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票搜索: each change of the search text calls showMessages with it; the default lists the
 * matching stocks of the local stock list, and a tap opens the stock's detail. Subclasses replace
 * showMessages and the list's click.
 */
public class StockSearchAct extends BaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stock_search);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from whichever adapter is currently set, so this cast holds
                // only while that adapter's items are Fmstock.
                Fmstock stock = (Fmstock) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StockSearchAct.this, ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.PRODUCT_CODE, stock.getCode());
                intent.putExtra(ProductDetailActivity.PRODUCT_TYPE, stock.getType());
                startActivity(intent);
            }
        });
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces do not change the query; for example, " 600 "
                // searches "600".
                showMessages(s.toString().trim());
            }
        });
    }

    /**
     * Lets subclasses set their own adapter or click handling on the list.
     */
    public ListView getListView() {
        return mListView;
    }

    /**
     * A synchronized instance method locks the activity, so overlapping calls run one at a time.
     */
    public synchronized void showMessages(String key) {
        // Blank text skips the search, and a null result becomes an empty list, so the adapter is
        // never given null.
        List<Fmstock> list = CommonUtil.isBlank(key) ? null : FmStockProvider.searchStocks(key);
        mListView.setAdapter(new StockSearchAdapter(this, list == null ? new ArrayList<Fmstock>() : list));
    }
}
