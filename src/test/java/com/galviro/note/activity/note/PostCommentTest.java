/*
 * Checks the comment box alone, started by Robolectric with no server. Each refused text leaves a
 * toast and the box stays open. An accepted text finishes the box with RESULT_OK and returns the
 * text under the "key" extra.
 */
package com.galviro.note.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galviro.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The comment box's rules: blank, too long and emoji are refused; Chinese text with its punctuation goes. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    private String post(PostCommentActivity box, String text) {
        // The toast is reset before each post, so a post that shows no toast returns null and not
        // the last toast.
        ShadowToast.reset();
        ((EditText) box.findViewById(R.id.content)).setText(text);
        box.findViewById(R.id.post).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void blankLongAndEmojiTextsAreRefusedAndPunctuatedChineseIsPosted() {
        PostCommentActivity box = Robolectric.setupActivity(PostCommentActivity.class);
        assertEquals("请填写内容", post(box, "   "));
        // 201 characters is one over the 200 limit.
        assertEquals("最多只能输入200个字符", post(box, WriteNoteTest.repeat("长", 201)));
        // The escape is a surrogate pair, one character outside the Basic Multilingual Plane, and
        // that is refused as an emoji.
        assertEquals("不支持发送表情", post(box, "涨了\uD83D\uDE00"));
        assertFalse(box.isFinishing());

        // 180 characters plus 11 of punctuation makes 191, within the 200 limit, and full-width
        // punctuation is accepted.
        String text = WriteNoteTest.repeat("长", 180) + "，真的吗？（好）“是”";
        // Null means the accepted post showed no toast.
        assertEquals(null, post(box, text));
        assertTrue(box.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        Intent result = shadowOf(box).getResultIntent();
        assertEquals(text, result.getStringExtra("key"));
    }
}
