/*
 * Wraps the dragon_stock_child_mtk_title layout so callers get typed access to its title TextView.
 * The layout has no variables or expressions, so the binding holds views only. Every inflate and
 * bind factory ends in the constructor. The constructor maps the view tree once, stores this
 * binding on the root and forces one rebind, which only clears the dirty flag.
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

import com.galviro.note.R;

public class DragonStockChildMtkTitleBinding extends android.databinding.ViewDataBinding {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
    new SparseIntArray();

    // views that have an id but no binding expression
    static {
        // The tilte view has an id but no expression, so it is registered here under slot 1.
        // mapBindings places it at bindings[1], where the constructor reads it as title.
        sViewsWithIds.put(R.id.tilte, 1);
    }
    
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView title;
    
    /**
     * Pending-work mask. Starting at -1 makes a new instance count as pending, and afterwards only
     * bit 0x1, set by invalidateAll, is used.
     */
    private long mDirtyFlags = -1L;
    
    public DragonStockChildMtkTitleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this layout observes no fields, which is why
        // onFieldChange below just returns false.
        super(bindingComponent, root, 0);
        // Returns 2 slots: the root at 0 and the id-only view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout marker tag is cleared after mapping. setRootTag then links the root
        // view back to this binding.
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        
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
        // There are no variables, yet every id is accepted and reported as handled; the argument
        // is ignored.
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
            // The flags are taken and zeroed under the lock only so that hasPendingBindings turns
            // false. With no expressions, nothing is applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DragonStockChildMtkTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DragonStockChildMtkTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DragonStockChildMtkTitleBinding)DataBindingUtil.inflate(inflater, R.layout.dragon_stock_child_mtk_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DragonStockChildMtkTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static DragonStockChildMtkTitleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dragon_stock_child_mtk_title, null, false), bindingComponent);
    }
    
    @NonNull
    public static DragonStockChildMtkTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static DragonStockChildMtkTitleBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects any view not inflated from this layout and throws with the tag
        // that was found, null included.
        if (!"layout/dragon_stock_child_mtk_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DragonStockChildMtkTitleBinding(bindingComponent, view);
    }
}
