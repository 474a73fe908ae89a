/*
 * Keeps one stock row of the combination detail screen in step with a
 * VipCombinationStockItemViewModel through Android data binding. Seven observable fields of the
 * model (time, industry, action, reason, showReason, code and name) are watched in slots 0 to 6.
 * Each change ORs its own bit into dirtyFlags, and executeBindings() takes the flags under the
 * lock and refreshes only the views whose masks match. The model object itself is never
 * registered, so a new model reaches the views only through setViewModel. Two reusable click
 * listeners pass taps on the row and on the action text back to the model.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.VipCombinationStockItemViewModel;

/**
 * Binds one stock row to a VipCombinationStockItemViewModel. The observable fields use bits 0x1 to
 * 0x40, a new model sets 0x80 and a full refresh sets 0x100. Every view mask in executeBindings() includes
 * 0x180.
 */
public class VipCombinationStockItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout stockItemLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView codeText;
    @NonNull
    private final TextView industryText;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final TextView actionText;
    @NonNull
    private final TextView reasonText;
    // variables
    @Nullable
    private VipCombinationStockItemViewModel viewModel;
    // listeners
    private OnToProductClickListener toProductListener;
    private OnShowReasonClickListener showReasonListener;

    // dirty flag
    private long dirtyFlags = -1;

    /**
     * sViewsWithIds is null, so all eight views are found by tag, and each has its tag cleared
     * once it is mapped.
     */
    public VipCombinationStockItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 matches observable slots 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stockItemLayout = (LinearLayout) bindings[1];
        this.stockItemLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.codeText = (TextView) bindings[3];
        this.codeText.setTag(null);
        this.industryText = (TextView) bindings[4];
        this.industryText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        this.actionText = (TextView) bindings[6];
        this.actionText.setTag(null);
        this.reasonText = (TextView) bindings[7];
        this.reasonText.setTag(null);
        // Links the root view to this binding so that DataBindingUtil.getBinding(root) can find
        // it.
        setRootTag(root);
        // Bit 0x100 is in every view mask, so the first pass fills every text, listener and
        // visibility.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x100, which alone covers every mask, so the next pass
     * rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit from a setter, a field change or invalidateAll has not yet been consumed
     * by executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // variable id 32 is the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 32 is accepted. Any other id returns false and leaves the model unchanged, and
        // an object of the wrong type fails at the cast.
        boolean variableSet = true;
        if (32 == variableId) {
            setViewModel((VipCombinationStockItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Unlike the field bits, 0x80 is part of every view mask. A new model, or null, therefore
     * rebinds all views and registers slots 0 to 6 on that model's fields. With null, every text
     * is cleared, both click listeners are removed and reasonText goes GONE.
     */
    public void setViewModel(@Nullable VipCombinationStockItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public VipCombinationStockItemViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Slot numbers match the updateRegistration calls in executeBindings(), from 0 for time to 6
     * for name. An unknown slot returns false, so no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTime((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeIndustry((android.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onChangeAction((android.databinding.ObservableField<String>) object, fieldId);
            case 3:
                return onChangeReason((android.databinding.ObservableField<String>) object, fieldId);
            case 4:
                return onChangeShowReason((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeCode((android.databinding.ObservableField<String>) object, fieldId);
            case 6:
                return onChangeName((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is the value change of the observable. Bit 0x1 lies only in mask 0x181, so only
     * timeText is updated.
     */
    private boolean onChangeTime(android.databinding.ObservableField<String> time, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 lies only in mask 0x182, so only industryText is updated.
     */
    private boolean onChangeIndustry(android.databinding.ObservableField<String> industry, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 lies only in mask 0x184. It refreshes the text of actionText but not its click
     * listener, which depends on 0x180.
     */
    private boolean onChangeAction(android.databinding.ObservableField<String> action, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 lies only in mask 0x188 and updates the reason text, whatever its current
     * visibility.
     */
    private boolean onChangeReason(android.databinding.ObservableField<String> reason, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 lies only in mask 0x190, so toggling showReason changes nothing but the visibility
     * of reasonText.
     */
    private boolean onChangeShowReason(ObservableBoolean showReason, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 lies only in mask 0x1a0, so only codeText is updated.
     */
    private boolean onChangeCode(android.databinding.ObservableField<String> code, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 lies only in mask 0x1c0, so only nameText is updated.
     */
    private boolean onChangeName(android.databinding.ObservableField<String> name, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A field change during this pass sets
        // new bits and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableField<String> viewModelTime = null;
        android.databinding.ObservableField<String> viewModelIndustry = null;
        String actionValue = null;
        android.databinding.ObservableField<String> viewModelAction = null;
        android.databinding.ObservableField<String> viewModelReason = null;
        String reasonValue = null;
        String codeValue = null;
        int reasonVisibility = 0;
        ObservableBoolean viewModelShowReason = null;
        android.databinding.ObservableField<String> viewModelCode = null;
        String timeValue = null;
        String nameValue = null;
        OnToProductClickListener toProductClick = null;
        String industryValue = null;
        OnShowReasonClickListener showReasonClick = null;
        android.databinding.ObservableField<String> viewModelName = null;
        VipCombinationStockItemViewModel viewModel = this.viewModel;
        boolean showReasonValue = false;

        // 0x1ff covers all nine input bits, and every mask below lies inside it. With no bit set,
        // no field is read and no view is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Listeners are built only for a new model (0x80) or a full refresh (0x100), so a
            // field change never replaces them. Each listener object is created once and pointed
            // at the current model.
            if ((dirtyFlags & 0x180L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.toProduct
                        toProductClick = (viewModel) != null ? (toProductListener == null ) ? (toProductListener = new OnToProductClickListener()).setValue(viewModel) : toProductListener.setValue(viewModel) : null;
                        // read viewModel.showReason
                        showReasonClick = (viewModel) != null ? (showReasonListener == null ) ? (showReasonListener = new OnShowReasonClickListener()).setValue(viewModel) : showReasonListener.setValue(viewModel) : null;
                    }
            }
            // Each field block below follows the same pattern. It reads the field object from the
            // model, registers it again in its slot so that later changes reach the matching
            // onChange method, and then reads the value, which stays null or false if the model or
            // field is missing.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.time;
                    }
                    updateRegistration(0, viewModelTime);


                    if (viewModelTime != null) {
                        // read viewModel.time.get()
                        timeValue = viewModelTime.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.industry
                        viewModelIndustry = viewModel.industry;
                    }
                    updateRegistration(1, viewModelIndustry);


                    if (viewModelIndustry != null) {
                        // read viewModel.industry.get()
                        industryValue = viewModelIndustry.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.action
                        viewModelAction = viewModel.action;
                    }
                    updateRegistration(2, viewModelAction);


                    if (viewModelAction != null) {
                        // read viewModel.action.get()
                        actionValue = viewModelAction.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reason
                        viewModelReason = viewModel.reason;
                    }
                    updateRegistration(3, viewModelReason);


                    if (viewModelReason != null) {
                        // read viewModel.reason.get()
                        reasonValue = viewModelReason.get();
                    }
            }
            // Example: only showReason changed and it is now true, so the flags are 0x10. Only the
            // masks containing 0x10, namely this one and the setVisibility block, match, so
            // reasonText becomes VISIBLE and nothing else runs.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showReason
                        viewModelShowReason = viewModel.showReason;
                    }
                    updateRegistration(4, viewModelShowReason);


                    // A missing model or showReason field leaves showReasonValue false, so the
                    // reason text ends up GONE.
                    if (viewModelShowReason != null) {
                        // read viewModel.showReason.get()
                        showReasonValue = viewModelShowReason.get();
                    }
                if((dirtyFlags & 0x190L) != 0) {
                    if(showReasonValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.showReason.get() ? View.VISIBLE : View.GONE
                    reasonVisibility = showReasonValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.code
                        viewModelCode = viewModel.code;
                    }
                    updateRegistration(5, viewModelCode);


                    if (viewModelCode != null) {
                        // read viewModel.code.get()
                        codeValue = viewModelCode.get();
                    }
            }
            // Name is read for 0x40, 0x80 or 0x100; for example, flags of 0x40 alone give 0x40 &
            // 0x1c0 = 0x40, so this block runs.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    updateRegistration(6, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        nameValue = viewModelName.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {

            // A tap anywhere on the row goes to toProduct, while a tap on actionText goes to
            // showReason through its own listener.
            this.stockItemLayout.setOnClickListener(toProductClick);
            this.actionText.setOnClickListener(showReasonClick);
        }
        // The setText calls below each use their own mask, so a single field change rewrites
        // exactly one text view.
        if ((dirtyFlags & 0x1c0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, codeValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.industryText, industryValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, actionValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonText, reasonValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Only the visibility depends on showReason. The text comes from the 0x188 block, so
            // the reason can be filled in while the view is hidden.
            this.reasonText.setVisibility(reasonVisibility);
        }
    }
    // Listener Stub Implementations

    public static class OnToProductClickListener implements View.OnClickListener {
        private VipCombinationStockItemViewModel value;
        /**
         * Returns this only for a non-null model, so executeBindings sets a null listener rather
         * than one that would call a method on null.
         */
        public OnToProductClickListener setValue(VipCombinationStockItemViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the tapped view to toProduct on the model last given to setValue.
            this.value.toProduct(view);
        }
    }
    public static class OnShowReasonClickListener implements View.OnClickListener {
        private VipCombinationStockItemViewModel value;
        /**
         * Returns this only for a non-null model, so that a null model leaves actionText with no
         * click listener.
         */
        public OnShowReasonClickListener setValue(VipCombinationStockItemViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the tapped view to showReason on the model last given to setValue.
            this.value.showReason(view);
        }
    }
    @NonNull
    public static VipCombinationStockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and goes through DataBindingUtil.inflate, whose
        // result is cast to this class.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationStockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (VipCombinationStockItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_detail_stock_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VipCombinationStockItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationStockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the root tag check in bind().
        return bind(inflater.inflate(R.layout.act_vip_combination_detail_stock_item, null, false), bindingComponent);
    }

    @NonNull
    public static VipCombinationStockItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationStockItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout's _0 variant is accepted. Any other tag, null
        // included, throws a RuntimeException that names the tag.
        if ("layout/act_vip_combination_detail_stock_item_0".equals(view.getTag())) {
            return new VipCombinationStockItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
