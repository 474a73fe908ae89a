package com.galviro.note.activity;

import android.os.Bundle;

import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.FundFlowFragment;

/**
 * 资金流向: sector money flow by industry and by concept. Extra "position": the market banner page
 * that was tapped, which picks the tab (-1 for none).
 */
public class FundFlowActivity extends PagerTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPages("资金流向", getIntent().getIntExtra("position", 0),
                page("行业资金", FundFlowFragment.TYPE_TRADE), page("概念资金", FundFlowFragment.TYPE_CONCEPT));
    }

    private static BaseFragment page(String title, int category) {
        Bundle bundle = new Bundle();
        bundle.putInt(FundFlowFragment.ARG_CATEGORY, category);
        BaseFragment f = new FundFlowFragment();
        f.setArguments(bundle);
        f.setAlias(title);
        return f;
    }
}
