/* Stand-in for com.taobao.sophix.SophixApplication (Aliyun Sophix hot fix), which no registry serves: the loader
 * application. No patches are loaded here, so it is a plain Application. */
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
