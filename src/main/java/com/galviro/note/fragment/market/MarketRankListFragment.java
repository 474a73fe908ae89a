/*
 * Shows a single stock ranking, of the type and symbol given in the fragment arguments, in a list
 * view that is handed to addStickyHeader. On becoming visible it attaches a layout listener,
 * registers the refresh timer and loads the ranking. Each load sends a GET whose MarketRankHandler
 * calls back into parseMarkets and then showMarkets. After every layout, RankLayoutListener asks
 * computeFillHeight for the height of the shown rows and uses it as sticky padding.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.adapter.MarketListAdapter;
import com.galviro.note.entity.Market;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MarketRankListFragment extends LoadMoreFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG4 = "ShowSingleListFrament";

	public static final String KEY_TYPE = "type";


	/**
	 * Index 0, the "up" ranking, is the only type that gets column labels in setupListView.
	 */
	public static final String[] SORT_TYPES = { "up", "down", "turnoverRate" };

	ListView rankListView;

	private View footerView;

	private View moreView;

	private MarketListAdapter adapter;

	private String rankType;
	
	private String symbolCode;

	private ViewTreeObserver.OnGlobalLayoutListener rankLayoutListener = new RankLayoutListener(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {

		footerView = View.inflate(getActivity(),
				R.layout.include_pro_footer_list, null);
		// The ranking list lives inside the inflated footer layout, and that whole layout is what
		// onUserVisible adds as the sticky header.
		rankListView = (ListView) footerView.findViewById(R.id.listView);
		rankListView.setFocusable(false);
		rankListView.setOnItemClickListener(this);

		
		Bundle arguments = getArguments();
		// Arguments must be set before the view is created. A given symbol loses its first run of
		// lowercase letters, so "abc123" is sent as "123".
		rankType = arguments.getString(KEY_TYPE);
		symbolCode = arguments.getString("symbol");
		if(symbolCode!=null){
			symbolCode = symbolCode.replaceFirst("[a-z]+", "");
		}
		setupListView();
	}

	private void setupListView() {
		View view = View.inflate(getActivity(),
				R.layout.include_show_single_list_subtitle, null);
		ViewGroup parent = (ViewGroup) view.findViewById(R.id.title).getParent();
		// Hides the view group holding the subtitle's title, leaving the column labels and the
		// more view.
		parent.setVisibility(View.GONE);
		if (SORT_TYPES[0].equals(rankType)) {
			((TextView) view.findViewById(R.id.tv_price)).setText("最新价");
			((TextView) view.findViewById(R.id.tv_changeRate)).setText("涨跌幅");
		}

		moreView = view.findViewById(R.id.more);
		moreView.setOnClickListener(this);
		// Added as a non-selectable header, so it counts in getHeaderViewsCount and onItemClick
		// must subtract it.
		rankListView.addHeaderView(view, null, false);
	}


	@Override
	public void onUserVisible() {
		super.onUserVisible();
		rankListView.getViewTreeObserver().addOnGlobalLayoutListener(
				rankLayoutListener);
		registerRefreshTime();
		addStickyHeader(footerView);
		loadRank();
	}
	
	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		// Removed here because the listener is added again on every onUserVisible.
		rankListView.getViewTreeObserver().removeGlobalOnLayoutListener(rankLayoutListener);
		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int second) {
		super.onRefreshTime(second);
		loadRank();
	}

	private void loadRank(){
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("code", symbolCode);
		properties.put("type", rankType);
		// A new handler is created for each request, and it reports back to this fragment.
		RequestManager.getInstance().get(this, properties, "/front/stock/IdxStockRankV2.do",
				new MarketRankHandler(this, JSONArray.class));
	}
	
	@Override
	public void onStickyViewHidden(View stickyHeader) {
		
	}

	@Override
	public void onClick(View v) {
		if (moreView == v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), StockRankActivity.class);
			intent.putExtra("RankTitle", "涨幅榜");
			intent.putExtra("RankType", "up");
			getActivity().startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == rankListView) {
			// Positions include the header row: with one header, tapping position 1 opens market
			// 0.
			Market market = adapter.getMarket(position - rankListView.getHeaderViewsCount());
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProductDetailActivity.class);
			intent.putExtra("object", market);
			startActivity(intent);
		}
	}
	
	void showMarkets(List<Market> markets){
		// The adapter is created on the first response; a null list keeps the rows already shown.
		if(adapter == null){
			adapter = new MarketListAdapter(getActivity());
			rankListView.setAdapter(adapter);
		}
		if (markets != null) {
			adapter.setMarkets(markets);
		}
	}
	
	// sums the heights of the list rows, stopping once the sticky height is reached
	int computeFillHeight(ListView listView){
		// Only rows currently attached to the list are measured, with headers and footers
		// excluded. Example: rows 60 high with a sticky height of 150 give 60, 120, 180 and stop
		// at 180.
		int totalHeight = 0;
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			boolean skipChild = isHeaderOrFooter(listView, child);

			if (child == null || skipChild) {
				continue;
			}
			totalHeight = totalHeight + child.getHeight();
			if(totalHeight >= getStickyHeight()){
				break;
			}
		}
		return totalHeight;
	}
	
	List<Market> parseMarkets(JSONArray content){
		List<Market> markets = new ArrayList<Market>();
		try {
			for (int i = 0; i < content.length(); i++) {
				// Rows are positional like the home stock ranking; optDouble yields NaN for a
				// missing number and optInt yields 0. A non-array element makes array null, and
				// the resulting exception ends the loop, so only the rows before it are returned.
				JSONArray array = content.optJSONArray(i);
				String code = array.optString(0);
				double price = array.optDouble(1);
				double changePct = array.optDouble(2);
				String name = array.optString(3);
				int suspension = array.optInt(4);
				if (name != null) {
					Market market = new Market();
					// Each market records the rank type it came from and a fixed type of 0.
					market.setTypeCode(rankType);
					market.setName(name);
					market.setPrice(price);
					market.setType(0);
					market.setCode(code);
					market.setChangePct(changePct);
					market.setSuspension(suspension);
					markets.add(market);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return markets;
	}
}
