/*
 * Run by StubPatchLoadListener after a restart-needed patch result. It opens
 * PatchRequestKillActivity in a new task and passes the request_to_kill_self text as the "content"
 * extra.
 */
package com.galviro.note;

import android.content.Intent;

import com.galviro.note.activity.PatchRequestKillActivity;

class StubKillSelfRunnable implements Runnable {
    final StubPatchLoadListener listener;

    StubKillSelfRunnable(StubPatchLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(listener.app.getApplicationContext(), PatchRequestKillActivity.class);
        // The start comes from the application context, not an Activity, so NEW_TASK is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String content = listener.app.getResources().getString(R.string.request_to_kill_self);
        intent.putExtra("content", content);
        listener.app.startActivity(intent);
    }
}
