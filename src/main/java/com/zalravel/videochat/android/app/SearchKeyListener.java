package com.zalravel.videochat.android.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
    final TztSingleSelfVideoActivity activity;

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // 84 is KEYCODE_SEARCH. That key is consumed; every other key passes on.
        return i == 84;
    }

    SearchKeyListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
