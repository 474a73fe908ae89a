/*
 * Connects a coupon list layout to a CouponUsedOrOutViewModel through Android data binding.
 * Setting the view model, or a change to its cards list, tickets list or empty flag, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings() then re-reads the matching fields, keeps
 * listeners registered on the current observables and updates the views. The empty flag switches
 * between emptyLayout and cardList, and both lists are passed together to
 * CouponUsedOrOutViewModel.setCardItems to fill cardList. The included title binding is
 * invalidated, checked and executed along with this one.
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

import com.galviro.note.R;
import com.galviro.note.activity.coupon.CouponInfo;
import com.galviro.note.activity.coupon.CouponUsedOrOutViewModel;

public class ActUsedOrOutCouponBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots in all. Slot 0 hosts the app_layout_common_title include, whose binding ends
        // up in slot 4 as titleLayout.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{4}, new int[]{R.layout.app_layout_common_title});
        // no_data_layout and scroll_container are found by id into slots 3 and 5, and neither is
        // tied to a binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_data_layout, 3);
        sViewsWithIds.put(R.id.scroll_container, 5);
    }

    /**
     * Bits are 0x1 cards, 0x2 titleLayout, 0x4 empty, 0x8 tickets, 0x10 new view model, and 0x20
     * full invalidate. The field is always written under synchronized(this), and the starting -1
     * is overwritten with 0x20 by the constructor's invalidateAll().
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout emptyLayout;
    @NonNull
    private final LinearLayout cardList;
    @Nullable
    public final View noDataLayout;
    @NonNull
    public final LinearLayout scrollContainer;
    @Nullable
    public final CommonTitleBinding titleLayout;
    /**
     * Read only in executeBindings(). Assigning it takes effect only through setViewModel, which
     * also marks bit 0x10.
     */
    @Nullable
    private CouponUsedOrOutViewModel mViewModel;

    public ActUsedOrOutCouponBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 matches the local field ids 0–3 dispatched in onFieldChange.
        super(bindingComponent, root, 4);
        // mapBindings fills the 6 slots. Only views bound to expressions have their lookup tag
        // cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[1];
        this.emptyLayout.setTag(null);
        this.cardList = (LinearLayout) bindings[2];
        this.cardList.setTag(null);
        this.noDataLayout = (View) bindings[3];
        this.scrollContainer = (LinearLayout) bindings[5];
        this.titleLayout = (CommonTitleBinding) bindings[4];
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        // This has to come after titleLayout is assigned, because invalidateAll() dereferences it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every read mask in executeBindings() includes 0x20, so this
            // single bit reloads everything and makes any older partial bits redundant.
            mDirtyFlags = 32;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title also counts as pending here.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 32 is accepted. Any other id returns false and changes nothing, and a value of
        // the wrong type fails the cast.
        if (32 == variableId) {
            setViewModel((CouponUsedOrOutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CouponUsedOrOutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of both read masks. A new view model therefore rereads both lists and
            // the empty flag, and it re-registers on the new model's observables.
            mDirtyFlags |= 0x10;
        }
        // 32 is the same id that setVariable uses for the view model.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public CouponUsedOrOutViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 is cards, 2 is empty and 3 is tickets,
        // while 1 is the title. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCards((android.databinding.ObservableList<CouponInfo>) object, fieldId);
            case 1 :
                return onChangeTitleLayout((CommonTitleBinding) object, fieldId);
            case 2 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelTickets((android.databinding.ObservableList<CouponInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the binding dirty. The handlers below follow the same pattern, each
     * with its own bit.
     */
    private boolean onChangeViewModelCards(android.databinding.ObservableList<CouponInfo> ViewModelCards, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
            return true;
        }
        return false;
    }
    /**
     * 0x2 falls outside 0x3d, so a title-only change skips every read in executeBindings().
     */
    private boolean onChangeTitleLayout(CommonTitleBinding TitleLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTickets(android.databinding.ObservableList<CouponInfo> ViewModelTickets, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList<CouponInfo> ViewModelTickets = null;
        int ViewModelEmptyGetValuePlaceHolderGoneVisible = 0;
        android.databinding.ObservableBoolean ViewModelEmpty = null;
        int ViewModelEmptyGetValuePlaceHolderVisibleGone = 0;
        android.databinding.ObservableList<CouponInfo> ViewModelCards = null;
        boolean viewModelEmptyGet0 = false;
        com.galviro.note.activity.coupon.CouponUsedOrOutViewModel viewModel = mViewModel;

        // 0x3d combines both read masks and leaves out the title bit 0x2.
        if ((dirtyFlags & 0x3dL) != 0) {
            // 0x39 means cards or tickets changed, or there was a model swap or full invalidate.
            // Both lists are reread together because setCardItems takes both, so 0x8 from a
            // tickets change alone still redraws with both.
            if ((dirtyFlags & 0x39L) != 0) {
                        if (viewModel != null) {
                            ViewModelCards = viewModel.cards;
                            ViewModelTickets = viewModel.tickets;
                        }
                        // Registering null when no view model is set removes the listener left on
                        // a previous model's list.
                        updateRegistration(0, ViewModelCards);
                        updateRegistration(3, ViewModelTickets);
                }
            if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.empty
                            ViewModelEmpty = viewModel.empty;
                        }
                        updateRegistration(2, ViewModelEmpty);


                        // A null empty flag reads as false, which shows cardList and hides
                        // emptyLayout.
                        if (ViewModelEmpty != null) {
                            // read viewModel.empty.get()
                            viewModelEmptyGet0 = ViewModelEmpty.get();
                        }


                        if((dirtyFlags & 0x34L) != 0) {
                            if(viewModelEmptyGet0) {
                                        dirtyFlags |= 0x80;
                                        dirtyFlags |= 0x200;
                                }
                            else {
                                        dirtyFlags |= 0x40;
                                        dirtyFlags |= 0x100;
                                }
                        }
                        // read viewModel.empty.get() ? View.GONE : View.VISIBLE
                        ViewModelEmptyGetValuePlaceHolderVisibleGone = ((viewModelEmptyGet0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read viewModel.empty.get() ? View.VISIBLE : View.GONE
                        ViewModelEmptyGetValuePlaceHolderGoneVisible = ((viewModelEmptyGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {
            // Example: empty true gives emptyLayout VISIBLE and cardList GONE, while false, or no
            // flag at all, gives the reverse. Exactly one of the two is visible after each pass.
            this.emptyLayout.setVisibility(ViewModelEmptyGetValuePlaceHolderGoneVisible);
            this.cardList.setVisibility(ViewModelEmptyGetValuePlaceHolderVisibleGone);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // setCardItems receives cardList with both lists, which are null when no view model is
            // set. It runs even while the empty layout is the one showing.
            com.galviro.note.activity.coupon.CouponUsedOrOutViewModel.setCardItems(this.cardList, ViewModelCards, ViewModelTickets);
        }
        // The title binding runs after this layout's own views have been updated.
        executeBindingsOn(titleLayout);
    }
    @NonNull
    public static ActUsedOrOutCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActUsedOrOutCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActUsedOrOutCouponBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_used_or_out_coupon, root, attachToRoot, bindingComponent);
    }@NonNull
    public static ActUsedOrOutCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActUsedOrOutCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.act_used_or_out_coupon, null, false), bindingComponent);
    }@NonNull
    public static ActUsedOrOutCouponBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActUsedOrOutCouponBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/act_used_or_out_coupon_0 is accepted. Any other tag, or none,
        // throws RuntimeException.
        if (!"layout/act_used_or_out_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActUsedOrOutCouponBinding(bindingComponent, view);
    }
}
