/*
 * Shows a dialog holding one of four encrypting password fields and reports results to a web page
 * by running JavaScript in it. getInstance builds or rebuilds the shared views for a context. show
 * picks a field from the key, configures it and opens the dialog. The confirm button then calls
 * submitPassword, which caches the field's encrypted output and runs the callback script with the
 * input length. The container, key, script and active field are static and are set only by show,
 * so show must run before confirm or notifyResult.
 */
package com.zalravel.videochat.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.a_2;

import com.cfca.mobile.sipcryptor.CodeException;
import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.WebUrlHandler;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

public class SecureKeyboardWidget {
	private static SecureKeyboardWidget instance = null;
	private static Context appContext = null;
	/**
	 * All four fields come from one inflated layout; show leaves at most one of them visible.
	 */
	private PassGuardEdit pwdEdit1;
	private PassGuardEdit pwdEdit2;
	private PassGuardEdit pwdEdit3;
	private PassGuardEdit pwdEdit4;

	private View keyboardView;
	private Dialog dialog;
	/**
	 * Static state written by show and read later by submitPassword and notifyResult; it keeps its
	 * values between dialogs.
	 */
	static WebUrlHandler webContainer;
	private static String editKey = "";
	private static String callbackJs = "";
	/**
	 * Every dialog built in initKeyboard shares these listeners, so the confirm path reaches the
	 * widget only through the static activeEdit and submitPassword.
	 */
	private static DialogInterface.OnClickListener confirmListener = new ConfirmClickListener();
	private static DialogInterface.OnClickListener cancelListener = new CancelClickListener();
	static PassGuardEdit activeEdit;
	 private final String rsaKeyA = 
	    "308188028180D72CFA8C301002AEA457DC10FCBBF74BF922"
	    + "311C32729D3698BAD833BF1ED1F8B7BEFBA48CBEA6B67729"
	    + "5923DCC97E70B52928083FDEC91EC28C102F73AE04B59FCA"
	    + "996959D42EBC53CF5ADCDED65433D9E72F69A2DAA7D91E1D"
	    + "8E5219DCA208A9F79DBC49417E0CF525A9EBD561F5FD5E1A"
	    + "B12316AC313774E69D12B2E3F81D0203010001";
	  
	 private final String rsaKeyB = "56E202F91C0D218B4B733B4ED1FA411E7FEEDC6755F33BF4A574CE23ADF67A6F87"
	    + "6EE7B906CF68DB50214BD2D358F98F9759BCFE14B3C1D0425B26EF264F6A702"
	    + "05BE3F3679E46F419E59FD210D6F3AFCCD70F7B5D27797B157BE1FAB67C192C"
	    + "6565C6F1049D5E84F389BF03D6D103A51ADCFBA4EFEFEC438CFF74469C97445A";
	 
	 /**
	  * Passed with index 0 to setPublicKey of each field that configureEdit sets up.
	  */
	 final String publicKeyPartA = "30818702818100B9800F6965ECCDD3621E"
		 +"2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C"
	     +"2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53"
	     +"D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E29"
	     +"5D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103";
	 final String publicKeyPartB = "D244E8214F4EF70CEB26DBD3AE387B5F6EFC"
		 +"BC3396007476E44A0B3A26705B1285A7716A4C05205E3CD0D3B992B3528026"
		 +"E7DEE7FC1850D2957311A00937248EF48EBA9E42896A3A1ED47BC1901F4F89"
		 +"17D2023C28F888C442EFCE242FB0936B0549B3FC83F2A381FADCC430C8AEE7"
		 +"E50F70A0580B745DBBB75FA099C301B02D";
	 final String rsaKeyE = "A3245187203FA9DBCC45CFB82467227ADDFF6985D6A4B487"
		 +"709E94BA741AC95D71544DE35682CCB09D6EC0FF6B81AF0356005339935046"
		 +"855AE223718E57D989";
	 final String rsaKeyD = "7EDFD4B1481E38400ABABF28096C7A36FD60D9ACD7F90791"
		 +"02F73394F40592B3FB2E436EBDE9B1454C2841026D26C40C743A1B248D9780"
		 +"8D3527F7EB897BE06EC88D32491D52ECAAA7B905926971EA57841D9F6FF3C1"
		 +"A5F59081CA7C8F3A06B9414D11E24CED47AD217A107C097FDEF095B78B1655"
		 +"2B27885729B1CFD558B068";
	 final String rsaKeyF = "A8BE2E090D173A13353FD9E9834A2799C7F5874F4F3C4BD4"
		 +"278BCBAF2C94F12D4103880CE8FBB2D3B74021465B9E7C13C1FFCC5E4717191"
		 +"A5F4A34F8255E2966C93C771BE1A678AE968B8C8939CED20EA4F03B7D3AD80"
		 +"DD84382FFC68B865EB627292C10F5878E269236CA7593F73CBF97158D8C1C5"
		 +"15630EF8DC69A11BC6F99";
	 
	/**
	 * Returns null when context is null. Every call replaces the stored context, and the views and
	 * dialog are built again whenever the context differs from the stored one.
	 */
	public static synchronized SecureKeyboardWidget getInstance(Context context) {
		if (context == null) {
			Log.e("Null_ErrorMsg",
					"TztZxkhMSBankSecureWidget-->GetIns(Context context)-->context参数不能为空！");
			return null;
		}
		// appContext is assigned before initKeyboard runs, because initKeyboard and styleDialog
		// read the static field rather than their argument.
		Context previous = appContext;
		appContext = context;
		if (null == instance) {
			instance = new SecureKeyboardWidget();
			instance.initKeyboard(context);
		} else if (previous != context) {
			instance.initKeyboard(context);
		}
		return instance;
	}

	/**
	 * Each call inflates a fresh layout and builds a new dialog, so the widget drops its
	 * references to the earlier fields and dialog.
	 */
	private void initKeyboard(Context context) {
		keyboardView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(appContext,
						"tzt_msbank_keyboard"), null);
		pwdEdit1 = (PassGuardEdit) keyboardView
				.findViewById(ResourceUtil.getViewId(appContext,
						"tzt_msbank_secure_keyboard_et1"));
		pwdEdit2 = (PassGuardEdit) keyboardView
				.findViewById(ResourceUtil.getViewId(appContext,
						"tzt_msbank_secure_keyboard_et2"));
		pwdEdit3 = (PassGuardEdit) keyboardView
				.findViewById(ResourceUtil.getViewId(appContext,
						"tzt_msbank_secure_keyboard_et3"));
		pwdEdit4 = (PassGuardEdit) keyboardView
				.findViewById(ResourceUtil.getViewId(appContext,
						"tzt_msbank_secure_keyboard_et4"));
		// The dialog is only created here; show sets its title and displays it later.
		dialog = new AlertDialog.Builder(appContext).setView(keyboardView)
				.setPositiveButton("确认", confirmListener).setNegativeButton(
						"取消", cancelListener).create();
		styleDialog(dialog);
	}

	/**
	 * Hides all four fields, then clears and returns the first one whose name ends with key. Both
	 * "pwd2" and "2" select the second field. A key that is a suffix of none returns null and
	 * leaves every field hidden.
	 */
	private PassGuardEdit selectEdit(String key) {
		PassGuardEdit res = null;
		pwdEdit1.setVisibility(View.GONE);
		pwdEdit2.setVisibility(View.GONE);
		pwdEdit3.setVisibility(View.GONE);
		pwdEdit4.setVisibility(View.GONE);
		if ("pwd1".endsWith(key)) {
			pwdEdit1.clear();
			res = pwdEdit1;
		} else if ("pwd2".endsWith(key)) {
			pwdEdit2.clear();
			res = pwdEdit2;
		} else if ("pwd3".endsWith(key)) {
			pwdEdit3.clear();
			res = pwdEdit3;
		} else if ("pwd4".endsWith(key)) {
			pwdEdit4.clear();
			res = pwdEdit4;
		}
		return res;
	}

	public void show(WebUrlHandler container, String title, String key,
			String callbackScript, String cipherKey) {
		// An empty key or callback script also stops here, since "".endsWith(s) is true only for
		// an empty s. cipherKey is not checked.
		if (container == null || title == null || key == null
				|| callbackScript == null || "".endsWith(key)
				|| "".endsWith(callbackScript))
			return;
		// This state is set before selectEdit runs, so an unknown key still replaces the
		// container, key and script even though no dialog opens.
		webContainer = container;
		editKey = key;
		callbackJs = callbackScript;
		activeEdit = selectEdit(key);
		if (activeEdit == null)
			return;
		activeEdit.setVisibility(View.VISIBLE);
		// Configuration runs on every show, so each call passes its own cipher key to the chosen
		// field.
		configureEdit(activeEdit, cipherKey);
		dialog.setTitle(title);
		dialog.show();
	}

	// Compares two password inputs and passes 1 or 0 in place of "bool" to the page script.
	public void notifyResult(String key, String result) {
		boolean inputEqualWith = false;
		// Key "1" compares fields one and two, and key "2" compares fields three and four. Any
		// other key returns without running a script. If inputEqualsWith throws, the result stays
		// false and the page gets 0. For example, "onCheck(bool)" with equal inputs becomes
		// "onCheck(1)".
		if ("1".equals(key)) {
			try {
				inputEqualWith = pwdEdit1.inputEqualsWith(pwdEdit2);
			} catch (CodeException e) {
				e.printStackTrace();
			}
		} else if ("2".equals(key)) {
			try {
				inputEqualWith = pwdEdit3.inputEqualsWith(pwdEdit4);
			} catch (CodeException e) {
				e.printStackTrace();
			}
		} else {
			return;
		}
		String returnJs = result.replaceAll("bool", (inputEqualWith ? 1 : 0)
				+ "");
		// The script runs as a javascript: URL in the web view of the container set by the latest
		// show.
		webContainer.getWebView()
				.loadUrl("javascript:" + returnJs);
	}

	/**
	 * Places the dialog at the top left with no dimming, sized from the display with integer
	 * division. On a 1080 x 1920 display it is 900 wide and 300 high, at x 90 (1080/12) and y 480
	 * (1920/4).
	 */
	private static void styleDialog(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager windowManager = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth() * 5 / 6;
		int height = width / 3;
		lp.x = windowManager.getDefaultDisplay().getWidth() / 12;
		lp.y = windowManager.getDefaultDisplay().getHeight() / 4;
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Input is limited to 6 characters and masked, and the symbol keyboard is hidden. The same
	 * show and hide action objects serve all four fields.
	 */
	private void configureEdit(PassGuardEdit edit, String cipherKey) {

		edit.setEncrypt(true);
		edit.setButtonPress(true);
		edit.setMaxLength(6);
		edit.a(true);
		edit.setCipherKey(cipherKey);
		edit.setPublicKey(0, publicKeyPartA, publicKeyPartB);
		edit.setKeyBoardShowAction(keyboardShowAction);
		edit.setKeyBoardHideAction(keyboardHideAction);
		edit.setShowPassword(false);
		PassGuardEdit.setLogOpened(false);
		edit.setIsBlankSpace(true);
		edit.setSymbolKeyboardDisplay(false);
	}

	/**
	 * Created once with the instance and reused for every field and every rebuild in initKeyboard.
	 */
	final a_2 keyboardShowAction = new KeyboardShowListener(this);
	final a_2 keyboardHideAction = new KeyboardHideListener(this);

	private void onAction(int action, PassGuardEdit edit) {
		switch (action) {
		default:
			break;
		}
	}

	// Stores the encrypted input and passes its length in place of "data" to the page script.
	static void submitPassword(PassGuardEdit pwdEdit) {

		int length = pwdEdit.length();
		// The output is stored under the key given to the latest show.
		AppSession.configCache.put(editKey, pwdEdit.getOutput1());
		// The substituted script is written back into callbackJs, so each show must supply a fresh
		// template for the next substitution. For example, "onPwd(data)" with six characters
		// entered runs "onPwd(6)".
		callbackJs = callbackJs.replaceAll("data", length + "");
		webContainer.getWebView().loadUrl("javascript:" + callbackJs);
		try {
			pwdEdit.inputEqualsWith(null);
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}
}
