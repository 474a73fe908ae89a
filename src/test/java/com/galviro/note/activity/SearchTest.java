/*
 * Drives the search screen, started directly in setUp, by tapping a tab, typing words and waiting
 * for that tab's fragment to show an expected text. searchIn and page use one index both for the
 * tab bar's children and for the list of child fragments, so 1 is experts, 2 notes and 3 questions
 * in both places. Results are checked against the test server's data, and the server's stored
 * counts and last request parameters confirm what the app sent. The hot-words test also checks
 * that history is ordered, free of duplicates, capped and removed after a confirm dialog.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.note.NoteDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen's tabs of experts, notes and questions, its hot words and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final AppRunner runner = new AppRunner();
    /**
     * Set anew in setUp for each test; every helper acts on this screen.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        search = (SearchActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    /** Taps the tab (0 stocks ... 4 courses), types the words and returns the tab's page once it shows the text. */
    private View searchIn(int tab, String words, String shown) {
        ((ViewGroup) search.findViewById(R.id.nav_layout)).getChildAt(tab).performClick();
        ((EditText) search.findViewById(R.id.input)).setText(words);
        // No search button is tapped: setting the input's text is what starts the search.
        return page(tab, shown);
    }

    /** The tab's page once it shows the text. */
    private View page(int tab, String shown) {
        // The one-slot array lets the lambda hand out the page it found, since a lambda can only
        // read effectively final locals.
        View[] page = new View[1];
        // A fragment's view is null until it is created, so the null check comes before reading
        // its texts on each poll.
        assertTrue(AppRunner.describe(search), runner.runUntil(() -> (page[0] = search.getChildFragments().get(tab).getView()) != null
                && AppRunner.texts(page[0]).contains(shown), 5000));
        return page[0];
    }

    @Test
    @Config(qualifiers = "h960dp") // each note's rows open with its time row
    public void notesOfTheWordsListAndOneOpens() {
        // Tab 2 lists notes, and both notes mentioning the words must be there.
        View page = searchIn(2, "银行", "从净息差和分红看银行板块。");
        assertTrue(AppRunner.texts(page).contains("四月复盘：银行板块的分红行情。"));
        assertTrue(Steps.tapRow(runner, page, "从净息差和分红看银行板块。"));
        NoteDetailsActivity note = runner.waitFor(NoteDetailsActivity.class, 3000);
        // The opened note gets its id through the intent extra "id".
        assertEquals("1", note.getIntent().getStringExtra("id"));
    }

    @Test
    public void expertsOfTheWordsListAndOneOpens() {
        View page = searchIn(1, "银行", "王立明");
        assertTrue(AppRunner.texts(page).contains("十五年A股投资经验，专注价值投资。"));
        assertTrue(Steps.tapRow(runner, page, "王立明"));
        BigcastDetailsActivity expert = runner.waitFor(BigcastDetailsActivity.class, 3000);
        assertEquals("3", expert.getIntent().getStringExtra("id"));
        // its answer is awaited here, so that it comes in this test and not in the next one's start
        assertTrue(runner.runUntil(() -> Steps.shows(expert, "王立明"), 5000));
    }

    @Test
    public void questionsOfTheWordsListAndOneOpens() {
        // Tab 3 lists questions; question 3 must be among the results and open by its id.
        View page = searchIn(3, "赵晴", "五粮液和茅台怎么选？");
        assertTrue(Steps.tapRow(runner, page, "五粮液和茅台怎么选？"));
        QuestionDetailsActivity question = runner.waitFor(QuestionDetailsActivity.class, 3000);
        assertEquals("3", question.getIntent().getStringExtra("id"));
        assertTrue(runner.runUntil(() -> Steps.shows(question, "五粮液和茅台怎么选？"), 5000));
    }

    /** The texts of each row of a grid's adapter. */
    private static List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with no convert view builds a fresh row from the adapter, so every row is
            // read, not only those on screen; a row's texts are joined with spaces, e.g. "招商银行"
            // and "股票" give "招商银行 股票".
            rows.add(String.join(" ", AppRunner.texts(grid.getAdapter().getView(i, null, grid))).trim());
        }
        return rows;
    }

    @Test
    public void hotWordsAreTheMostSearchedAndTappedSearchesAreKeptUntilCleared() throws Exception {
        GridView hot = search.findViewById(R.id.hot_search);
        assertTrue(runner.runUntil(() -> hot.getCount() > 0, 5000));
        // The first hot word is the most searched one.
        assertEquals("招商银行 股票", rows(hot).get(0));
        // Search record 3's count is read before the tap, so the tap's effect shows as a rise of
        // exactly one.
        long counted = new JSONObject(AppRunner.server().record("searches", 3)).getLong("count");
        int position = rows(hot).indexOf("王立明 大咖");
        // Tapping a hot word searches it in its kind's tab, here tab 1.
        hot.performItemClick(hot.getAdapter().getView(position, null, hot), position, position);
        View page = page(1, "十五年A股投资经验，专注价值投资。");
        assertEquals(counted + 1, new JSONObject(AppRunner.server().record("searches", 3)).getLong("count"));

        assertTrue(Steps.tapRow(runner, page, "王立明"));
        BigcastDetailsActivity expert = runner.waitFor(BigcastDetailsActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(expert, "王立明"), 5000));
        expert.finish();
        runner.runUntil(null, 500);
        // With results showing, finish is turned into clearing the input and bringing back the
        // recommendations.
        search.finish(); // back with results showing clears the words instead of leaving
        assertFalse(search.isFinishing());
        assertEquals(View.VISIBLE, search.findViewById(R.id.recommend_search_layout).getVisibility());
        GridView history = search.findViewById(R.id.history_search);
        // Two rows are expected: the tapped expert's name and one row with no text.
        assertEquals(Arrays.asList("王立明", ""), rows(history));
        // newest first, each word once, at most ten
        for (int i = 1; i <= 11; i++) {
            // Eleven new words, one more than the history keeps.
            search.saveHistory("w" + i, "note");
        }
        // w5 is saved again, under another kind, to check that a repeat moves to the front rather
        // than appearing twice.
        search.saveHistory("w5", "dk");
        ((EditText) search.findViewById(R.id.input)).setText(" ");
        // Newest first: the eleven saves push out both the expert's name and w1, and the repeated
        // w5 comes first, with w6 and w4 closing up where it was.
        assertEquals(Arrays.asList("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), rows(history));

        search.findViewById(R.id.clearhistory).performClick();
        assertTrue(Steps.dialogText().contains("确定清除历史搜索？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void aSearchWithoutResultsSaysSoAndTheQuestionTabOffersToAsk() {
        View experts = searchIn(1, "没有这个词", "没有搜到相关结果");
        // On the experts tab the no-results view offers no action.
        assertEquals(View.GONE, experts.findViewById(R.id.nothing_action).getVisibility());
        View questions = searchIn(3, "没有这个词", "去提问");
        assertEquals(View.VISIBLE, questions.findViewById(R.id.nothing_search_layout).getVisibility());
        Steps.tapText(questions, "去提问");
        // The ask offer leads to the question-writing screen.
        assertTrue(runner.waitFor(QuestionAckActivity.class, 3000) != null);
    }

    @Test
    public void aFullPageOffersMoreAndTheNextPageIsAddedUntilNoneIsLeft() {
        // "。" matches enough notes to fill the first page, so the load-more row shows and the
        // later note is not on it yet.
        View page = searchIn(2, "。", "点击加载更多");
        assertFalse(AppRunner.texts(page).contains("锂价见底了吗。"));
        Steps.tapText(page, "点击加载更多");
        assertTrue(runner.runUntil(() -> AppRunner.texts(page).contains("没有更多了"), 5000));
        assertTrue(Steps.tapRow(runner, page, "锂价见底了吗。"));
        // The last search request asked for page 2, the page that held the remaining note.
        assertEquals("2", AppRunner.server().lastParams("/api/search.do").get("pageNo"));
    }
}
