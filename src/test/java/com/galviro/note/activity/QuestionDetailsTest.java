/*
 * Exercises the question page reached by deep link and the expert's answering screen, against the
 * users and questions the test server stores. Buying a paid answer and asking an expert are
 * checked by the coin balance on the server before and after, read through Steps.coins. The
 * longest test chains two users. First the expert records an answer through the recorder sheet,
 * with Robolectric's shadow recorder and media player supplying the device's side, and the stored
 * question is read back for its audio address and length. Then the asker logs in, and the same
 * bytes are downloaded and played. Other tests cover a question that did not load, a microphone
 * request ended without an answer, and an expert acting on their own question.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.note.PostCommentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The question page, opened from its deep link: listen to a paid answer, ask the expert. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Waits up to 5000 ms for the text, then asserts separately so a failure reports the screen's
     * description rather than a bare timeout.
     */
    private QuestionDetailsActivity open(String id, String shown) {
        QuestionDetailsActivity screen = Steps.openLink(runner, "jingu://questionStock?id=" + id, QuestionDetailsActivity.class);
        runner.runUntil(() -> Steps.shows(screen, shown), 5000);
        assertTrue(AppRunner.describe(screen), Steps.shows(screen, shown));
        return screen;
    }

    @Test
    public void collectOnAQuestionThatDidNotLoadKeepsTheScreen() {
        Steps.logIn(runner, "13800000002", "abc123");
        QuestionDetailsActivity screen = Steps.openLink(runner, "jingu://questionStock?id=4", QuestionDetailsActivity.class);
        // Gives the page 2000 ms to try loading question 4, which in this test does not load,
        // before collect is tapped.
        runner.runUntil(null, 2000);
        ((View) screen.findViewById(R.id.collect).getParent()).performClick();
        runner.runUntil(null, 500);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPaidAnswerIsBoughtWithCoinsAndThenPlays() {
        Steps.logIn(runner, "13900000003", "expert3");
        QuestionDetailsActivity screen = open("3", "五粮液和茅台怎么选？");
        // The voice row stays hidden until the answer is paid for; the buy entry is voice_nopay.
        assertEquals(View.GONE, screen.findViewById(R.id.voice_layout).getVisibility());
        long before = Steps.coins(3);
        Steps.tapBuy(screen.findViewById(R.id.voice_nopay));
        // Waits for the pay window, picks its first way to pay and confirms, so the price comes
        // out of user 3's coins.
        Steps.payWithCoins(runner);
        assertTrue(runner.runUntil(() -> screen.findViewById(R.id.voice_layout).getVisibility() == View.VISIBLE, 5000));
        // The balance falls by exactly the answer's price of 1 coin: for example, 20 before gives
        // 19 after.
        assertEquals(before - 1, Steps.coins(3));
    }

    @Test
    public void askingTheExpertPaysTheirPriceAfterTheReminder() {
        Steps.logIn(runner, "13800000001", "123456");
        QuestionDetailsActivity screen = open("1", "浦发银行现在可以加仓吗？");
        long before = Steps.coins(1);
        // menu_btn is the ask entry here; it opens the compose screen instead of charging at once.
        Steps.tapBuy(screen.findViewById(R.id.menu_btn));
        PostCommentActivity post = runner.waitFor(PostCommentActivity.class, 5000);
        ((EditText) post.findViewById(R.id.content)).setText("招商银行的分红稳定吗？");
        post.findViewById(R.id.post).performClick();
        // The reminder names the expert and the 10-coin price, and the charge waits for its
        // confirm button.
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("向王立明提问需支付10大咖币"), 5000));
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.positive).performClick();
        assertTrue(runner.runUntil(() -> "您的提问已成功发送，请注意接收回复通知".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // User 1's balance drops by the expert's price of 10 once the question is sent.
        assertEquals(before - 10, Steps.coins(1));
    }

    @Test
    public void theExpertAnswersFromTheQuestionNoticeWithARecordingThatTheAskerHears() throws Exception {
        // The init data is applied first, as the splash screen would apply it, since this test
        // opens screens without going through Splash.
        Steps.started(runner);
        Steps.logIn(runner, "13900000004", "expert4");
        MessageActivity messages = Steps.openInApp(runner, "jingu://message", MessageActivity.class);
        View decor = messages.getWindow().getDecorView();
        MessageCentreTest.tab(decor, "问股通知");
        String notice = "李四向您提问：宁德时代的回调到位了吗？";
        assertTrue(runner.runUntil(() -> MessageCentreTest.row(decor, notice) != null, 5000));
        View row = MessageCentreTest.row(decor, notice);
        ListView list = (ListView) row.getParent();
        // The row is clicked through the list with its own position, which is how the list's item
        // listener receives it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AnswerQuestionActivity answer = runner.waitFor(AnswerQuestionActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(answer, "宁德时代的回调到位了吗？"), 5000));

        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the answer button goes straight to the
        // recorder sheet.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer.findViewById(R.id.answer_btn).performClick();
        assertTrue(Steps.dialogText().contains("提交录音"));
        Dialog sheet = ShadowDialog.getLatestDialog();

        // The device: the microphone gives a 45 s recording to the file the sheet records into.
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(sheet, "recorder"));
        // The sheet is already recording once it shows; its private field recorder is reached by
        // reflection to get the shadow.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        byte[] sound = "ID3 recorded answer".getBytes(StandardCharsets.UTF_8);
        // These bytes, written where the recorder writes, are what the sheet uploads, and they are
        // compared with the server's copy below.
        Files.write(new File(mic.getOutputPath()).toPath(), sound);
        // Registering media info for that path gives the recording a 45000 ms duration, which the
        // server later stores as "45".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mic.getOutputPath()), new ShadowMediaPlayer.MediaInfo(45000, 0));

        Steps.tapText(sheet.getWindow().getDecorView(), "提交录音");
        // Submitting stops and releases the recorder before the upload.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        // Up to 60000 ms is allowed for the upload, and the latest toast is the failure message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), runner.runUntil(answer::isFinishing, 60000));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        // Reads question 2 as the server stores it, as JSON text, to get the uploaded audio's
        // address.
        String question = AppRunner.server().record("questions", 2);
        String audio = new JSONObject(question).getString("audio");
        // The audio address is fetched directly and must hold exactly the bytes written above.
        try (InputStream in = new URL(audio).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
        assertTrue(question, question.contains("\"audio_length\":\"45\""));

        // The asker hears it on the question's page: downloaded, then played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        Steps.logIn(runner, "13800000002", "abc123");
        QuestionDetailsActivity page = open("2", "宁德时代的回调到位了吗？");
        assertTrue(runner.runUntil(() -> page.findViewById(R.id.voice_layout).getVisibility() == View.VISIBLE, 5000));
        page.findViewById(R.id.voice_layout).performClick();
        // player_btn is selected while playing, so this waits until playback has started.
        assertTrue(runner.runUntil(() -> page.findViewById(R.id.player_btn).isSelected(), 5000));
        // getCacheVoicePath gives where the page keeps the download for that audio address; its
        // bytes must equal the recording.
        String heard = new QuestionDetailsActivity.MediaDir().getCacheVoicePath(page, audio);
        assertArrayEquals(sound, Files.readAllBytes(new File(heard).toPath()));
    }

    @Test
    public void anInterruptedMicrophoneRequestOpensNoRecorder() {
        Steps.started(runner);
        Steps.logIn(runner, "13900000004", "expert4");
        AnswerQuestionActivity answer = Steps.openInApp(runner, "jingu://answerStock?id=2", AnswerQuestionActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(answer, "宁德时代的回调到位了吗？"), 5000));
        answer.findViewById(R.id.answer_btn).performClick();
        // The system ends the request unanswered (empty results); the microphone is not granted.
        answer.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(Steps.dialogText(), Steps.dialogText().contains("提交录音"));
    }

    @Test
    public void theExpertCanNeitherFollowNorAskThemself() {
        Steps.logIn(runner, "13900000003", "expert3");
        QuestionDetailsActivity screen = open("1", "浦发银行现在可以加仓吗？");
        screen.findViewById(R.id.btn_focus).performClick();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        Steps.tapBuy(screen.findViewById(R.id.menu_btn));
        assertTrue(runner.runUntil(() -> "不能向自己提问!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused ask leaves the question page on top, with no compose screen opened.
        assertTrue(runner.current() == screen);
    }
}
