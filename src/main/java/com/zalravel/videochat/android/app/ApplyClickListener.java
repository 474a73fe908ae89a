/*
 * Dialog button handler that copies the caller's mobile number, card id, full name and both result
 * URLs from TztSingleSelfVideoActivity into a map. It then resets that activity's state and opens
 * TztAnyChatVideoActivity with the map through ActivityStack.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;

import java.util.HashMap;

class ApplyClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        // SelfVideoClickListener builds the same five keys and values in its doubleVideoButton
        // branch.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("MobileNo", activity.mobileNo);
        hashmap.put("CardId", activity.cardId);
        hashmap.put("fullname", activity.fullName);
        hashmap.put("urlfalse", activity.urlFalse);
        hashmap.put("urltrue", activity.urlTrue);
        
        // resetState runs only after the map is filled, so the map holds the values from before
        // the reset.
        activity.resetState();
        ActivityStack.getInstance().openActivity(TztAnyChatVideoActivity.class, hashmap, true, 102);
    }

    ApplyClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
