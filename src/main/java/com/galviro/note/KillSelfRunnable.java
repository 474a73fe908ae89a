/*
 * Run on the main thread after a restart-needed patch result. It opens PatchRequestKillActivity
 * from the application context and passes the request_to_kill_self text as the "content" extra.
 */
package com.galviro.note;

import android.content.Intent;

import com.galviro.note.activity.PatchRequestKillActivity;

class KillSelfRunnable implements Runnable {
    final NotePatchLoadListener listener;

    KillSelfRunnable(NotePatchLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(listener.app.getApplicationContext(), PatchRequestKillActivity.class);
        // The start comes from a non-Activity context, so NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String content = listener.app.getResources().getString(R.string.request_to_kill_self);
        intent.putExtra("content", content);
        listener.app.startActivity(intent);
    }
}
