/*
 * Downloads a support APK into app storage through one process-wide instance that also receives
 * the downloader's progress callbacks. startDownload checks, only below KitKat, whether the stored
 * file is missing, is not a readable package, or has a versionCode above 58. If so, beginDownload
 * fetches init data once, builds a CPU-specific URL and starts a FileDownloader from the saved
 * offset. onProgress tracks the offset that pauseDownload stores for resuming, and the downloading
 * flag blocks a second start until done is reported.
 */
package com.galviro.note.util.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galviro.note.init.InitEntity;
import com.galviro.note.init.Initializer;
import com.galviro.note.util.DownloadCallbacks;
import com.galviro.note.util.FileDownloader;

import java.io.File;

public class SupportApkLoader implements DownloadCallbacks.DownloadListener {

    private static final String TAG = "LoadSupport";
    private static final boolean DEBUG = false;

    private long currentOffset; //当前的文件大小
    private long totalSize; //文件总大小
    /**
     * Set by needsDownload once a download is judged necessary; later startDownload calls then
     * skip the check and download directly.
     */
    private boolean needDownloadLater = false;
    private String apkName;
    private boolean downloading = false;
    /**
     * Offset handed to downloader.start; it is 0 on the first run and is copied from currentOffset
     * on pause.
     */
    private long pausedOffset = 0; //已下载的文件大小

    private InitEntity initEntity; //启动信息对象

    private File apkFile; //apk文件
    private FileDownloader downloader;

    private SupportApkLoader() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily and the JVM's class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static SupportApkLoader INSTANCE = new SupportApkLoader();
    }

    public static SupportApkLoader getInstance() {
        return SupportApkLoader.InstanceHolder.INSTANCE;
    }

    public void startDownload(Context context) {
        if (!needDownloadLater) {
            Log.i(TAG, "检查是否需要下载之后再下载");
            // The application context keeps this long-lived instance from holding an Activity.
            if (needsDownload(context.getApplicationContext()))
                beginDownload(context.getApplicationContext());
        } else {
            //直接下载
            Log.i(TAG, "直接下载");
            beginDownload(context.getApplicationContext());
        }
    }

    private void beginDownload(Context context) {
        // Init data and apkName are fetched once and then cached; if requestInit returns null,
        // nothing starts and the next call tries again.
        if (initEntity == null) {
            Log.i(TAG, "entity为空，需要拿到entity对象");
            initEntity = Initializer.requestInit(context, Initializer.readCache(context));
            if (initEntity == null) return;
            apkName = buildApkName(initEntity);
        }
        //下载中
        if (downloading) {
            Log.i(TAG, "正在下载APK，不在执行下载");
            return;
        }
        Log.i(TAG, "开始下载APK");
        apkFile = new File(getApkPath(context));
        downloader = new FileDownloader(apkName, apkFile, this);
        downloader.start(pausedOffset);
        downloading = true;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        Log.i(TAG, "暂停下载APK");
        // The next beginDownload builds a new FileDownloader that resumes from this offset.
        pausedOffset = currentOffset;
        downloading = false;
    }

    /**
     * 根据CPU类型生成APK下载地址
     */
    private String buildApkName(InitEntity entity) {
        if (entity != null) {
            String url = entity.toVersion().url;
            String cpu = Build.CPU_ABI;
            //当前手机为MIPS的 返回armeabi的apk
            if ("mips".equals(cpu)) {
                cpu = "armeabi";
            }
            //生成APK 下载名称 包含对应的CPU类型 例如 xxx_armeabi.apk
            if (url != null) {
                // Inserts the ABI before the extension: ".../support.apk" on an "armeabi-v7a"
                // device becomes ".../support_armeabi-v7a.apk". A URL without ".apk" makes
                // lastIndexOf return -1, and substring then throws.
                return url.substring(0, url.lastIndexOf(".apk")) + "_" + cpu + ".apk";
            }
        }
        // Returned when the entity or its URL is null.
        return "";
    }

    /**
     * 判断是否需要下载
     */
    private boolean needsDownload(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //android 4.4及以上不需要下载
            return false;
        }
        //安装包文件
        File valueFile = new File(getApkPath(context));
        Log.i(TAG, "文件目录==" + getApkPath(context));
        //相同路径安装包是否存在
        if (!valueFile.exists() || !isValidApkFile(context, getApkPath(context))) {
            Log.i(TAG, "文件不存在 需要下载");
            needDownloadLater = true;
            return true;
        } else {
            Log.i(TAG, "文件存在");
            int versionCode = getApkVersionCode(context, valueFile.getAbsolutePath());
            //已有安装包的版本号高于58时需要下载
            if (versionCode > 58) {
                Log.i(TAG, "版本号高于现在版本号 需要下载");
                needDownloadLater = true;
                return true;
            }
        }
        return false;
    }


    public String getApkPath(Context context) {
        String path = "";
        try {
            File dir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so internal
            // storage is used instead.
            if (dir == null) dir = context.getFilesDir();
            path = dir.getAbsolutePath() + "/";
            path = path + "app_support.apk";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    public void onFileSize(long len) {
        // Only the first reported size is kept, and totalSize is never reset, so later downloads
        // keep that first value.
        if (totalSize == 0) {
            totalSize = len;
            Log.i(TAG, "文件总大小==" + len);
        }
    }

    @Override
    public void onProgress(long percent, boolean done) {
        //下次从当前位置开始下载
        currentOffset = pausedOffset + percent;
        if (done) {
            Log.i(TAG, "下载完成==");
            downloading = false;
        }
    }

    /**
     * 获取apk文件VersionName
     */
    public static String getApkVersionName(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for a file it cannot parse.
        return packageInfo.versionName;
    }

    /**
     * 获取apk文件VersionCode
     */
    public static int getApkVersionCode(Context context, String mfilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(mfilePath, PackageManager.GET_ACTIVITIES);
        // A missing or unparsable archive yields 0.
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }

    /***
     * 检查文件是否是一个安装包
     */
    public boolean isValidApkFile(Context context, String path) {
        // Any exception while parsing is treated the same as an unreadable archive.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageinfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageinfo == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
