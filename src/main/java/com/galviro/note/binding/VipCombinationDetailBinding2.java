/*
 * Keeps the combination detail screen in step with a view model, an invoke object and an activity
 * through Android data binding. Setters and the onChange handlers only OR bits into dirtyFlags and
 * ask for a rebind. executeBindings() then takes the flags under the lock, reads only the values
 * whose masks match and pushes them into the views. The view model and its time, hashistory and bg
 * fields are watched in listener slots 0 to 3, and slots 1 to 3 are registered again on each
 * matching pass, so they follow whichever field objects the current model holds. The static
 * inflate and bind methods build the binding from act_vip_combination_detail_main_layout.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.VipCombinationDetailInvoke;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsActivity;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsViewModel;
import com.galviro.note.entity.VipCombinationDetailModel;
import com.galviro.note.view.EndHorizontalScrollView;

import java.util.List;

/**
 * Binds the combination detail layout to a VipCombinationDetailsViewModel, an invoke object and an
 * activity. Each input has its own bit in dirtyFlags. executeBindings() rebinds a view only when that view's
 * mask shares a bit with the pending flags.
 */
public class VipCombinationDetailBinding2 extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four views with ids but no bound expression get binding slots 13 to 16;
        // executeBindings() never touches them, and they are only exposed as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_lyt_bg_cover, 13);
        sViewsWithIds.put(R.id.lishizhanji, 14);
        sViewsWithIds.put(R.id.more, 15);
        sViewsWithIds.put(R.id.stock, 16);
    }

    // views
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View topDivider;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final LinearLayout stockLayout;
    @NonNull
    private final RelativeLayout moreLayout;
    @NonNull
    private final TextView lookMoreText;
    @NonNull
    private final EndHorizontalScrollView stockScrollView;
    @NonNull
    private final View bottomDivider;
    @NonNull
    private final View lowerDivider;
    @NonNull
    public final ImageView lishizhanjiIcon;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final ImageView stockIcon;
    @NonNull
    public final TextView timeLabel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView urlImage;
    @NonNull
    public final ImageView topBgCover;
    // variables
    @Nullable
    private VipCombinationDetailsViewModel viewModel;
    // listeners
    private OnLookMoreClickListener lookMoreListener;
    @Nullable
    private VipCombinationDetailInvoke invoke;
    @Nullable
    private VipCombinationDetailsActivity activity;
    // dirty flag
    private long dirtyFlags = -1;

    /**
     * Views come from the 17-slot array filled by mapBindings. Slots 0 to 12 are bound views found
     * by tag, and slots 13 to 16 come from sViewsWithIds.
     */
    public VipCombinationDetailBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 matches the observable slots 0 to 3 handled in onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.historyLayout = (LinearLayout) bindings[7];
        // Each tagged view has its tag cleared once it is mapped; the id-only views in slots 13,
        // 14, 15 and 16 are left as they are.
        this.historyLayout.setTag(null);
        this.lishizhanjiIcon = (ImageView) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topDivider = (View) bindings[10];
        this.topDivider.setTag(null);
        this.timeText = (TextView) bindings[11];
        this.timeText.setTag(null);
        this.stockLayout = (LinearLayout) bindings[12];
        this.stockLayout.setTag(null);
        this.moreLayout = (RelativeLayout) bindings[4];
        this.moreLayout.setTag(null);
        this.lookMoreText = (TextView) bindings[5];
        this.lookMoreText.setTag(null);
        this.stockScrollView = (EndHorizontalScrollView) bindings[6];
        this.stockScrollView.setTag(null);
        this.bottomDivider = (View) bindings[8];
        this.bottomDivider.setTag(null);
        this.lowerDivider = (View) bindings[9];
        this.lowerDivider.setTag(null);
        this.moreIcon = (ImageView) bindings[15];
        this.stockIcon = (ImageView) bindings[16];
        this.timeLabel = (TextView) bindings[3];
        this.timeLabel.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.urlImage = (ImageView) bindings[1];
        this.urlImage.setTag(null);
        this.topBgCover = (ImageView) bindings[13];
        // Links the root view to this binding so that DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // Replaces the initial -1 with the single bit 0x100. Every mask in executeBindings() contains that bit,
        // so every view is bound on the first pass.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags, so any pending bits are dropped. Because 0x100 is in
     * every mask, nothing is lost and the next pass rebinds every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after construction and after any setter or field change, until executeBindings()
        // clears the flags.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // variable ids: 35 view model, 4 invoke, 1 activity
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 35, 4 and 1 are routed to their setters; any other id returns false and changes
        // nothing. An object of the wrong type for a known id fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (35 == variableId) {
            setViewModel((VipCombinationDetailsViewModel) variable);
        } else if (4 == variableId) {
            setInvoke((VipCombinationDetailInvoke) variable);
        } else if (1 == variableId) {
            setActivity((VipCombinationDetailsActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is in every view mask in executeBindings(), so a new model, null included, rebinds all views. With
     * null, texts are cleared and the history views go GONE.
     */
    public void setViewModel(@Nullable VipCombinationDetailsViewModel viewModel) {
        // observe the view model as local field 0
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // The new model is stored before its bit is set, so the rebind that requestRebind
            // schedules reads the new model and not the old one.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public VipCombinationDetailsViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Bit 0x10 appears only in mask 0x191, so a new invoke object reruns setVipStock and no other
     * view update.
     */
    public void setInvoke(@Nullable VipCombinationDetailInvoke invoke) {
        this.invoke = invoke;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public VipCombinationDetailInvoke getInvoke() {
        return invoke;
    }

    /**
     * Bit 0x20 appears only in mask 0x161, so a new activity reruns setHistory alone.
     */
    public void setActivity(@Nullable VipCombinationDetailsActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public VipCombinationDetailsActivity getActivity() {
        return activity;
    }

    /**
     * Slots match the updateRegistration calls: 0 is the model, 1 is time, 2 is hashistory and 3
     * is bg. An unknown slot returns false, which tells the base class that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((VipCombinationDetailsViewModel) object, fieldId);
            case 1:
                return onChangeTime((android.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onChangeHashistory((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeBg((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    // field ids: 0 whole object, 12 history, 25 stocks
    private boolean onChangeViewModel(VipCombinationDetailsViewModel viewModel, int fieldId) {
        // Field id 0 stands for the whole model and sets 0x1, which matches every mask. Id 12 sets
        // 0x40 and only reruns setHistory through mask 0x161. Id 25 sets 0x80 and only reruns
        // setVipStock through mask 0x191. Any other id sets no bit and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 lies only in mask 0x103, so a new time string updates timeText and timeLabel and
     * nothing else.
     */
    private boolean onChangeTime(android.databinding.ObservableField<String> time, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 lies only in mask 0x105, so toggling hashistory changes the visibility of the five
     * views in that block and nothing else.
     */
    private boolean onChangeHashistory(ObservableBoolean hashistory, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 lies only in mask 0x109, so a new bg value only reloads urlImage.
     */
    private boolean onChangeBg(android.databinding.ObservableField<String> bg, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives during this
        // pass sets fresh bits and schedules another rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int historyVisibility = 0;
        List<VipCombinationDetailModel.DetailList> viewModelHistory = null;
        List<VipCombinationDetailModel.VipCombinationDetailStock> viewModelStocks = null;
        VipCombinationDetailsViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        String bgUrl = null;
        OnLookMoreClickListener lookMoreClick = null;
        VipCombinationDetailInvoke invoke = this.invoke;
        android.databinding.ObservableField<String> time = null;
        VipCombinationDetailsActivity activity = this.activity;
        ObservableBoolean hashistory = null;
        boolean hasHistory = false;
        android.databinding.ObservableField<String> viewModelBg = null;
        String timeValue = null;

        // 0x1ff covers all nine input bits, and every mask below lies inside it. With no bit set,
        // no value is read and no view is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // setHistory takes both the activity and the list, so history is read for a new model
            // (0x1), a history change (0x40), a new activity (0x20) or a full refresh.
            if ((dirtyFlags & 0x161L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.history
                        viewModelHistory = viewModel.getHistory();
                    }
            }
            // Example: only time changed, so the flags are 0x2. 0x2 & 0x103 is non-zero, while
            // every other mask gives 0, so this block and the setText calls for the two time views
            // are the only work done.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        time = viewModel.time;
                    }
                    // Registering slot 1 again on every matching pass keeps onChangeTime tied to
                    // the time field of the model now bound.
                    updateRegistration(1, time);


                    if (time != null) {
                        // read viewModel.time.get()
                        timeValue = time.get();
                    }
            }
            // The title and the look-more listener depend only on the model object, so they are
            // recomputed just for 0x1 or 0x100. A single OnLookMoreClickListener is created on
            // first use and pointed at the current model on each pass. A null model gives a null
            // click listener.
            if ((dirtyFlags & 0x101L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }


                    // read (viewModel) != null ? (lookMoreListener == null ) ? (lookMoreListener = new OnLookMoreClickListener()).setValue(viewModel) : lookMoreListener.setValue(viewModel) : null
                    lookMoreClick = (viewModel) != null ? (lookMoreListener == null ) ? (lookMoreListener = new OnLookMoreClickListener()).setValue(viewModel) : lookMoreListener.setValue(viewModel) : null;
            }
            // The time, hashistory and bg blocks each read the field object first and then its
            // value, so a missing model or field leaves the default: null text or false.
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hashistory
                        hashistory = viewModel.hashistory;
                    }
                    updateRegistration(2, hashistory);


                    // With no model or no hashistory field, hasHistory stays false and the views
                    // go GONE. A true value makes all five views below VISIBLE.
                    if (hashistory != null) {
                        // read viewModel.hashistory.get()
                        hasHistory = hashistory.get();
                    }
                if((dirtyFlags & 0x105L) != 0) {
                    if(hasHistory) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.hashistory.get() ? View.VISIBLE : View.GONE
                    historyVisibility = hasHistory ? View.VISIBLE : View.GONE;
            }
            // setVipStock takes both the stock list and the invoke object, so the stocks are read
            // for 0x1, 0x80, 0x10 or 0x100.
            if ((dirtyFlags & 0x191L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stocks
                        viewModelStocks = viewModel.getStocks();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bg
                        viewModelBg = viewModel.bg;
                    }
                    // Registering slot 3 again keeps onChangeBg following the bg field of the
                    // current model.
                    updateRegistration(3, viewModelBg);


                    if (viewModelBg != null) {
                        // read viewModel.bg.get()
                        bgUrl = viewModelBg.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x161L) != 0) {

            // viewModelHistory is null here whenever the model is null.
            VipCombinationDetailsViewModel.setHistory(this.historyLayout, activity, viewModelHistory);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // These five views share one visibility value, so they appear and disappear together.
            // historyLayout is not among them.
            this.topDivider.setVisibility(historyVisibility);
            this.moreLayout.setVisibility(historyVisibility);
            this.stockScrollView.setVisibility(historyVisibility);
            this.bottomDivider.setVisibility(historyVisibility);
            this.lowerDivider.setVisibility(historyVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // Both text views show the same time string, which is null when the model or its time
            // field is missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabel, timeValue);
        }
        if ((dirtyFlags & 0x191L) != 0) {

            // invoke is passed as it stands, so it may be null if setInvoke was never called.
            VipCombinationDetailsViewModel.setVipStock(this.stockLayout, viewModelStocks, invoke);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            // The listener and the title share mask 0x101, so a new model replaces both in the
            // same pass.
            this.lookMoreText.setOnClickListener(lookMoreClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // bgUrl is null when the model or its bg field is missing.
            com.galviro.note.activity.vip.combination.VipCombinationDetailsViewModel.setUrl(this.urlImage, bgUrl);
        }
    }
    // Listener Stub Implementations

    public static class OnLookMoreClickListener implements View.OnClickListener {
        private VipCombinationDetailsViewModel value;
        /**
         * Returns this only for a non-null model. The ternary in executeBindings therefore sets a
         * null listener rather than one whose onClick would call a method on null.
         */
        public OnLookMoreClickListener setValue(VipCombinationDetailsViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view to lookMore on the model last given to setValue.
            this.value.lookMore(view);
        }
    }
    @NonNull
    public static VipCombinationDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument form lets DataBindingUtil.inflate
        // build the binding for this layout, which is then cast to this class.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (VipCombinationDetailBinding2)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_detail_main_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VipCombinationDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind(), so the root tag check applies.
        return bind(inflater.inflate(R.layout.act_vip_combination_detail_main_layout, null, false), bindingComponent);
    }

    @NonNull
    public static VipCombinationDetailBinding2 bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding2 bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout's _0 variant is accepted. Any other tag, null
        // included, throws a RuntimeException that names the tag.
        if ("layout/act_vip_combination_detail_main_layout_0".equals(view.getTag())) {
            return new VipCombinationDetailBinding2(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
