/*
 * Binds the recommend layout, titles the screen, and builds a RecommendBigCastViewModel around the
 * binding, which fills the expert slots when its request returns.
 */
package com.galviro.note.activity.recommendbigcast;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.RecommendBigCastAfterRegisterBinding;

/**
 * 推荐关注, opened after a registration or a first third-party login.
 */
public class RecommendBigCastAfterRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecommendBigCastAfterRegisterBinding binding = DataBindingUtil.setContentView(this,
                R.layout.recommend_big_cast_after_register);
        setAppCommonTitle("推荐关注");
        // The view model takes the binding itself because it assigns the item slots' view models
        // directly instead of going through bound fields.
        RecommendBigCastViewModel viewModel = new RecommendBigCastViewModel(this, binding);
        binding.setViewModel(viewModel);
        // The request is started after setViewModel, so the layout already observes intro when the
        // count is written.
        viewModel.request();
    }
}
