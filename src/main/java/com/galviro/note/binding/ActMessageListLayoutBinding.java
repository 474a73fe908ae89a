/*
 * Binds the message-list screen layout, whose root holds one included title layout and no
 * variables of its own. The constructor maps the two binding slots and invalidates everything.
 * After that, each executeBindings pass clears this binding's flags and passes control to the
 * title binding. Bit 0x2 marks a full refresh and 0x1 marks a change reported by the title
 * binding.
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

public class ActMessageListLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final CommonTitleBinding commonTitle;
    @NonNull
    private final LinearLayout layoutRoot;
    private long mDirtyFlags = -1L;

    static {
        // Two slots: slot 0 is the root view and slot 1 is the included title.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{1}, new int[]{R.layout.app_layout_common_title});
        sViewsWithIds = null;
    }

    public ActMessageListLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for the title binding's change notifications in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.commonTitle = (CommonTitleBinding) bindings[1];
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced with 0x2, and the invalidation is passed on to the title
            // binding.
            this.mDirtyFlags = 0x2L;
        }
        this.commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock; otherwise the title binding decides.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return commonTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id or value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCommonTitle((CommonTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCommonTitle(CommonTitleBinding object, int fieldId) {
        // Only a whole-object change (field id 0) is recorded; any other id gives false and no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are only taken and cleared here, because no view of this layout reads
            // them; the pass consists only of running the title binding.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.commonTitle);
    }

    @NonNull
    public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActMessageListLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.act_message_list_layout, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the result, which checks the root tag.
        return bind(inflater.inflate(R.layout.act_message_list_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActMessageListLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActMessageListLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is anything else, including null, throws RuntimeException instead of
        // being bound.
        if (!"layout/act_message_list_layout_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ActMessageListLayoutBinding(bindingComponent, view);
    }
}
