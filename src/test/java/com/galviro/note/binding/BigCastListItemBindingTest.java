/*
 * Builds one row of the experts list through BigCastListAdapter, using a plain Activity and a
 * FrameLayout as the parent. It then reads the row's data binding to check its texts and follow
 * icon. Next it sets observable fields on the row's view model and runs the pending bindings.
 * Last, it reuses the row for a new item.
 */
package com.galviro.note.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.FrameLayout;

import com.galviro.note.R;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.fragment.bigcastlist.BigCastItemViewModel;
import com.galviro.note.fragment.bigcastlist.BigCastListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An expert row of the experts list: bound from its item, rebound when an observed field changes. */
@RunWith(RobolectricTestRunner.class)
public class BigCastListItemBindingTest {

    /**
     * The follower count is a string, as on the entity. my_noticed "0" makes the row start with
     * the add-follow icon.
     */
    private static Bigcast expert(String name, String title, String followers) {
        Bigcast bigcast = new Bigcast();
        bigcast.user_name = name;
        bigcast.user_title = title;
        bigcast.user_notice_num = followers;
        bigcast.my_noticed = "0";
        return bigcast;
    }

    @Test
    public void rowShowsItsItemAndFollowsItsFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bigcast> experts = new ArrayList<>();
        experts.add(expert("王立明", "资深投资顾问", "12345"));
        // The adapter is built with null; the test only ever calls setItems and getView on it.
        BigCastListAdapter adapter = new BigCastListAdapter(null);
        adapter.setItems(experts);
        FrameLayout list = new FrameLayout(activity);
        // With no view to reuse, the adapter inflates a new row; the FrameLayout parent only
        // supplies layout parameters.
        View row = adapter.getView(0, null, list);
        BigCastListItemBinding binding = DataBindingUtil.getBinding(row);
        // getView leaves no pending bindings, so the texts are already set when it returns.
        assertFalse(binding.hasPendingBindings());
        // tvName holds the title and tvStatus holds the name, as these asserts show.
        assertEquals("资深投资顾问", binding.tvName.getText().toString());
        assertEquals("王立明", binding.tvStatus.getText().toString());
        // 12345 followers shows as 1.2万, the count in units of ten thousand with one decimal.
        assertEquals("关注：1.2万", binding.tvDesc.getText().toString());
        assertEquals(R.drawable.add_attention, shadowOf(binding.concernIcon.getDrawable()).getCreatedFromResId());

        // Changed fields mark the row dirty; the next pass shows them (the count through noticeText).
        BigCastItemViewModel item = binding.getItem();
        item.userTitle.set("首席分析师");
        item.followed.set(true);
        item.noticeNum.set("25000");
        // Setting the fields only marks the binding dirty; the views change when the pending
        // bindings run.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals("首席分析师", binding.tvName.getText().toString());
        // 25000 through noticeText gives 2.5万.
        assertEquals("关注：2.5万", binding.tvDesc.getText().toString());
        assertEquals(R.drawable.cancel_concerned, shadowOf(binding.concernIcon.getDrawable()).getCreatedFromResId());

        // A recycled row shows its new item, and the old item's fields no longer reach it.
        experts.set(0, expert("赵晴", "行业分析师", "30"));
        // Passing the row back in as the view to reuse returns that same view, now bound to the
        // new item.
        assertEquals(row, adapter.getView(0, row, list));
        assertEquals("行业分析师", binding.tvName.getText().toString());
        // A count under ten thousand, here 30, is shown as it stands.
        assertEquals("关注：30", binding.tvDesc.getText().toString());
        item.userTitle.set("旧的");
        // The old item's fields no longer reach the row, so changing them after the rebind marks
        // nothing pending.
        assertFalse(binding.hasPendingBindings());
    }
}
