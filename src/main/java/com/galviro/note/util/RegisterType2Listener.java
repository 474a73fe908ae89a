/*
 * Confirm handler for the second pay tip. On yes it dismisses the dialog and opens
 * UserMessageRegisterActivity with the original intent's extras plus register type 2 and
 * evaluate_worker 3. On no it only dismisses.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.setting.UserMessageRegisterActivity;
import com.galviro.note.view.ConfirmDialog;

final class RegisterType2Listener implements ConfirmDialog.ConfirmListener {
    final Context context;
    final Intent intent;

    RegisterType2Listener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        Intent registerIntent = new Intent(context, UserMessageRegisterActivity.class);
        // Extras are copied before the two putExtra calls, since replaceExtras would otherwise
        // wipe them.
        registerIntent.replaceExtras(intent);
        // 类型为2
        registerIntent.putExtra("user_message_register_type", 2);
        registerIntent.putExtra("evaluate_worker", 3);
        context.startActivity(registerIntent);
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
