/*
 * Shows a loading indicator for one container in one of three modes: an inline spinner that
 * replaces the container's children, a popup dialog, or hidden children plus a popup. The
 * constructor, show, hide and isShowing must run on the main thread, or a RuntimeException is
 * thrown. Views are inflated once at construction and reused by every show. showFailed swaps in a
 * failure view, showDelayed posts a delayed message to the handler, and params collects identity
 * and default-value entries that other classes in the package can read.
 */
package com.galviro.note.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;

import java.util.Map;

/**
 * <p>Description: Loading view support three kind of mode,
 * </p>
 *
 */
public class LoadingView {
    /**
     * 描述符的key
     */
    public final static String IDENTITY_KEY = "identity";
    /**
     * 失败时的默认数据
     */
    final static String DEFAULT_VALUE_KEY = "default_value";
    final static String DEFAULT_ID_KEY = "default_id";
    /**
     * Loading时，所在的显示的界面
     */
    Object payload;
    /**
     * Loading 模式
     */
    LoadingMode mode;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 显示Loading界面时，需要隐藏所有子界面
     */
    ViewGroup container;
    /**
     * Filled through setIdentity, setDefaultValue and putParamIfAbsent under IDENTITY_KEY,
     * DEFAULT_VALUE_KEY or caller keys.
     */
    final Map<String, Object> params = new ExtraParamsMap(this);
    /**
     * Receives what=1 messages one second after showDelayed or showDelayedWithMessage; how it
     * reacts is up to TitleUpdateHandler.
     */
    private final Handler handler = new TitleUpdateHandler(this);
    final View.OnClickListener clickListener = new AnnotationDispatchListener(this);

    /**
     * 普通Loading显示布局
     */
    private View loadingView;
    /**
     * 弹出式Loading显示布局
     */
    private View popView;
    /**
     * 加载失败布局
     */
    View failedLayout;
    View failedView;
    /**
     * 弹出式显示时的标题
     */
    private TextView titleView;
    private ImageView iconView;
    /**
     * 弹出式显示dialog
     */
    private AlertDialog dialog;


    private LoadingView() {

    }

    /**
     * Fields are assigned before the main-thread check, which throws off the main thread before
     * any view is inflated.
     */
    public LoadingView(Context context,
                       ViewGroup container,
                       Object payload,
                       LoadingMode loadingMode) {
        this.context = context;
        this.container = container;
        this.payload = payload;
        this.mode = loadingMode;
        this.checkMainThread();
        this.initViews();
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException(new Throwable("Loading view must be called on the main thread."));
        }
    }

    public LoadingView(Context context) {
        // POP_DIALOG with no container; in this mode show, hide and isShowing never read
        // container.
        this(context, null, null, LoadingMode.POP_DIALOG);
    }

    private void initViews() {
        // Inflated with no parent, so each view can later be attached to the container or the
        // dialog. The spin starts here and runs at constant speed, one full turn about the icon's
        // centre every 1500 ms, repeating forever.
        loadingView = LayoutInflater.from(this.context).inflate(R.layout.loading_dialog, null);
        failedView = LayoutInflater.from(this.context).inflate(R.layout.loading_failed_layout, null);
        popView = LayoutInflater.from(this.context).inflate(R.layout.pop_dialog, null);
        titleView = (TextView) popView.findViewById(R.id.loading_title);
        iconView = (ImageView) popView.findViewById(R.id.img);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotate);
    }

    /**
     * 设置布局样式
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        // Works only when the loading layout's root is a LinearLayout; otherwise the
        // ClassCastException is printed and gravity is left unchanged.
        try {
            ((LinearLayout) loadingView).setGravity(gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果不存在，则设置key/value
     *
     * @param key
     * @param value
     */
    public void putParamIfAbsent(String key, Object value) {
        // A key already present keeps its value even when that value is null, because containsKey
        // is tested rather than the value.
        if (!this.params.containsKey(key)) {
            this.params.put(key, value);
        }
    }

    /**
     * 加载失败时，设置默认值
     *
     * @param value
     */
    public void setDefaultValue(Object[] value) {
        this.params.put(DEFAULT_VALUE_KEY, value);
    }

    /**
     * 设置view的描述符
     *
     * @param identity
     */
    public void setIdentity(String identity) {
        this.params.put(IDENTITY_KEY, identity);
    }

    /**
     * 显示LoadingView
     *
     * @param title 标题
     */
    public void show(String title) {
        this.checkMainThread();
        if (this.mode == LoadingMode.IMPLANT_DIALOG
                || this.mode == LoadingMode.PAPGELOAD_DIALOG) {
            // Both inline modes first hide every child, but only IMPLANT_DIALOG then adds the
            // spinner at full size; PAPGELOAD_DIALOG relies on the popup. Calling show twice
            // without hide in IMPLANT_DIALOG adds loadingView again, which ViewGroup rejects
            // because the view already has a parent.
            int count = this.container.getChildCount();
            for (int i = 0; i < count; i++) {
                // 隐藏所有的子Views
                this.container.getChildAt(i).setVisibility(View.GONE);
            }
            if (this.mode == LoadingMode.IMPLANT_DIALOG) {
                // 显示内嵌式的Loading
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.container.addView(this.loadingView, params);
            }
        }
        if (this.mode == LoadingMode.POP_DIALOG
                || this.mode == LoadingMode.PAPGELOAD_DIALOG) {
            // 显示popWindow
            if (!CommonUtil.isBlank(title)) {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            // A new dialog is built on each call; back can cancel it, but a touch outside cannot.
            // Its window is sized to wrap content, centred and drawn at 60% opacity only after
            // show(), and popView becomes its content last.
            this.dialog = new AlertDialog.Builder(this.context, R.style.dialog).create();
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.alpha = 0.6f;
            window.setAttributes(params);
            this.dialog.getWindow().setContentView(this.popView);
        }
    }

    public boolean isShowing() {
        checkMainThread();
        // IMPLANT_DIALOG checks whether loadingView is a direct child of container; the popup
        // modes ask the dialog, which is null before the first show.
        if (mode == LoadingMode.IMPLANT_DIALOG) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                if (container.getChildAt(i) == loadingView)
                    return true;
            }
            return false;
        } else if (mode == LoadingMode.POP_DIALOG || mode == LoadingMode.PAPGELOAD_DIALOG) {
            return null != dialog && dialog.isShowing();
        }
        return false;
    }

    /**
     * 显示加载失败时的布局
     *
     * @param message 加载失败时，提示信息
     */
    public final void showFailed(String message) {
        // Dismisses any dialog and, in IMPLANT_DIALOG, removes the spinner. Children hidden by
        // show stay hidden, so the failure view becomes the visible content.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.mode == LoadingMode.IMPLANT_DIALOG) {
            this.container.removeView(this.loadingView);
        }
        failedLayout = this.failedView.findViewById(R.id.load_faile_layout);
        TextView messageText = (TextView) this.failedView.findViewById(R.id.failed_txt);
        if (!CommonUtil.isBlank(message)) {
            messageText.setText(message);
        }
        // Detaching first lets showFailed run repeatedly, because addView never receives a failure
        // view that already has a parent.
        this.container.removeView(this.failedView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(this.failedView, params);
    }

    /**
     * 一秒钟之后向handler发送消息
     */
    public void showDelayed() {
        // Posts an empty what=1 message after 1000 ms; showDelayedWithMessage posts the same what
        // with the title in obj.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    public void showDelayedWithMessage(String title) {
        Message message = this.handler.obtainMessage();
        message.obj = title;
        message.what = 1;
        this.handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * 隐藏LoadingView
     */
    public void hide() {
        this.checkMainThread();
        if (this.mode == LoadingMode.IMPLANT_DIALOG
                || this.mode == LoadingMode.PAPGELOAD_DIALOG) {
            // Each inline mode removes the view it added: the spinner for IMPLANT_DIALOG, the
            // failure view for PAPGELOAD_DIALOG. Every remaining child is then made VISIBLE,
            // whatever its visibility was before show.
            if (this.mode == LoadingMode.IMPLANT_DIALOG) {
                // 删除内嵌式的loading
                this.container.removeView(this.loadingView);
            }
            if (this.mode == LoadingMode.PAPGELOAD_DIALOG) {
                this.container.removeView(this.failedView);
            }
            int count = this.container.getChildCount();
            for (int i = 0; i < count; i++) {
                // 显示所有的子Views
                this.container.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        // These modes need a prior show, since dialog is only created there.
        if (this.mode == LoadingMode.POP_DIALOG
                || this.mode == LoadingMode.PAPGELOAD_DIALOG) {
            // 关闭popWindow
            this.dialog.dismiss();
        }
    }

    /**
     * IMPLANT_DIALOG draws the spinner inside container and POP_DIALOG uses only the dialog.
     * PAPGELOAD_DIALOG hides the container's children, shows the dialog, and removes the failure
     * view on hide.
     */
    public static enum LoadingMode {
        /**
         * 内嵌式显示
         */
        IMPLANT_DIALOG,
        /**
         * 弹出式显示
         */
        POP_DIALOG,
        /**
         * 加载失败时，重新加载模式
         */
        PAPGELOAD_DIALOG
    }
}
