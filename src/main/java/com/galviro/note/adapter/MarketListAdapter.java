/*
 * Shows market rows as collapsible groups. Rows with isSub() true are group headers. allList keeps
 * every row, while visibleList, which the list reads, keeps the headers plus rows whose expand
 * flag is set. Tapping a header name toggles that group and rebuilds visibleList; tapping "more"
 * opens StockRankActivity for the group. setMarkets replaces the data and keeps each type code's
 * expand state.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.Market;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketListAdapter extends BaseAdapter implements
		View.OnClickListener {

	protected Context context;
	/**
	 * What the list shows, rebuilt from allList by toggleExpand and setMarkets.
	 */
	public List<Market> visibleList = new ArrayList<Market>();
	/**
	 * Every row, headers included, in the order given to setMarkets.
	 */
	private List<Market> allList = new ArrayList<Market>();
	private Typeface typeface;
	private DecimalFormat priceFormat;

	@Override
	public Object getItem(int position) {
		return getMarket(position);
	}

	/**
	 * Up-type codes (up, upRank, threedayupRank) use stock_up and the matching down codes use
	 * stock_down. All others, swingup included, are black.
	 */
	private void setTextColorByType(Market market, TextView textView) {
		if ("up".equals(market.getTypeCode())
				|| "upRank".equals(market.getTypeCode())
				|| "threedayupRank".equals(market.getTypeCode())) {
			textView.setTextColor(context.getResources().getColor(
					R.color.stock_up));
		} else {
			if ("down".equals(market.getTypeCode())
					|| "downRank".equals(market.getTypeCode())
					|| "threedaydownRank".equals(market.getTypeCode())) {
				textView.setTextColor(context
						.getResources().getColor(R.color.stock_down));
			} else {
				if ("swingup".equals(market.getTypeCode())) {
					textView.setTextColor(context.getResources().getColor(
							R.color.black));
				} else {
					textView.setTextColor(context.getResources().getColor(
							R.color.black));
				}
			}
		}
	}

	public MarketListAdapter(Context context) {
		this.context = context;
		this.typeface = TypefaceUtil.loadTypeface(context,
				"fonts/arial.ttf");
		// Two decimals, rounded half-up, so 3.456 formats as "3.46".
		this.priceFormat = new DecimalFormat("0.00");
		priceFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	@Override
	public boolean isEmpty() {
		// Always false, so the list never switches to an empty view, even with no rows.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		Market market = getMarket(position);
		// Headers and content rows use different layouts. The ListView recycles a view only into
		// rows of the same type, and both types stay below TYPE_COUNT.
		return market.isSub() ? TYPE_CODE : TYPE_CONTENT;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	protected static final int TYPE_CODE = 0;
	protected static final int TYPE_CONTENT = 1;
	protected static final int TYPE_COUNT = 2;

	@Override
	public int getCount() {
		return visibleList.size();
	}

	public Market getMarket(int position) {
		return visibleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == TYPE_CODE) {
				convertView = View.inflate(context,
						R.layout.item_market_typecode, null);
			} else {
				convertView = View.inflate(context,
						R.layout.item_market_content2, null);
			}
		}

		Market market = visibleList.get(position);
		if (type == TYPE_CODE) {
			TextView tv_name = ViewFinder.findViewCached(convertView,
					R.id.tv_name);
			View tv_more = ViewFinder.findViewCached(
					convertView, R.id.tv_more);
			View view_line = ViewFinder.findViewCached(
					convertView, R.id.line);
			View view_black_line = ViewFinder.findViewCached(
					convertView, R.id.black_line);
			tv_name.setText(StringUtils.valueOrDefault(market.getName(), ""));

			// A collapsed group shows a right arrow and its separator lines; an expanded one shows
			// a down arrow and hides them. The arrow is the left compound drawable, which needs
			// bounds set first.
			if (!market.isExpand()) {
				// 关闭
			    Drawable drawableRight = context.getResources()
						.getDrawable(R.drawable.market_list_arrow_right);
				drawableRight.setBounds(0, 0,
						drawableRight.getMinimumWidth(),
						drawableRight.getMinimumHeight());

			    tv_name.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.market_icon_padding));
			    tv_name.setCompoundDrawables(drawableRight, null, null, null);

				view_line.setVisibility(View.VISIBLE);
				view_black_line.setVisibility(View.VISIBLE);
			} else {
			    
			    Drawable drawableRight = context.getResources()
						.getDrawable(R.drawable.market_list_arrow_down);
				drawableRight.setBounds(0, 0,
						drawableRight.getMinimumWidth(),
						drawableRight.getMinimumHeight());

			    tv_name.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.market_icon_padding));
			    tv_name.setCompoundDrawables(drawableRight, null, null, null);
				
				
				view_line.setVisibility(View.GONE);
				view_black_line.setVisibility(View.GONE);
			}

			tv_name.setOnClickListener(this);
			tv_more.setOnClickListener(this);

			// The tv_more tag holds a ready intent with the group name and type code, while the
			// tv_name tag holds a TypeTag; onClick tells them apart by tag type.
			Intent intent = new Intent();
			intent.setClass(context, StockRankActivity.class);
			intent.putExtra("RankTitle",
					market.getName());
			intent.putExtra("RankType",
					market.getTypeCode());
			tv_more.setTag(intent);

			TypeTag typeTag = new TypeTag(market.getTypeCode());
			tv_name.setTag(typeTag);
		} else {
			TextView tv_name = ViewFinder.findViewCached(convertView,
					R.id.tv_name);
			TextView tv_subname = ViewFinder.findViewCached(
					convertView, R.id.tv_subname);
			TextView tv_price = ViewFinder.findViewCached(convertView,
					R.id.tv_price);
			TextView tv_changeRate = ViewFinder.findViewCached(
					convertView, R.id.tv_changeRate);

			tv_name.setText(StringUtils.valueOrDefault(market.getName(), ""));
			// Drops the first run of lowercase letters from the code, so "xy123456" shows as
			// "123456".
			tv_subname.setText(StringUtils.valueOrDefault(market.getCode()
					.replaceFirst("[a-z]+", ""), ""));
			tv_price.setTypeface(typeface);
			tv_price.setText(priceFormat.format(market.getPrice()));

			setTextColorByType(market, tv_price);

			tv_changeRate.setTypeface(typeface);
			// Swing and turnover types show the value times 100 plus "%", so 0.0123 shows as
			// "1.23%". qualityRelative shows the raw value. All other types add "+" when the value
			// is not negative, so 0.05 shows as "+5.00%" and 0 as "+0.00%".
			if ("swingup".equals(market.getTypeCode())
					|| "swingRank".equals(market.getTypeCode())
					|| "turnoverRate".equals(market.getTypeCode())
					|| "turnoverrateRank".equals(market.getTypeCode())) {
				tv_changeRate.setText(priceFormat.format(market
						.getChangePct() * 100) +
						"%");
			} else {
				if ("qualityRelative".equals(market.getTypeCode())) {
					tv_changeRate.setText(priceFormat.format(market
							.getChangePct()));
				} else {
					if (market.getChangePct() < 0) {
						tv_changeRate.setText(priceFormat.format(market
								.getChangePct() * 100) + "%");
					} else {
						tv_changeRate.setText("+"
								+ priceFormat.format(market.getChangePct() * 100) + "%");
					}
				}
			}
			setTextColorByType(market, tv_changeRate);
		}

		return convertView;
	}

	public class TypeTag {
		TypeTag(String typeCode) {
			this.typeCode = typeCode;
		}
		String typeCode;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// An Intent tag, from "more", is started. A TypeTag tag, from a header name, toggles that
		// group. Any other tag is ignored.
		if (tag != null && tag instanceof Intent) {
			context.startActivity((Intent) tag);
		} else if (tag != null && tag instanceof TypeTag) {
			TypeTag typeTag = (TypeTag) tag;
			toggleExpand(allList, visibleList, typeTag.typeCode);
		}
	}

	/**
	 * Flips the expand flag of every row with the given type code, header included. It then
	 * rebuilds the visible list from all rows in order and refreshes. It holds the adapter's lock,
	 * the same one setMarkets uses.
	 */
	private void toggleExpand(List<Market> all, List<Market> visible, String typeCode) {
		synchronized (this) {
			if (all == null) {
				return;
			}
			visible.clear();
			for (Market market : all) {
				if (market.getTypeCode().equals(typeCode)) {
					market.setExpand(!market.isExpand());
				}
				if (market.isSub() || market.isExpand()) {
					visible.add(market);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setMarkets(List<Market> markets) {
		synchronized (this) {
			// Null or empty input clears both lists.
			if (markets == null || markets.size() == 0) {
				visibleList.clear();
				allList.clear();
			} else {
				// Remembers each type code's expand flag from the old rows. When several old rows
				// share a code, the last one read wins.
				Map<String, Boolean> typeCodes = new HashMap<String, Boolean>();
				for (Market market : this.allList) {
					typeCodes.put(market.getTypeCode(), market.isExpand());
				}

				this.allList.clear();
				this.allList.addAll(markets);

				this.visibleList.clear();

				for (Market market : this.allList) {
					// A row whose type code was seen before takes the remembered flag, and a new
					// code keeps the row's own flag. The passed Market objects are changed in
					// place.
					Boolean isExpand = typeCodes.get(market.getTypeCode());
					if (isExpand != null) {
						market.setExpand(isExpand.booleanValue());
					}
					if (market.isSub() || market.isExpand()) {
						this.visibleList.add(market);
					}
				}
			}

			this.notifyDataSetChanged();
		}
	}
}
