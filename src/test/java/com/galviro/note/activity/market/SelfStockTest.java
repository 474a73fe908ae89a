/*
 * Adds a stock to the self-selected list from its detail screen and removes it in the edit list,
 * logged in as seed user 13800000001. Each change is checked on the server's own record of user 1
 * through held, not only on screen. The server record is polled with SeedUser.await after each
 * click, because the saves complete on other threads.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Adding a self-selected stock from its detail screen and removing it in the edit list. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        // setUp logs in before every test, so each test starts with a fresh session for user 1.
        SeedUser.login(runner, "13800000001", "123456");
    }

    /**
     * Looks for the code with its quotes, for example "\"sh600036\"", in the selfstocks array's
     * text, so a code that only contains it does not count.
     */
    private static boolean held(String code) {
        try {
            return SeedUser.record(1).getJSONArray("selfstocks").toString().contains("\"" + code + "\"");
        } catch (Exception e) {
            // A BooleanSupplier cannot throw checked exceptions, so failures reading the record
            // become AssertionError and the lambdas can call held.
            throw new AssertionError(e);
        }
    }

    @Test
    public void addFromTheDetailThenDeleteInTheEditList() {
        // The detail is reached through the app's action link, which carries the productdetails
        // scheme in its scheme parameter.
        runner.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("jingu://com.galviro.note/action?scheme=jingu://productdetails?code=sh600036&type=0")));
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        SeedUser.await(runner, () -> "招商银行".equals(detail.getProduct().getName()));
        TextView collect = (TextView) detail.findViewById(R.id.collect);
        // The button must read "add" before the click and "delete" after, as the state is saved on
        // the server.
        assertEquals("添加自选", collect.getText().toString());
        collect.performClick();
        SeedUser.await(runner, () -> held("sh600036"));
        assertTrue(held("sh600036"));
        assertEquals("删除自选", collect.getText().toString());

        EditOptionalActivity edit = (EditOptionalActivity) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), EditOptionalActivity.class));
        ListView list = (ListView) edit.findViewById(R.id.drag_list_view);
        int row = -1;
        // getView with a null convertView builds each row afresh to read its texts. The loop keeps
        // the last matching row, and row stays -1 when no row matches.
        for (int i = 0; i < list.getCount(); i++) {
            if (AppRunner.texts(list.getAdapter().getView(i, null, list)).contains("招商银行")) {
                row = i;
            }
        }
        assertTrue(AppRunner.describe(edit), row >= 0);
        // Clicking the item marks the row, so the delete counter must read 1.
        list.performItemClick(null, row, 0);
        assertEquals("删除(1)", ((TextView) edit.findViewById(R.id.delete_number)).getText().toString());
        edit.findViewById(R.id.linearlayot_right).performClick();
        // The newest dialog is taken to be the confirmation that the right-hand delete button
        // opens.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        SeedUser.await(runner, () -> !held("sh600036"));
        assertFalse(held("sh600036"));
        // The list must also drop the row, not only the server record.
        assertFalse(AppRunner.texts(list).contains("招商银行"));
    }
}
