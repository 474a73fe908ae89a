package com.galviro.note.activity;

import android.os.Bundle;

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
                page(new FundFlowFragment(), "行业资金", FundFlowFragment.ARG_CATEGORY, FundFlowFragment.TYPE_TRADE),
                page(new FundFlowFragment(), "概念资金", FundFlowFragment.ARG_CATEGORY, FundFlowFragment.TYPE_CONCEPT));
    }
}
