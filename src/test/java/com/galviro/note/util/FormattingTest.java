package com.galviro.note.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The texts the lists and quote screens build from times, counts, amounts, rates and prices. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    private static final long MINUTE = 60_000L;

    @Test
    public void timesShowRelativeOrByDay() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.formatRelative(now - 30_000));
        assertEquals("刚刚", DateUtil.formatRelative(now + 2 * MINUTE)); // a server clock ahead
        assertEquals("5分钟前", DateUtil.formatRelative(now - 5 * MINUTE - 1000));
        assertEquals("3小时前", DateUtil.formatRelative(now - 180 * MINUTE - 1000));
        assertEquals("6天前", DateUtil.formatRelative(now - 6 * 1440 * MINUTE - 1000));
        long old = now - 8 * 1440 * MINUTE;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), DateUtil.formatRelative(old));

        // Chat and deal times: the clock for today, the day for this year, the year otherwise.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertEquals("09:05", DateUtil.formatSmart(c.getTimeInMillis()));
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        assertEquals(new SimpleDateFormat("MM-dd 09:05").format(c.getTime()), DateUtil.formatSmart(c.getTimeInMillis()));
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 09:05").format(c.getTime()),
                DateUtil.formatSmart(String.valueOf(c.getTimeInMillis())));

        // Server dates in a pattern (message times, K-line days); text that is no date counts as 0.
        long t = DateUtil.parseToMillis("2024-03-05 09:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024.03.05", DateUtil.formatDotDate(t));
        assertEquals("2024-03-05 09:30", DateUtil.formatTime(t));
        assertEquals(0, DateUtil.parseToMillis("--", "yyyy-MM-dd"));
        assertEquals("03-05", DateUtil.convertPattern("20240305", "yyyyMMdd", "MM-dd"));
    }

    @Test
    public void countsAndAmountsUseWanAndYi() {
        // Read and follower counts (int): up to two decimals, at least one.
        assertEquals("9999", NumberFormatter.formatIntWanYi(9999));
        assertEquals("1.23万", NumberFormatter.formatIntWanYi(12345));
        assertEquals("1.0亿", NumberFormatter.formatIntWanYi(100_000_000));
        // Money flows: the sign stays and the size decides the unit; 万 without decimals, half up.
        assertEquals("-9999", NumberFormatter.formatWanYiHalfUp(-9999.6));
        assertEquals("2万", NumberFormatter.formatWanYiHalfUp(15000));
        assertEquals("-1.23亿", NumberFormatter.formatWanYiHalfUp(-123_456_789));
        assertEquals("1.50万亿", NumberFormatter.formatWanYiHalfUp(1.5e12));
        // Share capital and volumes: two decimals.
        assertEquals("5.00万", NumberFormatter.formatWanYi(50_000));
        assertEquals("12.35亿", NumberFormatter.formatWanYi(1_234_567_890));
        // Play counts: one decimal from 万 on.
        assertEquals("2.5万", NumberFormatter.formatWanOnly(25_000));
        assertEquals("999", NumberFormatter.formatWanOnly(999.9));
        // Dragon-list amounts: the plain double below 万.
        assertEquals("12.0", NumberFormatter.formatDoubleWanYi(12));
        assertEquals("12.35万", NumberFormatter.formatDoubleWanYi(123_456));
    }

    @Test
    public void ratesAndPricesKeepTwoDecimals() {
        assertEquals("12.35%", NumberFormatter.formatDecimals(0.12346 * 100.0, 2) + "%");
        assertEquals("--", NumberFormatter.formatDecimals(Double.NaN, 2));
        assertEquals("￥99.00", "￥" + NumberFormatter.formatDecimals(99, 2));
        assertEquals("10.50", StringUtils.normalizeNumber("10.5"));
        assertEquals("停牌", StringUtils.normalizeNumber("停牌"));
    }
}
