/*
 * Binds a layout holding a pull-to-refresh scroll view inside a linear root, with no variables and
 * no observed fields. The constructor looks up the two views and exposes the scroll view as a
 * public field. Binding passes only clear the dirty bits, so filling the layout is left to
 * whatever uses pullRefreshScrollView. Instances come from the inflate and bind factories, which
 * check the layout tag.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galviro.note.R;

public class TransactionDataBinding extends android.databinding.ViewDataBinding
{

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set. invalidateAll replaces it with the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final PullToRefreshScrollView pullRefreshScrollView;

    // Views that have an id but no binding expression
    static
    {
        sViewsWithIds.put(R.id.pull_refresh_list, 1);
    }

    public TransactionDataBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Zero observable slots, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // Two views: index 0 is the root layout, and index 1 is the scroll view found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        pullRefreshScrollView = (PullToRefreshScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            boolean pending;
            if (mDirtyFlags != 0L)
            {
                pending = true;
            } else
            {
                pending = false;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        // Returns true for any id and stores nothing, so no variable value has any effect.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Nothing is registered, so no field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            // Only clears the pending bits so hasPendingBindings reports false. No view is
            // written.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            return;
        }
    }

    @NonNull
    public static TransactionDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransactionDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        return (TransactionDataBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_data, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TransactionDataBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransactionDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        return bind(inflater.inflate(R.layout.fragment_transaction_data, null, false), bindingComponent);
    }

    @NonNull
    public static TransactionDataBinding bind(@NonNull View view)
    {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransactionDataBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent)
    {
        // A view inflated from another layout carries another tag and makes this throw.
        if (!"layout/fragment_transaction_data_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransactionDataBinding(bindingComponent, view);
    }
}
