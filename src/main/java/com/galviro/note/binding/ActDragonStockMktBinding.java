/*
 * Binds a DragonStockChildViewModel to the act_dragon_stock_mkt layout, filling seven text views
 * and a market-list container from the view model's observable fields. Each observable field is
 * registered in one of ten slots, and a change in slot n sets dirty bit 1 << n; setViewModel sets
 * bit 0x20 and invalidateAll sets bit 0x1000, and every read block in executeBindings treats
 * either of those as a reason to refresh. executeBindings takes and clears the flags under the
 * object lock. It then re-reads and re-registers only the fields whose mask matches, derives
 * colour choices from up and netValueUp, and writes only the views those same masks select. The
 * static inflate and bind methods build an instance from a freshly inflated or an already inflated
 * root view.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.dragonList.DragonStockChildViewModel;
import com.galviro.note.entity.DragonMKTs;

import java.util.List;

/**
 * Holds one view model and a 64-bit dirty mask shared by the listener callbacks and
 * executeBindings; the flag mapping at the end lists what each bit means.
 */
public class ActDragonStockMktBinding extends android.databinding.ViewDataBinding {

    /**
     * Both tables are null, so mapBindings in the constructor gets no included-layout table and no
     * id table, and every view field is taken from the bindings array it fills.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Each view is read from the bindings array by a fixed index in the constructor: rootLayout 0,
     * nameView 1, preclosePriceView 2, and so on up to mktsLayout 8.
     */
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView preclosePriceView;
    @NonNull
    private final TextView chgpctView;
    @NonNull
    private final TextView turnoverValueView;
    @NonNull
    private final TextView totalBuyView;
    @NonNull
    private final TextView totalSellView;
    @NonNull
    private final TextView netValueView;
    @NonNull
    private final LinearLayout mktsLayout;
    // variables
    @Nullable
    private DragonStockChildViewModel viewModel;

    /**
     * This replaces rather than ORs the pending flags. Nothing is dropped, because every block in
     * executeBindings() tests bit 0x1000 as well as its own bits.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which listener callbacks write and executeBindings reads
        // and clears in a single step.
        synchronized (this) {
                mDirtyFlags = 0x1000L;
        }
        // Schedules executeBindings; bit 0x1000 alone is enough to run every read block and every
        // view write.
        requestRebind();
    }
    
    /**
     * This stays true until a pass in executeBindings() has consumed the flags. Any later field change makes it
     * true again.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so a flag set on another thread is seen.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts only variable id 32, the same id setViewModel passes to notifyPropertyChanged; any
     * other id leaves the binding untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          if (32 == variableId) {
            
            // The cast throws ClassCastException if a non-null object of another type is passed
            // under id 32.
            setViewModel((DragonStockChildViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering in slot 5 routes the view model's own property changes to onChangeViewModel. Bit
     * 0x20 then makes every field block in executeBindings() re-read from the new instance. A null view model
     * clears the texts and lists.
     */
    public void setViewModel(@Nullable DragonStockChildViewModel ViewModel) {
        // Moving slot 5 to the new instance first means property changes on the old view model no
        // longer reach onChangeViewModel.
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of every read mask in executeBindings, for example 0x1021 and 0x1c20,
            // so the next pass re-reads every field and both lists from the new instance.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of this binding that variable 32 changed, then schedules the pass
        // that consumes bit 0x20.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public DragonStockChildViewModel getViewModel() {
        return viewModel;
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings(). Slot n marks bit 1 << n
     * for slots 0 to 9; for example, slot 8 (up) marks 0x100. Renumbering a slot means changing
     * the bit in its handler as well.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePreclosePrice((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeNetValueUp((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeNetvalue((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeTurnoverValue((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeChgpct((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModel((DragonStockChildViewModel) object, fieldId);
            case 6 :
                return onChangeTotalSell((android.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeTotalBuy((android.databinding.ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeUp((ObservableInt) object, fieldId);
            case 9 :
                return onChangeName((android.databinding.ObservableField<String>) object, fieldId);
        }
        // An unknown slot returns false, so no dirty bit is set and no rebind follows.
        return false;
    }
    /**
     * fieldId 0 is what an observable reports when its whole value is set, and only then is bit
     * 0x1 marked; mask 0x1021 then re-reads preclosePrice and rewrites preclosePriceView's text.
     * Returning true lets the base class schedule the rebind.
     */
    private boolean onChangePreclosePrice(android.databinding.ObservableField<String> PreclosePrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 only recolours netValueView: mask 0x1022 re-reads the boolean and picks stock_up or
     * stock_down, while the text stays as it is until netvalue changes.
     */
    private boolean onChangeNetValueUp(ObservableBoolean NetValueUp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 re-reads netvalue and rewrites netValueView's text through mask 0x1024, leaving its
     * colour alone.
     */
    private boolean onChangeNetvalue(android.databinding.ObservableField<String> Netvalue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only turnoverValueView's text, through mask 0x1028.
     */
    private boolean onChangeTurnoverValue(android.databinding.ObservableField<String> TurnoverValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 rewrites chgpctView's text through mask 0x1030; that view's colour comes from up,
     * not from this field.
     */
    private boolean onChangeChgpct(android.databinding.ObservableField<String> Chgpct, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The view model is watched for three property ids. 0 marks 0x20 and refreshes everything. 5
     * and 23 mark 0x400 and 0x800, which appear only in mask 0x1c20, so they re-read the buy and
     * sell lists and call setMtks without touching any text. Any other id returns false.
     */
    private boolean onChangeViewModel(DragonStockChildViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 rewrites totalSellView's text through mask 0x1060.
     */
    private boolean onChangeTotalSell(android.databinding.ObservableField<String> TotalSell, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 rewrites totalBuyView's text through mask 0x10a0.
     */
    private boolean onChangeTotalBuy(android.databinding.ObservableField<String> TotalBuy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 re-reads up and recolours both chgpctView and preclosePriceView through mask
     * 0x1120; their texts are not rewritten.
     */
    private boolean onChangeUp(ObservableInt Up, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 rebuilds the formatted HTML name through mask 0x1220.
     */
    private boolean onChangeName(android.databinding.ObservableField<String> Name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a field change that arrives
        // during this pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, false or 0 and keeps that value when its read block is
        // skipped. The view write that uses it is guarded by the same mask, so such defaults never
        // reach a view.
        String viewModelPreclosePriceGet = null;
        String viewModelNetvalueGet = null;
        List<DragonMKTs> viewModelBuys = null;
        int colorStockUpViewModelNetValueUpViewColorStockDown = 0;
        android.databinding.ObservableField<String> viewModelPreclosePrice = null;
        android.databinding.ObservableField<String> viewModelChgpct = null;
        android.databinding.ObservableField<String> viewModelTotalSell = null;
        android.databinding.ObservableField<String> viewModelNetvalue = null;
        android.databinding.ObservableField<String> viewModelTotalBuy = null;
        android.databinding.ObservableField<String> viewModelTurnoverValue = null;
        android.databinding.ObservableField<String> viewModelName = null;
        ObservableBoolean viewModelNetValueUp = null;
        ObservableInt viewModelUp = null;
        // upViewModelUpInt1 is declared out here because the colour step after the read blocks
        // tests it again.
        boolean upViewModelUpInt1 = false;
        Spanned nameSpanned = null;
        boolean viewModelNetValueUpGet = false;
        String viewModelChgpctGet = null;
        List<DragonMKTs> viewModelSells = null;
        String viewModelTotalSellGet = null;
        String viewModelTotalBuyGet = null;
        int viewModelUpGet = 0;
        String viewModelTurnoverValueGet = null;
        int chgpctViewColor = 0;
        int preclosePriceViewColor = 0;

        // A local copy keeps the whole pass on one view model instance even if setViewModel runs
        // meanwhile.
        DragonStockChildViewModel viewModel = this.viewModel;

        // 0x1fff covers bits 0 to 12, the ones set from outside this method; the higher bits are
        // only derived inside this pass.
        if ((dirtyFlags & 0x1fffL) != 0) {

                // Mask 0x1021 combines full refresh 0x1000, new view model 0x20 and preclosePrice
                // 0x1; each single-field block below uses the same pattern of 0x1000 | 0x20 | its
                // own bit.
                if ((dirtyFlags & 0x1021L) != 0) {
                    // read viewModel.preclosePrice
                    viewModelPreclosePrice = viewModel != null ? viewModel.preclosePrice : null;
                    // Re-registering slot 0 follows a swapped view model to its own preclosePrice
                    // field; with a null viewModel the text stays null.
                    updateRegistration(0, viewModelPreclosePrice);
                    // read viewModel.preclosePrice.get()
                    if (viewModelPreclosePrice != null) {
                        viewModelPreclosePriceGet = viewModelPreclosePrice.get();
                    }
                }
                // With a null viewModel or a null netValueUp, viewModelNetValueUpGet stays false,
                // so netValueView gets stock_down.
                if ((dirtyFlags & 0x1022L) != 0) {
                    // read viewModel.netValueUp
                    viewModelNetValueUp = viewModel != null ? viewModel.netValueUp : null;
                    updateRegistration(1, viewModelNetValueUp);
                    // read viewModel.netValueUp.get()
                    if (viewModelNetValueUp != null) {
                        viewModelNetValueUpGet = viewModelNetValueUp.get();
                    }
                    if ((dirtyFlags & 0x1022L) != 0) {
                        if (viewModelNetValueUpGet) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }

                    // read viewModel.netValueUp ? R.color.stock_up : R.color.stock_down
                    colorStockUpViewModelNetValueUpViewColorStockDown = viewModelNetValueUpGet ? getColorFromResource(netValueView, R.color.stock_up) : getColorFromResource(netValueView, R.color.stock_down);
                }
                if ((dirtyFlags & 0x1024L) != 0) {
                    // read viewModel.netvalue
                    viewModelNetvalue = viewModel != null ? viewModel.netvalue : null;
                    updateRegistration(2, viewModelNetvalue);
                    // read viewModel.netvalue.get()
                    if (viewModelNetvalue != null) {
                        viewModelNetvalueGet = viewModelNetvalue.get();
                    }
                }
                // The lists are plain reads with no registration. Edits to them show only after a
                // full refresh, a new view model, or the view model reporting property 5 or 23.
                if ((dirtyFlags & 0x1c20L) != 0) {
                        // read viewModel.getBuys()
                        viewModelBuys = viewModel != null ? viewModel.getBuys() : null;
                        // read viewModel.getSells()
                        viewModelSells = viewModel != null ? viewModel.getSells() : null;
                }
                if ((dirtyFlags & 0x1028L) != 0) {
                    // read viewModel.turnoverValue
                    viewModelTurnoverValue = viewModel != null ? viewModel.turnoverValue : null;
                    updateRegistration(3, viewModelTurnoverValue);
                    // read viewModel.turnoverValue.get()
                    if (viewModelTurnoverValue != null) {
                        viewModelTurnoverValueGet = viewModelTurnoverValue.get();
                    }
                }
                if ((dirtyFlags & 0x1030L) != 0) {
                    // read viewModel.chgpct
                    viewModelChgpct = viewModel != null ? viewModel.chgpct : null;
                    updateRegistration(4, viewModelChgpct);
                    // read viewModel.chgpct.get()
                    if (viewModelChgpct != null) {
                        viewModelChgpctGet = viewModelChgpct.get();
                    }
                }
                if ((dirtyFlags & 0x1060L) != 0) {
                    // read viewModel.totalSell
                    viewModelTotalSell = viewModel != null ? viewModel.totalSell : null;
                    updateRegistration(6, viewModelTotalSell);
                    // read viewModel.totalSell.get()
                    if (viewModelTotalSell != null) {
                        viewModelTotalSellGet = viewModelTotalSell.get();
                    }
                }
                if ((dirtyFlags & 0x10a0L) != 0) {
                    // read viewModel.totalBuy
                    viewModelTotalBuy = viewModel != null ? viewModel.totalBuy : null;
                    updateRegistration(7, viewModelTotalBuy);
                    // read viewModel.totalBuy.get()
                    if (viewModelTotalBuy != null) {
                        viewModelTotalBuyGet = viewModelTotalBuy.get();
                    }
                }
                // up is compared with 1 here and with 0 further down, which picks one of three
                // colours shared by chgpctView and preclosePriceView.
                if ((dirtyFlags & 0x1120L) != 0) {
                    // read viewModel.up
                    viewModelUp = viewModel != null ? viewModel.up : null;
                    updateRegistration(8, viewModelUp);
                    // read viewModel.up.get()
                    if (viewModelUp != null) {
                        viewModelUpGet = viewModelUp.get();
                    }

                    // read viewModel.up == 1
                    upViewModelUpInt1 = (viewModelUpGet) == (1);

                    // For up != 1 this sets 0x2000 and 0x20000, the bits that enter the black or
                    // stock_down block below; for up == 1 those bits stay clear and only
                    // common_title is applied.
                    if ((dirtyFlags & 0x1120L) != 0) {
                        if(upViewModelUpInt1) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1220L) != 0) {
                    // read viewModel.name
                    viewModelName = viewModel != null ? viewModel.name : null;
                    // The name is inserted into the dragon_result string and parsed with
                    // Html.fromHtml, so markup in the formatted text becomes styled spans; the
                    // resource lookup runs again on every name change.
                    updateRegistration(9, viewModelName);
                    // read fromHtml(String.format(nameView.getResources().getString(R.string.dragon_result), viewModel.name.get()))
                    nameSpanned = Html.fromHtml(String.format(nameView.getResources().getString(R.string.dragon_result), viewModelName != null ? viewModelName.get() : null));
                }
        }
        // text colour of chgpct and preclosePrice: up == 1 -> common_title, up == 0 -> black, otherwise stock_down
        if ((dirtyFlags & 0x22000L) != 0) {
                // Worked cases: up = 0 gives black for both views, and up = 2 or -1 gives
                // stock_down. up = 1 never enters this block, because neither 0x2000 nor 0x20000
                // was set above.
                boolean upViewModelUpInt0 = (viewModelUpGet) == (0);

                if ((dirtyFlags & 0x2000L) != 0) {
                    if(upViewModelUpInt0) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x20000L) != 0) {
                    if(upViewModelUpInt0) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x2000L) != 0) {
                    // Reached only when up != 1, so the choice is between black for up == 0 and
                    // stock_down for anything else.
                    chgpctViewColor = upViewModelUpInt0 ? getColorFromResource(chgpctView, R.color.black) : getColorFromResource(chgpctView, R.color.stock_down);
                }
                if ((dirtyFlags & 0x20000L) != 0) {
                    preclosePriceViewColor = upViewModelUpInt0 ? getColorFromResource(preclosePriceView, R.color.black) : getColorFromResource(preclosePriceView, R.color.stock_down);
                }
        }
        // Uses the same mask as the colour writes below. When up == 1, common_title is chosen;
        // otherwise the colour from the block above stays.
        if ((dirtyFlags & 0x1120L) != 0) {
                if(upViewModelUpInt1) {
                    chgpctViewColor = getColorFromResource(chgpctView, R.color.common_title);
                }
                if(upViewModelUpInt1) {
                    preclosePriceViewColor = getColorFromResource(preclosePriceView, R.color.common_title);
                }
        }
        else {
                // These zeros never reach a view, because the colour writes are guarded by the
                // same mask 0x1120 that skips this branch.
                preclosePriceViewColor = 0;
                chgpctViewColor = 0;
        }
        if ((dirtyFlags & 0x1220L) != 0) {
                // Each write below uses the same mask as the block that computed its value, so a
                // view is touched only when one of its inputs, the view model or a full refresh is
                // dirty.
                android.databinding.adapters.TextViewBindingAdapter.setText(nameView, nameSpanned);
        }
        if ((dirtyFlags & 0x1120L) != 0) {
            // Both colours are written together because they share bit 0x100 and the same up
            // tests.
            preclosePriceView.setTextColor(preclosePriceViewColor);
            this.chgpctView.setTextColor(chgpctViewColor);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(preclosePriceView, viewModelPreclosePriceGet);
        }
        if ((dirtyFlags & 0x1030L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chgpctView, viewModelChgpctGet);
        }
        if ((dirtyFlags & 0x1028L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.turnoverValueView, viewModelTurnoverValueGet);
        }
        if ((dirtyFlags & 0x10a0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalBuyView, viewModelTotalBuyGet);
        }
        if ((dirtyFlags & 0x1060L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalSellView, viewModelTotalSellGet);
        }
        if ((dirtyFlags & 0x1022L) != 0) {
            netValueView.setTextColor(colorStockUpViewModelNetValueUpViewColorStockDown);
        }
        if ((dirtyFlags & 0x1024L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(netValueView, viewModelNetvalueGet);
        }
        if ((dirtyFlags & 0x1c20L) != 0) {
            // Receives the layout and both lists, which are null when viewModel is null; it runs
            // whenever mask 0x1c20 matches, including property 5 or 23 on its own.
            DragonStockChildViewModel.setMtks(this.mktsLayout, viewModelBuys, viewModelSells);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ActDragonStockMktBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the number of observable slots, matching slots 0 to 9 in onFieldChange.
        super(bindingComponent, root, 10);
        // 9 is the size of the bindings array, whose indices 0 to 8 are read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been taken from the array; rootLayout
        // receives no data from the view model.
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.preclosePriceView = (TextView) bindings[2];
        this.preclosePriceView.setTag(null);
        this.chgpctView = (TextView) bindings[3];
        this.chgpctView.setTag(null);
        this.turnoverValueView = (TextView) bindings[4];
        this.turnoverValueView.setTag(null);
        this.totalBuyView = (TextView) bindings[5];
        this.totalBuyView.setTag(null);
        this.totalSellView = (TextView) bindings[6];
        this.totalSellView.setTag(null);
        this.netValueView = (TextView) bindings[7];
        this.netValueView.setTag(null);
        this.mktsLayout = (LinearLayout) bindings[8];
        this.mktsLayout.setTag(null);
        // Ties the root view to this binding.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x1000 and schedules the first
        // full pass.
        invalidateAll();
    }
    @NonNull
    public static ActDragonStockMktBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActDragonStockMktBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching it to root only
        // when attachToRoot is true.
        return (ActDragonStockMktBinding)android.databinding.DataBindingUtil.inflate(inflater, com.galviro.note.R.layout.act_dragon_stock_mkt, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActDragonStockMktBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActDragonStockMktBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(com.galviro.note.R.layout.act_dragon_stock_mkt, null, false), bindingComponent);
    }
    @NonNull
    public static ActDragonStockMktBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActDragonStockMktBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's marker. A view from another layout, or one with no
        // tag, throws before any binding is built.
        if (!"layout/act_dragon_stock_mkt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActDragonStockMktBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.preclosePrice
        flag 1 (0x2L): viewModel.netValueUp
        flag 2 (0x4L): viewModel.netvalue
        flag 3 (0x8L): viewModel.turnoverValue
        flag 4 (0x10L): viewModel.chgpct
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): viewModel.totalSell
        flag 7 (0x80L): viewModel.totalBuy
        flag 8 (0x100L): viewModel.up
        flag 9 (0x200L): viewModel.name
        flag 10 (0x400L): viewModel property 5 (buy and sell lists)
        flag 11 (0x800L): viewModel property 23 (buy and sell lists)
        flag 12 (0x1000L): all
        flag 13 (0x2000L): viewModel.up != 1, chgpct colour
        flag 14 (0x4000L): viewModel.up == 1
        flag 15 (0x8000L): viewModel.up != 0, chgpct colour
        flag 16 (0x10000L): viewModel.up == 0, chgpct colour
        flag 17 (0x20000L): viewModel.up != 1, preclosePrice colour
        flag 18 (0x40000L): viewModel.up == 1
        flag 19 (0x80000L): viewModel.up != 0, preclosePrice colour
        flag 20 (0x100000L): viewModel.up == 0, preclosePrice colour
        flag 21 (0x200000L): !viewModel.netValueUp
        flag 22 (0x400000L): viewModel.netValueUp
    flag mapping end*/
}
