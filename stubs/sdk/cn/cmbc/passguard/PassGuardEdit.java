/* Stand-in for cn.cmbc.passguard.PassGuardEdit (PassGuard secure keyboard SDK, not served by any registry). The
 * vendor's own keyboard and cipher are not rebuilt: it is a password field of the system keyboard; the keyboard
 * and cipher settings do nothing, the output is the entered text. */
package cn.cmbc.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cfca.mobile.sipcryptor.CodeException;

public class PassGuardEdit extends EditText {
    private a_2 showAction;
    private a_2 hideAction;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowPassword(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                a_2 action = hasFocus ? showAction : hideAction;
                if (action != null)
                    action.a();
            }
        });
    }

    public static void setLogOpened(boolean opened) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setButtonPress(boolean buttonPress) {
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public void a(boolean reorder) {
    }

    public void setCipherKey(String cipherKey) {
    }

    public void setPublicKey(int type, String partA, String partB) {
    }

    public void setKeyBoardShowAction(a_2 action) {
        showAction = action;
    }

    public void setKeyBoardHideAction(a_2 action) {
        hideAction = action;
    }

    public void setShowPassword(boolean show) {
        setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    public void setIsBlankSpace(boolean blankSpace) {
    }

    public void setSymbolKeyboardDisplay(boolean display) {
    }

    public void clear() {
        setText("");
    }

    public String getOutput1() {
        return getText().toString();
    }

    public boolean inputEqualsWith(PassGuardEdit other) throws CodeException {
        return other != null && getOutput1().equals(other.getOutput1());
    }
}
