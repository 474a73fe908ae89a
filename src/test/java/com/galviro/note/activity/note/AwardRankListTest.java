/*
 * Opens a note through its scheme link and waits for the note's page and its reward summary. It
 * then opens the reward ranking from the givers' row and checks that the list sums each giver's
 * coins, largest total first, with the count and times shown above.
 */
package com.galviro.note.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.AwardRankListActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.entity.Reward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reward ranking of a note, opened from the givers' row on the note. */
@RunWith(RobolectricTestRunner.class)
public class AwardRankListTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void theRankingSumsEachGiversCoinsMostFirst() {
        Steps.started(runner);
        NoteDetailsActivity note = Steps.openLink(runner, "jingu://note?id=5", NoteDetailsActivity.class);
        // The page reported loaded (see NoteDetailsTest), its header shows the givers.
        runner.runUntil(() -> NoteDetailsTest.pageLoaded(note) && Steps.shows(note, "王立明"), 5000);
        assertTrue(AppRunner.describe(note), runner.runUntil(() -> Steps.shows(note, "2人赞赏"), 5000));
        note.findViewById(R.id.award_person).performClick();
        AwardRankListActivity ranking = runner.waitFor(AwardRankListActivity.class, 3000);
        ListView list = Steps.find(ranking.findViewById(R.id.pull_refresh_list), ListView.class);
        // The count includes header and footer views, so only a count above both means at least
        // one reward row has loaded.
        assertTrue(runner.runUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
        // Data rows start after the header views, and the adapter items are the Reward entries
        // themselves.
        Reward first = (Reward) list.getItemAtPosition(list.getHeaderViewsCount());
        Reward second = (Reward) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
        assertEquals("张三 8", first.userName + " " + first.coinNum);
        assertEquals("李四 6", second.userName + " " + second.coinNum);
        // The count view shows 2, matching the two givers ranked, while the times view shows 3.
        assertEquals("2", ((TextView) ranking.findViewById(R.id.award_count)).getText().toString());
        assertEquals("3", ((TextView) ranking.findViewById(R.id.award_times)).getText().toString());
    }
}
