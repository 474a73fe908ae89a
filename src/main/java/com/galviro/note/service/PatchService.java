/*
 * Loads stored patches at startup and requests a patch diff in the background. createPatchManager
 * initialises a PatchManager for the app's version name, loads its patches and, one second later,
 * starts this IntentService through StartPatchTask. Each intent then requests the diff with the
 * application's manager, and PatchDiffCallback handles the response. Patch files are named by
 * version under the app's files directory.
 */
package com.galviro.note.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.galviro.note.NoteApplication;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.Checks;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PatchService extends IntentService {
    private static final String TAG = "PatchService";

    private static final String PATCH_SERVICE_NAME = "patch_service";

    private ExecutorService executor;

    /**
     * The system creates IntentService subclasses through this no-arg constructor, which also
     * names the worker thread.
     */
    public PatchService() {
        this(PATCH_SERVICE_NAME);
        executor = Executors.newCachedThreadPool();
    }

    public PatchService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "onHandleIntent");

        // Runs on the IntentService worker thread, once per delivered intent.
        requestDiff(getApplicationContext(), NoteApplication.getInstance().getPatchManager());
    }

    /**
     * Creates a {@link PatchManager} instance.
     *
     * @param context must not be {@code null}
     * @return created manager, or {@code null} if creating it failed
     */
    public static PatchManager createPatchManager(Context context) {
        PatchManager mgr = null;

        try {
            Checks.checkNotNullWithMessage(context, "context can not be null");

            mgr = new PatchManager(context);
            // Patches are tied to the version name; getVersionName falls back to a default when
            // the lookup fails.
            mgr.init(getVersionName(context));
            mgr.loadPatch();

            // new Handler() needs a Looper on the calling thread; the one-second delay starts
            // PatchService only after the patches are loaded.
            new Handler().postDelayed(new StartPatchTask(context), 1000);
        } catch (Exception e) {
            // Any failure in the steps above sets a crash flag in the config cache and makes the
            // method return null.
            CacheUtils.putConfigBoolean(context, "has_patch_crash", true);
            mgr = null;
        }

        return mgr;
    }

    private static void requestDiff(Context context, PatchManager mgr) {
        RequestManager.getInstance().get(context, null, "http://203.0.113.21:8082/API/app/diff",
                new PatchDiffCallback(String.class, context, mgr));
    }

    /**
     * For version X the result is <filesDir>/X.apatch, built from the application's files
     * directory.
     */
    static String buildPatchPath(String version) {
        StringBuilder builder = new StringBuilder();

        builder.append(NoteApplication.getInstance().getFilesDir());

        builder.append(File.separator);

        builder.append(version);

        builder.append(".apatch");

        return builder.toString();
    }

    @Deprecated
    static boolean hasPatchFiles(Context context, String version) {
        File dir = new File(context.getFilesDir(), "apatch");
        return dir.exists()
                && dir.listFiles(new FileNameFilter(version)).length != 0;
    }

    /**
     * Returns 1.0 when the package lookup throws NameNotFoundException.
     */
    private static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }

        return versionName;
    }

}
