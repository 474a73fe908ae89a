/*
 * Loads made-up content, stock and share prefixes into LinkCache. It checks how resolve and
 * getPrefixUrl map paths of each host type, and how they treat full addresses and unlisted paths.
 * In finally, it fetches fresh init data from the replacement server so the cache points at that
 * server again for later tests. After the fetch it checks that the paths resolve to the server's
 * base.
 */
package com.galviro.note.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galviro.note.AppRunner;
import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** API paths resolve against the prefix of their @HostType, as the init data names them. */
@RunWith(RobolectricTestRunner.class)
public class LinkCacheTest {

    @Test
    public void pathsTakeThePrefixOfTheirHostType() {
        AppRunner.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        LinkCache cache = LinkCache.getInstance();
        InitEntity.LinkPrefix prefix = new InitEntity.LinkPrefix();
        prefix.contentPrefix = "http://content.example";
        prefix.stockPrefix = "http://stock.example";
        prefix.sharePrefix = "http://share.example";
        // An array, so the lambda below can write to it.
        boolean[] applied = {false};
        try {
            cache.reload(prefix);
            assertEquals("http://content.example/api/user/queryCoin.do", cache.resolve(ApiEndpoints.queryCoin));
            assertEquals("http://stock.example/front/industry/getIndustryRank.do", cache.resolve(ApiEndpoints.industryRank));
            assertEquals("http://share.example/api/share/note.do?id=%1s", cache.resolve(ApiEndpoints.shareNote));
            // A full address passes through resolve unchanged.
            assertEquals("https://h5.example/page.html", cache.resolve("https://h5.example/page.html"));
            // A path that no endpoint lists also comes back as it was, without a prefix.
            assertEquals("/api/not/listed.do", cache.resolve("/api/not/listed.do"));
            assertEquals("http://stock.example", cache.getPrefixUrl(LinkCache.TYPE_STOCK));
            assertEquals("http://share.example", cache.getPrefixUrl(LinkCache.TYPE_SHARE));
            // A type number that getPrefixUrl does not map gives null.
            assertNull(cache.getPrefixUrl(3));
        } finally {
            // New init data from the server points every path at it again.
            InitManager.getInstance().fetchRemote(app, (valid, entity) -> applied[0] = valid);
            new AppRunner().runUntil(() -> applied[0], 10_000);
        }
        // Fails if the fetch never reported valid init data within 10 s.
        assertTrue(applied[0]);
        String base = AppRunner.server().baseUrl();
        // After the fetch, content and stock paths both resolve to the server's base.
        assertEquals(base + ApiEndpoints.queryCoin, cache.resolve(ApiEndpoints.queryCoin));
        assertEquals(base + ApiEndpoints.industryRank, cache.resolve(ApiEndpoints.industryRank));
        assertEquals(base, cache.getPrefixUrl(LinkCache.TYPE_CONTENT));
    }
}
