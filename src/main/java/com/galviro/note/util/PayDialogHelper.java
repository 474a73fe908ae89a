/*
 * Gates starting an Activity on two values read through UserManager: an "answer" JSON whose
 * answer_result level is -1 when no evaluation exists, and a "registration" flag equal to "1" once
 * registered. If either is missing, a ConfirmDialog shows the matching HTML tip for that case. Its
 * listener is RegisterType1Listener, RegisterType2Listener or EvaluateDialogListener, and the
 * caller's CancelCallback goes to the dialog's dismiss listener. When both are present the intent
 * starts at once and the callback is called right after. parseAnswer turns missing or malformed
 * JSON into level -1.
 */
package com.galviro.note.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.view.ConfirmDialog;

import org.json.JSONObject;

public class PayDialogHelper {
    
    public static void checkPayAndStart(Context context, Intent intent) {
        // Passes no callback; the shown dismiss listeners and the direct-start path both skip a
        // null callback.
        checkPayAndStart(context, intent, null);
    }
    
    public static void checkPayAndStart(final Context context, final Intent intent, final CancelCallback cancelCallback) {
        UserManager userManager = UserManager.getInstance();
        //注册信息
        String answer = userManager.getValue(context, "answer");
        // A missing or malformed answer still yields a result with level -1, so the checks below
        // need no null test.
        AnswerResult answerResult = parseAnswer(answer);
        String registration = userManager.getValue(context, "registration");
        // Neither evaluated nor registered: the first tip leads to registration type 1.
        if (answerResult.level == -1&&!"1".equals(registration)) {
        	Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips1));
			// The inflated layout's root is cast to TextView, so that layout must have a TextView
			// as its root.
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
        	ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
        			.setView(dialogContent)
        			.setListener(new RegisterType1Listener(context, intent)).build();
            dialog.setOnDismissListener(new DismissCancelAction(cancelCallback));
            dialog.show();
            // Returning here keeps the unregistered branch below from showing a second dialog for
            // the same case.
            return;
        } 
        // An unregistered user reaching this point has an evaluation level and is offered
        // registration type 2.
        if(!"1".equals(registration)){
        	Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips2));
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
        	ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
        			.setView(dialogContent)
        			.setListener(new RegisterType2Listener(context, intent)).build();
            dialog.setOnDismissListener(new DismissCancelAction2(cancelCallback));
            dialog.show();
        } else if (answerResult.level == -1){
            // Registered but not evaluated: the third tip is shown with the evaluation listener.
            Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips3));
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
            ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
            			.setView(dialogContent)
            			.setListener(new EvaluateDialogListener(context, intent))
            			.build();
            dialog.setOnDismissListener(new CancelOnDismissListener(cancelCallback));
            dialog.show();
        } else {
            // Both checks passed: the intent starts directly, and the callback still fires so the
            // caller hears back without a dialog.
            context.startActivity(intent);
            if (cancelCallback != null) cancelCallback.cancel();
        }
    }
    
    /**
     * Same gating order, dialogs and listeners as checkPayAndStart.
     */
    public static void checkPayAndStartVariant(final Context context, final Intent intent, final CancelCallback cancelCallback) {
        UserManager userManager = UserManager.getInstance();
        //注册信息
        String answer = userManager.getValue(context, "answer");
        AnswerResult answerResult = parseAnswer(answer);
        String registration = userManager.getValue(context, "registration");
        if (answerResult.level == -1&&!"1".equals(registration)) {
        	Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips1));
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
			ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
        			.setView(dialogContent)
        			.setListener(new RegisterType1Listener(context, intent))
        			.build();
            // Shares DismissCancelAction with checkPayAndStart, so closing this dialog behaves the
            // same way.
            dialog.setOnDismissListener(new DismissCancelAction(cancelCallback));
            dialog.show();
            return;
        } 
        if(!"1".equals(registration)){
        	Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips2));
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
        	ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
        	.setView(dialogContent).setListener(new RegisterType2Listener(context, intent)).build();
            dialog.setOnDismissListener(new DismissCancelAction2(cancelCallback));
            dialog.show();
        } else if (answerResult.level == -1){
            Spanned sp = Html.fromHtml(context.getResources().getString(R.string.pay_states_tips3));
			TextView dialogContent = (TextView) View.inflate(context, R.layout.include_csrc_dialog_content, null);
			dialogContent.setText(sp);
            ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
            			.setView(dialogContent)
            			.setListener(new EvaluateDialogListener(context, intent))
            			.build();
            dialog.setOnDismissListener(new CancelOnDismissListener(cancelCallback));
            dialog.show();
        } else {
            context.startActivity(intent);
            if (cancelCallback != null) cancelCallback.cancel();
        }
    }
    
    public static AnswerResult parseAnswer(String answer) {
        AnswerResult answerResult;
        try {
            // Null or non-JSON text throws into the catch. A missing answer_result makes
            // optJSONObject return null, and the optInt call on it throws into the same catch.
            JSONObject answerJson = new JSONObject(answer);
            JSONObject answerResultJson = answerJson.optJSONObject("answer_result");
            // Level defaults to -1 when absent. levelName falls back to a fixed not-evaluated
            // label only in that case, otherwise to "", and optString gives "" for a missing
            // description.
            int level = answerResultJson.optInt("level", -1);
            String description = answerResultJson.optString("description");
            String levelName = answerResultJson.optString("levelName", level == -1 ? "未测评" : "");
            answerResult = new AnswerResult(level, description, levelName);
        } catch (Exception e) {
            // Every failure produces the same unevaluated result, so callers never receive null.
            answerResult = new AnswerResult(-1, "", "");
        }
        return answerResult;
    }
    
    private static void showMessageDialog(final Context context, final CharSequence message, final DialogInterface.OnClickListener listener) {
        // On API 21 and later the Material light dialog theme is applied. The negative button has
        // no listener, so pressing it just closes the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog)
            .setMessage(message)
            .setPositiveButton("确定", listener)
            .setNegativeButton("取消", null)
            .create()
            .show();
        } else {
            new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("确定", listener)
            .setNegativeButton("取消", null)
            .create()
            .show();
        }
    }

	/**
	 * Holds the parsed evaluation; level -1 is what the gating checks treat as not evaluated.
	 */
	public static class AnswerResult {
        public String description;
        public int level;
        public String levelName;
        
        AnswerResult(int level, String description, String levelName) {
            this.level = level;
            this.description = description;
            this.levelName = levelName;
        }
    }
    
    /**
     * Called by the dismiss listeners when a gated dialog closes, or right after a direct start.
     */
    public interface CancelCallback {
        void cancel();
    }
    
}
