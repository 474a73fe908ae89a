/*
 * Binds a DragonListViewModel to a layout made of a day label, a count label, a pull-to-refresh
 * market list and three included child bindings (title, week calendar and empty view). Changes to
 * the view model's observable fields, to the view model itself and to the child bindings arrive
 * through onFieldChange, which only sets bits in dirtyFlags under the object lock. executeBindings
 * later takes and clears those bits and pushes just the affected values into the views. The
 * constructor calls invalidateAll, so the first pass fills every view; until setViewModel supplies
 * a view model, that pass binds null values.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.activity.market.dragonList.DragonListViewModel;

import java.util.List;

public class DragonListBinding extends ViewDataBinding {

    /**
     * Tells mapBindings which child layouts the root includes and at which binding-array indexes
     * they land.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Child binding for the included empty-state layout; its root view is shown or hidden by the
     * view model's empty flag.
     */
    @Nullable
    public final EmptyTBinding emptyLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView selectDayText;
    @NonNull
    private final TextView countText;
    @NonNull
    public final PullToRefreshListView marketList;
    @Nullable
    public final CommonTitleBinding titleLayout;
    @Nullable
    public final WeekCalendarBinding calendarLayout;
    /**
     * Source of every bound value. When null, executeBindings treats both flags as false, so the
     * list and the count label show and both texts are set to null.
     */
    @Nullable
    private DragonListViewModel viewModel;
    /**
     * Bits for pending changes: 0x1 count text, 0x2 count-empty flag, 0x4 empty flag, 0x8 title
     * child, 0x10 view model replaced, 0x20 calendar child, 0x40 day text, 0x80 empty child, 0x100
     * field 18 of the view model, 0x200 full invalidation. It starts at -1, so every bit is set
     * until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    static {
        // Seven slots, one per entry of the array that mapBindings returns (indexes 0 to 6).
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root layout (binding 0) holds the three includes, placed at binding indexes 4, 5 and
        // 6; the constructor casts those entries back to the child binding types.
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title", "week_calendar", "empty_t"}, new int[]{4, 5, 6}, new int[]{R.layout.app_layout_common_title, R.layout.week_calendar, R.layout.empty_t});
        sViewsWithIds = null;
    }

    public DragonListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 reserves observable slots 0 to 7, which are the cases onFieldChange dispatches on.
        super(bindingComponent, root, 8);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyTBinding) bindings[6];
        setContainedBinding(this.emptyLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        this.selectDayText = (TextView) bindings[1];
        this.selectDayText.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.marketList = (PullToRefreshListView) bindings[3];
        this.marketList.setTag(null);
        this.titleLayout = (CommonTitleBinding) bindings[4];
        setContainedBinding(this.titleLayout);
        this.calendarLayout = (WeekCalendarBinding) bindings[5];
        setContainedBinding(this.calendarLayout);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass fills every view even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x200 is part of every mask that executeBindings tests, so the next pass recomputes all
        // values. The lock is the same one the change handlers use.
        synchronized(this) {
                    this.dirtyFlags = 0x200L;
        }
        // Children keep their own dirty flags, so each one is invalidated separately.
        titleLayout.invalidateAll();
        calendarLayout.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of its three children still has dirty bits.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (calendarLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 32 is accepted. Any other id returns false, which tells the caller the
        // value was not applied.
        switch (variableId) {
            case 32:
                setViewModel((DragonListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DragonListViewModel viewModel) {
        // Slot 4 moves the change listener from any previous view model to this one, so its
        // notifications reach onChangeViewModel.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is in the mask of every value read from the view model, so all of them are
            // reread on the next pass.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public DragonListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCountStr((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelCountStrEmpty((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitleLayout((CommonTitleBinding) object, fieldId);
            case 4 :
                return onChangeViewModel((DragonListViewModel) object, fieldId);
            case 5 :
                return onChangeCalendarLayout((WeekCalendarBinding) object, fieldId);
            case 6 :
                return onChangeViewModelSelectDayStr((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeEmptyLayout((EmptyTBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCountStr(ObservableField<String> ViewModelCountStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountStrEmpty(ObservableBoolean ViewModelCountStrEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleLayout(CommonTitleBinding TitleLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides a whole-object change, field 18 of the view model sets 0x100. Only the market-list
     * mask 0x310 contains that bit, so the list is refreshed without touching the text views.
     */
    private boolean onChangeViewModel(DragonListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarLayout(WeekCalendarBinding CalendarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectDayStr(ObservableField<String> ViewModelSelectDayStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyLayout(EmptyTBinding EmptyLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears dirtyFlags under the lock, so a change that arrives during the pass sets
     * fresh bits for the next pass instead of being lost. Each mask joins the value's own bit with
     * 0x10 and 0x200. For example, a countStr change sets 0x1, which passes 0x357 and 0x211 but
     * not 0x212, so only the count text is rewritten and its visibility stays as it was.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelCountStrGet = null;
        int viewModelEmptyViewVISIBLEMarketListViewVISIBLEGONE = 0;
        ObservableField<String> viewModelCountStr = null;
        DragonListViewModel viewModel = this.viewModel;
        List viewModelMarkets = null;
        int viewModelCountStrEmptyViewVISIBLEGONE = 0;
        int viewModelEmptyViewGONEMarketListViewGONEVISIBLE = 0;
        String viewModelSelectDayStrGet = null;
        ObservableBoolean viewModelCountStrEmpty = null;
        boolean viewModelCountStrEmptyBoolean = false;
        ObservableField<String> viewModelSelectDayStr = null;
        ObservableBoolean viewModelEmpty = null;
        boolean viewModelEmptyBoolean = false;
        // 0x357 is the union of the masks tested below. When only child-layout bits (0x8, 0x20,
        // 0x80) are set, the view model is not read at all and only the children are rebound.
        if ((dirtyFlags & 0x357L) != 0) {
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewModel != null) {
                    viewModelCountStr = viewModel.countStr;
                }
                // Re-attaches slot 0 to the current view model's field, or detaches it when there
                // is none, so later edits to countStr keep flowing into onFieldChange.
                updateRegistration(0, viewModelCountStr);


                if (viewModelCountStr != null) {
                    viewModelCountStrGet = viewModelCountStr.get();
                }
            }
            if ((dirtyFlags & 0x212L) != 0) {


                    if (viewModel != null) {
                        viewModelCountStrEmpty = viewModel.countStrEmpty;
                    }
                    updateRegistration(1, viewModelCountStrEmpty);


                if (viewModelCountStrEmpty != null) {
                    viewModelCountStrEmptyBoolean = viewModelCountStrEmpty.get();
                }
                if((dirtyFlags & 0x212L) != 0) {
                    if(viewModelCountStrEmptyBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // True hides the count label with GONE; false, or a missing view model, leaves
                    // it VISIBLE.
                    viewModelCountStrEmptyViewVISIBLEGONE = viewModelCountStrEmptyBoolean ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x214L) != 0) {


                    if (viewModel != null) {
                        viewModelEmpty = viewModel.empty;
                    }
                    updateRegistration(2, viewModelEmpty);


                if (viewModelEmpty != null) {
                    viewModelEmptyBoolean = viewModelEmpty.get();
                }
                if((dirtyFlags & 0x214L) != 0) {
                    if(viewModelEmptyBoolean) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // The two visibilities are opposites: when empty is true the empty layout
                    // shows and the list is GONE, otherwise the list shows and the empty layout is
                    // GONE.
                    viewModelEmptyViewVISIBLEMarketListViewVISIBLEGONE = viewModelEmptyBoolean ? View.VISIBLE : View.GONE;
                    viewModelEmptyViewGONEMarketListViewGONEVISIBLE = viewModelEmptyBoolean ? View.GONE : View.VISIBLE;
            }
                if ((dirtyFlags & 0x310L) != 0) {



                        if (viewModel != null) {
                            // The list is read directly, with no observable registration, so it is
                            // refreshed only through bits 0x10, 0x100 and 0x200.
                            viewModelMarkets = viewModel.getMarkets();
                        }
                }
            if ((dirtyFlags & 0x250L) != 0) {


                    if (viewModel != null) {
                        viewModelSelectDayStr = viewModel.selectDayStr;
                    }
                    updateRegistration(6, viewModelSelectDayStr);


                if (viewModelSelectDayStr != null) {
                    viewModelSelectDayStrGet = viewModelSelectDayStr.get();
                }
            }

                if ((dirtyFlags & 0x214L) != 0) {

                    this.emptyLayout.getRoot().setVisibility(viewModelEmptyViewVISIBLEMarketListViewVISIBLEGONE);

                    this.marketList.setVisibility(viewModelEmptyViewGONEMarketListViewGONEVISIBLE);
                }
                if ((dirtyFlags & 0x250L) != 0) {
                    TextViewBindingAdapter.setText(this.selectDayText, viewModelSelectDayStrGet);
                }
                if ((dirtyFlags & 0x212L) != 0) {

                    this.countText.setVisibility(viewModelCountStrEmptyViewVISIBLEGONE);
                }
                if ((dirtyFlags & 0x211L) != 0) {
                    TextViewBindingAdapter.setText(this.countText, viewModelCountStrGet);
                }
                if ((dirtyFlags & 0x310L) != 0) {
                    // A static helper of the view model fills the pull-to-refresh list; it
                    // receives null when no view model is set.
                    DragonListViewModel.setList(this.marketList, viewModelMarkets);
                }
        }
        // Children run on every pass, whatever this binding's flags are, and their own dirty bits
        // decide what they rebind.
        executeBindingsOn(this.titleLayout);
        executeBindingsOn(this.calendarLayout);
        executeBindingsOn(this.emptyLayout);
    }
    @NonNull
    public static DragonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates act_dragon_list and returns the binding for it, which is cast to
     * this class.
     */
    @NonNull
    public static DragonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DragonListBinding)DataBindingUtil.inflate(inflater, R.layout.act_dragon_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DragonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DragonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent and binds the new root directly.
        return bind(inflater.inflate(R.layout.act_dragon_list, null, false), bindingComponent);
    }
    @NonNull
    public static DragonListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DragonListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/act_dragon_list_0. Any other view, including one with
        // no tag, throws instead of being cast wrongly.
        if (!"layout/act_dragon_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DragonListBinding(bindingComponent, view);
    }

}
