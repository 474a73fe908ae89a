package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void startPageAd() {
        AppRunner runner = new AppRunner();
        runner.start(null);
        runner.waitFor(GuideActivity.class, 10000);
        runner.runUntil(() -> com.galviro.note.util.CacheUtils.getConfigLong(RuntimeEnvironment.getApplication(), "expired", 0) > 0, 5000);
        System.out.println("cached " + com.galviro.note.util.CacheUtils.getConfigValue(RuntimeEnvironment.getApplication(), "app_start_page"));
        AppRunner second = new AppRunner();
        SplashActivity splash = (SplashActivity) second.start(null);
        long t0 = System.currentTimeMillis();
        second.runUntil(() -> splash.findViewById(R.id.ding).getVisibility() == View.VISIBLE, 100000);
        System.out.println("real " + (System.currentTimeMillis() - t0) + " " + AppRunner.describe(splash) + " img " + ((android.widget.ImageView) splash.findViewById(R.id.ad_image)).getDrawable());
        second.runUntil(() -> splash.isFinishing(), 200000);
        System.out.println("real " + (System.currentTimeMillis() - t0) + " " + AppRunner.describe(second.current()));
    }

    @Test
    public void firstRunGoesThroughTheGuideToMain() {
        AppRunner runner = new AppRunner();
        runner.start(null);
        GuideActivity guide = runner.waitFor(GuideActivity.class, 10000);
        assertNotNull(guide);
        for (Activity a : runner.seen()) System.out.println(AppRunner.describe(a));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        System.out.println("pages " + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        runner.runUntil(null, 200);
        View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_enter_img);
        enter.performClick();
        MainActivity main = runner.waitFor(MainActivity.class, 5000);
        for (Activity a : runner.seen()) System.out.println(AppRunner.describe(a));
        assertNotNull(main);
        for (int i = 0; i < 5; i++) {
            main.tabhost.setCurrentTab(i);
            runner.runUntil(null, 2000);
            System.out.println("tab " + i + " " + main.tabhost.getCurrentTabTag() + " " + main.tabhost.getFragmentAt(i) + " " + AppRunner.describe(main));
        }
    }
}
