/* Stand-in for com.baidu.location.BDNotifyListener (Baidu location SDK, not served by any registry). */
package com.baidu.location;

public abstract class BDNotifyListener {
    public abstract void onNotify(BDLocation location, float distance);
}
