/*
 * Turns download message codes into dialog updates: connecting text, size text, progress bar, or
 * the finishing steps. Values come from fields of the DownloadAppUtils owner (totalBytes,
 * progressPercent, fileName), not from the message itself. On MSG_FINISHED the dialog closes, the
 * file is renamed, the listener is told, and only then does installation start.
 */
package com.galviro.note.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galviro.note.R;

import java.io.File;

/**
 * Shows the download's state in its dialog; when it finishes, the task file becomes the APK,
 * which is installed, and the listener hears of it.
 */
class DownloadHandler extends Handler {

    final DownloadAppUtils owner;

    DownloadHandler(DownloadAppUtils owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no dialog, every message is dropped, including MSG_FINISHED, so no rename or
        // install happens.
        if (owner.dialog == null) {
            return;
        }
        TextView state = (TextView) owner.dialog.findViewById(R.id.dialog_state);
        switch (msg.what) {
            case DownloadAppUtils.MSG_CONNECTING:
                state.setText("正在连接...");
                break;
            case DownloadAppUtils.MSG_LENGTH_KNOWN:
                // Integer division: 2,500,000 bytes shows as 2441KB.
                state.setText("正在下载 " + owner.totalBytes / 1024 + "KB");
                break;
            case DownloadAppUtils.MSG_PROGRESS:
                ((ProgressBar) owner.dialog.findViewById(R.id.progress)).setProgress(owner.progressPercent);
                break;
            case DownloadAppUtils.MSG_FINISHED:
                owner.dialog.dismiss();
                // Moves the file from the path built with MSG_PROGRESS to the one built with
                // MSG_FINISHED, before installApk runs.
                new File(owner.buildApkPath(owner.fileName, DownloadAppUtils.MSG_PROGRESS))
                        .renameTo(new File(owner.buildApkPath(owner.fileName, DownloadAppUtils.MSG_FINISHED)));
                if (owner.listener != null) {
                    owner.listener.onComplete();
                }
                owner.installApk(owner.fileName);
                break;
            case DownloadAppUtils.MSG_FAILED:
                // Failure only closes the dialog; the listener is not called.
                owner.showToast("下载失败");
                owner.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
