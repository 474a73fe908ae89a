/*
 * Dialog button handler that dismisses the dialog for every button, since the which argument is
 * ignored.
 */
package com.galviro.note.fragment.home;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final HomeFragment homeFragment;

    DialogDismissListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
