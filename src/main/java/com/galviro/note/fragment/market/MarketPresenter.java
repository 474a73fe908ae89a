/*
 * Backs the market screen of a MarketContentFragment. reloadData posts two requests, and their
 * callbacks send results back to the host as listener events: code 1 for the index top, and code 2
 * for the industry and stock lists. The host then hands the data back through the bind methods.
 * Banners and index products fill two auto-scrolling pagers with dot indicators. Prices and
 * changes are colored up, down or gray and formatted to two decimals. The banners and indexPages
 * lists outlive each bind call, so a pager is rebuilt only when its page count changes. Clicks
 * open product detail, stock rank or fund-flow screens.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.FundFlowActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.adapter.MarketBannerPagerAdapter;
import com.galviro.note.adapter.MarketIndexPagerAdapter;
import com.galviro.note.entity.Market;
import com.galviro.note.entity.MarketIndexTop;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.view.AutoScrollViewPager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketPresenter implements View.OnClickListener, MarketViewCallback {

	/**
	 * The Handler is created on the constructing thread, so dispatched events run on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();

	private MarketContentFragment host;

	private DecimalFormat decimalFormat;

	private Context context;

	private Typeface typeface;

	private MarketBannerPagerAdapter bannerAdapter;

	private ArrayList<View> bannerDots = new ArrayList<View>();
	private List<MarketIndexTop.Banner> banners = new ArrayList<MarketIndexTop.Banner>();
	/**
	 * Holds the selected banner page; it stays -1 until a banner is selected and is passed to the
	 * fund-flow screen.
	 */
	private int bannerIndex = -1;
	private ArrayList<View> indexDots = new ArrayList<View>();
	/**
	 * Each inner list is one pager page of three products.
	 */
	private List<List<Product>> indexPages = new ArrayList<List<Product>>();

	private MarketIndexPagerAdapter indexAdapter;

	private int indexPosition = -1;

	/**
	 * Set only when the host implements EventCallback; the callbacks check it for null before
	 * every event.
	 */
	EventCallback listener;

	/**
	 * Both callbacks are created once and reused for every request, so overlapping requests share
	 * them.
	 */
	private HttpCallback indexTopCallback = new IndexTopCallback(this,
			MarketIndexTop.class);

	private HttpCallback indexBottomCallback = new IndustryStockCallback(this,
			JSONObject.class);

	public MarketPresenter(MarketContentFragment host) {
		this.host = host;

		if (host instanceof EventCallback) {
			listener = (EventCallback) host;
		}

		// HALF_UP with "0.00" always gives two decimals, e.g. 0.125 formats as "0.13".
		decimalFormat = new DecimalFormat("0.00");
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

		// The host must already be attached to an activity, because this context starts every
		// screen launched here.
		context = host.getActivity();
		typeface = TypefaceUtil.loadTypeface(context, "fonts/arial.ttf");
	}

	@Override
	public void loadData() {
		// Opens the stock rank screen with type "alltrade" and no code.
		showMarketInfo("板块", "alltrade", null);
	}

	@Override
	public void bindStatusView(TextView marketTitle, View view) {
		// Toggles the panel, so the arrow reflects the new state: a visible panel becomes hidden
		// with a right arrow, a hidden one becomes shown with a down arrow.
		boolean opened = view.getVisibility() == View.VISIBLE;
		Drawable img = null;
		if (opened) {
			img = context.getResources().getDrawable(
					R.drawable.market_list_arrow_right);
			if (img != null) {
				// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
				// are set to the drawable's own minimum size.
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
			}
		} else {
			img = context.getResources().getDrawable(
					R.drawable.market_list_arrow_down);
			if (img != null) {
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
			}
		}

		view.setVisibility(opened ? View.GONE : View.VISIBLE);

		marketTitle.setCompoundDrawablePadding(context.getResources()
				.getDimensionPixelOffset(R.dimen.market_icon_padding));
		marketTitle.setCompoundDrawables(img, null, null, null);
	}

	@Override
	public void onProductClick(Product product) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("object", product);
		context.startActivity(intent);
	}

	@Override
	public void reloadData() {
		requestIndexTop();
		requestIndexBottom();
	}

	@Override
	public void clearData() {
		requestIndexTop();
		requestIndexBottom();
	}

	@Override
	public void bindIndexValue(View valueView, String key, double price) {
		// The view's tag caches the last price per key, so the next call can compare against it.
		Map<String, Double> map = (Map<String, Double>) valueView.getTag();
		// The first value for a key only records it. If the map exists but lacks this key, it is
		// replaced by a new map, and other keys are dropped.
		if (map == null || map.get(key) == null) {
			map = new HashMap<String, Double>();
			map.put(key, price);
			valueView.setTag(map);
		} else {
			double old = map.get(key);
			// Example: a stored 10.0 and a new 10.5 play the red animation, 9.5 plays the green
			// one, and an equal price leaves the background alone.
			if (price > old) {
				valueView.setBackgroundResource(R.drawable.stock_ani_red);
				AnimationDrawable drawable = (AnimationDrawable) valueView
						.getBackground();
				// Stopping before starting restarts the animation from its first frame even if it
				// is still running.
				drawable.stop();
				drawable.start();
			} else if (price < old) {
				valueView.setBackgroundResource(R.drawable.stock_ani_green);
				AnimationDrawable drawable = (AnimationDrawable) valueView
						.getBackground();
				drawable.stop();
				drawable.start();
			}
			map.put(key, price);
			valueView.setTag(map);
		}
	}

	@Override
	public void bindProductChange(TextView view, Product product) {
		product = Checks.checkNotNull(product);
		view = Checks.checkNotNull(view);

		view.setTypeface(typeface);
		Resources res = context.getResources();
		boolean up = false;

		if (product.getChange() < 0) {
			view.setTextColor(res.getColor(R.color.stock_down));
		} else if (product.getChange() > 0) {
			up = true;
			view.setTextColor(res.getColor(R.color.stock_up));
		} else {
			view.setTextColor(res.getColor(R.color.gray));
		}

		// Negative numbers already carry a minus sign from the formatter, so only rises get "+". A
		// change of 1.5 with a percentage of 0.02 shows "+1.50  +2.00%", while -1.5 and -0.02 show
		// "-1.50  -2.00%".
		String prefix = up ? "+" : "";

		view.setText(prefix
				+ decimalFormat.format(product.getChange())
				+ "  "
				+ prefix
				+ decimalFormat.format(product.getChangePct() * 100)
				+ "%");
	}

	@Override
	public void bindProductPrice(TextView view, Product product) {
		product = Checks.checkNotNull(product);
		view = Checks.checkNotNull(view);

		view.setTypeface(typeface);
		if (product.getChange() < 0) {
			view.setTextColor(context.getResources()
					.getColor(R.color.stock_down));
		} else if (product.getChange() > 0) {
			view.setTextColor(context.getResources().getColor(R.color.stock_up));
		} else {
			view.setTextColor(context.getResources().getColor(R.color.gray));
		}

		// The price takes the same color rule as the change, based on the sign of getChange.
		view.setText(decimalFormat.format((product).getPrice()));
	}

	@Override
	public void bindProductName(TextView view, Product product) {
		product = Checks.checkNotNull(product);
		view.setText(StringUtils.orDefault(product.getName(), ""));
	}

	@Override
	public void bindTradeUpDownName(TextView view, TradeUpDown data) {
		data = Checks.checkNotNull(data);
		view.setText(StringUtils.orDefault(data.getTrade(), ""));
	}

	@Override
	public void bindTradeUpDownPrice(TextView view, TradeUpDown data) {
		view = Checks.checkNotNull(view);
		data = Checks.checkNotNull(data);
		Resources res = context.getResources();

		view.setTypeface(typeface);
		// Here the color, sign and text all come from the trade rate, e.g. 0.034 shows "+3.40%".
		double rate = data.getTradeRate();
		boolean rise = false;
		try {
			if (rate > 0) {
				rise = true;
				view.setTextColor(res.getColor(R.color.stock_up));
			} else if (rate < 0) {
				view.setTextColor(res.getColor(R.color.stock_down));
			} else {
				view.setTextColor(res.getColor(R.color.grey));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		view.setText((rise ? "+" : "") + decimalFormat.format(rate * 100) + "%");
	}

	@Override
	public void bindTradeUpDownChange(TextView view, TradeUpDown data) {
		data = Checks.checkNotNull(data);
		view.setText(StringUtils.orDefault(data.getName(), ""));
	}

	@Override
	public void bindTradeUpDownRate(TextView view, TradeUpDown data) {
		view = Checks.checkNotNull(view);
		data = Checks.checkNotNull(data);
		Resources res = context.getResources();

		view.setTypeface(typeface);
		// Color and sign follow getChange, but the percentage shown after it comes from
		// getChangeRate, e.g. 0.5 and 0.012 give "+0.50  +1.20%".
		double price = data.getChange();
		boolean rise = false;
		try {
			if (price < 0) {
				view.setTextColor(res.getColor(R.color.stock_down));
			} else if (price > 0) {
				rise = true;
				view.setTextColor(res.getColor(R.color.stock_up));
			} else {
				view.setTextColor(res.getColor(R.color.grey));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		view.setText((rise ? "+" : "") + decimalFormat.format(price) + "  "
				+ (rise ? "+" : "")
				+ decimalFormat.format(data.getChangeRate() * 100) + "%");
	}

	@Override
	public void showMarketInfo(String title, String type, String code) {
		Intent intent = new Intent();
		intent.setClass(context, StockRankActivity.class);
		intent.putExtra("RankTitle", title);
		intent.putExtra("RankType", type);

		// The rank code is added only when non-blank, so the rank screen can tell a list with a
		// code from one without.
		if (!CommonUtil.isBlank(code)) {
			intent.putExtra("RankCode", code);
		}

		context.startActivity(intent);
	}

	@Override
	public void hideLoading() {
		Intent intent = new Intent(context, FundFlowActivity.class);
		// Passes the current banner position, or -1 when no banner page has been selected.
		intent.putExtra("position", bannerIndex);
		context.startActivity(intent);
	}

	private void dispatchToListener(Object... args) {
		// Wraps the arguments so that the listener call happens later on the handler's thread.
		handler.post(new DispatchRunnable(this, args));
	}

	@Override
	public void bindBanner(View[] views, TextView bannerTitle,
			AutoScrollViewPager viewPager, LinearLayout dotContainer,
			List<MarketIndexTop.Banner> itemInfoList) {
		// The old count is taken before the list is replaced, and the pager is rebuilt only when
		// the count changes.
		int oldCount = banners.size();

		// Empty or null input hides the views but keeps the previous banners. The count then stays
		// the same, and only the existing adapter is refreshed.
		if (itemInfoList == null || itemInfoList.size() == 0) {
			for (View view : views) {
				view.setVisibility(View.GONE);
			}
		} else {
			banners.clear();
			banners.addAll(itemInfoList);
			for (View view : views) {
				view.setVisibility(View.VISIBLE);
			}
		}

		// Banners with new content but the same count keep the old adapter. It is notified
		// instead, and it sees the new items because it shares the banners list.
		boolean sourceChanged = oldCount != banners.size();

		if (sourceChanged) {
			buildBannerDots(dotContainer, banners.size());

			viewPager.setInterval(5000L);
			viewPager.setCurrentItem(0);
			// One banner gives a limit of 0, which ViewPager raises to its default of 1.
			viewPager.setOffscreenPageLimit(banners.size() - 1);

			BannerPageListener pageListener = new BannerPageListener(
					bannerTitle, banners);
			viewPager.setOnPageChangeListener(pageListener);
			bannerAdapter = new MarketBannerPagerAdapter(context, banners);
			viewPager.setAdapter(bannerAdapter);

			if (banners.size() > 0) {
				// The listener is attached after setCurrentItem(0), so page 0 is selected by hand
				// to set the title and the selected dot.
				pageListener.onPageSelected(0);
			}
		} else {
			// A bind with an unchanged count can still arrive before any adapter exists, for
			// example when both counts are zero.
			if (bannerAdapter == null) {
				bannerAdapter = new MarketBannerPagerAdapter(context, banners);
				viewPager.setAdapter(bannerAdapter);
			} else {
				bannerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads titles from the shared banners list, so content changes are seen without creating a
	 * new listener.
	 */
	private class BannerPageListener implements ViewPager.OnPageChangeListener {

		private TextView bannerTitle;
		private List<MarketIndexTop.Banner> itemInfoList;

		BannerPageListener(TextView bannerTitle,
				List<MarketIndexTop.Banner> itemInfoList) {
			this.bannerTitle = bannerTitle;
			this.itemInfoList = itemInfoList;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The index is stored before the dots update, since updateBannerDots reads it.
			bannerIndex = position;
			bannerTitle.setText(itemInfoList.get(position).title);
			updateBannerDots();
		}

	}

	@Override
	public void bindProductPager(AutoScrollViewPager indexViewPager,
			LinearLayout indexDotContainer, List<Product> products) {

		int oldCount = indexPages.size();
		// Fewer than three products give no pages, so the previous pages are kept.
		List<List<Product>> pages = groupIntoPages(products);
		if (pages != null && pages.size() != 0) {
			indexPages.clear();
			indexPages.addAll(pages);
		}

		// As with banners, only a change in page count rebuilds the pager. The same count just
		// replaces the groups on the existing adapter.
		boolean sourceChanged = oldCount != indexPages.size();

		if (sourceChanged) {
			DebugLog.logDebug("makeIndexViewPager", "sourceChanged with size "
					+ indexPages.size());
			buildIndexDots(indexDotContainer, indexPages.size());

			indexViewPager.setInterval(5000L);
			indexViewPager.setCurrentItem(0);
			// One page gives 0, which ViewPager raises to 1; no pages gives -1, handled the same
			// way.
			indexViewPager.setOffscreenPageLimit(indexPages.size() - 1);

			BottomPageListener pageListener = new BottomPageListener();
			indexViewPager.setOnPageChangeListener(pageListener);
			indexAdapter = new MarketIndexPagerAdapter(context, this, this);
			indexViewPager.setAdapter(indexAdapter);
			indexAdapter.setGroups(indexPages);

			if (indexPages.size() > 0) {
				// This does by hand what the pager did not report, because the listener was
				// attached after setCurrentItem(0).
				pageListener.onPageSelected(0);
			}
		} else {
			DebugLog.logDebug("makeIndexViewPager",
					"sourceNotChanged with size " + indexPages.size());
			if (indexAdapter == null) {
				indexAdapter = new MarketIndexPagerAdapter(context, this,
						this);
				indexViewPager.setAdapter(indexAdapter);
				indexAdapter.setGroups(indexPages);
			} else {
				indexAdapter.setGroups(indexPages);
			}
		}
	}

	// Splits the products into pages of three; a trailing partial page is dropped.
	private List<List<Product>> groupIntoPages(List<Product> products) {
		List<List<Product>> pages = new ArrayList<List<Product>>();
		int pageCount = products.size() / 3;
		for (int i = 1; i <= pageCount; i++) {
			// subList returns views backed by the caller's list, not copies. Seven products give
			// the pages [0,3) and [3,6).
			List<Product> subList = products.subList((i - 1) * 3, i * 3);
			pages.add(subList);
		}
		return pages;
	}

	private class BottomPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// This position drives which index dot is marked selected.
			indexPosition = position;
			updateIndexDots();
		}
	}

	/**
	 * The dots are rebuilt from scratch, so their list order matches the page positions. Each dot
	 * is 6dp square with 4dp on each side.
	 */
	private void buildIndexDots(LinearLayout container, int pageCount) {
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		indexDots.clear();
		int width = ScreenUtil.dip2px(context, 6F);
		int margin = ScreenUtil.dip2px(context, 4F);
		for (int i = 0; i < pageCount; i++) {
			TextView tv = createDot(width, margin, i);
			container.addView(tv);
			indexDots.add(tv);
		}
	}

	private void buildBannerDots(LinearLayout container, int pageCount) {
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		bannerDots.clear();
		int width = ScreenUtil.dip2px(context, 6F);
		int margin = ScreenUtil.dip2px(context, 4F);
		for (int i = 0; i < pageCount; i++) {
			TextView tv = createDot(width, margin, i);
			container.addView(tv);
			bannerDots.add(tv);
		}
	}

	private TextView createDot(int width, int margin, int position) {
		// The dot is built on the application context, and its selected look comes from the
		// market_banner_dot drawable.
		TextView tv = new TextView(context.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.setMargins(margin, 0, margin, 0);
		tv.setLayoutParams(params);
		tv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.market_banner_dot));
		return tv;
	}

	private void updateBannerDots() {
		// Positions outside 0 to size-1 are ignored; with 3 dots, positions 3 and -1 change
		// nothing.
		if (bannerDots.size() - 1 >= bannerIndex && bannerIndex >= 0) {
			for (View view : bannerDots) {
				view.setSelected(false);
			}
			bannerDots.get(bannerIndex).setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {

		// Product tags are stored under the view's own id as the key. Any other tag is ignored.
		Object tag = v.getTag(v.getId());

		if (tag instanceof Product) {
			onProductClick((Product) tag);
		}

	}

	private void updateIndexDots() {
		if (indexDots.size() - 1 >= indexPosition && indexPosition >= 0) {
			for (View view : indexDots) {
				view.setSelected(false);
			}
			indexDots.get(indexPosition).setSelected(true);
		}
	}

	private void requestIndexTop() {
		// Posts with null parameters; the result reaches the listener as event 1 through
		// indexTopCallback.
		RequestManager.getInstance().post(host, null,
				"/front/stock/indexTop.do", indexTopCallback);
	}

	private void requestIndexBottom() {
		// Its result reaches the listener as event 2 through indexBottomCallback.
		RequestManager.getInstance().post(host, null,
				"/front/stock/indexbottom.do", indexBottomCallback);
	}

	// Each group yields a header entry followed by its rows; only the first
	// group stays expanded. Any parse error stops parsing and keeps what was read.
	List<Market> parseMarketList(JSONArray array) {
		List<Market> result = new ArrayList<Market>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				// Null or empty entries add nothing. Because i counts raw positions, an empty
				// first entry leaves no group with the default expand state.
				if (object == null || object.length() == 0) {
					continue;
				}

				String name = object.optString("name");
				String typeCode = object.optString("typeCode");
				Market subject = new Market();
				subject.setName(name);
				subject.setTypeCode(typeCode);
				subject.setSub(true);
				if (i != 0) {
					subject.setExpand(false);
				}
				result.add(subject);

				// A missing "data" key gives null here, so length() throws, and the catch below
				// ends parsing.
				JSONArray dataArray = object.optJSONArray("data");
				if (dataArray.length() == 0) {
					continue;
				}

				for (int j = 0, size = dataArray.length(); j < size; j++) {
					JSONArray item = dataArray.optJSONArray(j);
					// Each row is an array of code, last price, change percentage, display name
					// and suspension flag, e.g. ["c1", 10.5, 0.012, "Foo", 0].
					String code = item.optString(0);
					double last = item.optDouble(1);
					double changePct = item.optDouble(2);
					String text = item.optString(3);
					int isSuspension = item.optInt(4);

					if (text != null) {
						Market info = new Market();
						info.setTypeCode(typeCode);
						info.setName(text);
						info.setPrice(last);
						info.setType(0);
						info.setCode(code);
						info.setChangePct(changePct);
						info.setSuspension(isSuspension);
						if (i != 0) {
							info.setExpand(false);
						}
						result.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
