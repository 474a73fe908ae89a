/*
 * Confirm handler for the first pay tip. On yes it dismisses the dialog and opens
 * UserMessageRegisterActivity with the original intent's extras plus register type 1 and
 * evaluate_worker 3. On no it only dismisses.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.setting.UserMessageRegisterActivity;
import com.galviro.note.view.ConfirmDialog;

final class RegisterType1Listener implements ConfirmDialog.ConfirmListener {
    final Context context;
    final Intent intent;
    
    RegisterType1Listener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        Intent registerIntent = new Intent(context, UserMessageRegisterActivity.class); 
        // Extras are copied first because replaceExtras would erase the two extras put after it.
        registerIntent.replaceExtras(intent);
        registerIntent.putExtra("user_message_register_type", 1);
        registerIntent.putExtra("evaluate_worker", 3);
        context.startActivity(registerIntent);
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
