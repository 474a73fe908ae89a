/*
 * Pager that shows groups of market products, three per page, in include_market_header_index
 * views. setGroups copies the groups and inflates one view per group only when the group count
 * changes; instantiateItem binds a page's three products into its view, and since getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged tears down and rebinds each page. Prices and
 * changes are formatted to two decimals with HALF_UP and colored by the sign of the change, and
 * each product is also passed to the MarketPresenter.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.Product;
import com.galviro.note.fragment.market.MarketPresenter;
import com.galviro.note.util.Checks;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.TypefaceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketIndexPagerAdapter extends PagerAdapter {

	private Context context;
	private List<List<Product>> groups;
	/**
	 * One view per group, index-aligned with groups; getCount is this list's size.
	 */
	private List<View> views;
	private MarketPresenter quoteListener;
	private View.OnClickListener clickListener;
	private DecimalFormat priceFormat;
	private Typeface typeface;

	public MarketIndexPagerAdapter(Context context, MarketPresenter listener,
			View.OnClickListener clickListener) {
		this.context = context;
		this.groups = new ArrayList<>();
		this.views = new ArrayList<>();
		this.quoteListener = listener;
		this.clickListener = clickListener;
		this.priceFormat = new DecimalFormat("0.00");
		this.priceFormat.setRoundingMode(RoundingMode.HALF_UP);
		this.typeface = TypefaceUtil.loadTypeface(this.context, 
				"fonts/arial.ttf");
	}

	/**
	 * Drops the old views and inflates a fresh one per group without a parent; the pager adds them
	 * to its container later.
	 */
	private void refreshViews() {
		this.views.clear();
		for (int i = 0; i < this.groups.size(); i++) {
			this.views.add(View.inflate(this.context, 
					R.layout.include_market_header_index, null));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Because getCount equals views.size(), the pager only asks for positions already in range
		// and the modulo leaves them unchanged; position 2 of 3 stays 2.
		final int index = position % this.views.size();
		// The cached view is added at child index 0; destroyItem removes the same instance, so it
		// can be added again on the next instantiate.
		container.addView(this.views.get(index), 0);
		View view = this.views.get(index);
		List<Product> products = this.groups.get(index);
		ViewGroup proGroup = (ViewGroup) view.findViewById(R.id.pro_01);
		// Each group must hold at least three products, taken in order for the pro_01, pro_02 and
		// pro_03 slots, and each slot's children at 0, 1 and 2 must be the name, price and change
		// text views.
		Product product = products.get(0);
		// The product is stored as a keyed tag under the slot's own id, so the shared click
		// listener can read which product was tapped.
		proGroup.setTag(proGroup.getId(), product);
		bindNameText((TextView) proGroup.getChildAt(0), product);
		bindPriceText((TextView) proGroup.getChildAt(1), product);
		bindChangeText((TextView) proGroup.getChildAt(2), product);
		this.quoteListener.bindIndexValue(proGroup, product.getCode(), 
				product.getChange());
		proGroup.setOnClickListener(this.clickListener);
		proGroup = (ViewGroup) view.findViewById(R.id.pro_02);
		product = products.get(1);
		proGroup.setTag(proGroup.getId(), product);
		bindNameText((TextView) proGroup.getChildAt(0), product);
		bindPriceText((TextView) proGroup.getChildAt(1), product);
		bindChangeText((TextView) proGroup.getChildAt(2), product);
		this.quoteListener.bindIndexValue(proGroup, product.getCode(), 
				product.getChange());
		proGroup.setOnClickListener(this.clickListener);
		proGroup = (ViewGroup) view.findViewById(R.id.pro_03);
		product = products.get(2);
		proGroup.setTag(proGroup.getId(), product);
		bindNameText((TextView) proGroup.getChildAt(0), product);
		bindPriceText((TextView) proGroup.getChildAt(1), product);
		bindChangeText((TextView) proGroup.getChildAt(2), product);
		this.quoteListener.bindIndexValue(proGroup, product.getCode(),
				product.getChange());
		proGroup.setOnClickListener(this.clickListener);
		return this.views.get(index);
	}

	/**
	 * Color follows the sign of the change: negative uses stock_down, positive stock_up, zero
	 * gray, and only positive values get a plus sign. Change 1.234 with ratio 0.01567 gives "+1.23
	 * +1.57%"; change -0.5 with ratio -0.0123 gives "-0.50  -1.23%"; zero gives "0.00  0.00%".
	 */
	public void bindChangeText(TextView textView, Product product) {
		Checks.checkNotNull(product);
		Checks.checkNotNull(textView);
		String content, prefix;
		textView.setTypeface(this.typeface);
		boolean rise;
		Resources res = context.getResources();
		if (product.getChange() < 0.0) {
			textView.setTextColor(res.getColor(R.color.stock_down));
			rise = false;
		} else if (product.getChange() > 0.0) {
			textView.setTextColor(res.getColor(R.color.stock_up));
			rise = true;
		} else {
			textView.setTextColor(res.getColor(R.color.gray));
			rise = false;
		}
		prefix = rise ? "+" : "";
		content = prefix + this.priceFormat.format(product.getChange()) + "  "
				+ prefix + this.priceFormat.format(product.getChangePct() * 100.0)
				+ "%";
		textView.setText(content);
	}

	/**
	 * The price takes its color from the sign of the change, not from the price; a price of
	 * 3210.456 shows as "3210.46".
	 */
	public void bindPriceText(TextView textView, Product product) {
		Checks.checkNotNull(product);
		Checks.checkNotNull(textView);
		String content;
		textView.setTypeface(this.typeface);
		if (product.getChange() < 0.0) {
			textView.setTextColor(context.getResources().
					getColor(R.color.stock_down));
		} else if (product.getChange() > 0.0) {
			textView.setTextColor(context.getResources().
					getColor(R.color.stock_up));
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.gray));
		}
		content = this.priceFormat.format(product.getPrice());
		textView.setText(content);
	}
	
	public void bindNameText(TextView textView, Product product) {
		String content;
		Checks.checkNotNull(product);
		// A null name shows as empty text.
		content = StringUtils.defaultIfNull(product.getName(), "");
		textView.setText(content);
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setGroups(List<List<Product>> groups) {
		int prevSize;
		// An empty list is ignored, so the pages keep showing the previous groups.
		if (groups.size() == 0) {
			return;
		}
		DebugLog.logDebug("makeIndexViewPager", "sourceNotChanged with size " 
				+ groups.size());
		prevSize = this.groups.size();
		this.groups.clear();
		this.groups.addAll(groups);
		// Updates of the same size reuse the existing views; notifyDataSetChanged with
		// POSITION_NONE still rebinds them to the new groups.
		if (prevSize != this.groups.size()) {
			refreshViews();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
