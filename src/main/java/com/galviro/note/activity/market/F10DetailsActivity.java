/*
 * Shows one F10 detail page, picking its fragment from the intent's type extra and taking its
 * title from the TITLE extra. The chosen fragment receives all intent extras as arguments, with
 * the stock code included. An unknown type shows a toast and closes the screen.
 */
package com.galviro.note.activity.market;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.market.equityshareholders.EquityShareholdersFragment;
import com.galviro.note.activity.market.transacationData.TransactionDataFragment;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.market.F10FinanceFragment;
import com.galviro.note.fragment.market.OrgViewFragment;

/**
 * F10 详情界面
 *
 */
public class F10DetailsActivity extends BaseActivity {

    public static final String CODE = "code";

    public static final String TITLE = "title";

    public static final String TYPE = "type";

    /**
     * These values are matched in getKLineSettingFragment to pick the fragment class.
     */
    public static final int TYPE_INDEXS = 0;//主要指标
    public static final int TYPE_CAPITAL = 1;//流通股东
    public static final int TYPE_ORGLEVEL = 2;//机构观点
    public static final int TYPE_TRANSACTION = 3;//交易资料


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_f10_details);

        String title = getIntent().getStringExtra(TITLE);

        setAppCommonTitle(title);

        BaseFragment fragment = getKLineSettingFragment();

        if (fragment == null) {
            showCusToast("参数异常");
            finish();
        } else {
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.show(fragment).commitAllowingStateLoss();
        }

    }

	private BaseFragment getKLineSettingFragment() {

		// The fragment's arguments are the intent's own extras, with the code put back under
		// "code", the same key that CODE holds.
		Bundle bundle = getIntent().getExtras();
		String code = getIntent().getStringExtra(CODE);
		bundle.putString("code", code);
		BaseFragment fragment = null;
		// With no type extra, the default 0 selects TYPE_INDEXS, the finance fragment.
		int type = getIntent().getIntExtra("type", 0);
		if (type == TYPE_INDEXS) {
			fragment = new F10FinanceFragment();
		} else if (type == TYPE_CAPITAL) {
			fragment = new EquityShareholdersFragment();
		} else if (type == TYPE_ORGLEVEL) {
			fragment = new OrgViewFragment();
		} else if (type == TYPE_TRANSACTION) {
			fragment = new TransactionDataFragment();
		}


		// The fragment stays null for any type outside 0 to 3, e.g. 7, which leads onCreate to
		// close the screen.
		if (fragment != null)
			fragment.setArguments(bundle);

		return fragment;
	}
}
