package com.galviro.note.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.galviro.note.view.menu.CommentPopupMenu;
import com.galviro.note.view.menu.OptionMenuItem;
import com.galviro.note.view.menu.OptionMenuView;

/**
 * Popup-menu handler that copies a comment's text to the system clipboard. It reads the text from
 * the given TextView at click time and closes the popup afterwards.
 */
class CopyCommentMenuListener implements OptionMenuView.OnOptionMenuClickListener {
    final CourseDetailsActivity activity;
    final TextView comment;
    final CommentPopupMenu menuView;
    CopyCommentMenuListener(CourseDetailsActivity activity,TextView comment,CommentPopupMenu menuView){
        this.activity=activity;
        this.comment=comment;
        this.menuView=menuView;
    }

    @Override
    public boolean onOptionMenuClick(int position, OptionMenuItem menuItem) {
        // 得到剪贴板管理器
        ClipboardManager clip = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service lookup can yield null. In that case nothing is copied, but the
        // menu is still dismissed below. The clip is given a null label.
        if (clip != null)
            clip.setPrimaryClip(ClipData.newPlainText(
                    null, comment.getText()));

        menuView.dismiss();
        // The popup is always closed before returning, whether or not the copy happened.
        return false;
    }
}
