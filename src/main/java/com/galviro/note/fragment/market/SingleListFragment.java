/*
 * Shows two ranking tables, one for stocks and one for industry sectors, as nested ListViews
 * placed in footers of the fragment's main list. Each table loads from its own path through
 * RankCallback, which passes the raw JSON to parseRankResponse and then calls refreshAdapter. The
 * path string selects the target list and adapter in both calls. Loading starts when the page
 * becomes visible with an empty list, and repeats on each refresh-time tick while registered. Row
 * taps open a stock detail or sector ranking screen, and the more buttons open the full ranking
 * screens.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 个股涨跌与板块涨跌排行
 *
 */
public class SingleListFragment extends LoadMoreFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG6 = "ShowSingleListFrament";
	private View stockMoreButton;
	private View industryMoreButton;
	private ListView stockList;
	private ListView industryList;
	/**
	 * Created by refreshAdapter on the first response for its path; after that it is only
	 * notified.
	 */
	private RankAdapter stockAdapter;
	private RankAdapter industryAdapter;
	

	// 绑定数据
	private List<Object> stockRanks = new ArrayList<Object>();
	/**
	 * parseRankResponse clears and refills both lists in place, so the adapters built on them show
	 * new rows after notifyDataSetChanged.
	 */
	private List<Object> industryRanks = new ArrayList<Object>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		
	}

	/**
	 * 所有初始化操作
	 * @param view
	 */
	private void initViews(View view){
		
		// The rankings are footers of the main list, so they scroll as its last rows.
		ListView listView = getListView();
		
		// 初始化行业排名
		View footer1 = View.inflate(getActivity(),R.layout.include_pro_footer_list, null);
		// The industry footer is added first, so sector rankings appear above stock rankings.
		listView.addFooterView(footer1);
		industryList = (ListView)footer1.findViewById(R.id.listView);
		industryList.setFocusable(false);
		industryList.setOnItemClickListener(this);
		
		// 初始化个股排名
		View footer2 = View.inflate(getActivity(),R.layout.include_pro_footer_list, null);
		listView.addFooterView(footer2);
		stockList = (ListView)footer2.findViewById(R.id.listView);
		stockList.setFocusable(false);
		stockList.setOnItemClickListener(this);
		
		// Headers are added here, before refreshAdapter sets any adapter once data arrives.
		setupListView();
	}
	
	/**
	 * listView初始化
	 */
	private void setupListView() {

		// 个股排行头部
		View stockTitle = View.inflate(getActivity(),R.layout.include_show_single_list_subtitle, null);
		((TextView) stockTitle.findViewById(R.id.title)).setText("个股涨跌");
		((TextView) stockTitle.findViewById(R.id.tv_name)).setText("名称代码");
		((TextView) stockTitle.findViewById(R.id.tv_price)).setText("最新价");
		((TextView) stockTitle.findViewById(R.id.tv_changeRate)).setText("涨跌幅");

		// The shared onClick tells the two more buttons apart by reference.
		stockMoreButton = stockTitle.findViewById(R.id.more);
		stockMoreButton.setOnClickListener(this);

		// This header takes position 0 in its list, which onItemClick subtracts.
		stockList.addHeaderView(stockTitle);

		// 行业排行头部
		View industryTitle = View.inflate(getActivity(),R.layout.include_show_single_list_subtitle, null);
		((TextView) industryTitle.findViewById(R.id.title)).setText("板块涨跌");
		((TextView) industryTitle.findViewById(R.id.tv_name)).setText("板块名称");
		((TextView) industryTitle.findViewById(R.id.tv_price)).setText("涨跌幅");
		((TextView) industryTitle.findViewById(R.id.tv_changeRate)).setText("领涨股");

		industryMoreButton = industryTitle.findViewById(R.id.more);
		industryMoreButton.setOnClickListener(this);

		industryList.addHeaderView(industryTitle);

	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();

		// Paired with unregisterRefreshTime in onUserInvisible, so refresh ticks are tied to the
		// page being visible.
		registerRefreshTime();

		// The first load happens only for an empty list; refresh ticks reload both tables
		// regardless.
		if (stockRanks.size() < 1) {
			loadRank("/front/stock/IdxStockRank.do");
		}
		if (industryRanks.size() < 1) {
			loadRank("/front/stock/IdxIndustryRank.do");
		}
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();

		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int timeKey) {
		super.onRefreshTime(timeKey);

		loadRank("/front/stock/IdxStockRank.do");
		loadRank("/front/stock/IdxIndustryRank.do");
	}

	private void loadRank(String path) {
		// A GET with no params. The path is also handed to RankCallback so the shared handler
		// knows which table the JSON belongs to.
		RequestManager.getInstance().get(this, null, path,
				new RankCallback(this, String.class, path));
	}

	@Override
	public void onClick(View view) {
		
		// Compared by identity because both buttons share this listener.
		if (industryMoreButton == view) {

			// 查看全部行业排名
			Intent intent = new Intent();
			intent.setClass(getActivity(), StockRankActivity.class);
			intent.putExtra("RankTitle", "板块");
			intent.putExtra("RankType", "alltrade");
			getActivity().startActivity(intent);

		} else if (stockMoreButton == view) {

			// 查看全部个股排名
			Intent intent = new Intent();
			intent.setClass(getActivity(), StockRankActivity.class);
			intent.putExtra("RankTitle", "涨幅榜");
			intent.putExtra("RankType", "up");
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {

		if (parentView == stockList) {
			
			int pos = position - 1;// 移除头部

			// A tap on the header gives position 0, so pos is -1 and the tap is ignored.
			if (pos >= 0) {
				// 查看股票详细
				Product stockRank = (Product) stockRanks.get(pos);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ProductDetailActivity.class);
				intent.putExtra("object", stockRank);
				startActivity(intent);
			}

		} else if (parentView == industryList) {

			// 查看行业排行
			int pos = position - 1;

			if (pos >= 0) {
				// The sector's name and type id are passed so the ranking screen shows that
				// sector.
				TradeUpDown industryRank = (TradeUpDown) industryRanks.get(pos);
				Intent intent = new Intent();
				intent.setClass(getActivity(), StockRankActivity.class);
				intent.putExtra("RankType", "trade");
				intent.putExtra("RankTitle", industryRank.getTrade());
				intent.putExtra("RankCode", industryRank.getTradeTypeId());
				startActivity(intent);
			}
		}
	}

	/**
	 * The format depends on the path: stock ranks are arrays of positional values, while industry
	 * ranks are JSON objects mapped by Gson.
	 */
	synchronized void parseRankResponse(String path, String result) {
		if (result != null) {
			// Any parse error ends parsing with the exception swallowed. Because the list was
			// already cleared, rows added before the error remain.
			try {
				
				JSONArray jsonArray = new JSONArray(result);
				
				if (path.equals("/front/stock/IdxStockRank.do")) {

					// An empty array keeps the previous list rather than clearing it.
					if (jsonArray.length() > 0) {
						stockRanks.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONArray j = jsonArray.getJSONArray(i);
							Product s = new Product();
							s.setType(0);
							// Positions 0 to 3 are read with getString and getDouble, which throw
							// when absent. Position 4 uses optInt, so a missing value reads as 0.
							s.setCode(j.getString(0));
							s.setPrice(j.getDouble(1));
							s.setChangePct(j.getDouble(2));
							s.setName(j.getString(3));
							// 0没停牌， 1停牌
							s.setSuspension(j.optInt(4));
							stockRanks.add(s);
						}
					}

				} else if (path.equals("/front/stock/IdxIndustryRank.do")) {

					if (jsonArray.length() > 0) {
						industryRanks.clear();
						for (int i = 0; i < jsonArray.length(); i++) {

							TradeUpDown trade = JsonUtil.getGson()
									.fromJson(jsonArray.getString(i), TradeUpDown.class);
							industryRanks.add(trade);
						}
					}
				}

			} catch (Exception e) {
			}

		}
	}

	void refreshAdapter(String path) {

		// A response can arrive after the fragment is detached; getActivity() is then null and no
		// view is touched.
		if (getActivity() != null) {

			if (path.equals("/front/stock/IdxStockRank.do")) {
				// Adapters are created lazily on the first data for each path, then only notified.
				if (stockAdapter == null) {
					stockAdapter = new RankAdapter(getActivity(), stockRanks);
					stockList.setAdapter(stockAdapter);
				} else {
					stockAdapter.notifyDataSetChanged();
				}
			} else if (path.equals("/front/stock/IdxIndustryRank.do")) {
				if (industryAdapter == null) {
					industryAdapter = new RankAdapter(getActivity(), industryRanks);
					industryList.setAdapter(industryAdapter);
				} else {
					industryAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private class RankAdapter extends ArrayAdapter<Object> {

		private Context context;
		private List<Object> items;
		private DecimalFormat formatter;
		
		public RankAdapter(Context context, List<Object> items) {
			// Resource 0 is passed because getView inflates its own layouts and never uses the
			// ArrayAdapter default view.
			this(context, 0, items);
		}

		public RankAdapter(Context context, int resource, List<Object> items) {
			super(context, resource, items);
			this.context = context;
			this.items = items;
			// Two decimals rounded half up, e.g. a change of 0.012345 becomes 1.2345 after the *
			// 100 and displays as 1.23.
			this.formatter = new DecimalFormat("0.00");
			this.formatter.setRoundingMode(RoundingMode.HALF_UP);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			// Only new views choose a layout by item class. parseRankResponse fills each adapter's
			// list with a single class, so a recycled view already has the matching layout.
			if(convertView == null){
				
				if(items.get(position) instanceof Product){
					convertView = View.inflate(context,
							R.layout.item_show_single_stock, null);
					
				} else if (items.get(position) instanceof TradeUpDown) {
					convertView = View.inflate(context,
							R.layout.item_show_single_trade, null);
				}
			}
			
			TextView leftText = (TextView) ViewFinder.findViewCached(
					convertView, R.id.tv_name);
			
			TextView leftsubText = (TextView) ViewFinder.findViewCached(
					convertView, R.id.tv_subname);
			
			TextView middleText = (TextView) ViewFinder.findViewCached(
					convertView, R.id.tv_price);
			
			TextView rightText = (TextView) ViewFinder.findViewCached(
					convertView, R.id.tv_changeRate);
			
			// 领涨股名称与代码
			TextView stockName = (TextView) ViewFinder.findViewCached(
					convertView, R.id.stock_name);
			
			TextView stockCode = (TextView) ViewFinder.findViewCached(
					convertView, R.id.stock_code);
			
			if(items.get(position) instanceof Product){
				
				Product sRank = (Product) items.get(position);
				leftText.setText(sRank.getName());
				leftsubText.setText(sRank.getCode().replaceFirst("[a-z]+", ""));
				middleText.setText(formatter.format(sRank.getPrice()));
				
				// Negative, positive and zero changes get different colours. Only a positive
				// change gets a '+', so 0.012345 shows as "+1.23%".
				if(sRank.getChangePct() < 0){
					middleText.setTextColor(getResources().getColor(R.color.color_opt_lt));
					rightText.setTextColor(getResources().getColor(R.color.color_opt_lt));
					rightText.setText(formatter.format(sRank.getChangePct() * 100) + "%");
					
				}else if(sRank.getChangePct() > 0){
					middleText.setTextColor(getResources().getColor(R.color.color_opt_gt));
					rightText.setTextColor(getResources().getColor(R.color.color_opt_gt));
					rightText.setText("+" + formatter.format(sRank.getChangePct() * 100) + "%");
					
				}else{
					
					middleText.setTextColor(getResources().getColor(R.color.grey));
					rightText.setTextColor(getResources().getColor(R.color.grey));
					rightText.setText(formatter.format(sRank.getChangePct() * 100) + "%");
				}
				
			} else if(items.get(position) instanceof TradeUpDown){
				
				TradeUpDown tRank = (TradeUpDown) items.get(position);
				leftText.setText(tRank.getTrade());
				leftsubText.setText(tRank.getTradeTypeId());
				// 领涨股
				stockName.setText(tRank.getName().trim());
				stockCode.setText(tRank.getCode().replaceFirst("[a-z]+", ""));
				
				// The sector rate goes in the middle column with up/down colours, and the leading
				// stock fills the stock_name and stock_code views.
				if(tRank.getTradeRate() > 0){
					middleText.setTextColor(getResources().getColor(R.color.stock_up));
					middleText.setText("+" + formatter.format(tRank.getTradeRate() * 100) + "%");
					
				} else if(tRank.getTradeRate() < 0){
					
					middleText.setTextColor(getResources().getColor(R.color.stock_down));
					middleText.setText(formatter.format(tRank.getTradeRate() * 100) + "%");
					
				} else {
					middleText.setTextColor(getResources().getColor(R.color.grey));
					middleText.setText(formatter.format(tRank.getTradeRate() * 100) + "%");
				}
			}

			return convertView;
		}
	}

	/**
	 * Left empty: hiding the sticky view starts no load in this fragment.
	 */
	@Override
	public void onStickyViewHidden(View headerView) {
		
	}
}
