/*
 * Declares what a market screen must provide: loading, reloading and clearing its data, and
 * binding products, index values, banners, product pagers and up/down trade figures into the views
 * it is given. It also covers hiding the loading state, showing market session info and reacting
 * to product clicks. The nested EventCallback offers one untyped event entry point with two type
 * constants.
 */
package com.galviro.note.fragment.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.entity.MarketIndexTop;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.List;

public interface MarketViewCallback {

	public void reloadData();

	public void loadData();

	public void clearData();

	public void bindStatusView(TextView statusView, View row);

	public void bindProductPrice(TextView priceView, Product product);

	public void bindProductChange(TextView changeView, Product product);

	public void bindProductName(TextView nameView, Product product);

	public void bindIndexValue(View view, String price, double range);

	public void bindBanner(View[] indicatorViews, TextView valueView,
			AutoScrollViewPager pager, LinearLayout indicatorlayout,
			List<MarketIndexTop.Banner> bannerList);

	public void bindProductPager(AutoScrollViewPager pager,
			LinearLayout indicatorlayout, List<Product> productList);

	public void hideLoading();

	public void showMarketInfo(String date, String noon, String mNoon);

	public void onProductClick(Product product);

	public void bindTradeUpDownName(TextView nameView, TradeUpDown product);

	public void bindTradeUpDownPrice(TextView priceView, TradeUpDown product);

	public void bindTradeUpDownChange(TextView changeView, TradeUpDown product);

	public void bindTradeUpDownRate(TextView rateView, TradeUpDown product);

	public interface EventCallback {

		public static final int TYPE_ONE = 1;
		public static final int TYPE_TWO = 2;

		/**
		 * The arguments are untyped varargs, so implementations and callers must agree on their
		 * order and types.
		 */
		public void onEvent(Object... args);
	}
}
