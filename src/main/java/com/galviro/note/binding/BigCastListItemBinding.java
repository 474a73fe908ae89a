/*
 * Binds one list row's views to a BigCastItemViewModel and a BigCastListViewModel, redrawing only
 * the parts that changed. Setters and observable-field callbacks OR bits into mDirtyFlags and ask
 * for a rebind. executeBindings later snapshots and clears those bits, then re-reads just the
 * fields whose bits are set, re-registers listeners on them and writes the values into the seven
 * views. Bits 0x1, 0x2, 0x4, 0x8, 0x20 and 0x40 belong to the item's six observable fields, 0x10
 * to the list view model, 0x80 to a new item and 0x100 to a full refresh. The static inflate and
 * bind methods create an instance from the frag_bigcast_list_item layout.
 */
package com.galviro.note.binding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.fragment.bigcastlist.BigCastItemViewModel;
import com.galviro.note.fragment.bigcastlist.BigCastListViewModel;
import com.galviro.note.fragment.bigcastlist.BigCastBindingAdapters;

public class BigCastListItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final com.galviro.note.view.CircleImgView avatar;
    @NonNull
    public final android.widget.ImageView concernIcon;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvShares;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvStatus;
    @Nullable
    private BigCastListViewModel viewModel;
    @Nullable
    private BigCastItemViewModel item;
    /**
     * Created the first time executeBindings sees a non-null view model, then reused with only its
     * view model swapped.
     */
    private com.galviro.note.binding.BigCastListItemBinding.ViewModelClickListener clickListener;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x100, so
     * the first pass binds every view.
     */
    private long mDirtyFlags = -1;

    public BigCastListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of observable slots that updateRegistration may use, indexes 0 to 6,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 7);
        // The bindings indexes come from the layout: 0 is the root, then avatar 1, tvStatus 2,
        // tvName 3, tvShares 4, tvDesc 5 and concernIcon 6. Each view's tag is cleared after the
        // cast, and concernIcon's tag is later reused to hold the item.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = (com.galviro.note.view.CircleImgView) bindings[1];
        this.avatar.setTag(null);
        this.concernIcon = (android.widget.ImageView) bindings[6];
        this.concernIcon.setTag(null);
        this.tvDesc = (android.widget.TextView) bindings[5];
        this.tvDesc.setTag(null);
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvShares = (android.widget.TextView) bindings[4];
        this.tvShares.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[2];
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask that executeBindings tests, so the next pass recomputes and
            // rewrites every value.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 routes to setViewModel and id 32 to setItem. Any other id changes nothing and
        // returns false.
        if (7 == variableId) {
            setViewModel((BigCastListViewModel) variable);
        } else if (32 == variableId) {
            setItem((BigCastItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BigCastListViewModel viewModel) {
        // Slot 4 watches the list view model itself. A whole-object change on it reaches
        // onChangeViewModel and sets 0x10 again.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // requestRebind only schedules executeBindings, so several setter calls made in a row are
        // merged into one pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public BigCastListViewModel getViewModel() {
        return viewModel;
    }
    public void setItem(@Nullable BigCastItemViewModel item) {
        // The item itself is not registered. executeBindings registers each of its observable
        // fields in its own slot, so this setter only marks 0x80, which every item mask includes.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public BigCastItemViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 userTitle, 1 userProfiles, 2
        // noticeText, 3 userIco, 4 the view model, 5 followed and 6 userName. Each handler turns
        // its slot into one dirty bit, and an unknown slot returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItemUserTitle((android.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeItemUserProfiles((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeItemNoticeText((android.databinding.ObservableField) object, fieldId);
            case 3 :
                return onChangeItemUserIco((android.databinding.ObservableField) object, fieldId);
            case 4 :
                return onChangeViewModel((BigCastListViewModel) object, fieldId);
            case 5 :
                return onChangeItemFollowed((android.databinding.ObservableField) object, fieldId);
            case 6 :
                return onChangeItemUserName((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks a bit, here 0x1. Any other fieldId is reported as no change, and the
     * handlers below follow the same pattern with their own bits.
     */
    private boolean onChangeItemUserTitle(android.databinding.ObservableField<String> itemUserTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemUserProfiles(android.databinding.ObservableField<String> itemUserProfiles, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemNoticeText(android.databinding.ObservableField<String> itemNoticeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemUserIco(android.databinding.ObservableField<String> itemUserIco, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Shares bit 0x10 with setViewModel, so a change on the view model redoes the click-listener
     * step just as replacing it does.
     */
    private boolean onChangeViewModel(BigCastListViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFollowed(android.databinding.ObservableField<Boolean> itemFollowed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemUserName(android.databinding.ObservableField<String> itemUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUserProfiles = null;
        com.galviro.note.fragment.bigcastlist.BigCastListViewModel viewModel = this.viewModel;
        com.galviro.note.fragment.bigcastlist.BigCastItemViewModel item = this.item;
        java.lang.String itemUserTitle = null;
        com.galviro.note.binding.BigCastListItemBinding.ViewModelClickListener viewModelOnFollowClick = null;
        java.lang.String itemUserIco = null;
        java.lang.String itemNoticeText = null;
        java.lang.String itemUserName = null;
        Drawable concernIconDrawable = null;
        java.lang.Boolean itemFollowed = null;
        boolean itemFollowedUnboxed = false;
                android.databinding.ObservableField<String> itemUserTitleField = null;
                android.databinding.ObservableField<String> itemUserProfilesField = null;
                android.databinding.ObservableField<String> itemNoticeTextField = null;
                android.databinding.ObservableField<String> itemUserIcoField = null;
                android.databinding.ObservableField<Boolean> itemFollowedField = null;
                android.databinding.ObservableField<String> itemUserNameField = null;

        // 0x110 means the view model was replaced or everything is dirty. With a null view model,
        // viewModelOnFollowClick stays null and the later setOnClickListener call clears the
        // handler.
        if ((dirtyFlags & 0x110L) != 0 && viewModel != null) {
                    if (clickListener == null) {
                        clickListener = new com.galviro.note.binding.BigCastListItemBinding.ViewModelClickListener();
                    }
                    viewModelOnFollowClick = clickListener.setViewModel(viewModel);
        }
        // 0x1ef is every bit except 0x10, so a change to the view model alone skips reading the
        // item.
        if ((dirtyFlags & 0x1efL) != 0) {

            // Each block tests its own bit plus 0x180 (new item or full refresh). For example, a
            // userTitle change gives 0x1, and 0x1 & 0x181 != 0, so only this block and the tvName
            // write run. With a null item the field stays null, slot 0 is registered with null and
            // tvName gets null text.
            if ((dirtyFlags & 0x181L) != 0) {
                if (item != null) {
                    itemUserTitleField = item.userTitle;
                }
                    // Registering the item's current field object means that swapping the item
                    // moves the listener from the old item's field to the new one's.
                    updateRegistration(0, itemUserTitleField);

                if (itemUserTitleField != null) {
                    // read item.userTitle
                    itemUserTitle = itemUserTitleField.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (item != null) {
                    itemUserProfilesField = item.userProfiles;
                }
                    updateRegistration(1, itemUserProfilesField);

                if (itemUserProfilesField != null) {
                    // read item.userProfiles
                    itemUserProfiles = itemUserProfilesField.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (item != null) {
                    itemNoticeTextField = item.noticeText;
                }
                    updateRegistration(2, itemNoticeTextField);

                if (itemNoticeTextField != null) {
                    // read item.noticeText
                    itemNoticeText = itemNoticeTextField.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (item != null) {
                    itemUserIcoField = item.userIco;
                }
                    updateRegistration(3, itemUserIcoField);

                if (itemUserIcoField != null) {
                    // read item.userIco
                    itemUserIco = itemUserIcoField.get();
                }
            }
            // A null followed value unboxes to false, so the icon falls back to add_attention;
            // true selects cancel_concerned.
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (item != null) {
                    itemFollowedField = item.followed;
                }
                    updateRegistration(5, itemFollowedField);

                if (itemFollowedField != null) {
                    // read item.followed
                    itemFollowed = itemFollowedField.get();
                }


                // read safeUnbox(item.followed)
                itemFollowedUnboxed = safeUnbox(itemFollowed);
            if((dirtyFlags & 0x1a0L) != 0) {
                if(itemFollowedUnboxed) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read safeUnbox(item.followed) ? @drawable/cancel_concerned : @drawable/add_attention
                concernIconDrawable = (itemFollowedUnboxed) ? (getDrawableFromResource(this.concernIcon, R.drawable.cancel_concerned) ): (getDrawableFromResource(this.concernIcon, R.drawable.add_attention));
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (item != null) {
                    itemUserNameField = item.userName;
                }
                    updateRegistration(6, itemUserNameField);

                if (itemUserNameField != null) {
                    // read item.userName
                    itemUserName = itemUserNameField.get();
                }
            }
        }
        // Views are written only after every read, each behind the same mask that computed its
        // value. The avatar URL goes through BigCastBindingAdapters.setUrl.
        if ((dirtyFlags & 0x188L) != 0) {
                BigCastBindingAdapters.setUrl(this.avatar, itemUserIco);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                // concernIcon's tag holds the current item and is refreshed only on 0x80 or 0x100.
                this.concernIcon.setTag(item);
        }
        if ((dirtyFlags & 0x110L) != 0) {
                this.concernIcon.setOnClickListener(viewModelOnFollowClick);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.concernIcon, concernIconDrawable);
        }
        if ((dirtyFlags & 0x184L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, itemNoticeText);
        }
        if ((dirtyFlags & 0x181L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemUserTitle);
        }
        if ((dirtyFlags & 0x182L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvShares, itemUserProfiles);
        }
        // tvStatus shows userName, while tvName above shows userTitle.
        if ((dirtyFlags & 0x1c0L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, itemUserName);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.galviro.note.fragment.bigcastlist.BigCastListViewModel viewModel;
        /**
         * Returns null for a null model, so executeBindings installs no click listener in that
         * case.
         */
        public ViewModelClickListener setViewModel(com.galviro.note.fragment.bigcastlist.BigCastListViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the tapped view to the view model stored by the last setViewModel call.
            viewModel.onFollowClick(view);
        }
    }
    /**
     * The three- and four-argument forms inflate through DataBindingUtil with the given parent.
     * The one- and two-argument forms inflate with no parent and then call bind. Forms without a
     * component use DataBindingUtil's default.
     */
    @NonNull
    public static BigCastListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigCastListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (BigCastListItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.frag_bigcast_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BigCastListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigCastListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.frag_bigcast_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static BigCastListItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BigCastListItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's, throwing before any view is cast.
        if (!"layout/frag_bigcast_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BigCastListItemBinding(bindingComponent, view);
    }
}
