/*
 * Checks the server for a newer app version and, when one is reported, shows an update dialog on
 * the given activity. Confirming the dialog downloads the package from the reported URL. Results
 * arrive through UpdateCallback on the dialog path, or through UpdateCheckCallback on the listener
 * path. Dialog buttons, dismissal and download completion are handled by small listener classes
 * that keep this object as their owner. For a mandatory update, the shared promptOnDismiss flag
 * decides whether dismissing the dialog ends the app. DownloadCallback calls
 * ActivityStack.finishAll() once a mandatory download completes.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Context;

import com.galviro.note.R;
import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;
import com.galviro.note.util.DownloadAppUtils;
import com.galviro.note.view.ConfirmDialog;

public class AppUpdater {
    /**
     * Read by UpdateDismissListener when the mandatory dialog closes. While true, dismissing that
     * dialog calls ActivityStack.finishAll(). ForcedUpdateClickListener sets it to false just
     * before dismissing.
     */
    boolean promptOnDismiss = true;

    /**
     * This is the application context, read by the callback classes for Initializer.checkVersion
     * and used here for string resources. The activity is used for dialogs and downloads.
     */
    Context context;
    private Activity activity;

    /**
     * 应用升级信息回调接口
     */
    public interface UpdateListener {
        /**
         * @param update  是否需要更新
         * @param version 版本相关信息
         */
        void onCallback(boolean update, InitEntity.Version version);
    }

    /**
     * 构造对象
     * @param activity 始终以Activity实例构造
     */
    public AppUpdater(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * 从服务器获取版本信息，并根据结果弹出更新对话框
     * 如果服务器返回需要更新，则弹出是否更新的对话框，否则啥都不用干
     */
    public void checkUpdate() {
        // Results go to UpdateCallback, which may show a dialog. Nothing is returned to the
        // caller.
        InitManager.getInstance().init(context, new UpdateCallback(this));
    }

    /**
     * 从服务器获取版本信息，当结果返回时通知外部
     * @param listener 更新信息回调
     */
    public void checkUpdateWithListener(UpdateListener listener) {
        // Unlike checkUpdate, no dialog is shown. The caller decides what to do with the yes/no
        // answer and the version info.
        InitManager.getInstance().fetchRemote(context, new UpdateCheckCallback(this, listener));
    }

    /**
     * 弹出更新对话框
     * @param title 更新框标题
     * @param msg   更新内容
     * @param mandatory 是否强制更新
     * @param url   更新的安装包地址
     */
    public void showUpdateDialog(String title, String msg, boolean mandatory, String url) {
        // When there is no activity, or it is finishing, no dialog is shown and nothing else
        // happens.
        if (activity != null && !activity.isFinishing()) {
            if (mandatory) {
                // A mandatory dialog has only an OK button. Its text is the power_update_tips
                // resource, then a newline, then msg.
                String message = context.getString(R.string.power_update_tips);
                message += "\n" + msg;
                new ConfirmDialog.AlertDialogBuilder(activity)
                        .setTitle(title)
                        .setPositiveButton(android.R.string.ok, new ForcedUpdateClickListener(this, mandatory, url))
                        .setOnDismissListener(new UpdateDismissListener(this))
                        .setMessage(message)
                        .create()
                        .show();
            } else {
                new ConfirmDialog.AlertDialogBuilder(activity)
                        .setTitle(title)
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                        .setPositiveButton(android.R.string.ok, new OptionalUpdateClickListener(this, mandatory, url))
                        .setOnDismissListener(new OptionalDismissListener(this))
                        .setMessage(msg)
                        .create()
                        .show();
            }
        }
    }

    /**
     * 下载更新版本，下载后安装之
     * @param mandatory  是否强制更新app，下载完成后关闭整个app
     */
    public void downloadUpdate(boolean mandatory, String url) {
        DownloadAppUtils downloadAppUtils = new DownloadAppUtils(activity);
        downloadAppUtils.setOnCompleteListener(new DownloadCallback(this, mandatory));
        // The second argument is the fixed name "app_trade". Completion goes to DownloadCallback,
        // which ends the app only when mandatory is true.
        downloadAppUtils.startDownload(url, "app_trade");
    }

}
