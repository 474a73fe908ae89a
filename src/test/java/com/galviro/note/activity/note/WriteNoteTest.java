/*
 * An expert logs in and opens the user centre by its link. Tapping its right-hand text starts the
 * note writer. The free part, pay guide and price are typed on the writer, and the body goes in a
 * separate editor that returns to the writer. One test publishes the note and finds it among the
 * server's stored notes. The other steps through the length checks and confirms that nothing is
 * stored.
 */
package com.galviro.note.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An expert writes a note from the user centre: free part, pay guide, price, and the body in the editor. */
@RunWith(RobolectricTestRunner.class)
public class WriteNoteTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * PostCommentTest uses this too, to build texts of an exact length.
     */
    static String repeat(String text, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }

    /** The stored note whose body holds the text, as JSON, or null. */
    static String storedNote(String text) {
        // Checks note ids 1 to 199 on the server and returns the first note whose JSON contains
        // the text. A note stored under a higher id is not found.
        for (int id = 1; id < 200; id++) {
            String note = AppRunner.server().record("notes", id);
            if (note != null && note.contains(text)) {
                return note;
            }
        }
        return null;
    }

    /** An expert's user centre offers 写笔记. */
    private WriteNoteActivity openWriter() {
        Steps.logIn(runner, "13900000003", "expert3");
        SettingActivity centre = Steps.openInApp(runner, "jingu://userCenter", SettingActivity.class);
        // This waits for right_text to show. The wait's result is not checked, so the tap happens
        // even if it times out.
        runner.runUntil(() -> centre.findViewById(R.id.right_text).isShown(), 3000);
        centre.findViewById(R.id.right_text).performClick();
        return runner.waitFor(WriteNoteActivity.class, 3000);
    }

    @Test
    public void anExpertPublishesANoteWithAPaidBody() {
        WriteNoteActivity write = openWriter();
        // The free part is 13 characters × 6 = 78, inside the 60 to 100 range. The pay guide below
        // has 11 characters, inside 8 to 30.
        String free = repeat("银行板块估值处于历史低位，", 6);
        ((EditText) write.findViewById(R.id.sub_title)).setText(free);
        ((EditText) write.findViewById(R.id.pay_guide)).setText("想知道具体的加仓节奏吗");
        ((EditText) write.findViewById(R.id.read_value)).setText("8");
        // edit_content opens the body editor. The body is 13 characters × 20 = 260.
        write.findViewById(R.id.edit_content).performClick();

        WriteNoteContentActivity editor = runner.waitFor(WriteNoteContentActivity.class, 3000);
        String body = repeat("分三批建仓，每批间隔两周。", 20);
        ((EditText) editor.findViewById(R.id.spanned_view)).setText(body);
        editor.findViewById(R.id.post).performClick();
        // Posting in the editor returns to the writer, which keeps the body for publishing.
        assertTrue(runner.runUntil(() -> runner.current() == write, 3000));

        write.findViewById(R.id.post).performClick();
        assertTrue(runner.runUntil(() -> write.isFinishing(), 5000));
        assertTrue("发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String note = storedNote(body);
        // The stored JSON must name author 3, a price of 8 and the free text.
        assertTrue(note, note != null && note.contains("\"authorid\":3") && note.contains("\"price\":8") && note.contains(free));
    }

    @Test
    public void aNoteWithPartsOfTheWrongLengthIsNotSent() {
        WriteNoteActivity write = openWriter();
        EditText free = (EditText) write.findViewById(R.id.sub_title);
        EditText guide = (EditText) write.findViewById(R.id.pay_guide);
        // 59 characters is one below the minimum of 60 for the free part.
        free.setText(repeat("短", 59));
        write.findViewById(R.id.post).performClick();
        assertEquals("免费内容字数应在60到100个字之间", ShadowToast.getTextOfLatestToast());
        free.setText(repeat("长", 60));
        // 31 characters is one over the pay guide's maximum of 30.
        guide.setText(repeat("引", 31));
        write.findViewById(R.id.post).performClick();
        assertEquals("付费引导字数应在8到30个字之间", ShadowToast.getTextOfLatestToast());
        guide.setText(repeat("引", 8));
        write.findViewById(R.id.post).performClick();
        // Once both lengths are valid, the empty body is refused.
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        // The app runs a while so that a request, if one had gone out, would reach the server
        // before the check.
        runner.runUntil(null, 500);
        assertTrue(!write.isFinishing() && storedNote(repeat("长", 60)) == null);
    }
}
