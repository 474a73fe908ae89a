/*
 * On a tap, opens SharePopupWindow with the helper's current url and then tells the helper's
 * FontMenuListener that sharing started.
 */
package com.galviro.note.account2;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.SharePopupWindow;

/**
 * Describe: 分享点击监听器
 */
class ShareClickListener implements View.OnClickListener {

    ShareClickListener(WebFontSizeHelper helper) {
        this.helper = helper;
    }

    final WebFontSizeHelper helper;

    @Override
    public void onClick(View v) {
        // With no url set, the tap does nothing and no listener is told.
        if (helper.url != null) {
            Intent intent = new Intent(helper.activity, SharePopupWindow.class);
            intent.putExtra("url", helper.url);
            helper.activity.startActivity(intent);
            helper.notifyShare();
        }
    }
}
