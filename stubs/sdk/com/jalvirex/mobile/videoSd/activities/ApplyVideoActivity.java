/* Stand-in for com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity, the screen of a broker's video-witness SDK
 * (queue for an agent, then a video call), which no registry serves. The video service is not rebuilt here: the
 * screen closes at once as cancelled, with no result for the page. */
package com.jalvirex.mobile.videoSd.activities;

import android.app.Activity;
import android.os.Bundle;

public class ApplyVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
