/*
 * Loads the big-cast list and the banner recommends for the list screen, showing cached rows first
 * and then fetching from the server. The list response goes to BigCastListCallback, which caches
 * it, keeps only rows whose user id filterNew has not seen, and then calls bumpBackoff. Recommends
 * go to RecommendsResponseCallback, which groups them here. loadedUserIds, backoffCount and
 * lastRequestTime are shared by all of these calls.
 */
package com.galviro.note.fragment.bigcastlist;

import android.content.Context;

import com.galviro.note.account.BigCastDao;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCastDataSource {

    private static final String TAG = "BigCastListDataSource";
    private static final int INTERVAL_UNIT_MS = 120;
    private static final int MAX_INTERVAL_MS = 600;

    /**
     * Multiplied by INTERVAL_UNIT_MS to give the minimum gap between non-forced list requests; it
     * starts at 0, so the first request is not held back.
     */
    private int backoffCount = 0;
    private long lastRequestTime = 0;
    /**
     * User ids already handed to the view; filterNew uses it to drop duplicates, and a refresh
     * clears it.
     */
    private List<String> loadedUserIds = new ArrayList<String>();

    BigCastDao cache = null;
    private Context context;

    public BigCastDataSource(Context context) {
        this.context = context;
        cache = new BigCastDao(this.context);
    }

    public void loadBigcasts(Map<String, String> params, boolean refresh, BigCastDataView dataView, BigCastDataView.RecommendCallback recommendCallback) {
        if (!refresh) {
            List<Bigcast> cached = cache.queryAll();
            // Cached rows are shown as a replacing load (refresh true) and their ids recorded, so
            // the server response that follows adds only users not in the cache.
            if (!cached.isEmpty()) {
                for (Bigcast item : cached) {
                    loadedUserIds.add(item.userid);
                }
                dataView.showData(true, cached);
            }
        } else {
            loadedUserIds.clear();
        }
        // With refresh false the list request may be dropped by the backoff gate; the recommends
        // request is sent on every call.
        requestBigcasts(refresh, params, dataView);
        requestRecommends(recommendCallback);
    }

    public void requestBigcasts(boolean refresh, Map<String, String> params, BigCastDataView dataView) {
        if (!(refresh || isRefreshDue())) {
            return;
        }

        // The time is stamped before the request, so further non-forced calls inside the gap are
        // dropped even while this one is pending.
        lastRequestTime = System.currentTimeMillis();
        RequestManager.getInstance().get(context, params, "/api/bigname/list.do",
                new BigCastListCallback(this, Bigcast.class, dataView, refresh));
    }

    private void requestRecommends(BigCastDataView.RecommendCallback recommendCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("positionid", "200101");
        RequestManager.getInstance().get(context, params, "/api/index/reccontent.do",
                new RecommendsResponseCallback(this, String.class, recommendCallback));
    }

    // Groups the recommends into pages of three; a trailing incomplete group is not added.
    List<List<Recommend<Bigcast>>> groupRecommends(List<Recommend<Bigcast>> recommends) {
        List<List<Recommend<Bigcast>>> recommendGroup = null;
        if (recommends != null) {
            recommendGroup = new ArrayList<List<Recommend<Bigcast>>>();
            List<Recommend<Bigcast>> tmp = null;
            for (int i = 0; i < recommends.size(); i++) {
                // Example: 7 recommends give groups [0,1,2] and [3,4,5], and item 6 starts a group
                // that is never added; a null list returns null, not an empty list.
                if (i % 3 == 0) {
                    tmp = new ArrayList<Recommend<Bigcast>>();
                    tmp.add(recommends.get(i));
                } else if (i % 3 == 2) {
                    tmp.add(recommends.get(i));
                    recommendGroup.add(tmp);
                } else {
                    tmp.add(recommends.get(i));
                }
            }
        }
        return recommendGroup;
    }

    final List<Bigcast> filterNew(List<Bigcast> dataList) {
        List<Bigcast> newItems = new ArrayList<Bigcast>();
        for (Bigcast item : dataList) {
            if (!loadedUserIds.contains(item.userid)) {
                loadedUserIds.add(item.userid);
                newItems.add(item);
            }
        }
        return newItems;
    }

    private boolean isRefreshDue() {
        // Example: with backoffCount 3, a non-forced request needs more than 360 ms since the last
        // one.
        return (System.currentTimeMillis() - lastRequestTime) > backoffCount * INTERVAL_UNIT_MS;
    }

    final void bumpBackoff() {
        // Successive bumps give 1, 2, … 6; at 6 the product 720 exceeds 600, so the count resets
        // to 1 and becomes 2, and the gaps cycle from 240 to 720 ms.
        if (backoffCount * INTERVAL_UNIT_MS > MAX_INTERVAL_MS) {
            backoffCount = 1;
        }
        backoffCount++;
    }

    void clearCache() {
        cache.markAllNoticed();
    }
}
