/* Stand-in for com.alipay.euler.andfix.patch.PatchManager (AndFix hot fix), which no registry serves. Replacing
 * methods at run time is not rebuilt here: patches are neither loaded nor applied. */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.IOException;

public class PatchManager {

    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
    }
}
