/*
 * Binds one shareholder row from an EquityShareholderItemViewModel: four TextViews show date, own,
 * percent and num text, and an ImageView shows an up or down arrow. Each view-model field is an
 * observable that, once registered, sets its own dirty bit when it changes; setViewModel and
 * invalidateAll set two further bits. executeBindings takes the accumulated bits, then re-reads
 * and re-registers only the fields whose mask matches, and writes only the matching views. The up
 * flag drives both the arrow drawable and the color of the num text.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.equityshareholders.EquityShareholderItemViewModel;

public class EquityShareholderItemBinding extends android.databinding.ViewDataBinding {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
    null;
    
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView date;
    @NonNull
    private final TextView own;
    @NonNull
    private final TextView percent;
    @NonNull
    private final TextView num;
    @NonNull
    private final ImageView arrow;
    // variables
    @Nullable
    private EquityShareholderItemViewModel viewModel;
    
    /**
     * Dirty bits are 0x1 percent, 0x2 date, 0x4 num, 0x8 own, 0x10 up, 0x20 view model and 0x40
     * full refresh. The starting value -1 has all of them set.
     */
    private long mDirtyFlags = -1L;
    
    public EquityShareholderItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 observable slots, local ids 0 to 4, one for each view-model field registered
        // in executeBindings.
        super(bindingComponent, root, 5);
        // There are 6 slots: the root at 0 and the five child views at 1 to 5. They are found by
        // their binding tags, since no id-only views are listed.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.date = (TextView) bindings[1];
        this.date.setTag(null);
        this.own = (TextView) bindings[2];
        this.own.setTag(null);
        this.percent = (TextView) bindings[3];
        this.percent.setTag(null);
        this.num = (TextView) bindings[4];
        this.num.setTag(null);
        this.arrow = (ImageView) bindings[5];
        this.arrow.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is part of every mask in executeBindings, so this forces all five values to be
            // read and all views to be written.
            mDirtyFlags = 0x40L;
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
            // Only id 32 is handled. A non-null object of another type under that id throws
            // ClassCastException, and other ids return false.
            case 32:
                setViewModel((EquityShareholderItemViewModel) variable);
                return true;
        }
        return false;
    }
    
    public void setViewModel(@Nullable EquityShareholderItemViewModel viewModel) {
        // The view model itself is not observed, only its fields. Bit 0x20 is in every read mask,
        // so a new view model re-reads all five fields and moves every listener onto them.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that variable 32 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public EquityShareholderItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 percent, 1 date, 2 num, 3 own, 4
        // up. Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPercent((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelDate((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelNum((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelOwn((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelUp((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers reacts only to fieldId 0, the id an ObservableField or
     * ObservableBoolean reports for a value change, and sets its own bit (0x1 here). Any other id
     * is ignored and returns false.
     */
    private boolean onChangeViewModelPercent(android.databinding.ObservableField<String> ViewModelPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(android.databinding.ObservableField<String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNum(android.databinding.ObservableField<String> ViewModelNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOwn(android.databinding.ObservableField<String> ViewModelOwn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUp(ObservableBoolean ViewModelUp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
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
            // Taking and zeroing the bits under the lock means a change that arrives mid-pass sets
            // fresh bits for the next pass rather than being lost.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> viewModelPercent = null;
        android.databinding.ObservableField<String> viewModelOwn = null;
        android.databinding.ObservableField<String> viewModelDate = null;
        android.databinding.ObservableField<String> viewModelNum = null;
        android.graphics.drawable.Drawable viewModelUpViewA = null;
        java.lang.String viewModelDateGet= null;
        java.lang.String viewModelOwnGet= null;
        java.lang.String viewModelNumGet= null;
        boolean viewModelUpGet = false;
        int viewModelUpViewAInt1 = 0;
        android.databinding.ObservableBoolean viewModelUp = null;
        java.lang.String viewModelPercentGet= null;
        // A local copy keeps the whole pass on one view model, even if setViewModel runs
        // meanwhile.
        EquityShareholderItemViewModel viewModel = this.viewModel;

        // 0x7f is the union of bits 0x1 to 0x40; with none of them set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {

                // 0x61 is 0x40 | 0x20 | 0x1, so percent is re-read on its own bit, a new view
                // model or a full refresh. A date change alone gives 0x2, and 0x2 & 0x61 is 0, so
                // this block is skipped.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.percent
                            viewModelPercent = viewModel.percent;
                        }
                        // Moves slot 0's listener to the current percent field, so the old field
                        // of a replaced view model no longer marks this row dirty. A null field
                        // leaves the text null.
                        updateRegistration(0, viewModelPercent);

                        if (viewModelPercent != null) {
                            // read viewModel.percent.get()
                            viewModelPercentGet = viewModelPercent.get();
                        }
                }

                // The same pattern for date, with slot 1 and bit 0x2.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.date
                            viewModelDate = viewModel.date;
                        }
                        updateRegistration(1, viewModelDate);

                        if (viewModelDate != null) {
                            // read viewModel.date.get()
                            viewModelDateGet = viewModelDate.get();
                        }
                }

                // The same pattern for num, with slot 2 and bit 0x4.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.num
                            viewModelNum = viewModel.num;
                        }
                        updateRegistration(2, viewModelNum);

                        if (viewModelNum != null) {
                            // read viewModel.num.get()
                            viewModelNumGet = viewModelNum.get();
                        }
                }

                // The same pattern for own, with slot 3 and bit 0x8.
                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.own
                            viewModelOwn = viewModel.own;
                        }
                        updateRegistration(3, viewModelOwn);

                        if (viewModelOwn != null) {
                            // read viewModel.own.get()
                            viewModelOwnGet = viewModelOwn.get();
                        }
                }

                // up uses slot 4 and bit 0x10; its value selects both the arrow and the num color.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.up
                            viewModelUp = viewModel.up;
                        }
                        updateRegistration(4, viewModelUp);

                        if (viewModelUp != null) {
                            // read viewModel.up.get()
                            viewModelUpGet = viewModelUp.get();
                        }
                        if((dirtyFlags & 0x70L) != 0) {
                            if(viewModelUpGet) {
                                    dirtyFlags |= 0x100L;
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        // read viewModel.up.get() ? @drawable/euqity_stock_holder_up : @drawable/euqity_stock_holder_down
                        viewModelUpViewA = viewModelUpGet ? getDrawableFromResource(arrow, R.drawable.euqity_stock_holder_up) : getDrawableFromResource(arrow, R.drawable.euqity_stock_holder_down);
                        // read viewModel.up.get() ? @color/stock_up : @color/stock_down
                        viewModelUpViewAInt1 = viewModelUpGet ? getColorFromResource(num, R.color.stock_up) : getColorFromResource(num, R.color.stock_down);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

            // The writes reuse the read masks, so a change to date alone (0x2) updates only the
            // date view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, viewModelDateGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.own, viewModelOwnGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.percent, viewModelPercentGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.num, viewModelNumGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Color and arrow share mask 0x70, so they always change together.
            this.num.setTextColor(viewModelUpViewAInt1);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrow, viewModelUpViewA);
        }
    }

    @NonNull
    public static EquityShareholderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EquityShareholderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (EquityShareholderItemBinding)DataBindingUtil.inflate(inflater, R.layout.equity_shareholder_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EquityShareholderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EquityShareholderItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates and wraps the view through bind.
        return bind(inflater.inflate(R.layout.equity_shareholder_item, null, false), bindingComponent);
    }
    
    @NonNull
    public static EquityShareholderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EquityShareholderItemBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout by checking the marker tag; a null tag fails
        // too.
        if (!"layout/equity_shareholder_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EquityShareholderItemBinding(bindingComponent, view);
    }
}
