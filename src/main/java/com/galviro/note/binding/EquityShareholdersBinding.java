/*
 * Gives typed access to a layout whose root is a LinearLayout holding a PullToRefreshScrollView,
 * and binds no data to it. With no variables and no observed fields, executeBindings only clears
 * the dirty flag. Callers reach the scroll view through the public pullRefreshScrollView field
 * after inflate or bind.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;

public class EquityShareholdersBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view id pull_refresh_list to binding index 1, so mapBindings finds the scroll view
     * by its id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.handmark.pulltorefresh.library.PullToRefreshScrollView pullRefreshScrollView;

    static {
        sViewsWithIds.put(R.id.pull_refresh_list, 1);
    }

    private long mDirtyFlags = -1;

    public EquityShareholdersBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots are needed, but mapBindings is given 2 entries: the root and the
        // scroll view.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Found by id through sViewsWithIds; unlike the root, its tag is not reset.
        this.pullRefreshScrollView = (com.handmark.pulltorefresh.library.PullToRefreshScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and just marks a pending pass that has nothing to write.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static EquityShareholdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EquityShareholdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_equity_shareholders through DataBindingUtil with the given parent. The
        // parentless overloads call bind instead.
        return (EquityShareholdersBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_equity_shareholders, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EquityShareholdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EquityShareholdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_equity_shareholders, null, false), bindingComponent);
    }
    @NonNull
    public static EquityShareholdersBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EquityShareholdersBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag.
        if (!"layout/fragment_equity_shareholders_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EquityShareholdersBinding(bindingComponent, view);
    }
}
