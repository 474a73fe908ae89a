/*
 * Shows one of three paged stock lists in a pull-to-refresh list, picked by the type argument;
 * type chooses the header, request path, parameters and row layout. Requests go through
 * RequestManager with a StockApplyCallback, which fills the shared stocks list and then calls
 * onLoadComplete, onDataLoaded and showData back here. The page, orderBy and sortType fields must
 * be set before loadData, since they decide what the next request asks for. Loading starts when
 * the fragment becomes visible with an empty list, on pull to refresh with page reset to 1, on
 * reaching the last row with page advanced, and on a sort tab click.
 */
package com.galviro.note.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.StockApply;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockCalendarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Argument key for the list type; a missing value reads as -1, which matches no branch below.
	 */
	public static final String TYPE_KEY = "type";
	private static final int PAGE_SIZE = 20;
	/**
	 * 0.待申购新股
	 * 1.即将上市新股
	 * 2.新股上市状况
	 */
	int type;
	private PullToRefreshListView refreshList;
	/**
	 * Package-visible so ScrollToBottom can scroll and select rows in it.
	 */
	ListView listView;
	private View footerView;
	private CalendarAdapter adapter;
    /**
     * 1-based number of the page to request; a response arriving while it is 1 replaces stocks
     * instead of appending.
     */
    int page = 1;
	/**
	 * The adapter holds this same list, so it is only cleared and appended to, never reassigned,
	 * or the adapter would stop seeing updates.
	 */
	List<Object> stocks = new ArrayList<>();
	private TextView[] sortTabs;
	/**
	 * The defaults orderBy 1 and sortType 2 match the first tab's SortTag before any click; a
	 * selectedTab of -1 leaves every tab unmarked.
	 */
	private int orderBy = 1, sortType = 2, selectedTab = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stock_calendar, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
        type = getArguments().getInt(TYPE_KEY, -1);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(this);
		listView = refreshList.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		// Inflated once without a parent; onLastItemVisible adds it while a next page loads and
		// onLoadComplete removes it.
		footerView = View.inflate(getActivity(), R.layout.pull_to_load_footer, null);
		if (type == 0) {
			// Type 0 has no sort tabs, so sortTabs stays null and updateTabIcons does nothing.
			view.findViewById(R.id.calender_tobuy).setVisibility(View.VISIBLE);
		}
		else if (type == 1) {
			view.findViewById(R.id.calender_soon_appear).setVisibility(View.VISIBLE);

			View parent = view.findViewById(R.id.calender_soon_appear);
			TextView price = (TextView) parent.findViewById(R.id.tab_price);
			// SortTag(sortKey, sortOrder, tabIndex): sortKey is the index in sortTabs, tabIndex is
			// the orderBy value sent, and sortOrder starts at 2 so the first click flips it to 1.
			price.setTag(new SortTag(0, 2, 1));
			price.setOnClickListener(this);
			TextView winn = (TextView) parent.findViewById(R.id.tab_winn);
			winn.setTag(new SortTag(1, 2, 2));
			winn.setOnClickListener(this);
			sortTabs = new TextView[]{price, winn};
			selectedTab = 0;
		}
		else if (type == 2) {
			View parent = view.findViewById(R.id.calender_appear_state);
			parent.setVisibility(View.VISIBLE);
			TextView date = (TextView) parent.findViewById(R.id.tab_date);
			date.setTag(new SortTag(0, 2, 1));
			date.setOnClickListener(this);
			TextView tab_continue = (TextView) parent.findViewById(R.id.tab_continue);
			tab_continue.setTag(new SortTag(1, 2, 2));
			tab_continue.setOnClickListener(this);
			TextView rate = (TextView) parent.findViewById(R.id.tab_rate);
			rate.setTag(new SortTag(2, 2, 3));
			rate.setOnClickListener(this);
			sortTabs = new TextView[]{date, tab_continue, rate};
			selectedTab = 0;
		}
	}

	private void onSortTabClicked(View v) {
		// Views without a SortTag are ignored, so onClick can be shared safely by any clickable
		// view.
		if (v.getTag() == null || !(v.getTag() instanceof SortTag)) return;
		SortTag sortTag = (SortTag) v.getTag();
		// Each tab keeps its own order and flips it per click. Example: the first click on the
		// winn tab, SortTag(1, 2, 2), gives sortOrder 1, orderBy 2, sortType 1 and selectedTab 1.
		sortTag.sortOrder = sortTag.sortOrder == 1 ? 2 : 1;
		orderBy = sortTag.tabIndex;
		sortType = sortTag.sortOrder;
		selectedTab = sortTag.sortKey;
		loadData();
	}

	/**
	 * Called from showData, so icons change only once a response arrives. On the selected tab,
	 * sortType 2 shows asc_icon and 1 shows desc_icon; every other tab has its right drawable
	 * removed.
	 */
	private void updateTabIcons() {
		if (sortTabs != null) {
			for (int i = 0; i < sortTabs.length; i++) {
				TextView sortTab = sortTabs[i];
				if (selectedTab == i) {
					if (sortType == 2) {
						Drawable drawable = getResources().getDrawable(R.drawable.asc_icon);
						// setCompoundDrawables draws nothing without bounds, so the drawable's
						// minimum size is set first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						sortTab.setCompoundDrawables(null, null, drawable, null);
					}
					else if (sortType == 1) {
						Drawable drawable = getResources().getDrawable(R.drawable.desc_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						sortTab.setCompoundDrawables(null, null, drawable, null);
					}
					else {
						sortTab.setCompoundDrawables(null, null, null, null);
					}
				}
				else {
					sortTab.setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		onSortTabClicked(v);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Loads only while the list is empty, so coming back to the fragment with rows keeps them
		// without a new request.
		if (stocks.size() == 0) {
			loadData();
		}
	}

	@Override
	public void onLastItemVisible() {
		// The footer is added as not selectable, and the scroll is posted so it runs after this
		// callback returns, once the footer counts as the list's last row.
		listView.addFooterView(footerView, null, false);
        listView.post(new ScrollToBottom(this));
		// Cleared so further last-item callbacks cannot advance page again while this page loads.
		refreshList.setOnLastItemVisibleListener(null);
		page++;
		loadData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset to 1 so the callback replaces stocks instead of appending.
		page = 1;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 2) {
			// The click position counts list headers, so the header count is subtracted to index
			// stocks.
			StockApply stockApply = (StockApply) stocks.get(position - listView.getHeaderViewsCount());
			Product product = new Product();
			// Only type 2 rows open the detail screen, passing a Product built from the row's
			// secID as the "object" extra.
			product.setType(0);
			product.setCode(stockApply.secID);
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("object", product);
			startActivity(intent);
		}
	}

	private void loadData() {
		// The callback reads type and page from this fragment when the response arrives, not when
		// the request is sent.
		RequestManager.getInstance().get(this, buildParams(), getApiUrl(), new StockApplyCallback(this, StockApply.class));
	}

	private String getApiUrl() {
		if (type == 0) {
			return "/front/stock/getNewStockApplyInfo.do";
		}
		else if (type == 1) {
			return "/front/stock/getNewStockListInfo.do";
		}
		else if (type == 2) {
			return "/front/stock/getNewStockPerform.do";
		}
		else {
			return "";
		}
	}

	/**
	 * Every request sends pageNo and pageSize; types 1 and 2 also send orderBy, and sortType under
	 * the key "type". Example: type 1 on page 1 after the first winn click sends pageNo=1,
	 * pageSize=20, orderBy=2, type=1.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<>();
		params.put("pageNo", page + "");
		params.put("pageSize", PAGE_SIZE + "");
		if (type == 0) {
		}
		else if (type == 1) {
			params.put("orderBy", orderBy + "");
			params.put("type", sortType + "");
		}
		else if (type == 2) {
			params.put("orderBy", orderBy + "");
			params.put("type", sortType + "");
		}
		return params;
	}

	/**
	 * Creates and binds the adapter on the first response; later calls only notify it, which works
	 * because it shares the stocks list the callback edits.
	 */
	final void showData() {
		updateTabIcons();
		if (adapter == null) {
			adapter = new CalendarAdapter(getActivity(), stocks, type);
			listView.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}

	final void onLoadComplete() {
		// Called on both success and failure; ends the pull-to-refresh state after a 500 ms delay.
		listView.removeFooterView(footerView);
		refreshList.onRefreshComplete(500L);
	}

	final void onDataLoaded() {
	}

	private void onSelectedDate(String date) {

	}

	/**
	 * mode equals the fragment type and picks both the row layout and the fields bound, so one
	 * adapter never mixes layouts among recycled rows.
	 */
	private class CalendarAdapter extends ArrayAdapter<Object> {
		private Context context;
		private List<Object> items;
		private int mode;
		private DecimalFormat decimalFormat;

		/**
		 * getView below is overridden without calling super, so ArrayAdapter never inflates the 0
		 * resource.
		 */
		private CalendarAdapter(Context context, int resource, List<Object> objects) {
			super(context, resource, objects);
		}

		public CalendarAdapter(Context context, List<Object> items, int mode) {
			this(context, 0, items);
			this.context = context;
			this.items = items;
			this.mode = mode;

			// Two decimals rounded half up; for example 0.125 prints as 0.13.
			decimalFormat = new DecimalFormat("0.00");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in.
			if (convertView == null) {
				if (mode == 0) {
					convertView = View.inflate(context, R.layout.calendar_tobuy_item, null);
				}
				else if (mode == 1) {
					convertView = View.inflate(context, R.layout.calendar_soon_appear_item, null);
				}
				else if (mode == 2) {
					convertView = View.inflate(context, R.layout.calendar_appear_state_item, null);
				}
			}

			switch (mode) {
				case 0: {
					TextView alpha = (TextView) ViewFinder.findViewCached(convertView, R.id.alpha);
					TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
					TextView code = (TextView) ViewFinder.findViewCached(convertView, R.id.code);
					TextView issuePrice = (TextView) ViewFinder.findViewCached(convertView, R.id.issuePrice);
					TextView pe = (TextView) ViewFinder.findViewCached(convertView, R.id.pe);
					TextView count = (TextView) ViewFinder.findViewCached(convertView, R.id.count);

					StockApply stockApply = (StockApply) items.get(position);
					String date = DateUtil.formatMillis(stockApply.onlineIssueDate, "yyyy-MM-dd");
					// Only the first row of each run of equal issue dates shows the date label,
					// and today's date shows 今日申购 instead. Example: issue dates A, A, B label rows
					// 0 and 2.
					if (isNewDateGroup(date, position)) {
						String today = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
						if (today.equals(date)) {
							alpha.setText("今日申购");
						}
						else {
							alpha.setText(date);
						}
						alpha.setVisibility(View.VISIBLE);
					}
					else {
						alpha.setVisibility(View.GONE);
					}

					name.setText(stockApply.secShortName);
					code.setText(stockApply.ticker);
					// A zero price or P/E shows a dash instead of 0.00.
					issuePrice.setText(stockApply.issuePrice == 0 ? "—" : decimalFormat.format(stockApply.issuePrice));
					pe.setText(stockApply.issuePE == 0 ? "—" : decimalFormat.format(stockApply.issuePE));
					count.setText(NumberFormatter.formatWanYiHalfUp(stockApply.issueShares) + "股");
					break;
				}
				case 1: {
					TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
					TextView code = (TextView) ViewFinder.findViewCached(convertView, R.id.code);
					TextView issuePrice = (TextView) ViewFinder.findViewCached(convertView, R.id.issuePrice);
					TextView winn = (TextView) ViewFinder.findViewCached(convertView, R.id.winn);
					TextView date = (TextView) ViewFinder.findViewCached(convertView, R.id.date);

					final StockApply stockApply = (StockApply) items.get(position);
					name.setText(stockApply.secShortName);
					code.setText(stockApply.ticker);
					issuePrice.setText(decimalFormat.format(stockApply.issuePrice));
					// The ratio is multiplied by 100 and printed as a percent: 0.0123 gives 1.23%.
					winn.setText(decimalFormat.format(stockApply.onlineIssueLottoRatio * 100.0) + "%");
					// A listDate of 0 prints -- instead of a formatted date.
					if (stockApply.listDate == 0) {
						date.setText("--");
					}
					else {
						date.setText(DateUtil.formatMillis(stockApply.listDate, "yyyy-MM-dd"));
					}
					break;
				}
				case 2: {
					TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
					TextView code = (TextView) ViewFinder.findViewCached(convertView, R.id.code);
					TextView price = (TextView) ViewFinder.findViewCached(convertView, R.id.price);
					TextView date = (TextView) ViewFinder.findViewCached(convertView, R.id.date);
					TextView day = (TextView) ViewFinder.findViewCached(convertView, R.id.day);
					TextView state = (TextView) ViewFinder.findViewCached(convertView, R.id.state);
					TextView rate = (TextView) ViewFinder.findViewCached(convertView, R.id.rate);

					StockApply stockApply = (StockApply) items.get(position);
					name.setText(stockApply.secShortName);
					code.setText(stockApply.ticker);
					// Printed as Java's default number text, not through decimalFormat.
					price.setText(stockApply.issuePrice + "");
					date.setText(DateUtil.formatMillis(stockApply.listDate, "yyyy-MM-dd"));
					day.setText(stockApply.continiousTradDays + "天");
					// isContinue 0 shows 已开板; any other value shows 未开板.
					state.setText(stockApply.isContinue == 0 ? "已开板" : "未开板");
					// The return is scaled by 100 and printed as a percent with two decimals.
					rate.setText(decimalFormat.format(stockApply.conReturn * 100.0) + "%");
					break;
				}
			}
			return convertView;
		}

		@SuppressWarnings("unused")
		public String formatAmount(float amount) {
			DecimalFormat dfZero = new DecimalFormat("0");
			dfZero.setRoundingMode(RoundingMode.HALF_UP);
			double ten_thousand = Math.pow(10.0, 4);//万
			double hundred_million = Math.pow(10.0, 8);//亿
			double trillion = Math.pow(10.0, 12);//万亿
			double absAmount = Math.abs(amount);
			if (absAmount < ten_thousand) {
				return "" + amount;
			}
			else if (absAmount >= ten_thousand && absAmount < hundred_million) {
				return dfZero.format(amount / Math.pow(10.0, 4)) + "万";
			}
			else if (absAmount >= hundred_million && absAmount < trillion) {
				return dfZero.format(amount / Math.pow(10.0, 8)) + "亿";
			}
			else {
				return dfZero.format(amount / Math.pow(10.0, 12)) + "万亿";

			}
		}

		public boolean isNewDateGroup(String date, int position) {
			// Row 0 always starts a group; other rows do when the previous row's formatted issue
			// date differs.
			return position - 1 < 0 || !DateUtil.formatMillis(((StockApply) items.get(position - 1)).onlineIssueDate, "yyyy-MM-dd").equals(date);
		}
	}

	/**
	 * Per-tab sort state stored as the tab view's tag; only sortOrder changes on clicks.
	 */
	private class SortTag {
		int sortKey;
		int sortOrder;
		int tabIndex;

		SortTag(int sortKey, int sortOrder, int tabIndex) {
			this.sortKey = sortKey;
			this.sortOrder = sortOrder;
			this.tabIndex = tabIndex;
		}
	}
}
