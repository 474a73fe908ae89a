/*
 * Shows a combination's detail page inside a pull-to-refresh scroll view and answers the view
 * model's callbacks. onCreate sets the title from the intent, keeps the id, and creates VipSource
 * and the view model. setUpView then binds the inflated content and registers the view model as
 * refresh listener. Each onResume asks the view model to reload, so data is fetched on first show
 * and again whenever the user returns. The activity also uses the last loaded authority value to
 * decide whether taps may open product screens or must follow the combination's action instead.
 */
package com.galviro.note.activity.vip.combination;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.binding.VipCombinationDetailBinding;
import com.galviro.note.binding.VipCombinationDetailBinding2;
import com.galviro.note.entity.Product;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.ConfirmDialog;

public class VipCombinationDetailsActivity extends BaseActivity implements VipCombinationDetailInvoke {
    public final static String NAME = "name";
    public final static String ID = "id";

    private VipCombinationDetailBinding mActVipcombinationDetailsLayoutBinding;
    private VipCombinationDetailsViewModel vipCombinationDetailsViewModel;
    private String mId;
    private ProgressDialog mProgressDialog;
    private LoadingView loadingUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActVipcombinationDetailsLayoutBinding = DataBindingUtil.setContentView(this, com.galviro.note.R.layout.act_vip_combination_detail_layout);

        String name = getIntent().getStringExtra(NAME);
        // A blank or missing name extra gives a fixed default title; setCommonTitle later replaces
        // it with the loaded name.
        setAppCommonTitle(CommonUtil.isBlank(name) ? "组合详情" : name);
        mId = getIntent().getStringExtra(ID);

        VipSource vipSource = new VipSource(this);
        // The view model casts its context to VipCombinationDetailInvoke, so it must receive this
        // activity.
        vipCombinationDetailsViewModel = new VipCombinationDetailsViewModel(this, vipSource);

        setUpView();
    }

    private void setUpView() {
        VipCombinationDetailBinding2 vipCombinationDetailBinding2 = VipCombinationDetailBinding2.inflate(getLayoutInflater());
        int width = ScreenUtil.getScreenWidth(this.getApplicationContext());
        // The cover keeps a 750:316 ratio at full screen width; a 1080-pixel screen gives 1080 *
        // 316 / 750 = 455 after integer division.
        int v_height = width * 316 / 750;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, v_height);
        vipCombinationDetailBinding2.urlImage.setLayoutParams(params);
        vipCombinationDetailBinding2.topBgCover.setLayoutParams(params);
        vipCombinationDetailBinding2.setInvoke(this);
        vipCombinationDetailBinding2.setViewModel(vipCombinationDetailsViewModel);
        vipCombinationDetailBinding2.setActivity(this);
        ScrollView scrollView = mActVipcombinationDetailsLayoutBinding.pullRefreshList.getRefreshableView();
        scrollView.removeAllViews();
        scrollView.addView(vipCombinationDetailBinding2.getRoot());
        mActVipcombinationDetailsLayoutBinding.pullRefreshList.setOnRefreshListener(vipCombinationDetailsViewModel);
    }

    @Override
    public void setCommonTitle(String title) {
        // Blank names are ignored so the current title stays.
        if (!CommonUtil.isBlank(title)) {
            setAppCommonTitle(title);
        }
    }

    @Override
    public boolean checkCanAction() {
        // authority starts at -1 in the view model, so any check before the first successful load
        // fails and opens the stored action instead.
        if (vipCombinationDetailsViewModel.authority != 1) {
            ActionManager.getInstance().openScheme(getApplicationContext(), vipCombinationDetailsViewModel.action);
            return false;
        }

        return true;
    }

    @Override
    public void lookHistories(View view) {
        Intent intent = new Intent(this, VipCombinationHistoryActivity.class);
        // getTitle returns the last loaded name, which is null until a load succeeds.
        intent.putExtra("title", vipCombinationDetailsViewModel.getTitle());
        intent.putExtra("id", mId);
        startActivity(intent);
    }

    @Override
    public void toProduct(String name, String code) {
        final boolean canAction = checkCanAction();
        // Product screens open only when checkCanAction passes; otherwise the check has already
        // opened the action.
        if (canAction) {
            Product product = new Product();
            product.setName(name);
            product.setCode(code);
            product.setType(0);
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("object", product);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void showMessage(String message) {
        showCusToast(message);
    }

    @RequestTag
    @Override
    protected void onResume() {
        // Every resume reloads; the view model shows the loading view only before its first reply.
        super.onResume();
        vipCombinationDetailsViewModel.resume();
    }

    @Override
    public void onRefreshComplete(boolean success) {

        // Ends the pull animation for both results, then updates the loading view; loadingUtils
        // stays null until showLoadingDialog has run, so early calls only stop the pull.
        if (mActVipcombinationDetailsLayoutBinding != null && mActVipcombinationDetailsLayoutBinding.pullRefreshList != null) {
            mActVipcombinationDetailsLayoutBinding.pullRefreshList.onRefreshComplete();
        }

        if (!success) {
            // error
            if (loadingUtils != null) loadingUtils.showFailed("加载失败，点击重新加载");
        } else {
            // ok
            if (loadingUtils != null) loadingUtils.hide();
        }
    }

    private void showCancelAttentionDialog(String msg) {
        new ConfirmDialog.AlertDialogBuilder(this)
                .setMessage(msg)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void yes(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(VipCombinationDetailsActivity.this,MonthCardCenterActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void no(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void showLoadingDialog() {
        dismissLoadingDialog();
        // A new LoadingView is created on each call over the layout's dialogView in page-load
        // dialog mode, replacing the stored reference.
        loadingUtils = new LoadingView(this, mActVipcombinationDetailsLayoutBinding.dialogView, this, LoadingView.LoadingMode.PAPGELOAD_DIALOG);
        loadingUtils.show("正在加载中...");
    }

    @Override
    public void dismissLoadingDialog() {
        if (isFinishing()) return;
    }

}
