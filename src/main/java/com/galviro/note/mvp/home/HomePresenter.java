/*
 * Drives the home screen. On start it replays cached replies from CacheUtils into the view. Five
 * network requests then refresh the topic set, hot content, bottom recommendations, forecast and
 * home button. Each reply is handled by a callback class that calls back into the package-private
 * apply methods here. onRefresh issues all five at once, while onResume issues four of them only
 * after more than five minutes but reloads the forecast every time. attachView must run first,
 * because every other path uses the view, fragment and activity it sets.
 */
package com.galviro.note.mvp.home;

import android.app.Activity;
import android.content.Context;
import android.widget.Adapter;

import com.galviro.note.action.ActionManager;
import com.galviro.note.action.UrlUtils;
import com.galviro.note.entity.AdsInfo;
import com.galviro.note.entity.ButtonInfo;
import com.galviro.note.entity.HomeBigCastInfo;
import com.galviro.note.entity.HomeBtn;
import com.galviro.note.entity.HomeForecast;
import com.galviro.note.entity.HomeLivePlace;
import com.galviro.note.entity.HomePublicNotice;
import com.galviro.note.entity.HomeRetailCampsModel;
import com.galviro.note.entity.HomeVipZone;
import com.galviro.note.entity.HomeVipZoneNew;
import com.galviro.note.entity.HotInfo;
import com.galviro.note.entity.HotParentInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.entity.TopicEntity;
import com.galviro.note.fragment.home.HomeFragment;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.ItemFactory;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter implements HomeContract.HomePresenterContract {
    /**
     * view, activity and fragment are set together in attachView and read directly by this
     * package's callback classes; they stay null until then.
     */
    HomeContract.HomeView view;
    Activity activity;
    HomeFragment fragment;
    /**
     * Cancelled and cleared by stopTimers.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private static final String TAG = "NewHomePresenter";
    /**
     * Static, so the five-minute throttle in onResume is shared by every presenter instance in the
     * process; 0 means no resume has been seen yet.
     */
    private static long lastRefreshMillis = 0;
    /**
     * 300 seconds times 1000 gives 300000 ms, five minutes.
     */
    private static final long REFRESH_INTERVAL_MS = 300 * 1000;
    /**
     * Shared by every requestQuickButtons call; filled once in the static initializer below.
     */
    private static Map<String, String> positionParams = new HashMap<>();
    /**
     * Set by onItemClick for a contentType 4 item and consumed by onPendingRefresh, which requests
     * hot content once.
     */
    private boolean pendingRefresh = false;


    static {
        positionParams.put("position", "100101");
    }

    @Override
    public void attachView(HomeContract.HomeView view) {
        // setPresenter runs before the cast below, so a view that is not a HomeFragment is already
        // registered when the ClassCastException is thrown.
        this.view = Checks.checkNotNull(view);
        this.view.setPresenter(this);
        this.fragment = (HomeFragment) this.view;
        // Fragment.getActivity returns null when the fragment is not attached, and the cache and
        // request paths need this activity.
        this.activity = fragment.getActivity();
    }

    @Override
    public void start() {
        // Cached sections are shown before the loading indicator; restoreCache catches its own
        // exceptions, so showLoading always runs.
        restoreCache();
        view.showLoading();
    }

    @Override
    public void onItemClick(int position, int headerViewsCount, Adapter adapter) {
        if (adapter == null) {
            return;
        }

        // Maps the list row to the adapter index: with 1 header, row 3 reads adapter item 2. The
        // cast assumes the adapter holds ContentItem2 items.
        ContentItem2 item = (ContentItem2) adapter.getItem(position - headerViewsCount);
        if (null == item) {
            return;
        }

        // Set before the blank-action check, so a contentType 4 item arms the hot refresh even
        // without a link, and any other type disarms it.
        pendingRefresh = item.contentType == 4;
        String action = item.action;
        if (CommonUtil.isBlank(action)) {
            return;
        }

        openLink(action);
    }

    @Override
    public void onPendingRefresh() {
        // The flag is cleared after the request is posted, so each armed click causes at most one
        // requestHot.
        if (pendingRefresh) {
            requestHot();
            pendingRefresh = false;
        }
    }

    /**
     * Reads four cache keys in turn: home button, topic, retail camps and big cast. Each is
     * replayed through the same apply method the network callbacks use, and applyTopic is told the
     * data comes from cache. One catch covers all four, so an exception in one entry skips the
     * rest. The result is always false, and start ignores it.
     */
    private boolean restoreCache() {

        try {
            String json = CacheUtils.readFile(activity.getApplicationContext(), "home_button_key");
            if (json != null) {
                applyHomeButton(JsonUtil.getGson().fromJson(json, HomeBtn.class));
            }
            //读取缓存 记录上一次状态
            String topicCache = CacheUtils.readFile(activity.getApplicationContext(), "home_topic_key");
            if (topicCache != null) {
                TopicEntity entity = JsonUtil.getGson().fromJson(topicCache, TopicEntity.class);
                if (entity != null) {
                    applyTopic(entity, true);
                }
            }

            String stockRouteCache = CacheUtils.readFile(activity.getApplicationContext(), "home_retail_camps_key");
            if (stockRouteCache != null) {
                applyRetailCamps(Recommend.toRetailCampsList(stockRouteCache));
            }

            String stockBizUniverseCache = CacheUtils.readFile(activity.getApplicationContext(), "home_bigcast_key");
            if (stockBizUniverseCache != null) {
                List<ContentItem2> contentItem2s = new ArrayList<>();
                String array = stockBizUniverseCache;
                List<HomeBigCastInfo> lst = JsonParser.parseList(array, HomeBigCastInfo.class);
                ItemFactory.buildItems(lst, contentItem2s);
                lst.clear();
                applyBigCast(contentItem2s);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onResume() {
        // On the first resume lastRefreshMillis becomes now, so nothing is requested. A resume 301
        // seconds later exceeds 300000 ms, fires the four requests and resets the clock.
        long now = System.currentTimeMillis();
        if (lastRefreshMillis == 0) {
            lastRefreshMillis = now;
        }
        if (now - lastRefreshMillis > REFRESH_INTERVAL_MS) {
            requestQuickButtons();
            requestHot();
            requestBottomRecommend();
            requestHomeButtons();

            lastRefreshMillis = now;
        }

        loadRecommend();
    }

    @Override
    public void onReload() {
        loadRecommend();
    }

    @Override
    public void openLink(String action) {
        // The action is converted by UrlUtils.toWebScheme before ActionManager opens it, while
        // analytics records the unconverted action.
        ActionManager.getInstance().openScheme(activity, UrlUtils.toWebScheme(action));
        AnalyticsHelper.HomeButtonTracker.trackButtonClick(action);
    }

    @Override
    public void onRefresh() {
        // Unlike onResume, this neither checks nor resets lastRefreshMillis.
        requestQuickButtons();
        requestHot();
        requestBottomRecommend();
        loadRecommend();
        requestHomeButtons();
    }

    @Override
    public void stopTimers() {
        // Each field is null-checked, so repeated calls are harmless; the timer reference is
        // cleared even when it was already null.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }

    /**
     * Each of the first five sections is applied when fromCache is true, or when
     * CacheUtils.updateCacheIfChanged returns true for that section's key and string form. The
     * vip-zone-new, public-notice and live-place sections have no such check and reach the view on
     * every call.
     */
    final void applyTopic(TopicEntity entity, boolean fromCache) {
        Context context = activity.getApplicationContext();
        // Because || short-circuits, a cache replay never calls updateCacheIfChanged, so the
        // stored comparison strings stay as they were.
        if (fromCache || CacheUtils.updateCacheIfChanged(context, "home_quick_button", CommonUtil.joinList(entity.getButtons()))) {
            applyQuickButtons(entity.getButtons());
        }
        // Compared by String.valueOf of the whole HotParentInfo rather than a joined list, so a
        // null parent is compared as the string null.
        if (fromCache || CacheUtils.updateCacheIfChanged(context, "home_hot_button", String.valueOf(entity.getHots()))) {
            applyHots(entity.getHots());
        }
        if (fromCache || CacheUtils.updateCacheIfChanged(context, "home_Ads_button", CommonUtil.joinList(entity.getAds()))) {
            applyAds(entity.getAds());
        }
        if (fromCache || CacheUtils.updateCacheIfChanged(context, "home_Bigbutuon_button", CommonUtil.joinList(entity.getBigbutuons()))) {
            applyBigButtons(entity.getBigbutuons());
        }
        if (fromCache || CacheUtils.updateCacheIfChanged(context, "home_vipconfig", CommonUtil.joinList(entity.getVipconfig()))) {
            applyVipZone(entity.getVipconfig());
        }
        applyVipZoneNew(entity.getVipconfig_new());

        applyPublicNotices(entity.getPublic_notice());

        applyLivePlace(entity.getLive_place());
    }

    private void applyVipZoneNew(List<HomeVipZoneNew> list) {
        // Exceptions from the view are printed and swallowed, so the public-notice and live-place
        // updates that follow in applyTopic still run.
        try {
            view.showVipZoneNew(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLivePlace(HomeLivePlace homeLivePlace) {
        if (null != homeLivePlace) {
            view.showLivePlace(homeLivePlace);
        } else {
            view.hideLivePlace();
        }
    }

    private void applyVipZone(List<HomeVipZone> vipZones) {
        if (vipZones != null) {
            view.showVipZone(vipZones);
        }
    }


    private void applyQuickButtons(List<ButtonInfo> buttonInfos) {

        // A null or empty list leaves whatever quick buttons the view already shows; there is no
        // hide call.
        if (buttonInfos == null || buttonInfos.size() == 0) {
            return;
        }

        view.showQuickButtons(buttonInfos);
    }


    private void applyHots(HotParentInfo parentInfo) {

        // Hidden when the parent is null, or when each list is null or empty.
        if (parentInfo == null || ((parentInfo.getOneItem() == null || parentInfo.getOneItem().size() == 0) && (parentInfo.getTwoItem() == null || parentInfo.getTwoItem().size() == 0))) {
            view.hideHotItems();
            return;
        }
        List<HotInfo> oneHotInfos = parentInfo.getOneItem();
        List<HotInfo> twoHotInfos = parentInfo.getTwoItem();

        view.showHotItems(oneHotInfos, twoHotInfos);
    }


    private void applyAds(List<AdsInfo> adsInfos) {
        // No null check: a null ad list is passed straight to showAds.
        view.showAds(adsInfos);
    }

    private void applyBigButtons(List<ButtonInfo> buttons) {
        // Null or empty hides the big buttons, unlike quick buttons, which are just left
        // unchanged.
        if (buttons != null && buttons.size() != 0) {
            view.showBigButtons(buttons);
        } else {
            view.hideButtons();
        }
    }

    final void applyBigCast(List<ContentItem2> contentItem2s) {
        // A null list is ignored; an empty list still reaches showBigCast.
        if (contentItem2s != null) {
            view.showBigCast(contentItem2s);
        }
    }

    final void applyRetailCamps(List<Recommend<HomeRetailCampsModel>> list) {
        if (null != list) {
            view.showRetailCamps(list);
        }
    }

    private void applyPublicNotices(List<HomePublicNotice> publicNotice) {
        // Only null hides the notices; an empty list is passed to showPublicNotices.
        if (publicNotice != null) {
            view.showPublicNotices(publicNotice);
        } else {
            view.hidePublicNotices();
        }
    }

    void applyHomeButton(HomeBtn homeBtn) {

        if (homeBtn != null) {
            view.showHomeButton(homeBtn);
        }
    }

    /**
     * null is forwarded unchanged; ForecastCallback passes null for an empty body or an empty
     * list.
     */
    void applyForecast(HomeForecast forecast) {
        view.showForecast(forecast);
    }


    @Override
    public void selectTab(int index) {
        // Only negative indices are rejected here; any upper bound is left to switchTab.
        if (index < 0) {
            throw new IndexOutOfBoundsException("bad index with index:" + index);
        } else {
            view.switchTab(index);
        }
    }

    @Override
    public void onForecastEmpty() {
        view.hideForecast();
    }

    /**
     * Splits a query-style string on '&' and finds the aSchemes pair, whose value is split on '|'
     * into two action texts. It also finds the pair starting with ado, whose value becomes the
     * first action's URL. Example: x&aSchemes=A|B&ado=U gives A, B and U. A string without '&'
     * yields three empty strings, and a repeated key keeps its last match.
     */
    public void parseSchemeUrl(String url) {
        String action1 = "";
        String action2 = "";
        String action1Url = "";
        if (url.contains("&")) {
            String[] dataArr = url.split("&");
            for (String data : dataArr) {
                if (data.startsWith("aSchemes")) {
                    String aSchemes = data.replace("aSchemes=", "");
                    String[] schemeParts = aSchemes.split("\\|");
                    action1 = schemeParts[0];
                    // A value with no '|' leaves the second action empty.
                    action2 = schemeParts.length > 1 ? schemeParts[1] : "";
                }
                if (data.startsWith("ado")) {
                    action1Url = data.replace("ado=", "");
                }
            }
        }

        view.showAdScheme(action1, action2, action1Url);
    }

    //        请求主题集合接口
    private void requestQuickButtons() {
        // The reply goes to TopicCallback, which caches it and feeds applyTopic.
        RequestManager.getInstance().post(fragment, positionParams, "/api/index/set.do", new TopicCallback(this, String.class));
    }

    //    请求热门接口
    private void requestHot() {
        // Sent without parameters; BigCastCallback turns the reply into big-cast items.
        RequestManager.getInstance().post(fragment, null, "/api/index/hot.do", new BigCastCallback(this, String.class));
    }

    //    请求推荐内容接口
    private void loadRecommend() {
        // Sent as a GET, unlike the other four requests, which are POSTs; ForecastCallback handles
        // the reply.
        String positionId = "200107";
        Map<String, String> params = new HashMap<>();
        params.put("positionid", positionId);
        RequestManager.getInstance().get(fragment, params, "/api/index/reccontent.do", new ForecastCallback(this, String.class));
    }
    //   请求首页按钮数据接口
    private void requestHomeButtons() {
        Map<String, String> params = new HashMap<>();
        // Same endpoint as requestQuickButtons with a different position value, so the replies are
        // told apart by the callback that receives them.
        params.put("position", "100103");
        RequestManager.getInstance().post(fragment, params, "/api/index/set.do", new ButtonCallback(this, HomeBtn.class));
    }


    //    请求推荐内容接口
    private void requestBottomRecommend() {
        // Same endpoint as loadRecommend with a different positionid, sent as a POST;
        // RetailCampsCallback caches and applies the reply.
        String positionId = "200106";
        Map<String, String> params = new HashMap<>();
        params.put("positionid", positionId);
        RequestManager.getInstance().post(fragment, params, "/api/index/reccontent.do", new RetailCampsCallback(this, String.class));
    }


}
