/*
 * Connects one month-card list item's views to a MonthCardCenterItemViewModel. Status, price,
 * image URL, title and divider visibility are read from the view model's observable fields and
 * written to the views, and the status text passes clicks on to the view model. Each source of
 * change owns a bit in mDirtyFlags, which setViewModel, invalidateAll and the onChange handlers
 * set under the object lock before a rebind is requested. executeBindings then takes and clears
 * those bits and refreshes only the views whose bits are set. It also re-registers every
 * observable it reads, so later set() calls on those fields return through onFieldChange.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.activity.coupon.MonthCardCenterItemViewModel;

public class MonthCardCenterItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView priceText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final View divider;
    @NonNull
    public final TextView titleText;
    /**
     * Created on the first pass that has a non-null view model and reused afterwards; later passes
     * only swap the view model it points at.
     */
    private MonthCardClickListener mClickListener;
    @Nullable
    private MonthCardCenterItemViewModel mViewModel;
    /**
     * Bit map: 0x1 status, 0x2 price, 0x4 showline, 0x8 url, 0x10 title, 0x20 view model replaced,
     * 0x40 full refresh. The -1 start value never reaches a pass, because the constructor's
     * invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1l;

    public MonthCardCenterItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable slots, matching local ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // mapBindings fills a 6-element array from the layout's views: 0 root layout, 1 title, 2
        // image, 3 price, 4 status, 5 divider. The casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.statusText = (TextView) bindings[4];
        // The lookup tag is cleared from each view once it has been found, so it does not stay on
        // the view.
        this.statusText.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Every mask in executeBindings includes 0x40, so this single
            // bit makes the next pass refresh every view and the listener.
            mDirtyFlags = 0x40l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 32 is the variable id of the view model
        if (32 == variableId) {
            setViewModel((MonthCardCenterItemViewModel) variable);
        }
        else {
            // Any other variable id is not handled here and reports false to the caller.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MonthCardCenterItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is also in every field mask, so swapping in a new or null view model rebinds
            // all five views and the click listener.
            mDirtyFlags |= 0x20l;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public MonthCardCenterItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 status, 1 price, 2 showline, 3
        // url, 4 title. An unknown slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeStatus((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangePrice((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeShowline((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUrl((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatus(ObservableField<String> Status, int fieldId) {
        // Only fieldId 0, a change of the whole observed value, marks the status bit. Returning
        // true tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrice(ObservableField<String> Price, int fieldId) {
        // Same rule for price, setting bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowline(ObservableBoolean Showline, int fieldId) {
        // Same rule for the divider flag, setting bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUrl(ObservableField<String> Url, int fieldId) {
        // Same rule for the image URL, setting bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // Same rule for the title, setting bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during the pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> StatusGet = null;
        int visibilityOfDividerAndroidV = 0;
        java.lang.String StatusGetJava = null;
        com.galviro.note.activity.coupon.MonthCardCenterItemViewModel viewmodel = mViewModel;
        java.lang.String TitleGetJava = null;
        java.lang.String UrlGetJava = null;
        java.lang.String PriceGetJava = null;
        ObservableField<String> TitleGet = null;
        ObservableBoolean ShowlineGet = null;
        ObservableField<String> UrlGet = null;
        ObservableField<String> PriceGet = null;
        MonthCardClickListener ViewModelHandleaOnclik = null;

        // 0x7f covers all seven tracked bits; when none is set, nothing is read here.
        if ((dirtyFlags & 0x7fl) != 0) {


            // 0x61 combines full refresh (0x40), view model replaced (0x20) and status changed
            // (0x1). For example, if only price changed, dirtyFlags is 0x2, and this block and the
            // status write below are both skipped.
            if ((dirtyFlags & 0x61l) != 0) {
                    // read ViewModel.status
                    StatusGet = null;
                if (viewmodel != null) {
                    // read ViewModel.status
                    StatusGet = viewmodel.status;
                }
                // Points slot 0 at the current status field, or at nothing when it is null. A
                // field from an earlier view model therefore no longer triggers rebinds of this
                // item.
                updateRegistration(0, StatusGet);


                // With no view model or no field, StatusGetJava stays null and is passed on to the
                // text view as null.
                if (StatusGet != null) {
                    // read ViewModel.status.get()
                    StatusGetJava = StatusGet.get();
                }
            }
            if ((dirtyFlags & 0x62l) != 0) {
                    // read ViewModel.price
                    PriceGet = null;
                if (viewmodel != null) {
                    // read ViewModel.price
                    PriceGet = viewmodel.price;
                }
                updateRegistration(1, PriceGet);


                if (PriceGet != null) {
                    // read ViewModel.price.get()
                    PriceGetJava = PriceGet.get();
                }
            }
            if ((dirtyFlags & 0x64l) != 0) {
                    // read ViewModel.showline
                    ShowlineGet = null;
                if (viewmodel != null) {
                    // read ViewModel.showline
                    ShowlineGet = viewmodel.showline;
                }
                updateRegistration(2, ShowlineGet);


                // Defaults to false, so a missing view model or field hides the divider with
                // View.GONE.
                boolean showlineGetJava = false;
                if (ShowlineGet != null) {
                    // read ViewModel.showline.get()
                    showlineGetJava = ShowlineGet.get();
                }
                if((dirtyFlags & 0x64l) != 0) {
                    if(showlineGetJava) {
                            dirtyFlags |= 0x100l;
                    }
                    else {
                            dirtyFlags |= 0x80l;
                    }
                }


                // read ViewModel.showline.get() ? View.VISIBLE : View.GONE
                visibilityOfDividerAndroidV = ((showlineGetJava) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x68l) != 0) {
                    // read ViewModel.url
                    UrlGet = null;
                if (viewmodel != null) {
                    // read ViewModel.url
                    UrlGet = viewmodel.url;
                }
                updateRegistration(3, UrlGet);


                if (UrlGet != null) {
                    // read ViewModel.url.get()
                    UrlGetJava = UrlGet.get();
                }
            }
            if ((dirtyFlags & 0x70l) != 0) {
                    // read ViewModel.title
                    TitleGet = null;
                if (viewmodel != null) {
                    // read ViewModel.title
                    TitleGet = viewmodel.title;
                }
                updateRegistration(4, TitleGet);


                if (TitleGet != null) {
                    // read ViewModel.title.get()
                    TitleGetJava = TitleGet.get();
                }
            }
            // 0x60 means full refresh or view model replaced; the listener depends only on which
            // view model is bound.
            if ((dirtyFlags & 0x60l) != 0) {


                // With a null view model, ViewModelHandleaOnclik stays null, and the write below
                // removes any earlier click listener from the status text.
                if (viewmodel != null) {
                    // read ViewModel::handleOnclik
                    ViewModelHandleaOnclik = (((mClickListener == null) ? (mClickListener = new MonthCardClickListener()) : mClickListener).setViewModel(viewmodel));
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60l) != 0) {

            // Writes happen only after all reads, and each write is guarded by the same mask as
            // its read, so a view is touched only when its value was computed in this pass.
            this.statusText.setOnClickListener(ViewModelHandleaOnclik);
        }
        if ((dirtyFlags & 0x61l) != 0) {

            TextViewBindingAdapter.setText(this.statusText, StatusGetJava);
        }
        if ((dirtyFlags & 0x62l) != 0) {

            TextViewBindingAdapter.setText(this.priceText, PriceGetJava);
        }
        if ((dirtyFlags & 0x68l) != 0) {

            // Image loading is left to the view model's static setUrl, which receives the URL
            // string, possibly null.
            MonthCardCenterItemViewModel.setUrl(this.imageView, UrlGetJava);
        }
        if ((dirtyFlags & 0x64l) != 0) {

            this.divider.setVisibility(visibilityOfDividerAndroidV);
        }
        if ((dirtyFlags & 0x70l) != 0) {

            TextViewBindingAdapter.setText(this.titleText, TitleGetJava);
        }
    }
    @NonNull
    public static MonthCardCenterItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MonthCardCenterItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; the view is added to root
        // only when attachToRoot is true.
        return (MonthCardCenterItemBinding)DataBindingUtil.inflate(inflater, com.galviro.note.R.layout.month_card_center_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MonthCardCenterItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MonthCardCenterItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind, so the root-tag check
        // still applies.
        return bind(inflater.inflate(com.galviro.note.R.layout.month_card_center_item, null, false), bindingComponent);
    }
    @NonNull
    public static MonthCardCenterItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MonthCardCenterItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view inflated from month_card_center_item carries this tag. Any other view
        // fails at once with a RuntimeException that shows the tag it found.
        if (!"layout/month_card_center_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MonthCardCenterItemBinding(bindingComponent, view);
    }

    /**
     * Click adapter that calls the view model's handleOnclik. One instance is kept per binding and
     * pointed at the current view model on each pass.
     */
    public static class MonthCardClickListener implements android.view.View.OnClickListener{
            private MonthCardCenterItemViewModel viewModel;
            public MonthCardClickListener setViewModel(MonthCardCenterItemViewModel viewModel) {
                this.viewModel = viewModel;
                // Returning null for a null view model lets the caller clear the view's listener
                // instead of installing one whose onClick would dereference null.
                return viewModel == null ? null : this;
            }
            @Override
            public void onClick(android.view.View view) {
                this.viewModel.handleOnclik(view); 
            }
        }
}
