/* Stand-in for the do-not-disturb part of the Aliyun push SDK (an unnamed class of its impl package; no registry
 * serves it): the window set through CloudPushService.setDoNotDisturb, in minutes of the day. */
package com.alibaba.sdk.android.push.impl;

import java.util.Calendar;

public final class DoNotDisturb {

    private static final DoNotDisturb INSTANCE = new DoNotDisturb();
    private int mStart = -1;
    private int mEnd = -1;

    public static DoNotDisturb getInstance() {
        return INSTANCE;
    }

    public synchronized void setWindow(int startMinute, int endMinute) {
        mStart = startMinute;
        mEnd = endMinute;
    }

    /** True while now falls in the window; a window whose end is before its start runs over midnight. */
    public synchronized boolean isActive() {
        if (mStart < 0 || mStart == mEnd) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return mStart < mEnd ? minute >= mStart && minute < mEnd : minute >= mStart || minute < mEnd;
    }
}
