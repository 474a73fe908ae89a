/*
 * Binds the VIP combination detail layout, which has no variables and no observed fields. Its only
 * work is to expose dialogView and pullRefreshList and to drive the included common title binding.
 * executeBindings just clears the flag and delegates to titleLayout, and invalidateAll and
 * hasPendingBindings forward to it as well. Instances come from the inflate and bind factories,
 * which check the root view's tag.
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

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galviro.note.R;

public class VipCombinationDetailBinding extends ViewDataBinding {

    /**
     * There are four slots: 0 is the root, 1 is the included title, and 2 and 3 are the views
     * found by id.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout dialogView;
    @Nullable
    private final CommonTitleBinding titleLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final PullToRefreshScrollView pullRefreshList;
    private long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{1},
                new int[]{R.layout.app_layout_common_title});
        // These two views have no binding expressions, so they are found by resource id and their
        // tags are left as they are.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_voew, 2);
        sViewsWithIds.put(R.id.pull_refresh_list, 3);
    }

    public VipCombinationDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are zero observable slots, so nothing ever reaches onFieldChange to be routed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.dialogView = (LinearLayout) bindings[2];
        this.titleLayout = (CommonTitleBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pullRefreshList = (PullToRefreshScrollView) bindings[3];
        setRootTag(root);
        // Sets bit 1 and invalidates the title so that the first pass rebinds it.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // No bit is acted on here; clearing the flags is what lets hasPendingBindings return
            // false once the title is done.
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.titleLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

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

        // Pending work in the included title still counts as pending here.
        return this.titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static VipCombinationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_detail_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VipCombinationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent before binding.
        return bind(inflater.inflate(R.layout.act_vip_combination_detail_layout, null, false), bindingComponent);
    }

    @NonNull
    public static VipCombinationDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipCombinationDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's binding tag makes bind throw a
        // RuntimeException that shows that tag.
        if(!"layout/act_vip_combination_detail_layout_0".equals(view.getTag())) {
            try {
                throw new RuntimeException("view tag isn\'t correct on view:" + String.valueOf(view.getTag()));
            } catch (RuntimeException ex) {
                throw ex;
            }
        } else {
            return new VipCombinationDetailBinding(bindingComponent, view);
        }
    }
}
