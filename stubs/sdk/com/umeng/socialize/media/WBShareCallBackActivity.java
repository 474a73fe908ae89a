/* Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (Umeng share, Weibo channel), which no registry
 * serves: the activity that a Weibo share returns to. Sharing services are not rebuilt here, so nothing returns. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
