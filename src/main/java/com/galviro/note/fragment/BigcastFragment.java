/*
 * Shows a pull-to-refresh list of Bigcast entries under an auto-scrolling banner header, with
 * paged loading. Pull-to-refresh sets pageNo to 1 and requests both the list and the banner;
 * load-more increments pageNo. BigcastListHandler feeds results back through appendItems,
 * refreshAdapter, finishLoad and updateLoadMore, in that order. Banner data reaches updateBanner
 * from the cached response at view creation or from BannerRequestHandler; it is grouped in threes,
 * and the pager is rebuilt only when the groups differ or the header is hidden. Item taps and
 * banner taps both open BigcastDetailsActivity with the entry's userid as the "id" extra.
 */
package com.galviro.note.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.adapter.BigcastAdapter2;
import com.galviro.note.adapter.RecommendPagerAdapter;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 【大咖汇】
 */
public class BigcastFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView2.OnLoadMoreListener {

    private static final String TAG = "BigCastFragment";
    /**
     * Package-private because BigcastListHandler calls showLoadFailed on it directly.
     */
    PullToRefreshListView2 refreshList;
    private BigcastAdapter2 adapter;
    private ListView listView;
    private View headerView;
    private AutoScrollViewPager bannerPager;
    /**
     * Replaced with a new instance on each showBanner; BannerClickHandler reads its lists to
     * resolve taps.
     */
    RecommendPagerAdapter bannerAdapter;
    private RelativeLayout bannerContainer;

    /**
     * Holds one dot per banner page, in page order; PageChangeListener indexes it with the page
     * position modulo dotCount.
     */
    private final ArrayList<View> dotViews = new ArrayList<View>();
    private int dotCount = 0;
    /**
     * The dot that is currently highlighted; PageChangeListener dims it before selecting the next
     * one.
     */
    private View currentDot = null;

    /**
     * Volatile because response handlers read it and BigcastListHandler decrements it after a
     * failed load-more.
     */
    volatile int pageNo = 1; // 请求每页大咖的分页
    private static final int PAGE_SIZE = 20; // 每页大咖的个数
    private final List<Bigcast> items = new ArrayList<Bigcast>();
    /**
     * Each inner list is one banner page of three recommendations; buildBannerGroups rebuilds it.
     */
    private final List<List<Recommend<Bigcast>>> bannerGroups = new ArrayList<List<Recommend<Bigcast>>>();
    /**
     * A snapshot of the previous bannerGroups, taken before each rebuild, so that hasBannerChanged
     * can compare the two.
     */
    private List<List<Recommend<Bigcast>>> oldBannerGroups = new ArrayList<List<Recommend<Bigcast>>>();

    /**
     * One listener instance is attached to every adapter that showBanner creates.
     */
    RecommendPagerAdapter.OnRecommendClickListener bannerClickListener = new BannerClickHandler(
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_bigcast, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        refreshList = (PullToRefreshListView2) view
                .findViewById(R.id.pull_refresh_list);
        refreshList.setOnRefreshListener(this);
        listView = refreshList.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        headerView = View.inflate(getActivity(), R.layout.head_gallery, null);
        bannerPager = (AutoScrollViewPager) headerView
                .findViewById(R.id.autoViewPager);
        listView.addHeaderView(headerView);
        bannerContainer = (RelativeLayout) headerView
                .findViewById(R.id.topPagerLayout);
        // Keeps the header 1 pixel high and hidden until showBanner gives it its real height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        bannerContainer.setLayoutParams(lp);
        bannerContainer.setVisibility(View.GONE);

        /**
         * 加载缓存
         */
        try {
            // Shows the last cached banner response before any network call; a missing or
            // unparsable cache is only logged.
            String cache = CacheUtils.readFile(getActivity(), "bigcast_banner_canche");
            updateBanner(Recommend.toBigcastList(cache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把广告分组。每三个一组，放入bannerGroups
     */
    private void buildBannerGroups(List<Recommend<Bigcast>> data) {
        // Null data leaves both bannerGroups and oldBannerGroups untouched, so the banner keeps
        // its current pages.
        if (data != null) {
            oldBannerGroups.clear();
            oldBannerGroups.addAll(bannerGroups);
            bannerGroups.clear();
            List<Recommend<Bigcast>> tmpBannerList = null;
            // A group is added only when index % 3 == 2 closes it. With 7 items the groups are
            // [0,1,2] and [3,4,5]; item 6 starts a list that is never added. With 2 items, no
            // group is produced at all.
            for (int i = 0; i < data.size(); i++) {
                if (i % 3 == 0) {
                    tmpBannerList = new ArrayList<Recommend<Bigcast>>();
                    tmpBannerList.add(data.get(i));
                } else if (i % 3 == 2) {
                    tmpBannerList.add(data.get(i));
                    bannerGroups.add(tmpBannerList);
                } else {
                    tmpBannerList.add(data.get(i));
                }
            }
        }
    }

    private boolean hasBannerChanged() {
        // An empty list on either side counts as a change, so the first data to arrive always gets
        // shown.
        if (oldBannerGroups.size() == 0 || bannerGroups.size() == 0) {
            return true;
        }
        if (oldBannerGroups.size() != bannerGroups.size()) {
            return true;
        }
        for (int i = 0; i < bannerGroups.size(); i++) {
            List<Recommend<Bigcast>> item = bannerGroups.get(i);
            List<Recommend<Bigcast>> oldItem = oldBannerGroups.get(i);
            if (item.size() != oldItem.size()) {
                return true;
            }
            for (int j = 0; j < item.size(); j++) {
                Recommend<Bigcast> subItem = item.get(j);
                Recommend<Bigcast> subOldItem = oldItem.get(j);
                // Entries are compared position by position with Bigcast.equals; two null contents
                // count as equal.
                Bigcast subData = subItem.contents;
                Bigcast subOldData = subOldItem.contents;
                if (subData == null && subOldData == null) {
                    continue;
                } else if ((subData == null && subOldData != null)
                        || (subData != null && subOldData == null)) {
                    return true;
                } else if (!subData.equals(subOldData)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showBanner() {
        // With no complete group, the header is hidden and the old adapter stays in place.
        if (bannerGroups.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            /**
             * 广告栏高度：
             * height = (屏幕宽度 - dip2px(18)) / 0.568 / 3 + dip2px(40);
             */
            int height = (int) ((ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dip2px(getActivity(), 18)) / 0.568 / 3 + ScreenUtil.dip2px(getActivity(), 40));
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            bannerContainer.setLayoutParams(lp);
            List<View> views = new ArrayList<View>();
            // One page view is inflated per group; RecommendPagerAdapter fills each page from the
            // matching group.
            for (int i = 0; i < bannerGroups.size(); i++) {
                views.add(View.inflate(getActivity(),
                        R.layout.item_bigcast_header_banner, null));
            }

            bannerAdapter = new RecommendPagerAdapter(views, getActivity(),
                    bannerGroups);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.startAutoScroll();
            bannerPager.setInterval(5000L);
            bannerPager.setCurrentItem(0);
            // This keeps every page alive. With a single group the value is 0, which ViewPager
            // raises to its default of 1.
            bannerPager.setOffscreenPageLimit(views.size() - 1);
            bannerPager.setOnPageChangeListener(new PageChangeListener());
            bannerAdapter.setOnRecommendClickListener(bannerClickListener);
            // The dot count equals the page count, which keeps PageChangeListener's modulo in step
            // with the pager.
            setupDots(views.size());
        }
    }

    void updateBanner(List<Recommend<Bigcast>> data) {
        // Locks on the fragment so the cache path and the network path never rebuild the groups at
        // the same time.
        synchronized (this) {
            buildBannerGroups(data);
            // Even unchanged data is shown again if the header is not visible, for example after
            // an earlier empty result hid it.
            if (hasBannerChanged() || bannerContainer.getVisibility() != View.VISIBLE) {
                showBanner();
            }
        }
    }

    /**
     * 根据广告个数设置dot
     */
    private void setupDots(int count) {
        LinearLayout dotLayout = (LinearLayout) headerView
                .findViewById(R.id.dotlayout);
        if (dotLayout != null) {
            dotLayout.setVisibility(View.VISIBLE);
            // Removes the dots from any previous banner so that the count matches the new pages.
            dotLayout.removeAllViews();
            dotViews.clear();
            int radius = ScreenUtil.dip2px(getActivity(), 6);
            int margin = ScreenUtil.dip2px(getActivity(), 4);
            for (int i = 0; i < count; i++) {
                TextView psView = createDot(radius, margin, i);
                dotLayout.addView(psView);
                dotViews.add(psView);
            }
            // A single page needs no indicator; INVISIBLE hides the dots but keeps their space in
            // the layout.
            if (count > 1) {
                dotLayout.setVisibility(View.VISIBLE);
            } else {
                dotLayout.setVisibility(View.INVISIBLE);
            }
        }

        dotCount = dotViews.size();
        // Highlights the first dot, to match setCurrentItem(0) in showBanner.
        currentDot = dotViews.get(0);
        currentDot.setSelected(true);
    }

    private TextView createDot(int radius, int margin, int index) {
        TextView dot = new TextView(getActivity());
        // The same size is used for width and height, so each dot is a dip2px(6) square with
        // dip2px(4) margins on its left and right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(radius,
                radius);
        lp.setMargins(margin, 0, margin, 0);
        dot.setLayoutParams(lp);
        dot.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.top_dot_bg));
        return dot;
    }

    private void requestBanner() {
        Map<String, String> pm = new HashMap<String, String>();
        pm.put("positionid", "200101");
        String url = "/api/index/reccontent.do";
        // The response goes to BannerRequestHandler, which updates the banner and rewrites the
        // cache.
        RequestManager.getInstance().get(this, pm, url,
                new BannerRequestHandler(this, String.class));

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // With nothing loaded yet, the fragment starts the pull-to-refresh animation, which leads
        // to onRefresh.
        if (items.size() == 0) {
            refreshList.setRefreshing(200);// 自动刷新
        } else { // 切换到大咖汇页面时重新请求对应数据
            Map<String, String> param = new HashMap<String, String>();
            param.put("page_no", "1");
            // Reloads every page loaded so far in one request; for example, pageNo 3 asks for page
            // 1 with a size of 60. isRefresh true makes appendItems replace the list.
            param.put("page_size", "" + pageNo * PAGE_SIZE);
            requestBigcast(param, true);
        }
    }

    private void requestList() {
        Map<String, String> pp = new HashMap<String, String>();
        // Fetches the single page that pageNo points to; BigcastListHandler appends it unless
        // pageNo is 1.
        pp.put("page_size", "" + PAGE_SIZE);
        pp.put("page_no", "" + pageNo);
        requestBigcast(pp, false);
    }

    // 请求大咖数据
    private void requestBigcast(Map<String, String> param, boolean isRefresh) {
        String url = "/api/bigname/list.do";
        RequestManager.getInstance().get(this, param, url,
                new BigcastListHandler(this, Bigcast.class, isRefresh));
    }

    final void finishLoad() {
        // Ends the refresh indicator after 500 ms and restarts the banner auto-scroll.
        refreshList.onRefreshComplete(500L);
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
    }

    void updateLoadMore(int datasize) {
        if (datasize >= PAGE_SIZE) { // 每页加载20条，若当前小于20，则表示是最后一页
            // Passing this listener enables load-more, and passing null disables it. After an
            // onUserVisible reload, datasize can be up to pageNo * PAGE_SIZE.
            refreshList.setRefreshViewLoadMore(this);
            refreshList.showLoadMore();
        } else {
            refreshList.setRefreshViewLoadMore(null);
            refreshList.showNoMore();
        }
    }

    // isRefresh为true表示刷新大咖
    void appendItems(List<Bigcast> datas, boolean isRefresh) {
        // Null data leaves the list as it is. A refresh or a first-page response replaces the
        // entries; any other page is appended to them.
        if (datas != null) {
            if (isRefresh) {
                items.clear();
            }
            // 若从头请求数据，先清空原来的列表
            if (pageNo == 1) {
                items.clear();
            }
            items.addAll(datas);
        }
    }

    private void dedupeItems() {
        // 去掉重复的数据
        Map<String, Bigcast> map = new LinkedHashMap<String, Bigcast>();
        // LinkedHashMap keeps the position where a userid first appears but stores the last entry
        // with that userid. For example, [A(u1), B(u2), A'(u1)] becomes [A', B].
        for (Bigcast bigcast : items) {
            Bigcast tmp = bigcast;
            map.put(tmp.userid, tmp);
        }
        // 重新把底层元素加入进来
        List<Bigcast> temp = new ArrayList<Bigcast>();
        for (String key : map.keySet()) {
            temp.add(map.get(key));
        }

        items.clear();
        items.addAll(temp);
    }

    final void refreshAdapter() {
        dedupeItems();

        // The adapter is created when none exists or the list lost it; otherwise it is only
        // notified that the data changed.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new BigcastAdapter2(items, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageSelected(int position) {
            // For example, page 4 with 3 dots selects dot 1; the previous dot is dimmed to 0.4
            // alpha.
            int activeIndex = position % dotCount;

            if (activeIndex < dotCount) {
                currentDot.setSelected(false);
                currentDot.setAlpha((float) 0.4);
                currentDot = dotViews.get(activeIndex);
                currentDot.setSelected(true);
                currentDot.setAlpha((float) 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadmore() {
        // If the request fails, BigcastListHandler rolls pageNo back so that the next load-more
        // asks for the same page.
        pageNo++;
        requestList();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts paging from the first page and also refreshes the banner.
        pageNo = 1;
        requestList();
        requestBanner(); //刷新的时候也更新广告
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The banner header occupies position 0, so position 1 maps to items[0]; a negative index
        // means the header itself was tapped.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        Bigcast item = items.get(index);
        Intent intent = new Intent(getActivity(), BigcastDetailsActivity.class);
        intent.putExtra("id", item.userid);
        startActivity(intent);
    }
}
