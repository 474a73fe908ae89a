/*
 * Hosts the trading screen as a TradingFragment in R.id.container, switched by two tab views for
 * real and simulated stock. onCreate reads the account kind and trading type from the intent,
 * picks the starting tab from the kind and passes it to addFragment. Only the real tab creates or
 * shows the fragment; choosing the simulated tab hides it and only moves the selection. A
 * soft-keyboard flag is saved and restored around recreation.
 */
package com.galviro.note.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.trade.trading.Config;
import com.galviro.note.fragment.market.TradingFragment;
import com.galviro.note.util.Checks;

public class StockTradingActivity extends BaseActivity implements View.OnClickListener {

    public static final String STOCK_KEY = "stock_key";
    public static final String TRADING_WAY_KEY = "trading_way_key";
    public static final String KEY = "key";
    /**
     * Values for the KEY extra; anything other than REAL makes onCreate start on the simulated
     * tab.
     */
    public static final int DEMO = 0;
    public static final int REAL = 1;
    private TextView transacationBtn;
    private TextView simulatedBtn;
    private TradingFragment transcationFragment;
    private int mType = REAL;
    /**
     * Passed to the fragment each time it is shown; DEFAULT unless the intent carries a
     * TRADING_WAY_KEY extra.
     */
    private Config.TradingType mTradingType = Config.TradingType.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_transaction_layout);
        Intent intent = getIntent();
        if (intent.hasExtra(KEY)) {
            mType = Checks.checkNotNullWithMessage(getIntent().getIntExtra(KEY, REAL), "Trading's Type can not be null!");
        }
        if (intent.hasExtra(TRADING_WAY_KEY)) {
            mTradingType = (Config.TradingType) getIntent().getSerializableExtra(TRADING_WAY_KEY);
        }
        if (intent.hasExtra(STOCK_KEY)) {
            getIntent().getStringExtra(STOCK_KEY);
        }
        // With DEMO, addFragment gets the simulated id and does nothing, so no fragment is shown
        // and neither tab is selected yet.
        int type = mType == REAL ? R.id.transaction_stock : R.id.simulated_stock;
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // A fragment restored from saved state is reused rather than added again.
        transcationFragment = (TradingFragment) mFragmentManager.findFragmentById(R.id.container);
        addFragment(mFragmentManager, type);
    }

    @Override
    public void initViews() {
        transacationBtn = (TextView) findViewById(R.id.transaction_stock);
        simulatedBtn = (TextView) findViewById(R.id.simulated_stock);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
    }

    @Override
    public void initListener() {
        transacationBtn.setOnClickListener(this);
        simulatedBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // Hiding first means a simulated-tab click leaves the fragment hidden, while for the real
        // tab the following show transaction reveals it again.
        hide(mFragmentManager);
        addFragment(mFragmentManager, id);
        v.setClickable(true);
        // Marks the clicked tab selected and the other unselected; clicking simulatedBtn selects
        // it and clears transacationBtn.
        setViewSelected(v, v == simulatedBtn ? transacationBtn : simulatedBtn);
    }

    private void setViewSelected(View set, View unSet) {
        set.setClickable(true);
        set.setSelected(true);
        unSet.setSelected(false);
    }

    /**
     * Creates the fragment once and afterwards only shows it; commitAllowingStateLoss lets this
     * run even after state has been saved, at the cost of the change being lost on restore.
     */
    private void addFragment(FragmentManager manager, int id) {

        if (id == R.id.transaction_stock) {
            if (transcationFragment == null) {
                transcationFragment = new TradingFragment();
                manager.beginTransaction().add(R.id.container, transcationFragment).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().show(transcationFragment).commitAllowingStateLoss();
            }
            transcationFragment.setTradingType(mTradingType);
            transcationFragment.onUserVisible();
            setViewSelected(transacationBtn,simulatedBtn);
        }
    }

    private void hide(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (transcationFragment != null) {
            transaction.hide(transcationFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private static final String KEY_BROAD_VIEW = "keyBroadView";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves true only when the window's soft input mode is SOFT_INPUT_STATE_UNSPECIFIED.
        outState.putBoolean(KEY_BROAD_VIEW, (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any other saved mode, or a missing flag, counts as a visible keyboard and forces
        // SOFT_INPUT_STATE_HIDDEN; a saved false gives keyboardStillVisible true.
        boolean keyboardView = savedInstanceState != null && savedInstanceState.getBoolean(KEY_BROAD_VIEW, false);
        boolean keyboardStillVisible = savedInstanceState != null && !keyboardView;
        if (keyboardStillVisible) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
