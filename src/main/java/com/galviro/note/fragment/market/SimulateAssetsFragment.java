/*
 * Shows a simulated trading account as six summary figures plus a holdings list. It fetches
 * position data when the fragment becomes visible and again on each refresh tick until it becomes
 * invisible. AccountInfoCallback parses each response and calls updateAccountAndHoldings, then
 * showActivityBanner. Tapping a holding toggles its action panel. The market action opens product
 * details, while buy and sell switch the host SimulateTradeActivity tab with the stock's code and
 * name, or show the server's message when trading is not allowed.
 */
package com.galviro.note.fragment.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.SimulateTradeActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SimulateTradeAccountInfo;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.DemoTradingList;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class SimulateAssetsFragment extends BaseFragment implements
		DemoTradingList.TradingActionListener, DemoTradingList.ItemClickListener {

	private static final String TAG = "SimulateAssetsFragment";

	private DemoTradingList list;
	/**
	 * Index order follows what showAccountInfo writes: 0 total assets, 1 market value, 2 position,
	 * 3 total income, 4 income rate, 5 available amount.
	 */
	private TextView[] summaryViews = null;
	private TextView noDataView;
	private ImageView activityImage;
	private View imageLayout;

	/**
	 * df shows two decimals for the income rate, and dfInt rounds to whole numbers, for example
	 * 1234.56 becomes "1235".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat dfInt = new DecimalFormat("0");
	/**
	 * The last holdings list bound to the view, kept so that an identical new list does not rebind
	 * the adapter.
	 */
	private List<StockHoldedModel> holdings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_simulate_assets, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Requests once right away, then registers for periodic refreshes.
		requestAccountInfo();
		registerRefreshTime();
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		// Without this, refresh ticks would keep requesting while the fragment is hidden.
		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int time) {
		super.onRefreshTime(time);
		requestAccountInfo();
	}

	private void bindViews(View view) {
		noDataView = (TextView) view.findViewById(R.id.no_data);

		// Sized to match the six indexes showAccountInfo writes.
		summaryViews = new TextView[6];
		summaryViews[0] = (TextView) view.findViewById(R.id.m_total_account_value);
		summaryViews[1] = (TextView) view.findViewById(R.id.m_total_value);
		summaryViews[2] = (TextView) view.findViewById(R.id.m_day_value);
		summaryViews[3] = (TextView) view.findViewById(R.id.m_total_value_percent);
		summaryViews[4] = (TextView) view.findViewById(R.id.m_float_value);
		summaryViews[5] = (TextView) view.findViewById(R.id.m_total_userful);

		// All six summary figures share one typeface.
		Typeface tf = TypefaceUtil.loadTypeface(getActivity()
				.getApplicationContext(), "fonts/arial.ttf");
		for (TextView textView : summaryViews) {
			textView.setTypeface(tf);
		}

		list = (DemoTradingList) view.findViewById(R.id.demo_list);
		list.setOnItemClickListener(this);
		list.setOnActionClickListener(this);

		this.activityImage = (ImageView) view.findViewById(R.id.image);
		this.imageLayout = view.findViewById(R.id.image_layout);
	}

	private void requestAccountInfo() {
		// GET request with no parameters; the callback reports back to this fragment.
		RequestManager.getInstance().get(
				this,
				null,
				"/api/user/simulatedStock/getPosition.do",
				new AccountInfoCallback(this, JSONObject.class));
	}

	void showActivityBanner(String imageUrl, String action) {
		// An empty URL hides the banner. Otherwise a new listener is set on each call, so taps
		// always use the latest action.
		if (!"".equals(imageUrl)) {
			imageLayout.setVisibility(View.VISIBLE);
			ImageLoader.with(this).load(imageUrl, activityImage,
					R.drawable.pretermitban);
			activityImage
					.setOnClickListener(new ActivityBannerClickListener(this,
							action));
		} else {
			imageLayout.setVisibility(View.GONE);
		}
	}

	void updateAccountAndHoldings(List<StockHoldedModel> holdings,
			SimulateTradeAccountInfo info) {
		showAccountInfo(info);
		showHoldings(holdings);
	}

	@Override
	public void onItemClick(@NonNull DemoTradingList parent, int position,
							@NonNull View view) {
		// A tap only toggles the action panel; navigation happens through onMarket, onBuy and
		// onSell.
		parent.toggleActionPanel(view);
	}

	public void showAccountInfo(SimulateTradeAccountInfo info) {
		summaryViews[0]
				.setText(dfInt.format(info.getTotal_assets()).toString());
		summaryViews[1].setText(dfInt.format(info.getStock_value()).toString());
		summaryViews[2].setText(info.getTotalPosition());
		setColoredValue(info.getTotal_income(), summaryViews[3], dfInt);
		summaryViews[5].setText(dfInt.format(info.getAvailable_amount())
				.toString());

		// The rate string is parsed as a plain number. For example, "3.5" gives "+3.50%" in the up
		// colour, "-2" gives "-2.00%" in the down colour, and zero gets no sign and the neutral
		// colour. If parsing fails, the exception leaves this method after the first five fields
		// are already set.
		double temp = Double.parseDouble(info.getTotal_income_rate());
		Activity a = getActivity();
		if (temp > 0) {
			summaryViews[4].setText("+" + df.format(temp) + "%");
		} else {
			summaryViews[4].setText(df.format(temp) + "%");
		}
		// Text is set even when detached, but colours need the activity's resources.
		if (null != a) {
			if (temp < 0) {
				summaryViews[4].setTextColor(a.getResources().getColor(
						R.color.stock_down));
			} else if (temp > 0) {
				summaryViews[4].setTextColor(a.getResources().getColor(
						R.color.stock_up));
			} else if (temp == 0) {
				summaryViews[4]
						.setTextColor(a
								.getResources()
								.getColor(
										R.color.market_option_stock_title_black));
			}
		}
	}

	/**
	 * Negative values have their "-" stripped from the string form, are reparsed, and then get "-"
	 * added back in front. For example, -1234.6 gives "-1235", and 42.4 gives "+42". When the
	 * fragment is detached, neither text nor colour changes.
	 */
	private void setColoredValue(double value, TextView view, DecimalFormat df) {
		int color;
		String label;
		Activity a = getActivity();
		if (null != a) {
			if (value > 0) {
				label = "+" + df.format(value);
				color = a.getResources().getColor(R.color.stock_up);
			} else if (value < 0) {
				String v = String.valueOf(value);
				if (v.startsWith("-")) {
					v = v.substring(1);
				}
				double temp = Double.parseDouble(v);
				label = "-" + df.format(temp);
				color = a.getResources().getColor(R.color.stock_down);
			} else {
				label = df.format(value);
				color = a.getResources().getColor(
						R.color.market_option_stock_title_black);
			}

			view.setTextColor(color);
			view.setText(label);
		}
	}

	public void showHoldings(List<StockHoldedModel> holdings) {
		// A null list leaves the current display untouched.
		if (null == holdings) {
			return;
		}
		// The first non-null list always binds; later ones bind only if CollectionUtils finds
		// their elements differ.
		if (this.holdings != null
				&& CollectionUtils.haveSameElements(this.holdings, holdings)) {
			return;
		}
		this.holdings = holdings;

		// The no-data view appears only when the new list is empty and the list has no child
		// views. Otherwise the list stays visible and gets the new, possibly empty, adapter.
		if (holdings.size() == 0 && list.getChildCount() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			list.setAdapter(holdings);
		}
	}

	@Override
	public void onMarket(String code, String name) {
		Product product = new Product();
		product.setCode(code);
		product.setName(name);
		// Type 0 is set on the product passed in the "object" extra for the detail screen.
		product.setType(0);
		startActivity(new Intent(getActivity(), ProductDetailActivity.class)
				.putExtra("object", product));
	}

	@Override
	public void onBuy(int ifCanTrade, String code, String name, String msg) {
		try {
			// A value of 1 allows trading and switches to tab TYPE_VALUES[1] with the code and
			// name. Any other value shows msg. Exceptions, such as a host that is not
			// SimulateTradeActivity, are printed and ignored.
			if (ifCanTrade == 1) {
				Bundle args = new Bundle();
				args.putString("code", code);
				args.putString("name", name);
				((SimulateTradeActivity) getActivity()).performTab(
						SimulateTradeActivity.TYPE_VALUES[1], args);
			} else {
				showToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSell(int ifCanTrade, String code, String name, String msg) {
		try {
			// Same as onBuy, but it switches to tab TYPE_VALUES[2].
			if (ifCanTrade == 1) {
				Bundle args = new Bundle();
				args.putString("code", code);
				args.putString("name", name);
				((SimulateTradeActivity) getActivity()).performTab(
						SimulateTradeActivity.TYPE_VALUES[2], args);
			} else {
				showToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
