/*
 * Shared click handler for TztSingleSelfVideoActivity that tells views apart by identity against
 * the activity's fields. startVideoButton starts the timer, and doubleVideoButton passes the
 * caller's details on to TztAnyChatVideoActivity. closeWaitButton, showLayout and retryButton
 * reset the screen and restart the countdown; closeWaitButton first stops polling.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;

import java.util.HashMap;

class SelfVideoClickListener
    implements View.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(View view)
    {
        // Views other than these three end at the return below, and one that matches neither the
        // start nor the double button does nothing.
        if (view != activity.closeWaitButton && view != activity.showLayout && view != activity.retryButton)
        {
            if (view == activity.startVideoButton)
            {
                activity.startTimer();
            } else
            if (view == activity.doubleVideoButton)
            {
                // Same five keys and values as ApplyClickListener; request code 102 and the true
                // flag go to ActivityStack as given.
                HashMap<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("MobileNo", activity.mobileNo);
                hashmap.put("CardId", activity.cardId);
                hashmap.put("fullname", activity.fullName);
                hashmap.put("urlfalse", activity.urlFalse);
                hashmap.put("urltrue", activity.urlTrue);
                // resetState runs after the map is filled, so the values passed on are those from
                // before the reset.
                activity.resetState();
                ActivityStack.getInstance().openActivity(TztAnyChatVideoActivity.class, hashmap, true,
                               102);
            }
            return;
        }
        if (view == activity.closeWaitButton)
        {
            // End only acts once countdownSeconds is negative; while polling, the click is ignored.
            if (activity.countdownSeconds >= 0)
                return;
            // stopPolling runs only for the end button, only after the guard passes and before the
            // views are reset.
            activity.stopPolling();
        }
        // The error views give up their space while the preview keeps its own.
        activity.bottomBar.setVisibility(View.GONE);
        activity.messageView.setVisibility(View.GONE);
        activity.showLayout.setVisibility(View.INVISIBLE);
        activity.videoTimerView.setText("");
        activity.readyTitleView.setText("");
        // resetCountdown runs last, after every view has been cleared.
        activity.resetCountdown();
    }

    SelfVideoClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
