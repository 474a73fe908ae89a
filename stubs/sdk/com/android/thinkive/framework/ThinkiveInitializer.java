/* Stand-in for com.android.thinkive.framework.ThinkiveInitializer (a broker's account-opening framework), which no
 * registry serves. The framework is not rebuilt here; starting it does nothing. */
package com.android.thinkive.framework;

import android.app.Application;

public final class ThinkiveInitializer {

    private static final ThinkiveInitializer INSTANCE = new ThinkiveInitializer();

    private ThinkiveInitializer() {
    }

    public static ThinkiveInitializer getInstance() {
        return INSTANCE;
    }

    public void initialze(Application application) {
    }
}
