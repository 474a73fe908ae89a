/*
 * Shows the dragon details for one stock. The DataBinding layout is driven by a
 * DragonStockViewModel, which reads the date, code and name extras in init and loads data through
 * DragonStockDetailsSource. The view model calls back through DragonStockViewAction to set the
 * title, open the product detail screen, or offer past dates. Picking a past date sends it back to
 * the view model's request.
 */
package com.galviro.note.activity.market.dragonList;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.binding.DragonStockBinding;
import com.galviro.note.entity.DragonSalesDataModel;
import com.galviro.note.entity.Product;

import java.util.List;

/**
 * 
 * 数据结构
 * 
 * @see DragonSalesDataModel
 * @see DragonStockBinding
 * 
 */
public class DragonStockActivity extends BaseActivity implements DragonStockViewAction {

    public static final String TAG = DragonStockActivity.class.getSimpleName();
    /**
     * Extra keys; the list screens write these same strings as literals when they open this
     * activity.
     */
    public static final String DATE = "date";
    public static final String CODE = "code";
    public static final String NAME = "name";

    private DragonStockBinding mActDragonStockBinding;
    DragonStockViewModel mDragonStockViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActDragonStockBinding = DataBindingUtil.setContentView(this, R.layout.act_dragon_stock);

        DragonStockDetailsSource stockDetailsSource = new DragonStockDetailsSource(this);
        mDragonStockViewModel = new DragonStockViewModel(this, stockDetailsSource);
        mActDragonStockBinding.setViewModel(mDragonStockViewModel);
        // init runs after setViewModel, so values it sets reach the bound layout.
        mDragonStockViewModel.init(getIntent());

        mActDragonStockBinding.titleLayout.rightText.setText("查看行情");
        mActDragonStockBinding.titleLayout.rightText.setVisibility(View.VISIBLE);
        // The title's right text opens the market view, and its clicks are handled by the view
        // model.
        mActDragonStockBinding.titleLayout.rightText.setOnClickListener(mDragonStockViewModel);

        mActDragonStockBinding.historyButton.setColorFilter(Color.parseColor("#e93030"));
    }

    @Override
    public void setTitle(String titleStr) {
        setAppCommonTitle(titleStr);
    }

    @Override
    public void startProductDetails(Product viewProduct) {
        Intent buyIndent = new Intent(this, ProductDetailActivity.class);
        // Passing the Product as an extra requires it to be Serializable or Parcelable.
        buyIndent.putExtra("object", viewProduct);
        startActivity(buyIndent);
    }

    @Override
    public void showHistoryDate(final List<DragonSalesDataModel.Rankhis> rankhisList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择日期");
        int size = rankhisList.size();
        CharSequence[] dates = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            dates[i] = rankhisList.get(i).displaydate;
        }
        builder.setItems(dates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String date = rankhisList.get(which).date;
                mDragonStockViewModel.request(date);
            }
        });
        builder.create();
        builder.show();

    }
}
