/*
 * Binds the investment-calendar screen layout to an InvestmentCalendarViewModel: a selected-day
 * label, four tab buttons, four list panels, a list-title row and three included layouts.
 * setViewModel, invalidateAll and the onChange handlers record changes as bits in mDirtyFlags,
 * each under the object's lock. requestRebind later runs executeBindings, which takes and clears
 * those bits, reads only the view-model values whose bits are set, and pushes them to the views.
 * selectIndex decides which tab button gets the select drawable and which panel is visible, and
 * tab clicks go through _internalCallbackOnClick back to handleButtonClick on the view model. The
 * static inflate and bind factories create instances, and both require the layout's root tag.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.investmentCalendar.InvestmentCalendarViewModel;
import com.galviro.note.activity.market.investmentCalendar.ViewAction;
import com.galviro.note.entity.EquDivModel;
import com.galviro.note.entity.EquShareFloatModel;
import com.galviro.note.entity.EquspoModel;
import com.galviro.note.entity.SectipsModel;

import java.util.List;

/**
 * Implements the click callback interface so the four OnClickListener instances created in the
 * constructor can report their sourceId back to this binding.
 */
public class ActInvestmentCalendarBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Says which layouts are included into which parent slots; it is filled once in the static
     * block and handed to mapBindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnTabOne;
    /**
     * The three included bindings; invalidateAll, hasPendingBindings and executeBindings each pass
     * through to all three.
     */
    @Nullable
    public final WeekCalendarBinding weekCalendar;
    @Nullable
    public final CommonTitleBinding commonTitle;
    @Nullable
    public final EmptyTBinding emptyT;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView tvSelectDay;
    @NonNull
    private final LinearLayout layoutLimitSale;
    @NonNull
    private final LinearLayout layoutIssuance;
    @NonNull
    private final Button btnTabTwo;
    @NonNull
    private final Button btnTabThree;
    @NonNull
    private final Button btnTabFour;
    @NonNull
    private final LinearLayout layoutListTitles;
    @NonNull
    private final FrameLayout flContent;
    @NonNull
    private final LinearLayout layoutDividedPayout;
    @NonNull
    private final LinearLayout layoutSecTips;
    /**
     * One listener per tab button; executeBindings attaches them only when the full-refresh bit
     * 0x1000 is set.
     */
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener2;
    /**
     * May be null; then every read in executeBindings keeps its default (null list, false, 0) and
     * clicks are ignored.
     */
    @Nullable
    private InvestmentCalendarViewModel viewModel;
    /**
     * Bits of pending work: 0x1 the empty flag, 0x4 the view model itself, 0x10 selectIndex, 0x20
     * selectDayStr, 0x80 to 0x800 the single list properties and 0x1000 a full refresh. 0x2, 0x8
     * and 0x40 record changes reported by the included bindings. The field starts at -1, so every
     * bit is set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    static {
        // Fifteen binding slots: indexes 0 to 11 are views of this layout, and 12 to 14 are the
        // included bindings.
        sIncludes = new IncludedLayouts(15);
        // The empty_t layout is included inside flContent (slot 7) and gets slot 14.
        sIncludes.setIncludes(7, new String[]{"empty_t"}, new int[]{14}, new int[]{R.layout.empty_t});
        // The title and the week calendar are included directly under slot 0 and get slots 12 and
        // 13.
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title", "week_calendar"}, new int[]{12, 13},
                new int[]{R.layout.app_layout_common_title, R.layout.week_calendar});
        sViewsWithIds = null;
    }

    public ActInvestmentCalendarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument reserves seven observable slots, matching the localFieldIds 0 to 6
        // that onFieldChange handles.
        super(bindingComponent, root, 7);
        // mapBindings walks the view tree once and returns views and included bindings by slot;
        // the casts below rely on the layout keeping these slot positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.emptyT = (EmptyTBinding) bindings[14];
        setContainedBinding(this.emptyT);
        this.btnTabOne = (Button) bindings[2];
        // Each mapped view has its tag cleared, so it carries no binding marker once it is
        // assigned to a field.
        this.btnTabOne.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvSelectDay = (TextView) bindings[1];
        this.tvSelectDay.setTag(null);
        this.layoutLimitSale = (LinearLayout) bindings[10];
        this.layoutLimitSale.setTag(null);
        this.layoutIssuance = (LinearLayout) bindings[11];
        this.layoutIssuance.setTag(null);
        this.btnTabTwo = (Button) bindings[3];
        this.btnTabTwo.setTag(null);
        this.btnTabThree = (Button) bindings[4];
        this.btnTabThree.setTag(null);
        this.btnTabFour = (Button) bindings[5];
        this.btnTabFour.setTag(null);
        this.layoutListTitles = (LinearLayout) bindings[6];
        this.layoutListTitles.setTag(null);
        this.flContent = (FrameLayout) bindings[7];
        this.flContent.setTag(null);
        this.layoutDividedPayout = (LinearLayout) bindings[8];
        this.layoutDividedPayout.setTag(null);
        this.layoutSecTips = (LinearLayout) bindings[9];
        this.layoutSecTips.setTag(null);
        this.commonTitle = (CommonTitleBinding) bindings[12];
        setContainedBinding(this.commonTitle);
        this.weekCalendar = (WeekCalendarBinding) bindings[13];
        setContainedBinding(this.weekCalendar);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The second argument is the sourceId that _internalCallbackOnClick dispatches on, one per tab button.
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty, so the first executeBindings pass sets every view and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced, not OR-ed, with the full-refresh bit; 0x1000 is part of
            // every mask tested in executeBindings, so this one bit forces every read and every
            // view update.
            this.mDirtyFlags = 0x1000L;
        }
        // The included bindings keep their own flags, so they are invalidated here as well;
        // executeBindings only runs them through executeBindingsOn.
        this.commonTitle.invalidateAll();
        this.weekCalendar.invalidateAll();
        this.emptyT.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first under the lock, then asks each included binding,
        // so a pending change anywhere in the tree gives true.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return commonTitle.hasPendingBindings()
               || weekCalendar.hasPendingBindings()
               || emptyT.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 32: id of the viewModel variable
        if (32 == variableId) {
            // The cast is unchecked: passing any other type under id 32 throws ClassCastException.
            setViewModel((InvestmentCalendarViewModel) variable);
        } else {
            // Any other id leaves the binding untouched and returns false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable InvestmentCalendarViewModel viewModel) {
        // Moves slot 2 to the new view model so its property notifications reach
        // onChangeViewModel; passing null drops the old registration.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is part of every mask that depends on the view model, so a new model has all
            // of its properties read again on the next pass.
            mDirtyFlags = mDirtyFlags | 0x4L;
        }
        // Reports the variable change under the same id 32 that setVariable accepts.
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public InvestmentCalendarViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observable was registered under: 0 is empty, 2 is the view
        // model, 4 is selectIndex and 5 is selectDayStr (all via updateRegistration), and 1, 3 and
        // 6 are the included bindings. Returning true tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeCommonTitle((CommonTitleBinding) object, fieldId);
            case 2:
                return onChangeViewModel((InvestmentCalendarViewModel) object, fieldId);
            case 3:
                return onChangeWeekCalendar((WeekCalendarBinding) object, fieldId);
            case 4:
                return onChangeViewModelSelectIndex((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelSelectDayStr((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeEmptyT((EmptyTBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmpty(ObservableBoolean object, int fieldId) {
        // Only field id 0, a change of the whole object, is recorded; other ids give false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommonTitle(CommonTitleBinding object, int fieldId) {
        // Bits 0x2 here, 0x8 and 0x40 are not in any mask tested by executeBindings. Setting them
        // only keeps hasPendingBindings true until the next pass, where the included binding
        // refreshes itself through executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(InvestmentCalendarViewModel object, int fieldId) {
        // Field id 0 marks the whole model dirty (0x4). Each numbered id marks one list property,
        // matching the masks in executeBindings: 16 sets 0x80 for listTitles, 9 sets 0x100 for
        // dividedPayout, 26 sets 0x200 for stopCard, 15 sets 0x400 for limitSale and 13 sets 0x800
        // for issuance.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x80L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x100L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x200L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x400L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x800L;
            }
            return true;
        }
        // Other property ids of the view model are not bound here and cause no rebind.
        return false;
    }

    private boolean onChangeWeekCalendar(WeekCalendarBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectIndex(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x10 drives the block that sets the tab backgrounds and the panel visibility.
                this.mDirtyFlags = this.mDirtyFlags | 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectDayStr(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x20 drives only the selected-day text.
                this.mDirtyFlags = this.mDirtyFlags | 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmptyT(EmptyTBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock before any view is touched, so a change
        // that arrives during this pass sets new bits and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int layoutEmptyTHEMPTYVISIBLE = 0;
        InvestmentCalendarViewModel viewModel = this.viewModel;
        ObservableBoolean empty = null;
        int viewModelSelectIndex1ViewVISIBLEViewGONE = 0;
        Drawable viewModelSelectIndex0BtnTabFourButtonUnselectBtnTabFourButtonSelect = null;
        ViewAction viewModelMViewAction = null;
        List<EquspoModel> viewModelIssuance = null;
        Drawable viewModelSelectIndex0BtnTabThreeButtonSelectBtnTabThreeButtonUnselect = null;
        List<String> viewModelListTitles = null;
        List<EquDivModel> viewModelDividedPayout = null;
        ObservableInt viewModelSelectIndex = null;
        ObservableField<String> viewModelSelectDayStr = null;
        String viewModelSelectDayStrGet = null;
        int viewModelSelectIndex3ViewVISIBLEViewGONE = 0;
        List<EquShareFloatModel> viewModelLimitSale = null;
        List<SectipsModel> viewModelStopCard = null;
        boolean empty1 = false;
        int viewModelSelectIndex0ViewVISIBLEViewGONE = 0;
        Drawable viewModelSelectIndex0BtnTabOneButtonUnselectBtnTabOneButtonSelectBtnTabOneButtonUnselect = null;
        int viewModelSelectIndex2ViewVISIBLEViewGONE = 0;
        int viewModelSelectIndexGet = 0;
        Drawable viewModelSelectIndex0BtnTabTwoButtonUnselectBtnTabTwoButtonSelect = null;

        // 0x1fb5 is the union of every read mask below. When only the included-binding bits 0x2,
        // 0x8 or 0x40 are set, all reads are skipped and only the executeBindingsOn calls at the
        // end run.
        if ((dirtyFlags & 0x1fb5L) != 0) {

            // mViewAction goes to four list setters, so its mask 0x1f04 combines their bits (0x100
            // to 0x800) with 0x4 and 0x1000; listTitles' 0x80 is left out because setListTitles
            // takes no ViewAction.
            if ((dirtyFlags & 0x1f04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mViewAction
                        viewModelMViewAction = viewModel.mViewAction;
                    }
            }
            if ((dirtyFlags & 0x1204L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stopCard
                        viewModelStopCard = viewModel.getStopCard();
                    }
            }
            if ((dirtyFlags & 0x1005L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.empty
                        empty = viewModel.empty;
                    }
                    // Registering slot 0 again on each pass makes it follow the current
                    // ObservableBoolean; with a null model this registers null, and the old
                    // observable stops notifying.
                    updateRegistration(0, empty);


                    // If the flag is missing, empty1 stays false and the empty view is hidden.
                    if (empty != null) {
                        // read empty.get()
                        empty1 = empty.get();
                    }
                if((dirtyFlags & 0x1005L) != 0) {
                    if(empty1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read empty.get() ? View.VISIBLE : View.GONE
                    layoutEmptyTHEMPTYVISIBLE = empty1 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.issuance
                        viewModelIssuance = viewModel.getIssuance();
                    }
            }
            if ((dirtyFlags & 0x1084L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.listTitles
                        viewModelListTitles = viewModel.getListTitles();
                    }
            }
            if ((dirtyFlags & 0x1014L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectIndex
                        viewModelSelectIndex = viewModel.selectIndex;
                    }
                    // Slot 4 is registered again in the same way, so swapping the model's
                    // selectIndex object moves the listener with it.
                    updateRegistration(4, viewModelSelectIndex);


                    // With no model or no selectIndex the index stays 0, so the first tab is
                    // highlighted and the divided-payout panel is shown.
                    if (viewModelSelectIndex != null) {
                        // read viewModel.selectIndex.get()
                        viewModelSelectIndexGet = viewModelSelectIndex.get();
                    }


                    // read viewModel.selectIndex.get() == 0
                    boolean viewModelSelectIndex0 = (viewModelSelectIndexGet) == (0);
                    // read viewModel.selectIndex.get() == 3
                    boolean viewModelSelectIndex3 = (viewModelSelectIndexGet) == (3);
                    // read viewModel.selectIndex.get() == 1
                    boolean viewModelSelectIndex1 = (viewModelSelectIndexGet) == (1);
                    // read viewModel.selectIndex.get() == 2
                    boolean viewModelSelectIndex2 = (viewModelSelectIndexGet) == (2);
                if((dirtyFlags & 0x1014L) != 0) {
                    if(viewModelSelectIndex0) {
                            dirtyFlags |= 0x10000L | 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L | 0x20000L;
                    }
                }
                if((dirtyFlags & 0x1014L) != 0) {
                    if(viewModelSelectIndex3) {
                            dirtyFlags |= 0x400000L | 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L | 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x1014L) != 0) {
                    if(viewModelSelectIndex1) {
                            dirtyFlags |= 0x1000000L | 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L | 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x1014L) != 0) {
                    if(viewModelSelectIndex2) {
                            dirtyFlags |= 0x4000L | 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L | 0x20000000L;
                    }
                }


                    // read viewModel.selectIndex.get() == 0 ? View.VISIBLE : View.GONE
                    viewModelSelectIndex0ViewVISIBLEViewGONE = viewModelSelectIndex0 ? View.VISIBLE : View.GONE;
                    // read viewModel.selectIndex.get() == 0 ? @drawable/button_select : @drawable/button_unselect
                    viewModelSelectIndex0BtnTabOneButtonUnselectBtnTabOneButtonSelectBtnTabOneButtonUnselect = viewModelSelectIndex0 ? getDrawableFromResource(btnTabOne, R.drawable.button_select) : getDrawableFromResource(btnTabOne, R.drawable.button_unselect);
                    // read viewModel.selectIndex.get() == 3 ? View.VISIBLE : View.GONE
                    viewModelSelectIndex3ViewVISIBLEViewGONE = viewModelSelectIndex3 ? View.VISIBLE : View.GONE;
                    // read viewModel.selectIndex.get() == 3 ? @drawable/button_select : @drawable/button_unselect
                    viewModelSelectIndex0BtnTabFourButtonUnselectBtnTabFourButtonSelect = viewModelSelectIndex3 ? getDrawableFromResource(btnTabFour, R.drawable.button_select) : getDrawableFromResource(btnTabFour, R.drawable.button_unselect);
                    // read viewModel.selectIndex.get() == 1 ? View.VISIBLE : View.GONE
                    viewModelSelectIndex1ViewVISIBLEViewGONE = viewModelSelectIndex1 ? View.VISIBLE : View.GONE;
                    // read viewModel.selectIndex.get() == 1 ? @drawable/button_select : @drawable/button_unselect
                    viewModelSelectIndex0BtnTabTwoButtonUnselectBtnTabTwoButtonSelect = viewModelSelectIndex1 ? getDrawableFromResource(btnTabTwo, R.drawable.button_select) : getDrawableFromResource(btnTabTwo, R.drawable.button_unselect);
                    // read viewModel.selectIndex.get() == 2 ? View.VISIBLE : View.GONE
                    viewModelSelectIndex2ViewVISIBLEViewGONE = viewModelSelectIndex2 ? View.VISIBLE : View.GONE;
                    // read viewModel.selectIndex.get() == 2 ? @drawable/button_select : @drawable/button_unselect
                    viewModelSelectIndex0BtnTabThreeButtonSelectBtnTabThreeButtonUnselect = viewModelSelectIndex2 ? getDrawableFromResource(btnTabThree, R.drawable.button_select) : getDrawableFromResource(btnTabThree, R.drawable.button_unselect);
            }
            if ((dirtyFlags & 0x1024L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectDayStr
                        viewModelSelectDayStr = viewModel.selectDayStr;
                    }
                    // Slot 5 follows the current selectDayStr object in the same way as slots 0
                    // and 4.
                    updateRegistration(5, viewModelSelectDayStr);


                    if (viewModelSelectDayStr != null) {
                        // read viewModel.selectDayStr.get()
                        viewModelSelectDayStrGet = viewModelSelectDayStr.get();
                    }
            }
            if ((dirtyFlags & 0x1404L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.limitSale
                        viewModelLimitSale = viewModel.getLimitSale();
                    }
            }
            if ((dirtyFlags & 0x1104L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dividedPayout
                        viewModelDividedPayout = viewModel.getDividedPayout();
                    }
            }
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            // The visibility is set on the root of the included empty_t layout, not on a view
            // field of this binding.
            this.emptyT.getRoot().setVisibility(layoutEmptyTHEMPTYVISIBLE);
        }
        // Each index pairs a button with a panel: 0 is btnTabOne with layoutDividedPayout, 1 is
        // btnTabTwo with layoutSecTips, 2 is btnTabThree with layoutLimitSale, and 3 is btnTabFour
        // with layoutIssuance. For index 2, btnTabThree gets button_select, the other buttons get
        // button_unselect, and only layoutLimitSale is VISIBLE. An index outside 0 to 3, such as
        // 5, leaves every button unselected and every panel GONE.
        if ((dirtyFlags & 0x1014L) != 0) {
            ViewBindingAdapter.setBackground(this.btnTabOne, viewModelSelectIndex0BtnTabOneButtonUnselectBtnTabOneButtonSelectBtnTabOneButtonUnselect);
            this.layoutLimitSale.setVisibility(viewModelSelectIndex2ViewVISIBLEViewGONE);
            this.layoutIssuance.setVisibility(viewModelSelectIndex3ViewVISIBLEViewGONE);
            ViewBindingAdapter.setBackground(this.btnTabTwo, viewModelSelectIndex0BtnTabTwoButtonUnselectBtnTabTwoButtonSelect);
            ViewBindingAdapter.setBackground(this.btnTabThree, viewModelSelectIndex0BtnTabThreeButtonSelectBtnTabThreeButtonUnselect);
            ViewBindingAdapter.setBackground(this.btnTabFour, viewModelSelectIndex0BtnTabFourButtonUnselectBtnTabFourButtonSelect);
            this.layoutDividedPayout.setVisibility(viewModelSelectIndex0ViewVISIBLEViewGONE);
            this.layoutSecTips.setVisibility(viewModelSelectIndex1ViewVISIBLEViewGONE);
        }
        // The listeners are attached only on a full refresh. They never change and they read
        // viewModel when a click happens, so a later setViewModel does not need to attach them
        // again.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.btnTabOne.setOnClickListener(this.clickListener1);
            this.btnTabTwo.setOnClickListener(this.clickListener2);
            this.btnTabThree.setOnClickListener(this.clickListener3);
            this.btnTabFour.setOnClickListener(this.clickListener4);
        }
        if ((dirtyFlags & 0x1024L) != 0) {

            // With no model or no selectDayStr the text is set to null.
            TextViewBindingAdapter.setText(this.tvSelectDay, viewModelSelectDayStrGet);
        }
        // Static methods on InvestmentCalendarViewModel fill the list panels; each receives the
        // container, the list (null when there is no model) and the shared ViewAction.
        if ((dirtyFlags & 0x1404L) != 0) {
            InvestmentCalendarViewModel.setEquShareFloat(this.layoutLimitSale, viewModelLimitSale, viewModelMViewAction);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            InvestmentCalendarViewModel.setEquspo(this.layoutIssuance, viewModelIssuance, viewModelMViewAction);
        }
        if ((dirtyFlags & 0x1084L) != 0) {
            InvestmentCalendarViewModel.setListTitles(this.layoutListTitles, viewModelListTitles);
        }
        if ((dirtyFlags & 0x1104L) != 0) {
            InvestmentCalendarViewModel.setEquDiv(this.layoutDividedPayout, viewModelDividedPayout, viewModelMViewAction);
        }
        if ((dirtyFlags & 0x1204L) != 0) {
            InvestmentCalendarViewModel.setSecTips(this.layoutSecTips, viewModelStopCard, viewModelMViewAction);
        }
        // The included bindings run after this binding's own views, and each applies only its own
        // pending flags.
        executeBindingsOn(this.commonTitle);
        executeBindingsOn(this.weekCalendar);
        executeBindingsOn(this.emptyT);
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor and is turned into a
        // zero-based tab index; for example, sourceId 3 (btnTabThree) calls handleButtonClick(2).
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                InvestmentCalendarViewModel viewModel = this.viewModel;


                // The check and the call use the same local reference, so a click with no model
                // does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.handleButtonClick(0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                InvestmentCalendarViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.handleButtonClick(1);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                InvestmentCalendarViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.handleButtonClick(2);
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                InvestmentCalendarViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.handleButtonClick(3);
                }
                break;
            }
        }
    }

    @NonNull
    public static ActInvestmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActInvestmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding for this layout id; the cast depends on that
        // id belonging to this class.
        return (ActInvestmentCalendarBinding) DataBindingUtil.inflate(inflater, R.layout.act_investment_calendar, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static ActInvestmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActInvestmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then binds the result.
        return bind(inflater.inflate(R.layout.act_investment_calendar, null, false), bindingComponent);
    }

    @NonNull
    public static ActInvestmentCalendarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActInvestmentCalendarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is anything else, including null, throws RuntimeException instead of
        // being bound.
        if (!"layout/act_investment_calendar_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ActInvestmentCalendarBinding(bindingComponent, view);
    }
}
