/*
 * Loads the type 1 recharge packages into a plain ArrayAdapter, whose rows show each product's
 * toString. A tap sends the package's id, name and price to PayWindowActivity and waits for a
 * result under PAY_REQUEST. When that returns RESULT_OK, this screen reports RESULT_OK to its own
 * caller and closes; any other result leaves it open.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值: lists the coin packages of /api/rechargev2/recommend.do (type 1); a tap opens
 * PayWindowActivity for that package, and a finished payment closes this screen with RESULT_OK.
 * Extra "action_paramer" (int) is passed on by every caller as 0.
 */
public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Lets onActivityResult tell the payment result apart from results of other requests.
     */
    private static final int PAY_REQUEST = 1;

    private ArrayAdapter<RechargeProduct> mAdapter;

    /** One coin package as the server sends it. */
    public static class RechargeProduct {
        public String id;
        public String name;
        public String price;

        @Override
        public String toString() {
            // This is the text simple_list_item_1 shows for a row; a package named X with price
            // "6" reads "X    ￥6".
            return name + "    ￥" + price;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        setAppCommonTitle("充值");
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<RechargeProduct>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        RequestManager.getInstance().get(this, params, "/api/rechargev2/recommend.do",
                new HttpCallback<RechargeProduct>(RechargeProduct.class) {
                    @Override
                    public void onSuccess(List<RechargeProduct> results) {
                        super.onSuccess(results);
                        // Clearing before addAll makes a repeated response replace the list;
                        // ArrayAdapter.addAll refreshes the list view by itself.
                        mAdapter.clear();
                        mAdapter.addAll(results);
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        // On failure the server message is shown and the list keeps its current
                        // rows, which is empty after a first failed load.
                        showCusToast(message);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the tapped position indexes the adapter directly.
        RechargeProduct product = mAdapter.getItem(position);
        Intent intent = new Intent(this, PayWindowActivity.class);
        intent.putExtra(PayWindowActivity.CHARGE_ID, product.id);
        intent.putExtra(PayWindowActivity.CHARGE_MESSAGE, product.name);
        intent.putExtra(PayWindowActivity.CHARGE_PRICE, product.price);
        startActivityForResult(intent, PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result must match; a cancelled payment keeps the user on
        // this screen.
        if (requestCode == PAY_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
