/*
 * Declares an activity that adds no behaviour to the inherited share-callback activity.
 */
package com.galviro.note.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
