/*
 * Binds the transaction-data content layout to a TransactionViewModel. Seven observable fields of
 * the model set the text and visibility of the dragon, position and LSI sections, and its seat and
 * margin lists reach seatsView and marginView through static setters on TransactionViewModel. The
 * model itself is also registered as observable, so its notifications can refresh those two lists
 * without another setViewModel call. Every change sets a bit in mDirtyFlags and asks for a rebind;
 * executeBindings takes and clears the bits and updates only the views whose mask matches. One
 * reused DragonClickListener sends dragonButton clicks to the model's toDragon.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.market.transacationData.TransactionViewModel;

public class TransactionDataContentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the dragon_line and stock view ids to binding slots 10 and 11, so mapBindings finds
     * those two views by id; the other slots come from layout tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dragon_line, 10);
        sViewsWithIds.put(R.id.stock, 11);
    }
    // views
    @NonNull
    public final android.view.View dragonLine;
    @NonNull
    private final android.widget.LinearLayout dragonContainer;
    @NonNull
    private final android.widget.TextView dragonButton;
    @NonNull
    private final android.widget.TextView dragonValue;
    @NonNull
    private final com.galviro.note.view.InstitutionSeatsViewNew seatsView;
    @NonNull
    private final android.widget.LinearLayout positionContainer;
    @NonNull
    private final android.widget.TextView positionLabel;
    @NonNull
    private final android.widget.TextView lsiLabel;
    @NonNull
    private final android.widget.LinearLayout lsiContainer;
    @NonNull
    private final com.galviro.note.view.MarginTradingView marginView;
    @NonNull
    private final android.widget.TextView lsiValue;
    @NonNull
    public final android.view.View stock;
    // variables
    @Nullable
    private TransactionViewModel viewModel;
    /**
     * Created lazily on the first pass that has a model, then kept; each pass points it at the
     * current model through withViewModel.
     */
    private com.galviro.note.binding.TransactionDataContentBinding.DragonClickListener dragonListener;

    /**
     * Bit layout: 0x1 hasDragon, 0x2 view model set or changed as a whole, 0x4 dragonInfo, 0x8
     * showpostionchart, 0x10 position, 0x20 lsinoti, 0x40 showlsichart, 0x80 lsi, 0x100 model
     * notification 22, 0x200 model notification 17, 0x400 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public TransactionDataContentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observable slots, local ids 0 to 7: the model at id 1 and its seven observable
        // fields at the others.
        super(bindingComponent, root, 8);
        // Twelve slots: 0 to 9 are tagged views in layout order, and 10 and 11 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // dragonLine and stock are only stored and exposed; executeBindings never writes to them,
        // and their tags are left in place.
        this.dragonLine = (android.view.View) bindings[10];
        this.dragonContainer = (android.widget.LinearLayout) bindings[0];
        this.dragonContainer.setTag(null);
        this.dragonButton = (android.widget.TextView) bindings[1];
        this.dragonButton.setTag(null);
        this.dragonValue = (android.widget.TextView) bindings[2];
        this.dragonValue.setTag(null);
        this.seatsView = (com.galviro.note.view.InstitutionSeatsViewNew) bindings[3];
        this.seatsView.setTag(null);
        this.positionContainer = (android.widget.LinearLayout) bindings[4];
        this.positionContainer.setTag(null);
        this.positionLabel = (android.widget.TextView) bindings[5];
        this.positionLabel.setTag(null);
        this.lsiLabel = (android.widget.TextView) bindings[6];
        this.lsiLabel.setTag(null);
        this.lsiContainer = (android.widget.LinearLayout) bindings[7];
        this.lsiContainer.setTag(null);
        this.marginView = (com.galviro.note.view.MarginTradingView) bindings[8];
        this.marginView.setTag(null);
        this.lsiValue = (android.widget.TextView) bindings[9];
        this.lsiValue.setTag(null);
        this.stock = (android.view.View) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings contains 0x400, so a full invalidation refreshes
                // every view and re-registers every field.
                mDirtyFlags = 0x400L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 35 is accepted. Other ids return false, and an object of the wrong type
        // with id 35 fails the cast.
        if (35 == variableId) {
            setViewModel((TransactionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TransactionViewModel ViewModel) {
        // Registers the new model in slot 1 before storing it. Passing null drops the old
        // registration, so the previous model's notifications stop reaching this binding.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in every mask, so a new model, including null, refreshes all views and the
            // dragon click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public TransactionViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls: 1 is the model registered in setViewModel,
        // and the rest are its fields registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeHasDragon((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((TransactionViewModel) object, fieldId);
            case 2 :
                return onChangeDragonInfo((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 3 :
                return onChangeShowPositionChart((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangePosition((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 5 :
                return onChangeLsiNoti((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 6 :
                return onChangeShowLsiChart((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeLsi((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHasDragon(android.databinding.ObservableBoolean hasDragon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(TransactionViewModel viewModel, int fieldId) {
        // Field id 0 reports a change to the whole model, so it sets 0x2 and every view is
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else     if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Other field ids return false and leave the views as they are.
        return false;
    }
    private boolean onChangeDragonInfo(android.databinding.ObservableField<Spanned> DragonInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowPositionChart(android.databinding.ObservableBoolean showPositionChart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePosition(android.databinding.ObservableField<Spanned> Position, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLsiNoti(android.databinding.ObservableField<Spanned> lsiNoti, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowLsiChart(android.databinding.ObservableBoolean showLsiChart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLsi(android.databinding.ObservableField<String> Lsi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made during this pass sets
        // a new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.galviro.note.entity.TransactionDataDetail.StockLSI> viewModelMargintrading = null;
        // The model is read once, so the whole pass works from one object even if setViewModel
        // runs meanwhile.
        com.galviro.note.activity.market.transacationData.TransactionViewModel viewModel = this.viewModel;
        boolean boolean2Visibility = false;
        java.util.List<com.galviro.note.entity.TransactionDataDetail.RankListChart> viewModelSeat = null;
        android.databinding.ObservableBoolean hasDragon = null;
        int boolean2Vis = 0;
        android.text.Spanned dragonInfoValue = null;
        android.text.Spanned positionValue = null;
        android.text.Spanned lsiNotiValue = null;
        boolean showLsiChartBoolean = false;
        java.lang.String lsiValue1 = null;
        android.databinding.ObservableField<java.lang.String> lsi = null;
        android.databinding.ObservableBoolean showLsiChart = null;
        boolean showPositionChartBoolean = false;
        com.galviro.note.binding.TransactionDataContentBinding.DragonClickListener viewModelToDragonViewAndroi = null;
        android.databinding.ObservableField<android.text.Spanned> position = null;
        int showLsiChartBooleanBoolean = 0;
        android.databinding.ObservableField<android.text.Spanned> dragonInfo = null;
        android.databinding.ObservableField<android.text.Spanned> lsiNoti = null;
        int boolean1Visibility = 0;
        android.databinding.ObservableBoolean showPositionChart = null;
        int showPositionChartBooleanBoolean = 0;

        // 0x7ff covers all eleven change bits, so this block is entered on any change, but each of
        // the two list reads inside has a narrower mask.
        if ((dirtyFlags & 0x7ffL) != 0) {


                // 0x602 is full invalidation, notification 17 or a new model. Without a model, the
                // list stays null and null goes to setMargin.
                if ((dirtyFlags & 0x602L) != 0 && viewModel != null) {
                    // read viewModel.margintrading
                    viewModelMargintrading = viewModel.getMargintrading();
                }
                // 0x502 works the same way for the seat list, with notification 22 in place of 17.
                if ((dirtyFlags & 0x502L) != 0) {
                    // read viewModel.seat
                    viewModelSeat = ((viewModel != null) ? viewModel.getSeat() : null);
                }
        }
        // Mask 0x403 covers hasDragon; a missing model or field leaves the flag false.
        if ((dirtyFlags & 0x403L) != 0) {


                if (viewModel != null) {
                    // read viewModel.hasDragon
                    hasDragon = viewModel.hasDragon;
                }
                updateRegistration(0, hasDragon);


                if (hasDragon != null) {
                    // read viewModel.hasDragon.get()
                    boolean2Visibility = hasDragon.get();
                }
                // In the mapping below, true shows dragonButton and false hides it (GONE), so
                // without hasDragon the button is hidden.
                if((dirtyFlags & 0x403L) != 0) {
                    if(boolean2Visibility) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read viewModel.hasDragon.get() ? View.VISIBLE : View.GONE
                boolean2Vis = boolean2Visibility ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x406L) != 0) {


                if (viewModel != null) {
                    // read viewModel.dragonInfo
                    dragonInfo = viewModel.dragonInfo;
                }
                updateRegistration(2, dragonInfo);


                if (dragonInfo != null) {
                    // read viewModel.dragonInfo.get()
                    dragonInfoValue = dragonInfo.get();
                }
        }
        // One flag drives seatsView, positionContainer and positionLabel together; true shows all
        // three, and false or a missing field hides them.
        if ((dirtyFlags & 0x40aL) != 0) {


                if (viewModel != null) {
                    // read viewModel.showpostionchart
                    showPositionChart = viewModel.showpostionchart;
                }
                updateRegistration(3, showPositionChart);


                if (showPositionChart != null) {
                    // read viewModel.showpostionchart.get()
                    showPositionChartBoolean = showPositionChart.get();
                }
                if((dirtyFlags & 0x40aL) != 0) {
                    if(showPositionChartBoolean) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read viewModel.showpostionchart.get() ? View.VISIBLE : View.GONE
                showPositionChartBooleanBoolean = showPositionChartBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x412L) != 0) {


                if (viewModel != null) {
                    // read viewModel.position
                    position = viewModel.position;
                }
                updateRegistration(4, position);


                if (position != null) {
                    // read viewModel.position.get()
                    positionValue = position.get();
                }
        }
        if ((dirtyFlags & 0x422L) != 0) {


                if (viewModel != null) {
                    // read viewModel.lsinoti
                    lsiNoti = viewModel.lsinoti;
                }
                updateRegistration(5, lsiNoti);


                if (lsiNoti != null) {
                    // read viewModel.lsinoti.get()
                    lsiNotiValue = lsiNoti.get();
                }
        }
        if ((dirtyFlags & 0x442L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showlsichart
                    showLsiChart = viewModel.showlsichart;
                }
                updateRegistration(6, showLsiChart);


                if (showLsiChart != null) {
                    // read viewModel.showlsichart.get()
                    showLsiChartBoolean = showLsiChart.get();
                }
                // The two values below are opposites: true shows lsiContainer and hides lsiLabel,
                // false does the reverse, so exactly one of them is visible.
                if((dirtyFlags & 0x442L) != 0) {
                    if(showLsiChartBoolean) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }



                        // read viewModel.showlsichart.get() ? View.GONE : View.VISIBLE
                        boolean1Visibility = showLsiChartBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
                        // read viewModel.showlsichart.get() ? View.VISIBLE : View.GONE
                        showLsiChartBooleanBoolean = showLsiChartBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x402L) != 0) {


                // A listener is produced only for a non-null model. Otherwise the local stays
                // null, and the later setOnClickListener clears dragonButton's handler. For
                // example, setViewModel(null) sets 0x2, mask 0x402 matches, and the button loses
                // its listener.
                if (viewModel != null) {
                    // read (viewModel::toDragon)
                    viewModelToDragonViewAndroi = (((dragonListener == null) ? (dragonListener = new com.galviro.note.binding.TransactionDataContentBinding.DragonClickListener()) : dragonListener).withViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x482L) != 0) {


                if (viewModel != null) {
                    // read viewModel.lsi
                    lsi = viewModel.lsi;
                }
                updateRegistration(7, lsi);


                if (lsi != null) {
                    // read viewModel.lsi.get()
                    lsiValue1 = lsi.get();
                }
        }

        // The writes below use the values computed above, each under the same mask as its read, so
        // a view is touched only when its source may have changed.
        if ((dirtyFlags & 0x403L) != 0) {

            this.dragonButton.setVisibility(boolean2Vis);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.dragonButton.setOnClickListener(viewModelToDragonViewAndroi);
        }
        if ((dirtyFlags & 0x412L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dragonValue, positionValue);
        }
        // setSeats is a static method on TransactionViewModel and may receive a null list when
        // there is no model.
        if ((dirtyFlags & 0x502L) != 0) {

            com.galviro.note.activity.market.transacationData.TransactionViewModel.setSeats(this.seatsView, viewModelSeat);
        }
        if ((dirtyFlags & 0x40aL) != 0) {

            this.seatsView.setVisibility(showPositionChartBooleanBoolean);
            this.positionContainer.setVisibility(showPositionChartBooleanBoolean);
            this.positionLabel.setVisibility(showPositionChartBooleanBoolean);
        }
        if ((dirtyFlags & 0x406L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionLabel, dragonInfoValue);
        }
        if ((dirtyFlags & 0x482L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.lsiLabel, lsiValue1);
        }
        // The LSI label and container use opposite visibilities that come from the same flag.
        if ((dirtyFlags & 0x442L) != 0) {

            this.lsiLabel.setVisibility(boolean1Visibility);
            this.lsiContainer.setVisibility(showLsiChartBooleanBoolean);
        }
        // setMargin likewise may receive a null list.
        if ((dirtyFlags & 0x602L) != 0) {

            com.galviro.note.activity.market.transacationData.TransactionViewModel.setMargin(this.marginView, viewModelMargintrading);
        }
        if ((dirtyFlags & 0x422L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.lsiValue, lsiNotiValue);
        }
    }

    /**
     * One instance serves every model this binding is given. withViewModel stores the model and
     * returns itself, or returns null for a null model, so handing its result to
     * setOnClickListener clears the handler in that case.
     */
    public static class DragonClickListener implements android.view.View.OnClickListener{
        private TransactionViewModel value;
        public com.galviro.note.binding.TransactionDataContentBinding.DragonClickListener withViewModel(TransactionViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls toDragon on the model last passed to withViewModel. The button holds this
            // listener only after that call returned this, which happens only for a non-null
            // model.
            this.value.toDragon(view);
        }
    }
    @NonNull
    public static TransactionDataContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TransactionDataContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and returns the binding it creates for
        // this layout.
        return (TransactionDataContentBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_data_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TransactionDataContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    	return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TransactionDataContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_transaction_data_content, null, false), bindingComponent);
    }
    @NonNull
    public static TransactionDataContentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TransactionDataContentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry exactly this tag string; any other view, or one with
        // a null tag, throws.
        if (!"layout/fragment_transaction_data_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransactionDataContentBinding(bindingComponent, view);
    }
}
