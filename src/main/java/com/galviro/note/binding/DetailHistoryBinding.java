/*
 * Keeps the text views of the vip_combination_details_history layout in step with a
 * DetailHistoryViewModel, and sends taps on itemLayout to that model's toProductDetail. Changes
 * arrive in two ways: setViewModel marks the whole model dirty, and each of the model's five
 * ObservableField strings, once registered in executeBindings, marks only its own bit through
 * onFieldChange. Pending work is held as bits in mDirtyFlags, which is always written under the
 * instance lock. executeBindings takes and clears those bits in one step, then refreshes only the
 * views whose masks match. The static inflate and bind methods build an instance for a new or
 * existing root view.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.DetailHistoryViewModel;

public class DetailHistoryBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * A single listener is kept for each binding. It is created on first need and re-pointed at
     * each new view model through setValue.
     */
    private OnClickListenerImpl clickListener;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final LinearLayout itemLayout;
    // Bits 0-4: observable fields of the view model, bit 5: view model, bit 6: rebind everything
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView nameText;
    @NonNull
    private final TextView priceText;
    @NonNull
    public final TextView rateText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView timeText;
    @NonNull
    public final TextView upRate;
    /**
     * May be null; a pass run with a null model binds null text to every view.
     */
    @Nullable
    private DetailHistoryViewModel viewModel;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DetailHistoryViewModel value;

        public OnClickListenerImpl setValue(DetailHistoryViewModel detail_history_view_model) {
            this.value = detail_history_view_model;
            // Returns null for a null model, so a caller gets no listener rather than one with no
            // target.
            return detail_history_view_model == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.value.toProductDetail(v);
        }
    }

    static {
        sViewsWithIds.put(R.id.up_rate, 7);
    }

    public DetailHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable field slots, and matches local ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Gathers the layout's 8 views into slots 0 to 7, found by binding tag or by id through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.codeText = (TextView) bindings[3];
        this.codeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        // upRate is found by id rather than by binding tag, so its tag is not cleared like the
        // others.
        this.upRate = (TextView) bindings[7];
        this.rateText = (TextView) bindings[4];
        this.rateText.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so the views are filled even if setViewModel is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 64 alone is enough, because every mask in executeBindings includes 64.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including the time between construction and the
            // first executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the id that is routed to setViewModel is accepted; any other id gets false and the
        // value is ignored.
        if (35 != variableId) {
            return false;
        }
        setViewModel((DetailHistoryViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable DetailHistoryViewModel viewModel) {
        // The model reference is stored outside the lock; only the flag update is synchronized.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 is part of every field mask, so the next pass re-reads and re-registers all
            // five fields from the new model.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public DetailHistoryViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so these cases
        // must keep that order: 0 rate, 1 time, 2 code, 3 price, 4 name.
        switch (localFieldId) {
            case 0:
                return onChangeRate((ObservableField) observable, fieldId);
            case 1:
                return onChangeTime((ObservableField) observable, fieldId);
            case 2:
                return onChangeCode((ObservableField) observable, fieldId);
            case 3:
                return onChangePrice((ObservableField) observable, fieldId);
            case 4:
                return onChangeName((ObservableField) observable, fieldId);
            default:
                return false;
        }
    }

    /**
     * Example: viewModel.rate.set("5%") arrives here with fieldId 0 and sets bit 1. On the next
     * pass 1 & 97 is nonzero, so rateText is refreshed, while 1 & 98 is zero, so timeText is left
     * alone.
     */
    private boolean onChangeRate(ObservableField<String> rate, int fieldId) {
        // ObservableField.set reports fieldId 0. Any other id is ignored and leaves the flags
        // untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTime(ObservableField<String> time, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeCode(ObservableField<String> code, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangePrice(ObservableField<String> price, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeName(ObservableField<String> name, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String codeGet = null;
        String priceGet = null;
        String timeGet = null;
        String nameGet = null;
        String rateGet = null;
        OnClickListenerImpl viewModelToProductDetailAndroidViewViewAtJavaLangObjectNull = null;
        ObservableField<String> rate = null;
        // The flags are read and cleared together, so a change that lands during the pass sets a
        // fresh bit for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one model, even if setViewModel runs meanwhile.
        DetailHistoryViewModel viewModel = this.viewModel;
        // 127 covers all seven bits; if none is set, nothing is read and no view is touched.
        if ((dirtyFlags & 127) != 0) {
            // 97 is 64 + 32 + 1: rate is re-read on a full rebind, on a model swap, or on its own
            // change.
            if ((dirtyFlags & 97) != 0) {
                if (viewModel != null) {
                    rate = viewModel.rate;
                }
                // Moves the slot-0 listener to the current rate field, or drops it when the field
                // or model is null, so a replaced model's field stops marking this binding dirty.
                updateRegistration(0, rate);
                if (rate != null) {
                    rateGet = rate.get();
                }
            }
            if ((dirtyFlags & 98) != 0) {
                ObservableField<String> time;
                if (viewModel != null) {
                    time = viewModel.time;
                } else {
                    time = null;
                }
                updateRegistration(1, time);
                if (time != null) {
                    timeGet = time.get();
                }
            }
            // 96 matches only a full rebind or a model swap. With a null model the listener
            // variable stays null, and the setOnClickListener below removes any click handler.
            if ((dirtyFlags & 96) != 0 && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = new OnClickListenerImpl();
                }
                viewModelToProductDetailAndroidViewViewAtJavaLangObjectNull = this.clickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 100) != 0) {
                ObservableField<String> code;
                if (viewModel != null) {
                    code = viewModel.code;
                } else {
                    code = null;
                }
                updateRegistration(2, code);
                if (code != null) {
                    codeGet = code.get();
                }
            }
            if ((dirtyFlags & 104) != 0) {
                ObservableField<String> price;
                if (viewModel != null) {
                    price = viewModel.price;
                } else {
                    price = null;
                }
                updateRegistration(3, price);
                if (price != null) {
                    priceGet = price.get();
                }
            }
            if ((dirtyFlags & 112) != 0) {
                ObservableField<String> name;
                if (viewModel != null) {
                    name = viewModel.name;
                } else {
                    name = null;
                }
                updateRegistration(4, name);
                if (name != null) {
                    nameGet = name.get();
                }
            }
        }
        // Text is set even when it is null, so a missing model or field clears the view instead of
        // leaving stale text.
        if ((dirtyFlags & 100) != 0) {
            TextViewBindingAdapter.setText(this.codeText, codeGet);
        }
        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceGet);
        }
        if ((dirtyFlags & 98) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeGet);
        }
        if ((dirtyFlags & 112) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameGet);
        }
        if ((dirtyFlags & 96) != 0) {
            this.itemLayout.setOnClickListener(viewModelToProductDetailAndroidViewViewAtJavaLangObjectNull);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.rateText, rateGet);
        }
    }

    @NonNull
    public static DetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes that DataBindingUtil maps this layout to this binding class.
        return (DetailHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.vip_combination_details_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.vip_combination_details_history, null, false), bindingComponent);
    }

    @NonNull
    public static DetailHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted; any other view, or one with
        // no tag, throws with its actual tag in the message.
        if ("layout/vip_combination_details_history_0".equals(view.getTag())) {
            return new DetailHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
