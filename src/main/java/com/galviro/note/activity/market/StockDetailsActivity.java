/*
 * Shows price charts for the Product passed in the "object" extra, switching one fragment
 * container between a minute chart and K-line charts by cycle tab. onCreate checks for the extra,
 * keeps the screen on, sets the layout and labels the watchlist button through checkOptional.
 * initViews and checkOptional dereference mProduct, so they rely on it having been read from the
 * intent. initViews picks the first tab from the "cycle" extra and clicks it, and onClick swaps
 * fragments through replaceFragment. As a KLineDetailListener, the activity receives a detail view
 * in showDetails, which takes the place of the cycle tabs until closeDetails. finish reports the
 * selected tab back to the caller.
 */
package com.galviro.note.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.fragment.chartsetting.KLineDetailListener;
import com.galviro.note.fragment.chartsetting.KLineFragment;
import com.galviro.note.fragment.chartsetting.MinuteFragment;
import com.galviro.note.util.StringUtils;

public class StockDetailsActivity extends BaseActivity implements View.OnClickListener,
        KLineDetailListener {

    private static final String TAG = "StockDetailsActivity";

    /**
     * Key of the serialized Product extra; without it, onCreate shows a toast and finishes before
     * any view exists.
     */
    public static final String PRODUCT = "object";
    /**
     * 选中
     */
    private View mSelectView;

    private View tv_1m;

    private View tv_5d;

    private View tv_day;

    private View tv_week;

    private View tv_month;

    /**
     * Overlay that holds at most one detail view at a time and replaces the cycle tabs while
     * visible.
     */
    private FrameLayout mKlineHighlightLayout;

    private View mKlineTab;

    private Product mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().hasExtra(PRODUCT)) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mProduct = (Product) getIntent().getSerializableExtra(PRODUCT);

        // Keeps the screen awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_stock_details);

        // Needs both mProduct and the inflated layout, so it runs after both are set.
        checkOptional();
    }

    @Override
    public void initViews() {
        View titleView = findViewById(R.id.titleView);
        // The "color" extra picks the title background: 4, 1 and 8 map to three color resources,
        // and any other value, including the 0 default, keeps the layout's own background.
        int color = getIntent().getIntExtra("color", 0);
        if (titleView != null) {
            if (color == 4) {
                titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_lt));//color_opt_lt
            } else if (color == 1) {
                titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_gt));//color_opt_gt
            } else if (color == 8) {
                titleView.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }

        TextView tv = (TextView) findViewById(R.id.tv_title);

        if (tv != null) {
            String Tcode = StringUtils
                    .valueOrDefault(mProduct.getCode(), "");
            // Removes the first run of lowercase letters anywhere in the code, so a code such as
            // "ab123" is shown as "123" in brackets after the name.
            Tcode = Tcode.replaceFirst("[a-z]+", "");
            tv.setText(StringUtils
                    .valueOrDefault(mProduct.getName() + "(" + Tcode + ")", "").trim());
        }

        tv_1m = findViewById(R.id.tv_1m);
        // The minute tab is the starting tab when the "cycle" extra is missing or matches none of
        // the names below.
        mSelectView = tv_1m ;
        tv_5d = findViewById(R.id.tv_5d);
        tv_day = findViewById(R.id.tv_day);
        tv_week = findViewById(R.id.tv_week);
        tv_month = findViewById(R.id.tv_month);
        tv_1m.setOnClickListener(this);
        tv_5d.setOnClickListener(this);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        // Accepts the same names that finish writes back, so a caller can pass the returned cycle
        // in again; "MINUTE" matches none of these and keeps the minute tab.
        String cycle = getIntent().getStringExtra("cycle");
        if (cycle != null) {
            if (cycle.equals("FIVEDAY")) {
                mSelectView = tv_5d;
            }

            if (cycle.equals("DAY")) {
                mSelectView = tv_day;
            }
            if (cycle.equals("WEEK")) {
                mSelectView = tv_week;
            }
            if (cycle.equals("MONTH")) {
                mSelectView = tv_month;
            }
        }
        mSelectView.setSelected(true);
        // Goes through onClick, which loads the fragment for the starting tab.
        mSelectView.performClick();

        mKlineTab = findViewById(R.id.layoutKlineCycle);

        mKlineHighlightLayout = (FrameLayout) findViewById(R.id.kline_highlight_layout);

    }


    /**
     * 检查是否已经自选
     */
    private void checkOptional(){
        TextView tvAddOpt = (TextView)findViewById(R.id.tv_addopt);
        if (null == tvAddOpt) {
            return;
        }
        // A stored record for this code under the current user's id means the stock is already on
        // the watchlist, and the button label is chosen from that.
        SelfStockDao selfStockDao = new SelfStockDao(this);
        if (tvAddOpt == null) {
            return;
        }
        long uid = UserManager.getInstance().getUserId(getApplicationContext());

        if (selfStockDao.findStock(mProduct.getCode(), uid) != null) {
            tvAddOpt.setText("删自选");
        } else {
            tvAddOpt.setText("添加自选");
        }
    }

    /**
     * 初始化所有监听器
     */
    @Override
    public void initListener() {

        TextView v = (TextView) findViewById(R.id.tv_addopt);
        if (v != null) {

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });

        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch moves the selected state from the previous tab to the tapped one before
        // replacing the fragment. A view whose id matches no branch changes neither the selection
        // nor the chart.
        if (id == R.id.tv_1m) {
            mSelectView.setSelected(false);
            mSelectView = v;
            mSelectView.setSelected(true);
            replaceFragment(getMinuteFragment(), false);
        } else if (id == R.id.tv_day) {
            mSelectView.setSelected(false);
            mSelectView = v;
            mSelectView.setSelected(true);
            replaceFragment(getFragment("DAY"), false);
        } else if (id == R.id.tv_week) {
            mSelectView.setSelected(false);
            mSelectView = v;
            mSelectView.setSelected(true);
            replaceFragment(getFragment("WEEK"), false);
        } else if (id == R.id.tv_month) {
            mSelectView.setSelected(false);
            mSelectView = v;
            mSelectView.setSelected(true);
            replaceFragment(getFragment("MONTH"), false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the support library's saved fragment state keeps the FragmentManager from
        // recreating the old chart fragments when the activity is rebuilt.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Builds a K-line fragment for the given cycle name, passing the product code and an empty
     * source.
     */
    protected Fragment getFragment(String kType) {
        Bundle bundle = new Bundle();
        bundle.putString("cycle", kType);
        bundle.putString("code", mProduct.getCode());
        bundle.putString("source", "");
        return KLineFragment.newInstance(bundle);
    }

    protected Fragment getMinuteFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("code", mProduct.getCode());
        // The close price is narrowed to float to fit the bundle entry the minute fragment
        // receives.
        bundle.putFloat("close", (float) mProduct.getClosePrice());
        bundle.putInt("type", mProduct.getType());
        return MinuteFragment.newInstance(bundle);
    }

    protected void replaceFragment(Fragment fragment, boolean isAddBackStack) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mFragmentTransaction.replace(R.id.fragment_container, fragment);

        // Every call in this activity passes false, so tab switches replace the chart in place and
        // Back does not step through earlier charts.
        if (isAddBackStack) {
            mFragmentTransaction.addToBackStack(null);
        }
        mFragmentTransaction.commit();
    }

    @Override
    public void finish() {
        // 数据异常时在视图初始化前结束，此时没有选中的周期
        if (mSelectView != null) {
            String mCycle = "MINUTE";
            if (mSelectView.equals(tv_5d)) {
                mCycle = "FIVEDAY";
            }
            if (mSelectView.equals(tv_day)) {
                mCycle = "DAY";
            }
            if (mSelectView.equals(tv_week)) {
                mCycle = "WEEK";
            }
            if (mSelectView.equals(tv_month)) {
                mCycle = "MONTH";
            }
            // Returns result code 16 with the cycle name, which stays "MINUTE" when the minute tab
            // is selected.
            setResult(16, new Intent().putExtra("cycle", mCycle));
        }
        super.finish();
    }

    @Override
    public void showDetails(View view) {
        mKlineTab.setVisibility(View.GONE);
        mKlineHighlightLayout.setVisibility(View.VISIBLE);

        // With no child, the view is added to fill the layout. With one child, the same view is
        // left as it is and a different one replaces it. With more, all are cleared before the
        // view is added.
        if (mKlineHighlightLayout.getChildCount() == 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mKlineHighlightLayout.addView(view, params);
        } else if (mKlineHighlightLayout.getChildCount() == 1) {
            if (view != mKlineHighlightLayout.getChildAt(0)) {
                mKlineHighlightLayout.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mKlineHighlightLayout.addView(view, params);
            }
        } else {
            mKlineHighlightLayout.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mKlineHighlightLayout.addView(view, params);
        }
    }

    @Override
    public void closeDetails() {
        // The detail view is hidden but stays attached, so a later showDetails with the same view
        // shows it again without adding it a second time.
        mKlineTab.setVisibility(View.VISIBLE);
        mKlineHighlightLayout.setVisibility(View.GONE);
    }

    @Override
    public void clickKLineRect() {
    }

}
