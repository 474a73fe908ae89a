/*
 * Binds one investment-calendar row to an InvestmentItemViewModel. The model's observable fields
 * name, code, p2, p3 and p4 fill text views, showThree sets the visibility of threeLayout, and
 * clicks on itemLayout go to the model's onClick. setViewModel, invalidateAll and change
 * notifications from the registered fields each set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose mask matches.
 * Instances come from the static inflate and bind methods, and bind rejects any view whose tag is
 * not this layout's.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.market.investmentCalendar.InvestmentItemViewModel;

/**
 * As an OnClickListener.Listener, this binding receives clicks from the callback built in the
 * constructor with source id 1, and those clicks arrive in _internalCallbackOnClick.
 */
public class InvestmentCalendarItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables stay null: there are no included layouts, and no view is found by id alone, so
     * all eight views come from the tagged slots that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.LinearLayout itemLayout;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView codeText;
    @NonNull
    private final android.widget.TextView p2Text;
    @NonNull
    private final android.widget.TextView p3Text;
    @NonNull
    private final android.widget.LinearLayout threeLayout;
    @NonNull
    private final android.widget.TextView p4Text;
    // variables
    @Nullable
    private InvestmentItemViewModel viewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener itemClickListener;

    /**
     * Bit layout: 0x1 p2, 0x2 p4, 0x4 code, 0x8 showThree, 0x10 p3, 0x20 name, 0x40 a new view
     * model, 0x80 full invalidation. It starts with every bit set, and the constructor's
     * invalidateAll replaces that with 0x80.
     */
    private long mDirtyFlags = -1L;

    public InvestmentCalendarItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observable slots, matching local ids 0 to 5 used by updateRegistration in
        // executeBindings and by onFieldChange.
        super(bindingComponent, root, 6);
        // Eight slots, indexed 0 to 7 in layout order; each cast below depends on the view type at
        // that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on, so the view no longer carries it after
        // lookup.
        this.container.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.codeText = (android.widget.TextView) bindings[3];
        this.codeText.setTag(null);
        this.p2Text = (android.widget.TextView) bindings[4];
        this.p2Text.setTag(null);
        this.p3Text = (android.widget.TextView) bindings[5];
        this.p3Text.setTag(null);
        this.threeLayout = (android.widget.LinearLayout) bindings[6];
        this.threeLayout.setTag(null);
        this.p4Text = (android.widget.TextView) bindings[7];
        this.p4Text.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        itemClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, which is also the only pass that installs the row click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 on its own is enough, because every mask tested in
                // executeBindings contains 0x80, so every block runs.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means at least one change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 32 is accepted. Any other id returns false and leaves the binding
        // untouched. An object of the wrong type with id 32 fails the cast.
        if (32 == variableId) {
            setViewModel((InvestmentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InvestmentItemViewModel ViewModel) {
        // The model object itself is not registered as observable; only its fields are, inside
        // executeBindings. Replacing one of those field objects on the model therefore goes
        // unnoticed until the next rebind.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every field mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so a new
            // model re-reads all six fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public InvestmentItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration for that observable. Each cast
        // depends on that pairing; for example, id 3 was registered with showThree, an
        // ObservableBoolean.
        switch (localFieldId) {
            case 0 :
                return onChangeP2((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeP4((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeCode((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeShowThree((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeP3((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeName((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeP2(android.databinding.ObservableField<String> P2, int fieldId) {
        // These observables report a value change with field id 0. Any other id returns false, so
        // no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeP4(android.databinding.ObservableField<String> P4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCode(android.databinding.ObservableField<String> Code, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowThree(android.databinding.ObservableBoolean showThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeP3(android.databinding.ObservableField<String> P3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(android.databinding.ObservableField<String> Name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are updating sets a fresh bit and gets its own pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> code = null;
        java.lang.String p4P4 = null;
        android.databinding.ObservableField<java.lang.String> name = null;
        java.lang.String nameValue = null;
        android.databinding.ObservableField<java.lang.String> p2 = null;
        android.databinding.ObservableField<java.lang.String> p4 = null;
        android.databinding.ObservableBoolean showThree = null;
        java.lang.String codeValue = null;
        int showThreeBooleanVisible = 0;
        com.galviro.note.activity.market.investmentCalendar.InvestmentItemViewModel viewModel = this.viewModel;
        java.lang.String p3P3 = null;
        android.databinding.ObservableField<java.lang.String> p3 = null;
        boolean showThreeBoolean = false;
        java.lang.String p2P2 = null;

        // Mask 0xc2 is full invalidation 0x80, new model 0x40 and p4 change 0x2. If only p4.set
        // ran, the flags are 0x2, so only this block and the p4Text update run.
        if ((dirtyFlags & 0xc2L) != 0) {


                if (viewModel != null) {
                    // read viewModel.p4
                    p4 = viewModel.p4;
                }
                // Re-registers slot 1 to the current p4 observable, or drops the registration when
                // it is null, so later p4 changes arrive through onChangeP4.
                updateRegistration(1, p4);


                // With no model or no p4 field, the text stays null.
                if (p4 != null) {
                    // read viewModel.p4.get()
                    p4P4 = p4.get();
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {


                if (viewModel != null) {
                    // read viewModel.code
                    code = viewModel.code;
                }
                updateRegistration(2, code);


                if (code != null) {
                    // read viewModel.code.get()
                    codeValue = code.get();
                }
        }
        // Mask 0xc1 pairs p2 (0x1) with a new model and full invalidation; the same pattern
        // repeats for code 0xc4, p3 0xd0 and name 0xe0.
        if ((dirtyFlags & 0xc1L) != 0) {


                if (viewModel != null) {
                    // read viewModel.p2
                    p2 = viewModel.p2;
                }
                updateRegistration(0, p2);


                if (p2 != null) {
                    // read viewModel.p2.get()
                    p2P2 = p2.get();
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.p3
                    p3 = viewModel.p3;
                }
                updateRegistration(4, p3);


                if (p3 != null) {
                    // read viewModel.p3.get()
                    p3P3 = p3.get();
                }
        }
        if ((dirtyFlags & 0xe0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.name
                    name = viewModel.name;
                }
                updateRegistration(5, name);


                if (name != null) {
                    // read viewModel.name.get()
                    nameValue = name.get();
                }
        }
        // Mask 0xc8 covers showThree; a missing model or field leaves showThreeBoolean false.
        if ((dirtyFlags & 0xc8L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showThree
                    showThree = viewModel.showThree;
                }
                updateRegistration(3, showThree);


                if (showThree != null) {
                    // read viewModel.showThree.get()
                    showThreeBoolean = showThree.get();
                }
                // In the mapping below, true hides threeLayout (GONE) and false shows it
                // (VISIBLE), so a missing showThree leaves the section visible.
                if((dirtyFlags & 0xc8L) != 0) {
                    if(showThreeBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read viewModel.showThree.get() ? View.GONE : View.VISIBLE
                showThreeBooleanVisible = showThreeBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // The click listener is installed only on a full invalidation. setViewModel does not
        // reinstall it, and it does not need to, because the click callback reads this.viewModel
        // when the click happens.
        if ((dirtyFlags & 0x80L) != 0) {

            this.itemLayout.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, codeValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.p2Text, p2P2);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.p3Text, p3P3);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.threeLayout.setVisibility(showThreeBooleanVisible);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.p4Text, p4P4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.galviro.note.activity.market.investmentCalendar.InvestmentItemViewModel viewModel = this.viewModel;



        // The model is read at click time, so a click with no model set is ignored. sourceId is
        // not checked because this binding builds only the one callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClick(view);
        }
    }
    @NonNull
    public static InvestmentCalendarItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestmentCalendarItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent and returns the binding it
        // creates for it.
        return (InvestmentCalendarItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.invesment_calendar_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static InvestmentCalendarItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    	return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestmentCalendarItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.invesment_calendar_item, null, false), bindingComponent);
    }
    @NonNull
    public static InvestmentCalendarItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestmentCalendarItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry exactly this tag string; any other view, or one with
        // a null tag, throws instead of being bound.
        if (!"layout/invesment_calendar_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InvestmentCalendarItemBinding(bindingComponent, view);
    }
}
