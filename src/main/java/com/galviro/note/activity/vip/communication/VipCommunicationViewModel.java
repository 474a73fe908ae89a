/*
 * Drives the circle screen. It owns the vips list that the layout binds to and asks the source for
 * data. On success it refills the list and fires a BR.vips change, so the setVips binding adapter
 * rebuilds the row views. hasContent records whether the last result was non-empty, and errors
 * appear as toasts through the activity's InvokeActon.
 */
package com.galviro.note.activity.vip.communication;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galviro.note.BR;
import com.galviro.note.activity.coupon.InvokeActon;
import com.galviro.note.binding.VipCommunicationItemBinding;
import com.galviro.note.entity.VipCommunicationModel;

import java.util.ArrayList;
import java.util.List;

public class VipCommunicationViewModel extends BaseObservable implements VipCommunicationSource.OnDataResultBack {
    public VipCommunicationCircleActivity mContext;
    private VipCommunicationSource mVipCommunicationSource;
    private InvokeActon mInvokeActon;

    public List<VipCommunicationModel> vips = new ArrayList();
    /**
     * Starts true before any result arrives; success then sets it from the new list.
     */
    public ObservableBoolean hasContent = new ObservableBoolean(true);

    public VipCommunicationViewModel(Context ctx, VipCommunicationSource vipCommunicationSource) {
        // The context is cast to both the activity and InvokeActon, so any other Context throws
        // ClassCastException here.
        mContext = (VipCommunicationCircleActivity)ctx;
        mVipCommunicationSource = vipCommunicationSource;
        mInvokeActon = (InvokeActon)ctx;
    }
    /*
     * 功能： VipCommunicationCircleActivity同步vips
     * */
    @Bindable
    public List<VipCommunicationModel> getVips() {
        return vips;
    }

    /*
     * 功能： 绑定模块
     * 输入："vips","activity"
     * */
    @BindingAdapter(value = {"vips","activity"})
    public static void setVips(LinearLayout view, List<VipCommunicationModel> vips, VipCommunicationCircleActivity activity) {
        // A null or empty list returns before removeAllViews. Rows shown earlier therefore stay on
        // screen when a refresh comes back empty; only hasContent reflects the empty result.
        if (vips == null || vips.size() == 0)
            return;

        // Clears the old rows so that each refresh rebuilds the list instead of appending to it.
        view.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        int length = vips.size();
        for (int i = 0; i < length; i++) {
            VipCommunicationModel vipCommunicationModel = vips.get(i);
            VipCommunicationItemBinding vipCommunicationItemBinding =
                    VipCommunicationItemBinding.inflate(inflater);
            VipCommunicationItemViewModel vipCommunicationItemViewModel =
                    new VipCommunicationItemViewModel(activity);
            vipCommunicationItemViewModel.init(vipCommunicationModel);
            vipCommunicationItemBinding.setViewModel(vipCommunicationItemViewModel);
            view.addView(vipCommunicationItemBinding.getRoot());
        }
    }

    public void init() {
        mVipCommunicationSource.setOnDataResultBack(this);
    }

    public void request() {
        if (mVipCommunicationSource != null) {
            mVipCommunicationSource.request();
        }
    }

    @Override
    public void success(List<VipCommunicationModel> vips) {
        // Refills the same list instance. notifyPropertyChanged below makes the binding read
        // getVips again and call setVips with it.
        this.vips.clear();
        this.vips.addAll(vips);
        hasContent.set(!vips.isEmpty());
        notifyPropertyChanged(BR.vips);
    }

    @Override
    public void error(String msg) {
        if (mInvokeActon != null) {
            mInvokeActon.showToast(msg);
        }
    }
}
