/*
 * Hosts the advisor-combination list. onCreateView inflates the data-binding layout, builds a
 * VipSource on the host activity, and creates a VipCombinationListViewModel, which registers its
 * listener on that source. It then starts the first load and hands both the view model and this
 * fragment to the binding. The fragment acts as the view model's VipCombinationListInvoke, turning
 * its messages into toasts, and reloads quietly each time onUserVisible fires.
 */
package com.galviro.note.activity.vip.combination;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.binding.VipCombinationBinding;
import com.galviro.note.fragment.BaseFragment;

/**
 * 顾问组合
 */

public class VipCombinationFragment extends BaseFragment implements VipCombinationListInvoke {

    public static final String TITLE = "title";

    private VipCombinationBinding actVipCombinationLayoutBinding;
    private ProgressDialog mProgressDialog;

    private boolean hasCreate = false;
    private VipCombinationListViewModel vipCombinationListViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        actVipCombinationLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_layout, container, false);
        VipSource vipSource = new VipSource(getActivity());
        vipCombinationListViewModel = new VipCombinationListViewModel(this, vipSource);
        hasCreate = true;
        vipCombinationListViewModel.init();
        actVipCombinationLayoutBinding.setViewModel(vipCombinationListViewModel);
        // The list binding adapter takes a VipCombinationFragment through its activity attribute
        // and builds each card's view model from that fragment's context.
        actVipCombinationLayoutBinding.setFragment(this);
        return actVipCombinationLayoutBinding.getRoot();
    }

    @Override
    public void showMessage(final String message) {
        // getActivity is null once the fragment is detached, so a late message is dropped there;
        // otherwise the toast is posted to the UI thread, whatever thread the caller is on.
        final Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void showLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The view model is null until onCreateView has run, so becoming visible before the view
        // exists sends no request; this refresh does not show the progress indicator.
        if (vipCombinationListViewModel != null) {
            vipCombinationListViewModel.request();
        }
    }
}
