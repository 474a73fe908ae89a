/*
 * Binds the coupon empty-state layout, which has no variables or observed fields; it only exposes
 * the empty layout, head image, title and content views found in the inflated tree. The static
 * inflate and bind methods check the root's layout tag and construct the binding, and the
 * constructor's single dirty bit is cleared by the first executeBindings without writing any view.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;

public class CouponEmptyViewBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final ImageView headImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    public CouponEmptyViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots are reserved, which matches onFieldChange handling no slot.
        super(bindingComponent, root, 0);
        // mapBindings finds 5 views: the root through its binding tag, and indices 1 to 4 through
        // the id table filled in the static block.
        @NonNull
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Views found by id carry no binding tag, so unlike the root they are not given
        // setTag(null).
        this.contentText = (TextView) bindings[4];
        this.emptyLayout = (RelativeLayout) bindings[1];
        this.headImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit; it just keeps hasPendingBindings true until the first pass.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, since this binding holds no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; no view here depends on data, so nothing is written.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static CouponEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CouponEmptyViewBinding) DataBindingUtil.inflate(inflater, R.layout.coupon_empty_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CouponEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.coupon_empty_view, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static CouponEmptyViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponEmptyViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/coupon_empty_view_0" is bound; any other tag throws a
        // RuntimeException.
        if (!"layout/coupon_empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CouponEmptyViewBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array, and the constructor's casts rely
        // on these indices: emptylyt 1, head01 2, title 3, content 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptylyt, 1);
        sViewsWithIds.put(R.id.head01, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.content, 4);
    }
}
