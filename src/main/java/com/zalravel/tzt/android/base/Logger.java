/*
 * Static wrappers over android.util.Log, one per level, that do nothing while enabled is false and
 * otherwise log formatMessage's text under the given tag.
 */
package com.zalravel.tzt.android.base;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {
   public static boolean enabled = true;
   public static String logPrefix = "";

   public static void error(String tag, String message) {
      if(enabled) {
         Log.e(tag, formatMessage(tag, message));
      }
   }

   public static void errorWithBytes(String tag, String message, byte[] bytes) {
      // A null tag skips logging here, while a null bytes array throws NullPointerException in the
      // loop.
      if(enabled && tag != null) {
         String joined = "";

         // Each byte is written as a signed decimal followed by a comma, so {1, -2} gives 1,-2,
         // appended directly after message.
         for(byte value : bytes) {
            joined = new StringBuilder().append(joined).append(value).append(",").toString();
         }

         Log.e(tag, formatMessage(tag, new StringBuilder().append(message).append(joined).toString()));
      }

   }

   public static void info(String tag, String message) {
      if(enabled) {
         Log.i(tag, formatMessage(tag, message));
      }
   }

   public static void warn(String tag, String message) {
      if(enabled) {
         Log.w(tag, formatMessage(tag, message));
      }
   }

   public static void debug(String tag, String message) {
      if(enabled) {
         Log.d(tag, formatMessage(tag, message));
      }
   }

   public static void verbose(String tag, String message) {
      if(enabled) {
         Log.v(tag, formatMessage(tag, message));
      }
   }

   private static String formatMessage(String tag, String message) {
      String result;
      // A null tag gives an empty message instead of throwing on toLowerCase.
      if(tag == null) {
         result = "";
      } else {
         // hh is the 12-hour clock with no AM/PM marker, so 09:05:00 and 21:05:00 print the same.
         SimpleDateFormat format = new SimpleDateFormat("[hh:mm:ss]");
         Date now = new Date();
         // messages whose tag mentions a password or check key are masked
         if(tag.toLowerCase().indexOf("password") < 0 && tag.toLowerCase().indexOf("checkkey") < 0) {
            result = new StringBuilder().append(format.format(now)).append(message).toString();
         } else {
            // For the tag LoginPassword, the logged text is only the time followed by six
            // asterisks, for example [09:05:00]******.
            result = new StringBuilder().append(format.format(now)).append("******").toString();
         }
      }

      return result;
   }

   /**
    * Returns the full printStackTrace text, causes included, or an empty string for null, the same
    * as CrashHandler.throwableToString.
    */
   public static String throwableToString(Throwable throwable) {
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
}
