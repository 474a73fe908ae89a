/*
 * Pages a fixed list of market banners. The constructor inflates one item_market_banner view per
 * banner. instantiateItem attaches that view and binds the banner at the same index to its
 * MarketBannerView.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.entity.MarketIndexTop;
import com.galviro.note.view.MarketBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * baner适配器
 */
public class MarketBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;//view数组
    private List<MarketIndexTop.Banner> banners;

    public MarketBannerPagerAdapter(Context context, List<MarketIndexTop.Banner> banners) {
        this.context = context;
        this.banners = banners;
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // Views are built once here, so their count stays at the banner count seen at
        // construction.
        views = new ArrayList<View>();
        for (int i = 0; i < banners.size(); i++) {
            views.add(View.inflate(context, R.layout.item_market_banner, null));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions are reduced modulo the view count. For example, with 5 views, position 7 maps
        // to view 2.
        position %= views.size();
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position %= views.size();
        // The view itself serves as the page key, and isViewFromObject matches it by identity.
        container.addView(views.get(position), 0);
        MarketBannerView marketBannerView = (MarketBannerView) views.get(position).findViewById(R.id.view);
        marketBannerView.setData(banners.get(position).toMarketBanner(), banners.get(position).isAuctionTime == 1);
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Rebinds each view from the banner at the same index, so the banner list must still hold
        // at least as many entries as there are views.
        for (int i = 0; i < views.size(); i++) {
            MarketBannerView marketBannerView = (MarketBannerView) views.get(i).findViewById(R.id.view);
            marketBannerView.setData(banners.get(i).toMarketBanner(), banners.get(i).isAuctionTime == 1);
        }
    }
}
