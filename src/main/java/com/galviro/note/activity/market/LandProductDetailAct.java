/*
 * Shows landscape charts for a Product passed in the "object" extra. Its row of tabs switches
 * between minute, five-day and day, week or month K-line charts. Each tab click goes through
 * onClick, which moves the highlight to that tab and swaps the matching fragment into
 * fragment_container. The starting tab comes from the "cycle" extra. On finish, the highlighted
 * tab is mapped back to a cycle string and returned with result code 16. The title shows the name
 * and a shortened code, and the add-to-watchlist label reflects whether OptionalStockDao already
 * holds the code.
 */
package com.galviro.note.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.db.OptionalStockDao;
import com.galviro.note.entity.Product;
import com.galviro.note.fragment.chart.FiveDaysFragment;
import com.galviro.note.fragment.chart.KLineFragment;
import com.galviro.note.fragment.chart.MinuteFragment;
import com.galviro.note.util.TextFormatUtil;

public class LandProductDetailAct extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "LandProductDetailAct";

    /**
     * Self reference, passed as the Context when the watchlist DAO is built.
     */
    LandProductDetailAct context = this;

    View tv_1m;

    View tv_5d;

    View tv_day;

    View tv_week;

    View tv_month;

    /**
     * The tab currently highlighted; onClick moves it, and finish turns it into the returned
     * cycle.
     */
    View selectView = null;

    Product productObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productObj = (Product) getIntent().getSerializableExtra("object");
        // Without a product nothing can be charted, so the screen closes at once, before any view
        // is set up.
        if (productObj == null) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.land_act_productdetail);


        initName();

        checkOptional();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    void initName() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            // Each replace removes every occurrence, not only a prefix; for example "sh600000"
            // becomes "600000".
            String code = productObj.getCode().replace("sz", "").replace("SZ", "").replace("sh", "").replace("SH", "");
            tv_title.setText(TextFormatUtil.format(productObj.getName() + "(" + code + ")", ""));
        }
    }

    @Override
    public void initViews() {

        View titleView = findViewById(R.id.titleView);
        // Only the values 4, 1 and 8 change the title background; any other value, including the
        // default 0, leaves it as the layout sets it.
        final int color = getIntent().getIntExtra("color", 0);
        if (titleView != null) {
            if (color == 4) {
                titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_lt));
            } else if (color == 1) {
                titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_gt));
            } else if (color == 8) {
                titleView.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }


        tv_1m = findViewById(R.id.tv_1m);
        // Minute is the fallback tab when no "cycle" extra is given or its value matches none of
        // the checks below.
        selectView = tv_1m;
        tv_5d = findViewById(R.id.tv_5d);
        tv_day = findViewById(R.id.tv_day);
        tv_week = findViewById(R.id.tv_week);
        tv_month = findViewById(R.id.tv_month);

        tv_1m.setOnClickListener(this);
        tv_5d.setOnClickListener(this);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        String cycle = getIntent().getStringExtra("cycle");
        if (cycle != null) {
            if (cycle.equals("FIVEDAY")) {
                selectView = tv_5d;
            }
            if (cycle.equals("DAY")) {
                selectView = tv_day;
            }
            if (cycle.equals("WEEK")) {
                selectView = tv_week;
            }
            if (cycle.equals("MONTH")) {
                selectView = tv_month;
            }
        }

        // performClick routes through onClick, which clears and resets this same view's selection
        // and loads the first chart fragment; that fragment reads productObj, so productObj must
        // already be set.
        selectView.setSelected(true);
        selectView.performClick();

    }

    /**
     * A non-null query result means the full, unstripped code is already in the watchlist, and the
     * label then offers removal.
     */
    void checkOptional() {
        TextView tv_addopt = (TextView) findViewById(R.id.tv_addopt);
        if (tv_addopt != null) {
            OptionalStockDao dataTask = new OptionalStockDao(context);
            if (tv_addopt != null) {
                if (dataTask.query(productObj.getCode()) != null) {
                    tv_addopt.setText("删自选");
                } else {
                    tv_addopt.setText("添加自选");
                }
            }
        }
    }

    @Override
    public void initListener() {
        TextView tv_addopt = (TextView) findViewById(R.id.tv_addopt);
        if (tv_addopt != null) {
            tv_addopt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Every branch follows the same three steps: unselect the old tab, record and select the new
     * one, then load its fragment without a back stack entry. Because no entry is added, Back
     * leaves the activity rather than stepping back through tabs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_1m) {
            selectView.setSelected(false);
            selectView = v;
            selectView.setSelected(true);
            replaceFragment(getMinuteFragment(), false);
        } else if (id == R.id.tv_5d) {
            selectView.setSelected(false);
            selectView = v;
            selectView.setSelected(true);
            replaceFragment(getFiveDaysFragment(), false);
        } else if (id == R.id.tv_day) {
            selectView.setSelected(false);
            selectView = v;
            selectView.setSelected(true);
            replaceFragment(getFragment("DAY"), false);
        } else if (id == R.id.tv_week) {
            selectView.setSelected(false);
            selectView = v;
            selectView.setSelected(true);
            replaceFragment(getFragment("WEEK"), false);
        } else if (id == R.id.tv_month) {
            selectView.setSelected(false);
            selectView = v;
            selectView.setSelected(true);
            replaceFragment(getFragment("MONTH"), false);
        }
    }

    /**
     * K-line fragment for the day, week or month cycle, keyed by the full product code, with an
     * empty source.
     */
    protected Fragment getFragment(String cycle) {
        Bundle args = new Bundle();
        args.putString("cycle", cycle);
        args.putString("code", productObj.getCode());
        args.putString("source", "");
        Fragment fragment = KLineFragment.newInstance(args);
        return fragment;
    }

    /**
     * Minute chart arguments also carry the previous close price and the product type.
     */
    protected Fragment getMinuteFragment() {
        Bundle args = new Bundle();
        args.putString("code", productObj.getCode());
        args.putString("closed", productObj.getClosePrice());
        args.putString("type", productObj.getType());
        return MinuteFragment.newInstance(args);
    }

    /**
     * Five-day chart arguments carry the code and close price but no type.
     */
    protected Fragment getFiveDaysFragment() {
        Bundle args = new Bundle();
        args.putString("code", productObj.getCode());
        args.putString("closed", productObj.getClosePrice());
        return FiveDaysFragment.newInstance(args);
    }

    /**
     * Every caller shown passes false, so tab switches never add a back stack entry.
     */
    protected void replaceFragment(Fragment fragment, boolean isBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        if (isBack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }


    void initTVvalue(final Product productObj) {
    }


    @Override
    public void finish() {
        // selectView is still null when the activity closes before its views were set up
        if (selectView != null) {
            // Each check overrides the one before; for example a week tab gives "WEEK", and the
            // minute tab matches none of them, so it keeps "MINUTE".
            String result = selectView.equals(tv_5d) ? "FIVEDAY" : "MINUTE";
            result = selectView.equals(tv_day) ? "DAY" : result;
            result = selectView.equals(tv_week) ? "WEEK" : result;
            result = selectView.equals(tv_month) ? "MONTH" : result;
            // The result must be set before super.finish() or the caller would not receive it.
            setResult(16, new Intent().putExtra("cycle", result));
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
