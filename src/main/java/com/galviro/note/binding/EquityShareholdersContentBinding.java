/*
 * Binds a shareholder screen layout to an EquityShareholdersViewModel. It finds the views in the
 * inflated layout, watches the view model and four of its observable fields, and copies their
 * values into tab backgrounds, text colors, visibilities and holder lists. Each change source sets
 * its own bit in mDirtyFlags, and requestRebind leads to executeBindings, which takes and clears
 * those bits and updates only the views whose mask overlaps them. Clicks on the two tab buttons
 * come back through _internalCallbackOnClick and reach the view model as tab index 0 or 1.
 * Instances come from the static inflate and bind factories, which check the layout tag first.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.equityshareholders.EquityShareholdersViewModel;
import com.galviro.note.entity.EquityShareholdersModel;

import java.util.List;

/**
 * Implements the click callback listener so both tab listeners route into one method, told apart
 * by source id.
 */
public class EquityShareholdersContentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener
{

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending updates: 0x1 view model, 0x2 showTenStr, 0x4 isShareholdersEmpty, 0x8
     * selectIndex, 0x10 tenStr, 0x20/0x40/0x80 view model fields 24/27/28, and 0x100 full refresh.
     * It starts with every bit set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final View holderLine;
    @NonNull
    public final TextView firstTabButton;
    @NonNull
    private final LinearLayout titleLayout;
    @NonNull
    private final LinearLayout shareholdersListLayout;
    @NonNull
    private final LinearLayout shareholderListContainer;
    @NonNull
    private final TextView emptyText;
    @NonNull
    private final TextView secondTabButton;
    @NonNull
    private final LinearLayout tenHoldersLayout;
    @NonNull
    private final LinearLayout tenAlwaysHoldersLayout;
    @NonNull
    private final TextView showTenText;
    @NonNull
    public final View stockDivider;
    /**
     * May be null; executeBindings then falls back to default values and clicks are ignored.
     */
    @Nullable
    private EquityShareholdersViewModel viewModel;
    /**
     * Listeners with source ids 1 and 2, both calling back into _internalCallbackOnClick. They are
     * attached to the tab buttons only when bit 0x100 is set.
     */
    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;

    // Views that have an id but no binding expression
    static
    {
        sViewsWithIds.put(R.id.holder_line, 9);
        sViewsWithIds.put(R.id.stock, 10);
    }

    public EquityShareholdersContentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
    {
        // The 5 is the number of observable slots, 0 to 4, that onFieldChange distinguishes.
        super(bindingComponent, root, 5);
        // Collects the 11 views of the layout into an array by index. Indexes 0 to 8 are views the
        // bindings write to, and 9 and 10 are the id-only views from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        holderLine = (View) bindings[9];
        firstTabButton = (TextView) bindings[4];
        firstTabButton.setTag(null);
        titleLayout = (LinearLayout) bindings[0];
        titleLayout.setTag(null);
        shareholdersListLayout = (LinearLayout) bindings[1];
        shareholdersListLayout.setTag(null);
        shareholderListContainer = (LinearLayout) bindings[2];
        shareholderListContainer.setTag(null);
        emptyText = (TextView) bindings[3];
        emptyText.setTag(null);
        secondTabButton = (TextView) bindings[5];
        secondTabButton.setTag(null);
        tenHoldersLayout = (LinearLayout) bindings[6];
        tenHoldersLayout.setTag(null);
        tenAlwaysHoldersLayout = (LinearLayout) bindings[7];
        tenAlwaysHoldersLayout.setTag(null);
        showTenText = (TextView) bindings[8];
        showTenText.setTag(null);
        stockDivider = (View) bindings[10];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        firstClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        secondClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first full pass so every view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x100 is part of every mask in executeBindings, so the next pass recomputes and
            // rewrites every view, including the click listeners, which only this bit sets. The
            // assignment replaces any bits set earlier rather than adding to them.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            boolean pending;
            if (mDirtyFlags != 0L)
            {
                pending = true;
            } else
            {
                pending = false;
            }
            return pending;
        }
    }

    // Variable id 35 is the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean handled = true;
        // For any other id it returns false, so the caller knows the value was not taken.
        if (35 == variableId)
        {
            // A non-null object of another type makes this cast throw ClassCastException. Null is
            // accepted and clears the view model.
            setViewModel((EquityShareholdersViewModel) variable);
        } else
        {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable EquityShareholdersViewModel viewModel)
    {
        // Registers the new object in slot 0 so its property changes reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this)
        {
            // Bit 0x1 is in every mask, so a new view model refreshes every derived value except
            // the click listeners.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public EquityShareholdersViewModel getViewModel()
    {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        boolean changed;
        // Slot numbers match the updateRegistration calls: 0 view model, 1 showTenStr, 2
        // isShareholdersEmpty, 3 selectIndex, 4 tenStr. The result tells the caller whether a
        // rebind is needed.
        switch (localFieldId)
        {
        case 0:
            changed = onChangeViewModel((EquityShareholdersViewModel) object, fieldId);
            break;

        case 1:
            changed = onChangeShowTenStr((ObservableBoolean) object, fieldId);
            break;

        case 2:
            changed = onChangeIsShareholdersEmpty((ObservableBoolean) object, fieldId);
            break;

        case 3:
            changed = onChangeSelectIndex((ObservableInt) object, fieldId);
            break;

        case 4:
            changed = onChangeTenStr((android.databinding.ObservableField) object, fieldId);
            break;

        default:
            changed = false;
            break;
        }
        return changed;
    }

    private boolean onChangeViewModel(EquityShareholdersViewModel viewModel, int fieldId)
    {
        boolean changed = true;
        // Field id 0 sets bit 0x1, which every mask contains, so it refreshes everything. Ids 24,
        // 27 and 28 each refresh just one holder list: for example, 24 sets 0x20, which only masks
        // 0x121 and 0x1ff contain, so only stockHoldersChanges is reloaded and setShareholderList
        // called. Any other id returns false.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 1L;
            }
        } else
        if (fieldId == 24)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x20L;
            }
        } else
        if (fieldId == 27)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x40L;
            }
        } else
        if (fieldId == 28)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x80L;
            }
        } else
        {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeShowTenStr(ObservableBoolean showTenStr, int fieldId)
    {
        boolean changed;
        // Only field id 0 counts as a change. Other ids return false without marking anything.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 2L;
                changed = true;
            }
        } else
        {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeIsShareholdersEmpty(ObservableBoolean isShareholdersEmpty, int fieldId)
    {
        boolean changed;
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 4L;
                changed = true;
            }
        } else
        {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeSelectIndex(ObservableInt selectIndex, int fieldId)
    {
        boolean changed;
        if (fieldId == 0)
        {
            synchronized (this)
            {
                // Bit 0x8 drives both tab backgrounds, both text colors and both ten-holder
                // layouts through mask 0x109.
                mDirtyFlags |= 8L;
                changed = true;
            }
        } else
        {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeTenStr(android.databinding.ObservableField<String> tenStr, int fieldId)
    {
        boolean changed;
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x10L;
                changed = true;
            }
        } else
        {
            changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            // Takes the pending bits and clears them under the lock. A change arriving while the
            // views are being updated sets new bits and leads to another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local so the computation and the view updates below use the same object
        // even if setViewModel runs meanwhile.
        EquityShareholdersViewModel viewModel = this.viewModel;
        int emptyTextVisibility = 0;
        List<EquityShareholdersModel.StockHolder> tenTopAlways = null;
        ObservableBoolean showTenStr = null;
        List<EquityShareholdersModel.StockHolderChange> stockHoldersChanges = null;
        int showTenTextVisibility = 0;
        int shareholdersListVisibility = 0;
        boolean secondSelected;
        int tenHoldersVisibility;
        Drawable firstTabBackground;
        String tenStrText;
        Drawable secondTabBackground;
        boolean firstSelected;
        List<EquityShareholdersModel.StockHolder> tenTop;
        int tenAlwaysHoldersVisibility;
        // 0x1ff covers every bit that the change handlers and invalidateAll can set. When none is
        // set, every value keeps its default and no view is touched below.
        if ((0x1ffL & dirtyFlags) != 0L)
        {
            // Mask 0x181 means view model, field 28 or full refresh. A null view model leaves the
            // list null.
            if ((0x181L & dirtyFlags) != 0L && viewModel != null)
            {
                tenTopAlways = viewModel.getTenTopAlways();
            }
            if ((0x103L & dirtyFlags) != 0L)
            {
                if (viewModel != null)
                {
                    showTenStr = viewModel.showTenStr;
                }
                // Re-registers slot 1 on every recompute, so if the view model now holds a
                // different showTenStr object, the binding follows the new one.
                updateRegistration(1, showTenStr);
                boolean showTen;
                if (showTenStr != null)
                {
                    showTen = showTenStr.get();
                } else
                {
                    showTen = false;
                }
                if ((0x103L & dirtyFlags) != 0L)
                {
                    if (showTen)
                    {
                        dirtyFlags |= 0x4000L;
                    } else
                    {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Example: showTen false gives 8 (View.GONE), hiding showTenText, and true gives 0
                // (View.VISIBLE). A missing view model or field counts as false.
                showTenTextVisibility = showTen ? 0 : 8;
            }
            if ((0x121L & dirtyFlags) != 0L && viewModel != null)
            {
                stockHoldersChanges = viewModel.getStockHoldersChanges();
            }
            if ((0x105L & dirtyFlags) != 0L)
            {
                ObservableBoolean isShareholdersEmpty;
                if (viewModel != null)
                {
                    isShareholdersEmpty = viewModel.isShareholdersEmpty;
                } else
                {
                    isShareholdersEmpty = null;
                }
                updateRegistration(2, isShareholdersEmpty);
                boolean empty;
                if (isShareholdersEmpty != null)
                {
                    empty = isShareholdersEmpty.get();
                } else
                {
                    empty = false;
                }
                if ((0x105L & dirtyFlags) != 0L)
                {
                    if (empty)
                    {
                        dirtyFlags = dirtyFlags | 0x400L | 0x40000L;
                    } else
                    {
                        dirtyFlags = dirtyFlags | 0x200L | 0x20000L;
                    }
                }
                if (empty)
                {
                    emptyTextVisibility = 0;
                } else
                {
                    emptyTextVisibility = 8;
                }
                // The empty text and the list are opposites: empty true shows emptyText (0) and
                // hides shareholdersListLayout (8), and false does the reverse. A null view model
                // counts as not empty, so the list shows.
                shareholdersListVisibility = empty ? 8 : 0;
            }
            if ((0x109L & dirtyFlags) != 0L)
            {
                ObservableInt selectIndex;
                if (viewModel != null)
                {
                    selectIndex = viewModel.selectIndex;
                } else
                {
                    selectIndex = null;
                }
                updateRegistration(3, selectIndex);
                int index;
                if (selectIndex != null)
                {
                    index = selectIndex.get();
                } else
                {
                    // A missing selectIndex counts as the first tab.
                    index = 0;
                }
                // Any index other than 0 or 1 selects neither tab, so both layouts are hidden and
                // both buttons get the unselected background.
                if (index == 0)
                {
                    firstSelected = true;
                } else
                {
                    firstSelected = false;
                }
                if (index == 1)
                {
                    secondSelected = true;
                } else
                {
                    secondSelected = false;
                }
                if ((0x109L & dirtyFlags) != 0L)
                {
                    if (firstSelected)
                    {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x10000L;
                    } else
                    {
                        dirtyFlags = dirtyFlags | 0x800L | 0x8000L;
                    }
                }
                if ((0x109L & dirtyFlags) != 0L)
                {
                    if (secondSelected)
                    {
                        dirtyFlags = dirtyFlags | 0x100000L | 0x400000L;
                    } else
                    {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x200000L;
                    }
                }
                // Example: index 1 gives firstSelected false and secondSelected true, so
                // tenHoldersLayout gets 8 and tenAlwaysHoldersLayout gets 0. The first button gets
                // the unselected drawable and the second the selected one.
                tenHoldersVisibility = firstSelected ? 0 : 8;
                if (firstSelected)
                {
                    firstTabBackground = getDrawableFromResource(firstTabButton, R.drawable.button_select_stock_holder);
                } else
                {
                    firstTabBackground = getDrawableFromResource(firstTabButton, R.drawable.button_unselect_stock_holder);
                }
                if (secondSelected)
                {
                    secondTabBackground = getDrawableFromResource(secondTabButton, R.drawable.button_select_stock_holder);
                } else
                {
                    secondTabBackground = getDrawableFromResource(secondTabButton, R.drawable.button_unselect_stock_holder);
                }
                tenAlwaysHoldersVisibility = secondSelected ? 0 : 8;
            } else
            {
                // These placeholders are written to views only under the same 0x109 mask, so they
                // never reach the screen.
                tenAlwaysHoldersVisibility = 0;
                secondSelected = false;
                secondTabBackground = null;
                firstTabBackground = null;
                tenHoldersVisibility = 0;
                firstSelected = false;
            }
            if ((0x111L & dirtyFlags) != 0L)
            {
                android.databinding.ObservableField<String> tenStr;
                if (viewModel != null)
                {
                    tenStr = viewModel.tenStr;
                } else
                {
                    tenStr = null;
                }
                // Slot 4 follows the current tenStr object. A null field or null value leaves
                // tenStrText null, and that null is then set as the text.
                updateRegistration(4, tenStr);
                if (tenStr != null)
                {
                    tenStrText = tenStr.get();
                } else
                {
                    tenStrText = null;
                }
            } else
            {
                tenStrText = null;
            }
            if ((0x141L & dirtyFlags) != 0L && viewModel != null)
            {
                tenTop = viewModel.getTenTop();
            } else
            {
                tenTop = null;
            }
        } else
        {
            tenAlwaysHoldersVisibility = 0;
            tenTop = null;
            secondSelected = false;
            secondTabBackground = null;
            shareholdersListVisibility = 0;
            firstTabBackground = null;
            showTenTextVisibility = 0;
            tenHoldersVisibility = 0;
            firstSelected = false;
            stockHoldersChanges = null;
            tenTopAlways = null;
            emptyTextVisibility = 0;
            tenStrText = null;
        }
        // Only the parts whose mask overlaps the captured bits are written, so an update of one
        // field leaves the other views alone.
        if ((0x109L & dirtyFlags) != 0L)
        {
            android.databinding.adapters.ViewBindingAdapter.setBackground(firstTabButton, firstTabBackground);
            EquityShareholdersViewModel.setButtonColor(firstTabButton, firstSelected);
            android.databinding.adapters.ViewBindingAdapter.setBackground(secondTabButton, secondTabBackground);
            EquityShareholdersViewModel.setButtonColor(secondTabButton, secondSelected);
            tenHoldersLayout.setVisibility(tenHoldersVisibility);
            tenAlwaysHoldersLayout.setVisibility(tenAlwaysHoldersVisibility);
        }
        // Listeners are attached only on a full refresh, which the constructor triggers. They need
        // no view model here because the callback reads it at click time.
        if ((0x100L & dirtyFlags) != 0L)
        {
            firstTabButton.setOnClickListener(firstClickListener);
            secondTabButton.setOnClickListener(this.secondClickListener);
        }
        if ((0x105L & dirtyFlags) != 0L)
        {
            shareholdersListLayout.setVisibility(shareholdersListVisibility);
            emptyText.setVisibility(emptyTextVisibility);
        }
        if ((0x121L & dirtyFlags) != 0L)
        {
            // Receives null for the list when there is no view model.
            EquityShareholdersViewModel.setShareholderList(shareholderListContainer, stockHoldersChanges);
        }
        if ((0x141L & dirtyFlags) != 0L)
        {
            EquityShareholdersViewModel.setTenHolders(tenHoldersLayout, tenTop);
        }
        if ((0x181L & dirtyFlags) != 0L)
        {
            EquityShareholdersViewModel.setTenAlawaysHolders(tenAlwaysHoldersLayout, tenTopAlways);
        }
        if ((0x103L & dirtyFlags) != 0L)
        {
            showTenText.setVisibility(showTenTextVisibility);
        }
        if ((0x111L & dirtyFlags) != 0L)
        {
            android.databinding.adapters.TextViewBindingAdapter.setText(showTenText, tenStrText);
        }
    }

    // Source id 1 is the first tab button, 2 the second one
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg)
    {
        // Source ids map to zero-based tab indexes passed to handleButtonClick. A click with no
        // view model set does nothing.
        switch (sourceId)
        {
        case 1:
        {
            EquityShareholdersViewModel viewModel = this.viewModel;
            if (viewModel != null)
            {
                viewModel.handleButtonClick(0);
            }
            break;
        }

        case 2:
        {
            EquityShareholdersViewModel viewModel = this.viewModel;
            if (viewModel != null)
            {
                viewModel.handleButtonClick(1);
            }
            break;
        }

        default:
            break;
        }
    }

    @NonNull
    public static EquityShareholdersContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EquityShareholdersContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        // DataBindingUtil inflates the layout and returns its binding, attaching it to root only
        // if attachToRoot is true.
        return (EquityShareholdersContentBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_equity_shareholders_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EquityShareholdersContentBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EquityShareholdersContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        // Inflates without a parent, then binds the result through bind, so the tag check below
        // applies.
        return bind(inflater.inflate(R.layout.fragment_equity_shareholders_content, null, false), bindingComponent);
    }

    @NonNull
    public static EquityShareholdersContentBinding bind(@NonNull View view)
    {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EquityShareholdersContentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        // The root view's tag must name this layout. Otherwise the view was not inflated from it,
        // and a RuntimeException with the actual tag is thrown.
        if (!"layout/fragment_equity_shareholders_content_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EquityShareholdersContentBinding(bindingComponent, view);
    }
}
