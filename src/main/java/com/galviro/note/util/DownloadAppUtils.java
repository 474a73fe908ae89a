/*
 * Downloads an app package over HTTP behind a modal dialog, can resume a partial download, and
 * launches the installer for the result. startDownload fixes the file name, shows the dialog,
 * calls NetworkUtil.setNetworkEnabled and starts a DownloadThread. downloadFile does the streaming
 * and reports each stage to the handler as a MSG_ code. The counters downloadedBytes, totalBytes
 * and readBytes stay on the instance between calls, so a later downloadFile call resumes with a
 * Range request. A receiver registered in the constructor starts a NetworkRetryThread when the
 * network-enable broadcast arrives.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galviro.note.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAppUtils {

    Context context = null;

    /**
     * startDownload fills this only while it is still blank, so a name set through setFileName or
     * by an earlier call is kept.
     */
    String fileName = null;

    String fileTag = null;

    String downloadUrl;

    /**
     * Bytes already written to the local file. Any value above zero makes downloadFile ask only
     * for the remainder, using a Range header.
     */
    int downloadedBytes = 0;

    /**
     * Taken from Content-Length only on a fresh, non-resumed connection. A resumed request keeps
     * the earlier value.
     */
    long totalBytes = 0l;

    /**
     * Running sum of read results, used as the numerator of progressPercent.
     */
    private int readBytes = 0;

    // 下载已被暂停
    boolean paused = false;

    /**
     * downloadFile sends CONNECTING on a fresh start only, then LENGTH_KNOWN, one PROGRESS per
     * chunk and FINISHED at end of stream. It sends FAILED when no input stream is returned.
     */
    public static final int MSG_PREPARE = 16;
    public static final int MSG_CONNECTING = 17;
    public static final int MSG_LENGTH_KNOWN = 18;
    public static final int MSG_PROGRESS = 19;
    public static final int MSG_FINISHED = 20;
    public static final int MSG_CANCELLED = 21;
    public static final int MSG_FAILED = 22;

    Handler handler = new DownloadHandler(this);

    Dialog dialog = null;

    /**
     * Recomputed in downloadFile just before each MSG_PROGRESS message, for the handler to read.
     */
    int progressPercent;

    /**
     * OnCompleteListener 某个异步操作完成监听 接口
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    OnCompleteListener listener;

    final AppDownloadNetWorkChangeReceiver networkReceiver;

    public DownloadAppUtils(Context context) {
        this.context = context;
        // The receiver listens for four custom network actions but acts only on the enable and
        // disable ones.
        networkReceiver = new AppDownloadNetWorkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.network.enable");
        filter.addAction("com.network.disable");
        filter.addAction("com.network.wifi.enable");
        filter.addAction("com.network.mobile.enable");
        context.registerReceiver(networkReceiver, filter);
    }

    public void startDownload(String url, String fileName) {
        this.downloadUrl = url;
        try {
            // With no earlier name and fileName "app", the field becomes "app". If both are blank,
            // it becomes the current time in milliseconds.
            if (this.fileName == null || this.fileName.trim().length() == 0) {
                this.fileName = fileName;
            }
            if (this.fileName == null || this.fileName.trim().length() == 0) {
                this.fileName = "" + System.currentTimeMillis();
            }

            dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
            dialog.setContentView(R.layout.dialog_app_download);
            // Back presses cannot close the dialog, so the cancel button listener is the way out.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogDismissListener(this));

            Button doback_btn = (Button) dialog.findViewById(R.id.doback_btn);
            if (doback_btn != null) {
                doback_btn.setOnClickListener(new CancelClickListener(this));
            }
            dialog.show();

            NetworkUtil.setNetworkEnabled(this.context, false);
            DownloadThread thread = new DownloadThread(this, url, fileName);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步操作完成监听回调方法
     *
     * @param listener
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回apk存储的跟目录
     *
     * @return
     */
    private String getApkDirectory() {
        // The path ends with a slash so that a file name can be appended directly.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /**
     * 生成apk文件保存路径
     *
     * @param apkName
     * @return
     */
    String buildApkPath(String apkName, int msgType) {
        // Blank names and the literal "null" are replaced by the current time in milliseconds.
        // MSG_FINISHED gives the final name and any other type adds a task_ prefix, so "note"
        // becomes <dir>note.apk or <dir>task_note.apk.
        String fileNameTag = null;
        if (apkName == null || apkName.trim().length() <= 0) {
            fileNameTag = "" + System.currentTimeMillis();
        } else {
            fileNameTag = apkName.trim();
            if (fileNameTag.equals("null")) {
                fileNameTag = "" + System.currentTimeMillis();
            }
        }
        if (msgType == MSG_FINISHED) {
            return getApkDirectory() + fileNameTag + ".apk";
        } else {
            return getApkDirectory() + "task_" + fileNameTag + ".apk";
        }
    }

    /**
     * 安装apk
     */
    final void installApk(String apkName) {
        try {
            String apkPath = buildApkPath(apkName, MSG_FINISHED);
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Granting Temporary Permissions to a URI
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //provider authorities
                Uri apkUri = FileProvider.getUriForFile(context, "com.galviro.note.fileProvider", file);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The process exits right after the installer is started, so no later code in this app
            // runs.
            context.startActivity(i);
            // 主动安装之后程序退出
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
            // 安装apk失败，删除下载好的APK文件
            try {
                // On failure the finished package is deleted, so a later attempt does not find
                // that file.
                File df = new File(buildApkPath(apkName, MSG_FINISHED));
                if (df != null && df.isFile()) {
                    df.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 下载文件，支持断点续传
     *
     * @param fileName
     */
    public void downloadFile(String downloadUrl, String fileName)
            throws Exception {
        // A resumed call skips MSG_CONNECTING.
        if (downloadedBytes == 0) {
            handler.sendEmptyMessage(MSG_CONNECTING);
        }

        if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
            downloadUrl = "http://" + downloadUrl;
        }
        URL url = new URL(downloadUrl);
        URLConnection conn = url.openConnection();
        conn.setUseCaches(false);
        // 支持断点续传的核心步骤-1，已经下载一部分
        if (downloadedBytes > 0) {
            // With 5000 bytes already on disk, the header is "Range: bytes=5000-", which asks for
            // everything from offset 5000 onward.
            conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            conn.connect();
        } else {
            conn.connect();
            totalBytes = conn.getContentLength();
        }

        InputStream is = conn.getInputStream();
        FileOutputStream fos = null;
        try {
        // A missing or zero size aborts before anything is written, because progress is a fraction
        // of totalBytes.
        if (totalBytes <= 0) {
            throw new RuntimeException("\u65e0\u6cd5\u83b7\u77e5\u6587\u4ef6\u5927\u5c0f ");
        }
        if (is != null) {
            // true表示追加写入，用于断点续传
            fos = new FileOutputStream(fileName, true);
            byte[] buf = new byte[1024];
            int ch = -1; // 读取长度

            if (totalBytes > 0) {
                Message m = handler.obtainMessage();
                m.what = MSG_LENGTH_KNOWN;
                m.sendToTarget();
            }

            while (true) {
                // The flag is checked before each read. It stops the loop after the current chunk
                // and is reset here, so the next call is not stopped at once. Because
                // downloadedBytes is kept, that next call resumes.
                if (paused) {
                    paused = false;
                    break;
                }
                ch = is.read(buf);
                readBytes += ch;
                // 结束循环
                if (ch == -1) {
                    Message m = handler.obtainMessage();
                    m.what = MSG_FINISHED;
                    m.sendToTarget();
                    break;
                }

                // 写文件，从buf数组的0位置读取ch个字节写入fos输出流
                fos.write(buf, 0, ch);
                // 核心步骤-2：将每次下载的长度累计起来，下载中断后，断点续传将接着这次的下载
                // ----这是累计已下载的长度
                downloadedBytes += ch;

                Message m = handler.obtainMessage();
                // For example, 512000 bytes read out of 1024000 gives 0.5 * 100 = 50.
                progressPercent = (int) (((float) readBytes / (float) totalBytes) * 100);
                m.what = MSG_PROGRESS;
                m.sendToTarget();
            }
            try {
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(MSG_FAILED);
        }
        } finally {
            // Both streams and the HTTP connection are released however the method ends, including
            // the early throw on an unknown length.
            IOUtils.safeClose(fos);
            IOUtils.safeClose(is);
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTag() {
        return fileTag;
    }

    public void setFileTag(String fileTag) {
        this.fileTag = fileTag;
    }

    /**
     * On the enable action it shows a toast and starts a NetworkRetryThread built with this
     * receiver. On the disable action it only shows a toast.
     */
    public class AppDownloadNetWorkChangeReceiver extends BroadcastReceiver {
        final DownloadAppUtils owner = DownloadAppUtils.this;

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.network.enable".equals(intent.getAction())) {
                Toast.makeText(context, "\u7f51\u7edc\u91cd\u65b0\u8fde\u63a5\uff0c\u7ee7\u7eed\u66f4\u65b0", Toast.LENGTH_SHORT).show();
                NetworkRetryThread networkThread = new NetworkRetryThread(this);
                networkThread.start();
            }
            if ("com.network.disable".equals(intent.getAction())) {
                Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u65ad\u5f00,\u6682\u505c\u66f4\u65b0", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
