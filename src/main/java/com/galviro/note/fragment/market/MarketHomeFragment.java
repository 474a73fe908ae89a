/*
 * Shows one combined ranking list of individual stocks and industry sectors, each under its own
 * section header. It reloads when the fragment becomes visible and on every refresh-timer tick.
 * Both ranking URLs are posted with one shared callback, which hands each JSON array back to
 * onRankResponse with the URL as tag. parseRankData replaces the matching stored list, and
 * buildDisplayList rebuilds the whole display from both lists. RankAdapter draws headers, stocks
 * and sectors with three row layouts and sends clicks on a header's more view to the full ranking
 * screens.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MarketHomeFragment extends LoadMoreFragment{

	/**
	 * Parsed Product rows from the stock ranking, kept across responses so a sector response can
	 * rebuild the display without fetching stocks again; read and written only while holding the
	 * fragment's monitor.
	 */
	private List<Object> stockRanks = new ArrayList<Object>();
	/**
	 * Parsed TradeUpDown rows from the sector ranking, kept and guarded the same way as
	 * stockRanks.
	 */
	private List<Object> industryRanks = new ArrayList<Object>();

	/**
	 * One callback serves both ranking requests; the tag it reports tells onRankResponse which URL
	 * a given array answers.
	 */
	private HttpCallback rankCallback = new RankSuccessHandler(
			this, JSONArray.class);

	@Override
	public void onUserVisible() {
		setLoadMoreEnabled(false);
		super.onUserVisible();
		removeStickyHeader(null);
		registerRefreshTime();
		getListHost().setLoadMoreAble(false);
		// The two requests are independent: whichever returns first is shown alone, and the second
		// response rebuilds the list with both sections.
		requestRank("/front/stock/IdxStockRank.do");
		requestRank("/front/stock/IdxIndustryRank.do");
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int time) {
		super.onRefreshTime(time);
		// Each timer tick fetches both rankings again, so the stored lists are replaced with fresh
		// rows unless a response is empty.
		requestRank("/front/stock/IdxStockRank.do");
		requestRank("/front/stock/IdxIndustryRank.do");
	}
	
	// the url doubles as the request tag so the response can be told apart
	private void requestRank(String url){
		RequestManager.getInstance().postTagged(this, null, url, rankCallback,url);
	}
	
	/**
	 * Runs for each successful ranking response; the list handed to addItems holds every section
	 * that currently has rows, not only the one just received.
	 */
	void onRankResponse(JSONArray rankResponse,Object tag){

		addItems(buildDisplayList(rankResponse, tag), false);
		refreshData();
		updateTips();
	}

	/**
	 * Sections come in a fixed order, stocks first, and a section with no rows gets no header.
	 * Example: if only the sector response has arrived, the result is one sector header followed
	 * by its rows.
	 */
	private List buildDisplayList(JSONArray jsonArray,Object tag) {
		parseRankData(jsonArray, tag);
		List list = new ArrayList();
		synchronized (this) {
			if (stockRanks.size() > 0) {
				list.add(new SectionHeader("个股涨跌", "名称代码", "最新价", "涨跌幅",
						RankAdapter.TYPE_STOCK));
				list.addAll(stockRanks);
			}
			if (industryRanks.size() > 0) {
				list.add(new SectionHeader("板块涨跌", "板块名称", "涨跌幅", "领涨股",
						RankAdapter.TYPE_TRADE));
				list.addAll(industryRanks);
			}
		}

		return list;
	}
	
	
	/**
	 * Replaces only the list that matches the tag, and an unknown tag changes nothing. An empty
	 * array also leaves the previous rows in place, so a blank response does not wipe the display.
	 */
	private void parseRankData(JSONArray jsonArray,Object tag){
		synchronized (this) {
			if(tag.equals("/front/stock/IdxStockRank.do")){
				if (jsonArray.length() > 0) {
					stockRanks.clear();
					for (int j = 0; j < jsonArray.length(); j++) {
						try {
							// Each stock row is a positional array: code, price, change fraction,
							// name, and an optional suspension flag that optInt turns into 0 when
							// it is absent.
							JSONArray jsonObject = jsonArray.getJSONArray(j);
							Product product = new Product();
							product.setType(0);
							product.setCode(jsonObject.getString(0));
							product.setPrice(jsonObject.getDouble(1));
							product.setChangePct(jsonObject.getDouble(2));
							product.setName(jsonObject.getString(3));
							product.setSuspension(jsonObject.optInt(4));
							stockRanks.add(product);

						} catch (Exception e) {
							// A row with a missing or mistyped field is dropped, and the remaining
							// rows are still added.
							continue;
						}
					}
				}
			}else if(tag.equals("/front/stock/IdxIndustryRank.do")){
				if (jsonArray.length() > 0) {
					industryRanks.clear();
					for (int k = 0; k < jsonArray.length(); k++) {
						try {
							// Each sector element is taken in string form and deserialized with
							// Gson; an element that fails to parse is silently dropped.
							String string = jsonArray.getString(k);
							TradeUpDown trade = JsonUtil.getGson().fromJson(string, TradeUpDown.class);
							industryRanks.add(trade);								
						} catch (Exception e) {
						}
					}
				}
			
			}
		
		}
	}

	@Override
	public void onListItemClick(View view, final int position, long id) {
		// Positions index the fragment's items list directly. Section headers match neither
		// branch, so tapping one does nothing here.
		Object item = items.get(position);
		if (item instanceof Product) {
			Product product = (Product) item;
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProductDetailActivity.class);
			intent.putExtra("object", product);
			startActivity(intent);
		} else if (item instanceof TradeUpDown) {
			TradeUpDown market = (TradeUpDown) item;
			Intent intent = new Intent();
			intent.setClass(getActivity(), StockRankActivity.class);
			// Unlike the stock branch, which passes the whole Product, the sector branch passes
			// only the sector name and type id, with the "trade" rank type.
			intent.putExtra("RankType", "trade");
			intent.putExtra("RankTitle", market.getTrade());
			intent.putExtra("RankCode", market.getTradeTypeId());
			startActivity(intent);

		}

	}

	
	@Override
	public MultiTypeDelegate createAdapter(Context context) {
		return new RankAdapter(context);
	}
	
	/**
	 * Binds the three row kinds of the combined list and handles clicks on the section headers'
	 * more views.
	 */
	private static class RankAdapter extends LoadMoreFragment.EmptyItemAdapter implements View.OnClickListener{

		/**
		 * These constants serve twice: as the index passed to getViewTypeAt, and as the
		 * SectionHeader kind that onClick switches on.
		 */
		private static final int TYPE_SECTION = 0;
		private static final int TYPE_STOCK = 1;
		private static final int TYPE_TRADE = 2;
		private Context context;
		private DecimalFormat nf;
		
		private RankAdapter(Context context){
			super();
			this.context = context;
			// Formats a fraction as a percentage with two decimals, rounding half up: 0.0567
			// becomes 5.67% and -0.00456 becomes -0.46%.
			nf = new DecimalFormat("0.00%");
			nf.setRoundingMode(RoundingMode.HALF_UP);
		
		}
		
		@Override
		public int getViewTypeCount() {
			// One view type for each row kind: section, stock and sector.
			return 3;
		}

		@Override
		public boolean handles(Object item) {
			return item instanceof Product ||  item instanceof TradeUpDown || item instanceof SectionHeader ;
		}

		@Override
		public int computeViewType(Object item) {
			// Items of any other class fall through with type 0.
			int type = 0;
			if(item instanceof SectionHeader){
				type = getViewTypeAt(TYPE_SECTION);
			}else if(item instanceof Product){
				type =getViewTypeAt(TYPE_STOCK);
			}else if(item instanceof TradeUpDown){
				type = getViewTypeAt(TYPE_TRADE);
			}
			return type;
		}

		@Override
		public View bindView(Context context, View convertView, Object item, int position) {

			View convert = convertView;
			// A recycled view is reused only when it already carries a tag; otherwise a fresh
			// layout is inflated for the item's kind.
			if(convert==null || convert.getTag() == null){
				if(item instanceof Product){
					convert = View.inflate(context, R.layout.item_show_single_stock, null);	
				}else if(item instanceof TradeUpDown){
					convert = View.inflate(context, R.layout.item_show_single_trade, null);
				}else if(item instanceof SectionHeader){
					convert = View.inflate(context, R.layout.include_show_single_list_subtitle, null);
				}
			}

			if(item instanceof Product){
				TextView tvName = (TextView) ViewFinder.findViewCached(convert, R.id.tv_name);
				TextView tvSubName = (TextView) ViewFinder.findViewCached(convert, R.id.tv_subname);
				TextView tvPrice = (TextView) ViewFinder.findViewCached(convert,R.id.tv_price);
				TextView tvChangeRate = (TextView) ViewFinder.findViewCached(convert, R.id.tv_changeRate);
				
				Product product = (Product)item;
				tvName.setText(product.getName());
				// Strips the first run of lowercase letters from the code, so "abc123" is shown as
				// "123".
				tvSubName.setText(product.getCode().replaceFirst("[a-z]+", "") );
				tvPrice.setText(new DecimalFormat("0.00").format(product.getPrice()));
				// Color and sign follow the change fraction: 0.0567 shows as "+5.67%" in the up
				// color, -0.0123 as "-1.23%" in the down color, and exactly 0 as "0.00%" in the
				// neutral color. The price text takes the same color.
				if (product.getChangePct() < 0) {
					tvPrice.setTextColor(context.getResources().getColor(R.color.stock_down));
					tvChangeRate.setTextColor(context.getResources().getColor(R.color.stock_down));
					tvChangeRate.setText(nf.format(product.getChangePct()));
				} else if (product.getChangePct() > 0) {
					tvPrice.setTextColor(context.getResources().getColor(R.color.stock_up));
					tvChangeRate.setTextColor(context.getResources().getColor(R.color.stock_up));
					tvChangeRate.setText(("+" + nf.format(product.getChangePct())).trim());
				} else {
					tvPrice.setTextColor(context.getResources().getColor(R.color.stock_order));
					tvChangeRate.setTextColor(context.getResources().getColor(R.color.stock_order));
					tvChangeRate.setText(nf.format(product.getChangePct()));
				}
				
			}else if(item instanceof TradeUpDown){
				TextView tvName = (TextView) ViewFinder.findViewCached(convert, R.id.tv_name);
				TextView tvSubName = (TextView) ViewFinder.findViewCached(convert, R.id.tv_subname);
				TextView tvPrice = (TextView) ViewFinder.findViewCached(convert, R.id.tv_price);
				
				TextView tvStock_name = (TextView) ViewFinder.findViewCached(convert, R.id.stock_name);
				TextView tvStock_code = (TextView) ViewFinder.findViewCached(convert, R.id.stock_code);
				
				TradeUpDown trade = (TradeUpDown)item;
				tvName.setText(trade.getTrade());
				tvSubName.setText(trade.getTradeTypeId());
				tvStock_name.setText(trade.getName().trim());
				tvStock_code.setText(trade.getCode().replaceFirst("[a-z]+", ""));
				// Same sign rule as the stock rows, but only the rate text is colored, and zero
				// uses grey.
				double tradeRate = trade.getTradeRate();
				if(tradeRate >0){
					tvPrice.setTextColor(context.getResources().getColor(R.color.stock_up));
					tvPrice.setText(("+" + nf.format(trade.getTradeRate())).trim());
				}else if(tradeRate<0){
					tvPrice.setTextColor(context.getResources().getColor(R.color.stock_down));
					tvPrice.setText(nf.format(trade.getTradeRate()));
					
				}else{
					tvPrice.setTextColor(context.getResources().getColor(R.color.grey));
					tvPrice.setText(nf.format(trade.getTradeRate()));
				}
			}else if(item instanceof SectionHeader){
				SectionHeader section = (SectionHeader)item;
				TextView title = (TextView) ViewFinder.findViewCached(convert, R.id.title);
				TextView tvName = (TextView) ViewFinder.findViewCached(convert, R.id.tv_name);
				TextView tvPrice = (TextView) ViewFinder.findViewCached(convert, R.id.tv_price);
				TextView tvChangeRate = (TextView) ViewFinder.findViewCached(convert,R.id.tv_changeRate);
				// The more view carries its SectionHeader as tag, so onClick, shared by every
				// header row, can tell the stock section from the sector section.
				View moreView = ViewFinder.findViewCached(convert, R.id.more);
				moreView.setOnClickListener(this);
				moreView.setTag(section);
				title.setText(section.title);
				tvName.setText(section.nameLabel);
				tvPrice.setText(section.priceLabel);
				tvChangeRate.setText(section.rateLabel);
				
			}
			
			return convert;
		}

		@Override
		public void onClick(View v) {
			if(v.getTag() instanceof SectionHeader){
				SectionHeader section = (SectionHeader)v.getTag();
				// Stock headers open the rank screen with type "up" and sector headers with type
				// "alltrade"; any other kind does nothing.
				if(section.kind == RankAdapter.TYPE_STOCK){
					Intent intent = new Intent();
					intent.setClass(context, StockRankActivity.class);
					intent.putExtra("RankTitle", "涨幅榜"); 
					intent.putExtra("RankType", "up");
					context.startActivity(intent);
				}else if(section.kind == RankAdapter.TYPE_TRADE){
					Intent intent = new Intent();
					intent.setClass(context, StockRankActivity.class);
					intent.putExtra("RankTitle", "板块"); 
					intent.putExtra("RankType", "alltrade");
					context.startActivity(intent);
					
				}
			}
		
		}
		
	}
	
	/**
	 * Data for a header row: the section title, the three column labels, and the kind that selects
	 * where the more view leads.
	 */
	private static class SectionHeader {
		String title;
		String nameLabel;
		String priceLabel;
		String rateLabel;
		int kind;
		
		public SectionHeader(String title,String nameLabel,String priceLabel,String rateLabel,int kind){
			this.title = title;
			this.nameLabel = nameLabel;
			this.priceLabel = priceLabel;
			this.rateLabel = rateLabel;
			this.kind= kind;
		}
	}
	
}
