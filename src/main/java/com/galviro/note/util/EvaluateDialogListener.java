/*
 * Answers a confirm dialog: yes closes it and opens EvaluateWebActivity carrying the given
 * intent's extras, and no only closes it.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.view.ConfirmDialog;

final class EvaluateDialogListener implements ConfirmDialog.ConfirmListener {

    final Context context;
    final Intent intent;

    EvaluateDialogListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void yes(Dialog d) {
        d.dismiss();
        Intent evaluateIntent = new Intent(context, EvaluateWebActivity.class);
        // replaceExtras copies the source extras first, so the put that follows overrides any
        // "evaluate_worker" value already there.
        evaluateIntent.replaceExtras(intent);
        evaluateIntent.putExtra("evaluate_worker", 3);
        context.startActivity(evaluateIntent);
    }

    @Override
    public void no(Dialog d) {
        d.dismiss();
    }
}
