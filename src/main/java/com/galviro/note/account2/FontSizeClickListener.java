/*
 * On a tap, opens the helper's font-size dialog and then tells the helper's FontMenuListener, if
 * there is one, that the font size changed.
 */
package com.galviro.note.account2;

import android.view.View;

/**
 * Describe: 字体大小点击监听器
 */
class FontSizeClickListener implements View.OnClickListener {

    FontSizeClickListener(WebFontSizeHelper helper) {
        this.helper = helper;
    }

    final WebFontSizeHelper helper;

    @Override
    public void onClick(View v) {
        helper.showFontDialog();
        helper.notifyFontChanged();
    }
}
