/*
 * Defines the common shape of bindings for the recommend_big_cast_after_register layout. Callers
 * get the public views, five included-layout bindings and the bound RecommendBigCastViewModel,
 * plus static factories that inflate the layout or bind an existing view. A subclass resolves the
 * views and implements setViewModel. The constructor receives views and child bindings that are
 * already resolved and attaches each child to this binding.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.activity.recommendbigcast.RecommendBigCastViewModel;

public abstract class RecommendBigCastAfterRegisterBinding extends ViewDataBinding {

    @NonNull
    public final TextView bodyText;

    @Nullable
    public final RecommendBigCastAfterRegisterItemBinding bottomBinding;

    @Nullable
    public final CommonTitleBinding avatarBinding;

    @NonNull
    public final TextView introText;

    @Nullable
    public final RecommendBigCastAfterRegisterItemBinding leftBinding;

    @NonNull
    public final ImageView iconImage;

    @Nullable
    public final RecommendBigCastAfterRegisterItemBinding rightBinding;

    @Nullable
    public final RecommendBigCastAfterRegisterItemBinding tagBinding;

    /**
     * Assigned by the subclass's setViewModel and returned by getViewModel.
     */
    protected RecommendBigCastViewModel mViewModel;

    protected RecommendBigCastAfterRegisterBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , TextView bodyText
        , RecommendBigCastAfterRegisterItemBinding leftBinding
        , RecommendBigCastAfterRegisterItemBinding rightBinding
        , ImageView iconImage
        , TextView introText
        , RecommendBigCastAfterRegisterItemBinding bottomBinding
        , CommonTitleBinding avatarBinding
        , RecommendBigCastAfterRegisterItemBinding tagBinding
    ) {
        // localFieldCount is the number of observable slots the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.bodyText = bodyText;
        this.leftBinding = leftBinding;
        // setContainedBinding makes each included binding a child of this one, so a rebind a child
        // requests is routed through this parent.
        setContainedBinding(this.leftBinding);
        this.rightBinding = rightBinding;
        setContainedBinding(this.rightBinding);
        this.iconImage = iconImage;
        this.introText = introText;
        this.bottomBinding = bottomBinding;
        setContainedBinding(this.bottomBinding);
        this.avatarBinding = avatarBinding;
        setContainedBinding(this.avatarBinding);
        this.tagBinding = tagBinding;
        setContainedBinding(this.tagBinding);
    }
    /**
     * The subclasses store the value in mViewModel, mark it dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable RecommendBigCastViewModel ViewModel);
    @Nullable
    public RecommendBigCastViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RecommendBigCastAfterRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecommendBigCastAfterRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecommendBigCastAfterRegisterBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecommendBigCastAfterRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this abstract type; DataBindingUtil supplies the concrete binding
        // for this layout id.
        return (RecommendBigCastAfterRegisterBinding)DataBindingUtil.inflate(inflater, com.galviro.note.R.layout.recommend_big_cast_after_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecommendBigCastAfterRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing null and false inflates without a parent, so the view is left unattached.
        return (RecommendBigCastAfterRegisterBinding)DataBindingUtil.inflate(inflater, com.galviro.note.R.layout.recommend_big_cast_after_register, null, false, bindingComponent);
    }
    @NonNull
    public static RecommendBigCastAfterRegisterBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind builds the binding for a view that was already inflated from this
        // layout.
        return (RecommendBigCastAfterRegisterBinding)bind(bindingComponent, view, com.galviro.note.R.layout.recommend_big_cast_after_register);
    }
}
