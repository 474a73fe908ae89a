/*
 * Drives the combination list screen. The constructor registers a listener on the VipSource, so
 * every later requestVipCombinationList call, whether from init, onReLoad or request, ends in that
 * listener. The listener updates the bound list, the show flag and the status text codeStr.
 * Whenever the list property is notified, the static vclm binding adapter rebuilds the
 * LinearLayout with one inflated card per model. Loading and error feedback go back to the
 * fragment through VipCombinationListInvoke.
 */
package com.galviro.note.activity.vip.combination;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galviro.note.BR;
import com.galviro.note.binding.VipCombinationListItemBinding;
import com.galviro.note.entity.VipCombinationListModel;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VipCombinationListViewModel extends BaseObservable {

    /**
     * Backing list exposed through the bindable getter; it is changed in place and announced with
     * BR.vipCombinationListModels.
     */
    public List<VipCombinationListModel> vipCombinationListModels = new ArrayList<>();

    /**
     * show is true while there are cards to display; codeStr holds the empty or failure text, and
     * an empty string when data exists.
     */
    public ObservableBoolean show = new ObservableBoolean();
    public ObservableField<String> codeStr = new ObservableField<>();

    private VipCombinationListInvoke mVipCombinationListInvoke;
    private VipSource mVipSource;

    public VipCombinationListViewModel(@NonNull VipCombinationFragment vipCombinationListInvoke,
                                       @NonNull VipSource vipSource) {
        mVipCombinationListInvoke = vipCombinationListInvoke;
        mVipSource = vipSource;

        mVipSource.setVipCombinationListener(new VipSource.VipCombinationListener() {
            @Override
            void onCombinationList(List<VipCombinationListModel> list) {
                super.onCombinationList(list);
                dismissProgress();

                // The list is replaced and the binding notified only when haveSameElements reports
                // a difference, so an unchanged refresh does not rebuild every card view; a null
                // list changes nothing.
                if (list != null && !CollectionUtils.haveSameElements(list, getVipCombinationListModels())) {
                    vipCombinationListModels.clear();
                    vipCombinationListModels.addAll(list);
                    notifyPropertyChanged(BR.vipCombinationListModels);
                }
                if (list != null) {
                    show.set(!list.isEmpty());
                    // Example: an empty list sets show to false and the no-data text; a list of 3
                    // sets show to true and clears the text.
                    if (show.get()) {
                        codeStr.set("");
                    } else {
                        codeStr.set("暂无数据");
                    }
                }
            }

            @Override
            void onFailure(String message) {
                super.onFailure(message);
                dismissProgress();
                error(message);
                // After a failed refresh, cards already loaded stay visible alongside the retry
                // text; with no cards the list is hidden. codeStr gets the same retry text either
                // way.
                if (!vipCombinationListModels.isEmpty()) {
                    show.set(true);
                    codeStr.set("数据加载失败,请点击重试");
                } else {
                    show.set(false);
                    codeStr.set("数据加载失败,请点击重试");
                }
            }
        });
    }

    @Bindable
    public List<VipCombinationListModel> getVipCombinationListModels() {
        return vipCombinationListModels;
    }

    public void init() {
        showProgress();
        mVipSource.requestVipCombinationList();
    }

    /**
     * 展示加载
     */
    private void showProgress() {
        if (null != mVipCombinationListInvoke) {
            mVipCombinationListInvoke.showLoadingDialog();
        }
    }

    final void dismissProgress() {
        if (null != mVipCombinationListInvoke) {
            mVipCombinationListInvoke.dismissLoadingDialog();
        }
    }


    final void error(String message) {
        if (null != mVipCombinationListInvoke) {
            mVipCombinationListInvoke.showMessage(message);
        }
    }

    @BindingAdapter({"vclm", "activity"})
    public static void setVipCombinationList(LinearLayout linearLayout,
                                             List<VipCombinationListModel> vclms,
                                             VipCombinationFragment vipCombinationFragment) {
        if (vclms != null) {
            // Card width is the screen width minus 16dp on each side, and the height keeps a
            // 690:352 ratio. If 16dp converts to 48px on a 1080px screen, the width is 984 and the
            // height 984*352/690 = 501 by integer division.
            int width = ScreenUtil.getScreenWidth(linearLayout.getContext()) - ScreenUtil.dip2px(linearLayout.getContext(), 16.0f) * 2;
            int height = width * 352 / 690;
            // One LayoutParams instance is shared by both image views of every card.
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(width, height);
            // Existing cards are removed first, so each notification rebuilds the list rather than
            // appending to it.
            linearLayout.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(linearLayout.getContext());
            for (VipCombinationListModel model : vclms) {
                VipCombinationListItemBinding vipCombinationListItemBinding = VipCombinationListItemBinding.inflate(layoutInflater);
                vipCombinationListItemBinding.imageView.setLayoutParams(imageLayoutParams);
                vipCombinationListItemBinding.backgroundImage.setLayoutParams(imageLayoutParams);
                VipCombinationListItemViewModel vipCombinationListItemViewModel = new VipCombinationListItemViewModel(vipCombinationFragment.
                        getContext());
                vipCombinationListItemViewModel.init(model);
                vipCombinationListItemBinding.setViewModel(vipCombinationListItemViewModel);
                linearLayout.addView(vipCombinationListItemBinding.getRoot());
            }
        }
    }

    /**
     * Click handler for the retry view; unlike request, it shows the progress indicator first.
     */
    public void onReLoad(View view) {
        showProgress();
        mVipSource.requestVipCombinationList();
    }

    public void request() {
        mVipSource.requestVipCombinationList();
    }
}
