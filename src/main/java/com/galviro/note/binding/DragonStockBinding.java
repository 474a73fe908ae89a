/*
 * Binds a DragonStockViewModel to a title label, a history button, a container of sales rows and
 * an included common title bar. Changes to the view model's observable title and hasHistory
 * fields, to the view model itself and to the title child only set bits in dirtyFlags through
 * onFieldChange. executeBindings later takes those bits and updates just the affected views.
 * Clicks on the history button and on the title label go through one cached
 * DragonStockClickHandler, which forwards them to the view model's showHistoryDate. The
 * constructor's invalidateAll makes the first pass set every view.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.dragonList.DragonStockViewModel;
import com.galviro.note.entity.DragonSalesModel;

import java.util.List;

public class DragonStockBinding extends ViewDataBinding {

    /**
     * Six binding slots; the root (index 0) includes the common title layout at index 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView historyButton;
    @NonNull
    public final LinearLayout salesContainer;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    public final ScrollView scrollContainer;
    @Nullable
    public final CommonTitleBinding titleLayout;
    /**
     * Created lazily in executeBindings and reused; only its view model reference changes between
     * passes.
     */
    private DragonStockClickHandler clickHandler;
    @Nullable
    private DragonStockViewModel viewModel;
    /**
     * Bits for pending changes: 0x1 hasHistory, 0x2 title child, 0x4 view model replaced, 0x8
     * title text, 0x10 field 21 of the view model, 0x20 full invalidation. It starts at -1, so
     * every bit is set until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{4}, new int[]{R.layout.app_layout_common_title});
        // The scroll container is found by its id and placed at index 5, not located by a marker
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 5);
    }

    public DragonStockBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves observable slots 0 to 3, which are the cases onFieldChange dispatches on.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.historyButton = (ImageView) bindings[2];
        this.historyButton.setTag(null);
        this.salesContainer = (LinearLayout) bindings[3];
        this.salesContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.scrollContainer = (ScrollView) bindings[5];
        this.titleLayout = (CommonTitleBinding) bindings[4];
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // 0x20 is part of every mask that executeBindings tests, so the next pass
                    // recomputes all values.
                    this.dirtyFlags = 0x20L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding or its title child still has dirty bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 32 is accepted; any other id returns false.
            case 32:
                setViewModel((DragonStockViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DragonStockViewModel viewModel) {
        // Slot 2 moves the listener to the new view model so its notifications reach
        // onChangeViewModel. The 0x4 bit set below lies in the masks 0x34, 0x25, 0x2c and 0x24, so
        // sales, hasHistory, title and the click listener are all reread.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public DragonStockViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasHistory((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitleLayout((CommonTitleBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((DragonStockViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasHistory(ObservableBoolean ViewModelHasHistory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleLayout(CommonTitleBinding TitleLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 21 sets 0x10, which only the sales mask 0x34 contains, so that notification rebuilds
     * the sales rows and nothing else.
     */
    private boolean onChangeViewModel(DragonStockViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock, so changes made during the pass set fresh bits
     * for the next pass. For example, hasHistory turning false sets 0x1; that passes 0x3d and 0x25
     * only, so the button becomes GONE while sales, title text and listeners stay untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelTitleGet = null;
        DragonStockViewModel viewModel = this.viewModel;
        DragonStockClickHandler viewModelShowHistoryDateListener = null;
        List<DragonSalesModel> viewModelSales = null;
        int viewModelHasHistoryBooleanHistoryButtonVISIBLEHistoryButtonGONE = 0;
        ObservableField<String> viewModelTitle = null;
        ObservableBoolean viewModelHasHistory = null;
        boolean viewModelHasHistoryBoolean = false;
        // 0x3d is the union of the view-model masks. A change of the title child alone (0x2) skips
        // every view update and reaches only the child rebind at the end.
        if ((dirtyFlags & 0x3dL) != 0) {

            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // Read without registration, so the sales are refreshed only through bits
                        // 0x4, 0x10 and 0x20.
                        viewModelSales = viewModel.getSales();
                    }
            }

            if ((dirtyFlags & 0x25L) != 0) {


                    if (viewModel != null) {
                        viewModelHasHistory = viewModel.hasHistory;
                    }
                    // Keeps slot 0 attached to the current view model's hasHistory field, or
                    // detaches it when there is no view model.
                    updateRegistration(0, viewModelHasHistory);


                if (viewModelHasHistory != null) {
                    viewModelHasHistoryBoolean = viewModelHasHistory.get();
                }
                if((dirtyFlags & 0x25L) != 0) {
                    if(viewModelHasHistoryBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // The button is VISIBLE only when hasHistory is true; a missing view model
                    // hides it.
                    viewModelHasHistoryBooleanHistoryButtonVISIBLEHistoryButtonGONE = viewModelHasHistoryBoolean ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2c) != 0) {


                    if (viewModel != null) {
                        viewModelTitle = viewModel.title;
                    }
                    updateRegistration(3, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
                // With no view model the listener stays null, so the clicks set below are cleared
                // rather than left pointing at an earlier view model.
                if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {



                        if (clickHandler == null) {
                            clickHandler = new DragonStockClickHandler();
                        }
                        DragonStockClickHandler clickHandlerValue = clickHandler;
                        // setViewModel returns the handler itself for a non-null view model, so
                        // the same instance serves every rebind.
                        viewModelShowHistoryDateListener = (clickHandlerValue != null) ? clickHandlerValue.setViewModel(viewModel) : null;
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // Both views share the listener, so tapping either one calls showHistoryDate.
            this.historyButton.setOnClickListener(viewModelShowHistoryDateListener);
            this.titleText.setOnClickListener(viewModelShowHistoryDateListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.historyButton.setVisibility(viewModelHasHistoryBooleanHistoryButtonVISIBLEHistoryButtonGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // A static helper fills the container from the list; it gets null when no view model
            // is set.
            DragonStockViewModel.setSales(this.salesContainer, viewModelSales);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        // Rebinds the title child on every pass and lets its own flags decide the work.
        executeBindingsOn(this.titleLayout);
    }
    @NonNull
    public static DragonStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DragonStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DragonStockBinding)DataBindingUtil.inflate(inflater, R.layout.act_dragon_stock, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DragonStockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DragonStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.act_dragon_stock, null, false), bindingComponent);
    }
    @NonNull
    public static DragonStockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DragonStockBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/act_dragon_stock_0 is accepted; anything else throws.
        if (!"layout/act_dragon_stock_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DragonStockBinding(bindingComponent, view);
    }

    /**
     * Turns a click into a call on the view model, so one listener object can be kept while the
     * view model changes.
     */
    public static class DragonStockClickHandler implements View.OnClickListener{

        private DragonStockViewModel viewModel;

        /**
         * Returns null for a null value, so the caller clears the listener instead of installing
         * one with no view model behind it.
         */
        public DragonStockClickHandler setViewModel (DragonStockViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick (View view){
            // Depends on executeBindings installing this listener only while a view model is set.
            viewModel.showHistoryDate(view);
        }
    }
}
