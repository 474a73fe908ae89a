/*
 * Builds the activity's title bar in code as four children: a left button, a weighted title text,
 * a small progress spinner and a right button. All four are stored in fields inherited from the
 * layout view and share one inherited click listener. The activity is stored by the constructor
 * after the superclass constructor runs.
 */
package com.zalravel.tzt.android.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

class ActivityTitleBarView extends TztTitleBarLayoutView {
    final BaseActivity activity;

    @Override
    protected void initView(final Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ResourceUtil.getResId(getContext(), "tzt_titlebarbackground"));
        leftButton = new Button(getContext());
        // Both side buttons get the same fixed 69 dp width, which dpToPx converts to pixels for
        // this screen's density.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ResourceUtil.dpToPx(getContext(), 69),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftButton.setBackgroundColor(Color.WHITE);
        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setPadding(ResourceUtil.dpToPx(getContext(), 5), 0, 0, 0);
        leftButton.setBackgroundResource(0);
        leftButton.setOnClickListener(clickListener);
        rightButton = new Button(getContext());
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ResourceUtil.dpToPx(getContext(),
                69), LinearLayout.LayoutParams.WRAP_CONTENT);
        rightButton.setLayoutParams(rightParams);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setBackgroundResource(0);
        rightButton.setOnClickListener(clickListener);
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with a wrap-content width lets the title take whatever space the two
        // fixed-width buttons and the spinner leave.
        titleParams.weight = 1.0f;
        titleParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleParams);
        progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtil.dpToPx(getContext(), 25), ResourceUtil
                .dpToPx(getContext(), 25)));
        // The spinner is 25 dp square and starts INVISIBLE rather than GONE, so it keeps its space
        // and the title does not shift when it is shown.
        progressBar.setVisibility(INVISIBLE);
        // The type and parameter setters run after all four views exist and before any of them is
        // added.
        setRightViewType(getRightViewParams().getViewType());
        setLeftViewType(getLeftViewParams().getViewType());
        setRightViewParam(getRightViewParams());
        setLeftViewParam(getLeftViewParams());
        setTitleViewParam(getTitleViewParam());
        // The order of the addView calls sets the child order: left button, title, spinner, right
        // button.
        addView(leftButton);
        addView(titleView);
        addView(progressBar);
        addView(rightButton);
    }

    ActivityTitleBarView(BaseActivity baseActivity, Context context) {
        super(context);
        this.activity = baseActivity;
    }
}
