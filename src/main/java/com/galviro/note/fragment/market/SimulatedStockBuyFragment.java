/*
 * Drives a simulated stock order form that switches between buying and selling, acting as the view
 * for an order presenter that validates counts, loads quotes and submits orders. The presenter is
 * created in onCreate. onCreateView binds the views, sets up the custom number keyboard and then
 * has the presenter apply the current side. Choosing a stock, through the search activity or
 * loadStock, fires HTTP requests whose replies reach quoteHandler, which redraws five ask rows and
 * five bid rows. Buy orders pass a confirmation dialog before submitOrder, while sell orders are
 * submitted as soon as checkOrder passes.
 */
package com.galviro.note.fragment.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.market.DemoTradingSearchAct;
import com.galviro.note.helper.KeyboardController;
import com.galviro.note.helper.KeyboardController.KeyboardMode;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.entity.StockNewData;
import com.galviro.note.fragment.quote.MinuteFragment;
import com.galviro.note.presenter.trading.OrderPresenterContract;
import com.galviro.note.presenter.trading.OrderPresenterImpl;
import com.galviro.note.http.StockHttpApi;
import com.galviro.note.util.StringUtil;
import com.galviro.note.view.DemoTradingList;
import com.galviro.note.view.OrderDialog;

import java.util.List;

/**
 * 模拟买入 Fragment
 */
public class SimulatedStockBuyFragment extends Fragment implements
        View.OnClickListener, KeyboardController.KeyboardListener,
        OrderPresenterContract.OrderView, DemoTradingList.TradingItemClickListener {

    /**
     * Request code matched in onActivityResult to recognise the stock search result.
     */
    private static final int REQUEST_CODE_SEARCH = 17;
    /**
     * Created in initKeyboard, so it is null until onCreateView has run with an attached activity;
     * hideKeyboard guards for that.
     */
    public KeyboardController keyboardController;
    /**
     * Created once in initPresenter from onCreate; the other methods dereference it without a null
     * check.
     */
    OrderPresenterContract.OrderPresenter orderPresenter;
    /**
     * Set in onAttach only when the host activity implements TradingListener, and cleared again in
     * onDetach.
     */
    TradingListener tradingSuccessListener;
    TextView stockCodeView; // 股票编号
    EditText priceInput; // 买入价格
    TextView upStopView; // 涨停价
    TextView downStopView; // 跌停价
    EditText countInput; // 买入数量
    TextView canActionView; // 可买入、可卖出 descprition
    private TextView submitButton; // 提交认购按钮
    DemoTradingList tradingList;
    /**
     * loadStock stores the stock name here, not the code; showConfirmDialog passes it on as the
     * dialog's stock name, and clearInput resets it to null.
     */
    String stockCode;
    /**
     * Current order side; it starts as BUY and is changed through setMode.
     */
    OrderSide mode = OrderSide.BUY;
    TextView noDataView;
    List<StockHoldedModel> holdings;
    private ScrollView scrollView;
    private TextView stockNameView;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private KeyboardView keyboardView;
    /**
     * Taken from the host activity in onAttach, which runs before onCreateView, so bindViews can
     * hand it to the holdings list; it stays null if the activity does not implement the
     * interface.
     */
    private DemoTradingList.TradingActionListener tradingActionListener;
    /**
     * Starts at 0 and is passed to every presenter call that takes a user id.
     */
    long userId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which calls switchSide on it.
        initPresenter();
    }

    @Override
    public void showSellMode() {
        // Returns early when no view exists yet, because every step below touches bound views.
        if (getView() == null)
            return;
        priceInput.setHint("卖出价格");
        countInput.setHint("卖出数量");
        canActionView.setText("");
        submitButton.setText("卖出");
        keyboardController.setup(keyboardView, countInput, KeyboardMode.SELL);

        // A non-empty code field means a stock is chosen, so the presenter loads its quote and the
        // submit button turns red and enabled; otherwise it stays gray and disabled.
        if (!stockCodeView.getText().toString().isEmpty()) {
            orderPresenter.loadQuote(userId, mode);
            setSubmitButton(R.drawable.red_bg, true);
        } else {
            setSubmitButton(R.drawable.gray_bg, false);
        }

        // Code and name are read before clearInput wipes the name field and stockCode, then
        // loadStock restores them and requests fresh data; with an empty code loadStock only
        // scrolls to the top and returns, leaving the name cleared.
        String code = stockCodeView.getText().toString();
        String name = stockNameView.getText().toString();
        clearInput();
        loadStock(code, name);
    }

    @Override
    public void showBuyMode() {
        if (getView() == null)
            return;
        // Same steps as showSellMode, with buy labels and the BUY keyboard mode.
        priceInput.setHint("买入价格");
        countInput.setHint("买入数量");
        canActionView.setText("");
        submitButton.setText("买入");
        keyboardController.setup(keyboardView, countInput, KeyboardMode.BUY);

        if (!stockCodeView.getText().toString().isEmpty()) {
            setSubmitButton(R.drawable.red_bg, true);
            orderPresenter.loadQuote(userId, mode);
        } else {
            setSubmitButton(R.drawable.gray_bg, false);
        }
        String code = stockCodeView.getText().toString();
        String name = stockNameView.getText().toString();
        clearInput();
        loadStock(code, name);
    }

    @Override
    public void clearInput() {
        // Empties both depth lists and the inputs, but leaves stockCodeView's text in place, which
        // the mode switches rely on to reload the same stock.
        sellLayout.removeAllViews();
        buyLayout.removeAllViews();
        stockCode = null;
        priceInput.setText("");
        upStopView.setText("涨停 : --");
        downStopView.setText("跌停 : --");
        stockNameView.setText("");
        countInput.setText("");
    }

    @Override
    public void setCountFilter(InputFilter[] inputFilter, String text) {
        // The presenter supplies filters that limit what can be typed as the count, plus the hint
        // text shown in red below it.
        countInput.setFilters(inputFilter);
        canActionView.setText(text);
    }

    @Override
    public void setSubmitButton(int res, boolean isEnable) {
        submitButton.setEnabled(isEnable);
        // res is a drawable resource id, such as red_bg or gray_bg as passed by the mode switches.
        Drawable buy_bg = getResources().getDrawable(res);
        submitButton.setBackgroundDrawable(buy_bg);
    }

    @Override
    public void hideKeyboard() {
        // The null check covers calls made before initKeyboard has run.
        if (keyboardController != null && keyboardController.isShowing()) {
            keyboardController.hide();
        }
    }

    @Override
    public void showKeyboard() {
        countInput.getInputType();
        // TYPE_NULL keeps the system soft keyboard from opening for this field, so only the custom
        // keyboard appears.
        countInput.setInputType(InputType.TYPE_NULL);
        keyboardController.show();
        //将光标移至文字末尾
        countInput.setSelection(countInput.length());
    }

    @Override
    public void openSearch() {

        // The search is started through the host activity, so the result arrives at that
        // activity's onActivityResult with REQUEST_CODE_SEARCH.
        if (isAttached()) {
            Intent intent = new Intent(getActivity(), DemoTradingSearchAct.class);
            getActivity().startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
    }

    @Override
    public void setCount(@NonNull String count) {
        countInput.setText(count);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the XML root are not applied.
        View container_view = inflater.inflate(R.layout.stock_operation_input, null);
        // bindViews must run before initKeyboard, which needs countInput; switchSide comes last so
        // the presenter acts on views that are already bound.
        if (isAttached()){
            bindViews(container_view);
            initKeyboard(container_view);
            orderPresenter.switchSide(mode);
        }
        return container_view;
    }

    // 初始化自定义键盘
    private void initKeyboard(View container_view) {
        keyboardController = new KeyboardController(getActivity(), this);
        keyboardView = (KeyboardView) container_view.findViewById(R.id.keyboard_view);

        // The keyboard mode follows the current side.
        KeyboardMode modes = isBuyMode() ? KeyboardMode.BUY : KeyboardMode.SELL;
        keyboardController.setup(keyboardView, countInput, modes);
    }

    private void bindViews(View container_view) {
        scrollView = (ScrollView) container_view.findViewById(R.id.scrollview);
        noDataView = (TextView) container_view.findViewById(R.id.no_data);
        // 买卖盘
        buyLayout = (LinearLayout) container_view.findViewById(R.id.buy);
        sellLayout = (LinearLayout) container_view.findViewById(R.id.sell);
        // 股票编号
        stockCodeView = (TextView) container_view.findViewById(R.id.stock_code);
        // 买卖 的价格
        priceInput = (EditText) container_view.findViewById(R.id.stock_price);
        // 涨停价
        upStopView = (TextView) container_view.findViewById(R.id.stock_up_stock);
        // 跌停价
        downStopView = (TextView) container_view.findViewById(R.id.stock_down_stop);
        // 买入 或 卖出 的 个数
        countInput = (EditText) container_view.findViewById(R.id.stock_count);
        // 股票名称
        stockNameView = (TextView) container_view.findViewById(R.id.stock_name);
        // 可买入 或 可卖出 股数
        canActionView = (TextView) container_view.findViewById(R.id.stock_can_action);
        // 买入按钮
        submitButton = (TextView) container_view.findViewById(R.id.buy_btn);
        // Clicks go to onClick, which dispatches on the current side.
        submitButton.setOnClickListener(this);
        // 持仓
        tradingList = (DemoTradingList) container_view.findViewById(R.id.demo_list);
        tradingList.setOnItemClickListener(this);
        tradingList.setOnActionClickListener(tradingActionListener);

        // Every touch is consumed, so the EditText gets none of its default touch handling; a
        // press-down only opens the custom keyboard, which moves the cursor itself.
        countInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction())
                    showKeyboard();
                return true;
            }
        });

        canActionView.setText("");
        canActionView.setTextColor(Color.RED);

        // 点击弹出 搜索界面
        stockCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPresenter.selectStack();
            }
        });

        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制 卖出 的数量 不能超过持仓数量
                orderPresenter.validate(s.toString());
            }
        });
    }

    @Override
    public void onTradingItemClick(DemoTradingList homeTradingList, int position, View v) {
        // Presenter state is reset before the list handles the tapped item.
        orderPresenter.reset();
        homeTradingList.onItemAction(v);
    }

    public void loadStock(String code, String name) {
        // Scrolls back to the top even when the code is empty.
        if (scrollView != null)
            scrollView.scrollTo(0, 0);

        // A null or empty code leaves all fields and stockCode unchanged.
        if (code == null || code.length() == 0)
            return;
        stockCode = name;
        stockNameView.setText(stockCode);
        stockCodeView.setText(code);

        if (isAttached()) {
            // The quote is requested on every load, and holdings only in sell mode; both replies
            // go to quoteHandler, which acts only on StockNewData messages.
            StockHttpApi.requestStockInfo(getActivity().getApplicationContext(), code, quoteHandler);
            if (isSellMode())
                StockHttpApi.requestHoldings(getActivity().getApplicationContext(), code, quoteHandler);
        }
    }

    @Override
    public void showToast(String message) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.showCusToast(message);
    }

    final boolean isBuyMode() {
        return mode == OrderSide.BUY;
    }

    final boolean isSellMode() {
        return mode == OrderSide.SELL;
    }

    private boolean isAttached() {
        return getActivity() != null;
    }

    /**
     * Rebuilds the sell and buy depth lists from one quote, each with five rows indexed 1 to 5.
     */
    private void showQuote(StockNewData stockNewData) {

        MinuteFragment minuteFragment = new MinuteFragment();

        // Previous close price; empty text becomes "0.0" so that parseDouble gets a number, while
        // any other non-numeric text would throw NumberFormatException.
        String preString = stockNewData.getClosePrice();
        if (StringUtil.isEmpty(preString))
            preString = "0.0";
        double pre = Double.parseDouble(preString);
        minuteFragment.setClosePrice(pre);

        // DepthEntry is an inner class, so it needs a MinuteFragment instance, created here only
        // to build the entries.
        MinuteFragment.DepthEntry entry = minuteFragment.new DepthEntry();

        final List<MinuteFragment.DepthEntry> asks = entry.buildAsks(stockNewData);
        final List<MinuteFragment.DepthEntry> bids = entry.buildBids(stockNewData);

        sellLayout.removeAllViews();
        buyLayout.removeAllViews();

        // Sell rows are added from level 5 down to 1 and buy rows from 1 up to 5, so level 1 ends
        // up last in sellLayout and first in buyLayout.
        for (int i = 5; i > 0; i--) {
            View orderView = View.inflate(getActivity(), R.layout.item_fifth_order, null);
            TextView index = (TextView) orderView.findViewById(R.id.index);
            TextView tvPrice = (TextView) orderView.findViewById(R.id.price);
            TextView tvCount = (TextView) orderView.findViewById(R.id.count);
            index.setText(String.valueOf(i));

            MinuteFragment.DepthEntry orderBenn = entry.entryAt(asks, i);
            // A null entry for a level leaves that row with only its index filled in.
            if (orderBenn != null) {
                tvPrice.setText(orderBenn.getPrice());
                tvPrice.setTextColor(orderBenn.getColor());
                tvCount.setText(orderBenn.getCount());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            sellLayout.addView(orderView, lp);
        }

        for (int i = 1; i < 6; i++) {
            View orderView = View.inflate(getActivity(), R.layout.item_fifth_order, null);
            TextView index = (TextView) orderView.findViewById(R.id.index);
            TextView tvPrice = (TextView) orderView.findViewById(R.id.price);
            TextView tvCount = (TextView) orderView.findViewById(R.id.count);
            index.setText(String.valueOf(i));

            MinuteFragment.DepthEntry orderBenn = entry.entryAt(bids, i);
            if (orderBenn != null) {
                tvPrice.setText(orderBenn.getPrice());
                tvPrice.setTextColor(orderBenn.getColor());
                tvCount.setText(orderBenn.getCount());
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            buyLayout.addView(orderView, lp);

        }
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * fragment; replies can arrive after detaching, hence the attached check.
     */
    Handler quoteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (!isAttached()) {
                return;
            }

            // 行情返回后刷新五档盘口
            if (msg.obj instanceof StockNewData) {
                showQuote((StockNewData) msg.obj);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_btn) {    // 买入 和 卖出

            // Presenter state is reset before each submit attempt on either side.
            orderPresenter.reset();
            if (isBuyMode()) {
                onBuyClick();
            } else if (isSellMode()) {
                onSellClick();
            }
        }
    }

    public void setMode(OrderSide orderSide) {
        // Choosing the side that is already active does nothing; otherwise the presenter is told
        // about the new side.
        if (mode != null && mode == orderSide) return;
        this.mode = orderSide;
        orderPresenter.switchSide(orderSide);

    }

    public void initPresenter() {
        // The null check makes repeated calls keep the first presenter and its attached view.
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenterImpl();
            orderPresenter.attachView(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hands the holdings list to refreshHoldings, which ignores null and applies a list 100 ms
        // later.
        refreshHoldings(holdings);
    }

    @Override
    public void onFullPosition() {
        // Each of the four ratio shortcuts passes userId and one PositionRatio value (FULL, HALF,
        // THIRD, FOUR) to the presenter.
        orderPresenter.applyPositionRatio(userId, OrderPresenterContract.PositionRatio.FULL);
    }

    @Override
    public void onHalfPosition() {
        orderPresenter.applyPositionRatio(userId, OrderPresenterContract.PositionRatio.HALF);
    }

    @Override
    public void onThirdPosition() {
        orderPresenter.applyPositionRatio(userId, OrderPresenterContract.PositionRatio.THIRD);
    }

    @Override
    public void onQuarterPosition() {
        orderPresenter.applyPositionRatio(userId, OrderPresenterContract.PositionRatio.FOUR);
    }

    @Override
    public void onBuyClick() {
        String count_str = countInput.getText().toString();
        String code_str = stockCodeView.getText().toString();
        // A buy that passes checkOrder only opens the confirmation dialog; the dialog's OK button
        // sends the order.
        if (orderPresenter.checkOrder(code_str, count_str))
            showConfirmDialog("买入信息确认");
    }

    @Override
    public void onSellClick() {
        String countText = countInput.getText().toString();
        String codeText = stockCodeView.getText().toString();
        // A sell that passes checkOrder is submitted at once, without confirmation.
        if (orderPresenter.checkOrder(codeText, countText))
            orderPresenter.submitOrder(userId, countText);
    }

    @Override
    public void showConfirmDialog(String title) {
        // stockCode holds the stock name after loadStock, which fills the dialog's name slot.
        showOrderDialog(getActivity(), title, stockCode,
                stockCodeView.getText().toString(), priceInput.getText().toString(),
                countInput.getText().toString());
    }

    public void showOrderDialog(Activity activity, String title, String stockName,
                                String sCode, String price, String count) {
        Dialog dialog = null;

        OrderDialog.OrderDialogBuilder builder = new OrderDialog.OrderDialogBuilder(activity)
                .setOrderInfo(title, stockName, sCode, price, count)
                .setSide(mode)

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The count is read when OK is pressed, not when the dialog was opened.
                        orderPresenter.submitOrder(userId, countInput.getText().toString());
                    }
                });

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on successful results that carry data, reading the "code" and "name" extras;
        // the count is cleared after the new stock loads.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                loadStock(data.getStringExtra("code"), data.getStringExtra("name"));
                countInput.setText("");
            }
        }

    }

    public void refreshHoldings(final List<StockHoldedModel> models) {
        // Posts to a Handler on the calling thread's looper 100 ms later, and rechecks attachment
        // and tradingList when it runs because the view may be gone by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAttached()) {
                    if (models != null && tradingList != null) {
                        tradingList.setAdapter(models);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TradingListener) {
            tradingSuccessListener = (TradingListener) activity;
        }
        if (activity instanceof DemoTradingList.TradingActionListener) {
            tradingActionListener = (DemoTradingList.TradingActionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both listeners on detach releases the references to the old activity.
        if (tradingSuccessListener != null)
            tradingSuccessListener = null;
        if (tradingActionListener != null)
            tradingActionListener = null;
    }

    public interface TradingListener {
        void tradingSuccess();
    }

    public enum OrderSide {
        BUY,
        SELL
    }
}
