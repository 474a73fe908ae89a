/*
 * Key filter for a dialog of TztSingleSelfVideoActivity. It decides from keyCode alone, ignoring
 * the action and the event, so both the press and the release of the search key are consumed.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
    final TztSingleSelfVideoActivity activity;

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // The search key is consumed; every other key passes on.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    SearchKeyListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
