/*
 * Declares the binding type for the recommend_big_cast_after_register_item layout. It exposes four
 * views for direct use (attention text, avatar, intro text and title text) and holds the item view
 * model. The static inflate and bind factories build the layout through DataBindingUtil and cast
 * the result to this type. Subclasses implement setViewModel and keep the views updated.
 */
package com.galviro.note.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.recommendbigcast.RecommendBigCastItemViewModel;
import com.galviro.note.view.CircleImgView;

/**
 * 大v推荐item_binding
 */
public abstract class RecommendBigCastAfterRegisterItemBinding extends android.databinding.ViewDataBinding {
/**
 * Written by the subclass's setViewModel and returned by getViewModel. When it is null, no model
 * is bound.
 */
protected RecommendBigCastItemViewModel viewModel;
  @NonNull
  public final TextView attentionText;
  @NonNull
  public final CircleImgView avatar;
  @NonNull
  public final TextView introText;
  @NonNull
  public final TextView titleText;

  /**
   * Stores the views the subclass found in the layout. _localFieldCount is the number of
   * observable slots the subclass tracks.
   */
  protected RecommendBigCastAfterRegisterItemBinding(@Nullable android.databinding.DataBindingComponent _bindingComponent, @Nullable View _root, int _localFieldCount
    , TextView attentionText
    , CircleImgView avatar
    , TextView introText
    , TextView titleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attentionText = attentionText;
    this.avatar = avatar;
    this.introText = introText;
    this.titleText = titleText;
  }
  /**
   * The implementations in this package store the model, set a dirty bit and request a rebind. The
   * views change only when the bindings next execute.
   */
  public abstract void setViewModel(@Nullable RecommendBigCastItemViewModel viewModel);
  @Nullable
  public RecommendBigCastItemViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass android.databinding.DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (RecommendBigCastAfterRegisterItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.recommend_big_cast_after_register_item, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates with a null root, so the view is left detached and has no parent layout parameters.
   */
  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (RecommendBigCastAfterRegisterItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.recommend_big_cast_after_register_item, null, false, bindingComponent);
  }
  /**
   * Expects the root view of an inflated recommend_big_cast_after_register_item layout.
   */
  @NonNull
  public static RecommendBigCastAfterRegisterItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (RecommendBigCastAfterRegisterItemBinding)bind(bindingComponent, view, R.layout.recommend_big_cast_after_register_item);
  }
}
