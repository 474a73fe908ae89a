/*
 * Binds the bigcast list screen: it exposes a pull-to-refresh list and a title view, and pushes
 * the bigcasts list of a BigCastListViewModel into the list through
 * BigCastBindingAdapters.setItems. Here the view model object itself is registered as the
 * observable in setViewModel, rather than its fields. Its change events set the dirty bits that
 * executeBindings checks before reloading the list.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.fragment.bigcastlist.BigCastListViewModel;

public class FragBigcastListBinding extends android.databinding.ViewDataBinding {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
    new SparseIntArray();

    // views that have an id but no binding expression
    static {
        // tv_title has an id but no expression, so it takes slot 2. Unlike the list and the root,
        // it keeps its tag.
        sViewsWithIds.put(R.id.tv_title, 2);
    }
    
    // views
    @NonNull
    public final PullToRefreshListView2 listView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private BigCastListViewModel viewModel;
    
    /**
     * Dirty bits are 0x1 for a view model that was set or a whole-object change, 0x2 for a change
     * to property id 14, and 0x4 for a full refresh. The starting value -1 has all of them set.
     */
    private long mDirtyFlags = -1L;
    
    public FragBigcastListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for the view model itself.
        super(bindingComponent, root, 1);
        // There are 3 slots: root at 0, list at 1 and the id-only title at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.listView = (PullToRefreshListView2) bindings[1];
        this.listView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside the single mask 0x7, so the list is reloaded.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch(variableId) {
            // Only id 32 is handled; other ids return false.
            case 32:
                setViewModel((BigCastListViewModel) variable);
                return true;
        }
        return false;
    }
    
    public void setViewModel(@Nullable BigCastListViewModel viewModel) {
        // Registering before storing moves slot 0's listener from the old view model to the new
        // one, so the old one no longer triggers rebinds. Passing null only removes the old
        // listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public BigCastListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BigCastListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BigCastListViewModel ViewModel, int fieldId) {
        // fieldId 0 (a change to every property) and fieldId 14 set different bits, but both lie
        // in mask 0x7 and lead to the same reload. Any other property id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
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
            // The bits are snapshotted and reset under the lock, so events during this pass
            // schedule another one.
            mDirtyFlags = 0;
        }
        com.galviro.note.fragment.bigcastlist.BigCastListViewModel viewModel = this.viewModel;
        java.util.List<com.galviro.note.entity.Bigcast> viewModelBigcasts = null;

        // 0x7 covers all three bits, so any pending change re-reads getBigcasts.
        if ((dirtyFlags & 0x7L) != 0) {

                // A null view model leaves the list null, and that null is still handed to
                // setItems.
                if (viewModel != null) {
                    // read viewModel.bigcasts
                    viewModelBigcasts = viewModel.getBigcasts();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // setItems receives the list exactly as it was read, null included, on every pass that
            // has any bit set.
            com.galviro.note.fragment.bigcastlist.BigCastBindingAdapters.setItems(this.listView, viewModelBigcasts);
        }
    }

    @NonNull
    public static FragBigcastListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragBigcastListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragBigcastListBinding)DataBindingUtil.inflate(inflater, R.layout.frag_bigcast_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragBigcastListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragBigcastListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates and wraps the view through bind.
        return bind(inflater.inflate(R.layout.frag_bigcast_list, null, false), bindingComponent);
    }
    
    @NonNull
    public static FragBigcastListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragBigcastListBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's marker tag, null included, is rejected with a
        // RuntimeException.
        if (!"layout/frag_bigcast_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragBigcastListBinding(bindingComponent, view);
    }
}
