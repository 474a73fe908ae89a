/*
 * Replaces each URL span in notice text with a clickable span that opens the link's URL through
 * ActionManager with the owning fragment's activity, and draws it underlined.
 */
package com.galviro.note.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.galviro.note.action.ActionManager;
import com.galviro.note.util.CommonUtil;

class UrlClickSpan extends ClickableSpan {
    final URLSpan urlSpan;
    final QuestionFragment owner;

    UrlClickSpan(QuestionFragment owner, URLSpan url) {
        this.owner = owner;
        urlSpan = url;
    }

    @Override
    public void onClick(View widget) {
        owner.noticeText1.setOnClickListener(null);
        owner.noticeText2.setOnClickListener(null);
        String urlAction = urlSpan.getURL();
        if (!CommonUtil.isBlank(urlAction)) {
            ActionManager.getInstance().openScheme(owner.getActivity(), urlAction);
        }
        owner.noticeText1.setOnClickListener(owner);
        owner.noticeText2.setOnClickListener(owner);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets only the underline and skips ClickableSpan's default, so the link keeps the text
        // colour rather than the link colour.
        ds.setUnderlineText(true);
    }
}
