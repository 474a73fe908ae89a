/*
 * Binds a header layout, made of a paging gallery and a row of indicator dots, to a
 * BigCastListViewModel. setViewModel and observed property changes set bits in mDirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits under a lock, then passes only
 * the affected values to BigCastBindingAdapters. The view model is observed in slot 0 and its
 * dotViews list in slot 1, so changes to either come back in through onFieldChange. Instances come
 * from the inflate and bind factories, which require the root view to carry this layout's tag.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galviro.note.R;
import com.galviro.note.fragment.bigcastlist.BigCastBindingAdapters;
import com.galviro.note.fragment.bigcastlist.BigCastListViewModel;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.List;

public class BigCastHeadGalleryBinding extends android.databinding.ViewDataBinding {

        /**
         * Both lookup tables stay null because the layout has no included layouts and no views
         * mapped by id alone, so mapBindings fills its three slots from tagged views only.
         */
        private static final IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        @NonNull
        public final AutoScrollViewPager galleryPager;
        @NonNull
        public final LinearLayout indicatorLayout;
        @NonNull
        public final RelativeLayout rootLayout;
        // variables
        private BigCastListViewModel mViewModel;

        // StateFields
        private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

     public BigCastHeadGalleryBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 2 reserves two observed slots: slot 0 for the view model and slot 1 for its dotViews
        // list, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Returns three views in fixed positions: index 0 is the root layout, 1 the indicator row
        // and 2 the pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.galleryPager = (AutoScrollViewPager) bindings[2];
        // Clears the lookup tag once the view is captured, leaving the view's tag null.
        this.galleryPager.setTag(null);
        this.indicatorLayout = (LinearLayout) bindings[1];
        this.indicatorLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes every value, even if no view
        // model is ever set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this method sets 0x8, and every mask in executeBindings (0xd, 0xb, 9)
                // contains it, so a full invalidation refreshes the listener, the recommends and
                // the dots.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; executeBindings sets the flags back to zero.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Only variable id 32 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (32 == variableId) {
            setViewModel((BigCastListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setViewModel(@Nullable final BigCastListViewModel viewModel) {
        // Moves observation in slot 0 to the new view model, so its property changes arrive as
        // onFieldChange(0, ...); a null model drops the old observation.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in all three masks, so a new model rebinds the page listener, the
            // recommends and the dots.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public BigCastListViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot, 0 for the view model and 1 for the dotViews list;
        // any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((BigCastListViewModel) object, fieldId);
            case 1 :
                return onBannerChanged((android.databinding.ObservableList<android.view.View>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(BigCastListViewModel ViewModel, int fieldId) {
        boolean trackPinned = false;
        // fieldId 0 means all properties changed, which is treated like replacing the model (0x1).
        // Field 20 sets only 0x4, which only mask 0xd covers, so just the recommends are re-read.
        // Returning true tells the base class a rebind is needed.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
        }
        else if (20 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
        }
        return trackPinned;
    }
    private boolean onBannerChanged(android.databinding.ObservableList<android.view.View> ViewModelBanner, int fieldId) {
        boolean trackPinned = false;
        // A list change sets 0x2, which only mask 0xb contains, so only the dot row is rebuilt.
        if (0 == fieldId) {
                trackPinned = true;
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
        }
        return trackPinned;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together under the lock, so a change that arrives
            // while views are being updated sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List viewModelRecommends = null;
        BigCastListViewModel viewModel = mViewModel;
        android.databinding.ObservableList<android.view.View> viewModelBanner = null;
        // Example: after only a dotViews change, dirtyFlags is 0x2. 0x2 & 0xd is 0, so the
        // recommends are skipped. 0x2 & 0xb is 2, so dotViews is re-read. 0x2 & 9 is 0, so the
        // listener is left alone.
        if ((dirtyFlags & 0xfL) != 0) {
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.getRecommends()
                viewModelRecommends = viewModel.getRecommends();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            if (viewModel != null) {
                // read viewModel.dotViews
                viewModelBanner = viewModel.dotViews;
            }
            // Runs even when the model is null; registering null releases the old list, so a
            // detached list no longer triggers rebinds.
            updateRegistration(1, viewModelBanner);
        }
        }
        // 9 is 0x8 | 0x1, so the pager listener is reset only for a full invalidation or a new
        // model, not for field or list changes.
        if ((9L & dirtyFlags) != 0) {
            BigCastBindingAdapters.setChangeListener(this.galleryPager, viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Receives null when there is no view model, because viewModelRecommends keeps its
            // initial value.
            BigCastBindingAdapters.setRecommends(this.galleryPager, viewModelRecommends);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BigCastBindingAdapters.setDotViews(this.indicatorLayout, viewModelBanner);
        }
    }
        @NonNull
        public static BigCastHeadGalleryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
            // Uses the default DataBindingComponent, which may be null if none was set.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static BigCastHeadGalleryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates R.layout.bigcast_head_gallery through DataBindingUtil, which creates this
            // binding class for that layout.
            return (BigCastHeadGalleryBinding)DataBindingUtil.inflate(inflater, R.layout.bigcast_head_gallery, root, attachToRoot, bindingComponent);
    }
        @NonNull
        public static BigCastHeadGalleryBinding inflate(@NonNull final LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static BigCastHeadGalleryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates with no parent and without attaching, then validates and wraps the result
            // through bind.
            return bind(inflater.inflate(R.layout.bigcast_head_gallery, null, false), bindingComponent);
    }
        @NonNull
        public static BigCastHeadGalleryBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
        public static BigCastHeadGalleryBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
            // The root must carry this layout's tag; a missing tag or another layout's tag throws
            // RuntimeException, with the actual tag in the message.
            if (!"layout/bigcast_head_gallery_0".equals(view.getTag())) {
                    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BigCastHeadGalleryBinding(bindingComponent, view);
    }
}
