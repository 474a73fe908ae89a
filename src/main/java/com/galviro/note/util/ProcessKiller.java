/*
 * Walks ActivityManager's list of running app processes, or of processes hosting running services,
 * and calls killProcess on every pid except the caller's own. Android only lets killProcess end
 * processes the caller is permitted to kill.
 */
package com.galviro.note.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessKiller {

    public static void killOtherProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        int mypid = android.os.Process.myPid();
        for (int i = 0; i < infoList.size(); ++i) {
            ActivityManager.RunningAppProcessInfo info = infoList.get(i);
            if (info.pid != mypid) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }
    
  
    //关闭服务进程
    public static void killOtherServices(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for every running service instead of a capped list.
        List<ActivityManager.RunningServiceInfo> infoList = am.getRunningServices(Integer.MAX_VALUE);
        int mypid = android.os.Process.myPid();
        for (ActivityManager.RunningServiceInfo info : infoList) {
            // Each kill has its own try, so a failure is printed and the loop moves on to the next
            // service.
            try {
                int pid = info.pid;
                if (pid != mypid) {
                    android.os.Process.killProcess(pid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
