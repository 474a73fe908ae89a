/*
 * Hosts the VIP communication circle screen. onCreate inflates the data-binding layout, builds a
 * VipCommunicationSource and a VipCommunicationViewModel around this activity, registers the view
 * model as the source's listener through init, binds it and sets the title. onResume asks the view
 * model to request again, so the list is fetched each time the screen returns to the foreground.
 * The activity also serves as the InvokeActon that shows error toasts.
 */
package com.galviro.note.activity.vip.communication;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.coupon.InvokeActon;
import com.galviro.note.binding.VipCommunicationBinding;

/*
 * 功能： VIP 交流圈
 * */
public class VipCommunicationCircleActivity extends BaseActivity implements InvokeActon{
    VipCommunicationViewModel vipCommunicationViewModel;
    public static final String TITLE = "title";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipCommunicationBinding vipCommunicationBinding =
                DataBindingUtil.setContentView(this, R.layout.act_vip_communication_layout);

        VipCommunicationSource vipCommunicationSource = new VipCommunicationSource(this);
        vipCommunicationViewModel =
                new VipCommunicationViewModel(this, vipCommunicationSource);
        // init must run before the first request in onResume. Otherwise the source has no listener
        // and every result is dropped.
        vipCommunicationViewModel.init();
        vipCommunicationBinding.setViewModel(vipCommunicationViewModel);
        setUpTitle();
    }

    private void setUpTitle() {
        String title = getIntent().getStringExtra(TITLE);
        // Falls back to the default label when the launching intent carries no TITLE extra.
        setAppCommonTitle((title == null) ? "交流圈" : title);
    }

    @Override
    public void showToast(String msg) {
        showCusToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vipCommunicationViewModel.request();
    }
}
