package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * Only logs the name of every reply field under the DealData tag. Errors are ignored and no activity state
 * changes.
 */
class NetworkLogCallback
    implements CallBackInterface
{
    final TztSingleSelfVideoActivity activity;

    public void OnError(Object sender, HS2013 request, String error)
    {
    }

    public void OnAns(Object sender, HS2013 request, HS2013 answer)
    {
        for (Iterator<Map.Entry<String, NameValue>> iterator = answer.mHS2013.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry<String, NameValue> entry = iterator.next();
            final NameValue value = entry.getValue();
            Log.e("DealData", String.valueOf(value.Name));
        }

    }

    NetworkLogCallback(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
