/*
 * Shows an app-update prompt as a non-cancelable dialog with three panels: an offer to update, a
 * download-progress panel and a panel asking whether to cancel the download. The constructor reads
 * the force flag, the description and the theme from the UpdateManager. It builds all three panels
 * up front and stacks them in one layout, and the stored status decides which panel is visible.
 * The bottom-button handlers read that status at click time, move it with setUpdateStatus followed
 * by updateContentView, and call back into UpdateManager to start the download. Progress widgets
 * are kept in fields and handed out through getters so outside code can update them; every builder
 * that creates them overwrites the same fields, so the getters return whatever was built last.
 */
package com.jalvirex.android.base.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.base.theme.ThemeManager;

/**
 * 下载更新显示下载对话框
 */
public class UpdateDialog extends Dialog implements ThemeManager.changeThereLister {

    /**
     * Labels compared against the done button's current text in setListeners: a match on
     * DONE_TEXT_RETRY restarts the download and a match on DONE_TEXT_DOWN_IN_BACKGROUND closes the
     * dialog. DONE_TEXT_DOWNLOAD_FAIL is not compared there, so a button showing it does nothing
     * when clicked.
     */
    public static final String DONE_TEXT_DOWNLOAD_FAIL = "下载失败";
    public static final String DONE_TEXT_RETRY = "重新下载";
    public static final String DONE_TEXT_DOWN_IN_BACKGROUND = "立即下载";

    /**
     * Header and button color, read by each builder at the moment it creates a view. The
     * constructor replaces this light gray only for theme "0" or "1", so it must be settled before
     * any panel is built. Not static, so each dialog keeps its own value.
     */
    private int BACKGROUND = 0xffe3e3e3;
    private String mAppName;
    /**
     * Copied once from UpdateManager in the constructor; decides which bottom buttons the panels
     * contain and what each click does, and is not refreshed if the manager's flag changes later.
     */
    boolean mIsForce;
    UpdateManager mUpdateManager;

    private String mDescriptionText;
    private TextView mVersionHintTitle;
    private TextView mDescription;
    private TextView mDownloadTitle;
    private TextView mUpdateNow;
    private TextView mUpdateLater;
    /**
     * The three progress widgets are created by initMiddleDownloadView, createDownloadView and
     * createContinueDownloadView; each of those overwrites these fields, so the getters return the
     * widgets from the most recent call.
     */
    private TextView mProgressText = null;
    private ProgressBar mProgressBar = null;
    private TextView mPercentProgress = null;
    /**
     * Assigned only in createDownloadView and createContinueDownloadView, neither of which the
     * constructor calls, so it is null after construction until one of them runs.
     */
    TextView mDownloadDone;
    /**
     * Overwritten by initRightButton for every panel and again by the two download-layout
     * builders; right after the constructor it holds the right button of the continue panel, the
     * last one built.
     */
    private TextView mCancelDownload;
    private DisplayMetrics mMetrics;
    //字体默认为黑色
    private static final int TEXT_COLOR = 0xff333333;
    /**
     * Panel ids that the two click-handler switches and updateContentView branch on; any other
     * value matches no case, so clicks do nothing and the visible panel stays as it was.
     */
    private static final int UPDATE_START_STATUS = 101; // 开始状态对话框
    private static final int UPDATE_DOWNLOAD_STATUS = 102; // 下载时对话框
    private static final int UPDATE_CONTINUE_STATUS = 103; // 继续对话框
    /**
     * Current panel; starts at the offer panel and changes only through setUpdateStatus.
     */
    private int mUpdateStatus = UPDATE_START_STATUS; // 更新状态
    /**
     * All three panels stay in the same vertical layout for the dialog's whole life; only their
     * visibility changes, and with a valid status updateContentView leaves exactly one visible.
     */
    View mStartContentView; // 开始显示的界面
    View mDownloadContentView; // 下载显示的界面
    View mContinueContentView; // 是否继续显示的界面

    /**
     * Builds the whole dialog at once from the manager's current values: the description, force
     * flag and latest version name are read here, so later changes in UpdateManager do not reach
     * the built views.
     */
    public UpdateDialog(UpdateManager updateManager) {
        super(updateManager.getContext());
        Log.i("lxp", "-----in UpdateDialog--getUpdateStatus->" + getUpdateStatus());
        mUpdateManager = updateManager;
        mAppName = updateManager.getAppName();
        mIsForce = updateManager.isForceUpdate();
        mDescriptionText = updateManager.getUpdateDescription();
        // Screen size in pixels, kept in mMetrics; the width sets the dialog width below and the
        // height caps the description boxes at 60 percent.
        WindowManager windowMan = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        windowMan.getDefaultDisplay().getMetrics(mMetrics);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back press nor a touch outside closes the dialog, so within this class it closes
        // only through the button handlers that call dismiss or end the process.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 添加不同的主题颜色
        String theme = ThemeManager.getInstance(mUpdateManager.getContext()).getCurrentTheme();
        // Theme "0" gives blue and "1" red; any other value keeps the default gray. This runs
        // before the panels are built because each view copies BACKGROUND when created; later
        // theme switches reach only the version-hint title, through onChange.
        if (theme.equals("0")) {
            BACKGROUND = 0xff009be7;
        } else if (theme.equals("1")) {      //此时皮肤为红色皮肤
            BACKGROUND = 0xffd70b17;
        }
        // Build order matters for the shared fields: only the download panel sets the
        // progress-widget fields, and each panel's right button overwrites mCancelDownload, so the
        // continue panel built last ends up owning it.
        mStartContentView = createContentView(UPDATE_START_STATUS);
        mDownloadContentView = createContentView(UPDATE_DOWNLOAD_STATUS);
        mContinueContentView = createContentView(UPDATE_CONTINUE_STATUS);
        layout.addView(mStartContentView);
        layout.addView(mDownloadContentView);
        layout.addView(mContinueContentView);
        // mUpdateStatus is still the offer status here, so this shows the offer panel and hides
        // the other two; the stored status, not the argument, selects the panel.
        updateContentView(getUpdateStatus());
        // The content is 90 percent of the screen width with wrapped height; on a 1080-pixel-wide
        // screen that is (int)(1080 * 0.9) = 972 pixels.
        setContentView(layout, new ViewGroup.LayoutParams((int) (mMetrics.widthPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取更新状态
     */
    public int getUpdateStatus() {
        return mUpdateStatus;
    }

    /**
     * 设置更新状态
     */
    public void setUpdateStatus(int status) {
        // Only records the status; the visible panel does not change until updateContentView is
        // called, which is why every handler calls the two in that order.
        mUpdateStatus = status;
    }

    /**
     * 创建contentView
     *
     * @param status 更新状态
     */
    private LinearLayout createContentView(int status) {
        Log.i("lxp", "-----in createContentView--status->" + status);
        // Each panel is a title strip, a status-specific middle and a row of bottom buttons,
        // stacked vertically and filling the width.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(initTopView(status));
        layout.addView(initMiddleView(status));
        layout.addView(intiBottomView(status));
        return layout;
    }

    /**
     * 初始化头部
     */
    private TextView initTopView(int status) {
        Log.i("lxp", "-----in initTopView--status->" + status);
        // Title strip 60dp high with a 20dp left inset. The offer panel shows the manager's latest
        // version name after a "V", and the download and continue panels share the same
        // in-progress title. An unknown status leaves the text empty.
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        textView.setLayoutParams(paramsTitle);
        textView.setTextSize(20);
        textView.setTextColor(TEXT_COLOR);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dpToPx(20), 0, 0, 0);
        textView.setBackgroundColor(BACKGROUND);
        switch (status) {
            case UPDATE_START_STATUS:
                textView.setText("版本更新 V" + mUpdateManager.getLatestAndroidVersionName());
                break;
            case UPDATE_DOWNLOAD_STATUS:
                textView.setText("下载中...");
                break;
            case UPDATE_CONTINUE_STATUS:
                textView.setText("下载中...");
                break;
        }
        return textView;
    }

    /**
     * 初始化中间部分
     */
    private LinearLayout initMiddleView(int status) {
        Log.i("lxp", "-----in initMiddleView--status->" + status);
        // Wraps the status-specific body in a zero-padded vertical container; an unknown status
        // returns the container empty.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0));
        switch (status) {
            case UPDATE_START_STATUS:
                TextView description = new TextView(getContext());
                int padding = (int) ScreenUtils.dpToPx(getContext(), 5);
                LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                description.setLayoutParams(paramsDescription);
                // The description from UpdateManager is parsed as HTML, so tags in it are rendered
                // instead of shown as text.
                description.setText(Html.fromHtml(mDescriptionText));
                description.setTextSize(16);
                description.setTextColor(Color.BLACK);
                description.setPadding(padding, padding, padding, padding);
                description.setMinHeight(dpToPx(100));
                // The box is at least 100dp tall and at most 60 percent of the screen height; on a
                // 2000-pixel-tall screen the cap is (int)(2000 * 0.6) = 1200 pixels.
                description.setMaxHeight((int) (mMetrics.heightPixels * 0.6));// 取当前高度的百分之六十
                description.setBackgroundColor(Color.WHITE);
                layout.addView(description);
                break;
            case UPDATE_DOWNLOAD_STATUS: // 进入下载状态对话框
                View view = initMiddleDownloadView();
                layout.addView(view);
                break;
            case UPDATE_CONTINUE_STATUS: // 添加继续下载对话框
                View continueView = initMiddleContinueView();
                layout.addView(continueView);
                break;
        }
        return layout;
    }

    /**
     * 中间显示取消下载还是继续下载对话框
     */
    private View initMiddleContinueView() {
        // Body of the continue panel: a fixed question asking whether the user really wants to
        // cancel the download, sized and colored like the offer description.
        TextView description = new TextView(getContext());
        int padding = (int) ScreenUtils.dpToPx(getContext(), 5);
        LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        description.setLayoutParams(paramsDescription);
        description.setText("您确定要取消下载嘛！");
        description.setTextSize(16);
        description.setTextColor(Color.BLACK);
        description.setPadding(padding, padding, padding, padding);
        description.setMinHeight(dpToPx(100));
        description.setMaxHeight((int) (mMetrics.heightPixels * 0.6));// 取当前高度的百分之六十
        description.setBackgroundColor(Color.WHITE);
        return description;
    }

    /**
     * 中间部分下载状态
     */
    private LinearLayout initMiddleDownloadView() {
        // Builds the download body and stores its progress text, bar and percent label in the
        // shared fields, replacing any earlier ones; they start at 0M/0M and 0% until outside code
        // updates them through the getters.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0));
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
        mProgressText = new TextView(getContext());
        mProgressText.setLayoutParams(textParams);
        mProgressText.setText("已完成：0M/0M");
        mProgressText.setTextSize(18);
        mProgressText.setGravity(Gravity.CENTER_VERTICAL);
        mProgressText.setTextColor(Color.BLACK);
        mProgressText.setBackgroundColor(Color.WHITE);
        // Horizontal style gives a determinate bar that outside code fills through getProgressBar;
        // its range is left at the ProgressBar default.
        mProgressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(25));
        mProgressBar.setLayoutParams(progressParams);
        mProgressBar.setPadding(0, dpToPx(0), 0, dpToPx(0));

        mPercentProgress = new TextView(getContext());
        mPercentProgress.setLayoutParams(textParams);
        mPercentProgress.setText("0%");
        mPercentProgress.setTextSize(18);
        mPercentProgress.setGravity(Gravity.CENTER_VERTICAL);
        mPercentProgress.setTextColor(Color.BLACK);
        mPercentProgress.setBackgroundColor(Color.WHITE);

        TextView progressLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLabel.setLayoutParams(labelParams);
        progressLabel.setText("更新完成后程序将重新启动以完成更新");
        progressLabel.setTextSize(16);
        progressLabel.setTextColor(TEXT_COLOR);
        progressLabel.setBackgroundColor(Color.WHITE);

        layout.addView(mProgressText);
        layout.addView(mProgressBar);
        layout.addView(mPercentProgress);
        // 更新类型为1时,下载过程中显示更新完成后重新启动的提示
        if (UpdateManager.UPDATE_TYPE_H5 == mUpdateManager.getUpdateType()) {
            layout.addView(progressLabel);
        }
        return layout;
    }

    /**
     * 初始化底部
     */
    private LinearLayout intiBottomView(int status) {
        Log.i("lxp", "-----in intiBottomView--status->" + status);
        // Bottom row, 50dp high. Both buttons are always created with their click listeners, but
        // only the ones added here are shown; the listeners decide by the status at click time,
        // not by the panel they sit in.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50)));
        TextView rightTextView = initRightButton();
        TextView leftTextView = initLeftButton();
        switch (status) {
            case UPDATE_START_STATUS:
                leftTextView.setText("暂不更新");
                rightTextView.setText("立即更新");
                // A forced update offers no way to decline: the offer panel shows only the
                // update-now button, which then fills the whole row.
                if (mIsForce) {
                    layout.addView(rightTextView);
                } else {
                    layout.addView(leftTextView);
                    layout.addView(initSplitLineView());
                    layout.addView(rightTextView);
                }
                break;
            case UPDATE_DOWNLOAD_STATUS:
                leftTextView.setText("取消");
                rightTextView.setText("后台下载");
                // A forced download keeps only the cancel button, which leads to the continue
                // panel instead of closing; a normal download also offers background download,
                // which closes the dialog.
                if (mIsForce) {
                    layout.addView(leftTextView);
                } else {
                    layout.addView(leftTextView);
                    layout.addView(initSplitLineView());
                    layout.addView(rightTextView);
                }
                break;
            case UPDATE_CONTINUE_STATUS:
                leftTextView.setText("立即结束");
                rightTextView.setText("继续下载");
                // The continue panel shows both end-now and continue whatever the force flag,
                // though its handlers act only when mIsForce is true.
                layout.addView(leftTextView);
                layout.addView(initSplitLineView());
                layout.addView(rightTextView);
                break;
        }
        return layout;
    }

    /**
     * 初始化底部左边按钮
     */
    private TextView initLeftButton() {
        Log.i("lxp", "-----in initLeftButton--status->");
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 with wrap-content width gives each button an equal share of the row's leftover
        // width; a lone button takes all of it.
        paramsButton.weight = 1;
        TextView leftButton = new TextView(getContext());
        leftButton.setLayoutParams(paramsButton);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(18);
        leftButton.setTextColor(TEXT_COLOR);
        leftButton.setBackgroundColor(BACKGROUND);
        // The listener reads mUpdateStatus on each click, so the same listener code serves the
        // left button of all three panels.
        setLeftButtonOnClickListeners(leftButton);
        return leftButton;
    }

    /**
     * 初始化中间分割线
     */
    private View initSplitLineView() {
        View line = new View(getContext());
        // One-unit-wide gray divider between two buttons; the width comes from ScreenUtils.spToPx,
        // truncated to whole pixels.
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams((int) ScreenUtils.spToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(paramsLine);
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    /**
     * 初始化底部右边按钮
     */
    private TextView initRightButton() {
        Log.i("lxp", "-----in initRightButton--status->");
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsButton.weight = 1;
        TextView rightButton = new TextView(getContext());
        rightButton.setLayoutParams(paramsButton);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(18);
        rightButton.setTextColor(TEXT_COLOR);
        rightButton.setBackgroundColor(BACKGROUND);
        // Every right button overwrites mCancelDownload, so the field ends up on the last right
        // button built.
        mCancelDownload = rightButton;
        setRightButtonOnClickListeners(rightButton);
        return rightButton;
    }

    private View createVersionHintView() {
        // Builds a separate offer layout with title, HTML description and buttons, storing them in
        // mVersionHintTitle, mDescription, mUpdateLater and mUpdateNow. onChange, setListeners and
        // the getters use these fields, and no other method sets them.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50)));

        mVersionHintTitle = new TextView(getContext());
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        mVersionHintTitle.setLayoutParams(paramsTitle);
        mVersionHintTitle.setText("版本更新" + mUpdateManager.getLatestAndroidVersionName());
        mVersionHintTitle.setTextSize(20);
        mVersionHintTitle.setTextColor(TEXT_COLOR);
        mVersionHintTitle.setGravity(Gravity.CENTER_VERTICAL);
        mVersionHintTitle.setPadding(dpToPx(20), 0, 0, 0);
        mVersionHintTitle.setBackgroundColor(BACKGROUND);

        int padding = (int) ScreenUtils.dpToPx(getContext(), 5);
        mDescription = new TextView(getContext());
        LinearLayout.LayoutParams paramsDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDescription.setLayoutParams(paramsDescription);
        mDescription.setText(Html.fromHtml(mDescriptionText));
        mDescription.setTextSize(16);
        mDescription.setTextColor(Color.BLACK);
        mDescription.setPadding(padding, padding, padding, padding);
        mDescription.setMinHeight(dpToPx(100));
        mDescription.setMaxHeight((int) (mMetrics.heightPixels * 0.6));// 取当前高度的百分之六十
        mDescription.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // mUpdateLater and mUpdateNow share this one params object, each taking weight 1.
        paramsButton.weight = 1;
        mUpdateLater = new TextView(getContext());
        mUpdateLater.setLayoutParams(paramsButton);
        mUpdateLater.setText("暂不更新");
        mUpdateLater.setGravity(Gravity.CENTER);
        mUpdateLater.setTextSize(18);
        mUpdateLater.setTextColor(TEXT_COLOR);
        mUpdateLater.setBackgroundColor(BACKGROUND);

        View line = new View(getContext());
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams((int) ScreenUtils.spToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(paramsLine);
        line.setBackgroundColor(Color.LTGRAY);

        mUpdateNow = new TextView(getContext());
        mUpdateNow.setLayoutParams(paramsButton);
        mUpdateNow.setText("立即更新");
        mUpdateNow.setGravity(Gravity.CENTER);
        mUpdateNow.setTextSize(18);
        mUpdateNow.setTextColor(TEXT_COLOR);
        mUpdateNow.setBackgroundColor(BACKGROUND);

        // In this layout the later button and divider are added only when mIsForce is true;
        // update-now is added in every case.
        if (mIsForce) {
            buttonLayout.addView(mUpdateLater);
            buttonLayout.addView(line);
        }
        buttonLayout.addView(mUpdateNow);

        layout.addView(mVersionHintTitle);
        layout.addView(mDescription);
        layout.addView(buttonLayout);

        return layout;
    }

    private View createDownloadView() {
        // Builds a separate download layout with its own title, progress rows and buttons,
        // overwriting mDownloadTitle, the three progress fields, mCancelDownload and
        // mDownloadDone. No click listeners are attached here; setListeners attaches them to
        // whatever the fields hold when it runs.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setBackgroundColor(BACKGROUND);

        mDownloadTitle = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        mDownloadTitle.setLayoutParams(titleParams);
        mDownloadTitle.setText("下载中...");
        mDownloadTitle.setTextSize(20);
        mDownloadTitle.setTextColor(TEXT_COLOR);
        mDownloadTitle.setGravity(Gravity.CENTER_VERTICAL);
        mDownloadTitle.setPadding(dpToPx(20), 0, 0, 0);
        mDownloadTitle.setBackgroundColor(BACKGROUND);

        LinearLayout progressLayout = new LinearLayout(getContext());
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayout.setLayoutParams(progressLayoutParams);
        // Progress rows are inset 20dp left and right and 10dp top and bottom, unlike the
        // zero-padded body used by the panels inside the dialog.
        progressLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));

        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
        mProgressText = new TextView(getContext());
        mProgressText.setLayoutParams(textParams);
        mProgressText.setText("已完成：0M/0M");
        mProgressText.setTextSize(18);
        mProgressText.setGravity(Gravity.CENTER_VERTICAL);
        mProgressText.setTextColor(Color.BLACK);
        mProgressText.setBackgroundColor(Color.WHITE);
        mProgressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(25));
        mProgressBar.setLayoutParams(progressParams);
        mProgressBar.setPadding(0, dpToPx(5), 0, dpToPx(5));

        mPercentProgress = new TextView(getContext());
        mPercentProgress.setLayoutParams(textParams);
        mPercentProgress.setText("0%");
        mPercentProgress.setTextSize(18);
        mPercentProgress.setGravity(Gravity.CENTER_VERTICAL);
        mPercentProgress.setTextColor(Color.BLACK);
        mPercentProgress.setBackgroundColor(Color.WHITE);

        TextView progressLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLabel.setLayoutParams(labelParams);
        progressLabel.setText("更新完成后程序将重新启动以完成更新");
        progressLabel.setTextSize(16);
        progressLabel.setTextColor(TEXT_COLOR);
        progressLabel.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsButton.weight = 1;
        mCancelDownload = new TextView(getContext());
        mCancelDownload.setLayoutParams(paramsButton);
        mCancelDownload.setText("取消");
        mCancelDownload.setGravity(Gravity.CENTER);
        mCancelDownload.setTextSize(18);
        mCancelDownload.setTextColor(TEXT_COLOR);
        mCancelDownload.setBackgroundColor(BACKGROUND);

        View line = new View(getContext());
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams((int) ScreenUtils.dpToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(paramsLine);
        line.setBackgroundColor(Color.LTGRAY);

        LinearLayout.LayoutParams paramsDoneButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsDoneButton.weight = 1;
        mDownloadDone = new TextView(getContext());
        mDownloadDone.setLayoutParams(paramsDoneButton);
        mDownloadDone.setText("后台下载");
        mDownloadDone.setGravity(Gravity.CENTER);
        mDownloadDone.setTextSize(18);
        mDownloadDone.setTextColor(TEXT_COLOR);
        mDownloadDone.setBackgroundColor(BACKGROUND);

        progressLayout.addView(mProgressText);
        progressLayout.addView(mProgressBar);
        progressLayout.addView(mPercentProgress);

        if (UpdateManager.UPDATE_TYPE_H5 == mUpdateManager.getUpdateType()) {
            progressLayout.addView(progressLabel);
        }

        layout.addView(mDownloadTitle);
        layout.addView(progressLayout);

        buttonLayout.addView(mCancelDownload);
        // Cancel is always present; the divider and the background-download button follow only
        // when mIsForce is true.
        if (mIsForce) {
            buttonLayout.addView(line);
            buttonLayout.addView(mDownloadDone);
        }
        layout.addView(buttonLayout);

        return layout;
    }

    private View createUpdateH5FilesView() {
        // Builds a wait screen with a title, a large spinning progress indicator and a message
        // that the app will close and must be restarted. It stores nothing in fields, so outside
        // code cannot reach its widgets through the getters.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        titleView.setLayoutParams(titleParams);
        titleView.setText("正在执行更新，请稍候...");
        titleView.setTextSize(20);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dpToPx(20), 0, 0, 0);
        titleView.setBackgroundColor(BACKGROUND);

        ProgressBar progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleLarge);
        ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(100));
        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(0, dpToPx(20), 0, dpToPx(20));
        progressBar.setBackgroundColor(Color.WHITE);

        TextView messageLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLabel.setLayoutParams(labelParams);
        messageLabel.setText("更新完成后程序将自动关闭\n您需要重新启动以完成更新");
        messageLabel.setTextSize(16);
        messageLabel.setTextColor(TEXT_COLOR);
        messageLabel.setGravity(Gravity.CENTER);
        messageLabel.setPadding(dpToPx(40), 0, dpToPx(40), 0);
        messageLabel.setBackgroundColor(BACKGROUND);

        layout.addView(titleView);
        layout.addView(progressBar);
        layout.addView(messageLabel);

        return layout;
    }

    public void setDownloadMode(boolean isDownLoad) {
        // Shows the download panel directly without touching mUpdateStatus, so button clicks still
        // act by the stored status; passing false changes nothing.
        if (isDownLoad) {
            mStartContentView.setVisibility(View.GONE);
            mDownloadContentView.setVisibility(View.VISIBLE);
            mContinueContentView.setVisibility(View.GONE);
        }
    }

    public View createContinueDownloadView() {
        // Builds a separate download-style layout whose end-now and continue buttons are both
        // always added. Like createDownloadView, it overwrites mDownloadTitle, the three progress
        // fields, mCancelDownload and mDownloadDone, so after this call the getters return these
        // new widgets rather than the ones in the dialog's own panels.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setBackgroundColor(BACKGROUND);

        mDownloadTitle = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        mDownloadTitle.setLayoutParams(titleParams);
        mDownloadTitle.setText("下载中...");
        mDownloadTitle.setTextSize(20);
        mDownloadTitle.setTextColor(TEXT_COLOR);
        mDownloadTitle.setGravity(Gravity.CENTER_VERTICAL);
        mDownloadTitle.setPadding(dpToPx(20), 0, 0, 0);
        mDownloadTitle.setBackgroundColor(BACKGROUND);

        LinearLayout progressLayout = new LinearLayout(getContext());
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));

        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
        mProgressText = new TextView(getContext());
        mProgressText.setLayoutParams(textParams);
        mProgressText.setText("已完成：0M/0M");
        mProgressText.setTextSize(18);
        mProgressText.setGravity(Gravity.CENTER_VERTICAL);
        mProgressText.setTextColor(Color.BLACK);
        mProgressText.setBackgroundColor(Color.WHITE);
        mProgressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(25));
        mProgressBar.setLayoutParams(progressParams);
        mProgressBar.setPadding(0, dpToPx(5), 0, dpToPx(5));

        mPercentProgress = new TextView(getContext());
        mPercentProgress.setLayoutParams(textParams);
        mPercentProgress.setText("0%");
        mPercentProgress.setTextSize(18);
        mPercentProgress.setGravity(Gravity.CENTER_VERTICAL);
        mPercentProgress.setTextColor(Color.BLACK);
        mPercentProgress.setBackgroundColor(Color.WHITE);

        TextView progressLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLabel.setLayoutParams(labelParams);
        progressLabel.setText("更新完成后程序将重新启动以完成更新");
        progressLabel.setTextSize(16);
        progressLabel.setTextColor(TEXT_COLOR);
        progressLabel.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsButton.weight = 1;
        mCancelDownload = new TextView(getContext());
        mCancelDownload.setLayoutParams(paramsButton);
        mCancelDownload.setText("立即结束");
        mCancelDownload.setGravity(Gravity.CENTER);
        mCancelDownload.setTextSize(18);
        mCancelDownload.setTextColor(TEXT_COLOR);
        mCancelDownload.setBackgroundColor(BACKGROUND);

        View line = new View(getContext());
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
                (int) ScreenUtils.dpToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(paramsLine);
        line.setBackgroundColor(Color.LTGRAY);

        LinearLayout.LayoutParams paramsDoneButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsDoneButton.weight = 1;
        mDownloadDone = new TextView(getContext());
        mDownloadDone.setLayoutParams(paramsDoneButton);
        mDownloadDone.setText("继续更新");
        mDownloadDone.setGravity(Gravity.CENTER);
        mDownloadDone.setTextSize(18);
        mDownloadDone.setTextColor(TEXT_COLOR);
        mDownloadDone.setBackgroundColor(BACKGROUND);

        progressLayout.addView(mProgressText);
        progressLayout.addView(mProgressBar);
        progressLayout.addView(mPercentProgress);

        if (UpdateManager.UPDATE_TYPE_H5 == mUpdateManager.getUpdateType()) {
            progressLayout.addView(progressLabel);
        }

        layout.addView(mDownloadTitle);
        layout.addView(progressLayout);

        buttonLayout.addView(mCancelDownload);
        buttonLayout.addView(line);
        buttonLayout.addView(mDownloadDone);
        layout.addView(buttonLayout);

        return layout;
    }

    public void changeContinueDownloadStatus() {

    }


    public void setLeftButtonOnClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("lxp", "-----in LeftButtonOnClickListener--getUpdateStatus->" + getUpdateStatus());
                // On the offer panel the left button closes the dialog unless the update is
                // forced. While downloading, a forced update moves to the continue panel and a
                // normal one closes. On the continue panel it acts only for a forced update.
                switch (getUpdateStatus()) {
                    case UPDATE_START_STATUS:
                        if (!mIsForce) {
                            dismiss();
                        }
                        break;
                    case UPDATE_DOWNLOAD_STATUS:
                        if (mIsForce) {
                            setUpdateStatus(UPDATE_CONTINUE_STATUS);
                            updateContentView(UPDATE_CONTINUE_STATUS);
                        } else {
                            dismiss();
                        }
                        break;
                    case UPDATE_CONTINUE_STATUS:
                        if (mIsForce) {
                            dismiss();
                            // Closes the dialog and then ends the app's own process, so ending a
                            // forced download quits the app instead of returning to it.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        break;
                }
            }
        });
    }

    public void updateContentView(int status) {
        // Selects the panel from mUpdateStatus, not from the status argument, so callers must
        // store the new status with setUpdateStatus first; an unrecognized status leaves
        // visibility as it was.
        switch (getUpdateStatus()) {
            case UPDATE_START_STATUS:
                mContinueContentView.setVisibility(View.GONE);
                mStartContentView.setVisibility(View.VISIBLE);
                mDownloadContentView.setVisibility(View.GONE);
                break;
            case UPDATE_DOWNLOAD_STATUS:
                mContinueContentView.setVisibility(View.GONE);
                mStartContentView.setVisibility(View.GONE);
                mDownloadContentView.setVisibility(View.VISIBLE);
                break;
            case UPDATE_CONTINUE_STATUS:
                mContinueContentView.setVisibility(View.VISIBLE);
                mStartContentView.setVisibility(View.GONE);
                mDownloadContentView.setVisibility(View.GONE);
                break;
        }
    }

    public void setRightButtonOnClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("lxp", "-----in RightButtonOnClickListener--getUpdateStatus->" + getUpdateStatus());
                // On the offer panel the right button starts the download through UpdateManager
                // and switches to the download panel, forced or not. While downloading, a normal
                // update closes the dialog. On the continue panel, a forced update returns to the
                // download panel.
                switch (getUpdateStatus()) {
                    case UPDATE_START_STATUS:
                        if (mIsForce) {
                            // The forced and normal branches do the same thing: start the download
                            // task, then record and show the download panel.
                            mUpdateManager.startDownloadTask();
                            setUpdateStatus(UPDATE_DOWNLOAD_STATUS);
                            updateContentView(UPDATE_DOWNLOAD_STATUS);
                        } else {
                            mUpdateManager.startDownloadTask();
                            setUpdateStatus(UPDATE_DOWNLOAD_STATUS);
                            updateContentView(UPDATE_DOWNLOAD_STATUS);
                        }
                        break;
                    case UPDATE_DOWNLOAD_STATUS:
                        if (!mIsForce) {
                            dismiss();
                        }
                        break;
                    case UPDATE_CONTINUE_STATUS:
                        if (mIsForce) {
                            // Going back only swaps panels; the download task is not started again
                            // here.
                            setUpdateStatus(UPDATE_DOWNLOAD_STATUS);
                            updateContentView(UPDATE_DOWNLOAD_STATUS);
                        }
                        break;
                }
            }
        });
    }

    private void setListeners() {
        // Wires the separate layouts from createVersionHintView and the download-layout builders,
        // then registers this dialog for theme changes. It dereferences mUpdateLater, mUpdateNow
        // and mDownloadDone, so createVersionHintView and one of createDownloadView or
        // createContinueDownloadView must have run before it.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsForce) {
                    mStartContentView.setVisibility(View.GONE);
                    mDownloadContentView.setVisibility(View.GONE);
                    mContinueContentView.setVisibility(View.VISIBLE);
                } else {
                    dismiss();
                }
            }
        };
        mUpdateLater.setOnClickListener(cancelListener);
        mUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the download panel by visibility alone, leaving mUpdateStatus
                // unchanged, and then starts the download task.
                mStartContentView.setVisibility(View.GONE);
                mDownloadContentView.setVisibility(View.VISIBLE);
                mContinueContentView.setVisibility(View.GONE);
                mUpdateManager.startDownloadTask();
            }
        });
        // The cancel button shares cancelListener with the update-later button. With a forced
        // update, either one shows the continue view instead of closing.
        mCancelDownload.setOnClickListener(cancelListener);
        mDownloadDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the button's current text, so code that relabels it
                // through getDownloadDone also chooses what a click does. The retry label restarts
                // the download and the DONE_TEXT_DOWN_IN_BACKGROUND label closes the dialog. Any
                // other label, such as the one set when the button is built, does nothing.
                String text = mDownloadDone.getText().toString();
                if (DONE_TEXT_RETRY.equals(text)) {
                    mUpdateManager.startDownloadTask();
                } else if (DONE_TEXT_DOWN_IN_BACKGROUND.equals(text)) {
                    dismiss();
                }
            }
        });
        // 绑定ThemeManager 监听皮肤的切换
        ThemeManager.getInstance(mUpdateManager.getContext()).SetOnChangeThereLister(this);
    }


    /**
     * Converts dp to whole pixels through ScreenUtils, dropping any fraction by the int cast; for
     * example a result of 13.75 becomes 13.
     */
    private int dpToPx(int dp) {
        return (int) ScreenUtils.dpToPx(getContext(), dp);
    }

    /**
     * Returns the progress text from whichever builder ran last; in a freshly constructed dialog
     * that is the one in the download panel, and the next two getters behave the same way.
     */
    public TextView getProgressText() {
        return mProgressText;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getPercentProgress() {
        return mPercentProgress;
    }

    /**
     * Null until createDownloadView or createContinueDownloadView has run; once setListeners has
     * wired it, its text also decides its click action.
     */
    public TextView getDownloadDone() {
        return mDownloadDone;
    }

    /**
     * Set only by createVersionHintView, so this returns null until that builder has run; the same
     * holds for getUpdateNow.
     */
    public TextView getDescription() {
        return mDescription;
    }

    public TextView getUpdateNow() {
        return mUpdateNow;
    }

    @Override
    public void onChange() {
        // Recolors only the version-hint title for the new theme, using the same blue and red as
        // the constructor. Other views keep the color they were built with, an unknown theme
        // changes nothing, and mVersionHintTitle must already exist from createVersionHintView.
        String theme = ThemeManager.getInstance(mUpdateManager.getContext()).getCurrentTheme();
        if (theme.equals("0")) {
            mVersionHintTitle.setBackgroundColor(Color.parseColor("#009be7"));
        } else if (theme.equals("1")) {      //此时皮肤为红色皮肤
            mVersionHintTitle.setBackgroundColor(Color.parseColor("#d70b17"));
        }
    }
}
