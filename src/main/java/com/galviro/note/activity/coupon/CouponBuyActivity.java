/*
 * Screen listing all monthly cards. It builds a CouponBuyViewModel over a CouponBuySource, binds
 * it to the layout, then calls init, and finally sets the page title.
 */
package com.galviro.note.activity.coupon;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.ActCouponBuyBinding;

/**
 * 类描述：全部月卡（页面）
 */

public class CouponBuyActivity extends BaseActivity {

    private ActCouponBuyBinding mActCouponBuyBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActCouponBuyBinding = DataBindingUtil.setContentView(this, R.layout.act_coupon_buy);
        CouponBuySource dataSource = new CouponBuySource(this);
        CouponBuyViewModel viewModel = new CouponBuyViewModel(dataSource);
        mActCouponBuyBinding.setViewModel(viewModel);
        // Runs after setViewModel, so the binding already holds the view model when init is
        // called.
        viewModel.init();
        setUpTitle();
    }

    private void setUpTitle() {
        setAppCommonTitle("全部月卡");
    }
}
