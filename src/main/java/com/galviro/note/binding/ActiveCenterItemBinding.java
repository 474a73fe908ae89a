/*
 * Binds one activity-center row to an ActiveCenterItemViewModel: its time string goes into
 * timeText, its expired flag sets the visibility of expiredImage, and its bg string and a click
 * handler go onto detailImage. Setting the view model, or changing any of its three observed
 * fields, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then snapshots and
 * clears those bits and updates only the views whose masks they hit. The static inflate and bind
 * methods lead to the constructor, which maps the views and marks everything dirty for the first
 * pass.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.BR;
import com.galviro.note.activity.setting.activityarea.ActiveCenterItemViewModel;

public class ActiveCenterItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView detailImage;
    @NonNull
    public final ImageView expiredImage;
    @NonNull
    public final TextView timeText;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private ActiveCenterItemViewModel viewModel;
    /**
     * Created on the first bind with a non-null view model and then reused, so later binds only
     * swap its model.
     */
    private LookDetailClickListener clickListener;

    // 0x1 time, 0x2 hasexpired, 0x4 bg, 0x8 view model, 0x10 everything
    private long mDirtyFlags = -1L;
    
    public ActiveCenterItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable slots; slots 0, 1 and 2 hold the time, expired and bg
        // fields that onFieldChange routes.
        super(bindingComponent, root, 3);
        // mapBindings locates 4 views: index 0 is the root, 1 the detail image, 2 the expired
        // image and 3 the time text, matching the casts below.
        @NonNull final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.detailImage = (ImageView) bindings[1];
        this.detailImage.setTag(null);
        this.expiredImage = (ImageView) bindings[2];
        this.expiredImage.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view before any field
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, since 0x10 alone lies in every mask executeBindings
                // tests (0x19, 0x1a, 0x18, 0x1c) and so rebinds every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 35 is accepted; other ids change nothing and return false. A value of another
        // type makes the cast throw.
        if (35 == variableId) {
            setViewModel((ActiveCenterItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ActiveCenterItemViewModel viewModel) {
        // Null is allowed: the next pass then unregisters all three fields, binds null text and
        // background, shows expiredImage and clears the click listener.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public ActiveCenterItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so these case
        // numbers must match those calls; returning true tells the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTime((ObservableField) object, fieldId);
            case 1 :
                return onChangeHasExpired((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeUrl((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTime(ObservableField<String> Time, int fieldId) {
        // Only a whole-object change (BR._all), which ObservableField and ObservableBoolean send
        // from set, marks the field dirty; any other id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasExpired(ObservableBoolean HasExpired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUrl(ObservableField<String> Url, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while views are being
            // written sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int hasExpiredViewGone = 0;
        java.lang.String Time = null;
        ObservableField<String> Time1 = null;
        ObservableBoolean hasExpiredDrawable = null;
        boolean HasExpired = false;
        android.view.View.OnClickListener detailImageAndroidViewViewOnClickListener = null;
        ActiveCenterItemViewModel viewModel = this.viewModel;
        java.lang.String Url = null;
        ObservableField<String> Url1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is time, view model or everything. Example: if only the time field changed,
                // dirtyFlags is 0x1, so this block and the timeText update run and the other
                // blocks are skipped.
                if ((dirtyFlags & 0x19L) != 0) {
                        if(viewModel != null) {
                            Time1 = viewModel.time;
                        }
                        // Re-registers slot 0 on each pass so a new model moves the listener to
                        // its field; a null field leaves the slot unregistered.
                        updateRegistration(0, Time1);


                        if (Time1 != null) {
                            Time = Time1.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if(viewModel != null) {
                            hasExpiredDrawable = viewModel.hasexpired;
                        }
                        updateRegistration(1, hasExpiredDrawable);


                        if (hasExpiredDrawable != null) {
                            HasExpired = hasExpiredDrawable.get();
                        }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(HasExpired) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // For example, get() returning true gives View.GONE, which hides the
                        // expired image; false shows it.
                        hasExpiredViewGone = HasExpired ? View.GONE : View.VISIBLE;
                }
                // The listener depends only on the model, so only the model and everything bits
                // (0x18) refresh it.
                if (((dirtyFlags & 0x18L) != 0) && ((dirtyFlags & 0x18L) != 0)) {

                                if(viewModel != null) {
                                    if (clickListener == null) {
                                        clickListener = new LookDetailClickListener();
                                    }
                                    // The model is non-null here, so setViewModel returns the
                                    // listener itself; with a null model the local stays null and
                                    // detailImage loses its listener below.
                                    detailImageAndroidViewViewOnClickListener = clickListener.setViewModel(viewModel);
                                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if(viewModel != null) {
                            Url1 = viewModel.bg;
                        }
                        updateRegistration(2, Url1);


                        if (Url1 != null) {
                            Url = Url1.get();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, Time);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.detailImage.setOnClickListener(detailImageAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.galviro.note.activity.setting.activityarea.ActiveCenterItemViewModel.setUrl(this.detailImage, Url);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.expiredImage.setVisibility(hasExpiredViewGone);
        }
    }
    // Listener Stub Implementations
    public static class LookDetailClickListener implements android.view.View.OnClickListener{
        private ActiveCenterItemViewModel viewModel;
        /**
         * Returning null for a null model lets the caller hand the result straight to
         * setOnClickListener to clear it.
         */
        public LookDetailClickListener setViewModel(ActiveCenterItemViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.lookDetail(view);
        }
    }
    @NonNull
    public static ActiveCenterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActiveCenterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates act_active_center_item and builds the binding for it; with
        // attachToRoot true the row is added to root.
        return (ActiveCenterItemBinding)DataBindingUtil.inflate(inflater, com.galviro.note.R.layout.act_active_center_item,
                root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActiveCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActiveCenterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.galviro.note.R.layout.act_active_center_item, null, false), bindingComponent);
    }
    @NonNull
    public static ActiveCenterItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActiveCenterItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the tag "layout/act_active_center_item_0", including one with no tag, is
        // rejected with a RuntimeException rather than bound.
        if (!"layout/act_active_center_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActiveCenterItemBinding(bindingComponent, view);
    }
}
