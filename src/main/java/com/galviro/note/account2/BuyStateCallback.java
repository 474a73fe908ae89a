/*
 * Shows the right purchase-state prompt from the status code in a JSON response. Statuses -3, -2
 * and -1 show a confirm dialog with an HTML tip, and the BuyState listener classes handle the
 * confirm button using this object's activity field. Status 1 shows the server's message. Status 2
 * reports success(true) and opens ConfirmingWebActivity for a result through the fragment. Any
 * other status reports success(false), after first marking confirmation when the response flags an
 * earlier recharge. A failure hides the loading view and passes the message on.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.ConfirmingWebActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

import org.json.JSONObject;

final class BuyStateCallback extends HttpCallback {
	/**
	 * Optional intent reused for the status 2 page; when null a fresh Intent is created instead.
	 */
	final Intent intent;
	final LoadingView loadingDialog;
	final Activity activity;
	/**
	 * Used only for status 2 to start the confirming page, so it must be non-null whenever that
	 * status can arrive.
	 */
	final Fragment fragment;

	/**
	 * May be null; every call made on it in this class is guarded.
	 */
	final ConfirmingPayHelper.ConfirmingPayCallback callback;
	/**
	 * Passed to startActivityForResult so the fragment can recognise the confirming page's result.
	 */
	final int requestCode;
	/**
	 * Passed to ConfirmingPayHelper.markConfirmed when a recharged user lands in the default
	 * branch.
	 */
	final String tipMessage;

	BuyStateCallback(Class cls,LoadingView loadingDialog,ConfirmingPayHelper.ConfirmingPayCallback callback,
						   Activity activity,Intent intent,Fragment fragment,int requestCode,String tipMessage) {
		super(cls);
		this.loadingDialog = loadingDialog;
		this.callback = callback;
		this.activity = activity;
		this.intent = intent;
		this.fragment = fragment;
		this.requestCode = requestCode;
		this.tipMessage = tipMessage;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast assumes the base callback delivers a JSONObject for this request.
		handleStatus((JSONObject) result);
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		// The loading view is hidden on failure as well as on success.
		super.onFailure(status, errCode, message, data);
		loadingDialog.hide();
		if (callback != null) {
			callback.onFailure(message);
		}
	}

	public void handleStatus(JSONObject result) {
		// Calls the base onSuccess directly, because this class's own onSuccess routes back into
		// this method.
		super.onSuccess(result);
		loadingDialog.hide();
		// A missing status defaults to 0, which falls through to the final else branch.
		int status = result.optInt("status", 0);
		//判断是否充值用户
		int isRecharged = result.optInt("isEverRecharge", 0) == 1 ? 1 : 0;
		
		// Statuses -3, -2 and -1 inflate the same text layout with different HTML tips and differ
		// only in the confirm listener: registration with type 1, plain registration, or the
		// evaluation page.
		if(status == -3){//未注册新用户
			String tip = activity.getResources().getString(R.string.buy_states_tips1);
			Spanned spanned = Html.fromHtml(tip);
			TextView tv = (TextView) View.inflate(activity, R.layout.include_csrc_dialog_content, null);
			tv.setText(spanned);

			new ConfirmDialog.AlertDialogBuilder(activity)
                .setView(tv)
                .setConfirmListener(new BuyStateRegisterWithTypeListener(this))
                .create()
                .show();
		}
		else if(status == -2){//填写基本信息
			String tip = activity.getResources().getString(R.string.buy_states_tips2);
			Spanned spanned = Html.fromHtml(tip);
			TextView tv = (TextView) View.inflate(activity, R.layout.include_csrc_dialog_content, null);
			tv.setText(spanned);

			new ConfirmDialog.AlertDialogBuilder(activity)
                .setView(tv)
                .setConfirmListener(new BuyStateRegisterListener(this))
                .create()
                .show();
		}
		else if(status == -1){//自主测评
			String tip = activity.getResources().getString(R.string.buy_states_tips3);
			Spanned spanned = Html.fromHtml(tip);
			TextView tv = (TextView) View.inflate(activity, R.layout.include_csrc_dialog_content, null);
			tv.setText(spanned);

			new ConfirmDialog.AlertDialogBuilder(activity)
                .setView(tv)
                .setConfirmListener(new BuyStateEvaluateListener(this))
                .create()
                .show();
		}
		else if(status == 1){//弹框提示
			// optString gives an empty string when message is absent, so the dialog can show no
			// text.
			String message = result.optString("message");
			new ConfirmDialog.AlertDialogBuilder(activity)
                    .setMessage(message)
                    .setYesListener(new BuyStateMessageListener(this))
                    .create()
                    .show();
		}else if(status == 2){//充值确认
			// Success is true here and false in the default branch, so the caller can tell whether
			// the confirming page was opened.
			if(callback != null) {
				callback.onSuccess(true);
			}

			//需要跳转充值确认页面
			final String investment_content = result.optString("investment_content");//确认的内容（投顾式）
			final String investment_explain = result.optString("investment_explain");//说明（投顾式）
			String confirm_investment_way = result.optString("investment_title");//标题（投顾式）
			// The link field becomes the url extra of the confirming page and defaults to an empty
			// string.
			String shopItemId = result.optString("link", "");

			// A caller-supplied intent keeps its extras; setClass replaces its target.
			Intent pageIntent = intent != null ? intent: new Intent();
            pageIntent.setClass(activity,ConfirmingWebActivity.class);
            pageIntent.putExtra("url", shopItemId);
			// Started through the fragment, so the result comes back to the fragment's
			// onActivityResult with requestCode.
			fragment.startActivityForResult(pageIntent, requestCode);
		}else{
			// Example: status 0 with isEverRecharge 1 marks confirmation with tipMessage, then
			// reports success(false).
			if(isRecharged == 1){
				ConfirmingPayHelper.markConfirmed(activity, tipMessage);
			}

			if(callback != null) {
				callback.onSuccess(false);
			}
		}
	}
}
