/*
 * Binds one top-ten shareholder row: the holder and percent texts come from an
 * EquityShareholdersTopTenViewModel, while the progress bar is only exposed as a view. The two
 * observable fields each set a dirty bit when they change, and setViewModel and invalidateAll set
 * two more. executeBindings uses masks of those bits to decide which field to re-read, re-register
 * and write to its TextView.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.equityshareholders.EquityShareholdersTopTenViewModel;

public class EquityShareholderTopTenBinding extends android.databinding.ViewDataBinding {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
    new SparseIntArray();

    // views that have an id but no binding expression
    static {
        // progressBar2 has an id but no expression, so slot 3 is reserved for it. Unlike the bound
        // views, its tag is not cleared in the constructor.
        sViewsWithIds.put(R.id.progressBar2, 3);
    }
    
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView percent;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView holder;
    // variables
    @Nullable
    private EquityShareholdersTopTenViewModel viewModel;
    
    /**
     * Dirty bits are 0x1 holder, 0x2 percent, 0x4 view model and 0x8 full refresh; -1 starts with
     * all of them set.
     */
    private long mDirtyFlags = -1L;
    
    public EquityShareholderTopTenBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 2 observable slots: 0 for holder and 1 for percent.
        super(bindingComponent, root, 2);
        // There are 4 slots: root at 0, holder at 1, percent at 2 and the id-only progress bar at
        // 3. This order differs from the order of the fields here.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.percent = (TextView) bindings[2];
        this.percent.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.holder = (TextView) bindings[1];
        this.holder.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in both masks, 0xd and 0xe, so both texts are refreshed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch(variableId) {
            // Only id 35 is handled, cast to the top-ten view model; other ids return false.
            case 35:
                setViewModel((EquityShareholdersTopTenViewModel) variable);
                return true;
        }
        return false;
    }
    
    public void setViewModel(@Nullable EquityShareholdersTopTenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in both masks too, so a new view model re-reads both fields and moves both
            // listeners to them. The view model object itself is not observed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public EquityShareholdersTopTenViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateRegistration in executeBindings: 0 holder, 1 percent.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHolder((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPercent((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHolder(android.databinding.ObservableField<String> ViewModelHolder, int fieldId) {
        // fieldId 0 is the whole-value change of the ObservableField; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercent(android.databinding.ObservableField<String> ViewModelPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and reset under the lock, so a change during this pass is kept
            // for the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> viewModelHolder = null;
        android.databinding.ObservableField<String> viewModelPercent = null;
        java.lang.String viewModelHolderGet= null;
        java.lang.String viewModelPercentGet= null;
        EquityShareholdersTopTenViewModel viewModel = this.viewModel;

        // 0xf covers all four bits; if none is set, there is nothing to read.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is 0x8 | 0x4 | 0x1. Holder is re-read on its own change, a new view model or
                // a full refresh, but not when only percent (0x2) changed.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.holder
                            viewModelHolder = viewModel.holder;
                        }
                        // Registers slot 0 on the current holder field, replacing the listener on
                        // any previous one. A null field leaves the text null.
                        updateRegistration(0, viewModelHolder);

                        if (viewModelHolder != null) {
                            // read viewModel.holder.get()
                            viewModelHolderGet = viewModelHolder.get();
                        }
                }

                // 0xe is 0x8 | 0x4 | 0x2, the percent counterpart of the mask above, registered in
                // slot 1.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.percent
                            viewModelPercent = viewModel.percent;
                        }
                        updateRegistration(1, viewModelPercent);

                        if (viewModelPercent != null) {
                            // read viewModel.percent.get()
                            viewModelPercentGet = viewModelPercent.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Each TextView is written under the same mask that read its value, so a change to one
            // field leaves the other view untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percent, viewModelPercentGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.holder, viewModelHolderGet);
        }
    }

    @NonNull
    public static EquityShareholderTopTenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EquityShareholderTopTenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (EquityShareholderTopTenBinding)DataBindingUtil.inflate(inflater, R.layout.equity_shareholder_top_ten, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EquityShareholderTopTenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EquityShareholderTopTenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks and wraps the view through bind.
        return bind(inflater.inflate(R.layout.equity_shareholder_top_ten, null, false), bindingComponent);
    }
    
    @NonNull
    public static EquityShareholderTopTenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EquityShareholderTopTenBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The marker tag must name this layout; any other tag, or none, raises a RuntimeException.
        if (!"layout/equity_shareholder_top_ten_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EquityShareholderTopTenBinding(bindingComponent, view);
    }
}
