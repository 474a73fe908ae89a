/*
 * Binds the video list content layout. Whenever the view model or the UI action changes, it asks
 * the view model for its video replays and passes them, with the UI action, to the static
 * VideoListViewModel.setVideos, which fills videoListLayout. Only the view model is observed; the
 * UI action is picked up only through setUiAction. Setters and callbacks set bits in mDirtyFlags
 * and request a rebind, and executeBindings consumes those bits.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.activity.videoreplay.UIAction;
import com.galviro.note.activity.videoreplay.VideoListViewModel;
import com.galviro.note.entity.VideoListModel;

import java.util.List;

public class VideoListContentBinding extends ViewDataBinding {

    /**
     * With no included layouts and no id lookups, both layouts are found through binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout videoListLayout;
    private VideoListViewModel viewModel;
    /**
     * This is a plain field with no observer registration, so changes inside the object itself do
     * not trigger a rebind.
     */
    private UIAction uiAction;
    // Bits: 1 = viewModel, 2 = uiAction, 4 = viewModel field 30, 8 = invalidate all
    private long mDirtyFlags = -1L;

    public VideoListContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observable slot, slot 0, which holds the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.videoListLayout = (LinearLayout) bindings[1];
        this.videoListLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    public void setViewModel(@Nullable VideoListViewModel viewModel) {
        // Observing the view model lets a change to its field 30 set bit 4, so the replays are
        // read again.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // 32 is the id that setVariable maps to setViewModel.
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public VideoListViewModel getViewModel() {
        return this.viewModel;
    }
    public void setUiAction(@Nullable UIAction uiAction) {
        this.uiAction = uiAction;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        // 29 is the id that setVariable maps to setUiAction.
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Nullable
    public UIAction getUiAction() {
        return this.uiAction;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are read and reset under the lock, so changes arriving during this pass
            // schedule a new one.
            this.mDirtyFlags = 0L;
        }

        VideoListViewModel viewModel = this.viewModel;
        List<VideoListModel> videoReplays = null;
        UIAction uiAction = this.uiAction;
        // 15 covers all four bits, so any change reruns the whole binding. With no view model the
        // replays stay null, but setVideos below is still called with null and the current
        // uiAction.
        if((dirtyFlags & 15L) != 0L && viewModel != null) {
            videoReplays = viewModel.getVideoReplays();
        }

        if((dirtyFlags & 15L) != 0L) {
            VideoListViewModel.setVideos(this.videoListLayout, videoReplays, uiAction);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included layouts, so only this binding's own bits count.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(32 == variableId) {
            this.setViewModel((VideoListViewModel)variable);
        } else if(29 == variableId) {
            this.setUiAction((UIAction)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 falls inside mask 15, so the next pass calls setVideos again.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModel((VideoListViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(VideoListViewModel viewModel, int fieldId) {
        boolean result = false;
        // Field id 0 (the whole view model changed) sets bit 1, and field id 30 sets bit 4. Both
        // lead to the same rebuild because the mask covers both; any other id returns false.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            result = true;
        } else if(fieldId == 30) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            result = true;
        }

        return result;
    }

    @NonNull
    public static VideoListContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.act_video_list_content_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VideoListContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds the view directly.
        return bind(inflater.inflate(R.layout.act_video_list_content_layout, null, false), bindingComponent);
    }

    @NonNull
    public static VideoListContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not tagged as act_video_list_content_layout and throws with the tag
        // actually found.
        if(!"layout/act_video_list_content_layout_0".equals(view.getTag())) {
            try {
                throw new RuntimeException("view tag isn\'t correct on view:" + String.valueOf(view.getTag()));
            } catch (RuntimeException ex) {
                throw ex;
            }
        } else {
            return new VideoListContentBinding(bindingComponent, view);
        }
    }
}
