/*
 * Posted by createPatchManager after its delay; it starts PatchService with the PatchAction
 * action, and each such start triggers one diff request.
 */
package com.galviro.note.service;

import android.content.Context;
import android.content.Intent;

final class StartPatchTask implements Runnable
{
    final Context context;

    StartPatchTask(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(context, PatchService.class);
        intent.setAction("PatchAction");
        context.startService(intent);
    }
}
