/*
 * Binds one comment row's TextView to the observable text field of a CommentItemViewModel. Bit 0x1
 * marks a text change, 0x2 a new view model and 0x4 a full invalidation. executeBindings takes and
 * clears these bits under the lock, re-registers the text field in slot 0 and pushes its current
 * value into contentText. The view model itself is not observed, so only its text field drives
 * updates after setViewModel.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.comment.CommentItemViewModel;

public class CommentChildItemBinding extends android.databinding.ViewDataBinding {

        /**
         * Both are null because every view in this layout is found through a binding tag rather
         * than by id.
         */
        private static final IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        @NonNull
        public final TextView contentText;
        @NonNull
        private final LinearLayout rootLayout;
        // variables
        private CommentItemViewModel mViewModel;

        // StateFields
        private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

     public CommentChildItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observed slot, slot 0, which holds the view model's text field.
        super(bindingComponent, root, 1);
        // Two views in fixed positions: index 0 is the private root layout, and index 1 is the
        // text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside mask 0x7, so a full invalidation re-reads and re-applies the text.
                mDirtyFlags = 0x4L;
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
        // Only variable id 32 is accepted; any other id returns false and nothing is stored.
        if (32 == variableId) {
            setViewModel((CommentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setViewModel(@Nullable final CommentItemViewModel viewModel) {
        // The view model is stored without being registered for observation. Only its text field
        // is watched, and that field is registered in executeBindings.
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x2 makes the next pass fetch text again, which also moves the observation to the
            // new model's field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public CommentItemViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the text field, is handled; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onTextChanged((android.databinding.ObservableField<SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }
    private boolean onTextChanged(android.databinding.ObservableField<SpannableStringBuilder> ViewModeltext, int fieldId) {
        boolean changed = false;
        // fieldId 0 is the whole-field change reported by ObservableField.set; it sets 0x1 and
        // returns true so the base class schedules a rebind.
        if (0 == fieldId) {
                changed = true;
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
        }
        return changed;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<SpannableStringBuilder> viewModelText = null;
        java.lang.CharSequence viewModelTextGet = null;
        CommentItemViewModel viewModel = mViewModel;
        // 0x7 covers all three bits, so a text change, a new model or a full invalidation all take
        // the same path.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.text
                viewModelText = viewModel.text;
            }
            // Re-registering on each pass makes slot 0 follow the current model's field. A null
            // model registers null, which stops watching the previous field.
            updateRegistration(0, viewModelText);
            // With no model or no field, viewModelTextGet stays null and the text view is set to
            // null.
            if (viewModelText != null) {
                // read viewModel.text.get()
                viewModelTextGet = viewModelText.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The SpannableStringBuilder is passed as a CharSequence, so its spans reach the text
            // view.
            TextViewBindingAdapter.setText(this.contentText, viewModelTextGet);
        }
    }
        @NonNull
        public static CommentChildItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
            // Uses the default DataBindingComponent.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static CommentChildItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates R.layout.comment_child_item through DataBindingUtil and casts to this
            // binding type.
            return (CommentChildItemBinding)DataBindingUtil.inflate(inflater, R.layout.comment_child_item, root, attachToRoot, bindingComponent);
    }
        @NonNull
        public static CommentChildItemBinding inflate(@NonNull final LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static CommentChildItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates unattached with no parent, then goes through the tag check in bind.
            return bind(inflater.inflate(R.layout.comment_child_item, null, false), bindingComponent);
    }
        @NonNull
        public static CommentChildItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
        public static CommentChildItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
            // Throws RuntimeException unless the root's tag is this layout's tag; a null tag also
            // fails.
            if (!"layout/comment_child_item_0".equals(view.getTag())) {
                    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentChildItemBinding(bindingComponent, view);
    }
}
