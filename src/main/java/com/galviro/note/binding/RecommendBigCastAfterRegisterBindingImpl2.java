/*
 * Concrete binding for recommend_big_cast_after_register that fills the abstract base's views and
 * five included child bindings. It displays the view model's intro text, and a click on the
 * attention layout calls the view model's attention method. mDirtyFlags records which sources
 * changed; setViewModel, invalidateAll and the onChange handlers set it under the object lock.
 * executeBindings snapshots and clears the bits, writes only the views whose mask matches, then
 * runs every child binding's pending work. Both invalidateAll and hasPendingBindings reach into
 * the five children.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.recommendbigcast.RecommendBigCastViewModel;

public class RecommendBigCastAfterRegisterBindingImpl2 extends RecommendBigCastAfterRegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // mapBindings fills 12 slots. centerLayout at index 3 includes two item layouts at indices
        // 7 and 9. leftLayout at index 2 includes items at 6 and 8, and the root at 0 includes the
        // common title at 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(3, new String[]{"recommend_big_cast_after_register_item", "recommend_big_cast_after_register_item"},
                new int[]{7, 9}, new int[]{R.layout.recommend_big_cast_after_register_item, R.layout.recommend_big_cast_after_register_item});
        sIncludes.setIncludes(2, new String[]{"recommend_big_cast_after_register_item", "recommend_big_cast_after_register_item"},
                new int[]{6, 8}, new int[]{R.layout.recommend_big_cast_after_register_item, R.layout.recommend_big_cast_after_register_item});
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{5}, new int[]{R.layout.app_layout_common_title});

    }

    ;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // icon and body have no expressions and are located by id, at indices 10 and 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 10);
        sViewsWithIds.put(R.id.body, 11);
    }

    @NonNull
    private final RelativeLayout containerLayout;
    @NonNull
    private final LinearLayout leftLayout;
    @NonNull
    private final LinearLayout centerLayout;
    @NonNull
    private final RelativeLayout attentionLayout;
    /**
     * Made on the first pass with a non-null view model and kept, with only its view model
     * replaced on later passes.
     */
    private AttentionClickListener mClickListener;
    /**
     * Bits: 0x1 intro, 0x2 left, 0x4 right, 0x8 avatar, 0x10 bottom, 0x20 tag, 0x40 new view
     * model, 0x80 full refresh. The constructor's invalidateAll overwrites the -1 start value.
     */
    private long mDirtyFlags = -1L;

    public RecommendBigCastAfterRegisterBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array is resolved first and passed to the private constructor, which needs
        // it for the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RecommendBigCastAfterRegisterBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots taken from the array: 11 body text, 6 left, 9 right, 10 icon, 1 intro text, 8
        // bottom, 5 avatar title, 7 tag. Left and bottom sit in leftLayout; tag and right sit in
        // centerLayout. The 6 is the number of observable slots, 0 to 5.
        super(bindingComponent, root, 6
                , (TextView) bindings[11]
                , (RecommendBigCastAfterRegisterItemBinding) bindings[6]
                , (RecommendBigCastAfterRegisterItemBinding) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[1]
                , (RecommendBigCastAfterRegisterItemBinding) bindings[8]
                , (CommonTitleBinding) bindings[5]
                , (RecommendBigCastAfterRegisterItemBinding) bindings[7]
        );
        this.introText.setTag(null);
        this.containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.leftLayout = (LinearLayout) bindings[2];
        this.leftLayout.setTag(null);
        this.centerLayout = (LinearLayout) bindings[3];
        this.centerLayout.setTag(null);
        this.attentionLayout = (RelativeLayout) bindings[4];
        this.attentionLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x80 satisfies both the 0xc1 and 0xc0 masks, so the next pass rebinds intro
            // and the listener. Each child is told to refresh all of its own views too.
            mDirtyFlags = 0x80L;
        }
        this.avatarBinding.invalidateAll();
        this.leftBinding.invalidateAll();
        this.tagBinding.invalidateAll();
        this.bottomBinding.invalidateAll();
        this.rightBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any own bit is set or if any child still has work, since children are
            // executed from this binding's pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (avatarBinding.hasPendingBindings()) {
            return true;
        }
        if (leftBinding.hasPendingBindings()) {
            return true;
        }
        if (tagBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        if (rightBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 32 is the variable id of the view model
        if (32 == variableId) {
            // Variable ids other than 32 report false.
            setViewModel((RecommendBigCastViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecommendBigCastViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // A new or null view model sets 0x40, which lies in both masks, so the intro text and
            // the attention listener are rebuilt.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 belongs to the intro field that executeBindings registers. Slots 1 to 5 each set
        // a separate bit for one child binding. Other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeIntro((ObservableField<Spanned>) object, fieldId);
            case 1:
                return onChangeLeft((RecommendBigCastAfterRegisterItemBinding) object, fieldId);
            case 2:
                return onChangeRight((RecommendBigCastAfterRegisterItemBinding) object, fieldId);
            case 3:
                return onChangeAvatar((CommonTitleBinding) object, fieldId);
            case 4:
                return onChangeBottom((RecommendBigCastAfterRegisterItemBinding) object, fieldId);
            case 5:
                return onChangeTag((RecommendBigCastAfterRegisterItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIntro(ObservableField<Spanned> Intro, int fieldId) {
        // Only a whole-value change (fieldId 0) sets the bit and requests a rebind; the five
        // handlers below apply the same rule with bits 0x2 to 0x20.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLeft(RecommendBigCastAfterRegisterItemBinding Left, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRight(RecommendBigCastAfterRegisterItemBinding Right, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAvatar(CommonTitleBinding Avatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBottom(RecommendBigCastAfterRegisterItemBinding Bottom, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTag(RecommendBigCastAfterRegisterItemBinding Tag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them under the lock keeps changes made during this pass for
        // the following one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galviro.note.activity.recommendbigcast.RecommendBigCastViewModel viewmodel = mViewModel;
        android.text.Spanned introGetJava = null;
        ObservableField<Spanned> IntroGet = null;
        AttentionClickListener viewModelAttention = null;

        // Only bits 0x1, 0x40 and 0x80 are looked at here. An intro change alone (0x1) updates the
        // text but leaves the listener as it is.
        if ((dirtyFlags & 0xc1L) != 0) {


            if ((dirtyFlags & 0xc0L) != 0) {


                // No view model means viewModelAttention stays null, so the listener on
                // attentionLayout is removed below.
                if (viewmodel != null) {
                    // read viewModel::attention
                    viewModelAttention = (((mClickListener == null) ? (mClickListener = new AttentionClickListener()) : mClickListener).setViewModel(viewmodel));
                }
            }

            if ((dirtyFlags & 0xc1L) != 0) {


                if (viewmodel != null) {
                    // read viewModel.intro
                    IntroGet = viewmodel.intro;
                }
                // Moves slot 0 to the current intro field; when it is null, the slot observes
                // nothing and the text is cleared to null.
                updateRegistration(0, IntroGet);


                if (IntroGet != null) {
                    // read viewModel.intro.get()
                    introGetJava = IntroGet.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc1L) != 0) {

            // The Spanned value is a CharSequence, so its spans are kept on the TextView.
            TextViewBindingAdapter.setText(this.introText, introGetJava);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.attentionLayout.setOnClickListener(viewModelAttention);
        }
        // Runs each child's pending bindings after this binding's own writes, in the order avatar,
        // left, tag, bottom, right.
        executeBindingsOn(avatarBinding);
        executeBindingsOn(leftBinding);
        executeBindingsOn(tagBinding);
        executeBindingsOn(bottomBinding);
        executeBindingsOn(rightBinding);
    }

    public static class AttentionClickListener implements android.view.View.OnClickListener {
        private RecommendBigCastViewModel viewModel;

        public AttentionClickListener setViewModel(RecommendBigCastViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model so the view's listener is cleared rather than
            // left calling into null.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's attention method.
            this.viewModel.attention(arg0);
        }
    }
}
