/*
 * Abstract horizontal title bar whose left button, title text, progress spinner and right button
 * are created by a subclass in initView(Context). Each side keeps a TitleViewParam whose view type
 * travels with every click, and applying a param sets that button's visibility, text and
 * background. One shared click listener sends a press on either button to the matching left or
 * right listener. Call init() or initView() after construction to build the children; until then
 * the setters that touch views change only the stored params.
 */
package com.zalravel.tzt.android.widget.title;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Title bar of a page: left button, title, progress and right button, built by the subclass in initView(Context).
 * Button clicks go to the left and right listeners with the button's view type.
 */
public abstract class TztTitleBarLayoutView extends LinearLayout {
	protected Button leftButton;
	protected Button rightButton;
	protected TextView titleView;
	protected ProgressBar progressBar;
	private final TitleViewParam leftViewParams = new TitleViewParam();
	private final TitleViewParam rightViewParams = new TitleViewParam();
	/**
	 * Not final, unlike the side params: setTitleViewParam replaces this object with the one
	 * passed in.
	 */
	private TitleViewParam titleViewParam = new TitleViewParam();
	protected TitleLeftClickListener leftClickListener;
	protected TitleRightClickListener rightClickListener;

	/**
	 * Subclasses attach this one listener to their buttons so that presses reach onButtonClick,
	 * which they may override.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonClick(v);
		}
	};

	public TztTitleBarLayoutView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	protected abstract void initView(Context context);

	public void initView() {
		// Clearing first lets a repeated init rebuild the bar instead of adding a second set of
		// children.
		removeAllViews();
		initView(getContext());
	}

	public void init() {
		initView();
	}

	protected void onButtonClick(View v) {
		// A press is dropped when that side has no listener; the type passed is the stored view
		// type, -1 until one is set.
		if (v == leftButton && leftClickListener != null)
			leftClickListener.onLeftClick(v, leftViewParams.getViewType());
		else if (v == rightButton && rightClickListener != null)
			rightClickListener.onRightClick(v, rightViewParams.getViewType());
	}

	public TitleViewParam getLeftViewParams() {
		return leftViewParams;
	}

	public TitleViewParam getRightViewParams() {
		return rightViewParams;
	}

	public TitleViewParam getTitleViewParam() {
		return titleViewParam;
	}

	public void setLeftViewType(int type) {
		leftViewParams.setViewType(type);
	}

	public void setRightViewType(int type) {
		rightViewParams.setViewType(type);
	}

	public void setLeftViewParam(TitleViewParam param) {
		// Only the view type is copied into the stored param; text and background go straight to
		// the button, so the param returned by getLeftViewParams keeps its earlier text.
		leftViewParams.setViewType(param.getViewType());
		applyParam(leftButton, param);
	}

	public void setRightViewParam(TitleViewParam param) {
		rightViewParams.setViewType(param.getViewType());
		applyParam(rightButton, param);
	}

	private void applyParam(Button button, TitleViewParam param) {
		if (button == null)
			return;
		// A negative type, such as the default -1, hides the button but keeps its space, because
		// INVISIBLE is used rather than GONE.
		button.setVisibility(param.getViewType() < 0 ? INVISIBLE : VISIBLE);
		button.setText(param.getText());
		// A background id of 0 or less leaves the button's current background in place.
		if (param.getBackgroundId() > 0)
			button.setBackgroundResource(param.getBackgroundId());
	}

	public void setTitleViewParam(TitleViewParam param) {
		titleViewParam = param;
		if (titleView != null)
			titleView.setText(param.getText());
	}

	public void setTztTitleBarLeftViewClickListener(TitleLeftClickListener listener) {
		leftClickListener = listener;
	}

	public void setTztTitleBarRightViewClickListener(TitleRightClickListener listener) {
		rightClickListener = listener;
	}

	public void showProgress() {
		if (progressBar != null)
			progressBar.setVisibility(VISIBLE);
	}

	public void hideProgress() {
		if (progressBar != null)
			progressBar.setVisibility(INVISIBLE);
	}
}
