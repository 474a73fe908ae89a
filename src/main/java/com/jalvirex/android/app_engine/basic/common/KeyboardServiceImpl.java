/*
 * Builds a keyboard from the type and theme carried in an incoming message and reports each key
 * press back to the message's source module through the app controller. The constructor reads the
 * message, sets the theme on KeyboardManager, creates the manager and registers a listener whose
 * onKey calls callbackKeyEvent. callbackKeyEvent puts a "keyCode" entry into the JSON returned by
 * the message and sends it as message 50212. dismiss hides the keyboard and sends 10010 with no
 * payload, while dismissQuite only hides it.
 */
package com.jalvirex.android.app_engine.basic.common;

import android.app.Activity;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.base.keyboard.KeyboardManager;
import com.jalvirex.android.base.keyboard.OnKeyboardActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘控制类
 */
public class KeyboardServiceImpl {

    // 模块控制器
    private IAppControl mAppControl;

    // 应用消息
    private AppMsg mAppMsg;

    // 键盘Manager类
    private KeyboardManager mManager;

    // 键盘事件监听
    private OnKeyboardActionListener mKeyboardActionListener;

    /**
     * 根据消息中的键盘类型和主题创建键盘
     */
    public KeyboardServiceImpl(Activity context, IAppControl appControl, AppMsg appMsg) {
        mAppControl = appControl;
        mAppMsg = appMsg;
        mKeyboardActionListener = new OnKeyboardActionListener() {
            // 回调 事件 给 其他模块
            @Override
            public void onKey(int keyCode, int[] keyCodes) {
                callbackKeyEvent(keyCode);
            }
        };
        // A missing "keyboardType" gives type 1, and the int is narrowed to short, so values
        // outside the short range wrap; for example 65537 becomes 1.
        short keyboardType = (short) appMsg.getMessage().optInt("keyboardType", 1);
        String theme = appMsg.getMessage().optString("theme", "light");
        // Theme strings other than "light" and "night" make no setTheme call at all.
        if ("light".equals(theme)) {
            KeyboardManager.setTheme((short) 1);
        } else if ("night".equals(theme)) {
            KeyboardManager.setTheme((short) 2);
        }
        // Only types 4 and 5 pass true as the third argument; 7 and every other type pass false.
        if (4 == keyboardType) {
            mManager = new KeyboardManager(context, (short) 4, true);
        } else if (5 == keyboardType) {
            mManager = new KeyboardManager(context, (short) 5, true);
        } else if (7 == keyboardType) {
            mManager = new KeyboardManager(context, (short) 7, false);
        } else {
            mManager = new KeyboardManager(context, keyboardType, false);
        }
        // Routes every key press the manager reports into callbackKeyEvent.
        mManager.setExportActionListener(mKeyboardActionListener);
    }

    /**
     * 回调键盘按键事件
     */
    final void callbackKeyEvent(int keyCode) {
        // The source module defaults to an empty string when the message has no JSON body.
        String source = "";
        if (mAppMsg.getMessage() != null) {
            source = mAppMsg.getMessage().optString("source", "");
        }
        JSONObject paramJson = mAppMsg.getMessage();
        try {
            // Positive codes are sent as the single character they encode, so 65 becomes "A".
            if (keyCode > 0) {
                paramJson.put("keyCode", String.valueOf((char) keyCode));
            } else {
                String keyCodeResult;
                switch (keyCode) {
                    // Both of these codes dismiss first, so the source receives 10010 before this
                    // key message, and both report "-3".
                    case -4:
                    case -3:
                        dismiss();
                        keyCodeResult = String.valueOf(-3);
                        break;
                    // Codes -11 to -15 are replaced by the fixed strings below rather than sent as
                    // their own values.
                    case -11:
                        keyCodeResult = "600";
                        break;
                    case -12:
                        keyCodeResult = "601";
                        break;
                    case -13:
                        keyCodeResult = "000";
                        break;
                    case -14:
                        keyCodeResult = "002";
                        break;
                    case -15:
                        keyCodeResult = "300";
                        break;
                    // Any other non-positive code, including 0, is sent as its decimal text, so -5
                    // becomes "-5".
                    default:
                        keyCodeResult = String.valueOf(keyCode);
                        break;
                }
                paramJson.put("keyCode", keyCodeResult);
            }
        } catch (JSONException e) {
        }

        // The message is sent even if put threw, in which case the JSON goes out without the new
        // keyCode.
        AppMsg appMsg = new AppMsg(source, String.valueOf(50212), paramJson);
        this.mAppControl.sendMessage(appMsg);
    }

    /**
     * 显示键盘
     */
    public void show() {
        mManager.show();
    }

    /**
     * 隐藏键盘并通知来源模块
     */
    public void dismiss() {
        // Hides first, then notifies the source with message 10010 and a null payload.
        mManager.dismiss();
        String source = "";
        if (mAppMsg.getMessage() != null) {
            source = mAppMsg.getMessage().optString("source", "");
        }
        AppMsg appMsg = new AppMsg(source, String.valueOf(10010), null);
        this.mAppControl.sendMessage(appMsg);
    }


    /**
     * Hides the keyboard without sending anything to the source module.
     */
    public void dismissQuite() {
        mManager.dismiss();
    }

}
