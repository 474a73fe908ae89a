/*
 * Binds one VIP communication list item to a VipCommunicationItemViewModel. Six observable fields
 * each hold a slot and a dirty bit from 0x1 to 0x20. A new view model sets 0x40 and a full
 * invalidation sets 0x80. executeBindings clears the flags under the lock. For each bit set it
 * re-reads the field, re-registers it and pushes the value to one view, and it also re-attaches a
 * reusable ClickHandler to the relative layout. Each field's mask is 0xc0 plus that field's own
 * bit, so a new model or a full invalidation refreshes every view.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.communication.VipCommunicationItemViewModel;
import com.galviro.note.view.CircleImgView;

public class VipCommunicationItemBinding extends android.databinding.ViewDataBinding {

        private static final IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        /**
         * itemLayout is slot 0, the root; rootLayout is slot 1, the view that gets the click
         * listener.
         */
        @NonNull
        private final LinearLayout itemLayout;
        @NonNull
        private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout containerLayout;
        @NonNull
        public final CircleImgView avatarView;
        @NonNull
        private final TextView countText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView iconText;
        // variables
        private ClickHandler mClickHandler;
        /**
         * Current model. It is not observed itself; only its six fields are registered, during
         * executeBindings.
         */
        private VipCommunicationItemViewModel mViewModel;

        // StateFields
        private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container view has an id but no binding tag, so it is placed in slot 7 by id and its
        // tag is not cleared.
        sViewsWithIds.put(R.id.container, 7);
    }

     public VipCommunicationItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six observed slots, one per field, numbered as in onFieldChange: resId, intro, url,
        // count, icon, name.
        super(bindingComponent, root, 6);
        // Eight views: 0 item layout, 1 relative layout, 2 iconText, 3 introText, 4 avatar, 5
        // nameText, 6 countText, 7 container.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (CircleImgView) bindings[4];
        this.avatarView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[7];
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.countText = (TextView) bindings[6];
        this.countText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.introText = (TextView) bindings[3];
        this.introText.setTag(null);
        this.iconText = (TextView) bindings[2];
        this.iconText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 appears in every mask, so the first pass after this rebinds all six views
                // and the click listener.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Only variable id 32 is accepted; other ids return false.
        if (32 == variableId) {
            setViewModel((VipCommunicationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setViewModel(@Nullable final VipCommunicationItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x40 is also part of every mask, so a new model re-reads all six fields,
            // re-registers them on the new model and rebinds the click handler.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public VipCommunicationItemViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot index picks the handler; each handler only sets its own bit, and an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onResIdChanged((android.databinding.ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onIntroChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onUrlChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onCountChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onIconChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onNameChanged((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onResIdChanged(android.databinding.ObservableField<Drawable> ViewModelResId, int fieldId) {
        boolean trackPinned = false;
        // A resId change sets 0x1. Only mask 0xc1 contains it, so only the iconText background is
        // replaced.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
        }
        return trackPinned;
    }
    private boolean onIntroChanged(android.databinding.ObservableField<String> ViewModelIntro, int fieldId) {
        boolean trackPinned = false;
        // An intro change sets 0x2, so only introText is rewritten.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
        }
        return trackPinned;
    }
    private boolean onUrlChanged(android.databinding.ObservableField<String> ViewModelUrl, int fieldId) {
        boolean trackPinned = false;
        // A url change sets 0x4, so only the text of iconText is rewritten and its background is
        // left alone.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
        }
        return trackPinned;
    }
    private boolean onCountChanged(android.databinding.ObservableField<String> ViewModelCount, int fieldId) {
        boolean trackPinned = false;
        // Example: a count change gives dirtyFlags 0x8. 0x8 & 0xc8 is nonzero, but 0x8 & 0xc4 and
        // the other field masks are 0, so only countText is updated and the click listener is left
        // in place.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
        }
        return trackPinned;
    }
    private boolean onIconChanged(android.databinding.ObservableField<String> ViewModelIcon, int fieldId) {
        boolean trackPinned = false;
        // An icon change sets 0x10, which only mask 0xd0 includes, so only the avatar is reloaded.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
        }
        return trackPinned;
    }
    private boolean onNameChanged(android.databinding.ObservableField<String> ViewModelName, int fieldId) {
        boolean trackPinned = false;
        // A name change sets 0x20, so only nameText is updated.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
        }
        return trackPinned;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock keeps changes that arrive during the pass as bits
            // for the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<Drawable> viewModelResId = null;
        Drawable viewModelResIdGet = null;
        android.databinding.ObservableField<String> viewModelIntro = null;
        String viewModelIntroGet = null;
        android.databinding.ObservableField<String> viewModelUrl = null;
        String viewModelUrlGet = null;
        ClickHandler viewModelClickHandler = null;
        android.databinding.ObservableField<String> viewModelCount = null;
        String viewModelCountGet = null;
        android.databinding.ObservableField<String> viewModelIcon = null;
        String viewModelIconGet = null;
        android.databinding.ObservableField<String> viewModelName = null;
        String viewModelNameGet = null;
        VipCommunicationItemViewModel viewModel = mViewModel;
        // 0xff is the union of all eight bits, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0xffL) != 0) {
        if ((dirtyFlags & 0xc1L) != 0) {
            if (viewModel != null) {
                // read viewModel.resId
                viewModelResId = viewModel.resId;
            }
            // Registration runs even for a null model; registering null stops watching the
            // previous model's field in that slot.
            updateRegistration(0, viewModelResId);
            if (viewModelResId != null) {
                // read viewModel.resId.get()
                viewModelResIdGet = viewModelResId.get();
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            if (viewModel != null) {
                // read viewModel.intro
                viewModelIntro = viewModel.intro;
            }
            updateRegistration(1, viewModelIntro);
            if (viewModelIntro != null) {
                // read viewModel.intro.get()
                viewModelIntroGet = viewModelIntro.get();
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            if (viewModel != null) {
                // read viewModel.url
                viewModelUrl = viewModel.url;
            }
            updateRegistration(2, viewModelUrl);
            if (viewModelUrl != null) {
                // read viewModel.url.get()
                viewModelUrlGet = viewModelUrl.get();
            }
        }
        // The handler is rebound only for a new model or a full invalidation, because 0xc0 holds
        // just those two bits.
        if ((dirtyFlags & 0xc0L) != 0) {
            if (viewModel != null) {
                // One ClickHandler is created lazily and reused across models; only its model
                // reference changes.
                if (mClickHandler == null) {
                    mClickHandler = new ClickHandler();
                }
                // When viewModel is null this is skipped, viewModelClickHandler stays null, and
                // the listener is removed below.
                viewModelClickHandler = mClickHandler.bindViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            if (viewModel != null) {
                // read viewModel.count
                viewModelCount = viewModel.count;
            }
            updateRegistration(3, viewModelCount);
            if (viewModelCount != null) {
                // read viewModel.count.get()
                viewModelCountGet = viewModelCount.get();
            }
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            if (viewModel != null) {
                // read viewModel.icon
                viewModelIcon = viewModel.icon;
            }
            updateRegistration(4, viewModelIcon);
            if (viewModelIcon != null) {
                // read viewModel.icon.get()
                viewModelIconGet = viewModelIcon.get();
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            if (viewModel != null) {
                // read viewModel.name
                viewModelName = viewModel.name;
            }
            updateRegistration(5, viewModelName);
            if (viewModelName != null) {
                // read viewModel.name.get()
                viewModelNameGet = viewModelName.get();
            }
        }
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The icon string is passed to the static setUrl together with the avatar view, which
            // means this view depends on the icon field rather than the url field.
            VipCommunicationItemViewModel.setUrl(this.avatarView, viewModelIconGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // A null handler removes any earlier listener, so a row without a model ignores taps.
            this.rootLayout.setOnClickListener(viewModelClickHandler);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.countText, viewModelCountGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.introText, viewModelIntroGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // iconText receives both a background from resId and text from url under separate
            // bits, so either can change without touching the other.
            ViewBindingAdapter.setBackground(this.iconText, viewModelResIdGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.iconText, viewModelUrlGet);
        }
    }
        @NonNull
        public static VipCommunicationItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
            // Uses the default DataBindingComponent.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static VipCommunicationItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates R.layout.act_vip_communication_layout_item through DataBindingUtil and
            // casts to this type.
            return (VipCommunicationItemBinding)DataBindingUtil.inflate(inflater, R.layout.act_vip_communication_layout_item, root, attachToRoot, bindingComponent);
    }
        @NonNull
        public static VipCommunicationItemBinding inflate(@NonNull final LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static VipCommunicationItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates unattached with no parent, then checks the tag in bind.
            return bind(inflater.inflate(R.layout.act_vip_communication_layout_item, null, false), bindingComponent);
    }
        @NonNull
        public static VipCommunicationItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
        public static VipCommunicationItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
            // Throws RuntimeException unless the root's tag is this layout's tag.
            if (!"layout/act_vip_communication_layout_item_0".equals(view.getTag())) {
                    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VipCommunicationItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.resId
        flag 1 (0x2L): viewModel.intro
        flag 2 (0x4L): viewModel.url
        flag 3 (0x8L): viewModel.count
        flag 4 (0x10L): viewModel.icon
        flag 5 (0x20L): viewModel.name
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
        public static class ClickHandler implements android.view.View.OnClickListener{
            /**
             * Model that receives clicks; set by bindViewModel before the handler is attached.
             */
            private VipCommunicationItemViewModel viewModel;
            public ClickHandler bindViewModel(VipCommunicationItemViewModel viewModel) {
                this.viewModel = viewModel;
                // Returns null for a null model so the caller attaches no listener; otherwise it
                // returns this same instance.
                return viewModel == null ? null : this;
            }
            @Override
            public void onClick(android.view.View view) {
                // Forwards the clicked view to the model's onHandleClick; it relies on
                // bindViewModel having stored a non-null model.
                this.viewModel.onHandleClick(view);
            }
        }
}
