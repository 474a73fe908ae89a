package com.galviro.note.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galviro.note.account2.ImageGridBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** dp to px, the screen's size, and the sizes views work out from them, on a 1080 px xxhdpi phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenMathsTest {

    @Test
    public void sizesFollowTheDensityAndTheScreenWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenUtil.refresh(activity.getApplicationContext()); // as BaseActivity.onResume does
        assertEquals(3, ScreenUtil.dip2px(activity, 1));
        assertEquals(2, ScreenUtil.dpToPx(activity, 0.5f)); // 1.5 px rounds up
        assertEquals(1, ScreenUtil.dp2px(activity, 0.4f)); // 1.2 px rounds down
        assertEquals(1080, ScreenUtil.getScreenWidth(activity));

        Dialog dialog = new Dialog(activity);
        ScreenUtil.adjustDialog(dialog, activity);
        assertEquals(864, dialog.getWindow().getAttributes().width);

        // A note's image grid: one image 2/3 of the screen, two or three a column each less the
        // gaps, all 0.618 as high as wide.
        int[][] sizes = {{720, 444}, {476, 294}, {264, 163}, {264, 163}};
        List<String> urls = new ArrayList<>();
        for (int[] size : sizes) {
            urls.add("file:///sdcard/note" + urls.size() + ".png");
            FrameLayout container = new FrameLayout(activity);
            ImageGridBuilder.create().show(activity, new ArrayList<>(urls), container);
            GridView grid = (GridView) container.getChildAt(0);
            View cell = grid.getAdapter().getView(0, null, grid);
            assertEquals(size[0], cell.getLayoutParams().width);
            assertEquals(size[1], cell.getLayoutParams().height);
        }
    }
}
