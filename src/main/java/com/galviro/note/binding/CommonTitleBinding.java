/*
 * Gives typed references to the views of a title bar layout: the root, a button image, a font size
 * image, a right-side image and a right-side text. It holds no variables and observes nothing, so
 * executeBindings only clears the dirty flags. The root is found by its binding tag, and the other
 * four views are found by id through sViewsWithIds.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;

public class CommonTitleBinding extends android.databinding.ViewDataBinding {

        private static final IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        @NonNull
        public final RelativeLayout rootLayout;
        @NonNull
        public final ImageView meButton;
        @NonNull
        public final ImageView fontSizeImage;
        @NonNull
        public final ImageView rightImage;
        @NonNull
        public final TextView rightText;

        // StateFields
        private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps view ids to binding slots, so mapBindings puts btn_me in slot 1, right_text in 2,
        // right_image in 3 and change_font_size_image in 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_me, 1);
        sViewsWithIds.put(R.id.right_text, 2);
        sViewsWithIds.put(R.id.right_image, 3);
        sViewsWithIds.put(R.id.change_font_size_image, 4);
    }

     public CommonTitleBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Zero observed slots, so onFieldChange is never given anything to handle.
        super(bindingComponent, root, 0);
        // Five slots: 0 for the tagged root and 1 to 4 from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root has its tag cleared; the four id-mapped views are left as found.
        this.rootLayout.setTag(null);
        this.meButton = (ImageView) bindings[1];
        this.fontSizeImage = (ImageView) bindings[4];
        this.rightImage = (ImageView) bindings[3];
        this.rightText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing is bound; it only keeps
                // hasPendingBindings true until the next pass.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id, including ids this layout does not declare, without storing the
        // value.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are observed, so a change can never schedule a rebind from here.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is updated, and hasPendingBindings
            // turns false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
        @NonNull
        public static CommonTitleBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
            // Uses the default DataBindingComponent.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static CommonTitleBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates R.layout.app_layout_common_title through DataBindingUtil and casts to this
            // type.
            return (CommonTitleBinding)DataBindingUtil.inflate(inflater, R.layout.app_layout_common_title, root, attachToRoot, bindingComponent);
    }
        @NonNull
        public static CommonTitleBinding inflate(@NonNull final LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
        @NonNull
        public static CommonTitleBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
            // Inflates with no parent and without attaching, then checks the root's tag in bind.
            return bind(inflater.inflate(R.layout.app_layout_common_title, null, false), bindingComponent);
    }
        @NonNull
        public static CommonTitleBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
        public static CommonTitleBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
            // Throws RuntimeException unless the root's tag is this layout's tag.
            if (!"layout/app_layout_common_title_0".equals(view.getTag())) {
                    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonTitleBinding(bindingComponent, view);
    }
}
