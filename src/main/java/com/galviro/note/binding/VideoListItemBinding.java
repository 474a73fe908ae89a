/*
 * Keeps the text and image views of the video_list_item_layout in step with a
 * VideoListItemViewModel, and sends taps on itemLayout to the model's toDetail. Three string
 * fields go to text views, while head and videoUrl are passed to the model's static setHead and
 * setBg, which draw into thumbnail and background. setViewModel and the per-field listeners
 * registered during executeBindings only set bits in mDirtyFlags under the instance lock and
 * request a rebind. executeBindings then takes the bits and updates just the matching views. The
 * static inflate and bind methods are how an instance is built for a root view.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.videoreplay.VideoListItemViewModel;

public class VideoListItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView background;
    /**
     * Created lazily and reused across model swaps, with setValue changing only its target.
     */
    private OnClickListenerImpl clickListener;
    @NonNull
    private final RelativeLayout itemLayout;
    // Bits 0-4: observable fields of the view model, bit 5: view model, bit 6: rebind everything
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView nameText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final RelativeLayout thumbnailParent;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @Nullable
    private VideoListItemViewModel viewModel;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private VideoListItemViewModel value;

        public OnClickListenerImpl setValue(VideoListItemViewModel video_list_item_view_model) {
            this.value = video_list_item_view_model;
            // Gives back null when the model is null, so no listener is produced for a missing
            // model.
            return video_list_item_view_model == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.value.toDetail(v);
        }
    }

    static {
        sViewsWithIds.put(R.id.video_thumbnail_parent, 7);
    }

    public VideoListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots are reserved, one for each ObservableField watched through
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Fills slots 0 to 7 with the layout's views. Tagged views are found by tag, and
        // thumbnailParent by id.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.thumbnail = (ImageView) bindings[4];
        this.thumbnail.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.background = (ImageView) bindings[2];
        this.background.setTag(null);
        // thumbnailParent comes from sViewsWithIds, so unlike the other views its tag is not
        // reset.
        this.thumbnailParent = (RelativeLayout) bindings[7];
        setRootTag(root);
        // Forces a first full bind, so text and images are set even before any model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 belongs to every mask in executeBindings, so this one value refreshes every
            // view.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, so this stays true from construction until the first
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the id that maps to setViewModel is handled; any other id returns false and the
        // argument is dropped.
        if (35 != variableId) {
            return false;
        }
        setViewModel((VideoListItemViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable VideoListItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Because every field mask contains 32, the next pass re-reads and re-registers all
            // five fields of the new model.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public VideoListItemViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Each case number is the slot that executeBindings passes to updateRegistration for that
        // field, so the two lists must agree: 0 head, 1 time, 2 title, 3 name, 4 videoUrl.
        switch (localFieldId) {
            case 0:
                return onChangeHead((ObservableField) observable, fieldId);
            case 1:
                return onChangeTime((ObservableField) observable, fieldId);
            case 2:
                return onChangeTitle((ObservableField) observable, fieldId);
            case 3:
                return onChangeName((ObservableField) observable, fieldId);
            case 4:
                return onChangeVideoUrl((ObservableField) observable, fieldId);
            default:
                return false;
        }
    }

    /**
     * Example: viewModel.head.set(url) reaches this method with fieldId 0 and sets bit 1. The next
     * pass then calls setHead on thumbnail only, since 1 & 97 is nonzero and 1 matches no other
     * mask.
     */
    private boolean onChangeHead(ObservableField<String> head, int fieldId) {
        // Only fieldId 0, which ObservableField.set sends, marks the field dirty; any other id
        // returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTime(ObservableField<String> time, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeName(ObservableField<String> name, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeVideoUrl(ObservableField<String> videoUrl, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String headGet = null;
        String timeGet = null;
        OnClickListenerImpl viewModelToDetailAndroidViewViewAtJavaLangObjectNull = null;
        ObservableField<String> head = null;
        String nameGet = null;
        String titleGet = null;
        String videoUrlGet = null;
        // The flags are copied and zeroed as one step, so a field change made while views are
        // being updated sets a new bit for another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The model is read once, so a concurrent setViewModel cannot split one pass across two
        // models.
        VideoListItemViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 127) != 0) {
            // 97 is 64 + 32 + 1, so head is re-read on a full rebind, a model swap or its own
            // change.
            if ((dirtyFlags & 97) != 0) {
                if (viewModel != null) {
                    head = viewModel.head;
                }
                // Re-points slot 0 at the current head field, or unregisters it when that field or
                // the model is null, so an old model's field no longer marks this binding dirty.
                updateRegistration(0, head);
                if (head != null) {
                    headGet = head.get();
                }
            }
            if ((dirtyFlags & 98) != 0) {
                ObservableField<String> time;
                if (viewModel != null) {
                    time = viewModel.time;
                } else {
                    time = null;
                }
                updateRegistration(1, time);
                if (time != null) {
                    timeGet = time.get();
                }
            }
            if ((dirtyFlags & 100) != 0) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.title;
                } else {
                    title = null;
                }
                updateRegistration(2, title);
                if (title != null) {
                    titleGet = title.get();
                }
            }
            if ((dirtyFlags & 104) != 0) {
                ObservableField<String> name;
                if (viewModel != null) {
                    name = viewModel.name;
                } else {
                    name = null;
                }
                updateRegistration(3, name);
                if (name != null) {
                    nameGet = name.get();
                }
            }
            // Mask 96 is only a full rebind or a model swap. When the model is null the listener
            // variable stays null, and itemLayout loses its click handler below.
            if ((dirtyFlags & 96) != 0 && viewModel != null) {
                if (this.clickListener == null) {
                    viewModelToDetailAndroidViewViewAtJavaLangObjectNull = new OnClickListenerImpl();
                    this.clickListener = viewModelToDetailAndroidViewViewAtJavaLangObjectNull;
                } else {
                    viewModelToDetailAndroidViewViewAtJavaLangObjectNull = this.clickListener;
                }
                viewModelToDetailAndroidViewViewAtJavaLangObjectNull = viewModelToDetailAndroidViewViewAtJavaLangObjectNull.setValue(viewModel);
            }
            if ((dirtyFlags & 112) != 0) {
                ObservableField<String> videoUrl;
                if (viewModel != null) {
                    videoUrl = viewModel.videoUrl;
                } else {
                    videoUrl = null;
                }
                // Slot 4 tracks videoUrl; when it changes, only the background image is redrawn.
                updateRegistration(4, videoUrl);
                if (videoUrl != null) {
                    videoUrlGet = videoUrl.get();
                }
            }
        }
        if ((dirtyFlags & 97) != 0) {
            // headGet may be null when the model or field is missing, and it is still passed to
            // setHead.
            VideoListItemViewModel.setHead(this.thumbnail, headGet);
        }
        if ((dirtyFlags & 96) != 0) {
            this.itemLayout.setOnClickListener(viewModelToDetailAndroidViewViewAtJavaLangObjectNull);
        }
        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameGet);
        }
        if ((dirtyFlags & 98) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeGet);
        }
        if ((dirtyFlags & 100) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 112) != 0) {
            VideoListItemViewModel.setBg(this.background, videoUrlGet);
        }
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this class for this layout.
        return (VideoListItemBinding) DataBindingUtil.inflate(inflater, R.layout.video_list_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent; bind then checks the root's tag.
        return bind(inflater.inflate(R.layout.video_list_item_layout, null, false), bindingComponent);
    }

    @NonNull
    public static VideoListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's binding tag; otherwise a RuntimeException is
        // thrown that reports the tag found.
        if ("layout/video_list_item_layout_0".equals(view.getTag())) {
            return new VideoListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
