/*
 * Binds the video list screen layout, a root LinearLayout holding a PullToRefreshScrollView and
 * two included layouts, and swaps the scroll view with the titleLayout root according to the view
 * model's empty flag. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits under the lock, recomputes both
 * visibilities when bit 1, 4 or 8 is set, and then runs both included bindings. Instances come
 * from the static inflate and bind factories, which check the root view's tag first.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galviro.note.R;
import com.galviro.note.activity.videoreplay.VideoListViewModel;

public class VideoListBinding extends ViewDataBinding {

    /**
     * There are four binding slots: 0 is the root, 1 is the scroll view, and 2 and 3 are the
     * included layouts listed in the static block.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    /**
     * This stays null, so no view here is looked up by resource id; slots are filled from binding
     * tags and includes.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Holds the included app_layout_common_title binding from slot 2.
     */
    @Nullable
    public final CommonTitleBinding emptyLayout;
    /**
     * Holds the included empty_t binding from slot 3; its root's visibility follows the empty
     * flag.
     */
    @Nullable
    private final EmptyTBinding titleLayout;
    @NonNull
    public final PullToRefreshScrollView scrollView;
    private VideoListViewModel viewModel;
    // Bits: 1 = empty observable, 2 = included title, 4 = viewModel, 8 = invalidate all
    private long mDirtyFlags = -1L;

    static {
        // Slot 0, the root, includes app_layout_common_title into slot 2 and empty_t into slot 3.
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title", "empty_t"}, new int[]{2, 3},
                new int[]{R.layout.app_layout_common_title, R.layout.empty_t});
        sViewsWithIds = null;
    }

    public VideoListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable local slots: 0 for the empty flag, 1 for emptyLayout and 2
        // for the view model, matching the switch in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag after mapBindings removes the binding marker; setRootTag below then
        // ties this binding to the root view.
        this.rootLayout.setTag(null);
        this.titleLayout = (EmptyTBinding) bindings[3];
        // Links the included binding to this one so that it is rebound as a child.
        setContainedBinding(this.titleLayout);
        this.scrollView = (PullToRefreshScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.emptyLayout = (CommonTitleBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        setRootTag(root);
        // Replaces the all-ones initial flags with bit 8 so that the first executeBindings
        // computes both visibilities.
        this.invalidateAll();
    }

    public void setViewModel(@Nullable VideoListViewModel viewModel) {
        // Slot 2 observes the view model itself; a whole-object change (field id 0) sets bit 4
        // through onChangeViewModel.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public VideoListViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected void executeBindings() {
        int emptyViewVisibility = 0;
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means that a change arriving
            // during this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ObservableBoolean empty = null;
        VideoListViewModel viewModel = this.viewModel;
        int scrollViewVisibility;
        // 13 is 1 | 4 | 8, so this runs when the empty flag, the view model or invalidate-all is
        // dirty. For flags 4, 4 & 13 = 4 and the block runs; for flags 2 alone, 2 & 13 = 0 and it
        // is skipped.
        if((dirtyFlags & 13L) != 0L) {
            if(viewModel != null) {
                empty = viewModel.empty;
            }

            // Re-registers slot 0 on the current empty observable so that toggling it later sets
            // bit 1; with no view model, empty stays null here.
            this.updateRegistration(0, empty);
            boolean emptyEmpty;
            if(empty != null) {
                emptyEmpty = empty.get();
            } else {
                // A missing view model or observable counts as not empty, so the scroll view is
                // shown and the empty view is hidden.
                emptyEmpty = false;
            }

            if((dirtyFlags & 13L) != 0L) {
                if(emptyEmpty) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                }
            }

            // An empty list hides the scroll view and shows the empty view
            scrollViewVisibility = emptyEmpty ? 8:0;
            // 0 is View.VISIBLE and 8 is View.GONE, so the two views always get opposite values.
            emptyViewVisibility = emptyEmpty ? 0:8;
        } else {
            // This is reached only when none of bits 1, 4 or 8 is set, and it is not applied,
            // because the block below checks the same mask.
            scrollViewVisibility = 0;
        }

        if((dirtyFlags & 13L) != 0L) {
            this.titleLayout.getRoot().setVisibility(emptyViewVisibility);
            this.scrollView.setVisibility(scrollViewVisibility);
        }

        // The included bindings run on every pass, whatever this binding's own bits are.
        executeBindingsOn(this.emptyLayout);
        executeBindingsOn(this.titleLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone is enough because mask 13 in executeBindings includes it; the included
            // bindings are invalidated too, so their content is rebound in full.
            this.mDirtyFlags = 8L;
        }

        this.emptyLayout.invalidateAll();
        this.titleLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included layout also counts as pending for this binding.
        return this.emptyLayout.hasPendingBindings() || this.titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 32 maps to a variable in this layout; any other id leaves everything unchanged
        // and returns false.
        if(32 == variableId) {
            this.setViewModel((VideoListViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Each handler sets its own
        // bit and returns true only for field id 0, the whole-object change, and ignores other
        // ids.
        switch(localFieldId) {
            case 0:
                return this.onChangeEmpty((ObservableBoolean)object, fieldId);
            case 1:
                return this.onChangeEmptyLayout((CommonTitleBinding)object, fieldId);
            case 2:
                return this.onChangeViewModel((VideoListViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmpty(ObservableBoolean empty, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeEmptyLayout(CommonTitleBinding emptyLayout, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(VideoListViewModel viewModel, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component when none is passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.act_video_list_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the resulting view directly.
        return bind(inflater.inflate(R.layout.act_video_list_layout, null, false), bindingComponent);
    }

    @NonNull
    public static VideoListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag; any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if(!"layout/act_video_list_layout_0".equals(view.getTag())) {
            try {
                throw new RuntimeException("view tag isn\'t correct on view:" + String.valueOf(view.getTag()));
            } catch (RuntimeException ex) {
                throw ex;
            }
        } else {
            return new VideoListBinding(bindingComponent, view);
        }
    }
}
