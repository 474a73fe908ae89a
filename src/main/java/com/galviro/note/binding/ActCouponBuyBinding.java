/*
 * Binds the coupon purchase layout to a CouponBuyViewModel by handing the list from getModels to
 * CouponBuyViewModel.setCouponBuys, which fills the coupon list container. The view model object
 * itself is observed, so a change of the whole object (field 0) or of property id 19 schedules a
 * rebind. Bits in dirtyFlags record what changed; executeBindings takes them, reads getModels once
 * when any view model or refresh bit is set, and then runs the included title's bindings.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.activity.coupon.CouponBuyRecommendModel;
import com.galviro.note.activity.coupon.CouponBuyViewModel;

public class ActCouponBuyBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Three slots: slot 0 is headerLayout, which includes the common title layout into slot 2.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(
            0,
            new String[] {"app_layout_common_title"},
            new int[] {2},
            new int[] {R.layout.app_layout_common_title});
    }
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // No views are looked up by id; every view comes from a tagged slot.
        viewIdMap = null;
    }    @Nullable
    private  CouponBuyViewModel viewModel;
    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final LinearLayout couponListLayout;
    @Nullable
    public final CommonTitleBinding commonTitle;
    /**
     * Bits: 0x1 title, 0x2 view model, 0x4 property 19, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;
    public ActCouponBuyBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves two local field ids: 0 for the title and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.headerLayout = (LinearLayout) bindings[0];
        // Clears the tag that was used to locate this view during mapping.
        this.headerLayout.setTag(null);

        this.couponListLayout = (LinearLayout) bindings[1];
        this.couponListLayout.setTag(null);

        this.commonTitle = (CommonTitleBinding) bindings[2];
        setContainedBinding(this.commonTitle);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside the 0xe mask, so a full refresh re-reads the models.
                dirtyFlags = 0x8L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (32 == variableId) {
            setViewModel((CouponBuyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CouponBuyViewModel viewModel) {
        // Moves the observer under local id 1 from the previous view model to this one, so its
        // notifications reach onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public CouponBuyViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonTitle((CommonTitleBinding) object, fieldId);
            case 1 :
                // Local id 1 is the view model registered in setViewModel; unknown ids return
                // false and schedule nothing.
                return onChangeViewModel((CouponBuyViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonTitle(CommonTitleBinding CommonTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CouponBuyViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps a change made during the pass for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.List<CouponBuyRecommendModel> viewModelGetModels = null;
        CouponBuyViewModel viewModel = this.viewModel;

        // 0xe covers a replaced view model, a property 19 change and a full refresh; a title-only
        // change (0x1) skips the read.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.getModels()
                    viewModelGetModels = viewModel.getModels();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With no view model, null is passed as the list.
            CouponBuyViewModel.setCouponBuys(this.couponListLayout, viewModelGetModels);
        }
        // Runs the included title's pending bindings last.
        executeBindingsOn(commonTitle);
    }
    @NonNull
    public static ActCouponBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActCouponBuyBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_coupon_buy, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActCouponBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.act_coupon_buy, null, false), bindingComponent);
    }
    @NonNull
    public static ActCouponBuyBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBuyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the act_coupon_buy layout tag; otherwise a RuntimeException is
        // thrown before construction.
        if (!"layout/act_coupon_buy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActCouponBuyBinding(bindingComponent, view);
    }
}
