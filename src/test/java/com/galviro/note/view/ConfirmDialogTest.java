/*
 * Drives ConfirmDialog under Robolectric in three ways: through RechargeDialogs.showRechargeDialog
 * with a ConfirmListener, through the builder with only a yes listener, and through the builder
 * with plain click, cancel and dismiss listeners. One events list collects every callback
 * argument, so each section's assertion checks both which listener ran and in what order. Dialogs
 * are taken from ShadowDialog.getLatestDialog or held directly, and their buttons are found by the
 * ids positive, negative and message.
 */
package com.galviro.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.util.RechargeDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's alert dialog: which listener each button and the back key reach, and that it closes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * Casts to TextView so a test can both read a label and click it; every call here comes after
     * the dialog has been shown.
     */
    private static TextView button(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void buttonsAndBackReachTheirListenersAndClose() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds listener arguments in arrival order: click codes from the recharge dialog, the
        // dialog itself from the yes listener, a button's which value, and the strings cancel and
        // dismiss.
        List<Object> events = new ArrayList<>();

        // A ConfirmListener gives 确定 and 取消 (here through the coins dialog of the pay screens).
        RechargeDialogs.showRechargeDialog(activity, "tips", events::add);
        // The dialog Robolectric saw shown last, which is the one showRechargeDialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the get_coin_tips resource, not the "tips" argument passed in.
        assertEquals(activity.getString(R.string.get_coin_tips), button(dialog, R.id.message).getText().toString());
        assertEquals("确定", button(dialog, R.id.positive).getText().toString());
        // The negative button closes the dialog and hands CLICK_CANCEL to the listener.
        button(dialog, R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        // A second dialog is opened because the first one was dismissed by its single click.
        RechargeDialogs.showRechargeDialog(activity, "tips", events::add);
        dialog = ShadowDialog.getLatestDialog();
        button(dialog, R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        // CLICK_CANCEL comes from the first dialog's negative button and CLICK_WEB from the second
        // dialog's positive button.
        assertEquals(List.of(RechargeDialogs.CLICK_CANCEL, RechargeDialogs.CLICK_WEB), events);

        // A yes-only listener shows one button and is handed the dialog.
        events.clear();
        // Only a yes listener is set and no negative button is given.
        ConfirmDialog yesOnly = new ConfirmDialog.AlertDialogBuilder(activity).setMessage("m")
                .setYesListener(events::add).create();
        yesOnly.show();
        assertEquals(View.GONE, button(yesOnly, R.id.negative).getVisibility());
        button(yesOnly, R.id.positive).performClick();
        // The yes listener receives the dialog object itself rather than a which code.
        assertSame(yesOnly, events.get(0));
        assertFalse(yesOnly.isShowing());

        // Plain buttons get their "which"; back cancels; each way out tells the dismiss listener.
        events.clear();
        // The builder is kept so that each create() gives a fresh dialog with the same listeners,
        // since one click or back dismisses a dialog.
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity)
                .setTitle("t")
                .setPositiveButton("开启", (d, which) -> events.add(which))
                .setNegativeButton(R.string.cancel, null)
                .setCancelListener(d -> events.add("cancel"))
                .setOnDismissListener(d -> events.add("dismiss"));
        ConfirmDialog plain = builder.create();
        plain.show();
        button(plain, R.id.positive).performClick();
        plain = builder.create();
        plain.show();
        // The negative button was given a null listener, so this click records only the dismiss.
        button(plain, R.id.negative).performClick();
        plain = builder.create();
        plain.show();
        // Back goes through the cancel path, which both cancels and dismisses.
        plain.onBackPressed();
        assertFalse(plain.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's cancel and dismiss messages
        // Five events from three dialogs: positive gives BUTTON_POSITIVE then dismiss, negative
        // gives dismiss only, and back gives cancel before dismiss.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, "dismiss", "dismiss", "cancel", "dismiss"), events);
    }
}
