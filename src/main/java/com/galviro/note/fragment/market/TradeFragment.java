/*
 * Screen for placing simulated buy or sell orders, its mode fixed by the type argument. Loading a
 * stock clears the form and requests a quote; QuoteCallback fills the order book and price and,
 * when buying, requests the buyable volume, while a sell form requests the sellable volume
 * directly, and either volume sets maxVolume and enables the action button. The action button
 * validates the count and opens a confirm dialog, and a successful trade clears the form and
 * refetches holdings. Holdings are also fetched when the screen becomes visible and on each
 * refresh tick.
 */
package com.galviro.note.fragment.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.SimulateTradeActivity;
import com.galviro.note.activity.market.SimulateTradeSearchActivity;
import com.galviro.note.account2.StockKeyboard;
import com.galviro.note.account2.TradeRequests;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SimulateTradeAccountInfo;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.entity.StockNewData;
import com.galviro.note.entity.TimesDetails;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.view.DemoTradingList;
import com.galviro.note.view.TradeDialog;

import java.util.List;

import org.json.JSONObject;

public class TradeFragment extends BaseFragment implements View.OnClickListener,
		StockKeyboard.KeyboardListener,DemoTradingList.TradingActionListener, DemoTradingList.ItemClickListener {
	private static final String TAG = TradeFragment.class.getSimpleName();
	public static final String ARG_TYPE = "type";
	public static final int TYPE_BUY = 0;
	public static final int TYPE_SELL = 1;
	public static final String ARG_CODE = "code";
	public static final String ARG_NAME = "name";
	/**
	 * Divisors used by fillVolume for the four keyboard shortcut buttons.
	 */
	private static final int FRACTION_FULL = 1;
	private static final int FRACTION_HALF = 2;
	private static final int FRACTION_THIRD = 3;
	private static final int FRACTION_QUARTER = 4;

	/**
	 * TYPE_BUY unless the arguments say otherwise; the callbacks and dialog listeners read it to
	 * choose the request and labels.
	 */
	int tradeType;
	/**
	 * QuoteCallback writes to the package-visible views below; codeView's text is the code the
	 * form currently shows and is used to match quote replies.
	 */
	TextView codeView;
	private LinearLayout bidLayout;
	private LinearLayout askLayout;
	private View noDataView;
	private TextView nameView;
	TextView priceView;
	TextView upLimitView;
	TextView downLimitView;
	EditText countInput;
	private TextView availableView;
	private DemoTradingList holdingsList;
	private ScrollView scrollView;

	private TextView actionButton;

	public StockKeyboard keyboard;

	private static final int REQUEST_SEARCH = 256;

	/** 最大成交量 */
	long maxVolume = 0;
	/**
	 * Last list bound to the holdings view, compared with each new reply so an unchanged list is
	 * not rebound.
	 */
	private List<StockHoldedModel> holdings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_simulate_trade, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The type is read before bindViews, which uses it for button text, hints and keyboard
		// mode; getArguments must not be null here.
		tradeType = getArguments().getInt(ARG_TYPE, TYPE_BUY);
		bindViews(view);
		String code = getArguments().getString(ARG_CODE);
		String name = getArguments().getString(ARG_NAME);
		loadStock(name, code);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// A bundle handed over by another tab selects the stock to show; it is cleared after use
		// so that stock is loaded once, not on every later visit.
		if ( getSpecificBundle() != null ) {
			String code = getSpecificBundle().getString(ARG_CODE);
			String name = getSpecificBundle().getString(ARG_NAME);
			loadStock(name, code);

			setSpecificBundle(null);
		}
		refreshHoldings();
		registerRefreshTime();
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int minutesInHour) {
		super.onRefreshTime(minutesInHour);
		DebugLog.logDebug(TAG, "holdStockTask execute !!!");
		refreshHoldings();
	}

	// Views
	private void bindViews(View view) {
		noDataView = view.findViewById(R.id.no_data);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		bidLayout = (LinearLayout) view.findViewById(R.id.buy);
		askLayout = (LinearLayout) view.findViewById(R.id.sell);
		codeView = (TextView) view.findViewById(R.id.stock_code);
		nameView = (TextView) view.findViewById(R.id.stock_name);
		priceView = (TextView) view.findViewById(R.id.stock_price);
		upLimitView = (TextView) view.findViewById(R.id.stock_up_stock);
		downLimitView = (TextView) view.findViewById(R.id.stock_down_stop);
		countInput = (EditText) view.findViewById(R.id.stock_count);
		availableView = (TextView) view.findViewById(R.id.stock_can_action);
		actionButton = (TextView) view.findViewById(R.id.buy_btn);
		actionButton.setOnClickListener(this);
		codeView.setOnClickListener(this);
		if (tradeType == TYPE_BUY) {
			actionButton.setText("买入");
			priceView.setHint("买入价格");
			countInput.setHint("买入数量");
		} else if (tradeType == TYPE_SELL) {
			actionButton.setText("卖出");
			priceView.setHint("卖出价格");
			countInput.setHint("卖出数量");
		}
		initKeyboard(view);
		// disable regular input menu
		if ( !KeyboardUtil.isReadOnlyInput(countInput) ) {
			// An editable field gets the listener that first sets its input type to null so only
			// the stock keyboard appears; a read-only field only needs the keyboard shown.
			countInput.setOnTouchListener(new KeyboardShowTouchListener(this));
		} else {
			countInput.setOnTouchListener(new KeyboardTouchListener(this));
		}
		holdingsList = (DemoTradingList) view.findViewById(R.id.demo_list);
		// Tapping an item toggles its action panel; the panel's market, buy and sell actions come
		// back through onMarket, onBuy and onSell.
		holdingsList.setOnItemClickListener(this);
		holdingsList.setOnActionClickListener(this);

	}


	private void initKeyboard(View view) {
		keyboard = new StockKeyboard(getActivity(), this);
		KeyboardView keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
		StockKeyboard.KeyboardMode mode = tradeType == TYPE_BUY ? StockKeyboard.KeyboardMode.BUY
				: StockKeyboard.KeyboardMode.SELL;
		keyboard.attach(keyboardView, countInput, mode);
	}


	/**
	 * The four keyboard callbacks fill the count with all, a half, a third or a quarter of
	 * maxVolume, rounded down to whole hundreds by fillVolume.
	 */
	@Override
	public void onFastSelect() {
		fillVolume(maxVolume, FRACTION_FULL);
	}

	@Override
	public void onNext() {
		fillVolume(maxVolume, FRACTION_HALF);
	}

	@Override
	public void onFinish() {
		fillVolume(maxVolume, FRACTION_THIRD);
	}

	@Override
	public void onDismiss() {
		fillVolume(maxVolume, FRACTION_QUARTER);
	}

	/**
	 * Proceeds only while the action button is enabled, which clearForm turns off and
	 * updateMaxVolume turns on for a nonzero volume; the code and count are validated, the
	 * keyboard hidden and the dialog opened with the form's current text.
	 */
	@Override
	public void onBuy2() {
		if ( actionButton.isEnabled() ) {
			String code = codeView.getText().toString();
			String volumeStr = countInput.getText().toString();
			String name = nameView.getText().toString();
			String price = priceView.getText().toString();
			if ( validateOrder(code, volumeStr) ) {
				if ( keyboard.isShown() )
					keyboard.hide();
				showConfirmDialog("买入信息确认",name,code,price,volumeStr);
			}
		} else {
			showToast("不能交易");
		}
	}

	@Override
	public void onSell2() {
		if ( actionButton.isEnabled() ) {
			String code = codeView.getText().toString();
			String volumeStr = countInput.getText().toString();
			String name = nameView.getText().toString();
			String price = priceView.getText().toString();
			if ( validateOrder(code, volumeStr) ) {
				if ( keyboard.isShown() )
					keyboard.hide();
				showConfirmDialog("卖出信息确认",name,code,price,volumeStr);
			}
		} else {
			showToast("不能交易");
		}
	}

	/**
	 * Empties the order book and every field, restores the placeholder bound labels and disables
	 * the action button on the gray background until a nonzero volume arrives.
	 */
	final void clearForm() {
		bidLayout.removeAllViews();
		askLayout.removeAllViews();
		countInput.setText("");
		nameView.setText("");
		priceView.setText("");
		availableView.setText("");
		codeView.setText("");
		setActionEnabled(R.drawable.gray_bg, false);
		upLimitView.setText("涨停 : --");
		downLimitView.setText("跌停 : --");
	}

	/**
	 * Transaction type 0 is buy and 1 is sell; the OK listener captures the shown values, so later
	 * edits to the form do not change the order.
	 */
	private void showConfirmDialog(String title,String name, String code, String price, String volume) {
		TradeDialog.TradeDialogBuilder tradeDialog = new TradeDialog.TradeDialogBuilder(getContext());
		tradeDialog.setTransactionType(tradeType == TYPE_BUY ? 0 : 1);
		tradeDialog.setContent(title, name, code, price, volume);
		tradeDialog.setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).setPositiveButton(
				android.R.string.ok, new ConfirmClickListener(this, code, name, price, volume));
		tradeDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		// Tapping the code opens the search screen; an OK result with name and code extras loads
		// that stock in onActivityResult.
		if (v == codeView) {
			Intent intent = new Intent(getActivity(), SimulateTradeSearchActivity.class);
			startActivityForResult(intent, REQUEST_SEARCH);
		} else if (actionButton == v) {
			if (tradeType == TYPE_BUY) {
				onBuy2();
			} else if (tradeType == TYPE_SELL) {
				onSell2();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK
				&& data != null) {
			loadStock(data.getStringExtra(ARG_NAME), data.getStringExtra(ARG_CODE));
		}
	}

	private void loadStock(String name, String code) {
		// Both name and code must be non-empty, otherwise the current form is kept as is.
		if (name == null || "".equals(name) || code == null
				|| "".equals(code))
			return;
		// maxVolume is reset before the new requests so the keyboard fractions fill 0 until a
		// volume reply arrives.
		maxVolume = 0;
		if ( scrollView != null )
			scrollView.scrollTo(0,0);
		if (code == null || code.length() == 0) {
			return;
		}
		clearForm();
		nameView.setText(name);
		codeView.setText(code);
		TradeRequests.requestStockNewData(this, code, new QuoteCallback(this, code));
		// A sell form asks for the sellable volume now; a buy form requests its volume from
		// QuoteCallback, because that request takes the quoted price.
		if (tradeType == TYPE_SELL) {
			TradeRequests.requestSellNum(this, code, new VolumeCallback(this));
		}
	}

	/**
	 * update max available volume and some UI
	 * 
	 * @param maxVolume
	 */
	void updateMaxVolume(long maxVolume) {
		// Caps input length at the digit count of maxVolume, e.g. 12500 allows five characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(String.valueOf(maxVolume).length()) };
		String maxVolumeStr = NumberFormatter.formatWanYi(maxVolume);
		String availableTitle = tradeType == TYPE_BUY ? "可买入" : "可卖出";
		String availableStr = availableTitle + maxVolumeStr + "股";
		countInput.setFilters(filters);
		availableView.setText(availableStr);
		// A zero maximum disables the button on gray; otherwise it is enabled on red for buying or
		// green for selling.
		boolean isEnabled = maxVolume != 0;
		setActionEnabled(isEnabled ? tradeType == TYPE_BUY ? R.drawable.red_bg
				: R.drawable.green_bg : R.drawable.gray_bg, isEnabled);
	}

	/**
	 * render five orders box
	 * 
	 * @param bean
	 */
	void renderOrderBook(StockNewData bean) {
		// Ask levels are added from 5 down to 1 and bid levels from 1 up to 5; a level missing
		// from the quote still gets a row with only its index set.
		TimesDetails timesDetails = new TimesDetails();
		List<TimesDetails> sells = timesDetails.toSellList(bean);
		List<TimesDetails> buys = timesDetails.toBuyList(bean);
		askLayout.removeAllViews();
		bidLayout.removeAllViews();
		for (int i = 5; i > 0; i--) {
			View itemView = View.inflate(getActivity(), R.layout.item_fifth_order, null);
			TextView title = (TextView) itemView.findViewById(R.id.index);
			TextView price = (TextView) itemView.findViewById(R.id.price);
			TextView count = (TextView) itemView.findViewById(R.id.count);
			title.setText(String.valueOf(i));
			TimesDetails info = timesDetails.findInfoByIndex(sells, i);
			if (info != null) {
				price.setText(info.getPrice());
				price.setTextColor(info.getColor());
				count.setText(info.getCount());
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			askLayout.addView(itemView,params);
		}
		for (int i = 1; i < 6; i++) {
			View itemView = View.inflate(getActivity(),R.layout.item_fifth_order, null);
			TextView title = (TextView) itemView.findViewById(R.id.index);
			TextView price = (TextView) itemView.findViewById(R.id.price);
			TextView count = (TextView) itemView.findViewById(R.id.count);
			title.setText(String.valueOf(i));
			TimesDetails info = timesDetails.findInfoByIndex(buys, i);
			if (info != null) {
				price.setText(info.getPrice());
				price.setTextColor(info.getColor());
				count.setText(info.getCount());
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			bidLayout.addView(itemView, params);
		}
	}

	private void setActionEnabled(int image, boolean enabled) {
		actionButton.setEnabled(enabled);
		Drawable background = getResources().getDrawable(image);
		actionButton.setBackgroundDrawable(background);
	}

	void showToast(String content) {
		Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Divides, then rounds down to a multiple of 100 to match validateOrder: for maxVolume 1250
	 * the four fractions give 1200, 600, 400 and 300; any other fraction value leaves 0.
	 */
	private void fillVolume(long allVolume, int fraction) {
		long amount = 0;
		if (fraction == FRACTION_FULL) {
			amount = allVolume - allVolume % 100;
		} else if (fraction == FRACTION_HALF) {
			amount = allVolume / 2;
			amount = amount - amount % 100;
		} else if (fraction == FRACTION_THIRD) {
			amount = allVolume / 3;
			amount = amount - amount % 100;
		} else if (fraction == FRACTION_QUARTER) {
			amount = allVolume / 4;
			amount = amount - amount % 100;
		}
		String amountStr = String.valueOf(amount);
		countInput.setText(amountStr);
		countInput.setSelection(amountStr.length());
	}

	private boolean validateOrder(String code, String volume) {
		if (CommonUtil.isBlank(code)) {
			showToast("请填写股票代码");
			return false;
		} else if (CommonUtil.isBlank(volume)) {
			showToast("请填写交易股票的数量");
			return false;
		} else {
			// Counts must be positive multiples of 100: 300 passes, while 250 and 0 are rejected
			// with a toast.
			Long longVolume = Long.parseLong(volume);
			if (longVolume % 100 == 0 && longVolume > 0) {
				return true;
			} else {
				showToast("您的输入数量格式错误,必须是100的整数倍");
				return false;
			}
		}
	}

	// 刷新当前的持仓
	final void refreshHoldings() {
		// GETs the position endpoint with no parameters; PositionCallback parses the reply and
		// passes it back through showAccountInfo.
		RequestManager rm = RequestManager.getInstance();
		rm.get(this, null,"/api/user/simulatedStock/getPosition.do", new PositionCallback(this, JSONObject.class));
	}

	void showAccountInfo(List<StockHoldedModel> items,
			SimulateTradeAccountInfo accountInfo) {
		// Skips the update once the activity is gone or finishing, and posts it so updateHoldings
		// runs on the UI thread whichever thread delivers the callback.
		Activity activity = getActivity();
		if ( activity != null && !activity.isFinishing() ) {
			activity.runOnUiThread(new HoldingsUpdater(this, items));
		}
	}

	@Override
	public void onItemClick(@NonNull DemoTradingList parent, int position, @NonNull View holdingView) {
		parent.toggleActionPanel(holdingView);
	}

	public void updateHoldings(List<StockHoldedModel> items) {
		// Null is ignored, and a list with the same elements as the current one, as judged by
		// haveSameElements, is not rebound.
		if ( items == null )
			return;
		if ( this.holdings == null || !CollectionUtils.haveSameElements(this.holdings,items) ) {
			this.holdings = items;
			// The empty-state view is shown only for an empty reply while the list view has no
			// children; otherwise the list is shown and rebound, even to an empty list.
			if ( holdings.size() == 0 && holdingsList.getChildCount() == 0 ) {
				noDataView.setVisibility(View.VISIBLE);
				holdingsList.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.GONE);
				holdingsList.setVisibility(View.VISIBLE);
				holdingsList.setAdapter(holdings);
			}
		}
	}

	//----------------------------------------------------------------------------
	// callbacks for holdings list actions
	//----------------------------------------------------------------------------

	@Override
	public void onMarket(String code, String name) {
		// Opens the product detail screen with a Product of type 0 for the tapped holding.
		Product p = new Product();
		p.setCode(code);
		p.setName(name);
		p.setType(0);
		startActivity(new Intent(getActivity(), ProductDetailActivity.class).
				putExtra("object", p));
	}

	@Override
	public void onBuy(int type,String code,String name,String price) {
		//[0,失败] [1,成功跳到买入页面]
		try {
			// A buy form loads the stock in place; a sell form switches to the tab at
			// TYPE_VALUES[1] with a bundle under the same keys onUserVisible reads. Any other type
			// shows the price argument as the toast text.
			if ( type == 1 ) {
				if (tradeType == TYPE_BUY) {
					loadStock(name,code);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString(TradeFragment.ARG_CODE, code);
					bundle.putString(TradeFragment.ARG_NAME, name);
					((SimulateTradeActivity)getActivity()).performTab(SimulateTradeActivity.TYPE_VALUES[1],bundle);
				}
			} else {
				showToast(price);
			}
		}catch (Exception e){
			// Any exception, such as a failed cast when the activity is not a
			// SimulateTradeActivity, is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void onSell(int type,String code,String name,String price) {
		//[0,失败] [1,成功跳到卖出页面]
		try {
			// Mirror of onBuy: a sell form loads the stock directly, while a buy form switches to
			// the tab at TYPE_VALUES[2] with the code and name bundle.
			if ( type == 1 ) {
				if (tradeType == TYPE_SELL) {
					loadStock(name,code);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString(TradeFragment.ARG_CODE, code);
					bundle.putString(TradeFragment.ARG_NAME, name);
					((SimulateTradeActivity)getActivity()).performTab(SimulateTradeActivity.TYPE_VALUES[2], bundle);
				}
			} else {
				showToast(price);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
