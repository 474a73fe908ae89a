/*
 * Wraps the empty_t layout, whose root is itself a single TextView, and exposes it as textView
 * with no variables or expressions. The static factories inflate or validate a view and hand it to
 * the constructor. The constructor maps the view, links it to this binding and schedules one
 * rebind, which only clears the dirty flag.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;

public class EmptyTBinding extends android.databinding.ViewDataBinding {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
    null;
    
    // views
    @NonNull
    public final TextView textView;
    
    /**
     * Starts at -1 so a new binding reports pending work; invalidateAll later uses only bit 0x1.
     */
    private long mDirtyFlags = -1L;
    
    public EmptyTBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There is one slot and sViewsWithIds is null, so bindings[0] is the root itself and
        // textView is the same object as root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[0];
        // The layout marker tag is cleared after mapping; setRootTag then records this binding on
        // the view.
        this.textView.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock is the whole rebind, and it leaves
            // hasPendingBindings false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EmptyTBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmptyTBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (EmptyTBinding)DataBindingUtil.inflate(inflater, R.layout.empty_t, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EmptyTBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EmptyTBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attach set to false yields a detached view, which bind
        // then validates and wraps.
        return bind(inflater.inflate(R.layout.empty_t, null, false), bindingComponent);
    }
    
    @NonNull
    public static EmptyTBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static EmptyTBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, null included, is rejected with a
        // RuntimeException.
        if (!"layout/empty_t_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyTBinding(bindingComponent, view);
    }
}
