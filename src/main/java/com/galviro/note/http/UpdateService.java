/*
 * Downloads files requested by intents and reports progress through notifications and registered
 * listeners. onStartCommand turns the intent's id, url and type extras into a DownloadTask and
 * hands a DownloadRunnable to the built-in ThreadPool. A worker thread then runs downloadFile,
 * which names the file and writes it into a download folder in external storage. Start, progress,
 * success and failure events are posted to a Handler created on the main thread, and each listener
 * only hears about tasks whose id equals its hashCode. Clients bind to reach addListener and
 * removeListener through LocalBinder, and an APK task is installed after a successful download.
 */
package com.galviro.note.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.galviro.note.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 有线程管理功能的Service,绑定LocalBinder以使用此功能
 */
public final class UpdateService extends Service {

    /**
     * Intent extra keys read by createTask. EXTRA_IDENTITY is an int and must equal the hashCode
     * of the listener that should receive this task's events.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IDENTITY = "identity";
    public static final String EXTRA_TYPE = "type";
    /**
     * The only type value that makes onTaskSuccess launch the package installer for the downloaded
     * file.
     */
    public static final String TYPE_APK = "apk";

    private static final String TAG = "UpdateService";
    /**
     * Used for both the connect timeout and the read timeout of each download connection.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    /**
     * Charset used to URL-decode the file name taken from the header or from the URL.
     */
    private static final String ENCODING = "utf-8";
    private LocalBinder binder;
    private NotificationManager notificationManager;
    /**
     * Known tasks, changed only inside the synchronized createTask and removeTask. It holds at
     * most one task per id, because createTask first drops earlier tasks with the same id.
     */
    private transient List<DownloadTask> tasks = new ArrayList<>();
    /**
     * Iterated on the handler thread by the download event runnables. Being a HashSet, a listener
     * added twice is kept once.
     */
    transient Set<DownloadListener> listeners = new HashSet<>();
    /**
     * Notification builders keyed by task id. showNotification adds one; updateNotification reads
     * it and drops it once the task completes or fails.
     */
    private SparseArray<NotificationCompat.Builder> builders = new SparseArray<>();

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Start Command.");
        DownloadTask task = createTask(intent);
        // A null task from an incomplete intent is still queued, and DownloadRunnable then does
        // nothing. START_REDELIVER_INTENT makes the system restart the service and deliver this
        // intent again if the process is killed.
        ThreadPool.getInstance().execute(new DownloadRunnable(task));
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建下载任务
     */
    private synchronized DownloadTask createTask(Intent intent) {
        // Returns null unless the intent has an identity extra plus both url and type. With only
        // an identity, any existing task for that id is still removed.
        if (intent.hasExtra(EXTRA_IDENTITY)) {
            int id = intent.getIntExtra(EXTRA_IDENTITY, 0);
            // Dropping the list entry does not stop a download already handed to the pool.
            for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {//移除已存在的指定id的下载任务
                if (iterator.next().id == id) {
                    iterator.remove();
                }
            }
            if (intent.hasExtra(EXTRA_URL) && intent.hasExtra(EXTRA_TYPE)) {
                String url = intent.getStringExtra(EXTRA_URL);
                String type = intent.getStringExtra(EXTRA_TYPE);
                DownloadTask task = new DownloadTask(id, url, type);
                tasks.add(task);
                return task;
            }
        }
        return null;
    }

    private synchronized void removeFirstTask() {
        if (tasks.size() > 0) {
            tasks.remove(0);
        }
    }

    /**
     * Removes by reference, since DownloadTask does not override equals.
     */
    private synchronized void removeTask(DownloadTask task) {
        tasks.remove(task);
    }

    /**
     * Runs on a pool worker thread. The order is: onTaskStart, which creates the notification
     * builder that later updates need; open the connection; choose a file name; reserve a unique
     * file in dir; copy the body while sending progress events; then onTaskSuccess. Any exception
     * along the way ends in onTaskFailed.
     */
    private void downloadFile(final File dir, DownloadTask task) {
        try {
            //任务开始执行
            onTaskStart(task);
            //获取服务器响应体文件
            URL url = new URL(task.url);
            URLConnection connection = url.openConnection();
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setConnectTimeout(TIMEOUT_MS);

            // The name comes from the header's filename parameter when there is one, otherwise
            // from the URL path. If the header exists but has no filename=, its whole value is
            // used as the name.
            String filename = connection.getHeaderField("Content-Disposition"); //判断消息头是否提供文件名
            if (filename == null) {
                filename = getFileNameFromUrl(task.url);
            } else if (filename.contains("filename=")) {//参数拆分
                // 9 is the length of filename=. For attachment; filename="a b.apk"; x=1, tempName
                // becomes "a b.apk"; x=1 with the quotes still on.
                String tempName = filename.substring(filename.indexOf("filename=") + 9).trim();
                //获取文件名
                if (tempName.startsWith("\"")) {
                    // For a quoted value, take the text up to the closing quote, or everything
                    // after the opening quote if there is no closing one; the example above gives
                    // a b.apk.
                    int end = tempName.indexOf('"', 1);
                    filename = end != -1 ? tempName.substring(1, end) : tempName.substring(1);
                } else {
                    // An unquoted value ends at the next ';', so filename=report.pdf; size=3 gives
                    // report.pdf.
                    int end = tempName.indexOf(';');
                    filename = (end != -1 ? tempName.substring(0, end) : tempName).trim();
                }
            }
            try {
                // Turns percent escapes and '+' into characters, so a%20b.apk becomes a b.apk; on
                // a decoding error the undecoded name is kept.
                filename = URLDecoder.decode(filename, ENCODING);
            } catch (Exception e) {
                e.printStackTrace();
            }

            InputStream inputStream = connection.getInputStream();
            File file = null;
            boolean done = false;
            // toBaseName strips any directory part, so the file is created directly in dir, and
            // createUniqueFile then makes the name unique.
            try {
                //创建不同的文件名
                file = createUniqueFile(dir, toBaseName(filename), 0);

                OutputStream os = new FileOutputStream(file);
                try {
                    // getContentLength returns -1 when the server sends no length, and then no
                    // progress events are sent at all.
                    long fileLength = connection.getContentLength();
                    byte[] buffer = new byte[10240];
                    int len = -1;
                    int percent = 0;
                    long total = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        total += len;
                        if (fileLength > 0) {
                            // Computed in long. For example, 30,720 of 2,000,000 bytes gives 1, so
                            // a progress event is posted only when the whole percentage rises, at
                            // most about once per point.
                            int progress = (int)(total * 100 / fileLength);
                            if (progress - percent >= 1) {
                                percent = progress;
                                //提醒用户当前下载进度
                                notifyProgress(task, percent, dir.getPath());
                            }
                        }
                    }
                } finally {
                    os.close();
                }
                // Set only after the body is fully copied and the output closed; otherwise the
                // finally below deletes the partly written file.
                done = true;
            } finally {
                // On any failure after the file was created, the partial file is deleted; the
                // response stream is closed in every case.
                if (!done && file != null) {
                    file.delete();
                }
                inputStream.close();
            }
            // Reached only after the copy finished, so file is non-null here.
            onTaskSuccess(task, file.getPath());
        } catch (Exception e) {
            // Network, naming and file errors all end here and produce one failure event with a
            // null path.
            e.printStackTrace();
            //任务失败
            onTaskFailed(task, null);
        }
    }

    /**
     * 从url获取文件名
     */
    private String getFileNameFromUrl(String url) {
        // 通过 ‘？’ 和 ‘/’ 判断文件名
        int index = url.lastIndexOf("/");
        String filename;
        if (index != -1) {
            filename = url.substring(index + 1);
            index = filename.indexOf("?");
            if (index != -1) {
                filename = filename.substring(0, index);
            }
        } else {
            filename = System.currentTimeMillis() + ".temp";
        }
        return filename;
    }

    /**
     * 去除文件名中的目录部分,只保留文件名本身
     */
    private static String toBaseName(String filename) {
        // Null, empty, "." and ".." all yield null, so createUniqueFile falls back to a timestamp
        // name; ../x/app.apk becomes app.apk.
        if (filename == null) {
            return null;
        }
        String name = new File(filename).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }

    /**
     * Starts with count 0 and tries the plain name, then puts a full-width numbered suffix before
     * the last dot until no file with that name exists: app.apk, then app（1）.apk, then app（2）.apk.
     * Without a dot the suffix goes at the end, as in readme（1）. createNewFile reserves the chosen
     * name on disk.
     */
    private File createUniqueFile(File dir, String name, int count) throws IOException {
        String filename;
        if (name == null) {
            // A null name gets a fresh timestamp on every attempt, because the recursion passes
            // name, not filename.
            filename = System.currentTimeMillis() + ".temp";
        } else {
            filename = name;
        }
        //当创建相同文件名时,为创建的文件添加编号
        if (count > 0) {
            int index = filename.lastIndexOf(".");
            if (index != -1) {
                filename = filename.substring(0, index) + "（" + count + "）" + filename.substring(index);
            } else {
                filename = filename + "（" + count + "）";
            }
        }
        File file = new File(dir, filename);
        //如果存在相同文件名,执行递归
        if (file.exists()) {
            file = createUniqueFile(dir, name, count + 1);
        } else {//创建并返回新的文件
            file.createNewFile();
        }
        return file;
    }

    /**
     * 下载任务开始执行
     */
    private void onTaskStart(DownloadTask task) {
        // The builder stored by showNotification must exist before any updateNotification for this
        // id, which is why this runs first.
        showNotification(task.id);
        handler.post(new DownloadStartRunnable(this, task));
    }

    /**
     * 提醒用户当前下载的进度
     */
    private void notifyProgress(DownloadTask task, int progress, String path) {
        // Called on the worker thread; the notification update and the listener calls happen later
        // on the handler thread.
        handler.post(new DownloadProgressRunnable(this, task, progress, path));
    }

    /**
     * 下载任务失败
     */
    private void onTaskFailed(DownloadTask task, String path) {
        // Called directly on the worker thread, unlike progress updates. -1 selects the error
        // layout and removes the builder.
        updateNotification(task.id, -1, path);
        removeTask(task);
        handler.post(new DownloadFailRunnable(this, task));
    }

    /**
     * 下载任务成功
     */
    private void onTaskSuccess(DownloadTask task, String path) {
        // Nothing here updates the notification; the completed state is shown only if a progress
        // event reached 100.
        removeTask(task);
        // The installer is started before listeners hear of success.
        if (task.type.equals(TYPE_APK)) {//在此处安装APK
            installApk(path);
        }
        handler.post(new DownloadSuccessRunnable(this, task, path));
    }

    /**
     * 为每个下载任务注册一个监听器用于更新任务状态
     */
    public void addListener(DownloadListener listener) {
        // The listener's hashCode decides which task ids it hears about.
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 下载下载状态监听接口
     */
    public interface DownloadListener {

        /**
         * 下载开始运行是回调此方法
         */
        void onStart();

        /**
         * 进度更新回调此方法
         *
         * @param progress (0~100)
         */
        void onProgress(int progress);

        /**
         * 下载成功
         *
         * @param path 文件保存路径
         */
        void onSuccess(String path);

        /**
         * 下载失败
         */
        void onFail();
    }


    /**
     * Shows the initial waiting layout with the progress bar hidden and keeps the builder under
     * the task id for later updates. The notification manager is fetched on first use.
     */
    private void showNotification(int id) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.note_launcher);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        contentView.setImageViewResource(R.id.icon, R.drawable.note_launcher);
        contentView.setTextViewText(R.id.title, "文件下载");
        contentView.setTextViewText(R.id.progress, "");
        contentView.setTextViewText(R.id.description, "等待下载...");
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        contentView.setViewVisibility(R.id.description, View.VISIBLE);
        contentView.setViewVisibility(R.id.progressBar, View.GONE);

        builder.setContent(contentView)
                .setContentIntent(createPendingIntent(0, null))
                .setTicker("正在更新");

        Notification notification = builder.build();
        notification.contentView = contentView;
        notificationManager.notify(id, notification);

        builders.put(id, builder);
    }

    private PendingIntent createPendingIntent(int flags, Intent intent) {
        if (intent == null) {
            // With no intent given, wraps an empty Intent; all calls share request code 1.
            return PendingIntent.getActivity(this, 1, new Intent(), flags);
        } else {
            return PendingIntent.getActivity(this, 1, intent, flags);
        }
    }


    /**
     * Builds a new layout on each call and chooses by progress: 0 to 99 shows an ongoing
     * notification with a bar and percent; 100 or more shows completed; -1 shows an error; -2
     * shows installing with an indeterminate bar. Any other negative value matches no branch, so
     * only the title is set. The completed and error states drop the builder for this id.
     */
    void updateNotification(int id, int progress, String filePath) {
        NotificationCompat.Builder builder = builders.get(id);
        // Needs the builder that showNotification stored for this id.
        Notification notification = builder.build();
        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        notification.contentView = contentView;
        contentView.setTextViewText(R.id.title, "文件下载");
        if (progress >= 0 && progress < 100) {
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            contentView.setTextViewText(R.id.progress, progress + "%");
            contentView.setTextViewText(R.id.description, "");
            contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            contentView.setViewVisibility(R.id.description, View.GONE);
            contentView.setViewVisibility(R.id.progressBar, View.VISIBLE);
        } else if (progress >= 100) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            contentView.setTextViewText(R.id.progress, progress + "%");
            contentView.setTextViewText(R.id.description, "下载完成");
            contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            contentView.setViewVisibility(R.id.description, View.VISIBLE);
            contentView.setViewVisibility(R.id.progress, View.GONE);
            contentView.setViewVisibility(R.id.progressBar, View.GONE);
            builders.remove(id);
        } else if (progress == -1) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            contentView.setTextViewText(R.id.progress, progress + "%");
            contentView.setTextViewText(R.id.description, "下载出错");
            contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            contentView.setViewVisibility(R.id.description, View.VISIBLE);
            contentView.setViewVisibility(R.id.progress, View.GONE);
            contentView.setViewVisibility(R.id.progressBar, View.GONE);
            builders.remove(id);
        } else if (progress == -2) {//进度小于0，此处表示安装中
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            contentView.setTextViewText(R.id.progress, "安装中");
            contentView.setTextViewText(R.id.description, "");
            contentView.setProgressBar(R.id.progressBar, 100, progress, true);
            contentView.setViewVisibility(R.id.description, View.GONE);
            contentView.setViewVisibility(R.id.progressBar, View.VISIBLE);
            contentView.setViewVisibility(R.id.description, View.GONE);
        }
        notificationManager.notify(id, notification);
    }

    /**
     * 安装apk
     */
    private void installApk(String filePath) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // From Android 7.0, handing a file URI to another app throws, so the file is shared
        // through a FileProvider with a read grant. Older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //版本在7.0以上是不能直接通过uri访问的
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.galviro.note.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Created while the service is instantiated on the main thread, so every posted event and
     * listener callback runs there.
     */
    private final Handler handler = new Handler();

    private class DownloadRunnable implements Runnable {

        private DownloadTask task;

        public DownloadRunnable(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // createTask returns null for incomplete intents, and such runs do nothing.
            if (task != null) {
                // If the folder cannot be created, creating the file fails and the task ends in
                // onTaskFailed.
                final File dir = new File(Environment.getExternalStorageDirectory(), "/acme/download");
                if (!dir.exists()) {//判断用于保存文件的文件夹是否存在
                    dir.mkdirs();
                }
                downloadFile(dir, task);
            }
        }
    }

    /**
     * id links the task to its listeners and to its notification; url and type come from the
     * intent extras.
     */
    final class DownloadTask {

        boolean active = true;
        int id;
        String type;
        String url;

        private DownloadTask() {

        }

        private DownloadTask(int id, String url, String type) {
            this.id = id;
            this.type = type;
            this.url = url;
        }
    }

    /**
     * 内联的线程池实现
     */
    static final class ThreadPool {

        /**
         * Created by the first getInstance call and shared by every later caller until shutdown
         * clears it.
         */
        private static ThreadPool instance;
        /**
         * Default worker count of 5; the constructor overwrites it with the size actually used,
         * which shutdown reads.
         */
        private static int poolSize = 5;
        /**
         * FIFO queue of pending runnables; it is also the lock and the monitor that workers wait
         * on.
         */
        private final List<Runnable> taskQueue = new LinkedList<>();
        private Worker[] workers;

        private ThreadPool(int poolSize) {
            ThreadPool.poolSize = poolSize;
            workers = new Worker[poolSize];
            for (int i = 0; i < poolSize; i++) {
                workers[i] = new Worker();
                workers[i].start();
            }
        }

        private ThreadPool() {
            this(5);
        }

        public static ThreadPool getInstance() {
            return getInstance(poolSize);
        }

        /**
         * poolSize matters only on the first call; later calls return the existing pool whatever
         * size they pass.
         */
        public static ThreadPool getInstance(int poolSize) {
            if (instance == null) {
                instance = new ThreadPool(poolSize);
            }
            return instance;
        }

        public void execute(Runnable run) {
            synchronized (taskQueue) {
                taskQueue.add(run);
                // Wakes waiting workers at once instead of letting them sleep out their 20 ms
                // wait.
                taskQueue.notifyAll();
            }
        }

        /**
         * Blocks the caller, checking every 10 ms, until workers have taken every queued task;
         * taken tasks may still be running. It then asks each worker to stop after its current
         * task and clears the singleton, so the next getInstance builds a new pool.
         */
        public void shutdown() {
            while (!taskQueue.isEmpty()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < poolSize; i++) {
                workers[i].stopRunning();
                workers[i] = null;
            }
            instance = null;
            taskQueue.clear();
        }

        private class Worker extends Thread {
            private boolean running = true;

            @Override
            public void run() {
                while (running) {
                    Runnable task;
                    synchronized (taskQueue) {
                        //使用while循环避免虚假唤醒
                        while (running && taskQueue.isEmpty()) {
                            try {
                                // The timed wait also bounds how long an idle worker takes to
                                // notice stopRunning.
                                taskQueue.wait(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        //获取并移除队列的第一个Runnable
                        if (!taskQueue.isEmpty()) {
                            // Checked again because the wait loop also exits when running turns
                            // false while the queue is empty.
                            task = taskQueue.remove(0);
                        } else {
                            task = null;
                        }
                    }
                    if (task != null) {
                        // Runs outside the lock so other workers can take tasks meanwhile; an
                        // exception thrown here ends this worker thread.
                        task.run();
                    }
                }
            }

            public void stopRunning() {
                running = false;
            }
        }
    }

    /**
     * Returned from onBind; lets a client in the same process reach this service to add or remove
     * listeners.
     */
    public class LocalBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    /**
     * Prints the parts of a sample string split at its last dot.
     */
    public static void printSplit(String[] pages) {
        // With "sss." the last dot is at index 3, so secE is "sss", secE2 is empty, and the
        // printed line is -----sss======.
        String sec = "sss.";
        int index = sec.lastIndexOf(".");
        String secE = sec.substring(0, index);
        String secE2 = sec.substring(index + 1);
        System.out.println("-----" + secE + "======" + secE2);
    }
}
