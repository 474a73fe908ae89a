/*
 * Installs itself as the process-wide uncaught exception handler and saves the handler that was
 * installed before it. On a crash it records the trace and collects the package version and Build
 * fields into a map. It writes the map and the trace to a timestamped file on external storage,
 * then starts TztRestartActivity. It then kills the process unless the trace mentions NanoHTTPD.
 * init must be called with a context before any crash, because the package lookup and the restart
 * intent both use it.
 */
package com.zalravel.tzt.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.zalravel.tzt.android.app.TztRestartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
   public static final boolean LOG_ENABLED = true;
   public static final String UNCAUGHT_TAG = "uncaughtException";
   private static CrashHandler instance = null;
   /**
    * Set on each uncaught exception, before any report is written.
    */
   private static String lastCrashTrace = null;
   private Context context;
   private Thread.UncaughtExceptionHandler defaultHandler;
   /**
    * Filled by collectDeviceInfo and never cleared, so later calls overwrite existing keys and add
    * new ones.
    */
   private Map<String, String> deviceInfo = new HashMap<>();
   /**
    * Timestamps in file names only go down to the second, so a second report written in the same
    * second replaces the first file.
    */
   private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

   private CrashHandler() {
   }

   public static CrashHandler getInstance() {
      if(instance == null) {
         instance = new CrashHandler();
      }

      return instance;
   }

   public static boolean isInstanceNull() {
      return instance == null;
   }

   public void init(Context context) {
      this.context = context;
      // The previous default handler is saved before this one replaces it, so a crash can still be
      // passed on to it.
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   public String throwableToString(Throwable throwable) {
      String result;
      if(throwable == null) {
         result = "";
      } else {
         StringWriter writer = new StringWriter();
         throwable.printStackTrace(new PrintWriter(writer));
         result = writer.toString();
      }

      return result;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      // delegate becomes true only when handleException reports the crash as not handled and an
      // earlier handler exists; if reporting throws, it stays false.
      boolean delegate = false;
      lastCrashTrace = Logger.throwableToString(throwable);
      try {
         if(!this.handleException(throwable) && this.defaultHandler != null) {
            delegate = true;
         }
      } catch (Exception ignored) {
      }

      if(delegate) {
         this.defaultHandler.uncaughtException(thread, throwable);
      } else {
         Logger.error("uncaughtException", lastCrashTrace);
      }

      // The restart activity is launched whichever branch ran. NEW_TASK is required when starting
      // an activity from a non-activity context, and CLEAR_TOP removes activities above an
      // existing restart instance.
      try {
         Intent intent = new Intent(this.context, TztRestartActivity.class);
         intent.putExtra("restarttype", "uncaughtexception");
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.context.startActivity(intent);
      } catch (Exception e) {
         // A failed launch is only logged, so the code below still runs.
         Log.e("tztRestartActivity", Log.getStackTraceString(e));
      }

      // the process is not killed for errors coming from NanoHTTPD
      if(throwable != null && !this.throwableToString(throwable).contains("NanoHTTPD")) {
         // The check searches the whole printed trace, including any Caused by chain, so the text
         // appearing anywhere in it keeps the process alive.
         Process.killProcess(Process.myPid());
      }

   }

   private boolean handleException(Throwable throwable) {
      // A null throwable skips both device collection and file writing but is still reported as
      // handled.
      if(throwable != null) {
         this.collectDeviceInfo(this.context);
         this.writeCrashReport(throwable);
      }

      return true;
   }

   public void collectDeviceInfo(Context context) {
      try {
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
               PackageManager.GET_ACTIVITIES);
         if(packageInfo != null) {
            String versionName;
            // A missing versionName is stored as the literal text null, so the report still has
            // the key.
            if(packageInfo.versionName == null) {
               versionName = "null";
            } else {
               versionName = packageInfo.versionName;
            }

            String versionCode = new StringBuilder().append(packageInfo.versionCode).toString();
            this.deviceInfo.put("versionName", versionName);
            this.deviceInfo.put("versionCode", versionCode);
         }
      } catch (PackageManager.NameNotFoundException e) {
         Logger.error("uncaughtException", e.getLocalizedMessage());
      }

      // Reads every field declared on Build by reflection. A field that is null or cannot be read
      // throws; the error is logged and the loop moves on to the next field.
      for(Field field : Build.class.getDeclaredFields()) {
         try {
            field.setAccessible(true);
            this.deviceInfo.put(field.getName(), field.get(null).toString());
            Logger.debug("uncaughtException", new StringBuilder().append(field.getName()).append(" : ")
                  .append(field.get(null)).toString());
         } catch (Exception e) {
            Logger.error("uncaughtException", e.getLocalizedMessage());
         }
      }

   }

   private String writeCrashReport(Throwable throwable) {
      StringBuffer buffer = new StringBuffer();

      // HashMap iteration order is unspecified, so the key=value lines come in no fixed order, one
      // per line, before the stack trace.
      for(Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         buffer.append(key + "=" + value + "\n");
      }

      StringWriter writer = new StringWriter();
      PrintWriter printWriter = new PrintWriter(writer);
      throwable.printStackTrace(printWriter);

      // Each cause is printed again after the top trace, so cause frames can appear twice: once
      // under Caused by and once on their own.
      for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
         cause.printStackTrace(printWriter);
      }

      printWriter.close();
      this.saveLogFile(buffer.append(writer.toString()).toString(), "crash");
      return null;
   }

   /**
    * Builds a file name like "a-b-c-crash-<yyyy-MM-dd-HH-mm-ss>-log.txt" for package a.b.c, and
    * writes it under zalravel/zztztlog on external storage. The name is returned even when storage is
    * not mounted and nothing was written. "" is returned only on an exception.
    */
   public String saveLogFile(String content, String prefix) {
      String fileName;
      try {
         System.currentTimeMillis();
         String time = this.dateFormat.format(new Date());
         fileName = prefix + "-" + time + "-log.txt";
         if(this.context != null) {
            fileName = this.context.getPackageName().replace(".", "-") + "-" + fileName;
         }

         if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The directory is zztztlog directly under the external storage root and is created
            // with any missing parents.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zztztlog/";
            File dir = new File(dirPath);
            if(!dir.exists()) {
               dir.mkdirs();
            }

            // The stream replaces any existing file with the same name, and close runs in finally
            // even when write fails.
            FileOutputStream stream = new FileOutputStream(dirPath + fileName);
            try {
               stream.write(content.getBytes());
            } finally {
               stream.close();
            }
         }
      } catch (Exception e) {
         Logger.error("uncaughtException", e.getLocalizedMessage());
         fileName = "";
      }

      return fileName;
   }
}
