/*
 * Confirm-dialog handler for the course details screen. Yes dismisses the dialog and then passes
 * the stored action string to ActionManager's openScheme with the activity. No only dismisses.
 */
package com.galviro.note.activity;

import android.app.Dialog;

import com.galviro.note.action.ActionManager;
import com.galviro.note.view.ConfirmDialog;

class ActionConfirmListener implements ConfirmDialog.ConfirmListener {
    final CourseDetailsActivity activity;
    final String action;
    ActionConfirmListener(CourseDetailsActivity activity,String action){
        this.activity=activity;
        this.action=action;
    }
    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        ActionManager.getInstance().openScheme(activity, action);
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }

}
