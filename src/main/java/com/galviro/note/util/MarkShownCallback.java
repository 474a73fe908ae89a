/*
 * Records that an ad was shown by writing true under the given key in SharedPreferences when
 * HomeAdsUtil reports it shown.
 */
package com.galviro.note.util;

import android.content.SharedPreferences;

class MarkShownCallback implements HomeAdsUtil.OnAdsShownListener {

    final HomeAdsUtil util;
    final SharedPreferences prefs;
    final String key;

    MarkShownCallback(HomeAdsUtil util, SharedPreferences prefs, String key) {
        this.util = util;
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void onShown() {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putBoolean(this.key, true).apply();
    }
}
